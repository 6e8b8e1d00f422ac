package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Parsing rules for DB2 procedural syntax. Each private method is a sub-rule named after the path
 * of its parent rule, and the comment above it gives the grammar fragment it matches. The depth
 * argument l is passed on as l + 1 so that recursion_guard_ can stop runaway nesting.
 */
public class Db2PlParsing {
  /* ********************************************************** */
  // MODIFIES | READS
  private static boolean external_and_sql_procedure_option_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_5_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_MODIFIES);
    // MODIFIES is tried first. Either keyword alone satisfies the rule.
    if (!r) r = consumeToken(b, DB2_READS);
    return r;
  }

  /* ********************************************************** */
  // NOT external_and_sql_procedure_option_6_1
  private static boolean external_and_sql_procedure_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NOT);
    // NOT is followed either by DETERMINISTIC or by FENCED with an optional THREADSAFE.
    r = r && external_and_sql_procedure_option_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DETERMINISTIC
  //   | external_and_sql_procedure_option_6_1_1
  private static boolean external_and_sql_procedure_option_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_6_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DETERMINISTIC);
    if (!r) r = external_and_sql_procedure_option_6_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FENCED external_and_sql_procedure_option_6_1_1_1
  private static boolean external_and_sql_procedure_option_6_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_6_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FENCED);
    r = r && external_and_sql_procedure_option_6_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // THREADSAFE?
  private static boolean external_and_sql_procedure_option_6_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_6_1_1_1")) return false;
    // THREADSAFE is optional, so this step always succeeds, whether or not the token is present.
    consumeToken(b, DB2_THREADSAFE);
    return true;
  }

  /* ********************************************************** */
  // COMMIT ON RETURN yes_no
  private static boolean external_and_sql_procedure_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // consumeTokens with pin 0 requires all three keywords in sequence, or the rule fails.
    r = consumeTokens(b, 0, DB2_COMMIT, DB2_ON, DB2_RETURN);
    r = r && Db2DdlParsing.yes_no(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (OLD | NEW) SAVEPOINT LEVEL
  private static boolean external_and_sql_procedure_option_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = external_and_sql_procedure_option_12_0(b, l + 1);
    // SAVEPOINT LEVEL must follow the OLD/NEW keyword directly.
    r = r && consumeTokens(b, 0, DB2_SAVEPOINT, DB2_LEVEL);
    exit_section_(b, m, null, r);
    return r;
  }

  // OLD | NEW
  private static boolean external_and_sql_procedure_option_12_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_12_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_OLD);
    if (!r) r = consumeToken(b, DB2_NEW);
    return r;
  }

  /* ********************************************************** */
  // NO (SQL | EXTERNAL ACTION | DBINFO)
  private static boolean external_and_sql_procedure_option_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NO);
    r = r && external_and_sql_procedure_option_14_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SQL | EXTERNAL ACTION | DBINFO
  private static boolean external_and_sql_procedure_option_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_14_1")) return false;
    boolean r;
    // The marker lets a failed multi-token alternative give back any tokens it consumed.
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SQL);
    // EXTERNAL ACTION needs both tokens. If only EXTERNAL matches, the section marker opened above
    // rolls it back when the whole choice fails.
    if (!r) r = parseTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = consumeToken(b, DB2_DBINFO);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARAMETER ccsid_table_option
  private static boolean external_and_sql_procedure_option_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PARAMETER);
    r = r && Db2DdlParsing.ccsid_table_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARAMETER STYLE external_and_sql_procedure_option_16_2
  private static boolean external_and_sql_procedure_option_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_16")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_PARAMETER, DB2_STYLE);
    r = r && external_and_sql_procedure_option_16_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2GENERAL | DB2SQL | GENERAL | GENERAL WITH NULLS | JAVA | SQL
  private static boolean external_and_sql_procedure_option_16_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_16_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DB2GENERAL);
    if (!r) r = consumeToken(b, DB2_DB2SQL);
    if (!r) r = consumeToken(b, DB2_GENERAL);
    if (!r) r = parseTokens(b, 0, DB2_GENERAL, DB2_WITH, DB2_NULLS);
    if (!r) r = consumeToken(b, DB2_JAVA);
    if (!r) r = consumeToken(b, DB2_SQL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // EXTERNAL external_and_sql_procedure_option_17_1
  private static boolean external_and_sql_procedure_option_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_17")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_EXTERNAL);
    r = r && external_and_sql_procedure_option_17_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // external_and_sql_procedure_option_17_1_0?
  private static boolean external_and_sql_procedure_option_17_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_17_1")) return false;
    // The NAME part is optional, so EXTERNAL alone is a complete option.
    external_and_sql_procedure_option_17_1_0(b, l + 1);
    return true;
  }

  // NAME external_and_sql_procedure_option_17_1_0_1
  private static boolean external_and_sql_procedure_option_17_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_17_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NAME);
    r = r && external_and_sql_procedure_option_17_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | identifier
  private static boolean external_and_sql_procedure_option_17_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_17_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string literal is tried before an identifier.
    r = parseString(b, l + 1);
    if (!r) r = parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FENCED external_and_sql_procedure_option_18_1
  private static boolean external_and_sql_procedure_option_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_18")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FENCED);
    r = r && external_and_sql_procedure_option_18_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // external_and_sql_procedure_option_18_1_0?
  private static boolean external_and_sql_procedure_option_18_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_18_1")) return false;
    // FENCED alone is accepted. THREADSAFE or NOT THREADSAFE may follow.
    external_and_sql_procedure_option_18_1_0(b, l + 1);
    return true;
  }

  // THREADSAFE | NOT THREADSAFE
  private static boolean external_and_sql_procedure_option_18_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_18_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_THREADSAFE);
    // NOT THREADSAFE matches only as a pair. A lone NOT is rolled back by the section.
    if (!r) r = parseTokens(b, 0, DB2_NOT, DB2_THREADSAFE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PROGRAM TYPE external_and_sql_procedure_option_19_2
  private static boolean external_and_sql_procedure_option_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_19")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_PROGRAM, DB2_TYPE);
    r = r && external_and_sql_procedure_option_19_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SUB | MAIN
  private static boolean external_and_sql_procedure_option_19_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_19_2")) return false;
    boolean r;
    r = consumeToken(b, DB2_SUB);
    // Exactly one of SUB or MAIN is required after PROGRAM TYPE.
    if (!r) r = consumeToken(b, DB2_MAIN);
    return r;
  }

  /* ********************************************************** */
  // LANGUAGE (SQL | C | JAVA | COBOL | CLR | OLE)
  public static boolean external_language_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_language_clause")) return false;
    // Cheap look-ahead check before any marker is opened, so a non-matching token costs no section
    // work.
    if (!nextTokenIs(b, DB2_LANGUAGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_LANGUAGE_CLAUSE, null);
    r = consumeToken(b, DB2_LANGUAGE);
    p = r;
    r = r && external_language_clause_1(b, l + 1);
    // Consuming LANGUAGE pins the clause. A missing or unknown language name gives an error inside
    // the clause node, not a failed match.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SQL | C | JAVA | COBOL | CLR | OLE
  private static boolean external_language_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_language_clause_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_SQL);
    if (!r) r = consumeToken(b, DB2_C);
    if (!r) r = consumeToken(b, DB2_JAVA);
    if (!r) r = consumeToken(b, DB2_COBOL);
    if (!r) r = consumeToken(b, DB2_CLR);
    if (!r) r = consumeToken(b, DB2_OLE);
    return r;
  }

  /* ********************************************************** */
  // attribute_short_reference type_element
  public static boolean field_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "field_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_ATTRIBUTE_DEFINITION, "<field definition>");
    // The field name is parsed as a short attribute reference, not as a plain identifier.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_ATTR_SHORT_REFERENCE);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    // Not pinned: if either the reference or the type fails, the whole field definition is rolled
    // back.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // FOR for_loop_variable_definition loop_body END FOR label_back_reference?
  public static boolean for_loop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_statement")) return false;
    if (!nextTokenIs(b, DB2_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_FOR_LOOP_STATEMENT, null);
    r = consumeToken(b, DB2_FOR);
    p = r;
    // Once FOR is consumed (p), each later part is still tried even after an earlier one fails.
    // report_error_ records the error and parsing goes on, so a broken variable definition does
    // not hide errors in the body or END FOR. Keep the "p && part && r" order: putting r first
    // would skip the remaining parts.
    r = r && report_error_(b, for_loop_variable_definition(b, l + 1));
    r = p && report_error_(b, loop_body(b, l + 1)) && r;
    r = p && for_loop_statement_3(b, l + 1) && r;
    // Because FOR pins the rule, it returns true with errors marked inside a
    // DB2_FOR_LOOP_STATEMENT node, instead of rolling back and letting another statement rule try
    // the same tokens.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // END FOR label_back_reference?
  private static boolean for_loop_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_statement_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: after END matches, a missing FOR is reported as an error rather than undoing END.
    r = consumeTokens(b, 1, DB2_END, DB2_FOR);
    p = r;
    r = r && for_loop_statement_3_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // label_back_reference?
  private static boolean for_loop_statement_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_statement_3_2")) return false;
    // The trailing label is optional, and a missing label never fails END FOR.
    parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // for_loop_target_0 top_query_expression
  static boolean for_loop_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = for_loop_target_0(b, l + 1);
    r = r && Db2DmlParsing.top_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_loop_target_0_0?
  private static boolean for_loop_target_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_target_0")) return false;
    // The cursor prefix is optional. If it matches only partly, its own section rolls back, and
    // the query expression is parsed from the original position.
    for_loop_target_0_0(b, l + 1);
    return true;
  }

  // cursor_reference for_loop_target_0_0_1 CURSOR for_loop_target_0_0_3 FOR
  private static boolean for_loop_target_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_target_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    r = r && for_loop_target_0_0_1(b, l + 1);
    r = r && consumeToken(b, DB2_CURSOR);
    // WITH HOLD or WITHOUT HOLD is optional, but the CURSOR keyword before it and FOR after it are
    // both required for the prefix to match.
    r = r && for_loop_target_0_0_3(b, l + 1);
    r = r && consumeToken(b, DB2_FOR);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_loop_target_0_0_1_0?
  private static boolean for_loop_target_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_target_0_0_1")) return false;
    for_loop_target_0_0_1_0(b, l + 1);
    return true;
  }

  // <<isLuw>> asensitive_insensitive
  private static boolean for_loop_target_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_target_0_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ASENSITIVE/INSENSITIVE is accepted only when isLuw succeeds. Otherwise this optional part
    // matches nothing.
    r = Db2GeneratedParser.isLuw(b, l + 1);
    r = r && Db2DdlParsing.asensitive_insensitive(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_loop_target_0_0_3_0?
  private static boolean for_loop_target_0_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_target_0_0_3")) return false;
    for_loop_target_0_0_3_0(b, l + 1);
    return true;
  }

  // WITHOUT HOLD | WITH HOLD
  private static boolean for_loop_target_0_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_target_0_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, DB2_WITHOUT, DB2_HOLD);
    if (!r) r = parseTokens(b, 0, DB2_WITH, DB2_HOLD);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // for_loop_variable_definition_0 identifier AS for_loop_target
  public static boolean for_loop_variable_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_loop_variable_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_VARIABLE_DEFINITION, "<for loop variable definition>");
    // The leading optional part always succeeds, so p is true and the rule is pinned from the
    // start. Errors in the name, AS or target then stay inside this definition.
    r = for_loop_variable_definition_0(b, l + 1);
    p = r;
    r = r && report_error_(b, parseIdentifier(b, l + 1));
    r = p && report_error_(b, consumeToken(b, DB2_AS)) && r;
    r = p && for_loop_target(b, l + 1) && r;
    // On failure the recovery parser decides how far to skip, so the loop parse can resume where
    // loop_condition_recover stops accepting tokens.
    exit_section_(b, l, m, r, p, loop_condition_recover_parser_);
    return r || p;
  }

  /**
   * Wraps loop_condition_recover in a Parser object so it can be handed to exit_section_ as the
   * recovery callback.
   */
  static final GeneratedParserUtilBase.Parser loop_condition_recover_parser_ =
    new GeneratedParserUtilBase.Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
        return loop_condition_recover(b, l + 1);
      }
    };
}
