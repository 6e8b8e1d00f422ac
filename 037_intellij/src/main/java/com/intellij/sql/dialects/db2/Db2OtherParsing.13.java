package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * This holds the SET CURRENT tail rules for DB2. Each method matches the grammar rule in the
 * comment above it, and returns false without consuming input unless a pin was reached.
 */
public class Db2OtherParsing {
  /**
   * This wraps maintained_table_types_value in a Parser so it can be passed to comma_list. It adds
   * one to the depth, just as a direct call would.
   */
  static final GeneratedParserUtilBase.Parser maintained_table_types_value_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return maintained_table_types_value(b, l + 1);
    }
  };

  /* ********************************************************** */
  // DB2_DEGREE eq_opt set_current_tail_is_2_2
  private static boolean set_current_tail_is_2(PsiBuilder b, int l) {
    // Every rule passes l + 1 downward. recursion_guard_ fails the rule once that depth grows too
    // large, instead of letting the parse overflow the stack.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_is_2")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DEGREE);
    r = r && eq_opt(b, l + 1);
    // The pin is taken only after DB2_DEGREE and eq_opt have both succeeded; "pin = 2" counts
    // grammar items, so eq_opt is the second. From then on the rule counts as matched even if the
    // value is missing.
    boolean p = r; // pin = 2
    r = r && set_current_tail_is_2_2(b, l + 1);
    // With p set, exit_section_ keeps the consumed tokens and records the error instead of rolling
    // back. With p unset, everything since enter_section_ is undone.
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p reports success for a pinned but incomplete clause. The caller's
    // alternative chain then stops here rather than trying later alternatives, and the error is
    // left in the tree.
    return r || p;
  }

  /* ********************************************************** */
  // DB2_DEFAULT | string_ | variable_reference
  private static boolean set_current_tail_is_2_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_is_2_2")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DEFAULT);
    if (!r) r = Db2GeneratedParserUtil.parseString(b, l + 1);
    // A variable reference is tried only after DB2_DEFAULT and a string literal have both failed.
    if (!r) r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_IMPLICIT DB2_XMLPARSE DB2_OPTION eq_opt set_current_tail_is_3_4
  private static boolean set_current_tail_is_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_is_3")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_IMPLICIT, Db2Types.DB2_XMLPARSE, Db2Types.DB2_OPTION);
    r = r && eq_opt(b, l + 1);
    // "pin = 4" counts the three keywords of consumeTokens plus eq_opt. Any value that is not one
    // of the four alternatives is then reported as an error here.
    boolean p = r; // pin = 4
    r = r && set_current_tail_is_3_4(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (DB2_STRIP DB2_WHITESPACE) | (DB2_PRESERVE DB2_WHITESPACE) | string_ | variable_reference
  private static boolean set_current_tail_is_3_4(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_is_3_4")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // parseTokens undoes its own partial match. So "STRIP" not followed by WHITESPACE leaves the
    // input unchanged for the PRESERVE and string_ alternatives.
    r = Db2GeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_STRIP, Db2Types.DB2_WHITESPACE);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_PRESERVE, Db2Types.DB2_WHITESPACE);
    if (!r) r = Db2GeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_TEMPORAL DB2_SYSTEM_TIME eq_opt value_expression
  private static boolean set_current_tail_is_4(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_is_4")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_TEMPORAL, Db2Types.DB2_SYSTEM_TIME);
    r = r && eq_opt(b, l + 1);
    // "pin = 3" means after DB2_TEMPORAL, DB2_SYSTEM_TIME and eq_opt. A missing expression then
    // becomes an error inside this clause.
    boolean p = r; // pin = 3
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // set_current_tail_luw_0 | set_current_tail_luw_1 | set_current_tail_luw_2 | set_current_tail_luw_3 | set_current_tail_luw_4 | set_current_tail_luw_5 | set_current_tail_luw_6
  //                         | set_current_tail_luw_7 | set_current_tail_luw_8 | set_current_tail_luw_9 | set_current_tail_luw_10 | set_current_tail_luw_11 | set_current_tail_luw_12 | set_current_tail_luw_13
  //                         | set_current_tail_luw_14 | standard_set_current_tail
  static boolean set_current_tail_luw(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in order and most of them pin after their keywords. For example,
    // "DECFLOAT ROUNDING MODE =" with no value is claimed by set_current_tail_luw_0 and never
    // reaches any later alternative.
    r = set_current_tail_luw_0(b, l + 1);
    if (!r) r = set_current_tail_luw_1(b, l + 1);
    if (!r) r = set_current_tail_luw_2(b, l + 1);
    if (!r) r = set_current_tail_luw_3(b, l + 1);
    if (!r) r = set_current_tail_luw_4(b, l + 1);
    if (!r) r = set_current_tail_luw_5(b, l + 1);
    if (!r) r = set_current_tail_luw_6(b, l + 1);
    if (!r) r = set_current_tail_luw_7(b, l + 1);
    if (!r) r = set_current_tail_luw_8(b, l + 1);
    if (!r) r = set_current_tail_luw_9(b, l + 1);
    if (!r) r = set_current_tail_luw_10(b, l + 1);
    if (!r) r = set_current_tail_luw_11(b, l + 1);
    if (!r) r = set_current_tail_luw_12(b, l + 1);
    if (!r) r = set_current_tail_luw_13(b, l + 1);
    if (!r) r = set_current_tail_luw_14(b, l + 1);
    // standard_set_current_tail is tried last, so any form the DB2-specific rules above accept, or
    // pin, takes precedence over it.
    if (!r) r = standard_set_current_tail(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_DECFLOAT DB2_ROUNDING DB2_MODE eq_opt set_current_tail_luw_0_4
  private static boolean set_current_tail_luw_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_DECFLOAT, Db2Types.DB2_ROUNDING, Db2Types.DB2_MODE);
    r = r && eq_opt(b, l + 1);
    boolean p = r; // pin = 4
    r = r && set_current_tail_luw_0_4(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_ROUND_CEILING | DB2_ROUND_DOWN | DB2_ROUND_FLOOR
  //                             | DB2_ROUND_HALF_EVEN | DB2_ROUND_HALF_UP | string_
  private static boolean set_current_tail_luw_0_4(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_0_4")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROUND_CEILING);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROUND_DOWN);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROUND_FLOOR);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROUND_HALF_EVEN);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROUND_HALF_UP);
    // A string literal is the last resort after the five rounding-mode keywords.
    if (!r) r = Db2GeneratedParserUtil.parseString(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_DEGREE eq_opt string_
  private static boolean set_current_tail_luw_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DEGREE);
    r = r && eq_opt(b, l + 1);
    boolean p = r; // pin = 2
    r = r && Db2GeneratedParserUtil.parseString(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_EXPLAIN set_current_tail_luw_2_1
  private static boolean set_current_tail_luw_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_2")) return false;
    // This has no pin. If neither MODE nor SNAPSHOT follows EXPLAIN, the whole clause fails and
    // DB2_EXPLAIN is rolled back, so later alternatives still see it.
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_EXPLAIN);
    r = r && set_current_tail_luw_2_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_current_tail_luw_2_1_0 | set_current_tail_luw_2_1_1
  private static boolean set_current_tail_luw_2_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_2_1")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = set_current_tail_luw_2_1_0(b, l + 1);
    if (!r) r = set_current_tail_luw_2_1_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_MODE eq_opt set_current_tail_luw_2_1_0_2
  private static boolean set_current_tail_luw_2_1_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_2_1_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_MODE);
    r = r && eq_opt(b, l + 1);
    boolean p = r; // pin = 2
    r = r && set_current_tail_luw_2_1_0_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_NO | DB2_YES | DB2_EXPLAIN | DB2_REOPT | set_current_tail_luw_2_1_0_2_4 | variable_reference
  private static boolean set_current_tail_luw_2_1_0_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_2_1_0_2")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_NO);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_YES);
    // This DB2_EXPLAIN is a value after "EXPLAIN MODE =", not the leading keyword matched in
    // set_current_tail_luw_2.
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_EXPLAIN);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_REOPT);
    if (!r) r = set_current_tail_luw_2_1_0_2_4(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (DB2_RECOMMEND | DB2_EVALUATE) (DB2_INDEXES | DB2_PARTITIONINGS)
  private static boolean set_current_tail_luw_2_1_0_2_4(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_2_1_0_2_4")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = set_current_tail_luw_2_1_0_2_4_0(b, l + 1);
    // Both groups are required. If RECOMMEND or EVALUATE matched but neither INDEXES nor
    // PARTITIONINGS follows, the section opened above rolls the first token back.
    r = r && set_current_tail_luw_2_1_0_2_4_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_RECOMMEND | DB2_EVALUATE
  private static boolean set_current_tail_luw_2_1_0_2_4_0(PsiBuilder b, int l) {
    // This has no marker of its own. A partial match is undone only by the section in
    // set_current_tail_luw_2_1_0_2_4.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_2_1_0_2_4_0")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_RECOMMEND);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_EVALUATE);
    return r;
  }

  // DB2_INDEXES | DB2_PARTITIONINGS
  private static boolean set_current_tail_luw_2_1_0_2_4_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_2_1_0_2_4_1")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_INDEXES);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_PARTITIONINGS);
    return r;
  }

  /* ********************************************************** */
  // DB2_SNAPSHOT eq_opt set_current_tail_luw_2_1_1_2
  private static boolean set_current_tail_luw_2_1_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_2_1_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_SNAPSHOT);
    r = r && eq_opt(b, l + 1);
    boolean p = r; // pin = 2
    r = r && set_current_tail_luw_2_1_1_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_NO | DB2_YES | DB2_EXPLAIN | DB2_REOPT | variable_reference
  private static boolean set_current_tail_luw_2_1_1_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_2_1_1_2")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_NO);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_YES);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_EXPLAIN);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_REOPT);
    if (!r) r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_FEDERATED DB2_ASYNCHRONY eq_opt set_current_tail_luw_3_3
  private static boolean set_current_tail_luw_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_3")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_FEDERATED, Db2Types.DB2_ASYNCHRONY);
    r = r && eq_opt(b, l + 1);
    boolean p = r; // pin = 3
    r = r && set_current_tail_luw_3_3(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_ANY | number_
  private static boolean set_current_tail_luw_3_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_3_3")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ANY);
    if (!r) r = Db2GeneratedParserUtil.parseNumber(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_IMPLICIT DB2_XMLPARSE DB2_OPTION eq_opt string_
  private static boolean set_current_tail_luw_4(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_4")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_IMPLICIT, Db2Types.DB2_XMLPARSE, Db2Types.DB2_OPTION);
    r = r && eq_opt(b, l + 1);
    boolean p = r; // pin = 4
    r = r && Db2GeneratedParserUtil.parseString(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_LOCALE set_current_tail_luw_5_1 eq_opt string_
  private static boolean set_current_tail_luw_5(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_5")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_LOCALE);
    // DB2_LOCALE alone does not pin. LC_MESSAGES or LC_TIME and eq_opt must also match ("pin = 3")
    // before a missing string becomes an error rather than a failed alternative.
    r = r && set_current_tail_luw_5_1(b, l + 1);
    r = r && eq_opt(b, l + 1);
    boolean p = r; // pin = 3
    r = r && Db2GeneratedParserUtil.parseString(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_LC_MESSAGES | DB2_LC_TIME
  private static boolean set_current_tail_luw_5_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_5_1")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_LC_MESSAGES);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_LC_TIME);
    return r;
  }

  /* ********************************************************** */
  // DB2_MAINTAINED set_current_tail_luw_6_1 DB2_TYPES set_current_tail_luw_6_3 eq_opt set_current_tail_luw_6_5
  private static boolean set_current_tail_luw_6(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_6")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_MAINTAINED);
    r = r && set_current_tail_luw_6_1(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_TYPES);
    r = r && set_current_tail_luw_6_3(b, l + 1);
    r = r && eq_opt(b, l + 1);
    // The two optional groups always succeed, so the pin depends only on MAINTAINED, TYPES and
    // eq_opt. For example, "MAINTAINED TYPES =" pins with an empty value.
    boolean p = r; // pin = 5
    r = r && set_current_tail_luw_6_5(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_TABLE?
  private static boolean set_current_tail_luw_6_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_6_1")) return false;
    // This is optional, so it always returns true. A missing DB2_TABLE consumes nothing.
    Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_TABLE);
    return true;
  }

  /* ********************************************************** */
  // (DB2_FOR DB2_OPTIMIZATION)?
  private static boolean set_current_tail_luw_6_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_6_3")) return false;
    // With no section of its own, this relies on parseTokens undoing a lone DB2_FOR. Otherwise FOR
    // without OPTIMIZATION would be consumed while the rule still reports success.
    Db2GeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_FOR, Db2Types.DB2_OPTIMIZATION);
    return true;
  }

  /* ********************************************************** */
  // DB2_ALL | DB2_NONE | comma_list[maintained_table_types_value] | variable_reference
  private static boolean set_current_tail_luw_6_5(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "set_current_tail_luw_6_5")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // DB2_ALL and DB2_NONE are tried as single tokens before the comma list, so either keyword is
    // taken on its own first.
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ALL);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_NONE);
    // The list items go through maintained_table_types_value_parser_, because comma_list takes a
    // Parser object rather than a method.
    if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, maintained_table_types_value_parser_);
    if (!r) r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
