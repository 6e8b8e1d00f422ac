package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.hive.HiveGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hive.HiveTypes.*;

/**
 * These are the Hive DML grammar rules. Each rule takes the builder and a nesting level l, and
 * passes l + 1 to sub-rules so recursion_guard_ can stop runaway depth. Every enter_section_
 * marker is closed by exit_section_ on every return path.
 */
public class HiveDmlParsing {
  /* ********************************************************** */
  // rollup_standard | '(' ')' | rollup_old
  private static boolean group_by_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rollup_standard(b, l + 1);
    // An empty '()' is tried between the two rollup forms. Reordering the alternatives changes
    // which form wins when more than one could match.
    if (!r) r = parseTokens(b, 0, HIVE_LEFT_PAREN, HIVE_RIGHT_PAREN);
    if (!r) r = rollup_old(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // HAVING value_expression
  public static boolean having_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "having_clause")) return false;
    if (!nextTokenIs(b, HIVE_HAVING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_HAVING_CLAUSE, null);
    r = consumeToken(b, HIVE_HAVING);
    p = r; // pin = 1
    r = r && HiveExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Once HAVING is consumed the rule counts as matched even if the expression fails.
    // exit_section_ reports the error instead of rolling back, so an alternative parser is never
    // tried.
    return r || p;
  }

  /* ********************************************************** */
  // window_clause? order_by_clause? cluster_by_clause? distribute_by_clause? sort_by_clause? limit_offset_clause?
  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each optional clause returns true, so this sequence never fails. It only fixes the order: a
    // clause that appears out of this order is left unconsumed for the caller.
    r = inner_table_op_tail_0(b, l + 1);
    r = r && inner_table_op_tail_1(b, l + 1);
    r = r && inner_table_op_tail_2(b, l + 1);
    r = r && inner_table_op_tail_3(b, l + 1);
    r = r && inner_table_op_tail_4(b, l + 1);
    r = r && inner_table_op_tail_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // window_clause?
  private static boolean inner_table_op_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail_0")) return false;
    // The result is ignored because the clause is optional. A failed attempt rolls itself back.
    window_clause(b, l + 1);
    return true;
  }

  // order_by_clause?
  private static boolean inner_table_op_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail_1")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  // cluster_by_clause?
  private static boolean inner_table_op_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail_2")) return false;
    cluster_by_clause(b, l + 1);
    return true;
  }

  // distribute_by_clause?
  private static boolean inner_table_op_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail_3")) return false;
    distribute_by_clause(b, l + 1);
    return true;
  }

  // sort_by_clause?
  private static boolean inner_table_op_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail_4")) return false;
    sort_by_clause(b, l + 1);
    return true;
  }

  // limit_offset_clause?
  private static boolean inner_table_op_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail_5")) return false;
    limit_offset_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // insert_into_clause top_query_expression
  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction")) return false;
    // This is a cheap token check before any marker is created. The name is used in the
    // expected-token error text.
    if (!nextTokenIs(b, "<insert dml instruction>", HIVE_INTO, HIVE_OVERWRITE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, HiveTypes.HIVE_INSERT_DML_INSTRUCTION, "<insert dml instruction>");
    r = insert_into_clause(b, l + 1);
    p = r; // pin = insert_into_clause
    r = r && top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // insert_into_table_clause | (overwrite_clause if_not_exists?)
  static boolean insert_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause")) return false;
    if (!nextTokenIs(b, "", HIVE_INTO, HIVE_OVERWRITE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = insert_into_table_clause(b, l + 1);
    if (!r) r = insert_into_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // overwrite_clause if_not_exists?
  private static boolean insert_into_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = overwrite_clause(b, l + 1);
    r = r && insert_into_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // if_not_exists?
  private static boolean insert_into_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause_1_1")) return false;
    HiveDdlParsing.if_not_exists(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // other-branch guard over '(' (SELECT | VALUES)
  static boolean insert_into_column_list_guard(PsiBuilder b, int l) {
    // The lookahead pattern is '(' followed by SELECT or VALUES, which begins a query rather than
    // a column list.
    return otherBranchGuard(b, l + 1, insert_into_column_list_guard_0_0_parser_);
  }

  static final Parser insert_into_column_list_guard_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return insert_into_column_list_guard_0_0(b, l + 1);
    }
  };

  // '(' (SELECT | VALUES)
  private static boolean insert_into_column_list_guard_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_guard_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, HIVE_LEFT_PAREN);
    r = r && insert_into_column_list_guard_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SELECT | VALUES
  private static boolean insert_into_column_list_guard_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_guard_0_0_1")) return false;
    boolean r;
    r = consumeTokenSmart(b, HIVE_SELECT);
    if (!r) r = consumeTokenSmart(b, HIVE_VALUES);
    return r;
  }

  /* ********************************************************** */
  // INTO TABLE? insert_into_target
  static boolean insert_into_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_table_clause")) return false;
    if (!nextTokenIs(b, HIVE_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_INTO);
    p = r; // pin = 1
    r = r && report_error_(b, insert_into_table_clause_1(b, l + 1));
    // TABLE? always returns true, so report_error_ only matters for future changes. p comes first
    // and r last so that, once INTO is pinned, the target is still parsed even after an earlier
    // error.
    r = p && insert_into_target(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLE?
  private static boolean insert_into_table_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_table_clause_1")) return false;
    consumeToken(b, HIVE_TABLE);
    return true;
  }

  /* ********************************************************** */
  // table reference partition_clause? (insert_into_column_list_guard column_list_as_ref_list)?
  public static boolean insert_into_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, HiveTypes.HIVE_TABLE_COLUMN_LIST, "<insert into target>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && insert_into_target_1(b, l + 1);
    r = r && insert_into_target_2(b, l + 1);
    // There is no pin, so a failure anywhere rolls back the whole target, including the table
    // reference.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // partition_clause?
  private static boolean insert_into_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1")) return false;
    HiveDdlParsing.partition_clause(b, l + 1);
    return true;
  }

  // (insert_into_column_list_guard column_list_as_ref_list)?
  private static boolean insert_into_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_2")) return false;
    insert_into_target_2_0(b, l + 1);
    return true;
  }

  // insert_into_column_list_guard column_list_as_ref_list
  private static boolean insert_into_target_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If the guard fails, nothing is consumed and the optional group is skipped, leaving the
    // column list unparsed.
    r = insert_into_column_list_guard(b, l + 1);
    r = r && HiveGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // single_multiple_insert_statements | multiple_insert_statement
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, "<insert_statement>", HIVE_FROM, HIVE_INSERT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_INSERT_STATEMENT, "<insert_statement>");
    // Both alternatives start with FROM or INSERT. The single-statement form is tried first, and
    // the marker rolls back on failure before the next one is tried.
    r = single_multiple_insert_statements(b, l + 1);
    if (!r) r = multiple_insert_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // INTO TABLE table reference
  public static boolean into_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_table_clause")) return false;
    if (!nextTokenIs(b, HIVE_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_INTO_TABLE_CLAUSE, null);
    // Pin 1 means INTO alone commits, so a missing TABLE is reported as an error. Unlike
    // insert_into_table_clause, TABLE is required here.
    r = consumeTokens(b, 1, HIVE_INTO, HIVE_TABLE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ON value_expression
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!nextTokenIs(b, HIVE_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_JOIN_CONDITION_CLAUSE, null);
    r = consumeToken(b, HIVE_ON);
    p = r; // pin = 1
    r = r && HiveExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (NATURAL join_op_tail) | join_op_tail
  static boolean join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_op_0(b, l + 1);
    if (!r) r = join_op_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NATURAL join_op_tail
  private static boolean join_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_NATURAL);
    // After NATURAL, a missing join kind is an error. The input is not re-read as an unprefixed
    // join_op_tail.
    p = r; // pin = 1
    r = r && join_op_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INNER JOIN
  //   | LEFT OUTER JOIN
  //   | LEFT SEMI JOIN
  //   | left_join
  //   | RIGHT OUTER JOIN
  //   | right_join
  //   | FULL OUTER JOIN
  //   | full_join
  //   | JOIN
  //   | CROSS JOIN
  //   | UNIQUEJOIN PRESERVE?
  static boolean join_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // INNER only starts this one form, so pin 1 makes a missing JOIN after INNER an error.
    r = parseTokens(b, 1, HIVE_INNER, HIVE_JOIN);
    // Pin 2 is needed because LEFT starts several alternatives. LEFT SEMI fails here at the second
    // token without committing, so the next line still gets a chance.
    if (!r) r = parseTokens(b, 2, HIVE_LEFT, HIVE_OUTER, HIVE_JOIN);
    if (!r) r = parseTokens(b, 2, HIVE_LEFT, HIVE_SEMI, HIVE_JOIN);
    if (!r) r = left_join(b, l + 1);
    if (!r) r = parseTokens(b, 2, HIVE_RIGHT, HIVE_OUTER, HIVE_JOIN);
    if (!r) r = right_join(b, l + 1);
    if (!r) r = parseTokens(b, 2, HIVE_FULL, HIVE_OUTER, HIVE_JOIN);
    if (!r) r = full_join(b, l + 1);
    // A bare JOIN comes after every prefixed form. It only matches when no modifier keyword
    // precedes it.
    if (!r) r = consumeToken(b, HIVE_JOIN);
    if (!r) r = parseTokens(b, 1, HIVE_CROSS, HIVE_JOIN);
    if (!r) r = join_op_tail_10(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNIQUEJOIN PRESERVE?
  private static boolean join_op_tail_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_tail_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_UNIQUEJOIN);
    // UNIQUEJOIN commits the alternative, and PRESERVE may follow it or be absent.
    p = r; // pin = 1
    r = r && join_op_tail_10_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PRESERVE?
  private static boolean join_op_tail_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_tail_10_1")) return false;
    consumeToken(b, HIVE_PRESERVE);
    return true;
  }

  /* ********************************************************** */
  // lateral_view_join_expression table_alias_definition
  //   | lateral_table_join_expression virtual_table_alias_definition
  static boolean lateral_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lateral_join_expression")) return false;
    if (!nextTokenIs(b, HIVE_LATERAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LATERAL VIEW is tried first. The table form only needs LATERAL, so it would also match the
    // start of a LATERAL VIEW input.
    r = lateral_join_expression_0(b, l + 1);
    if (!r) r = lateral_join_expression_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // lateral_view_join_expression table_alias_definition
  private static boolean lateral_join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lateral_join_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = lateral_view_join_expression(b, l + 1);
    p = r; // pin = 1
    // With the view expression pinned, a missing alias becomes an error, not a fallback to the
    // table form.
    r = r && table_alias_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lateral_table_join_expression virtual_table_alias_definition
  private static boolean lateral_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lateral_join_expression_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = lateral_table_join_expression(b, l + 1);
    p = r; // pin = 1
    // Once the LATERAL table expression is parsed, a missing virtual table alias is reported as an
    // error, not backtracked.
    r = r && virtual_table_alias_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LATERAL virtual_table_join_expression
  public static boolean lateral_table_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lateral_table_join_expression")) return false;
    if (!nextTokenIs(b, HIVE_LATERAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_EXPLICIT_TABLE_EXPRESSION, null);
    r = consumeToken(b, HIVE_LATERAL);
    p = r; // pin = 1
    r = r && virtual_table_join_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LATERAL VIEW lateral_view_join_expression_2 database_function
  public static boolean lateral_view_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lateral_view_join_expression")) return false;
    if (!nextTokenIs(b, HIVE_LATERAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_TABLE_PROCEDURE_CALL_EXPRESSION, null);
    // Pin 2 means a lone LATERAL does not commit to this rule. That lets lateral_join_expression
    // fall through to lateral_table_join_expression for LATERAL without VIEW.
    r = consumeTokens(b, 2, HIVE_LATERAL, HIVE_VIEW);
    p = r; // pin = 2
    // A failure in the part after LATERAL VIEW is recorded, and parsing still goes on to
    // database_function.
    r = r && report_error_(b, lateral_view_join_expression_2(b, l + 1));
    r = p && HiveExpressionParsing.database_function(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
