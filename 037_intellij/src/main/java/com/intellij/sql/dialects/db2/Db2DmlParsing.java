/*
 * Parses Db2 queries and data-changing statements by recursive descent over a PsiBuilder, closing
 * a marker for each node. Queries flow from top_query_expression through query_expression and
 * query_term to simple_query, and come back through parenthesized_query_expression for nested
 * queries. FROM lists go through from_item and table_primary, which also read the targets of
 * UPDATE, DELETE and MERGE. Nodes for set operators and joins nest to the left: a marker is closed
 * over everything parsed so far, and precede then opens a new one before it. Expressions come from
 * Db2ExpressionParsing, and list shapes come from Db2GeneratedParser through the Parser constants
 * at the end.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Db2's queries and data changes: SELECT (WITH, joins, set operators, ORDER BY, OFFSET, FETCH FIRST), VALUES, INSERT,
 * UPDATE, DELETE and MERGE, and the small rules the other pieces call (assignments, rows, {@code =}, a number).
 */
public class Db2DmlParsing {
  private static final TokenSet SET_OPERATORS = TokenSet.create(DB2_UNION, DB2_EXCEPT, DB2_INTERSECT);
  private static final TokenSet JOIN_STARTS = TokenSet.create(DB2_JOIN, DB2_INNER, DB2_LEFT, DB2_RIGHT, DB2_FULL, DB2_CROSS);
  /** The words after a FROM item that end it: no alias. */
  private static final TokenSet NOT_ALIASES = TokenSet.create(DB2_OFFSET, DB2_FETCH, DB2_LIMIT);

  /**
   * Each alternative checks its own first token before consuming anything, and the five sets of
   * start tokens do not overlap, so the order of the tries does not change the result.
   */
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    return select_statement(b, l + 1) || insert_statement(b, l + 1) || update_statement(b, l + 1) || delete_statement(b, l + 1)
           || merge_statement(b, l + 1);
  }

  /** A query as a statement: {@code query [FOR {READ|FETCH} ONLY | FOR UPDATE [OF columns]]}. */
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    if (!nextTokenIs(b, DB2_SELECT) && !nextTokenIs(b, DB2_WITH) && !nextTokenIs(b, DB2_VALUES) && !nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_SELECT_STATEMENT, "<select statement>");
    boolean r = top_query_expression(b, l + 1);
    // The FOR clause is tried only after the query parsed. FOR UPDATE with no OF leaves r true.
    // FOR followed by neither UPDATE nor READ/FETCH, or READ without ONLY, reports an error.
    if (r && consumeToken(b, DB2_FOR)) {
      if (consumeToken(b, DB2_UPDATE)) {
        if (consumeToken(b, DB2_OF)) r = report_error_(b, comma_list(b, l + 1, COLUMN_REF));
      }
      else r = report_error_(b, (consumeToken(b, DB2_READ) || consumeToken(b, DB2_FETCH)) && consumeToken(b, DB2_ONLY));
    }
    // The section is exited unpinned and the method returns r, whereas the other statement parsers
    // here return true once their keyword is consumed.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** {@code [WITH name [(columns)] AS (query), ...] query}. */
  public static boolean top_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression")) return false;
    if (!nextTokenIs(b, DB2_WITH)) return query_expression(b, l + 1);
    Marker m = enter_section_(b, l, _NONE_, DB2_WITH_QUERY_EXPRESSION, null);
    // This inner marker is closed right after the named-query list, so the main query falls
    // outside DB2_WITH_CLAUSE but inside DB2_WITH_QUERY_EXPRESSION.
    Marker with = b.mark();
    consumeToken(b, DB2_WITH);
    boolean r = report_error_(b, comma_list(b, l + 1, NAMED_QUERY));
    with.done(DB2_WITH_CLAUSE);
    // The main query is tried only if every named query parsed. Once WITH is consumed the method
    // returns true whatever follows, and errors stay inside the pinned section.
    r = r && report_error_(b, query_expression(b, l + 1));
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /**
   * Reads one WITH item, name [(columns)] AS (query). Without a leading name it returns false with
   * nothing consumed, which ends the comma list. After the name it always returns true, so a
   * missing AS or missing parentheses, as in t AS SELECT 1, shows up as an error inside
   * DB2_NAMED_QUERY_DEFINITION.
   */
  private static boolean named_query(PsiBuilder b, int l) {
    if (!isName(b, b.getTokenType())) return false;
    Marker m = b.mark();
    parseIdentifier(b, l + 1);
    if (nextTokenIs(b, DB2_LEFT_PAREN)) {
      Marker columns = b.mark();
      p_list(b, l + 1, COLUMN_ALIAS);
      columns.done(DB2_COLUMN_ALIAS_LIST);
    }
    report_error_(b, consumeToken(b, DB2_AS) && parenthesized_query_expression(b, l + 1));
    m.done(DB2_NAMED_QUERY_DEFINITION);
    return true;
  }

  /** Any query, with or without WITH. */
  public static boolean any_query_expression(PsiBuilder b, int l) {
    return top_query_expression(b, l + 1);
  }

  /** Terms joined by UNION, EXCEPT or INTERSECT [ALL|DISTINCT], then ORDER BY, OFFSET and FETCH FIRST. */
  static boolean query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    Marker m = b.mark();
    if (!query_term(b, l + 1)) {
      m.drop();
      return false;
    }
    // Each set operator closes the marker as DB2_UNION_EXPRESSION and precedes it with a new one.
    // For example, SELECT 1 UNION SELECT 2 EXCEPT SELECT 3 gives ((SELECT 1 UNION SELECT 2) EXCEPT
    // SELECT 3). ALL and DISTINCT are alternatives, and at most one is taken.
    while (SET_OPERATORS.contains(b.getTokenType())) {
      b.advanceLexer();
      if (!consumeToken(b, DB2_ALL)) consumeToken(b, DB2_DISTINCT);
      report_error_(b, query_term(b, l + 1));
      m.done(DB2_UNION_EXPRESSION);
      m = m.precede();
    }
    // The non-short-circuit |= tries all three clauses, always in the order ORDER BY, OFFSET,
    // FETCH. They attach to the whole set-operator chain. The chain is wrapped in
    // DB2_QUERY_EXPRESSION only when at least one clause is present, so a bare SELECT gets no
    // extra node.
    boolean tail = order_by_clause(b, l + 1);
    tail |= offset_clause(b, l + 1);
    tail |= fetch_first_clause(b, l + 1);
    if (tail) m.done(DB2_QUERY_EXPRESSION);
    else m.drop();
    return true;
  }

  /**
   * A term is SELECT, VALUES rows or a parenthesized query; any other token gives false with
   * nothing consumed. WITH is not a term here, but top_query_expression accepts it inside
   * parentheses.
   */
  private static boolean query_term(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    if (t == DB2_SELECT) return simple_query(b, l + 1);
    if (t == DB2_VALUES) {
      Marker m = b.mark();
      b.advanceLexer();
      report_error_(b, row_constructor_list(b, l + 1));
      m.done(DB2_VALUES_EXPRESSION);
      return true;
    }
    return t == DB2_LEFT_PAREN && parenthesized_query_expression(b, l + 1);
  }

  /** {@code (query)}. */
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    // Once the opening parenthesis is seen the method returns true. The closing parenthesis is
    // checked only if the inner query parsed, so a broken inner query yields one error rather than
    // two.
    Marker m = enter_section_(b, l, _NONE_, DB2_PARENTHESIZED_QUERY_EXPRESSION, null);
    consumeToken(b, DB2_LEFT_PAREN);
    boolean r = report_error_(b, top_query_expression(b, l + 1));
    r = r && report_error_(b, consumeToken(b, DB2_RIGHT_PAREN));
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code SELECT [DISTINCT|ALL] items FROM items [WHERE c] [GROUP BY values] [HAVING c]}. */
  private static boolean simple_query(PsiBuilder b, int l) {
    Marker m = b.mark();
    Marker select = b.mark();
    consumeToken(b, DB2_SELECT);
    if (!consumeToken(b, DB2_DISTINCT)) consumeToken(b, DB2_ALL);
    boolean r = report_error_(b, comma_list(b, l + 1, SELECT_ITEM));
    select.done(DB2_SELECT_CLAUSE);
    // FROM is optional, so SELECT 1 is a complete query. WHERE, GROUP BY and HAVING are looked for
    // only after a FROM list, in that order, and each only while everything before it succeeded.
    // DB2_TABLE_EXPRESSION spans from FROM to the last of them.
    if (r && nextTokenIs(b, DB2_FROM)) {
      Marker table = b.mark();
      Marker from = b.mark();
      consumeToken(b, DB2_FROM);
      r = report_error_(b, comma_list(b, l + 1, FROM_ITEM));
      from.done(DB2_FROM_CLAUSE);
      r = r && clause(b, l + 1, DB2_WHERE, null, DB2_WHERE_CLAUSE, VALUE);
      r = r && clause(b, l + 1, DB2_GROUP, DB2_BY, DB2_GROUP_BY_CLAUSE, (b1, l1) -> comma_list(b1, l1 + 1, VALUE));
      r = r && clause(b, l + 1, DB2_HAVING, null, DB2_HAVING_CLAUSE, VALUE);
      table.done(DB2_TABLE_EXPRESSION);
    }
    m.done(DB2_SIMPLE_QUERY_EXPRESSION);
    return true;
  }

  /** A clause that starts with its words, else nothing: true where it is absent or parses. */
  private static boolean clause(PsiBuilder b, int l, IElementType first, IElementType second, IElementType type, Parser body) {
    // An absent clause gives true, so the callers' r-chains go on. GROUP without BY, or a body
    // that fails, still closes a node of the given type around the error, and returns false so the
    // chain stops there.
    if (!nextTokenIs(b, first)) return true;
    Marker m = b.mark();
    boolean r = consumeToken(b, first) && (second == null || consumeToken(b, second)) && body.parse(b, l + 1);
    report_error_(b, r);
    m.done(type);
    return r;
  }

  /** {@code *}, {@code t.*} or {@code value [[AS] alias]}. */
  private static boolean select_item(PsiBuilder b, int l) {
    if (!Db2ExpressionParsing.value_expression(b, l + 1)) return false;
    alias(b, l + 1, DB2_SELECT_ALIAS_DEFINITION);
    return true;
  }

  /** {@code [AS] name} after a select item or a FROM item: a node that takes in what it names. */
  private static boolean alias(PsiBuilder b, int l, IElementType type) {
    boolean as = nextTokenIs(b, DB2_AS);
    // Without AS, an alias must be a name other than OFFSET, FETCH or LIMIT. In SELECT * FROM t
    // FETCH FIRST 1 ROW ONLY this leaves FETCH to the query's tail, even where isName accepts it.
    if (!as && (!isName(b, b.getTokenType()) || NOT_ALIASES.contains(b.getTokenType()))) return false;
    // The _LEFT_ section makes the alias node enclose the item parsed just before it. It is pinned
    // only when AS was seen, so AS with no name after it still yields the node, holding an error.
    Marker m = enter_section_(b, l, _LEFT_, type, null);
    consumeToken(b, DB2_AS);
    boolean r = parseIdentifier(b, l + 1);
    if (r && type == DB2_FROM_ALIAS_DEFINITION && nextTokenIs(b, DB2_LEFT_PAREN)) {
      Marker columns = b.mark();
      p_list(b, l + 1, COLUMN_ALIAS);
      columns.done(DB2_COLUMN_ALIAS_LIST);
    }
    exit_section_(b, l, m, r, as, null);
    return r;
  }

  /** A FROM item and its joins: {@code item {[INNER | {LEFT|RIGHT|FULL} [OUTER]] JOIN item {ON c | USING (columns)} | CROSS JOIN item}}. */
  private static boolean from_item(PsiBuilder b, int l) {
    // Joins nest to the left: a JOIN b ON x LEFT JOIN c USING (k) gives ((a JOIN b ON x) LEFT JOIN
    // c USING (k)). After the loop the last, unused marker is dropped; with no join, that is the
    // first marker.
    Marker m = b.mark();
    if (!table_primary(b, l + 1)) {
      m.drop();
      return false;
    }
    while (JOIN_STARTS.contains(b.getTokenType())) {
      // CROSS short-circuits the rest. Otherwise INNER is taken alone, or LEFT, RIGHT or FULL is
      // taken with an optional OUTER. A bare JOIN consumes nothing here.
      boolean cross = consumeToken(b, DB2_CROSS);
      if (!cross && !consumeToken(b, DB2_INNER) && (consumeToken(b, DB2_LEFT) || consumeToken(b, DB2_RIGHT) || consumeToken(b, DB2_FULL))) {
        consumeToken(b, DB2_OUTER);
      }
      boolean r = report_error_(b, consumeToken(b, DB2_JOIN) && table_primary(b, l + 1));
      // CROSS JOIN takes no condition. Any other join needs ON or USING; with neither, an error is
      // reported and no condition node is made.
      if (r && !cross) {
        Marker condition = b.mark();
        if (consumeToken(b, DB2_ON)) {
          report_error_(b, Db2ExpressionParsing.value_expression(b, l + 1));
          condition.done(DB2_JOIN_CONDITION_CLAUSE);
        }
        else if (consumeToken(b, DB2_USING)) {
          report_error_(b, Db2GeneratedParser.column_list_as_ref_list(b, l + 1));
          condition.done(DB2_JOIN_CONDITION_CLAUSE);
        }
        else {
          condition.drop();
          report_error_(b, false);
        }
      }
      m.done(DB2_JOIN_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  /** A table (or view) name, a subquery, or a join in parentheses, with an alias. */
  private static boolean table_primary(PsiBuilder b, int l) {
    if (nextTokenIs(b, DB2_LEFT_PAREN)) {
      // One token of lookahead past the parenthesis decides. SELECT, VALUES or WITH means a
      // subquery, and anything else, another parenthesis included, means a parenthesized join. So
      // ((SELECT 1)) becomes a join group holding one subquery item, and the group takes no alias.
      if (!Db2ExpressionParsing.QUERY_STARTS.contains(b.lookAhead(1))) {
        Marker m = b.mark();
        consumeToken(b, DB2_LEFT_PAREN);
        report_error_(b, from_item(b, l + 1) && consumeToken(b, DB2_RIGHT_PAREN));
        m.done(DB2_PARENTHESIZED_JOIN_EXPRESSION);
        return true;
      }
      parenthesized_query_expression(b, l + 1);
    }
    else if (!isName(b, b.getTokenType()) || !parseReference(b, l + 1, SQL_TABLE_REFERENCE)) return false;
    alias(b, l + 1, DB2_FROM_ALIAS_DEFINITION);
    return true;
  }

  /** {@code ORDER BY value [ASC|DESC] [NULLS {FIRST|LAST}], ...}. */
  static boolean order_by_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_ORDER)) return false;
    Marker m = b.mark();
    consumeToken(b, DB2_ORDER);
    report_error_(b, consumeToken(b, DB2_BY) && comma_list(b, l + 1, ORDER_ITEM));
    m.done(DB2_ORDER_BY_CLAUSE);
    return true;
  }

  private static boolean order_item(PsiBuilder b, int l) {
    if (!Db2ExpressionParsing.value_expression(b, l + 1)) return false;
    if (!consumeToken(b, DB2_ASC)) consumeToken(b, DB2_DESC);
    if (consumeToken(b, DB2_NULLS)) report_error_(b, consumeToken(b, DB2_FIRST) || consumeToken(b, DB2_LAST));
    return true;
  }

  /** {@code OFFSET n {ROW|ROWS}}. */
  private static boolean offset_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_OFFSET)) return false;
    Marker m = b.mark();
    consumeToken(b, DB2_OFFSET);
    // Priority 18 is above every operator level in Db2ExpressionParsing, so the count is a single
    // primary with no sign or operator. OFFSET ? ROWS parses, but OFFSET 2 + 3 ROWS stops after 2
    // and reports the missing ROW or ROWS at +.
    report_error_(b, Db2ExpressionParsing.root_expr(b, l + 1, 18) && (consumeToken(b, DB2_ROW) || consumeToken(b, DB2_ROWS)));
    m.done(SQL_OFFSET_CLAUSE);
    return true;
  }

  /** {@code FETCH {FIRST|NEXT} [n] {ROW|ROWS} ONLY}. */
  private static boolean fetch_first_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_FETCH)) return false;
    Marker m = b.mark();
    consumeToken(b, DB2_FETCH);
    boolean r = consumeToken(b, DB2_FIRST) || consumeToken(b, DB2_NEXT);
    // The count is read only when ROW or ROWS does not follow FIRST or NEXT at once. So FETCH
    // FIRST ROW ONLY parses without a count, and FETCH FIRST 5 ROWS ONLY parses with one.
    if (r && !nextTokenIs(b, DB2_ROW) && !nextTokenIs(b, DB2_ROWS)) r = Db2ExpressionParsing.root_expr(b, l + 1, 18);
    report_error_(b, r && (consumeToken(b, DB2_ROW) || consumeToken(b, DB2_ROWS)) && consumeToken(b, DB2_ONLY));
    m.done(DB2_LIMIT_CLAUSE);
    return true;
  }

  /** Rows of values: {@code row, ...}, each {@code (value, ...)} or one value. */
  public static boolean row_constructor_list(PsiBuilder b, int l) {
    // Each row is one value expression. A row such as (1, 'a') arrives as a parenthesized
    // expression, so VALUES (1, 'a'), (2, 'b') gives two items.
    return comma_list(b, l + 1, VALUE);
  }

  /** {@code INSERT INTO table [(columns)] {VALUES rows | query}}. */
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_INSERT)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_INSERT_STATEMENT, null);
    consumeToken(b, DB2_INSERT);
    boolean r = report_error_(b, consumeToken(b, DB2_INTO) && parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // A parenthesis opens the column list only when no SELECT, VALUES or WITH follows it. So in
    // INSERT INTO t (SELECT ...) the parentheses belong to the query, which top_query_expression
    // reads below, as it also reads VALUES rows.
    if (r && nextTokenIs(b, DB2_LEFT_PAREN) && !Db2ExpressionParsing.QUERY_STARTS.contains(b.lookAhead(1))) {
      r = report_error_(b, Db2GeneratedParser.column_list_as_ref_list(b, l + 1));
    }
    r = r && report_error_(b, top_query_expression(b, l + 1));
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code UPDATE table [[AS] alias] SET assignment, ... [WHERE c]}. */
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_UPDATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_UPDATE_STATEMENT, null);
    consumeToken(b, DB2_UPDATE);
    boolean r = report_error_(b, table_primary(b, l + 1));
    r = r && report_error_(b, set_clause(b, l + 1));
    r = r && clause(b, l + 1, DB2_WHERE, null, DB2_WHERE_CLAUSE, VALUE);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /**
   * The DB2_SET_CLAUSE node is closed whether or not SET and the assignments parsed; the callers
   * report the failure.
   */
  private static boolean set_clause(PsiBuilder b, int l) {
    Marker m = b.mark();
    boolean r = consumeToken(b, DB2_SET) && comma_list(b, l + 1, Db2DmlParsing::set_assignment);
    m.done(DB2_SET_CLAUSE);
    return r;
  }

  /** {@code column = value} or {@code (columns) = (values | query)}. */
  public static boolean set_assignment(PsiBuilder b, int l) {
    Marker m = b.mark();
    // A parenthesis starts a column list, as in (a, b) = (1, 2). The right side, (1, 2) or (SELECT
    // ...), is then one value expression: a row or a subquery.
    boolean r = nextTokenIs(b, DB2_LEFT_PAREN) ? Db2GeneratedParser.column_list_as_ref_list(b, l + 1) : parseLValueExpression(b, l + 1);
    if (!r) {
      m.drop();
      return false;
    }
    report_error_(b, eq_op(b, l + 1) && Db2ExpressionParsing.value_expression(b, l + 1));
    m.done(DB2_SET_ASSIGNMENT);
    return true;
  }

  /** {@code DELETE FROM table [[AS] alias] [WHERE c]}. */
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_DELETE)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_DELETE_STATEMENT, null);
    consumeToken(b, DB2_DELETE);
    consumeToken(b, DB2_FROM);
    boolean r = report_error_(b, table_primary(b, l + 1));
    r = r && clause(b, l + 1, DB2_WHERE, null, DB2_WHERE_CLAUSE, VALUE);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /**
   * {@code MERGE INTO table [alias] USING source ON c} and {@code WHEN [NOT] MATCHED [AND c] THEN {UPDATE SET assignments |
   * DELETE | INSERT [(columns)] VALUES rows}}, one or more.
   */
  public static boolean merge_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_MERGE)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_MERGE_STATEMENT, null);
    consumeToken(b, DB2_MERGE);
    boolean r = report_error_(b, consumeToken(b, DB2_INTO) && table_primary(b, l + 1));
    r = r && report_error_(b, consumeToken(b, DB2_USING) && table_primary(b, l + 1));
    r = r && report_error_(b, consumeToken(b, DB2_ON) && Db2ExpressionParsing.value_expression(b, l + 1));
    // At least one WHEN is required. The loop continues only while each branch parses, so an error
    // in one branch ends the statement.
    r = r && report_error_(b, nextTokenIs(b, DB2_WHEN));
    while (r && consumeToken(b, DB2_WHEN)) {
      // matched is false after NOT. A MATCHED branch takes UPDATE SET or DELETE, and a NOT MATCHED
      // branch takes only INSERT [(columns)] VALUES rows. For example, WHEN NOT MATCHED THEN
      // UPDATE reports a missing INSERT at UPDATE.
      boolean matched = !consumeToken(b, DB2_NOT);
      r = report_error_(b, consumeToken(b, DB2_MATCHED));
      if (r && consumeToken(b, DB2_AND)) r = report_error_(b, Db2ExpressionParsing.value_expression(b, l + 1));
      r = r && report_error_(b, consumeToken(b, DB2_THEN));
      if (r && matched && nextTokenIs(b, DB2_UPDATE)) r = consumeToken(b, DB2_UPDATE) && report_error_(b, set_clause(b, l + 1));
      else if (r && matched) r = report_error_(b, consumeToken(b, DB2_DELETE));
      else if (r) {
        r = report_error_(b, consumeToken(b, DB2_INSERT));
        if (r && nextTokenIs(b, DB2_LEFT_PAREN)) r = report_error_(b, Db2GeneratedParser.column_list_as_ref_list(b, l + 1));
        r = r && report_error_(b, consumeToken(b, DB2_VALUES) && row_constructor_list(b, l + 1));
      }
    }
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code =}. */
  public static boolean eq_op(PsiBuilder b, int l) {
    return consumeToken(b, DB2_OP_EQ);
  }

  /** A procedure call with its arguments: {@code name(values)}, no call without parentheses. */
  public static boolean weak_procedure_call_expression_strict(PsiBuilder b, int l) {
    if (!isName(b, b.getTokenType())) return false;
    Marker m = b.mark();
    parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    // The reference is already parsed when the parenthesis is checked. If none follows, rollbackTo
    // undoes it, so a false result leaves nothing consumed and the bare name stays for other
    // rules.
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) {
      m.rollbackTo();
      return false;
    }
    Marker arguments = b.mark();
    Db2GeneratedParser.p_opt_list(b, l + 1, VALUE);
    arguments.done(SQL_PARAMETER_LIST);
    m.done(DB2_FUNCTION_CALL);
    return true;
  }

  private static boolean comma_list(PsiBuilder b, int l, Parser item) {
    return Db2GeneratedParser.comma_list(b, l, item);
  }

  private static boolean p_list(PsiBuilder b, int l, Parser item) {
    return Db2GeneratedParser.p_list(b, l, item);
  }

  static final Parser VALUE = (b, l) -> Db2ExpressionParsing.value_expression(b, l + 1);
  static final Parser COLUMN_REF = (b, l) -> parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
  /**
   * The marker is dropped on failure, so a list that ends early leaves no empty
   * DB2_COLUMN_ALIAS_DEFINITION node.
   */
  static final Parser COLUMN_ALIAS = (b, l) -> {
    Marker m = b.mark();
    if (!parseIdentifier(b, l + 1)) {
      m.drop();
      return false;
    }
    m.done(DB2_COLUMN_ALIAS_DEFINITION);
    return true;
  };
  private static final Parser NAMED_QUERY = Db2DmlParsing::named_query;
  private static final Parser SELECT_ITEM = Db2DmlParsing::select_item;
  private static final Parser FROM_ITEM = Db2DmlParsing::from_item;
  private static final Parser ORDER_ITEM = Db2DmlParsing::order_item;
  /** A number: {@code n}. */
  public static final Parser number_parser_ = (b, l) -> parseNumber(b, l + 1);
}
