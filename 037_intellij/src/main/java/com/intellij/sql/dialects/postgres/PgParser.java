package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.sql92.Sql92Parser;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.util.SqlTokenRegistry;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.parseIdentifier;
import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.parseReference;
import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.parseString;
import static com.intellij.sql.dialects.sql92.Sql92Tokens.*;

/**
 * PostgreSQL's parser: SQL-92's, where a value may be cast by {@code value::type} (one node of the value and type), with
 * JSON and containment operators, array types, typed literals ({@code date '2024-01-02'}, {@code interval '3' month}),
 * temporary and unlogged tables, temporary views, IF NOT EXISTS, INSERT's ON CONFLICT, RETURNING of INSERT, UPDATE and
 * DELETE (also inside WITH), SELECT DISTINCT ON, function calls in FROM, and a query's LIMIT, OFFSET, FETCH and FOR UPDATE;
 * ILIKE, SIMILAR TO, an aggregate's ORDER BY and FILTER, UPDATE ... FROM and DELETE ... USING; WITH ORDINALITY, TRUNCATE's
 * ONLY and RESTART IDENTITY, and OVERLAY's keyword arguments.
 */
public class PgParser extends Sql92Parser {
  static final IElementType SQL_TYPE_CAST_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_TYPE_CAST_EXPRESSION");
  static final IElementType SQL_ARRAY_ELEMENT_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_ARRAY_ELEMENT_EXPRESSION");
  static final IElementType SQL_FOR_UPDATE_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_FOR_UPDATE_CLAUSE");
  static final IElementType SQL_FILTER_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_FILTER_CLAUSE");

  /** JSON and containment operators ({@code ->>}, {@code @>}) bind as {@code +} and {@code -} do. */
  @Override
  protected boolean operator(int level) {
    return level == 4 && is(SqlTokens.PG_OP_CUSTOM) || super.operator(level);
  }

  /** An array of the type: {@code text[]}, {@code int[3][]}. */
  @Override
  protected void typeSuffix() {
    while (is(SqlTokens.SQL_LEFT_BRACKET)) {
      b.advanceLexer();
      take(SqlTokens.SQL_INTEGER_TOKEN);
      if (!expect(take(SqlTokens.SQL_RIGHT_BRACKET), "']'")) return;
    }
  }

  /** {@code TEMP}, {@code TEMPORARY} or {@code UNLOGGED} between CREATE and TABLE. */
  @Override
  protected void tableKind() {
    if (isWord("UNLOGGED")) b.advanceLexer();
    else viewKind();
  }

  /** {@code TEMP} or {@code TEMPORARY} between CREATE [OR REPLACE] and VIEW. */
  @Override
  protected void viewKind() {
    if (isWord("TEMP") || isWord("TEMPORARY")) b.advanceLexer();
  }

  /** {@code ON (value, ...)} after SELECT DISTINCT. */
  @Override
  protected void distinctOn() {
    if (take(SQL92_ON) && expect(take(SqlTokens.SQL_LEFT_PAREN), "'('") && expressionList()) expect(take(SqlTokens.SQL_RIGHT_PAREN), "')'");
  }

  /** A function's call in FROM, as a table, and its {@code WITH ORDINALITY}: {@code generate_series(1, 3) g}. */
  @Override
  protected boolean tableFunction() {
    int steps = 1;
    while (b.lookAhead(steps) == SqlTokens.SQL_PERIOD) steps += 2;
    if (b.getTokenType() != SqlTokens.SQL_IDENT || b.lookAhead(steps) != SqlTokens.SQL_LEFT_PAREN || !primary()) return false;
    if (wordsAhead("WITH", "ORDINALITY")) {
      b.advanceLexer();
      b.advanceLexer();
    }
    return true;
  }

  /** {@code ILIKE} and {@code SIMILAR TO}, as LIKE. */
  @Override
  protected boolean likeOperator(boolean take) {
    int words = isWord("ILIKE") ? 1 : wordsAhead("SIMILAR", "TO") ? 2 : 0;
    for (int i = 0; take && i < words; i++) b.advanceLexer();
    return words > 0;
  }

  /** TRUNCATE may name its table without TABLE. */
  @Override
  protected boolean truncateTableOptional() {
    return true;
  }

  /** {@code ONLY} before a TRUNCATE's table (a table named only stays a name). */
  @Override
  protected void truncateOnly() {
    if (isWord("ONLY") && (b.lookAhead(1) == SqlTokens.SQL_IDENT || b.lookAhead(1) == SqlTokens.SQL_IDENT_DELIMITED)) b.advanceLexer();
  }

  /** {@code RESTART IDENTITY} or {@code CONTINUE IDENTITY} after TRUNCATE's tables. */
  @Override
  protected void truncateTail() {
    if (wordsAhead("RESTART", "IDENTITY") || wordsAhead("CONTINUE", "IDENTITY")) {
      b.advanceLexer();
      b.advanceLexer();
    }
  }

  /** OVERLAY's arguments take keywords too: {@code overlay(s placing 'x' from 2 for 3)}. */
  @Override
  protected boolean keywordArguments(String name) {
    return "OVERLAY".equals(name) || super.keywordArguments(name);
  }

  /** The names of a table's columns after its alias: {@code generate_series(1, 3) g(n)}. */
  @Override
  protected void aliasColumns() {
    if (is(SqlTokens.SQL_LEFT_PAREN)) columnAliases();
  }

  /** {@code UPDATE t SET ... FROM table, ...}. */
  @Override
  protected void updateFrom() {
    if (is(SQL92_FROM)) fromClause();
  }

  /** {@code DELETE FROM t USING table, ...}: the USING list is the statement's FROM clause. */
  @Override
  protected void deleteUsing() {
    if (is(SQL92_USING)) fromClause();
  }

  /** {@code WITH [NO] DATA} after CREATE TABLE ... AS query. */
  @Override
  protected void createAsTail() {
    int words = wordsAhead("WITH", "DATA") ? 2 : wordsAhead("WITH", "NO", "DATA") ? 3 : 0;
    for (int i = 0; i < words; i++) b.advanceLexer();
  }

  /** {@code DROP}, {@code DELETE ROWS} or {@code PRESERVE ROWS} after a temporary table's ON COMMIT. */
  @Override
  protected void onCommitAction() {
    if (!take(SQL92_DROP)) super.onCommitAction();
  }

  /** An aggregate's {@code ORDER BY} after its arguments: {@code array_agg(id ORDER BY id)}. */
  @Override
  protected void argumentsTail() {
    if (is(SQL92_ORDER)) orderByClause();
  }

  /** {@code FILTER (WHERE condition)} after an aggregate's call, a node. */
  @Override
  protected void functionFilter() {
    if (!isWord("FILTER") || b.lookAhead(1) != SqlTokens.SQL_LEFT_PAREN || b.lookAhead(2) != SQL92_WHERE) return;
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    b.advanceLexer();
    whereClause();
    expect(take(SqlTokens.SQL_RIGHT_PAREN), "')'");
    m.done(SQL_FILTER_CLAUSE);
  }

  @Override
  protected void ifNotExists() {
    if (isWord("IF") && b.lookAhead(1) == SQL92_NOT && b.lookAhead(2) == SQL92_EXISTS) {
      for (int i = 0; i < 3; i++) b.advanceLexer();
    }
  }

  /** {@code ON CONFLICT ...}, then {@code RETURNING ...}: a node each. */
  @Override
  protected void insertTail() {
    if (conflictClause()) returningClause();
  }

  /** {@code RETURNING value [[AS] name], ...}, a node. */
  @Override
  protected void returningClause() {
    if (is(PgTokens.PG_RETURNING)) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      do {
        if (!expect(selectItem(), "expression")) break;
      }
      while (take(SqlTokens.SQL_COMMA));
      m.done(SQL_RETURNING_CLAUSE);
    }
  }

  /**
   * SQL-92's query, then {@code LIMIT {count | ALL}} or {@code FETCH {FIRST | NEXT} [count] {ROW | ROWS} {ONLY | WITH TIES}},
   * and {@code OFFSET start [ROW | ROWS]}, in either order: a node each; then its locks
   * ({@code FOR [NO KEY] UPDATE | FOR [KEY] SHARE [OF table, ...] [NOWAIT | SKIP LOCKED]}), a node each.
   */
  @Override
  protected boolean queryExpression() {
    if (!super.queryExpression()) return false;
    for (boolean limit = false, offset = false;
         !limit && (is(PgTokens.PG_LIMIT) || is(PgTokens.PG_FETCH)) || !offset && is(PgTokens.PG_OFFSET); ) {
      PsiBuilder.Marker m = b.mark();
      boolean isLimit = !is(PgTokens.PG_OFFSET);
      if (take(PgTokens.PG_FETCH)) {
        if (expect(isWord("FIRST") || isWord("NEXT"), "FIRST or NEXT")) b.advanceLexer();
        if (!isWord("ROW") && !isWord("ROWS")) expect(expression(), "expression");
        if (expect(isWord("ROW") || isWord("ROWS"), "ROWS")) b.advanceLexer();
        if (isWord("ONLY")) b.advanceLexer();
        else if (expect(take(SQL92_WITH), "ONLY or WITH TIES") && expect(isWord("TIES"), "TIES")) b.advanceLexer();
      }
      else {
        b.advanceLexer();
        if (!(isLimit && take(SQL92_ALL))) expect(expression(), "expression");
        if (!isLimit && (isWord("ROW") || isWord("ROWS"))) b.advanceLexer();
      }
      m.done(isLimit ? SQL_LIMIT_CLAUSE : SQL_OFFSET_CLAUSE);
      limit |= isLimit;
      offset |= !isLimit;
    }
    while (is(PgTokens.PG_FOR)) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      if (isWord("NO") && b.lookAhead(1) == SQL92_KEY) b.advanceLexer();
      take(SQL92_KEY);
      if (!take(SQL92_UPDATE) && expect(isWord("SHARE"), "UPDATE or SHARE")) b.advanceLexer();
      if (isWord("OF")) {
        do {
          b.advanceLexer();
          if (!expect(parseReference(b, 1, SQL_TABLE_REFERENCE), "table name")) break;
        }
        while (is(SqlTokens.SQL_COMMA));
      }
      if (isWord("NOWAIT")) b.advanceLexer();
      else if (isWord("SKIP")) {
        b.advanceLexer();
        if (expect(isWord("LOCKED"), "LOCKED")) b.advanceLexer();
      }
      m.done(SQL_FOR_UPDATE_CLAUSE);
    }
    return true;
  }

  /** A WITH clause's {@code (INSERT | UPDATE | DELETE ...)}, as its query: {@code WITH x AS (INSERT ... RETURNING id) SELECT ...}. */
  @Override
  protected boolean namedQuery() {
    IElementType next = b.lookAhead(1);
    if (next != SQL92_INSERT && next != SQL92_UPDATE && next != SQL92_DELETE) return super.namedQuery();
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    if (expect(statement(), "statement")) expect(take(SqlTokens.SQL_RIGHT_PAREN), "')'");
    m.done(SQL_PARENTHESIZED_EXPRESSION);
    return true;
  }

  /** {@code ON CONFLICT [(columns) | ON CONSTRAINT name] DO NOTHING | DO UPDATE SET ... [WHERE ...]}, one node; false where a part failed. */
  private boolean conflictClause() {
    if (!is(SQL92_ON)) return true;
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    if (!isWord("CONFLICT")) {
      m.rollbackTo();
      return true;
    }
    b.advanceLexer();
    if (is(SqlTokens.SQL_LEFT_PAREN)) columnList();
    else if (take(SQL92_ON) && expect(take(SQL92_CONSTRAINT), "CONSTRAINT")) expect(parseIdentifier(b, 1), "constraint name");
    if (expect(isWord("DO"), "DO")) {
      b.advanceLexer();
      if (isWord("NOTHING")) {
        b.advanceLexer();
      }
      else if (expect(take(SQL92_UPDATE), "NOTHING or UPDATE") && expect(is(SQL92_SET), "SET")) {
        setClause();
        whereClause();
      }
    }
    m.done(PgElementTypes.Misc.PG_CONFLICT_ACTION_CLAUSE);
    return expect(true, "");
  }

  /** {@code USING method} before the index's columns: {@code CREATE INDEX i ON t USING gin (tags)}. */
  @Override
  protected boolean indexMethod() {
    return !take(SQL92_USING) || expect(parseIdentifier(b, 1), "index method");
  }

  /** From {@code [} on, the rest of {@code ARRAY[value, ...]}, whose values may be bracketed lists themselves: an array literal from the marker. */
  private boolean arrayElements(PsiBuilder.Marker m) {
    b.advanceLexer();
    if (!is(SqlTokens.SQL_RIGHT_BRACKET)) {
      do {
        if (!expect(is(SqlTokens.SQL_LEFT_BRACKET) ? arrayElements(b.mark()) : expression(), "expression")) break;
      }
      while (take(SqlTokens.SQL_COMMA));
    }
    expect(take(SqlTokens.SQL_RIGHT_BRACKET), "']'");
    m.done(SQL_ARRAY_LITERAL);
    return true;
  }

  /** A value, its subscripts ({@code tags[1]}, {@code tags[1:2]}, a slice's bound may be left open: {@code tags[:2]}) and its casts ({@code value::type}). */
  @Override
  protected boolean primary() {
    PsiBuilder.Marker m = b.mark();
    if (isWord("ARRAY") && b.lookAhead(1) == SqlTokens.SQL_LEFT_BRACKET) {
      PsiBuilder.Marker literal = b.mark();
      b.advanceLexer();
      arrayElements(literal);
    }
    else if (b.getTokenType() == SqlTokens.SQL_IDENT && SqlTokens.STRING_TOKENS.contains(b.lookAhead(1))) {
      // a string of the type named before it: date '2024-01-02', interval '1 day'
      PsiBuilder.Marker literal = b.mark();
      boolean date = isWord("DATE"), interval = isWord("INTERVAL");
      type();
      parseString(b, 1);
      // an interval's fields: interval '3' month, interval '1' day to second
      if (interval) intervalFields();
      literal.done(date ? SQL_DATE_LITERAL : SQL_TYPE_CAST_EXPRESSION);
    }
    else if (!super.primary()) {
      m.drop();
      return false;
    }
    while (is(SqlTokens.SQL_LEFT_BRACKET)) {
      b.advanceLexer();
      if ((is(SqlTokens.SQL_COLON) || expect(expression(), "expression"))
          && (!take(SqlTokens.SQL_COLON) || is(SqlTokens.SQL_RIGHT_BRACKET) || expect(expression(), "expression"))) {
        expect(take(SqlTokens.SQL_RIGHT_BRACKET), "']'");
      }
      m.done(SQL_ARRAY_ELEMENT_EXPRESSION);
      m = m.precede();
    }
    while (is(PgTokens.PG_CAST_OP)) {
      b.advanceLexer();
      expect(type(), "type");
      m.done(SQL_TYPE_CAST_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }
}
