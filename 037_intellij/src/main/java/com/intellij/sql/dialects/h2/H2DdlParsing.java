package com.intellij.sql.dialects.h2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.h2.H2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * H2's DDL: CREATE [CACHED|MEMORY] [LOCAL|GLOBAL TEMPORARY] TABLE [IF NOT EXISTS] (its element list read when first asked
 * for; or AS a query), CREATE [OR REPLACE] VIEW, [UNIQUE] INDEX, SCHEMA, SEQUENCE, SYNONYM, ROLE, TRIGGER, ALIAS, their
 * DROPs [IF EXISTS], ALTER TABLE, GRANT and REVOKE; and the query tails ORDER BY, OFFSET and FETCH FIRST.
 */
public class H2DdlParsing {
  static final Parser comma_paren_semicolon_recover_parser_ = (b, l) -> H2GeneratedParser.comma_paren_semicolon_recover(b, l + 1);
  static final Parser column_ref_parser_ = (b, l) -> parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
  static final Parser table_element_parser_ = (b, l) -> table_element(b, l + 1);
  private static final Parser ORDER_EXPRESSION = (b, l) -> order_expression(b, l + 1);
  private static final Parser COLUMN_ALIAS = (b, l) -> {
    Marker m = enter_section_(b, l, _NONE_, H2_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    boolean r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  };
  /** The first words of the built-in types, and the words that may follow them ({@code DOUBLE PRECISION}, {@code LONG VARCHAR}...). */
  private static final TokenSet TYPE_WORDS = TokenSet.create(H2_SMALLINT, H2_INTEGER, H2_INT, H2_BIGINT, H2_DECIMAL,
    H2_DEC, H2_NUMERIC, H2_REAL, H2_DOUBLE, H2_FLOAT, H2_CHAR, H2_CHARACTER, H2_VARCHAR, H2_TINYINT,
    H2_BLOB, H2_CLOB, H2_BINARY, H2_VARBINARY, H2_DATE, H2_TIME, H2_TIMESTAMP, H2_BOOLEAN, H2_UUID);
  private static final TokenSet TYPE_TAILS = TokenSet.create(H2_PRECISION, H2_VARYING, H2_LARGE, H2_OBJECT);
  /** The words that may stand between CREATE and the object's word. */
  private static final TokenSet CREATE_WORDS = TokenSet.create(H2_OR, H2_REPLACE, H2_FORCE, H2_CACHED, H2_MEMORY, H2_LOCAL,
    H2_GLOBAL, H2_TEMPORARY, H2_UNIQUE, H2_HASH, H2_SPATIAL);
  /** The objects DROP names, each with its reference's type. */
  private static final IElementType[][] DROPS = {
    {H2_TABLE, H2_DROP_TABLE_STATEMENT, SQL_TABLE_REFERENCE}, {H2_VIEW, H2_DROP_VIEW_STATEMENT, SQL_VIEW_REFERENCE},
    {H2_INDEX, H2_DROP_INDEX_STATEMENT, SQL_INDEX_REFERENCE}, {H2_SCHEMA, H2_DROP_SCHEMA_STATEMENT, SQL_SCHEMA_REFERENCE},
    {H2_SEQUENCE, H2_DROP_SEQUENCE_STATEMENT, SQL_SEQUENCE_REFERENCE},
    {H2_SYNONYM, H2_DROP_SYNONYM_STATEMENT, SQL_SYNONYM_REFERENCE}, {H2_ROLE, H2_DROP_ROLE_STATEMENT, SQL_ROLE_REFERENCE},
    {H2_TRIGGER, H2_DROP_TRIGGER_STATEMENT, SQL_TRIGGER_REFERENCE}, {H2_ALIAS, H2_DROP_ALIAS_STATEMENT, SQL_FUNCTION_REFERENCE},
    {H2_USER, H2_DROP_USER_STATEMENT, SQL_USER_REFERENCE}, {H2_DOMAIN, H2_DROP_DOMAIN_STATEMENT, SQL_TYPE_REFERENCE}};

  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, H2_DDL_STATEMENT, "<ddl statement>");
    boolean r = create_statement(b, l + 1) || drop_statement(b, l + 1) || alter_table_statement(b, l + 1) || grant_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /** CREATE ...: the node by the object's word, after the words that may come before it. */
  private static boolean create_statement(PsiBuilder b, int l) {
    if (b.getTokenType() != H2_CREATE) return false;
    int i = 1;
    while (CREATE_WORDS.contains(b.lookAhead(i))) i++;
    IElementType kind = b.lookAhead(i);
    IElementType type = kind == H2_TABLE ? H2_CREATE_TABLE_STATEMENT : kind == H2_VIEW ? H2_CREATE_VIEW_STATEMENT
      : kind == H2_INDEX ? H2_CREATE_INDEX_STATEMENT : kind == H2_SCHEMA ? H2_CREATE_SCHEMA_STATEMENT
      : kind == H2_SEQUENCE ? H2_CREATE_SEQUENCE_STATEMENT : kind == H2_SYNONYM ? H2_CREATE_SYNONYM_STATEMENT
      : kind == H2_ROLE ? H2_CREATE_ROLE_STATEMENT : kind == H2_TRIGGER ? H2_CREATE_TRIGGER_STATEMENT
      : kind == H2_ALIAS ? H2_CREATE_FUNCTION_STATEMENT : null;
    if (type == null) {
      // where completion runs at the object's word, the objects CREATE makes are offered
      Marker word = b.mark();
      for (int k = 0; k < i; k++) b.advanceLexer();
      if (isCompletionHere(b, l)) nextTokenIs(b, null, H2_TABLE, H2_VIEW, H2_INDEX, H2_SCHEMA, H2_SEQUENCE, H2_SYNONYM, H2_ROLE, H2_TRIGGER, H2_ALIAS);
      word.rollbackTo();
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_, type, null);
    for (int k = 0; k <= i; k++) b.advanceLexer();
    if (kind != H2_SCHEMA || !nextTokenIs(b, H2_AUTHORIZATION)) if_exists(b, true);
    boolean r;
    if (kind == H2_TABLE) {
      r = report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
      if (r && (b.getTokenType() == H2_AS || b.getTokenType() == H2_LEFT_PAREN && isName(b, b.lookAhead(1))
                 && (b.lookAhead(2) == H2_COMMA || b.lookAhead(2) == H2_RIGHT_PAREN))) {
        // CREATE TABLE t [(c, ...)] AS query [WITH [NO] DATA]
        column_alias_list(b, l + 1);
        r = report_error_(b, consumeToken(b, H2_AS) && H2DmlParsing.top_query_expression(b, l + 1));
        if (r && consumeToken(b, H2_WITH)) {
          consumeToken(b, H2_NO);
          r = report_error_(b, consumeToken(b, H2_DATA));
        }
      }
      else r = r && report_error_(b, table_element_list_lazy(b, l + 1));
    }
    else if (kind == H2_VIEW) {
      r = report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE));
      if (r) column_alias_list(b, l + 1);
      r = r && report_error_(b, consumeToken(b, H2_AS) && H2DmlParsing.top_query_expression(b, l + 1));
    }
    else if (kind == H2_INDEX) {
      // the index's name may be left out
      r = report_error_(b, (nextTokenIs(b, H2_ON) || parseReference(b, l + 1, SQL_INDEX_REFERENCE)) && consumeToken(b, H2_ON));
      r = r && report_error_(b, H2GeneratedParser.table_index_column_list(b, l + 1));
    }
    else if (kind == H2_SCHEMA) {
      // CREATE SCHEMA name [AUTHORIZATION user] | CREATE SCHEMA AUTHORIZATION user
      r = nextTokenIs(b, H2_AUTHORIZATION) || report_error_(b, parseReference(b, l + 1, SQL_SCHEMA_REFERENCE));
      if (r && consumeToken(b, H2_AUTHORIZATION)) r = report_error_(b, parseReference(b, l + 1, SQL_USER_REFERENCE));
    }
    else if (kind == H2_SEQUENCE) {
      r = report_error_(b, parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE));
      while (r && !b.eof() && !nextTokenIs(b, H2_SEMICOLON)) r = report_error_(b, sequence_option(b, l + 1));
    }
    else if (kind == H2_SYNONYM) {
      r = report_error_(b, parseReference(b, l + 1, SQL_SYNONYM_REFERENCE) && consumeToken(b, H2_FOR));
      r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    }
    else if (kind == H2_ROLE) {
      r = report_error_(b, parseReference(b, l + 1, SQL_ROLE_REFERENCE));
    }
    else if (kind == H2_TRIGGER) {
      r = trigger_tail(b, l + 1);
    }
    else {
      // CREATE ALIAS name [DETERMINISTIC] {FOR 'class.method' | AS 'source'}
      r = report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
      if (r) consumeToken(b, H2_DETERMINISTIC);
      r = r && report_error_(b, (consumeToken(b, H2_FOR) || consumeToken(b, H2_AS)) && parseString(b, l + 1));
    }
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code START WITH n}, {@code INCREMENT BY n}, {@code [NO] MAXVALUE [n]}, {@code [NO] MINVALUE [n]}, {@code [NO] CYCLE}, {@code AS type}. */
  private static boolean sequence_option(PsiBuilder b, int l) {
    if (consumeToken(b, H2_AS)) return type_element(b, l + 1);
    if (consumeToken(b, H2_START)) return consumeToken(b, H2_WITH) && H2ExpressionParsing.root_expr(b, l + 1, 7);
    if (consumeToken(b, H2_INCREMENT)) return consumeToken(b, H2_BY) && H2ExpressionParsing.root_expr(b, l + 1, 7);
    if (consumeToken(b, H2_NO)) return consumeToken(b, H2_MAXVALUE) || consumeToken(b, H2_MINVALUE) || consumeToken(b, H2_CYCLE);
    if (consumeToken(b, H2_MAXVALUE) || consumeToken(b, H2_MINVALUE)) return H2ExpressionParsing.root_expr(b, l + 1, 7);
    return consumeToken(b, H2_CYCLE);
  }

  /** {@code [IF NOT EXISTS]} or {@code [IF EXISTS]}. */
  private static void if_exists(PsiBuilder b, boolean not) {
    if (nextTokenIs(b, H2_IF)) report_error_(b, consumeToken(b, H2_IF) && (!not || consumeToken(b, H2_NOT)) && consumeToken(b, H2_EXISTS));
  }

  /**
   * {@code name {BEFORE | AFTER | INSTEAD OF} {INSERT | UPDATE | DELETE | SELECT | ROLLBACK} [, ...] ON table [FOR EACH {ROW |
   * STATEMENT}] [QUEUE n] [NOWAIT] {CALL 'class' | AS 'source'}}.
   */
  private static boolean trigger_tail(PsiBuilder b, int l) {
    boolean r = report_error_(b, parseReference(b, l + 1, SQL_TRIGGER_REFERENCE));
    r = r && report_error_(b, consumeToken(b, H2_BEFORE) || consumeToken(b, H2_AFTER) || consumeTokens(b, 0, H2_INSTEAD, H2_OF));
    Marker event = b.mark();
    do r = r && report_error_(b, consumeToken(b, H2_INSERT) || consumeToken(b, H2_DELETE) || consumeToken(b, H2_UPDATE)
                                 || consumeToken(b, H2_SELECT) || consumeToken(b, H2_ROLLBACK));
    while (r && consumeToken(b, H2_COMMA));
    event.done(SQL_TRIGGER_EVENT_CLAUSE);
    r = r && report_error_(b, consumeToken(b, H2_ON) && parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    if (r && consumeTokens(b, 0, H2_FOR, H2_EACH)) r = report_error_(b, consumeToken(b, H2_ROW) || consumeToken(b, H2_STATEMENT_TOKEN));
    if (r && consumeToken(b, H2_QUEUE)) r = report_error_(b, parseNumber(b, l + 1));
    if (r) consumeToken(b, H2_NOWAIT);
    return r && report_error_(b, (consumeToken(b, H2_CALL) || consumeToken(b, H2_AS)) && parseString(b, l + 1));
  }

  /** {@code DROP kind [IF EXISTS] name [RESTRICT|CASCADE]}. */
  private static boolean drop_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, H2_DROP)) return false;
    for (IElementType[] drop : DROPS) {
      if (b.lookAhead(1) != drop[0]) continue;
      Marker m = enter_section_(b, l, _NONE_, drop[1], null);
      consumeTokens(b, 0, H2_DROP, drop[0]);
      if_exists(b, false);
      boolean r = report_error_(b, parseReference(b, l + 1, drop[2]));
      if (r && !consumeToken(b, H2_RESTRICT)) consumeToken(b, H2_CASCADE);
      exit_section_(b, l, m, r, true, null);
      return true;
    }
    // where completion runs at the object's word, the objects DROP names are offered
    Marker word = b.mark();
    b.advanceLexer();
    if (isCompletionHere(b, l)) for (IElementType[] drop : DROPS) nextTokenIs(b, drop[0]);
    word.rollbackTo();
    return false;
  }

  /**
   * {@code ALTER TABLE name} and one of: {@code ADD [COLUMN] column}, {@code ADD constraint}, {@code DROP [COLUMN] name
   * [CASCADE|RESTRICT]}, {@code DROP {PRIMARY KEY | {CONSTRAINT|FOREIGN KEY|UNIQUE|CHECK} name}}, {@code ALTER [COLUMN] name
   * change}, {@code RENAME TO name}.
   */
  private static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!nextTokenIs(b, H2_ALTER) || b.lookAhead(1) != H2_TABLE) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_ALTER_TABLE_STATEMENT, null);
    consumeTokens(b, 0, H2_ALTER, H2_TABLE);
    boolean r = report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    if (r) {
      Marker instruction = b.mark();
      if (consumeToken(b, H2_ADD)) {
        if (!constraint(b, l + 1, false)) {
          consumeToken(b, H2_COLUMN);
          r = report_error_(b, column_definition(b, l + 1));
        }
      }
      else if (consumeToken(b, H2_DROP)) {
        if (consumeTokens(b, 0, H2_PRIMARY, H2_KEY)) r = true;
        else if (consumeToken(b, H2_CONSTRAINT) || consumeTokens(b, 0, H2_FOREIGN, H2_KEY) || consumeToken(b, H2_UNIQUE)
                 || consumeToken(b, H2_CHECK)) {
          r = report_error_(b, parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE));
        }
        else {
          consumeToken(b, H2_COLUMN);
          r = report_error_(b, parseReference(b, l + 1, SQL_COLUMN_REFERENCE));
          if (r && !consumeToken(b, H2_CASCADE)) consumeToken(b, H2_RESTRICT);
        }
      }
      else if (consumeToken(b, H2_ALTER)) {
        consumeToken(b, H2_COLUMN);
        r = report_error_(b, parseReference(b, l + 1, SQL_COLUMN_REFERENCE)) && report_error_(b, alter_column_change(b, l + 1));
      }
      else r = report_error_(b, consumeTokens(b, 0, H2_RENAME, H2_TO) && parseIdentifier(b, l + 1));
      instruction.done(H2_ALTER_INSTRUCTION);
    }
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /**
   * {@code SET DATA TYPE type}, {@code SET INCREMENT BY n}, {@code SET [GENERATED] {ALWAYS | BY DEFAULT}}, {@code SET
   * DEFAULT value}, {@code [WITH] DEFAULT value}, {@code DROP DEFAULT}, {@code [NOT] NULL}, {@code RESTART WITH n}.
   */
  private static boolean alter_column_change(PsiBuilder b, int l) {
    if (consumeToken(b, H2_SET)) {
      if (consumeTokens(b, 0, H2_DATA, H2_TYPE)) return type_element(b, l + 1);
      if (consumeTokens(b, 0, H2_INCREMENT, H2_BY)) return H2ExpressionParsing.root_expr(b, l + 1, 7);
      consumeToken(b, H2_GENERATED);
      if (consumeToken(b, H2_ALWAYS) || consumeTokens(b, 0, H2_BY, H2_DEFAULT)) return true;
      return default_clause(b, l + 1);
    }
    if (consumeToken(b, H2_WITH)) return default_clause(b, l + 1);
    if (consumeToken(b, H2_DROP)) return consumeToken(b, H2_DEFAULT);
    if (consumeTokens(b, 0, H2_RENAME, H2_TO)) return parseIdentifier(b, l + 1);
    if (consumeToken(b, H2_RESTART)) return consumeToken(b, H2_WITH) && H2ExpressionParsing.root_expr(b, l + 1, 7);
    consumeToken(b, H2_NOT);
    return default_clause(b, l + 1) || consumeToken(b, H2_NULL);
  }

  /**
   * {@code GRANT|REVOKE privileges ON [TABLE] name TO|FROM grantees [RESTRICT]}, or {@code GRANT|REVOKE roles TO|FROM
   * grantees}.
   */
  private static boolean grant_statement(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    if (t != H2_GRANT && t != H2_REVOKE) return false;
    Marker m = enter_section_(b, l, _NONE_, t == H2_GRANT ? H2_GRANT_STATEMENT : H2_REVOKE_STATEMENT, null);
    b.advanceLexer();
    boolean r;
    if (b.getTokenType() == H2_ALL || PRIVILEGES.contains(b.getTokenType()) && b.lookAhead(1) != H2_TO && b.lookAhead(1) != H2_FROM) {
      r = true;
      if (consumeToken(b, H2_ALL)) consumeToken(b, H2_PRIVILEGES);
      else {
        do {
          IElementType privilege = b.getTokenType();
          r = report_error_(b, PRIVILEGES.contains(privilege) && consumeToken(b, privilege));
          if (r && privilege != H2_DELETE && privilege != H2_TRIGGER) H2GeneratedParser.column_list_as_ref_list(b, l + 1);
        }
        while (r && consumeToken(b, H2_COMMA));
      }
      r = r && report_error_(b, consumeToken(b, H2_ON));
      if (r) consumeToken(b, H2_TABLE);
      r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    }
    else {
      do r = report_error_(b, parseReference(b, l + 1, SQL_ROLE_REFERENCE));
      while (r && consumeToken(b, H2_COMMA));
    }
    r = r && report_error_(b, consumeToken(b, t == H2_GRANT ? H2_TO : H2_FROM));
    if (r) {
      do r = report_error_(b, consumeToken(b, H2_PUBLIC) || parseReference(b, l + 1, SQL_USER_REFERENCE));
      while (r && consumeToken(b, H2_COMMA));
    }
    if (r && t == H2_REVOKE) consumeToken(b, H2_RESTRICT);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  private static final TokenSet PRIVILEGES = TokenSet.create(H2_DELETE, H2_INSERT, H2_REFERENCES, H2_SELECT,
    H2_TRIGGER, H2_UPDATE);

  // p_list(table_element)
  public static boolean table_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list")) return false;
    if (!nextTokenIs(b, H2_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r = H2GeneratedParser.p_list(b, l + 1, table_element_parser_);
    exit_section_(b, m, H2_TABLE_ELEMENT_LIST, r);
    return r;
  }

  /** A table's element list in parentheses, taken as one node that reads its inside when first asked for. */
  public static boolean table_element_list_lazy(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_lazy")) return false;
    if (!nextTokenIs(b, H2_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_TABLE_ELEMENT_LIST, null);
    boolean r = consumeToken(b, H2_LEFT_PAREN);
    r = r && report_error_(b, consumeInsideParens(b, l + 1));
    r = consumeToken(b, H2_RIGHT_PAREN) && r;
    register_hook_(b, COLLAPSE, null);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // table_constraint | column_definition, recovering up to a comma, parenthesis or semicolon
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = constraint(b, l + 1, false) || column_definition(b, l + 1);
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /** {@code name [type] {constraint | [WITH] DEFAULT value | AUTO_INCREMENT | IDENTITY | NULL | GENERATED {ALWAYS | BY DEFAULT} AS {IDENTITY [(options)] | (value)}}}. */
  static boolean column_definition(PsiBuilder b, int l) {
    if (!isName(b, b.getTokenType())) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_COLUMN_DEFINITION, "<column definition>");
    parseIdentifier(b, l + 1);
    type_element(b, l + 1);
    boolean r = true;
    while (r && (constraint(b, l + 1, true) || default_clause(b, l + 1) || consumeToken(b, H2_AUTO_INCREMENT)
                 || consumeToken(b, H2_IDENTITY) || consumeToken(b, H2_NULL)
                 || b.getTokenType() == H2_WITH && b.lookAhead(1) == H2_DEFAULT && consumeToken(b, H2_WITH) && default_clause(b, l + 1))) {
    }
    if (b.getTokenType() == H2_GENERATED) {
      Marker generated = b.mark();
      consumeToken(b, H2_GENERATED);
      r = report_error_(b, consumeToken(b, H2_ALWAYS) || consumeTokens(b, 0, H2_BY, H2_DEFAULT)) && report_error_(b, consumeToken(b, H2_AS));
      boolean identity = r && consumeToken(b, H2_IDENTITY);
      if (identity && consumeToken(b, H2_LEFT_PAREN)) {
        do r = report_error_(b, sequence_option(b, l + 1));
        while (r && (consumeToken(b, H2_COMMA) || !b.eof() && !nextTokenIs(b, H2_RIGHT_PAREN)));
        r = r && report_error_(b, consumeToken(b, H2_RIGHT_PAREN));
      }
      else if (r && !identity) {
        r = report_error_(b, consumeToken(b, H2_LEFT_PAREN) && H2ExpressionParsing.value_expression(b, l + 1) && consumeToken(b, H2_RIGHT_PAREN));
      }
      generated.done(identity ? SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE : SQL_COLUMN_GENERATED_CLAUSE);
      while (r && constraint(b, l + 1, true)) {
      }
    }
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code DEFAULT value}. */
  private static boolean default_clause(PsiBuilder b, int l) {
    if (!nextTokenIs(b, H2_DEFAULT)) return false;
    Marker m = b.mark();
    consumeToken(b, H2_DEFAULT);
    report_error_(b, H2ExpressionParsing.value_expression(b, l + 1));
    m.done(H2_DEFAULT_CONSTRAINT_DEFINITION);
    return true;
  }

  /**
   * {@code [CONSTRAINT name]} and a column's {@code NOT NULL}, {@code PRIMARY KEY}, {@code UNIQUE}, {@code CHECK (condition)},
   * {@code REFERENCES table [(column)] actions}, or a table's {@code PRIMARY KEY (columns)}, {@code UNIQUE (columns)},
   * {@code CHECK (condition)}, {@code FOREIGN KEY (columns) REFERENCES table [(columns)] actions}; then its characteristics.
   */
  private static boolean constraint(PsiBuilder b, int l, boolean column) {
    IElementType t = b.getTokenType() == H2_CONSTRAINT ? b.lookAhead(2) : b.getTokenType();
    IElementType type = t == H2_NOT && column ? H2_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION
      : t == H2_PRIMARY ? (column ? H2_COLUMN_PRIMARY_KEY_DEFINITION : H2_PRIMARY_KEY_DEFINITION)
      : t == H2_UNIQUE ? (column ? H2_COLUMN_UNIQUE_CONSTRAINT_DEFINITION : H2_UNIQUE_CONSTRAINT_DEFINITION)
      : t == H2_CHECK ? (column ? H2_COLUMN_CHECK_CONSTRAINT_DEFINITION : H2_CHECK_CONSTRAINT_DEFINITION)
      : t == H2_REFERENCES && column ? H2_COLUMN_FOREIGN_KEY_DEFINITION
      : t == H2_FOREIGN && !column ? H2_FOREIGN_KEY_DEFINITION : null;
    if (type == null && !nextTokenIs(b, H2_CONSTRAINT)) return false;
    Marker m = enter_section_(b, l, _NONE_, type, "<constraint>");
    boolean r = true;
    if (consumeToken(b, H2_CONSTRAINT)) r = report_error_(b, parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE));
    if (type == null) r = r && report_error_(b, false);
    else if (t == H2_NOT) r = report_error_(b, consumeTokens(b, 0, H2_NOT, H2_NULL));
    else if (t == H2_CHECK) {
      r = report_error_(b, consumeTokens(b, 0, H2_CHECK, H2_LEFT_PAREN) && H2ExpressionParsing.value_expression(b, l + 1));
      r = r && report_error_(b, consumeToken(b, H2_RIGHT_PAREN));
    }
    else if (t != H2_REFERENCES) {
      r = report_error_(b, t == H2_UNIQUE ? consumeToken(b, H2_UNIQUE) : consumeTokens(b, 0, t, H2_KEY));
      if (r && !column) r = report_error_(b, H2GeneratedParser.column_list_as_ref_list(b, l + 1));
    }
    if (r && (t == H2_REFERENCES || t == H2_FOREIGN)) {
      Marker references = b.mark();
      r = report_error_(b, consumeToken(b, H2_REFERENCES) && H2GeneratedParser.table_opt_column_opt_list(b, l + 1));
      references.done(H2_FOREIGN_KEY_REFERENCES_CLAUSE);
      // ON DELETE {NO ACTION | RESTRICT | CASCADE | SET NULL}, ON UPDATE {NO ACTION | RESTRICT}
      while (r && nextTokenIs(b, H2_ON)) {
        Marker option = b.mark();
        consumeToken(b, H2_ON);
        r = report_error_(b, consumeToken(b, H2_DELETE) || consumeToken(b, H2_UPDATE));
        r = r && report_error_(b, consumeTokens(b, 0, H2_NO, H2_ACTION) || consumeToken(b, H2_RESTRICT)
                                  || consumeToken(b, H2_CASCADE) || consumeTokens(b, 0, H2_SET, H2_NULL));
        option.done(H2_FOREIGN_KEY_CASCADE_OPTION);
      }
    }
    // [NOT] DEFERRABLE, INITIALLY {DEFERRED | IMMEDIATE}, [NOT] ENFORCED
    while (r && (consumeToken(b, H2_DEFERRABLE) || consumeToken(b, H2_ENFORCED) || b.getTokenType() == H2_NOT
                 && (b.lookAhead(1) == H2_DEFERRABLE || b.lookAhead(1) == H2_ENFORCED) && consumeToken(b, H2_NOT))) {
    }
    while (r && consumeToken(b, H2_INITIALLY)) r = report_error_(b, consumeToken(b, H2_DEFERRED) || consumeToken(b, H2_IMMEDIATE));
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
      b.advanceLexer();
      while (TYPE_TAILS.contains(b.getTokenType())) b.advanceLexer();
      if (consumeToken(b, H2_LEFT_PAREN)) {
        // a length may carry a unit: K, M or G
        boolean r = parseNumber(b, l + 1);
        if (r && isName(b, b.getTokenType()) && !nextTokenIs(b, H2_COMMA)) b.advanceLexer();
        if (r && consumeToken(b, H2_COMMA)) r = parseNumber(b, l + 1);
        report_error_(b, r && consumeToken(b, H2_RIGHT_PAREN));
      }
    }
    else if (!isName(b, b.getTokenType()) || !parseReference(b, l + 1, SQL_TYPE_REFERENCE)) {
      m.drop();
      return false;
    }
    m.done(H2_TYPE_ELEMENT);
    return true;
  }

  /** {@code (name, ...)}. */
  public static boolean column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    if (!nextTokenIs(b, H2_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r = H2GeneratedParser.p_list(b, l + 1, COLUMN_ALIAS);
    exit_section_(b, m, H2_COLUMN_ALIAS_LIST, r);
    return r;
  }

  /** {@code ORDER BY value [ASC|DESC] [NULLS {FIRST|LAST}], ...}. */
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, H2_ORDER)) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_ORDER_BY_CLAUSE, null);
    boolean r = consumeTokens(b, 1, H2_ORDER, H2_BY);
    boolean p = r;
    r = r && H2GeneratedParser.comma_list(b, l + 1, ORDER_EXPRESSION);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean order_expression(PsiBuilder b, int l) {
    if (!H2ExpressionParsing.value_expression(b, l + 1)) return false;
    if (!consumeToken(b, H2_ASC)) consumeToken(b, H2_DESC);
    if (consumeToken(b, H2_NULLS)) report_error_(b, consumeToken(b, H2_FIRST) || consumeToken(b, H2_LAST));
    return true;
  }

  /** {@code OFFSET n {ROW|ROWS}}, n a number or {@code ?}. */
  public static boolean offset_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "offset_clause")) return false;
    if (!nextTokenIs(b, H2_OFFSET)) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_OFFSET_CLAUSE, null);
    consumeToken(b, H2_OFFSET);
    boolean r = report_error_(b, H2ExpressionParsing.root_expr(b, l + 1, 8));
    r = r && report_error_(b, consumeToken(b, H2_ROW) || consumeToken(b, H2_ROWS));
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /** {@code FETCH {FIRST|NEXT} [n] {ROW|ROWS} ONLY}, n a number or {@code ?}. */
  public static boolean fetch_first_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_first_clause")) return false;
    if (!nextTokenIs(b, H2_FETCH)) return false;
    Marker m = enter_section_(b, l, _NONE_, H2_LIMIT_CLAUSE, null);
    consumeToken(b, H2_FETCH);
    boolean r = report_error_(b, consumeToken(b, H2_FIRST) || consumeToken(b, H2_NEXT));
    if (r && !nextTokenIs(b, H2_ROW) && !nextTokenIs(b, H2_ROWS)) r = report_error_(b, H2ExpressionParsing.root_expr(b, l + 1, 8));
    r = r && report_error_(b, (consumeToken(b, H2_ROW) || consumeToken(b, H2_ROWS)) && consumeToken(b, H2_ONLY));
    exit_section_(b, l, m, r, true, null);
    return true;
  }
}
