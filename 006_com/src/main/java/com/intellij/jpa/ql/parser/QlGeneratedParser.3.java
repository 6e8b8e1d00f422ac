package com.intellij.jpa.ql.parser;

import com.intellij.jpa.ql.QlTypes;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

public class QlGeneratedParser implements PsiParser, LightPsiParser {

  static boolean secondary_from_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "secondary_from_item")) return false;
    Marker m = enter_section_(b);
    boolean r = is_eql(b, l + 1);
    r = r && secondary_from_item_1(b, l + 1);
    r = r && secondary_from_item_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean secondary_from_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "secondary_from_item_1")) return false;
    boolean r;
    r = subquery(b, l + 1);
    if (!r) r = table_expression(b, l + 1);
    return r;
  }

  private static boolean secondary_from_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "secondary_from_item_2")) return false;
    alias_definition(b, l + 1);
    return true;
  }

  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    if (!nextTokenIs(b, QL_AS)) return false;
    boolean r;
    // The _LEFT_ section wraps the preceding select item, so the alias definition node encloses
    // the expression it names rather than only the AS keyword and identifier.
    Marker m = enter_section_(b, l, _LEFT_, QL_ALIAS_DEFINITION, null);
    r = consumeToken(b, QL_AS);
    r = r && select_alias_definition_1(b, l + 1);
    r = r && identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean select_alias_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Succeeds only when the next token is not FROM; the _NOT_ section rolls back, so nothing is
    // consumed either way. This stops "AS FROM" from taking FROM as the alias name.
    r = !consumeToken(b, QL_FROM);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SELECT [DISTINCT] select_item {, select_item }
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, QL_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_SELECT_CLAUSE, null);
    r = consumeToken(b, QL_SELECT);
    // Once SELECT is consumed the clause is pinned: later failures are reported as errors, but the
    // method still returns true so the caller does not backtrack over SELECT.
    p = r; // pin = 1
    r = r && report_error_(b, select_clause_1(b, l + 1));
    // The select item is parsed even when the DISTINCT step failed, so a broken clause still
    // yields as much structure as possible; r only stays true if every part matched.
    r = p && report_error_(b, select_item(b, l + 1)) && r;
    r = p && select_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [DISTINCT]
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    consumeToken(b, QL_DISTINCT);
    return true;
  }

  // {, select_item }
  private static boolean select_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!select_clause_3_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeded without advancing, which would otherwise repeat
      // forever at the same position.
      if (!empty_element_parsed_guard_(b, "select_clause_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // , select_item
  private static boolean select_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && select_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // is_hql new_expression | expression
  static boolean select_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // The HQL constructor form is tried first; if is_hql fails or no new_expression follows, the
    // section rolls back and the plain expression alternative starts from the same token.
    r = select_item_0(b, l + 1);
    if (!r) r = expression(b, l + 1);
    // On failure, the recovery parser skips tokens up to FROM, a comma or a statement boundary, so
    // one bad select item does not swallow the rest of the query.
    exit_section_(b, l, m, r, false, select_item_recover_parser_);
    return r;
  }

  // is_hql new_expression
  private static boolean select_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && new_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !('FROM' | ',') statement_recover
  static boolean select_item_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item_recover")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_item_recover_0(b, l + 1);
    r = r && statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !('FROM' | ',')
  private static boolean select_item_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Matches without consuming whenever the next token is neither FROM nor a comma, so recovery
    // consumes only until one of those appears.
    r = !select_item_recover_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'FROM' | ','
  private static boolean select_item_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item_recover_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_FROM);
    if (!r) r = consumeToken(b, QL_COMMA);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !('SELECT' | 'FROM')
  static boolean select_start_guard(PsiBuilder b, int l) {
    // Zero-width lookahead: true when the next token is neither SELECT nor FROM, and never
    // consumes either keyword.
    if (!recursion_guard_(b, l, "select_start_guard")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !select_start_guard_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'SELECT' | 'FROM'
  private static boolean select_start_guard_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_start_guard_0")) return false;
    boolean r;
    r = consumeToken(b, QL_SELECT);
    if (!r) r = consumeToken(b, QL_FROM);
    return r;
  }

  /* ********************************************************** */
  // query_expression [is_eql union_intersect_except_expression*]
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, QL_SELECT_STATEMENT, "<select statement>");
    r = query_expression(b, l + 1);
    r = r && select_statement_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [is_eql union_intersect_except_expression*]
  private static boolean select_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_1")) return false;
    select_statement_1_0(b, l + 1);
    return true;
  }

  // is_eql union_intersect_except_expression*
  private static boolean select_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UNION, INTERSECT and EXCEPT chains are accepted only when is_eql holds; otherwise the
    // optional part matches empty and the statement ends after query_expression.
    r = is_eql(b, l + 1);
    r = r && select_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // union_intersect_except_expression*
  private static boolean select_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_1_0_1")) return false;
    boolean r;
    int c = current_position_(b);
    while (true) {
      if (!union_intersect_except_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_statement_1_0_1", c)) break;
      c = current_position_(b);
    }
    r = true;
    return r;
  }

  /* ********************************************************** */
  // qualified_reference '=' new_value
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r, p;
    // _COLLAPSE_ keeps a bare qualified reference from being wrapped in an extra set assignment
    // node when nothing else follows it.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_SET_ASSIGNMENT, "<set assignment>");
    r = qualified_reference(b, l + 1);
    // Pinned after the reference: a missing '=' or value is reported as an error, but the
    // assignment still counts as parsed so the SET list stays intact.
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, QL_OP_EQ));
    r = p && new_value(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SET set_assignment {, set_assignment }
  public static boolean set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause")) return false;
    if (!nextTokenIs(b, QL_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_SET_CLAUSE, null);
    r = consumeToken(b, QL_SET);
    p = r; // pin = 1
    // The first assignment is required; further ones come only from the comma loop below, so "SET"
    // alone is an error but does not fail the clause.
    r = r && report_error_(b, set_assignment(b, l + 1));
    r = p && set_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // {, set_assignment }
  private static boolean set_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!set_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // , set_assignment
  private static boolean set_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && set_assignment(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN value_expression RIGHT_PAREN
  static boolean simple_arg_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_arg_list")) return false;
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, QL_LEFT_PAREN);
    p = r; // pin = 1
    // After '(' the list is pinned, so a bad inner expression or missing ')' is reported in place
    // rather than rejecting the call.
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (exists_expression | row_constructor_expression | value_expression) [ between_expression | like_expression | is_null_expression | is_empty_expression | in_expression | member_of_expression | comparison_expression]
  static boolean simple_cond_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_cond_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = simple_cond_expression_0(b, l + 1);
    r = r && simple_cond_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // exists_expression | is_hql row_constructor_expression | value_expression
  private static boolean simple_cond_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_cond_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = exists_expression(b, l + 1);
    // Row constructors are allowed only under is_hql; in other dialects parsing falls through to
    // value_expression.
    if (!r) r = simple_cond_expression_0_1(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql row_constructor_expression
  private static boolean simple_cond_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_cond_expression_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && row_constructor_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ between_expression | like_expression | is_null_expression | is_empty_expression | in_expression | member_of_expression | comparison_expression]
  private static boolean simple_cond_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_cond_expression_1")) return false;
    // The trailing predicate is optional; a lone value or EXISTS expression is itself a valid
    // simple condition.
    simple_cond_expression_1_0(b, l + 1);
    return true;
  }

  // between_expression | like_expression | is_null_expression | is_empty_expression | in_expression | member_of_expression | comparison_expression
  private static boolean simple_cond_expression_1_0(PsiBuilder b, int l) {
    // Alternatives are tried in order and the first match wins, so comparison_expression comes
    // last, after the keyword forms.
    if (!recursion_guard_(b, l, "simple_cond_expression_1_0")) return false;
    boolean r;
    r = between_expression(b, l + 1);
    if (!r) r = like_expression(b, l + 1);
    if (!r) r = is_null_expression(b, l + 1);
    if (!r) r = is_empty_expression(b, l + 1);
    if (!r) r = in_expression(b, l + 1);
    if (!r) r = member_of_expression(b, l + 1);
    if (!r) r = comparison_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // STRING
  static boolean simple_date_time(PsiBuilder b, int l) {
    return consumeToken(b, QL_STRING);
  }

  /* ********************************************************** */
  // (is_hql in_class | type_variable_definition) join_expression*
  static boolean simple_from_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_from_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = simple_from_item_0(b, l + 1);
    r = r && simple_from_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql in_class | type_variable_definition
  private static boolean simple_from_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_from_item_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = simple_from_item_0_0(b, l + 1);
    // The HQL in_class form is tried before type_variable_definition; outside HQL it is never
    // tried.
    if (!r) r = type_variable_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // is_hql in_class
  private static boolean simple_from_item_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_from_item_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = is_hql(b, l + 1);
    r = r && in_class(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // join_expression*
  private static boolean simple_from_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_from_item_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "simple_from_item_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // SELECT [DISTINCT] value_expression
  public static boolean simple_select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_select_clause")) return false;
    if (!nextTokenIs(b, QL_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_SIMPLE_SELECT_CLAUSE, null);
    r = consumeToken(b, QL_SELECT);
    p = r; // pin = 1
    r = r && report_error_(b, simple_select_clause_1(b, l + 1));
    // Unlike select_clause, only one value expression is allowed and there is no comma loop.
    r = p && value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [DISTINCT]
  private static boolean simple_select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_select_clause_1")) return false;
    consumeToken(b, QL_DISTINCT);
    return true;
  }

  /* ********************************************************** */
  // aggregate_expression
  //   |
  //   value_expression
  static boolean simple_select_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_select_item")) return false;
    boolean r;
    r = aggregate_expression(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // WHEN value_expression then_clause
  public static boolean simple_when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_when_clause")) return false;
    if (!nextTokenIs(b, QL_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_WHEN_CLAUSE, null);
    r = consumeToken(b, QL_WHEN);
    p = r; // pin = 1
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && then_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SQL '(' STRING [ ',' qualified_reference ] ')'
  public static boolean sql_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_expression")) return false;
    // Fails fast unless the next token is SQL; the "<expression>" label names what was expected in
    // the error message.
    if (!nextTokenIs(b, "<expression>", QL_SQL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_SQL_EXPRESSION, "<expression>");
    // Pinned after the first token: once SQL is matched, a missing '(' or STRING is reported
    // without failing the expression.
    r = consumeTokens(b, 1, QL_SQL, QL_LEFT_PAREN, QL_STRING);
    p = r; // pin = 1
    // The comma and qualified reference are optional; when absent, ')' must directly follow the
    // string.
    r = r && report_error_(b, sql_expression_3(b, l + 1));
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ ',' qualified_reference ]
  private static boolean sql_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_expression_3")) return false;
    sql_expression_3_0(b, l + 1);
    return true;
  }

  // , qualified_reference
  private static boolean sql_expression_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_expression_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, QL_COMMA);
    r = r && qualified_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // statement_0 | select_statement
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    // _COLLAPSE_ keeps a statement with a single child from getting its own extra node; failures
    // recover through statement_recover.
    Marker m = enter_section_(b, l, _COLLAPSE_, QL_STATEMENT, "<statement>");
    r = statement_0(b, l + 1);
    // select_statement is tried only if statement_0 does not match at this position.
    if (!r) r = select_statement(b, l + 1);
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  /**
   * Wraps select_item_recover so it can be passed as a recovery callback; the level is raised to
   * keep recursion depth counted.
   */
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
