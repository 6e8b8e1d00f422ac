package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

@SuppressWarnings({"ALL", "FieldCanBeLocal", "FieldMayBeFinal"})
public class QlGeneratedParser implements PsiParser, LightPsiParser {

  // A statement parses only when the EJB dialect is off; with is_ejb true this fails before trying
  // any statement kind.
  private static boolean statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r = statement_0_0(b, l + 1);
    r = r && statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean statement_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_0_0")) return false;
    // Zero-width negative lookahead: the section is rolled back whatever is_ejb consumed, so only
    // its result counts and no input is eaten.
    Marker m = enter_section_(b, l, 16);
    boolean r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    // INSERT is tried last and only for HQL, so in other dialects an INSERT keyword leaves this
    // alternative false.
    if (!r) r = statement_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean statement_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_0_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r = is_hql(b, l + 1);
    r = r && insert_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // statement (';' statement)* ';'?
  /*package*/ static boolean statement_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_list")) return false;
    // Frame level 0 with pin: once pinned, the section is kept even when later parts fail, and
    // errors are reported rather than rolled back.
    Marker m = enter_section_(b, l, 0);
    boolean r = statement_list_0(b, l + 1);
    // statement_list_0 always returns true, so the list is always pinned and never fails as a
    // whole, even on empty input.
    boolean p = r; // pin = 1
    // report_error_ records a missing statement but the following parts still run because p stays
    // true.
    r = r && report_error_(b, statement(b, l + 1));
    r = p && report_error_(b, statement_list_2(b, l + 1)) && r;
    // The trailing optional semicolon always succeeds, so it cannot turn a pinned result into a
    // failure by itself.
    r = p && statement_list_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means a pinned rule reports success to its caller even with parse errors
    // inside.
    return r || p;
  }

  private static boolean statement_list_0(PsiBuilder b, int l) {
    return true;
  }

  private static boolean statement_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!statement_list_2_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing the position, which would
      // otherwise spin forever.
      if (!empty_element_parsed_guard_(b, "statement_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean statement_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_list_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, QL_SEMICOLON);
    r = r && statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional ';' at the end, so "SELECT ...;" and "SELECT ..." both parse.
  private static boolean statement_list_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_list_3")) return false;
    consumeToken(b, QL_SEMICOLON);
    return true;
  }

  /* ********************************************************** */
  // !((';' | 'DELETE' | 'SELECT' | 'UPDATE' | <<is_hql>> 'FROM'))
  /*package*/ static boolean statement_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover")) return false;
    // Recovery predicate: true while the next token is not a statement start, so the error
    // recovery skips tokens up to ';', DELETE, SELECT, UPDATE or, in HQL, FROM.
    Marker m = enter_section_(b, l, 16);
    // Negated lookahead; statement_recover_0 may consume tokens but the frame with 16 rolls them
    // back.
    boolean r = !statement_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean statement_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, QL_SEMICOLON);
    if (!r) r = consumeToken(b, QL_DELETE);
    if (!r) r = consumeToken(b, QL_SELECT);
    if (!r) r = consumeToken(b, QL_UPDATE);
    if (!r) r = statement_recover_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FROM counts as a statement start only in HQL, where a query may begin with FROM.
  private static boolean statement_recover_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_0_4")) return false;
    Marker m = enter_section_(b);
    boolean r = is_hql(b, l + 1);
    r = r && consumeToken(b, QL_FROM);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (string_literal |
  //   string_function_expression |
  //   common_primary |
  //   <<is_hql>> arithmetic_primary |
  //   qualified_reference)
  //   ( <<is_hql>> concat_function_expression)*
  public static boolean string_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_expression")) return false;
    // Frame level 1 wraps the result in a QL_EXPRESSION node; "<expression>" is the name shown in
    // error messages when nothing matches.
    Marker m = enter_section_(b, l, 1, QL_EXPRESSION, "<expression>");
    boolean r = string_expression_0(b, l + 1);
    r = r && string_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // string_literal |
  //   string_function_expression |
  //   common_primary |
  //   <<is_hql>> arithmetic_primary |
  //   qualified_reference
  private static boolean string_expression_0(PsiBuilder b, int l) {
    // Order matters: the first alternative that succeeds wins, so string_literal and function
    // forms are tried before the broader common_primary and qualified_reference.
    if (!recursion_guard_(b, l, "string_expression_0")) return false;
    Marker m = enter_section_(b);
    boolean r = string_literal(b, l + 1);
    if (!r) r = string_function_expression(b, l + 1);
    if (!r) r = common_primary(b, l + 1);
    if (!r) r = string_expression_0_3(b, l + 1);
    if (!r) r = qualified_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_hql>> arithmetic_primary
  private static boolean string_expression_0_3(PsiBuilder b, int l) {
    // In HQL an arithmetic primary may stand in a string position; other dialects skip this
    // alternative.
    if (!recursion_guard_(b, l, "string_expression_0_3")) return false;
    Marker m = enter_section_(b);
    boolean r = is_hql(b, l + 1);
    r = r && arithmetic_primary(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( <<is_hql>> concat_function_expression)*
  private static boolean string_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_expression_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!string_expression_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "string_expression_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // <<is_hql>> concat_function_expression
  private static boolean string_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_expression_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = is_hql(b, l + 1);
    r = r && concat_function_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('CONCAT' '(' string_expression ',' string_expression (',' string_expression)* ')') |
  //   ('SUBSTRING' '(' string_expression ',' arithmetic_expression (',' arithmetic_expression)? ')') |
  //   (!<<is_ejb>> jpa_string_functions )
  public static boolean string_function_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression")) return false;
    Marker m = enter_section_(b, l, 1, QL_STRING_FUNCTION_EXPRESSION, "<expression>");
    boolean r = string_function_expression_0(b, l + 1);
    if (!r) r = string_function_expression_1(b, l + 1);
    if (!r) r = string_function_expression_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'CONCAT' '(' string_expression ',' string_expression (',' string_expression)* ')'
  private static boolean string_function_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_0")) return false;
    Marker m = enter_section_(b, l, 0);
    // Pin 1 on the first token: once CONCAT is consumed, a failure in the arguments is reported
    // instead of letting another alternative try.
    boolean r = consumeTokens(b, 1, QL_CONCAT, QL_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && report_error_(b, string_expression(b, l + 1));
    // Each step runs only when pinned, and r keeps the AND of all parts so any missing part makes
    // r false while parsing continues.
    r = p && report_error_(b, consumeToken(b, QL_COMMA)) && r;
    r = p && report_error_(b, string_expression(b, l + 1)) && r;
    // CONCAT takes at least two arguments; this loop accepts any number of further ", expr" pairs.
    r = p && report_error_(b, string_function_expression_0_5(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' string_expression)*
  private static boolean string_function_expression_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_0_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!string_function_expression_0_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "string_function_expression_0_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' string_expression
  private static boolean string_function_expression_0_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_0_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, QL_COMMA);
    r = r && string_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'SUBSTRING' '(' string_expression ',' arithmetic_expression (',' arithmetic_expression)? ')'
  private static boolean string_function_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_1")) return false;
    Marker m = enter_section_(b, l, 0);
    // Same pinning as CONCAT: after SUBSTRING the rule is committed and reports errors for a
    // missing start, length or parenthesis.
    boolean r = consumeTokens(b, 1, QL_SUBSTRING, QL_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && report_error_(b, string_expression(b, l + 1));
    r = p && report_error_(b, consumeToken(b, QL_COMMA)) && r;
    r = p && report_error_(b, arithmetic_expression(b, l + 1)) && r;
    // The length argument is optional, so both SUBSTRING(s, 1) and SUBSTRING(s, 1, 2) parse.
    r = p && report_error_(b, string_function_expression_1_5(b, l + 1)) && r;
    r = p && consumeToken(b, QL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' arithmetic_expression)?
  private static boolean string_function_expression_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_1_5")) return false;
    string_function_expression_1_5_0(b, l + 1);
    return true;
  }

  // ',' arithmetic_expression
  private static boolean string_function_expression_1_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_1_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, QL_COMMA);
    r = r && arithmetic_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<is_ejb>> jpa_string_functions
  private static boolean string_function_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_2")) return false;
    Marker m = enter_section_(b);
    boolean r = string_function_expression_2_0(b, l + 1);
    r = r && jpa_string_functions(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<is_ejb>>
  private static boolean string_function_expression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_function_expression_2_0")) return false;
    Marker m = enter_section_(b, l, 16);
    boolean r = !is_ejb(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // QL_STRING
  public static boolean string_literal(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_literal")) return false;
    // A quick check of the next token skips building a marker when no string token is ahead; on
    // mismatch the error lists "<expression>".
    if (!nextTokenIs(b, "<expression>", QL_STRING)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, QL_STRING_LITERAL, "<expression>");
    r = consumeToken(b, QL_STRING);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '(' query_expression ')'
  static boolean subquery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery")) return false;
    // Fast fail when the next token is not '(' so no section is opened.
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, QL_LEFT_PAREN);
    r = r && query_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // simple_select_clause subquery_from_clause table_clause_tail
  public static boolean subquery_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_expression")) return false;
    // A subquery must start with SELECT; the check also feeds the "<expression>" expectation into
    // error messages.
    if (!nextTokenIs(b, "<expression>", QL_SELECT)) return false;
    Marker m = enter_section_(b, l, 0, QL_QUERY_EXPRESSION, "<expression>");
    boolean r = simple_select_clause(b, l + 1);
    r = r && subquery_from_clause(b, l + 1);
    r = r && table_clause_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'FROM' subquery_from_item (( ',' !('IN' '(') subquery_from_item) | in_variable )*
  public static boolean subquery_from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause")) return false;
    if (!nextTokenIs(b, QL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, QL_FROM_CLAUSE, null);
    // Pinned on FROM: after it, a bad or missing first item is reported and the clause still
    // returns success.
    r = consumeToken(b, QL_FROM);
    p = r; // pin = 1
    r = r && report_error_(b, subquery_from_item(b, l + 1));
    // Further items are either ", item" or an IN variable declaration, repeated zero or more
    // times.
    r = p && subquery_from_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (( ',' !('IN' '(') subquery_from_item) | in_variable )*
  private static boolean subquery_from_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!subquery_from_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "subquery_from_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ( ',' !('IN' '(') subquery_from_item) | in_variable
  private static boolean subquery_from_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = subquery_from_clause_2_0_0(b, l + 1);
    if (!r) r = in_variable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' !('IN' '(') subquery_from_item
  private static boolean subquery_from_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, QL_COMMA);
    // After a comma, "IN (" must go to in_variable rather than subquery_from_item; this lookahead
    // makes the comma branch fail there.
    r = r && subquery_from_clause_2_0_0_1(b, l + 1);
    r = r && subquery_from_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !('IN' '(')
  private static boolean subquery_from_clause_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause_2_0_0_1")) return false;
    Marker m = enter_section_(b, l, 16);
    boolean r = !subquery_from_clause_2_0_0_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'IN' '('
  private static boolean subquery_from_clause_2_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_clause_2_0_0_1_0")) return false;
    Marker m = enter_section_(b);
    // Both tokens must match for the lookahead; IN alone, without '(', lets the comma branch
    // continue.
    boolean r = consumeTokens(b, 0, QL_IN, QL_LEFT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // simple_from_item | derived_collection_member_declaration
  static boolean subquery_from_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_from_item")) return false;
    boolean r;
    // Alternatives are tried in order; simple_from_item wins when both could match.
    r = simple_from_item(b, l + 1);
    if (!r) r = derived_collection_member_declaration(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // qualified_reference_strict
  public static boolean subtype(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subtype")) return false;
    Marker m = enter_section_(b, l, 0, QL_SUBTYPE, "<subtype>");
    boolean r = qualified_reference_strict(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // from_clause table_clause_tail order_by_clause?
  static boolean table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause")) return false;
    // FROM must come next; the rule does not start without it.
    if (!nextTokenIs(b, QL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = from_clause(b, l + 1);
    p = r; // pin = 1
    // Once FROM parsed, the tail and ORDER BY are still attempted and errors reported even if the
    // tail fails.
    r = r && report_error_(b, table_clause_tail(b, l + 1));
    r = p && table_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // order_by_clause?
  private static boolean table_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause_2")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // where_clause? (table_clause_tail_1_0_0 group_by_clause)? table_clause_tail_2
  static boolean table_clause_tail(PsiBuilder b, int l) {
    // All three parts are optional or always true, so this rule succeeds on input with no WHERE,
    // GROUP BY or tail.
    if (!recursion_guard_(b, l, "table_clause_tail")) return false;
    Marker m = enter_section_(b);
    boolean r = table_clause_tail_0(b, l + 1);
    r = r && table_clause_tail_1(b, l + 1);
    r = r && table_clause_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // where_clause?
  private static boolean table_clause_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause_tail_0")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // (table_clause_tail_1_0_0 group_by_clause)?
  private static boolean table_clause_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_clause_tail_1")) return false;
    table_clause_tail_1_0(b, l + 1);
    return true;
  }

  // table_clause_tail_1_0_0 group_by_clause
  private static boolean table_clause_tail_1_0(PsiBuilder b, int l) {
    // GROUP BY is taken only when table_clause_tail_1_0_0 succeeds first; otherwise the whole
    // optional group is skipped and rolled back.
    if (!recursion_guard_(b, l, "table_clause_tail_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = table_clause_tail_1_0_0(b, l + 1);
    r = r && group_by_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
