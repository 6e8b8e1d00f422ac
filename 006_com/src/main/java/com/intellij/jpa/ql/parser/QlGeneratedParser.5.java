package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

public class QlGeneratedParser implements PsiParser, LightPsiParser {

  // !is_ejb
  private static boolean table_clause_tail_1_0_0(PsiBuilder b, int l) {
    // Every rule first checks nesting depth through recursion_guard_, so deeply nested input fails
    // here instead of overflowing the stack.
    if (!recursion_guard_(b, l, "table_clause_tail_1_0_0")) return false;
    boolean r;
    // _NOT_ makes this a negative lookahead: whatever is_ejb consumes is rolled back and only the
    // inverted result remains.
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // having_clause?
  private static boolean table_clause_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause_tail_2")) return false;
    // Optional part: the result is ignored and true is returned whether or not a HAVING clause is
    // present.
    having_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'TABLE' '(' string_literal ')'
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    // Cheap first-token check before opening a marker; the "<expression>" label is what the error
    // message names when nothing here matches.
    if (!nextTokenIs(b, "<expression>", QL_TABLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_TABLE_EXPRESSION, "<expression>");
    // Pin count 1 means that once TABLE is consumed the rule is committed: a missing '(' or
    // literal is reported as an error instead of making the whole rule fail.
    r = consumeTokens(b, 1, QL_TABLE, QL_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ records a failure but lets parsing continue, so the closing parenthesis is
    // still looked for and consumed after a bad literal.
    r = r && report_error_(b, string_literal(b, l + 1));
    // The right parenthesis is only tried if the rule is pinned; r is kept last so an earlier
    // failure still leaves r false.
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true once pinned even when r is false, so the caller keeps the partial node with its
    // errors rather than trying other alternatives.
    return r || p;
  }

  /* ********************************************************** */
  // 'THEN' value_expression
  public static boolean then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "then_clause")) return false;
    if (!nextTokenIs(b, QL_THEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_THEN_CLAUSE, null);
    r = consumeToken(b, QL_THEN);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'TREAT' '(' qualified_reference_strict 'AS' subtype ')'
  public static boolean treat_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "treat_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_TREAT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_TREAT_EXPRESSION, "<expression>");
    // Pin count 0 disables pinning: any missing part makes the whole TREAT rule fail and roll
    // back, letting the caller try other alternatives.
    r = consumeTokens(b, 0, QL_TREAT, QL_LEFT_PAREN);
    r = r && qualified_reference_strict(b, l + 1);
    r = r && consumeToken(b, QL_AS);
    r = r && subtype(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // trim_specification pattern_or_trim_from | pattern_or_trim_from
  static boolean trim_spec_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trim_spec_opt")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = trim_spec_opt_0(b, l + 1);
    // Reached only when no trim keyword was consumed, because the pinned first alternative returns
    // true as soon as a keyword matches.
    if (!r) r = pattern_or_trim_from(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // trim_specification pattern_or_trim_from
  private static boolean trim_spec_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trim_spec_opt_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = trim_specification(b, l + 1);
    // Committed once a LEADING, TRAILING or BOTH keyword is consumed; if the rest fails,
    // trim_spec_opt gets true and does not fall back to its second alternative.
    p = r; // pin = 1
    r = r && pattern_or_trim_from(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'LEADING' | 'TRAILING' | 'BOTH'
  static boolean trim_specification(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trim_specification")) return false;
    boolean r;
    r = consumeToken(b, QL_LEADING);
    if (!r) r = consumeToken(b, QL_TRAILING);
    if (!r) r = consumeToken(b, QL_BOTH);
    return r;
  }

  /* ********************************************************** */
  // 'TYPE' '(' (input_parameter | qualified_reference) ')'
  public static boolean type_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_TYPE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_TYPE_EXPRESSION, "<expression>");
    // Pinned only after both TYPE and '(' are consumed, so TYPE followed by anything else fails
    // cleanly and can be retried as another construct.
    r = consumeTokens(b, 2, QL_TYPE, QL_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, type_expression_2(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // input_parameter | qualified_reference
  private static boolean type_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_expression_2")) return false;
    boolean r;
    r = input_parameter(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // qualified_reference_strict alias_definition?
  static boolean type_variable_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_variable_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = qualified_reference_strict(b, l + 1);
    r = r && type_variable_definition_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alias_definition?
  private static boolean type_variable_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_variable_definition_1")) return false;
    // Optional alias; absence is not an error, so this always returns true.
    alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ('+'|'-') arithmetic_term
  public static boolean unary_arithmetic_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_arithmetic_expression")) return false;
    if (!nextTokenIs(b, "<expression>", QL_OP_MINUS, QL_OP_PLUS)) return false;
    boolean r;
    // _COLLAPSE_ drops this node when it would have a single child and keeps it otherwise; with a
    // sign and a term present it always has two.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_UNARY_ARITHMETIC_EXPRESSION, "<expression>");
    r = unary_arithmetic_expression_0(b, l + 1);
    r = r && arithmetic_term(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '+'|'-'
  private static boolean unary_arithmetic_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_arithmetic_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_OP_PLUS);
    if (!r) r = consumeToken(b, QL_OP_MINUS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('UNION' | 'INTERSECT' | 'EXCEPT') query_expression
  public static boolean union_intersect_except_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_intersect_except_expression")) return false;
    boolean r, p;
    // The _LEFT_ section wraps the node already built to the left of this one, so the set operator
    // and its right-hand query become one node with the earlier query as first child; this rule is
    // only meaningful as a left-extension of a parsed query.
    Marker m = enter_section_(b, l, _LEFT_, QL_UNION_INTERSECT_EXCEPT_EXPRESSION, "<expression>");
    r = union_intersect_except_expression_0(b, l + 1);
    p = r; // pin = 1
    // Pinned on the operator: if no query follows, the node is still kept with an error and true
    // is returned, so the caller does not backtrack over the consumed keyword.
    r = r && query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'UNION' | 'INTERSECT' | 'EXCEPT'
  private static boolean union_intersect_except_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_intersect_except_expression_0")) return false;
    boolean r;
    r = consumeToken(b, QL_UNION);
    if (!r) r = consumeToken(b, QL_INTERSECT);
    if (!r) r = consumeToken(b, QL_EXCEPT);
    return r;
  }

  /* ********************************************************** */
  // 'UPDATE' (is_hql 'VERSIONED'? 'FROM'?)? type_variable_definition
  public static boolean update_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause")) return false;
    if (!nextTokenIs(b, QL_UPDATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_UPDATE_CLAUSE, null);
    r = consumeToken(b, QL_UPDATE);
    p = r; // pin = 1
    // Optional HQL prefix; update_clause_1 always returns true, so report_error_ here never
    // records an error and parsing continues to the target type.
    r = r && report_error_(b, update_clause_1(b, l + 1));
    // The target entity is required: if it is missing, r becomes false and an error is left, but
    // the pinned UPDATE still keeps the node.
    r = p && type_variable_definition(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (is_hql 'VERSIONED'? 'FROM'?)?
  private static boolean update_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause_1")) return false;
    update_clause_1_0(b, l + 1);
    return true;
  }

  // is_hql 'VERSIONED'? 'FROM'?
  private static boolean update_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // is_hql consumes nothing; outside HQL the whole prefix is skipped, so VERSIONED and FROM
    // after UPDATE are then left for type_variable_definition to reject.
    r = is_hql(b, l + 1);
    r = r && update_clause_1_0_1(b, l + 1);
    r = r && update_clause_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'VERSIONED'?
  private static boolean update_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause_1_0_1")) return false;
    consumeToken(b, QL_VERSIONED);
    return true;
  }

  // 'FROM'?
  private static boolean update_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause_1_0_2")) return false;
    consumeToken(b, QL_FROM);
    return true;
  }

  /* ********************************************************** */
  // update_clause set_clause (where_clause)?
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, QL_UPDATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_UPDATE_STATEMENT, null);
    r = update_clause(b, l + 1);
    p = r; // pin = 1
    // A missing SET clause is reported but the optional WHERE clause is still parsed afterwards.
    r = r && report_error_(b, set_clause(b, l + 1));
    r = p && update_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (where_clause)?
  private static boolean update_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (type_expression | collection_expression | string_function_expression | function_invocation_expression | is_eql eql_extensions | !is_hql datetime_function_expression | is_hql (element_expression | indices_expression) | boolean_literal | arithmetic_expression | string_literal | date_time_literal) (is_hql (array_item_expression | qualified_expression))*
  static boolean value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = value_expression_0(b, l + 1);
    r = r && value_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // type_expression | collection_expression | string_function_expression | function_invocation_expression | is_eql eql_extensions | !is_hql datetime_function_expression | is_hql (element_expression | indices_expression) | boolean_literal | arithmetic_expression | string_literal | date_time_literal
  private static boolean value_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order matters: the first alternative that succeeds wins, so keyword-led forms such as TYPE
    // come before the generic arithmetic and literal forms that could otherwise match a prefix of
    // them.
    r = type_expression(b, l + 1);
    if (!r) r = collection_expression(b, l + 1);
    if (!r) r = string_function_expression(b, l + 1);
    if (!r) r = function_invocation_expression(b, l + 1);
    // Dialect-specific branches sit between the function forms and the literals; each gate
    // consumes nothing, so a failed gate falls through to the next alternative.
    if (!r) r = value_expression_0_4(b, l + 1);
    if (!r) r = value_expression_0_5(b, l + 1);
    if (!r) r = value_expression_0_6(b, l + 1);
    if (!r) r = boolean_literal(b, l + 1);
    if (!r) r = arithmetic_expression(b, l + 1);
    if (!r) r = string_literal(b, l + 1);
    if (!r) r = date_time_literal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_eql eql_extensions
  private static boolean value_expression_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_eql(b, l + 1);
    r = r && eql_extensions(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !is_hql datetime_function_expression
  private static boolean value_expression_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_expression_0_5_0(b, l + 1);
    r = r && datetime_function_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !is_hql
  private static boolean value_expression_0_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_5_0")) return false;
    boolean r;
    // Negative lookahead; nothing is consumed, so datetime_function_expression only runs when the
    // dialect is not HQL.
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_hql(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // is_hql (element_expression | indices_expression)
  private static boolean value_expression_0_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && value_expression_0_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // element_expression | indices_expression
  private static boolean value_expression_0_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0_6_1")) return false;
    boolean r;
    r = element_expression(b, l + 1);
    if (!r) r = indices_expression(b, l + 1);
    return r;
  }

  // (is_hql (array_item_expression | qualified_expression))*
  private static boolean value_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_1")) return false;
    while (true) {
      // Position taken before each iteration so the guard below can tell whether that iteration
      // advanced.
      int c = current_position_(b);
      if (!value_expression_1_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeds without consuming any token, which would
      // otherwise repeat forever, since is_hql consumes nothing.
      if (!empty_element_parsed_guard_(b, "value_expression_1", c)) break;
    }
    return true;
  }

  // is_hql (array_item_expression | qualified_expression)
  private static boolean value_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && value_expression_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // array_item_expression | qualified_expression
  private static boolean value_expression_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_1_0_1")) return false;
    boolean r;
    r = array_item_expression(b, l + 1);
    if (!r) r = qualified_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (is_hql | is_eql | is_ql_extension) value_expression | !is_ejb aggregate_expression | qualified_reference
  static boolean value_or_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_reference")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Dialect-gated value expressions are tried first; plain qualified_reference is the last
    // fallback, so in a dialect where no gate passes only a reference or aggregate can match here.
    r = value_or_reference_0(b, l + 1);
    if (!r) r = value_or_reference_1(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (is_hql | is_eql | is_ql_extension) value_expression
  private static boolean value_or_reference_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_reference_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_or_reference_0_0(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql | is_eql | is_ql_extension
  private static boolean value_or_reference_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_reference_0_0")) return false;
    boolean r;
    r = is_hql(b, l + 1);
    if (!r) r = is_eql(b, l + 1);
    if (!r) r = is_ql_extension(b, l + 1);
    return r;
  }

  // !is_ejb aggregate_expression
  private static boolean value_or_reference_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_reference_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_or_reference_1_0(b, l + 1);
    r = r && aggregate_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !is_ejb
  private static boolean value_or_reference_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_reference_1_0")) return false;
    boolean r;
    // Negative lookahead; aggregate expressions are tried only when the dialect is not EJB, and
    // the check itself consumes no tokens.
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'WHEN' conditional_expression then_clause
  public static boolean when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "when_clause")) return false;
    if (!nextTokenIs(b, QL_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_WHEN_CLAUSE, null);
    r = consumeToken(b, QL_WHEN);
    p = r; // pin = 1
    // A malformed condition is reported without stopping, so a following THEN clause is still
    // parsed into this WHEN node.
    r = r && report_error_(b, conditional_expression(b, l + 1));
    r = p && then_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'WHERE' conditional_expression
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "where_clause")) return false;
    if (!nextTokenIs(b, QL_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_WHERE_CLAUSE, null);
    r = consumeToken(b, QL_WHERE);
    p = r; // pin = 1
    // Pinned on WHERE: a keyword with no condition still yields a WHERE node plus an error instead
    // of failing.
    r = r && conditional_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Recovery callbacks are shared static instances handed to sections that skip tokens after an
   * error; each adds one level to the nesting depth it passes on.
   */
  static final GeneratedParserUtilBase.Parser empty_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return empty_recover(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser select_item_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return select_item_recover(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser statement_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };
}
