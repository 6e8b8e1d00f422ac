package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.vertica.VertExpressionParsing.*;
import static com.intellij.sql.dialects.vertica.VertGeneratedParser.*;
import static com.intellij.sql.dialects.vertica.VertGeneratedParserUtil.*;
import static com.intellij.sql.dialects.vertica.VertTypes.*;

public class VertDmlParsing {
  /**
   * This wraps order_by_clause with a deeper nesting level so it can be passed to the combinator
   * helpers.
   */
  static final Parser order_by_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_by_clause(b, l + 1);
    }
  };
  static final Parser set_assignment_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_assignment(b, l + 1);
    }
  };
  /* ********************************************************** */
  // updatability_clause? limit_offset_clauses?
  private static final Parser table_op_tail_0_1_parser_ = opt_any_$(updatability_clause_parser_, limit_offset_clauses_parser_);

  // (ALL | DISTINCT)
  public static boolean select_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_option")) return false;
    // This fails fast before any marker is opened when neither ALL nor DISTINCT is next.
    if (!nextTokenIs(b, "", VERT_ALL, VERT_DISTINCT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, VERT_ALL);
    if (!r) r = consumeToken(b, VERT_DISTINCT);
    exit_section_(b, m, VERT_SELECT_OPTION, r);
    return r;
  }

  /* ********************************************************** */
  // historical_clause? top_query_expression
  public static boolean select_statement(PsiBuilder b, int l) {
    // Every nested call passes l + 1 so that recursion_guard_ can cut off excessive nesting.
    if (!recursion_guard_(b, l, "select_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, VERT_SELECT_STATEMENT, "<select statement>");
    r = select_statement_0(b, l + 1);
    r = r && top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // historical_clause?
  private static boolean select_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_0")) return false;
    // The optional part's result is ignored, so this helper always returns true and never blocks
    // the rule.
    historical_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // value_expression select_alias_definition? extra_value_expressions?
  static boolean select_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = value_expression(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, select_target_1(b, l + 1));
    r = p && select_target_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // After a value expression parses, the target is kept even if the alias or extra expressions
    // fail, so one bad target does not discard the whole list.
    return r || p;
  }

  // select_alias_definition?
  private static boolean select_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  // extra_value_expressions?
  private static boolean select_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_2")) return false;
    extra_value_expressions(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // select_target (',' select_target)*
  static boolean select_target_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = select_target(b, l + 1);
    p = r; // pin = 1
    r = r && select_target_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // The list succeeds once the first target parses, and zero targets fails. The loop after it
    // accepts any number of ", target" pairs.
    return r || p;
  }

  // (',' select_target)*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!select_target_list_1_0(b, l + 1)) break;
      // This stops the loop if an iteration succeeded without moving the builder, which guards
      // against spinning forever.
      if (!empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' select_target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_COMMA);
    p = r; // pin = 1
    r = r && report_error_(b, clearVariants(b, l + 1));
    r = p && select_target(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once the comma is consumed the repetition counts as matched, and a missing target after it
    // is reported as an error, not backtracked.
    return r || p;
  }

  /* ********************************************************** */
  // set_lvalue_expression '=' value_expression
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, VERT_SET_ASSIGNMENT, "<set assignment>");
    r = set_lvalue_expression(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, VERT_OP_EQ));
    // Because the lvalue pinned the rule, value_expression is still tried after a missing '='.
    // Parsing continues and the error stays local to this assignment.
    r = p && value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // comma-separated list of set_assignment
  static boolean set_assignment_list(PsiBuilder b, int l) {
    return comma_list(b, l + 1, set_assignment_parser_);
  }

  /* ********************************************************** */
  // SET set_assignment_list
  public static boolean set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause")) return false;
    if (!nextTokenIs(b, VERT_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_SET_CLAUSE, null);
    r = consumeToken(b, VERT_SET);
    p = r; // pin = 1
    r = r && set_assignment_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Once SET is consumed the clause is kept even if no assignment follows. The list error is
    // reported inside it.
    return r || p;
  }

  /* ********************************************************** */
  // select_clause select_into_clause? table_expression? window_clause?
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    // Only a SELECT keyword can start this rule. This check rejects other input before any
    // sub-rule runs.
    if (!nextTokenIs(b, VERT_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_clause(b, l + 1);
    r = r && simple_query_expression_1(b, l + 1);
    r = r && simple_query_expression_2(b, l + 1);
    r = r && simple_query_expression_3(b, l + 1);
    // The clauses are tried in a fixed order: INTO, then the table expression, then the window
    // clause. A window clause placed before FROM is not matched here.
    exit_section_(b, m, VERT_QUERY_EXPRESSION, r);
    return r;
  }

  // select_into_clause?
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    select_into_clause(b, l + 1);
    return true;
  }

  // table_expression?
  private static boolean simple_query_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_2")) return false;
    table_expression(b, l + 1);
    return true;
  }

  // window_clause?
  private static boolean simple_query_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_3")) return false;
    window_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // table_reference
  public static boolean simple_table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_table_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, VERT_EXPLICIT_TABLE_EXPRESSION, "<simple table expression>");
    r = table_reference(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // AS? !(RESERVED_KEYWORD | SET) IDENTIFIER
  public static boolean table_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition")) return false;
    boolean r;
    // The _LEFT_ section type attaches this node to the element parsed just before it, not to the
    // tokens that follow.
    Marker m = enter_section_(b, l, _LEFT_, VERT_TABLE_ALIAS_DEFINITION, "<table alias definition>");
    r = table_alias_definition_0(b, l + 1);
    r = r && table_alias_definition_1(b, l + 1);
    // AS is optional, so "t x" and "t AS x" both give the alias x. The lookahead before this check
    // applies in both cases.
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean table_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_0")) return false;
    consumeToken(b, VERT_AS);
    return true;
  }

  // !(RESERVED_KEYWORD | SET)
  private static boolean table_alias_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_1")) return false;
    // The _NOT_ section is a negative lookahead. It consumes nothing and succeeds only when
    // neither a reserved keyword nor SET comes next, so a following SET is never taken as the
    // alias name.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !table_alias_definition_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // RESERVED_KEYWORD | SET
  private static boolean table_alias_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeToken(b, VERT_SET);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 	&(FROM | WHERE | GROUP | HAVING | TIMESERIES | MATCH)
  // 	from_clause? where_clause? timeseries_clause? group_by_clause? having_clause? match_clause?
  public static boolean table_expression(PsiBuilder b, int l) {
    // The optional clauses must appear in this order, with TIMESERIES before GROUP BY, and each is
    // tried at most once.
    if (!recursion_guard_(b, l, "table_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, VERT_TABLE_EXPRESSION, "<table expression>");
    r = table_expression_0(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && table_expression_3(b, l + 1);
    r = r && table_expression_4(b, l + 1);
    r = r && table_expression_5(b, l + 1);
    r = r && table_expression_6(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &(FROM | WHERE | GROUP | HAVING | TIMESERIES | MATCH)
  private static boolean table_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_0")) return false;
    // The _AND_ section is a positive lookahead and consumes nothing. Without it, a table
    // expression with every part absent would succeed and leave an empty node.
    Marker m = enter_section_(b, l, _AND_);
    boolean r = table_expression_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // FROM | WHERE | GROUP | HAVING | TIMESERIES | MATCH
  private static boolean table_expression_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_0_0")) return false;
    boolean r;
    r = consumeToken(b, VERT_FROM);
    if (!r) r = consumeToken(b, VERT_WHERE);
    if (!r) r = consumeToken(b, VERT_GROUP);
    if (!r) r = consumeToken(b, VERT_HAVING);
    if (!r) r = consumeToken(b, VERT_TIMESERIES);
    if (!r) r = consumeToken(b, VERT_MATCH);
    return r;
  }

  // from_clause?
  private static boolean table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // timeseries_clause?
  private static boolean table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_3")) return false;
    timeseries_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_4")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean table_expression_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_5")) return false;
    having_clause(b, l + 1);
    return true;
  }

  // match_clause?
  private static boolean table_expression_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_6")) return false;
    match_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // order_by_clause? (updatability_clause? limit_offset_clauses?)?
  static boolean table_op_tail(PsiBuilder b, int l) {
    // Both groups are optional and tried in order, so ORDER BY must come before the updatability
    // and limit/offset parts.
    return opt_seq(b, l + 1, order_by_clause_parser_, table_op_tail_0_1_parser_);
  }

  /* ********************************************************** */
  // from_alias_definition
  static boolean table_primary_alias(PsiBuilder b, int l) {
    return from_alias_definition(b, l + 1);
  }

  /* ********************************************************** */
  // reference_name
  public static boolean table_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_reference")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, VERT_TABLE_REFERENCE, "<table reference>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // TABLESAMPLE '('{pin=1} value_expression ')'
  public static boolean table_sample_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_sample_clause")) return false;
    if (!nextTokenIs(b, VERT_TABLESAMPLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_INNER_, VERT_TABLE_SAMPLE_CLAUSE, null);
    // With pin 1 this call succeeds as soon as TABLESAMPLE is consumed. A missing '(' is then
    // reported as an error instead of rejecting the clause.
    r = consumeTokens(b, 1, VERT_TABLESAMPLE, VERT_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && consumeToken(b, VERT_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // IDENTIFIER AS value_expression
  public static boolean timeseries_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timeseries_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, VERT_TIMESERIES_ALIAS_DEFINITION, "<timeseries alias definition>");
    r = parseIdentifier(b, l + 1);
    // Unlike the table alias, AS is required here, and no keyword lookahead guards the identifier.
    r = r && consumeToken(b, VERT_AS);
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // TIMESERIES timeseries_alias_definition OVER '(' partition_by_clause? order_by_clause ')' order_by_clause?
  public static boolean timeseries_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timeseries_clause")) return false;
    if (!nextTokenIs(b, VERT_TIMESERIES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_TIMESERIES_CLAUSE, null);
    r = consumeToken(b, VERT_TIMESERIES);
    p = r; // pin = 1
    r = r && report_error_(b, timeseries_alias_definition(b, l + 1));
    // Pin -1 reports every missing token of the pair, and the call returns true only if both OVER
    // and '(' were consumed.
    r = p && report_error_(b, consumeTokens(b, -1, VERT_OVER, VERT_LEFT_PAREN)) && r;
    r = p && report_error_(b, timeseries_clause_4(b, l + 1)) && r;
    // Inside the parentheses ORDER BY is required and PARTITION BY is optional. The ORDER BY after
    // ')' is a separate optional clause.
    r = p && report_error_(b, order_by_clause(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, VERT_RIGHT_PAREN)) && r;
    // Each step after the pin runs even if an earlier one failed, so a broken alias or window
    // still lets the trailing parts parse. The clause returns true once TIMESERIES is seen.
    r = p && timeseries_clause_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // partition_by_clause?
  private static boolean timeseries_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timeseries_clause_4")) return false;
    partition_by_clause(b, l + 1);
    return true;
  }

  // order_by_clause?
  private static boolean timeseries_clause_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timeseries_clause_7")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // with_query_expression
  //   | top_query_expression_simple
  static boolean top_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<query expression>");
    // WITH forms are tried first, and the simple form is used only when that fails. The frame name
    // appears in error messages when neither matches.
    r = with_query_expression(b, l + 1);
    if (!r) r = top_query_expression_simple(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

}
