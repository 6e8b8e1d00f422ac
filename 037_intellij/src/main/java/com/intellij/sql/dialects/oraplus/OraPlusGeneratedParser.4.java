package com.intellij.sql.dialects.oraplus;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oraplus.OraPlusGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oraplus.OraPlusTypes.*;

@SuppressWarnings({"unused", "Duplicates", "SpellCheckingInspection"})
public class OraPlusGeneratedParser implements PsiParser, LightPsiParser {

  // Predicate object handed to consumeNonWsUpTo; it adds one nesting level before delegating, like
  // the generated rule bodies do.
  static final Parser consume_non_ws_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder paramPsiBuilder, int paramInt) {
      return consume_non_ws_0_0(paramPsiBuilder, paramInt + 1);
    }
  };

  /**
   * ON compute_ref *
   */
  static boolean compute_on(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_on")) return false;
    if (!nextTokenIs(b, ORAP_ON)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORAP_ON);
    // Once ON is consumed the section is pinned, so a missing compute_ref list still yields a
    // result with the error recorded inside.
    p = r; // pin = 1
    r = r && compute_on_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever ON was consumed, even if the tail failed, so callers keep the partial
    // node instead of backtracking.
    return r || p;
  }

  private static boolean compute_on_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_on_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!compute_on_1_0(b, l + 1)) break;
      // Stops the loop when compute_ref succeeds without advancing; otherwise a match that
      // consumes nothing would repeat forever.
      if (!empty_element_parsed_guard_(b, "compute_on_1", c)) break;
      c = current_position_(b);
    }
    // Zero or more references: an ON with no references still succeeds here.
    return true;
  }

  // compute_ref
  private static boolean compute_on_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_on_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = compute_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * REPORT | ROW | expression
   */
  static boolean compute_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_ref")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // REPORT and ROW are tried as keywords before the expression fallback, so those tokens never
    // reach parseExpression here.
    r = consumeToken(b, ORAP_REPORT);
    if (!r) r = consumeToken(b, ORAP_ROW);
    if (!r) r = parseExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (COMPUTE | COMP) compute_tail?
   */
  public static boolean compute_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_COMP, ORAP_COMPUTE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_COMPUTE_STATEMENT, "<statement>");
    r = compute_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && compute_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COMPUTE | COMP
  private static boolean compute_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_COMPUTE);
    if (!r) r = consumeToken(b, ORAP_COMP);
    return r;
  }

  // compute_tail?
  private static boolean compute_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_statement_1")) return false;
    // The tail is optional, so a bare COMPUTE or COMP is a complete statement and the result is
    // ignored.
    compute_tail(b, l + 1);
    return true;
  }

  /**
   * function_ref_label compute_of compute_on
   */
  static boolean compute_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_tail")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = function_ref_label(b, l + 1);
    p = r; // pin = 1
    // report_error_ records a failed compute_of without stopping, so parsing still moves on to
    // compute_on.
    r = r && report_error_(b, compute_of(b, l + 1));
    // p is tested first so compute_on runs even when compute_of failed; r is kept last so any
    // earlier failure is preserved.
    r = p && compute_on(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * (CONNECT | CONN) connect_statement_1_0?
   */
  public static boolean connect_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_CONN, ORAP_CONNECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_CONNECT_STATEMENT, "<statement>");
    r = connect_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && connect_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONNECT | CONN
  private static boolean connect_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_CONNECT);
    if (!r) r = consumeToken(b, ORAP_CONN);
    return r;
  }

  // connect_statement_1_0?
  private static boolean connect_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1")) return false;
    connect_statement_1_0(b, l + 1);
    return true;
  }

  // (logon | proxy_) connect_statement_1_0_1
  private static boolean connect_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1_0")) return false;
    // The plain section rolls back on failure, so a logon that parses but is followed by something
    // unexpected leaves no partial node.
    Marker m = enter_section_(b);
    boolean r;
    r = connect_statement_1_0_0(b, l + 1);
    r = r && connect_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // logon | proxy_
  private static boolean connect_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1_0_0")) return false;
    boolean r;
    r = logon(b, l + 1);
    if (!r) r = proxy_(b, l + 1);
    return r;
  }

  // connect_statement_1_0_1_0?
  private static boolean connect_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1_0_1")) return false;
    // The AS clause is optional; a connect without it still succeeds.
    connect_statement_1_0_1_0(b, l + 1);
    return true;
  }

  // AS (SYSOPER | SYSDBA)
  private static boolean connect_statement_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_AS);
    r = r && connect_statement_1_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SYSOPER | SYSDBA
  private static boolean connect_statement_1_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1_0_1_0_1")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SYSOPER);
    if (!r) r = consumeToken(b, ORAP_SYSDBA);
    return r;
  }

  /**
   * Consumes non-whitespace input up to a separator.
   */
  static boolean consume_non_ws(PsiBuilder b, int l) {
    return consumeNonWsUpTo(b, l + 1, consume_non_ws_0_0_parser_, false);
  }

  /**
   * !separator
   */
  private static boolean consume_non_ws_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "consume_non_ws_0_0")) return false;
    // _NOT_ makes this a negative lookahead: it never leaves consumed tokens behind, it only
    // answers whether a separator is next.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !consumeSeparator(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * COPY copy_statement_1 copy_statement_2 table_opt_column_list USING query_expression
   */
  public static boolean copy_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_COPY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_COPY_STATEMENT, "<statement>");
    r = consumeToken(b, ORAP_COPY);
    p = r; // pin = 1
    // After COPY is pinned, each clause failure is reported and the next clause is still
    // attempted, so one bad part does not hide errors in the rest.
    r = r && report_error_(b, copy_statement_1(b, l + 1));
    r = p && report_error_(b, copy_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, tableOptColumnList(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORAP_USING)) && r;
    // The query is not wrapped in report_error_, since it is the last step and its result goes
    // straight into r.
    r = p && queryExpression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // copy_statement_1_0 |                     copy_statement_1_1 | copy_statement_1_2
  private static boolean copy_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FROM ... TO must be tried before FROM alone; otherwise FROM database would match first and
    // leave the TO clause unparsed.
    r = copy_statement_1_0(b, l + 1);
    // Reached only after the longer form rolled back, so a FROM without TO lands here.
    if (!r) r = copy_statement_1_1(b, l + 1);
    if (!r) r = copy_statement_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FROM database TO database
  private static boolean copy_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_FROM);
    r = r && database(b, l + 1);
    r = r && consumeToken(b, ORAP_TO);
    r = r && database(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FROM database
  private static boolean copy_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_statement_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_FROM);
    r = r && database(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO database
  private static boolean copy_statement_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_statement_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_TO);
    r = r && database(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // APPEND | CREATE | INSERT | REPLACE
  private static boolean copy_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_statement_2")) return false;
    boolean r;
    r = consumeToken(b, ORAP_APPEND);
    if (!r) r = consumeToken(b, ORAP_CREATE);
    if (!r) r = consumeToken(b, ORAP_INSERT);
    if (!r) r = consumeToken(b, ORAP_REPLACE);
    return r;
  }

  // logon
  static boolean database(PsiBuilder b, int l) {
    return logon(b, l + 1);
  }

  /**
   * date_0 | string
   */
  static boolean date(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = date_0(b, l + 1);
    // A string is the fallback when the numeric form does not match; date_0 rolls back its partial
    // tokens first.
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * number - (identifier | number) - number SLICE number SLICE number SLICE number
   */
  private static boolean date_0(PsiBuilder b, int l) {
    // All eleven tokens must match in order; any miss rolls back the whole sequence so the string
    // alternative can be tried from the start.
    if (!recursion_guard_(b, l, "date_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseNumber(b, l + 1);
    r = r && consumeToken(b, ORAP_OP_MINUS);
    r = r && date_0_2(b, l + 1);
    r = r && consumeToken(b, ORAP_OP_MINUS);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ORAP_OP_SLICE);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ORAP_OP_SLICE);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ORAP_OP_SLICE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier | number
  private static boolean date_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // An identifier is tried before a number for the middle part, so either a named or a numeric
    // middle field is accepted.
    r = consumeIdentifier(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (DEFINE | DEF) variable_definition
   */
  public static boolean define_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "define_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_DEF, ORAP_DEFINE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_DEFINE_STATEMENT, "<statement>");
    r = define_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && variable_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFINE | DEF
  private static boolean define_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "define_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_DEFINE);
    if (!r) r = consumeToken(b, ORAP_DEF);
    return r;
  }

  /**
   * DEL list_del_tail?
   */
  public static boolean del_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "del_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_DEL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_DEL_STATEMENT, "<statement>");
    r = consumeToken(b, ORAP_DEL);
    p = r; // pin = 1
    r = r && del_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // list_del_tail?
  private static boolean del_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "del_statement_1")) return false;
    list_del_tail(b, l + 1);
    return true;
  }

  /**
   * (DESCRIBE | DESC) reference
   */
  public static boolean describe_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_DESC, ORAP_DESCRIBE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_DESCRIBE_STATEMENT, "<statement>");
    r = describe_statement_0(b, l + 1);
    p = r; // pin = 1
    // Pinned after the keyword, so DESCRIBE with no reference still yields a statement node
    // carrying the error.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DESCRIBE | DESC
  private static boolean describe_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_DESCRIBE);
    if (!r) r = consumeToken(b, ORAP_DESC);
    return r;
  }

  /**
   * DISCONNECT | DISC
   */
  public static boolean disconnect_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disconnect_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_DISC, ORAP_DISCONNECT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORAP_DISCONNECT_STATEMENT, "<statement>");
    r = consumeToken(b, ORAP_DISCONNECT);
    if (!r) r = consumeToken(b, ORAP_DISC);
    // Unpinned: if neither keyword is consumed, no statement node is kept. The nextTokenIs check
    // above means one of them is already next.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * DOT
   */
  public static boolean dot_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dot_statement")) return false;
    // The fast variants skip building an expected-token message; the single-token DOT check makes
    // that sufficient.
    if (!nextTokenIsFast(b, ORAP_DOT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORAP_DOT_STATEMENT, "<statement>");
    r = consumeTokenFast(b, ORAP_DOT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
}
