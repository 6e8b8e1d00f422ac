/*
 * Parses BigQuery DML by hand into PsiBuilder markers. dml_statement picks a statement by its
 * first token. Queries go through top_query_expression, which hands WITH to with_statement and
 * otherwise runs query_expression and then select_tail. query_expression folds set operators over
 * atom_query_expression, whose FROM clause reaches join_expression, table_primary and alias. Most
 * rules record a failed part with report_error_ and still close their node, returning true once
 * their first token is taken, so a broken clause stays inside its statement.
 */
package com.intellij.sql.dialects.bigquery;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.bigquery.BigQueryGeneratedParserUtil.*;
import static com.intellij.sql.dialects.bigquery.BigQueryTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * BigQuery's DML: queries (SELECT [DISTINCT] ... FROM tables and joins WHERE GROUP BY HAVING, UNION/EXCEPT/INTERSECT, ORDER BY,
 * LIMIT [OFFSET]), WITH before a query, INSERT [INTO] table [(columns)] {VALUES rows | query}, UPDATE ... SET ... WHERE, DELETE
 * [FROM] ... WHERE; the SET assignment, a window's specification and a list of column aliases.
 */
public class BigQueryDmlParsing {
  static final Parser paren_semicolon_recover_parser_ = (b, l) -> BigQueryGeneratedParser.paren_semicolon_recover(b, l + 1);
  /**
   * These are the tokens that may open a join after a table; OUTER is left out because it only
   * follows LEFT, RIGHT or FULL.
   */
  private static final TokenSet JOIN_STARTS = TokenSet.create(BQ_JOIN, BQ_INNER, BQ_LEFT, BQ_RIGHT, BQ_FULL, BQ_CROSS, BQ_NATURAL);
  private static final TokenSet SET_OPS = TokenSet.create(BQ_UNION, BQ_EXCEPT, BQ_INTERSECT);
  /**
   * One column alias: an identifier wrapped in a definition node, with '<column alias definition>'
   * as the expected text when no identifier is there.
   */
  private static final Parser COLUMN_ALIAS = (b, l) -> {
    Marker m = enter_section_(b, l, _NONE_, BQ_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    boolean r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  };

  // select | insert | update | delete
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    IElementType t = b.getTokenType();
    if (t == BQ_SELECT || t == BQ_WITH || t == BQ_LEFT_PAREN) return select_statement(b, l + 1);
    // Other statements are chosen by their keyword, for example DELETE gives a DELETE statement
    // node; any other token returns false with nothing taken.
    IElementType type = t == BQ_INSERT ? BQ_INSERT_STATEMENT : t == BQ_UPDATE ? BQ_UPDATE_STATEMENT : t == BQ_DELETE ? BQ_DELETE_STATEMENT : null;
    if (type == null) return false;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    b.advanceLexer();
    boolean r;
    if (t == BQ_UPDATE) {
      r = report_error_(b, table_primary(b, l + 1));
      // The SET clause node starts at SET, so a missing SET still leaves an empty clause node with
      // the error inside it.
      Marker set = b.mark();
      r = r && report_error_(b, consumeToken(b, BQ_SET));
      while (r) {
        r = report_error_(b, set_assignment(b, l + 1));
        if (!consumeToken(b, BQ_COMMA)) break;
      }
      set.done(BQ_SET_CLAUSE);
      if (r) where_clause(b, l + 1);
    }
    else if (t == BQ_DELETE) {
      consumeToken(b, BQ_FROM);
      r = report_error_(b, table_primary(b, l + 1));
      if (r) where_clause(b, l + 1);
    }
    else {
      consumeToken(b, BQ_INTO);
      // After the optional INTO, the target is a plain table reference, not table_primary, so no
      // alias is taken here.
      r = report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
      if (r) BigQueryDdlParsing.column_list_as_ref_list(b, l + 1);
      // VALUES rows and a query both go through top_query_expression, because
      // atom_query_expression takes VALUES as well as SELECT.
      r = r && report_error_(b, top_query_expression(b, l + 1));
    }
    // With pinned set, the statement node is closed even when r is false, and true is returned
    // because the keyword was taken.
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code WITH [RECURSIVE] name [(columns)] AS (query), ...} and the query it stands before. */
  private static boolean with_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_statement")) return false;
    if (!nextTokenIs(b, BQ_WITH)) return false;
    Marker m = b.mark();
    Marker with = b.mark();
    b.advanceLexer();
    consumeToken(b, BQ_RECURSIVE);
    boolean r;
    // Each definition node closes even when it fails part way, and the loop goes on only after a
    // whole definition and a comma.
    do {
      Marker definition = b.mark();
      r = report_error_(b, parseIdentifier(b, l + 1));
      if (r) column_alias_list(b, l + 1);
      // parenthesized_query_expression also needs SELECT or WITH after the parenthesis, so AS (1)
      // is reported as an error.
      r = r && report_error_(b, consumeToken(b, BQ_AS) && nextTokenIs(b, BQ_LEFT_PAREN) && parenthesized_query_expression(b, l + 1));
      definition.done(SQL_NAMED_QUERY_DEFINITION);
    }
    while (r && consumeToken(b, BQ_COMMA));
    with.done(SQL_WITH_CLAUSE);
    IElementType t = b.getTokenType();
    // Only SELECT or a parenthesis may follow the clause; VALUES or a second WITH falls to the
    // error below.
    if (r && (t == BQ_SELECT || t == BQ_LEFT_PAREN)) {
      // the clause and the query are one query expression of the SELECT statement
      query_expression(b, l + 1);
      m.done(BQ_WITH_QUERY_EXPRESSION);
      // select_tail runs after the node closes, so ORDER BY and LIMIT sit beside the WITH query
      // expression, not inside it.
      select_tail(b, l + 1);
      return true;
    }
    report_error_(b, false);
    m.done(BQ_WITH_QUERY_EXPRESSION);
    return true;
  }

  private static boolean select_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, BQ_SELECT_STATEMENT, "<select statement>");
    boolean r = top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** A query and its ORDER BY and LIMIT [OFFSET]. */
  static boolean top_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression")) return false;
    // The WITH path parses its own ORDER BY and LIMIT inside with_statement, so select_tail is not
    // called again here.
    if (nextTokenIs(b, BQ_WITH)) return with_statement(b, l + 1);
    if (!query_expression(b, l + 1)) return false;
    select_tail(b, l + 1);
    return true;
  }

  private static void select_tail(PsiBuilder b, int l) {
    // ORDER BY is checked before LIMIT, so in LIMIT 5 ORDER BY x the ORDER BY is left to the
    // caller.
    if (nextTokenIs(b, BQ_ORDER)) order_by_clause(b, l + 1);
    if (nextTokenIs(b, BQ_LIMIT)) {
      Marker m = b.mark();
      b.advanceLexer();
      // The count, and the OFFSET value when given, are both parsed by root_expr with the same
      // argument 4.
      boolean r = report_error_(b, BigQueryExpressionParsing.root_expr(b, l + 1, 4));
      if (r && consumeToken(b, BQ_OFFSET)) report_error_(b, BigQueryExpressionParsing.root_expr(b, l + 1, 4));
      m.done(BQ_LIMIT_CLAUSE);
    }
  }

  /** {@code ORDER BY value [ASC|DESC] [NULLS {FIRST|LAST}], ...}. */
  private static void order_by_clause(PsiBuilder b, int l) {
    Marker m = b.mark();
    boolean r = report_error_(b, consumeTokens(b, 0, BQ_ORDER, BQ_BY));
    while (r) {
      r = report_error_(b, BigQueryExpressionParsing.value_expression(b, l + 1));
      if (r && !consumeToken(b, BQ_ASC)) consumeToken(b, BQ_DESC);
      // NULLS needs FIRST or LAST; NULLS alone is an error and ends the list.
      if (r && consumeToken(b, BQ_NULLS)) r = report_error_(b, consumeToken(b, BQ_FIRST) || consumeToken(b, BQ_LAST));
      if (!consumeToken(b, BQ_COMMA)) break;
    }
    m.done(BQ_ORDER_BY_CLAUSE);
  }

  /** {@code column = value}, or {@code (names) = value} in a script's SET. */
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    Marker m = b.mark();
    // A parenthesis selects the column-list form, as in (a, b) = (1, 2); otherwise the target is a
    // possibly qualified column such as t.a.
    boolean r = nextTokenIs(b, BQ_LEFT_PAREN) ? BigQueryDdlParsing.column_list_as_ref_list(b, l + 1)
                                             : parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    if (!r) {
      m.drop();
      return false;
    }
    // A missing '=' or value is reported, but the assignment node is still made and true is
    // returned.
    report_error_(b, consumeToken(b, BQ_OP_EQ) && BigQueryExpressionParsing.value_expression(b, l + 1));
    m.done(BQ_SET_ASSIGNMENT);
    return true;
  }

  /** {@code ([name] [PARTITION BY values] [ORDER BY values] [frame words])}: a call's window. */
  public static boolean window_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_spec")) return false;
    if (!nextTokenIs(b, BQ_LEFT_PAREN)) return false;
    Marker m = b.mark();
    b.advanceLexer();
    boolean r = true;
    if (isName(b, b.getTokenType())) parseReference(b, l + 1, SQL_WINDOW_REFERENCE);
    if (consumeToken(b, BQ_PARTITION)) {
      r = report_error_(b, consumeToken(b, BQ_BY));
      while (r) {
        r = report_error_(b, BigQueryExpressionParsing.value_expression(b, l + 1));
        if (!consumeToken(b, BQ_COMMA)) break;
      }
    }
    if (r && nextTokenIs(b, BQ_ORDER)) order_by_clause(b, l + 1);
    // ROWS|RANGE BETWEEN ... AND ...: its words up to the parenthesis
    while (r && !b.eof() && !nextTokenIs(b, BQ_RIGHT_PAREN) && !nextTokenIs(b, BQ_SEMICOLON)) b.advanceLexer();
    if (r) report_error_(b, consumeToken(b, BQ_RIGHT_PAREN));
    m.done(BQ_WINDOW_SPECIFICATION);
    return true;
  }

  /** {@code (name, ...)}. */
  public static boolean column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    if (!nextTokenIs(b, BQ_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r = BigQueryGeneratedParser.p_list(b, l + 1, COLUMN_ALIAS);
    exit_section_(b, m, BQ_COLUMN_ALIAS_LIST, r);
    return r;
  }

  /** Queries joined by UNION, EXCEPT and INTERSECT, from the left. */
  static boolean query_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    if (!atom_query_expression(b, l + 1)) {
      m.drop();
      return false;
    }
    // Operators fold from the left: in A UNION ALL B EXCEPT C, the outer node holds a union node
    // of A and B, then C.
    while (SET_OPS.contains(b.getTokenType())) {
      b.advanceLexer();
      if (!consumeToken(b, BQ_ALL)) consumeToken(b, BQ_DISTINCT);
      report_error_(b, atom_query_expression(b, l + 1));
      m.done(BQ_UNION_EXPRESSION);
      // precede opens a new marker before the closed one so the next operator's node encloses it;
      // the last unused marker is dropped.
      m = m.precede();
    }
    m.drop();
    return true;
  }

  private static boolean atom_query_expression(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    if (t == BQ_LEFT_PAREN) return parenthesized_query_expression(b, l + 1);
    Marker m = b.mark();
    if (t == BQ_VALUES) {
      b.advanceLexer();
      boolean r;
      do r = report_error_(b, BigQueryExpressionParsing.value_expression(b, l + 1));
      while (r && consumeToken(b, BQ_COMMA));
      m.done(BQ_VALUES_EXPRESSION);
      return true;
    }
    if (t != BQ_SELECT) {
      m.drop();
      return false;
    }
    Marker select = b.mark();
    b.advanceLexer();
    if (nextTokenIs(b, BQ_ALL) || nextTokenIs(b, BQ_DISTINCT)) {
      Marker option = b.mark();
      b.advanceLexer();
      option.done(BQ_SELECT_OPTION);
    }
    boolean r;
    do {
      Marker target = b.mark();
      r = report_error_(b, BigQueryExpressionParsing.value_expression(b, l + 1));
      // A target with an alias is wrapped as an alias definition over the value and the name; a
      // bare value gets no wrapper.
      if (r && alias(b, l + 1)) target.done(BQ_SELECT_ALIAS_DEFINITION);
      else target.drop();
    }
    while (r && consumeToken(b, BQ_COMMA));
    select.done(BQ_SELECT_CLAUSE);
    // FROM, WHERE, GROUP BY and HAVING share one table expression node, so a query without FROM
    // takes none of them.
    if (r && nextTokenIs(b, BQ_FROM)) {
      Marker table = b.mark();
      Marker from = b.mark();
      b.advanceLexer();
      do r = report_error_(b, join_expression(b, l + 1));
      while (r && consumeToken(b, BQ_COMMA));
      from.done(BQ_FROM_CLAUSE);
      if (r) where_clause(b, l + 1);
      if (r && nextTokenIs(b, BQ_GROUP)) {
        Marker group = b.mark();
        r = report_error_(b, consumeTokens(b, 0, BQ_GROUP, BQ_BY));
        if (r) {
          do r = report_error_(b, BigQueryExpressionParsing.value_expression(b, l + 1));
          while (r && consumeToken(b, BQ_COMMA));
        }
        group.done(BQ_GROUP_BY_CLAUSE);
      }
      if (r && nextTokenIs(b, BQ_HAVING)) {
        Marker having = b.mark();
        b.advanceLexer();
        report_error_(b, BigQueryExpressionParsing.value_expression(b, l + 1));
        having.done(BQ_HAVING_CLAUSE);
      }
      table.done(BQ_TABLE_EXPRESSION);
    }
    m.done(BQ_SIMPLE_QUERY_EXPRESSION);
    return true;
  }

  /** {@code (query)}, where a query starts after the parenthesis. */
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    // Opening parentheses are skipped by lookahead: for ((SELECT 1)), lookAhead(1) is '(' and
    // lookAhead(2) is SELECT, so the outer pair is taken here and the inner pair by recursion.
    IElementType next = b.lookAhead(1);
    for (int i = 2; next == BQ_LEFT_PAREN; i++) next = b.lookAhead(i);
    // For (a JOIN b) the token after the parenthesis is a name, so false is returned with nothing
    // taken and table_primary parses a join instead.
    if (!nextTokenIs(b, BQ_LEFT_PAREN) || next != BQ_SELECT && next != BQ_WITH) return false;
    Marker m = b.mark();
    b.advanceLexer();
    if (report_error_(b, top_query_expression(b, l + 1))) report_error_(b, consumeToken(b, BQ_RIGHT_PAREN));
    m.done(BQ_PARENTHESIZED_QUERY_EXPRESSION);
    return true;
  }

  /** Tables and their joins, from the left: {@code t [[NATURAL] [INNER | LEFT|RIGHT|FULL [OUTER] | CROSS] JOIN t [ON c | USING (columns)]]...}. */
  private static boolean join_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    if (!table_primary(b, l + 1)) {
      m.drop();
      return false;
    }
    while (JOIN_STARTS.contains(b.getTokenType())) {
      boolean natural = consumeToken(b, BQ_NATURAL), cross = consumeToken(b, BQ_CROSS);
      // OUTER is taken only after LEFT, RIGHT or FULL; INNER or CROSS ends the search for join
      // words.
      if (!cross && !consumeToken(b, BQ_INNER) && (consumeToken(b, BQ_LEFT) || consumeToken(b, BQ_RIGHT) || consumeToken(b, BQ_FULL))) {
        consumeToken(b, BQ_OUTER);
      }
      boolean r = report_error_(b, consumeToken(b, BQ_JOIN) && table_primary(b, l + 1));
      // Only a join that is neither NATURAL nor CROSS may take ON or USING; in a JOIN b ON x the
      // condition becomes a child of that join's node, and the next join encloses it.
      if (r && !natural && !cross && nextTokenIs(b, BQ_ON)) {
        Marker on = b.mark();
        b.advanceLexer();
        report_error_(b, BigQueryExpressionParsing.value_expression(b, l + 1));
        on.done(BQ_JOIN_CONDITION_CLAUSE);
      }
      else if (r && !natural && !cross && nextTokenIs(b, BQ_USING)) {
        Marker using = b.mark();
        b.advanceLexer();
        report_error_(b, BigQueryDdlParsing.column_list_as_ref_list(b, l + 1));
        using.done(BQ_USING_CLAUSE);
      }
      m.done(BQ_JOIN_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  /** A table, a query or a join in parentheses, or a table function's call, with its alias. */
  private static boolean table_primary(PsiBuilder b, int l) {
    Marker m = b.mark();
    IElementType type;
    if (nextTokenIs(b, BQ_LEFT_PAREN)) {
      if (!parenthesized_query_expression(b, l + 1)) {
        // A parenthesis holding no query is read as a join in parentheses, closed, and given a new
        // outer marker for its alias.
        b.advanceLexer();
        if (report_error_(b, join_expression(b, l + 1))) report_error_(b, consumeToken(b, BQ_RIGHT_PAREN));
        m.done(BQ_PARENTHESIZED_JOIN_EXPRESSION);
        m = m.precede();
      }
      type = BQ_FROM_ALIAS_DEFINITION;
    }
    else if (isName(b, b.getTokenType()) && b.lookAhead(1) == BQ_LEFT_PAREN) {
      Marker call = b.mark();
      parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
      BigQueryExpressionParsing.argument_list(b, l + 1);
      call.done(BQ_FUNCTION_CALL);
      m.done(BQ_TABLE_PROCEDURE_CALL_EXPRESSION);
      m = m.precede();
      type = BQ_FROM_ALIAS_DEFINITION;
    }
    else if (!parseReference(b, l + 1, SQL_TABLE_REFERENCE)) {
      m.drop();
      return false;
    }
    else type = BQ_TABLE_ALIAS_DEFINITION;
    // Without an alias the marker is dropped and the primary stays unwrapped; a derived table or
    // call may also take column aliases, as in (SELECT 1, 2) AS t (x, y).
    if (alias(b, l + 1)) {
      if (type == BQ_FROM_ALIAS_DEFINITION) column_alias_list(b, l + 1);
      m.done(type);
    }
    else m.drop();
    return true;
  }

  /** {@code [AS] name}: a name only where it is not a keyword that may follow. */
  private static boolean alias(PsiBuilder b, int l) {
    // After AS a name is required; without AS only a plain or quoted identifier counts, so a
    // keyword such as WHERE or JOIN is never read as an alias.
    if (consumeToken(b, BQ_AS)) return report_error_(b, parseIdentifier(b, l + 1));
    IElementType t = b.getTokenType();
    return (t == SqlTokens.SQL_IDENT || t == SqlTokens.SQL_IDENT_DELIMITED) && parseIdentifier(b, l + 1);
  }

  private static void where_clause(PsiBuilder b, int l) {
    // WHERE is optional, but once it is taken a value expression is required.
    if (!nextTokenIs(b, BQ_WHERE)) return;
    Marker m = b.mark();
    b.advanceLexer();
    report_error_(b, BigQueryExpressionParsing.value_expression(b, l + 1));
    m.done(BQ_WHERE_CLAUSE);
  }
}
