/*
 * Hand-written ClickHouse DDL rules in the generated parser's style: sections are opened and
 * closed through its helpers, errors are reported in place, and a level rises by one per nested
 * call for recursion_guard_. ddl_statement tries create, drop and alter in turn. Each of these
 * picks its node type from lookahead before opening a section, so an unknown object word consumes
 * nothing and returns false. Once open, a statement's section closes pinned and the rule returns
 * true, so a broken statement stays one node.
 */
package com.intellij.sql.dialects.clickhouse;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.clickhouse.CHouseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.clickhouse.CHouseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * ClickHouse's DDL: CREATE [TEMPORARY] TABLE (columns, indices, constraints; or AS a table; ENGINE and its PARTITION BY,
 * ORDER BY, PRIMARY KEY, SAMPLE BY, TTL, SETTINGS; AS a query), CREATE DATABASE, CREATE [MATERIALIZED] VIEW, DROP of
 * each (and of dictionaries), TRUNCATE TABLE and ALTER TABLE's ADD COLUMN, DROP COLUMN and DELETE WHERE.
 */
public class CHouseDdlParsing {
  static final Parser comma_paren_semicolon_recover_parser_ = (b, l) -> CHouseGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
  static final Parser table_element_parser_ = (b, l) -> table_element(b, l + 1);
  /**
   * One name = value pair of a SETTINGS list; the section is not pinned, so a pair that fails is
   * not kept as a partial node.
   */
  static final Parser SETTING = (b, l) -> {
    Marker m = enter_section_(b, l, _NONE_, CH_SET_ASSIGNMENT, "<setting>");
    boolean r = parseReference(b, l + 1, CH_COLUMN_REFERENCE) && consumeToken(b, CH_OP_EQ);
    r = r && CHouseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  };

  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, CH_DDL_STATEMENT, "<ddl statement>");
    boolean r = create_statement(b, l + 1) || drop_statement(b, l + 1) || alter_table_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** CREATE TABLE, DATABASE or VIEW: the node by the object's word. */
  private static boolean create_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, CH_CREATE)) return false;
    // The object word's offset is 2 past TEMPORARY or MATERIALIZED, else 1. CREATE MATERIALIZED
    // VIEW v gives i = 2, kind VIEW and the materialized-view node; CREATE TABLE t gives i = 1 and
    // kind TABLE.
    int i = b.lookAhead(1) == CH_TEMPORARY || b.lookAhead(1) == CH_MATERIALIZED ? 2 : 1;
    IElementType kind = b.lookAhead(i);
    IElementType type = kind == CH_TABLE ? CH_CREATE_TABLE_STATEMENT : kind == CH_DATABASE ? CH_CREATE_SCHEMA_STATEMENT
      : kind == CH_VIEW ? (i == 2 ? CH_CREATE_MATERIALIZED_VIEW_STATEMENT : CH_CREATE_VIEW_STATEMENT) : null;
    if (type == null) return false;
    // The section opens before the leading words so that they belong to the node; the loop then
    // takes i + 1 tokens, which is three for i = 2.
    Marker m = enter_section_(b, l, _NONE_, type, null);
    while (i-- >= 0) b.advanceLexer();
    if (nextTokenIs(b, CH_IF)) consumeTokens(b, 0, CH_IF, CH_NOT, CH_EXISTS);
    // The reference kind follows the object word; a missing name is reported and parsing goes on.
    boolean r = report_error_(b, parseReference(b, l + 1, kind == CH_TABLE ? CH_TABLE_REFERENCE : kind == CH_VIEW ? SQL_VIEW_REFERENCE
                                                                                                     : SQL_SCHEMA_REFERENCE));
    r = r && on_cluster(b, l + 1);
    if (kind == CH_TABLE) {
      // Either a parenthesized element list, read lazily, or AS and a source table or table
      // function; AS SELECT and AS WITH are left for the query after the engine clauses, as in
      // CREATE TABLE t AS src versus CREATE TABLE t ENGINE = Memory AS SELECT 1.
      if (r && nextTokenIs(b, CH_LEFT_PAREN)) r = report_error_(b, table_element_list_lazy(b, l + 1));
      else if (r && nextTokenIs(b, CH_AS) && b.lookAhead(1) != CH_SELECT && b.lookAhead(1) != CH_WITH) {
        // AS other_table | AS table_function(...)
        b.advanceLexer();
        r = report_error_(b, CHouseDmlParsing.from_item(b, l + 1));
      }
      r = r && engine_clauses(b, l + 1);
      if (r && consumeToken(b, CH_AS)) r = report_error_(b, CHouseDmlParsing.query_expression(b, l + 1));
    }
    else if (kind == CH_DATABASE) {
      r = r && engine_clauses(b, l + 1);
    }
    else {
      // [TO table] [engine] [POPULATE] AS query
      if (r && consumeToken(b, CH_TO)) r = report_error_(b, parseReference(b, l + 1, CH_TABLE_REFERENCE));
      r = r && engine_clauses(b, l + 1);
      // POPULATE is optional and its result is ignored; a view then requires AS and a query, and
      // reports them when they are missing.
      consumeToken(b, CH_POPULATE);
      r = r && report_error_(b, consumeToken(b, CH_AS) && CHouseDmlParsing.query_expression(b, l + 1));
    }
    // Pinned, so the node stays even where r is false, and true is returned because the CREATE was
    // already claimed.
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code [ON CLUSTER name]}; false where the name is missing. */
  private static boolean on_cluster(PsiBuilder b, int l) {
    // Without ON the clause succeeds and consumes nothing; after ON, both CLUSTER and a cluster
    // name are required.
    if (!nextTokenIs(b, CH_ON)) return true;
    return report_error_(b, consumeTokens(b, 0, CH_ON, CH_CLUSTER) && CHouseGeneratedParser.cluster_ref(b, l + 1));
  }

  /**
   * {@code [ENGINE [=] name[(arguments)]] [PARTITION BY v] [ORDER BY v] [PRIMARY KEY v] [SAMPLE BY v] [TTL v, ...]
   * [SETTINGS name = v, ...] [COMMENT 'text']}, each where its word is next; false where one has an error.
   */
  private static boolean engine_clauses(PsiBuilder b, int l) {
    boolean r = true;
    if (consumeToken(b, CH_ENGINE)) {
      consumeToken(b, CH_OP_EQ);
      r = report_error_(b, parseIdentifier(b, l + 1));
      if (r && nextTokenIs(b, CH_LEFT_PAREN)) CHouseExpressionParsing.argument_list(b, l + 1);
    }
    // The clauses are accepted in any order and may repeat, until a word that none of them starts
    // or a failure; ORDER BY a PARTITION BY b is taken as written. order_by_clause consumes ORDER
    // itself, and the other branches consume their own words.
    while (r) {
      IElementType t = b.getTokenType();
      if (t == CH_ORDER) r = CHouseDmlParsing.order_by_clause(b, l + 1);
      else if (t == CH_PARTITION || t == CH_SAMPLE) r = report_error_(b, consumeTokens(b, 0, t, CH_BY) && value(b, l + 1));
      else if (t == CH_PRIMARY) r = report_error_(b, consumeTokens(b, 0, t, CH_KEY) && value(b, l + 1));
      else if (t == CH_TTL) r = report_error_(b, consumeToken(b, t) && CHouseGeneratedParser.comma_list(b, l + 1, CHouseExpressionParsing::value_expression));
      else if (t == CH_SETTINGS) r = settings_clause(b, l + 1);
      else if (t == CH_COMMENT) r = report_error_(b, consumeToken(b, t) && parseString(b, l + 1));
      else break;
    }
    return r;
  }

  private static boolean value(PsiBuilder b, int l) {
    return CHouseExpressionParsing.value_expression(b, l + 1);
  }

  /** {@code SETTINGS name = value, ...}. */
  static boolean settings_clause(PsiBuilder b, int l) {
    // Expects SETTINGS next, as every caller checks, because the first token is skipped without a
    // test; the node is closed whether or not the list parses.
    Marker m = b.mark();
    b.advanceLexer();
    boolean r = report_error_(b, CHouseGeneratedParser.comma_list(b, l + 1, SETTING));
    m.done(SQL_GENERIC_SETTINGS_CLAUSE);
    return r;
  }

  /** DROP [TEMPORARY] TABLE | DATABASE | VIEW | DICTIONARY [IF EXISTS] name [ON CLUSTER c]; TRUNCATE [TABLE] [IF EXISTS] name. */
  private static boolean drop_statement(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    if (t != CH_DROP && t != CH_TRUNCATE) return false;
    // As in create_statement, the object word is 2 past TEMPORARY, else 1; for TRUNCATE t that
    // word is the table name itself, so the table reference is the fallback below.
    int i = b.lookAhead(1) == CH_TEMPORARY ? 2 : 1;
    IElementType kind = b.lookAhead(i);
    // TRUNCATE always yields the truncate node; VIEW and DICTIONARY share the plain drop node.
    IElementType type = t == CH_TRUNCATE ? CH_TRUNCATE_TABLE_STATEMENT : kind == CH_TABLE ? CH_DROP_TABLE_STATEMENT
      : kind == CH_DATABASE ? CH_DROP_SCHEMA_STATEMENT : kind == CH_VIEW || kind == CH_DICTIONARY ? CH_DROP_STATEMENT : null;
    if (type == null) return false;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    b.advanceLexer();
    consumeToken(b, CH_TEMPORARY);
    // DROP's object word is known to be present because kind was checked, so it is skipped; for
    // TRUNCATE the word TABLE is optional.
    if (t == CH_DROP || nextTokenIs(b, CH_TABLE)) b.advanceLexer();
    if (nextTokenIs(b, CH_IF)) consumeTokens(b, 0, CH_IF, CH_EXISTS);
    IElementType reference = kind == CH_DATABASE ? SQL_SCHEMA_REFERENCE : kind == CH_VIEW ? SQL_VIEW_REFERENCE : CH_TABLE_REFERENCE;
    boolean r = report_error_(b, kind == CH_DICTIONARY ? CHouseGeneratedParser.dictionary_ref(b, l + 1) : parseReference(b, l + 1, reference));
    r = r && on_cluster(b, l + 1);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** ALTER TABLE t [ON CLUSTER c] ADD COLUMN [IF NOT EXISTS] column | DROP COLUMN [IF EXISTS] name | DELETE WHERE value, ... */
  private static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, CH_ALTER) || b.lookAhead(1) != CH_TABLE) return false;
    Marker m = enter_section_(b, l, _NONE_, CH_ALTER_TABLE_STATEMENT, null);
    consumeTokens(b, 0, CH_ALTER, CH_TABLE);
    boolean r = report_error_(b, parseReference(b, l + 1, CH_TABLE_REFERENCE)) && on_cluster(b, l + 1);
    // Actions are separated by commas, so ALTER TABLE t ADD COLUMN c UInt8, DROP COLUMN d runs the
    // body twice; ADD and DROP count only when COLUMN follows them.
    do {
      IElementType t = b.getTokenType();
      if (t == CH_ADD && b.lookAhead(1) == CH_COLUMN) {
        consumeTokens(b, 0, CH_ADD, CH_COLUMN);
        if (nextTokenIs(b, CH_IF)) consumeTokens(b, 0, CH_IF, CH_NOT, CH_EXISTS);
        r = report_error_(b, column_definition(b, l + 1));
      }
      else if (t == CH_DROP && b.lookAhead(1) == CH_COLUMN) {
        consumeTokens(b, 0, CH_DROP, CH_COLUMN);
        if (nextTokenIs(b, CH_IF)) consumeTokens(b, 0, CH_IF, CH_EXISTS);
        r = report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE));
      }
      else if (t == CH_DELETE) {
        b.advanceLexer();
        r = report_error_(b, consumeToken(b, CH_WHERE) && value(b, l + 1));
      }
      else r = report_error_(b, false);
    }
    while (r && consumeToken(b, CH_COMMA));
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  public static boolean table_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list")) return false;
    if (!nextTokenIs(b, CH_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r = CHouseGeneratedParser.p_list(b, l + 1, table_element_parser_);
    exit_section_(b, m, CH_TABLE_ELEMENT_LIST, r);
    return r;
  }

  /** A table's element list in parentheses, taken as one node that reads its inside when first asked for. */
  public static boolean table_element_list_lazy(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_lazy")) return false;
    if (!nextTokenIs(b, CH_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, CH_TABLE_ELEMENT_LIST, null);
    // The close paren is consumed before r is tested, so it is taken even when the inside failed,
    // and the error stays inside the node.
    boolean r = consumeToken(b, CH_LEFT_PAREN);
    r = r && report_error_(b, consumeInsideParens(b, l + 1));
    r = consumeToken(b, CH_RIGHT_PAREN) && r;
    // Registered before exit_section_ so that the hook applies to this section's marker when it
    // closes.
    register_hook_(b, COLLAPSE, null);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code INDEX name value TYPE type GRANULARITY n}, {@code CONSTRAINT name CHECK value} or a column. */
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    IElementType t = b.getTokenType();
    // INDEX starts an index only when a name follows it; otherwise the word falls through to
    // column_definition.
    if (t == CH_INDEX && isName(b, b.lookAhead(1)) || t == CH_CONSTRAINT) {
      Marker m = enter_section_(b, l, _NONE_, t == CH_INDEX ? CH_INDEX_DEFINITION : SQL_CHECK_CONSTRAINT_DEFINITION, null);
      b.advanceLexer();
      boolean r = report_error_(b, parseIdentifier(b, l + 1));
      if (t == CH_CONSTRAINT) r = r && report_error_(b, consumeToken(b, CH_CHECK) && value(b, l + 1));
      else {
        r = r && report_error_(b, value(b, l + 1) && consumeToken(b, CH_TYPE) && type_element(b, l + 1));
        if (r && consumeToken(b, CH_GRANULARITY)) r = report_error_(b, parseNumber(b, l + 1));
      }
      exit_section_(b, l, m, r, true, null);
      return true;
    }
    return column_definition(b, l + 1);
  }

  /** {@code name [type] [DEFAULT|MATERIALIZED|ALIAS value] [COMMENT 'text'] [CODEC(...)] [TTL value]}. */
  static boolean column_definition(PsiBuilder b, int l) {
    if (!isName(b, b.getTokenType())) return false;
    Marker m = enter_section_(b, l, _NONE_, SQL_COLUMN_DEFINITION, null);
    parseIdentifier(b, l + 1);
    IElementType t = b.getTokenType();
    // The type may be left out only when DEFAULT, MATERIALIZED or ALIAS follows the name directly:
    // c DEFAULT 1 needs no type, while c UInt8 DEFAULT 1 has one.
    boolean r = t == CH_DEFAULT || t == CH_MATERIALIZED || t == CH_ALIAS || report_error_(b, type_element(b, l + 1));
    if (r && (nextTokenIs(b, CH_DEFAULT) || nextTokenIs(b, CH_MATERIALIZED) || nextTokenIs(b, CH_ALIAS))) {
      // The marker opens before the keyword, so the keyword is the node's first child, which
      // CHouseDialect.isComputed reads to find MATERIALIZED and ALIAS columns.
      Marker d = b.mark();
      b.advanceLexer();
      r = report_error_(b, value(b, l + 1));
      d.done(SQL_DEFAULT_CONSTRAINT_DEFINITION);
    }
    // COMMENT, CODEC and TTL are taken only in this order, each one only after the one before it
    // succeeded.
    if (r && consumeToken(b, CH_COMMENT)) r = report_error_(b, parseString(b, l + 1));
    if (r && consumeToken(b, CH_CODEC)) r = report_error_(b, CHouseExpressionParsing.argument_list(b, l + 1));
    if (r && consumeToken(b, CH_TTL)) r = report_error_(b, value(b, l + 1));
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** A type: {@code name[(argument, ...)]}, an argument a type, a named type ({@code Nested(a UInt8)}) or a value ({@code Enum8('a' = 1)}). */
  public static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    if (!isName(b, b.getTokenType())) return false;
    Marker m = b.mark();
    parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    if (consumeToken(b, CH_LEFT_PAREN)) {
      boolean r;
      do {
        // Each argument picks its form by lookahead: two names in a row are a field and its type
        // (Nested(a UInt8)), one name not before '=' is a nested type (Array(String)), and
        // anything else is a value (Enum8('a' = 1)).
        if (isName(b, b.getTokenType()) && isName(b, b.lookAhead(1))) r = parseIdentifier(b, l + 1) && type_element(b, l + 1);
        else if (isName(b, b.getTokenType()) && b.lookAhead(1) != CH_OP_EQ) r = type_element(b, l + 1);
        else r = value(b, l + 1);
      }
      while (r && consumeToken(b, CH_COMMA));
      report_error_(b, r && consumeToken(b, CH_RIGHT_PAREN));
    }
    m.done(CH_TYPE_ELEMENT);
    return true;
  }
}
