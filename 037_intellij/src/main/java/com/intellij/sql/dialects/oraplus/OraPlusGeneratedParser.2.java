package com.intellij.sql.dialects.oraplus;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.oraplus.OraPlusGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oraplus.OraPlusTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraPlusGeneratedParser implements PsiParser, LightPsiParser {

  // Adapter that lets the util helper call non_separator repeatedly; each call adds one to the
  // nesting level it is given.
  static final GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return non_separator(b, l + 1);
    }
  };

  // LIKE (reference | ident)
  private static boolean attribute_option_4(PsiBuilder b, int l) {
    // recursion_guard_ fails once nesting is too deep; every nested call passes l + 1 so the depth
    // keeps rising.
    if (!recursion_guard_(b, l, "attribute_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_LIKE);
    r = r && attribute_option_4_1(b, l + 1);
    // On failure the section rolls the builder back to before LIKE, so a LIKE with no reference or
    // identifier consumes nothing.
    exit_section_(b, m, null, r);
    return r;
  }

  // reference | ident
  private static boolean attribute_option_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_option_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A reference is tried first, and a plain identifier is consumed only when that fails, so this
    // order decides which node the word becomes.
    r = parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ATTRIBUTE | ATTR) (reference attribute_option*)?
  public static boolean attribute_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_statement")) return false;
    // A look-ahead check rejects the input before any marker is opened. "<statement>" names what
    // was expected in the error text.
    if (!nextTokenIs(b, "<statement>", ORAP_ATTR, ORAP_ATTRIBUTE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_ATTRIBUTE_STATEMENT, "<statement>");
    r = attribute_statement_0(b, l + 1);
    // Pin: once the keyword is consumed, the statement counts as matched even if the tail fails.
    p = r;
    r = p && attribute_statement_1(b, l + 1);
    // With p true the marker is kept and an error is reported instead of a rollback, so a bare
    // ATTRIBUTE or ATTR still yields an attribute statement node.
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever the keyword was consumed, so the caller does not go on to try other
    // statements on the same input.
    return r || p;
  }

  // ATTRIBUTE | ATTR
  private static boolean attribute_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_ATTRIBUTE);
    if (!r) r = consumeToken(b, ORAP_ATTR);
    return r;
  }

  // (reference attribute_option*)?
  private static boolean attribute_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_statement_1")) return false;
    attribute_statement_1_0(b, l + 1);
    // Optional part: always returns true, even when nothing matched.
    return true;
  }

  // reference attribute_option*
  private static boolean attribute_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    // The option list may be empty, so a lone reference is enough.
    r = r && attribute_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // attribute_option*
  private static boolean attribute_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_statement_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!attribute_option(b, l + 1)) break;
      // Stops the loop when an option succeeded without advancing the builder, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "attribute_statement_1_0_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // OP_SLICE reference
  static boolean bind_variable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bind_variable")) return false;
    if (!nextTokenIs(b, ORAP_OP_SLICE)) return false;
    boolean r;
    // No element type is given, so this section builds no node and only rolls back when the
    // sequence fails.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_OP_SLICE);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (BREAK | BRE) break_tail*
  public static boolean break_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "break_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_BRE, ORAP_BREAK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_BREAK_STATEMENT, "<statement>");
    r = break_statement_0(b, l + 1);
    p = r;
    r = p && break_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BREAK | BRE
  private static boolean break_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "break_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_BREAK);
    if (!r) r = consumeToken(b, ORAP_BRE);
    return r;
  }

  // break_tail*
  private static boolean break_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "break_statement_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!break_tail(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "break_statement_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // ON report_element action
  static boolean break_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "break_tail")) return false;
    if (!nextTokenIs(b, ORAP_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_ON);
    // Both report_element and action are required; ON alone fails and is rolled back.
    r = r && report_element(b, l + 1);
    r = r && action(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (BTITLE | BTI) (string_literal | on_off | printspec_clause*)?
  public static boolean btitle_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "btitle_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_BTI, ORAP_BTITLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_BTITLE_STATEMENT, "<statement>");
    r = btitle_statement_0(b, l + 1);
    p = r;
    r = p && btitle_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BTITLE | BTI
  private static boolean btitle_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "btitle_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_BTITLE);
    if (!r) r = consumeToken(b, ORAP_BTI);
    return r;
  }

  // (string_literal | on_off | printspec_clause*)?
  private static boolean btitle_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "btitle_statement_1")) return false;
    btitle_statement_1_0(b, l + 1);
    return true;
  }

  // string_literal | on_off | printspec_clause*
  private static boolean btitle_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "btitle_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = on_off(b, l + 1);
    // printspec_clause* succeeds on zero clauses, so this alternative never fails; string_literal
    // and on_off must stay ahead of it or they would never be tried.
    if (!r) r = btitle_statement_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // printspec_clause*
  private static boolean btitle_statement_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "btitle_statement_1_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!printspec_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "btitle_statement_1_0_2", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // CANCEL IMMEDIATE? (WAIT | NOWAIT)?
  static boolean cancel_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cancel_clause")) return false;
    if (!nextTokenIs(b, ORAP_CANCEL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_CANCEL);
    // IMMEDIATE and WAIT or NOWAIT are both optional, so CANCEL alone matches.
    r = r && cancel_clause_1(b, l + 1);
    r = r && cancel_clause_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IMMEDIATE?
  private static boolean cancel_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cancel_clause_1")) return false;
    consumeToken(b, ORAP_IMMEDIATE);
    return true;
  }

  // (WAIT | NOWAIT)?
  private static boolean cancel_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cancel_clause_2")) return false;
    cancel_clause_2_0(b, l + 1);
    return true;
  }

  // WAIT | NOWAIT
  private static boolean cancel_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cancel_clause_2_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_WAIT);
    if (!r) r = consumeToken(b, ORAP_NOWAIT);
    return r;
  }

  /* ********************************************************** */
  // (CHANGE | C) non_separator+
  public static boolean change_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_C, ORAP_CHANGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_CHANGE_STATEMENT, "<statement>");
    r = change_statement_0(b, l + 1);
    p = r;
    // The one-or-more tail is left to consumeAllTokensUpTo with non_separator_parser_; if it
    // fails, the pin still keeps the change statement node.
    r = p && consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHANGE | C
  private static boolean change_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "change_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_CHANGE);
    if (!r) r = consumeToken(b, ORAP_C);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN number (CHAR | BYTE)? RIGHT_PAREN
  static boolean char_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "char_length")) return false;
    if (!nextTokenIs(b, ORAP_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && char_length_2(b, l + 1);
    // A missing closing parenthesis fails the whole length and rolls back to before the opening
    // one. For example, "(10 CHAR" is not taken, but "(10 CHAR)" and "(10)" are.
    r = r && consumeToken(b, ORAP_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (CHAR | BYTE)?
  private static boolean char_length_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "char_length_2")) return false;
    char_length_2_0(b, l + 1);
    return true;
  }

  // CHAR | BYTE
  private static boolean char_length_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "char_length_2_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_CHAR);
    if (!r) r = consumeToken(b, ORAP_BYTE);
    return r;
  }

  /* ********************************************************** */
  // (CLEAR | CL) (BREAKS | BRE | BUFFER | BUFF | COLUMNS | COL | COMPUTES | COMP | SCREEN | SCR | SQL | TIMING | TIMI)
  public static boolean clear_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_CL, ORAP_CLEAR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_CLEAR_STATEMENT, "<statement>");
    r = clear_statement_0(b, l + 1);
    p = r;
    r = p && clear_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CLEAR | CL
  private static boolean clear_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_CLEAR);
    if (!r) r = consumeToken(b, ORAP_CL);
    return r;
  }

  // BREAKS | BRE | BUFFER | BUFF | COLUMNS | COL | COMPUTES | COMP | SCREEN | SCR | SQL | TIMING | TIMI
  private static boolean clear_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_1")) return false;
    boolean r;
    // One marker covers all alternatives. Each alternative consumes a single token, so a failure
    // leaves the builder where it was.
    Marker m = enter_section_(b);
    r = clear_statement_1_0(b, l + 1);
    if (!r) r = clear_statement_1_1(b, l + 1);
    if (!r) r = clear_statement_1_2(b, l + 1);
    if (!r) r = clear_statement_1_3(b, l + 1);
    if (!r) r = clear_statement_1_4(b, l + 1);
    // SQL has no short form, so it is consumed directly between the paired alternatives.
    if (!r) r = consumeToken(b, ORAP_SQL);
    if (!r) r = clear_statement_1_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BREAKS | BRE
  private static boolean clear_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_1_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_BREAKS);
    if (!r) r = consumeToken(b, ORAP_BRE);
    return r;
  }

  // BUFFER | BUFF
  private static boolean clear_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_1_1")) return false;
    boolean r;
    r = consumeToken(b, ORAP_BUFFER);
    if (!r) r = consumeToken(b, ORAP_BUFF);
    return r;
  }

  // COLUMNS | COL
  private static boolean clear_statement_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_1_2")) return false;
    boolean r;
    r = consumeToken(b, ORAP_COLUMNS);
    if (!r) r = consumeToken(b, ORAP_COL);
    return r;
  }

  // COMPUTES | COMP
  private static boolean clear_statement_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_1_3")) return false;
    boolean r;
    r = consumeToken(b, ORAP_COMPUTES);
    if (!r) r = consumeToken(b, ORAP_COMP);
    return r;
  }

  // SCREEN | SCR
  private static boolean clear_statement_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_1_4")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SCREEN);
    if (!r) r = consumeToken(b, ORAP_SCR);
    return r;
  }

  // TIMING | TIMI
  private static boolean clear_statement_1_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_statement_1_6")) return false;
    boolean r;
    r = consumeToken(b, ORAP_TIMING);
    if (!r) r = consumeToken(b, ORAP_TIMI);
    return r;
  }

  /* ********************************************************** */
  // one of the column option alternatives, tried in order
  public static boolean column_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option")) return false;
    // The section carries its element type, so whichever alternative succeeds is wrapped in one
    // column option node.
    Marker m = enter_section_(b, l, _NONE_, ORAP_COLUMN_OPTION, "<column option>");
    boolean r;
    // Alternatives are tried in order and the first success wins. Moving one earlier can change
    // which option a given input is parsed as.
    r = column_option_0(b, l + 1);
    if (!r) r = column_option_1(b, l + 1);
    if (!r) r = column_option_2(b, l + 1);
    if (!r) r = column_option_3(b, l + 1);
    if (!r) r = column_option_4(b, l + 1);
    if (!r) r = format_option(b, l + 1);
    if (!r) r = column_option_6(b, l + 1);
    if (!r) r = column_option_7(b, l + 1);
    if (!r) r = column_option_8(b, l + 1);
    if (!r) r = column_option_9(b, l + 1);
    if (!r) r = column_option_10(b, l + 1);
    if (!r) r = column_option_11(b, l + 1);
    if (!r) r = column_option_12(b, l + 1);
    if (!r) r = column_option_13(b, l + 1);
    if (!r) r = column_option_14(b, l + 1);
    if (!r) r = on_off(b, l + 1);
    if (!r) r = column_option_16(b, l + 1);
    if (!r) r = column_option_17(b, l + 1);
    if (!r) r = column_option_18(b, l + 1);
    // Not pinned: when no alternative matches, the marker is rolled back and nothing is consumed.
    // "<column option>" names the expectation in the error text.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

}
