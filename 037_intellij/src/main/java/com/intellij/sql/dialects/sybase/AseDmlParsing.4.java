package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

public class AseDmlParsing {
  /**
   * These adapters let rules be passed as arguments to comma_list, p_item and error recovery. Each
   * one adds one to the nesting level, as a direct call would.
   */
  static final GeneratedParserUtilBase.Parser oj_join_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return oj_join_recover(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser order_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return order_expression(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser parenthesized_join_expression_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseParenContentQorJ(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser row_agg_procedure_call_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return row_agg_procedure_call(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser value_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return AseExpressionParsing.value_expression(builder_, level_ + 1);
    }
  };

  public static boolean merge_filter_clause(PsiBuilder builder_, int level_) {
    // The recursion guard ends parsing with false when nesting gets too deep. The token test after
    // it returns false before any marker is opened, so callers can try other alternatives with the
    // tree unchanged.
    if (!recursion_guard_(builder_, level_, "merge_filter_clause")) return false;
    if (!nextTokenIs(builder_, ASE_AND)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    // The AND and its condition form an ASE_WHERE_CLAUSE node. After AND is read, a missing
    // condition is reported and the rule still returns true.
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ASE_WHERE_CLAUSE, null);
    result_ = consumeToken(builder_, ASE_AND);
    pinned_ = result_;
    // Order matters: the pin is set by AND, and the expression is parsed only once it is pinned.
    result_ = pinned_ && AseExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  static boolean merge_into_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_into_clause")) return false;
    if (!nextTokenIs(builder_, ASE_INTO)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ASE_INTO);
    pinned_ = result_;
    // report_error_ records the failure and lets the chain go on, so INTO alone yields an error,
    // not a rejected clause.
    result_ = result_ && report_error_(builder_, AseGeneratedParser.table_opt_column_list(builder_, level_ + 1));
    // This uses pinned_, not result_, so the optional alias is still tried after a failed table
    // reference. The error from the table is already reported, and the combined result stays
    // false.
    result_ = pinned_ && merge_into_clause_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean merge_into_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_into_clause_2")) return false;
    merge_alias_definition(builder_, level_ + 1);
    return true;
  }

  public static boolean merge_on_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_on_clause")) return false;
    if (!nextTokenIs(builder_, ASE_ON)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ASE_MERGE_ON_CLAUSE, null);
    result_ = consumeToken(builder_, ASE_ON);
    pinned_ = result_;
    result_ = result_ && AseExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  public static boolean merge_query_alias_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_query_alias_definition")) return false;
    boolean result_ = false;
    // A _LEFT_ section, so the alias node is built to include the element parsed just before it
    // (the parenthesized query in merge_using_clause_1_0).
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _LEFT_, ASE_MERGE_QUERY_ALIAS_DEFINITION, "<merge query alias definition>");
    result_ = merge_query_alias_definition_0(builder_, level_ + 1);
    result_ = result_ && parseIdentifier(builder_, level_ + 1);
    result_ = result_ && merge_query_alias_definition_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  private static boolean merge_query_alias_definition_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_query_alias_definition_0")) return false;
    // AS is optional: the result of consuming it is ignored.
    consumeToken(builder_, ASE_AS);
    return true;
  }

  private static boolean merge_query_alias_definition_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_query_alias_definition_2")) return false;
    AseDdlParsing.column_alias_list(builder_, level_ + 1);
    return true;
  }

  public static boolean merge_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_statement")) return false;
    if (!nextTokenIs(builder_, ASE_MERGE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ASE_MERGE_STATEMENT, null);
    // Once MERGE is consumed, the statement never fails. Errors in the instruction are reported
    // inside this node.
    result_ = consumeToken(builder_, ASE_MERGE);
    pinned_ = result_;
    result_ = result_ && merge_dml_instruction(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  public static boolean merge_using_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_using_clause")) return false;
    if (!nextTokenIs(builder_, ASE_USING)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ASE_USING_CLAUSE, null);
    result_ = consumeToken(builder_, ASE_USING);
    pinned_ = result_;
    result_ = result_ && merge_using_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean merge_using_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_using_clause_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // The query alternative is tried first. If it fails, its marker is rolled back and a table
    // reference with an optional alias is tried from the same position.
    result_ = merge_using_clause_1_0(builder_, level_ + 1);
    if (!result_) result_ = merge_using_clause_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean merge_using_clause_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_using_clause_1_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = parenthesized_query_expression(builder_, level_ + 1);
    // The alias is required after a parenthesized source. merge_query_alias_definition fails
    // without an identifier, which makes this whole alternative fail and roll back.
    result_ = result_ && merge_query_alias_definition(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean merge_using_clause_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_using_clause_1_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    result_ = result_ && merge_using_clause_1_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean merge_using_clause_1_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_using_clause_1_1_1")) return false;
    merge_alias_definition(builder_, level_ + 1);
    return true;
  }

  public static boolean not_matched_merge_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "not_matched_merge_clause")) return false;
    if (!nextTokenIs(builder_, ASE_WHEN)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ASE_NOT_MATCHED_MERGE_CLAUSE, null);
    // WHEN, NOT and MATCHED must appear in this order. The filter that follows is optional.
    result_ = consumeTokens(builder_, 2, ASE_WHEN, ASE_NOT, ASE_MATCHED);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, not_matched_merge_clause_3(builder_, level_ + 1));
    // Both THEN and the insert instruction are still attempted after a failed filter. Each missing
    // part is reported, but once WHEN NOT MATCHED is read the clause returns true.
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ASE_THEN)) && result_;
    result_ = pinned_ && insert_merge_dml_instruction(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean not_matched_merge_clause_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "not_matched_merge_clause_3")) return false;
    merge_filter_clause(builder_, level_ + 1);
    return true;
  }

  public static boolean oj_join_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "oj_join_expression")) return false;
    if (!nextTokenIs(builder_, ASE_LEFT_CBRACKET)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ASE_JOIN_EXPRESSION, null);
    result_ = consumeToken(builder_, ASE_LEFT_CBRACKET);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, oj_join_inner(builder_, level_ + 1));
    result_ = pinned_ && consumeToken(builder_, ASE_RIGHT_CBRACKET) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  static boolean oj_join_inner(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "oj_join_inner")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // oj_join_inner_0 matches nothing and always succeeds, so the section is pinned before any
    // token is read. Once '{' has been consumed, this rule never fails; a missing OJ keyword or
    // table is reported as an error instead.
    result_ = oj_join_inner_0(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, consumeToken(builder_, ASE_OJ));
    result_ = pinned_ && oj_join_inner2(builder_, level_ + 1) && result_;
    // Errors inside the braces recover by skipping tokens while oj_join_recover holds, so skipping
    // stops before the next ';' or '}'. The '}' is left in place for oj_join_expression to
    // consume.
    exit_section_(builder_, level_, marker_, result_, pinned_, oj_join_recover_parser_);
    return result_ || pinned_;
  }

  private static boolean oj_join_inner_0(PsiBuilder builder_, int level_) {
    return true;
  }

  public static boolean oj_join_inner2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "oj_join_inner2")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    // The _COLLAPSE_ flag lets the section avoid an extra ASE_QUERY_EXPRESSION node around what
    // from_table produced.
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, ASE_QUERY_EXPRESSION, "<oj join inner 2>");
    // oj_join_inner2_0 always succeeds, so this section is pinned at once. A failed from_table is
    // reported, and the rule still returns true.
    result_ = oj_join_inner2_0(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && from_table(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean oj_join_inner2_0(PsiBuilder builder_, int level_) {
    return true;
  }

  static boolean oj_join_recover(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "oj_join_recover")) return false;
    boolean result_ = false;
    // A _NOT_ section is a negative lookahead: it rolls back whatever oj_join_recover_0 consumed.
    // The result is true while the next token is neither ';' nor '}'.
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NOT_);
    result_ = !oj_join_recover_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  private static boolean oj_join_recover_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "oj_join_recover_0")) return false;
    boolean result_ = false;
    // The fast token checks record no expected-token entry, so the recovery probe adds nothing to
    // error messages.
    result_ = consumeTokenFast(builder_, ASE_SEMICOLON);
    if (!result_) result_ = consumeTokenFast(builder_, ASE_RIGHT_CBRACKET);
    return result_;
  }

  public static boolean order_by_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "order_by_clause")) return false;
    if (!nextTokenIs(builder_, ASE_ORDER)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ASE_ORDER_BY_CLAUSE, null);
    result_ = consumeTokens(builder_, 1, ASE_ORDER, ASE_BY);
    pinned_ = result_;
    // After ORDER BY, at least the first item must be present for the clause to be true. Without
    // it, the clause is still kept because it is pinned.
    result_ = result_ && AseGeneratedParser.comma_list(builder_, level_ + 1, order_expression_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  static boolean order_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "order_expression")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // Each ORDER BY item is a value expression passed through remapToPositionalRef. The direction
    // keyword after it is optional.
    result_ = remapToPositionalRef(builder_, level_ + 1, value_expression_parser_);
    result_ = result_ && order_expression_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean order_expression_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "order_expression_1")) return false;
    order_expression_1_0(builder_, level_ + 1);
    return true;
  }

  private static boolean order_expression_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "order_expression_1_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ASE_ASC);
    if (!result_) result_ = consumeToken(builder_, ASE_DESC);
    // Returns false when neither ASC nor DESC follows. order_expression_1 ignores that result, so
    // the direction stays optional.
    return result_;
  }

  static boolean outer_join_op(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "outer_join_op")) return false;
    // A cheap first-token test before any marker is made. Only LEFT OUTER JOIN and RIGHT OUTER
    // JOIN match, because OUTER is required in both.
    if (!nextTokenIs(builder_, "", ASE_LEFT, ASE_RIGHT)) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // The failed LEFT attempt is not rolled back before the RIGHT attempt. Both start with a token
    // test, so a non-matching first token consumes nothing.
    result_ = parseTokens(builder_, 0, ASE_LEFT, ASE_OUTER, ASE_JOIN);
    if (!result_) result_ = parseTokens(builder_, 0, ASE_RIGHT, ASE_OUTER, ASE_JOIN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  public static boolean parenthesized_join_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "parenthesized_join_expression")) return false;
    if (!nextTokenIs(builder_, ASE_LEFT_PAREN)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ASE_PARENTHESIZED_JOIN_EXPRESSION, null);
    result_ = consumeToken(builder_, ASE_LEFT_PAREN);
    pinned_ = result_;
    // The contents are parsed through p_item with parseParenContentQorJ. The closing parenthesis
    // is still consumed when the contents fail.
    result_ = result_ && report_error_(builder_, AseGeneratedParser.p_item(builder_, level_ + 1, parenthesized_join_expression_1_0_parser_));
    result_ = pinned_ && consumeToken(builder_, ASE_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  public static boolean plan_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "plan_clause")) return false;
    if (!nextTokenIs(builder_, ASE_PLAN)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ASE_PLAN_CLAUSE, null);
    result_ = consumeToken(builder_, ASE_PLAN);
    pinned_ = result_;
    // PLAN must be followed by a string literal. Without one, the clause is reported as incomplete
    // but still returns true.
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  static boolean procedure_call_list(PsiBuilder builder_, int level_) {
    return AseGeneratedParser.comma_list(builder_, level_ + 1, row_agg_procedure_call_parser_);
  }

  public static boolean row_agg_procedure_call(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "row_agg_procedure_call")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, ASE_FUNCTION_CALL, "<row agg procedure call>");
    result_ = row_agg_procedure_call_0(builder_, level_ + 1);
    // The pin sits on the lookahead, so with SUM, AVG, MIN, MAX or COUNT ahead the call always
    // returns true. A bad name or argument list is reported rather than failing the call.
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_REFERENCE));
    result_ = pinned_ && parseArgumentListTail(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean row_agg_procedure_call_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "row_agg_procedure_call_0")) return false;
    boolean result_ = false;
    // An _AND_ section is a positive lookahead. The aggregate keyword is checked but not consumed,
    // so the reference parsed next takes that same token as the function name.
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _AND_);
    result_ = row_agg_procedure_call_0_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  private static boolean row_agg_procedure_call_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "row_agg_procedure_call_0_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ASE_SUM);
    if (!result_) result_ = consumeToken(builder_, ASE_AVG);
    if (!result_) result_ = consumeToken(builder_, ASE_MIN);
    if (!result_) result_ = consumeToken(builder_, ASE_MAX);
    if (!result_) result_ = consumeToken(builder_, ASE_COUNT);
    return result_;
  }

  static boolean row_constructor(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "row_constructor")) return false;
    boolean result_ = false;
    // The parenthesized form is tried first. Swapping the two calls changes which rule wins when
    // both would match.
    result_ = AseExpressionParsing.value_paren_expression(builder_, level_ + 1);
    if (!result_) result_ = AseExpressionParsing.value_expression(builder_, level_ + 1);
    return result_;
  }

  static boolean select_alias_condition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "select_alias_condition")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = select_alias_condition_0(builder_, level_ + 1);
    result_ = result_ && from_alias_condition(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean select_alias_condition_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "select_alias_condition_0")) return false;
    boolean result_ = false;
    // A negative lookahead: it consumes nothing and only lets from_alias_condition run when
    // select_alias_condition_0_0 does not match.
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NOT_);
    result_ = !select_alias_condition_0_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }
}
