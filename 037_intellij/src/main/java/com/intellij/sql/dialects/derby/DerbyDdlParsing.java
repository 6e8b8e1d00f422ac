/*
 * Parses Derby's DDL statements and the ORDER BY, OFFSET and FETCH clauses that end queries,
 * building nodes through PsiBuilder markers. ddl_statement tries create, drop, alter table and
 * grant/revoke in turn. Each of these checks its leading tokens by lookahead before entering a
 * section, so a statement it does not take consumes nothing and falls through. Once a statement's
 * opening words are taken, its section is pinned and returns true, and report_error_ marks what is
 * missing instead of backtracking. CREATE TABLE, ALTER TABLE and identity columns share column
 * definitions, constraints, types and sequence options. DerbyGeneratedParser, DerbyDmlParsing and
 * DerbyExpressionParsing supply the lists, queries and expressions.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.derby.DerbyTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Derby's DDL: CREATE TABLE (its element list read when first asked for; or AS a query WITH NO DATA), DECLARE GLOBAL
 * TEMPORARY TABLE, CREATE VIEW, INDEX, SCHEMA, SEQUENCE, SYNONYM, ROLE, TRIGGER, FUNCTION, PROCEDURE and TYPE, their
 * DROPs (and DROP DERBY AGGREGATE), ALTER TABLE, GRANT and REVOKE; and the query tails ORDER BY, OFFSET and FETCH FIRST.
 */
public class DerbyDdlParsing {
  /**
   * Each parser object adds one to the level, so recursion_guard_ counts nesting depth through
   * these calls.
   */
  static final Parser comma_paren_semicolon_recover_parser_ = (b, l) -> DerbyGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
  static final Parser table_element_parser_ = (b, l) -> table_element(b, l + 1);
  private static final Parser ORDER_EXPRESSION = (b, l) -> order_expression(b, l + 1);
  /**
   * Wraps one identifier as a column alias definition. The section is not pinned, so a missing
   * name rolls back and the list reports it.
   */
  private static final Parser COLUMN_ALIAS = (b, l) -> {
    Marker m = enter_section_(b, l, _NONE_, DERBY_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    boolean r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  };
  /** The first words of the built-in types, and the words that may follow them ({@code DOUBLE PRECISION}, {@code LONG VARCHAR}...). */
  private static final TokenSet TYPE_WORDS = TokenSet.create(DERBY_SMALLINT, DERBY_INTEGER, DERBY_INT, DERBY_BIGINT, DERBY_DECIMAL,
    DERBY_DEC, DERBY_NUMERIC, DERBY_REAL, DERBY_DOUBLE, DERBY_FLOAT, DERBY_CHAR, DERBY_CHARACTER, DERBY_VARCHAR, DERBY_LONG,
    DERBY_BLOB, DERBY_CLOB, DERBY_BINARY, DERBY_DATE, DERBY_TIME, DERBY_TIMESTAMP, DERBY_BOOLEAN, DERBY_XML);
  /**
   * Any number of these may follow a type word, so CHARACTER VARYING, DOUBLE PRECISION and
   * CHARACTER LARGE OBJECT are each read as one type.
   */
  private static final TokenSet TYPE_TAILS = TokenSet.create(DERBY_PRECISION, DERBY_VARYING, DERBY_VARCHAR, DERBY_LARGE, DERBY_OBJECT);
  /** The objects DROP names, each with its reference's type. */
  private static final IElementType[][] DROPS = {
    {DERBY_TABLE, DERBY_DROP_TABLE_STATEMENT, SQL_TABLE_REFERENCE}, {DERBY_VIEW, DERBY_DROP_VIEW_STATEMENT, SQL_VIEW_REFERENCE},
    {DERBY_INDEX, DERBY_DROP_INDEX_STATEMENT, SQL_INDEX_REFERENCE}, {DERBY_SCHEMA, DERBY_DROP_SCHEMA_STATEMENT, SQL_SCHEMA_REFERENCE},
    {DERBY_SEQUENCE, DERBY_DROP_SEQUENCE_STATEMENT, SQL_SEQUENCE_REFERENCE},
    {DERBY_SYNONYM, DERBY_DROP_SYNONYM_STATEMENT, SQL_SYNONYM_REFERENCE}, {DERBY_ROLE, DERBY_DROP_ROLE_STATEMENT, SQL_ROLE_REFERENCE},
    {DERBY_TRIGGER, DERBY_DROP_TRIGGER_STATEMENT, SQL_TRIGGER_REFERENCE},
    {DERBY_FUNCTION, DERBY_DROP_FUNCTION_STATEMENT, SQL_FUNCTION_REFERENCE},
    {DERBY_PROCEDURE, DERBY_DROP_PROCEDURE_STATEMENT, SQL_PROCEDURE_REFERENCE}, {DERBY_TYPE, DERBY_DROP_TYPE_STATEMENT, SQL_TYPE_REFERENCE},
    {DERBY_DERBY, DERBY_DROP_AGGREGATE_STATEMENT, SQL_AGGREGATE_REFERENCE}};

  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    // _COLLAPSE_ frame: the four alternatives run in order, and each returns false without
    // consuming when its first words do not match.
    Marker m = enter_section_(b, l, _COLLAPSE_, DERBY_DDL_STATEMENT, "<ddl statement>");
    boolean r = create_statement(b, l + 1) || drop_statement(b, l + 1) || alter_table_statement(b, l + 1) || grant_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** CREATE ... and DECLARE GLOBAL TEMPORARY TABLE: the node by the object's word. */
  private static boolean create_statement(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    if (t == DERBY_DECLARE) {
      // DECLARE alone is not taken; only DECLARE GLOBAL reaches the temporary table path,
      // otherwise ddl_statement fails on it.
      if (b.lookAhead(1) != DERBY_GLOBAL) return false;
      // A declared temporary table gets the same node type as CREATE TABLE.
      Marker m = enter_section_(b, l, _NONE_, DERBY_CREATE_TABLE_STATEMENT, null);
      consumeTokens(b, 0, DERBY_DECLARE, DERBY_GLOBAL);
      boolean r = report_error_(b, consumeTokens(b, 0, DERBY_TEMPORARY, DERBY_TABLE) && parseReference(b, l + 1, SQL_TABLE_REFERENCE));
      r = r && report_error_(b, table_element_list_lazy(b, l + 1));
      // ON COMMIT {DELETE | PRESERVE} ROWS, NOT LOGGED, ON ROLLBACK DELETE ROWS, in any order
      while (r && (consumeToken(b, DERBY_ON) || consumeToken(b, DERBY_NOT))) {
        // Each pass takes ON or NOT and then LOGGED, or COMMIT/ROLLBACK, DELETE/PRESERVE and ROWS.
        // Example: "ON COMMIT PRESERVE ROWS NOT LOGGED" takes two passes, and the loop ends at the
        // first token that is neither ON nor NOT.
        r = report_error_(b, consumeToken(b, DERBY_LOGGED) || (consumeToken(b, DERBY_COMMIT) || consumeToken(b, DERBY_ROLLBACK))
                             && (consumeToken(b, DERBY_DELETE) || consumeToken(b, DERBY_PRESERVE)) && consumeToken(b, DERBY_ROWS));
      }
      exit_section_(b, l, m, r, true, null);
      return true;
    }
    if (t != DERBY_CREATE) return false;
    // UNIQUE counts only before INDEX. Example: "CREATE UNIQUE INDEX" gives kind INDEX, while
    // "CREATE UNIQUE TABLE" gives kind UNIQUE, which has no node type.
    IElementType kind = b.lookAhead(1) == DERBY_UNIQUE && b.lookAhead(2) == DERBY_INDEX ? DERBY_INDEX : b.lookAhead(1);
    IElementType type = kind == DERBY_TABLE ? DERBY_CREATE_TABLE_STATEMENT : kind == DERBY_VIEW ? DERBY_CREATE_VIEW_STATEMENT
      : kind == DERBY_INDEX ? DERBY_CREATE_INDEX_STATEMENT : kind == DERBY_SCHEMA ? DERBY_CREATE_SCHEMA_STATEMENT
      : kind == DERBY_SEQUENCE ? DERBY_CREATE_SEQUENCE_STATEMENT : kind == DERBY_SYNONYM ? DERBY_CREATE_SYNONYM_STATEMENT
      : kind == DERBY_ROLE ? DERBY_CREATE_ROLE_STATEMENT : kind == DERBY_TRIGGER ? DERBY_CREATE_TRIGGER_STATEMENT
      : kind == DERBY_FUNCTION ? DERBY_CREATE_FUNCTION_STATEMENT : kind == DERBY_PROCEDURE ? DERBY_CREATE_PROCEDURE_STATEMENT
      : kind == DERBY_TYPE ? DERBY_CREATE_TYPE_STATEMENT : null;
    // An unknown object word returns false before anything is consumed, so other statement parsers
    // still see CREATE.
    if (type == null) return false;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    consumeToken(b, DERBY_CREATE);
    // UNIQUE can only be present here for UNIQUE INDEX, since any other word after UNIQUE left
    // type null above. advanceLexer then takes the object word itself.
    consumeToken(b, DERBY_UNIQUE);
    b.advanceLexer();
    boolean r;
    if (kind == DERBY_TABLE) {
      r = report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
      // AS, or '(' with a name followed by ',' or ')', means an alias list and a query. Example:
      // "t (a, b) AS SELECT" takes this path, while "t (a INT)" has INT two tokens ahead and reads
      // an element list. "t (a)" also takes this path and then needs AS.
      if (r && (b.getTokenType() == DERBY_AS || b.getTokenType() == DERBY_LEFT_PAREN && isName(b, b.lookAhead(1))
                 && (b.lookAhead(2) == DERBY_COMMA || b.lookAhead(2) == DERBY_RIGHT_PAREN))) {
        // CREATE TABLE t [(c, ...)] AS query WITH NO DATA
        column_alias_list(b, l + 1);
        // AS and the query are checked in one report_error_, so a missing AS also skips the query.
        r = report_error_(b, consumeToken(b, DERBY_AS) && DerbyDmlParsing.top_query_expression(b, l + 1));
        r = r && report_error_(b, consumeTokens(b, 0, DERBY_WITH, DERBY_NO, DERBY_DATA));
      }
      else r = r && report_error_(b, table_element_list_lazy(b, l + 1));
    }
    else if (kind == DERBY_VIEW) {
      r = report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE));
      // The view's column list is optional: column_alias_list returns false without consuming when
      // no '(' follows.
      if (r) column_alias_list(b, l + 1);
      r = r && report_error_(b, consumeToken(b, DERBY_AS) && DerbyDmlParsing.top_query_expression(b, l + 1));
    }
    else if (kind == DERBY_INDEX) {
      r = report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE) && consumeToken(b, DERBY_ON));
      // The indexed columns come from DerbyGeneratedParser.table_index_column_list, after the
      // index name and ON.
      r = r && report_error_(b, DerbyGeneratedParser.table_index_column_list(b, l + 1));
    }
    else if (kind == DERBY_SCHEMA) {
      // CREATE SCHEMA name [AUTHORIZATION user] | CREATE SCHEMA AUTHORIZATION user
      r = nextTokenIs(b, DERBY_AUTHORIZATION) || report_error_(b, parseReference(b, l + 1, SQL_SCHEMA_REFERENCE));
      // When AUTHORIZATION comes right after SCHEMA, the line above lets r be true with no schema
      // name, and the user reference is then read here.
      if (r && consumeToken(b, DERBY_AUTHORIZATION)) r = report_error_(b, parseReference(b, l + 1, SQL_USER_REFERENCE));
    }
    else if (kind == DERBY_SEQUENCE) {
      // Options are read until ';' or end of input; the first failing option stops the loop with
      // an error. Example: "START WITH 1 INCREMENT BY 2" takes two passes.
      r = report_error_(b, parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE));
      while (r && !b.eof() && !nextTokenIs(b, DERBY_SEMICOLON)) r = report_error_(b, sequence_option(b, l + 1));
    }
    else if (kind == DERBY_SYNONYM) {
      r = report_error_(b, parseReference(b, l + 1, SQL_SYNONYM_REFERENCE) && consumeToken(b, DERBY_FOR));
      r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    }
    else if (kind == DERBY_ROLE) {
      r = report_error_(b, parseReference(b, l + 1, SQL_ROLE_REFERENCE));
    }
    else if (kind == DERBY_TRIGGER) {
      // The trigger's whole tail, name through triggered statement, is read by trigger_tail.
      r = trigger_tail(b, l + 1);
    }
    else if (kind == DERBY_TYPE) {
      // CREATE TYPE name EXTERNAL NAME 'class' LANGUAGE JAVA
      r = report_error_(b, parseReference(b, l + 1, SQL_TYPE_REFERENCE));
      r = r && report_error_(b, consumeTokens(b, 0, DERBY_EXTERNAL, DERBY_NAME) && parseString(b, l + 1));
      r = r && report_error_(b, consumeTokens(b, 0, DERBY_LANGUAGE, DERBY_JAVA));
    }
    else {
      // Only FUNCTION and PROCEDURE reach here, since every other kind returned false or took an
      // earlier branch; the flag picks function-only parts such as RETURNS.
      r = routine_tail(b, l + 1, kind == DERBY_FUNCTION);
    }
    // Pinned, so a statement with errors still keeps its node, and the method returns true.
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code START WITH n}, {@code INCREMENT BY n}, {@code [NO] MAXVALUE [n]}, {@code [NO] MINVALUE [n]}, {@code [NO] CYCLE}, {@code AS type}. */
  private static boolean sequence_option(PsiBuilder b, int l) {
    // Each option is chosen by its first word. A branch that fails after that word leaves the word
    // consumed, and the caller reports the error.
    if (consumeToken(b, DERBY_AS)) return type_element(b, l + 1);
    if (consumeToken(b, DERBY_START)) return consumeToken(b, DERBY_WITH) && DerbyExpressionParsing.root_expr(b, l + 1, 7);
    if (consumeToken(b, DERBY_INCREMENT)) return consumeToken(b, DERBY_BY) && DerbyExpressionParsing.root_expr(b, l + 1, 7);
    // After NO the bound or CYCLE has no value: NO MAXVALUE, NO MINVALUE or NO CYCLE.
    if (consumeToken(b, DERBY_NO)) return consumeToken(b, DERBY_MAXVALUE) || consumeToken(b, DERBY_MINVALUE) || consumeToken(b, DERBY_CYCLE);
    // Without NO, MAXVALUE and MINVALUE need a value, read at the same expression level as START
    // WITH and INCREMENT BY.
    if (consumeToken(b, DERBY_MAXVALUE) || consumeToken(b, DERBY_MINVALUE)) return DerbyExpressionParsing.root_expr(b, l + 1, 7);
    // CYCLE is the last choice; any other word gives false, which ends the caller's option loop.
    return consumeToken(b, DERBY_CYCLE);
  }

  /**
   * {@code name {NO CASCADE BEFORE | AFTER} {INSERT | DELETE | UPDATE [OF columns]} ON table [REFERENCING {OLD|NEW} [ROW|TABLE]
   * [AS] name ...] [FOR EACH {ROW | STATEMENT}] [MODE DB2SQL] [WHEN (condition)] statement}.
   */
  private static boolean trigger_tail(PsiBuilder b, int l) {
    boolean r = report_error_(b, parseReference(b, l + 1, SQL_TRIGGER_REFERENCE));
    // The timing is either the three words NO CASCADE BEFORE or AFTER alone.
    r = r && report_error_(b, consumeTokens(b, 0, DERBY_NO, DERBY_CASCADE, DERBY_BEFORE) || consumeToken(b, DERBY_AFTER));
    // The event marker is closed even if the event is missing, so the node is always finished and
    // no marker stays open.
    Marker event = b.mark();
    r = r && report_error_(b, consumeToken(b, DERBY_INSERT) || consumeToken(b, DERBY_DELETE) || consumeToken(b, DERBY_UPDATE));
    // OF opens a column list for the event, read by DerbyGeneratedParser.column_list.
    if (r && consumeToken(b, DERBY_OF)) r = report_error_(b, DerbyGeneratedParser.column_list(b, l + 1));
    event.done(SQL_TRIGGER_EVENT_CLAUSE);
    r = r && report_error_(b, consumeToken(b, DERBY_ON) && parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    if (r && consumeToken(b, DERBY_REFERENCING)) {
      // One pass for each transition alias: OLD, NEW, OLD_TABLE or NEW_TABLE, then an optional ROW
      // or TABLE, an optional AS and a name. Example: "REFERENCING OLD AS o NEW AS n" takes two
      // passes.
      do {
        r = report_error_(b, consumeToken(b, DERBY_OLD) || consumeToken(b, DERBY_NEW) || consumeToken(b, DERBY_OLD_TABLE)
                             || consumeToken(b, DERBY_NEW_TABLE));
        if (r && !consumeToken(b, DERBY_ROW)) consumeToken(b, DERBY_TABLE);
        consumeToken(b, DERBY_AS);
        Marker alias = b.mark();
        r = r && report_error_(b, parseIdentifier(b, l + 1));
        // The alias node is closed even when the identifier failed, so the marker is never left
        // open.
        alias.done(DERBY_TRIGGER_ALIAS_DEFINITION);
      }
      while (r && (nextTokenIs(b, DERBY_OLD) || nextTokenIs(b, DERBY_NEW) || nextTokenIs(b, DERBY_OLD_TABLE) || nextTokenIs(b, DERBY_NEW_TABLE)));
    }
    // FOR EACH must be followed by ROW or STATEMENT.
    if (r && consumeTokens(b, 0, DERBY_FOR, DERBY_EACH)) r = report_error_(b, consumeToken(b, DERBY_ROW) || consumeToken(b, DERBY_STATEMENT_TOKEN));
    if (r && consumeToken(b, DERBY_MODE)) r = report_error_(b, consumeToken(b, DERBY_DB2SQL));
    if (r && consumeToken(b, DERBY_WHEN)) {
      // The WHEN condition must sit in parentheses; its three parts are checked in one
      // report_error_.
      r = report_error_(b, consumeToken(b, DERBY_LEFT_PAREN) && DerbyExpressionParsing.value_expression(b, l + 1) && consumeToken(b, DERBY_RIGHT_PAREN));
    }
    // The triggered action is a full statement parsed by DerbyGeneratedParser.statement, so any
    // statement kind the parser knows may appear.
    return r && report_error_(b, DerbyGeneratedParser.statement(b, l + 1));
  }

  /** {@code name ([[IN|OUT|INOUT] [name] type, ...]) [RETURNS type | TABLE (columns)] characteristics}. */
  private static boolean routine_tail(PsiBuilder b, int l, boolean function) {
    // Wraps everything from the name to the last characteristic, closed as a function or procedure
    // definition.
    Marker routine = b.mark();
    boolean r = report_error_(b, parseReference(b, l + 1, function ? SQL_FUNCTION_REFERENCE : SQL_PROCEDURE_REFERENCE));
    // Checks for '(' without consuming it, so the list marker below starts at the parenthesis.
    r = r && report_error_(b, nextTokenIs(b, DERBY_LEFT_PAREN));
    if (r) {
      Marker list = b.mark();
      consumeToken(b, DERBY_LEFT_PAREN);
      // Empty parentheses skip the parameter loop, so "()" gives an empty parameter list.
      if (!nextTokenIs(b, DERBY_RIGHT_PAREN)) {
        do {
          Marker parameter = b.mark();
          if (!consumeToken(b, DERBY_IN) && !consumeToken(b, DERBY_OUT)) consumeToken(b, DERBY_INOUT);
          // a name is there where a type follows it
          Marker name = b.mark();
          if (!parseIdentifier(b, l + 1) || !type_element(b, l + 1)) {
            name.rollbackTo();
            r = report_error_(b, type_element(b, l + 1));
          }
          else name.drop();
          // Each parameter node is closed even after an error, so the loop leaves no open marker.
          parameter.done(SQL_PARAMETER_DEFINITION);
        }
        while (r && consumeToken(b, DERBY_COMMA));
      }
      r = r && report_error_(b, consumeToken(b, DERBY_RIGHT_PAREN));
      list.done(SQL_PARAMETER_LIST);
    }
    if (r && function) {
      Marker returns = b.mark();
      r = report_error_(b, consumeToken(b, DERBY_RETURNS));
      // RETURNS TABLE takes a column list parsed at once by table_element_list, not the lazy form
      // CREATE TABLE uses.
      if (r && consumeToken(b, DERBY_TABLE)) r = report_error_(b, table_element_list(b, l + 1));
      else r = r && report_error_(b, type_element(b, l + 1));
      returns.done(SQL_RETURNS_CLAUSE);
    }
    while (r && !b.eof() && !nextTokenIs(b, DERBY_SEMICOLON)) r = report_error_(b, routine_characteristic(b, l + 1));
    routine.done(function ? SQL_FUNCTION_DEFINITION : SQL_PROCEDURE_DEFINITION);
    return r;
  }

  /**
   * {@code LANGUAGE JAVA}, {@code PARAMETER STYLE name}, {@code EXTERNAL NAME 'method'}, {@code EXTERNAL SECURITY
   * DEFINER|INVOKER}, {@code [NOT] DETERMINISTIC}, {@code NO SQL}, {@code CONTAINS SQL}, {@code READS|MODIFIES SQL DATA},
   * {@code RETURNS NULL|CALLED ON NULL INPUT}, {@code DYNAMIC RESULT SETS n}.
   */
  private static boolean routine_characteristic(PsiBuilder b, int l) {
    // LANGUAGE gets its own node and counts as read even when JAVA is missing, which is reported
    // inside the node.
    if (nextTokenIs(b, DERBY_LANGUAGE)) {
      Marker m = b.mark();
      consumeToken(b, DERBY_LANGUAGE);
      report_error_(b, consumeToken(b, DERBY_JAVA));
      m.done(SQL_LANGUAGE_CLAUSE);
      return true;
    }
    if (consumeToken(b, DERBY_PARAMETER)) return consumeToken(b, DERBY_STYLE) && consumeIdentifier(b, l + 1);
    if (consumeToken(b, DERBY_EXTERNAL)) {
      if (consumeToken(b, DERBY_NAME)) return parseString(b, l + 1);
      return consumeToken(b, DERBY_SECURITY) && (consumeToken(b, DERBY_DEFINER) || consumeToken(b, DERBY_INVOKER));
    }
    if (consumeTokens(b, 0, DERBY_NOT, DERBY_DETERMINISTIC) || consumeToken(b, DERBY_DETERMINISTIC)) return true;
    if (consumeToken(b, DERBY_NO) || consumeToken(b, DERBY_CONTAINS)) return consumeToken(b, DERBY_SQL);
    if (consumeToken(b, DERBY_READS) || consumeToken(b, DERBY_MODIFIES)) return consumeTokens(b, 0, DERBY_SQL, DERBY_DATA);
    // The NULL after RETURNS is taken when present, so this accepts both "RETURNS NULL ON NULL
    // INPUT" and "CALLED ON NULL INPUT".
    if (consumeToken(b, DERBY_RETURNS) || consumeToken(b, DERBY_CALLED)) {
      if (nextTokenIs(b, DERBY_NULL)) consumeToken(b, DERBY_NULL);
      return consumeTokens(b, 0, DERBY_ON, DERBY_NULL, DERBY_INPUT);
    }
    // Any other word gives false, which stops the characteristic loop in routine_tail with an
    // error.
    return consumeToken(b, DERBY_DYNAMIC) && consumeTokens(b, 0, DERBY_RESULT, DERBY_SETS) && parseNumber(b, l + 1);
  }

  /** {@code DROP kind name [RESTRICT]}; DERBY AGGREGATE's kind is two words. */
  private static boolean drop_statement(PsiBuilder b, int l) {
    // Each DROPS row is matched against the word after DROP; when no row matches, nothing is
    // consumed and the result is false.
    if (!nextTokenIs(b, DERBY_DROP)) return false;
    for (IElementType[] drop : DROPS) {
      if (b.lookAhead(1) != drop[0]) continue;
      Marker m = enter_section_(b, l, _NONE_, drop[1], null);
      consumeTokens(b, 0, DERBY_DROP, drop[0]);
      // Only the DERBY row needs a second word. Example: "DROP DERBY AGGREGATE a" takes DROP
      // DERBY, then AGGREGATE, then an aggregate reference. For every other row r is true without
      // consuming anything.
      boolean r = drop[0] != DERBY_DERBY || report_error_(b, consumeToken(b, DERBY_AGGREGATE));
      // The reference type comes from the row, so "DROP VIEW v" reads v as a view reference.
      r = r && report_error_(b, parseReference(b, l + 1, drop[2]));
      if (r) consumeToken(b, DERBY_RESTRICT);
      exit_section_(b, l, m, r, true, null);
      return true;
    }
    return false;
  }

  /**
   * {@code ALTER TABLE name} and one of: {@code ADD [COLUMN] column}, {@code ADD constraint}, {@code DROP [COLUMN] name
   * [CASCADE|RESTRICT]}, {@code DROP {PRIMARY KEY | {CONSTRAINT|FOREIGN KEY|UNIQUE|CHECK} name}}, {@code ALTER [COLUMN] name
   * change}, {@code LOCKSIZE {ROW|TABLE}}.
   */
  private static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DERBY_ALTER) || b.lookAhead(1) != DERBY_TABLE) return false;
    Marker m = enter_section_(b, l, _NONE_, DERBY_ALTER_TABLE_STATEMENT, null);
    consumeTokens(b, 0, DERBY_ALTER, DERBY_TABLE);
    boolean r = report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    if (r) {
      // Wraps the single instruction after the table name in one ALTER_INSTRUCTION node.
      Marker instruction = b.mark();
      if (consumeToken(b, DERBY_ADD)) {
        // A table constraint is tried first; constraint consumes nothing unless CONSTRAINT or a
        // table constraint word follows, so ADD with anything else falls through to a column
        // definition.
        if (!constraint(b, l + 1, false)) {
          consumeToken(b, DERBY_COLUMN);
          r = report_error_(b, column_definition(b, l + 1));
        }
      }
      else if (consumeToken(b, DERBY_DROP)) {
        // DROP PRIMARY KEY needs no name, since a table has at most one primary key.
        if (consumeTokens(b, 0, DERBY_PRIMARY, DERBY_KEY)) r = true;
        else if (consumeToken(b, DERBY_CONSTRAINT) || consumeTokens(b, 0, DERBY_FOREIGN, DERBY_KEY) || consumeToken(b, DERBY_UNIQUE)
                 || consumeToken(b, DERBY_CHECK)) {
          r = report_error_(b, parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE));
        }
        else {
          // With none of the constraint words, DROP names a column, optionally after COLUMN and
          // followed by CASCADE or RESTRICT.
          consumeToken(b, DERBY_COLUMN);
          r = report_error_(b, parseReference(b, l + 1, SQL_COLUMN_REFERENCE));
          if (r && !consumeToken(b, DERBY_CASCADE)) consumeToken(b, DERBY_RESTRICT);
        }
      }
      else if (consumeToken(b, DERBY_ALTER)) {
        consumeToken(b, DERBY_COLUMN);
        // ALTER COLUMN needs both the column and a change; the second report_error_ runs only when
        // the name parsed.
        r = report_error_(b, parseReference(b, l + 1, SQL_COLUMN_REFERENCE)) && report_error_(b, alter_column_change(b, l + 1));
      }
      else r = report_error_(b, consumeToken(b, DERBY_LOCKSIZE) && (consumeToken(b, DERBY_ROW) || consumeToken(b, DERBY_TABLE)));
      // The instruction node is closed even on error, so the marker is always finished before the
      // pinned section ends.
      instruction.done(DERBY_ALTER_INSTRUCTION);
    }
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /**
   * {@code SET DATA TYPE type}, {@code SET INCREMENT BY n}, {@code SET [GENERATED] {ALWAYS | BY DEFAULT}}, {@code SET
   * DEFAULT value}, {@code [WITH] DEFAULT value}, {@code DROP DEFAULT}, {@code [NOT] NULL}, {@code RESTART WITH n}.
   */
  private static boolean alter_column_change(PsiBuilder b, int l) {
    if (consumeToken(b, DERBY_SET)) {
      // SET DATA TYPE is tried first; otherwise the words after SET choose the change.
      if (consumeTokens(b, 0, DERBY_DATA, DERBY_TYPE)) return type_element(b, l + 1);
      if (consumeTokens(b, 0, DERBY_INCREMENT, DERBY_BY)) return DerbyExpressionParsing.root_expr(b, l + 1, 7);
      // GENERATED is optional, so SET GENERATED ALWAYS and SET ALWAYS both match. Example: for
      // "SET DEFAULT 0" neither ALWAYS nor BY matches, so default_clause reads DEFAULT 0.
      consumeToken(b, DERBY_GENERATED);
      if (consumeToken(b, DERBY_ALWAYS) || consumeTokens(b, 0, DERBY_BY, DERBY_DEFAULT)) return true;
      return default_clause(b, l + 1);
    }
    // WITH may only come before DEFAULT value.
    if (consumeToken(b, DERBY_WITH)) return default_clause(b, l + 1);
    if (consumeToken(b, DERBY_DROP)) return consumeToken(b, DERBY_DEFAULT);
    if (consumeToken(b, DERBY_RESTART)) return consumeToken(b, DERBY_WITH) && DerbyExpressionParsing.root_expr(b, l + 1, 7);
    // The optional NOT lets this final case cover both NULL and NOT NULL.
    consumeToken(b, DERBY_NOT);
    return default_clause(b, l + 1) || consumeToken(b, DERBY_NULL);
  }

  /**
   * {@code GRANT|REVOKE privileges ON [TABLE] name (EXECUTE ON FUNCTION|PROCEDURE name, USAGE ON SEQUENCE|TYPE|DERBY
   * AGGREGATE name) TO|FROM grantees [RESTRICT]}, or {@code GRANT|REVOKE roles TO|FROM grantees}.
   */
  private static boolean grant_statement(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    if (t != DERBY_GRANT && t != DERBY_REVOKE) return false;
    // The first word picks the node, and the same t later decides between TO and FROM.
    Marker m = enter_section_(b, l, _NONE_, t == DERBY_GRANT ? DERBY_GRANT_STATEMENT : DERBY_REVOKE_STATEMENT, null);
    b.advanceLexer();
    boolean r;
    if (consumeToken(b, DERBY_EXECUTE)) {
      // EXECUTE needs ON and FUNCTION or PROCEDURE; the name is read as a reference to any
      // callable.
      r = report_error_(b, consumeToken(b, DERBY_ON) && (consumeToken(b, DERBY_FUNCTION) || consumeToken(b, DERBY_PROCEDURE)));
      r = r && report_error_(b, parseReference(b, l + 1, SQL_ANY_CALLABLE_REFERENCE));
    }
    else if (consumeToken(b, DERBY_USAGE)) {
      r = report_error_(b, consumeToken(b, DERBY_ON));
      IElementType kind = b.getTokenType();
      // The object word after USAGE ON picks the reference type; an unknown word leaves it null.
      IElementType reference = kind == DERBY_SEQUENCE ? SQL_SEQUENCE_REFERENCE : kind == DERBY_TYPE ? SQL_TYPE_REFERENCE
        : kind == DERBY_DERBY ? SQL_AGGREGATE_REFERENCE : null;
      // A null reference makes r false here, so the next line never calls parseReference with a
      // null type. DERBY must be followed by AGGREGATE.
      r = r && report_error_(b, reference != null && consumeToken(b, kind) && (kind != DERBY_DERBY || consumeToken(b, DERBY_AGGREGATE)));
      r = r && report_error_(b, parseReference(b, l + 1, reference));
    }
    else if (b.getTokenType() == DERBY_ALL || PRIVILEGES.contains(b.getTokenType()) && b.lookAhead(1) != DERBY_TO && b.lookAhead(1) != DERBY_FROM) {
      r = true;
      if (!consumeTokens(b, 0, DERBY_ALL, DERBY_PRIVILEGES)) {
        do {
          IElementType privilege = b.getTokenType();
          r = report_error_(b, PRIVILEGES.contains(privilege) && consumeToken(b, privilege));
          // Every privilege except DELETE and TRIGGER may take a column list; it is optional
          // because column_list_as_ref_list returns false without '('.
          if (r && privilege != DERBY_DELETE && privilege != DERBY_TRIGGER) DerbyGeneratedParser.column_list_as_ref_list(b, l + 1);
        }
        while (r && consumeToken(b, DERBY_COMMA));
      }
      r = r && report_error_(b, consumeToken(b, DERBY_ON));
      // TABLE after ON is optional.
      if (r) consumeToken(b, DERBY_TABLE);
      r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    }
    else {
      // Role branch: one or more role references separated by commas.
      do r = report_error_(b, parseReference(b, l + 1, SQL_ROLE_REFERENCE));
      while (r && consumeToken(b, DERBY_COMMA));
    }
    // GRANT requires TO and REVOKE requires FROM.
    r = r && report_error_(b, consumeToken(b, t == DERBY_GRANT ? DERBY_TO : DERBY_FROM));
    if (r) {
      // Each grantee is PUBLIC or a user reference.
      do r = report_error_(b, consumeToken(b, DERBY_PUBLIC) || parseReference(b, l + 1, SQL_USER_REFERENCE));
      while (r && consumeToken(b, DERBY_COMMA));
    }
    // Only REVOKE may end with RESTRICT.
    if (r && t == DERBY_REVOKE) consumeToken(b, DERBY_RESTRICT);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /**
   * Serves both as the list of privilege words and as the test that picks the privilege branch in
   * grant_statement.
   */
  private static final TokenSet PRIVILEGES = TokenSet.create(DERBY_DELETE, DERBY_INSERT, DERBY_REFERENCES, DERBY_SELECT,
    DERBY_TRIGGER, DERBY_UPDATE);

  // p_list(table_element)
  public static boolean table_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list")) return false;
    if (!nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    // The elements are parsed here and now, each recovering up to a comma, parenthesis or
    // semicolon.
    boolean r = DerbyGeneratedParser.p_list(b, l + 1, table_element_parser_);
    exit_section_(b, m, DERBY_TABLE_ELEMENT_LIST, r);
    return r;
  }

  /** A table's element list in parentheses, taken as one node that reads its inside when first asked for. */
  public static boolean table_element_list_lazy(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_lazy")) return false;
    if (!nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, DERBY_TABLE_ELEMENT_LIST, null);
    boolean r = consumeToken(b, DERBY_LEFT_PAREN);
    // consumeInsideParens takes the inside as it stands, and the closing ')' is still consumed
    // after it, even on failure.
    r = r && report_error_(b, consumeInsideParens(b, l + 1));
    r = consumeToken(b, DERBY_RIGHT_PAREN) && r;
    // Registered before exit_section_, so the COLLAPSE hook acts on this section as it closes.
    register_hook_(b, COLLAPSE, null);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // table_constraint | column_definition, recovering up to a comma, parenthesis or semicolon
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // The constraint is tried first; it consumes nothing unless the element starts with
    // CONSTRAINT, PRIMARY, UNIQUE, CHECK or FOREIGN, and only then is a column definition tried.
    boolean r = constraint(b, l + 1, false) || column_definition(b, l + 1);
    // Not pinned: a failed element rolls back, and recovery skips to the next comma, parenthesis
    // or semicolon.
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /** {@code name [type] {constraint | [WITH] DEFAULT value | GENERATED {ALWAYS | BY DEFAULT} AS {IDENTITY [(options)] | (value)}}}. */
  static boolean column_definition(PsiBuilder b, int l) {
    // Checks for a name before entering the section, so a non-name returns false without consuming
    // anything.
    if (!isName(b, b.getTokenType())) return false;
    Marker m = enter_section_(b, l, _NONE_, DERBY_COLUMN_DEFINITION, "<column definition>");
    parseIdentifier(b, l + 1);
    // The type is optional; type_element returns false without consuming when neither a type word
    // nor a name follows.
    type_element(b, l + 1);
    boolean r = true;
    // The loop body is empty because each condition parses its clause. WITH is taken only when
    // DEFAULT follows it, and the loop ends at the first token that starts none of these.
    while (r && (constraint(b, l + 1, true) || default_clause(b, l + 1)
                 || b.getTokenType() == DERBY_WITH && b.lookAhead(1) == DERBY_DEFAULT && consumeToken(b, DERBY_WITH) && default_clause(b, l + 1))) {
    }
    if (b.getTokenType() == DERBY_GENERATED) {
      Marker generated = b.mark();
      consumeToken(b, DERBY_GENERATED);
      // GENERATED must be followed by ALWAYS or BY DEFAULT and then AS.
      r = report_error_(b, consumeToken(b, DERBY_ALWAYS) || consumeTokens(b, 0, DERBY_BY, DERBY_DEFAULT)) && report_error_(b, consumeToken(b, DERBY_AS));
      boolean identity = r && consumeToken(b, DERBY_IDENTITY);
      // Example: "GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1)" reads two sequence
      // options here, separated by the comma.
      if (identity && consumeToken(b, DERBY_LEFT_PAREN)) {
        do r = report_error_(b, sequence_option(b, l + 1));
        while (r && consumeToken(b, DERBY_COMMA));
        r = r && report_error_(b, consumeToken(b, DERBY_RIGHT_PAREN));
      }
      else if (r && !identity) {
        // Without IDENTITY, the generated value is an expression in parentheses.
        r = report_error_(b, consumeToken(b, DERBY_LEFT_PAREN) && DerbyExpressionParsing.value_expression(b, l + 1) && consumeToken(b, DERBY_RIGHT_PAREN));
      }
      // The identity flag picks the node type; a clause that broke before IDENTITY is closed as a
      // plain generated clause.
      generated.done(identity ? SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE : SQL_COLUMN_GENERATED_CLAUSE);
      // Column constraints may also follow the generated clause.
      while (r && constraint(b, l + 1, true)) {
      }
    }
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code DEFAULT value}. */
  private static boolean default_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DERBY_DEFAULT)) return false;
    Marker m = b.mark();
    consumeToken(b, DERBY_DEFAULT);
    // A missing value is reported, but the DEFAULT node is still closed and the method returns
    // true.
    report_error_(b, DerbyExpressionParsing.value_expression(b, l + 1));
    m.done(DERBY_DEFAULT_CONSTRAINT_DEFINITION);
    return true;
  }

  /**
   * {@code [CONSTRAINT name]} and a column's {@code NOT NULL}, {@code PRIMARY KEY}, {@code UNIQUE}, {@code CHECK (condition)},
   * {@code REFERENCES table [(column)] actions}, or a table's {@code PRIMARY KEY (columns)}, {@code UNIQUE (columns)},
   * {@code CHECK (condition)}, {@code FOREIGN KEY (columns) REFERENCES table [(columns)] actions}; then its characteristics.
   */
  private static boolean constraint(PsiBuilder b, int l, boolean column) {
    // After CONSTRAINT the kind word is two tokens on, past CONSTRAINT and the name it gives.
    IElementType t = b.getTokenType() == DERBY_CONSTRAINT ? b.lookAhead(2) : b.getTokenType();
    // NOT and REFERENCES are only column constraints, and FOREIGN only a table constraint.
    // Example: a column's "NOT NULL" gives the column not-null type, while a table's NOT gives
    // null.
    IElementType type = t == DERBY_NOT && column ? DERBY_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION
      : t == DERBY_PRIMARY ? (column ? DERBY_COLUMN_PRIMARY_KEY_DEFINITION : DERBY_PRIMARY_KEY_DEFINITION)
      : t == DERBY_UNIQUE ? (column ? DERBY_COLUMN_UNIQUE_CONSTRAINT_DEFINITION : DERBY_UNIQUE_CONSTRAINT_DEFINITION)
      : t == DERBY_CHECK ? (column ? DERBY_COLUMN_CHECK_CONSTRAINT_DEFINITION : DERBY_CHECK_CONSTRAINT_DEFINITION)
      : t == DERBY_REFERENCES && column ? DERBY_COLUMN_FOREIGN_KEY_DEFINITION
      : t == DERBY_FOREIGN && !column ? DERBY_FOREIGN_KEY_DEFINITION : null;
    // Returns false without consuming when there is neither a known kind nor CONSTRAINT, which is
    // what lets callers try other alternatives.
    if (type == null && !nextTokenIs(b, DERBY_CONSTRAINT)) return false;
    Marker m = enter_section_(b, l, _NONE_, type, "<constraint>");
    boolean r = true;
    if (consumeToken(b, DERBY_CONSTRAINT)) r = report_error_(b, parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE));
    // CONSTRAINT name followed by an unknown word reaches here with a null type and is reported as
    // an error.
    if (type == null) r = r && report_error_(b, false);
    else if (t == DERBY_NOT) r = report_error_(b, consumeTokens(b, 0, DERBY_NOT, DERBY_NULL));
    else if (t == DERBY_CHECK) {
      r = report_error_(b, consumeTokens(b, 0, DERBY_CHECK, DERBY_LEFT_PAREN) && DerbyExpressionParsing.value_expression(b, l + 1));
      r = r && report_error_(b, consumeToken(b, DERBY_RIGHT_PAREN));
    }
    else if (t != DERBY_REFERENCES) {
      // PRIMARY needs KEY and FOREIGN needs KEY; UNIQUE stands alone. Only table constraints then
      // need a column list.
      r = report_error_(b, t == DERBY_UNIQUE ? consumeToken(b, DERBY_UNIQUE) : consumeTokens(b, 0, t, DERBY_KEY));
      if (r && !column) r = report_error_(b, DerbyGeneratedParser.column_list_as_ref_list(b, l + 1));
    }
    if (r && (t == DERBY_REFERENCES || t == DERBY_FOREIGN)) {
      Marker references = b.mark();
      // The referenced table with its optional columns, for both column REFERENCES and table
      // FOREIGN KEY (cols) REFERENCES.
      r = report_error_(b, consumeToken(b, DERBY_REFERENCES) && DerbyGeneratedParser.table_opt_column_list(b, l + 1));
      references.done(DERBY_FOREIGN_KEY_REFERENCES_CLAUSE);
      // ON DELETE {NO ACTION | RESTRICT | CASCADE | SET NULL}, ON UPDATE {NO ACTION | RESTRICT}
      while (r && nextTokenIs(b, DERBY_ON)) {
        Marker option = b.mark();
        consumeToken(b, DERBY_ON);
        r = report_error_(b, consumeToken(b, DERBY_DELETE) || consumeToken(b, DERBY_UPDATE));
        r = r && report_error_(b, consumeTokens(b, 0, DERBY_NO, DERBY_ACTION) || consumeToken(b, DERBY_RESTRICT)
                                  || consumeToken(b, DERBY_CASCADE) || consumeTokens(b, 0, DERBY_SET, DERBY_NULL));
        // Each ON DELETE or ON UPDATE action gets its own node; the loop takes as many as follow.
        option.done(DERBY_FOREIGN_KEY_CASCADE_OPTION);
      }
    }
    // [NOT] DEFERRABLE, INITIALLY {DEFERRED | IMMEDIATE}, [NOT] ENFORCED
    while (r && (consumeToken(b, DERBY_DEFERRABLE) || consumeToken(b, DERBY_ENFORCED) || b.getTokenType() == DERBY_NOT
                 && (b.lookAhead(1) == DERBY_DEFERRABLE || b.lookAhead(1) == DERBY_ENFORCED) && consumeToken(b, DERBY_NOT))) {
    }
    while (r && consumeToken(b, DERBY_INITIALLY)) r = report_error_(b, consumeToken(b, DERBY_DEFERRED) || consumeToken(b, DERBY_IMMEDIATE));
    // Pinned: once entered, the constraint keeps its node and returns true, even with errors
    // reported inside.
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /**
   * A built-in type ({@code INTEGER}, {@code DECIMAL(p, s)}, {@code DOUBLE PRECISION}, {@code VARCHAR(n) [FOR BIT DATA]},
   * {@code BLOB(2G)}...) or a user-defined type's name.
   */
  public static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    Marker m = b.mark();
    if (TYPE_WORDS.contains(b.getTokenType())) {
      // Takes the first type word; the tail words follow it before any parenthesized length.
      b.advanceLexer();
      while (TYPE_TAILS.contains(b.getTokenType())) b.advanceLexer();
      if (consumeToken(b, DERBY_LEFT_PAREN)) {
        // a length may carry a unit: K, M or G
        boolean r = parseNumber(b, l + 1);
        if (r && isName(b, b.getTokenType()) && !nextTokenIs(b, DERBY_COMMA)) b.advanceLexer();
        // Example: "DECIMAL(10, 2)" reads 10, takes the comma, then reads 2 before ')'.
        if (r && consumeToken(b, DERBY_COMMA)) r = parseNumber(b, l + 1);
        // Any missing part is reported, but the type still counts as read.
        report_error_(b, r && consumeToken(b, DERBY_RIGHT_PAREN));
      }
      // FOR BIT DATA is only taken when FOR BIT comes next, so another FOR after the type is left
      // alone.
      if (b.getTokenType() == DERBY_FOR && b.lookAhead(1) == DERBY_BIT) report_error_(b, consumeTokens(b, 0, DERBY_FOR, DERBY_BIT, DERBY_DATA));
    }
    else if (!isName(b, b.getTokenType()) || !parseReference(b, l + 1, SQL_TYPE_REFERENCE)) {
      // Neither a built-in type nor a name: the marker is dropped and false is returned.
      m.drop();
      return false;
    }
    m.done(DERBY_TYPE_ELEMENT);
    return true;
  }

  /** {@code (name, ...)}. */
  public static boolean column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    if (!nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    // Each alias is one identifier read through COLUMN_ALIAS inside p_list's parentheses.
    boolean r = DerbyGeneratedParser.p_list(b, l + 1, COLUMN_ALIAS);
    exit_section_(b, m, DERBY_COLUMN_ALIAS_LIST, r);
    return r;
  }

  /** {@code ORDER BY value [ASC|DESC] [NULLS {FIRST|LAST}], ...}. */
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, DERBY_ORDER)) return false;
    Marker m = enter_section_(b, l, _NONE_, DERBY_ORDER_BY_CLAUSE, null);
    boolean r = consumeTokens(b, 1, DERBY_ORDER, DERBY_BY);
    boolean p = r;
    // Items are read by comma_list, which stops at the first comma not followed by an item.
    r = r && DerbyGeneratedParser.comma_list(b, l + 1, ORDER_EXPRESSION);
    exit_section_(b, l, m, r, p, null);
    // Once ORDER BY is taken the clause counts as present, even when its list failed.
    return r || p;
  }

  private static boolean order_expression(PsiBuilder b, int l) {
    if (!DerbyExpressionParsing.value_expression(b, l + 1)) return false;
    // ASC or DESC is optional, and so is NULLS FIRST or LAST; the item counts once its value
    // parses.
    if (!consumeToken(b, DERBY_ASC)) consumeToken(b, DERBY_DESC);
    if (consumeToken(b, DERBY_NULLS)) report_error_(b, consumeToken(b, DERBY_FIRST) || consumeToken(b, DERBY_LAST));
    return true;
  }

  /** {@code OFFSET n {ROW|ROWS}}, n a number or {@code ?}. */
  public static boolean offset_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "offset_clause")) return false;
    if (!nextTokenIs(b, DERBY_OFFSET)) return false;
    Marker m = enter_section_(b, l, _NONE_, DERBY_OFFSET_CLAUSE, null);
    consumeToken(b, DERBY_OFFSET);
    // The row count is read as an expression; ROW or ROWS must follow it.
    boolean r = report_error_(b, DerbyExpressionParsing.root_expr(b, l + 1, 8));
    r = r && report_error_(b, consumeToken(b, DERBY_ROW) || consumeToken(b, DERBY_ROWS));
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code FETCH {FIRST|NEXT} [n] {ROW|ROWS} ONLY}, n a number or {@code ?}. */
  public static boolean fetch_first_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_first_clause")) return false;
    if (!nextTokenIs(b, DERBY_FETCH)) return false;
    Marker m = enter_section_(b, l, _NONE_, DERBY_LIMIT_CLAUSE, null);
    consumeToken(b, DERBY_FETCH);
    boolean r = report_error_(b, consumeToken(b, DERBY_FIRST) || consumeToken(b, DERBY_NEXT));
    // The count is optional: "FETCH FIRST ROW ONLY" goes straight to ROW, while "FETCH NEXT 5 ROWS
    // ONLY" reads 5 first.
    if (r && !nextTokenIs(b, DERBY_ROW) && !nextTokenIs(b, DERBY_ROWS)) r = report_error_(b, DerbyExpressionParsing.root_expr(b, l + 1, 8));
    // ROW or ROWS must be followed by ONLY.
    r = r && report_error_(b, (consumeToken(b, DERBY_ROW) || consumeToken(b, DERBY_ROWS)) && consumeToken(b, DERBY_ONLY));
    exit_section_(b, l, m, r, true, null);
    return true;
  }
}
