/*
 * Entry point and shared rules for Vertica's grammar. parseLight wraps the input in one root
 * section and reads either a script of statements or, for a table element list node, only that
 * list through VertDdlParsing. Each statement tries DDL rules and then DML rules; when it fails, a
 * recovery rule skips tokens up to ';' or a word that begins a statement. The other rules are
 * helpers, parameterized by Parser callbacks, for comma lists, parenthesized lists whose bad items
 * are skipped, and optional pairs, all building nodes through enter_section_ and exit_section_.
 */
package com.intellij.sql.dialects.vertica;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.sql.dialects.vertica.VertGeneratedParserUtil.*;
import static com.intellij.sql.dialects.vertica.VertTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/** Vertica's parser: a script of statements (or a table's element list, read later), and the shared rules the pieces call. */
public class VertGeneratedParser implements PsiParser, LightPsiParser {

  /**
   * Fills the builder through parseLight and returns the tree it built.
   */
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    // The adapted builder carries the extends sets and this parser for the section calls below.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    // the root section takes every token left, so nothing stays outside the tree
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    // A VERT_TABLE_ELEMENT_LIST root means only that list is parsed, not a whole script.
    boolean r = t == VERT_TABLE_ELEMENT_LIST ? VertDdlParsing.table_element_list(b, 1) : parseScript(b, 1, statement_parser_);
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  /**
   * Two groups handed to adapt_builder_, query and table expression types, then statement types; a
   * collapsing section such as statement's VERT_STATEMENT gives way to its single child when both
   * types are in one group.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    create_token_set_(
      VERT_ATOM_QUERY_EXPRESSION, VERT_EXPLICIT_TABLE_EXPRESSION, VERT_FROM_ALIAS_DEFINITION, VERT_JOIN_EXPRESSION,
      VERT_PARENTHESIZED_JOIN_EXPRESSION, VERT_PARENTHESIZED_QUERY_EXPRESSION, VERT_QUERY_EXPRESSION,
      VERT_TABLE_ALIAS_DEFINITION, VERT_TABLE_EXPRESSION, VERT_TABLE_REFERENCE, VERT_TIMESERIES_ALIAS_DEFINITION,
      VERT_UNION_EXPRESSION, VERT_VALUES_EXPRESSION, VERT_WITH_QUERY_EXPRESSION),
    create_token_set_(
      VERT_ALTER_AUTH_METHOD_STATEMENT, VERT_ALTER_DATABASE_STATEMENT, VERT_ALTER_FAULT_GROUP_STATEMENT,
      VERT_ALTER_FUNCTION_STATEMENT, VERT_ALTER_HCATALOG_STATEMENT, VERT_ALTER_LIBRARY_STATEMENT,
      VERT_ALTER_MODEL_STATEMENT, VERT_ALTER_NETWORK_INTERFACE_STATEMENT, VERT_ALTER_NODE_STATEMENT,
      VERT_ALTER_NOTIFIER_STATEMENT, VERT_ALTER_POLICY_STATEMENT, VERT_ALTER_POOL_STATEMENT,
      VERT_ALTER_PROFILE_STATEMENT, VERT_ALTER_PROJECTION_STATEMENT, VERT_ALTER_ROLE_STATEMENT,
      VERT_ALTER_SCHEMA_STATEMENT, VERT_ALTER_SEQUENCE_STATEMENT, VERT_ALTER_SESSION_STATEMENT, VERT_ALTER_STATEMENT,
      VERT_ALTER_SUBNET_STATEMENT, VERT_ALTER_TABLE_STATEMENT, VERT_ALTER_USER_STATEMENT, VERT_ALTER_VIEW_STATEMENT,
      VERT_BLOCK_STATEMENT, VERT_CREATE_AUTH_METHOD_STATEMENT, VERT_CREATE_FAULT_GROUP_STATEMENT,
      VERT_CREATE_FUNCTION_STATEMENT, VERT_CREATE_INDEX_STATEMENT, VERT_CREATE_LIBRARY_STATEMENT,
      VERT_CREATE_NETWORK_INTERFACE_STATEMENT, VERT_CREATE_NOTIFIER_STATEMENT, VERT_CREATE_POLICY_STATEMENT,
      VERT_CREATE_POOL_STATEMENT, VERT_CREATE_PROCEDURE_STATEMENT, VERT_CREATE_PROFILE_STATEMENT,
      VERT_CREATE_PROJECTION_STATEMENT, VERT_CREATE_QUERY_STATEMENT, VERT_CREATE_ROLE_STATEMENT,
      VERT_CREATE_SCHEMA_STATEMENT, VERT_CREATE_SEQUENCE_STATEMENT, VERT_CREATE_STATEMENT,
      VERT_CREATE_SUBNET_STATEMENT, VERT_CREATE_TABLE_STATEMENT, VERT_CREATE_USER_STATEMENT,
      VERT_CREATE_VIEW_STATEMENT, VERT_DDL_STATEMENT, VERT_DELETE_STATEMENT, VERT_DML_STATEMENT,
      VERT_DROP_AGGREGATE_FUNCTION_STATEMENT, VERT_DROP_AUTH_METHOD_STATEMENT, VERT_DROP_FAULT_GROUP_STATEMENT,
      VERT_DROP_FILTER_STATEMENT, VERT_DROP_FUNCTION_STATEMENT, VERT_DROP_LIBRARY_STATEMENT,
      VERT_DROP_MODEL_STATEMENT, VERT_DROP_NETWORK_INTERFACE_STATEMENT, VERT_DROP_NOTIFIER_STATEMENT,
      VERT_DROP_PARSER_STATEMENT, VERT_DROP_POLICY_STATEMENT, VERT_DROP_POOL_STATEMENT,
      VERT_DROP_PROCEDURE_STATEMENT, VERT_DROP_PROFILE_STATEMENT, VERT_DROP_PROJECTION_STATEMENT,
      VERT_DROP_QUERY_STATEMENT, VERT_DROP_ROLE_STATEMENT, VERT_DROP_SCHEMA_STATEMENT, VERT_DROP_SEQUENCE_STATEMENT,
      VERT_DROP_SOURCE_STATEMENT, VERT_DROP_STATEMENT, VERT_DROP_SUBNET_STATEMENT, VERT_DROP_TABLE_STATEMENT,
      VERT_DROP_TEXT_INDEX_STATEMENT, VERT_DROP_TRANSFORM_STATEMENT, VERT_DROP_USER_STATEMENT,
      VERT_DROP_VIEW_STATEMENT, VERT_GRANT_STATEMENT, VERT_INSERT_STATEMENT, VERT_MERGE_STATEMENT,
      VERT_RETURN_STATEMENT, VERT_REVOKE_STATEMENT, VERT_SELECT_STATEMENT, VERT_STATEMENT,
      VERT_TRUNCATE_TABLE_STATEMENT, VERT_UPDATE_STATEMENT),
  };

  /* ********************************************************** */
  // <<p_list column_ref>>
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    // Answers false without consuming unless '(' is next; the columns are wrapped in a
    // VERT_REFERENCE_LIST.
    if (!nextTokenIs(b, VERT_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r = p_list(b, l + 1, VertDdlParsing.column_ref_parser_);
    exit_section_(b, m, VERT_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // <<_param>> (',' <<_param>>)*
  static boolean comma_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "comma_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = _param.parse(b, l);
    boolean p = r;
    // a consumed ',' pins the pair: "a," with no item after it is a missing item, not the end of the list
    while (r && consumeToken(b, VERT_COMMA)) r = report_error_(b, _param.parse(b, l));
    // The section is pinned when the first item parsed, so a failure after a comma is reported and
    // the method still answers true; an empty list consumes nothing and answers false.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !<<commaParenSemicolonFast>>
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    // A _NOT_ section only tests and consumes nothing; it answers true while
    // commaParenSemicolonFast fails, which lets a recovery skip tokens until that succeeds.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !commaParenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // the rule that parsed took text (the type suffixes parse only by taking tokens)
  static boolean non_empty(PsiBuilder b, int l) {
    return nonEmpty(b, l + 1);
  }

  /* ********************************************************** */
  // <<_a>> <<_b>>? | <<_b>> <<_a>>?
  static boolean opt_any(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any")) return false;
    // Either order is accepted, each part at most once: on "B A" the first try of _a fails, _b
    // parses, then _a parses after it; false only when neither parses here.
    if (_a.parse(b, l)) {
      _b.parse(b, l);
      return true;
    }
    if (!_b.parse(b, l)) return false;
    _a.parse(b, l);
    return true;
  }

  static Parser opt_any_$(Parser _a, Parser _b) {
    // Wraps opt_any as a Parser so it can be passed to other rules.
    return (b, l) -> opt_any(b, l + 1, _a, _b);
  }

  /* ********************************************************** */
  // <<_a>>? <<_b>>?, at least one of them
  static boolean opt_seq(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq")) return false;
    boolean r = _a.parse(b, l);
    // _b is parsed before r is read, so it is tried whether _a succeeded or not; the result is
    // true if either parsed.
    return _b.parse(b, l) || r;
  }

  /* ********************************************************** */
  // OVER window_spec (a projection's node placement)
  static boolean over_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_clause")) return false;
    // Nothing is consumed unless OVER is next.
    if (!nextTokenIs(b, VERT_OVER)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, VERT_OVER);
    r = r && VertDmlParsing.window_spec(b, l + 1);
    exit_section_(b, l, m, r, r, null);
    return r;
  }

  /* ********************************************************** */
  // <<_item>>, skipping what is left up to ')' or ';'
  static boolean p_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_item")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = _item.parse(b, l);
    // Always pinned, so a failed item is reported and paren_semicolon_recover skips tokens up to
    // ')' or ';'; the method answers true either way.
    exit_section_(b, l, m, r, true, paren_semicolon_recover_parser_);
    return true;
  }

  /* ********************************************************** */
  // '(' p_list_item<<_param>> (',' p_list_item<<_param>>)* ')'
  static boolean p_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_list")) return false;
    if (!nextTokenIs(b, VERT_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, VERT_LEFT_PAREN);
    // At least one item is required and a missing one is reported, yet ')' is still looked for,
    // and once '(' was seen the section closes pinned.
    r = report_error_(b, p_inner_list(b, l + 1, _param));
    r = consumeToken(b, VERT_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /* ********************************************************** */
  // '(' (p_list_item<<_param>> (',' p_list_item<<_param>>)*)? ')'
  static boolean p_opt_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    if (!nextTokenIs(b, VERT_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, VERT_LEFT_PAREN);
    // An immediate ')' makes the empty list () valid, with r still true from the '('.
    if (!nextTokenIs(b, VERT_RIGHT_PAREN)) r = report_error_(b, p_inner_list(b, l + 1, _param));
    r = consumeToken(b, VERT_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // p_list_item<<_param>> (',' p_list_item<<_param>>)*
  private static boolean p_inner_list(PsiBuilder b, int l, Parser _param) {
    if (!p_list_item(b, l + 1, _param)) return false;
    while (consumeToken(b, VERT_COMMA)) report_error_(b, p_list_item(b, l + 1, _param));
    return true;
  }

  /* ********************************************************** */
  // <<_item>>, a bad one skipped up to ',', ')' or ';'
  static boolean p_list_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_list_item")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = _item.parse(b, l);
    // Pinned though r is returned: a failed item is reported and skipped up to ',', ')' or ';',
    // while the caller still sees false.
    exit_section_(b, l, m, r, true, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // !<<parenSemicolonFast>>
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !parenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PARTITION (BEST | NODES): how a transform function's input is spread
  static boolean pre_aggregate_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pre_aggregate_clause")) return false;
    // Both tokens are checked by look-ahead first, so a PARTITION not followed by BEST or NODES is
    // left for other rules.
    if (!nextTokenIs(b, VERT_PARTITION) || b.lookAhead(1) != VERT_BEST && b.lookAhead(1) != VERT_NODES) return false;
    return consumeTokens(b, 0, VERT_PARTITION, b.lookAhead(1));
  }

  /* ********************************************************** */
  // <<_p>>, then an error: what it began stops there
  static boolean report_incomplete(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "report_incomplete")) return false;
    if (!_p.parse(b, l)) return false;
    // The error is placed where _p stopped and true is returned, so the tree keeps what was read.
    b.error("incomplete definition");
    return true;
  }

  /* ********************************************************** */
  // ddl_statement | dml_statement
  static boolean sql_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_statement")) return false;
    // DDL rules are tried before DML rules; the first that matches wins.
    boolean r = VertDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = VertDmlParsing.dml_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // sql_statement
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    // The frame name <statement> is what an error here says was expected; statement_recover then
    // handles the tokens that follow.
    Marker m = enter_section_(b, l, _COLLAPSE_, VERT_STATEMENT, "<statement>");
    boolean r = sql_statement(b, l + 1);
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // !<<statement_recover_prefix>>: up to ';' or the first word of a statement
  static boolean statement_recover(PsiBuilder b, int l) {
    return statementRecover(b, l + 1, statement_recover_prefix_parser_);
  }

  /* ********************************************************** */
  // the first words of the statements
  static boolean statement_recover_prefix(PsiBuilder b, int l) {
    return STATEMENT_STARTS.contains(b.getTokenType());
  }

  /**
   * Words that begin a statement, where recovery stops; WITH is among them because a query can
   * begin with it.
   */
  private static final TokenSet STATEMENT_STARTS = TokenSet.create(VERT_ALTER, VERT_CREATE, VERT_DELETE, VERT_DROP, VERT_GRANT,
    VERT_INSERT, VERT_MERGE, VERT_REVOKE, VERT_SELECT, VERT_TRUNCATE, VERT_UPDATE, VERT_WITH);

  /* ********************************************************** */
  // ref<table> column_list_as_ref_list?
  static boolean table_opt_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list")) return false;
    // Without a table reference nothing is read and the rule fails; the column list after it is
    // optional.
    if (!parseReference(b, l + 1, SQL_TABLE_REFERENCE)) return false;
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /**
   * Each wrapper raises the level by one before calling its rule, so the recursion guard counts
   * these hops too.
   */
  static final Parser comma_paren_semicolon_recover_parser_ = (b, l) -> comma_paren_semicolon_recover(b, l + 1);
  static final Parser paren_semicolon_recover_parser_ = (b, l) -> paren_semicolon_recover(b, l + 1);
  static final Parser statement_parser_ = (b, l) -> statement(b, l + 1);
  static final Parser statement_recover_parser_ = (b, l) -> statement_recover(b, l + 1);
  static final Parser statement_recover_prefix_parser_ = (b, l) -> statement_recover_prefix(b, l + 1);
}
