package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.mssql.MsTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parsers for individual DBCC command tails. Every method first checks recursion depth l and
 * passes l + 1 to each nested rule, so the guard sees the real nesting depth.
 */
public class MsOtherParsing {

  /**
   * Optional part: the result of dbcc_with_options2 is ignored and true is always returned, so a
   * missing WITH clause is not an error.
   */
  private static boolean dbcc_tail_10_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_10_2")) return false;
    dbcc_with_options2(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_11(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_11")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_CHECKCATALOG);
    // Once CHECKCATALOG is consumed the section is committed. A later failure is reported as an
    // error in place, and the method still returns true, so callers stop trying other DBCC
    // alternatives.
    p = r; // pin = 1
    // report_error_ records a missing element and passes the result through. It runs only while
    // everything before it has matched.
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_11_1(b, l + 1));
    // Pinned sequence idiom: the next element runs whenever the section is pinned, even if an
    // earlier element already failed, so trailing options are still parsed after a broken middle
    // part. Writing r && X instead would skip X after the first error.
    r = p && dbcc_tail_11_2(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_11_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_11_1")) return false;
    dbcc_tail_11_1_0(b, l + 1);
    return true;
  }

  // '(' database_name_or_id ')'
  private static boolean dbcc_tail_11_1_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_11_1_0")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, database_name_or_id(b, l + 1));
    r = p && MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_11_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_11_2")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_12(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_12")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // p is taken from the combined result of both tokens, so the section commits only on what
    // consumeTokens reports for "CHECKIDENT (".
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_CHECKIDENT, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_12_3(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    // The WITH tail is still parsed after an earlier error inside the parentheses, because only p,
    // not r, gates it.
    r = p && dbcc_tail_12_5(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_12_3(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_12_3")) return false;
    dbcc_tail_12_3_0(b, l + 1);
    return true;
  }

  /**
   * This group has no pin, so a comma followed by neither NORESEED nor RESEED makes the whole
   * group fail. The optional wrapper still returns true, and the stray comma then meets the ')'
   * check in dbcc_tail_12, which reports it.
   */
  private static boolean dbcc_tail_12_3_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_12_3_0")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && dbcc_tail_12_3_0_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NORESEED | RESEED [, value_expression]
  private static boolean dbcc_tail_12_3_0_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_12_3_0_1")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_NORESEED);
    // NORESEED is tried first. RESEED is only attempted when it is absent.
    if (!r) r = dbcc_tail_12_3_0_1_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RESEED [, value_expression]
  private static boolean dbcc_tail_12_3_0_1_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_12_3_0_1_1")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_RESEED);
    // After RESEED the choice is committed. A malformed ", value_expression" is reported but never
    // turns RESEED back into a failed alternative.
    p = r; // pin = 1
    r = r && dbcc_tail_12_3_0_1_1_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_12_3_0_1_1_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_12_3_0_1_1_1")) return false;
    dbcc_tail_12_3_0_1_1_1_0(b, l + 1);
    return true;
  }

  // ',' value_expression
  private static boolean dbcc_tail_12_3_0_1_1_1_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_12_3_0_1_1_1_0")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && MsExpressionParsing.value_expression(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_12_5(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_12_5")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_13(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_13")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_CHECKCONSTRAINTS);
    p = r; // pin = 1
    // The parenthesised constraint or id is optional. Plain CHECKCONSTRAINTS with options is
    // accepted.
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_13_1(b, l + 1));
    r = p && dbcc_tail_13_2(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_13_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_13_1")) return false;
    dbcc_tail_13_1_0(b, l + 1);
    return true;
  }

  // '(' table_constraint_or_id ')'
  private static boolean dbcc_tail_13_1_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_13_1_0")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, table_constraint_or_id(b, l + 1));
    r = p && MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_13_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_13_2")) return false;
    dbcc_with_options3(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_14(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_14")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // CHECKTABLE takes a table reference, an optional check_table_tail and the same WITH options
    // as CHECKDB.
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_CHECKTABLE, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_14_3(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_14_5(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_14_3(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_14_3")) return false;
    check_table_tail(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_14_5(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_14_5")) return false;
    dbcc_with_options4(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_15(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_15")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_CHECKDB);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_15_1(b, l + 1));
    r = p && dbcc_tail_15_2(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_15_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_15_1")) return false;
    dbcc_tail_15_1_0(b, l + 1);
    return true;
  }

  // '(' database_name_or_id [check_table_tail] ')'
  private static boolean dbcc_tail_15_1_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_15_1_0")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, database_name_or_id(b, l + 1));
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_15_1_0_2(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_15_1_0_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_15_1_0_2")) return false;
    check_table_tail(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_15_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_15_2")) return false;
    dbcc_with_options4(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_16(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_CLEANTABLE, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    // CLEANTABLE requires database, comma and table in that order, then an optional ", number".
    // For example, "CLEANTABLE (db, t, 100)" or "CLEANTABLE (db, t)".
    r = r && MsGeneratedParserUtil.report_error_(b, database_name_or_id(b, l + 1));
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, table_name_or_id(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_16_5(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_16_7(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_16_5(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16_5")) return false;
    dbcc_tail_16_5_0(b, l + 1);
    return true;
  }

  /**
   * No pin: a comma with no number fails the group. The optional wrapper then yields true and
   * leaves the comma for the ')' check.
   */
  private static boolean dbcc_tail_16_5_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16_5_0")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && MsGeneratedParserUtil.parseNumber(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_16_7(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16_7")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_17(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_17")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_INDEXDEFRAG, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    // INDEXDEFRAG has the same database, comma, table shape as CLEANTABLE. The optional group
    // after it takes an index name with its own optional ", number".
    r = r && MsGeneratedParserUtil.report_error_(b, database_name_or_id(b, l + 1));
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, table_name_or_id(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_17_5(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_17_7(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_17_5(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_17_5")) return false;
    dbcc_tail_17_5_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_17_5_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_17_5_0")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && index_name_or_id(b, l + 1);
    // pin = 2: a comma alone does not commit the section. If no index name follows, the group
    // fails and the comma is left for the ')' check. Once comma and index name both match, a bad
    // ", number" is reported without undoing them.
    p = r; // pin = 2
    r = r && dbcc_tail_17_5_0_2(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_17_5_0_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_17_5_0_2")) return false;
    dbcc_tail_17_5_0_2_0(b, l + 1);
    return true;
  }

  // ',' number
  private static boolean dbcc_tail_17_5_0_2_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_17_5_0_2_0")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && MsGeneratedParserUtil.parseNumber(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_17_7(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_17_7")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_18(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_18")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_DBREINDEX, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_18_3(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    // DBREINDEX takes a table reference, then optionally ", index" and ", number". For example,
    // "DBREINDEX (t, ix, 80)".
    r = p && dbcc_tail_18_5(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_18_3(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_18_3")) return false;
    dbcc_tail_18_3_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_18_3_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_18_3_0")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && MsGeneratedParserUtil.parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    // Same pin = 2 rule as the INDEXDEFRAG index part, with the index parsed as a reference. For
    // example, ", ix" commits, while ", 5" does not.
    p = r; // pin = 2
    r = r && dbcc_tail_18_3_0_2(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_18_3_0_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_18_3_0_2")) return false;
    dbcc_tail_18_3_0_2_0(b, l + 1);
    return true;
  }

  // ',' number
  private static boolean dbcc_tail_18_3_0_2_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_18_3_0_2_0")) return false;
    Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && MsGeneratedParserUtil.parseNumber(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
