package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.util.SqlTokenRegistry;

import java.util.Set;

import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.*;
import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Db2's definitions: CREATE TABLE (columns, their types, defaults, identity and constraints; table constraints and
 * periods; AS query), CREATE VIEW, INDEX, SEQUENCE, VARIABLE and DROP, with ALTER, GRANT and REVOKE ({@link Db2Ddl2Parsing})
 * and CREATE FUNCTION, PROCEDURE, TYPE and the federated mappings ({@link Db2PlParsing}); and the types, options and
 * clauses that the other pieces call.
 */
public class Db2DdlParsing {
  private static final TokenSet TYPE_WORDS = TokenSet.create(DB2_BIGINT, DB2_BINARY, DB2_BLOB, DB2_BOOLEAN, DB2_CHAR,
    DB2_CHARACTER, DB2_CLOB, DB2_DATE, DB2_DBCLOB, DB2_DEC, DB2_DECFLOAT, DB2_DECIMAL, DB2_DOUBLE, DB2_FLOAT, DB2_GRAPHIC,
    DB2_INT, DB2_INTEGER, DB2_NUMERIC, DB2_REAL, DB2_SMALLINT, DB2_TIME, DB2_TIMESTAMP, DB2_VARBINARY, DB2_VARCHAR,
    DB2_VARGRAPHIC, DB2_XML);
  /** The words that go on a type's first: {@code DOUBLE PRECISION}, {@code CHARACTER VARYING}, {@code CHAR LARGE OBJECT}. */
  private static final TokenSet TYPE_TAILS = TokenSet.create(DB2_PRECISION, DB2_VARYING, DB2_LARGE, DB2_OBJECT);
  private static final IElementType[][] DROPS = {{DB2_TABLE, DB2_DROP_TABLE_STATEMENT, SQL_TABLE_REFERENCE},
    {DB2_VIEW, DB2_DROP_VIEW_STATEMENT, SQL_VIEW_REFERENCE}, {DB2_INDEX, DB2_DROP_INDEX_STATEMENT, SQL_INDEX_REFERENCE},
    {DB2_SEQUENCE, DB2_DROP_SEQUENCE_STATEMENT, SQL_SEQUENCE_REFERENCE}};

  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_DDL_STATEMENT, "<ddl statement>");
    boolean r = create_table_statement(b, l + 1) || create_view_statement(b, l + 1) || create_index_statement(b, l + 1)
                || drop_statement(b, l + 1) || Db2Ddl2Parsing.alter_statement(b, l + 1) || Db2Ddl2Parsing.grant_statement(b, l + 1)
                || Db2Ddl2Parsing.revoke_statement(b, l + 1) || Db2PlParsing.create_function_statement(b, l + 1)
                || Db2PlParsing.create_procedure_statement(b, l + 1) || Db2PlParsing.create_function_mapping_statement(b, l + 1)
                || Db2PlParsing.create_type_mapping_statement(b, l + 1) || Db2PlParsing.create_type_statement(b, l + 1)
                || create_sequence_statement(b, l + 1) || create_variable_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** {@code CREATE TABLE name {(elements) | AS (query) ...}}, then {@code IN tablespace} and {@code DISTRIBUTE BY ...}. */
  private static boolean create_table_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_CREATE) || b.lookAhead(1) != DB2_TABLE) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_TABLE_STATEMENT, null);
    consumeTokens(b, 0, DB2_CREATE, DB2_TABLE);
    boolean r = report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = r && report_error_(b, nextTokenIs(b, DB2_AS) ? create_table_as_select_tail(b, l + 1) : table_element_list(b, l + 1));
    while (r && (in_tablespace_clause(b, l + 1) || distribution_clause(b, l + 1))) {
    }
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code CREATE [OR REPLACE] VIEW name [(columns)] AS query}. */
  private static boolean create_view_statement(PsiBuilder b, int l) {
    int words = b.lookAhead(1) == DB2_OR ? 3 : 1;
    if (!nextTokenIs(b, DB2_CREATE) || b.lookAhead(words) != DB2_VIEW) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_VIEW_STATEMENT, null);
    consumeToken(b, DB2_CREATE);
    if (words == 3) consumeTokens(b, 0, DB2_OR, DB2_REPLACE);
    consumeToken(b, DB2_VIEW);
    boolean r = report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE));
    if (r && nextTokenIs(b, DB2_LEFT_PAREN)) {
      Marker columns = b.mark();
      Db2GeneratedParser.p_list(b, l + 1, Db2DmlParsing.COLUMN_ALIAS);
      columns.done(DB2_COLUMN_ALIAS_LIST);
    }
    r = r && report_error_(b, consumeToken(b, DB2_AS) && Db2DmlParsing.top_query_expression(b, l + 1));
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code CREATE [UNIQUE] INDEX name ON table (column [ASC|DESC], ...)}. */
  private static boolean create_index_statement(PsiBuilder b, int l) {
    int words = b.lookAhead(1) == DB2_UNIQUE ? 2 : 1;
    if (!nextTokenIs(b, DB2_CREATE) || b.lookAhead(words) != DB2_INDEX) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_INDEX_STATEMENT, null);
    consumeToken(b, DB2_CREATE);
    consumeToken(b, DB2_UNIQUE);
    consumeToken(b, DB2_INDEX);
    boolean r = report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE));
    r = r && report_error_(b, consumeToken(b, DB2_ON) && parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = r && report_error_(b, Db2GeneratedParser.p_list(b, l + 1, INDEX_COLUMN));
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code CREATE [OR REPLACE] SEQUENCE name [AS type] option...}. */
  private static boolean create_sequence_statement(PsiBuilder b, int l) {
    int words = b.lookAhead(1) == DB2_OR ? 3 : 1;
    if (!nextTokenIs(b, DB2_CREATE) || b.lookAhead(words) != DB2_SEQUENCE) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_SEQUENCE_STATEMENT, null);
    consumeToken(b, DB2_CREATE);
    if (words == 3) or_replace(b, l + 1);
    consumeToken(b, DB2_SEQUENCE);
    boolean r = report_error_(b, parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE));
    if (r && consumeToken(b, DB2_AS)) r = report_error_(b, type_element(b, l + 1));
    while (r && !b.eof() && !nextTokenIs(b, DB2_SEMICOLON)) {
      consumeToken(b, DB2_COMMA);
      r = report_error_(b, sequence_basic_option(b, l + 1));
    }
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code CREATE [OR REPLACE] VARIABLE name type [{DEFAULT | CONSTANT} value]}. */
  private static boolean create_variable_statement(PsiBuilder b, int l) {
    int words = b.lookAhead(1) == DB2_OR ? 3 : 1;
    if (!nextTokenIs(b, DB2_CREATE) || b.lookAhead(words) != DB2_VARIABLE) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_VARIABLE_STATEMENT, null);
    consumeToken(b, DB2_CREATE);
    if (words == 3) or_replace(b, l + 1);
    boolean r = Db2Ddl2Parsing.variable_definition(b, l + 1);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code DROP kind name}. */
  private static boolean drop_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_DROP)) return false;
    for (IElementType[] drop : DROPS) {
      if (b.lookAhead(1) != drop[0]) continue;
      Marker m = enter_section_(b, l, _NONE_, drop[1], null);
      consumeTokens(b, 0, DB2_DROP, drop[0]);
      boolean r = report_error_(b, parseReference(b, l + 1, drop[2]));
      exit_section_(b, l, m, r, true, null);
      return true;
    }
    return false;
  }

  /** {@code (element, ...)}, each a table constraint or a column. */
  public static boolean table_element_list(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r = Db2GeneratedParser.p_list(b, l + 1, TABLE_ELEMENT);
    exit_section_(b, m, DB2_TABLE_ELEMENT_LIST, r);
    return r;
  }

  /**
   * {@code name type} and any of: a column constraint, {@code [WITH] DEFAULT [value]}, {@code GENERATED {ALWAYS | BY DEFAULT}
   * AS IDENTITY [(options)]}.
   */
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!isName(b, b.getTokenType())) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_COLUMN_DEFINITION, "<column definition>");
    parseIdentifier(b, l + 1);
    boolean r = report_error_(b, type_element(b, l + 1));
    while (r && (column_constraint(b, l + 1) || default_clause(b, l + 1) || column_generated_clause(b, l + 1))) {
    }
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code [WITH] DEFAULT [value]}: without a value the type's default. */
  public static boolean default_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_DEFAULT) && !(nextTokenIs(b, DB2_WITH) && b.lookAhead(1) == DB2_DEFAULT)) return false;
    Marker m = b.mark();
    consumeToken(b, DB2_WITH);
    consumeToken(b, DB2_DEFAULT);
    Db2ExpressionParsing.root_expr(b, l + 1, 7);
    m.done(DB2_DEFAULT_CONSTRAINT_DEFINITION);
    return true;
  }

  /**
   * {@code GENERATED {ALWAYS | BY DEFAULT} AS} and {@code IDENTITY [(START WITH n, INCREMENT BY n, ...)]}, {@code ROW {BEGIN |
   * END}}, {@code TRANSACTION START ID} or {@code (value)}.
   */
  public static boolean column_generated_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_GENERATED)) return false;
    Marker m = b.mark();
    consumeToken(b, DB2_GENERATED);
    boolean r = report_error_(b, consumeToken(b, DB2_ALWAYS) || consumeTokens(b, 0, DB2_BY, DB2_DEFAULT));
    r = r && report_error_(b, consumeToken(b, DB2_AS));
    boolean identity = r && consumeToken(b, DB2_IDENTITY);
    if (identity && consumeToken(b, DB2_LEFT_PAREN)) {
      do r = report_error_(b, sequence_basic_option(b, l + 1));
      while (r && (consumeToken(b, DB2_COMMA) || !nextTokenIs(b, DB2_RIGHT_PAREN)));
      r = r && report_error_(b, consumeToken(b, DB2_RIGHT_PAREN));
    }
    else if (r && !identity) {
      r = report_error_(b, consumeToken(b, DB2_ROW) ? one(b, DB2_BEGIN, DB2_END) : consumeToken(b, DB2_TRANSACTION)
                           ? consumeTokens(b, 0, DB2_START, DB2_ID) : Db2ExpressionParsing.root_expr(b, l + 1, 8));
    }
    m.done(identity ? SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE : SQL_COLUMN_GENERATED_CLAUSE);
    return r;
  }

  /** A sequence's (or identity's) option: START WITH, INCREMENT BY, [NO] MINVALUE, [NO] MAXVALUE, [NO] CYCLE, [NO] CACHE, [NO] ORDER, RESTART [WITH n]. */
  public static boolean sequence_basic_option(PsiBuilder b, int l) {
    if (consumeTokens(b, 0, DB2_START, DB2_WITH) || consumeTokens(b, 0, DB2_INCREMENT, DB2_BY)) return Db2ExpressionParsing.root_expr(b, l + 1, 7);
    if (one(b, DB2_MINVALUE, DB2_MAXVALUE, DB2_CACHE)) return Db2ExpressionParsing.root_expr(b, l + 1, 7);
    if (consumeToken(b, DB2_RESTART)) return !consumeToken(b, DB2_WITH) || Db2ExpressionParsing.root_expr(b, l + 1, 7);
    if (consumeToken(b, DB2_NO)) return one(b, DB2_MINVALUE, DB2_MAXVALUE, DB2_CACHE, DB2_CYCLE, DB2_ORDER);
    return one(b, DB2_CYCLE, DB2_ORDER, DB2_NOCYCLE, DB2_NOCACHE, DB2_NOORDER, DB2_NOMINVALUE, DB2_NOMAXVALUE);
  }

  /** A column's {@code [CONSTRAINT name]} NOT NULL, PRIMARY KEY, UNIQUE, CHECK (condition) or REFERENCES table [(column)] actions. */
  private static boolean column_constraint(PsiBuilder b, int l) {
    return constraint(b, l, true);
  }

  /** A table's {@code [CONSTRAINT name]} PRIMARY KEY (columns), UNIQUE (columns), CHECK (condition) or FOREIGN KEY (columns) REFERENCES. */
  public static boolean table_constraint(PsiBuilder b, int l) {
    return constraint(b, l, false);
  }

  private static boolean constraint(PsiBuilder b, int l, boolean column) {
    IElementType t = b.getTokenType() == DB2_CONSTRAINT ? b.lookAhead(2) : b.getTokenType();
    IElementType type = t == DB2_NOT && column ? DB2_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION
      : t == DB2_PRIMARY ? (column ? DB2_COLUMN_PRIMARY_KEY_DEFINITION : DB2_PRIMARY_KEY_DEFINITION)
      : t == DB2_UNIQUE ? (column ? DB2_COLUMN_UNIQUE_CONSTRAINT_DEFINITION : DB2_UNIQUE_CONSTRAINT_DEFINITION)
      : t == DB2_CHECK ? (column ? DB2_COLUMN_CHECK_CONSTRAINT_DEFINITION : DB2_CHECK_CONSTRAINT_DEFINITION)
      : t == DB2_REFERENCES && column ? DB2_COLUMN_FOREIGN_KEY_DEFINITION
      : t == DB2_FOREIGN && !column ? DB2_FOREIGN_KEY_DEFINITION : null;
    if (type == null && !nextTokenIs(b, DB2_CONSTRAINT)) return false;
    Marker m = enter_section_(b, l, _NONE_, type, "<constraint>");
    boolean r = true;
    if (consumeToken(b, DB2_CONSTRAINT)) r = report_error_(b, parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE));
    if (type == null) r = r && report_error_(b, false);
    else if (t == DB2_NOT) r = report_error_(b, consumeTokens(b, 0, DB2_NOT, DB2_NULL));
    else if (t == DB2_CHECK) r = report_error_(b, check_clause(b, l + 1));
    else if (t != DB2_REFERENCES) {
      r = report_error_(b, t == DB2_UNIQUE ? consumeToken(b, DB2_UNIQUE) : consumeTokens(b, 0, t, DB2_KEY));
      if (r && !column) r = report_error_(b, Db2GeneratedParser.column_list_as_ref_list(b, l + 1));
    }
    if (r && (t == DB2_REFERENCES || t == DB2_FOREIGN)) {
      Marker references = b.mark();
      r = report_error_(b, consumeToken(b, DB2_REFERENCES) && parseReference(b, l + 1, SQL_TABLE_REFERENCE));
      if (r && nextTokenIs(b, DB2_LEFT_PAREN)) r = report_error_(b, Db2GeneratedParser.column_list_as_ref_list(b, l + 1));
      references.done(DB2_FOREIGN_KEY_REFERENCES_CLAUSE);
      // ON DELETE {NO ACTION | RESTRICT | CASCADE | SET NULL}, ON UPDATE {NO ACTION | RESTRICT}
      while (r && nextTokenIs(b, DB2_ON)) {
        Marker option = b.mark();
        consumeToken(b, DB2_ON);
        boolean delete = consumeToken(b, DB2_DELETE);
        r = report_error_(b, delete || consumeToken(b, DB2_UPDATE));
        r = r && report_error_(b, consumeTokens(b, 0, DB2_NO, DB2_ACTION) || consumeToken(b, DB2_RESTRICT)
                                  || delete && (consumeToken(b, DB2_CASCADE) || consumeTokens(b, 0, DB2_SET, DB2_NULL)));
        option.done(DB2_FOREIGN_KEY_CASCADE_OPTION);
      }
    }
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code CHECK (condition)}. */
  public static boolean check_clause(PsiBuilder b, int l) {
    return consumeTokens(b, 0, DB2_CHECK, DB2_LEFT_PAREN) && Db2ExpressionParsing.value_expression(b, l + 1) && consumeToken(b, DB2_RIGHT_PAREN);
  }

  /**
   * A type: an anchored one ({@code ANCHOR [DATA TYPE] TO name}), or a built-in one or a user-defined type's name, as an
   * array's elements where {@code ARRAY[...]} follows.
   */
  public static boolean type_element(PsiBuilder b, int l) {
    if (anchored_non_row_data_type(b, l + 1)) return true;
    Marker m = b.mark();
    if (!type_element_general(b, l + 1)) {
      m.drop();
      return false;
    }
    if (!consumeToken(b, DB2_ARRAY)) {
      m.drop();
      return true;
    }
    report_error_(b, array_cardinality(b, l + 1));
    m.done(DB2_TYPE_ELEMENT);
    return true;
  }

  /** A built-in type or a user-defined type's name. */
  public static boolean type_element_general(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general")) return false;
    if (type_element_built_in(b, l + 1)) return true;
    Marker m = b.mark();
    if (!isName(b, b.getTokenType()) || !parseReference(b, l + 1, SQL_TYPE_REFERENCE)) {
      m.drop();
      return false;
    }
    m.done(DB2_TYPE_ELEMENT);
    return true;
  }

  /**
   * A built-in type ({@code INTEGER}, {@code DECIMAL(p, s)}, {@code DOUBLE PRECISION}, {@code VARCHAR(n) [FOR BIT DATA]},
   * {@code CLOB(2M)}...).
   */
  public static boolean type_element_built_in(PsiBuilder b, int l) {
    if (!TYPE_WORDS.contains(b.getTokenType())) return false;
    Marker m = b.mark();
    b.advanceLexer();
    while (TYPE_TAILS.contains(b.getTokenType())) b.advanceLexer();
    if (consumeToken(b, DB2_LEFT_PAREN)) {
      // a length may carry a unit: K, M or G; a string's its units: OCTETS, CODEUNITS16 or CODEUNITS32
      boolean r = parseNumber(b, l + 1);
      if (r && isName(b, b.getTokenType())) b.advanceLexer();
      if (r && consumeToken(b, DB2_COMMA)) r = parseNumber(b, l + 1);
      report_error_(b, r && consumeToken(b, DB2_RIGHT_PAREN));
    }
    for_data(b, l + 1);
    m.done(DB2_TYPE_ELEMENT);
    return true;
  }

  /** {@code FOR {BIT | SBCS | MIXED} DATA}. */
  public static boolean for_data(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_FOR) || b.lookAhead(1) != DB2_BIT && b.lookAhead(1) != DB2_SBCS && b.lookAhead(1) != DB2_MIXED) return false;
    b.advanceLexer();
    b.advanceLexer();
    return report_error_(b, consumeToken(b, DB2_DATA));
  }

  /** {@code ANCHOR [DATA TYPE] TO name}: the type of a column or variable. */
  public static boolean anchored_non_row_data_type(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_ANCHOR)) return false;
    Marker m = b.mark();
    consumeToken(b, DB2_ANCHOR);
    if (consumeToken(b, DB2_DATA)) consumeToken(b, DB2_TYPE);
    report_error_(b, consumeToken(b, DB2_TO) && parseReference(b, l + 1, SQL_COLUMN_REFERENCE));
    m.done(DB2_TYPE_ELEMENT);
    return true;
  }

  /** {@code ANCHOR [DATA TYPE] TO [ROW [OF]] name}: a row type as a table's, a cursor's or a variable's. */
  public static boolean anchored_data_type(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_ANCHOR)) return false;
    Marker m = b.mark();
    consumeToken(b, DB2_ANCHOR);
    if (consumeToken(b, DB2_DATA)) consumeToken(b, DB2_TYPE);
    boolean r = report_error_(b, consumeToken(b, DB2_TO));
    if (r && consumeToken(b, DB2_ROW)) consumeToken(b, DB2_OF);
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    m.done(DB2_TYPE_ELEMENT);
    return true;
  }

  /** {@code [n]} or {@code [type]}: an ordinary array's greatest size, or an associative array's index type. */
  public static boolean array_cardinality(PsiBuilder b, int l) {
    if (!consumeToken(b, DB2_LEFT_BRACKET)) return false;
    if (!parseNumber(b, l + 1)) type_element_built_in(b, l + 1);
    return report_error_(b, consumeToken(b, DB2_RIGHT_BRACKET));
  }

  /** A parameter's {@code [name] type}: a name is there where a type follows it. */
  public static boolean name_type_element_opt(PsiBuilder b, int l) {
    IElementType next = b.lookAhead(1);
    if (isName(b, b.getTokenType()) && !TYPE_WORDS.contains(b.getTokenType()) && (TYPE_WORDS.contains(next) || next == DB2_ANCHOR
        || isName(b, next))) {
      parseIdentifier(b, l + 1);
      return report_error_(b, type_element(b, l + 1));
    }
    return type_element(b, l + 1);
  }

  /** A method's parameters: {@code ([name] type, ...)}. */
  public static boolean method_parameter_list(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    Marker m = b.mark();
    Db2GeneratedParser.p_opt_list(b, l + 1, Db2DdlParsing::name_type_element_opt);
    m.done(SQL_PARAMETER_LIST);
    return true;
  }

  /** {@code RETURNS {type [AS LOCATOR] | {TABLE|ROW} (name type, ...)}}. */
  public static boolean returns_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_RETURNS)) return false;
    Marker m = b.mark();
    consumeToken(b, DB2_RETURNS);
    boolean r;
    if (one(b, DB2_TABLE, DB2_ROW)) r = report_error_(b, Db2GeneratedParser.p_list(b, l + 1, Db2DdlParsing::name_type_element_opt));
    else {
      r = report_error_(b, type_element(b, l + 1));
      if (r && consumeToken(b, DB2_AS)) r = report_error_(b, consumeToken(b, DB2_LOCATOR));
    }
    m.done(DB2_RETURNS_CLAUSE);
    return r;
  }

  /** A LOB's {@code [NOT] LOGGED} or {@code [NOT] COMPACT}. */
  public static boolean lob_option(PsiBuilder b, int l) {
    if (nextTokenIs(b, DB2_NOT) && (b.lookAhead(1) == DB2_LOGGED || b.lookAhead(1) == DB2_COMPACT)) b.advanceLexer();
    return one(b, DB2_LOGGED, DB2_COMPACT);
  }

  /** {@code CCSID {ASCII | EBCDIC | UNICODE}}. */
  public static boolean ccsid_table_option(PsiBuilder b, int l) {
    return consumeToken(b, DB2_CCSID) && report_error_(b, one(b, DB2_ASCII, DB2_EBCDIC, DB2_UNICODE));
  }

  /** A global variable's {@code type [{DEFAULT | CONSTANT} value]}. */
  public static boolean variable_definition_tail_luw(PsiBuilder b, int l) {
    if (!type_element(b, l + 1)) return false;
    if (!one(b, DB2_DEFAULT, DB2_CONSTANT)) return true;
    return report_error_(b, cursor_constructor(b, l + 1) || Db2ExpressionParsing.value_expression(b, l + 1));
  }

  /** {@code CURSOR [ASENSITIVE | INSENSITIVE] [WITH HOLD] FOR query}: a cursor value. */
  public static boolean cursor_constructor(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_CURSOR)) return false;
    Marker m = b.mark();
    consumeToken(b, DB2_CURSOR);
    asensitive_insensitive(b, l + 1);
    if (nextTokenIs(b, DB2_WITH) && b.lookAhead(1) == DB2_HOLD) consumeTokens(b, 0, DB2_WITH, DB2_HOLD);
    report_error_(b, consumeToken(b, DB2_FOR) && Db2DmlParsing.top_query_expression(b, l + 1));
    m.done(DB2_CURSOR_DEFINITION);
    return true;
  }

  /**
   * A declared or created temporary table's rest: {@code {(elements) | LIKE table [{INCLUDING|EXCLUDING} ...] | AS (query)
   * {DEFINITION ONLY | WITH NO DATA}}}, then {@code ON COMMIT {DELETE|PRESERVE} ROWS}, {@code [NOT] LOGGED [ON ROLLBACK
   * {DELETE|PRESERVE} ROWS]}, {@code WITH REPLACE}, {@code IN tablespace}, {@code DISTRIBUTE BY ...}, in any order.
   */
  public static boolean temp_table_definition_tail(PsiBuilder b, int l) {
    boolean r;
    if (consumeToken(b, DB2_LIKE)) {
      r = report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
      while (r && one(b, DB2_INCLUDING, DB2_EXCLUDING)) {
        consumeToken(b, DB2_COLUMN);
        r = report_error_(b, one(b, DB2_DEFAULTS, DB2_IDENTITY));
        if (r && consumeToken(b, DB2_COLUMN)) r = report_error_(b, consumeToken(b, DB2_ATTRIBUTES));
      }
    }
    else if (nextTokenIs(b, DB2_AS)) r = create_table_as_select_tail(b, l + 1);
    else r = report_error_(b, table_element_list(b, l + 1));
    while (r) {
      if (consumeTokens(b, 0, DB2_ON, DB2_COMMIT) || consumeTokens(b, 0, DB2_ON, DB2_ROLLBACK)) {
        r = report_error_(b, one(b, DB2_DELETE, DB2_PRESERVE) && consumeToken(b, DB2_ROWS));
      }
      else if (nextTokenIs(b, DB2_NOT) && b.lookAhead(1) == DB2_LOGGED || nextTokenIs(b, DB2_LOGGED)) {
        consumeToken(b, DB2_NOT);
        consumeToken(b, DB2_LOGGED);
      }
      else if (!consumeTokens(b, 0, DB2_WITH, DB2_REPLACE) && !in_tablespace_clause(b, l + 1) && !distribution_clause(b, l + 1)) break;
    }
    return r;
  }

  /**
   * {@code [AS] (query)} and how its data comes: {@code WITH NO DATA}, {@code DEFINITION ONLY} or {@code DATA INITIALLY
   * DEFERRED REFRESH {DEFERRED | IMMEDIATE}}, then {@code {ENABLE|DISABLE} QUERY OPTIMIZATION}, {@code MAINTAINED BY
   * {SYSTEM | USER}}.
   */
  public static boolean create_table_as_select_tail(PsiBuilder b, int l) {
    consumeToken(b, DB2_AS);
    if (!report_error_(b, Db2DmlParsing.parenthesized_query_expression(b, l + 1))) return false;
    boolean r = true;
    if (consumeTokens(b, 0, DB2_WITH, DB2_NO)) r = report_error_(b, consumeToken(b, DB2_DATA));
    else if (consumeToken(b, DB2_DEFINITION)) r = report_error_(b, consumeToken(b, DB2_ONLY));
    else if (consumeToken(b, DB2_DATA)) {
      r = report_error_(b, consumeTokens(b, 0, DB2_INITIALLY, DB2_DEFERRED, DB2_REFRESH) && one(b, DB2_DEFERRED, DB2_IMMEDIATE));
    }
    if (r && enable_disable(b, l + 1)) r = report_error_(b, consumeTokens(b, 0, DB2_QUERY, DB2_OPTIMIZATION));
    if (r && consumeToken(b, DB2_MAINTAINED)) r = report_error_(b, consumeToken(b, DB2_BY) && one(b, DB2_SYSTEM, DB2_USER));
    return r;
  }

  /** A statement that EXPLAIN takes: a query or a data change. */
  public static boolean common_sql_statement(PsiBuilder b, int l) {
    return Db2DmlParsing.dml_statement(b, l + 1);
  }

  /** {@code DISTRIBUTE BY [HASH] (columns)}. */
  public static boolean distribution_clause(PsiBuilder b, int l) {
    if (!consumeTokens(b, 0, DB2_DISTRIBUTE, DB2_BY)) return false;
    consumeToken(b, DB2_HASH);
    return report_error_(b, Db2GeneratedParser.column_list_as_ref_list(b, l + 1));
  }

  /** {@code PERIOD {SYSTEM_TIME | BUSINESS_TIME} (begin column, end column)}. */
  public static boolean table_period_definition(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_PERIOD) || b.lookAhead(1) != DB2_SYSTEM_TIME && b.lookAhead(1) != DB2_BUSINESS_TIME) return false;
    Marker m = b.mark();
    consumeToken(b, DB2_PERIOD);
    boolean r = report_error_(b, one(b, DB2_SYSTEM_TIME, DB2_BUSINESS_TIME) && Db2GeneratedParser.column_list_as_ref_list(b, l + 1));
    m.done(PERIOD_DEFINITION);
    return r;
  }

  /** A range partition's bounds: {@code STARTING [FROM] bound [INCLUSIVE|EXCLUSIVE] ENDING [AT] bound [INCLUSIVE|EXCLUSIVE]}. */
  public static boolean boundary_spec(PsiBuilder b, int l) {
    boolean r = false;
    if (consumeToken(b, DB2_STARTING)) {
      consumeToken(b, DB2_FROM);
      r = report_error_(b, bound(b, l + 1));
      one(b, DB2_INCLUSIVE, DB2_EXCLUSIVE);
    }
    if (r || nextTokenIs(b, DB2_ENDING)) {
      r = report_error_(b, consumeToken(b, DB2_ENDING));
      consumeToken(b, DB2_AT);
      r = r && report_error_(b, bound(b, l + 1));
      one(b, DB2_INCLUSIVE, DB2_EXCLUSIVE);
    }
    return r;
  }

  /** {@code MINVALUE}, {@code MAXVALUE}, a value or {@code (values)}. */
  private static boolean bound(PsiBuilder b, int l) {
    if (one(b, DB2_MINVALUE, DB2_MAXVALUE)) return true;
    return Db2ExpressionParsing.value_expression(b, l + 1);
  }

  /** {@code IN tablespace}. */
  public static boolean in_tablespace_clause(PsiBuilder b, int l) {
    return consumeToken(b, DB2_IN) && report_error_(b, parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE));
  }

  /** {@code ON {DBPARTITIONNUM | DBPARTITIONNUMS} (n [TO m], ...)}. */
  public static boolean on_db_partitions_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_ON) || b.lookAhead(1) != DB2_DBPARTITIONNUM && b.lookAhead(1) != DB2_DBPARTITIONNUMS) return false;
    b.advanceLexer();
    b.advanceLexer();
    return report_error_(b, Db2GeneratedParser.p_list(b, l + 1, Db2DdlParsing::number_range));
  }

  /** {@code n [TO m]}. */
  public static boolean number_range(PsiBuilder b, int l) {
    if (!parseNumber(b, l + 1)) return false;
    return !consumeToken(b, DB2_TO) || report_error_(b, parseNumber(b, l + 1));
  }

  /** A table space's size options: AUTORESIZE, INCREASESIZE, MAXSIZE, INITIALSIZE, EXTENTSIZE, PREFETCHSIZE. */
  public static boolean size_basic_option(PsiBuilder b, int l) {
    if (consumeToken(b, DB2_AUTORESIZE)) return report_error_(b, yes_no(b, l + 1));
    IElementType t = b.getTokenType();
    if (!one(b, DB2_INCREASESIZE, DB2_INITIALSIZE, DB2_EXTENTSIZE, DB2_PREFETCHSIZE, DB2_MAXSIZE)) return false;
    if (t == DB2_MAXSIZE && consumeToken(b, DB2_NONE) || t == DB2_PREFETCHSIZE && consumeToken(b, DB2_AUTOMATIC)) return true;
    if (report_error_(b, parseNumber(b, l + 1)) && !consumeToken(b, DB2_PERCENT)) measure(b, l + 1);
    return true;
  }

  /**
   * A table space's other options: BUFFERPOOL, OVERHEAD, TRANSFERRATE, [NO] FILE SYSTEM CACHING, DROPPED TABLE RECOVERY,
   * DATA TAG, USING STOGROUP, or a size option.
   */
  public static boolean tablespace_basic_option(PsiBuilder b, int l) {
    if (consumeToken(b, DB2_BUFFERPOOL)) return report_error_(b, parseReference(b, l + 1, DB2_BUFFERPOOL_REFERENCE));
    if (one(b, DB2_OVERHEAD, DB2_TRANSFERRATE)) return report_error_(b, consumeToken(b, DB2_INHERIT) || parseNumber(b, l + 1));
    if (nextTokenIs(b, DB2_NO) && b.lookAhead(1) == DB2_FILE) consumeToken(b, DB2_NO);
    if (consumeToken(b, DB2_FILE)) return report_error_(b, consumeTokens(b, 0, DB2_SYSTEM, DB2_CACHING));
    if (consumeTokens(b, 0, DB2_DROPPED, DB2_TABLE)) return report_error_(b, consumeToken(b, DB2_RECOVERY) && on_off(b, l + 1));
    if (consumeTokens(b, 0, DB2_DATA, DB2_TAG)) return report_error_(b, one(b, DB2_NONE, DB2_INHERIT) || parseNumber(b, l + 1));
    if (consumeTokens(b, 0, DB2_USING, DB2_STOGROUP)) return report_error_(b, parseReference(b, l + 1, DB2_STORAGE_GROUP_REFERENCE));
    return size_basic_option(b, l + 1);
  }
  private static boolean index_column(PsiBuilder b, int l) {
    if (!parseReference(b, l + 1, SQL_COLUMN_REFERENCE)) return false;
    if (!consumeToken(b, DB2_ASC)) consumeToken(b, DB2_DESC);
    return true;
  }

  // table_constraint | table_period_definition | column_definition
  private static boolean table_element(PsiBuilder b, int l) {
    return table_constraint(b, l + 1) || table_period_definition(b, l + 1) || column_definition(b, l + 1);
  }

  /**
   * A table space's z/OS options: BUFFERPOOL, CCSID, CLOSE, COMPRESS, DSSIZE, FREEPAGE, PCTFREE, LOCKSIZE, LOCKMAX, LOG,
   * MAXROWS, MEMBER CLUSTER, SEGSIZE, TRACKMOD, USING STOGROUP, PRIQTY, SECQTY, ERASE, GBPCACHE.
   */
  public static boolean tablespace_create_alter_option_zos(PsiBuilder b, int l) {
    if (consumeToken(b, DB2_BUFFERPOOL)) return report_error_(b, parseReference(b, l + 1, DB2_BUFFERPOOL_REFERENCE));
    if (consumeToken(b, DB2_CCSID)) return report_error_(b, one(b, DB2_ASCII, DB2_EBCDIC, DB2_UNICODE));
    if (consumeTokens(b, 0, DB2_MEMBER, DB2_CLUSTER)) return true;
    if (consumeToken(b, DB2_LOCKSIZE)) return report_error_(b, one(b, DB2_ANY, DB2_TABLESPACE, DB2_TABLE, DB2_PAGE, DB2_ROW, DB2_LOB));
    if (consumeToken(b, DB2_LOCKMAX)) return report_error_(b, consumeToken(b, DB2_SYSTEM) || parseNumber(b, l + 1));
    if (one(b, DB2_SEGSIZE, DB2_MAXROWS)) return report_error_(b, parseNumber(b, l + 1));
    return tablespace_partition_option(b, l + 1);
  }

  /** A z/OS table space partition's options: USING STOGROUP, PRIQTY, SECQTY, ERASE, FREEPAGE, PCTFREE, GBPCACHE, COMPRESS, TRACKMOD, DSSIZE, CLOSE, LOG. */
  public static boolean tablespace_partition_option(PsiBuilder b, int l) {
    if (consumeTokens(b, 0, DB2_USING, DB2_STOGROUP)) return report_error_(b, parseReference(b, l + 1, DB2_STORAGE_GROUP_REFERENCE));
    if (one(b, DB2_PRIQTY, DB2_SECQTY, DB2_FREEPAGE, DB2_PCTFREE)) return report_error_(b, parseNumber(b, l + 1));
    if (one(b, DB2_ERASE, DB2_COMPRESS, DB2_TRACKMOD, DB2_CLOSE, DB2_LOG)) return report_error_(b, yes_no(b, l + 1));
    if (consumeToken(b, DB2_GBPCACHE)) return report_error_(b, one(b, DB2_CHANGED, DB2_ALL, DB2_SYSTEM, DB2_NONE));
    if (!consumeToken(b, DB2_DSSIZE)) return false;
    if (report_error_(b, parseNumber(b, l + 1))) measure(b, l + 1);
    return true;
  }

  /** A storage group's options: OVERHEAD n, DEVICE READ RATE n, DATA TAG {n | NONE}, SET AS DEFAULT. */
  public static boolean create_storage_group_option(PsiBuilder b, int l) {
    if (consumeToken(b, DB2_OVERHEAD) || consumeTokens(b, 0, DB2_DEVICE, DB2_READ, DB2_RATE)) return report_error_(b, parseNumber(b, l + 1));
    if (consumeTokens(b, 0, DB2_DATA, DB2_TAG)) return report_error_(b, consumeToken(b, DB2_NONE) || parseNumber(b, l + 1));
    return consumeTokens(b, 0, DB2_SET, DB2_AS) && report_error_(b, consumeToken(b, DB2_DEFAULT));
  }

  /** {@code (ALL | AUDIT | CHECKING | CONTEXT | EXECUTE [WITH|WITHOUT DATA] | OBJMAINT | SECMAINT | SYSADMIN | VALIDATE) STATUS (BOTH | FAILURE | NONE | SUCCESS)}. */
  public static boolean audit_category(PsiBuilder b, int l) {
    boolean execute = nextTokenIs(b, DB2_EXECUTE);
    if (!one(b, DB2_ALL, DB2_AUDIT, DB2_CHECKING, DB2_CONTEXT, DB2_EXECUTE, DB2_OBJMAINT, DB2_SECMAINT, DB2_SYSADMIN, DB2_VALIDATE)) return false;
    if (execute && with_without(b, l + 1) && !report_error_(b, consumeToken(b, DB2_DATA))) return true;
    return report_error_(b, consumeToken(b, DB2_STATUS) && one(b, DB2_BOTH, DB2_FAILURE, DB2_NONE, DB2_SUCCESS));
  }

  /**
   * A work class: {@code name WORK TYPE {READ | WRITE | CALL | DML | DDL | LOAD | ALL} [FOR {TIMERONCOST | CARDINALITY} FROM n
   * [TO {UNBOUNDED | n}]] [ROUTINES IN SCHEMA name] [position]}.
   */
  public static boolean work_class_definition(PsiBuilder b, int l) {
    if (!isName(b, b.getTokenType())) return false;
    parseIdentifier(b, l + 1);
    boolean r = report_error_(b, consumeTokens(b, 0, DB2_WORK, DB2_TYPE) && one(b, DB2_READ, DB2_WRITE, DB2_CALL, DB2_DML, DB2_DDL, DB2_LOAD, DB2_ALL));
    if (r && consumeToken(b, DB2_FOR)) {
      r = report_error_(b, one(b, DB2_TIMERONCOST, DB2_CARDINALITY) && consumeToken(b, DB2_FROM) && parseNumber(b, l + 1));
      if (r && consumeToken(b, DB2_TO)) r = report_error_(b, consumeToken(b, DB2_UNBOUNDED) || parseNumber(b, l + 1));
    }
    if (r && consumeTokens(b, 0, DB2_ROUTINES, DB2_IN, DB2_SCHEMA)) r = report_error_(b, parseReference(b, l + 1, SQL_SCHEMA_REFERENCE));
    if (r) position_clause(b, l + 1);
    return r;
  }

  /** {@code POSITION {LAST | BEFORE name | AFTER name | AT n}}. */
  public static boolean position_clause(PsiBuilder b, int l) {
    if (!consumeToken(b, DB2_POSITION)) return false;
    if (consumeToken(b, DB2_LAST)) return true;
    if (consumeToken(b, DB2_AT)) return report_error_(b, parseNumber(b, l + 1));
    return report_error_(b, one(b, DB2_BEFORE, DB2_AFTER) && parseReference(b, l + 1, DB2_WORK_CLASS_REFERENCE));
  }

  /**
   * What a work action does: {@code MAP ACTIVITY [WITH|WITHOUT NESTED] TO service class}, {@code WHEN threshold {PERFORM ACTION |
   * actions}}, {@code PREVENT EXECUTION}, {@code COUNT ACTIVITY}, {@code COLLECT ACTIVITY DATA ...}, {@code COLLECT AGGREGATE
   * ACTIVITY DATA [BASE|EXTENDED]}.
   */
  public static boolean action_types_clause(PsiBuilder b, int l) {
    if (consumeTokens(b, 0, DB2_MAP, DB2_ACTIVITY)) {
      if (with_without(b, l + 1)) report_error_(b, consumeToken(b, DB2_NESTED));
      return report_error_(b, consumeToken(b, DB2_TO) && parseReference(b, l + 1, DB2_SERVICE_CLASS_REFERENCE));
    }
    if (consumeToken(b, DB2_WHEN)) {
      if (!report_error_(b, Db2Ddl2Parsing.threshold_predicate_clause(b, l + 1))) return true;
      if (consumeTokens(b, 0, DB2_PERFORM, DB2_ACTION)) return true;
      if (!report_error_(b, threshold_exceeded_action(b, l + 1))) return true;
      while (threshold_exceeded_action(b, l + 1)) {
      }
      return true;
    }
    if (consumeTokens(b, 0, DB2_PREVENT, DB2_EXECUTION) || consumeTokens(b, 0, DB2_COUNT, DB2_ACTIVITY)) return true;
    if (consumeTokens(b, 0, DB2_COLLECT, DB2_ACTIVITY, DB2_DATA)) return report_error_(b, collect_activity_data_clause(b, l + 1));
    if (consumeTokens(b, 0, DB2_COLLECT, DB2_AGGREGATE, DB2_ACTIVITY)) return report_error_(b, consumeToken(b, DB2_DATA)) && base_extended_opt(b, l + 1);
    return false;
  }

  /**
   * After {@code ACTIVITY DATA}: {@code [ON {COORDINATOR [MEMBER | DATABASE PARTITION] | ALL DATABASE PARTITIONS}] {WITHOUT
   * DETAILS | WITH DETAILS [AND SECTION] [AND VALUES] | NONE}}.
   */
  public static boolean collect_activity_data_clause(PsiBuilder b, int l) {
    if (consumeToken(b, DB2_ON)) {
      boolean r = consumeToken(b, DB2_COORDINATOR) ? consumeToken(b, DB2_MEMBER) || !nextTokenIs(b, DB2_DATABASE) || consumeTokens(b, 0, DB2_DATABASE, DB2_PARTITION)
        : consumeTokens(b, 0, DB2_ALL, DB2_DATABASE, DB2_PARTITIONS);
      if (!report_error_(b, r)) return true;
    }
    if (consumeToken(b, DB2_NONE)) return true;
    if (consumeToken(b, DB2_WITHOUT)) return report_error_(b, consumeToken(b, DB2_DETAILS));
    if (!report_error_(b, consumeTokens(b, 0, DB2_WITH, DB2_DETAILS))) return true;
    if (consumeTokens(b, 0, DB2_AND, DB2_SECTION) && !nextTokenIs(b, DB2_AND)) return true;
    return !consumeToken(b, DB2_AND) || report_error_(b, consumeToken(b, DB2_VALUES));
  }

  /** Optional {@code BASE} or {@code EXTENDED}. */
  public static boolean base_extended_opt(PsiBuilder b, int l) {
    one(b, DB2_BASE, DB2_EXTENDED);
    return true;
  }

  /**
   * What a threshold does when exceeded: {@code COLLECT ACTIVITY DATA ...}, {@code STOP EXECUTION}, {@code CONTINUE},
   * {@code FORCE APPLICATION}, {@code REMAP ACTIVITY TO service class [{NO | LOG} EVENT MONITOR RECORD]}.
   */
  public static boolean threshold_exceeded_action(PsiBuilder b, int l) {
    if (consumeTokens(b, 0, DB2_COLLECT, DB2_ACTIVITY, DB2_DATA)) return report_error_(b, collect_activity_data_clause(b, l + 1));
    if (consumeTokens(b, 0, DB2_STOP, DB2_EXECUTION) || consumeToken(b, DB2_CONTINUE) || consumeTokens(b, 0, DB2_FORCE, DB2_APPLICATION)) return true;
    if (!consumeTokens(b, 0, DB2_REMAP, DB2_ACTIVITY)) return false;
    boolean r = report_error_(b, consumeToken(b, DB2_TO) && parseReference(b, l + 1, DB2_SERVICE_CLASS_REFERENCE));
    if (r && one(b, DB2_NO, DB2_LOG)) r = report_error_(b, consumeTokens(b, 0, DB2_EVENT, DB2_MONITOR, DB2_RECORD));
    return r;
  }

  /** A threshold's condition: one of the work action set's predicates, or {@code name > n [unit] [CHECKING EVERY n SECONDS]}. */
  public static boolean threshold_predicate(PsiBuilder b, int l) {
    if (Db2Ddl2Parsing.threshold_predicate_clause(b, l + 1)) return true;
    if (!(b.getTokenType() instanceof SqlKeywordTokenType) && !isName(b, b.getTokenType()) || b.lookAhead(1) != DB2_OP_GT) return false;
    consumeTokens(b, 0, b.getTokenType(), DB2_OP_GT);
    if (!report_error_(b, parseNumber(b, l + 1))) return true;
    if (!time_measure(b, l + 1)) measure(b, l + 1);
    return checking_every_n_seconds(b, l + 1);
  }

  /** Optional {@code CHECKING EVERY n {SECOND | SECONDS}}. */
  public static boolean checking_every_n_seconds(PsiBuilder b, int l) {
    if (!consumeTokens(b, 0, DB2_CHECKING, DB2_EVERY)) return true;
    return report_error_(b, parseNumber(b, l + 1) && one(b, DB2_SECOND, DB2_SECONDS));
  }

  /** {@code SECOND(S)}, {@code MINUTE(S)}, {@code HOUR(S)} or {@code DAY(S)}. */
  public static boolean time_measure(PsiBuilder b, int l) {
    return one(b, DB2_SECOND, DB2_SECONDS, DB2_MINUTE, DB2_MINUTES, DB2_HOUR, DB2_HOURS, DB2_DAY, DB2_DAYS);
  }

  /** A size's unit: {@code K}, {@code M} or {@code G}. */
  public static boolean measure(PsiBuilder b, int l) {
    if (b.getTokenType() != SqlTokens.SQL_IDENT || !Set.of("K", "M", "G").contains(StringUtil.toUpperCase(b.getTokenText()))) return false;
    b.advanceLexer();
    return true;
  }

  /** {@code ACTIVITY {LIFETIME | QUEUETIME | EXECUTETIME | ESTIMATEDCOST | INTERARRIVALTIME} HISTOGRAM TEMPLATE name}. */
  public static boolean histogram_template_activity_option(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_ACTIVITY) || !ACTIVITY_MEASURES.contains(b.lookAhead(1))) return false;
    b.advanceLexer();
    b.advanceLexer();
    return report_error_(b, consumeTokens(b, 0, DB2_HISTOGRAM, DB2_TEMPLATE) && parseReference(b, l + 1, DB2_TEMPLATE_REFERENCE));
  }

  /** One or more histogram templates. */
  public static boolean histogram_template_clause(PsiBuilder b, int l) {
    if (!histogram_template_activity_option(b, l + 1)) return false;
    while (histogram_template_activity_option(b, l + 1)) {
    }
    return true;
  }

  /**
   * A service class's options: {@code {AGENT | PREFETCH | BUFFERPOOL} PRIORITY {DEFAULT | HIGH | MEDIUM | LOW | n}}, {@code OUTBOUND
   * CORRELATOR {NONE | string}}, {@code COLLECT ...} data, a histogram template, ENABLE or DISABLE.
   */
  public static boolean service_option(PsiBuilder b, int l) {
    if (one(b, DB2_AGENT, DB2_PREFETCH, DB2_BUFFERPOOL)) {
      return report_error_(b, consumeToken(b, DB2_PRIORITY) && (one(b, DB2_DEFAULT, DB2_HIGH, DB2_MEDIUM, DB2_LOW) || Db2ExpressionParsing.root_expr(b, l + 1, 7)));
    }
    if (consumeTokens(b, 0, DB2_OUTBOUND, DB2_CORRELATOR)) return report_error_(b, consumeToken(b, DB2_NONE) || parseString(b, l + 1));
    return collect_option(b, l + 1) || histogram_template_activity_option(b, l + 1) || enable_disable(b, l + 1);
  }

  /** {@code COLLECT ACTIVITY DATA ...}, {@code COLLECT AGGREGATE {ACTIVITY | REQUEST} DATA [BASE|EXTENDED]}, {@code COLLECT {REQUEST METRICS | LOCK ...} ...}. */
  private static boolean collect_option(PsiBuilder b, int l) {
    if (consumeTokens(b, 0, DB2_COLLECT, DB2_ACTIVITY, DB2_DATA)) return report_error_(b, collect_activity_data_clause(b, l + 1));
    if (!consumeTokens(b, 0, DB2_COLLECT, DB2_AGGREGATE)) return false;
    return report_error_(b, one(b, DB2_ACTIVITY, DB2_REQUEST) && consumeToken(b, DB2_DATA)) && base_extended_opt(b, l + 1);
  }

  /**
   * A workload's options: ENABLE or DISABLE, {@code {ALLOW | DISALLOW} DB ACCESS}, {@code SERVICE
   * CLASS name [UNDER name]}, its position, {@code COLLECT ...} data, a histogram template.
   */
  public static boolean workload_option(PsiBuilder b, int l) {
    if (allow_disallow(b, l + 1)) return report_error_(b, consumeTokens(b, 0, DB2_DB, DB2_ACCESS));
    if (consumeTokens(b, 0, DB2_SERVICE, DB2_CLASS)) {
      boolean r = report_error_(b, parseReference(b, l + 1, DB2_SERVICE_CLASS_REFERENCE));
      return !r || !consumeToken(b, DB2_UNDER) || report_error_(b, parseReference(b, l + 1, DB2_SERVICE_CLASS_REFERENCE));
    }
    return enable_disable(b, l + 1) || position_clause(b, l + 1) || collect_option(b, l + 1) || histogram_template_activity_option(b, l + 1);
  }

  /**
   * A connection attribute a workload matches: {@code {APPLNAME | SYSTEM_USER | SESSION_USER [GROUP | ROLE] | CURRENT
   * {CLIENT_USERID | CLIENT_APPLNAME | CLIENT_WRKSTNNAME | CLIENT_ACCTNG} | ADDRESS} (string, ...)}.
   */
  public static boolean connection_attribute(PsiBuilder b, int l) {
    boolean r;
    if (consumeToken(b, DB2_CURRENT)) r = report_error_(b, one(b, DB2_CLIENT_USERID, DB2_CLIENT_APPLNAME, DB2_CLIENT_WRKSTNNAME, DB2_CLIENT_ACCTNG));
    else if (consumeToken(b, DB2_SESSION_USER)) {
      one(b, DB2_GROUP, DB2_ROLE);
      r = true;
    }
    else r = one(b, DB2_APPLNAME, DB2_SYSTEM_USER, DB2_ADDRESS);
    return r && report_error_(b, Db2GeneratedParser.p_list(b, l + 1, Db2DdlParsing::string));
  }

  /** A usage list's options: {@code LIST SIZE n}, {@code WHEN FULL {WRAP | DEACTIVATE}}, {@code [INACTIVE | ACTIVE] ON START DATABASE}. */
  public static boolean usage_list_option(PsiBuilder b, int l) {
    if (consumeTokens(b, 0, DB2_LIST, DB2_SIZE)) return report_error_(b, parseNumber(b, l + 1));
    if (consumeTokens(b, 0, DB2_WHEN, DB2_FULL)) return report_error_(b, one(b, DB2_WRAP, DB2_DEACTIVATE));
    if (!one(b, DB2_ACTIVE, DB2_INACTIVE)) return false;
    return report_error_(b, consumeTokens(b, 0, DB2_ON, DB2_START, DB2_DATABASE));
  }

  /** A trusted context's options: {@code NO DEFAULT ROLE}, {@code DEFAULT ROLE name}, ENABLE or DISABLE. */
  public static boolean trusted_context_basic_option(PsiBuilder b, int l) {
    if (consumeTokens(b, 0, DB2_NO, DB2_DEFAULT)) return report_error_(b, consumeToken(b, DB2_ROLE));
    if (consumeTokens(b, 0, DB2_DEFAULT, DB2_ROLE)) return report_error_(b, parseReference(b, l + 1, SQL_ROLE_REFERENCE));
    return enable_disable(b, l + 1);
  }

  /** {@code ATTRIBUTES ({ADDRESS string [WITH ENCRYPTION string] | ENCRYPTION string}, ...)}. */
  public static boolean trusted_context_attributes_clause(PsiBuilder b, int l) {
    return consumeToken(b, DB2_ATTRIBUTES) && report_error_(b, Db2GeneratedParser.p_list(b, l + 1, (b1, l1) -> {
      if (consumeToken(b1, DB2_ENCRYPTION)) return report_error_(b1, parseString(b1, l1 + 1));
      if (!consumeToken(b1, DB2_ADDRESS)) return false;
      boolean r = report_error_(b1, parseString(b1, l1 + 1));
      return !r || !consumeTokens(b1, 0, DB2_WITH, DB2_ENCRYPTION) || report_error_(b1, parseString(b1, l1 + 1));
    }));
  }

  /** A federated object's option name (any word: the options are the data source's). */
  public static boolean server_option_name(PsiBuilder b, int l) {
    return option_name(b);
  }

  public static boolean wrapper_option_name(PsiBuilder b, int l) {
    return option_name(b);
  }

  public static boolean nickname_option_name(PsiBuilder b, int l) {
    return option_name(b);
  }

  public static boolean column_option_name(PsiBuilder b, int l) {
    return option_name(b);
  }

  private static boolean option_name(PsiBuilder b) {
    if (!(b.getTokenType() instanceof SqlKeywordTokenType) && !isName(b, b.getTokenType())) return false;
    b.advanceLexer();
    return true;
  }

  /** {@code NOT NULL}. */
  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_NOT) || b.lookAhead(1) != DB2_NULL) return false;
    Marker m = b.mark();
    consumeTokens(b, 0, DB2_NOT, DB2_NULL);
    m.done(DB2_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION);
    return true;
  }

  /** {@code NULL}: the column may be null. */
  public static boolean column_nullable_constraint_definition(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_NULL)) return false;
    Marker m = b.mark();
    consumeToken(b, DB2_NULL);
    m.done(DB2_COLUMN_NULLABLE_CONSTRAINT_DEFINITION);
    return true;
  }

  public static boolean enable_disable(PsiBuilder b, int l) {
    return one(b, DB2_ENABLE, DB2_DISABLE);
  }

  public static boolean yes_no(PsiBuilder b, int l) {
    return one(b, DB2_YES, DB2_NO);
  }

  public static boolean on_off(PsiBuilder b, int l) {
    return one(b, DB2_ON, DB2_OFF);
  }

  public static boolean allow_disallow(PsiBuilder b, int l) {
    return one(b, DB2_ALLOW, DB2_DISALLOW);
  }

  public static boolean immediate_deferred(PsiBuilder b, int l) {
    return one(b, DB2_IMMEDIATE, DB2_DEFERRED);
  }

  public static boolean with_without(PsiBuilder b, int l) {
    return one(b, DB2_WITH, DB2_WITHOUT);
  }

  public static boolean asensitive_insensitive(PsiBuilder b, int l) {
    return one(b, DB2_ASENSITIVE, DB2_INSENSITIVE);
  }

  public static boolean or_replace(PsiBuilder b, int l) {
    return consumeTokens(b, 0, DB2_OR, DB2_REPLACE);
  }

  /** Takes the first of the tokens that is next. */
  private static boolean one(PsiBuilder b, IElementType... types) {
    for (IElementType type : types) {
      if (consumeToken(b, type)) return true;
    }
    return false;
  }

  private static boolean string(PsiBuilder b, int l) {
    return parseString(b, l + 1);
  }

  private static final TokenSet ACTIVITY_MEASURES = TokenSet.create(DB2_LIFETIME, DB2_QUEUETIME, DB2_EXECUTETIME, DB2_ESTIMATEDCOST,
    DB2_INTERARRIVALTIME);
  private static final IElementType PERIOD_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_TABLE_PERIOD_DEFINITION");
  static final Parser value_expression_parser_ = (b, l) -> Db2ExpressionParsing.value_expression(b, l + 1);

  private static final Parser TABLE_ELEMENT = Db2DdlParsing::table_element;
  private static final Parser INDEX_COLUMN = Db2DdlParsing::index_column;
}
