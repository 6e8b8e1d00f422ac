package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class ExaDmlParsing {
  // Rule methods wrapped as Parser objects so comma_list and p_item can call them. Each wrapper
  // adds one to the recursion depth.
  static final GeneratedParserUtilBase.Parser named_query_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return named_query_definition(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser oj_join_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return oj_join_recover(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser order_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return order_expression(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser parenthesized_join_expression_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return ExaGeneratedParserUtil.parseParenContentQorJ(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser preference_term_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return preference_term(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser top_query_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return top_query_expression(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser value_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return ExaExpressionParsing.value_expression(b, l + 1);
    }
  };
  public static boolean merge_statement(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "merge_statement")) return false;
    // Cheap lookahead: without MERGE, the rule returns false before a marker is created, leaving
    // no node and no error.
    if (!ExaGeneratedParserUtil.nextTokenIs(b, ExaTypes.EXA_MERGE)) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 0, ExaTypes.EXA_MERGE_STATEMENT, null);
    boolean r, p;
    r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_MERGE);
    // Pinned on MERGE: "MERGE" followed by garbage still produces a merge statement node, with the
    // error inside it.
    p = r;
    r = r && merge_dml_instruction(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  public static boolean merge_using_clause(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "merge_using_clause")) return false;
    if (!ExaGeneratedParserUtil.nextTokenIs(b, ExaTypes.EXA_USING)) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 0, ExaTypes.EXA_USING_CLAUSE, null);
    boolean r, p;
    r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_USING);
    p = r;
    r = r && from_table(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  public static boolean named_query_body(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "named_query_body")) return false;
    PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 1, ExaTypes.EXA_PARENTHESIZED_QUERY_EXPRESSION, "<named query body>");
    boolean r, p;
    r = named_query_body_0(b, l + 1);
    p = r;
    r = r && parenthesized_top_query_expression(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  private static boolean named_query_body_0(PsiBuilder b, int l) {
    // Empty leading element that always succeeds, so p is true before anything is consumed. A
    // missing parenthesized query is then reported as an error inside this section rather than
    // making the caller fail.
    return true;
  }
  public static boolean named_query_definition(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "named_query_definition")) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 0, ExaTypes.EXA_NAMED_QUERY_DEFINITION, "<named query definition>");
    boolean r, p;
    r = ExaGeneratedParserUtil.parseIdentifier(b, l + 1);
    p = r;
    r = r && ExaGeneratedParserUtil.report_error_(b, named_query_definition_1(b, l + 1));
    // Pinned sequencing: once the identifier matched (p), AS and the body are still attempted even
    // if an earlier element failed, so one missing piece yields an error plus a partial node
    // instead of abandoning the whole definition. Each step's own result is ANDed into r
    // afterwards so evaluation order is kept.
    r = p && ExaGeneratedParserUtil.report_error_(b, ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_AS)) && r;
    r = p && named_query_body(b, l + 1) && r;
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returns true whenever the identifier was consumed, even if later parts failed. Callers such
    // as comma_list therefore see a pinned, error-carrying definition as a success.
    return r || p;
  }
  @SuppressWarnings("Duplicates")
  private static boolean named_query_definition_1(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "named_query_definition_1")) return false;
    // The column alias list is optional, and its result is ignored.
    ExaDdlParsing.column_alias_list(b, l + 1);
    return true;
  }
  static boolean named_query_definition_list(PsiBuilder b, int l) {
    return ExaGeneratedParser.comma_list(b, l + 1, named_query_definition_parser_);
  }
  public static boolean not_matched_merge_clause(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "not_matched_merge_clause")) return false;
    if (!ExaGeneratedParserUtil.nextTokenIs(b, ExaTypes.EXA_WHEN)) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 0, ExaTypes.EXA_NOT_MATCHED_MERGE_CLAUSE, null);
    boolean r, p;
    // NOT MATCHED clause: WHEN NOT MATCHED THEN followed by an insert action.
    r = ExaGeneratedParserUtil.consumeTokens(b, 2, ExaTypes.EXA_WHEN, ExaTypes.EXA_NOT, ExaTypes.EXA_MATCHED, ExaTypes.EXA_THEN);
    p = r;
    r = r && insert_merge_dml_instruction(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // Escape-style outer join of the form "{ OJ table-reference }". It is marked as a join
  // expression only when the closing brace is also matched.
  public static boolean oj_join_expression(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "oj_join_expression")) return false;
    if (!ExaGeneratedParserUtil.nextTokenIs(b, ExaTypes.EXA_LEFT_BRACE)) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_LEFT_BRACE);
    r = r && oj_join_inner(b, l + 1);
    r = r && ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_RIGHT_BRACE);
    ExaGeneratedParserUtil.exit_section_(b, m, ExaTypes.EXA_JOIN_EXPRESSION, r);
    return r;
  }
  static boolean oj_join_inner(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "oj_join_inner")) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // Always true, pinning the rule at its start so an OJ keyword or table missing after '{' is
    // reported and recovered from.
    r = oj_join_inner_0(b, l + 1);
    p = r;
    r = r && ExaGeneratedParserUtil.report_error_(b, ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_OJ));
    r = p && oj_join_inner2(b, l + 1) && r;
    // The recovery parser is attached only here. oj_join_expression still expects the closing '}'
    // after recovery stops in front of it.
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, oj_join_recover_parser_);
    return r || p;
  }
  private static boolean oj_join_inner_0(PsiBuilder b, int l) {
    return true;
  }
  public static boolean oj_join_inner2(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "oj_join_inner2")) return false;
    // Whatever from_table parses is placed under a query-expression node labelled for error
    // messages.
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 1, ExaTypes.EXA_QUERY_EXPRESSION, "<oj join inner 2>");
    boolean r, p;
    r = oj_join_inner2_0(b, l + 1);
    p = r;
    r = r && from_table(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  private static boolean oj_join_inner2_0(PsiBuilder b, int l) {
    return true;
  }
  static boolean oj_join_recover(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "oj_join_recover")) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 16);
    boolean r;
    // Returns true while the next token is neither ';' nor '}'. Used as the recovery predicate of
    // oj_join_inner, so after an error inside "{ OJ ... }" tokens are skipped up to one of these
    // two.
    r = !oj_join_recover_0(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  @SuppressWarnings("Duplicates")
  private static boolean oj_join_recover_0(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "oj_join_recover_0")) return false;
    boolean r;
    r = ExaGeneratedParserUtil.consumeTokenFast(b, ExaTypes.EXA_SEMICOLON);
    if (!r) r = ExaGeneratedParserUtil.consumeTokenFast(b, ExaTypes.EXA_RIGHT_BRACE);
    return r;
  }
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "order_by_clause")) return false;
    if (!ExaGeneratedParserUtil.nextTokenIs(b, ExaTypes.EXA_ORDER)) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 0, ExaTypes.EXA_ORDER_BY_CLAUSE, null);
    boolean r, p;
    r = ExaGeneratedParserUtil.consumeTokens(b, 1, ExaTypes.EXA_ORDER, ExaTypes.EXA_BY);
    p = r;
    // At least one order expression is expected after ORDER BY. A failure here is reported inside
    // the pinned clause.
    r = r && ExaGeneratedParser.comma_list(b, l + 1, order_expression_parser_);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  static boolean order_expression(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "order_expression")) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = ExaGeneratedParserUtil.remapToPositionalRef(b, l + 1, value_expression_parser_);
    r = r && order_options(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // Both options are optional, so this always succeeds and may consume nothing. Example: "a DESC
  // NULLS LAST", "a NULLS FIRST" or just "a".
  static boolean order_options(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "order_options")) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = order_options_0(b, l + 1);
    r = r && order_options_1(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  private static boolean order_options_0(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "order_options_0")) return false;
    order_options_0_0(b, l + 1);
    return true;
  }
  @SuppressWarnings("Duplicates")
  private static boolean order_options_0_0(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "order_options_0_0")) return false;
    boolean r;
    r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_ASC);
    if (!r) r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_DESC);
    return r;
  }
  private static boolean order_options_1(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "order_options_1")) return false;
    order_options_1_0(b, l + 1);
    return true;
  }
  private static boolean order_options_1_0(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "order_options_1_0")) return false;
    PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_NULLS);
    // NULLS must be followed by FIRST or LAST. Otherwise the section is rolled back, so a lone
    // NULLS is not left consumed and order_options_1 still succeeds.
    r = r && order_options_1_0_1(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  @SuppressWarnings("Duplicates")
  private static boolean order_options_1_0_1(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "order_options_1_0_1")) return false;
    boolean r;
    r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_FIRST);
    if (!r) r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_LAST);
    return r;
  }
  // OUTER is required in all three forms, so "LEFT JOIN" does not match here. The section yields
  // no node of its own.
  static boolean outer_join_op(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "outer_join_op")) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = ExaGeneratedParserUtil.parseTokens(b, 0, ExaTypes.EXA_LEFT, ExaTypes.EXA_OUTER, ExaTypes.EXA_JOIN);
    if (!r) r = ExaGeneratedParserUtil.parseTokens(b, 0, ExaTypes.EXA_RIGHT, ExaTypes.EXA_OUTER, ExaTypes.EXA_JOIN);
    if (!r) r = ExaGeneratedParserUtil.parseTokens(b, 0, ExaTypes.EXA_FULL, ExaTypes.EXA_OUTER, ExaTypes.EXA_JOIN);
    ExaGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  public static boolean parenthesized_join_expression(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_join_expression")) return false;
    if (!ExaGeneratedParserUtil.nextTokenIs(b, ExaTypes.EXA_LEFT_PAREN)) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 0, ExaTypes.EXA_PARENTHESIZED_JOIN_EXPRESSION, null);
    boolean r, p;
    r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_LEFT_PAREN);
    p = r;
    r = r && ExaGeneratedParserUtil.report_error_(b, ExaGeneratedParser.p_item(b, l + 1, parenthesized_join_expression_1_0_parser_));
    // The closing paren is checked even when the content failed, provided '(' was consumed, so "(
    // bad" still reports the missing ')'.
    r = p && ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_RIGHT_PAREN) && r;
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  static boolean parenthesized_top_query_expression(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_top_query_expression")) return false;
    if (!ExaGeneratedParserUtil.nextTokenIs(b, ExaTypes.EXA_LEFT_PAREN)) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_LEFT_PAREN);
    p = r;
    r = r && ExaGeneratedParserUtil.report_error_(b, ExaGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    r = p && ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_RIGHT_PAREN) && r;
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  static boolean partition_by_left(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "partition_by_left")) return false;
    if (!ExaGeneratedParserUtil.nextTokenIs(b, ExaTypes.EXA_PARTITION)) return false;
    // Only a PARTITION token can start this. The actual clause is parsed by partition_by_clause.
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 4);
    final boolean r;
    r = ExaGeneratedParser.partition_by_clause(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  static boolean preference_item(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "preference_item")) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Alternatives are tried in order: "[INVERSE] ( term )" first, then "[HIGH|LOW]
    // value_expression".
    r = preference_item_0(b, l + 1);
    if (!r) r = preference_item_1(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  private static boolean preference_item_0(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "preference_item_0")) return false;
    PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = preference_item_0_0(b, l + 1);
    // p is set only after '(' is matched. "INVERSE x" without a paren therefore fails unpinned,
    // this section is rolled back, and preference_item falls through to the HIGH/LOW
    // value-expression alternative.
    r = r && ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_LEFT_PAREN);
    p = r;
    r = r && ExaGeneratedParserUtil.report_error_(b, ExaGeneratedParser.p_item(b, l + 1, preference_term_parser_));
    r = p && ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_RIGHT_PAREN) && r;
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  @SuppressWarnings("Duplicates")
  private static boolean preference_item_0_0(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "preference_item_0_0")) return false;
    ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_INVERSE);
    return true;
  }
  private static boolean preference_item_1(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "preference_item_1")) return false;
    PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = preference_item_1_0(b, l + 1);
    r = r && ExaExpressionParsing.value_expression(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  private static boolean preference_item_1_0(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "preference_item_1_0")) return false;
    preference_item_1_0_0(b, l + 1);
    return true;
  }
  @SuppressWarnings("Duplicates")
  private static boolean preference_item_1_0_0(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "preference_item_1_0_0")) return false;
    boolean r;
    r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_HIGH);
    if (!r) r = ExaGeneratedParserUtil.consumeToken(b, ExaTypes.EXA_LOW);
    return r;
  }
  static boolean preference_term(PsiBuilder b, int l) {
    if (!ExaGeneratedParserUtil.recursion_guard_(b, l, "preference_term")) return false;
    final PsiBuilder.Marker m = ExaGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = preference_item(b, l + 1);
    p = r;
    // Pinned after the first preference item, so the rest of the term is reported as an error
    // instead of failing the term.
    r = r && preference_term_1(b, l + 1);
    ExaGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
