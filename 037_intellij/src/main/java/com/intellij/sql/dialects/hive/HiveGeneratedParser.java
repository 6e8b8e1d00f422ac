/*
 * Parses Hive SQL tokens from a PsiBuilder into a PSI tree. parse runs parseLight, which wraps the
 * builder, opens a root marker and chooses an entry rule from the requested root element type.
 * Most rules follow one shape: a recursion guard on the nesting level l, an optional first-token
 * check, a marker section, sub-rules chained with && and ||, and an exit_section_ call that names
 * the node and, for pinned rules, keeps partial matches. The list helpers take a Parser argument,
 * so one comma and parenthesis routine serves many item kinds. Statements are tried as DDL, DML,
 * other and then JDBC grammars.
 */
package com.intellij.sql.dialects.hive;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.hive.HiveGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hive.HiveTypes.*;

/**
 * Implements both the tree-returning PsiParser entry and the light entry; the light entry does all
 * the work and the full entry only collects its result.
 */
public class HiveGeneratedParser implements PsiParser, LightPsiParser {

  @Override
  public ASTNode parse(IElementType t, PsiBuilder b) {
    // Markers are closed on b during parseLight, so the finished tree is read back from the same
    // builder afterwards.
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  @Override
  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // From here on b is the adapted builder, which carries this parser and EXTENDS_SETS_ to every
    // rule reached below.
    b = HiveGeneratedParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    // The root marker sits at level 0 with _COLLAPSE_, so it can be folded into a single child
    // whose type extends t per EXTENDS_SETS_.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, 0, _COLLAPSE_, null);
    r = parse_root_(t, b);
    // Passing true as the pin flag keeps the root node of type t even when r is false, and
    // TRUE_CONDITION lets tokens left after the entry rule be taken into that root instead of
    // being dropped.
    HiveGeneratedParserUtil.exit_section_(b, 0, m, t, r, true, HiveGeneratedParserUtil.TRUE_CONDITION);
  }

  /**
   * Overridable hook that starts the entry-rule dispatch at nesting level 0.
   */
  protected boolean parse_root_(final IElementType t, final PsiBuilder b) {
    return parse_root_(t, b, 0);
  }

  static boolean parse_root_(final IElementType t, final PsiBuilder b, final int l) {
    boolean r;
    // Only these two element types get their own entry rule; any other requested type is parsed as
    // a script of statements through statement_parser_.
    if (t == HiveTypes.HIVE_TABLE_ELEMENT_LIST) {
      r = HiveDdlParsing.table_element_list(b, l + 1);
    }
    else if (t == HiveTypes.HIVE_TABLE_FUNCTION_TARGET) {
      r = HiveDmlParsing.table_function_target(b, l + 1);
    }
    else {
      r = HiveGeneratedParserUtil.parseScript(b, l + 1, statement_parser_);
    }
    return r;
  }

  /**
   * Four groups of element types used by the adapted builder to decide which node types extend
   * which; the _COLLAPSE_ sections in this class rely on it, so a HIVE_STATEMENT wrapper around,
   * say, a HIVE_SELECT_STATEMENT can be folded away. Adding a new statement or expression type
   * without listing it here stops that folding for it.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    HiveGeneratedParserUtil.create_token_set_(HIVE_TABLE_EXPRESSION, HIVE_TABLE_FUNCTION_TARGET),
    HiveGeneratedParserUtil.create_token_set_(HIVE_BETWEEN_EXPRESSION, HIVE_BINARY_EXPRESSION, HIVE_BOOLEAN_LITERAL, HIVE_CASE_EXPRESSION,
                HIVE_DATE_LITERAL, HIVE_FUNCTION_DEFINITION, HIVE_INTERVAL_LITERAL, HIVE_NUMERIC_LITERAL,
                HIVE_PARENTHESIZED_EXPRESSION, HIVE_PARENTHESIZED_QUERY_EXPRESSION, HIVE_SPECIAL_LITERAL, HIVE_TIMESTAMP_LITERAL,
                HIVE_UNARY_EXPRESSION),
    HiveGeneratedParserUtil.create_token_set_(HIVE_BINARY_EXPRESSION, HIVE_COLUMN_ALIAS_DEFINITION, HIVE_EXPLICIT_TABLE_EXPRESSION,
                HIVE_EXPRESSION, HIVE_FROM_ALIAS_DEFINITION, HIVE_JOIN_EXPRESSION,
                HIVE_PARENTHESIZED_JOIN_EXPRESSION, HIVE_PARENTHESIZED_QUERY_EXPRESSION, HIVE_QUERY_EXPRESSION,
                HIVE_SELECT_ALIAS_DEFINITION, HIVE_SIMPLE_QUERY_EXPRESSION, HIVE_TABLE_ALIAS_DEFINITION,
                HIVE_TABLE_EXPRESSION, HIVE_TABLE_PROCEDURE_CALL_EXPRESSION, HIVE_TABLE_REFERENCE, HIVE_TRIGGER_EXPR,
                HIVE_UNION_EXPRESSION, HIVE_VALUES_EXPRESSION, HIVE_WITH_QUERY_EXPRESSION),
    HiveGeneratedParserUtil.create_token_set_(HIVE_ABORT_STATEMENT, HIVE_ADD_FILE_STATEMENT, HIVE_ALTER_INDEX_STATEMENT,
                HIVE_ALTER_MAPPING_STATEMENT, HIVE_ALTER_MATERIALIZED_VIEW_STATEMENT, HIVE_ALTER_POOL_STATEMENT,
                HIVE_ALTER_RESOURCE_PLAN_STATEMENT, HIVE_ALTER_SCHEMA_STATEMENT, HIVE_ALTER_STATEMENT,
                HIVE_ALTER_TABLE_STATEMENT, HIVE_ALTER_TRIGGER_STATEMENT, HIVE_ALTER_VIEW_STATEMENT,
                HIVE_ANALYZE_STATEMENT, HIVE_BACKUP_STATEMENT, HIVE_COMMIT_STATEMENT,
                HIVE_COMPILE_STATEMENT, HIVE_CREATE_FUNCTION_STATEMENT, HIVE_CREATE_INDEX_STATEMENT,
                HIVE_CREATE_MACRO_STATEMENT, HIVE_CREATE_MAPPING_STATEMENT, HIVE_CREATE_MATERIALIZED_VIEW_STATEMENT,
                HIVE_CREATE_POOL_STATEMENT, HIVE_CREATE_RESOURCE_PLAN_STATEMENT, HIVE_CREATE_ROLE_STATEMENT,
                HIVE_CREATE_SCHEMA_STATEMENT, HIVE_CREATE_STATEMENT, HIVE_CREATE_TABLE_STATEMENT,
                HIVE_CREATE_TEMPORARY_FUNCTION_STATEMENT, HIVE_CREATE_TRIGGER_STATEMENT, HIVE_CREATE_VIEW_STATEMENT,
                HIVE_DDL_STATEMENT, HIVE_DELETE_FILE_STATEMENT, HIVE_DELETE_STATEMENT,
                HIVE_DESCRIBE_STATEMENT, HIVE_DFS_STATEMENT, HIVE_DML_STATEMENT,
                HIVE_DROP_FUNCTION_STATEMENT, HIVE_DROP_INDEX_STATEMENT, HIVE_DROP_MACRO_STATEMENT,
                HIVE_DROP_MAPPING_STATEMENT, HIVE_DROP_MATERIALIZED_VIEW_STATEMENT, HIVE_DROP_POOL_STATEMENT,
                HIVE_DROP_RESOURCE_PLAN_STATEMENT, HIVE_DROP_ROLE_STATEMENT, HIVE_DROP_SCHEMA_STATEMENT,
                HIVE_DROP_STATEMENT, HIVE_DROP_TABLE_STATEMENT, HIVE_DROP_TRIGGER_STATEMENT,
                HIVE_DROP_VIEW_STATEMENT, HIVE_ENABLE_WORKLOAD_STATEMENT, HIVE_EXPLAIN_STATEMENT,
                HIVE_EXPORT_STATEMENT, HIVE_GRANT_STATEMENT, HIVE_IMPORT_TABLE_STATEMENT,
                HIVE_INSERT_STATEMENT, HIVE_JDBC_STATEMENT, HIVE_KILL_QUERY_STATEMENT,
                HIVE_LIST_FILE_STATEMENT, HIVE_LOAD_STATEMENT, HIVE_LOCK_STATEMENT,
                HIVE_MERGE_STATEMENT, HIVE_OTHER_STATEMENT, HIVE_RELOAD_FUNCTION_STATEMENT,
                HIVE_RELOAD_STATEMENT, HIVE_REPAIR_TABLE_STATEMENT, HIVE_REPLACE_RESOURCE_PLAN_STATEMENT,
                HIVE_REPL_STATEMENT, HIVE_RESET_STATEMENT, HIVE_RESTORE_STATEMENT,
                HIVE_REVOKE_STATEMENT, HIVE_ROLLBACK_STATEMENT, HIVE_SELECT_STATEMENT,
                HIVE_SET_ROLE_STATEMENT, HIVE_SET_STATEMENT, HIVE_SHOW_STATEMENT,
                HIVE_START_TRANSACTION_STATEMENT, HIVE_STATEMENT, HIVE_TRUNCATE_TABLE_STATEMENT,
                HIVE_UNLOCK_STATEMENT, HIVE_UPDATE_STATEMENT, HIVE_USE_SCHEMA_STATEMENT,
                HIVE_WITH_DML_STATEMENT),
  };

  /* ********************************************************** */
  // over_clause
  public static boolean analytic_clause(PsiBuilder b, int l) {
    // Fails once the nesting level l grows too deep, naming this rule, which stops runaway
    // recursion on pathological input.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "analytic_clause")) return false;
    // Cheap first-token check: without OVER the rule fails before any marker is created.
    if (!nextTokenIs(b, HIVE_OVER)) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = over_clause(b, l + 1);
    // over_clause builds no node of its own, so this is the section that turns its tokens into one
    // HIVE_ANALYTIC_CLAUSE.
    HiveGeneratedParserUtil.exit_section_(b, m, HIVE_ANALYTIC_CLAUSE, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list[column_ref]
  static boolean column_list(PsiBuilder b, int l) {
    // No guard and no node: the items and commas land directly in whatever node the caller is
    // building.
    return comma_list(b, l + 1, column_ref_parser_);
  }

  /* ********************************************************** */
  // p_list[column_ref]
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    // A reference list must open with a left parenthesis; anything else fails here with nothing
    // consumed.
    if (!nextTokenIs(b, HIVE_LEFT_PAREN)) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // p_list gives per-item error recovery, so one bad column does not discard the whole list.
    r = p_list(b, l + 1, column_ref_parser_);
    HiveGeneratedParserUtil.exit_section_(b, m, HIVE_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // _item (',' _item)*
  static boolean comma_list(PsiBuilder b, int l, Parser _item) {
    // Item Parsers receive the same level l rather than l + 1, so nesting depth is counted by the
    // parsers themselves.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "comma_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = _item.parse(b, l);
    // Pinned on the first item: once it parses, the section is kept and the rule reports success
    // even if the tail reports errors.
    p = r; // pin = 1
    // The tail loop only returns false when its recursion guard trips, so in practice the result
    // follows the first item.
    r = r && comma_list_1(b, l + 1, _item);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Example: for "a, b," the first item a pins, the loop takes ", b", then "," pins with a
    // missing item and an error, and the loop ends on the next non-comma; the rule still returns
    // true.
    return r || p;
  }

  // (',' _item)*
  private static boolean comma_list_1(PsiBuilder b, int l, Parser _item) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "comma_list_1")) return false;
    while (true) {
      int c = HiveGeneratedParserUtil.current_position_(b);
      // Stops the repetition at the first element that fails, so zero repetitions are fine and the
      // list may hold a single item.
      if (!comma_list_1_0(b, l + 1, _item)) break;
      // Breaks out if an iteration succeeded without advancing the position, which would otherwise
      // loop forever.
      if (!HiveGeneratedParserUtil.empty_element_parsed_guard_(b, "comma_list_1", c)) break;
    }
    return true;
  }

  // ',' _item
  private static boolean comma_list_1_0(PsiBuilder b, int l, Parser _item) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "comma_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_COMMA);
    // Pinning on the comma means a trailing comma with no item after it is kept and reported
    // rather than rolled back, and the loop goes on looking for another comma.
    p = r; // pin = 1
    r = r && _item.parse(b, l);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !<<commaParenSemicolonFast>>
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    // A _NOT_ section is a negative look-ahead: whatever the check reads is rolled back, so this
    // rule never consumes tokens.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NOT_);
    // Returns true while commaParenSemicolonFast fails; used as a recovery predicate, it keeps
    // tokens being skipped until that check succeeds.
    boolean r = !HiveGeneratedParserUtil.commaParenSemicolonFast(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // always succeeds with an empty expression node
  public static boolean expression(PsiBuilder b, int l) {
    // Takes no recursion guard because nothing nested runs; the node is zero-width at the current
    // position and no token is consumed.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    HiveGeneratedParserUtil.exit_section_(b, m, HIVE_EXPRESSION, true);
    return true;
  }

  /* ********************************************************** */
  // !<<isSparkDialect>>
  static boolean is_hive(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "is_hive")) return false;
    // Negative look-ahead on isSparkDialect: succeeds for the non-Spark case and leaves the
    // position unchanged.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r = !HiveGeneratedParserUtil.isSparkDialect(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &<<isSparkDialect>>
  static boolean is_spark(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "is_spark")) return false;
    // _AND_ is a positive look-ahead: it succeeds only when isSparkDialect does, and rolls back
    // anything read, so grammar branches can be gated by dialect.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _AND_);
    boolean r = HiveGeneratedParserUtil.isSparkDialect(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &<<nonEmpty>>
  static boolean non_empty(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "non_empty")) return false;
    // Positive look-ahead on nonEmpty; consumes nothing either way.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _AND_);
    boolean r = HiveGeneratedParserUtil.nonEmpty(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ON table_reference
  public static boolean on_table_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "on_table_clause")) return false;
    // Without ON the rule fails immediately, leaving the token stream untouched.
    if (!nextTokenIs(b, HIVE_ON)) return false;
    boolean r, p;
    // The node type HIVE_ON_TABLE_CLAUSE is given up front at enter_section_ rather than at exit.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HIVE_ON_TABLE_CLAUSE, null);
    r = consumeToken(b, HIVE_ON);
    // After ON is consumed the clause is committed: a missing table name becomes an error inside
    // the node, and the rule still returns true.
    p = r; // pin = 1
    r = r && HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (a b?) | (b a?)
  static boolean opt_any(PsiBuilder b, int l, Parser _a, Parser _b) {
    // Accepts a, b, "a b" or "b a"; at least one of the two must match, and each may appear at
    // most once.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "opt_any")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // Tries the a-first order; when _a fails this branch's section is closed with a false result
    // so the next branch starts from the same token.
    r = opt_any_0(b, l + 1, _a, _b);
    // Arguments are swapped on purpose so opt_any_1 sees _b as its leading parser; example: for
    // input "b a" the first branch fails on _a and this one matches b then a.
    if (!r) r = opt_any_1(b, l + 1, _b, _a);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // a b?
  private static boolean opt_any_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "opt_any_0")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = _a.parse(b, l);
    r = r && opt_any_0_1(b, l + 1, _b);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // b?
  private static boolean opt_any_0_1(PsiBuilder b, int l, Parser _b) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "opt_any_0_1")) return false;
    // Result ignored: the second element is optional, so its failure does not fail the branch.
    _b.parse(b, l);
    return true;
  }

  // b a?
  private static boolean opt_any_1(PsiBuilder b, int l, Parser _b, Parser _a) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "opt_any_1")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = _b.parse(b, l);
    r = r && opt_any_1_1(b, l + 1, _a);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // a?
  private static boolean opt_any_1_1(PsiBuilder b, int l, Parser _a) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "opt_any_1_1")) return false;
    // Optional trailing element, same as the b? case but with _a.
    _a.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // OVER (window_spec | window_reference)
  static boolean over_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "over_clause")) return false;
    // Fast reject without OVER, as in analytic_clause.
    if (!nextTokenIs(b, HIVE_OVER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_OVER);
    // Once OVER is consumed a missing window is reported inside the clause rather than failing it.
    p = r; // pin = 1
    r = r && over_clause_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // window_spec | window_reference
  private static boolean over_clause_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "over_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // An inline window specification is tried first; only when it fails is the token read as a
    // reference to a named window.
    r = HiveDmlParsing.window_spec(b, l + 1);
    // The fallback is parsed as a SQL_WINDOW_REFERENCE node, so a bare name after OVER resolves to
    // a window definition.
    if (!r) r = HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_WINDOW_REFERENCE);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // p_list_item[_param] p_inner_list_opt_tail[_param]
  static boolean p_inner_list(PsiBuilder b, int l, Parser _param) {
    // Non-empty, comma-separated item list with per-item recovery; p_opt_list uses it for the part
    // inside its parentheses.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "p_inner_list")) return false;
    boolean r, p0;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = p_list_item(b, l + 1, _param);
    // Pin on the first item, same as comma_list, so later errors do not undo an already matched
    // list.
    p0 = r;
    r = r && p_inner_list_opt_tail(b, l + 1, _param);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p0, null);
    return r || p0;
  }

  // (',' p_list_item[_param])*
  static boolean p_inner_list_opt_tail(PsiBuilder b, int l, Parser _param) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "p_inner_list_opt_tail")) return false;
    // Same repetition guard pattern as comma_list_1, but each element goes through p_list_item and
    // so gets recovery.
    while (true) {
      int c = HiveGeneratedParserUtil.current_position_(b);
      if (!p_inner_list_opt_tail_0(b, l + 1, _param)) break;
      if (!HiveGeneratedParserUtil.empty_element_parsed_guard_(b, "p_inner_list_opt_tail", c)) break;
    }
    return true;
  }

  // ',' p_list_item[_param]
  private static boolean p_inner_list_opt_tail_0(PsiBuilder b, int l, Parser _param) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "p_inner_list_opt_tail_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_COMMA);
    // A comma commits the next item; a missing item after it is reported, not rolled back.
    p = r; // pin = 1
    r = r && p_list_item(b, l + 1, _param);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<empty>> _item, recovering with paren_semicolon_recover
  static boolean p_item(PsiBuilder b, int l, Parser _item) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "p_item")) return false;
    // Creates no node; the section exists to pin and to attach the recovery parser.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = p_item_0(b, l + 1);
    // p_item_0 always succeeds, so the section is always pinned and p_item returns true even when
    // _item fails, reporting an error and skipping tokens via paren_semicolon_recover_parser_.
    p = r; // pin = 1
    r = r && _item.parse(b, l);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, HiveDmlParsing.paren_semicolon_recover_parser_);
    return r || p;
  }

  // <<empty>>
  private static boolean p_item_0(PsiBuilder b, int l) {
    // Zero-width match used only to give the following item a pin point.
    return true;
  }

  /* ********************************************************** */
  // LEFT_PAREN p_list_item[<<empty>> _param] p_inner_list_opt_tail[_param] RIGHT_PAREN
  static boolean p_list(PsiBuilder b, int l, Parser _param) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "p_list")) return false;
    // The list must start with a left parenthesis; without one the rule fails with nothing
    // consumed.
    if (!nextTokenIs(b, HIVE_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_LEFT_PAREN);
    // Once the left parenthesis is consumed, the rest is parsed even after errors, so the node
    // spans as far as it can.
    p = r; // pin = 1
    // The first item is wrapped so that it has an empty pinned prefix; it therefore counts as
    // present even when _param fails, with its own error reported inside.
    r = r && HiveGeneratedParserUtil.report_error_(b, p_list_item(b, l + 1, p_list_1_0_$(_param)));
    // Evaluated whenever p holds, even if r is already false, so commas and later items are still
    // parsed after a broken first item; report_error_ adds an error when this part fails.
    r = p && HiveGeneratedParserUtil.report_error_(b, p_inner_list_opt_tail(b, l + 1, _param)) && r;
    // Example: for "(x, y" the items parse but the right parenthesis is missing, so r is false
    // while p is true; the rule returns true and keeps the node with an error.
    r = p && consumeToken(b, HIVE_RIGHT_PAREN) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Binds _param into a fresh Parser for each call, so p_list_item can call p_list_1_0 through the
   * common Parser interface.
   */
  private static Parser p_list_1_0_$(final Parser _param) {
    return new Parser() {
      @Override public boolean parse(PsiBuilder b, int l) {
        return p_list_1_0(b, l + 1, _param);
      }
    };
  }

  // <<empty>> _param
  private static boolean p_list_1_0(PsiBuilder b, int l, Parser _param) {
    // Always returns true unless the recursion guard trips, because the empty first element pins
    // the section.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "p_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = p_list_1_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && _param.parse(b, l);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<empty>>
  private static boolean p_list_1_0_0(PsiBuilder b, int l) {
    // Zero-width match that lets the first list item be pinned before any token is read.
    return true;
  }

  /* ********************************************************** */
  // _item, recovering with comma_paren_semicolon_recover
  static boolean p_list_item(PsiBuilder b, int l, Parser _item) {
    // The item is not pinned, so a failed item is rolled back, and the result is exactly the
    // item's own result.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "p_list_item")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = _item.parse(b, l);
    // The recovery parser passed here lets the parser skip stray tokens after an item until the
    // next list separator or closer, rather than abandoning the enclosing list.
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, HiveDdlParsing.comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN p_inner_list[_param]? RIGHT_PAREN
  static boolean p_opt_list(PsiBuilder b, int l, Parser _param) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "p_opt_list")) return false;
    // Like p_list, the rule only starts at a left parenthesis.
    if (!nextTokenIs(b, HIVE_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_LEFT_PAREN);
    p = r; // pin = 1
    // p_opt_list_1 always returns true apart from the recursion guard, so "()" with no items is
    // accepted here.
    r = r && HiveGeneratedParserUtil.report_error_(b, p_opt_list_1(b, l + 1, _param));
    // As in p_list, the closing parenthesis is sought whenever the opening one was consumed, and
    // its absence is reported inside the node.
    r = p && consumeToken(b, HIVE_RIGHT_PAREN) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_inner_list[_param]?
  private static boolean p_opt_list_1(PsiBuilder b, int l, Parser _param) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "p_opt_list_1")) return false;
    // Result ignored because the inner list is optional; on failure it is rolled back.
    p_inner_list(b, l + 1, _param);
    return true;
  }

  /* ********************************************************** */
  // !<<parenSemicolonFast>>
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    // Negative look-ahead used as a recovery predicate; it never consumes tokens.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NOT_);
    // True while parenSemicolonFast fails, so recovery keeps skipping until that check succeeds.
    boolean r = !HiveGeneratedParserUtil.parenSemicolonFast(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ddl_statement
  //                   | dml_statement
  //                   | other_statement
  //                   | jdbc_statement
  static boolean sql_statement(PsiBuilder b, int l) {
    // Ordered choice: the first grammar that matches wins, so moving an alternative earlier
    // changes which node type a shared leading keyword produces.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "sql_statement")) return false;
    boolean r;
    // No marker wraps the alternatives here; each one must leave the builder where it started when
    // it fails so the next can begin at the same token.
    r = HiveDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = HiveDmlParsing.dml_statement(b, l + 1);
    if (!r) r = HiveOtherParsing.other_statement(b, l + 1);
    if (!r) r = HiveDdlParsing.jdbc_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // sql_statement
  public static boolean statement(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "statement")) return false;
    boolean r;
    // _COLLAPSE_ with HIVE_STATEMENT lets this wrapper fold into a specific statement node, and
    // "<statement>" is the frame name used when reporting what was expected.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HIVE_STATEMENT, "<statement>");
    r = sql_statement(b, l + 1);
    // Not pinned, so a statement that matches nothing is rolled back, while
    // statement_recover_parser_ decides how far to skip before the next statement attempt.
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // <<statementRecover statement_recover_prefix>>
  static boolean statement_recover(PsiBuilder b, int l) {
    // No recursion guard here; the keyword rule is handed over as a Parser so statementRecover can
    // use it when deciding where to stop skipping.
    return HiveGeneratedParserUtil.statementRecover(b, l + 1, statement_recover_prefix_parser_);
  }

  /* ********************************************************** */
  // ABORT | ADD | ALTER | ANALYZE | BACKUP | COMMIT | COMPILE | CREATE | DELETE | DFS | DESC | DESCRIBE | DROP | EXPLAIN | EXPORT | FROM | GRANT | IMPORT | INSERT | LIST | LOAD | LOCK | MERGE | MSCK | RELOAD | REPL | RESET | RESTORE | REVOKE | ROLLBACK | SELECT | SET | SHOW | START | TRUNCATE | UNLOCK | UPDATE | USE | VALUES | WITH
  static boolean statement_recover_prefix(PsiBuilder b, int l) {
    // Consumes at most one token: it tries the forty keywords in turn and stops at the first that
    // matches the current token.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "statement_recover_prefix")) return false;
    boolean r;
    r = consumeToken(b, HIVE_ABORT);
    if (!r) r = consumeToken(b, HIVE_ADD);
    if (!r) r = consumeToken(b, HIVE_ALTER);
    if (!r) r = consumeToken(b, HIVE_ANALYZE);
    if (!r) r = consumeToken(b, HIVE_BACKUP);
    if (!r) r = consumeToken(b, HIVE_COMMIT);
    if (!r) r = consumeToken(b, HIVE_COMPILE);
    if (!r) r = consumeToken(b, HIVE_CREATE);
    if (!r) r = consumeToken(b, HIVE_DELETE);
    if (!r) r = consumeToken(b, HIVE_DFS);
    if (!r) r = consumeToken(b, HIVE_DESC);
    if (!r) r = consumeToken(b, HIVE_DESCRIBE);
    if (!r) r = consumeToken(b, HIVE_DROP);
    if (!r) r = consumeToken(b, HIVE_EXPLAIN);
    if (!r) r = consumeToken(b, HIVE_EXPORT);
    if (!r) r = consumeToken(b, HIVE_FROM);
    if (!r) r = consumeToken(b, HIVE_GRANT);
    if (!r) r = consumeToken(b, HIVE_IMPORT);
    if (!r) r = consumeToken(b, HIVE_INSERT);
    if (!r) r = consumeToken(b, HIVE_LIST);
    if (!r) r = consumeToken(b, HIVE_LOAD);
    if (!r) r = consumeToken(b, HIVE_LOCK);
    if (!r) r = consumeToken(b, HIVE_MERGE);
    if (!r) r = consumeToken(b, HIVE_MSCK);
    if (!r) r = consumeToken(b, HIVE_RELOAD);
    if (!r) r = consumeToken(b, HIVE_REPL);
    if (!r) r = consumeToken(b, HIVE_RESET);
    if (!r) r = consumeToken(b, HIVE_RESTORE);
    if (!r) r = consumeToken(b, HIVE_REVOKE);
    if (!r) r = consumeToken(b, HIVE_ROLLBACK);
    if (!r) r = consumeToken(b, HIVE_SELECT);
    if (!r) r = consumeToken(b, HIVE_SET);
    if (!r) r = consumeToken(b, HIVE_SHOW);
    if (!r) r = consumeToken(b, HIVE_START);
    if (!r) r = consumeToken(b, HIVE_TRUNCATE);
    if (!r) r = consumeToken(b, HIVE_UNLOCK);
    if (!r) r = consumeToken(b, HIVE_UPDATE);
    if (!r) r = consumeToken(b, HIVE_USE);
    if (!r) r = consumeToken(b, HIVE_VALUES);
    if (!r) r = consumeToken(b, HIVE_WITH);
    // False for every other token, in which case no token has been consumed.
    return r;
  }

  /* ********************************************************** */
  // table_reference column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder b, int l) {
    // Parses a table name followed by its parenthesized column list, for example "t (a, b)".
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_column_list")) return false;
    boolean r, p;
    // Collapsible HIVE_TABLE_COLUMN_LIST node; "<table column list>" names it in error messages.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HIVE_TABLE_COLUMN_LIST, "<table column list>");
    r = HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Committed once the table reference parses: "t" with no column list still returns true and
    // reports the missing list inside the node.
    p = r; // pin = 1
    // The column list becomes its own HIVE_REFERENCE_LIST child of this node.
    r = r && column_list_as_ref_list(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Shared Parser used by the column lists; each item is parsed as a SQL_COLUMN_SHORT_REFERENCE
   * node.
   */
  static final Parser column_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    }
  };
  /**
   * Passed to parseScript by the root dispatch, so each statement in a script is parsed through
   * statement.
   */
  static final Parser statement_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return statement(b, l + 1);
    }
  };
  /**
   * Recovery parser attached to the statement section.
   */
  static final Parser statement_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };
  /**
   * Lets statementRecover call the keyword rule through the Parser interface.
   */
  static final Parser statement_recover_prefix_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover_prefix(b, l + 1);
    }
  };
}
