package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.exasol.ExaGeneratedParserUtil.*;
import static com.intellij.sql.dialects.exasol.ExaTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parsing rules for SELECT, SET and table-expression syntax. Each method returns false at once
 * when recursion_guard_ rejects the depth l. Callees get l + 1. A rule that returns r || p reports
 * success once its pin token has matched, even if later parts failed. Errors are recorded in the
 * tree instead of rolling back.
 */
public class ExaDmlParsing {
  // AS? select_alias_condition <<identifier>>
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    boolean r;
    // _LEFT_ makes this node wrap the element completed just before it, so the alias becomes the
    // parent of the expression it names. AS is optional, so select_alias_condition is the only
    // gate before the identifier.
    Marker m = enter_section_(b, l, _LEFT_, EXA_SELECT_ALIAS_DEFINITION, "<select alias definition>");
    r = select_alias_definition_0(b, l + 1);
    r = r && select_alias_condition(b, l + 1);
    r = r && ExaGeneratedParserUtil.parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    consumeToken(b, EXA_AS);
    return true;
  }

  /* ********************************************************** */
  // SELECT select_option? select_target_list
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause")) return false;
    // Cheap lookahead: without SELECT nothing is entered or consumed.
    if (!nextTokenIs(b, EXA_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_SELECT_CLAUSE, null);
    r = consumeToken(b, EXA_SELECT);
    p = r; // pin = 1
    // report_error_ records a failed select_option without stopping the rule. Since
    // select_clause_1 always returns true, r stays true here.
    r = r && report_error_(b, select_clause_1(b, l + 1));
    // Because of the pin, a SELECT with no valid target list still yields an EXA_SELECT_CLAUSE
    // node and returns true, with the error marked inside it.
    r = p && select_target_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_option?
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    select_option(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // &<<hasFrameUpward>> INTO TABLE table_reference
  public static boolean select_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_SELECT_INTO_NEW_TABLE_CLAUSE, "<select into clause>");
    r = select_into_clause_0(b, l + 1);
    // INTO TABLE is only attempted after the lookahead passes, so outside that context the
    // optional clause fails and simple_select_tail moves on to table_expression.
    r = r && consumeTokens(b, 1, EXA_INTO, EXA_TABLE);
    p = r;
    // p is set only after both INTO and TABLE matched, so a bad or missing table reference is
    // reported in this node instead of rolling back.
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &<<hasFrameUpward 6 SQL_SELECT_STATEMENT>>
  private static boolean select_into_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_0")) return false;
    // _AND_ is a positive lookahead: whatever hasFrameUpward does, the builder is restored on exit
    // and no tokens are consumed.
    Marker m = enter_section_(b, l, _AND_);
    boolean r = hasFrameUpward(b, l + 1, 6, SQL_SELECT_STATEMENT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ALL | DISTINCT
  public static boolean select_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_option")) return false;
    if (!nextTokenIs(b, "", EXA_ALL, EXA_DISTINCT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_ALL);
    if (!r) r = consumeToken(b, EXA_DISTINCT);
    exit_section_(b, m, EXA_SELECT_OPTION, r);
    return r;
  }

  /* ********************************************************** */
  // select_statement_guard top_query_expression
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, EXA_SELECT_STATEMENT, "<select statement>");
    // Negative lookahead first: input starting with IMPORT INTO <identifier> makes
    // select_statement fail without consuming anything.
    r = select_statement_guard(b, l + 1);
    r = r && top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // !(IMPORT INTO <<identifier>>)
  static boolean select_statement_guard(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_guard")) return false;
    boolean r;
    // _NOT_ rolls back whatever the inner match consumed, and the result is inverted.
    Marker m = enter_section_(b, l, _NOT_);
    r = !select_statement_guard_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // IMPORT INTO <<identifier>>
  private static boolean select_statement_guard_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_guard_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: IMPORT and INTO must both match. A lone IMPORT does not trip the guard.
    r = consumeTokens(b, 0, EXA_IMPORT, EXA_INTO);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression select_alias_definition? extra_value_expressions?
  static boolean select_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = ExaExpressionParsing.value_expression(b, l + 1);
    r = r && select_target_1(b, l + 1);
    r = r && select_target_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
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
  // select_target ( COMMA select_target )*
  static boolean select_target_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = select_target(b, l + 1);
    // Pinned on the first target, so a broken target after a comma still leaves the list reported
    // as parsed.
    p = r; // pin = 1
    r = r && select_target_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( COMMA select_target )*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!select_target_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing. Otherwise an empty match would
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA select_target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, EXA_COMMA);
    // Once a comma is consumed, a missing target after it is an error here, not the end of the
    // list.
    p = r; // pin = 1
    r = r && report_error_(b, clearVariants(b, l + 1));
    r = p && select_target(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INVALID verify_table_expression
  static boolean select_verify_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_verify_tail")) return false;
    if (!nextTokenIs(b, EXA_INVALID)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, EXA_INVALID);
    p = r; // pin = 1
    r = r && verify_table_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // lvalue_expression OP_EQ value_expression
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, EXA_SET_ASSIGNMENT, "<set assignment>");
    r = parseLValueExpression(b, l + 1);
    r = r && consumeToken(b, EXA_OP_EQ);
    r = r && ExaExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SET set_assignment (COMMA set_assignment)*
  public static boolean set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause")) return false;
    if (!nextTokenIs(b, EXA_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_SET_CLAUSE, null);
    r = consumeToken(b, EXA_SET);
    p = r; // pin = 1
    // Assignments are parsed through set_assignment_parser_, so each one gets its own
    // EXA_SET_ASSIGNMENT node.
    r = r && ExaGeneratedParser.comma_list(b, l + 1, set_assignment_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // verify_select_clause select_verify_tail
  //                         | select_clause (WITH select_verify_tail | simple_select_tail)
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    // Both alternatives are only tried when the next token is SELECT.
    if (!nextTokenIs(b, EXA_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The verify form is tried first. If verify_select_clause matches, this branch is pinned and
    // returns true, so the select_clause alternative is never tried, even if select_verify_tail
    // fails.
    r = simple_query_expression_0(b, l + 1);
    if (!r) r = simple_query_expression_1(b, l + 1);
    exit_section_(b, m, EXA_SIMPLE_QUERY_EXPRESSION, r);
    return r;
  }

  // verify_select_clause select_verify_tail
  private static boolean simple_query_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = verify_select_clause(b, l + 1);
    // Pinned on verify_select_clause, so a missing INVALID tail is reported rather than
    // backtracked.
    p = r; // pin = 1
    r = r && select_verify_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_clause (WITH select_verify_tail | simple_select_tail)
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = select_clause(b, l + 1);
    p = r; // pin = 1
    r = r && simple_query_expression_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH select_verify_tail | simple_select_tail
  private static boolean simple_query_expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH is tried first and is pinned. A WITH not followed by a valid INVALID tail is an error
    // and does not fall back to simple_select_tail.
    r = simple_query_expression_1_1_0(b, l + 1);
    if (!r) r = simple_select_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH select_verify_tail
  private static boolean simple_query_expression_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, EXA_WITH);
    p = r; // pin = 1
    r = r && select_verify_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // select_into_clause? table_expression
  static boolean simple_select_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_select_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = simple_select_tail_0(b, l + 1);
    // table_expression consists only of optional parts, so a bare select clause with nothing after
    // it still succeeds.
    r = r && table_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select_into_clause?
  private static boolean simple_select_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_select_tail_0")) return false;
    select_into_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // AS? table_alias_guard <<identifier>>
  public static boolean table_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition")) return false;
    boolean r;
    // Same _LEFT_ wrapping as select_alias_definition: the alias node becomes the parent of the
    // table reference before it.
    Marker m = enter_section_(b, l, _LEFT_, EXA_TABLE_ALIAS_DEFINITION, "<table alias definition>");
    r = table_alias_definition_0(b, l + 1);
    // Without this guard, an alias written without AS would swallow a following clause keyword
    // such as WHERE or SET as the alias name.
    r = r && table_alias_guard(b, l + 1);
    r = r && ExaGeneratedParserUtil.parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean table_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_0")) return false;
    consumeToken(b, EXA_AS);
    return true;
  }

  /* ********************************************************** */
  // !(reserved_keyword | SET | USING | WHERE | VALUES | DEFAULT | SELECT)
  static boolean table_alias_guard(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_guard")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !table_alias_guard_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reserved_keyword | SET | USING | WHERE | VALUES | DEFAULT | SELECT
  private static boolean table_alias_guard_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_guard_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Any reserved keyword, plus these non-reserved clause words, is refused as a table alias.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeToken(b, EXA_SET);
    if (!r) r = consumeToken(b, EXA_USING);
    if (!r) r = consumeToken(b, EXA_WHERE);
    if (!r) r = consumeToken(b, EXA_VALUES);
    if (!r) r = consumeToken(b, EXA_DEFAULT);
    if (!r) r = consumeToken(b, EXA_SELECT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // from_clause? where_clause?
  //                             connect_by_clause? query_preferring_clause?
  //                             group_by_clause? having_clause? window_clause?
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    boolean r;
    // The clause order is fixed. A clause that appears out of this order is not consumed here, and
    // everything after it is left for the caller.
    Marker m = enter_section_(b, l, _NONE_, EXA_TABLE_EXPRESSION, "<table expression>");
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

  // from_clause?
  private static boolean table_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_0")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // connect_by_clause?
  private static boolean table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    connect_by_clause(b, l + 1);
    return true;
  }

  // query_preferring_clause?
  private static boolean table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_3")) return false;
    query_preferring_clause(b, l + 1);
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

  // window_clause?
  private static boolean table_expression_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_6")) return false;
    window_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // table_reference table_alias_definition?
  static boolean table_or_table_alias(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_or_table_alias")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The table reference comes first. A failure here makes the whole rule fail and roll back. The
    // alias is optional.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && table_or_table_alias_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_alias_definition?
  private static boolean table_or_table_alias_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_or_table_alias_1")) return false;
    table_alias_definition(b, l + 1);
    return true;
  }

  final static GeneratedParserUtilBase.Parser set_assignment_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Adapts set_assignment to the Parser interface for comma_list, adding one nesting level.
      return set_assignment(b, l + 1);
    }
  };
}
