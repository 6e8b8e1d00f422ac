/*
 * Hand-written PsiBuilder rules for SQLite's queries and data changes. dml_statement picks a
 * statement from its first word, looking past a WITH clause when needed, and sends queries to
 * select_statement and INSERT, REPLACE, UPDATE and DELETE to modification, which reuses the FROM,
 * WHERE, SET, ORDER BY and LIMIT helpers. A query runs top_query_expression, then query_expression
 * for set operators, then simple_query for each SELECT, VALUES or parenthesized query.
 * Left-associative chains of set operators and joins are built by closing a marker and calling
 * precede on it, so each new operand wraps the tree built so far. Values come from
 * SqliteExpressionParsing.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlite.SqliteTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * SQLite's DML: [WITH ...] SELECT / VALUES queries (compound, ORDER BY, LIMIT), INSERT / REPLACE (with upsert and
 * RETURNING), UPDATE and DELETE; FROM lists with joins, subqueries and table functions; window specifications.
 */
public class SqliteDmlParsing {
  /**
   * Item and recovery parsers passed to comma_list, p_list and exit_section_, each one nesting
   * level deeper.
   */
  static final Parser value_expression_parser_ = (b, l) -> SqliteExpressionParsing.value_expression(b, l + 1);
  static final Parser index_column_ref_parser_ = (b, l) -> SqliteGeneratedParser.index_column_ref(b, l + 1);
  static final Parser paren_semicolon_recover_parser_ = (b, l) -> SqliteGeneratedParser.paren_semicolon_recover(b, l + 1);
  /**
   * Lets a parenthesized query hold its own WITH, ORDER BY and LIMIT.
   */
  private static final Parser TOP_QUERY = (b, l) -> top_query_expression(b, l + 1);
  private static final Parser ORDER_EXPRESSION = (b, l) -> {
    // The item fails only when no value is there; NULLS without FIRST or LAST is reported while
    // the item still succeeds.
    if (!SqliteExpressionParsing.value_expression(b, l + 1)) return false;
    if (!consumeToken(b, SQLITE_ASC)) consumeToken(b, SQLITE_DESC);
    if (consumeToken(b, SQLITE_NULLS)) report_error_(b, consumeToken(b, SQLITE_FIRST) || consumeToken(b, SQLITE_LAST));
    return true;
  };
  /**
   * Besides a comma, these tokens continue a FROM list.
   */
  private static final TokenSet JOIN_WORDS = TokenSet.create(SQLITE_JOIN, SQLITE_NATURAL, SQLITE_LEFT, SQLITE_RIGHT, SQLITE_FULL,
    SQLITE_INNER, SQLITE_CROSS);
  /**
   * Words allowed after OR in INSERT OR and UPDATE OR.
   */
  private static final TokenSet CONFLICT_ACTIONS = TokenSet.create(SQLITE_ROLLBACK, SQLITE_ABORT, SQLITE_REPLACE, SQLITE_FAIL, SQLITE_IGNORE);

  // with_clause? (select_statement | insert_statement | update_statement | delete_statement)
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    // where completion runs at a statement's start, the words that start one here are offered
    if (isCompletionHere(b, l)) nextTokenIs(b, null, SQLITE_WITH, SQLITE_SELECT, SQLITE_VALUES, SQLITE_INSERT, SQLITE_REPLACE, SQLITE_UPDATE, SQLITE_DELETE);
    IElementType t = b.getTokenType();
    if (t == SQLITE_WITH) {
      // WITH ... heads a query or an INSERT, UPDATE or DELETE: the node by the word after the common table expressions
      Marker m = b.mark();
      // The WITH clause is parsed first only to see which word follows it.
      with_clause(b, l + 1);
      IElementType type = statement_type(b.getTokenType());
      if (type == null || type == SQLITE_SELECT_STATEMENT) {
        // For a query, or an unknown word, the WITH is rolled back and parsed again by
        // select_statement, where top_query_expression makes a WITH query node around it.
        m.rollbackTo();
        return select_statement(b, l + 1);
      }
      report_error_(b, modification(b, l + 1, b.getTokenType()));
      // For a data change, the marker that began before WITH becomes the statement node. Example:
      // WITH t AS (SELECT 1) DELETE FROM x gives one delete statement node that holds the WITH
      // clause.
      m.done(type);
      return true;
    }
    IElementType type = statement_type(t);
    // A parenthesis followed by a query start is also a query, as in (SELECT 1) UNION SELECT 2.
    if (type == SQLITE_SELECT_STATEMENT || t == SQLITE_LEFT_PAREN && SqliteExpressionParsing.QUERY_STARTS.contains(b.lookAhead(1))) {
      return select_statement(b, l + 1);
    }
    // Any other first word is not a DML statement, and nothing has been consumed.
    if (type == null) return false;
    Marker m = b.mark();
    // Errors inside are reported, yet the node is made and true returned because the first word
    // matched.
    report_error_(b, modification(b, l + 1, t));
    m.done(type);
    return true;
  }

  private static IElementType statement_type(IElementType t) {
    // VALUES counts as a query and REPLACE as an insert, so they share the node types of SELECT
    // and INSERT.
    return t == SQLITE_SELECT || t == SQLITE_VALUES ? SQLITE_SELECT_STATEMENT
      : t == SQLITE_INSERT || t == SQLITE_REPLACE ? SQLITE_INSERT_STATEMENT
      : t == SQLITE_UPDATE ? SQLITE_UPDATE_STATEMENT : t == SQLITE_DELETE ? SQLITE_DELETE_STATEMENT : null;
  }

  public static boolean select_statement(PsiBuilder b, int l) {
    Marker m = b.mark();
    boolean r = top_query_expression(b, l + 1);
    if (!r) {
      // The marker is dropped, not rolled back, so no select node remains but any consumed tokens
      // stay consumed.
      m.drop();
      return false;
    }
    m.done(SQLITE_SELECT_STATEMENT);
    return true;
  }

  /** The rest of an INSERT / REPLACE, UPDATE or DELETE from its first word. */
  private static boolean modification(PsiBuilder b, int l, IElementType t) {
    boolean r;
    if (t == SQLITE_INSERT || t == SQLITE_REPLACE) {
      b.advanceLexer();
      // REPLACE takes no OR alternative; INSERT may take one.
      r = t == SQLITE_REPLACE || conflict_alternative(b);
      r = r && consumeToken(b, SQLITE_INTO) && SqliteGeneratedParser.table_opt_column_list(b, l + 1);
      // An alias after the target table is read only where AS introduces it.
      if (r && nextTokenIs(b, SQLITE_AS)) from_alias(b, l + 1);
      // DEFAULT VALUES ends the source; otherwise a query is required, followed by any number of
      // ON CONFLICT clauses.
      if (r && !consumeTokens(b, 0, SQLITE_DEFAULT, SQLITE_VALUES)) {
        r = report_error_(b, top_query_expression(b, l + 1));
        while (r && nextTokenIs(b, SQLITE_ON)) r = upsert_clause(b, l + 1);
      }
    }
    else if (t == SQLITE_UPDATE) {
      b.advanceLexer();
      // UPDATE needs a valid OR alternative, if one is given, and then the table with its optional
      // alias and index hint.
      r = conflict_alternative(b) && qualified_table(b, l + 1);
      r = r && set_clause(b, l + 1);
      if (r && nextTokenIs(b, SQLITE_FROM)) r = from_clause(b, l + 1);
      // WHERE is optional, so its result is ignored.
      if (r) where_clause(b, l + 1);
    }
    else {
      r = consumeTokens(b, 0, SQLITE_DELETE, SQLITE_FROM) && qualified_table(b, l + 1);
      if (r) where_clause(b, l + 1);
    }
    // RETURNING serves every form and reuses the select target list.
    if (r && nextTokenIs(b, SQLITE_RETURNING)) {
      Marker m = b.mark();
      b.advanceLexer();
      r = select_target_list(b, l + 1);
      m.done(SQL_RETURNING_CLAUSE);
    }
    // Only UPDATE and DELETE take ORDER BY and LIMIT; the result is then LIMIT's, which is true
    // where none follows.
    if (r && t != SQLITE_INSERT && t != SQLITE_REPLACE) {
      order_by_clause(b, l + 1);
      r = limit_clause(b, l + 1);
    }
    return r;
  }

  /** {@code [OR ROLLBACK|ABORT|REPLACE|FAIL|IGNORE]} after INSERT or UPDATE. */
  private static boolean conflict_alternative(PsiBuilder b) {
    // With no OR there is no alternative and the call succeeds; OR followed by a word outside
    // CONFLICT_ACTIONS returns false with OR already consumed.
    if (!consumeToken(b, SQLITE_OR)) return true;
    if (!CONFLICT_ACTIONS.contains(b.getTokenType())) return false;
    b.advanceLexer();
    return true;
  }

  /** {@code table [[AS] alias] [INDEXED BY index | NOT INDEXED]}. */
  private static boolean qualified_table(PsiBuilder b, int l) {
    // The marker starts before the table so that, with an alias, the definition node covers both
    // table and alias; without one it is dropped.
    Marker m = b.mark();
    if (!parseReference(b, l + 1, SQL_TABLE_REFERENCE)) {
      m.drop();
      return false;
    }
    if (from_alias(b, l + 1)) m.done(SQLITE_FROM_ALIAS_DEFINITION);
    else m.drop();
    // INDEXED BY requires an index reference, NOT must be followed by INDEXED, and with neither
    // the table is complete.
    if (consumeTokens(b, 0, SQLITE_INDEXED, SQLITE_BY)) return parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    return !consumeToken(b, SQLITE_NOT) || consumeToken(b, SQLITE_INDEXED);
  }

  /** An alias's {@code [AS] name} after what it names (the caller makes the definition); false where none is. */
  private static boolean from_alias(PsiBuilder b, int l) {
    if (consumeToken(b, SQLITE_AS)) return report_error_(b, parseIdentifier(b, l + 1));
    // A bare name counts as an alias unless it is INDEXED followed by BY. Example: UPDATE t
    // INDEXED BY i leaves INDEXED for the index hint.
    return isName(b, b.getTokenType()) && !(nextTokenIs(b, SQLITE_INDEXED) && b.lookAhead(1) == SQLITE_BY) && parseIdentifier(b, l + 1);
  }

  /** {@code ON CONFLICT [(columns) [WHERE ...]] DO {NOTHING | UPDATE SET ... [WHERE ...]}}. */
  private static boolean upsert_clause(PsiBuilder b, int l) {
    Marker m = b.mark();
    // The conflict target, (columns) with an optional WHERE, may be left out; DO is required.
    boolean r = consumeTokens(b, 0, SQLITE_ON, SQLITE_CONFLICT);
    if (r && nextTokenIs(b, SQLITE_LEFT_PAREN)) {
      r = SqliteGeneratedParser.index_column_list_as_ref_list(b, l + 1);
      if (r) where_clause(b, l + 1);
    }
    r = r && consumeToken(b, SQLITE_DO);
    // NOTHING ends the clause; otherwise UPDATE SET and an optional WHERE are needed.
    if (r && !consumeToken(b, SQLITE_NOTHING)) {
      r = consumeToken(b, SQLITE_UPDATE) && set_clause(b, l + 1);
      if (r) where_clause(b, l + 1);
    }
    // The failure is reported, but the upsert node is always closed.
    report_error_(b, r);
    m.done(SQLITE_UPSERT_CLAUSE);
    return r;
  }

  /** {@code SET column = value, (columns) = value, ...}. */
  private static boolean set_clause(PsiBuilder b, int l) {
    Marker m = b.mark();
    boolean r = consumeToken(b, SQLITE_SET);
    do {
      Marker assignment = b.mark();
      // Each target is either a parenthesized column list or one column, and both need = and a
      // value.
      r = r && (nextTokenIs(b, SQLITE_LEFT_PAREN) ? SqliteGeneratedParser.column_list_as_ref_list(b, l + 1)
                                                  : parseReference(b, l + 1, SQL_COLUMN_REFERENCE));
      r = r && consumeToken(b, SQLITE_OP_EQ) && SqliteExpressionParsing.value_expression(b, l + 1);
      // Each assignment node is closed even if it failed, and the loop stops at the first failure.
      assignment.done(SQLITE_SET_ASSIGNMENT);
    }
    while (r && consumeToken(b, SQLITE_COMMA));
    report_error_(b, r);
    m.done(SQLITE_SET_CLAUSE);
    return r;
  }

  /** {@code WITH [RECURSIVE] name [(columns)] AS [[NOT] MATERIALIZED] (query), ...}. */
  private static boolean with_clause(PsiBuilder b, int l) {
    Marker m = b.mark();
    consumeToken(b, SQLITE_WITH);
    consumeToken(b, SQLITE_RECURSIVE);
    boolean r;
    do {
      Marker query = b.mark();
      r = parseIdentifier(b, l + 1);
      if (r) SqliteDdlParsing.column_alias_list(b, l + 1);
      r = r && consumeToken(b, SQLITE_AS);
      // NOT must be followed by MATERIALIZED, which the next line then consumes.
      if (r && consumeToken(b, SQLITE_NOT)) r = nextTokenIs(b, SQLITE_MATERIALIZED);
      if (r) consumeToken(b, SQLITE_MATERIALIZED);
      // The named query itself must be in parentheses.
      r = r && nextTokenIs(b, SQLITE_LEFT_PAREN) && parenthesized_query_expression(b, l + 1);
      // Each named query node is closed whether or not it parsed; a comma after a complete one
      // starts the next.
      query.done(SQL_NAMED_QUERY_DEFINITION);
    }
    while (r && consumeToken(b, SQLITE_COMMA));
    report_error_(b, r);
    m.done(SQL_WITH_CLAUSE);
    // Callers check for WITH before calling, so true is returned and errors are reported inside.
    return true;
  }

  /** {@code [WITH ...] query [ORDER BY ...] [LIMIT n [{OFFSET | ,} m]]}. */
  public static boolean top_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression")) return false;
    if (nextTokenIs(b, SQLITE_WITH)) {
      Marker m = b.mark();
      with_clause(b, l + 1);
      // The rest, which may start with another WITH, is parsed recursively inside the WITH query
      // node, so repeated WITH prefixes nest as nodes.
      report_error_(b, top_query_expression(b, l + 1));
      m.done(SQLITE_WITH_QUERY_EXPRESSION);
      return true;
    }
    if (!query_expression(b, l + 1)) return false;
    order_by_clause(b, l + 1);
    // ORDER BY and LIMIT apply to the whole compound query; the result is LIMIT's, true where none
    // follows.
    return limit_clause(b, l + 1);
  }

  /** Queries joined by UNION [ALL], INTERSECT and EXCEPT, left to right. */
  private static boolean query_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    if (!simple_query(b, l + 1)) {
      m.drop();
      // Records a query expression as expected here, for error text and completion.
      addVariant(b, "<query expression>");
      return false;
    }
    while (nextTokenIs(b, SQLITE_UNION) || nextTokenIs(b, SQLITE_INTERSECT) || nextTokenIs(b, SQLITE_EXCEPT)) {
      // UNION may take ALL; INTERSECT and EXCEPT are one word each.
      if (consumeToken(b, SQLITE_UNION)) consumeToken(b, SQLITE_ALL);
      else b.advanceLexer();
      report_error_(b, simple_query(b, l + 1));
      // Closes the chain so far and opens a new marker before it. Example: a UNION b EXCEPT c
      // becomes (a UNION b) EXCEPT c.
      m.done(SQLITE_UNION_EXPRESSION);
      m = m.precede();
    }
    // The marker from the last precede, or the first one where no operator followed, is dropped
    // rather than closed.
    m.drop();
    return true;
  }

  /** {@code SELECT ... [FROM ...] [WHERE ...] [GROUP BY ... [HAVING ...]] [WINDOW ...]}, {@code VALUES (...), ...} or a query in parentheses. */
  private static boolean simple_query(PsiBuilder b, int l) {
    if (nextTokenIs(b, SQLITE_LEFT_PAREN)) return parenthesized_query_expression(b, l + 1);
    Marker m = b.mark();
    if (consumeToken(b, SQLITE_VALUES)) {
      boolean r;
      // Each row must start with a parenthesis and is read by root_expr at level 10; rows are
      // separated by commas.
      do r = report_error_(b, nextTokenIs(b, SQLITE_LEFT_PAREN) && SqliteExpressionParsing.root_expr(b, l + 1, 10));
      while (r && consumeToken(b, SQLITE_COMMA));
      m.done(SQLITE_VALUES_EXPRESSION);
      return true;
    }
    if (!nextTokenIs(b, SQLITE_SELECT)) {
      m.drop();
      return false;
    }
    Marker select = b.mark();
    b.advanceLexer();
    // DISTINCT and ALL are optional and exclusive.
    if (!consumeToken(b, SQLITE_DISTINCT)) consumeToken(b, SQLITE_ALL);
    boolean r = report_error_(b, select_target_list(b, l + 1));
    select.done(SQLITE_SELECT_CLAUSE);
    // A table expression node is made only when one of its clauses starts, so a bare SELECT list
    // gets none.
    if (r && (nextTokenIs(b, SQLITE_FROM) || nextTokenIs(b, SQLITE_WHERE) || nextTokenIs(b, SQLITE_GROUP) || nextTokenIs(b, SQLITE_WINDOW))) {
      Marker table = b.mark();
      if (nextTokenIs(b, SQLITE_FROM)) r = from_clause(b, l + 1);
      if (r) where_clause(b, l + 1);
      if (r && nextTokenIs(b, SQLITE_GROUP)) {
        Marker group = b.mark();
        r = report_error_(b, consumeTokens(b, 0, SQLITE_GROUP, SQLITE_BY) && SqliteGeneratedParser.comma_list(b, l + 1, value_expression_parser_));
        group.done(SQLITE_GROUP_BY_CLAUSE);
        // HAVING is read only after GROUP BY.
        if (r && nextTokenIs(b, SQLITE_HAVING)) r = clause(b, l + 1, SQLITE_HAVING_CLAUSE);
      }
      if (r && nextTokenIs(b, SQLITE_WINDOW)) {
        Marker window = b.mark();
        b.advanceLexer();
        do {
          Marker definition = b.mark();
          // Each window definition is a name, AS and a window specification.
          r = report_error_(b, parseIdentifier(b, l + 1) && consumeToken(b, SQLITE_AS) && window_spec(b, l + 1));
          definition.done(SQLITE_WINDOW_DEFINITION);
        }
        while (r && consumeToken(b, SQLITE_COMMA));
        window.done(SQLITE_WINDOW_CLAUSE);
      }
      table.done(SQLITE_TABLE_EXPRESSION);
    }
    m.done(SQLITE_SIMPLE_QUERY_EXPRESSION);
    return true;
  }

  /** {@code *}, {@code table.*} or {@code value [[AS] alias]}, separated by commas. */
  private static boolean select_target_list(PsiBuilder b, int l) {
    boolean r;
    do {
      // A bare asterisk becomes a column reference node; continue in a do-while jumps to the
      // condition, so a comma after it goes on with the list.
      if (nextTokenIs(b, SqlTokens.SQL_ASTERISK)) {
        Marker m = b.mark();
        b.advanceLexer();
        m.done(SQL_COLUMN_REFERENCE);
        r = true;
        continue;
      }
      Marker m = b.mark();
      r = SqliteExpressionParsing.value_expression(b, l + 1);
      // The alias node wraps value and alias only when AS or a name follows; otherwise the marker
      // is dropped.
      if (r && (nextTokenIs(b, SQLITE_AS) || isName(b, b.getTokenType()))) {
        from_alias(b, l + 1);
        m.done(SQLITE_SELECT_ALIAS_DEFINITION);
      }
      else m.drop();
    }
    while (r && consumeToken(b, SQLITE_COMMA));
    return r;
  }

  /** A clause of its word and a value: WHERE, HAVING. */
  private static boolean clause(PsiBuilder b, int l, IElementType type) {
    Marker m = b.mark();
    // Consumes the clause's word, which callers have already checked.
    b.advanceLexer();
    boolean r = report_error_(b, SqliteExpressionParsing.value_expression(b, l + 1));
    m.done(type);
    return r;
  }

  private static boolean where_clause(PsiBuilder b, int l) {
    // False with no WHERE, which callers treat as an absent clause.
    return nextTokenIs(b, SQLITE_WHERE) && clause(b, l + 1, SQLITE_WHERE_CLAUSE);
  }

  /** {@code FROM item [, | join item [ON ... | USING (...)]] ...}. */
  private static boolean from_clause(PsiBuilder b, int l) {
    Marker m = b.mark();
    consumeToken(b, SQLITE_FROM);
    boolean r = report_error_(b, join_expression(b, l + 1));
    m.done(SQLITE_FROM_CLAUSE);
    return r;
  }

  /** FROM items joined left to right by commas and joins. */
  private static boolean join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression")) return false;
    Marker m = b.mark();
    if (!from_item(b, l + 1)) {
      m.drop();
      addVariant(b, "<table>");
      return false;
    }
    boolean r = true;
    // Continues while a comma or a join word follows, each step wrapping the items so far.
    // Example: a, b JOIN c ON x becomes ((a, b) JOIN c ON x).
    while (r && (nextTokenIs(b, SQLITE_COMMA) || JOIN_WORDS.contains(b.getTokenType()))) {
      boolean condition = !consumeToken(b, SQLITE_COMMA);
      if (condition) {
        // A comma, NATURAL or CROSS join takes no ON or USING.
        condition = !consumeToken(b, SQLITE_NATURAL) && !consumeToken(b, SQLITE_CROSS);
        // INNER stands alone; LEFT, RIGHT or FULL may add OUTER; JOIN is then required.
        if (!consumeToken(b, SQLITE_INNER) && (consumeToken(b, SQLITE_LEFT) || consumeToken(b, SQLITE_RIGHT) || consumeToken(b, SQLITE_FULL))) {
          consumeToken(b, SQLITE_OUTER);
        }
        r = report_error_(b, consumeToken(b, SQLITE_JOIN));
      }
      r = r && report_error_(b, from_item(b, l + 1));
      // ON or USING is optional even where allowed.
      if (r && condition && nextTokenIs(b, SQLITE_ON)) r = clause(b, l + 1, SQLITE_JOIN_CONDITION_CLAUSE);
      else if (r && condition && nextTokenIs(b, SQLITE_USING)) {
        Marker using = b.mark();
        b.advanceLexer();
        r = report_error_(b, SqliteGeneratedParser.column_list_as_ref_list(b, l + 1));
        using.done(SQLITE_USING_CLAUSE);
      }
      m.done(SQLITE_JOIN_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return r;
  }

  /** A table (INDEXED BY...), a table function's call, a query or a join in parentheses; then its alias. */
  private static boolean from_item(PsiBuilder b, int l) {
    Marker m = b.mark();
    IElementType t = b.getTokenType();
    if (t == SQLITE_LEFT_PAREN) {
      // A parenthesis starts a query when a query word follows, or when more parentheses lead to
      // one; otherwise it holds a join. Example: ((SELECT 1)) is a query, (a JOIN b) a join.
      if (SqliteExpressionParsing.QUERY_STARTS.contains(b.lookAhead(1)) || b.lookAhead(1) == SQLITE_LEFT_PAREN && query_in_parens(b)) {
        parenthesized_query_expression(b, l + 1);
      }
      else {
        Marker join = b.mark();
        b.advanceLexer();
        report_error_(b, join_expression(b, l + 1) && consumeToken(b, SQLITE_RIGHT_PAREN));
        join.done(SQLITE_PARENTHESIZED_JOIN_EXPRESSION);
      }
    }
    else if (!isName(b, t)) {
      m.drop();
      return false;
    }
    else {
      // Skips a dotted name to see whether a parenthesis follows. Example: main.f(1) has a period
      // at 1 and a name at 2, so steps = 3 and lookAhead(3) is the parenthesis, making a table
      // function call.
      int steps = 1;
      while (b.lookAhead(steps) == SqlTokens.SQL_PERIOD && isName(b, b.lookAhead(steps + 1))) steps += 2;
      if (b.lookAhead(steps) == SQLITE_LEFT_PAREN) {
        Marker call = b.mark();
        SqliteExpressionParsing.function_call(b, l + 1);
        call.done(SQLITE_TABLE_PROCEDURE_CALL_EXPRESSION);
      }
      else {
        m.drop();
        // A plain table is left to qualified_table, which reads its own alias and index hint, so
        // the alias step below is skipped.
        return qualified_table(b, l + 1);
      }
    }
    // Parenthesized items and function calls may take an alias too; the item succeeds either way.
    if (from_alias(b, l + 1)) m.done(SQLITE_FROM_ALIAS_DEFINITION);
    else m.drop();
    return true;
  }

  /** Whether the parentheses ahead, opened twice or more, hold a query first. */
  private static boolean query_in_parens(PsiBuilder b) {
    // Counts opening parentheses from the current token; from_item calls this only when two are
    // ahead, as in ((SELECT.
    int steps = 0;
    while (b.lookAhead(steps) == SQLITE_LEFT_PAREN) steps++;
    return SqliteExpressionParsing.QUERY_STARTS.contains(b.lookAhead(steps));
  }

  /** {@code (query)}. */
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!nextTokenIs(b, SQLITE_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_PARENTHESIZED_QUERY_EXPRESSION, null);
    boolean r = consumeToken(b, SQLITE_LEFT_PAREN);
    r = r && report_error_(b, SqliteGeneratedParser.p_item(b, l + 1, TOP_QUERY));
    // The closing parenthesis is tried even after a failed inside, and the pinned exit keeps the
    // node.
    r = consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code ORDER BY value [COLLATE name] [ASC|DESC] [NULLS {FIRST|LAST}], ...}. */
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, SQLITE_ORDER)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_ORDER_BY_CLAUSE, null);
    // With pin 1, once ORDER is taken the clause goes on and a missing BY is reported.
    boolean r = consumeTokens(b, 1, SQLITE_ORDER, SQLITE_BY);
    r = r && SqliteGeneratedParser.comma_list(b, l + 1, ORDER_EXPRESSION);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code LIMIT n [{OFFSET | ,} m]}; true where none is. */
  private static boolean limit_clause(PsiBuilder b, int l) {
    // True where there is no LIMIT, so callers can return the result directly.
    if (!nextTokenIs(b, SQLITE_LIMIT)) return true;
    Marker m = b.mark();
    b.advanceLexer();
    boolean r = report_error_(b, SqliteExpressionParsing.value_expression(b, l + 1));
    // Both the OFFSET form and the comma form take a second value.
    if (r && (consumeToken(b, SQLITE_OFFSET) || consumeToken(b, SQLITE_COMMA))) r = report_error_(b, SqliteExpressionParsing.value_expression(b, l + 1));
    m.done(SQLITE_LIMIT_CLAUSE);
    return r;
  }

  /** {@code ([window] [PARTITION BY ...] [ORDER BY ...] [{RANGE|ROWS|GROUPS} frame [EXCLUDE ...]])}. */
  public static boolean window_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_spec")) return false;
    if (!nextTokenIs(b, SQLITE_LEFT_PAREN)) return false;
    Marker m = b.mark();
    b.advanceLexer();
    IElementType t = b.getTokenType();
    // A leading name is a base window unless it is PARTITION, RANGE, ROWS or GROUPS, which start
    // the other parts. Example: (w ORDER BY x) references w.
    if (isName(b, t) && t != SQLITE_PARTITION && t != SQLITE_RANGE && t != SQLITE_ROWS && t != SQLITE_GROUPS) {
      parseReference(b, l + 1, SQL_WINDOW_REFERENCE);
    }
    boolean r = true;
    if (nextTokenIs(b, SQLITE_PARTITION)) {
      Marker partition = b.mark();
      r = report_error_(b, consumeTokens(b, 0, SQLITE_PARTITION, SQLITE_BY) && SqliteGeneratedParser.comma_list(b, l + 1, value_expression_parser_));
      partition.done(SQLITE_PARTITION_BY_CLAUSE);
    }
    if (r) order_by_clause(b, l + 1);
    if (r && (consumeToken(b, SQLITE_RANGE) || consumeToken(b, SQLITE_ROWS) || consumeToken(b, SQLITE_GROUPS))) {
      // BETWEEN needs two bounds joined by AND; otherwise a single bound follows.
      r = consumeToken(b, SQLITE_BETWEEN) ? frame_bound(b, l + 1) && consumeToken(b, SQLITE_AND) && frame_bound(b, l + 1) : frame_bound(b, l + 1);
      if (r && consumeToken(b, SQLITE_EXCLUDE)) {
        // EXCLUDE needs NO OTHERS, CURRENT ROW, GROUP or TIES.
        r = consumeTokens(b, 0, SQLITE_NO, SQLITE_OTHERS) || consumeTokens(b, 0, SQLITE_CURRENT, SQLITE_ROW)
            || consumeToken(b, SQLITE_GROUP) || consumeToken(b, SQLITE_TIES);
      }
    }
    // The closing parenthesis is required, but the specification node is made in every case.
    report_error_(b, r && consumeToken(b, SQLITE_RIGHT_PAREN));
    m.done(SQLITE_WINDOW_SPECIFICATION);
    return true;
  }

  /** {@code UNBOUNDED {PRECEDING|FOLLOWING}}, {@code CURRENT ROW} or {@code value {PRECEDING|FOLLOWING}}. */
  private static boolean frame_bound(PsiBuilder b, int l) {
    // CURRENT ROW takes no direction; UNBOUNDED or a value read by root_expr at level 6 must be
    // followed by PRECEDING or FOLLOWING.
    if (consumeTokens(b, 0, SQLITE_CURRENT, SQLITE_ROW)) return true;
    if (!consumeToken(b, SQLITE_UNBOUNDED) && !SqliteExpressionParsing.root_expr(b, l + 1, 6)) return false;
    return consumeToken(b, SQLITE_PRECEDING) || consumeToken(b, SQLITE_FOLLOWING);
  }
}
