package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;

import static com.intellij.lang.parser.GeneratedParserUtilBase._AND_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;

/**
 * Grammar rules for Hive SELECT targets, aliases, grouping sets, row constructors and SET
 * assignments. Every rule takes a nesting level l, passes l + 1 to its children, and returns false
 * at once when recursion_guard_ rejects the level.
 */
public class HiveDmlParsing {
  /**
   * Each Parser wrapper adds 1 to the level it receives, so depth is still counted when a rule is
   * passed as an argument to a list helper.
   */
  static final GeneratedParserUtilBase.Parser comma_or_paren_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b_, int l_) {
      return HiveDmlParsing.comma_or_paren(b_, l_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser lvalue_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b_, int l_) {
      return HiveGeneratedParserUtil.parseLValueExpression(b_, l_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser rollup_old_2_0_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b_, int l_) {
      return HiveDmlParsing.rollup_old_2_0_2_0(b_, l_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser set_assignment_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b_, int l_) {
      return HiveDmlParsing.set_assignment(b_, l_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser value_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b_, int l_) {
      return HiveExpressionParsing.value_expression(b_, l_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser value_paren_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b_, int l_) {
      return HiveExpressionParsing.value_paren_expression(b_, l_ + 1);
    }
  };

  // (HIVE_GROUPING HIVE_SETS p_list<rollup_old_2_0_2_0>)?
  private static boolean rollup_old_2(PsiBuilder b, int l) {
    // This optional part always returns true; an absent GROUPING SETS clause is not a failure.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "rollup_old_2")) return false;
    rollup_old_2_0(b, l + 1);
    return true;
  }

  // HIVE_GROUPING HIVE_SETS p_list<rollup_old_2_0_2_0>
  private static boolean rollup_old_2_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "rollup_old_2_0")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r_, p_;
    r_ = HiveGeneratedParserUtil.consumeTokens(b, 1, HiveTypes.HIVE_GROUPING, HiveTypes.HIVE_SETS);
    // Pinned on GROUPING SETS: once both keywords are consumed, the section returns true even if
    // the list is malformed. An error is reported instead of backtracking.
    p_ = r_; // pin = 1
    r_ = r_ && HiveGeneratedParser.p_list(b, l + 1, rollup_old_2_0_2_0_parser_);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // p_opt_list<value_expression>|value_expression
  private static boolean rollup_old_2_0_2_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "rollup_old_2_0_2_0")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b);
    boolean r_;
    // The list form is tried before a single value_expression, so a parenthesised group is read as
    // one set, not as one parenthesised expression. The unnamed section rolls back whatever the
    // failed first try consumed.
    r_ = HiveGeneratedParser.p_opt_list(b, l + 1, value_expression_parser_);
    if (!r_) r_ = HiveExpressionParsing.value_expression(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m_, null, r_);
    return r_;
  }

  // (HIVE_ROLLUP|HIVE_CUBE) p_list<value_expression>
  static boolean rollup_standard(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "rollup_standard")) return false;
    // Fails fast, creating no marker, when the next token is neither CUBE nor ROLLUP.
    if (!HiveGeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{HiveTypes.HIVE_CUBE, HiveTypes.HIVE_ROLLUP})) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r_, p_;
    r_ = rollup_standard_0(b, l + 1);
    // After ROLLUP or CUBE the rule is committed. A bad or missing list is reported as an error,
    // and the rule still succeeds.
    p_ = r_; // pin = 1
    r_ = r_ && HiveGeneratedParser.p_list(b, l + 1, value_expression_parser_);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // HIVE_ROLLUP|HIVE_CUBE
  private static boolean rollup_standard_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "rollup_standard_0")) return false;
    boolean r_;
    r_ = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_ROLLUP);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_CUBE);
    return r_;
  }

  // value_paren_expression (comma_or_paren value_paren_expression)*
  static boolean row_constructor_list(PsiBuilder b, int l) {
    // Items are value_paren_expression, separated by whatever comma_or_paren accepts. The tree
    // shape comes from parseListAsTree.
    return HiveGeneratedParserUtil.parseListAsTree(b, l + 1, value_paren_expression_parser_, comma_or_paren_parser_);
  }

  // HIVE_AS (column_alias_list|identifier) | select_and_from_alias_guard identifier
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition")) return false;
    // _LEFT_ makes the alias node also cover the element just completed before it, so "expr AS x"
    // becomes one HIVE_SELECT_ALIAS_DEFINITION node.
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _LEFT_, HiveTypes.HIVE_SELECT_ALIAS_DEFINITION, "<select alias definition>");
    boolean r_;
    r_ = select_alias_definition_0(b, l + 1);
    // The form without AS is tried only when AS is absent. It needs both alias guards to pass
    // before a bare identifier counts as an alias.
    if (!r_) r_ = select_alias_definition_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, false, null);
    return r_;
  }

  // HIVE_AS (column_alias_list|identifier)
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition_0")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r_, p_;
    r_ = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_AS);
    // After AS, an alias is required. A missing or invalid one is reported as an error, not
    // treated as a mismatch.
    p_ = r_; // pin = 1
    r_ = r_ && select_alias_definition_0_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // column_alias_list|identifier
  private static boolean select_alias_definition_0_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition_0_1")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b);
    boolean r_;
    // column_alias_list is tried before a plain identifier.
    r_ = HiveDdlParsing.column_alias_list(b, l + 1);
    if (!r_) r_ = HiveGeneratedParserUtil.parseIdentifier(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m_, null, r_);
    return r_;
  }

  // select_and_from_alias_guard identifier
  private static boolean select_alias_definition_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition_1")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b);
    boolean r_;
    // Without the guards, in "SELECT a FROM t" the keyword FROM could be taken as the alias of a.
    r_ = select_and_from_alias_guard(b, l + 1);
    r_ = r_ && HiveGeneratedParserUtil.parseIdentifier(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m_, null, r_);
    return r_;
  }

  // !select_alias_guard_0
  static boolean select_alias_guard(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_alias_guard")) return false;
    // _NOT_ makes this a negative lookahead. It consumes nothing and succeeds only when the next
    // tokens do not match select_alias_guard_0.
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r_;
    r_ = !select_alias_guard_0(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, false, null);
    return r_;
  }

  // reservedKeywordCondition | HIVE_EXCEPT | HIVE_FROM | HIVE_GROUP | HIVE_INTERSECT | HIVE_LIMIT | HIVE_ORDER | HIVE_UNION | HIVE_MINUS | HIVE_WHERE
  private static boolean select_alias_guard_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_alias_guard_0")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b);
    boolean r_;
    // Reserved keywords, plus clause-starting words such as FROM, WHERE, GROUP, ORDER, LIMIT and
    // the set operators, can never start a bare alias.
    r_ = HiveGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeTokenSmart(b, HiveTypes.HIVE_EXCEPT);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeTokenSmart(b, HiveTypes.HIVE_FROM);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeTokenSmart(b, HiveTypes.HIVE_GROUP);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeTokenSmart(b, HiveTypes.HIVE_INTERSECT);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeTokenSmart(b, HiveTypes.HIVE_LIMIT);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeTokenSmart(b, HiveTypes.HIVE_ORDER);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeTokenSmart(b, HiveTypes.HIVE_UNION);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeTokenSmart(b, HiveTypes.HIVE_MINUS);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeTokenSmart(b, HiveTypes.HIVE_WHERE);
    HiveGeneratedParserUtil.exit_section_(b, m_, null, r_);
    return r_;
  }

  // select_alias_guard from_alias_guard
  static boolean select_and_from_alias_guard(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_and_from_alias_guard")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b);
    boolean r_;
    r_ = select_alias_guard(b, l + 1);
    // Both guards must pass, in this order, and neither consumes input.
    r_ = r_ && from_alias_guard(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m_, null, r_);
    return r_;
  }

  // HIVE_SELECT (transform|select_option? select_target_list) | (HIVE_MAP|HIVE_REDUCE) select_target_list HIVE_USING string (HIVE_AS column_alias_list_with_optional_type)?
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_clause")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HiveTypes.HIVE_SELECT_CLAUSE, "<select clause>");
    boolean r_;
    // The SELECT form is tried first. The MAP/REDUCE ... USING 'script' form is tried only when
    // the clause does not start with SELECT.
    r_ = select_clause_0(b, l + 1);
    if (!r_) r_ = select_clause_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, false, null);
    return r_;
  }

  // HIVE_SELECT (transform|select_option? select_target_list)
  private static boolean select_clause_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_clause_0")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r_, p_;
    r_ = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_SELECT);
    p_ = r_; // pin = 1
    // SELECT is pinned, so a broken target list still yields a select clause with an error inside
    // it.
    r_ = r_ && select_clause_0_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // transform|select_option? select_target_list
  private static boolean select_clause_0_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_clause_0_1")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b);
    boolean r_;
    // transform is tried before the plain target list.
    r_ = transform(b, l + 1);
    if (!r_) r_ = select_clause_0_1_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m_, null, r_);
    return r_;
  }

  // select_option? select_target_list
  private static boolean select_clause_0_1_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_clause_0_1_1")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r_, p_;
    r_ = select_clause_0_1_1_0(b, l + 1);
    // select_clause_0_1_1_0 always returns true, so this pin always holds. A missing target list
    // after SELECT or SELECT DISTINCT is reported rather than backtracked.
    p_ = r_; // pin = 1
    r_ = r_ && select_target_list(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // select_option?
  private static boolean select_clause_0_1_1_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_clause_0_1_1_0")) return false;
    select_option(b, l + 1);
    return true;
  }

  // (HIVE_MAP|HIVE_REDUCE) select_target_list HIVE_USING string (HIVE_AS column_alias_list_with_optional_type)?
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_clause_1")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r_, p_;
    r_ = select_clause_1_0(b, l + 1);
    p_ = r_; // pin = 1
    r_ = r_ && HiveGeneratedParserUtil.report_error_(b, select_target_list(b, l + 1));
    // Putting r_ last means that, once MAP or REDUCE is consumed, USING, the string and the AS
    // part are each still attempted after an earlier part failed. Each missing part gets its own
    // error.
    r_ = p_ && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_USING)) && r_;
    r_ = p_ && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseString(b, l + 1)) && r_;
    // select_clause_1_4 always returns true, so this step never reports an error itself.
    r_ = p_ && select_clause_1_4(b, l + 1) && r_;
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // HIVE_MAP|HIVE_REDUCE
  private static boolean select_clause_1_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_clause_1_0")) return false;
    boolean r_;
    r_ = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_MAP);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_REDUCE);
    return r_;
  }

  // (HIVE_AS column_alias_list_with_optional_type)?
  private static boolean select_clause_1_4(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_clause_1_4")) return false;
    select_clause_1_4_0(b, l + 1);
    return true;
  }

  // HIVE_AS column_alias_list_with_optional_type
  private static boolean select_clause_1_4_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_clause_1_4_0")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r_, p_;
    r_ = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_AS);
    p_ = r_; // pin = 1
    r_ = r_ && column_alias_list_with_optional_type(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // HIVE_ALL|HIVE_DISTINCT
  public static boolean select_option(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_option")) return false;
    // Fails before creating a marker unless the next token is ALL or DISTINCT.
    if (!HiveGeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{HiveTypes.HIVE_ALL, HiveTypes.HIVE_DISTINCT})) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b);
    boolean r_;
    r_ = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_ALL);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_DISTINCT);
    HiveGeneratedParserUtil.exit_section_(b, m_, HiveTypes.HIVE_SELECT_OPTION, r_);
    return r_;
  }

  // top_query_expression
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_statement")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HiveTypes.HIVE_SELECT_STATEMENT, "<select statement>");
    boolean r_;
    r_ = top_query_expression(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, false, null);
    return r_;
  }

  // value_expression select_alias_definition? extra_value_expressions?
  static boolean select_target(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_target")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r_, p_;
    r_ = HiveExpressionParsing.value_expression(b, l + 1);
    // Once a value expression is parsed, the target is committed. The optional alias and the extra
    // expressions cannot make it fail.
    p_ = r_; // pin = 1
    r_ = r_ && HiveGeneratedParserUtil.report_error_(b, select_target_1(b, l + 1));
    // select_target_2 always returns true. The final result therefore depends on the expression
    // and on r_ from the alias step.
    r_ = p_ && select_target_2(b, l + 1) && r_;
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // select_alias_definition?
  private static boolean select_target_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_target_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  // extra_value_expressions?
  private static boolean select_target_2(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_target_2")) return false;
    extra_value_expressions(b, l + 1);
    return true;
  }

  // select_target (comma select_target)*
  static boolean select_target_list(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_target_list")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r_, p_;
    r_ = select_target(b, l + 1);
    p_ = r_; // pin = 1
    r_ = r_ && select_target_list_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // (comma select_target)*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_target_list_1")) return false;
    while (true) {
      // The position is recorded so that an iteration that consumed nothing ends the loop instead
      // of spinning forever.
      int c = HiveGeneratedParserUtil.current_position_(b);
      // The loop stops at the first position that does not start with a comma. The list as a whole
      // still succeeds.
      if (!select_target_list_1_0(b, l + 1)) break;
      if (!HiveGeneratedParserUtil.empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
    }
    return true;
  }

  // comma select_target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_target_list_1_0")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r_, p_;
    r_ = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_COMMA);
    // A comma commits to a following target. "a, FROM" reports a missing target at FROM and keeps
    // the comma inside the list.
    p_ = r_; // pin = 1
    r_ = r_ && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.clearVariants(b, l + 1));
    r_ = p_ && select_target(b, l + 1) && r_;
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // set_assignment_dest HIVE_OP_EQ value_expression
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "set_assignment")) return false;
    // _COLLAPSE_ lets this section drop its own HIVE_SET_ASSIGNMENT node when the node would only
    // wrap a single child spanning the same range.
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HiveTypes.HIVE_SET_ASSIGNMENT, "<set assignment>");
    boolean r_, p_;
    r_ = set_assignment_dest(b, l + 1);
    // Once a destination is parsed, a missing '=' or value is reported as an error, and the
    // assignment still counts as parsed.
    p_ = r_; // pin = 1
    r_ = r_ && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_OP_EQ));
    // The value is parsed even when '=' was missing, so "a 1" still produces a value node after
    // the error.
    r_ = p_ && HiveExpressionParsing.value_expression(b, l + 1) && r_;
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // (&HIVE_LEFT_PAREN p_list<lvalue_expression>)|lvalue_expression
  static boolean set_assignment_dest(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_dest")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b);
    boolean r_;
    // The parenthesised tuple form is tried first. Only if it fails, and its consumption is rolled
    // back, is a single lvalue parsed.
    r_ = set_assignment_dest_0(b, l + 1);
    if (!r_) r_ = HiveGeneratedParserUtil.parseLValueExpression(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m_, null, r_);
    return r_;
  }

  // &HIVE_LEFT_PAREN p_list<lvalue_expression>
  private static boolean set_assignment_dest_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_dest_0")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b);
    boolean r_;
    r_ = set_assignment_dest_0_0(b, l + 1);
    r_ = r_ && HiveGeneratedParser.p_list(b, l + 1, lvalue_expression_parser_);
    HiveGeneratedParserUtil.exit_section_(b, m_, null, r_);
    return r_;
  }

  // &HIVE_LEFT_PAREN
  private static boolean set_assignment_dest_0_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_dest_0_0")) return false;
    // _AND_ is a positive lookahead. It only checks for '(' and consumes nothing, so p_list itself
    // still sees and consumes the parenthesis.
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _AND_);
    boolean r_;
    r_ = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_LEFT_PAREN);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, false, null);
    return r_;
  }

  // comma_list<set_assignment>
  static boolean set_assignment_list(PsiBuilder b, int l) {
    // Assignments are comma-separated, as in "SET a = 1, (b, c) = (2, 3)".
    return HiveGeneratedParser.comma_list(b, l + 1, set_assignment_parser_);
  }

}
