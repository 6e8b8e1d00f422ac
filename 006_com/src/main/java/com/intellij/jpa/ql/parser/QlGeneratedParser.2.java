package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class QlGeneratedParser implements PsiParser, LightPsiParser {

  // Tail of a left-associative chain: the _LEFT_ section wraps the already-parsed left operand, so
  // this runs only after a conditional term has been parsed. Once OR is consumed the section is
  // pinned, so a missing right operand is reported as an error instead of rolling back.
  public static boolean or_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_OR)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_, QL_OR_EXPRESSION, "<expression>");
    boolean r, p;
    r = consumeToken(b, QL_OR);
    p = r;
    r = p && conditional_term(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * order_by_clause
   *  : 'ORDER' 'BY' order_by_item ( ',' order_by_item )*
   *  ;
   */
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, QL_ORDER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, QL_ORDER_BY_CLAUSE, null);
    // Pin 1 means the clause counts as matched once ORDER is consumed, even if BY or the first
    // item is missing.
    r = consumeTokens(b, 1, QL_ORDER, QL_BY);
    p = r; // pin = 1
    r = r && report_error_(b, order_by_item(b, l + 1));
    // Runs the repetition even when the first item failed, because the clause is pinned after
    // ORDER BY; report_error_ above records the failure without stopping the parse.
    r = p && order_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( ',' order_by_item )*
  private static boolean order_by_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!order_by_clause_3_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed no tokens, which would otherwise spin forever.
      if (!empty_element_parsed_guard_(b, "order_by_clause_3", c)) break;
    }
    return true;
  }

  // ',' order_by_item
  private static boolean order_by_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause_3_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, QL_COMMA);
    // After a comma the item is pinned, so a trailing comma with no item still keeps the comma and
    // reports an error rather than backtracking.
    p = r; // pin = 1
    r = r && order_by_item(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * value_or_reference (ASC | DESC)? (is_eql NULLS FIRST)? (is_ql_extension (NULLS FIRST | NULLS LAST)?)?
   */
  static boolean order_by_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = value_or_reference(b, l + 1);
    r = r && order_by_item_1(b, l + 1);
    r = r && order_by_item_2(b, l + 1);
    r = r && order_by_item_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)?
  private static boolean order_by_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_1")) return false;
    order_by_item_1_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean order_by_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_1_0")) return false;
    boolean r;
    r = consumeToken(b, QL_ASC);
    if (!r) r = consumeToken(b, QL_DESC);
    return r;
  }

  // (is_eql NULLS FIRST)?
  private static boolean order_by_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_2")) return false;
    order_by_item_2_0(b, l + 1);
    return true;
  }

  // is_eql NULLS FIRST
  private static boolean order_by_item_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // NULLS FIRST is accepted only when is_eql holds; otherwise the whole group is rolled back and
    // skipped.
    r = is_eql(b, l + 1);
    r = r && consumeTokens(b, 0, QL_NULLS, QL_FIRST);
    exit_section_(b, m, null, r);
    return r;
  }

  // (is_ql_extension (NULLS FIRST | NULLS LAST)?)?
  private static boolean order_by_item_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_3")) return false;
    order_by_item_3_0(b, l + 1);
    return true;
  }

  // is_ql_extension (NULLS FIRST | NULLS LAST)?
  private static boolean order_by_item_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = is_ql_extension(b, l + 1);
    r = r && order_by_item_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NULLS FIRST | NULLS LAST)?
  private static boolean order_by_item_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_3_0_1")) return false;
    order_by_item_3_0_1_0(b, l + 1);
    return true;
  }

  // NULLS FIRST | NULLS LAST
  private static boolean order_by_item_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_3_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Alternatives share the NULLS prefix, so the section rolls back after a failed first branch
    // before NULLS LAST is tried.
    r = parseTokens(b, 0, QL_NULLS, QL_FIRST);
    if (!r) r = parseTokens(b, 0, QL_NULLS, QL_LAST);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean parenthesized_arithmetic_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_arithmetic_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, QL_PARENTHESIZED_ARITHMETIC_EXPRESSION, "<expression>");
    boolean r;
    r = consumeToken(b, QL_LEFT_PAREN);
    // Must come right after the opening parenthesis so that a subquery is parsed by another rule
    // rather than as a parenthesized expression.
    r = r && select_start_guard(b, l + 1);
    r = r && conditional_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Alternatives are tried in order, so the dialect-restricted percent form wins over a plain
  // string literal when it applies.
  static boolean pattern_or_trim(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pattern_or_trim")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null, "<string>");
    r = percent_opt_expression(b, l + 1);
    if (!r) r = string_literal(b, l + 1);
    if (!r) r = string_function_expression(b, l + 1);
    if (!r) r = extended_input_parameter(b, l + 1);
    if (!r) r = input_parameter(b, l + 1);
    if (!r) r = null_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Matches either a bare FROM or a pattern/trim operand followed by FROM; the bare form is tried
  // first.
  static boolean pattern_or_trim_from(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pattern_or_trim_from")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, QL_FROM);
    if (!r) r = pattern_or_trim_from_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // pattern_or_trim FROM
  private static boolean pattern_or_trim_from_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pattern_or_trim_from_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = pattern_or_trim(b, l + 1);
    r = r && consumeToken(b, QL_FROM);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean percent_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "percent_opt")) return false;
    // Optional token: the result of the consume is ignored so the rule never fails.
    consumeToken(b, QL_PERCENT);
    return true;
  }

  // Allowed only under is_hql or is_ql_extension; a % may appear on either side of the value
  // expression.
  static boolean percent_opt_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "percent_opt_expression")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = percent_opt_expression_0(b, l + 1);
    r = r && percent_opt(b, l + 1);
    r = r && value_expression(b, l + 1);
    r = r && percent_opt(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // is_hql | is_ql_extension
  private static boolean percent_opt_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "percent_opt_expression_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // Left-associative tail like or_expression: pinned once the operator is consumed, so a missing
  // right operand becomes an error.
  public static boolean plus_minus_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_minus_expression")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_, QL_PLUS_MINUS_EXPRESSION, "<operator>");
    r = plus_minus_expression_0(b, l + 1);
    p = r;
    r = p && arithmetic_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean plus_minus_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_minus_expression_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, QL_OP_PLUS);
    if (!r) r = consumeToken(b, QL_OP_MINUS);
    // The concatenation operator counts as a plus/minus operator only when is_hql holds.
    if (!r) r = plus_minus_expression_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql OP_CONCAT
  private static boolean plus_minus_expression_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_minus_expression_0_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && consumeToken(b, QL_OP_CONCAT);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean qualified_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_expression")) return false;
    boolean r;
    // _LEFT_ wraps the preceding reference, so a.b.c builds nested reference expressions, each
    // qualifier inside the next.
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_, QL_REFERENCE_EXPRESSION, null);
    r = qualified_expression_0(b, l + 1);
    r = r && identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '.' | is_hql '$'
  private static boolean qualified_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_expression_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeTokenFast(b, QL_DOT);
    // '$' is accepted as a qualifier separator only when is_hql holds.
    if (!r) r = qualified_expression_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql '$'
  private static boolean qualified_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_expression_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && consumeTokenFast(b, QL_DOLLAR);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean qualified_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_reference")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = qualified_reference_0(b, l + 1);
    r = r && qualified_reference_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // qualified_reference_0_0 | treat_expression | reference_expression
  private static boolean qualified_reference_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_reference_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The key/value form is tried first and only when is_ejb does not hold; a plain reference is
    // the last fallback.
    r = qualified_reference_0_0(b, l + 1);
    if (!r) r = treat_expression(b, l + 1);
    if (!r) r = reference_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // qualified_reference_0_0_0 key_value_expression
  private static boolean qualified_reference_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_reference_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = qualified_reference_0_0_0(b, l + 1);
    r = r && key_value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !is_ejb
  private static boolean qualified_reference_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_reference_0_0_0")) return false;
    boolean r;
    // Negative lookahead: _NOT_ restores the builder so is_ejb consumes nothing.
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // qualified_expression*
  private static boolean qualified_reference_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_reference_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!qualified_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "qualified_reference_1", c)) break;
    }
    return true;
  }

  // Unlike qualified_reference, starts only from a plain identifier, with no treat or key/value
  // forms.
  static boolean qualified_reference_strict(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_reference_strict")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = reference_expression(b, l + 1);
    r = r && qualified_reference_strict_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // qualified_expression*
  private static boolean qualified_reference_strict_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_reference_strict_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!qualified_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "qualified_reference_strict_1", c)) break;
    }
    return true;
  }

  public static boolean query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, QL_QUERY_EXPRESSION, "<expression>");
    r = query_expression_0(b, l + 1);
    if (!r) r = query_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // select_clause table_clause, pinned on select_clause
  private static boolean query_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = select_clause(b, l + 1);
    p = r;
    r = r && table_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // query_expression_1_0 table_clause
  private static boolean query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = query_expression_1_0(b, l + 1);
    r = r && table_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql | is_ql_extension
  private static boolean query_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_1_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  public static boolean reference_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_expression")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, QL_REFERENCE_EXPRESSION, "<expression>");
    r = identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Parses one statement and recovers through empty_recover_parser_ so trailing input does not
  // abort the file.
  static boolean root(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "root")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = statement(b, l + 1);
    exit_section_(b, l, m, r, false, empty_recover_parser_);
    return r;
  }

  public static boolean row_constructor_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, QL_ROW_CONSTRUCTOR_EXPRESSION, "<expression>");
    boolean r;
    r = consumeToken(b, QL_LEFT_PAREN);
    // Same guard as for parenthesized expressions: a SELECT after the parenthesis is left to the
    // subquery rule.
    r = r && select_start_guard(b, l + 1);
    r = r && value_expression(b, l + 1);
    // One or more further values are required, so a single parenthesized value is never a row
    // constructor.
    r = r && row_constructor_expression_3(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ( ',' value_expression )+
  private static boolean row_constructor_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_expression_3")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = row_constructor_expression_3_0(b, l + 1);
    // Repeats only after the first mandatory element succeeded; the guard stops on an iteration
    // that consumes nothing.
    while (r) {
      int c = current_position_(b);
      if (!row_constructor_expression_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "row_constructor_expression_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' value_expression
  private static boolean row_constructor_expression_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_expression_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  final static Parser empty_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return empty_recover(b, l + 1);
    }
  };

}
