package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MsTypes.*;

/**
 * Parses the tails of DBCC commands for SQL Server. Each method returns true when its part
 * matched, or when its pinned leading keyword matched and later gaps were reported as errors.
 */
public class MsOtherParsing {
  private static boolean dbcc_tail_18_5(PsiBuilder b, int l) {
    // recursion_guard_ stops the parse once the depth l is too large. Every nested call passes l +
    // 1.
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_18_5")) return false;
    // The result is ignored because this trailing part is optional, so the method succeeds whether
    // or not it matched. The other single-call wrappers follow the same rule.
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_19(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_19")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_SHRINKDATABASE, MSSQL_LEFT_PAREN);
    var p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, database_name_or_id(b, l + 1));
    // After the pin, each later part is still tried even when an earlier one failed, because r is
    // tested last. Parsing goes on through the remaining arguments, so each gap gets its own error
    // instead of stopping at the first.
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_19_3(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_19_4(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_19_6(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning p makes a matched SHRINKDATABASE keyword count as success for the caller, so no
    // other DBCC form is tried on the same text.
    return r || p;
  }

  private static boolean dbcc_tail_19_3(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_19_3")) return false;
    dbcc_tail_19_3_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_19_3_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_19_3_0")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && MsGeneratedParserUtil.parseNumber(b, l + 1);
    // A failed section is rolled back. In "SHRINKDATABASE (db, NOTRUNCATE)" the comma taken here
    // is given back when no number follows, so dbcc_tail_19_4_0 can consume ", NOTRUNCATE".
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_19_4(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_19_4")) return false;
    dbcc_tail_19_4_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_19_4_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_19_4_0")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && dbcc_tail_19_4_0_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_19_4_0_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_19_4_0_1")) return false;
    var r = false;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_NOTRUNCATE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_TRUNCATEONLY);
    return r;
  }

  private static boolean dbcc_tail_19_6(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_19_6")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_20(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_20")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_DROPCLEANBUFFERS);
    var p = r; // pin = 1
    r = r && dbcc_tail_20_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // The trailing part is optional, so this returns true whenever DROPCLEANBUFFERS matched.
    return r || p;
  }

  private static boolean dbcc_tail_20_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_20_1")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_21(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_SHRINKFILE, MSSQL_LEFT_PAREN);
    var p = r; // pin = 1
    // SHRINKFILE's first argument is any value expression, while SHRINKDATABASE and UPDATEUSAGE
    // take database_name_or_id.
    r = r && MsGeneratedParserUtil.report_error_(b, MsExpressionParsing.value_expression(b, l + 1));
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_21_3(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_21_5(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_21_3(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21_3")) return false;
    dbcc_tail_21_3_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_21_3_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21_3_0")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    // ", EMPTYFILE" must be tried first. The other branch is built only from optional parts, so it
    // always succeeds, even on no input, and would end this choice if it came first.
    r = MsGeneratedParserUtil.parseTokens(b, 2, MSSQL_COMMA, MSSQL_EMPTYFILE);
    if (!r) r = dbcc_tail_21_3_0_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_21_3_0_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21_3_0_1")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    r = dbcc_tail_21_3_0_1_0(b, l + 1);
    // Both parts are optional, so this sequence never fails. "(f, 10, TRUNCATEONLY)", "(f, 10)",
    // "(f, NOTRUNCATE)" and "(f)" are all accepted.
    r = r && dbcc_tail_21_3_0_1_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_21_3_0_1_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21_3_0_1_0")) return false;
    dbcc_tail_21_3_0_1_0_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_21_3_0_1_0_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21_3_0_1_0_0")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && MsGeneratedParserUtil.parseNumber(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_21_3_0_1_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21_3_0_1_1")) return false;
    dbcc_tail_21_3_0_1_1_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_21_3_0_1_1_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21_3_0_1_1_0")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && dbcc_tail_21_3_0_1_1_0_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_21_3_0_1_1_0_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21_3_0_1_1_0_1")) return false;
    var r = false;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_NOTRUNCATE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_TRUNCATEONLY);
    return r;
  }

  private static boolean dbcc_tail_21_5(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21_5")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_22(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_22")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_SHRINKLOG);
    var p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_22_1(b, l + 1));
    r = p && dbcc_tail_22_2(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_22_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_22_1")) return false;
    dbcc_tail_22_1_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_22_1_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_22_1_0")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_LEFT_PAREN, MSSQL_SIZE, MSSQL_OP_EQ);
    var p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_22_1_0_3(b, l + 1));
    // The closing parenthesis is required once "(" pinned. A missing one makes r false, but the
    // method still returns true through p.
    r = p && MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_22_1_0_3(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_22_1_0_3")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    // In "SIZE = 10 GB" the number pins. A number without MB, GB or TB is kept with a reported
    // error and does not fall through to DEFAULT. DEFAULT is tried only when no number starts
    // here.
    r = dbcc_tail_22_1_0_3_0(b, l + 1);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_DEFAULT);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_22_1_0_3_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_22_1_0_3_0")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.parseNumber(b, l + 1);
    var p = r; // pin = 1
    r = r && dbcc_tail_22_1_0_3_0_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_22_1_0_3_0_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_22_1_0_3_0_1")) return false;
    var r = false;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_MB);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_GB);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_TB);
    return r;
  }

  private static boolean dbcc_tail_22_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_22_2")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_24(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_24")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_FREEPROCCACHE);
    var p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_24_1(b, l + 1));
    r = p && dbcc_tail_24_2(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_24_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_24_1")) return false;
    dbcc_tail_24_1_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_24_1_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_24_1_0")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_LEFT_PAREN);
    var p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_24_1_0_1(b, l + 1));
    r = p && MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_24_1_0_1(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_24_1_0_1")) return false;
    var r = false;
    // COMPUTE and ALL are matched as keywords before the general expression is tried. Any other
    // argument goes to value_expression.
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMPUTE);
    if (!r) r = MsGeneratedParserUtil.consumeToken(b, MSSQL_ALL);
    if (!r) r = MsExpressionParsing.value_expression(b, l + 1);
    return r;
  }

  private static boolean dbcc_tail_24_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_24_2")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_25(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_25")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_UPDATEUSAGE, MSSQL_LEFT_PAREN);
    var p = r; // pin = 1
    r = r && MsGeneratedParserUtil.report_error_(b, database_name_or_id(b, l + 1));
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_25_3(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_25_5(b, l + 1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_25_3(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_25_3")) return false;
    dbcc_tail_25_3_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_25_3_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_25_3_0")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && table_name_or_id(b, l + 1);
    // The pin comes after the table name. A lone comma does not commit and is rolled back. ", t"
    // commits, and ", t, ix" adds the index.
    var p = r; // pin = 2
    r = r && dbcc_tail_25_3_0_2(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_25_3_0_2(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_25_3_0_2")) return false;
    dbcc_tail_25_3_0_2_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_25_3_0_2_0(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_25_3_0_2_0")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && index_name_or_id(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_25_5(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_25_5")) return false;
    // UPDATEUSAGE ends with dbcc_with_options9, not dbcc_with_no_infomsg like the other tails
    // here.
    dbcc_with_options9(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_26(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_26")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_PDW_SHOWEXECUTIONPLAN, MSSQL_LEFT_PAREN);
    var p = r; // pin = 1
    // Both numbers and the separating comma are required. Each missing one is reported on its own
    // because later steps still run after the pin.
    r = r && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseNumber(b, l + 1));
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseNumber(b, l + 1)) && r;
    r = p && MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_27(PsiBuilder b, int l) {
    if (!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_27")) return false;
    var r = false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_PDW_SHOWPARTITIONSTATS, MSSQL_LEFT_PAREN);
    var p = r; // pin = 1
    // The argument is built as a SQL_TABLE_REFERENCE element rather than a plain name.
    r = r && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
