/*
 * Parses H2's data-manipulation statements into PSI nodes by recursive descent over a PsiBuilder,
 * passing l + 1 as the depth on each nested call. dml_statement dispatches on the first token.
 * Queries go through select_statement and top_query_expression into query_expression for set
 * operators, then atom_query_expression for SELECT, VALUES, TABLE or a parenthesized query, with
 * select_tail adding ORDER BY, LIMIT, OFFSET and FETCH. with_statement puts a WITH clause before a
 * query or another DML statement. FROM items run through join_expression and table_primary, where
 * query_ahead decides whether a parenthesis holds a query or a join.
 */
package com.intellij.sql.dialects.h2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.h2.H2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * H2's DML: queries (SELECT [DISTINCT] ... FROM tables and joins WHERE GROUP BY HAVING, VALUES, UNION/EXCEPT/MINUS/INTERSECT,
 * ORDER BY, LIMIT/OFFSET/FETCH FIRST), WITH before a statement, INSERT, UPDATE, DELETE and MERGE INTO ... [KEY (columns)].
 */
public class H2DmlParsing {
  /**
   * Adapts paren_semicolon_recover to the Parser interface, one level deeper than the caller.
   */
  static final Parser paren_semicolon_recover_parser_ = (b, l) -> H2GeneratedParser.paren_semicolon_recover(b, l + 1);
  /**
   * Tokens that can begin a join. join_expression loops on them, and query_ahead uses them to
   * recognise a parenthesized table that is followed by a join.
   */
  private static final TokenSet JOIN_STARTS = TokenSet.create(H2_JOIN, H2_INNER, H2_LEFT, H2_RIGHT, H2_FULL, H2_CROSS, H2_NATURAL);
  private static final TokenSet SET_OPS = TokenSet.create(H2_UNION, H2_EXCEPT, H2_MINUS, H2_INTERSECT);

  // select | insert | update | delete | merge
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    // where completion runs at a statement's start, the words that start one here are offered
    if (isCompletionHere(b, l)) nextTokenIs(b, null, H2_SELECT, H2_VALUES, H2_TABLE, H2_INSERT, H2_UPDATE, H2_DELETE, H2_MERGE);
    IElementType t = b.getTokenType();
    // A leading parenthesis also takes the query path; if it does not open a query,
    // select_statement fails and returns false.
    if (t == H2_SELECT || t == H2_VALUES || t == H2_TABLE || t == H2_LEFT_PAREN) return select_statement(b, l + 1);
    // Any other token maps to null, so the method returns false without consuming anything.
    IElementType type = t == H2_INSERT ? H2_INSERT_STATEMENT : t == H2_UPDATE ? H2_UPDATE_STATEMENT : t == H2_DELETE ? H2_DELETE_STATEMENT
      : t == H2_MERGE ? H2_MERGE_STATEMENT : null;
    if (type == null) return false;
    // The section opens before the keyword is consumed, so the statement node includes that
    // keyword.
    Marker m = enter_section_(b, l, _NONE_, type, null);
    b.advanceLexer();
    boolean r;
    if (t == H2_UPDATE) {
      r = report_error_(b, table_primary(b, l + 1));
      Marker set = b.mark();
      r = r && report_error_(b, consumeToken(b, H2_SET));
      // Each pass parses one `column = value`; the loop stops at the first failed assignment or
      // when no comma follows, so `SET a = 1, b = 2` yields two assignment nodes.
      while (r) {
        Marker assignment = b.mark();
        r = report_error_(b, parseReference(b, l + 1, SQL_COLUMN_REFERENCE) && consumeToken(b, H2_OP_EQ)
                             && H2ExpressionParsing.value_expression(b, l + 1));
        assignment.done(H2_SET_ASSIGNMENT);
        if (!consumeToken(b, H2_COMMA)) break;
      }
      set.done(H2_SET_CLAUSE);
      // WHERE is tried only after a SET clause that parsed completely.
      if (r) where_clause(b, l + 1);
    }
    else if (t == H2_DELETE) {
      r = report_error_(b, consumeToken(b, H2_FROM) && table_primary(b, l + 1));
      if (r) where_clause(b, l + 1);
    }
    else {
      // INSERT INTO table [(columns)] {VALUES rows | query | DEFAULT VALUES}; MERGE INTO table [(columns)] [KEY (columns)] ...
      r = report_error_(b, consumeToken(b, H2_INTO) && parseReference(b, l + 1, SQL_TABLE_REFERENCE));
      // The column list is optional, so its result is ignored.
      if (r) H2GeneratedParser.column_list_as_ref_list(b, l + 1);
      // KEY applies only to MERGE; once KEY is consumed, its column list is required.
      if (r && t == H2_MERGE && consumeToken(b, H2_KEY)) r = report_error_(b, H2GeneratedParser.column_list_as_ref_list(b, l + 1));
      // DEFAULT VALUES is tried first; otherwise the source must be a query, and the query path
      // also covers VALUES row lists.
      r = r && report_error_(b, consumeTokens(b, 0, H2_DEFAULT, H2_VALUES) || top_query_expression(b, l + 1));
    }
    // Exits pinned (true), so the statement node is kept, and the method returns true even when
    // the body failed after the keyword.
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code WITH [RECURSIVE] name [(columns)] AS (query), ...} and the statement it stands before. */
  public static boolean with_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_statement")) return false;
    if (!nextTokenIs(b, H2_WITH)) return false;
    // m spans the whole statement and with spans only the clause, so the clause can close before
    // the choice of what follows is made.
    Marker m = b.mark();
    Marker with = b.mark();
    b.advanceLexer();
    consumeToken(b, H2_RECURSIVE);
    boolean r;
    do {
      Marker definition = b.mark();
      r = report_error_(b, parseIdentifier(b, l + 1));
      if (r) H2DdlParsing.column_alias_list(b, l + 1);
      // After AS, a parenthesis must open a query; a parenthesized join is not accepted here.
      r = r && report_error_(b, consumeToken(b, H2_AS) && nextTokenIs(b, H2_LEFT_PAREN) && parenthesized_query_expression(b, l + 1));
      definition.done(SQL_NAMED_QUERY_DEFINITION);
    }
    while (r && consumeToken(b, H2_COMMA));
    with.done(SQL_WITH_CLAUSE);
    IElementType t = b.getTokenType();
    if (r && (t == H2_SELECT || t == H2_VALUES || t == H2_TABLE || t == H2_LEFT_PAREN)) {
      // the clause and the query are one query expression of the SELECT statement
      Marker statement = m.precede();
      query_expression(b, l + 1);
      m.done(H2_WITH_QUERY_EXPRESSION);
      select_tail(b, l + 1);
      statement.done(H2_SELECT_STATEMENT);
      return true;
    }
    // Any other token must start INSERT, UPDATE, DELETE or MERGE; a failed WITH clause parses
    // nothing further.
    if (r) report_error_(b, dml_statement(b, l + 1));
    m.done(H2_WITH_STATEMENT);
    return true;
  }

  private static boolean select_statement(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, H2_SELECT_STATEMENT, "<select statement>");
    boolean r = top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** A query and its ORDER BY, LIMIT, OFFSET and FETCH FIRST. */
  static boolean top_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression")) return false;
    // A query that starts with WITH returns whatever with_statement builds, including its own
    // tail.
    if (nextTokenIs(b, H2_WITH)) return with_statement(b, l + 1);
    if (!query_expression(b, l + 1)) return false;
    select_tail(b, l + 1);
    return true;
  }

  private static void select_tail(PsiBuilder b, int l) {
    H2DdlParsing.order_by_clause(b, l + 1);
    if (nextTokenIs(b, H2_LIMIT)) {
      Marker m = b.mark();
      b.advanceLexer();
      // LIMIT and its optional OFFSET value are both parsed by root_expr at level 4.
      boolean r = report_error_(b, H2ExpressionParsing.root_expr(b, l + 1, 4));
      if (r && consumeToken(b, H2_OFFSET)) report_error_(b, H2ExpressionParsing.root_expr(b, l + 1, 4));
      m.done(H2_LIMIT_CLAUSE);
    }
    H2DdlParsing.offset_clause(b, l + 1);
    H2DdlParsing.fetch_first_clause(b, l + 1);
    // FOR is consumed only when UPDATE follows, so a lone FOR is left for the caller.
    if (nextTokenIs(b, H2_FOR) && b.lookAhead(1) == H2_UPDATE) consumeTokens(b, 0, H2_FOR, H2_UPDATE);
  }

  /** Queries joined by UNION, EXCEPT, MINUS and INTERSECT, from the left. */
  static boolean query_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    if (!atom_query_expression(b, l + 1)) {
      m.drop();
      return false;
    }
    // Each operator closes the node built so far and precede() opens a wider one, so `A UNION B
    // EXCEPT C` nests as ((A UNION B) EXCEPT C).
    while (SET_OPS.contains(b.getTokenType())) {
      b.advanceLexer();
      // Takes at most one of ALL or DISTINCT.
      if (!consumeToken(b, H2_ALL)) consumeToken(b, H2_DISTINCT);
      report_error_(b, atom_query_expression(b, l + 1));
      m.done(H2_UNION_EXPRESSION);
      m = m.precede();
    }
    // Drops the last marker opened by precede(), which has no operator of its own.
    m.drop();
    return true;
  }

  private static boolean atom_query_expression(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    // A parenthesis that does not open a query returns false here.
    if (t == H2_LEFT_PAREN) return parenthesized_query_expression(b, l + 1);
    Marker m = b.mark();
    if (t == H2_VALUES) {
      b.advanceLexer();
      boolean r;
      do r = report_error_(b, H2ExpressionParsing.value_expression(b, l + 1));
      while (r && consumeToken(b, H2_COMMA));
      m.done(H2_VALUES_EXPRESSION);
      // A VALUES list yields its node and true even when a row failed to parse.
      return true;
    }
    if (t == H2_TABLE) {
      b.advanceLexer();
      report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
      m.done(H2_EXPLICIT_TABLE_EXPRESSION);
      return true;
    }
    // Any other token is not a query start; the marker is dropped and nothing is consumed.
    if (t != H2_SELECT) {
      m.drop();
      return false;
    }
    Marker select = b.mark();
    b.advanceLexer();
    if (nextTokenIs(b, H2_ALL) || nextTokenIs(b, H2_DISTINCT)) {
      Marker option = b.mark();
      b.advanceLexer();
      option.done(H2_SELECT_OPTION);
    }
    boolean r;
    do {
      Marker target = b.mark();
      r = report_error_(b, H2ExpressionParsing.value_expression(b, l + 1));
      // A select item gets an alias node only when an alias follows; otherwise it stays a bare
      // expression.
      if (r && alias(b, l + 1)) target.done(H2_SELECT_ALIAS_DEFINITION);
      else target.drop();
    }
    while (r && consumeToken(b, H2_COMMA));
    select.done(H2_SELECT_CLAUSE);
    if (r && nextTokenIs(b, H2_FROM)) {
      // The table marker opens at FROM, so the table expression covers FROM through HAVING.
      Marker table = b.mark();
      Marker from = b.mark();
      b.advanceLexer();
      do r = report_error_(b, join_expression(b, l + 1));
      while (r && consumeToken(b, H2_COMMA));
      from.done(H2_FROM_CLAUSE);
      if (r) where_clause(b, l + 1);
      if (r && nextTokenIs(b, H2_GROUP)) {
        Marker group = b.mark();
        // GROUP must be directly followed by BY before any grouping expressions are read.
        r = report_error_(b, consumeTokens(b, 0, H2_GROUP, H2_BY));
        if (r) {
          do r = report_error_(b, H2ExpressionParsing.value_expression(b, l + 1));
          while (r && consumeToken(b, H2_COMMA));
        }
        group.done(H2_GROUP_BY_CLAUSE);
      }
      if (r && nextTokenIs(b, H2_HAVING)) {
        Marker having = b.mark();
        b.advanceLexer();
        report_error_(b, H2ExpressionParsing.value_expression(b, l + 1));
        having.done(H2_HAVING_CLAUSE);
      }
      table.done(H2_TABLE_EXPRESSION);
    }
    // The query node is completed even when one of its clauses failed.
    m.done(H2_SIMPLE_QUERY_EXPRESSION);
    return true;
  }

  /** {@code (query)}, where a query starts after the parenthesis. */
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    IElementType next = b.lookAhead(1);
    // Accepts `(` followed by SELECT, VALUES or WITH, or by another `(` that query_ahead judges to
    // be a query; anything else returns false before consuming.
    if (!nextTokenIs(b, H2_LEFT_PAREN) || next != H2_SELECT && next != H2_VALUES && next != H2_WITH
        && (next != H2_LEFT_PAREN || !query_ahead(b, 0))) return false;
    Marker m = b.mark();
    b.advanceLexer();
    // The closing parenthesis is required only after a query that parsed.
    if (report_error_(b, top_query_expression(b, l + 1))) report_error_(b, consumeToken(b, H2_RIGHT_PAREN));
    m.done(H2_PARENTHESIZED_QUERY_EXPRESSION);
    return true;
  }

  /** Whether the parenthesis {@code i} tokens ahead opens a query rather than a join. */
  private static boolean query_ahead(PsiBuilder b, int i) {
    IElementType next = b.lookAhead(i + 1);
    // The innermost parenthesis is decided first, through the recursive call below.
    if (next == H2_SELECT || next == H2_VALUES || next == H2_WITH) return true;
    if (next != H2_LEFT_PAREN || !query_ahead(b, i + 1)) return false;
    // Scans from the inner parenthesis at i + 1 to its match; depth returns to 0 there.
    int depth = 0, j = i + 1;
    for (IElementType t; (t = b.lookAhead(j)) != null; j++) {
      if (t == H2_LEFT_PAREN) depth++;
      else if (t == H2_RIGHT_PAREN && --depth == 0) break;
    }
    // The outer parenthesis is a join when the inner group is followed by a join word, AS, a comma
    // or a name. Tracing `((SELECT 1) t JOIN u)`: the inner group closes at offset 4, offset 5
    // holds t, so the result is false. In `((SELECT 1) UNION ...)`, UNION follows, so the result
    // is true.
    IElementType after = b.lookAhead(j + 1);
    return !JOIN_STARTS.contains(after) && after != H2_AS && after != H2_COMMA
           && after != SqlTokens.SQL_IDENT && after != SqlTokens.SQL_IDENT_DELIMITED;
  }

  /** Tables and their joins, from the left: {@code t [[NATURAL] [INNER | LEFT|RIGHT|FULL [OUTER] | CROSS] JOIN t [ON c | USING (columns)]]...}. */
  private static boolean join_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    if (!table_primary(b, l + 1)) {
      m.drop();
      return false;
    }
    // Joins chain from the left as in query_expression, so `a JOIN b ON x JOIN c USING (y)` nests
    // the first join inside the second.
    while (JOIN_STARTS.contains(b.getTokenType())) {
      boolean natural = consumeToken(b, H2_NATURAL), cross = consumeToken(b, H2_CROSS);
      // Without CROSS or INNER, an optional LEFT, RIGHT or FULL may be followed by OUTER.
      if (!cross && !consumeToken(b, H2_INNER) && (consumeToken(b, H2_LEFT) || consumeToken(b, H2_RIGHT) || consumeToken(b, H2_FULL))) {
        consumeToken(b, H2_OUTER);
      }
      // JOIN is required whichever prefix was consumed.
      boolean r = report_error_(b, consumeToken(b, H2_JOIN) && table_primary(b, l + 1));
      // ON and USING are parsed only for joins that are neither NATURAL nor CROSS.
      if (r && !natural && !cross && nextTokenIs(b, H2_ON)) {
        Marker on = b.mark();
        b.advanceLexer();
        report_error_(b, H2ExpressionParsing.value_expression(b, l + 1));
        on.done(H2_JOIN_CONDITION_CLAUSE);
      }
      else if (r && !natural && !cross && nextTokenIs(b, H2_USING)) {
        Marker using = b.mark();
        b.advanceLexer();
        report_error_(b, H2GeneratedParser.column_list_as_ref_list(b, l + 1));
        using.done(H2_USING_CLAUSE);
      }
      m.done(H2_JOIN_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  /** A table, a query or a join in parentheses, or a table function's call, with its alias. */
  private static boolean table_primary(PsiBuilder b, int l) {
    Marker m = b.mark();
    IElementType type;
    if (nextTokenIs(b, H2_LEFT_PAREN)) {
      // A parenthesis that is not a query is parsed as a join in parentheses; precede() then lets
      // an alias wrap that node.
      if (!parenthesized_query_expression(b, l + 1)) {
        b.advanceLexer();
        if (report_error_(b, join_expression(b, l + 1))) report_error_(b, consumeToken(b, H2_RIGHT_PAREN));
        m.done(H2_PARENTHESIZED_JOIN_EXPRESSION);
        m = m.precede();
      }
      type = H2_FROM_ALIAS_DEFINITION;
    }
    else if (isName(b, b.getTokenType()) && b.lookAhead(1) == H2_LEFT_PAREN) {
      Marker call = b.mark();
      parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
      H2ExpressionParsing.argument_list(b, l + 1);
      call.done(H2_FUNCTION_CALL);
      m.done(H2_TABLE_PROCEDURE_CALL_EXPRESSION);
      m = m.precede();
      type = H2_FROM_ALIAS_DEFINITION;
    }
    else if (!parseReference(b, l + 1, SQL_TABLE_REFERENCE)) {
      m.drop();
      return false;
    }
    else type = H2_TABLE_ALIAS_DEFINITION;
    // Without an alias, the wrapping marker is dropped. Only derived tables and function calls may
    // also take a column alias list.
    if (alias(b, l + 1)) {
      if (type == H2_FROM_ALIAS_DEFINITION) H2DdlParsing.column_alias_list(b, l + 1);
      m.done(type);
    }
    else m.drop();
    return true;
  }

  /** {@code [AS] name}: a name only where it is not a keyword that may follow. */
  private static boolean alias(PsiBuilder b, int l) {
    // After AS, a name is required.
    if (consumeToken(b, H2_AS)) return report_error_(b, parseIdentifier(b, l + 1));
    IElementType t = b.getTokenType();
    // Without AS, only an identifier token can be an alias, so following keywords such as WHERE or
    // JOIN are never taken as one.
    return (t == SqlTokens.SQL_IDENT || t == SqlTokens.SQL_IDENT_DELIMITED) && parseIdentifier(b, l + 1);
  }

  private static void where_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, H2_WHERE)) return;
    Marker m = b.mark();
    b.advanceLexer();
    report_error_(b, H2ExpressionParsing.value_expression(b, l + 1));
    m.done(H2_WHERE_CLAUSE);
  }
}
