package com.intellij.sql.dialects.oracle;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.oraplus.OraPlusGeneratedParserUtil;
import com.intellij.sql.dialects.sql92.Sql92Parser;
import com.intellij.sql.dialects.sql92.Sql92Tokens;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.util.SqlTokenRegistry;

import java.util.function.Predicate;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Oracle's parser: a script of SQL statements (SQL-92's queries with joins, and MINUS, CONNECT BY, OFFSET, FETCH and FOR UPDATE;
 * INSERT, UPDATE, DELETE and CREATE TABLE over Oracle's types; CREATE VIEW, DROP and PL/SQL blocks) and SQL*Plus commands
 * ({@code OraPlusGeneratedParser}). A SQL statement ends at a semicolon or at a {@code /} alone on its line; a SQL*Plus
 * command also at its line's end. The SQL*Plus commands reach the query, expression, PL/SQL statement and table rules
 * through the static entries here.
 */
public class OraParser extends Sql92Parser {
  static final IElementType SQL_FOR_UPDATE_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_FOR_UPDATE_CLAUSE");
  static final IElementType SQL_OUTER_JOIN_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_OUTER_JOIN_EXPRESSION");
  /** The pseudo-columns that are reserved words: in a value they are read as column names. */
  private static final TokenSet PSEUDO_COLUMNS = TokenSet.create(ORA_LEVEL, ORA_ROWID, ORA_ROWNUM, ORA_SYSDATE, ORA_USER, ORA_UID);
  /** The reserved words that start a type's name; other types' names are names. */
  private static final TokenSet TYPE_WORDS = TokenSet.create(ORA_CHAR, ORA_DATE, ORA_DECIMAL, ORA_FLOAT, ORA_INTEGER, ORA_LONG,
    ORA_NUMBER, ORA_RAW, ORA_ROWID, ORA_SMALLINT, ORA_VARCHAR, ORA_VARCHAR2);
  /**
   * The words after a type's first one: {@code LONG RAW}, {@code CHAR VARYING}, {@code TIMESTAMP WITH TIME ZONE},
   * {@code INTERVAL DAY TO SECOND}.
   */
  private static final TokenSet TYPE_TAILS = TokenSet.create(ORA_RAW, ORA_VARYING, ORA_WITH, ORA_TO, SqlTokens.SQL_IDENT);
  private static final TokenSet QUERY_STARTS = TokenSet.create(ORA_SELECT, ORA_WITH, SqlTokens.SQL_LEFT_PAREN);

  @Override
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    b = adapt_builder_(root, builder, this, null);
    PsiBuilder.Marker file = b.mark();
    while (!b.eof()) {
      if (consumeTokenFast(b, SqlTokens.SQL_SEMICOLON) || consumeTokenFast(b, SqlTokens.ORAP_SLASH_DELIMITER_TOKEN)) continue;
      int start = b.getCurrentOffset();
      boolean command = false;
      boolean r = run(b, OraParser::statement);
      if (!r && b.getCurrentOffset() == start) r = command = OraPlusGeneratedParserUtil.parsePlusCommand(b, 1);
      if (r && b.getCurrentOffset() != start && (command ? OraPlusGeneratedParserUtil.consumeSeparator(b, 1) : statementEnd())) continue;
      PsiBuilder.Marker skipped = b.mark();
      String message = b.eof() ? "unexpected end of file"
                                : (r ? "';' expected, got '" : "statement expected, got '") + b.getTokenText() + "'";
      while (!b.eof() && !statementEnd()) b.advanceLexer();
      skipped.error(message);
    }
    file.done(root);
    return b.getTreeBuilt();
  }

  private boolean statementEnd() {
    return b.eof() || is(SqlTokens.SQL_SEMICOLON) || is(SqlTokens.ORAP_SLASH_DELIMITER_TOKEN);
  }

  /** The rule run on the builder at its place, by a parser of its own (a failed part stops that parser's rules only). */
  static boolean run(PsiBuilder builder, Predicate<OraParser> rule) {
    OraParser parser = new OraParser();
    parser.b = builder;
    return rule.test(parser);
  }

  /** A query ({@code SELECT ...}, with its set operators and ORDER BY). */
  public static boolean parseQuery(PsiBuilder builder) {
    return run(builder, OraParser::queryExpression);
  }

  public static boolean parseValue(PsiBuilder builder) {
    return run(builder, OraParser::expression);
  }

  /** A PL/SQL statement (as SQL*Plus's EXECUTE runs one). */
  public static boolean parsePlStatement(PsiBuilder builder) {
    return run(builder, OraParser::plStatement);
  }

  /** A table's name and, where a parenthesis follows, names of its columns. */
  public static boolean parseTableOptColumnList(PsiBuilder builder) {
    return run(builder, OraParser::tableOptColumnList);
  }

  /** SQL-92's query, and Oracle's {@code query MINUS query}. */
  @Override
  protected boolean queryExpression() {
    PsiBuilder.Marker m = b.mark();
    if (!super.queryExpression()) {
      m.drop();
      return false;
    }
    while (!failed() && is(ORA_MINUS)) {
      b.advanceLexer();
      if (!expect(super.queryExpression(), "SELECT")) break;
      m.done(SQL_QUERY_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    rowLimiting();
    if (!failed() && is(ORA_FOR)) forUpdate();
    return true;
  }

  /**
   * {@code [OFFSET count {ROW | ROWS}] [FETCH {FIRST | NEXT} [count [PERCENT]] {ROW | ROWS} {ONLY | WITH TIES}]}, a node
   * each.
   */
  private void rowLimiting() {
    if (!failed() && isWord("OFFSET")) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      if (expect(expression(), "expression")) expect(accept(ORA_ROW) || accept(ORA_ROWS), "ROWS");
      m.done(SQL_OFFSET_CLAUSE);
    }
    if (!failed() && isWord("FETCH")) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      if (expect(isWord("FIRST") || isWord("NEXT"), "FIRST or NEXT")) b.advanceLexer();
      if (!failed() && !is(ORA_ROW) && !is(ORA_ROWS) && expect(expression(), "expression") && isWord("PERCENT")) b.advanceLexer();
      if (expect(accept(ORA_ROW) || accept(ORA_ROWS), "ROWS")) {
        if (isWord("ONLY")) b.advanceLexer();
        else if (expect(accept(ORA_WITH), "ONLY or WITH TIES") && expect(isWord("TIES"), "TIES")) b.advanceLexer();
      }
      m.done(SQL_LIMIT_CLAUSE);
    }
  }

  /** {@code FETCH FIRST|NEXT} and {@code OFFSET count ROW|ROWS} start the row limits: their first word is no alias there. */
  @Override
  protected boolean startsClause() {
    if (isWord("OFFSET")) return b.lookAhead(1) == SqlTokens.SQL_INTEGER_TOKEN || b.lookAhead(2) == ORA_ROW || b.lookAhead(2) == ORA_ROWS;
    if (!isWord("FETCH")) return super.startsClause();
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    boolean clause = isWord("FIRST") || isWord("NEXT");
    m.rollbackTo();
    return clause;
  }

  /** {@code CONNECT BY [NOCYCLE] condition} and {@code START WITH condition}, in either order, one node. */
  @Override
  protected void hierarchicalClause() {
    if (!is(ORA_CONNECT) && !is(ORA_START)) return;
    PsiBuilder.Marker m = b.mark();
    for (boolean connect = false, start = false; !failed() && (!connect && is(ORA_CONNECT) || !start && is(ORA_START)); ) {
      if (accept(ORA_CONNECT)) {
        connect = true;
        if (expect(accept(ORA_BY), "BY")) {
          if (isWord("NOCYCLE")) b.advanceLexer();
          expect(expression(), "expression");
        }
      }
      else {
        b.advanceLexer();
        start = true;
        if (expect(accept(ORA_WITH), "WITH")) expect(expression(), "expression");
      }
    }
    m.done(SQL_HIERARCHICAL_QUERY_CLAUSE);
  }

  /** {@code SIBLINGS} between ORDER and BY: a hierarchical query orders the rows of each parent. */
  @Override
  protected void orderSiblings() {
    if (isWord("SIBLINGS")) b.advanceLexer();
  }

  /** {@code TABLE(collection)} in FROM, as a table. */
  @Override
  protected boolean tableFunction() {
    if (!is(ORA_TABLE) || b.lookAhead(1) != SqlTokens.SQL_LEFT_PAREN) return false;
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    b.advanceLexer();
    if (expect(expression(), "expression")) expect(accept(SqlTokens.SQL_RIGHT_PAREN), "')'");
    m.done(SQL_TABLE_EXPRESSION);
    return true;
  }

  /** Of the functions whose arguments take keywords, Oracle has TRIM alone. */
  @Override
  protected boolean keywordArguments(String name) {
    return "TRIM".equals(name);
  }

  /** ALTER TABLE's {@code ADD (column, ...)}. */
  @Override
  protected boolean addsList() {
    return true;
  }

  /** {@code FOR UPDATE [OF column, ...] [NOWAIT | WAIT seconds | SKIP LOCKED]}, a node. */
  private void forUpdate() {
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    if (expect(accept(ORA_UPDATE), "UPDATE")) {
      if (accept(ORA_OF)) {
        do {
          if (!expect(parseReference(b, 1, SQL_COLUMN_REFERENCE), "column name")) break;
        }
        while (accept(SqlTokens.SQL_COMMA));
      }
      if (!failed() && !accept(ORA_NOWAIT)) {
        if (isWord("WAIT")) {
          b.advanceLexer();
          expect(parseNumber(b, 1), "number");
        }
        else if (isWord("SKIP")) {
          b.advanceLexer();
          if (expect(isWord("LOCKED"), "LOCKED")) b.advanceLexer();
        }
      }
    }
    m.done(SQL_FOR_UPDATE_CLAUSE);
  }

  @Override
  protected boolean statement() {
    IElementType t = b.getTokenType();
    if (t == ORA_BEGIN || t == ORA_DECLARE) return block();
    if (t == ORA_CREATE && (b.lookAhead(1) == ORA_VIEW || b.lookAhead(1) == ORA_OR && b.lookAhead(3) == ORA_VIEW)) return createView();
    if (t == ORA_DROP) return drop();
    return super.statement();
  }

  // ---- DDL

  /** {@code CREATE [OR REPLACE] VIEW name [(columns)] AS query}. */
  private boolean createView() {
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    if (accept(ORA_OR)) expect(accept(ORA_REPLACE), "REPLACE");
    b.advanceLexer();
    if (expect(parseReference(b, 1, SQL_VIEW_REFERENCE), "view name")) {
      if (is(SqlTokens.SQL_LEFT_PAREN)) columns(ORA_COLUMN_ALIAS_LIST, ORA_COLUMN_ALIAS_DEFINITION);
      if (expect(accept(ORA_AS), "AS")) expect(queryExpression(), "SELECT");
    }
    m.done(ORA_CREATE_VIEW_STATEMENT);
    return true;
  }

  /** {@code DROP {TABLE | VIEW | SEQUENCE | INDEX} name}, a table's with {@code [CASCADE CONSTRAINTS] [PURGE]}. */
  private boolean drop() {
    IElementType kind = b.lookAhead(1);
    IElementType reference = kind == ORA_TABLE ? SQL_TABLE_REFERENCE : kind == ORA_VIEW ? SQL_VIEW_REFERENCE
                             : kind == ORA_SEQUENCE ? SQL_SEQUENCE_REFERENCE : kind == ORA_INDEX ? SQL_INDEX_REFERENCE : null;
    if (reference == null) {
      // where completion runs at the object's word, the objects DROP names are offered
      PsiBuilder.Marker word = b.mark();
      b.advanceLexer();
      if (isCompletionHere(b, 0)) nextTokenIs(b, null, ORA_TABLE, ORA_VIEW, ORA_SEQUENCE, ORA_INDEX);
      word.rollbackTo();
      return false;
    }
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    b.advanceLexer();
    if (expect(parseReference(b, 1, reference), "name") && kind == ORA_TABLE) {
      if (accept(ORA_CASCADE)) expect(accept(ORA_CONSTRAINTS), "CONSTRAINTS");
      accept(ORA_PURGE);
    }
    m.done(ORA_DROP_STATEMENT);
    return true;
  }

  /** A type: {@code NUMBER(10, 2)}, {@code VARCHAR2(20 CHAR)}, {@code TIMESTAMP WITH TIME ZONE}, {@code emp.sal%TYPE}. */
  @Override
  protected boolean type() {
    IElementType t = b.getTokenType();
    if (!TYPE_WORDS.contains(t) && t != SqlTokens.SQL_IDENT && t != SqlTokens.SQL_IDENT_DELIMITED) return false;
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    while (TYPE_TAILS.contains(b.getTokenType()) || is(SqlTokens.SQL_PERIOD) && b.lookAhead(1) == SqlTokens.SQL_IDENT) b.advanceLexer();
    if (accept(SqlTokens.SQL_OP_MODULO)) expect(accept(ORA_TYPE) || accept(SqlTokens.SQL_IDENT), "TYPE or ROWTYPE");
    if (accept(SqlTokens.SQL_LEFT_PAREN)) {
      do {
        if (!expect(parseNumber(b, 1) || accept(SqlTokens.SQL_ASTERISK), "number")) break;
        if (!accept(ORA_CHAR)) accept(ORA_BYTE);
      }
      while (accept(SqlTokens.SQL_COMMA));
      expect(accept(SqlTokens.SQL_RIGHT_PAREN), "')'");
    }
    m.done(SQL_TYPE_ELEMENT);
    return true;
  }

  // ---- values

  /**
   * SQL-92's values, a pseudo-column ({@code ROWNUM}, {@code SYSDATE}, ...), a date literal ({@code DATE '2020-01-31'}) and
   * {@code CAST(value AS type)} (CAST is no keyword of Oracle's lexer: the word before a parenthesis is read as one).
   */
  @Override
  protected boolean primary() {
    IElementType t = b.getTokenType();
    if (t == SqlTokens.SQL_IDENT && "CAST".equalsIgnoreCase(b.getTokenText()) && b.lookAhead(1) == SqlTokens.SQL_LEFT_PAREN) {
      b.remapCurrentToken(Sql92Tokens.SQL92_CAST);
    }
    if ((t == ORA_DATE || t == SqlTokens.SQL_IDENT && isWord("TIMESTAMP")) && SqlTokens.STRING_TOKENS.contains(b.lookAhead(1))) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      b.advanceLexer();
      m.done(t == ORA_DATE ? SQL_DATE_LITERAL : SQL_TIMESTAMP_LITERAL);
      return true;
    }
    if (t == ORA_PRIOR) {
      // CONNECT BY's PRIOR value
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      expect(primary(), "expression");
      m.done(SQL_UNARY_EXPRESSION);
      return true;
    }
    if (t == SqlTokens.SQL_IDENT || t == SqlTokens.SQL_IDENT_DELIMITED) {
      // a column and the outer join's marker: b.id(+)
      int steps = 1;
      while (b.lookAhead(steps) == SqlTokens.SQL_PERIOD) steps += 2;
      if (b.lookAhead(steps) == SqlTokens.SQL_LEFT_PAREN && b.lookAhead(steps + 1) == SqlTokens.SQL_OP_PLUS
          && b.lookAhead(steps + 2) == SqlTokens.SQL_RIGHT_PAREN) {
        PsiBuilder.Marker m = b.mark();
        parseReference(b, 1, SQL_COLUMN_REFERENCE);
        for (int i = 0; i < 3; i++) b.advanceLexer();
        m.done(SQL_OUTER_JOIN_EXPRESSION);
        return true;
      }
    }
    if (PSEUDO_COLUMNS.contains(t)) {
      PsiBuilder.Marker m = b.mark();
      PsiBuilder.Marker name = b.mark();
      b.advanceLexer();
      name.done(SQL_IDENTIFIER);
      m.done(SQL_COLUMN_REFERENCE);
      return true;
    }
    return super.primary();
  }

  private boolean tableOptColumnList() {
    if (!parseReference(b, 1, SQL_TABLE_REFERENCE)) return false;
    if (is(SqlTokens.SQL_LEFT_PAREN)) columns(SQL_TABLE_COLUMNS_LIST, null);
    return true;
  }

  /** {@code (a, b)}: names, each a column's (a reference, or the definition of the type given); the list a node of the type. */
  private void columns(IElementType type, IElementType definition) {
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    do {
      PsiBuilder.Marker column = definition == null ? null : b.mark();
      boolean r = definition == null ? parseReference(b, 1, SQL_COLUMN_SHORT_REFERENCE) : parseIdentifier(b, 1);
      if (column != null) column.done(definition);
      if (!expect(r, "column name")) break;
    }
    while (accept(SqlTokens.SQL_COMMA));
    expect(accept(SqlTokens.SQL_RIGHT_PAREN), "')'");
    m.done(type);
  }

  // ---- PL/SQL

  /**
   * {@code [DECLARE declarations] BEGIN statements [EXCEPTION WHEN name [OR name ...] THEN statements ...] END [label]}; a
   * declaration {@code name [CONSTANT] type [NOT NULL] [{:= | DEFAULT} value];}.
   */
  private boolean block() {
    PsiBuilder.Marker m = b.mark();
    if (accept(ORA_DECLARE)) {
      while (!failed() && !is(ORA_BEGIN) && !b.eof()) {
        PsiBuilder.Marker variable = b.mark();
        if (expect(parseIdentifier(b, 1), "declaration")) {
          if (SqlTokens.SQL_IDENT == b.getTokenType() && "CONSTANT".equalsIgnoreCase(b.getTokenText())) b.advanceLexer();
          if (expect(type(), "type")) {
            if (accept(ORA_NOT)) expect(accept(ORA_NULL), "NULL");
            if (accept(SqlTokens.SQL_OP_ASSIGN) || accept(ORA_DEFAULT)) expect(expression(), "expression");
          }
        }
        variable.done(ORA_VARIABLE_DEFINITION);
        expect(accept(SqlTokens.SQL_SEMICOLON), "';'");
      }
    }
    if (expect(accept(ORA_BEGIN), "BEGIN")) {
      plStatements();
      if (is(ORA_EXCEPTION)) {
        b.advanceLexer();
        while (!failed() && is(ORA_WHEN)) {
          PsiBuilder.Marker handler = b.mark();
          b.advanceLexer();
          do {
            if (!expect(parseReference(b, 1, ORA_EXCEPTION_REFERENCE), "exception name")) break;
          }
          while (accept(ORA_OR));
          if (expect(accept(ORA_THEN), "THEN")) plStatements();
          handler.done(ORA_EXCEPTION_HANDLER);
        }
      }
      if (expect(accept(ORA_END), "END") && SqlTokens.SQL_IDENT == b.getTokenType()) parseIdentifier(b, 1);
    }
    m.done(ORA_BLOCK_STATEMENT);
    return true;
  }

  /** Statements, each ended by a semicolon, up to END, EXCEPTION or an exception's handler. */
  private void plStatements() {
    while (!failed() && !b.eof() && !is(ORA_END) && !is(ORA_EXCEPTION) && !is(ORA_WHEN)) {
      if (expect(plStatement(), "statement")) expect(accept(SqlTokens.SQL_SEMICOLON), "';'");
    }
  }

  /** {@code NULL}, a block, a SQL statement, {@code target := value} or a routine's call ({@code name[(arguments)]}). */
  private boolean plStatement() {
    IElementType t = b.getTokenType();
    if (t == ORA_NULL) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      m.done(ORA_NULL_STATEMENT);
      return true;
    }
    if (t == ORA_BEGIN || t == ORA_DECLARE) return block();
    if (QUERY_STARTS.contains(t) || t == ORA_INSERT || t == ORA_UPDATE || t == ORA_DELETE) return super.statement();
    if (t != SqlTokens.SQL_IDENT && t != SqlTokens.SQL_IDENT_DELIMITED) return false;
    PsiBuilder.Marker m = b.mark();
    expression();
    if (accept(SqlTokens.SQL_OP_ASSIGN)) {
      expect(expression(), "expression");
      m.done(ORA_ASSIGNMENT_STATEMENT);
    }
    else {
      m.done(ORA_CALL_STATEMENT);
    }
    return true;
  }

  // ---- tokens

  /** Takes the token where it is next and no part failed. */
  private boolean accept(IElementType type) {
    if (failed() || b.getTokenType() != type) return false;
    b.advanceLexer();
    return true;
  }

  /** Whether a part of the statement is missing (its error made). */
  private boolean failed() {
    return !expect(true, "");
  }
}
