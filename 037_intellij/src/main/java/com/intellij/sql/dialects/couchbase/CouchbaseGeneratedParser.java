/*
 * Parses a Couchbase query script into a PSI tree: parseLight wraps the whole input in one root
 * section and parses statements through statement_parser_. Each statement tries the DDL, DML and
 * other rule sets in turn, and after a failure it skips ahead to the next statement keyword. The
 * list helpers (comma_list, p_list, p_opt_list, p_item) take the item rule as a Parser. Each pairs
 * it with a recovery predicate that stops at ',', ')' or ';', so one bad item does not swallow the
 * rest of the statement.
 */
package com.intellij.sql.dialects.couchbase;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.sql.dialects.couchbase.CouchGeneratedParserUtil.*;
import static com.intellij.sql.dialects.couchbase.CouchbaseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/** Couchbase's (N1QL) parser: a script of statements, and the shared list, item and join rules that the pieces call. */
public class CouchbaseGeneratedParser implements PsiParser, LightPsiParser {

  /**
   * Builds the tree in the builder through parseLight, then hands back the finished root node.
   */
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    // The adapted builder is given EXTENDS_SETS_, so it knows which node types belong together.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    // the root section takes every token left, so nothing stays outside the tree
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    boolean r = parseScript(b, 1, statement_parser_);
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  /**
   * The first group holds the expression node kinds; the second holds the query and FROM-item
   * kinds.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    create_token_set_(COUCH_ARRAY_LITERAL, COUCH_BETWEEN_EXPRESSION, COUCH_BINARY_EXPRESSION, COUCH_BOOLEAN_LITERAL,
      COUCH_CASE_EXPRESSION, COUCH_DATE_LITERAL, COUCH_MAP_LITERAL, COUCH_NUMERIC_LITERAL, COUCH_PARENTHESIZED_EXPRESSION,
      COUCH_SPECIAL_LITERAL, COUCH_UNARY_COLLECTION_PREDICATE_EXPRESSION, COUCH_UNARY_EXPRESSION),
    create_token_set_(COUCH_JOIN_EXPRESSION, COUCH_PARENTHESIZED_JOIN_EXPRESSION, COUCH_PARENTHESIZED_QUERY_EXPRESSION,
      COUCH_QUERY_EXPRESSION, COUCH_SIMPLE_QUERY_EXPRESSION, COUCH_TABLE_ALIAS_DEFINITION, COUCH_TABLE_EXPRESSION,
      COUCH_TABLE_REFERENCE, COUCH_UNION_EXPRESSION, COUCH_VALUES_EXPRESSION, COUCH_WITH_QUERY_EXPRESSION),
  };

  /* ********************************************************** */
  // !<<reservedKeywordCondition>>
  static boolean alias_guard(PsiBuilder b, int l) {
    // Past the depth limit the guard fails the rule, so deeply nested input cannot overflow the
    // stack.
    if (!recursion_guard_(b, l, "alias_guard")) return false;
    // A _NOT_ section is only a lookahead: it consumes nothing, so a following alias rule still
    // sees the same token.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !reservedKeywordCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<_param>> (',' <<_param>>)*
  static boolean comma_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "comma_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // The first item decides whether the list is there at all; p keeps that result to pin the
    // section.
    boolean r = _param.parse(b, l);
    boolean p = r;
    // a consumed ',' pins the pair: "a," with no item after it is a missing item, not the end of the list
    while (r && consumeToken(b, COUCH_COMMA)) r = report_error_(b, _param.parse(b, l));
    exit_section_(b, l, m, r, p, null);
    // Once the first item is parsed, the list counts as matched even if a later one failed. For
    // "a, , b", a parses, the comma is taken, the second item fails and its error is reported, and
    // true is returned.
    return r || p;
  }

  /* ********************************************************** */
  // !<<comma_paren_semicolon_fast>>
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    // Holds while the next token is none of ',', ')' or ';', so recovery skips tokens until it
    // reaches one of them.
    boolean r = !commaParenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // table_alias_definition
  static boolean from_alias_definition(PsiBuilder b, int l) {
    // Each delegating rule passes l + 1, so the depth count keeps growing through the other
    // parsing classes.
    return CouchbaseDmlParsing.table_alias_definition(b, l + 1);
  }

  /* ********************************************************** */
  // <<_op>>
  static boolean join_op(PsiBuilder b, int l, Parser _op) {
    return _op.parse(b, l);
  }

  /* ********************************************************** */
  // the alias of a keyspace of the FROM clause
  static boolean keyspace_ref_alias(PsiBuilder b, int l) {
    return parseReference(b, l + 1, SQL_TABLE_REFERENCE);
  }

  /* ********************************************************** */
  // <<_a>> <<_b>>? | <<_b>> <<_a>>?
  static boolean opt_any(PsiBuilder b, int l, Parser _a, Parser _b) {
    // Accepts either order with at least one present: "a b", "b a", "a" or "b". The second parse
    // in each branch is optional, and its result is ignored.
    if (!recursion_guard_(b, l, "opt_any")) return false;
    if (_a.parse(b, l)) {
      _b.parse(b, l);
      return true;
    }
    if (!_b.parse(b, l)) return false;
    _a.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // <<_item>>, skipping what is left up to ')' or ';'
  static boolean p_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_item")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = _item.parse(b, l);
    // On a bad item, tokens are skipped up to ')' or ';'. True is returned regardless, so the
    // caller carries on after the gap.
    exit_section_(b, l, m, r, true, paren_semicolon_recover_parser_);
    return true;
  }

  /* ********************************************************** */
  // '(' p_list_item<<_param>> (',' p_list_item<<_param>>)* ')'
  static boolean p_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_list")) return false;
    // Fails without a mark when there is no '('; after '(' is taken, the rule always returns true.
    if (!nextTokenIs(b, COUCH_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, COUCH_LEFT_PAREN);
    r = report_error_(b, p_inner_list(b, l + 1, _param));
    // The ')' is consumed before r is checked, so a failed inner list still has its closing
    // parenthesis taken and the next rule starts after it.
    r = consumeToken(b, COUCH_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /* ********************************************************** */
  // '(' (p_list_item<<_param>> (',' p_list_item<<_param>>)*)? ')'
  static boolean p_opt_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    if (!nextTokenIs(b, COUCH_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, COUCH_LEFT_PAREN);
    // For "()" the inner list is skipped, so an empty pair gives no error here, unlike in p_list.
    if (!nextTokenIs(b, COUCH_RIGHT_PAREN)) r = report_error_(b, p_inner_list(b, l + 1, _param));
    r = consumeToken(b, COUCH_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // p_list_item<<_param>> (',' p_list_item<<_param>>)*
  private static boolean p_inner_list(PsiBuilder b, int l, Parser _param) {
    // Only the first item is required. After each comma a missing item is reported, and the loop
    // still goes on. For "(a,,b)", the empty slot is reported, recovery stops at the second ',',
    // and b is parsed.
    if (!p_list_item(b, l + 1, _param)) return false;
    while (consumeToken(b, COUCH_COMMA)) report_error_(b, p_list_item(b, l + 1, _param));
    return true;
  }

  // <<_item>>, a bad one skipped up to ',', ')' or ';'
  private static boolean p_list_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_list_item")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = _item.parse(b, l);
    exit_section_(b, l, m, r, true, comma_paren_semicolon_recover_parser_);
    // Unlike p_item, the item's own result is returned, so p_inner_list can fail when the first
    // item is missing.
    return r;
  }

  /* ********************************************************** */
  // !<<paren_semicolon_fast>>
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !parenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ddl_statement | dml_statement | other_statement
  static boolean sql_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_statement")) return false;
    // The first rule set that matches wins, so DDL is tried before DML, which is tried before the
    // rest.
    boolean r = CouchbaseDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = CouchbaseDmlParsing.dml_statement(b, l + 1);
    if (!r) r = CouchbaseOtherParsing.other_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // sql_statement
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    // The "<statement>" name is used in the error when no statement rule matches.
    Marker m = enter_section_(b, l, _COLLAPSE_, SQL_STATEMENT, "<statement>");
    boolean r = sql_statement(b, l + 1);
    // After a failure, tokens are skipped until the recovery rule sees a statement start.
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // !<<statement_recover_prefix>>
  static boolean statement_recover(PsiBuilder b, int l) {
    return statementRecover(b, l + 1, statement_recover_prefix_parser_);
  }

  /* ********************************************************** */
  // the first words of the statements
  static boolean statement_recover_prefix(PsiBuilder b, int l) {
    // Looks at the current token only and consumes nothing.
    return STATEMENT_STARTS.contains(b.getTokenType());
  }

  /**
   * FROM and WITH are here as well as SELECT, because a query can begin with any of the three.
   */
  private static final TokenSet STATEMENT_STARTS = TokenSet.create(COUCH_ADVISE, COUCH_ALTER, COUCH_BUILD, COUCH_CREATE,
    COUCH_DELETE, COUCH_DROP, COUCH_EXECUTE, COUCH_EXPLAIN, COUCH_FROM, COUCH_GET, COUCH_GRANT, COUCH_INFER, COUCH_INSERT,
    COUCH_MERGE, COUCH_PREPARE, COUCH_REVOKE, COUCH_SELECT, COUCH_UPDATE, COUCH_UPSERT, COUCH_USE, COUCH_WITH);

  /**
   * Each wrapper adds one to the level, so recursion_guard_ counts the call through the Parser as
   * a step deeper.
   */
  static final Parser comma_paren_semicolon_recover_parser_ = (b, l) -> comma_paren_semicolon_recover(b, l + 1);
  static final Parser paren_semicolon_recover_parser_ = (b, l) -> paren_semicolon_recover(b, l + 1);
  static final Parser statement_parser_ = (b, l) -> statement(b, l + 1);
  static final Parser statement_recover_parser_ = (b, l) -> statement_recover(b, l + 1);
  static final Parser statement_recover_prefix_parser_ = (b, l) -> statement_recover_prefix(b, l + 1);
}
