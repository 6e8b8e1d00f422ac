package com.intellij.sql.dialects.couchbase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

public class CouchbaseDmlParsing {
  /**
   * Adapter for the comma_list meta-rule. It adds one to the nesting level, just as a direct call
   * does.
   */
  static final GeneratedParserUtilBase.Parser ordering_term_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return ordering_term(b, l+1);
    }
  };
  /**
   * Adapter that lets p_item parse a window definition inside window_spec.
   */
  static final GeneratedParserUtilBase.Parser window_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return window_definition(b, l+1);
    }
  };

  /* use_keys_term ::= PRIMARY? KEYS value_expression */
  static boolean use_keys_term(PsiBuilder b, int l) {
    // Each nested call passes l + 1, so the guard can stop runaway recursion by depth.
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_keys_term")) return false;
    // Either KEYS or PRIMARY may start this rule, since PRIMARY is optional. Any other token is
    // rejected before a section marker is created.
    if (!CouchGeneratedParserUtil.nextTokenIs(b, "", CouchbaseTypes.COUCH_KEYS, CouchbaseTypes.COUCH_PRIMARY)) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0);
    r = use_keys_term_0(b, l + 1);
    r = r && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_KEYS);
    // The pin sits on KEYS, not PRIMARY. A lone PRIMARY that is not followed by KEYS fails and
    // rolls back, but once KEYS is read a missing expression is reported and the rule still
    // returns true.
    p = r; // pin = 2
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p means a pinned but incomplete rule counts as success. The caller then moves
    // on rather than trying another alternative.
    return r || p;
  }

  // PRIMARY?
  private static boolean use_keys_term_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_keys_term_0")) return false;
    // Optional token: the result is ignored and the rule always succeeds.
    CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_PRIMARY);
    return true;
  }


  /* use_nl_term ::= NL */
  static boolean use_nl_term(PsiBuilder b, int l) {
    // A single token needs no recursion guard or section, because a failed consumeToken consumes
    // nothing.
    return CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_NL);
  }



  /* value_expression_alias_definition ::= AS? IDENTIFIER */
  public static boolean value_expression_alias_definition(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "value_expression_alias_definition")) return false;
    boolean r;
    // If AS is read but the identifier is not, the whole section rolls back, including AS, because
    // nothing is pinned.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 2, CouchbaseTypes.COUCH_VALUE_EXPRESSION_ALIAS_DEFINITION, "<value expression alias definition>");
    r = value_expression_alias_definition_0(b, l + 1);
    // The identifier is read only when alias_guard accepts at the position after the optional AS.
    r = r && CouchbaseGeneratedParser.alias_guard(b, l + 1);
    r = r && CouchGeneratedParserUtil.parseIdentifier(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean value_expression_alias_definition_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "value_expression_alias_definition_0")) return false;
    CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_AS);
    return true;
  }

  /*
   values_expression ::= COUCH_VALUES row_constructor_list
  */
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "values_expression")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, CouchbaseTypes.COUCH_VALUES)) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, CouchbaseTypes.COUCH_VALUES_EXPRESSION, null);
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_VALUES);
    // With the pin on VALUES, a missing row list still produces a VALUES_EXPRESSION node and
    // returns true.
    p = r; // pin = 1
    r = r && row_constructor_list(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  where_clause ::= COUCH_WHERE value_expression
 */
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "where_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, CouchbaseTypes.COUCH_WHERE)) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, CouchbaseTypes.COUCH_WHERE_CLAUSE, null);
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_WHERE);
    // A bare WHERE with no expression still yields a WHERE_CLAUSE node, with the error reported
    // inside it.
    p = r; // pin = 1
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* window_definition ::= window_partition_clause? (window_order_clause (window_frame_clause window_frame_exclusion?)?)? */
  static boolean window_definition(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_definition")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = window_definition_0(b, l + 1);
    r = r && window_definition_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // window_partition_clause?
  private static boolean window_definition_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_definition_0")) return false;
    // The result is ignored, so a missing partition clause is not an error.
    window_partition_clause(b, l + 1);
    return true;
  }

  // (window_order_clause (window_frame_clause window_frame_exclusion?)?)?
  private static boolean window_definition_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_definition_1")) return false;
    window_definition_1_0(b, l + 1);
    return true;
  }

  // window_order_clause (window_frame_clause window_frame_exclusion?)?
  private static boolean window_definition_1_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_definition_1_0")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = window_order_clause(b, l + 1);
    r = r && window_definition_1_0_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (window_frame_clause window_frame_exclusion?)?
  private static boolean window_definition_1_0_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_definition_1_0_1")) return false;
    window_definition_1_0_1_0(b, l + 1);
    return true;
  }

  // window_frame_clause window_frame_exclusion?
  private static boolean window_definition_1_0_1_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_definition_1_0_1_0")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = window_frame_clause(b, l + 1);
    r = r && window_definition_1_0_1_0_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // window_frame_exclusion?
  private static boolean window_definition_1_0_1_0_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_definition_1_0_1_0_1")) return false;
    window_frame_exclusion(b, l + 1);
    return true;
  }

  /* window_frame_clause ::= (window_frame_clause_0) window_frame_extent */
  public static boolean window_frame_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_clause")) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 1, CouchbaseTypes.COUCH_WINDOW_FRAME_CLAUSE, "<window frame clause>");
    r = window_frame_clause_0(b, l + 1);
    // Once ROWS, RANGE or GROUPS is read, a missing or bad extent is reported and the frame clause
    // node is still produced.
    p = r; // pin = 1
    r = r && window_frame_extent(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ROWS_KW | RANGE_KW | GROUPS_KW)
  private static boolean window_frame_clause_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_clause_0")) return false;
    boolean r;
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_ROWS);
    if (!r) r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_RANGE);
    if (!r) r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_GROUPS);
    return r;
  }

  /* window_frame_exclusion ::= EXCLUDE_KW (CURRENT_KW ROW_KW | GROUP_KW | TIES_KW | NO_KW OTHERS_KW) */
  static boolean window_frame_exclusion(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_exclusion")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, CouchbaseTypes.COUCH_EXCLUDE)) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_EXCLUDE);
    // EXCLUDE is not pinned. Without a valid form after it, the whole exclusion fails and the
    // optional wrapper skips it.
    r = r && window_frame_exclusion_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT_KW ROW_KW | GROUP_KW | TIES_KW | NO_KW OTHERS_KW
  private static boolean window_frame_exclusion_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_exclusion_1")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    // CURRENT must be followed by ROW, and NO by OTHERS. A single keyword on its own does not
    // match either form.
    r = CouchGeneratedParserUtil.parseTokens(b, 0, CouchbaseTypes.COUCH_CURRENT, CouchbaseTypes.COUCH_ROW);
    if (!r) r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_GROUP);
    if (!r) r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_TIES);
    if (!r) r = CouchGeneratedParserUtil.parseTokens(b, 0, CouchbaseTypes.COUCH_NO, CouchbaseTypes.COUCH_OTHERS);
    // If no form matches, the section rolls back, so a failed rule leaves nothing consumed after
    // EXCLUDE.
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* window_frame_extent ::= window_frame_extent_0|window_frame_extent_1 */
  static boolean window_frame_extent(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_extent")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // Single-bound forms are tried first. When they fail, the section is rolled back, so the
    // BETWEEN form starts from the same token.
    r = window_frame_extent_0(b, l + 1);
    if (!r) r = window_frame_extent_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // window_frame_extent_0 ::= (UNBOUNDED_KW PRECEDING_KW | CURRENT_KW ROW_KW | expr FOLLOWING_KW)
  private static boolean window_frame_extent_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_extent_0")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = CouchGeneratedParserUtil.parseTokens(b, 0, CouchbaseTypes.COUCH_UNBOUNDED, CouchbaseTypes.COUCH_PRECEDING);
    if (!r) r = CouchGeneratedParserUtil.parseTokens(b, 0, CouchbaseTypes.COUCH_CURRENT, CouchbaseTypes.COUCH_ROW);
    if (!r) r = window_frame_extent_0_2(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // expr FOLLOWING_KW
  private static boolean window_frame_extent_0_2(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_extent_0_2")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = CouchbaseExpressionParsing.value_expression(b, l + 1);
    r = r && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_FOLLOWING);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // window_frame_extent_1 ::= BETWEEN_KW (UNBOUNDED_KW PRECEDING_KW | CURRENT_KW ROW_KW | expr (PRECEDING_KW | FOLLOWING_KW)) AND_KW (UNBOUNDED_KW FOLLOWING_KW | CURRENT_KW ROW_KW | expr (PRECEDING_KW | FOLLOWING_KW))
  private static boolean window_frame_extent_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_extent_1")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_BETWEEN);
    r = r && window_frame_extent_1_1(b, l + 1);
    r = r && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_AND);
    r = r && window_frame_extent_1_3(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UNBOUNDED_KW PRECEDING_KW | CURRENT_KW ROW_KW | expr (PRECEDING_KW | FOLLOWING_KW)
  private static boolean window_frame_extent_1_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_extent_1_1")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = CouchGeneratedParserUtil.parseTokens(b, 0, CouchbaseTypes.COUCH_UNBOUNDED, CouchbaseTypes.COUCH_PRECEDING);
    if (!r) r = CouchGeneratedParserUtil.parseTokens(b, 0, CouchbaseTypes.COUCH_CURRENT, CouchbaseTypes.COUCH_ROW);
    if (!r) r = window_frame_extent_1_1_2(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // expr (PRECEDING_KW | FOLLOWING_KW)
  private static boolean window_frame_extent_1_1_2(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_extent_1_1_2")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = CouchbaseExpressionParsing.value_expression(b, l + 1);
    r = r && window_frame_extent_1_1_2_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PRECEDING_KW | FOLLOWING_KW
  private static boolean window_frame_extent_1_1_2_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_extent_1_1_2_1")) return false;
    boolean r;
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_PRECEDING);
    if (!r) r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_FOLLOWING);
    return r;
  }

  // UNBOUNDED_KW FOLLOWING_KW | CURRENT_KW ROW_KW | expr (PRECEDING_KW | FOLLOWING_KW)
  private static boolean window_frame_extent_1_3(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_extent_1_3")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = CouchGeneratedParserUtil.parseTokens(b, 0, CouchbaseTypes.COUCH_UNBOUNDED, CouchbaseTypes.COUCH_FOLLOWING);
    if (!r) r = CouchGeneratedParserUtil.parseTokens(b, 0, CouchbaseTypes.COUCH_CURRENT, CouchbaseTypes.COUCH_ROW);
    if (!r) r = window_frame_extent_1_3_2(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // expr (PRECEDING_KW | FOLLOWING_KW)
  private static boolean window_frame_extent_1_3_2(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_extent_1_3_2")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = CouchbaseExpressionParsing.value_expression(b, l + 1);
    r = r && window_frame_extent_1_3_2_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PRECEDING_KW | FOLLOWING_KW
  private static boolean window_frame_extent_1_3_2_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_frame_extent_1_3_2_1")) return false;
    boolean r;
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_PRECEDING);
    if (!r) r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_FOLLOWING);
    return r;
  }

  /* window_function_options ::= nthval_from? nulls_treatment? */
  static boolean window_function_options(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_function_options")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = window_function_options_0(b, l + 1);
    r = r && window_function_options_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // nthval_from?
  private static boolean window_function_options_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_function_options_0")) return false;
    nthval_from(b, l + 1);
    return true;
  }

  // nulls_treatment?
  private static boolean window_function_options_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_function_options_1")) return false;
    nulls_treatment(b, l + 1);
    return true;
  }

  /* window_order_clause ::= ORDER_KW BY_KW comma_list{ordering_term} */
  public static boolean window_order_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_order_clause")) return false;
    // The ORDER check comes before the marker, so other tokens fail without creating a section.
    if (!CouchGeneratedParserUtil.nextTokenIs(b, CouchbaseTypes.COUCH_ORDER)) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, CouchbaseTypes.COUCH_WINDOW_ORDER_CLAUSE, null);
    // Pin 1 in consumeTokens means that once ORDER is read, a missing BY is reported instead of
    // failing the clause.
    r = CouchGeneratedParserUtil.consumeTokens(b, 1, CouchbaseTypes.COUCH_ORDER, CouchbaseTypes.COUCH_BY);
    p = r; // pin = 1
    r = r && CouchbaseGeneratedParser.comma_list(b, l + 1, ordering_term_parser_);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* window_partition_clause ::= PARTITION_KW BY_KW comma_list{value_expression} */
  static boolean window_partition_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_partition_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, CouchbaseTypes.COUCH_PARTITION)) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0);
    // After PARTITION is read, a missing BY is reported rather than rolled back.
    r = CouchGeneratedParserUtil.consumeTokens(b, 1, CouchbaseTypes.COUCH_PARTITION, CouchbaseTypes.COUCH_BY);
    p = r; // pin = 1
    r = r && CouchbaseGeneratedParser.comma_list(b, l + 1, CouchbaseDdlParsing.value_expression_parser_);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* window_spec ::= LEFT_PAREN p_item{window_definition} RIGHT_PAREN */
  static boolean window_spec(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "window_spec")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, CouchbaseTypes.COUCH_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0);
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ records an error at this point when p_item fails, so the caller's error names
    // the window definition rather than the parenthesis.
    r = r && CouchGeneratedParserUtil.report_error_(b, CouchbaseGeneratedParser.p_item(b, l + 1, window_definition_parser_));
    // The closing parenthesis is tried even when the inner item failed, because consumeToken comes
    // before "&& r". Once the left parenthesis is consumed, a bad window definition is reported
    // but the closing token is still matched.
    r = p && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_RIGHT_PAREN) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
