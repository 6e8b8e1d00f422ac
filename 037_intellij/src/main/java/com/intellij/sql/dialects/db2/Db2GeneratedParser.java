/*
 * Parses a Db2 SQL file into a tree. parseLight wraps all input in the root node and reads it as a
 * script of statements. Each statement tries the DDL, DML, other and procedural parsers in turn;
 * if none matches, recovery skips tokens up to a word that can start a statement. The flavour
 * checks read the DBMS value that the parser definition stores on the builder. The list helpers
 * read items in parentheses separated by commas, and their recovery predicates stop at a comma,
 * parenthesis or semicolon so that one bad item does not swallow the rest of the list.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.database.Dbms;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/** Db2's parser: a script of statements, the flavour checks, and the shared list and item rules that the pieces call. */
public class Db2GeneratedParser implements PsiParser, LightPsiParser {

  /**
   * Builds the tree with parseLight and then asks the builder for the finished tree, so the
   * builder holds the whole parse once this returns.
   */
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    // Every later helper works on the adapted builder, so this must run before the first section
    // is entered; EXTENDS_SETS_ goes along with it for the collapsing sections.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    // Each statement is read through statement_parser_. The root is closed as pinned with
    // TRUE_CONDITION, so tokens left after the script still end up under the root node t.
    boolean r = parseScript(b, 1, statement_parser_);
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  /**
   * Two groups of node types handed to adapt_builder_: the first holds the expression kinds and
   * the second the query kinds. Collapsing sections such as statement use these groups.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    create_token_set_(DB2_BETWEEN_EXPRESSION, DB2_BINARY_EXPRESSION, DB2_CASE_EXPRESSION, DB2_DATE_LITERAL, DB2_FUNCTION_CALL,
      DB2_PARENTHESIZED_EXPRESSION, DB2_SPECIAL_LITERAL, DB2_TIME_LITERAL, DB2_TIMESTAMP_LITERAL, DB2_UNARY_EXPRESSION),
    create_token_set_(DB2_JOIN_EXPRESSION, DB2_PARENTHESIZED_QUERY_EXPRESSION, DB2_QUERY_EXPRESSION, DB2_SIMPLE_QUERY_EXPRESSION,
      DB2_TABLE_EXPRESSION, DB2_UNION_EXPRESSION, DB2_VALUES_EXPRESSION),
  };

  /** Whether Db2 for Linux, Unix and Windows is parsed (also where no flavour is put). */
  public static boolean isLuw(PsiBuilder b, int l) {
    // A missing flavour counts as LUW, so a builder without DBMS user data parses the LUW grammar;
    // plain DB2 and DB2_LUW also count.
    Dbms dbms = b.getUserData(DBMS);
    return dbms == null || dbms == Dbms.DB2 || dbms == Dbms.DB2_LUW;
  }

  /** Whether Db2 for i is parsed. */
  public static boolean isIs(PsiBuilder b, int l) {
    // Unlike isLuw, a missing flavour gives false here and in isZos.
    return b.getUserData(DBMS) == Dbms.DB2_IS;
  }

  /** Whether Db2 for z/OS is parsed. */
  public static boolean isZos(PsiBuilder b, int l) {
    return b.getUserData(DBMS) == Dbms.DB2_ZOS;
  }

  /* ********************************************************** */
  // p_list[column_ref]
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    // Fails before entering a section when no '(' follows, so a caller can treat the column list
    // as optional without any rollback.
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r = p_list(b, l + 1, column_ref_parser_);
    // Wraps the parenthesized column references in one SQL_REFERENCE_LIST node.
    exit_section_(b, m, SQL_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // _item (',' _item)*
  public static boolean comma_list(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "comma_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = _item.parse(b, l);
    // p remembers whether the first item parsed; after that the list counts as present even if a
    // later item fails.
    boolean p = r;
    while (r && consumeToken(b, DB2_COMMA)) r = report_error_(b, _item.parse(b, l));
    // After a comma, a missing item is reported through report_error_ and ends the loop. Example:
    // for "a, , b", a parses (p true), the comma is taken, the next item fails, and the list
    // returns true with an error before b.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // _item (',' _item)*, all or nothing
  public static boolean comma_list_weak(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "comma_list_weak")) return false;
    Marker m = enter_section_(b);
    boolean r = _item.parse(b, l);
    while (r) {
      // Each comma and its item form their own section. If the item fails, exit_section_ with a
      // false result rolls back to before the comma, so in "a, b," the trailing comma stays for
      // the caller and the list is a, b.
      Marker next = enter_section_(b);
      boolean n = consumeToken(b, DB2_COMMA) && _item.parse(b, l);
      exit_section_(b, next, null, n);
      if (!n) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OPTIONS '(' comma_list[_option] ')'
  public static boolean with_options_clause(PsiBuilder b, int l, Parser _option) {
    if (!recursion_guard_(b, l, "with_options_clause")) return false;
    if (!nextTokenIs(b, DB2_OPTIONS)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // The options must sit in parentheses because p_list returns false without '('. Its items
    // recover up to a comma, parenthesis or semicolon.
    boolean r = consumeToken(b, DB2_OPTIONS);
    r = r && report_error_(b, p_list(b, l + 1, _option));
    exit_section_(b, l, m, r, true, null);
    // Returns true once OPTIONS is taken: the section is pinned, so errors inside are reported in
    // place and not backtracked.
    return true;
  }

  /* ********************************************************** */
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    // The _NOT_ section only looks ahead and consumes nothing; its result is the negation of
    // commaParenSemicolonFast, so a recovery using it keeps skipping tokens while that check is
    // false.
    boolean r = !commaParenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // _a [_b] | _b [_a]
  public static boolean opt_any(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any")) return false;
    // Either order is accepted, "_a _b" or "_b _a", and each part is optional once the other
    // matched; neither is read twice, so in "_a _a" the second _a is left.
    if (_a.parse(b, l)) {
      _b.parse(b, l);
      return true;
    }
    if (!_b.parse(b, l)) return false;
    _a.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // _item, recovering up to a parenthesis or semicolon (the item inside parentheses that the caller takes)
  public static boolean p_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_item")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = _item.parse(b, l);
    // Pinned with paren_semicolon_recover, so a failing item skips tokens up to the stop with an
    // error and the method still returns true.
    exit_section_(b, l, m, r, true, paren_semicolon_recover_parser_);
    return true;
  }

  /* ********************************************************** */
  // '(' comma_list[_item] ')'
  public static boolean p_list(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_list")) return false;
    // Without '(' it returns false and consumes nothing; once '(' is taken the section is pinned
    // and the result is always true.
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, DB2_LEFT_PAREN);
    r = report_error_(b, p_inner_list(b, l + 1, _item));
    // The ')' is consumed before r is checked, so the closing parenthesis is taken even when the
    // items inside failed.
    r = consumeToken(b, DB2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  /* ********************************************************** */
  // '(' [comma_list[_item]] ')'
  public static boolean p_opt_list(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, DB2_LEFT_PAREN);
    // Empty parentheses skip the item list, so "()" is accepted without an error here.
    if (!nextTokenIs(b, DB2_RIGHT_PAREN)) r = report_error_(b, p_inner_list(b, l + 1, _item));
    r = consumeToken(b, DB2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  private static boolean p_inner_list(PsiBuilder b, int l, Parser _item) {
    // Only the first item decides the result. Later failures are reported, but the loop goes on at
    // the next comma because each item recovers up to a comma. Example: in "(a, ?, c)" the ? is
    // skipped with an error and c is still read.
    if (!p_list_item(b, l + 1, _item)) return false;
    while (consumeToken(b, DB2_COMMA)) report_error_(b, p_list_item(b, l + 1, _item));
    return true;
  }

  private static boolean p_list_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_list_item")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = _item.parse(b, l);
    // Pinned with a recovery that stops at a comma, parenthesis or semicolon, so p_inner_list
    // always finds the next separator.
    exit_section_(b, l, m, r, true, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    // Same _NOT_ lookahead as comma_paren_semicolon_recover, with a comma not among the stops, so
    // item recovery in p_item runs through commas.
    boolean r = !parenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  static boolean sql_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_statement")) return false;
    // The first parser that accepts wins, so this order matters when two of them could start on
    // the same word.
    boolean r = Db2DdlParsing.ddl_statement(b, l + 1);
    if (!r) r = Db2DmlParsing.dml_statement(b, l + 1);
    if (!r) r = Db2OtherParsing.other_statement(b, l + 1);
    if (!r) r = Db2PlParsing.general_pl_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    // _COLLAPSE_ frame of type SQL_STATEMENT; "<statement>" names what is expected in error
    // messages.
    Marker m = enter_section_(b, l, _COLLAPSE_, SQL_STATEMENT, "<statement>");
    boolean r = sql_statement(b, l + 1);
    // Not pinned, so a statement that matches no parser leaves r false, and
    // statement_recover_parser_ skips ahead to the next statement start.
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  static boolean statement_recover(PsiBuilder b, int l) {
    // Recovery is driven by statement_recover_prefix, which tells where a new statement may begin.
    return statementRecover(b, l + 1, statement_recover_prefix_parser_);
  }

  /* ********************************************************** */
  public static boolean statement_recover_prefix(PsiBuilder b, int l) {
    // True when the current token is one of STATEMENT_STARTS; the look at the current token
    // consumes nothing.
    return STATEMENT_STARTS.contains(b.getTokenType());
  }

  /**
   * The token types that statement_recover_prefix accepts as the start of a statement.
   */
  private static final TokenSet STATEMENT_STARTS = TokenSet.create(DB2_ALTER, DB2_CALL, DB2_COMMENT, DB2_COMMIT, DB2_CREATE,
    DB2_DECLARE, DB2_DELETE, DB2_DROP, DB2_GRANT, DB2_INSERT, DB2_MERGE, DB2_REVOKE, DB2_ROLLBACK, DB2_SELECT, DB2_SET,
    DB2_UPDATE, DB2_VALUES, DB2_WITH);

  /**
   * Each parser object adds one to the level it is given, so recursion_guard_ sees the true
   * nesting depth across these calls.
   */
  static final Parser column_ref_parser_ = (b, l) -> parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
  static final Parser comma_paren_semicolon_recover_parser_ = (b, l) -> comma_paren_semicolon_recover(b, l + 1);
  static final Parser paren_semicolon_recover_parser_ = (b, l) -> paren_semicolon_recover(b, l + 1);
  static final Parser statement_parser_ = (b, l) -> statement(b, l + 1);
  static final Parser statement_recover_parser_ = (b, l) -> statement_recover(b, l + 1);
  static final Parser statement_recover_prefix_parser_ = (b, l) -> statement_recover_prefix(b, l + 1);
}
