package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MsTypes.*;

public class MsOtherParsing
{
  /**
   * Parses INPUTBUFFER ( number [, number] ), followed by an optional no-infomsg clause.
   */
  private static boolean dbcc_tail_0(PsiBuilder b, int l)
  {
    // The guard refuses to go deeper once l is too large. Each rule passes l + 1 to its children,
    // so l counts nesting depth.
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_0"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_INPUTBUFFER, MSSQL_LEFT_PAREN);
    // Once INPUTBUFFER and the left parenthesis are consumed, the rule is committed. p stays true,
    // so later failures count as errors rather than as a non-match.
    p = r;
    // This step runs only while everything so far has matched. report_error_ records a failure
    // here without ending the rule.
    r = r && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseNumber(b, l+1));
    // Calling the sub-rule before "&& r" means it still runs after an earlier part has failed. One
    // bad argument does not stop the rest of the statement from being read.
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_0_3(b, l+1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_0_5(b, l+1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returns true whenever the leading tokens matched, even if r is false, so the caller treats
    // the keyword as handled.
    return r || p;
  }

  private static boolean dbcc_tail_0_3(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_0_3"))
      return false;
    // The inner result is ignored because the pair is optional. This wrapper returns false only
    // when the recursion guard trips.
    dbcc_tail_0_3_0(b, l + 1);
    return true;
  }

  /**
   * This section is unpinned, so ", number" matches only as a whole. A comma with no number after
   * it is no match.
   */
  private static boolean dbcc_tail_0_3_0(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_0_3_0"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && MsGeneratedParserUtil.parseNumber(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_0_5(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_0_5"))
      return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * Parses SHOWCONTIG [ ( table [, index] ) ] [options8]. Either group may be absent.
   */
  private static boolean dbcc_tail_1(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_SHOWCONTIG);
    p = r;
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_1_1(b, l+1));
    r = p && dbcc_tail_1_2(b, l+1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_1_1(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1_1"))
      return false;
    dbcc_tail_1_1_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_1_1_0(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1_1_0"))
      return false;
    // Once the left parenthesis is taken, a table name is expected, and a missing one is reported
    // as an error.
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_LEFT_PAREN);
    p = r;
    r = r && MsGeneratedParserUtil.report_error_(b, table_name_or_id(b, l+1));
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_1_1_0_2(b, l+1)) && r;
    r = p && MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_1_1_0_2(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1_1_0_2"))
      return false;
    dbcc_tail_1_1_0_2_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_1_1_0_2_0(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1_1_0_2_0"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && index_name_or_id(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_1_2(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1_2"))
      return false;
    dbcc_with_options8(b, l + 1);
    return true;
  }

  /**
   * Parses OPENTRAN [ ( [database] ) [options6] ] [options8]. The options6 clause is tried only
   * after a parenthesised group.
   */
  private static boolean dbcc_tail_2(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_2"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_OPENTRAN);
    p = r;
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_2_1(b, l+1));
    r = p && dbcc_tail_2_2(b, l+1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_2_1(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_2_1"))
      return false;
    dbcc_tail_2_1_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_2_1_0(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_2_1_0"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_LEFT_PAREN);
    p = r;
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_2_1_0_1(b, l+1));
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_2_1_0_3(b, l+1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_2_1_0_1(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_2_1_0_1"))
      return false;
    // The database may be omitted, so "OPENTRAN ()" is accepted.
    database_name_or_id(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_2_1_0_3(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_2_1_0_3"))
      return false;
    dbcc_with_options6(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_2_2(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_2_2"))
      return false;
    dbcc_with_options8(b, l + 1);
    return true;
  }

  /**
   * Parses SQLPERF ( LOGSPACE | identifier , CLEAR ) [no-infomsg]. The inner choice is optional,
   * so empty parentheses also parse.
   */
  private static boolean dbcc_tail_3(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_3"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_SQLPERF, MSSQL_LEFT_PAREN);
    p = r;
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_3_2(b, l+1));
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_3_4(b, l+1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_3_2(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_3_2"))
      return false;
    dbcc_tail_3_2_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_3_2_0(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_3_2_0"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    // LOGSPACE is tried first; the identifier form is tried only when LOGSPACE is absent.
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_LOGSPACE);
    if(!r)
      r = dbcc_tail_3_2_0_1(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_3_2_0_1(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_3_2_0_1"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    // Any identifier commits this branch. After that, ", CLEAR" must follow or an error is
    // recorded.
    r = MsGeneratedParserUtil.consumeIdentifier(b, l + 1);
    p = r;
    r = r && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeTokens(b, -1, MSSQL_COMMA, MSSQL_CLEAR));
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_3_4(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_3_4"))
      return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * Parses OUTPUTBUFFER with the same shape as INPUTBUFFER: ( number [, number] ) [no-infomsg].
   */
  private static boolean dbcc_tail_4(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_4"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_OUTPUTBUFFER, MSSQL_LEFT_PAREN);
    p = r;
    r = r && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseNumber(b, l+1));
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_4_3(b, l+1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_4_5(b, l+1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_4_3(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_4_3"))
      return false;
    dbcc_tail_4_3_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_4_3_0(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_4_3_0"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA);
    r = r && MsGeneratedParserUtil.parseNumber(b, l + 1);
    MsGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_4_5(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_4_5"))
      return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_5(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_5"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    // TRACESTATUS requires a trace tail. A missing tail still returns true, because the keyword
    // alone commits the rule.
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_TRACESTATUS);
    p = r;
    r = r && dbcc_trace_tail(b, l+1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_6(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_6"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    // PROCCACHE takes no arguments, only the optional no-infomsg clause.
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_PROCCACHE);
    p = r;
    r = r && dbcc_tail_6_1(b, l+1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_6_1(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_6_1"))
      return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_7(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_7"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    // USEROPTIONS likewise takes only the optional no-infomsg clause.
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_USEROPTIONS);
    p = r;
    r = r && dbcc_tail_7_1(b, l+1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_7_1(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_7_1"))
      return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /**
   * Parses SHOW_STATISTICS ( table , column or index ) [options7]. Every argument inside the
   * parentheses is required.
   */
  private static boolean dbcc_tail_8(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_8"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeTokens(b, 1, MSSQL_SHOW_STATISTICS, MSSQL_LEFT_PAREN);
    p = r;
    // The table is parsed as an SQL_TABLE_REFERENCE element rather than as a plain identifier.
    r = r && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_COMMA)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, column_or_index_name(b, l+1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_8_6(b, l+1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_8_6(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_8_6"))
      return false;
    dbcc_with_options7(b, l + 1);
    return true;
  }

  /**
   * Parses CHECKALLOC [ ( database [check_table_tail] ) [options1] ]. The options clause is tried
   * only after the parenthesised group.
   */
  private static boolean dbcc_tail_9(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_9"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_CHECKALLOC);
    p = r;
    r = r && dbcc_tail_9_1(b, l+1);
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_9_1(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_9_1"))
      return false;
    dbcc_tail_9_1_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_9_1_0(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_9_1_0"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_LEFT_PAREN);
    p = r;
    r = r && MsGeneratedParserUtil.report_error_(b, database_name_or_id(b, l+1));
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_9_1_0_2(b, l+1)) && r;
    r = p && MsGeneratedParserUtil.report_error_(b, MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    r = p && dbcc_tail_9_1_0_4(b, l+1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_9_1_0_2(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_9_1_0_2"))
      return false;
    // The check_table_tail result is ignored, so the database name alone is enough inside the
    // parentheses.
    check_table_tail(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_9_1_0_4(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_9_1_0_4"))
      return false;
    dbcc_with_options1(b, l + 1);
    return true;
  }

  /**
   * Parses CHECKFILEGROUP [ ( filegroup [, NOINDEX] ) ] [options8].
   */
  private static boolean dbcc_tail_10(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_10"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_CHECKFILEGROUP);
    p = r;
    r = r && MsGeneratedParserUtil.report_error_(b, dbcc_tail_10_1(b, l+1));
    r = p && dbcc_tail_10_2(b, l+1) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_10_1(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_10_1"))
      return false;
    dbcc_tail_10_1_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_10_1_0(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_10_1_0"))
      return false;
    PsiBuilder.Marker m = MsGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = MsGeneratedParserUtil.consumeToken(b, MSSQL_LEFT_PAREN);
    p = r;
    r = r && MsGeneratedParserUtil.report_error_(b, filegroup_name_or_id(b, l+1));
    r = p && MsGeneratedParserUtil.report_error_(b, dbcc_tail_10_1_0_2(b, l+1)) && r;
    r = p && MsGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    MsGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_10_1_0_2(PsiBuilder b, int l)
  {
    if(!MsGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_10_1_0_2"))
      return false;
    // The optional ", NOINDEX" pair; its result is ignored, so the group is valid without it.
    MsGeneratedParserUtil.parseTokens(b, 2, MSSQL_COMMA, MSSQL_NOINDEX);
    return true;
  }

}
