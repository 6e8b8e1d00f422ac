/*
 * Parses scripts in this SQL dialect into a PSI tree and holds the shared list, reference and
 * recovery rules that the DDL, DML, expression and other parsing classes call into. Entry goes
 * through parse or parseLight, which adapt the builder, open a root section and hand off to
 * parse_root_, which parses either one fragment kind or a whole script of statements. Every rule
 * takes the builder and a nesting level l, checks the level with recursion_guard_, opens a marker
 * with enter_section_ and closes it with exit_section_, which keeps the node on success or when
 * pinned and rolls it back otherwise. Rules are passed to each other as Parser objects, so list
 * helpers such as p_list and comma_list work for any item rule.
 */
package com.intellij.sql.dialects.h2;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.h2.H2Types.*;

/**
 * Serves both the full-tree and the light-tree parsing contracts; parse builds on parseLight so
 * the two share one path.
 */
public class H2GeneratedParser implements PsiParser, LightPsiParser {

  public ASTNode parse(IElementType t, PsiBuilder b) {
    // parseLight leaves the finished markers in the builder; getTreeBuilt then turns them into the
    // AST returned to the caller.
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    // Must run before any marker is opened: it wraps the builder with the parser's error state and
    // registers EXTENDS_SETS_, which later collapse sections read.
    b = SqlGeneratedParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    Marker m = SqlGeneratedParserUtil.enter_section_(b, 0, _COLLAPSE_, null);
    boolean r = parse_root_(t, b);
    // TRUE_CONDITION as the eat-more predicate lets tokens left after the root rule be absorbed
    // into the root node, and passing true as pinned keeps the root marker whatever parse_root_
    // returned.
    SqlGeneratedParserUtil.exit_section_(b, 0, m, t, r, true, SqlGeneratedParserUtil.TRUE_CONDITION);
  }

  /**
   * Instance hook that forwards to the static dispatcher at level 0; a subclass can override it to
   * change the root rule.
   */
  protected boolean parse_root_(IElementType t, PsiBuilder b) {
    return parse_root_(t, b, 0);
  }

  static boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    boolean r;
    // The two DDL fragment types parse only that construct, so a builder started on a column
    // definition or table element list gets a tree of that type instead of a script.
    if (t == H2Types.H2_COLUMN_DEFINITION) {
      r = H2DdlParsing.column_definition(b, l + 1);
    }
    else if (t == H2Types.H2_TABLE_ELEMENT_LIST) {
      r = H2DdlParsing.table_element_list(b, l + 1);
    }
    else {
      // Any other root type is treated as a script, with statement_parser_ given to parseScript as
      // the rule for each statement.
      r = SqlGeneratedParserUtil.parseScript(b, l + 1, statement_parser_);
    }
    return r;
  }

  /* ********************************************************** */
  // 'OVER' '(' ('PARTITION' 'BY' <<comma_list value_expression>>)? order_by_clause? ')'
  public static boolean analytic_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause")) return false;
    // Cheap lookahead, so input that does not start with OVER fails without opening a marker.
    if (!nextTokenIs(b, H2_OVER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, H2_ANALYTIC_CLAUSE, null);
    // With pin index 1 the OVER keyword alone commits to this rule; a missing '(' after it is
    // reported and parsing of the clause goes on.
    r = consumeTokens(b, 1, H2_OVER, H2_LEFT_PAREN);
    p = r; // pin = 1
    // PARTITION is matched by token text, and once seen, BY and at least one value expression
    // become required; for OVER (PARTITION BY a, b ORDER BY c), a and b go through comma_list and
    // ORDER BY is left to the next step.
    if (r && consumeToken(b, "PARTITION")) r = consumeToken(b, H2_BY) && comma_list(b, l + 1, H2ExpressionParsing::value_expression);
    // The ORDER BY part is optional, so its result is ignored; it only runs while the clause is
    // still matching.
    if (r) H2DdlParsing.order_by_clause(b, l + 1);
    r = r && consumeToken(b, H2_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever the clause was pinned, so a caller sees a started but broken OVER
    // clause as matched and does not try other alternatives.
    return r || p;
  }

  /* ********************************************************** */
  // <<p_list column_ref>>
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    // Fails fast without a marker unless the next token is '(', which p_list requires.
    if (!nextTokenIs(b, H2_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_list(b, l + 1, H2DdlParsing.column_ref_parser_);
    // The parenthesised column references become a reference list node only when p_list succeeds;
    // on failure the marker is rolled back.
    exit_section_(b, m, H2_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // item (',' item)*
  static boolean comma_list(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "comma_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The first item is required and pins the list: once it matches, the node stays and the rule
    // returns true even if a later item is broken.
    r = _item.parse(b, l);
    p = r; // pin = 1
    r = r && comma_list_1(b, l + 1, _item);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' item)*
  private static boolean comma_list_1(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "comma_list_1")) return false;
    int c;
    while (true) {
      // The position is saved before each pass so the guard below can detect a pass that consumed
      // nothing and stop the loop instead of spinning.
      c = current_position_(b);
      if (!comma_list_1_0(b, l + 1, _item)) break;
      if (!empty_element_parsed_guard_(b, "comma_list_1", c)) break;
    }
    // Zero repetitions are valid, so this part never fails; for a single item 'a' the loop matches
    // nothing and true is returned.
    return true;
  }

  // (',' item)
  private static boolean comma_list_1_0(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "comma_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // A comma pins the repetition: in 'a, b,' the trailing comma is consumed and the missing item
    // reported, while the pass still counts as progress.
    r = consumeToken(b, H2_COMMA);
    p = r; // pin = 1
    r = r && _item.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !<<commaParenSemicolonFast>>
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean r;
    // A _NOT_ section is pure lookahead and is rolled back, so this predicate consumes nothing.
    Marker m = enter_section_(b, l, _NOT_);
    // Used as an error-recovery predicate: it holds while commaParenSemicolonFast fails at the
    // current token and turns false where that check matches.
    r = !commaParenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // empty expression element, consumes nothing
  public static boolean expression(PsiBuilder b, int l) {
    // Places an empty H2_EXPRESSION node at the current position and returns true without
    // consuming a token or checking the recursion level.
    Marker m = enter_section_(b);
    exit_section_(b, m, H2_EXPRESSION, true);
    return true;
  }

  /* ********************************************************** */
  // <<p_list index_column_ref>>
  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, H2_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same shape as column_list_as_ref_list, but each item is an index column, which may carry
    // ASC/DESC and NULLS FIRST/LAST.
    r = p_list(b, l + 1, index_column_ref_parser_);
    exit_section_(b, m, H2_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // column_short_ref ('ASC'|'DESC')? ('NULLS' ('FIRST'|'LAST'))?
  static boolean index_column_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The column name is required; the two optional suffixes after it always return true, so this
    // call decides the result.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && index_column_ref_1(b, l + 1);
    r = r && index_column_ref_2(b, l + 1);
    // With a null type the consumed tokens stay attached to the enclosing node on success and are
    // rolled back on failure.
    exit_section_(b, m, null, r);
    return r;
  }

  // ('ASC'|'DESC')?
  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_1")) return false;
    // The ASC/DESC result is ignored because the keyword is optional; when neither matches nothing
    // is consumed.
    index_column_ref_1_0(b, l + 1);
    return true;
  }

  // 'ASC'|'DESC'
  private static boolean index_column_ref_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_1_0")) return false;
    boolean r;
    r = consumeToken(b, H2_ASC);
    if (!r) r = consumeToken(b, H2_DESC);
    return r;
  }

  // ('NULLS' ('FIRST'|'LAST'))?
  private static boolean index_column_ref_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_2")) return false;
    // If NULLS is present but not followed by FIRST or LAST, index_column_ref_2_0 rolls back and
    // NULLS is left unconsumed, so 'c NULLS' ends the item after c.
    index_column_ref_2_0(b, l + 1);
    return true;
  }

  // 'NULLS' ('FIRST'|'LAST')
  private static boolean index_column_ref_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_NULLS);
    r = r && index_column_ref_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'FIRST'|'LAST'
  private static boolean index_column_ref_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_2_0_1")) return false;
    boolean r;
    r = consumeToken(b, H2_FIRST);
    if (!r) r = consumeToken(b, H2_LAST);
    return r;
  }

  static Parser opt_any_$(Parser _a, Parser _b) {
    // Captures the two rule arguments so opt_any can itself be passed where a Parser is expected,
    // for example as a list item.
    return new Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
        return opt_any(b, l + 1, _a, _b);
      }
    };
  }

  /* ********************************************************** */
  // A B? | B A?
  static boolean opt_any(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A then optional B is tried first; only if A does not match is B then optional A tried, so 'A
    // B', 'B A', 'A' and 'B' all match, while in 'A A' only the first A is consumed.
    r = opt_any_0(b, l + 1, _a, _b);
    // The arguments are swapped here so opt_any_1 receives B as its leading rule.
    if (!r) r = opt_any_1(b, l + 1, _b, _a);
    exit_section_(b, m, null, r);
    return r;
  }

  // A B?
  private static boolean opt_any_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The rule argument gets the same level l, not l + 1, because the Parser wrappers add the
    // level themselves.
    r = _a.parse(b, l);
    r = r && opt_any_0_1(b, l + 1, _b);
    exit_section_(b, m, null, r);
    return r;
  }

  // B?
  private static boolean opt_any_0_1(PsiBuilder b, int l, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any_0_1")) return false;
    // B's result is discarded, so a failed optional B leaves A's match in place.
    _b.parse(b, l);
    return true;
  }

  // B A?
  private static boolean opt_any_1(PsiBuilder b, int l, Parser _b, Parser _a) {
    if (!recursion_guard_(b, l, "opt_any_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _b.parse(b, l);
    r = r && opt_any_1_1(b, l + 1, _a);
    exit_section_(b, m, null, r);
    return r;
  }

  // A?
  private static boolean opt_any_1_1(PsiBuilder b, int l, Parser _a) {
    if (!recursion_guard_(b, l, "opt_any_1_1")) return false;
    _a.parse(b, l);
    return true;
  }

  static Parser opt_seq_$(Parser _a, Parser _b) {
    return new Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
        return opt_seq(b, l + 1, _a, _b);
      }
    };
  }

  /* ********************************************************** */
  // (A B?) | B
  static boolean opt_seq(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A followed by optional B is preferred and B alone is the fallback; unlike opt_any, for input
    // 'B A' only B is consumed and A is left for the caller.
    r = opt_seq_0(b, l + 1, _a, _b);
    if (!r) r = _b.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // A B?
  private static boolean opt_seq_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _a.parse(b, l);
    r = r && opt_seq_0_1(b, l + 1, _b);
    exit_section_(b, m, null, r);
    return r;
  }

  // B?
  private static boolean opt_seq_0_1(PsiBuilder b, int l, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_0_1")) return false;
    _b.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // list_item p_inner_list_opt_tail
  static boolean p_inner_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The first item pins the list, so a broken later item keeps the node; each item goes through
    // p_list_item to get its recovery predicate.
    r = p_list_item(b, l + 1, _param);
    p = r; // pin = 1
    r = r && p_inner_list_opt_tail(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' list_item)*
  static boolean p_inner_list_opt_tail(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail")) return false;
    int c;
    // Same loop as comma_list_1 but with items routed through p_list_item; it always returns true,
    // so zero further items is valid.
    while (true) {
      c = current_position_(b);
      if (!p_inner_list_opt_tail_0(b, l + 1, _param)) break;
      if (!empty_element_parsed_guard_(b, "p_inner_list_opt_tail", c)) break;
    }
    return true;
  }

  // (',' list_item)
  private static boolean p_inner_list_opt_tail_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // A comma commits to another item, so in '(a,)' the missing item after the comma is reported
    // rather than the comma being left unconsumed.
    r = consumeToken(b, H2_COMMA);
    p = r; // pin = 1
    r = r && p_list_item(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // item <<paren_semicolon_recover>>
  static boolean p_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // p_item_0 always returns true, so the section is pinned before the item is tried; the rule
    // therefore returns true even when the item fails, and paren_semicolon_recover_parser_ governs
    // recovery.
    r = p_item_0(b, l + 1);
    p = r; // pin = 1
    r = r && _item.parse(b, l);
    exit_section_(b, l, m, r, p, H2DmlParsing.paren_semicolon_recover_parser_);
    return r || p;
  }

  /**
   * Empty step whose only role is to set the pin ahead of the item.
   */
  private static boolean p_item_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // '(' list_item (',' list_item)* ')'
  static boolean p_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_list")) return false;
    if (!nextTokenIs(b, H2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, H2_LEFT_PAREN);
    // The '(' pins the whole list; from here on every part is attempted and failures are reported
    // instead of rolling back.
    p = r; // pin = 1
    // The first item goes through p_list_1_0, which is always pinned, so even '()' yields a list
    // node with the missing item reported; report_error_ records a failure and lets the chain
    // continue.
    r = r && report_error_(b, p_list_item(b, l + 1, p_list_1_0_$(_param)));
    // 'p &&' in front and '&& r' at the end make the tail and the closing parenthesis run even
    // after an earlier failure while r still ends false; for '(a b)' the tail matches nothing, ')'
    // is missing at b, and p_list returns true through the pin.
    r = p && report_error_(b, p_inner_list_opt_tail(b, l + 1, _param)) && r;
    r = p && consumeToken(b, H2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Wraps p_list_1_0 as a Parser so it can be handed to p_list_item, which adds recovery around
   * it.
   */
  private static Parser p_list_1_0_$(Parser _param) {
    return new Parser() {
      @Override
      public boolean parse(final PsiBuilder b, final int l) {
        return p_list_1_0(b, l + 1, _param);
      }
    };
  }

  // item
  private static boolean p_list_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // p_list_1_0_0 is an empty always-true step, so this section is pinned before _param runs and
    // returns true even if _param fails.
    r = p_list_1_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && _param.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean p_list_1_0_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // item <<comma_paren_semicolon_recover>>
  static boolean p_list_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_list_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // Not pinned: a failed item makes this rule return false, while the recovery parser passed to
    // exit_section_ decides which following tokens are skipped as an error.
    r = _item.parse(b, l);
    exit_section_(b, l, m, r, false, H2DdlParsing.comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // '(' p_inner_list? ')'
  static boolean p_opt_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    if (!nextTokenIs(b, H2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, H2_LEFT_PAREN);
    p = r; // pin = 1
    // p_opt_list_1 always returns true, so unlike p_list an empty '()' is accepted with no error.
    r = r && report_error_(b, p_opt_list_1(b, l + 1, _param));
    // The closing ')' is still required; without it r is false but the rule returns true through
    // the pin.
    r = p && consumeToken(b, H2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_inner_list?
  private static boolean p_opt_list_1(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_opt_list_1")) return false;
    p_inner_list(b, l + 1, _param);
    return true;
  }

  /* ********************************************************** */
  // !<<parenSemicolonFast>>
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean r;
    // Lookahead predicate like comma_paren_semicolon_recover, but keyed on parenSemicolonFast;
    // p_item uses it for recovery.
    Marker m = enter_section_(b, l, _NOT_);
    r = !parenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ddl_statement | dml_statement | with_statement | other_statement
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    // Collapse section: H2_STATEMENT shares an extends set with the statement types in
    // EXTENDS_SETS_, so the wrapper can fold into the inner statement node; '<statement>' names
    // the rule in error messages.
    Marker m = enter_section_(b, l, _COLLAPSE_, H2_STATEMENT, "<statement>");
    // Alternatives are tried in order and the first match wins, so input accepted by DDL parsing
    // is never offered to the DML, WITH or other parsers.
    r = H2DdlParsing.ddl_statement(b, l + 1);
    if (!r) r = H2DmlParsing.dml_statement(b, l + 1);
    if (!r) r = H2DmlParsing.with_statement(b, l + 1);
    if (!r) r = H2OtherParsing.other_statement(b, l + 1);
    // Not pinned, so input that matches no statement returns false, and statement_recover_parser_
    // then controls how far tokens are skipped.
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // <<statementRecover statement_recover_prefix>>
  static boolean statement_recover(PsiBuilder b, int l) {
    // Delegates to the shared statementRecover helper, giving it statement_recover_prefix as the
    // tokens at which a new statement may begin.
    return SqlGeneratedParserUtil.statementRecover(b, l + 1, statement_recover_prefix_parser_);
  }

  /* ********************************************************** */
  // ('(' | 'ALTER' | 'ANALYZE' | 'BACKUP' | 'CALL' | 'CHECKPOINT' | 'COMMENT' | 'COMMIT' | 'CREATE' |
  // 'DELETE' | 'DROP' | 'EXPLAIN' | 'GRANT' | 'HELP' | 'INSERT' | 'MERGE' | 'PREPARE' | 'REVOKE' | 'ROLLBACK' |
  // 'RUNSCRIPT' | 'SAVEPOINT' | 'SCRIPT' | 'SELECT' | 'SET' | 'SHOW' | 'SHUTDOWN' | 'TRUNCATE'| 'UPDATE' | 'VALUES' | 'WITH')
  static boolean statement_recover_prefix(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_prefix")) return false;
    boolean r;
    // Each keyword is a distinct token, so the order of attempts does not change the outcome; the
    // first match is consumed and true returned, while a full miss consumes nothing.
    r = consumeToken(b, H2_LEFT_PAREN);
    if (!r) r = consumeToken(b, H2_ALTER);
    if (!r) r = consumeToken(b, H2_ANALYZE);
    if (!r) r = consumeToken(b, H2_BACKUP);
    if (!r) r = consumeToken(b, H2_CALL);
    if (!r) r = consumeToken(b, H2_CHECKPOINT);
    if (!r) r = consumeToken(b, H2_COMMENT);
    if (!r) r = consumeToken(b, H2_COMMIT);
    if (!r) r = consumeToken(b, H2_CREATE);
    if (!r) r = consumeToken(b, H2_DELETE);
    if (!r) r = consumeToken(b, H2_DROP);
    if (!r) r = consumeToken(b, H2_EXPLAIN);
    if (!r) r = consumeToken(b, H2_GRANT);
    if (!r) r = consumeToken(b, H2_HELP);
    if (!r) r = consumeToken(b, H2_INSERT);
    if (!r) r = consumeToken(b, H2_MERGE);
    if (!r) r = consumeToken(b, H2_PREPARE);
    if (!r) r = consumeToken(b, H2_REVOKE);
    if (!r) r = consumeToken(b, H2_ROLLBACK);
    if (!r) r = consumeToken(b, H2_RUNSCRIPT);
    if (!r) r = consumeToken(b, H2_SAVEPOINT);
    if (!r) r = consumeToken(b, H2_SCRIPT);
    if (!r) r = consumeToken(b, H2_SELECT);
    if (!r) r = consumeToken(b, H2_SET);
    if (!r) r = consumeToken(b, H2_SHOW);
    if (!r) r = consumeToken(b, H2_SHUTDOWN);
    if (!r) r = consumeToken(b, H2_TRUNCATE);
    if (!r) r = consumeToken(b, H2_UPDATE);
    if (!r) r = consumeToken(b, H2_VALUES);
    if (!r) r = consumeToken(b, H2_WITH);
    return r;
  }

  /* ********************************************************** */
  // table_ref column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_column_list")) return false;
    boolean r, p;
    // A table reference pins the rule, after which the column list is required: 't (a, b)' parses
    // fully, while 't' alone keeps the node but r ends false.
    Marker m = enter_section_(b, l, _COLLAPSE_, H2_TABLE_COLUMN_LIST, "<table column list>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_ref index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean r, p;
    // Produces the same node type as table_column_list; only the item rule differs, allowing
    // ordering and NULLS options on each column.
    Marker m = enter_section_(b, l, _COLLAPSE_, H2_TABLE_COLUMN_LIST, "<table index column list>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && index_column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // column_list_as_ref_list | table_ref column_list_as_ref_list?
  public static boolean table_opt_column_opt_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_opt_list")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, H2_TABLE_COLUMN_LIST, "<table opt column opt list>");
    // A bare '(a, b)' matches the first alternative with no table; otherwise a table reference is
    // needed, optionally followed by its column list, as in 't' or 't (a)'.
    r = column_list_as_ref_list(b, l + 1);
    if (!r) r = table_opt_column_opt_list_1(b, l + 1);
    // Not pinned at this level: if neither alternative starts, the marker is rolled back and false
    // returned.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // table_ref column_list_as_ref_list?
  private static boolean table_opt_column_opt_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_opt_list_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    boolean p = r; // pin = 1
    // After the table reference pins, the column list is optional, so 't' alone gives r true.
    r = r && table_opt_column_opt_list_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean table_opt_column_opt_list_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_opt_list_1_1")) return false;
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // StringLiteral
  //  | Identifier
  static boolean transaction_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string literal is tried first, then an identifier; the null-type section only groups the
    // attempt.
    r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // role_ref
  static boolean user_or_role_ref(PsiBuilder b, int l) {
    // Whatever this rule matches is parsed as a role reference, with no marker of its own and no
    // recursion check.
    return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
  }

  /**
   * Each Parser field adapts a rule to the Parser interface and adds one nesting level, which is
   * why callers pass l rather than l + 1 when invoking them.
   */
  static final Parser index_column_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_column_ref(b, l + 1);
    }
  };
  /**
   * Handed to parseScript from parse_root_ as the per-statement rule.
   */
  static final Parser statement_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement(b, l + 1);
    }
  };
  /**
   * Recovery rule attached to statement through its exit_section_ call.
   */
  static final Parser statement_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };
  /**
   * Passed to statementRecover by statement_recover.
   */
  static final Parser statement_recover_prefix_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover_prefix(b, l + 1);
    }
  };
  /**
   * Three groups of element types: expressions, query and table expressions, and statements;
   * parseLight registers them with adapt_builder_, and types within one group count as extending
   * each other when collapse sections close.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    create_token_set_(H2_BETWEEN_EXPRESSION, H2_BINARY_EXPRESSION, H2_BOOLEAN_LITERAL, H2_CASE_EXPRESSION,
      H2_DATE_LITERAL, H2_NUMERIC_LITERAL, H2_PARENTHESIZED_EXPRESSION, H2_SEQUENCE_VALUE_EXPRESSION,
      H2_SPECIAL_LITERAL, H2_TIMESTAMP_LITERAL, H2_TIME_LITERAL, H2_UNARY_EXPRESSION,
      H2_VALUE_REFERENCE),
    create_token_set_(H2_ATOM_QUERY_EXPRESSION, H2_COLUMN_ALIAS_DEFINITION, H2_EXPRESSION, H2_FROM_ALIAS_DEFINITION,
      H2_JOIN_EXPRESSION, H2_PARENTHESIZED_JOIN_EXPRESSION, H2_PARENTHESIZED_QUERY_EXPRESSION, H2_QUERY_EXPRESSION,
      H2_SELECT_ALIAS_DEFINITION, H2_SIMPLE_QUERY_EXPRESSION, H2_TABLE_ALIAS_DEFINITION, H2_TABLE_EXPRESSION,
      H2_TABLE_PROCEDURE_CALL_EXPRESSION, H2_TABLE_REFERENCE, H2_UNION_EXPRESSION,
      H2_VALUES_EXPRESSION, H2_WITH_QUERY_EXPRESSION),
    create_token_set_(H2_ALTER_INDEX_STATEMENT, H2_ALTER_SCHEMA_RENAME_STATEMENT, H2_ALTER_SEQUENCE_STATEMENT, H2_ALTER_STATEMENT,
      H2_ALTER_TABLE_STATEMENT, H2_ALTER_USER_ADMIN_STATEMENT, H2_ALTER_VIEW_STATEMENT, H2_ANALYZE_STATEMENT,
      H2_BACKUP_STATEMENT, H2_CALL_STATEMENT, H2_CHECKPOINT_STATEMENT, H2_COMMENT_STATEMENT,
      H2_COMMIT_STATEMENT, H2_CREATE_AGGREGATE_STATEMENT, H2_CREATE_CONSTANT_STATEMENT, H2_CREATE_DOMAIN_STATEMENT,
      H2_CREATE_FUNCTION_STATEMENT, H2_CREATE_INDEX_STATEMENT, H2_CREATE_ROLE_STATEMENT, H2_CREATE_SAVEPOINT_STATEMENT,
      H2_CREATE_SCHEMA_STATEMENT, H2_CREATE_SEQUENCE_STATEMENT, H2_CREATE_STATEMENT, H2_CREATE_SYNONYM_STATEMENT,
      H2_CREATE_TABLE_STATEMENT, H2_CREATE_TRIGGER_STATEMENT, H2_CREATE_USER_STATEMENT, H2_CREATE_VIEW_STATEMENT,
      H2_DDL_STATEMENT, H2_DELETE_STATEMENT, H2_DML_STATEMENT, H2_DROP_AGGREGATE_STATEMENT,
      H2_DROP_ALIAS_STATEMENT, H2_DROP_ALL_OBJECTS_STATEMENT, H2_DROP_CONSTANT_STATEMENT, H2_DROP_DOMAIN_STATEMENT,
      H2_DROP_INDEX_STATEMENT, H2_DROP_ROLE_STATEMENT, H2_DROP_SCHEMA_STATEMENT, H2_DROP_SEQUENCE_STATEMENT,
      H2_DROP_STATEMENT, H2_DROP_SYNONYM_STATEMENT, H2_DROP_TABLE_STATEMENT, H2_DROP_TRIGGER_STATEMENT,
      H2_DROP_USER_STATEMENT, H2_DROP_VIEW_STATEMENT, H2_EXPLAIN_STATEMENT, H2_GRANT_RIGHT_STATEMENT,
      H2_HELP_STATEMENT, H2_INSERT_STATEMENT, H2_MERGE_STATEMENT,
      H2_OTHER_STATEMENT, H2_PREPARE_COMMIT_STATEMENT, H2_REVOKE_RIGHT_STATEMENT, H2_ROLLBACK_STATEMENT,
      H2_RUNSCRIPT_STATEMENT, H2_SCRIPT_STATEMENT, H2_SELECT_STATEMENT, H2_SET_AT_STATEMENT,
      H2_SHOW_STATEMENT, H2_SHUTDOWN_STATEMENT, H2_STATEMENT, H2_TRUNCATE_TABLE_STATEMENT,
      H2_UPDATE_STATEMENT, H2_WITH_STATEMENT),
  };
}
