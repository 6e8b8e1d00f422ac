/*
 * Parses SQLite text into an IntelliJ PSI tree using the section, token and recovery helpers
 * statically imported from SqlGeneratedParserUtil. parseLight adapts the builder, opens a root
 * section and calls parse_root_. parse_root_ parses a block statement, a table element list, or a
 * whole script of statements. Each statement is tried as a dot statement, then as a DDL, DML,
 * other or JDBC statement, all handled by sibling Sqlite*Parsing classes. The remaining rules are
 * shared building blocks: comma and parenthesized lists with per-item recovery, FILTER/OVER
 * clauses, index column lists, and the keyword sets where statement recovery resumes. Every rule
 * takes the builder and a nesting level l that grows by one per call, and each method closes every
 * marker it opens before returning.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;

/**
 * Implements both PsiParser and LightPsiParser, so callers can take a finished AST from parse or
 * only fill a builder through parseLight.
 */
public class SqliteGeneratedParser implements PsiParser, LightPsiParser {

  /**
   * Runs the light parse first, then takes the tree the builder assembled from the markers that
   * parseLight and its rules left done.
   */
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // Reassigns the parameter so that every later call uses the adapted builder, which carries the
    // error state and EXTENDS_SETS_. The adaptation must happen before the first section is
    // opened.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    // Root section at level 0. It is closed below with the requested element type t, so the tree
    // root always has that type.
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    r = parse_root_(t, b);
    // Passing true as the last-section flag with TRUE_CONDITION marks this as the outermost frame.
    // Tokens left after parse_root_ are then still taken into the tree rather than dropped.
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  protected boolean parse_root_(final IElementType t, final PsiBuilder b) {
    return parse_root_(t, b, 0);
  }

  /**
   * Chooses what to parse from the requested root type. Only these two element types get a
   * dedicated entry; any other t, such as a file type, parses a full script. For example, t ==
   * SQLITE_TABLE_ELEMENT_LIST parses just the element list through SqliteDdlParsing.
   */
  static boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    boolean r;
    if (t == SqliteTypes.SQLITE_BLOCK_STATEMENT) {
      r = SqliteDdlParsing.block_statement(b, l + 1);
    }
    else if (t == SqliteTypes.SQLITE_TABLE_ELEMENT_LIST) {
      r = SqliteDdlParsing.table_element_list(b, l + 1);
    }
    else {
      // parseScript drives statement_parser_ repeatedly over the input, so each top-level
      // statement goes through statement() with its recovery.
      r = parseScript(b, l + 1, statement_parser_);
    }
    return r;
  }

  /**
   * Three groups of element types handed to adapt_builder_: literal and operator expressions,
   * query and table expressions, and statements. Types in one group are treated as related when a
   * _COLLAPSE_ section closes, so a wrapper such as SQLITE_STATEMENT can give way to the concrete
   * statement node inside it. SQLITE_PARENTHESIZED_QUERY_EXPRESSION belongs to the first two
   * groups.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    create_token_set_(SqliteTypes.SQLITE_BETWEEN_EXPRESSION, SqliteTypes.SQLITE_BINARY_EXPRESSION, SqliteTypes.SQLITE_BOOLEAN_LITERAL, SqliteTypes.SQLITE_CASE_EXPRESSION,
      SqliteTypes.SQLITE_DATE_LITERAL, SqliteTypes.SQLITE_NUMERIC_LITERAL, SqliteTypes.SQLITE_PARENTHESIZED_EXPRESSION, SqliteTypes.SQLITE_PARENTHESIZED_QUERY_EXPRESSION,
      SqliteTypes.SQLITE_SPECIAL_LITERAL, SqliteTypes.SQLITE_TIMESTAMP_LITERAL, SqliteTypes.SQLITE_TIME_LITERAL, SqliteTypes.SQLITE_UNARY_EXPRESSION),
    create_token_set_(SqliteTypes.SQLITE_COLUMN_ALIAS_DEFINITION, SqliteTypes.SQLITE_EXPRESSION, SqliteTypes.SQLITE_FROM_ALIAS_DEFINITION, SqliteTypes.SQLITE_JOIN_EXPRESSION,
      SqliteTypes.SQLITE_PARENTHESIZED_JOIN_EXPRESSION, SqliteTypes.SQLITE_PARENTHESIZED_QUERY_EXPRESSION, SqliteTypes.SQLITE_QUERY_EXPRESSION, SqliteTypes.SQLITE_SELECT_ALIAS_DEFINITION,
      SqliteTypes.SQLITE_SIMPLE_QUERY_EXPRESSION, SqliteTypes.SQLITE_TABLE_EXPRESSION, SqliteTypes.SQLITE_TABLE_PROCEDURE_CALL_EXPRESSION, SqliteTypes.SQLITE_TABLE_REFERENCE,
      SqliteTypes.SQLITE_UNION_EXPRESSION, SqliteTypes.SQLITE_VALUES_EXPRESSION, SqliteTypes.SQLITE_WITH_QUERY_EXPRESSION),
    create_token_set_(SqliteTypes.SQLITE_ALTER_STATEMENT, SqliteTypes.SQLITE_ALTER_TABLE_STATEMENT, SqliteTypes.SQLITE_ANALYZE_STATEMENT, SqliteTypes.SQLITE_BACKUP_STATEMENT,
      SqliteTypes.SQLITE_BEGIN_TRANSACTION_STATEMENT, SqliteTypes.SQLITE_BLOCK_STATEMENT, SqliteTypes.SQLITE_COMMIT_TRANSACTION_STATEMENT, SqliteTypes.SQLITE_CREATE_INDEX_STATEMENT,
      SqliteTypes.SQLITE_CREATE_SAVEPOINT_STATEMENT, SqliteTypes.SQLITE_CREATE_SCHEMA_STATEMENT, SqliteTypes.SQLITE_CREATE_STATEMENT, SqliteTypes.SQLITE_CREATE_TABLE_STATEMENT,
      SqliteTypes.SQLITE_CREATE_TRIGGER_STATEMENT, SqliteTypes.SQLITE_CREATE_VIEW_STATEMENT, SqliteTypes.SQLITE_CREATE_VIRTUAL_TABLE_STATEMENT, SqliteTypes.SQLITE_DDL_STATEMENT,
      SqliteTypes.SQLITE_DELETE_STATEMENT, SqliteTypes.SQLITE_DETACH_DATABASE_STATEMENT, SqliteTypes.SQLITE_DML_STATEMENT, SqliteTypes.SQLITE_DOT_STATEMENT,
      SqliteTypes.SQLITE_DROP_INDEX_STATEMENT, SqliteTypes.SQLITE_DROP_STATEMENT, SqliteTypes.SQLITE_DROP_TABLE_STATEMENT, SqliteTypes.SQLITE_DROP_TRIGGER_STATEMENT,
      SqliteTypes.SQLITE_DROP_VIEW_STATEMENT, SqliteTypes.SQLITE_EXPLAIN_STATEMENT, SqliteTypes.SQLITE_INSERT_STATEMENT, SqliteTypes.SQLITE_JDBC_STATEMENT,
      SqliteTypes.SQLITE_OTHER_STATEMENT, SqliteTypes.SQLITE_PRAGMA_STATEMENT, SqliteTypes.SQLITE_RAISE_STATEMENT, SqliteTypes.SQLITE_REINDEX_STATEMENT,
      SqliteTypes.SQLITE_RELEASE_SAVEPOINT_STATEMENT, SqliteTypes.SQLITE_RESTORE_STATEMENT, SqliteTypes.SQLITE_ROLLBACK_TRANSACTION_STATEMENT, SqliteTypes.SQLITE_SELECT_STATEMENT,
      SqliteTypes.SQLITE_STATEMENT, SqliteTypes.SQLITE_UPDATE_STATEMENT, SqliteTypes.SQLITE_VACUUM_STATEMENT),
  };

  /* ********************************************************** */
  // analytic_clause_0 | over_clause
  public static boolean analytic_clause(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once l passes the library's depth limit, which stops deeply
    // nested input from overflowing the stack. That is why every rule passes l + 1 to the rules it
    // calls.
    if (!recursion_guard_(b, l, "analytic_clause")) return false;
    // Fails fast, before any marker is opened, unless the next token is FILTER or OVER. The quoted
    // name is what error messages show for this rule.
    if (!nextTokenIs(b, "<analytic clause>", SqliteTypes.SQLITE_FILTER, SqliteTypes.SQLITE_OVER)) return false;
    boolean r;
    Marker em = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_ANALYTIC_CLAUSE, "<analytic clause>");
    // Ordered alternatives. "FILTER (WHERE x > 0) OVER w" is taken by the first branch. "OVER w"
    // makes the first branch fail at its own FILTER check, so over_clause handles it.
    r = analytic_clause_0(b, l + 1);
    if (!r) r = over_clause(b, l + 1);
    exit_section_(b, l, em, r, false, null);
    return r;
  }

  // filter_clause over_clause?
  private static boolean analytic_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_0")) return false;
    boolean r;
    Marker em = enter_section_(b);
    r = filter_clause(b, l + 1);
    // The trailing OVER is optional, so a lone "FILTER (WHERE ...)" still succeeds here.
    r = r && analytic_clause_0_1(b, l + 1);
    exit_section_(b, em, null, r);
    return r;
  }

  // over_clause?
  private static boolean analytic_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_0_1")) return false;
    // The result is ignored and true is returned, which makes the OVER clause optional; a failed
    // attempt consumes nothing of lasting effect.
    over_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'YES' | 'TRUE' | 'ON' | 'NO' | 'FALSE' | 'OFF' | Number
  static boolean boolean_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boolean_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Tries six keywords in turn, then a number, and the first match wins. If nothing matches,
    // exit_section_ rolls the builder back and the result is false.
    r = consumeToken(b, SqliteTypes.SQLITE_YES);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_TRUE);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_ON);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_NO);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_FALSE);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_OFF);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list<<column_ref_parser_>>
  static boolean column_list(PsiBuilder b, int l) {
    // Has no recursion guard of its own and only forwards to comma_list with a deeper level.
    return comma_list(b, l + 1, column_ref_parser_);
  }

  /* ********************************************************** */
  // &'('<<p_list column_ref_parser_>>
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    // Cheap lookahead so that input not starting with '(' fails without opening a section.
    if (!nextTokenIs(b, SqliteTypes.SQLITE_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_list(b, l + 1, column_ref_parser_);
    // On success the parenthesized list becomes a SQLITE_REFERENCE_LIST node. On failure the
    // marker is rolled back and no node remains.
    exit_section_(b, m, SqliteTypes.SQLITE_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // <<_param>> comma_list_1
  static boolean comma_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "comma_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The item parser receives l unchanged, because every Parser wrapper in this file adds one to
    // the level itself.
    r = _param.parse(b, l);
    // Pins the list on its first item. Once that item parses, the tail cannot make the rule fail,
    // since comma_list_1 always returns true. An empty first item makes the whole rule false.
    p = r;
    r = r && comma_list_1(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma_list_1_0*
  private static boolean comma_list_1(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "comma_list_1")) return false;
    while (true) {
      // The position is recorded so the guard below can stop the loop if an iteration consumed
      // nothing, which would otherwise repeat forever.
      int c = current_position_(b);
      if (!comma_list_1_0(b, l + 1, _param)) break;
      if (!empty_element_parsed_guard_(b, "comma_list_1", c)) break;
    }
    return true;
  }

  // ',' <<_param>>
  private static boolean comma_list_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "comma_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SqliteTypes.SQLITE_COMMA);
    // Pinned on the comma. In "a, , b", the second element fails after its comma has been
    // consumed; that is reported as an error but still returns true, so the loop goes on and
    // parses ", b".
    p = r;
    r = r && _param.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !<<comma_paren_semicolon_fast>>
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean r;
    // A _NOT_ section is a negative lookahead that never consumes input. The rule is true exactly
    // when commaParenSemicolonFast does not match at the current token. Used as a recovery
    // predicate, it lets tokens be skipped until that check matches.
    Marker m = enter_section_(b, l, _NOT_);
    r = !commaParenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // empty expression element
  public static boolean expression(PsiBuilder b, int l) {
    // Consumes no tokens and always succeeds, leaving an empty SQLITE_EXPRESSION node at the
    // current position. It has no recursion guard.
    Marker em = enter_section_(b);
    exit_section_(b, em, SqliteTypes.SQLITE_EXPRESSION, true);
    return true;
  }

  /* ********************************************************** */
  // 'FILTER' '(' 'WHERE'<<value_expression>> ')'
  public static boolean filter_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "filter_clause")) return false;
    if (!nextTokenIs(b, SqliteTypes.SQLITE_FILTER)) return false;
    boolean r, p;
    Marker em = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_FILTER_CLAUSE, null);
    // consumeTokens with pin 1 reports true as soon as FILTER is consumed, even if "(" or WHERE is
    // missing, and reports those gaps as errors.
    r = consumeTokens(b, 1, SqliteTypes.SQLITE_FILTER, SqliteTypes.SQLITE_LEFT_PAREN, SqliteTypes.SQLITE_WHERE);
    p = r; // pin = 1
    // report_error_ records a failed expression as an error without ending the pinned sequence, so
    // the closing parenthesis is still tried.
    r = r && report_error_(b, SqliteExpressionParsing.value_expression(b, l + 1));
    // Writing p && ... && r runs the ')' check even after an earlier part failed. For "FILTER x",
    // FILTER_CLAUSE is still built with errors and the method returns true.
    r = p && consumeToken(b, SqliteTypes.SQLITE_RIGHT_PAREN) && r;
    exit_section_(b, l, em, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // &'('<<p_list index_column_ref_parser_>>
  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, SqliteTypes.SQLITE_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same shape as column_list_as_ref_list, but each item is parsed by
    // SqliteDmlParsing.index_column_ref_parser_.
    r = p_list(b, l + 1, SqliteDmlParsing.index_column_ref_parser_);
    exit_section_(b, m, SqliteTypes.SQLITE_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // NAME collate_clause? idx_order?
  static boolean index_column_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A column name is required. Collation and ASC/DESC are optional and never fail the rule, so
    // for "a COLLATE x DESC" all three parts are taken, and for "a" just the name.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && index_column_ref_1(b, l + 1);
    r = r && index_column_ref_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // collate_clause?
  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_1")) return false;
    SqliteDdlParsing.collate_clause(b, l + 1);
    return true;
  }

  // idx_order?
  private static boolean index_column_ref_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_2")) return false;
    index_column_ref_2_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean index_column_ref_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_2_0")) return false;
    boolean r;
    r = consumeToken(b, SqliteTypes.SQLITE_ASC);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_DESC);
    return r;
  }

  /* ********************************************************** */
  // index_expr_0 | <<forbidQualification value_expression_parser_>>
  static boolean index_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_expr")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // First tries a bare column name that passes the lookahead in index_expr_0_1. If that fails,
    // the marker rolls the name back and the same text is reparsed as a value expression with
    // qualified names forbidden.
    r = index_expr_0(b, l + 1);
    if (!r) r = forbidQualification(b, l + 1, SqliteDmlParsing.value_expression_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // NAME index_expr_0_1
  private static boolean index_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The name is consumed first. It is kept only if the following lookahead succeeds, because
    // index_expr_0's marker otherwise rolls it back.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && index_expr_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(collate_inner_clause ('ASC'|'DESC'|','|')'))
  private static boolean index_expr_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_expr_0_1")) return false;
    boolean r;
    // An _AND_ section is a positive lookahead. It checks what follows the name but restores the
    // position, so the collation and terminator are parsed later by the caller's optional parts.
    Marker m = enter_section_(b, l, _AND_);
    r = index_expr_0_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // collate_inner_clause ('ASC'|'DESC'|','|')')
  private static boolean index_expr_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_expr_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = SqliteDdlParsing.collate_inner_clause(b, l + 1);
    r = r && index_expr_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'ASC'|'DESC'|','|')'
  private static boolean index_expr_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_expr_0_1_0_1")) return false;
    boolean r;
    // Any of these four tokens may end a bare column item: an order keyword, the next item's
    // comma, or the list's closing parenthesis.
    r = consumeToken(b, SqliteTypes.SQLITE_ASC);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_DESC);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_COMMA);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_RIGHT_PAREN);
    return r;
  }

  /* ********************************************************** */
  // &'('<<p_list index_expr_list_as_ref_list_0_0>>
  public static boolean index_expr_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_expr_list_as_ref_list")) return false;
    if (!nextTokenIs(b, SqliteTypes.SQLITE_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Items are parsed by index_expr_list_as_ref_list_0_0 through its Parser wrapper, and the list
    // becomes a SQLITE_REFERENCE_LIST node.
    r = p_list(b, l + 1, index_expr_list_as_ref_list_0_0_parser_);
    exit_section_(b, m, SqliteTypes.SQLITE_REFERENCE_LIST, r);
    return r;
  }

  // index_expr collate_clause? idx_order?
  private static boolean index_expr_list_as_ref_list_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_expr_list_as_ref_list_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = index_expr(b, l + 1);
    // Pinned on index_expr. The collation and order parts after it always return true, so the item
    // succeeds exactly when index_expr does.
    p = r;
    r = r && report_error_(b, index_expr_list_as_ref_list_0_0_1(b, l + 1));
    r = p && index_expr_list_as_ref_list_0_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // collate_clause?
  private static boolean index_expr_list_as_ref_list_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_expr_list_as_ref_list_0_0_1")) return false;
    SqliteDdlParsing.collate_clause(b, l + 1);
    return true;
  }

  // idx_order?
  private static boolean index_expr_list_as_ref_list_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_expr_list_as_ref_list_0_0_2")) return false;
    index_expr_list_as_ref_list_0_0_2_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean index_expr_list_as_ref_list_0_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_expr_list_as_ref_list_0_0_2_0")) return false;
    boolean r;
    r = consumeToken(b, SqliteTypes.SQLITE_ASC);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_DESC);
    return r;
  }

  /* ********************************************************** */
  // <<_a>> <<_b>>? | <<_b>> <<_a>>?
  static boolean opt_any(PsiBuilder b, int l, Parser _a, Parser _b) {
    // Accepts one or both of two parsers in either order, each at most once: "A B", "B A", "A" or
    // "B", but not empty. opt_any_1 receives the parsers swapped, so its first argument is _b.
    if (!recursion_guard_(b, l, "opt_any")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = opt_any_0(b, l + 1, _a, _b);
    if (!r) r = opt_any_1(b, l + 1, _b, _a);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<_a>> <<_b>>?
  private static boolean opt_any_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The Parser arguments get l unchanged because their wrappers add the level themselves.
    r = _a.parse(b, l);
    r = r && opt_any_0_1(b, l + 1, _b);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<_b>>?
  private static boolean opt_any_0_1(PsiBuilder b, int l, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any_0_1")) return false;
    _b.parse(b, l);
    return true;
  }

  // <<_b>> <<_a>>?
  private static boolean opt_any_1(PsiBuilder b, int l, Parser _b, Parser _a) {
    if (!recursion_guard_(b, l, "opt_any_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _b.parse(b, l);
    r = r && opt_any_1_1(b, l + 1, _a);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<_a>>?
  private static boolean opt_any_1_1(PsiBuilder b, int l, Parser _a) {
    if (!recursion_guard_(b, l, "opt_any_1_1")) return false;
    _a.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // 'OVER' over_clause_1
  static boolean over_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_clause")) return false;
    if (!nextTokenIs(b, SqliteTypes.SQLITE_OVER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on OVER. After "OVER", a missing window spec or name is reported as an error, but the
    // rule still returns true.
    r = consumeToken(b, SqliteTypes.SQLITE_OVER);
    p = r;
    r = r && over_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // window_spec | NAME
  private static boolean over_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A window specification is tried first. If it fails, a plain name is taken as a
    // SQL_WINDOW_REFERENCE, as in "OVER w".
    r = SqliteDmlParsing.window_spec(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_WINDOW_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // p_list_item<<_param>> p_inner_list_opt_tail
  static boolean p_inner_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the first item. Each item goes through p_list_item, so it gets
    // comma/paren/semicolon recovery.
    r = p_list_item(b, l + 1, _param);
    p = r;
    r = r && p_inner_list_opt_tail(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_inner_list_opt_tail_0*
  static boolean p_inner_list_opt_tail(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail")) return false;
    while (true) {
      // Same progress guard as in comma_list_1: an iteration that consumed nothing ends the loop.
      int c = current_position_(b);
      if (!p_inner_list_opt_tail_0(b, l + 1, _param)) break;
      if (!empty_element_parsed_guard_(b, "p_inner_list_opt_tail", c)) break;
    }
    return true;
  }

  // ',' p_list_item<<_param>>
  private static boolean p_inner_list_opt_tail_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the comma, so a missing item after it is reported but does not end the list.
    r = consumeToken(b, SqliteTypes.SQLITE_COMMA);
    p = r;
    r = r && p_list_item(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // p_item_0 <<_item>>
  static boolean p_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The empty prefix always succeeds, so p is true whenever the guard passes. A failed item is
    // reported, paren_semicolon_recover then skips tokens, and the rule still returns true.
    r = p_item_0(b, l + 1);
    p = r;
    r = r && _item.parse(b, l);
    exit_section_(b, l, m, r, p, SqliteDmlParsing.paren_semicolon_recover_parser_);
    return r || p;
  }

  // empty prefix, always matches
  private static boolean p_item_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // '(' p_list_item<<p_list_1_0 <<_param>>>> p_inner_list_opt_tail ')'
  static boolean p_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_list")) return false;
    if (!nextTokenIs(b, SqliteTypes.SQLITE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on '('. For "()", the first item fails inside p_list_1_0, but its empty pinned prefix
    // turns that into a reported error; the tail is empty and ')' is consumed. The list therefore
    // requires at least one item, unlike p_opt_list.
    r = consumeToken(b, SqliteTypes.SQLITE_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, p_list_item(b, l + 1, p_list_1_0_$(_param)));
    // The tail uses _param directly, while the first item goes through the p_list_1_0 wrapper, so
    // only the first slot carries the extra pinned frame.
    r = p && report_error_(b, p_inner_list_opt_tail(b, l + 1, _param)) && r;
    r = p && consumeToken(b, SqliteTypes.SQLITE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // wraps p_list_1_0 as a parser
  private static Parser p_list_1_0_$(final Parser _param) {
    // Creates a new Parser on each call. It captures _param so the first list item can be handed
    // to p_list_item like any other parser.
    return new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return p_list_1_0(b, l + 1, _param);
      }
    };
  }

  // p_list_1_0_0 <<_param>>
  private static boolean p_list_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Always true, which pins the frame so a failing _param inside it is reported as an error
    // rather than failing p_list.
    r = p_list_1_0_0(b, l + 1);
    p = r;
    r = r && _param.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // empty prefix, always matches
  private static boolean p_list_1_0_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // <<_item>> with comma_paren_semicolon_recover
  //  // Skips bad section of parenthesized list, reads to ',' or ')' or ';'
  static boolean p_list_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_list_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // After the item, leftover tokens up to the point where the recovery predicate stops are
    // skipped and marked as an error, so one bad item does not break the rest of the list.
    r = _item.parse(b, l);
    exit_section_(b, l, m, r, false, SqliteDdlParsing.comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // '(' p_opt_list_1? ')'
  static boolean p_opt_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    if (!nextTokenIs(b, SqliteTypes.SQLITE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on '('. The contents are optional, so "()" parses with no error; a missing ')' is
    // reported but the rule still returns true.
    r = consumeToken(b, SqliteTypes.SQLITE_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, p_opt_list_1(b, l + 1, _param));
    r = p && consumeToken(b, SqliteTypes.SQLITE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_inner_list
  private static boolean p_opt_list_1(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_opt_list_1")) return false;
    // The result is ignored, which makes an empty parenthesized list valid.
    p_inner_list(b, l + 1, _param);
    return true;
  }

  /* ********************************************************** */
  // !<<paren_semicolon_fast>>
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Negative lookahead like comma_paren_semicolon_recover, but checked against
    // parenSemicolonFast.
    r = !parenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<ddl_statement>>|<<dml_statement>>|<<other_statement>>|<<jdbc_statement>>
  static boolean sql_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_statement")) return false;
    boolean r;
    // Ordered alternatives with no marker of their own. The first category whose parser succeeds
    // wins, so a construct that matches two categories is taken by the earlier one.
    r = SqliteDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = SqliteDmlParsing.dml_statement(b, l + 1);
    if (!r) r = SqliteOtherParsing.other_statement(b, l + 1);
    if (!r) r = SqliteDdlParsing.jdbc_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // <<dot_statement>> | <<sql_statement>>
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    // A _COLLAPSE_ section typed SQLITE_STATEMENT. All concrete statement types share its extends
    // group, so the wrapper can give way to the concrete statement node.
    Marker m = enter_section_(b, l, _COLLAPSE_, SqliteTypes.SQLITE_STATEMENT, "<statement>");
    r = SqliteDdlParsing.dot_statement(b, l + 1);
    if (!r) r = sql_statement(b, l + 1);
    // If neither branch matches, statement_recover_parser_ lets tokens be skipped up to a point
    // where a new statement can begin.
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // !<<statement_recover_prefix>>
  static boolean statement_recover(PsiBuilder b, int l) {
    // Hands statementRecover the top-level keyword set, and the level grows by one as in the other
    // rules.
    return statementRecover(b, l + 1, statement_recover_prefix_parser_);
  }

  /* ********************************************************** */
  // 'ALTER' | 'ANALYZE' | 'ATTACH' | 'BEGIN' | 'COMMIT' | 'CREATE' | 'DELETE' | 'DETACH' | 'DROP' | 'END' | 'EXPLAIN' |
  //  'INSERT' | 'PRAGMA' | 'REINDEX' | 'RELEASE' | 'REPLACE' | 'ROLLBACK' | 'SAVEPOINT' | 'SELECT' | 'UPDATE' |
  //  'VACUUM' | 'VALUES' | DOT_START | DOT_END
  static boolean statement_recover_prefix(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_prefix")) return false;
    boolean r;
    // Consumes one token from the 24 accepted starts: 22 keywords plus DOT_START and DOT_END. It
    // is only reached through statement_recover_prefix_parser_.
    r = consumeToken(b, SqliteTypes.SQLITE_ALTER);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_ANALYZE);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_ATTACH);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_BEGIN);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_COMMIT);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_CREATE);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_DELETE);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_DETACH);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_DROP);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_END);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_EXPLAIN);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_INSERT);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_PRAGMA);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_REINDEX);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_RELEASE);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_REPLACE);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_ROLLBACK);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_SAVEPOINT);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_SELECT);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_UPDATE);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_VACUUM);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_VALUES);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_DOT_START);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_DOT_END);
    return r;
  }

  /* ********************************************************** */
  // Name index_expr_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_TABLE_COLUMN_LIST, "<table index column list>");
    // Pinned on the table name. After a name, a missing or malformed index list is reported, but
    // SQLITE_TABLE_COLUMN_LIST is still built and the rule returns true.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    r = r && index_expr_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // Name column_list_as_ref_list?
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list")) return false;
    boolean r;
    Marker em = enter_section_(b, l, _NONE_, SqliteTypes.SQLITE_TABLE_COLUMN_LIST, "<table opt column list>");
    // Not pinned. If the table name fails, the section is rolled back; otherwise the optional
    // column list cannot make the rule fail.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && table_opt_column_list_1(b, l + 1);
    exit_section_(b, l, em, r, false, null);
    return r;
  }

  // column_list_as_ref_list?
  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !<<trigger_statement_recover_prefix>>
  static boolean trigger_statement_recover(PsiBuilder b, int l) {
    // Same recovery as statement_recover, but it stops at the tokens that may start or end a
    // statement inside a trigger body.
    return statementRecover(b, l + 1, trigger_statement_recover_prefix_parser_);
  }

  /* ********************************************************** */
  // 'DELETE' | 'INSERT' | 'RAISE' | 'REPLACE' | 'SELECT' | 'UPDATE' | 'VALUES' | 'WITH' | 'END'
  static boolean trigger_statement_recover_prefix(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_statement_recover_prefix")) return false;
    boolean r;
    // Nine accepted tokens. These are the DML starts plus RAISE, WITH and END.
    r = consumeToken(b, SqliteTypes.SQLITE_DELETE);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_INSERT);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_RAISE);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_REPLACE);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_SELECT);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_UPDATE);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_VALUES);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_WITH);
    if (!r) r = consumeToken(b, SqliteTypes.SQLITE_END);
    return r;
  }

  /**
   * Shared stateless Parser instances. Each one adds one to the level and calls its rule; this one
   * parses a column name as a short column reference for the column list rules.
   */
  final static Parser column_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    }
  };
  /**
   * Passed to p_list by index_expr_list_as_ref_list, so each index list item goes through
   * p_list_item recovery.
   */
  final static Parser index_expr_list_as_ref_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_expr_list_as_ref_list_0_0(b, l + 1);
    }
  };
  /**
   * Handed by parse_root_ to parseScript as the per-statement parser.
   */
  final static Parser statement_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement(b, l + 1);
    }
  };
  /**
   * Passed as the recovery parser when statement() closes its section.
   */
  final static Parser statement_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };
  /**
   * Gives statementRecover the top-level start keywords used by statement_recover.
   */
  final static Parser statement_recover_prefix_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover_prefix(b, l + 1);
    }
  };
  /**
   * Gives statementRecover the trigger-body keywords used by trigger_statement_recover.
   */
  final static Parser trigger_statement_recover_prefix_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return trigger_statement_recover_prefix(b, l + 1);
    }
  };
}
