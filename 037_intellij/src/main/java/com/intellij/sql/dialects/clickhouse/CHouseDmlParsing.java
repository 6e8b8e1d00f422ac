/*
 * Hand-written ClickHouse query and INSERT rules in the generated parser's style, leaving values
 * to CHouseExpressionParsing. A query runs from select_statement through query_expression and
 * union_expression to simple_query_expression, whose FROM goes through from_item and
 * table_primary; these two recurse for subqueries and parenthesized joins. UNION chains and join
 * chains are built left-nested by closing a marker over everything parsed so far and opening the
 * next one with precede. Most rules that have consumed their opening word return true and only
 * report errors, so partial input keeps its nodes. CHouseDdlParsing reuses from_item,
 * query_expression and order_by_clause.
 */
package com.intellij.sql.dialects.clickhouse;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.clickhouse.CHouseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.clickhouse.CHouseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * ClickHouse's DML: queries ([WITH ...] SELECT ... FROM with joins, ARRAY JOIN, FINAL, SAMPLE, PREWHERE, WHERE, GROUP BY
 * [WITH TOTALS], HAVING, ORDER BY, LIMIT [BY], SETTINGS, UNION, FORMAT) and INSERT INTO ... VALUES | SELECT | FORMAT.
 */
public class CHouseDmlParsing {
  /** The words before JOIN: [GLOBAL|LOCAL] [ANY|ALL|ASOF|SEMI|ANTI] [INNER|LEFT|RIGHT|FULL [OUTER]|CROSS] in any order. */
  private static final TokenSet JOIN_WORDS = TokenSet.create(CH_GLOBAL, CH_LOCAL, CH_ANY, CH_ALL, CH_ASOF, CH_SEMI, CH_ANTI, CH_INNER,
    CH_LEFT, CH_RIGHT, CH_FULL, CH_OUTER, CH_CROSS);

  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, CH_DML_STATEMENT, "<dml statement>");
    boolean r = select_statement(b, l + 1) || insert_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** A query and its output format: {@code query [FORMAT name]}. */
  static boolean select_statement(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    // A leading '(' is allowed because a query may start with a parenthesized one.
    if (t != CH_SELECT && t != CH_WITH && t != CH_LEFT_PAREN) return false;
    Marker m = enter_section_(b, l, _NONE_, CH_SELECT_STATEMENT, null);
    boolean r = query_expression(b, l + 1);
    if (r && consumeToken(b, CH_FORMAT)) r = report_error_(b, consumeIdentifier(b, l + 1));
    // Not pinned, so a failed query leaves no partial node here.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** {@code [WITH item, ...] query [UNION ALL|DISTINCT query ...]}. */
  public static boolean query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    // With WITH, the node spans the WITH list and the query after it; a missing query is reported
    // and true is returned anyway.
    if (nextTokenIs(b, CH_WITH)) {
      Marker m = b.mark();
      with_clause(b, l + 1);
      report_error_(b, union_expression(b, l + 1));
      m.done(CH_WITH_QUERY_EXPRESSION);
      return true;
    }
    return union_expression(b, l + 1);
  }

  /** {@code WITH expr AS name | name AS (query), ...}. */
  private static void with_clause(PsiBuilder b, int l) {
    Marker m = b.mark();
    b.advanceLexer();
    boolean r;
    do {
      // The items follow the WITH that the caller saw: a name, AS and '(' start a named subquery
      // (t AS (SELECT 1)), and anything else is a value that must carry an alias (1 AS x).
      if (isName(b, b.getTokenType()) && b.lookAhead(1) == CH_AS && b.lookAhead(2) == CH_LEFT_PAREN) {
        Marker named = b.mark();
        parseIdentifier(b, l + 1);
        consumeToken(b, CH_AS);
        r = report_error_(b, parenthesized_query_expression(b, l + 1));
        named.done(SQL_NAMED_QUERY_DEFINITION);
      }
      else {
        r = report_error_(b, CHouseExpressionParsing.value_expression(b, l + 1) && select_alias_definition(b, l + 1));
      }
    }
    while (r && consumeToken(b, CH_COMMA));
    m.done(SQL_WITH_CLAUSE);
  }

  private static boolean union_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    if (!simple_or_parenthesized(b, l + 1)) {
      m.drop();
      return false;
    }
    while (consumeToken(b, CH_UNION)) {
      // ALL or DISTINCT is optional after UNION.
      if (!consumeToken(b, CH_ALL)) consumeToken(b, CH_DISTINCT);
      boolean r = report_error_(b, simple_or_parenthesized(b, l + 1));
      // Each UNION closes m over everything parsed so far, and precede opens an enclosing marker,
      // so a UNION b UNION c nests as ((a, b), c); the last, unused marker is dropped.
      m.done(CH_UNION_EXPRESSION);
      m = m.precede();
      // After a failed operand the loop stops, with that UNION node already closed.
      if (!r) break;
    }
    m.drop();
    return true;
  }

  private static boolean simple_or_parenthesized(PsiBuilder b, int l) {
    return nextTokenIs(b, CH_LEFT_PAREN) ? parenthesized_query_expression(b, l + 1) : simple_query_expression(b, l + 1);
  }

  /** {@code (query)}. */
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!nextTokenIs(b, CH_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, CH_PARENTHESIZED_QUERY_EXPRESSION, null);
    boolean r = consumeToken(b, CH_LEFT_PAREN) && query_expression(b, l + 1);
    r = r && consumeToken(b, CH_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** {@code SELECT [DISTINCT] items [FROM ...] [PREWHERE] [WHERE] [GROUP BY] [HAVING] [ORDER BY] [LIMIT] [SETTINGS]}. */
  private static boolean simple_query_expression(PsiBuilder b, int l) {
    // m spans the whole query, while select covers only the SELECT word and its items.
    if (!nextTokenIs(b, CH_SELECT)) return false;
    Marker m = b.mark();
    Marker select = b.mark();
    b.advanceLexer();
    if (!consumeToken(b, CH_DISTINCT)) consumeToken(b, CH_ALL);
    boolean r = select_item(b, l + 1);
    while (r && consumeToken(b, CH_COMMA)) r = select_item(b, l + 1);
    // A bad item list is reported; the clauses after it are tried only if the list parsed.
    report_error_(b, r);
    select.done(SQL_SELECT_CLAUSE);
    if (r) r = table_expression(b, l + 1);
    if (r && nextTokenIs(b, CH_ORDER)) r = order_by_clause(b, l + 1);
    if (r && nextTokenIs(b, CH_LIMIT)) r = limit_clause(b, l + 1);
    // The SETTINGS result is ignored; once SELECT was seen, the query node closes and true is
    // returned.
    if (r && nextTokenIs(b, CH_SETTINGS)) CHouseDdlParsing.settings_clause(b, l + 1);
    m.done(CH_SIMPLE_QUERY_EXPRESSION);
    return true;
  }

  private static boolean select_item(PsiBuilder b, int l) {
    if (!CHouseExpressionParsing.value_expression(b, l + 1)) return false;
    // The alias is optional, so its result is ignored.
    select_alias_definition(b, l + 1);
    return true;
  }

  /** {@code [AS] alias} after the value just parsed, which it takes in. */
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    return alias(b, l + 1, CH_SELECT_ALIAS_DEFINITION);
  }

  private static boolean alias(PsiBuilder b, int l, IElementType type) {
    if (!recursion_guard_(b, l, "alias")) return false;
    // Any name after a value starts an alias, so SELECT a b takes b as the alias of a, while FROM,
    // one of CHouseDialect's reserved words, is not taken.
    if (!nextTokenIs(b, CH_AS) && !isName(b, b.getTokenType())) return false;
    Marker m = enter_section_(b, l, _LEFT_, type, "<alias>");
    consumeToken(b, CH_AS);
    boolean r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** The clauses after SELECT's items, each where its word is next; false where one has an error. */
  private static boolean table_expression(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    // With no clause word the rule returns true and makes no table-expression node.
    if (t != CH_FROM && t != CH_PREWHERE && t != CH_WHERE && t != CH_GROUP && t != CH_HAVING) return true;
    Marker m = b.mark();
    boolean r = true;
    if (nextTokenIs(b, CH_FROM)) {
      Marker from = b.mark();
      b.advanceLexer();
      r = report_error_(b, from_item(b, l + 1));
      from.done(SQL_FROM_CLAUSE);
    }
    // PREWHERE and WHERE both make a where-clause node; both may appear, with PREWHERE first.
    if (r && nextTokenIs(b, CH_PREWHERE)) r = clause(b, l + 1, SQL_WHERE_CLAUSE);
    if (r && nextTokenIs(b, CH_WHERE)) r = clause(b, l + 1, SQL_WHERE_CLAUSE);
    if (r && nextTokenIs(b, CH_GROUP)) {
      Marker group = b.mark();
      b.advanceLexer();
      // GROUP needs BY and a list of values.
      r = report_error_(b, consumeToken(b, CH_BY) && expression_list(b, l + 1));
      group.done(SQL_GROUP_BY_CLAUSE);
      // WITH TOTALS | ROLLUP | CUBE
      if (r && consumeToken(b, CH_WITH)) r = report_error_(b, consumeIdentifier(b, l + 1));
    }
    if (r && nextTokenIs(b, CH_HAVING)) r = clause(b, l + 1, SQL_HAVING_CLAUSE);
    m.done(CH_TABLE_EXPRESSION);
    return r;
  }

  /** A word and a value: {@code WHERE value}. */
  private static boolean clause(PsiBuilder b, int l, IElementType type) {
    // The caller has already seen the word, which is skipped without a test.
    Marker m = b.mark();
    b.advanceLexer();
    boolean r = report_error_(b, CHouseExpressionParsing.value_expression(b, l + 1));
    m.done(type);
    return r;
  }

  private static boolean expression_list(PsiBuilder b, int l) {
    Marker m = b.mark();
    boolean r = CHouseExpressionParsing.value_expression(b, l + 1);
    while (r && consumeToken(b, CH_COMMA)) r = CHouseExpressionParsing.value_expression(b, l + 1);
    m.done(CH_EXPRESSION_LIST);
    return r;
  }

  /** {@code ORDER BY value [ASC|DESC] [NULLS FIRST|LAST], ...}. */
  public static boolean order_by_clause(PsiBuilder b, int l) {
    Marker m = b.mark();
    b.advanceLexer();
    // Called with ORDER next, which is skipped; BY is required and is reported when missing.
    boolean r = report_error_(b, consumeToken(b, CH_BY));
    do {
      r = r && report_error_(b, CHouseExpressionParsing.value_expression(b, l + 1));
      if (r && !consumeToken(b, CH_ASC)) consumeToken(b, CH_DESC);
      // NULLS, FIRST and LAST are matched by their text, not by token type.
      if (r && consumeToken(b, "NULLS")) r = report_error_(b, consumeToken(b, "FIRST") || consumeToken(b, "LAST"));
    }
    while (r && consumeToken(b, CH_COMMA));
    m.done(SQL_ORDER_BY_CLAUSE);
    return r;
  }

  /** {@code LIMIT n [, m] [OFFSET k] [BY values]}. */
  private static boolean limit_clause(PsiBuilder b, int l) {
    Marker m = b.mark();
    b.advanceLexer();
    boolean r = report_error_(b, CHouseExpressionParsing.value_expression(b, l + 1));
    // A second value follows a comma or OFFSET, so LIMIT 10, 20 and LIMIT 20 OFFSET 10 both take
    // two values; a following BY makes a LIMIT BY.
    if (r && (consumeToken(b, CH_COMMA) || consumeToken(b, CH_OFFSET))) r = report_error_(b, CHouseExpressionParsing.value_expression(b, l + 1));
    if (r && consumeToken(b, CH_BY)) r = report_error_(b, expression_list(b, l + 1));
    m.done(SQL_LIMIT_CLAUSE);
    return r;
  }

  /** A FROM item and what joins it: {@code a [GLOBAL] [ANY] LEFT JOIN b ON ... | USING ...}, {@code a ARRAY JOIN arr AS x}, {@code a, b}. */
  static boolean from_item(PsiBuilder b, int l) {
    Marker m = b.mark();
    if (!table_primary(b, l + 1)) {
      m.drop();
      return false;
    }
    boolean r = true;
    while (r) {
      IElementType t = b.getTokenType();
      if (t == CH_COMMA) {
        b.advanceLexer();
        r = report_error_(b, table_primary(b, l + 1));
      }
      else if (t == CH_ARRAY || t == CH_LEFT && b.lookAhead(1) == CH_ARRAY) {
        // [LEFT] ARRAY JOIN value [AS alias], ...
        consumeToken(b, CH_LEFT);
        // ARRAY JOIN's items are values with optional aliases, so they are parsed as select items.
        r = report_error_(b, consumeTokens(b, 0, CH_ARRAY, CH_JOIN) && select_item(b, l + 1));
        while (r && consumeToken(b, CH_COMMA)) r = report_error_(b, select_item(b, l + 1));
      }
      else if (JOIN_WORDS.contains(t) || t == CH_JOIN) {
        while (JOIN_WORDS.contains(b.getTokenType())) b.advanceLexer();
        // The join words were skipped in any order and number; JOIN and a table are then required,
        // and ON or USING is optional.
        r = report_error_(b, consumeToken(b, CH_JOIN) && table_primary(b, l + 1));
        if (r && nextTokenIs(b, CH_ON)) r = clause(b, l + 1, SQL_JOIN_CONDITION_CLAUSE);
        else if (r && nextTokenIs(b, CH_USING)) {
          Marker using = b.mark();
          b.advanceLexer();
          // USING takes either a parenthesized column list or a bare one.
          r = report_error_(b, nextTokenIs(b, CH_LEFT_PAREN) ? CHouseGeneratedParser.column_list_as_ref_list(b, l + 1)
                                                              : CHouseGeneratedParser.plain_column_list_as_ref_list(b, l + 1));
          using.done(SQL_USING_CLAUSE);
        }
      }
      else break;
      // Each comma, ARRAY JOIN or JOIN closes m as a join node over the left side, and precede
      // opens the next one, so a, b JOIN c nests as ((a, b) JOIN c); the marker left after the
      // last one is dropped.
      m.done(CH_JOIN_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  /** A table, a table function {@code numbers(10)}, {@code (query)} or {@code (join)}, with [FINAL] [SAMPLE k] [alias]. */
  private static boolean table_primary(PsiBuilder b, int l) {
    if (nextTokenIs(b, CH_LEFT_PAREN)) {
      IElementType next = b.lookAhead(1);
      // After '(', a SELECT, a WITH or another '(' means a subquery; anything else means a
      // parenthesized join.
      if (next == CH_SELECT || next == CH_WITH || next == CH_LEFT_PAREN) {
        if (!parenthesized_query_expression(b, l + 1)) return false;
      }
      else {
        Marker m = b.mark();
        b.advanceLexer();
        boolean r = report_error_(b, from_item(b, l + 1)) && report_error_(b, consumeToken(b, CH_RIGHT_PAREN));
        m.done(CH_PARENTHESIZED_JOIN_EXPRESSION);
        // A broken parenthesized join keeps its node and returns true, skipping the alias, FINAL
        // and SAMPLE.
        if (!r) return true;
      }
    }
    else if (isName(b, b.getTokenType()) && (b.lookAhead(1) == CH_LEFT_PAREN
                                             || b.lookAhead(1) == CH_DOT && b.lookAhead(3) == CH_LEFT_PAREN)) {
      // A name directly before '(', or a dotted name before '(', is a table function, as in
      // numbers(10) or db.f(1); the third lookahead is the '(' after name.name.
      Marker m = b.mark();
      Marker call = b.mark();
      parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
      CHouseExpressionParsing.argument_list(b, l + 1);
      call.done(CH_FUNCTION_CALL);
      m.done(CH_TABLE_PROCEDURE_CALL_EXPRESSION);
    }
    else if (!parseReference(b, l + 1, CH_TABLE_REFERENCE)) {
      return false;
    }
    // FINAL, SAMPLE, ARRAY and LOCAL before a join are not taken as the alias, which leaves them
    // for the steps below and for from_item; in t ARRAY JOIN arr, ARRAY stays.
    if (nextTokenIs(b, CH_AS) || isName(b, b.getTokenType()) && !nextTokenIs(b, CH_FINAL) && !nextTokenIs(b, CH_SAMPLE)
                                    && !nextTokenIs(b, CH_ARRAY)
                                    && !(nextTokenIs(b, CH_LOCAL) && (b.lookAhead(1) == CH_JOIN || JOIN_WORDS.contains(b.lookAhead(1))))) {
      alias(b, l + 1, CH_FROM_ALIAS_DEFINITION);
    }
    consumeToken(b, CH_FINAL);
    if (consumeToken(b, CH_SAMPLE)) {
      // SAMPLE k [OFFSET m]
      boolean r = report_error_(b, CHouseExpressionParsing.root_expr(b, l + 1, 4));
      if (r && consumeToken(b, CH_OFFSET)) report_error_(b, CHouseExpressionParsing.root_expr(b, l + 1, 4));
    }
    // True for any table that parsed, whether or not the SAMPLE values did.
    return true;
  }

  /** {@code INSERT INTO [TABLE] t [(columns)] [SETTINGS ...] VALUES (...), ... | query | FORMAT name}. */
  static boolean insert_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, CH_INSERT)) return false;
    Marker m = enter_section_(b, l, _NONE_, CH_INSERT_STATEMENT, null);
    b.advanceLexer();
    // INTO is required but only reported when missing; TABLE is optional.
    boolean r = report_error_(b, consumeToken(b, CH_INTO));
    consumeToken(b, CH_TABLE);
    r = r && report_error_(b, parseReference(b, l + 1, CH_TABLE_REFERENCE));
    // A '(' starts a column list unless SELECT or WITH follows, as in INSERT INTO t (SELECT 1).
    if (r && nextTokenIs(b, CH_LEFT_PAREN) && b.lookAhead(1) != CH_SELECT && b.lookAhead(1) != CH_WITH) {
      r = report_error_(b, CHouseGeneratedParser.column_list_as_ref_list(b, l + 1));
    }
    if (r && nextTokenIs(b, CH_SETTINGS)) CHouseDdlParsing.settings_clause(b, l + 1);
    if (r && nextTokenIs(b, CH_VALUES)) {
      Marker values = b.mark();
      b.advanceLexer();
      // Each row must start with '(' and is read as one value expression.
      do r = report_error_(b, nextTokenIs(b, CH_LEFT_PAREN) && CHouseExpressionParsing.value_expression(b, l + 1));
      while (r && consumeToken(b, CH_COMMA));
      values.done(CH_VALUES_EXPRESSION);
    }
    else if (r && consumeToken(b, CH_FORMAT)) {
      // FORMAT name, the data after it to the end of the statement
      r = report_error_(b, consumeIdentifier(b, l + 1));
      while (r && !b.eof() && !nextTokenIs(b, CH_SEMICOLON)) b.advanceLexer();
    }
    else if (r) {
      // With neither VALUES nor FORMAT, a query must follow.
      r = report_error_(b, query_expression(b, l + 1));
    }
    // Pinned, so the INSERT node stays and true is returned whatever failed inside.
    exit_section_(b, l, m, r, true, null);
    return true;
  }
}
