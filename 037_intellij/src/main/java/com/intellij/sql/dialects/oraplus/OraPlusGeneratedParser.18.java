package com.intellij.sql.dialects.oraplus;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.oraplus.OraPlusTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE;

public class OraPlusGeneratedParser implements PsiParser, LightPsiParser {

  private static boolean timing_statement_1_0_0(PsiBuilder b, int l) {
    // Every rule first checks nesting depth and fails if it is too deep. Each nested call passes l
    // + 1.
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "timing_statement_1_0_0")) return false;
    // Unmarked section with no pin: if ORAP_START or the token run after it fails, everything
    // rolls back and nothing is consumed.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_START);
    r = r && OraPlusGeneratedParserUtil.consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ORAP_TTI | ORAP_TTITLE) (string | (printspec_clause)* on_off?)
  public static boolean ttitle_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "ttitle_statement")) return false;
    // Checks the next token before opening a marker, so a non-matching statement fails cheaply. It
    // also records "<statement>" as the expected item for error messages.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", ORAP_TTI, ORAP_TTITLE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _NONE_, ORAP_TTITLE_STATEMENT, "<statement>");
    r = ttitle_statement_0(b, l + 1);
    // Pin = 1: after TTI or TTITLE, the statement node is always kept. A malformed tail is
    // reported as an error instead of rejecting the statement.
    p = r; // pin = 1
    r = r && ttitle_statement_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_TTI | ORAP_TTITLE
  private static boolean ttitle_statement_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "ttitle_statement_0")) return false;
    boolean r;
    // The two keywords are distinct tokens, so at most one of them can match.
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_TTITLE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_TTI);
    return r;
  }

  // string | (printspec_clause)* on_off?
  private static boolean ttitle_statement_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "ttitle_statement_1")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A string is tried first. Otherwise the fallback is both optional parts, which match even
    // nothing, so a bare "TTITLE" succeeds with an empty tail.
    r = OraPlusGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = ttitle_statement_1_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (printspec_clause)* on_off?
  private static boolean ttitle_statement_1_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "ttitle_statement_1_1")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = ttitle_statement_1_1_0(b, l + 1);
    r = r && ttitle_statement_1_1_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (printspec_clause)*
  private static boolean ttitle_statement_1_1_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "ttitle_statement_1_1_0")) return false;
    while (true) {
      int c = OraPlusGeneratedParserUtil.current_position_(b);
      if (!printspec_clause(b, l + 1)) break;
      // Stops the loop when a printspec_clause succeeded without advancing. Without this, an
      // element that matches empty input would loop forever.
      if (!OraPlusGeneratedParserUtil.empty_element_parsed_guard_(b, "ttitle_statement_1_1_0", c)) break;
    }
    // Zero or more: no clauses at all is still a match.
    return true;
  }

  // on_off?
  private static boolean ttitle_statement_1_1_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "ttitle_statement_1_1_1")) return false;
    // The result is ignored on purpose: ON/OFF is optional, so this always succeeds.
    on_off(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORAP_CHAR char_length
  //      | ORAP_NCHAR length
  //      | ORAP_VARCHAR2 char_length
  //      | ORAP_NVARCHAR2 length
  //      | ORAP_NUMBER
  //      | ORAP_NCHAR
  //      | ORAP_CLOB
  //      | ORAP_CHAR
  //      | ORAP_NCLOB
  //      | ORAP_REFCURSOR
  //      | ORAP_BINARY_FLOAT
  //      | ORAP_BINARY_DOUBLE
  static boolean type(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "type")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Alternatives are tried in order and the first success wins. The pinned CHAR, NCHAR, VARCHAR2
    // and NVARCHAR2 rules come before the bare keyword tokens.
    r = type_0(b, l + 1);
    if (!r) r = type_1(b, l + 1);
    if (!r) r = type_2(b, l + 1);
    if (!r) r = type_3(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NUMBER);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NCHAR);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_CLOB);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_CHAR);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NCLOB);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_REFCURSOR);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_BINARY_FLOAT);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_BINARY_DOUBLE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_CHAR char_length
  private static boolean type_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "type_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_CHAR);
    // Pin = 1: once ORAP_CHAR is consumed this returns true even if char_length fails. The failure
    // is reported as an error inside this section and the marker is kept, not rolled back.
    p = r; // pin = 1
    r = r && char_length(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_NCHAR length
  private static boolean type_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "type_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NCHAR);
    p = r; // pin = 1
    r = r && length(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_VARCHAR2 char_length
  private static boolean type_2(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "type_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_VARCHAR2);
    p = r; // pin = 1
    r = r && char_length(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_NVARCHAR2 length
  private static boolean type_3(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "type_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NVARCHAR2);
    p = r; // pin = 1
    r = r && length(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // reference type?
  public static boolean typed_variable_definition(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "typed_variable_definition")) return false;
    // Not pinned: if the reference fails, the whole section rolls back and returns false. The
    // optional wrapper in variable_statement then accepts VAR with nothing after it.
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, ORAP_VARIABLE_DEFINITION, "<typed variable definition>");
    r = OraPlusGeneratedParserUtil.parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    r = r && typed_variable_definition_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // type?
  private static boolean typed_variable_definition_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "typed_variable_definition_1")) return false;
    // Optional type: a variable name alone is a complete definition.
    type(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (ORAP_UNDEF | ORAP_UNDEFINE) (number | reference)*
  public static boolean undefine_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "undefine_statement")) return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", ORAP_UNDEF, ORAP_UNDEFINE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _NONE_, ORAP_UNDEFINE_STATEMENT, "<statement>");
    r = undefine_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && undefine_statement_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_UNDEF | ORAP_UNDEFINE
  private static boolean undefine_statement_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "undefine_statement_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_UNDEFINE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_UNDEF);
    return r;
  }

  // (number | reference)*
  private static boolean undefine_statement_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "undefine_statement_1")) return false;
    while (true) {
      int c = OraPlusGeneratedParserUtil.current_position_(b);
      if (!undefine_statement_1_0(b, l + 1)) break;
      // Same guard as in the TTITLE loop: an element that consumed nothing ends the list rather
      // than spinning.
      if (!OraPlusGeneratedParserUtil.empty_element_parsed_guard_(b, "undefine_statement_1", c)) break;
    }
    // Zero matches is accepted, so "UNDEFINE" with no names still forms a complete statement.
    return true;
  }

  // number | reference
  private static boolean undefine_statement_1_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "undefine_statement_1_0")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A number is tried before a reference, so a token that can be read as a number is never taken
    // as a reference here.
    r = OraPlusGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ORAP_PFILE '=' identifier)?
  //               (ORAP_UPGRADE | ORAP_DOWNGRADE)
  //               ORAP_QUIET?
  static boolean upgrade_options(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "upgrade_options")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    // The PFILE part can be absent. If it was rolled back, the next token is still ORAP_PFILE, so
    // the UPGRADE/DOWNGRADE check fails and the whole section rolls back.
    r = upgrade_options_0(b, l + 1);
    r = r && upgrade_options_1(b, l + 1);
    r = r && upgrade_options_2(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ORAP_PFILE '=' identifier)?
  private static boolean upgrade_options_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "upgrade_options_0")) return false;
    upgrade_options_0_0(b, l + 1);
    return true;
  }

  // ORAP_PFILE '=' identifier
  private static boolean upgrade_options_0_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "upgrade_options_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    // Pin 0: ORAP_PFILE and '=' must both match. Because the section has no pin, a missing
    // identifier rolls back to before ORAP_PFILE.
    r = OraPlusGeneratedParserUtil.consumeTokens(b, 0, ORAP_PFILE, ORAP_OP_EQ);
    r = r && OraPlusGeneratedParserUtil.consumeIdentifier(b, l+1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_UPGRADE | ORAP_DOWNGRADE
  private static boolean upgrade_options_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "upgrade_options_1")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_UPGRADE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_DOWNGRADE);
    return r;
  }

  // ORAP_QUIET?
  private static boolean upgrade_options_2(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "upgrade_options_2")) return false;
    // Optional keyword: its absence is not an error.
    OraPlusGeneratedParserUtil.consumeToken(b, ORAP_QUIET);
    return true;
  }

  /* ********************************************************** */
  // identifier | number | characterString
  static boolean value(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "value")) return false;
    boolean r;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    // Order matters when a token fits more than one reading: identifier first, then number, then
    // string.
    r = OraPlusGeneratedParserUtil.consumeIdentifier(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.parseString(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // reference ('=' (number | characterString | reference))?
  public static boolean variable_definition(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "variable_definition")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, ORAP_VARIABLE_DEFINITION, "<variable definition>");
    r = OraPlusGeneratedParserUtil.parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    // Pin = 1 on the reference: a name with a broken "= value" part still produces the definition
    // node.
    p = r; // pin = 1
    r = r && variable_definition_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('=' (number | characterString | reference))?
  private static boolean variable_definition_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "variable_definition_1")) return false;
    variable_definition_1_0(b, l + 1);
    return true;
  }

  // '=' (number | characterString | reference)
  private static boolean variable_definition_1_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "variable_definition_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_OP_EQ);
    // Pin = 1: "x =" with no value keeps the '=' and records an error. Its optional wrapper still
    // reports success.
    p = r; // pin = 1
    r = r && variable_definition_1_0_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number | characterString | reference
  private static boolean variable_definition_1_0_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "variable_definition_1_0_1")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ORAP_VAR | ORAP_VARIABLE) typed_variable_definition?
  public static boolean variable_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "variable_statement")) return false;
    // Cheap first-token check: only VAR or VARIABLE can start this statement.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", ORAP_VAR, ORAP_VARIABLE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _NONE_, ORAP_DEFINE_STATEMENT, "<statement>");
    r = variable_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && variable_statement_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_VAR | ORAP_VARIABLE
  private static boolean variable_statement_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "variable_statement_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_VARIABLE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_VAR);
    return r;
  }

  // typed_variable_definition?
  private static boolean variable_statement_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "variable_statement_1")) return false;
    typed_variable_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (ORAP_WHENEVER ORAP_OSERROR) error_tail
  public static boolean whenever_oserror_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "whenever_oserror_statement")) return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", ORAP_WHENEVER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _NONE_, ORAP_WHENEVER_OSERROR_STATEMENT, "<statement>");
    // Both WHENEVER rules start with ORAP_WHENEVER, so the pin sits on the second token. If only
    // WHENEVER matches, this returns false and rolls back, and the caller can still try the
    // SQLERROR rule.
    r = OraPlusGeneratedParserUtil.consumeTokens(b, 2, ORAP_WHENEVER, ORAP_OSERROR);
    p = r; // pin = 2
    r = r && error_tail(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (ORAP_WHENEVER ORAP_SQLERROR) error_tail
  public static boolean whenever_sqlerror_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "whenever_sqlerror_statement")) return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", ORAP_WHENEVER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _NONE_, ORAP_WHENEVER_SQLERROR_STATEMENT, "<statement>");
    // Pin = 2, as in the OSERROR rule: WHENEVER followed by anything other than SQLERROR gives up
    // here without leaving a node or an error.
    r = OraPlusGeneratedParserUtil.consumeTokens(b, 2, ORAP_WHENEVER, ORAP_SQLERROR);
    p = r; // pin = 2
    r = r && error_tail(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_XQUERY non_separator*
  public static boolean xquery_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "xquery_statement")) return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", ORAP_XQUERY)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, _NONE_, ORAP_XQUERY_STATEMENT, "<statement>");
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_XQUERY);
    // Pin = 1: after ORAP_XQUERY the statement node is kept even when the rest cannot be consumed.
    p = r; // pin = 1
    r = r && OraPlusGeneratedParserUtil.consumeAllTokensUpTo(b, l + 1, OraPlusGeneratedParser.non_separator_parser_, true);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Wraps rule methods as Parser objects so they can be passed as callbacks to helpers such as
   * consumeAllTokensUpTo. Each adds 1 to the nesting level, like a direct call.
   */
  final static GeneratedParserUtilBase.Parser consume_non_ws_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consume_non_ws_0_0(b, l + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser format_value_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return format_value_1_0(b, l + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return non_separator(b, l + 1);
    }
  };
}
