package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MsGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MsTypes.*;

public class MsOtherParsing {
  /**
   * Wraps the rule as a Parser object so comma_list can call it once per list element.
   */
  static final GeneratedParserUtilBase.Parser standard_onoff_setting_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return MsOtherParsing.standard_onoff_setting(b, l + 1);
    }
  };
  public static boolean send_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "send_statement")) return false;
    if (!nextTokenIs(b, MSSQL_SEND)) return false;
    boolean r, p;
    // The node is pinned on the leading keywords, so the statement returns true whenever p is set,
    // even with errors inside.
    Marker m = enter_section_(b, l, 0, MSSQL_SEND_STATEMENT, null);
    // Pin index 2 means that once SEND and ON match, this call returns true even if CONVERSATION
    // is missing, and it reports an error instead of failing.
    r = consumeTokens(b, 2, MSSQL_SEND, MSSQL_ON, MSSQL_CONVERSATION);
    p = r;
    // report_error_ records a missing variable reference without stopping the remaining steps
    // below.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE));
    // The trailing "&& r" keeps the optional clauses parsing after an earlier part failed, so a
    // damaged statement still gets its later clauses read while the error stays recorded.
    r = p && report_error_(b, send_statement_4(b, l + 1)) && r;
    // This clause is optional, so a missing value expression adds no error here.
    r = p && send_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ MSSQL_MESSAGE MSSQL_TYPE MSSQL_MESSAGE_TYPE_REFERENCE ]
  private static boolean send_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "send_statement_4")) return false;
    // The result is ignored so the clause stays optional. The inner section rolls back on a
    // partial match.
    send_statement_4_0(b, l + 1);
    return true;
  }

  // MSSQL_MESSAGE MSSQL_TYPE MSSQL_MESSAGE_TYPE_REFERENCE
  private static boolean send_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "send_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means all-or-nothing. If only MESSAGE is present, the enclosing section rolls it back.
    r = consumeTokens(b, 0, MSSQL_MESSAGE, MSSQL_TYPE);
    r = r && parseReference(b, l + 1, MsElementTypes.Extra.MSSQL_MESSAGE_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ MSSQL_LEFT_PAREN value_expression MSSQL_RIGHT_PAREN ]
  private static boolean send_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "send_statement_5")) return false;
    send_statement_5_0(b, l + 1);
    return true;
  }

  // MSSQL_LEFT_PAREN value_expression MSSQL_RIGHT_PAREN
  private static boolean send_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "send_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    r = r && MsExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement")) return false;
    if (!nextTokenIs(b, MSSQL_SET)) return false;
    boolean r, p;
    // The node is pinned on SET. When neither form below matches, SET_STATEMENT is still produced
    // and the error sits inside it.
    Marker m = enter_section_(b, l, 0, MSSQL_SET_STATEMENT, null);
    r = consumeToken(b, MSSQL_SET);
    p = r;
    r = r && set_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // standard_set | variable_assignment_list
  private static boolean set_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1")) return false;
    boolean r;
    // standard_set is tried first. Its keyword branches are pinned, so "SET ROWCOUNT" without a
    // number stays a standard_set with an error and never falls back to the assignment list.
    r = standard_set(b, l + 1);
    if (!r) r = variable_assignment_list(b, l + 1);
    return r;
  }

  // MSSQL_SHUTDOWN [MSSQL_WITH MSSQL_NOWAIT]
  public static boolean shutdown_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement")) return false;
    if (!nextTokenIs(b, MSSQL_SHUTDOWN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_SHUTDOWN);
    r = r && shutdown_statement_1(b, l + 1);
    // The node is built only on success. Because the WITH clause always succeeds, matching
    // SHUTDOWN is enough.
    exit_section_(b, m, MSSQL_SHUTDOWN_STATEMENT, r);
    return r;
  }

  // [MSSQL_WITH MSSQL_NOWAIT]
  private static boolean shutdown_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1")) return false;
    // parseTokens rolls back a lone WITH, so "SHUTDOWN WITH" leaves WITH for the caller to handle.
    parseTokens(b, 0, MSSQL_WITH, MSSQL_NOWAIT);
    return true;
  }

  // MSSQL_ANSI_DEFAULTS
  //   | MSSQL_ANSI_NULL_DFLT_OFF
  //   | MSSQL_ANSI_NULL_DFLT_ON
  //   | MSSQL_ANSI_NULLS
  //   | MSSQL_ANSI_PADDING
  //   | MSSQL_ANSI_WARNINGS
  //   | MSSQL_ARITHABORT
  //   | MSSQL_ARITHIGNORE
  //   | MSSQL_CONCAT_NULL_YIELDS_NULL
  //   | MSSQL_CURSOR_CLOSE_ON_COMMIT
  //   | MSSQL_FMTONLY
  //   | MSSQL_FORCEPLAN
  //   | MSSQL_IMPLICIT_TRANSACTIONS
  //   | MSSQL_IDENTITY_INSERT SQL_TABLE_REFERENCE
  //   | MSSQL_NOCOUNT
  //   | MSSQL_NOEXEC
  //   | MSSQL_NUMERIC_ROUNDABORT
  //   | MSSQL_PARSEONLY
  //   | MSSQL_OFFSETS comma_list[MsDdlParsing.identifier_token_parser_]
  //   | MSSQL_QUOTED_IDENTIFIER
  //   | MSSQL_REMOTE_PROC_TRANSACTIONS
  //   | MSSQL_SHOWPLAN_ALL
  //   | MSSQL_SHOWPLAN_TEXT
  //   | MSSQL_SHOWPLAN_XML
  //   | statistics_setting
  //   | MSSQL_XACT_ABORT
  static boolean standard_onoff_setting(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_onoff_setting")) return false;
    boolean r;
    // The section has no element type, so matched tokens become children of the caller's node. A
    // failed match rolls back.
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_ANSI_DEFAULTS);
    if (!r) r = consumeToken(b, MSSQL_ANSI_NULL_DFLT_OFF);
    if (!r) r = consumeToken(b, MSSQL_ANSI_NULL_DFLT_ON);
    if (!r) r = consumeToken(b, MSSQL_ANSI_NULLS);
    if (!r) r = consumeToken(b, MSSQL_ANSI_PADDING);
    if (!r) r = consumeToken(b, MSSQL_ANSI_WARNINGS);
    if (!r) r = consumeToken(b, MSSQL_ARITHABORT);
    if (!r) r = consumeToken(b, MSSQL_ARITHIGNORE);
    if (!r) r = consumeToken(b, MSSQL_CONCAT_NULL_YIELDS_NULL);
    if (!r) r = consumeToken(b, MSSQL_CURSOR_CLOSE_ON_COMMIT);
    if (!r) r = consumeToken(b, MSSQL_FMTONLY);
    if (!r) r = consumeToken(b, MSSQL_FORCEPLAN);
    if (!r) r = consumeToken(b, MSSQL_IMPLICIT_TRANSACTIONS);
    if (!r) r = standard_onoff_setting_13(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_NOCOUNT);
    if (!r) r = consumeToken(b, MSSQL_NOEXEC);
    if (!r) r = consumeToken(b, MSSQL_NUMERIC_ROUNDABORT);
    if (!r) r = consumeToken(b, MSSQL_PARSEONLY);
    if (!r) r = standard_onoff_setting_18(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_QUOTED_IDENTIFIER);
    if (!r) r = consumeToken(b, MSSQL_REMOTE_PROC_TRANSACTIONS);
    if (!r) r = consumeToken(b, MSSQL_SHOWPLAN_ALL);
    if (!r) r = consumeToken(b, MSSQL_SHOWPLAN_TEXT);
    if (!r) r = consumeToken(b, MSSQL_SHOWPLAN_XML);
    if (!r) r = statistics_setting(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_XACT_ABORT);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_IDENTITY_INSERT SQL_TABLE_REFERENCE
  private static boolean standard_onoff_setting_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_onoff_setting_13")) return false;
    boolean r, p;
    // Pinned on IDENTITY_INSERT. A missing table reference is reported but the setting still
    // counts as matched, so later alternatives are not tried.
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_IDENTITY_INSERT);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_OFFSETS comma_list[MsDdlParsing.identifier_token_parser_]
  private static boolean standard_onoff_setting_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_onoff_setting_18")) return false;
    boolean r, p;
    // Pinned on OFFSETS, so an empty or broken identifier list is reported here and the caller
    // does not move on to other settings.
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_OFFSETS);
    p = r;
    r = r && MsGeneratedParser.comma_list(b, l + 1, MsDdlParsing.identifier_token_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma_list[standard_onoff_setting] on-off
  //   | MSSQL_CONTEXT_INFO string
  //   | MSSQL_DATEFIRST number
  //   | MSSQL_DATEFORMAT identifier
  //   | MSSQL_DEADLOCK_PRIORITY (MSSQL_LOW | MSSQL_NORMAL | MSSQL_HIGH | number)
  //   | MSSQL_DISABLE_DEF_CNST_CHK
  //   | MSSQL_FIPS_FLAGGER string
  //   | MSSQL_LANGUAGE (string | identifier)
  //   | MSSQL_LOCK_TIMEOUT number
  //   | MSSQL_QUERY_GOVERNOR_COST_LIMIT number
  //   | MSSQL_ROWCOUNT number
  //   | MSSQL_TEXTSIZE number
  //   | MSSQL_TRANSACTION MSSQL_ISOLATION MSSQL_LEVEL isolation_level
  static boolean standard_set(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = standard_set_0(b, l + 1);
    if (!r) r = standard_set_1(b, l + 1);
    if (!r) r = standard_set_2(b, l + 1);
    if (!r) r = standard_set_3(b, l + 1);
    if (!r) r = standard_set_4(b, l + 1);
    // This setting takes no value.
    if (!r) r = consumeToken(b, MSSQL_DISABLE_DEF_CNST_CHK);
    if (!r) r = standard_set_6(b, l + 1);
    if (!r) r = standard_set_7(b, l + 1);
    if (!r) r = standard_set_8(b, l + 1);
    if (!r) r = standard_set_9(b, l + 1);
    if (!r) r = standard_set_10(b, l + 1);
    if (!r) r = standard_set_11(b, l + 1);
    if (!r) r = standard_set_12(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // comma_list[standard_onoff_setting] on-off
  private static boolean standard_set_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_0")) return false;
    boolean r, p;
    // Only the settings list pins this branch. A list with no ON/OFF after it returns true and
    // reports an error. If the first token is not an on/off setting, the list fails and the next
    // alternative is tried.
    Marker m = enter_section_(b, l, 0);
    r = MsGeneratedParser.comma_list(b, l + 1, standard_onoff_setting_parser_);
    p = r;
    r = r && MsDdlParsing.on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_CONTEXT_INFO string
  private static boolean standard_set_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_1")) return false;
    boolean r, p;
    // Each keyword branch below pins on its keyword. After it matches, a missing or wrong value is
    // reported rather than tried against other branches.
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_CONTEXT_INFO);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_DATEFIRST number
  private static boolean standard_set_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_DATEFIRST);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_DATEFORMAT identifier
  private static boolean standard_set_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_DATEFORMAT);
    p = r;
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_DEADLOCK_PRIORITY (MSSQL_LOW | MSSQL_NORMAL | MSSQL_HIGH | number)
  private static boolean standard_set_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_DEADLOCK_PRIORITY);
    p = r;
    r = r && standard_set_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_LOW | MSSQL_NORMAL | MSSQL_HIGH | number
  private static boolean standard_set_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Named priorities are tried before a bare number.
    r = consumeToken(b, MSSQL_LOW);
    if (!r) r = consumeToken(b, MSSQL_NORMAL);
    if (!r) r = consumeToken(b, MSSQL_HIGH);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_FIPS_FLAGGER string
  private static boolean standard_set_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_FIPS_FLAGGER);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_LANGUAGE (string | identifier)
  private static boolean standard_set_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_LANGUAGE);
    p = r;
    r = r && standard_set_7_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string | identifier
  private static boolean standard_set_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string is tried before an identifier, so a token accepted by both parses as a string.
    r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_LOCK_TIMEOUT number
  private static boolean standard_set_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_8")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_LOCK_TIMEOUT);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_QUERY_GOVERNOR_COST_LIMIT number
  private static boolean standard_set_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_QUERY_GOVERNOR_COST_LIMIT);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_ROWCOUNT number
  private static boolean standard_set_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_ROWCOUNT);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_TEXTSIZE number
  private static boolean standard_set_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_TEXTSIZE);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_TRANSACTION MSSQL_ISOLATION MSSQL_LEVEL isolation_level
  private static boolean standard_set_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_12")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Pin index 1 makes TRANSACTION alone enough to commit. A missing ISOLATION or LEVEL is
    // reported as an error.
    r = consumeTokens(b, 1, MSSQL_TRANSACTION, MSSQL_ISOLATION, MSSQL_LEVEL);
    p = r;
    r = r && standard_set_12_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // standard_set_12_3_0 | MSSQL_REPEATABLE MSSQL_READ | MSSQL_SNAPSHOT | MSSQL_SERIALIZABLE
  private static boolean standard_set_12_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_12_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This branch is tried first. Later alternatives run only if it fails.
    r = standard_set_12_3_0(b, l + 1);
    // Pin 1 means REPEATABLE alone succeeds and reports the missing READ. With no REPEATABLE, the
    // marker rolls back and SNAPSHOT is tried.
    if (!r) r = parseTokens(b, 1, MSSQL_REPEATABLE, MSSQL_READ);
    if (!r) r = consumeToken(b, MSSQL_SNAPSHOT);
    if (!r) r = consumeToken(b, MSSQL_SERIALIZABLE);
    exit_section_(b, m, null, r);
    return r;
  }

}
