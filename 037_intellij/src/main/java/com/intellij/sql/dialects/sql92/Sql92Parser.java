package com.intellij.sql.dialects.sql92;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.resolve.FileContextUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCodeFragment;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.util.SqlTokenRegistry;

import java.util.Locale;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sql92.Sql92Tokens.*;

/**
 * The parser of the SQL-92 and generic dialects: a script of SELECT (joins, WHERE, GROUP BY, HAVING, ORDER BY with NULLS
 * FIRST|LAST, set operators), INSERT, UPDATE, DELETE, CREATE [GLOBAL TEMPORARY] TABLE (column and table constraints, ON COMMIT;
 * or AS query), CREATE [OR REPLACE] VIEW, CREATE INDEX, ALTER TABLE, DROP, TRUNCATE TABLE, COMMENT ON and MERGE statements
 * over expressions with function calls (window functions, WITHIN GROUP), CASTs, EXTRACT(field FROM value), TRIM's, SUBSTRING's
 * and POSITION's keyword arguments, IS [NOT] DISTINCT FROM, AT TIME ZONE and interval literals; a fragment's root (a reference, an expression) alone. Once a
 * statement's first keyword is taken, a missing part is one error element in the statement, over the rest of it up to
 * the semicolon; a statement that starts with no known keyword is one error element too.
 */
public class Sql92Parser implements PsiParser, SqlCompositeElementTypes {
  static final IElementType SQL_CREATE_TABLE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_TABLE_STATEMENT");
  static final IElementType SQL_SELECT_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_SELECT_CLAUSE");
  static final IElementType SQL_FROM_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_FROM_CLAUSE");
  static final IElementType SQL_GROUP_BY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_GROUP_BY_CLAUSE");
  static final IElementType SQL_HAVING_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_HAVING_CLAUSE");
  static final IElementType SQL_ORDER_BY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_ORDER_BY_CLAUSE");
  static final IElementType SQL_EXPRESSION_LIST = SqlTokenRegistry.getCompositeType("SQL_EXPRESSION_LIST");
  static final IElementType SQL_CASE_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_CASE_EXPRESSION");
  static final IElementType SQL_UNIQUE_KEY_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_UNIQUE_KEY_DEFINITION");
  static final IElementType SQL_FOREIGN_KEY_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_FOREIGN_KEY_DEFINITION");
  static final IElementType SQL_COLUMN_ALIAS_LIST = SqlTokenRegistry.getCompositeType("SQL_COLUMN_ALIAS_LIST");
  static final IElementType SQL_CREATE_INDEX_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_INDEX_STATEMENT");
  static final IElementType SQL_COLUMN_ALIAS_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_COLUMN_ALIAS_DEFINITION");
  static final IElementType SQL_TYPE_CAST_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_TYPE_CAST_EXPRESSION");
  static final IElementType SQL_WINDOW_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_WINDOW_CLAUSE");
  static final IElementType SQL_WINDOW_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_WINDOW_DEFINITION");
  static final IElementType SQL_TRUNCATE_TABLE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_TRUNCATE_TABLE_STATEMENT");

  private static final TokenSet IDENTIFIERS = TokenSet.create(SqlTokens.SQL_IDENT, SqlTokens.SQL_IDENT_DELIMITED);
  private static final TokenSet COMPARISONS = TokenSet.create(SqlTokens.SQL_OP_EQ, SqlTokens.SQL_OP_NEQ, SqlTokens.SQL_OP_NEQ2,
    SqlTokens.SQL_OP_LT, SqlTokens.SQL_OP_GT, SqlTokens.SQL_OP_LE, SqlTokens.SQL_OP_GE);
  private static final TokenSet ADDITIVE = TokenSet.create(SqlTokens.SQL_OP_PLUS, SqlTokens.SQL_OP_MINUS, SqlTokens.SQL_OP_CONCAT);
  private static final TokenSet MULTIPLICATIVE = TokenSet.create(SqlTokens.SQL_ASTERISK, SqlTokens.SQL_OP_DIV, SqlTokens.SQL_OP_MODULO);
  private static final TokenSet JOIN_STARTS = TokenSet.create(SQL92_JOIN, SQL92_INNER, SQL92_LEFT, SQL92_RIGHT, SQL92_FULL,
    SQL92_CROSS, SQL92_NATURAL);

  protected PsiBuilder b;
  /** Set where a statement's part is missing (its error made): the statement's rules stop and close their nodes. */
  private boolean myFailed;
  /** Where a statement after a WITH clause starts (before the clause), taken by the DML rule that follows it. */
  private PsiBuilder.Marker myWithStart;

  @Override
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    b = adapt_builder_(root, builder, this, null);
    PsiBuilder.Marker file = b.mark();
    // a fragment's root (a reference, an expression...) is parsed as that element; a file's is a script
    PsiFile fragment = b.getUserData(FileContextUtil.CONTAINING_FILE_KEY);
    IElementType content = !(root instanceof IFileElementType) ? root :
                           fragment instanceof SqlCodeFragment ? ((SqlCodeFragment)fragment).getElementType() : null;
    myFailed = false;
    Boolean parsed = content == null ? null :
                     content instanceof SqlReferenceElementType ? parseReference(b, 1, content) :
                     content == SQL_EXPRESSION ? expression() :
                     content == SQL_QUERY_EXPRESSION ? queryExpression() :
                     content == SQL_TABLE_COLUMNS_LIST ? columnList() :
                     content == SQL_TYPE_ELEMENT ? type() :
                     content == SQL_STATEMENT ? statement() : null;
    if (parsed == null) {
      parseScript(b, 0, (bb, l) -> {
        myFailed = false;
        return statement();
      });
    }
    else {
      expect(parsed, content.toString());
      if (!b.eof()) {
        PsiBuilder.Marker rest = b.mark();
        while (!b.eof()) b.advanceLexer();
        rest.error("end of " + content + " expected");
      }
    }
    if (root instanceof IFileElementType) file.done(root);
    else file.drop();
    return b.getTreeBuilt();
  }

  protected boolean statement() {
    // where completion runs at a statement's start, the words that start one are offered
    if (isCompletionHere(b, 0)) nextTokenIs(b, null, SQL92_WITH, SQL92_SELECT, SQL92_INSERT, SQL92_UPDATE, SQL92_DELETE, SQL92_CREATE, SQL92_ALTER, SQL92_DROP);
    IElementType t = b.getTokenType();
    if (t == SQL92_WITH) return withStatement();
    if (t == SQL92_SELECT || t == SqlTokens.SQL_LEFT_PAREN) return selectStatement();
    if (t == SQL92_INSERT) return insertStatement();
    if (t == SQL92_UPDATE) return updateStatement();
    if (t == SQL92_DELETE) return deleteStatement();
    if (t == SQL92_CREATE && createTableStatement()) return true;
    if (t == SQL92_CREATE && createViewStatement()) return true;
    if (t == SQL92_CREATE) return createIndexStatement();
    if (t == SQL92_ALTER && b.lookAhead(1) == SQL92_TABLE) return alterTableStatement();
    if (t == SQL92_DROP) return dropStatement();
    if (isWord("TRUNCATE") && truncateStatement()) return true;
    if (isWord("COMMENT") && b.lookAhead(1) == SQL92_ON) return commentStatement();
    if (isWord("MERGE") && b.lookAhead(1) == SQL92_INTO) return mergeStatement();
    return false;
  }

  // ---- statements

  private PsiBuilder.Marker statementStart() {
    PsiBuilder.Marker m = myWithStart != null ? myWithStart : b.mark();
    myWithStart = null;
    return m;
  }

  /**
   * {@code WITH [RECURSIVE] name [(columns)] AS (query) [, ...]} before a statement: before a query, the clause and the
   * query are one query expression of the SELECT statement; before INSERT, UPDATE or DELETE, the clause is the
   * statement's first child.
   */
  private boolean withStatement() {
    PsiBuilder.Marker statement = b.mark();
    PsiBuilder.Marker query = b.mark();
    PsiBuilder.Marker with = b.mark();
    b.advanceLexer();
    take(SQL92_RECURSIVE);
    do {
      PsiBuilder.Marker definition = b.mark();
      if (expect(parseIdentifier(b, 1), "name")) {
        if (is(SqlTokens.SQL_LEFT_PAREN)) columnAliases();
        if (expect(take(SQL92_AS), "AS") && expect(is(SqlTokens.SQL_LEFT_PAREN), "'('")) namedQuery();
      }
      definition.done(SQL_NAMED_QUERY_DEFINITION);
    }
    while (take(SqlTokens.SQL_COMMA));
    with.done(SQL_WITH_CLAUSE);
    IElementType t = b.getTokenType();
    if (myFailed || t != SQL92_SELECT && t != SqlTokens.SQL_LEFT_PAREN) {
      query.drop();
      myWithStart = statement;
      if (!myFailed && (t == SQL92_INSERT ? insertStatement() : t == SQL92_UPDATE ? updateStatement() : t == SQL92_DELETE && deleteStatement())) {
        return true;
      }
      myWithStart = null;
      expect(false, "SELECT, INSERT, UPDATE or DELETE");
      return done(statement, SQL_SELECT_STATEMENT);
    }
    queryExpression();
    query.done(SQL_WITH_QUERY_EXPRESSION);
    return done(statement, SQL_SELECT_STATEMENT);
  }

  /** {@code (name, ...)}: the names given to a query's columns. */
  protected void columnAliases() {
    PsiBuilder.Marker columns = b.mark();
    b.advanceLexer();
    do {
      PsiBuilder.Marker column = b.mark();
      if (!expect(parseIdentifier(b, 1), "column name")) {
        column.drop();
        break;
      }
      column.done(SQL_COLUMN_ALIAS_DEFINITION);
    }
    while (take(SqlTokens.SQL_COMMA));
    if (!myFailed) expect(take(SqlTokens.SQL_RIGHT_PAREN), "')'");
    columns.done(SQL_COLUMN_ALIAS_LIST);
  }

  /** The parenthesized query of a WITH clause's name, from its {@code (}. */
  protected boolean namedQuery() {
    return querySpecification();
  }

  private boolean selectStatement() {
    PsiBuilder.Marker m = b.mark();
    queryExpression();
    return done(m, SQL_SELECT_STATEMENT);
  }

  /** A query, its set operators (UNION, EXCEPT, INTERSECT) and its ORDER BY. */
  protected boolean queryExpression() {
    PsiBuilder.Marker m = b.mark();
    if (!querySpecification()) {
      m.drop();
      return false;
    }
    while (!myFailed && (is(SQL92_UNION) || is(SQL92_EXCEPT) || is(SQL92_INTERSECT))) {
      b.advanceLexer();
      if (!take(SQL92_ALL)) take(SQL92_DISTINCT);
      if (!expect(querySpecification(), "SELECT")) break;
      m.done(SQL_QUERY_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    if (!myFailed && is(SQL92_ORDER)) orderByClause(true);
    return true;
  }

  /** {@code ORDER BY value [ASC|DESC] [NULLS FIRST|LAST], ...}, from ORDER: a node. */
  protected void orderByClause() {
    orderByClause(false);
  }

  /** The ORDER BY clause, a query's where {@code query}: there a dialect may read words between ORDER and BY. */
  private void orderByClause(boolean query) {
    PsiBuilder.Marker order = b.mark();
    b.advanceLexer();
    if (query) orderSiblings();
    if (expect(take(SQL92_BY), "BY")) {
      do {
        if (!expect(expression(), "expression")) break;
        if (!take(SQL92_ASC)) take(SQL92_DESC);
        if (!myFailed && isWord("NULLS")) {
          b.advanceLexer();
          if (expect(isWord("FIRST") || isWord("LAST"), "FIRST or LAST")) b.advanceLexer();
        }
      }
      while (take(SqlTokens.SQL_COMMA));
    }
    order.done(SQL_ORDER_BY_CLAUSE);
  }

  /** What a dialect reads between a query's ORDER and BY (Oracle's SIBLINGS); SQL-92 reads nothing. */
  protected void orderSiblings() {
  }

  private boolean querySpecification() {
    if (is(SqlTokens.SQL_LEFT_PAREN)) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      if (expect(queryExpression(), "SELECT")) expect(take(SqlTokens.SQL_RIGHT_PAREN), "')'");
      return done(m, SQL_PARENTHESIZED_QUERY_EXPRESSION);
    }
    if (!is(SQL92_SELECT)) return false;
    PsiBuilder.Marker m = b.mark();
    PsiBuilder.Marker select = b.mark();
    b.advanceLexer();
    if (take(SQL92_DISTINCT)) distinctOn();
    else take(SQL92_ALL);
    do {
      if (!expect(selectItem(), "expression")) break;
    }
    while (take(SqlTokens.SQL_COMMA));
    select.done(SQL_SELECT_CLAUSE);
    if (!myFailed && is(SQL92_FROM)) fromClause();
    whereClause();
    if (!myFailed) hierarchicalClause();
    if (!myFailed && is(SQL92_GROUP)) {
      PsiBuilder.Marker group = b.mark();
      b.advanceLexer();
      if (expect(take(SQL92_BY), "BY")) expressionList();
      group.done(SQL_GROUP_BY_CLAUSE);
    }
    if (!myFailed && is(SQL92_HAVING)) {
      PsiBuilder.Marker having = b.mark();
      b.advanceLexer();
      expect(expression(), "expression");
      having.done(SQL_HAVING_CLAUSE);
    }
    if (!myFailed && windowClauseHere()) {
      // WINDOW name AS (specification), ...
      PsiBuilder.Marker window = b.mark();
      b.advanceLexer();
      do {
        PsiBuilder.Marker definition = b.mark();
        if (expect(parseIdentifier(b, 1), "name") && expect(take(SQL92_AS), "AS") && expect(is(SqlTokens.SQL_LEFT_PAREN), "'('")) {
          windowSpecification();
        }
        definition.done(SQL_WINDOW_DEFINITION);
      }
      while (take(SqlTokens.SQL_COMMA));
      window.done(SQL_WINDOW_CLAUSE);
    }
    return done(m, SQL_QUERY_EXPRESSION);
  }

  /** {@code FROM table, ...}, from FROM: a node. */
  protected void fromClause() {
    PsiBuilder.Marker from = b.mark();
    b.advanceLexer();
    do {
      if (!expect(tableReference(), "table reference")) break;
    }
    while (take(SqlTokens.SQL_COMMA));
    from.done(SQL_FROM_CLAUSE);
  }

  /** What a dialect reads after a query's WHERE (Oracle's CONNECT BY); SQL-92 reads nothing. */
  protected void hierarchicalClause() {
  }

  /** Whether WINDOW here starts the clause: {@code WINDOW name AS}. */
  private boolean windowClauseHere() {
    return isWord("WINDOW") && IDENTIFIERS.contains(b.lookAhead(1)) && b.lookAhead(2) == SQL92_AS;
  }

  /**
   * A window, from its {@code (}: {@code ([name] [PARTITION BY value, ...] [ORDER BY ...] [{ROWS | RANGE | GROUPS} {bound
   * | BETWEEN bound AND bound} [EXCLUDE ...]])}, a bound {@code UNBOUNDED PRECEDING|FOLLOWING}, {@code CURRENT ROW} or {@code value
   * PRECEDING|FOLLOWING}.
   */
  private void windowSpecification() {
    b.advanceLexer();
    if (IDENTIFIERS.contains(b.getTokenType()) && !isWord("PARTITION") && !frameUnit()) parseReference(b, 1, SQL_WINDOW_REFERENCE);
    if (isWord("PARTITION") && b.lookAhead(1) == SQL92_BY) {
      b.advanceLexer();
      b.advanceLexer();
      expressionList();
    }
    if (!myFailed && is(SQL92_ORDER)) orderByClause();
    if (!myFailed && frameUnit()) {
      b.advanceLexer();
      if (take(SQL92_BETWEEN)) {
        if (frameBound() && expect(take(SQL92_AND), "AND")) frameBound();
      }
      else frameBound();
      // EXCLUDE CURRENT ROW | GROUP | TIES | NO OTHERS
      if (!myFailed && isWord("EXCLUDE")) {
        b.advanceLexer();
        int words = wordsAhead("CURRENT", "ROW") || wordsAhead("NO", "OTHERS") ? 2 : isWord("GROUP") || isWord("TIES") ? 1 : 0;
        if (expect(words > 0, "CURRENT ROW, GROUP, TIES or NO OTHERS")) for (int i = 0; i < words; i++) b.advanceLexer();
      }
    }
    if (!myFailed) expect(take(SqlTokens.SQL_RIGHT_PAREN), "')'");
  }

  private boolean frameUnit() {
    return isWord("ROWS") || isWord("RANGE") || isWord("GROUPS");
  }

  /** A window frame's bound; false where it failed. */
  private boolean frameBound() {
    if (isWord("UNBOUNDED")) b.advanceLexer();
    else if (isWord("CURRENT")) {
      b.advanceLexer();
      if (expect(isWord("ROW"), "ROW")) b.advanceLexer();
      return !myFailed;
    }
    else if (!expect(expression(), "UNBOUNDED, CURRENT ROW or expression")) return false;
    if (expect(isWord("PRECEDING") || isWord("FOLLOWING"), "PRECEDING or FOLLOWING")) b.advanceLexer();
    return !myFailed;
  }

  protected boolean selectItem() {
    if (is(SqlTokens.SQL_ASTERISK)) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      return done(m, SQL_COLUMN_REFERENCE);
    }
    PsiBuilder.Marker m = b.mark();
    if (!expression()) {
      m.drop();
      return false;
    }
    if (!myFailed && alias()) return done(m, SQL_AS_EXPRESSION);
    m.drop();
    return true;
  }

  /** {@code [AS] name}; false where there is none. */
  private boolean alias() {
    if (take(SQL92_AS)) return expect(parseIdentifier(b, 1), "alias");
    // a word being completed is left for the keywords that may follow
    return IDENTIFIERS.contains(b.getTokenType()) && !isCompletionHere(b, 0) && !startsClause() && parseIdentifier(b, 1);
  }

  /** Whether the name where an alias may stand starts a clause instead: {@code WINDOW name AS}, a dialect's (Oracle's FETCH FIRST). */
  protected boolean startsClause() {
    return windowClauseHere();
  }

  protected void whereClause() {
    if (myFailed || !is(SQL92_WHERE)) return;
    PsiBuilder.Marker where = b.mark();
    b.advanceLexer();
    expect(expression(), "expression");
    where.done(SQL_WHERE_CLAUSE);
  }

  /** A table, or a join of tables: {@code a [INNER|LEFT|RIGHT|FULL [OUTER]|CROSS|NATURAL] JOIN b [ON ...|USING (...)]}. */
  private boolean tableReference() {
    PsiBuilder.Marker m = b.mark();
    if (!tablePrimary()) {
      m.drop();
      return false;
    }
    while (!myFailed && JOIN_STARTS.contains(b.getTokenType())) {
      take(SQL92_NATURAL);
      if (take(SQL92_LEFT) || take(SQL92_RIGHT) || take(SQL92_FULL)) take(SQL92_OUTER);
      else if (!take(SQL92_INNER)) take(SQL92_CROSS);
      if (expect(take(SQL92_JOIN), "JOIN") && expect(tablePrimary(), "table reference")) {
        if (is(SQL92_ON)) {
          PsiBuilder.Marker on = b.mark();
          b.advanceLexer();
          expect(expression(), "expression");
          on.done(SQL_JOIN_CONDITION_CLAUSE);
        }
        else if (is(SQL92_USING)) {
          PsiBuilder.Marker using = b.mark();
          b.advanceLexer();
          columnList();
          using.done(SQL_USING_CLAUSE);
        }
      }
      m.done(SQL_JOIN_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  private boolean tablePrimary() {
    PsiBuilder.Marker m = b.mark();
    // LATERAL (SELECT ...), LATERAL function(...)
    if (isWord("LATERAL") && (b.lookAhead(1) == SqlTokens.SQL_LEFT_PAREN && b.lookAhead(2) == SQL92_SELECT
                              || IDENTIFIERS.contains(b.lookAhead(1)) && b.lookAhead(2) == SqlTokens.SQL_LEFT_PAREN)) {
      b.advanceLexer();
    }
    if (is(SqlTokens.SQL_LEFT_PAREN) && b.lookAhead(1) == SQL92_SELECT) {
      querySpecification();
    }
    else if (!tableFunction() && !parseReference(b, 1, SQL_TABLE_REFERENCE)) {
      m.drop();
      return false;
    }
    if (!myFailed && alias()) {
      if (!myFailed) aliasColumns();
      return done(m, SQL_AS_EXPRESSION);
    }
    m.drop();
    return true;
  }

  private boolean insertStatement() {
    PsiBuilder.Marker m = statementStart();
    b.advanceLexer();
    if (expect(take(SQL92_INTO), "INTO") && expect(parseReference(b, 1, SQL_TABLE_REFERENCE), "table name")) {
      if (is(SqlTokens.SQL_LEFT_PAREN)) columnList();
      if (myFailed) return done(m, SQL_INSERT_STATEMENT);
      if (is(SQL92_VALUES)) {
        PsiBuilder.Marker values = b.mark();
        b.advanceLexer();
        do {
          if (!expect(is(SqlTokens.SQL_LEFT_PAREN), "'('")) break;
          PsiBuilder.Marker row = b.mark();
          b.advanceLexer();
          if (expressionList()) expect(take(SqlTokens.SQL_RIGHT_PAREN), "')'");
          row.done(SQL_PARENTHESIZED_EXPRESSION);
        }
        while (!myFailed && take(SqlTokens.SQL_COMMA));
        values.done(SQL_VALUES_EXPRESSION);
      }
      else if (is(SQL92_DEFAULT)) {
        b.advanceLexer();
        expect(take(SQL92_VALUES), "VALUES");
      }
      else {
        expect(queryExpression(), "VALUES or SELECT");
      }
      if (!myFailed) insertTail();
    }
    return done(m, SQL_INSERT_STATEMENT);
  }

  private boolean updateStatement() {
    PsiBuilder.Marker m = statementStart();
    b.advanceLexer();
    if (expect(tablePrimary(), "table name") && expect(is(SQL92_SET), "SET")) {
      setClause();
      if (!myFailed) updateFrom();
      whereClause();
      if (!myFailed) returningClause();
    }
    return done(m, SQL_UPDATE_STATEMENT);
  }

  /** {@code SET column = expression, ...}. */
  protected void setClause() {
    PsiBuilder.Marker set = b.mark();
    b.advanceLexer();
    do {
      PsiBuilder.Marker assignment = b.mark();
      if (expect(parseReference(b, 1, SQL_COLUMN_REFERENCE), "column name") && expect(take(SqlTokens.SQL_OP_EQ), "'='")) {
        expect(expression(), "expression");
      }
      assignment.done(SQL_SET_ASSIGNMENT);
    }
    while (!myFailed && take(SqlTokens.SQL_COMMA));
    set.done(SQL_SET_CLAUSE);
  }

  /** A dialect's function call in FROM, as a table (PostgreSQL's {@code generate_series(1, 3)}); SQL-92 reads none. */
  protected boolean tableFunction() {
    return false;
  }

  /** What a dialect reads after a table's alias (PostgreSQL's column names); SQL-92 reads nothing. */
  protected void aliasColumns() {
  }

  /** What a dialect reads after UPDATE's SET (PostgreSQL's FROM); SQL-92 reads nothing. */
  protected void updateFrom() {
  }

  /** What a dialect reads after DELETE's table (PostgreSQL's USING); SQL-92 reads nothing. */
  protected void deleteUsing() {
  }

  /** What a dialect reads after CREATE TABLE ... AS query (PostgreSQL's WITH [NO] DATA); SQL-92 reads nothing. */
  protected void createAsTail() {
  }

  /** What follows ON COMMIT of a temporary table: {@code DELETE ROWS} or {@code PRESERVE ROWS}. */
  protected void onCommitAction() {
    if (expect(isWord("DELETE") || isWord("PRESERVE"), "DELETE or PRESERVE")) b.advanceLexer();
    if (expect(isWord("ROWS"), "ROWS")) b.advanceLexer();
  }

  /** What a dialect reads after SELECT DISTINCT (PostgreSQL's ON (values)); SQL-92 reads nothing. */
  protected void distinctOn() {
  }

  /** What a dialect reads between CREATE and TABLE: GLOBAL TEMPORARY (PostgreSQL's TEMP). */
  protected void tableKind() {
    if (!isWord("GLOBAL")) return;
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    if (!isWord("TEMPORARY")) {
      m.rollbackTo();
      return;
    }
    b.advanceLexer();
    m.drop();
  }

  /** What a dialect reads between CREATE [OR REPLACE] and VIEW (PostgreSQL's TEMP); SQL-92 reads nothing. */
  protected void viewKind() {
  }

  /** What a dialect reads after CREATE TABLE or INDEX (PostgreSQL's IF NOT EXISTS); SQL-92 reads nothing. */
  protected void ifNotExists() {
  }

  /** What a dialect allows between an index's table and its columns; true where nothing failed. */
  protected boolean indexMethod() {
    return true;
  }

  /** What a dialect reads at the end of INSERT (PostgreSQL's ON CONFLICT); SQL-92 reads nothing. */
  protected void insertTail() {
  }

  /** What a dialect reads at the end of UPDATE and DELETE (PostgreSQL's RETURNING); SQL-92 reads nothing. */
  protected void returningClause() {
  }

  /** What a dialect reads after a type's name and size (PostgreSQL's array brackets); SQL-92 reads nothing. */
  protected void typeSuffix() {
  }

  private boolean deleteStatement() {
    PsiBuilder.Marker m = statementStart();
    b.advanceLexer();
    if (expect(take(SQL92_FROM), "FROM") && expect(tablePrimary(), "table name")) {
      if (!myFailed) deleteUsing();
      whereClause();
      if (!myFailed) returningClause();
    }
    return done(m, SQL_DELETE_STATEMENT);
  }

  /**
   * {@code CREATE [kind] TABLE name (elements) [ON COMMIT {DELETE | PRESERVE} ROWS]} or {@code CREATE [kind] TABLE name [ON
   * COMMIT ...] AS query}; false where CREATE (and the dialect's kind) is followed by no TABLE.
   */
  private boolean createTableStatement() {
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    tableKind();
    if (!is(SQL92_TABLE)) {
      m.rollbackTo();
      return false;
    }
    b.advanceLexer();
    ifNotExists();
    if (!expect(parseReference(b, 1, SQL_TABLE_REFERENCE), "table name")) return done(m, SQL_CREATE_TABLE_STATEMENT);
    if (onCommit()) expect(is(SQL92_AS), "AS");
    if (take(SQL92_AS)) {
      if (expect(queryExpression(), "SELECT")) createAsTail();
    }
    else if (expect(is(SqlTokens.SQL_LEFT_PAREN), "'('")) {
      PsiBuilder.Marker elements = b.mark();
      b.advanceLexer();
      do {
        if (!expect(tableElement(), "column or constraint definition")) break;
      }
      while (take(SqlTokens.SQL_COMMA));
      if (!myFailed) expect(take(SqlTokens.SQL_RIGHT_PAREN), "')'");
      elements.done(SQL_TABLE_ELEMENT_LIST);
      onCommit();
    }
    return done(m, SQL_CREATE_TABLE_STATEMENT);
  }

  /** {@code ON COMMIT action}; false where ON is not next. */
  private boolean onCommit() {
    if (!take(SQL92_ON)) return false;
    if (expect(isWord("COMMIT"), "COMMIT")) {
      b.advanceLexer();
      onCommitAction();
    }
    return true;
  }

  /** {@code CREATE [OR REPLACE] [kind] VIEW name [(columns)] AS query}; false where CREATE [OR REPLACE] [kind] is followed by no VIEW. */
  private boolean createViewStatement() {
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    boolean or = take(SQL92_OR), replace = or && isWord("REPLACE");
    if (replace) b.advanceLexer();
    viewKind();
    if (or && !replace || !is(SQL92_VIEW)) {
      m.rollbackTo();
      return false;
    }
    b.advanceLexer();
    if (expect(parseReference(b, 1, SQL_TABLE_REFERENCE), "view name")) {
      if (is(SqlTokens.SQL_LEFT_PAREN)) columnList();
      if (expect(take(SQL92_AS), "AS")) expect(queryExpression(), "SELECT");
    }
    return done(m, SQL_CREATE_VIEW_STATEMENT);
  }

  /** {@code CREATE [UNIQUE] INDEX name ON table (expression [ASC|DESC], ...)}; false where CREATE is followed by neither. */
  private boolean createIndexStatement() {
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    // where completion runs at the object's word, the kinds CREATE takes are offered (INDEX is a word)
    if (isCompletionHere(b, 0)) nextTokenIs(b, null, SQL92_TABLE, SQL92_VIEW);
    take(SQL92_UNIQUE);
    if (!isWord("INDEX")) {
      m.rollbackTo();
      return false;
    }
    b.advanceLexer();
    ifNotExists();
    if (expect(parseIdentifier(b, 1), "index name") && expect(take(SQL92_ON), "ON")
        && expect(parseReference(b, 1, SQL_TABLE_REFERENCE), "table name") && indexMethod() && expect(is(SqlTokens.SQL_LEFT_PAREN), "'('")) {
      PsiBuilder.Marker columns = b.mark();
      b.advanceLexer();
      do {
        if (!expect(expression(), "expression")) break;
        if (!take(SQL92_ASC)) take(SQL92_DESC);
      }
      while (take(SqlTokens.SQL_COMMA));
      if (!myFailed) expect(take(SqlTokens.SQL_RIGHT_PAREN), "')'");
      columns.done(SQL_EXPRESSION_LIST);
    }
    return done(m, SQL_CREATE_INDEX_STATEMENT);
  }

  /**
   * {@code ALTER TABLE name instruction, ...}: {@code ADD [COLUMN] column or constraint}, {@code DROP [COLUMN] name} or
   * {@code DROP CONSTRAINT name} [CASCADE|RESTRICT]; another instruction (ALTER COLUMN, RENAME) is read up to its end.
   */
  private boolean alterTableStatement() {
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    b.advanceLexer();
    if (expect(parseReference(b, 1, SQL_TABLE_REFERENCE), "table name")) {
      do {
        PsiBuilder.Marker instruction = b.mark();
        if (take(SQL92_ADD)) {
          if (is(SqlTokens.SQL_LEFT_PAREN) && addsList()) {
            // ADD (column, ...)
            b.advanceLexer();
            do {
              if (!expect(tableElement(), "column or constraint definition")) break;
            }
            while (take(SqlTokens.SQL_COMMA));
            if (!myFailed) expect(take(SqlTokens.SQL_RIGHT_PAREN), "')'");
          }
          else {
            take(SQL92_COLUMN);
            expect(tableElement(), "column or constraint definition");
          }
        }
        else if (take(SQL92_DROP)) {
          if (take(SQL92_CONSTRAINT)) expect(parseIdentifier(b, 1), "constraint name");
          else {
            take(SQL92_COLUMN);
            expect(parseReference(b, 1, SQL_COLUMN_SHORT_REFERENCE), "column name");
          }
          if (isWord("CASCADE") || isWord("RESTRICT")) b.advanceLexer();
        }
        else {
          boolean any = false;
          for (int depth = 0; !b.eof() && !is(SqlTokens.SQL_SEMICOLON) && (depth > 0 || !is(SqlTokens.SQL_COMMA)); any = true) {
            if (is(SqlTokens.SQL_LEFT_PAREN)) depth++;
            if (is(SqlTokens.SQL_RIGHT_PAREN)) depth--;
            b.advanceLexer();
          }
          expect(any, "ADD, DROP or ALTER");
        }
        instruction.done(SQL_ALTER_INSTRUCTION);
      }
      while (take(SqlTokens.SQL_COMMA));
    }
    return done(m, SQL_ALTER_TABLE_STATEMENT);
  }

  /** {@code DROP kind [IF EXISTS] name, ... [CASCADE|RESTRICT]}: the kind is TABLE, VIEW or a word (INDEX, SEQUENCE). */
  private boolean dropStatement() {
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    IElementType reference = is(SQL92_TABLE) || is(SQL92_VIEW) ? SQL_TABLE_REFERENCE : isWord("INDEX") ? SQL_INDEX_REFERENCE : SQL_SHORT_REFERENCE;
    if (expect(is(SQL92_TABLE) || is(SQL92_VIEW) || IDENTIFIERS.contains(b.getTokenType()), "object kind")) {
      b.advanceLexer();
      if (isWord("IF") && b.lookAhead(1) == SQL92_EXISTS) {
        b.advanceLexer();
        b.advanceLexer();
      }
      do {
        if (!expect(parseReference(b, 1, reference), "name")) break;
      }
      while (take(SqlTokens.SQL_COMMA));
      if (!myFailed && (isWord("CASCADE") || isWord("RESTRICT"))) b.advanceLexer();
    }
    return done(m, SQL_GENERIC_DROP_STATEMENT);
  }

  /** {@code TRUNCATE TABLE name, ... [CASCADE|RESTRICT]} (a dialect may leave TABLE out); false where TRUNCATE is followed by neither. */
  private boolean truncateStatement() {
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    if (!take(SQL92_TABLE) && !(truncateTableOptional() && IDENTIFIERS.contains(b.getTokenType()))) {
      m.rollbackTo();
      return false;
    }
    do {
      truncateOnly();
      if (!expect(parseReference(b, 1, SQL_TABLE_REFERENCE), "table name")) break;
    }
    while (take(SqlTokens.SQL_COMMA));
    if (!myFailed) truncateTail();
    if (!myFailed && (isWord("CASCADE") || isWord("RESTRICT"))) b.advanceLexer();
    return done(m, SQL_TRUNCATE_TABLE_STATEMENT);
  }

  /** What a dialect reads before a TRUNCATE's table (PostgreSQL's ONLY); SQL-92 reads nothing. */
  protected void truncateOnly() {
  }

  /** What a dialect reads after TRUNCATE's tables (PostgreSQL's RESTART|CONTINUE IDENTITY); SQL-92 reads nothing. */
  protected void truncateTail() {
  }

  /** Whether TRUNCATE may name its table without TABLE (PostgreSQL's); SQL's may not. */
  protected boolean truncateTableOptional() {
    return false;
  }

  /** {@code COMMENT ON {TABLE | VIEW | COLUMN} name IS {'text' | NULL}}. */
  private boolean commentStatement() {
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    b.advanceLexer();
    boolean column = isWord("COLUMN");
    if (expect(column || is(SQL92_TABLE) || is(SQL92_VIEW), "TABLE, VIEW or COLUMN")) {
      b.advanceLexer();
      if (expect(parseReference(b, 1, column ? SQL_COLUMN_REFERENCE : SQL_TABLE_REFERENCE), "name") && expect(take(SQL92_IS), "IS")) {
        expect(parseString(b, 1) || take(SQL92_NULL), "string");
      }
    }
    return done(m, SQL_COMMENT_STATEMENT);
  }

  /**
   * {@code MERGE INTO table [alias] USING table [alias] ON condition}, then its actions, each {@code WHEN [NOT] MATCHED
   * [AND condition] THEN}: {@code UPDATE SET ... [WHERE ...] [DELETE WHERE ...]}, {@code DELETE}, {@code DO NOTHING} or
   * {@code INSERT [(columns)] VALUES (values) [WHERE ...]}.
   */
  private boolean mergeStatement() {
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    b.advanceLexer();
    if (expect(tablePrimary(), "table name") && expect(take(SQL92_USING), "USING") && expect(tablePrimary(), "table reference")
        && expect(take(SQL92_ON), "ON") && expect(expression(), "expression")) {
      do {
        PsiBuilder.Marker when = b.mark();
        if (!expect(take(SQL92_WHEN), "WHEN")) {
          when.drop();
          break;
        }
        boolean not = take(SQL92_NOT);
        if (expect(isWord("MATCHED"), "MATCHED")) b.advanceLexer();
        if (take(SQL92_AND)) expect(expression(), "expression");
        if (expect(take(SQL92_THEN), "THEN")) mergeAction(not);
        when.done(SQL_WHEN_CLAUSE);
      }
      while (!myFailed && is(SQL92_WHEN));
    }
    return done(m, SQL_MERGE_STATEMENT);
  }

  private void mergeAction(boolean notMatched) {
    PsiBuilder.Marker m = b.mark();
    if (!notMatched && take(SQL92_UPDATE)) {
      if (expect(is(SQL92_SET), "SET")) setClause();
      whereClause();
      if (!myFailed && is(SQL92_DELETE) && b.lookAhead(1) == SQL92_WHERE) {
        b.advanceLexer();
        whereClause();
      }
      m.done(SQL_UPDATE_DML_INSTRUCTION);
    }
    else if (!notMatched && take(SQL92_DELETE)) {
      m.done(SQL_DELETE_DML_INSTRUCTION);
    }
    else if (isWord("DO") && !myFailed) {
      b.advanceLexer();
      if (expect(isWord("NOTHING"), "NOTHING")) b.advanceLexer();
      m.drop();
    }
    else if (expect(notMatched && take(SQL92_INSERT), notMatched ? "INSERT" : "UPDATE or DELETE")) {
      if (is(SqlTokens.SQL_LEFT_PAREN)) columnList();
      if (!myFailed && expect(take(SQL92_VALUES), "VALUES") && expect(is(SqlTokens.SQL_LEFT_PAREN), "'('")) {
        PsiBuilder.Marker row = b.mark();
        b.advanceLexer();
        if (expressionList()) expect(take(SqlTokens.SQL_RIGHT_PAREN), "')'");
        row.done(SQL_VALUES_EXPRESSION);
      }
      whereClause();
      m.done(SQL_INSERT_DML_INSTRUCTION);
    }
    else m.drop();
  }

  /** Whether ALTER TABLE's ADD may take a parenthesized list of columns (Oracle's); SQL's may not. */
  protected boolean addsList() {
    return false;
  }

  /** Whether the next tokens are these words (names, or keywords of that text); nothing is taken. */
  protected boolean wordsAhead(String... words) {
    PsiBuilder.Marker m = b.mark();
    boolean r = true;
    for (String word : words) {
      if (!isWord(word)) {
        r = false;
        break;
      }
      b.advanceLexer();
    }
    m.rollbackTo();
    return r;
  }

  /**
   * Whether the token is a name of that text (a word that is no SQL-92 keyword, as INDEX), or a dialect's keyword of that
   * text; where it is not and completion runs here, the word is offered.
   */
  protected boolean isWord(String word) {
    IElementType t = b.getTokenType();
    if ((IDENTIFIERS.contains(t) || t instanceof SqlKeywordTokenType) && word.equalsIgnoreCase(b.getTokenText())) return true;
    if (isCompletionHere(b, 0)) consumeToken(b, word);
    return false;
  }

  private boolean tableElement() {
    if (is(SQL92_CONSTRAINT) || is(SQL92_PRIMARY) || is(SQL92_UNIQUE) || is(SQL92_FOREIGN) || is(SQL92_CHECK)) {
      return constraint(true);
    }
    if (!IDENTIFIERS.contains(b.getTokenType())) return false;
    PsiBuilder.Marker m = b.mark();
    parseIdentifier(b, 1);
    if (expect(type(), "type")) {
      while (!myFailed && (is(SQL92_DEFAULT) || is(SQL92_NOT) || is(SQL92_NULL) || is(SQL92_CONSTRAINT) || is(SQL92_PRIMARY)
                           || is(SQL92_UNIQUE) || is(SQL92_REFERENCES) || is(SQL92_CHECK))) {
        constraint(false);
      }
    }
    return done(m, SQL_COLUMN_DEFINITION);
  }

  /** A type: its name's words and their size: {@code CHARACTER VARYING(20)}, {@code DECIMAL(10, 2)}. */
  protected boolean type() {
    if (!IDENTIFIERS.contains(b.getTokenType())) return false;
    PsiBuilder.Marker m = b.mark();
    while (IDENTIFIERS.contains(b.getTokenType())) b.advanceLexer();
    if (take(SqlTokens.SQL_LEFT_PAREN)) {
      do {
        if (!expect(parseNumber(b, 1), "number")) break;
      }
      while (take(SqlTokens.SQL_COMMA));
      if (!myFailed) expect(take(SqlTokens.SQL_RIGHT_PAREN), "')'");
    }
    if (!myFailed) typeSuffix();
    return done(m, SQL_TYPE_ELEMENT);
  }

  /** A column's constraint (of the column it follows) or a table's (naming its columns). */
  private boolean constraint(boolean ofTable) {
    PsiBuilder.Marker m = b.mark();
    if (take(SQL92_CONSTRAINT)) {
      if (!expect(parseIdentifier(b, 1), "constraint name")) return done(m, SQL_CONSTRAINT_DEFINITION);
    }
    IElementType type;
    if (take(SQL92_DEFAULT)) {
      type = SQL_DEFAULT_CONSTRAINT_DEFINITION;
      expect(expression(), "expression");
    }
    else if (take(SQL92_NOT)) {
      type = SQL_NOT_NULL_CONSTRAINT_DEFINITION;
      expect(take(SQL92_NULL), "NULL");
    }
    else if (take(SQL92_NULL)) {
      type = SQL_NULLABLE_CONSTRAINT_DEFINITION;
    }
    else if (take(SQL92_PRIMARY)) {
      type = SQL_PRIMARY_KEY_DEFINITION;
      if (expect(take(SQL92_KEY), "KEY") && ofTable) columnList();
    }
    else if (take(SQL92_UNIQUE)) {
      type = SQL_UNIQUE_KEY_DEFINITION;
      if (ofTable) columnList();
    }
    else if (take(SQL92_CHECK)) {
      type = SQL_CHECK_CONSTRAINT_DEFINITION;
      if (expect(take(SqlTokens.SQL_LEFT_PAREN), "'('") && expect(expression(), "expression")) {
        expect(take(SqlTokens.SQL_RIGHT_PAREN), "')'");
      }
    }
    else {
      type = SQL_FOREIGN_KEY_DEFINITION;
      if (ofTable && expect(take(SQL92_FOREIGN), "PRIMARY, UNIQUE, FOREIGN or CHECK") && expect(take(SQL92_KEY), "KEY")) {
        columnList();
      }
      if (!myFailed && expect(take(SQL92_REFERENCES), "REFERENCES") && expect(parseReference(b, 1, SQL_TABLE_REFERENCE), "table name")) {
        if (is(SqlTokens.SQL_LEFT_PAREN)) columnList();
      }
    }
    return done(m, type);
  }

  /** {@code (a, b)}: the names of columns. */
  protected boolean columnList() {
    if (!expect(is(SqlTokens.SQL_LEFT_PAREN), "'('")) return false;
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    do {
      if (!expect(parseReference(b, 1, SQL_COLUMN_SHORT_REFERENCE), "column name")) break;
    }
    while (take(SqlTokens.SQL_COMMA));
    if (!myFailed) expect(take(SqlTokens.SQL_RIGHT_PAREN), "')'");
    return done(m, SQL_TABLE_COLUMNS_LIST);
  }

  // ---- expressions

  protected boolean expressionList() {
    PsiBuilder.Marker m = b.mark();
    do {
      if (!expect(expression(), "expression")) break;
    }
    while (take(SqlTokens.SQL_COMMA));
    return done(m, SQL_EXPRESSION_LIST) && !myFailed;
  }

  protected boolean expression() {
    return binary(0);
  }

  /** Levels: 0 OR, 1 AND, 2 NOT, 3 predicates, 4 + - ||, 5 * / %, 6 unary, 7 primary. */
  private boolean binary(int level) {
    if (level == 2 && is(SQL92_NOT)) return unary(level);
    if (level == 3) return predicate();
    if (level == 6) return is(SqlTokens.SQL_OP_MINUS) || is(SqlTokens.SQL_OP_PLUS) ? unary(level) : atTimeZone();
    PsiBuilder.Marker m = b.mark();
    if (!binary(level + 1)) {
      m.drop();
      return false;
    }
    while (!myFailed && operator(level)) {
      b.advanceLexer();
      expect(binary(level + 1), "expression");
      m.done(SQL_BINARY_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  protected boolean operator(int level) {
    IElementType t = b.getTokenType();
    return level == 0 ? t == SQL92_OR : level == 1 ? t == SQL92_AND : level == 4 ? ADDITIVE.contains(t) : level == 5 && MULTIPLICATIVE.contains(t);
  }

  /** A value, and {@code AT TIME ZONE zone} after it. */
  private boolean atTimeZone() {
    PsiBuilder.Marker m = b.mark();
    if (!primary()) {
      m.drop();
      return false;
    }
    while (!myFailed && isWord("AT") && wordsAhead("AT", "TIME", "ZONE")) {
      for (int i = 0; i < 3; i++) b.advanceLexer();
      expect(primary(), "expression");
      m.done(SQL_BINARY_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return true;
  }

  private boolean unary(int level) {
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    expect(binary(level), "expression");
    return done(m, SQL_UNARY_EXPRESSION);
  }

  /** A value and its comparison: {@code = <> < > <= >=}, {@code IS [NOT] NULL}, {@code [NOT] LIKE|IN|BETWEEN}. */
  private boolean predicate() {
    PsiBuilder.Marker m = b.mark();
    if (!binary(4)) {
      m.drop();
      return false;
    }
    if (myFailed) {
      m.drop();
      return true;
    }
    if (COMPARISONS.contains(b.getTokenType())) {
      b.advanceLexer();
      expect(binary(4), "expression");
      return done(m, SQL_BINARY_EXPRESSION);
    }
    if (take(SQL92_IS)) {
      take(SQL92_NOT);
      // IS [NOT] DISTINCT FROM value
      if (take(SQL92_DISTINCT)) {
        if (expect(take(SQL92_FROM), "FROM")) expect(binary(4), "expression");
      }
      else expect(take(SQL92_NULL), "NULL");
      return done(m, SQL_BINARY_EXPRESSION);
    }
    PsiBuilder.Marker not = is(SQL92_NOT) ? b.mark() : null;
    if (not != null) {
      b.advanceLexer();
      if (is(SQL92_LIKE) || is(SQL92_IN) || is(SQL92_BETWEEN) || likeOperator(false)) not.drop();
      else not.rollbackTo();
    }
    if (take(SQL92_LIKE) || likeOperator(true)) {
      if (expect(binary(4), "expression") && take(SQL92_ESCAPE)) expect(binary(4), "expression");
      return done(m, SQL_BINARY_EXPRESSION);
    }
    if (take(SQL92_BETWEEN)) {
      if (expect(binary(4), "expression") && expect(take(SQL92_AND), "AND")) expect(binary(4), "expression");
      return done(m, SQL_BINARY_EXPRESSION);
    }
    if (take(SQL92_IN)) {
      if (expect(is(SqlTokens.SQL_LEFT_PAREN), "'('")) {
        if (b.lookAhead(1) == SQL92_SELECT) {
          querySpecification();
        }
        else {
          PsiBuilder.Marker list = b.mark();
          b.advanceLexer();
          if (expressionList()) expect(take(SqlTokens.SQL_RIGHT_PAREN), "')'");
          list.done(SQL_PARENTHESIZED_EXPRESSION);
        }
      }
      return done(m, SQL_BINARY_EXPRESSION);
    }
    m.drop();
    return true;
  }

  /** Whether a dialect's LIKE operator (PostgreSQL's ILIKE, SIMILAR TO) is next; taken where {@code take}. SQL-92 has none. */
  protected boolean likeOperator(boolean take) {
    return false;
  }

  protected boolean primary() {
    IElementType t = b.getTokenType();
    if (t == SqlTokens.SQL_INTEGER_TOKEN || t == SqlTokens.SQL_FLOAT_TOKEN) return parseNumber(b, 1);
    if (SqlTokens.STRING_TOKENS.contains(t)) return parseString(b, 1);
    if (t == SqlTokens.SQL_EXTERNAL_PARAM) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      return done(m, SQL_PARAMETER_REFERENCE);
    }
    if (t == SQL92_TRUE || t == SQL92_FALSE || t == SQL92_NULL) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      return done(m, t == SQL92_NULL ? SQL_SPECIAL_LITERAL : SQL_BOOLEAN_LITERAL);
    }
    if (t == SQL92_EXISTS) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      expect(is(SqlTokens.SQL_LEFT_PAREN) && querySpecification(), "'(' SELECT");
      return done(m, SQL_UNARY_EXPRESSION);
    }
    if (t == SqlTokens.SQL_LEFT_PAREN) {
      if (b.lookAhead(1) == SQL92_SELECT) return querySpecification();
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      if (expect(expression(), "expression")) expect(take(SqlTokens.SQL_RIGHT_PAREN), "')'");
      return done(m, SQL_PARENTHESIZED_EXPRESSION);
    }
    if (t == SQL92_CASE) return caseExpression();
    if (t == SQL92_CAST && b.lookAhead(1) == SqlTokens.SQL_LEFT_PAREN) {
      // CAST(value AS type)
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      b.advanceLexer();
      if (expect(expression(), "expression") && expect(take(SQL92_AS), "AS") && expect(type(), "type")) {
        expect(take(SqlTokens.SQL_RIGHT_PAREN), "')'");
      }
      return done(m, SQL_TYPE_CAST_EXPRESSION);
    }
    if (t == SqlTokens.SQL_IDENT && "INTERVAL".equalsIgnoreCase(b.getTokenText()) && SqlTokens.STRING_TOKENS.contains(b.lookAhead(1))) {
      // INTERVAL '1' DAY, INTERVAL '1 12' DAY TO HOUR
      PsiBuilder.Marker m = b.mark();
      type();
      parseString(b, 1);
      expect(intervalFields(), "YEAR, MONTH, DAY, HOUR, MINUTE or SECOND");
      return done(m, SQL_TYPE_CAST_EXPRESSION);
    }
    if (!IDENTIFIERS.contains(t)) return false;
    // how far the qualified name goes, and what follows it
    int steps = 1;
    while (b.lookAhead(steps) == SqlTokens.SQL_PERIOD && IDENTIFIERS.contains(b.lookAhead(steps + 1))) steps += 2;
    if (b.lookAhead(steps) == SqlTokens.SQL_LEFT_PAREN) return functionCall();
    if (b.lookAhead(steps) == SqlTokens.SQL_PERIOD && b.lookAhead(steps + 1) == SqlTokens.SQL_ASTERISK) {
      PsiBuilder.Marker m = b.mark();
      parseReference(b, 1, SQL_TABLE_REFERENCE);
      b.advanceLexer();
      b.advanceLexer();
      return done(m, SQL_COLUMN_REFERENCE);
    }
    return parseReference(b, 1, SQL_COLUMN_REFERENCE);
  }

  /** An interval's fields where they are next ({@code DAY}, {@code DAY TO SECOND}); false where none is. */
  protected boolean intervalFields() {
    if (!intervalField()) return false;
    if (isWord("TO")) {
      b.advanceLexer();
      expect(intervalField(), "YEAR, MONTH, DAY, HOUR, MINUTE or SECOND");
    }
    return true;
  }

  /** Takes an interval's field ({@code YEAR}, {@code MONTH}, {@code DAY}, {@code HOUR}, {@code MINUTE}, {@code SECOND}) where one is next. */
  private boolean intervalField() {
    for (String field : new String[]{"YEAR", "MONTH", "DAY", "HOUR", "MINUTE", "SECOND"}) {
      if (isWord(field)) {
        b.advanceLexer();
        return true;
      }
    }
    return false;
  }

  /**
   * {@code name([DISTINCT|ALL] *|arguments) [WITHIN GROUP (ORDER BY ...)] [OVER (window) | OVER name]},
   * {@code EXTRACT(field FROM value)}, and the forms of {@code SUBSTRING(value FROM start FOR length)},
   * {@code POSITION(value IN value)} and {@code TRIM([LEADING|TRAILING|BOTH] [value] FROM value)} a dialect reads.
   */
  private boolean functionCall() {
    PsiBuilder.Marker m = b.mark();
    String name = b.getTokenText().toUpperCase(Locale.ROOT);
    boolean extract = "EXTRACT".equals(name) && IDENTIFIERS.contains(b.lookAhead(2)) && b.lookAhead(3) == SQL92_FROM;
    boolean special = b.lookAhead(1) == SqlTokens.SQL_LEFT_PAREN && keywordArguments(name);
    parseReference(b, 1, SQL_FUNCTION_REFERENCE);
    PsiBuilder.Marker arguments = b.mark();
    b.advanceLexer();
    if (extract) {
      b.advanceLexer();
      b.advanceLexer();
      expect(expression(), "expression");
    }
    else if (special) {
      keywordArgumentList(name);
    }
    else if (!take(SQL92_DISTINCT)) take(SQL92_ALL);
    if (!extract && !special && !take(SqlTokens.SQL_ASTERISK) && !is(SqlTokens.SQL_RIGHT_PAREN)) {
      do {
        if (!expect(expression(), "expression")) break;
      }
      while (take(SqlTokens.SQL_COMMA));
      if (!myFailed) argumentsTail();
    }
    if (!myFailed) expect(take(SqlTokens.SQL_RIGHT_PAREN), "')'");
    arguments.done(SQL_PARAMETER_LIST);
    if (!myFailed && isWord("WITHIN") && b.lookAhead(1) == SQL92_GROUP && b.lookAhead(2) == SqlTokens.SQL_LEFT_PAREN
        && b.lookAhead(3) == SQL92_ORDER) {
      b.advanceLexer();
      b.advanceLexer();
      b.advanceLexer();
      orderByClause();
      if (!myFailed) expect(take(SqlTokens.SQL_RIGHT_PAREN), "')'");
    }
    if (!myFailed) functionFilter();
    if (!myFailed && isWord("OVER") && (b.lookAhead(1) == SqlTokens.SQL_LEFT_PAREN || IDENTIFIERS.contains(b.lookAhead(1)))) {
      PsiBuilder.Marker over = b.mark();
      b.advanceLexer();
      if (is(SqlTokens.SQL_LEFT_PAREN)) windowSpecification();
      else parseReference(b, 1, SQL_WINDOW_REFERENCE);
      over.done(SQL_ANALYTIC_CLAUSE);
    }
    return done(m, SQL_FUNCTION_CALL);
  }

  /** Whether the function (its name in upper case) takes its arguments with keywords: SUBSTRING, POSITION and TRIM. */
  protected boolean keywordArguments(String name) {
    return "SUBSTRING".equals(name) || "POSITION".equals(name) || "TRIM".equals(name);
  }

  /**
   * The arguments of SUBSTRING ({@code value [FROM start] [FOR length]} or {@code value SIMILAR pattern ESCAPE character}),
   * POSITION ({@code value IN value}), TRIM ({@code [LEADING|TRAILING|BOTH] [value] [FROM value]}) and a dialect's OVERLAY
   * ({@code value PLACING value FROM start [FOR length]}); each also as values separated by commas.
   */
  private void keywordArgumentList(String name) {
    boolean trim = "TRIM".equals(name), position = "POSITION".equals(name);
    if (trim && (isWord("LEADING") || isWord("TRAILING") || isWord("BOTH"))) b.advanceLexer();
    if (!(trim && is(SQL92_FROM)) && !expect(position ? binary(4) : expression(), "expression")) return;
    if (position) {
      if (expect(take(SQL92_IN), "IN")) expect(expression(), "expression");
      return;
    }
    boolean overlay = "OVERLAY".equals(name);
    if ((overlay || "SUBSTRING".equals(name)) && isWord(overlay ? "PLACING" : "SIMILAR")) {
      b.advanceLexer();
      if (expect(expression(), "expression") && !overlay && expect(take(SQL92_ESCAPE), "ESCAPE")) expect(expression(), "expression");
    }
    if (take(SQL92_FROM)) expect(expression(), "expression");
    if (!trim && !myFailed && isWord("FOR")) {
      b.advanceLexer();
      expect(expression(), "expression");
    }
    while (take(SqlTokens.SQL_COMMA)) {
      if (!expect(expression(), "expression")) break;
    }
  }

  /** What a dialect reads after a function's arguments, before its {@code )} (PostgreSQL's ORDER BY); SQL-92 reads nothing. */
  protected void argumentsTail() {
  }

  /** What a dialect reads after a function's call, before OVER (PostgreSQL's FILTER (WHERE ...)); SQL-92 reads nothing. */
  protected void functionFilter() {
  }

  private boolean caseExpression() {
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    if (!is(SQL92_WHEN)) expect(expression(), "expression");
    while (!myFailed && is(SQL92_WHEN)) {
      PsiBuilder.Marker when = b.mark();
      b.advanceLexer();
      if (expect(expression(), "expression") && expect(take(SQL92_THEN), "THEN")) expect(expression(), "expression");
      when.done(SQL_CASE_WHEN_THEN_CLAUSE);
    }
    if (!myFailed && is(SQL92_ELSE)) {
      PsiBuilder.Marker otherwise = b.mark();
      b.advanceLexer();
      expect(expression(), "expression");
      otherwise.done(SQL_ELSE_CLAUSE);
    }
    if (!myFailed) expect(take(SQL92_END), "END");
    return done(m, SQL_CASE_EXPRESSION);
  }

  // ---- tokens and errors

  /** Whether the token is of the type; where it is not and completion runs here, the type is offered. */
  protected boolean is(IElementType type) {
    return b.getTokenType() == type || isCompletionHere(b, 0) && nextTokenIs(b, type);
  }

  protected boolean take(IElementType type) {
    if (myFailed || !is(type)) return false;
    b.advanceLexer();
    return true;
  }

  private static boolean done(PsiBuilder.Marker m, IElementType type) {
    m.done(type);
    return true;
  }

  /**
   * Whether the part was there and nothing failed. Where it is missing, the rest of the statement (up to the
   * semicolon) is one error element telling what was expected, and the statement's rules stop.
   */
  protected boolean expect(boolean ok, String what) {
    if (myFailed) return false;
    if (ok) return true;
    myFailed = true;
    String got = b.eof() ? "end of file" : "'" + b.getTokenText() + "'";
    if (b.eof() || is(SqlTokens.SQL_SEMICOLON)) {
      b.error(what + " expected, got " + got);
      return false;
    }
    PsiBuilder.Marker skipped = b.mark();
    while (!b.eof() && !is(SqlTokens.SQL_SEMICOLON)) b.advanceLexer();
    skipped.error(what + " expected, got " + got);
    return false;
  }
}
