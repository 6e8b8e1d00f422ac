package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2OtherParsing {
  /**
   * This adapter lets comma_list call the private element rule. Each element is parsed one level
   * deeper.
   */
  static final Parser execute_using_clause_zos_1_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return execute_using_clause_zos_1_1_0(builder_, level_ + 1);
    }
  };

  /**
   * Accepts DESCRIPTOR followed by a descriptor name. If either part is missing, the section rolls
   * back.
   */
  private static boolean execute_using_clause_luw_1_0(PsiBuilder builder_, int level_) {
    // Every rule starts with this guard. When nesting is too deep, the rule fails before consuming
    // anything.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "execute_using_clause_luw_1_0")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_DESCRIPTOR);
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean execute_using_clause_zos(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "execute_using_clause_zos")) return false;
    // This is a fast fail on the leading USING, before any marker is opened.
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_USING)) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_USING);
    result_ = result_ && execute_using_clause_zos_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean execute_using_clause_zos_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "execute_using_clause_zos_1")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // A single DESCRIPTOR operand is tried before the comma list, so a leading DESCRIPTOR keyword
    // is never read as an expression.
    boolean result_ = execute_using_clause_zos_1_0(builder_, level_ + 1);
    if (!result_) result_ = Db2GeneratedParser.comma_list(builder_, level_ + 1, execute_using_clause_zos_1_1_0_parser_);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean execute_using_clause_zos_1_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "execute_using_clause_zos_1_0")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_DESCRIPTOR);
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean execute_using_clause_zos_1_1_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "execute_using_clause_zos_1_1_0")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // An expression is tried first. A variable reference is the fallback only when no expression
    // parses at this point.
    boolean result_ = Db2ExpressionParsing.root_expr(builder_, level_ + 1, 18);
    if (!result_) result_ = Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  public static boolean explain_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_EXPLAIN)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    // The marker becomes a DB2_EXPLAIN_STATEMENT node when the rule succeeds or is pinned.
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_EXPLAIN_STATEMENT, null);
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_EXPLAIN);
    result_ = result_ && explain_statement_1(builder_, level_ + 1);
    // The statement commits here: EXPLAIN followed by PLAN [SELECTION] or ALL. Input that fails
    // before this point leaves no node and returns false.
    pinned_ = result_;
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, explain_statement_2(builder_, level_ + 1));
    // Each call comes before "&& result_", so the later clauses are still parsed and checked after
    // an earlier one fails. Moving result_ to the front would skip them.
    result_ = pinned_ && Db2GeneratedParserUtil.report_error_(builder_, explain_statement_3(builder_, level_ + 1)) && result_;
    result_ = pinned_ && Db2GeneratedParserUtil.report_error_(builder_, explain_statement_4(builder_, level_ + 1)) && result_;
    result_ = pinned_ && Db2GeneratedParserUtil.report_error_(builder_, explain_statement_5(builder_, level_ + 1)) && result_;
    // This FOR is reached only after the optional clauses have run. A FOR that is not followed by
    // SNAPSHOT was already rolled back by explain_statement_2_0, so it is still here to be
    // consumed.
    result_ = pinned_ && Db2GeneratedParserUtil.report_error_(builder_, Db2GeneratedParserUtil.consumeToken(builder_, DB2_FOR)) && result_;
    result_ = pinned_ && explain_statement_7(builder_, level_ + 1) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Once EXPLAIN and PLAN or ALL have matched, this returns true even when later parts failed.
    // The errors are reported inside a DB2_EXPLAIN_STATEMENT node, and the caller does not try
    // other statement rules.
    return result_ || pinned_;
  }

  private static boolean explain_statement_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_1")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = explain_statement_1_0(builder_, level_ + 1);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_ALL);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean explain_statement_1_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_1_0")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_PLAN);
    result_ = result_ && explain_statement_1_0_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean explain_statement_1_0_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_1_0_1")) return false;
    // SELECTION is optional after PLAN. The result is ignored, so this step always succeeds.
    Db2GeneratedParserUtil.consumeToken(builder_, DB2_SELECTION);
    return true;
  }

  private static boolean explain_statement_2(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_2")) return false;
    // The snapshot clause is optional. Its result is dropped, so an absent clause consumes nothing
    // and the statement continues.
    explain_statement_2_0(builder_, level_ + 1);
    return true;
  }

  private static boolean explain_statement_2_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_2_0")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // FOR and WITH are only kept when SNAPSHOT follows. Otherwise the section rolls back, so
    // "EXPLAIN PLAN FOR SELECT ..." keeps its FOR for the statement target.
    boolean result_ = explain_statement_2_0_0(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParserUtil.consumeToken(builder_, DB2_SNAPSHOT);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean explain_statement_2_0_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_2_0_0")) return false;
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_FOR);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_WITH);
    return result_;
  }

  private static boolean explain_statement_3(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_3")) return false;
    // WITH REOPT ONCE is optional and always reported as success. Input is consumed only when the
    // tokens match.
    Db2GeneratedParserUtil.parseTokens(builder_, _NONE_, DB2_WITH, DB2_REOPT, DB2_ONCE);
    return true;
  }

  private static boolean explain_statement_4(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_4")) return false;
    explain_statement_4_0(builder_, level_ + 1);
    return true;
  }

  private static boolean explain_statement_4_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_4_0")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // SET QUERYNO = number must be complete, or the section rolls back. It is fixed to come before
    // SET QUERYTAG, so the reverse order is not accepted.
    boolean result_ = Db2GeneratedParserUtil.consumeTokens(builder_, _NONE_, DB2_SET, DB2_QUERYNO);
    result_ = result_ && Db2DmlParsing.eq_op(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParserUtil.parseNumber(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean explain_statement_5(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_5")) return false;
    explain_statement_5_0(builder_, level_ + 1);
    return true;
  }

  private static boolean explain_statement_5_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_5_0")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // SET QUERYTAG must be followed by = and a string literal. A partial match is rolled back and
    // the clause counts as absent.
    boolean result_ = Db2GeneratedParserUtil.consumeTokens(builder_, _NONE_, DB2_SET, DB2_QUERYTAG);
    result_ = result_ && Db2DmlParsing.eq_op(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParserUtil.parseString(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean explain_statement_7(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_7")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // An explainable statement is tried before XQUERY, which needs a string literal after the
    // keyword.
    boolean result_ = explainable_sql_statement(builder_, level_ + 1);
    if (!result_) result_ = explain_statement_7_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean explain_statement_7_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explain_statement_7_1")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_XQUERY);
    result_ = result_ && Db2GeneratedParserUtil.parseString(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean explainable_sql_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explainable_sql_statement")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // The alternatives are ordered and the first one that parses wins. Reordering can change which
    // rule claims a statement that starts the same way as another.
    boolean result_ = Db2PlParsing.call_statement(builder_, level_ + 1);
    if (!result_) result_ = Db2DdlParsing.common_sql_statement(builder_, level_ + 1);
    if (!result_) result_ = Db2PlParsing.return_statement(builder_, level_ + 1);
    if (!result_) result_ = Db2DmlParsing.delete_statement(builder_, level_ + 1);
    if (!result_) result_ = Db2DmlParsing.insert_statement(builder_, level_ + 1);
    if (!result_) result_ = Db2DmlParsing.merge_statement(builder_, level_ + 1);
    if (!result_) result_ = refresh_table_statement(builder_, level_ + 1);
    if (!result_) result_ = Db2DmlParsing.select_statement(builder_, level_ + 1);
    // This branch accepts a SET statement only when it starts with SET INTEGRITY. Other SET forms
    // fail here and fall through to the later alternatives.
    if (!result_) result_ = explainable_sql_statement_8(builder_, level_ + 1);
    if (!result_) result_ = Db2DmlParsing.update_statement(builder_, level_ + 1);
    if (!result_) result_ = values_into_statement(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean explainable_sql_statement_8(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explainable_sql_statement_8")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = explainable_sql_statement_8_0(builder_, level_ + 1);
    result_ = result_ && set_statement(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean explainable_sql_statement_8_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explainable_sql_statement_8_0")) return false;
    boolean result_ = false;
    // This section is opened with its own modifier and is never pinned. The branch only requires
    // it to succeed before set_statement is tried.
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, 8);
    result_ = explainable_sql_statement_8_0_0(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  private static boolean explainable_sql_statement_8_0_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "explainable_sql_statement_8_0_0")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeTokens(builder_, _NONE_, DB2_SET, DB2_INTEGRITY);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean fetch_descriptor_clause_is(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_descriptor_clause_is")) return false;
    // This is a fast fail before any marker is opened. Only DESCRIPTOR or SQL can start either
    // branch.
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, "", DB2_DESCRIPTOR, DB2_SQL)) return false;
    boolean result_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // The SQL DESCRIPTOR form is tried first. The plain DESCRIPTOR form needs no SQL keyword in
    // front.
    result_ = fetch_descriptor_clause_is_0(builder_, level_ + 1);
    if (!result_) result_ = fetch_descriptor_clause_is_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean fetch_descriptor_clause_is_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_descriptor_clause_is_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    // Once SQL has matched, a missing DESCRIPTOR is reported rather than failing the branch. The
    // branch then pins, and the descriptor reference is still attempted.
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 1, DB2_SQL, DB2_DESCRIPTOR);
    pinned_ = result_;
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, fetch_descriptor_clause_is_0_2(builder_, level_ + 1));
    // The descriptor name is parsed even if the optional scope part failed. A missing name becomes
    // a reported error inside the pinned branch.
    result_ = pinned_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean fetch_descriptor_clause_is_0_2(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_descriptor_clause_is_0_2")) return false;
    fetch_descriptor_clause_is_0_2_0(builder_, level_ + 1);
    return true;
  }

  private static boolean fetch_descriptor_clause_is_0_2_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_descriptor_clause_is_0_2_0")) return false;
    // The scope is optional. LOCAL is tried first, then GLOBAL, and neither is required before the
    // descriptor name.
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_LOCAL);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_GLOBAL);
    return result_;
  }

  private static boolean fetch_descriptor_clause_is_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_descriptor_clause_is_1")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_DESCRIPTOR);
    // Pinning on DESCRIPTOR means a missing descriptor name is reported while the clause still
    // counts as parsed.
    pinned_ = result_;
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  static boolean fetch_orientation_absolute(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_orientation_absolute")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_ABSOLUTE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    // Pinned on ABSOLUTE: a missing position is reported as an error and the rule still returns
    // true.
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_ABSOLUTE);
    pinned_ = result_;
    result_ = result_ && fetch_orientation_absolute_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean fetch_orientation_absolute_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_orientation_absolute_1")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // A variable reference is tried before a numeric literal as the absolute position.
    boolean result_ = Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    if (!result_) result_ = Db2GeneratedParserUtil.parseNumber(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean fetch_orientation_is(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_orientation_is")) return false;
    // Each alternative is a single keyword, tried in order. RELATIVE is last because it needs a
    // position after it. ABSOLUTE is handled by its own rule.
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_BEFORE);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_AFTER);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_NEXT);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_PRIOR);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_FIRST);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_LAST);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_CURRENT);
    if (!result_) result_ = fetch_orientation_relative(builder_, level_ + 1);
    return result_;
  }

  static boolean fetch_orientation_relative(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_orientation_relative")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_RELATIVE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    // Pinned on RELATIVE: a missing offset is reported as an error and the rule still returns
    // true.
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_RELATIVE);
    pinned_ = result_;
    result_ = result_ && fetch_orientation_relative_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean fetch_orientation_relative_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_orientation_relative_1")) return false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // A variable reference is tried before a numeric literal as the relative offset.
    boolean result_ = Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    if (!result_) result_ = Db2GeneratedParserUtil.parseNumber(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

}
