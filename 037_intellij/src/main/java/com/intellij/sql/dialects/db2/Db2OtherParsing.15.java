package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE;

public class Db2OtherParsing {

  private static boolean set_current_tail_zos_6_0(PsiBuilder b, int l) { // DB2_LOCALE?
    // recursion_guard_ fails the rule once the depth l passes the builder's limit, so deep nesting
    // ends in a parse failure instead of a stack overflow. Every callee gets l + 1 for this
    // reason.
    if (!recursion_guard_(b, l, "set_current_tail_zos_6_0")) return false;
    // Optional element: the token is taken if present, the result is ignored, and the method
    // always returns true.
    consumeToken(b, DB2_LOCALE);
    return true;
  }

  private static boolean set_current_tail_zos_6_3(PsiBuilder b, int l) { // string | variable_ref
    if (!recursion_guard_(b, l, "set_current_tail_zos_6_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean set_current_tail_zos_7(PsiBuilder b, int l) { // DB2_MAINTAINED set_current_tail_zos_7_1 DB2_TYPES set_current_tail_zos_7_3 eq_opt set_current_tail_zos_7_5
    if (!recursion_guard_(b, l, "set_current_tail_zos_7")) return false;
    boolean r, p;
    // This rule is pinned, so it opens a level-aware section. exit_section_ then uses p to choose
    // between rolling back and keeping a partial node.
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, DB2_MAINTAINED);
    r = r && set_current_tail_zos_7_1(b, l + 1);
    r = r && consumeToken(b, DB2_TYPES);
    r = r && set_current_tail_zos_7_3(b, l + 1);
    r = r && eq_opt(b, l + 1);
    // After the prefix through eq_opt has matched, the rule is committed. A missing or wrong value
    // no longer makes it fail, so no other alternative is tried and the error is reported inside
    // this rule.
    p = r; // pin = 5
    r = r && set_current_tail_zos_7_5(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // r || p reports success after the pin even when the value failed, so the incomplete clause
    // stays in the tree instead of being rolled back.
    return r || p;
  }

  // DB2_TABLE?
  private static boolean set_current_tail_zos_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_7_1")) return false;
    consumeToken(b, DB2_TABLE);
    return true;
  }

  // (DB2_FOR DB2_OPTIMIZATION)?
  private static boolean set_current_tail_zos_7_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_7_3")) return false;
    // The pair is optional and the result is ignored. parseTokens undoes a partial match, so a
    // lone DB2_FOR is left for the caller.
    parseTokens(b, 0, DB2_FOR, DB2_OPTIMIZATION);
    return true;
  }

  // DB2_ALL | DB2_NONE | DB2_SYSTEM | DB2_SESSION DB2_USER | DB2_USER | variable_ref
  private static boolean set_current_tail_zos_7_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_7_5")) return false;
    boolean r;
    // Plain section: if every alternative fails, exit_section_ rolls the builder back to m, so a
    // failed choice consumes nothing.
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALL);
    if (!r) r = consumeToken(b, DB2_NONE);
    if (!r) r = consumeToken(b, DB2_SYSTEM);
    if (!r) r = parseTokens(b, 0, DB2_SESSION, DB2_USER);
    if (!r) r = consumeToken(b, DB2_USER);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Not pinned, unlike the eq_opt rules. If the value after eq_op is missing, the whole clause,
   * keywords included, rolls back and the rule returns false.
   */
  private static boolean set_current_tail_zos_8(PsiBuilder b, int l) { // DB2_OPTIMIZATION DB2_HINT eq_op set_current_tail_zos_8_3
    if (!recursion_guard_(b, l, "set_current_tail_zos_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_OPTIMIZATION, DB2_HINT);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    r = r && set_current_tail_zos_8_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | variable_ref
  private static boolean set_current_tail_zos_8_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_8_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean set_current_tail_zos_9(PsiBuilder b, int l) { // DB2_PACKAGE DB2_PATH eq_opt comma_list(set_current_tail_zos_9_3_0)
    if (!recursion_guard_(b, l, "set_current_tail_zos_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Both keywords are required; if either is missing, r is false before the pin point and the
    // section rolls back.
    r = consumeTokens(b, 0, DB2_PACKAGE, DB2_PATH);
    r = r && eq_opt(b, l + 1);
    p = r; // pin = 3
    // Each list element may be any form accepted by set_current_tail_zos_9_3_0, and the list needs
    // at least one element for r to be true.
    r = r && Db2GeneratedParser.comma_list(b, l + 1, set_current_tail_zos_9_3_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_SESSION_USER | DB2_USER | DB2_CURRENT DB2_PACKAGE DB2_PATH | DB2_CURRENT DB2_PATH | string | variable_ref
  private static boolean set_current_tail_zos_9_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_9_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SESSION_USER);
    if (!r) r = consumeToken(b, DB2_USER);
    // The three-token form shares DB2_CURRENT with the next alternative. parseTokens rewinds on a
    // partial match, so DB2_CURRENT DB2_PATH is still tried from the same token.
    if (!r) r = parseTokens(b, 0, DB2_CURRENT, DB2_PACKAGE, DB2_PATH);
    if (!r) r = parseTokens(b, 0, DB2_CURRENT, DB2_PATH);
    if (!r) r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean set_current_tail_zos_10(PsiBuilder b, int l) { // DB2_PACKAGESET eq_op set_current_tail_zos_10_2
    if (!recursion_guard_(b, l, "set_current_tail_zos_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PACKAGESET);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    r = r && set_current_tail_zos_10_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SESSION_USER | DB2_USER | string | variable_ref
  private static boolean set_current_tail_zos_10_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_10_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SESSION_USER);
    if (!r) r = consumeToken(b, DB2_USER);
    if (!r) r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean set_current_tail_zos_11(PsiBuilder b, int l) { // DB2_PRECISION eq_op set_current_tail_zos_11_2
    if (!recursion_guard_(b, l, "set_current_tail_zos_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PRECISION);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    r = r && set_current_tail_zos_11_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | variable_ref
  private static boolean set_current_tail_zos_11_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_11_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean set_current_tail_zos_12(PsiBuilder b, int l) { // DB2_QUERY DB2_ACCELERATION eq_opt set_current_tail_zos_12_3
    if (!recursion_guard_(b, l, "set_current_tail_zos_12")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 0, DB2_QUERY, DB2_ACCELERATION);
    r = r && eq_opt(b, l + 1);
    p = r; // pin = 3
    r = r && set_current_tail_zos_12_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_NONE | set_current_tail_zos_12_3_1 | DB2_ELIGIBLE | DB2_ALL | variable_ref
  private static boolean set_current_tail_zos_12_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_12_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NONE);
    // DB2_ENABLE may stand alone; WITH FALLBACK after it is optional.
    if (!r) r = set_current_tail_zos_12_3_1(b, l + 1);
    if (!r) r = consumeToken(b, DB2_ELIGIBLE);
    if (!r) r = consumeToken(b, DB2_ALL);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ENABLE set_current_tail_zos_12_3_1_1
  private static boolean set_current_tail_zos_12_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_12_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ENABLE);
    r = r && set_current_tail_zos_12_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_WITH DB2_FALLBACK)?
  private static boolean set_current_tail_zos_12_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_12_3_1_1")) return false;
    parseTokens(b, 0, DB2_WITH, DB2_FALLBACK);
    return true;
  }

  private static boolean set_current_tail_zos_13(PsiBuilder b, int l) { // DB2_REFRESH DB2_AGE eq_opt set_current_tail_zos_13_3
    if (!recursion_guard_(b, l, "set_current_tail_zos_13")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 0, DB2_REFRESH, DB2_AGE);
    r = r && eq_opt(b, l + 1);
    p = r; // pin = 3
    r = r && set_current_tail_zos_13_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_ANY | number | variable_ref
  private static boolean set_current_tail_zos_13_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_13_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ANY);
    // Of the SET CURRENT values in this class, only this one accepts a number.
    if (!r) r = parseNumber(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean set_current_tail_zos_14(PsiBuilder b, int l) { // DB2_ROUTINE DB2_VERSION eq_opt set_current_tail_zos_14_3
    if (!recursion_guard_(b, l, "set_current_tail_zos_14")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 0, DB2_ROUTINE, DB2_VERSION);
    r = r && eq_opt(b, l + 1);
    p = r; // pin = 3
    r = r && set_current_tail_zos_14_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string | variable_ref
  private static boolean set_current_tail_zos_14_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_14_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean set_current_tail_zos_15(PsiBuilder b, int l) { // DB2_RULES eq_op set_current_tail_zos_15_2
    if (!recursion_guard_(b, l, "set_current_tail_zos_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_RULES);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    r = r && set_current_tail_zos_15_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | variable_ref
  private static boolean set_current_tail_zos_15_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_15_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean set_current_tail_zos_16(PsiBuilder b, int l) { // DB2_SQLID eq_op set_current_tail_zos_16_2
    if (!recursion_guard_(b, l, "set_current_tail_zos_16")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SQLID);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    r = r && set_current_tail_zos_16_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SESSION_USER | DB2_USER | string | variable_ref
  private static boolean set_current_tail_zos_16_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_current_tail_zos_16_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SESSION_USER);
    if (!r) r = consumeToken(b, DB2_USER);
    if (!r) r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_integrity_tail_0 | set_integrity_tail_1 | set_integrity_tail_2
  static boolean set_integrity_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first to match wins. Each one rolls back on failure,
    // so the next starts at the same token.
    r = set_integrity_tail_0(b, l + 1);
    if (!r) r = set_integrity_tail_1(b, l + 1);
    if (!r) r = set_integrity_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // comma_list(table_ref) set_integrity_tail_0_1
  private static boolean set_integrity_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The table list must be followed by one of the options in set_integrity_tail_0_1. Otherwise
    // the whole alternative rolls back, including the parsed list, and the next alternative starts
    // again from the first table name.
    r = Db2GeneratedParser.comma_list(b, l + 1, table_ref_parser_);
    r = r && set_integrity_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_integrity_tail_0_1_0 | DB2_FULL DB2_ACCESS | DB2_PRUNE
  private static boolean set_integrity_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = set_integrity_tail_0_1_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_FULL, DB2_ACCESS);
    if (!r) r = consumeToken(b, DB2_PRUNE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Adapter that lets comma_list call the private element rule. It passes l + 1 so the recursion
   * guard still counts this level.
   */
  static final GeneratedParserUtilBase.Parser set_current_tail_zos_9_3_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return set_current_tail_zos_9_3_0(b, l + 1);
    }
  };

  /**
   * List elements are parsed as references of type SQL_TABLE_REFERENCE, not as plain identifiers.
   */
  static final GeneratedParserUtilBase.Parser table_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
  };
}
