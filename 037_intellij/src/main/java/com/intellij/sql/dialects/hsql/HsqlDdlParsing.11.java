package com.intellij.sql.dialects.hsql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsql.HsqlTypes.*;

public class HsqlDdlParsing {

  // BEFORE | AFTER | INSTEAD OF
  public static boolean trigger_time_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_time_clause")) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_TRIGGER_TIME_CLAUSE, "<trigger time clause>");
    boolean r = consumeToken(b, HSQL_BEFORE);
    if (!r) r = consumeToken(b, HSQL_AFTER);
    // INSTEAD must be followed by OF. A lone INSTEAD does not match this clause.
    if (!r) r = parseTokens(b, 0, new IElementType[]{HSQL_INSTEAD, HSQL_OF});

    // No pin here, so on failure nothing is kept. The "<trigger time clause>" frame names what was
    // expected in the error.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // WHEN '(' value_expression ')'
  public static boolean triggered_when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "triggered_when_clause")) return false;
    // Cheap early exit, so an absent WHEN clause opens no section and produces no error.
    if (!nextTokenIs(b, HSQL_WHEN)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_WHEN_CLAUSE, null);
    boolean r;
    boolean p;
    // With pin 1, once WHEN is consumed the clause is committed. A missing '(' or a broken
    // expression is then reported as an error instead of letting callers try another alternative.
    r = consumeTokens(b, 1, new IElementType[]{HSQL_WHEN, HSQL_LEFT_PAREN});
    p = r;
    r = r && report_error_(b, HsqlExpressionParsing.value_expression(b, l + 1));
    // The closing parenthesis is attempted whenever the opening pair matched, even if the
    // expression failed, so the parser can pick up again at ')'. r is last so the token is still
    // consumed when the expression already failed.
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true once WHEN '(' matched, even if later parts failed. Callers treat a partial WHEN
    // clause as present, with errors attached.
    return r || p;
  }
  /**
   * Parses "n" or "n, m". For "10,2" both numbers are consumed. For "10," the comma is rolled back
   * and only 10 is taken.
   */
  static boolean two_numbers(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "two_numbers")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseNumber(b, l + 1);
    r = r && two_numbers_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [',' number]
  private static boolean two_numbers_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "two_numbers_1")) return false;
    // The result is ignored on purpose. The optional part never fails the enclosing rule.
    two_numbers_1_0(b, l + 1);
    return true;
  }

  private static boolean two_numbers_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "two_numbers_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    // A false result rolls the marker back, so a comma without a following number is left in the
    // input.
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r;
    r = type_element_0(b, l + 1);
    // A user type is tried only when no built-in type keyword started the element. A pinned
    // built-in branch returns true even with a broken suffix.
    if (!r) r = user_type(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean type_element_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = type_element_general(b, l + 1);
    p = r;
    // The array suffix is optional, so a plain type like INTEGER still succeeds here.
    r = r && type_element_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // array_type_element?
  private static boolean type_element_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_0_1")) return false;
    array_type_element(b, l + 1);
    return true;
  }

  public static boolean type_element_general(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general")) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_TYPE_ELEMENT, "<type>");
    boolean r;
    // Alternatives are tried in order and the first success wins. Most branches are pinned on
    // their leading keyword, so a later branch is never tried once an earlier keyword was
    // consumed, even if its suffix is malformed.
    r = type_element_general_0(b, l + 1);
    if (!r) r = type_element_general_1(b, l + 1);
    if (!r) r = type_element_general_2(b, l + 1);
    if (!r) r = consumeToken(b, HSQL_REAL);
    if (!r) r = type_element_general_4(b, l + 1);
    if (!r) r = consumeToken(b, HSQL_BOOLEAN);
    if (!r) r = type_element_general_6(b, l + 1);
    if (!r) r = type_element_general_7(b, l + 1);
    if (!r) r = type_element_general_8(b, l + 1);
    if (!r) r = type_element_general_9(b, l + 1);
    if (!r) r = type_element_general_10(b, l + 1);
    if (!r) r = type_element_general_11(b, l + 1);
    if (!r) r = type_element_general_12(b, l + 1);
    if (!r) r = type_element_general_13(b, l + 1);
    if (!r) r = type_element_general_14(b, l + 1);
    if (!r) r = consumeToken(b, HSQL_OTHER);
    if (!r) r = consumeToken(b, HSQL_DATE);
    if (!r) r = consumeToken(b, HSQL_UUID);
    if (!r) r = type_element_general_18(b, l + 1);
    if (!r) r = type_element_general_19(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean type_element_general_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = type_element_general_0_0(b, l + 1);
    p = r;
    // NUMERIC, DECIMAL or DEC alone is accepted. If the scale part does not match, the pin on the
    // keyword still yields success.
    r = r && scale_and_precision(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_general_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_0_0")) return false;
    boolean r;
    r = consumeToken(b, HSQL_NUMERIC);
    if (!r) r = consumeToken(b, HSQL_DECIMAL);
    if (!r) r = consumeToken(b, HSQL_DEC);
    return r;
  }

  private static boolean type_element_general_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_TINYINT);
    if (!r) r = consumeToken(b, HSQL_SMALLINT);
    if (!r) r = consumeToken(b, HSQL_INTEGER);
    if (!r) r = consumeToken(b, HSQL_INT);
    if (!r) r = consumeToken(b, HSQL_BIGINT);
    if (!r) r = consumeToken(b, HSQL_OTHER);
    if (!r) r = consumeToken(b, HSQL_OBJECT);
    // This branch is reached only when none of the integer or OBJECT keywords matched. It succeeds
    // only if the next token is IDENTITY or GENERATED.
    if (!r) r = type_element_general_1_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(identity | generated)
  private static boolean type_element_general_1_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_1_7")) return false;
    Marker m = enter_section_(b, l, 8);
    boolean r;
    r = type_element_general_1_7_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean type_element_general_1_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_1_7_0")) return false;
    boolean r;
    r = consumeToken(b, HSQL_IDENTITY);
    if (!r) r = consumeToken(b, HSQL_GENERATED);
    return r;
  }

  private static boolean type_element_general_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, HSQL_FLOAT);
    p = r;
    r = r && scale_and_precision(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_general_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, HSQL_DOUBLE);
    p = r;
    r = r && type_element_general_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // precision?
  private static boolean type_element_general_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_4_1")) return false;
    // DOUBLE and DOUBLE PRECISION are both accepted. The optional keyword never fails the rule.
    consumeToken(b, HSQL_PRECISION);
    return true;
  }

  private static boolean type_element_general_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_6")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = type_element_general_6_0(b, l + 1);
    p = r;
    r = r && type_element_general_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_general_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_6_0")) return false;
    boolean r;
    r = consumeToken(b, HSQL_CHARACTER);
    if (!r) r = consumeToken(b, HSQL_CHAR);
    return r;
  }

  // ([varying char_length_definition] | [large object char_length_definition?] | char_length_definition)?
  private static boolean type_element_general_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_6_1")) return false;
    type_element_general_6_1_0(b, l + 1);
    return true;
  }

  private static boolean type_element_general_6_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_6_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The order matters: VARYING, then LARGE OBJECT, then a bare length. A plain length after CHAR
    // is tried only when neither keyword form applies.
    r = type_element_general_6_1_0_0(b, l + 1);
    if (!r) r = type_element_general_6_1_0_1(b, l + 1);
    if (!r) r = char_length_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [varying char_length_definition]
  private static boolean type_element_general_6_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_6_1_0_0")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_VARYING);
    p = r;
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [large object char_length_definition?]
  private static boolean type_element_general_6_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_6_1_0_1")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    // Both LARGE and OBJECT are required. After that the length is optional, so "CHAR LARGE
    // OBJECT" alone is valid.
    r = consumeTokens(b, 1, new IElementType[]{HSQL_LARGE, HSQL_OBJECT});
    p = r;
    r = r && type_element_general_6_1_0_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_general_6_1_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_6_1_0_1_2")) return false;
    char_length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_general_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = type_element_general_7_0(b, l + 1);
    p = r;
    // Unlike CHAR, VARCHAR pins on its keyword and then expects a length definition. A missing
    // length is reported as an error, yet the type still counts as parsed.
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_general_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_7_0")) return false;
    boolean r;
    r = consumeToken(b, HSQL_VARCHAR);
    if (!r) r = consumeToken(b, HSQL_VARCHAR_IGNORECASE);
    return r;
  }

  private static boolean type_element_general_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_8")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, HSQL_LONGVARCHAR);
    p = r;
    r = r && type_element_general_8_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_general_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_8_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_general_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_9")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, HSQL_CLOB);
    p = r;
    r = r && type_element_general_9_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_general_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_9_1")) return false;
    lob_length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_general_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_10")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, HSQL_BINARY);
    p = r;
    r = r && type_element_general_10_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_general_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_10_1")) return false;
    type_element_general_10_1_0(b, l + 1);
    return true;
  }

  private static boolean type_element_general_10_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_10_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same ordering as the CHAR variants, except the LARGE OBJECT form takes a LOB length and the
    // other two take a plain length.
    r = type_element_general_10_1_0_0(b, l + 1);
    if (!r) r = type_element_general_10_1_0_1(b, l + 1);
    if (!r) r = length_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [varying length_definition]
  private static boolean type_element_general_10_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_10_1_0_0")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HSQL_VARYING);
    p = r;
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [large object lob_length_definition?]
  private static boolean type_element_general_10_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_10_1_0_1")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, new IElementType[]{HSQL_LARGE, HSQL_OBJECT});
    p = r;
    r = r && type_element_general_10_1_0_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_general_10_1_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_10_1_0_1_2")) return false;
    lob_length_definition(b, l + 1);
    return true;
  }

  private static boolean type_element_general_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_11")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, HSQL_VARBINARY);
    p = r;
    // VARBINARY expects a length after the keyword. The pin keeps the type even when the length is
    // missing.
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_general_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general_12")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, HSQL_LONGVARBINARY);
    p = r;
    r = r && type_element_general_12_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
