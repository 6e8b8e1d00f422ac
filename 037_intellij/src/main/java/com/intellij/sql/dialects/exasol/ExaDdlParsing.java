/*
 * Parses the Exasol DDL statements listed below into nodes, using the shared generated-parser
 * helpers. ddl_statement tries create_statement and then drop_statement. Each one decides by
 * looking ahead at the object word and, once that word matches, opens a pinned section and returns
 * true, so the statement stays committed even when later parts fail. CREATE TABLE goes to
 * table_element_list, whose elements pass through table_element to constraint or
 * column_definition, and column_definition in turn calls type_element. The query forms are handed
 * to ExaDmlParsing, and column_alias_list, type_element and identified_by are public.
 */
package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.sql.dialects.exasol.ExaGeneratedParserUtil.*;
import static com.intellij.sql.dialects.exasol.ExaTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Exasol's DDL as far as written here: CREATE [OR REPLACE] TABLE (columns, constraints, foreign keys; or AS a query),
 * CREATE [OR REPLACE] VIEW, CREATE SCHEMA and their DROPs; and the rules the other pieces call: types, column alias
 * lists and {@code IDENTIFIED BY}.
 */
public class ExaDdlParsing {
  /**
   * Adapts table_element to the Parser interface that p_list takes, calling it one level deeper.
   */
  static final Parser table_element_parser_ = (b, l) -> table_element(b, l + 1);
  /**
   * One element of a column alias list: an identifier wrapped in a column alias definition node.
   * The section fails when no identifier is next.
   */
  private static final Parser COLUMN_ALIAS = (b, l) -> {
    Marker m = enter_section_(b, l, _NONE_, EXA_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    boolean r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  };
  /** The first words of the built-in types, and the words that may follow them ({@code DOUBLE PRECISION}, {@code CHAR VARYING}...). */
  private static final TokenSet TYPE_WORDS = TokenSet.create(EXA_BOOLEAN, EXA_CHAR, EXA_CHARACTER, EXA_DATE, EXA_DECIMAL, EXA_DEC,
    EXA_NUMERIC, EXA_NUMBER, EXA_DOUBLE, EXA_FLOAT, EXA_REAL, EXA_INT, EXA_INTEGER, EXA_BIGINT, EXA_SMALLINT, EXA_TINYINT,
    EXA_SHORTINT, EXA_TIMESTAMP, EXA_VARCHAR, EXA_VARCHAR2, EXA_NVARCHAR, EXA_NCHAR, EXA_CLOB, EXA_GEOMETRY, EXA_HASHTYPE,
    EXA_INTERVAL, EXA_BOOL, EXA_LONG);
  /**
   * The words type_element accepts after the first word, each optionally followed by (n): INTERVAL
   * YEAR(2) TO MONTH reads YEAR, (2), TO and MONTH as tails.
   */
  private static final TokenSet TYPE_TAILS = TokenSet.create(EXA_PRECISION, EXA_VARYING, EXA_VARCHAR, EXA_WITH, EXA_LOCAL,
    EXA_TIME, EXA_ZONE, EXA_YEAR, EXA_MONTH, EXA_DAY, EXA_SECOND, EXA_TO);
  /** The objects DROP names, each with its statement's and reference's type. */
  private static final IElementType[][] DROPS = {
    {EXA_TABLE, EXA_DROP_TABLE_STATEMENT, SQL_TABLE_REFERENCE}, {EXA_VIEW, EXA_DROP_VIEW_STATEMENT, SQL_VIEW_REFERENCE},
    {EXA_SCHEMA, EXA_DROP_SCHEMA_STATEMENT, SQL_SCHEMA_REFERENCE}};

  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_DDL_STATEMENT, "<ddl statement>");
    // When a CREATE or DROP names an object not handled here, both calls return false without
    // consuming anything, and this rule fails.
    boolean r = create_statement(b, l + 1) || drop_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** {@code CREATE [OR REPLACE] {TABLE | VIEW | SCHEMA} ...}: the node by the object's word. */
  private static boolean create_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, EXA_CREATE)) return false;
    // With OR, the object word sits after CREATE OR REPLACE, at lookahead 3; otherwise it comes
    // right after CREATE, at lookahead 1.
    int steps = b.lookAhead(1) == EXA_OR ? 3 : 1;
    IElementType kind = b.lookAhead(steps);
    IElementType type = kind == EXA_TABLE ? EXA_CREATE_TABLE_STATEMENT : kind == EXA_VIEW ? EXA_CREATE_VIEW_STATEMENT
      : kind == EXA_SCHEMA ? EXA_CREATE_SCHEMA_STATEMENT : null;
    // An unknown object word leaves the tokens unread, so drop_statement or another rule can try
    // them.
    if (type == null) return false;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    consumeToken(b, EXA_CREATE);
    if (steps == 3) consumeTokens(b, 0, EXA_OR, EXA_REPLACE);
    // Consumes the object word already found by lookahead.
    b.advanceLexer();
    boolean r;
    if (kind == EXA_TABLE) {
      r = report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
      // The query form is chosen on AS, or on a parenthesized list whose first item is a bare name
      // followed by a comma or a closing parenthesis. In (a, b) AS SELECT ... the token at
      // lookahead 2 is a comma, while in (a INT) it is the type word, which sends the statement to
      // table_element_list instead.
      if (r && (b.getTokenType() == EXA_AS || b.getTokenType() == EXA_LEFT_PAREN && isName(b, b.lookAhead(1))
                 && (b.lookAhead(2) == EXA_COMMA || b.lookAhead(2) == EXA_RIGHT_PAREN))) {
        // CREATE TABLE t [(c, ...)] AS query [WITH [NO] DATA]
        column_alias_list(b, l + 1);
        r = report_error_(b, consumeToken(b, EXA_AS) && ExaDmlParsing.top_query_expression(b, l + 1));
        // (consumeToken(b, EXA_NO) || true) consumes an optional NO while still requiring DATA
        // after it.
        if (r && consumeToken(b, EXA_WITH)) r = report_error_(b, (consumeToken(b, EXA_NO) || true) && consumeToken(b, EXA_DATA));
      }
      else r = r && report_error_(b, table_element_list(b, l + 1));
    }
    else if (kind == EXA_VIEW) {
      r = report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE));
      // The alias list is optional, so its result is ignored.
      if (r) column_alias_list(b, l + 1);
      r = r && report_error_(b, consumeToken(b, EXA_AS) && ExaDmlParsing.top_query_expression(b, l + 1));
    }
    else r = report_error_(b, parseReference(b, l + 1, SQL_SCHEMA_REFERENCE));
    // This exit is pinned: the node is finished even when r is false, and true is returned so that
    // no other statement rule retries these tokens.
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code DROP {TABLE | VIEW | SCHEMA} [IF EXISTS] name [CASCADE [CONSTRAINTS] | RESTRICT]}. */
  private static boolean drop_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, EXA_DROP)) return false;
    for (IElementType[] drop : DROPS) {
      // Each DROPS row is matched on the word after DROP; the matching row supplies the statement
      // node and the reference type.
      if (b.lookAhead(1) != drop[0]) continue;
      Marker m = enter_section_(b, l, _NONE_, drop[1], null);
      consumeTokens(b, 0, EXA_DROP, drop[0]);
      // IF must be followed by EXISTS; a lone IF is reported as an error instead of being read as
      // the name.
      if (nextTokenIs(b, EXA_IF)) report_error_(b, consumeTokens(b, 0, EXA_IF, EXA_EXISTS));
      boolean r = report_error_(b, parseReference(b, l + 1, drop[2]));
      // CASCADE may carry CONSTRAINTS; RESTRICT is tried only when CASCADE is absent.
      if (r && consumeToken(b, EXA_CASCADE)) consumeToken(b, EXA_CONSTRAINTS);
      else if (r) consumeToken(b, EXA_RESTRICT);
      exit_section_(b, l, m, r, true, null);
      return true;
    }
    return false;
  }

  // p_list(table_element)
  public static boolean table_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list")) return false;
    if (!nextTokenIs(b, EXA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r = ExaGeneratedParser.p_list(b, l + 1, table_element_parser_);
    exit_section_(b, m, EXA_TABLE_ELEMENT_LIST, r);
    return r;
  }

  // table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    // The constraint is tried first. With column set to false, it matches only a leading
    // CONSTRAINT, PRIMARY or FOREIGN, so any other first word goes to column_definition.
    return constraint(b, l + 1, false) || column_definition(b, l + 1);
  }

  /** {@code name type [DEFAULT value] [IDENTITY [n]] {constraint}}. */
  static boolean column_definition(PsiBuilder b, int l) {
    // A name is needed first. Once it is there, the definition is committed, true is returned and
    // the type is then required.
    if (!isName(b, b.getTokenType())) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_COLUMN_DEFINITION, "<column definition>");
    parseIdentifier(b, l + 1);
    boolean r = report_error_(b, type_element(b, l + 1));
    if (r && nextTokenIs(b, EXA_DEFAULT)) {
      Marker d = b.mark();
      consumeToken(b, EXA_DEFAULT);
      r = report_error_(b, ExaExpressionParsing.value_expression(b, l + 1));
      d.done(EXA_DEFAULT_CONSTRAINT_DEFINITION);
    }
    // The IDENTITY start number is optional, and parseNumber's result is ignored.
    if (r && consumeToken(b, EXA_IDENTITY)) parseNumber(b, l + 1);
    // Reads column constraints until constraint() returns false, which happens only when neither a
    // constraint word nor CONSTRAINT is next.
    while (r && constraint(b, l + 1, true)) {
    }
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /**
   * {@code [CONSTRAINT name]} and a column's {@code [NOT] NULL}, {@code PRIMARY KEY}, {@code REFERENCES table [(column)]},
   * or a table's {@code PRIMARY KEY (columns)}, {@code FOREIGN KEY (columns) REFERENCES table [(columns)]}; then
   * {@code ENABLE} or {@code DISABLE}.
   */
  private static boolean constraint(PsiBuilder b, int l, boolean column) {
    // After CONSTRAINT, lookahead 2 skips the keyword and a one-token name to reach the word that
    // gives the constraint's kind.
    IElementType t = b.getTokenType() == EXA_CONSTRAINT ? b.lookAhead(2) : b.getTokenType();
    IElementType type = (t == EXA_NOT || t == EXA_NULL) && column ? EXA_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION
      : t == EXA_PRIMARY ? (column ? EXA_COLUMN_PRIMARY_KEY_DEFINITION : EXA_PRIMARY_KEY_DEFINITION)
      : t == EXA_REFERENCES && column ? EXA_COLUMN_FOREIGN_KEY_DEFINITION
      : t == EXA_FOREIGN && !column ? EXA_FOREIGN_KEY_DEFINITION : null;
    // A CONSTRAINT with an unknown kind still opens a section, so the name is read and the error
    // is reported at the kind word.
    if (type == null && !nextTokenIs(b, EXA_CONSTRAINT)) return false;
    Marker m = enter_section_(b, l, _NONE_, type, "<constraint>");
    boolean r = true;
    if (consumeToken(b, EXA_CONSTRAINT)) r = report_error_(b, parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE));
    // A null type means CONSTRAINT name was followed by no known kind, and report_error_ with
    // false records that. In the next branch NOT is optional, so a bare NULL gets the same
    // not-null node as NOT NULL.
    if (type == null) r = r && report_error_(b, false);
    else if (t == EXA_NOT || t == EXA_NULL) r = report_error_(b, (consumeToken(b, EXA_NOT) || true) && consumeToken(b, EXA_NULL));
    else if (t != EXA_REFERENCES) {
      // Reads PRIMARY KEY or FOREIGN KEY, as given by t. Only the table form then needs a column
      // list, so a column's PRIMARY KEY ends here.
      r = report_error_(b, consumeTokens(b, 0, t, EXA_KEY));
      if (r && !column) r = report_error_(b, ExaGeneratedParser.column_list_as_ref_list(b, l + 1));
    }
    // A column's REFERENCES skipped the branch above and starts here, while a table's FOREIGN KEY
    // columns are followed by this clause; either way the clause gets its own node.
    if (r && (t == EXA_REFERENCES || t == EXA_FOREIGN)) {
      Marker references = b.mark();
      r = report_error_(b, consumeToken(b, EXA_REFERENCES) && ExaGeneratedParser.table_opt_column_list(b, l + 1));
      references.done(EXA_FOREIGN_KEY_REFERENCES_CLAUSE);
    }
    // ENABLE or DISABLE is optional and is read only after a successful constraint.
    if (r && !consumeToken(b, EXA_ENABLE)) consumeToken(b, EXA_DISABLE);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /**
   * A built-in type ({@code INTEGER}, {@code DECIMAL(p, s)}, {@code DOUBLE PRECISION}, {@code VARCHAR(n) [UTF8|ASCII]},
   * {@code TIMESTAMP WITH LOCAL TIME ZONE}, {@code INTERVAL DAY TO SECOND}...) or a type's name.
   */
  public static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    Marker m = b.mark();
    if (TYPE_WORDS.contains(b.getTokenType())) {
      b.advanceLexer();
      // Each tail word may take its own (n); TIMESTAMP WITH LOCAL TIME ZONE reads four tails after
      // TIMESTAMP.
      while (TYPE_TAILS.contains(b.getTokenType())) {
        b.advanceLexer();
        if (consumeToken(b, EXA_LEFT_PAREN)) report_error_(b, parseNumber(b, l + 1) && consumeToken(b, EXA_RIGHT_PAREN));
      }
      // The type's own parameters: DECIMAL(18, 2) reads two numbers, and VARCHAR(100 CHAR) reads a
      // length followed by CHAR or BYTE. A UTF8 or ASCII character set may follow the parenthesis.
      if (consumeToken(b, EXA_LEFT_PAREN)) {
        boolean r = parseNumber(b, l + 1);
        if (r && consumeToken(b, EXA_COMMA)) r = parseNumber(b, l + 1);
        if (r && !consumeToken(b, EXA_CHAR)) consumeToken(b, EXA_BYTE);
        report_error_(b, r && consumeToken(b, EXA_RIGHT_PAREN));
      }
      if (!consumeToken(b, EXA_UTF8)) consumeToken(b, EXA_ASCII);
    }
    else if (!isName(b, b.getTokenType()) || !parseReference(b, l + 1, SQL_TYPE_REFERENCE)) {
      // The token is neither a type word nor a type name, so the marker is dropped and false is
      // returned.
      m.drop();
      return false;
    }
    m.done(EXA_TYPE_ELEMENT);
    return true;
  }

  /** {@code (name, ...)}. */
  public static boolean column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    if (!nextTokenIs(b, EXA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    // Each element of the list is read by COLUMN_ALIAS as one identifier.
    boolean r = ExaGeneratedParser.p_list(b, l + 1, COLUMN_ALIAS);
    exit_section_(b, m, EXA_COLUMN_ALIAS_LIST, r);
    return r;
  }

  /** {@code IDENTIFIED BY 'password'}. */
  public static boolean identified_by(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identified_by")) return false;
    if (!nextTokenIs(b, EXA_IDENTIFIED)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // IDENTIFIED must be followed by BY and a string. The section is pinned, so true is returned
    // once IDENTIFIED has been seen.
    boolean r = consumeTokens(b, 1, EXA_IDENTIFIED, EXA_BY);
    r = r && ExaGeneratedParser.string_ext(b, l + 1);
    exit_section_(b, l, m, r, true, null);
    return true;
  }
}
