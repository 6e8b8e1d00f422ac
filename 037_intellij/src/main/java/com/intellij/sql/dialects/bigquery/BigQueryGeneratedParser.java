/*
 * Builds the PSI tree for BigQuery SQL text. parse and parseLight wrap the builder and open a root
 * section, and parse_root_ then reads either a lone table element list or a whole script of
 * statements. Each statement tries the DDL, DML and other-statement parsers in turn, and after a
 * failure it skips tokens until a statement keyword. The other rules are shared pieces that take
 * Parser callbacks: comma lists, parenthesized lists, either-order pairs, alias guards and OVER
 * clauses. Every rule takes the builder and a nesting level l and opens a marker section, so a
 * failure rolls back, or, once a leading token is pinned, an error is reported and the partial
 * node is kept.
 */
package com.intellij.sql.dialects.bigquery;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.sql.dialects.bigquery.BigQueryGeneratedParserUtil.*;
import static com.intellij.sql.dialects.bigquery.BigQueryTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Implements both parser interfaces, so one set of static rules serves both full AST building and
 * light-tree building; the class itself holds no per-parse state.
 */
public class BigQueryGeneratedParser implements PsiParser, LightPsiParser {

  /**
   * The AST is whatever parseLight marked on the builder; getTreeBuilt only collects it
   * afterwards.
   */
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // adapt_builder_ returns a wrapped builder configured with EXTENDS_SETS_, and every later call
    // must use this reassigned b rather than the caller's builder.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    // The root section is level 0 with _COLLAPSE_, and exit_section_ later closes it as element
    // type t.
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    r = parse_root_(t, b);
    // The trailing true with TRUE_CONDITION lets the root absorb any tokens left after
    // parse_root_, so the finished tree spans the whole input even when the script stops early.
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  /**
   * An instance hook that a subclass can override to change the root rule; the static overload
   * does the work starting at level 0.
   */
  protected boolean parse_root_(IElementType t, PsiBuilder b) {
    return parse_root_(t, b, 0);
  }

  static boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    boolean r;
    // The requested element type picks the grammar: BQ_TABLE_ELEMENT_LIST parses only a table
    // element list, and every other type is parsed as a script.
    if (t == BigQueryTypes.BQ_TABLE_ELEMENT_LIST) {
      r = BigQueryDdlParsing.table_element_list(b, l + 1);
    }
    else {
      // parseScript is handed statement_parser_, so each statement in the script goes through
      // statement() with its recovery.
      r = parseScript(b, l + 1, statement_parser_);
    }
    return r;
  }

  /**
   * Three groups of element types, one each for expressions, query and table expressions, and
   * statements, that the builder treats as related when collapsing or extending nodes.
   * BQ_PARENTHESIZED_QUERY_EXPRESSION appears in both the first and the second group. A new
   * statement or expression type must be added to its group, or a _COLLAPSE_ wrapper such as
   * BQ_STATEMENT will not fold into it.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    create_token_set_(BQ_ARRAY_LITERAL, BQ_BETWEEN_EXPRESSION, BQ_BINARY_EXPRESSION, BQ_BOOLEAN_LITERAL,
      BQ_CASE_EXPRESSION, BQ_DATE_LITERAL, BQ_NUMERIC_LITERAL, BQ_PARENTHESIZED_EXPRESSION,
      BQ_PARENTHESIZED_QUERY_EXPRESSION, BQ_REFERENCE, BQ_SPECIAL_LITERAL, BQ_TIMESTAMP_LITERAL,
      BQ_TIME_LITERAL, BQ_UNARY_EXPRESSION),
    create_token_set_(BQ_COLUMN_ALIAS_DEFINITION, BQ_COMMON_ALIAS_DEFINITION, BQ_EXPRESSION, BQ_FROM_ALIAS_DEFINITION,
      BQ_FUNCTION_CALL, BQ_JOIN_EXPRESSION, BQ_PARENTHESIZED_JOIN_EXPRESSION, BQ_PARENTHESIZED_QUERY_EXPRESSION,
      BQ_QUERY_EXPRESSION, BQ_SELECT_ALIAS_DEFINITION, BQ_SIMPLE_QUERY_EXPRESSION, BQ_SIMPLE_TABLE_EXPRESSION,
      BQ_TABLE_EXPRESSION, BQ_TABLE_PROCEDURE_CALL_EXPRESSION, BQ_TABLE_REFERENCE, BQ_UNION_EXPRESSION,
      BQ_UNNEST_OFFSET_TYPED_ALIAS_DEFINITION, BQ_VALUES_EXPRESSION, BQ_WITH_QUERY_EXPRESSION),
    create_token_set_(BQ_ALTER_MATERIALIZED_VIEW_STATEMENT, BQ_ALTER_STATEMENT, BQ_ALTER_TABLE_STATEMENT, BQ_ALTER_VIEW_STATEMENT,
      BQ_ASSERT_STATEMENT, BQ_BLOCK_STATEMENT, BQ_CALL_STATEMENT, BQ_CONTINUE_STATEMENT,
      BQ_CREATE_FUNCTION_STATEMENT, BQ_CREATE_MATERIALIZED_VIEW_STATEMENT, BQ_CREATE_PROCEDURE_STATEMENT, BQ_CREATE_STATEMENT,
      BQ_CREATE_TABLE_STATEMENT, BQ_CREATE_VIEW_STATEMENT, BQ_DDL_STATEMENT, BQ_DECLARE_VARIABLE_STATEMENT,
      BQ_DELETE_STATEMENT, BQ_DML_STATEMENT, BQ_DROP_FUNCTION_STATEMENT, BQ_DROP_MATERIALIZED_VIEW_STATEMENT,
      BQ_DROP_PROCEDURE_STATEMENT, BQ_DROP_STATEMENT, BQ_DROP_TABLE_STATEMENT, BQ_DROP_VIEW_STATEMENT,
      BQ_EXECUTE_STATEMENT, BQ_EXIT_STATEMENT, BQ_IF_STATEMENT, BQ_INSERT_STATEMENT,
      BQ_LOOP_STATEMENT, BQ_MERGE_STATEMENT, BQ_OTHER_STATEMENT, BQ_RAISE_STATEMENT,
      BQ_RETURN_STATEMENT, BQ_SELECT_STATEMENT, BQ_SET_STATEMENT, BQ_STATEMENT,
      BQ_UPDATE_STATEMENT, BQ_WHILE_LOOP_STATEMENT),
  };

  /* ********************************************************** */
  // !(<<reservedKeywordCondition>> | bq_else | bq_log | bq_on | bq_return | bq_returning | bq_save | bq_select | bq_set | bq_using |
  //                      bq_values | bq_when | bq_where)
  static boolean alias_guard(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alias_guard")) return false;
    boolean r;
    // A _NOT_ section makes this a negative lookahead: alias_guard_0 runs, anything it consumed is
    // rolled back and the result is inverted, so no token is ever consumed. For "FROM t WHERE x",
    // after t the next token WHERE matches, so the guard fails and WHERE is not taken as an alias.
    Marker m = enter_section_(b, l, _NOT_);
    r = !alias_guard_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<reservedKeywordCondition>> | bq_else | bq_log | bq_on | bq_return | bq_returning | bq_save | bq_select | bq_set | bq_using |
  //                      bq_values | bq_when | bq_where
  private static boolean alias_guard_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alias_guard_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Any single match is enough to block an alias, so the order of these checks only affects
    // speed, not the result.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenSmart(b, BQ_ELSE);
    if (!r) r = consumeTokenSmart(b, BQ_LOG);
    if (!r) r = consumeTokenSmart(b, BQ_ON);
    if (!r) r = consumeTokenSmart(b, BQ_RETURN);
    if (!r) r = consumeTokenSmart(b, BQ_RETURNING);
    if (!r) r = consumeTokenSmart(b, BQ_SAVE);
    if (!r) r = consumeTokenSmart(b, BQ_SELECT);
    if (!r) r = consumeTokenSmart(b, BQ_SET);
    if (!r) r = consumeTokenSmart(b, BQ_USING);
    if (!r) r = consumeTokenSmart(b, BQ_VALUES);
    if (!r) r = consumeTokenSmart(b, BQ_WHEN);
    if (!r) r = consumeTokenSmart(b, BQ_WHERE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // over_clause
  public static boolean analytic_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause")) return false;
    // A cheap reject before any marker is opened; an OVER clause is the only form accepted here.
    if (!nextTokenIs(b, BQ_OVER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = over_clause(b, l + 1);
    // On success the over_clause content is wrapped in a BQ_ANALYTIC_CLAUSE node; on failure the
    // marker is rolled back.
    exit_section_(b, m, BQ_ANALYTIC_CLAUSE, r);
    return r;
  }

  /* ********************************************************** */
  // bq_assert <<value_expression>> (AS <<value_expression>>)?
  public static boolean assert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assert_statement")) return false;
    if (!nextTokenIs(b, BQ_ASSERT)) return false;
    boolean r, p;
    // Once ASSERT is consumed, p is set, so the statement counts as parsed even if what follows is
    // broken.
    Marker m = enter_section_(b, l, _NONE_, BQ_ASSERT_STATEMENT, null);
    r = consumeToken(b, BQ_ASSERT);
    p = r;
    // report_error_ records a missing expression as an error but lets parsing continue, so
    // "ASSERT;" still yields a BQ_ASSERT_STATEMENT node with an error inside.
    r = r && report_error_(b, BigQueryExpressionParsing.value_expression(b, l + 1));
    // The optional AS part is tried whenever ASSERT was consumed, even after the expression
    // failed; r comes last, so that earlier failure is still kept.
    r = p && assert_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (AS <<value_expression>>)?
  private static boolean assert_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assert_statement_2")) return false;
    assert_statement_2_0(b, l + 1);
    return true;
  }

  // AS <<value_expression>>
  private static boolean assert_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assert_statement_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // AS is matched here by token text instead of by the BQ_AS type that common_alias_definition
    // uses.
    r = consumeToken(b, "AS");
    p = r;
    r = r && BigQueryExpressionParsing.value_expression(b, l + 1);
    // Pinned on AS: "AS" with no expression after it is kept with an error instead of being rolled
    // back.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<p_list <<parseReference SQL_COLUMN_REFERENCE>>>>
  public static boolean column_list_as_long_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list_as_long_ref_list")) return false;
    // A leading '(' is required; p_list reads the parenthesized column references, and the result
    // is wrapped in BQ_REFERENCE_LIST, so "(a, b)" gives one list node holding two column
    // references.
    if (!nextTokenIs(b, BQ_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_list(b, l + 1, column_long_ref_parser_);
    exit_section_(b, m, BQ_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // <<_item>> (BQ_COMMA <<_item>>)*
  static boolean comma_list(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "comma_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The item is called with the same level l, not l + 1. Once the first item parses, the pin
    // makes the whole list succeed even if a later element fails.
    r = _item.parse(b, l);
    p = r; // pin = 1
    r = r && comma_list_1(b, l + 1, _item);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (BQ_COMMA <<_item>>)*
  private static boolean comma_list_1(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "comma_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      // The loop stops at the first position without a comma; for "a, b, c" it runs twice and
      // fails on the third pass.
      if (!comma_list_1_0(b, l + 1, _item)) break;
      // empty_element_parsed_guard_ stops the loop when an iteration succeeded without moving the
      // position, which would otherwise loop forever.
      if (!empty_element_parsed_guard_(b, "comma_list_1", c)) break;
    }
    return true;
  }

  // BQ_COMMA <<_item>>
  private static boolean comma_list_1_0(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "comma_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, BQ_COMMA);
    // Pinned on the comma: in "a," the comma is kept and the missing item is reported, instead of
    // the comma being left unconsumed.
    p = r; // pin = 1
    r = r && _item.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !<<commaParenSemicolonFast>>
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Used as a recovery predicate: while commaParenSemicolonFast does not match, this returns
    // true and the recovering section keeps skipping tokens as errors.
    r = !commaParenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // BQ_AS? alias_guard <<parseIdentifier>>
  public static boolean common_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "common_alias_definition")) return false;
    boolean r;
    // A _LEFT_ section wraps the node completed just before it, so in "t AS x" the
    // BQ_COMMON_ALIAS_DEFINITION node encloses t's node as well as the alias. The quoted name is
    // what error messages show for this rule.
    Marker m = enter_section_(b, l, _LEFT_, BQ_COMMON_ALIAS_DEFINITION, "<common alias definition>");
    r = common_alias_definition_0(b, l + 1);
    // The guard runs after the optional AS, so it checks the token that would become the alias; in
    // "t WHERE" it fails and the whole rule rolls back, leaving WHERE for the next clause.
    r = r && alias_guard(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // BQ_AS?
  private static boolean common_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "common_alias_definition_0")) return false;
    // AS is optional, and its absence never fails the rule.
    consumeToken(b, BQ_AS);
    return true;
  }

  /* ********************************************************** */
  // empty BQ_EXPRESSION node, always succeeds
  public static boolean expression(PsiBuilder b, int l) {
    // Consumes nothing and calls no other rule, so it needs no recursion guard; it always leaves
    // an empty BQ_EXPRESSION node at the current position.
    Marker m = enter_section_(b);
    exit_section_(b, m, BQ_EXPRESSION, true);
    return true;
  }

  /* ********************************************************** */
  // <<non_empty>>
  static boolean non_empty(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_empty")) return false;
    boolean r;
    // An _AND_ section is a positive lookahead: nonEmpty is checked, anything consumed is rolled
    // back, and only its result is kept.
    Marker m = enter_section_(b, l, _AND_);
    r = nonEmpty(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<_a>> <<_b>>? | <<_b>> <<_a>>?
  static boolean opt_any(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Accepts both orders: with _a = X and _b = Y, the inputs "X Y", "X", "Y X" and "Y" all
    // succeed and empty input fails. "Y" alone fails the first branch at X, which rolls back
    // before the second branch runs.
    r = opt_any_0(b, l + 1, _a, _b);
    // The arguments are passed swapped, so inside opt_any_1 the names _b and _a refer to the outer
    // callers' second and first parsers.
    if (!r) r = opt_any_1(b, l + 1, _b, _a);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<_a>> <<_b>>?
  private static boolean opt_any_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _a.parse(b, l);
    r = r && opt_any_0_1(b, l + 1, _b);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<_b>>?
  private static boolean opt_any_0_1(PsiBuilder b, int l, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any_0_1")) return false;
    // Optional tail, so its result is ignored.
    _b.parse(b, l);
    return true;
  }

  // <<_b>> <<_a>>?
  private static boolean opt_any_1(PsiBuilder b, int l, Parser _b, Parser _a) {
    if (!recursion_guard_(b, l, "opt_any_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _b.parse(b, l);
    r = r && opt_any_1_1(b, l + 1, _a);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<_a>>?
  private static boolean opt_any_1_1(PsiBuilder b, int l, Parser _a) {
    if (!recursion_guard_(b, l, "opt_any_1_1")) return false;
    // Optional tail of the reversed order; its result is ignored.
    _a.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // bq_over (window_spec | <<parseReference SQL_WINDOW_REFERENCE>>)
  static boolean over_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_clause")) return false;
    if (!nextTokenIs(b, BQ_OVER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, BQ_OVER);
    // Pinned on OVER: "OVER" followed by neither form still returns true and reports the missing
    // part.
    p = r; // pin = 1
    r = r && over_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // window_spec | <<parseReference SQL_WINDOW_REFERENCE>>
  private static boolean over_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // An inline window_spec is tried first, and only if it fails is a named SQL_WINDOW_REFERENCE
    // accepted.
    r = BigQueryDmlParsing.window_spec(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_WINDOW_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // p_list_item p_inner_list_opt_tail
  static boolean p_inner_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Each item goes through p_list_item, so a broken item recovers at the next comma, parenthesis
    // or semicolon instead of ending the list.
    r = p_list_item(b, l + 1, _param);
    p = r; // pin = 1
    r = r && p_inner_list_opt_tail(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // p_inner_list_opt_tail_*
  static boolean p_inner_list_opt_tail(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail")) return false;
    while (true) {
      int c = current_position_(b);
      // Zero or more ", item" groups; the list ends at the first position without a comma.
      if (!p_inner_list_opt_tail_0(b, l + 1, _param)) break;
      // Stops the loop if an iteration made no progress, which prevents an endless loop on
      // zero-width matches.
      if (!empty_element_parsed_guard_(b, "p_inner_list_opt_tail", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // BQ_COMMA p_list_item
  private static boolean p_inner_list_opt_tail_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, BQ_COMMA);
    // Pinned on the comma: a trailing comma is kept, and the missing item becomes a reported
    // error.
    p = r; // pin = 1
    r = r && p_list_item(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<_item>>, recovering with paren_semicolon_recover
  static boolean p_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // p_item_0 always succeeds, so the pin is set before _item runs and p_item always returns
    // true. If _item fails, the error is reported and paren_semicolon_recover decides which tokens
    // are skipped.
    r = p_item_0(b, l + 1);
    p = r; // pin = 1
    r = r && _item.parse(b, l);
    exit_section_(b, l, m, r, p, paren_semicolon_recover_parser_);
    return r || p;
  }

  // always succeeds
  private static boolean p_item_0(PsiBuilder b, int l) {
    // A zero-width step whose only job is to set the pin before the real item is parsed.
    return true;
  }

  /* ********************************************************** */
  // BQ_LEFT_PAREN p_list_item p_inner_list_opt_tail BQ_RIGHT_PAREN
  static boolean p_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_list")) return false;
    if (!nextTokenIs(b, BQ_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on '(': for "(a" the missing ')' is reported and the rule still returns true.
    r = consumeToken(b, BQ_LEFT_PAREN);
    p = r; // pin = 1
    // The first item is wrapped by p_list_1_0_$, so it is pinned too. Unlike p_opt_list, at least
    // one item is expected, so "()" reports an error.
    r = r && report_error_(b, p_list_item(b, l + 1, p_list_1_0_$(_param)));
    // The tail and the ')' are still tried after an earlier error, because each step checks p
    // first and only then folds in r.
    r = p && report_error_(b, p_inner_list_opt_tail(b, l + 1, _param)) && r;
    r = p && consumeToken(b, BQ_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<_param>>
  private static Parser p_list_1_0_$(final Parser _param) {
    // An anonymous adapter that binds _param, so p_list_item can call the pinned wrapper through
    // the Parser interface.
    return new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return p_list_1_0(b, l + 1, _param);
      }
    };
  }

  // <<_param>>
  private static boolean p_list_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Always true, which sets the pin at once; a failing _param is reported rather than failing
    // the surrounding p_list.
    r = p_list_1_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && _param.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // always succeeds
  private static boolean p_list_1_0_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // <<_item>>, recovering with comma_paren_semicolon_recover
  static boolean p_list_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_list_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = _item.parse(b, l);
    // Recovery uses the predicate held by BigQueryDdlParsing: after the item, tokens are skipped
    // as errors while that predicate returns true.
    exit_section_(b, l, m, r, false, BigQueryDdlParsing.comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // BQ_LEFT_PAREN p_opt_list_1 BQ_RIGHT_PAREN
  static boolean p_opt_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    if (!nextTokenIs(b, BQ_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, BQ_LEFT_PAREN);
    p = r; // pin = 1
    // The inner list is optional, so "()" parses cleanly; the pin on '(' keeps the node when ')'
    // is missing.
    r = r && report_error_(b, p_opt_list_1(b, l + 1, _param));
    r = p && consumeToken(b, BQ_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_inner_list?
  private static boolean p_opt_list_1(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_opt_list_1")) return false;
    // Its result is ignored, so an empty list is accepted.
    p_inner_list(b, l + 1, _param);
    return true;
  }

  /* ********************************************************** */
  // !<<parenSemicolonFast>>
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // A negative lookahead used as the recovery predicate for p_item: tokens are skipped while
    // parenSemicolonFast does not match.
    r = !parenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ddl_statement | dml_statement | other_statement
  static boolean sql_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_statement")) return false;
    boolean r;
    // Alternatives are tried in order and the first success wins, so input matching both DDL and
    // DML is parsed as DDL. No marker is opened here, because statement() supplies the enclosing
    // section.
    r = BigQueryDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = BigQueryDmlParsing.dml_statement(b, l + 1);
    if (!r) r = BigQueryOtherParsing.other_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // sql_statement, recovering with statement_recover
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    // _COLLAPSE_ lets a single child whose type is in the same EXTENDS_SETS_ group, such as
    // BQ_SELECT_STATEMENT, stand without a BQ_STATEMENT wrapper. The quoted name is what error
    // messages show for this rule.
    Marker m = enter_section_(b, l, _COLLAPSE_, BQ_STATEMENT, "<statement>");
    r = sql_statement(b, l + 1);
    // After the statement, statement_recover_parser_ decides which tokens are skipped as errors
    // before the next statement starts.
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // <<statementRecover statement_recover_prefix>>
  static boolean statement_recover(PsiBuilder b, int l) {
    // Delegates entirely to statementRecover and passes the keyword alternatives of
    // statement_recover_prefix for it to test.
    return statementRecover(b, l + 1, statement_recover_prefix_parser_);
  }

  /* ********************************************************** */
  // BQ_WITH | BQ_ALTER | BQ_ANALYZE | BQ_ATTACH | BQ_BEGIN | BQ_COMMIT | BQ_CREATE | BQ_DELETE | BQ_DETACH | BQ_DROP | BQ_END | BQ_EXPLAIN | BQ_INSERT | BQ_MERGE | BQ_REPLACE | BQ_SELECT | BQ_UPDATE | BQ_VALUES |
  //      BQ_CALL | BQ_DECLARE | BQ_SET | BQ_EXCEPTION | BQ_IF | BQ_ELSE | BQ_ELSEIF | BQ_LOOP | BQ_WHILE | BQ_LEAVE | BQ_BREAK |
  //      BQ_CONTINUE | BQ_ITERATE | BQ_RETURN | BQ_EXECUTE | BQ_ASSERT
  static boolean statement_recover_prefix(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_prefix")) return false;
    boolean r;
    // Each keyword is tried in turn until one is consumed; any single match makes the rule
    // succeed.
    r = consumeToken(b, BQ_WITH);
    if (!r) r = consumeToken(b, BQ_ALTER);
    if (!r) r = consumeToken(b, BQ_ANALYZE);
    if (!r) r = consumeToken(b, BQ_ATTACH);
    if (!r) r = consumeToken(b, BQ_BEGIN);
    if (!r) r = consumeToken(b, BQ_COMMIT);
    if (!r) r = consumeToken(b, BQ_CREATE);
    if (!r) r = consumeToken(b, BQ_DELETE);
    if (!r) r = consumeToken(b, BQ_DETACH);
    if (!r) r = consumeToken(b, BQ_DROP);
    if (!r) r = consumeToken(b, BQ_END);
    if (!r) r = consumeToken(b, BQ_EXPLAIN);
    if (!r) r = consumeToken(b, BQ_INSERT);
    if (!r) r = consumeToken(b, BQ_MERGE);
    if (!r) r = consumeToken(b, BQ_REPLACE);
    if (!r) r = consumeToken(b, BQ_SELECT);
    if (!r) r = consumeToken(b, BQ_UPDATE);
    if (!r) r = consumeToken(b, BQ_VALUES);
    if (!r) r = consumeToken(b, BQ_CALL);
    if (!r) r = consumeToken(b, BQ_DECLARE);
    if (!r) r = consumeToken(b, BQ_SET);
    if (!r) r = consumeToken(b, BQ_EXCEPTION);
    if (!r) r = consumeToken(b, BQ_IF);
    if (!r) r = consumeToken(b, BQ_ELSE);
    if (!r) r = consumeToken(b, BQ_ELSEIF);
    if (!r) r = consumeToken(b, BQ_LOOP);
    if (!r) r = consumeToken(b, BQ_WHILE);
    if (!r) r = consumeToken(b, BQ_LEAVE);
    if (!r) r = consumeToken(b, BQ_BREAK);
    if (!r) r = consumeToken(b, BQ_CONTINUE);
    if (!r) r = consumeToken(b, BQ_ITERATE);
    if (!r) r = consumeToken(b, BQ_RETURN);
    if (!r) r = consumeToken(b, BQ_EXECUTE);
    if (!r) r = consumeToken(b, BQ_ASSERT);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TABLE_REFERENCE>> column_list_as_ref_list?
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list")) return false;
    boolean r;
    // The table reference is required and the column list is optional, so both "t" and "t(a, b)"
    // give a BQ_TABLE_COLUMN_LIST node.
    Marker m = enter_section_(b, l, _NONE_, BQ_TABLE_COLUMN_LIST, "<table opt column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && table_opt_column_list_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // column_list_as_ref_list?
  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    // Its result is ignored, so a table with no column list still succeeds.
    BigQueryDdlParsing.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /**
   * Adapts parseReference for column references so p_list can call it, as
   * column_list_as_long_ref_list does; like every adapter below it adds one nesting level.
   */
  static final Parser column_long_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    }
  };
  /**
   * The recovery predicate passed to exit_section_ in p_item.
   */
  static final Parser paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return paren_semicolon_recover(b, l + 1);
    }
  };
  /**
   * Handed to parseScript in parse_root_, so each statement in a script is read through
   * statement().
   */
  final static Parser statement_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement(b, l + 1);
    }
  };
  /**
   * The recovery predicate attached to each statement section.
   */
  static final Parser statement_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };
  /**
   * Passed by statement_recover into statementRecover as the set of keywords to test.
   */
  static final Parser statement_recover_prefix_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover_prefix(b, l + 1);
    }
  };
}
