/*
 * Parses an Exasol script: parseLight adapts the builder and hands parseScript statement_parser_
 * as its statement rule. That rule tries the DDL, DML and EXAplus parsers in turn and, on failure,
 * recovers through statement_recover. The remaining rules are shared building blocks for the other
 * parsing classes: list shapes that take their item rule as a Parser, the partition and window
 * rules, and recovery predicates. Every rule passes a depth l, one higher per call, which
 * recursion_guard_ checks. The Parser constants at the end wrap rules so they can be passed as
 * arguments.
 */
package com.intellij.sql.dialects.exasol;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.sql.dialects.exasol.ExaGeneratedParserUtil.*;
import static com.intellij.sql.dialects.exasol.ExaTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/** Exasol's parser: a script of SQL and EXAplus statements, and the shared list, window and name rules that the pieces call. */
public class ExaGeneratedParser implements PsiParser, LightPsiParser {

  /**
   * Builds the tree through parseLight and returns the root the builder made.
   */
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    // EXTENDS_SETS_ is given to adapt_builder_ as the groups of element types that count as kinds
    // of one another.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    boolean r = parseScript(b, 1, statement_parser_);
    // The root section is pinned and given TRUE_CONDITION, so tokens left after the script still
    // end up under the root node of type t.
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  /**
   * One group holds the expression node types and one holds the query node types.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    create_token_set_(EXA_BETWEEN_EXPRESSION, EXA_BINARY_EXPRESSION, EXA_BOOLEAN_LITERAL, EXA_CASE_EXPRESSION, EXA_DATE_LITERAL,
      EXA_FUNCTION_CALL, EXA_PARENTHESIZED_EXPRESSION, EXA_SPECIAL_LITERAL, EXA_TIMESTAMP_LITERAL, EXA_UNARY_EXPRESSION),
    create_token_set_(EXA_ATOM_QUERY_EXPRESSION, EXA_EXPLICIT_TABLE_EXPRESSION, EXA_JOIN_EXPRESSION,
      EXA_PARENTHESIZED_JOIN_EXPRESSION, EXA_PARENTHESIZED_QUERY_EXPRESSION, EXA_QUERY_EXPRESSION, EXA_SIMPLE_QUERY_EXPRESSION,
      EXA_TABLE_EXPRESSION, EXA_UNION_EXPRESSION, EXA_VALUES_EXPRESSION, EXA_WITH_QUERY_EXPRESSION),
  };

  /* ********************************************************** */
  // _item (AND _item)*
  public static boolean and_list(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "and_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // p records whether the first item parsed; a failed item after an AND ends the loop with an
    // error, but the list still counts as matched.
    boolean r = _item.parse(b, l);
    boolean p = r;
    while (r && consumeToken(b, EXA_AND)) r = report_error_(b, _item.parse(b, l));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // p_list[column_ref]
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    // Returns false without consuming when no parenthesis is next, which leaves the column list
    // optional to callers.
    if (!nextTokenIs(b, EXA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r = p_list(b, l + 1, column_ref_parser_);
    exit_section_(b, m, SQL_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // _item (',' _item)*
  public static boolean comma_list(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "comma_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = _item.parse(b, l);
    boolean p = r;
    while (r && consumeToken(b, EXA_COMMA)) r = report_error_(b, _item.parse(b, l));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // _item (',' _item)*, a ',' with no item after it left to the caller
  public static boolean comma_list_weak(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "comma_list_weak")) return false;
    Marker m = enter_section_(b);
    boolean r = _item.parse(b, l);
    while (r) {
      // Each comma and its item get their own section, so when the item fails the section rolls
      // back and the comma is left for the caller: in a, b, ) the list ends after b.
      Marker next = enter_section_(b);
      boolean n = consumeToken(b, EXA_COMMA) && _item.parse(b, l);
      exit_section_(b, next, null, n);
      if (!n) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    // A _NOT_ section consumes nothing; the result is the negation of commaParenSemicolonFast, and
    // recovery keeps skipping while it is true.
    boolean r = !commaParenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // _a [_b] | _b [_a]
  public static boolean opt_any(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any")) return false;
    // Either order is accepted, each part at most once; false only when neither part matches
    // first.
    if (_a.parse(b, l)) {
      _b.parse(b, l);
      return true;
    }
    if (!_b.parse(b, l)) return false;
    _a.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // [_a] [_b], at least one of them
  public static boolean opt_seq(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq")) return false;
    // _b is tried even when _a failed; the result is true when either matched.
    boolean r = _a.parse(b, l);
    return _b.parse(b, l) || r;
  }

  /* ********************************************************** */
  // _item, recovering up to a parenthesis or semicolon
  public static boolean p_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_item")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = _item.parse(b, l);
    // Pinned and recovering through paren_semicolon_recover, so a failed item skips ahead and
    // p_item still returns true.
    exit_section_(b, l, m, r, true, paren_semicolon_recover_parser_);
    return true;
  }

  /* ********************************************************** */
  // '(' p_inner_list[_item] ')'
  public static boolean p_list(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_list")) return false;
    if (!nextTokenIs(b, EXA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, EXA_LEFT_PAREN);
    r = report_error_(b, p_inner_list(b, l + 1, _item));
    // The closing parenthesis is consumed before r is tested, so it is taken even after a bad
    // inner list; the rule returns true whenever a parenthesis opened it.
    r = consumeToken(b, EXA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /* ********************************************************** */
  // '(' [p_inner_list[_item]] ')'
  public static boolean p_opt_list(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    if (!nextTokenIs(b, EXA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, EXA_LEFT_PAREN);
    // A right parenthesis right after the left one is an empty list, which p_list would report.
    if (!nextTokenIs(b, EXA_RIGHT_PAREN)) r = report_error_(b, p_inner_list(b, l + 1, _item));
    r = consumeToken(b, EXA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /* ********************************************************** */
  // p_list_item[_item] (',' p_list_item[_item])*
  public static boolean p_inner_list(PsiBuilder b, int l, Parser _item) {
    if (!p_list_item(b, l + 1, _item)) return false;
    while (consumeToken(b, EXA_COMMA)) report_error_(b, p_list_item(b, l + 1, _item));
    return true;
  }

  private static boolean p_list_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_list_item")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = _item.parse(b, l);
    // Recovery skips tokens while comma_paren_semicolon_recover holds before control returns to
    // the loop in p_inner_list.
    exit_section_(b, l, m, r, true, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !parenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PARTITION BY comma_list[value_expression]
  public static boolean partition_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_by_clause")) return false;
    if (!nextTokenIs(b, EXA_PARTITION)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_PARTITION_BY_CLAUSE, null);
    // Pin 1: once PARTITION matches, a missing BY is reported instead of the clause being undone.
    boolean r = consumeTokens(b, 1, EXA_PARTITION, EXA_BY);
    r = r && comma_list(b, l + 1, value_expression_parser_);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /* ********************************************************** */
  // '(' [window name] [partition_by_clause] [order_by_clause] [{ROWS | RANGE} frame] ')'
  public static boolean window_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_spec")) return false;
    if (!nextTokenIs(b, EXA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_WINDOW_SPECIFICATION, null);
    consumeToken(b, EXA_LEFT_PAREN);
    IElementType t = b.getTokenType();
    // A leading name refers to a named window; PARTITION, ORDER, ROWS and RANGE are excluded
    // because they start the later clauses.
    if (isName(b, t) && t != EXA_PARTITION && t != EXA_ORDER && t != EXA_ROWS && t != EXA_RANGE) parseReference(b, l + 1, SQL_WINDOW_REFERENCE);
    partition_by_clause(b, l + 1);
    ExaDmlParsing.order_by_clause(b, l + 1);
    if (consumeToken(b, EXA_ROWS) || consumeToken(b, EXA_RANGE)) {
      // BETWEEN bound AND bound | bound; a bound: UNBOUNDED {PRECEDING | FOLLOWING} | CURRENT ROW | value {PRECEDING | FOLLOWING}
      boolean between = consumeToken(b, EXA_BETWEEN);
      boolean r = frame_bound(b, l + 1);
      // Without BETWEEN a single bound is the frame; with it, AND and a second bound must follow.
      if (r && between) r = consumeToken(b, EXA_AND) && frame_bound(b, l + 1);
      report_error_(b, r);
    }
    // A missing right parenthesis is reported through the pinned section; the rule returns true
    // once the opening one was read.
    boolean r = consumeToken(b, EXA_RIGHT_PAREN);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /**
   * CURRENT ROW stands alone; UNBOUNDED or a value must be followed by PRECEDING or FOLLOWING,
   * else the bound fails.
   */
  private static boolean frame_bound(PsiBuilder b, int l) {
    if (consumeTokens(b, 0, EXA_CURRENT, EXA_ROW)) return true;
    if (!consumeToken(b, EXA_UNBOUNDED) && !ExaExpressionParsing.value_expression(b, l + 1)) return false;
    return consumeToken(b, EXA_PRECEDING) || consumeToken(b, EXA_FOLLOWING);
  }

  /* ********************************************************** */
  // a string
  public static boolean string_ext(PsiBuilder b, int l) {
    return parseString(b, l + 1);
  }

  /* ********************************************************** */
  // <<parseReference SQL_TABLE_REFERENCE>> column_list_as_ref_list?
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list")) return false;
    // The section is not pinned, so when no table reference parses the rule fails as a whole.
    Marker m = enter_section_(b, l, _NONE_, EXA_TABLE_COLUMN_LIST, "<table opt column list>");
    boolean r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    if (r) column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  static boolean sql_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_statement")) return false;
    // The three families are tried in order and the first match wins, so input that both DDL and
    // DML could start is read as DDL.
    boolean r = ExaDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = ExaDmlParsing.dml_statement(b, l + 1);
    if (!r) r = ExaPlusParsing.plus_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, SQL_STATEMENT, "<statement>");
    boolean r = sql_statement(b, l + 1);
    // When no statement parses, statement_recover_parser_ decides how far recovery skips.
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  static boolean statement_recover(PsiBuilder b, int l) {
    // statement_recover_prefix is passed as the test for a token that opens the next statement.
    return statementRecover(b, l + 1, statement_recover_prefix_parser_);
  }

  /* ********************************************************** */
  public static boolean statement_recover_prefix(PsiBuilder b, int l) {
    return STATEMENT_STARTS.contains(b.getTokenType());
  }

  /**
   * Keywords that statement_recover_prefix treats as the start of a statement.
   */
  private static final TokenSet STATEMENT_STARTS = TokenSet.create(EXA_CREATE, EXA_DELETE, EXA_DROP, EXA_EXPORT, EXA_IMPORT,
    EXA_INSERT, EXA_MERGE, EXA_SELECT, EXA_TRUNCATE, EXA_UPDATE, EXA_WITH);

  /**
   * Each lambda adds one to the depth, as a direct call would, so recursion_guard_ counts nested
   * rules the same way.
   */
  static final Parser column_ref_parser_ = (b, l) -> parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
  static final Parser comma_paren_semicolon_recover_parser_ = (b, l) -> comma_paren_semicolon_recover(b, l + 1);
  static final Parser paren_semicolon_recover_parser_ = (b, l) -> paren_semicolon_recover(b, l + 1);
  static final Parser statement_parser_ = (b, l) -> statement(b, l + 1);
  static final Parser statement_recover_parser_ = (b, l) -> statement_recover(b, l + 1);
  static final Parser statement_recover_prefix_parser_ = (b, l) -> statement_recover_prefix(b, l + 1);
  static final Parser value_expression_parser_ = (b, l) -> ExaExpressionParsing.value_expression(b, l + 1);
}
