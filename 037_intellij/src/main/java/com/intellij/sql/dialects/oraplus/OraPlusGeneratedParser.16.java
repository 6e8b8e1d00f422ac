package com.intellij.sql.dialects.oraplus;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;

import static com.intellij.sql.dialects.oracle.OraElementTypes.Extra.ORA_DIMENSION_REFERENCE;
import static com.intellij.sql.dialects.oraplus.OraPlusTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VIEW_REFERENCE;

/**
 * Rule methods are static and take the builder plus a depth l, which every nested call raises by
 * one; recursion_guard_ makes a rule fail once that depth is too large.
 */
public class OraPlusGeneratedParser implements PsiParser, LightPsiParser {

  /* ********************************************************** */
  // ORAP_ALL
  //   | ORAP_BTITLE | ORAP_BTI
  //   | (ORAP_ERRORS | ORAP_ERR) [ ORAP_FUNCTION property_function_reference
  //   | ORAP_PROCEDURE property_procedure_reference
  //   | ORAP_PACKAGE ORAP_BODY? property_package_reference
  //   | ORAP_TRIGGER property_trigger_reference
  //   | ORAP_VIEW property_view_reference
  //   | ORAP_TYPE ORAP_BODY? property_type_reference
  //   | ORAP_DIMENSION oraDimensionReference
  //   | ORAP_JAVA ORAP_CLASS reference
  //   ]?
  //   | ORAP_LNO
  //   | ORAP_PARAMETERS identifier?
  //   | ORAP_PNO
  //   | (ORAP_RECYCLEBIN | ORAP_RECYC) identifier?
  //   | ORAP_RELEASE | ORAP_REL
  //   | ORAP_REPFOOTER | ORAP_REPF
  //   | ORAP_REPHEADER | ORAP_REPH
  //   | ORAP_SGA
  //   | ORAP_SPOOL | ORAP_SPOO
  //   | ORAP_SQLCODE
  //   | ORAP_TTITLE | ORAP_TTI
  //   | ORAP_USER
  //   | ORAP_XQUERY
  //   | system_variable
  static boolean show_option(PsiBuilder b, int l) {
    // Each rule starts with the depth check, so deeply nested input fails the rule instead of
    // overflowing the stack.
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option")) return false;
    // Plain section with no element type: it groups the alternatives so a failed multi-token
    // branch does not leave tokens consumed when the next alternative starts.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_ALL);
    if (!r) r = show_option_1(b, l + 1);
    if (!r) r = show_option_2(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_LNO);
    if (!r) r = show_option_4(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_PNO);
    if (!r) r = show_option_6(b, l + 1);
    if (!r) r = show_option_7(b, l + 1);
    if (!r) r = show_option_8(b, l + 1);
    if (!r) r = show_option_9(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_SGA);
    if (!r) r = show_option_11(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_SQLCODE);
    if (!r) r = show_option_13(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_USER);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_XQUERY);
    // Ordered choice, first match wins: system_variable is tried only after every keyword above
    // has failed, so a listed keyword such as USER or SGA is always taken as that keyword. Moving
    // this call earlier would change how those words parse.
    if (!r) r = system_variable(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_BTITLE | ORAP_BTI
  private static boolean show_option_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_1")) return false;
    // No marker needed here: every alternative is one token, and a failed consumeToken does not
    // advance the builder.
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_BTITLE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_BTI);
    return r;
  }

  // (ORAP_ERRORS | ORAP_ERR) [ ORAP_FUNCTION property_function_reference
  //   | ORAP_PROCEDURE property_procedure_reference
  //   | ORAP_PACKAGE ORAP_BODY? property_package_reference
  //   | ORAP_TRIGGER property_trigger_reference
  //   | ORAP_VIEW property_view_reference
  //   | ORAP_TYPE ORAP_BODY? property_type_reference
  //   | ORAP_DIMENSION oraDimensionReference
  //   | ORAP_JAVA ORAP_CLASS reference
  //   ]?
  private static boolean show_option_2(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = show_option_2_0(b, l + 1);
    // Short-circuit sequence: the optional tail is parsed only after ERRORS or ERR matched; the
    // tail itself never fails.
    r = r && show_option_2_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_ERRORS | ORAP_ERR
  private static boolean show_option_2_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_ERRORS);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_ERR);
    return r;
  }

  // [ ORAP_FUNCTION property_function_reference
  //   | ORAP_PROCEDURE property_procedure_reference
  //   | ORAP_PACKAGE ORAP_BODY? property_package_reference
  //   | ORAP_TRIGGER property_trigger_reference
  //   | ORAP_VIEW property_view_reference
  //   | ORAP_TYPE ORAP_BODY? property_type_reference
  //   | ORAP_DIMENSION oraDimensionReference
  //   | ORAP_JAVA ORAP_CLASS reference
  //   ]?
  private static boolean show_option_2_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1")) return false;
    // Optional tail: the result is ignored and true is returned, so a bare "SHOW ERRORS" or "SHO
    // ERR" is complete. A failed alternative inside leaves the tokens unconsumed for whatever
    // follows.
    show_option_2_1_0(b, l + 1);
    return true;
  }

  // ORAP_FUNCTION property_function_reference
  //   | ORAP_PROCEDURE property_procedure_reference
  //   | ORAP_PACKAGE ORAP_BODY? property_package_reference
  //   | ORAP_TRIGGER property_trigger_reference
  //   | ORAP_VIEW property_view_reference
  //   | ORAP_TYPE ORAP_BODY? property_type_reference
  //   | ORAP_DIMENSION oraDimensionReference
  //   | ORAP_JAVA ORAP_CLASS reference
  private static boolean show_option_2_1_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1_0")) return false;
    // The alternatives are distinguished by their first keyword only. Each sub-rule opens its own
    // section, so if a keyword matches but its reference does not, that branch fails and the next
    // keyword is tried from the same token.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = show_option_2_1_0_0(b, l + 1);
    if (!r) r = show_option_2_1_0_1(b, l + 1);
    if (!r) r = show_option_2_1_0_2(b, l + 1);
    if (!r) r = show_option_2_1_0_3(b, l + 1);
    if (!r) r = show_option_2_1_0_4(b, l + 1);
    if (!r) r = show_option_2_1_0_5(b, l + 1);
    if (!r) r = show_option_2_1_0_6(b, l + 1);
    if (!r) r = show_option_2_1_0_7(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_FUNCTION property_function_reference
  private static boolean show_option_2_1_0_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1_0_0")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_FUNCTION);
    // The element type passed to parseReference decides which kind of object the name refers to;
    // each keyword branch below passes its own type, for example SHOW ERRORS PROCEDURE p gives
    // SQL_PROCEDURE_REFERENCE.
    r = r && OraPlusGeneratedParserUtil.parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_PROCEDURE property_procedure_reference
  private static boolean show_option_2_1_0_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1_0_1")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_PROCEDURE);
    r = r && OraPlusGeneratedParserUtil.parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_PACKAGE ORAP_BODY? property_package_reference
  private static boolean show_option_2_1_0_2(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1_0_2")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_PACKAGE);
    // BODY is optional and consumed before the reference, so "PACKAGE BODY pkg" and "PACKAGE pkg"
    // both yield a SQL_PACKAGE_REFERENCE for pkg.
    r = r && show_option_2_1_0_2_1(b, l + 1);
    r = r && OraPlusGeneratedParserUtil.parseReference(b, l + 1, SQL_PACKAGE_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_BODY?
  private static boolean show_option_2_1_0_2_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1_0_2_1")) return false;
    // Optional token; the result of consumeToken is ignored and the rule always succeeds.
    OraPlusGeneratedParserUtil.consumeToken(b, ORAP_BODY);
    return true;
  }

  // ORAP_TRIGGER property_trigger_reference
  private static boolean show_option_2_1_0_3(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1_0_3")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_TRIGGER);
    r = r && OraPlusGeneratedParserUtil.parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_VIEW property_view_reference
  private static boolean show_option_2_1_0_4(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1_0_4")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_VIEW);
    r = r && OraPlusGeneratedParserUtil.parseReference(b, l + 1, SQL_VIEW_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_TYPE ORAP_BODY? property_type_reference
  private static boolean show_option_2_1_0_5(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1_0_5")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_TYPE);
    // Same optional BODY as in the PACKAGE branch; the name that follows is always parsed as
    // SQL_TYPE_REFERENCE.
    r = r && show_option_2_1_0_5_1(b, l + 1);
    r = r && OraPlusGeneratedParserUtil.parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_BODY?
  private static boolean show_option_2_1_0_5_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1_0_5_1")) return false;
    OraPlusGeneratedParserUtil.consumeToken(b, ORAP_BODY);
    return true;
  }

  // ORAP_DIMENSION oraDimensionReference
  private static boolean show_option_2_1_0_6(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1_0_6")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_DIMENSION);
    // The dimension branch uses the Oracle dialect's ORA_DIMENSION_REFERENCE type rather than a
    // type from the shared SQL set.
    r = r && OraPlusGeneratedParserUtil.parseReference(b, l + 1, ORA_DIMENSION_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_JAVA ORAP_CLASS reference
  private static boolean show_option_2_1_0_7(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_2_1_0_7")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Both JAVA and CLASS must be present in that order; consumeTokens with pin 0 consumes nothing
    // useful on a partial match, and the enclosing section undoes it. The reference that follows
    // is a plain SQL_REFERENCE, not a typed one.
    r = OraPlusGeneratedParserUtil.consumeTokens(b, 0, ORAP_JAVA, ORAP_CLASS);
    r = r && OraPlusGeneratedParserUtil.parseReference(b, l + 1, SQL_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_PARAMETERS identifier?
  private static boolean show_option_4(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_4")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_PARAMETERS);
    // PARAMETERS may stand alone or be followed by one identifier; the identifier is never
    // required.
    r = r && show_option_4_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // identifier?
  private static boolean show_option_4_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_4_1")) return false;
    // Optional identifier; its result is ignored, so this rule always succeeds.
    OraPlusGeneratedParserUtil.consumeIdentifier(b, l + 1);
    return true;
  }

  // (ORAP_RECYCLEBIN | ORAP_RECYC) identifier?
  private static boolean show_option_6(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_6")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = show_option_6_0(b, l + 1);
    // RECYCLEBIN or RECYC, then an optional identifier; the sequence fails only if neither keyword
    // is present.
    r = r && show_option_6_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_RECYCLEBIN | ORAP_RECYC
  private static boolean show_option_6_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_6_0")) return false;
    boolean r;
    // The long keyword is tried first; each alternative is a single token, so order only matters
    // if the two token types could both match.
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_RECYCLEBIN);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_RECYC);
    return r;
  }

  // identifier?
  private static boolean show_option_6_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_6_1")) return false;
    OraPlusGeneratedParserUtil.consumeIdentifier(b, l + 1);
    return true;
  }

  // ORAP_RELEASE | ORAP_REL
  private static boolean show_option_7(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_7")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_RELEASE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_REL);
    return r;
  }

  // ORAP_REPFOOTER | ORAP_REPF
  private static boolean show_option_8(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_8")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_REPFOOTER);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_REPF);
    return r;
  }

  // ORAP_REPHEADER | ORAP_REPH
  private static boolean show_option_9(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_9")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_REPHEADER);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_REPH);
    return r;
  }

  // ORAP_SPOOL | ORAP_SPOO
  private static boolean show_option_11(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_11")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_SPOOL);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_SPOO);
    return r;
  }

  // ORAP_TTITLE | ORAP_TTI
  private static boolean show_option_13(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_option_13")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_TTITLE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_TTI);
    return r;
  }

  /* ********************************************************** */
  // (ORAP_SHOW | ORAP_SHO) show_option
  public static boolean show_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_statement")) return false;
    // Cheap lookahead before any marker is created: unless the current token is SHO or SHOW, the
    // rule fails without touching the builder, and "<statement>" is the text offered in the
    // expected-token message.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", ORAP_SHO, ORAP_SHOW)) return false;
    // Pinned entry: once SHOW or SHO is consumed, p stays true, so exit_section_ keeps the
    // ORAP_SHOW_STATEMENT node and reports a missing option as an error instead of discarding the
    // statement. Returning r || p makes callers treat "SHOW" followed by garbage as this
    // statement, so no other statement rule is tried from the same token.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, 0, ORAP_SHOW_STATEMENT, "<statement>");
    boolean r, p;
    r = show_statement_0(b, l + 1);
    // p records whether the pin point was reached; exit_section_ uses it to decide between keeping
    // an incomplete node and rolling back.
    p = r; // pin = 1
    r = r && show_option(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_SHOW | ORAP_SHO
  private static boolean show_statement_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "show_statement_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_SHOW);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_SHO);
    return r;
  }

  /* ********************************************************** */
  // ORAP_SHUTDOWN shutdown_statement_1?
  public static boolean shutdown_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "shutdown_statement")) return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", ORAP_SHUTDOWN)) return false;
    // Pinned like show_statement: after SHUTDOWN, the statement node is kept even if what follows
    // is not a shutdown mode, and true is returned.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, 0, ORAP_SHUTDOWN_STATEMENT, "<statement>");
    boolean r, p;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_SHUTDOWN);
    p = r; // pin = 1
    r = r && shutdown_statement_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // shutdown_statement_1_0?
  private static boolean shutdown_statement_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "shutdown_statement_1")) return false;
    // The mode is optional, so SHUTDOWN on its own is a complete statement; the call's result is
    // deliberately ignored.
    shutdown_statement_1_0(b, l + 1);
    return true;
  }

  // ORAP_ABORT
  //   | ORAP_IMMEDIATE
  //   | ORAP_NORMAL
  //   | ORAP_TRANSACTIONAL ORAP_LOCAL?
  private static boolean shutdown_statement_1_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "shutdown_statement_1_0")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_ABORT);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_IMMEDIATE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NORMAL);
    // TRANSACTIONAL is tried last and may take LOCAL after it; ABORT, IMMEDIATE and NORMAL are
    // single-token modes.
    if (!r) r = shutdown_statement_1_0_3(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_TRANSACTIONAL ORAP_LOCAL?
  private static boolean shutdown_statement_1_0_3(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "shutdown_statement_1_0_3")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_TRANSACTIONAL);
    r = r && shutdown_statement_1_0_3_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_LOCAL?
  private static boolean shutdown_statement_1_0_3_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "shutdown_statement_1_0_3_1")) return false;
    OraPlusGeneratedParserUtil.consumeToken(b, ORAP_LOCAL);
    return true;
  }

  /* ********************************************************** */
  // (ORAP_SPOOL | ORAP_SPO) spool_statement_1
  public static boolean spool_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "spool_statement")) return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", ORAP_SPO, ORAP_SPOOL)) return false;
    // Pinned after SPOOL or SPO. This rule accepts SPO as the short keyword, while the SHOW option
    // accepts SPOO; the two token sets are separate.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, 0, ORAP_SPOOL_STATEMENT, "<statement>");
    boolean r, p;
    r = spool_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && spool_statement_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_SPOOL | ORAP_SPO
  private static boolean spool_statement_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "spool_statement_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_SPOOL);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_SPO);
    return r;
  }

  // spool_statement_1_0?
  private static boolean spool_statement_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "spool_statement_1")) return false;
    // The argument is optional: SPOOL alone is complete, and an unmatched argument leaves the
    // tokens in place.
    spool_statement_1_0(b, l + 1);
    return true;
  }

  // ORAP_OFF
  //   | ORAP_OUT
  //   | spool_statement_1_0_2
  private static boolean spool_statement_1_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "spool_statement_1_0")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    // OFF and OUT are checked before the general form, so those two keywords are never parsed by
    // spool_statement_1_0_2.
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_OFF);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_OUT);
    if (!r) r = spool_statement_1_0_2(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
