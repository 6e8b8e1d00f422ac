/*
 * Parses SQL Server queries and INSERT, UPDATE and DELETE statements by recursive descent,
 * building PSI nodes through PsiBuilder markers. dml_statement picks a statement rule by its first
 * keyword. Queries then go down through top_query_expression, set operators and simple_query into
 * FROM items, joins and table primaries, and every value or condition is handed to
 * MsExpressionParsing. The private rules reach comma_list and p_list through the Parser constants
 * at the end. Statement and clause rules return true once their leading keyword is taken and
 * report later gaps as errors, so a half-typed statement still yields a node; top_clause, clause,
 * alias and json_column pass their result on instead.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlTokens;

import java.util.Map;

import static com.intellij.sql.dialects.mssql.MsGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MsTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * SQL Server's queries and data changes: SELECT (WITH, TOP, INTO, joins, set operators, ORDER BY), INSERT, UPDATE and
 * DELETE, and the small rules the other pieces call (select list, WHERE, ASC/DESC, assignment operators, OPENJSON's
 * columns, recovery).
 */
public class MsDmlParsing {
  /**
   * Operators that chain query terms in query_expression; each may be followed by ALL.
   */
  private static final TokenSet SET_OPERATORS = TokenSet.create(MSSQL_UNION, MSSQL_EXCEPT, MSSQL_INTERSECT);
  private static final TokenSet JOIN_STARTS = TokenSet.create(MSSQL_JOIN, MSSQL_INNER, MSSQL_LEFT, MSSQL_RIGHT, MSSQL_FULL, MSSQL_CROSS);
  private static final TokenSet COMPOUND_OPS = TokenSet.create(SqlTokens.SQL_OP_EQ, SqlTokens.SQL_OP_PLUS_EQ, SqlTokens.SQL_OP_MINUS_EQ,
    SqlTokens.SQL_OP_MUL_EQ, SqlTokens.SQL_OP_DIV_EQ, SqlTokens.SQL_OP_MODULO_EQ, SqlTokens.SQL_OP_BITWISE_AND_EQ,
    SqlTokens.SQL_OP_BITWISE_OR_EQ, SqlTokens.SQL_OP_BITWISE_XOR_EQ);
  /**
   * Maps an operator to its compound form for input where the operator and = arrive as two tokens;
   * the key set also tells select_item that such an operator followed by = may open an assignment.
   */
  private static final Map<IElementType, IElementType> COMPOUND_OF = Map.of(SqlTokens.SQL_OP_PLUS, SqlTokens.SQL_OP_PLUS_EQ,
    SqlTokens.SQL_OP_MINUS, SqlTokens.SQL_OP_MINUS_EQ, SqlTokens.SQL_ASTERISK, SqlTokens.SQL_OP_MUL_EQ, SqlTokens.SQL_OP_DIV,
    SqlTokens.SQL_OP_DIV_EQ, SqlTokens.SQL_OP_MODULO, SqlTokens.SQL_OP_MODULO_EQ, SqlTokens.SQL_OP_BITWISE_AND,
    SqlTokens.SQL_OP_BITWISE_AND_EQ, SqlTokens.SQL_OP_BITWISE_OR, SqlTokens.SQL_OP_BITWISE_OR_EQ, SqlTokens.SQL_OP_BITWISE_XOR,
    SqlTokens.SQL_OP_BITWISE_XOR_EQ);

  /**
   * Tries the four statement rules in order and the first that accepts wins; each returns false
   * unless its leading token is next.
   */
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    return select_statement(b, l + 1) || insert_statement(b, l + 1) || update_statement(b, l + 1) || delete_statement(b, l + 1);
  }

  /** A query as a statement. */
  static boolean select_statement(PsiBuilder b, int l) {
    // A leading parenthesis is accepted too, so (SELECT ...) UNION ... can start a statement.
    if (!nextTokenIs(b, MSSQL_SELECT) && !nextTokenIs(b, MSSQL_WITH) && !nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_SELECT_STATEMENT, "<select statement>");
    boolean r = top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** {@code [WITH name [(columns)] AS (query), ...] query}. */
  static boolean top_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return query_expression(b, l + 1);
    Marker m = enter_section_(b, l, _NONE_, MSSQL_WITH_QUERY_EXPRESSION, null);
    Marker with = b.mark();
    consumeToken(b, MSSQL_WITH);
    // If the named-query list fails, the main query below is not attempted, but the WITH clause
    // node still closes.
    boolean r = report_error_(b, MsGeneratedParser.comma_list(b, l + 1, NAMED_QUERY));
    with.done(SQL_WITH_CLAUSE);
    r = r && report_error_(b, query_expression(b, l + 1));
    exit_section_(b, l, m, r, true, null);
    // Once WITH is consumed the rule commits: it returns true and the pinned section reports what
    // is missing.
    return true;
  }

  private static boolean named_query(PsiBuilder b, int l) {
    // Only a name can start a named query; the column list is optional, and a missing AS or query
    // is reported while true is still returned so comma_list goes on.
    if (!isName(b, b.getTokenType())) return false;
    Marker m = b.mark();
    parseIdentifier(b, l + 1);
    if (nextTokenIs(b, MSSQL_LEFT_PAREN)) {
      Marker columns = b.mark();
      MsGeneratedParser.p_list(b, l + 1, COLUMN_ALIAS);
      columns.done(MSSQL_COLUMN_ALIAS_LIST);
    }
    report_error_(b, consumeToken(b, MSSQL_AS) && parenthesized_query_expression(b, l + 1));
    m.done(SQL_NAMED_QUERY_DEFINITION);
    return true;
  }

  /** Terms joined by UNION [ALL], EXCEPT or INTERSECT, then ORDER BY. */
  static boolean query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    // m marks the start of the first term and is reopened with precede after each set operator, so
    // A UNION B EXCEPT C nests as ((A UNION B) EXCEPT C).
    Marker m = b.mark();
    if (!query_term(b, l + 1)) {
      m.drop();
      return false;
    }
    while (SET_OPERATORS.contains(b.getTokenType())) {
      b.advanceLexer();
      consumeToken(b, MSSQL_ALL);
      report_error_(b, query_term(b, l + 1));
      m.done(MSSQL_UNION_EXPRESSION);
      m = m.precede();
    }
    // ORDER BY belongs to the whole chain: the current marker, which starts at the first term,
    // becomes a query expression around it; without ORDER BY the marker is dropped and no extra
    // node appears.
    if (order_by_clause(b, l + 1)) m.done(MSSQL_QUERY_EXPRESSION);
    else m.drop();
    return true;
  }

  private static boolean query_term(PsiBuilder b, int l) {
    // A term is a simple SELECT or a parenthesized query; WITH is accepted only at the top or
    // inside parentheses.
    if (nextTokenIs(b, MSSQL_SELECT)) return simple_query(b, l + 1);
    return nextTokenIs(b, MSSQL_LEFT_PAREN) && parenthesized_query_expression(b, l + 1);
  }

  /** {@code (query)}. */
  static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    // Inside the parentheses a full top_query_expression is parsed, so WITH may open a subquery;
    // after the parenthesis the rule returns true and the pinned section reports a missing query
    // or ).
    Marker m = enter_section_(b, l, _NONE_, MSSQL_PARENTHESIZED_QUERY_EXPRESSION, null);
    consumeToken(b, MSSQL_LEFT_PAREN);
    boolean r = report_error_(b, top_query_expression(b, l + 1));
    r = r && report_error_(b, consumeToken(b, MSSQL_RIGHT_PAREN));
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code SELECT [DISTINCT|ALL] [TOP (n) [PERCENT]] items [INTO table] [FROM items] [WHERE c] [GROUP BY values] [HAVING c]}. */
  private static boolean simple_query(PsiBuilder b, int l) {
    Marker m = b.mark();
    Marker select = b.mark();
    consumeToken(b, MSSQL_SELECT);
    // DISTINCT and ALL exclude each other: ALL is tried only when DISTINCT is absent.
    if (!consumeToken(b, MSSQL_DISTINCT)) consumeToken(b, MSSQL_ALL);
    // r is false only when TOP is present and its count fails; the select list is then skipped,
    // but the SELECT clause node still closes.
    boolean r = top_clause(b, l + 1);
    r = r && report_error_(b, select_target_list(b, l + 1));
    select.done(SQL_SELECT_CLAUSE);
    // INTO, FROM and the rest are tried only while r holds, so after an error the rule stops early
    // and still returns true.
    if (r && nextTokenIs(b, MSSQL_INTO)) {
      Marker into = b.mark();
      consumeToken(b, MSSQL_INTO);
      r = report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
      into.done(SQL_SELECT_INTO_NEW_TABLE_CLAUSE);
    }
    if (r && nextTokenIs(b, MSSQL_FROM)) {
      // table wraps FROM, WHERE, GROUP BY and HAVING in one table expression; each later clause
      // runs only if the earlier ones succeeded.
      Marker table = b.mark();
      Marker from = b.mark();
      consumeToken(b, MSSQL_FROM);
      r = report_error_(b, MsGeneratedParser.comma_list(b, l + 1, FROM_ITEM));
      from.done(SQL_FROM_CLAUSE);
      // where_clause returns true whenever WHERE is next, so this step never turns r false.
      r = r && (!nextTokenIs(b, MSSQL_WHERE) || where_clause(b, l + 1));
      // GROUP BY takes a comma list of values; clause returns true when GROUP is absent.
      r = r && clause(b, l + 1, MSSQL_GROUP, MSSQL_BY, SQL_GROUP_BY_CLAUSE, (b1, l1) -> MsGeneratedParser.comma_list(b1, l1 + 1, VALUE));
      r = r && clause(b, l + 1, MSSQL_HAVING, null, SQL_HAVING_CLAUSE, VALUE);
      table.done(MSSQL_TABLE_EXPRESSION);
    }
    else if (r && nextTokenIs(b, MSSQL_WHERE)) {
      Marker table = b.mark();
      where_clause(b, l + 1);
      table.done(MSSQL_TABLE_EXPRESSION);
    }
    m.done(MSSQL_SIMPLE_QUERY_EXPRESSION);
    return true;
  }

  /** {@code [TOP (n) | TOP n [PERCENT] [WITH TIES]]}: true where it is absent or parses. */
  private static boolean top_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_TOP)) return true;
    Marker m = b.mark();
    consumeToken(b, MSSQL_TOP);
    // Priority 7 is above every operator and sign, so only one primary is read: in SELECT TOP 5 *
    // FROM t the * is not taken as multiplication, while TOP (n + 1) still holds a full expression
    // inside its parentheses.
    boolean r = report_error_(b, MsExpressionParsing.root_expr(b, l + 1, 7));
    if (r) consumeToken(b, MSSQL_PERCENT);
    // WITH is taken only when lookahead shows TIES after it, so a WITH that starts something else
    // is left alone.
    if (r && nextTokenIs(b, MSSQL_WITH) && b.lookAhead(1) == MSSQL_TIES) consumeTokens(b, 0, MSSQL_WITH, MSSQL_TIES);
    m.done(SQL_TOP_CLAUSE);
    return r;
  }

  /** A clause that starts with its words, else nothing: true where it is absent or parses. */
  private static boolean clause(PsiBuilder b, int l, IElementType first, IElementType second, IElementType type, Parser body) {
    // A missing first word means the clause is absent and counts as success; once the first word
    // is present, a missing second word or body makes r false, which is reported and returned
    // while the node still closes.
    if (!nextTokenIs(b, first)) return true;
    Marker m = b.mark();
    boolean r = consumeToken(b, first) && (second == null || consumeToken(b, second)) && body.parse(b, l + 1);
    report_error_(b, r);
    m.done(type);
    return r;
  }

  /**
   * The select list: {@code item, ...}, each {@code *}, {@code t.*}, {@code value [[AS] alias]}, {@code alias = value} or
   * {@code @variable = value} (also {@code +=} ...).
   */
  public static boolean select_target_list(PsiBuilder b, int l) {
    return MsGeneratedParser.comma_list(b, l + 1, SELECT_ITEM);
  }

  private static boolean select_item(PsiBuilder b, int l) {
    // An @ name followed by =, a compound token, or an operator and then = (as in @n += 1 lexed as
    // @n, +, =) is parsed by MsOtherParsing.variable_assignment.
    if (b.getTokenType() == SqlTokens.SQL_IDENT && String.valueOf(b.getTokenText()).startsWith("@")
        && (b.lookAhead(1) == SqlTokens.SQL_OP_EQ || COMPOUND_OPS.contains(b.lookAhead(1))
            || COMPOUND_OF.containsKey(b.lookAhead(1)) && b.lookAhead(2) == SqlTokens.SQL_OP_EQ)) {
      return MsOtherParsing.variable_assignment(b, l + 1);
    }
    // For alias = value, the name becomes an alias definition holding the value after =; the
    // section is pinned, so a missing value is reported and true is still returned.
    if (isName(b, b.getTokenType()) && b.lookAhead(1) == SqlTokens.SQL_OP_EQ) {
      Marker m = enter_section_(b, l, _NONE_, MSSQL_SELECT_ALIAS_DEFINITION, null);
      parseIdentifier(b, l + 1);
      consumeToken(b, SqlTokens.SQL_OP_EQ);
      boolean r = report_error_(b, MsExpressionParsing.value_expression(b, l + 1));
      exit_section_(b, l, m, r, true, null);
      return true;
    }
    // Otherwise a plain value, optionally followed by an alias that wraps it.
    if (!MsExpressionParsing.value_expression(b, l + 1)) return false;
    alias(b, l + 1, MSSQL_SELECT_ALIAS_DEFINITION);
    return true;
  }

  /** {@code [AS] name} after a select item or a FROM item: a node that takes in what it names. */
  private static boolean alias(PsiBuilder b, int l, IElementType type) {
    // Without AS, the next token must be a name that neither starts with @ nor is followed by a
    // colon; otherwise there is no alias and nothing is consumed.
    boolean as = nextTokenIs(b, MSSQL_AS);
    if (!as && (!isName(b, b.getTokenType()) || String.valueOf(b.getTokenText()).startsWith("@") || b.lookAhead(1) == SqlTokens.SQL_COLON)) {
      return false;
    }
    // _LEFT_ makes the node start at the previous sibling, so value AS x becomes one alias
    // definition containing the value; the section is pinned only when AS was written.
    Marker m = enter_section_(b, l, _LEFT_, type, null);
    consumeToken(b, MSSQL_AS);
    // The alias may be an identifier or a string, as in AS 'Total'.
    boolean r = parseIdentifier(b, l + 1) || parseString(b, l + 1);
    exit_section_(b, l, m, r, as, null);
    return r;
  }

  /** A FROM item and its joins: {@code item {[INNER | {LEFT|RIGHT|FULL} [OUTER]] JOIN item ON c | CROSS JOIN item}}. */
  private static boolean from_item(PsiBuilder b, int l) {
    // m marks the first table and is reopened with precede after each join, so a JOIN b ON x JOIN
    // c ON y nests as ((a JOIN b) JOIN c).
    Marker m = b.mark();
    if (!table_primary(b, l + 1)) {
      m.drop();
      return false;
    }
    while (JOIN_STARTS.contains(b.getTokenType())) {
      boolean cross = consumeToken(b, MSSQL_CROSS);
      // CROSS, INNER, or LEFT, RIGHT or FULL with an optional OUTER; OUTER is tried only after one
      // of those three, and a bare JOIN consumes none of them.
      if (!cross && !consumeToken(b, MSSQL_INNER) && (consumeToken(b, MSSQL_LEFT) || consumeToken(b, MSSQL_RIGHT) || consumeToken(b, MSSQL_FULL))) {
        consumeToken(b, MSSQL_OUTER);
      }
      // JOIN and a table must follow; if they fail, the ON part is skipped, but the join node
      // still closes.
      boolean r = report_error_(b, consumeToken(b, MSSQL_JOIN) && table_primary(b, l + 1));
      // CROSS JOIN takes no ON condition.
      if (r && !cross) {
        Marker condition = b.mark();
        r = report_error_(b, consumeToken(b, MSSQL_ON) && MsExpressionParsing.value_expression(b, l + 1));
        condition.done(SQL_JOIN_CONDITION_CLAUSE);
      }
      m.done(MSSQL_JOIN_EXPRESSION);
      m = m.precede();
    }
    // The marker opened by the last precede never became a node, so it is dropped.
    m.drop();
    return true;
  }

  /** A table (or view) name, a subquery, or a join in parentheses, with an alias. */
  private static boolean table_primary(PsiBuilder b, int l) {
    if (nextTokenIs(b, MSSQL_LEFT_PAREN)) {
      // A parenthesis not followed by SELECT or WITH holds a nested join such as (a JOIN b ON x),
      // which takes no alias; in ((SELECT ...)) the outer parenthesis is read this way and the
      // inner one as a subquery.
      if (!MsExpressionParsing.QUERY_STARTS.contains(b.lookAhead(1))) {
        Marker m = b.mark();
        consumeToken(b, MSSQL_LEFT_PAREN);
        report_error_(b, from_item(b, l + 1) && consumeToken(b, MSSQL_RIGHT_PAREN));
        m.done(MSSQL_PARENTHESIZED_JOIN_EXPRESSION);
        return true;
      }
      // The result is not needed: with a parenthesis next this call returns true and reports its
      // own errors, and the subquery may then take an alias.
      parenthesized_query_expression(b, l + 1);
    }
    else if (!isName(b, b.getTokenType()) || !parseReference(b, l + 1, SQL_TABLE_REFERENCE)) return false;
    alias(b, l + 1, MSSQL_TABLE_ALIAS_DEFINITION);
    return true;
  }

  /** {@code ORDER BY value [ASC|DESC], ... [OFFSET n ROWS [FETCH NEXT n ROWS ONLY]]}. */
  private static boolean order_by_clause(PsiBuilder b, int l) {
    // Unlike the other optional clauses this returns false when absent, and query_expression uses
    // that to decide whether to wrap the chain.
    if (!nextTokenIs(b, MSSQL_ORDER)) return false;
    Marker m = b.mark();
    consumeToken(b, MSSQL_ORDER);
    boolean r = report_error_(b, consumeToken(b, MSSQL_BY) && MsGeneratedParser.comma_list(b, l + 1, ORDER_ITEM));
    m.done(SQL_ORDER_BY_CLAUSE);
    if (r && nextTokenIs(b, MSSQL_OFFSET)) {
      Marker offset = b.mark();
      consumeToken(b, MSSQL_OFFSET);
      // The offset and the FETCH count are single primaries (priority 7), each followed by ROW or
      // ROWS.
      r = report_error_(b, MsExpressionParsing.root_expr(b, l + 1, 7) && (consumeToken(b, MSSQL_ROW) || consumeToken(b, MSSQL_ROWS)));
      // FETCH is read only after OFFSET and then needs FIRST or NEXT, a count, ROW or ROWS, and
      // ONLY.
      if (r && consumeToken(b, MSSQL_FETCH)) {
        r = report_error_(b, (consumeToken(b, MSSQL_FIRST) || consumeToken(b, MSSQL_NEXT)) && MsExpressionParsing.root_expr(b, l + 1, 7));
        r = r && report_error_(b, (consumeToken(b, MSSQL_ROW) || consumeToken(b, MSSQL_ROWS)) && consumeToken(b, MSSQL_ONLY));
      }
      // OFFSET and FETCH share one limit node that follows the ORDER BY node.
      offset.done(SQL_LIMIT_CLAUSE);
    }
    return true;
  }

  private static boolean order_item(PsiBuilder b, int l) {
    if (!MsExpressionParsing.value_expression(b, l + 1)) return false;
    asc_desc(b, l + 1);
    return true;
  }

  /** {@code ASC | DESC}. */
  static boolean asc_desc(PsiBuilder b, int l) {
    return consumeToken(b, MSSQL_ASC) || consumeToken(b, MSSQL_DESC);
  }

  /** {@code WHERE condition}. */
  public static boolean where_clause(PsiBuilder b, int l) {
    // Returns true whenever WHERE is next, even if the condition fails; a failed condition is only
    // reported.
    if (!nextTokenIs(b, MSSQL_WHERE)) return false;
    Marker m = b.mark();
    consumeToken(b, MSSQL_WHERE);
    report_error_(b, MsExpressionParsing.value_expression(b, l + 1));
    m.done(SQL_WHERE_CLAUSE);
    return true;
  }

  /**
   * An assignment's operator: {@code =}, {@code +=}, {@code -=}, {@code *=}, {@code /=}, {@code %=}, {@code &=}, {@code |=}, {@code ^=}
   * (the lexer gives {@code +=} as {@code +} and {@code =} with nothing between: one node).
   */
  static boolean compound_op_ext(PsiBuilder b, int l) {
    // A single compound token, plain = included, is taken as it is.
    if (COMPOUND_OPS.contains(b.getTokenType())) {
      b.advanceLexer();
      return true;
    }
    IElementType compound = COMPOUND_OF.get(b.getTokenType());
    // Unless the operator is immediately followed by = (rawLookup, so with no whitespace between),
    // the result is false: = itself was handled above, so this call only records <assignment
    // operator> as the expected token.
    if (compound == null || b.rawLookup(1) != SqlTokens.SQL_OP_EQ) return nextTokenIs(b, "<assignment operator>", SqlTokens.SQL_OP_EQ);
    Marker m = b.mark();
    b.advanceLexer();
    b.advanceLexer();
    // E.g. + followed by = becomes one SQL_OP_PLUS_EQ leaf, as if a single += token had been
    // lexed.
    m.collapse(compound);
    return true;
  }

  /** OPENJSON's {@code WITH (name type ['path'] [AS JSON], ...)}. */
  static boolean json_columns_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    Marker m = b.mark();
    consumeToken(b, MSSQL_WITH);
    // The columns are parsed by p_list; once WITH is seen, the clause node is made and true
    // returned.
    report_error_(b, MsGeneratedParser.p_list(b, l + 1, JSON_COLUMN));
    m.done(MSSQL_JSON_COLUMNS_CLAUSE);
    return true;
  }

  private static boolean json_column(PsiBuilder b, int l) {
    if (!isName(b, b.getTokenType())) return false;
    Marker m = b.mark();
    parseIdentifier(b, l + 1);
    // A name and a type are required; the path string is taken only if a string token follows, and
    // once AS is seen JSON must follow it.
    boolean r = report_error_(b, MsDdlParsing.type_element(b, l + 1));
    if (r && SqlTokens.STRING_TOKENS.contains(b.getTokenType())) parseString(b, l + 1);
    if (r && nextTokenIs(b, MSSQL_AS)) r = report_error_(b, consumeTokens(b, 0, MSSQL_AS, MSSQL_JSON));
    m.done(SQL_COLUMN_DEFINITION);
    return r;
  }

  /** {@code INSERT [INTO] table [(columns)] {VALUES (values), ... | query | DEFAULT VALUES}}. */
  static boolean insert_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_INSERT)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_INSERT_STATEMENT, null);
    consumeToken(b, MSSQL_INSERT);
    consumeToken(b, MSSQL_INTO);
    boolean r = report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // A parenthesis after the table opens a column list unless SELECT or WITH follows, in which
    // case it is the source query, as in INSERT t (SELECT ...).
    if (r && nextTokenIs(b, MSSQL_LEFT_PAREN) && !MsExpressionParsing.QUERY_STARTS.contains(b.lookAhead(1))) {
      r = report_error_(b, MsGeneratedParser.column_list_as_ref_list(b, l + 1));
    }
    if (r && nextTokenIs(b, MSSQL_VALUES)) {
      Marker values = b.mark();
      consumeToken(b, MSSQL_VALUES);
      // Each VALUES row is a value expression; a row such as (1, 'a') is read by the expression
      // parser as a parenthesized list.
      r = report_error_(b, MsGeneratedParser.comma_list(b, l + 1, VALUE));
      values.done(MSSQL_VALUES_EXPRESSION);
    }
    else if (r && !consumeTokens(b, 0, MSSQL_DEFAULT, MSSQL_VALUES)) r = report_error_(b, top_query_expression(b, l + 1));
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code UPDATE table SET assignment, ... [FROM items] [WHERE c]}. */
  static boolean update_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_UPDATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_UPDATE_STATEMENT, null);
    consumeToken(b, MSSQL_UPDATE);
    // The target goes through table_primary, so a name, a subquery or a parenthesized join may
    // follow, with an alias.
    boolean r = report_error_(b, table_primary(b, l + 1));
    Marker set = b.mark();
    // Assignments are parsed by MsOtherParsing.variable_assignment_parser_ as a comma list; the
    // SET node closes even when SET is missing.
    r = r && report_error_(b, consumeToken(b, MSSQL_SET) && MsGeneratedParser.comma_list(b, l + 1, MsOtherParsing.variable_assignment_parser_));
    set.done(SQL_SET_CLAUSE);
    // FROM and WHERE are tried only if SET parsed.
    r = r && from_where(b, l + 1);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code DELETE [FROM] table [FROM items] [WHERE c]}. */
  static boolean delete_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_DELETE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DELETE_STATEMENT, null);
    consumeToken(b, MSSQL_DELETE);
    // The FROM right after DELETE is optional and comes before the target; a second FROM, as in
    // DELETE t FROM t JOIN u ON c, is handled by from_where.
    consumeToken(b, MSSQL_FROM);
    boolean r = report_error_(b, table_primary(b, l + 1));
    r = r && from_where(b, l + 1);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  private static boolean from_where(PsiBuilder b, int l) {
    boolean r = true;
    if (nextTokenIs(b, MSSQL_FROM)) {
      Marker from = b.mark();
      consumeToken(b, MSSQL_FROM);
      r = report_error_(b, MsGeneratedParser.comma_list(b, l + 1, FROM_ITEM));
      from.done(SQL_FROM_CLAUSE);
    }
    // WHERE is tried only if the FROM list, when present, parsed; its result does not change r.
    if (r) where_clause(b, l + 1);
    return r;
  }

  /**
   * Shared with other rules: one full value expression per list item.
   */
  static final Parser VALUE = (b, l) -> MsExpressionParsing.value_expression(b, l + 1);
  static final Parser COLUMN_ALIAS = (b, l) -> {
    Marker m = b.mark();
    // The marker is dropped on failure so a missing name leaves no empty alias node.
    if (!parseIdentifier(b, l + 1)) {
      m.drop();
      return false;
    }
    m.done(MSSQL_COLUMN_ALIAS_DEFINITION);
    return true;
  };
  /**
   * Method references that let comma_list and p_list call the private rules per item.
   */
  private static final Parser NAMED_QUERY = MsDmlParsing::named_query;
  private static final Parser SELECT_ITEM = MsDmlParsing::select_item;
  private static final Parser FROM_ITEM = MsDmlParsing::from_item;
  private static final Parser ORDER_ITEM = MsDmlParsing::order_item;
  private static final Parser JSON_COLUMN = MsDmlParsing::json_column;
  /**
   * Delegates to MsGeneratedParser.paren_semicolon_recover with the level raised by one.
   */
  static final Parser paren_semicolon_recover_parser_ = (b, l) -> MsGeneratedParser.paren_semicolon_recover(b, l + 1);
}
