/*
 * Parses SQL Server definition statements with a PsiBuilder. Most functions first check their
 * leading keywords by lookahead and return false before opening a marker, so a mismatch lets the
 * caller try something else. ddl_statement tries the CREATE forms and then DROP. Once a
 * statement's header matches, its function returns true and closes its section with the pinned
 * flag set, so a broken tail stays inside that statement and is reported as an error. Column
 * definitions and table constraints share constraint(), whose column flag picks the element types.
 * The Parser constants at the end wrap these functions for list helpers, and statement_parser_
 * drives procedure bodies.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.mssql.MsGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MsTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * SQL Server's definitions: CREATE TABLE (columns, their types, NULL, IDENTITY, defaults, computed columns and
 * constraints; table constraints), CREATE VIEW, CREATE INDEX, CREATE PROCEDURE and DROP; and the statements, options
 * and clauses that the other pieces call (SETUSER, ADD SENSITIVITY CLASSIFICATION, key files and passwords, FILESTREAM
 * options, ON/OFF).
 */
public class MsDdlParsing {
  /**
   * Each row holds the word after DROP, the statement element to build and the reference type for
   * each dropped name; drop_statement takes the first row whose word matches.
   */
  private static final IElementType[][] DROPS = {{MSSQL_TABLE, MSSQL_DROP_TABLE_STATEMENT, SQL_TABLE_REFERENCE},
    {MSSQL_VIEW, MSSQL_DROP_VIEW_STATEMENT, SQL_VIEW_REFERENCE}, {MSSQL_INDEX, MSSQL_DROP_INDEX_STATEMENT, SQL_INDEX_REFERENCE}};

  /**
   * Each alternative checks its own header, so at most one of them starts consuming; the first
   * that returns true ends the search.
   */
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_DDL_STATEMENT, "<ddl statement>");
    boolean r = create_table_statement(b, l + 1) || create_view_statement(b, l + 1) || create_index_statement(b, l + 1)
                || create_procedure_statement(b, l + 1) || drop_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** {@code CREATE TABLE name (elements) [ON filegroup]}. */
  private static boolean create_table_statement(PsiBuilder b, int l) {
    // Both words are checked before anything is consumed, so CREATE VIEW or CREATE INDEX falls
    // through to the next alternative untouched.
    if (!nextTokenIs(b, MSSQL_CREATE) || b.lookAhead(1) != MSSQL_TABLE) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_TABLE_STATEMENT, null);
    consumeTokens(b, 0, MSSQL_CREATE, MSSQL_TABLE);
    // Each step runs only while the previous ones succeeded, so after the first failure the rest
    // of the statement is not parsed.
    boolean r = report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = r && report_error_(b, table_element_list(b, l + 1));
    // A filegroup is named either by an identifier or by the DEFAULT keyword, as in ON [PRIMARY]
    // or ON DEFAULT.
    if (r && consumeToken(b, MSSQL_ON)) r = report_error_(b, consumeIdentifier(b, l + 1) || consumeToken(b, MSSQL_DEFAULT));
    exit_section_(b, l, m, r, true, null);
    // Returns true even when r is false, so a CREATE TABLE with a bad body still counts as this
    // statement and is not retried as another.
    return true;
  }

  /** {@code CREATE [OR ALTER] VIEW name [(columns)] AS query}. */
  private static boolean create_view_statement(PsiBuilder b, int l) {
    // With OR the kind word sits three tokens ahead: in CREATE OR ALTER VIEW, VIEW is at lookahead
    // 3; without OR it is at 1.
    int words = b.lookAhead(1) == MSSQL_OR ? 3 : 1;
    if (!nextTokenIs(b, MSSQL_CREATE) || b.lookAhead(words) != MSSQL_VIEW) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_VIEW_STATEMENT, null);
    consumeToken(b, MSSQL_CREATE);
    if (words == 3) consumeTokens(b, 0, MSSQL_OR, MSSQL_ALTER);
    consumeToken(b, MSSQL_VIEW);
    boolean r = report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE));
    // A column alias list is parsed only when a '(' follows the name, and its marker wraps
    // whatever that list consumed.
    if (r && nextTokenIs(b, MSSQL_LEFT_PAREN)) {
      Marker columns = b.mark();
      MsGeneratedParser.p_list(b, l + 1, MsDmlParsing.COLUMN_ALIAS);
      columns.done(MSSQL_COLUMN_ALIAS_LIST);
    }
    // AS and the query are both required; a missing AS leaves the query unparsed and reports an
    // error.
    r = r && report_error_(b, consumeToken(b, MSSQL_AS) && MsDmlParsing.top_query_expression(b, l + 1));
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code CREATE [UNIQUE] [CLUSTERED|NONCLUSTERED] INDEX name ON table (column [ASC|DESC], ...)}. */
  private static boolean create_index_statement(PsiBuilder b, int l) {
    // Counts the header's words after CREATE: CREATE UNIQUE CLUSTERED INDEX gives words = 3 with
    // INDEX at lookahead 3, while CREATE INDEX gives 1.
    int words = 1;
    if (b.lookAhead(words) == MSSQL_UNIQUE) words++;
    if (b.lookAhead(words) == MSSQL_CLUSTERED || b.lookAhead(words) == MSSQL_NONCLUSTERED) words++;
    if (!nextTokenIs(b, MSSQL_CREATE) || b.lookAhead(words) != MSSQL_INDEX) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_INDEX_STATEMENT, null);
    // Advances words + 1 tokens, which skips CREATE, the optional modifiers and INDEX; in the
    // example above, 4 tokens.
    for (int i = 0; i <= words; i++) b.advanceLexer();
    boolean r = report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE));
    r = r && report_error_(b, consumeToken(b, MSSQL_ON) && parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = r && report_error_(b, MsGeneratedParser.index_column_list_as_ref_list(b, l + 1));
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code CREATE [OR ALTER] PROC[EDURE] name [@parameter type [= value] [OUT[PUT]], ...] AS statement...}: the body runs to the batch's end. */
  private static boolean create_procedure_statement(PsiBuilder b, int l) {
    // The same OR ALTER count as for views; PROC and PROCEDURE are both accepted as the kind word.
    int words = b.lookAhead(1) == MSSQL_OR ? 3 : 1;
    if (!nextTokenIs(b, MSSQL_CREATE) || b.lookAhead(words) != MSSQL_PROC && b.lookAhead(words) != MSSQL_PROCEDURE) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_PROCEDURE_STATEMENT, null);
    for (int i = 0; i <= words; i++) b.advanceLexer();
    boolean r = report_error_(b, parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE));
    // Parameters are looked for only when AS does not follow the name; the parentheses around them
    // are optional, but an opening '(' needs its matching ')'.
    if (r && !nextTokenIs(b, MSSQL_AS)) {
      Marker parameters = b.mark();
      boolean parens = consumeToken(b, MSSQL_LEFT_PAREN);
      r = report_error_(b, MsGeneratedParser.comma_list(b, l + 1, MsDdlParsing::parameter_definition) && (!parens || consumeToken(b, MSSQL_RIGHT_PAREN)));
      parameters.done(SQL_PARAMETER_LIST);
    }
    r = r && report_error_(b, consumeToken(b, MSSQL_AS));
    // The body marker is closed even when AS is missing, so the procedure element always holds a
    // block statement, which may be empty.
    Marker body = b.mark();
    // Statements are read up to GO or the end of input, with bare semicolons skipped; r in the
    // condition ends the loop once a statement fails, so a failure that consumed nothing cannot
    // repeat forever.
    while (r && !b.eof() && !nextTokenIs(b, MSSQL_GO)) {
      if (!consumeToken(b, SqlTokens.SQL_SEMICOLON)) r = report_error_(b, statement_parser_.parse(b, l + 1));
    }
    body.done(SQL_BLOCK_STATEMENT);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /**
   * Parses one parameter: a name, an optional AS, a type, an optional '= value' and an optional
   * OUTPUT or OUT. The marker is closed whether or not the type parsed, and r reports that result.
   */
  private static boolean parameter_definition(PsiBuilder b, int l) {
    if (!isName(b, b.getTokenType())) return false;
    Marker m = b.mark();
    parseIdentifier(b, l + 1);
    consumeToken(b, MSSQL_AS);
    boolean r = report_error_(b, type_element(b, l + 1));
    if (r && consumeToken(b, SqlTokens.SQL_OP_EQ)) r = report_error_(b, MsExpressionParsing.value_expression(b, l + 1));
    // OUTPUT is tried first and OUT only if it is absent, so at most one of the two words is
    // consumed.
    if (r && !consumeToken(b, MSSQL_OUTPUT)) consumeToken(b, MSSQL_OUT);
    m.done(SQL_PARAMETER_DEFINITION);
    return r;
  }

  /** {@code DROP {TABLE|VIEW|INDEX} [IF EXISTS] name, ...}. */
  private static boolean drop_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    for (IElementType[] drop : DROPS) {
      if (b.lookAhead(1) != drop[0]) continue;
      Marker m = enter_section_(b, l, _NONE_, drop[1], null);
      consumeTokens(b, 0, MSSQL_DROP, drop[0]);
      if (nextTokenIs(b, MSSQL_IF)) consumeTokens(b, 0, MSSQL_IF, MSSQL_EXISTS);
      // Every name in the comma list is parsed as a reference of the row's kind; DROP INDEX a, b
      // yields two index references.
      boolean r = report_error_(b, MsGeneratedParser.comma_list(b, l + 1, (b1, l1) -> parseReference(b1, l1 + 1, drop[2])));
      exit_section_(b, l, m, r, true, null);
      return true;
    }
    return false;
  }

  /** {@code (element, ...)}, each a table constraint or a column. */
  public static boolean table_element_list(PsiBuilder b, int l) {
    // Starts only at '('; each element is tried as a table constraint first and then as a column.
    if (!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r = MsGeneratedParser.p_list(b, l + 1, TABLE_ELEMENT);
    exit_section_(b, m, MSSQL_TABLE_ELEMENT_LIST, r);
    return r;
  }

  /** {@code name {type | AS value [PERSISTED]}} and any of: NULL, a column constraint, {@code DEFAULT value}, {@code IDENTITY [(seed, step)]}. */
  private static boolean column_definition(PsiBuilder b, int l) {
    if (!isName(b, b.getTokenType())) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_COLUMN_DEFINITION, "<column definition>");
    parseIdentifier(b, l + 1);
    boolean r;
    // AS marks a computed column, whose expression takes the type's place; PERSISTED is accepted
    // only after that expression parsed.
    if (consumeToken(b, MSSQL_AS)) {
      r = report_error_(b, MsExpressionParsing.value_expression(b, l + 1));
      if (r) consumeToken(b, MSSQL_PERSISTED);
    }
    else r = report_error_(b, type_element(b, l + 1));
    // The loop body is empty because each test consumes its own clause; NULL, constraints, DEFAULT
    // and IDENTITY may come in any order and may repeat until none matches.
    while (r && (consumeToken(b, MSSQL_NULL) || constraint(b, l + 1, true) || default_clause(b, l + 1) || identity_clause(b, l + 1))) {
    }
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code DEFAULT value}. */
  private static boolean default_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_DEFAULT)) return false;
    Marker m = b.mark();
    consumeToken(b, MSSQL_DEFAULT);
    boolean r = report_error_(b, MsExpressionParsing.root_expr(b, l + 1, 7));
    m.done(SQL_DEFAULT_CONSTRAINT_DEFINITION);
    return r;
  }

  /** {@code IDENTITY [(seed, increment)]}. */
  private static boolean identity_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_IDENTITY)) return false;
    Marker m = b.mark();
    consumeToken(b, MSSQL_IDENTITY);
    // A bare IDENTITY is complete; when a '(' follows, the seed and increment are parsed as a
    // value list.
    boolean r = !nextTokenIs(b, MSSQL_LEFT_PAREN) || MsGeneratedParser.p_list(b, l + 1, MsDmlParsing.VALUE);
    m.done(SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE);
    return r;
  }

  /**
   * A column's {@code [CONSTRAINT name]} NOT NULL, PRIMARY KEY, UNIQUE, CHECK (condition) or REFERENCES table [(column)] actions,
   * or a table's PRIMARY KEY (columns), UNIQUE (columns), CHECK (condition) or FOREIGN KEY (columns) REFERENCES ...; a key may be
   * [NON]CLUSTERED.
   */
  private static boolean constraint(PsiBuilder b, int l, boolean column) {
    // After CONSTRAINT name, the kind word is two tokens ahead, so in CONSTRAINT pk PRIMARY KEY, t
    // is PRIMARY. This lookahead assumes the name is a single token.
    IElementType t = b.getTokenType() == MSSQL_CONSTRAINT ? b.lookAhead(2) : b.getTokenType();
    // NOT is a kind only for columns, and FOREIGN inside a column gets the column foreign key
    // type; any other word leaves type null.
    IElementType type = t == MSSQL_NOT && column ? MSSQL_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION
      : t == MSSQL_PRIMARY ? (column ? MSSQL_COLUMN_PRIMARY_KEY_DEFINITION : MSSQL_PRIMARY_KEY_DEFINITION)
      : t == MSSQL_UNIQUE ? (column ? MSSQL_COLUMN_UNIQUE_CONSTRAINT_DEFINITION : MSSQL_UNIQUE_CONSTRAINT_DEFINITION)
      : t == MSSQL_CHECK ? (column ? MSSQL_COLUMN_CHECK_CONSTRAINT_DEFINITION : MSSQL_CHECK_CONSTRAINT_DEFINITION)
      : t == MSSQL_REFERENCES || t == MSSQL_FOREIGN && column ? MSSQL_COLUMN_FOREIGN_KEY_DEFINITION
      : t == MSSQL_FOREIGN ? MSSQL_FOREIGN_KEY_DEFINITION : null;
    // Returns false for an ordinary word, so a table element such as id INT falls through to
    // column_definition.
    if (type == null && !nextTokenIs(b, MSSQL_CONSTRAINT)) return false;
    Marker m = enter_section_(b, l, _NONE_, type, "<constraint>");
    boolean r = true;
    if (consumeToken(b, MSSQL_CONSTRAINT)) r = report_error_(b, parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE));
    // CONSTRAINT name followed by no known kind is reported as an error inside the constraint
    // element rather than being given up.
    if (type == null) r = r && report_error_(b, false);
    else if (t == MSSQL_NOT) r = report_error_(b, consumeTokens(b, 0, MSSQL_NOT, MSSQL_NULL));
    else if (t == MSSQL_CHECK) {
      r = report_error_(b, consumeTokens(b, 0, MSSQL_CHECK, MSSQL_LEFT_PAREN) && MsExpressionParsing.value_expression(b, l + 1)
                           && consumeToken(b, MSSQL_RIGHT_PAREN));
    }
    else if (t != MSSQL_REFERENCES) {
      // UNIQUE stands alone, while PRIMARY and FOREIGN need KEY after them.
      r = report_error_(b, t == MSSQL_UNIQUE ? consumeToken(b, MSSQL_UNIQUE) : consumeTokens(b, 0, t, MSSQL_KEY));
      if (r && !consumeToken(b, MSSQL_CLUSTERED)) consumeToken(b, MSSQL_NONCLUSTERED);
      // A column's PRIMARY KEY or UNIQUE applies to that column and takes no list. Table keys take
      // an index column list, and FOREIGN KEY takes a plain column list.
      if (r && (!column || t == MSSQL_FOREIGN)) {
        r = report_error_(b, t == MSSQL_FOREIGN ? MsGeneratedParser.column_list_as_ref_list(b, l + 1)
                                                : MsGeneratedParser.index_column_list_as_ref_list(b, l + 1));
      }
    }
    // A column's REFERENCES and a FOREIGN KEY both continue with REFERENCES table, then an
    // optional column list in parentheses.
    if (r && (t == MSSQL_REFERENCES || t == MSSQL_FOREIGN)) {
      Marker references = b.mark();
      r = report_error_(b, consumeToken(b, MSSQL_REFERENCES) && parseReference(b, l + 1, SQL_TABLE_REFERENCE));
      if (r && nextTokenIs(b, MSSQL_LEFT_PAREN)) r = report_error_(b, MsGeneratedParser.column_list_as_ref_list(b, l + 1));
      references.done(SQL_FOREIGN_KEY_REFERENCES_CLAUSE);
      // ON {DELETE | UPDATE} {NO ACTION | CASCADE | SET NULL | SET DEFAULT}
      while (r && nextTokenIs(b, MSSQL_ON)) {
        Marker option = b.mark();
        consumeToken(b, MSSQL_ON);
        // Each ON must name DELETE or UPDATE and then one action. SET is valid only when NULL or
        // DEFAULT follows.
        r = report_error_(b, consumeToken(b, MSSQL_DELETE) || consumeToken(b, MSSQL_UPDATE));
        r = r && report_error_(b, consumeTokens(b, 0, MSSQL_NO, MSSQL_ACTION) || consumeToken(b, MSSQL_CASCADE)
                                  || consumeToken(b, MSSQL_SET) && (consumeToken(b, MSSQL_NULL) || consumeToken(b, MSSQL_DEFAULT)));
        option.done(SQL_FOREIGN_KEY_CASCADE_OPTION);
      }
    }
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** A type: its name and {@code (n [, m])} or {@code (MAX)}. */
  static boolean type_element(PsiBuilder b, int l) {
    // Only a name starts a type; a malformed size is reported but the type element is still closed
    // and true returned.
    if (!isName(b, b.getTokenType())) return false;
    Marker m = b.mark();
    parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    if (nextTokenIs(b, MSSQL_LEFT_PAREN)) {
      consumeToken(b, MSSQL_LEFT_PAREN);
      // Accepts (MAX), (n) or (n, m); a comma must be followed by a second number.
      report_error_(b, (consumeToken(b, MSSQL_MAX) || parseNumber(b, l + 1) && (!consumeToken(b, MSSQL_COMMA) || parseNumber(b, l + 1)))
                       && consumeToken(b, MSSQL_RIGHT_PAREN));
    }
    m.done(SQL_TYPE_ELEMENT);
    return true;
  }

  /** {@code SETUSER ['user' [WITH NORESET]]}. */
  public static boolean setuser_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_SETUSER)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_SETUSER_STATEMENT, null);
    consumeToken(b, MSSQL_SETUSER);
    boolean r = true;
    // SETUSER alone is accepted; WITH NORESET is checked only after a quoted user name.
    if (parseString(b, l + 1) && nextTokenIs(b, MSSQL_WITH)) r = report_error_(b, consumeTokens(b, 0, MSSQL_WITH, MSSQL_NORESET));
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code ADD SENSITIVITY CLASSIFICATION TO column, ... WITH (option = value, ...)}. */
  public static boolean add_sensitivity_classification_statement(PsiBuilder b, int l) {
    // SENSITIVITY is checked at lookahead 1 before anything is consumed, so other statements that
    // begin with ADD are left untouched.
    if (!nextTokenIs(b, MSSQL_ADD) || b.lookAhead(1) != MSSQL_SENSITIVITY) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ADD_SENSITIVITY_CLASSIFICATION_STATEMENT, null);
    consumeTokens(b, 0, MSSQL_ADD, MSSQL_SENSITIVITY);
    boolean r = report_error_(b, consumeTokens(b, 0, MSSQL_CLASSIFICATION, MSSQL_TO) && MsGeneratedParser.column_list(b, l + 1));
    // WITH and a list of name = value options are required after the columns.
    r = r && report_error_(b, consumeToken(b, MSSQL_WITH) && MsGeneratedParser.p_list(b, l + 1, OPTION));
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code name = value}. */
  private static boolean option(PsiBuilder b, int l) {
    // The option name may be a keyword, so a name that the lexer reads as a keyword still parses.
    return identifier_token(b, l + 1) && consumeToken(b, MSSQL_OP_EQ) && MsExpressionParsing.value_expression(b, l + 1);
  }

  /** {@code FILESTREAM (NON_TRANSACTED_ACCESS = {OFF | READ_ONLY | FULL} | DIRECTORY_NAME = 'name', ...)}. */
  static boolean db_filestream_options(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_FILESTREAM)) return false;
    consumeToken(b, MSSQL_FILESTREAM);
    // FILESTREAM must be followed by its option list; a missing list is reported as an error.
    return report_error_(b, MsGeneratedParser.p_list(b, l + 1, OPTION));
  }

  /** {@code FROM FILE = 'path'}. */
  static boolean from_file_clause(PsiBuilder b, int l) {
    return consumeTokens(b, 1, MSSQL_FROM, MSSQL_FILE, MSSQL_OP_EQ) && parseString(b, l + 1);
  }

  /** {@code DECRYPTION BY PASSWORD = 'password'}. */
  static boolean decryption_by_password_clause(PsiBuilder b, int l) {
    return consumeTokens(b, 1, MSSQL_DECRYPTION, MSSQL_BY, MSSQL_PASSWORD, MSSQL_OP_EQ) && parseString(b, l + 1);
  }

  /** {@code ENCRYPTION BY PASSWORD = 'password'}. */
  static boolean encryption_by_password_clause(PsiBuilder b, int l) {
    return consumeTokens(b, 1, MSSQL_ENCRYPTION, MSSQL_BY, MSSQL_PASSWORD, MSSQL_OP_EQ) && parseString(b, l + 1);
  }

  /** {@code WITH PRIVATE KEY (FILE = 'path', ENCRYPTION BY PASSWORD = 'password' | DECRYPTION BY PASSWORD = 'password', ...)}. */
  static boolean with_private_key_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, MSSQL_WITH) || b.lookAhead(1) != MSSQL_PRIVATE) return false;
    consumeTokens(b, 0, MSSQL_WITH, MSSQL_PRIVATE);
    // After WITH PRIVATE, KEY and a list are required; each item is FILE = 'path' or one of the
    // two password clauses.
    return report_error_(b, consumeToken(b, MSSQL_KEY) && MsGeneratedParser.p_list(b, l + 1, (b1, l1) ->
      consumeTokens(b1, 1, MSSQL_FILE, MSSQL_OP_EQ) && parseString(b1, l1 + 1)
      || encryption_by_password_clause(b1, l1 + 1) || decryption_by_password_clause(b1, l1 + 1)));
  }

  /** {@code ON | OFF}. */
  static boolean on_off(PsiBuilder b, int l) {
    return consumeToken(b, MSSQL_ON) || consumeToken(b, MSSQL_OFF);
  }

  /** A word: a name or any keyword. */
  private static boolean identifier_token(PsiBuilder b, int l) {
    // A keyword token is taken as the word by advancing over it; any other token must be an
    // identifier.
    if (!(b.getTokenType() instanceof SqlKeywordTokenType)) return consumeIdentifier(b, l + 1);
    b.advanceLexer();
    return true;
  }

  /**
   * A constraint is tried first because a column definition would take its leading word as a
   * column name.
   */
  private static final Parser TABLE_ELEMENT = (b, l) -> constraint(b, l + 1, false) || column_definition(b, l + 1);
  private static final Parser OPTION = MsDdlParsing::option;
  static final Parser column_ref_parser_ = (b, l) -> parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
  static final Parser identifier_token_parser_ = MsDdlParsing::identifier_token;
  static final Parser comma_paren_semicolon_recover_parser_ = (b, l) -> MsGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
  /** A statement and the semicolon after it, if any. */
  static final Parser statement_parser_ = (b, l) -> {
    // The semicolon after a statement is consumed only if the statement parsed, so a failed
    // statement leaves its semicolon for the caller.
    boolean r = MsGeneratedParser.statement(b, l + 1);
    if (r) MsGeneratedParser.semicolon(b, l + 1);
    return r;
  };
}
