/*
 * Hand-written PsiBuilder rules for SQLite's schema statements, in the style of a Grammar-Kit
 * generated parser: ddl_statement tries CREATE, DROP and ALTER TABLE in turn, and each picks its
 * node type from a few tokens of lookahead before consuming anything. CREATE TABLE bodies go
 * through table_element_list_lazy, while table_element, column_definition, constraint and
 * references_clause describe an element list item by item. Values, queries and trigger statements
 * are handed to SqliteExpressionParsing and SqliteDmlParsing, which in turn calls
 * column_alias_list here. Most rules use pinned sections, so once their leading word matches they
 * return true and leave gaps as reported errors.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlite.SqliteTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * SQLite's DDL: CREATE TABLE (its element list read when first asked for; or AS a query), VIEW, INDEX, TRIGGER (its
 * BEGIN ... END body) and VIRTUAL TABLE, their DROPs, ALTER TABLE; the JDBC driver's BACKUP and RESTORE; dot commands.
 */
public class SqliteDdlParsing {
  /**
   * Lambdas let exit_section_ and p_list take these rules as Parser values; each calls its rule
   * one nesting level deeper.
   */
  static final Parser comma_paren_semicolon_recover_parser_ = (b, l) -> SqliteGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
  static final Parser table_element_parser_ = (b, l) -> table_element(b, l + 1);
  private static final Parser TRIGGER_STATEMENT_RECOVER = (b, l) -> SqliteGeneratedParser.trigger_statement_recover(b, l + 1);
  /**
   * Wraps each alias of a column alias list in its own definition node, and returns false where no
   * identifier follows.
   */
  private static final Parser COLUMN_ALIAS = (b, l) -> {
    Marker m = enter_section_(b, l, _NONE_, SQLITE_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    boolean r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  };
  /**
   * OBJECTS decides which words DROP accepts and is also the set offered to completion after
   * CREATE or DROP.
   */
  private static final TokenSet OBJECTS = TokenSet.create(SQLITE_TABLE, SQLITE_VIEW, SQLITE_INDEX, SQLITE_TRIGGER);
  /**
   * The actions that ON CONFLICT accepts inside a constraint; any other word there is reported.
   */
  private static final TokenSet CONFLICT_ACTIONS = TokenSet.create(SQLITE_ROLLBACK, SQLITE_ABORT, SQLITE_FAIL, SQLITE_IGNORE, SQLITE_REPLACE);

  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, SQLITE_DDL_STATEMENT, "<ddl statement>");
    // Each rule checks its own first word (CREATE, DROP, ALTER) and returns false without
    // consuming where it is not there, so at most one of them can match.
    boolean r = create_statement(b, l + 1) || drop_statement(b, l + 1) || alter_table_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** CREATE [TEMP|TEMPORARY] {TABLE|VIEW|TRIGGER}, CREATE [UNIQUE] INDEX, CREATE VIRTUAL TABLE: the node by the object's word. */
  private static boolean create_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQLITE_CREATE)) return false;
    // Skips one optional word before the object's word. Example: CREATE TEMP TABLE t gives at = 2
    // and kind = TABLE; CREATE VIRTUAL TABLE v gives at = 1 and kind = VIRTUAL.
    int at = b.lookAhead(1) == SQLITE_TEMP || b.lookAhead(1) == SQLITE_TEMPORARY || b.lookAhead(1) == SQLITE_UNIQUE ? 2 : 1;
    IElementType kind = b.lookAhead(at);
    // VIRTUAL counts only right after CREATE (at == 1), so CREATE TEMP VIRTUAL TABLE maps to no
    // node type.
    IElementType type = kind == SQLITE_TABLE ? SQLITE_CREATE_TABLE_STATEMENT : kind == SQLITE_VIEW ? SQLITE_CREATE_VIEW_STATEMENT
      : kind == SQLITE_INDEX ? SQLITE_CREATE_INDEX_STATEMENT : kind == SQLITE_TRIGGER ? SQLITE_CREATE_TRIGGER_STATEMENT
      : kind == SQLITE_VIRTUAL && at == 1 ? SQLITE_CREATE_VIRTUAL_TABLE_STATEMENT : null;
    // UNIQUE is allowed only before INDEX: CREATE UNIQUE TABLE is refused here just like an
    // unknown object word.
    if (type == null || b.lookAhead(1) == SQLITE_UNIQUE && kind != SQLITE_INDEX) {
      // where completion runs at the object's word, the objects CREATE makes are offered
      Marker word = b.mark();
      // Moves to the object's word only to test for completion there; the mark is rolled back, so
      // no token stays consumed and the rule returns false.
      for (int i = 0; i < at; i++) b.advanceLexer();
      if (isCompletionHere(b, l)) nextTokenIs(b, null, OBJECTS.getTypes());
      word.rollbackTo();
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_, type, null);
    // Consumes at + 1 tokens: CREATE, the optional word and the object's word; for VIRTUAL the
    // word TABLE is still ahead and is required on the next line.
    for (int i = 0; i <= at; i++) b.advanceLexer();
    boolean r = kind != SQLITE_VIRTUAL || report_error_(b, consumeToken(b, SQLITE_TABLE));
    // IF must be followed by NOT EXISTS; the rest of the statement is parsed only when all three
    // words were there.
    if (r && nextTokenIs(b, SQLITE_IF)) r = report_error_(b, consumeTokens(b, 0, SQLITE_IF, SQLITE_NOT, SQLITE_EXISTS));
    if (kind == SQLITE_TABLE) {
      r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
      // CREATE TABLE ... AS takes a query in place of the element list, so neither the list nor
      // the table options are read then.
      if (r && consumeToken(b, SQLITE_AS)) r = report_error_(b, SqliteDmlParsing.select_statement(b, l + 1));
      else if (r) {
        // The element list goes through the lazy rule here; the eager table_element_list is not
        // called from CREATE TABLE.
        r = report_error_(b, table_element_list_lazy(b, l + 1));
        // [WITHOUT ROWID] [, STRICT]
        while (r && (consumeToken(b, SQLITE_STRICT) || consumeToken(b, SQLITE_WITHOUT))) {
          // After STRICT or WITHOUT, one following ROWID or name is consumed if present, and only
          // a comma lets another option follow.
          if (b.getTokenType() == SQLITE_ROWID || isName(b, b.getTokenType())) b.advanceLexer();
          if (!consumeToken(b, SQLITE_COMMA)) break;
        }
      }
    }
    else if (kind == SQLITE_VIEW) {
      r = r && report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE));
      // The alias list is optional and its result ignored, so a view without (columns) still
      // reaches AS.
      if (r) column_alias_list(b, l + 1);
      // AS and a query are both required for a view; either one missing is reported.
      r = r && report_error_(b, consumeToken(b, SQLITE_AS) && SqliteDmlParsing.select_statement(b, l + 1));
    }
    else if (kind == SQLITE_INDEX) {
      r = r && report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE) && consumeToken(b, SQLITE_ON));
      r = r && report_error_(b, SqliteGeneratedParser.table_index_column_list(b, l + 1));
      // The local where helper always closes its WHERE clause node, even when the condition fails.
      if (r && nextTokenIs(b, SQLITE_WHERE)) r = where(b, l + 1);
    }
    else if (kind == SQLITE_TRIGGER) {
      r = r && trigger_tail(b, l + 1);
    }
    else {
      // CREATE VIRTUAL TABLE name USING module [(module arguments)]
      r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE) && consumeToken(b, SQLITE_USING));
      r = r && report_error_(b, parseIdentifier(b, l + 1));
      // Module arguments are handed to consumeInsideParens rather than to an expression rule, and
      // a closing parenthesis is then required.
      if (r && consumeToken(b, SQLITE_LEFT_PAREN)) r = consumeInsideParens(b, l + 1) && report_error_(b, consumeToken(b, SQLITE_RIGHT_PAREN));
    }
    // Pinned exit: the node is kept with its errors even where r is false, and true is returned
    // because CREATE and a known object word were consumed.
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code name [BEFORE|AFTER|INSTEAD OF] {DELETE|INSERT|UPDATE [OF columns]} ON table [FOR EACH ROW] [WHEN condition] BEGIN ... END}. */
  private static boolean trigger_tail(PsiBuilder b, int l) {
    boolean r = report_error_(b, parseReference(b, l + 1, SQL_TRIGGER_REFERENCE));
    // INSTEAD OF is tried only when neither BEFORE nor AFTER was consumed; all three are optional,
    // so the event word may come right after the name.
    if (r && !consumeToken(b, SQLITE_BEFORE) && !consumeToken(b, SQLITE_AFTER) && nextTokenIs(b, SQLITE_INSTEAD)) {
      r = report_error_(b, consumeTokens(b, 0, SQLITE_INSTEAD, SQLITE_OF));
    }
    // UPDATE may take OF and a column list; otherwise DELETE or INSERT is required.
    if (r && consumeToken(b, SQLITE_UPDATE)) {
      if (consumeToken(b, SQLITE_OF)) r = report_error_(b, SqliteGeneratedParser.column_list(b, l + 1));
    }
    else r = r && report_error_(b, consumeToken(b, SQLITE_DELETE) || consumeToken(b, SQLITE_INSERT));
    r = r && report_error_(b, consumeToken(b, SQLITE_ON) && parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // FOR must be followed by EACH ROW.
    if (r && consumeToken(b, SQLITE_FOR)) r = report_error_(b, consumeTokens(b, 0, SQLITE_EACH, SQLITE_ROW));
    if (r && consumeToken(b, SQLITE_WHEN)) r = report_error_(b, SqliteExpressionParsing.value_expression(b, l + 1));
    // The body must start with BEGIN, since block_statement returns false otherwise and the
    // failure is reported.
    return r && report_error_(b, block_statement(b, l + 1));
  }

  /** A trigger's body: {@code BEGIN statement; ... END}. */
  public static boolean block_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement")) return false;
    if (!nextTokenIs(b, SQLITE_BEGIN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_BLOCK_STATEMENT, null);
    consumeToken(b, SQLITE_BEGIN);
    // Reads statements until END, end of input, or a turn that consumed nothing; at starts at -1
    // so the first test passes. Example: where neither a statement, its recovery nor a semicolon
    // takes a token, the offset still equals at and the loop stops instead of spinning.
    for (int at = -1; at != b.getCurrentOffset() && !b.eof() && !nextTokenIs(b, SQLITE_END); ) {
      at = b.getCurrentOffset();
      // Each statement gets its own unnamed section that uses TRIGGER_STATEMENT_RECOVER for
      // recovery when dml_statement fails.
      Marker statement = enter_section_(b, l, _NONE_);
      boolean r = SqliteDmlParsing.dml_statement(b, l + 1);
      exit_section_(b, l, statement, r, false, TRIGGER_STATEMENT_RECOVER);
      // A semicolon is expected after each statement, the last one before END included; its
      // absence is reported without ending the loop.
      report_error_(b, consumeToken(b, SQLITE_SEMICOLON));
    }
    // A missing END is reported, but the pinned exit keeps the block node and the rule returns
    // true.
    boolean r = consumeToken(b, SQLITE_END);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** DROP {TABLE|VIEW|INDEX|TRIGGER} [IF EXISTS] name. */
  private static boolean drop_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQLITE_DROP)) return false;
    // Only TABLE, VIEW, INDEX or TRIGGER may follow DROP; otherwise completion is offered at that
    // position and nothing is consumed.
    if (!OBJECTS.contains(b.lookAhead(1))) {
      // where completion runs at the object's word, the objects DROP names are offered
      Marker word = b.mark();
      b.advanceLexer();
      if (isCompletionHere(b, l)) nextTokenIs(b, null, OBJECTS.getTypes());
      word.rollbackTo();
      return false;
    }
    IElementType kind = b.lookAhead(1);
    // The node type and, below, the reference type follow kind; TRIGGER is the case left after the
    // other three, which the OBJECTS test guarantees.
    Marker m = enter_section_(b, l, _NONE_, kind == SQLITE_TABLE ? SQLITE_DROP_TABLE_STATEMENT : kind == SQLITE_VIEW
      ? SQLITE_DROP_VIEW_STATEMENT : kind == SQLITE_INDEX ? SQLITE_DROP_INDEX_STATEMENT : SQLITE_DROP_TRIGGER_STATEMENT, null);
    // Both words were seen by the lookahead above, so this call consumes them.
    consumeTokens(b, 0, SQLITE_DROP, kind);
    // Without IF, r stays true; IF must be followed by EXISTS.
    boolean r = !consumeToken(b, SQLITE_IF) || report_error_(b, consumeToken(b, SQLITE_EXISTS));
    r = r && report_error_(b, parseReference(b, l + 1, kind == SQLITE_TABLE ? SQL_TABLE_REFERENCE : kind == SQLITE_VIEW
      ? SQL_VIEW_REFERENCE : kind == SQLITE_INDEX ? SQL_INDEX_REFERENCE : SQL_TRIGGER_REFERENCE));
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** ALTER TABLE name {RENAME TO name | RENAME [COLUMN] name TO name | ADD [COLUMN] column | DROP [COLUMN] name}. */
  private static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SQLITE_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_ALTER_TABLE_STATEMENT, null);
    // ALTER must be followed by TABLE and the table's name before any action is read.
    boolean r = report_error_(b, consumeTokens(b, 0, SQLITE_ALTER, SQLITE_TABLE) && parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    if (r && consumeToken(b, SQLITE_RENAME)) {
      // RENAME TO renames the table; any other word after RENAME is read as [COLUMN] old TO new.
      // Example: RENAME COLUMN a TO b consumes COLUMN, references a and names b.
      if (consumeToken(b, SQLITE_TO)) r = report_error_(b, parseIdentifier(b, l + 1));
      else {
        consumeToken(b, SQLITE_COLUMN);
        r = report_error_(b, parseReference(b, l + 1, SQL_COLUMN_REFERENCE) && consumeToken(b, SQLITE_TO) && parseIdentifier(b, l + 1));
      }
    }
    else if (r && consumeToken(b, SQLITE_ADD)) {
      consumeToken(b, SQLITE_COLUMN);
      r = report_error_(b, column_definition(b, l + 1));
    }
    else if (r) {
      r = report_error_(b, consumeToken(b, SQLITE_DROP));
      if (r) consumeToken(b, SQLITE_COLUMN);
      r = r && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_REFERENCE));
    }
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  private static boolean where(PsiBuilder b, int l) {
    // A plain marker, not a section: the WHERE clause node is made even where the condition fails,
    // and the failure is returned.
    Marker m = b.mark();
    consumeToken(b, SQLITE_WHERE);
    boolean r = report_error_(b, SqliteExpressionParsing.value_expression(b, l + 1));
    m.done(SQLITE_WHERE_CLAUSE);
    return r;
  }

  /** The JDBC driver's {@code BACKUP [database] TO 'file'} and {@code RESTORE [database] FROM 'file'}. */
  public static boolean jdbc_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jdbc_statement")) return false;
    boolean backup = nextTokenIs(b, SQLITE_BACKUP);
    if (!backup && !nextTokenIs(b, SQLITE_RESTORE)) return false;
    Marker m = enter_section_(b, l, _NONE_, backup ? SQLITE_BACKUP_STATEMENT : SQLITE_RESTORE_STATEMENT, null);
    b.advanceLexer();
    IElementType word = backup ? SQLITE_TO : SQLITE_FROM;
    // A name before TO or FROM is the database and is optional. Example: BACKUP main TO 'f'
    // references main, while BACKUP TO 'f' goes straight to TO.
    if (!nextTokenIs(b, word)) parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    // The direction word and a string for the file are both required.
    boolean r = report_error_(b, consumeToken(b, word) && parseString(b, l + 1));
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** A command of the command-line shell: from its start to its end token. */
  public static boolean dot_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dot_statement")) return false;
    if (!nextTokenIs(b, SQLITE_DOT_START)) return false;
    // Every token up to and including the end token goes into one node without being parsed; at
    // end of input the node stops there, and the rule still succeeds.
    Marker m = enter_section_(b, l, _NONE_, SQLITE_DOT_STATEMENT, null);
    while (!b.eof() && !consumeToken(b, SQLITE_DOT_END)) b.advanceLexer();
    exit_section_(b, l, m, true, false, null);
    return true;
  }

  // p_list(table_element)
  public static boolean table_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list")) return false;
    if (!nextTokenIs(b, SQLITE_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    // Each item goes through table_element; the list node is kept only when p_list succeeds.
    boolean r = SqliteGeneratedParser.p_list(b, l + 1, table_element_parser_);
    exit_section_(b, m, SQLITE_TABLE_ELEMENT_LIST, r);
    return r;
  }

  /** A table's element list in parentheses, taken as one node that reads its inside when first asked for. */
  public static boolean table_element_list_lazy(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_lazy")) return false;
    if (!nextTokenIs(b, SQLITE_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_TABLE_ELEMENT_LIST, null);
    boolean r = consumeToken(b, SQLITE_LEFT_PAREN);
    r = r && report_error_(b, consumeInsideParens(b, l + 1));
    // The closing parenthesis is tried before r is looked at, so it is consumed even after a
    // failed inside.
    r = consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    // The hook is registered before exit_section_ so that it applies to the node closed there.
    register_hook_(b, COLLAPSE, null);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // table_constraint | column_definition, recovering up to a comma, parenthesis or semicolon
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Table constraints are tried first with column = false, so PRIMARY, UNIQUE, CHECK, FOREIGN
    // and CONSTRAINT start a constraint, and only otherwise does a name start a column.
    boolean r = constraint(b, l + 1, false) || column_definition(b, l + 1);
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /** {@code name [type] constraint...}. */
  static boolean column_definition(PsiBuilder b, int l) {
    if (!isName(b, b.getTokenType())) return false;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_COLUMN_DEFINITION, "<column definition>");
    // The name is consumed without a check because the test above saw one; the type is optional.
    parseIdentifier(b, l + 1);
    type_element(b, l + 1);
    // Each successful constraint call consumes at least its first word, and an unknown word
    // returns false, so the empty loop cannot spin.
    while (constraint(b, l + 1, true)) {
    }
    // Pinned: once a name is read, the definition node is kept and the rule succeeds.
    exit_section_(b, l, m, true, true, null);
    return true;
  }

  /**
   * {@code [CONSTRAINT name]} and a column's {@code PRIMARY KEY [ASC|DESC] [conflict] [AUTOINCREMENT]}, {@code [NOT] NULL},
   * {@code UNIQUE}, {@code CHECK (condition)}, {@code DEFAULT value}, {@code COLLATE name}, {@code REFERENCES ...},
   * {@code [GENERATED ALWAYS] AS (value) [STORED|VIRTUAL]}; or a table's {@code PRIMARY KEY (columns)}, {@code UNIQUE (columns)},
   * {@code CHECK (condition)}, {@code FOREIGN KEY (columns) REFERENCES ...}.
   */
  private static boolean constraint(PsiBuilder b, int l, boolean column) {
    // Classifies by the word after a CONSTRAINT name. Example: CONSTRAINT pk PRIMARY KEY (a) looks
    // two tokens ahead and gets t = PRIMARY.
    IElementType t = b.getTokenType() == SQLITE_CONSTRAINT ? b.lookAhead(2) : b.getTokenType();
    // Column-only words (NOT, NULL, REFERENCES, DEFAULT, COLLATE, GENERATED, AS) and the
    // table-only FOREIGN map to null outside their case; PRIMARY, UNIQUE and CHECK have a node
    // type for either.
    IElementType type = t == SQLITE_NOT && column ? SQLITE_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION
      : t == SQLITE_NULL && column ? SQLITE_COLUMN_NULL_CONSTRAINT_DEFINITION
      : t == SQLITE_PRIMARY ? (column ? SQLITE_COLUMN_PRIMARY_KEY_DEFINITION : SQLITE_PRIMARY_KEY_DEFINITION)
      : t == SQLITE_UNIQUE ? (column ? SQLITE_COLUMN_UNIQUE_CONSTRAINT_DEFINITION : SQLITE_UNIQUE_CONSTRAINT_DEFINITION)
      : t == SQLITE_CHECK ? (column ? SQLITE_COLUMN_CHECK_CONSTRAINT_DEFINITION : SQLITE_CHECK_CONSTRAINT_DEFINITION)
      : t == SQLITE_REFERENCES && column ? SQLITE_COLUMN_FOREIGN_KEY_DEFINITION
      : t == SQLITE_DEFAULT && column ? SQLITE_DEFAULT_CONSTRAINT_DEFINITION
      : t == SQLITE_COLLATE && column ? SQLITE_COLLATE_CLAUSE
      : (t == SQLITE_GENERATED || t == SQLITE_AS) && column ? SQL_COLUMN_GENERATED_CLAUSE
      : t == SQLITE_FOREIGN && !column ? SQLITE_FOREIGN_KEY_DEFINITION : null;
    // Only a leading CONSTRAINT lets a null type go on, so its name is consumed and the missing
    // constraint reported below.
    if (type == null && !nextTokenIs(b, SQLITE_CONSTRAINT)) return false;
    Marker m = enter_section_(b, l, _NONE_, type, "<constraint>");
    boolean r = true;
    if (consumeToken(b, SQLITE_CONSTRAINT)) r = report_error_(b, parseIdentifier(b, l + 1));
    // A CONSTRAINT name with no known word after it is reported here; for NULL the NOT step is
    // skipped, while NOT must be followed by NULL.
    if (type == null) r = r && report_error_(b, false);
    else if (t == SQLITE_NOT || t == SQLITE_NULL) r = report_error_(b, (t == SQLITE_NULL || consumeToken(b, SQLITE_NOT)) && consumeToken(b, SQLITE_NULL));
    else if (t == SQLITE_CHECK || t == SQLITE_GENERATED || t == SQLITE_AS) {
      // GENERATED must be followed by ALWAYS; a bare AS skips this step with r true.
      r = t != SQLITE_GENERATED || report_error_(b, consumeTokens(b, 0, SQLITE_GENERATED, SQLITE_ALWAYS));
      r = r && report_error_(b, (consumeToken(b, SQLITE_CHECK) || consumeToken(b, SQLITE_AS)) && consumeToken(b, SQLITE_LEFT_PAREN)
                                && SqliteExpressionParsing.value_expression(b, l + 1) && consumeToken(b, SQLITE_RIGHT_PAREN));
      // Only the generated clause takes STORED or VIRTUAL; CHECK ends after its closing
      // parenthesis.
      if (r && t != SQLITE_CHECK && !consumeToken(b, SQLITE_STORED)) consumeToken(b, SQLITE_VIRTUAL);
    }
    else if (t == SQLITE_DEFAULT) r = report_error_(b, consumeToken(b, SQLITE_DEFAULT) && SqliteExpressionParsing.root_expr(b, l + 1, 9));
    else if (t == SQLITE_COLLATE) r = collate_inner_clause(b, l + 1);
    else if (t != SQLITE_REFERENCES) {
      // This branch serves PRIMARY, UNIQUE and FOREIGN, since DEFAULT (its value read by root_expr
      // at level 9) and COLLATE are handled above. UNIQUE is one word; PRIMARY and FOREIGN need
      // KEY after them.
      r = report_error_(b, t == SQLITE_UNIQUE ? consumeToken(b, SQLITE_UNIQUE) : consumeTokens(b, 0, t, SQLITE_KEY));
      // Only table constraints list their columns: FOREIGN KEY takes a plain column list, while
      // PRIMARY KEY and UNIQUE take an index column list.
      if (r && !column) {
        r = report_error_(b, t == SQLITE_FOREIGN ? SqliteGeneratedParser.column_list_as_ref_list(b, l + 1)
                                                 : SqliteGeneratedParser.index_column_list_as_ref_list(b, l + 1));
      }
      // Only a column's PRIMARY KEY takes ASC or DESC.
      if (r && column && t == SQLITE_PRIMARY && !consumeToken(b, SQLITE_ASC)) consumeToken(b, SQLITE_DESC);
      // ON CONFLICT applies to PRIMARY KEY and UNIQUE in either form, never to FOREIGN KEY, and
      // the action must be in CONFLICT_ACTIONS.
      if (r && t != SQLITE_FOREIGN && consumeTokens(b, 0, SQLITE_ON, SQLITE_CONFLICT)) {
        r = report_error_(b, CONFLICT_ACTIONS.contains(b.getTokenType()));
        if (r) b.advanceLexer();
      }
      // AUTOINCREMENT is accepted after either form of PRIMARY KEY.
      if (r && t == SQLITE_PRIMARY) consumeToken(b, SQLITE_AUTOINCREMENT);
    }
    // A column's REFERENCES and a table's FOREIGN KEY share the references clause, read after the
    // columns.
    if (r && (t == SQLITE_REFERENCES || t == SQLITE_FOREIGN)) r = references_clause(b, l + 1);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code REFERENCES table [(columns)] [ON {DELETE|UPDATE} action | MATCH name]... [[NOT] DEFERRABLE [INITIALLY {DEFERRED|IMMEDIATE}]]}. */
  private static boolean references_clause(PsiBuilder b, int l) {
    Marker references = b.mark();
    // The references node covers only REFERENCES, the table and its columns; the options after it
    // stay outside that node.
    boolean r = report_error_(b, consumeToken(b, SQLITE_REFERENCES) && SqliteGeneratedParser.table_opt_column_list(b, l + 1));
    references.done(SQLITE_FOREIGN_KEY_REFERENCES_CLAUSE);
    // ON and MATCH options repeat in any order until another word comes or one of them fails.
    while (r && (nextTokenIs(b, SQLITE_ON) || nextTokenIs(b, SQLITE_MATCH))) {
      if (consumeToken(b, SQLITE_MATCH)) {
        r = report_error_(b, parseIdentifier(b, l + 1));
        continue;
      }
      // Each ON option gets its own node, closed even when it fails.
      Marker option = b.mark();
      consumeToken(b, SQLITE_ON);
      r = report_error_(b, consumeToken(b, SQLITE_DELETE) || consumeToken(b, SQLITE_UPDATE));
      // NO must be followed by ACTION, and SET by NULL or DEFAULT.
      r = r && report_error_(b, consumeTokens(b, 0, SQLITE_NO, SQLITE_ACTION) || consumeToken(b, SQLITE_RESTRICT)
                                || consumeToken(b, SQLITE_CASCADE)
                                || consumeToken(b, SQLITE_SET) && (consumeToken(b, SQLITE_NULL) || consumeToken(b, SQLITE_DEFAULT)));
      option.done(SQLITE_FOREIGN_KEY_CASCADE_OPTION);
    }
    // NOT is consumed only when DEFERRABLE follows, so a NOT that starts the next column
    // constraint, as in REFERENCES p NOT NULL, is left for it. INITIALLY is optional and then
    // needs DEFERRED or IMMEDIATE.
    if (r && (consumeToken(b, SQLITE_DEFERRABLE) || b.lookAhead(1) == SQLITE_DEFERRABLE && consumeTokens(b, 0, SQLITE_NOT, SQLITE_DEFERRABLE))
        && consumeToken(b, SQLITE_INITIALLY)) {
      r = report_error_(b, consumeToken(b, SQLITE_DEFERRED) || consumeToken(b, SQLITE_IMMEDIATE));
    }
    return r;
  }

  /** {@code COLLATE name}. */
  public static boolean collate_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collate_clause")) return false;
    if (!nextTokenIs(b, SQLITE_COLLATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_COLLATE_CLAUSE, null);
    // This rule adds the clause node around collate_inner_clause; constraint calls the inner rule
    // directly because its own section already has the collate clause type.
    boolean r = collate_inner_clause(b, l + 1);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // COLLATE collation_reference
  static boolean collate_inner_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collate_inner_clause")) return false;
    if (!nextTokenIs(b, SQLITE_COLLATE)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, SQLITE_COLLATE);
    r = r && parseReference(b, l + 1, SQL_COLLATION_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** A type's name of one or more words and its sizes: {@code VARCHAR(40)}, {@code UNSIGNED BIG INT}, {@code DECIMAL(10, -2)}. */
  public static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    if (!isName(b, b.getTokenType())) return false;
    // Names are taken one after another so that a multi-word type forms one node; the loop stops
    // before GENERATED ALWAYS, leaving the generated column clause for constraint.
    Marker m = b.mark();
    while (isName(b, b.getTokenType()) && !(nextTokenIs(b, SQLITE_GENERATED) && b.lookAhead(1) == SQLITE_ALWAYS)) b.advanceLexer();
    if (consumeToken(b, SQLITE_LEFT_PAREN)) {
      // Up to two sizes are read by root_expr at level 9, separated by one comma; a broken size or
      // missing parenthesis is reported, but the type node is still made.
      boolean r = SqliteExpressionParsing.root_expr(b, l + 1, 9);
      if (r && consumeToken(b, SQLITE_COMMA)) r = SqliteExpressionParsing.root_expr(b, l + 1, 9);
      report_error_(b, r && consumeToken(b, SQLITE_RIGHT_PAREN));
    }
    m.done(SQLITE_TYPE_ELEMENT);
    return true;
  }

  /** {@code (name, ...)}. */
  public static boolean column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    if (!nextTokenIs(b, SQLITE_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    // Each alias goes through COLUMN_ALIAS, so every name gets its own definition node inside the
    // list node.
    boolean r = SqliteGeneratedParser.p_list(b, l + 1, COLUMN_ALIAS);
    exit_section_(b, m, SQLITE_COLUMN_ALIAS_LIST, r);
    return r;
  }
}
