/*
 * Builds the syntax tree for ASE SQL scripts and holds the shared list, reference and recovery
 * rules that the DDL, DML, PL and other statement rule classes call into. parse hands the builder
 * to parseLight, which adapts it with EXTENDS_SETS_ and runs parse_root_; that picks a block, a
 * table element list or a whole script by the requested element type. A script runs statement,
 * which tries the four statement families in turn and then applies statement_recover to skip
 * tokens after a broken statement. Every rule threads the builder b and a depth l, raised on each
 * nested call so recursion_guard_ can stop runaway recursion. Pinned sections keep a rule matched
 * once its first element is consumed, reporting later failures as errors instead of backtracking.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * The class keeps no instance fields; every grammar rule is a static method taking the builder and
 * nesting depth, and the instance methods only serve the PsiParser and LightPsiParser entry
 * points.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class AseGeneratedParser implements PsiParser, LightPsiParser {

  // getTreeBuilt must come after parseLight, because the tree is only complete once the root
  // marker has been closed there.
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // Replaces b with a builder adapted to this parser and EXTENDS_SETS_, which later
    // exit_section_ calls consult when deciding whether a collapsing node may fold into its child.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    // The root marker opens at depth 0 with _COLLAPSE_ and no type yet; the requested type t is
    // only applied when the section is closed below.
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    r = parse_root_(t, b);
    // Closing the root with last set to true and TRUE_CONDITION as the eat-more predicate keeps
    // consuming whatever tokens the root rule left, so the tree spans the whole input even when
    // parsing stopped early.
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  protected boolean parse_root_(final IElementType t, final PsiBuilder b) {
    return parse_root_(t, b, 0);
  }

  // The requested element type picks the top rule: a standalone block statement or table element
  // list when t asks for one, otherwise a script of statements through statement_parser_. Any
  // other t, including a file type, falls to the script branch.
  static boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    boolean r;
    if (t == ASE_BLOCK_STATEMENT) {
      r = AsePlParsing.block_statement(b, l + 1);
    }
    else if (t == ASE_TABLE_ELEMENT_LIST) {
      r = AseDdlParsing.table_element_list(b, l + 1);
    }
    else {
      r = AseGeneratedParserUtil.parseScript(b, l + 1, statement_parser_);
    }
    return r;
  }

  // Three groups of element types the adapted builder treats as related: literal and expression
  // nodes, query and table-expression nodes, and statement nodes. A _COLLAPSE_ section such as
  // statement can fold into a single child whose type shares a set with it.
  // ASE_PARENTHESIZED_EXPRESSION sits in both of the first two sets, so it relates to expression
  // and query types alike.
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    create_token_set_(ASE_BETWEEN_EXPRESSION, ASE_BINARY_EXPRESSION, ASE_BOOLEAN_LITERAL, ASE_CASE_EXPRESSION, 
      ASE_DATE_LITERAL, ASE_NUMERIC_LITERAL, ASE_PARENTHESIZED_EXPRESSION, ASE_SPECIAL_LITERAL, 
      ASE_TIME_LITERAL, ASE_UNARY_EXPRESSION, ASE_VALUE_REFERENCE),
    create_token_set_(ASE_ATOM_QUERY_EXPRESSION, ASE_COLUMN_ALIAS_DEFINITION, ASE_EXPRESSION, ASE_FROM_ALIAS_DEFINITION, 
      ASE_JOIN_EXPRESSION, ASE_MERGE_ALIAS_DEFINITION, ASE_MERGE_QUERY_ALIAS_DEFINITION, ASE_PARENTHESIZED_EXPRESSION, 
      ASE_PARENTHESIZED_JOIN_EXPRESSION, ASE_PARENTHESIZED_QUERY_EXPRESSION, ASE_PROCEDURE_REFERENCE, ASE_QUERY_EXPRESSION, 
      ASE_RENAME_TO_CLAUSE, ASE_SELECT_ALIAS_DEFINITION, ASE_SIMPLE_QUERY_EXPRESSION, ASE_TABLE_EXPRESSION, 
      ASE_TABLE_REFERENCE, ASE_UNION_EXPRESSION, ASE_VALUES_EXPRESSION),
    create_token_set_(ASE_ALTER_DATABASE_STATEMENT, ASE_ALTER_ENCRYPTION_KEY_STATEMENT, ASE_ALTER_LOGIN_PROFILE_STATEMENT, 
      ASE_ALTER_LOGIN_STATEMENT, ASE_ALTER_MODIFY_OWNER_STATEMENT, ASE_ALTER_ROLE_STATEMENT, 
      ASE_ALTER_STATEMENT, ASE_ALTER_TABLE_STATEMENT, ASE_ALTER_THREAD_POOL_STATEMENT, 
      ASE_BEGIN_TRANSACTION_STATEMENT, ASE_BLOCK_STATEMENT, ASE_CASE_STATEMENT, ASE_CHECKPOINT_STATEMENT, 
      ASE_CLOSE_CURSOR_STATEMENT, ASE_COMMIT_STATEMENT, ASE_CONNECT_TO_STATEMENT, ASE_CONTINUE_STATEMENT, 
      ASE_CREATE_CATALOG_STATEMENT, ASE_CREATE_DEFAULT_STATEMENT, ASE_CREATE_ENCRYPTION_KEY_STATEMENT, ASE_CREATE_FUNCTION_STATEMENT, 
      ASE_CREATE_INDEX_STATEMENT, ASE_CREATE_LOGIN_PROFILE_STATEMENT, ASE_CREATE_LOGIN_STATEMENT, ASE_CREATE_PROCEDURE_STATEMENT, 
      ASE_CREATE_PROXY_TABLE_STATEMENT, ASE_CREATE_RESULT_SET_STATEMENT, ASE_CREATE_ROLE_STATEMENT, ASE_CREATE_RULE_STATEMENT, 
      ASE_CREATE_SCHEMA_STATEMENT, ASE_CREATE_SERVICE_STATEMENT, ASE_CREATE_STATEMENT, ASE_CREATE_TABLE_STATEMENT, 
      ASE_CREATE_THREAD_POOL_STATEMENT, ASE_CREATE_TRIGGER_STATEMENT, ASE_CREATE_VIEW_STATEMENT, ASE_DBCC_STATEMENT, 
      ASE_DDL_STATEMENT, ASE_DEALLOCATE_CURSOR_STATEMENT, ASE_DEALLOCATE_LOCATOR_STATEMENT, ASE_DECLARE_STATEMENT, 
      ASE_DELETE_STATEMENT, ASE_DELETE_STATISTICS_STATEMENT, ASE_DISCONNECT_STATEMENT, ASE_DISK_INIT_STATEMENT, 
      ASE_DISK_MIRROR_STATEMENT, ASE_DISK_REFIT_STATEMENT, ASE_DISK_REINIT_STATEMENT, ASE_DISK_REMIRROR_STATEMENT, 
      ASE_DISK_RESIZE_STATEMENT, ASE_DISK_UNMIRROR_STATEMENT, ASE_DML_STATEMENT, ASE_DROP_DATABASE_STATEMENT, 
      ASE_DROP_DEFAULT_STATEMENT, ASE_DROP_ENCRYPTION_KEY_STATEMENT, ASE_DROP_FUNCTION_STATEMENT, ASE_DROP_INDEX_STATEMENT, 
      ASE_DROP_LOGIN_PROFILE_STATEMENT, ASE_DROP_LOGIN_STATEMENT, ASE_DROP_PROCEDURE_STATEMENT, ASE_DROP_ROLE_STATEMENT, 
      ASE_DROP_RULE_STATEMENT, ASE_DROP_SERVICE_STATEMENT, ASE_DROP_STATEMENT, ASE_DROP_TABLE_STATEMENT, 
      ASE_DROP_THREAD_POOL_STATEMENT, ASE_DROP_TRIGGER_STATEMENT, ASE_DROP_VIEW_STATEMENT, ASE_DUMP_DATABASE_STATEMENT, 
      ASE_DUMP_TRANSACTION_STATEMENT, ASE_EXECUTE_STATEMENT, ASE_EXIT_STATEMENT, ASE_FETCH_STATEMENT, 
      ASE_GOTO_STATEMENT, ASE_GRANT_STATEMENT, ASE_IF_STATEMENT, ASE_INSERT_STATEMENT, 
      ASE_KILL_STATEMENT, ASE_LOAD_DATABASE_STATEMENT, ASE_LOAD_TRANSACTION_STATEMENT, ASE_LOCK_TABLE_STATEMENT, 
      ASE_MERGE_STATEMENT, ASE_MOUNT_STATEMENT, ASE_ONLINE_DATABASE_STATEMENT, ASE_OPEN_CURSOR_STATEMENT, 
      ASE_OTHER_STATEMENT, ASE_PREPARE_TRANSACTION_STATEMENT, ASE_PRINT_STATEMENT, ASE_QUIESCE_DATABASE_STATEMENT, 
      ASE_RAISERROR_STATEMENT, ASE_READTEXT_STATEMENT, ASE_RECONFIGURE_STATEMENT, ASE_REMOVE_JAVA_STATEMENT, 
      ASE_REORG_STATEMENT, ASE_RETURN_STATEMENT, ASE_REVOKE_STATEMENT, ASE_ROLLBACK_STATEMENT, 
      ASE_ROLLBACK_TRIGGER_STATEMENT, ASE_SAVE_TRANSACTION_STATEMENT, ASE_SELECT_STATEMENT, ASE_SETUSER_STATEMENT, 
      ASE_SET_STATEMENT, ASE_SHUTDOWN_STATEMENT, ASE_STATEMENT, ASE_TRANSFER_TABLE_STATEMENT, 
      ASE_TRUNCATE_TABLE_STATEMENT, ASE_UNMOUNT_STATEMENT, ASE_UPDATE_STATEMENT, ASE_UPDATE_STATISTICS_STATEMENT, 
      ASE_USE_CATALOG_STATEMENT, ASE_WAITFOR_STATEMENT, ASE_WHILE_LOOP_STATEMENT, ASE_WRITETEXT_STATEMENT),
  };

  /* ********************************************************** */
  // <<p_list column_ref>>
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    // The LEFT_PAREN check is a cheap early exit before any marker is opened; p_list checks the
    // same token again inside.
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_list(b, l + 1, AseDdlParsing.column_ref_parser_);
    // The ASE_REFERENCE_LIST node is only kept when r is true, otherwise the marker rolls back.
    // Because p_list is pinned on the paren, '(a, b' at end of input still returns true and gets
    // the node, with the missing ')' reported.
    exit_section_(b, m, ASE_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // <<comma_list column_long_ref>>
  static boolean column_long_list(PsiBuilder b, int l) {
    // Comma-separated column references with no surrounding parentheses; column_long_ref_parser_
    // parses each item as an SQL_COLUMN_REFERENCE.
    return comma_list(b, l + 1, column_long_ref_parser_);
  }

  /* ********************************************************** */
  // _p comma_list_tail
  static boolean comma_list(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "comma_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // _p is called with the same depth l because each Parser wrapper adds one itself.
    r = _p.parse(b, l);
    p = r; // pin = 1
    // comma_list_tail always returns true, so r only fails when the first item fails; once the
    // first item matched, the pin makes the method return true regardless.
    r = r && comma_list_tail(b, l + 1, _p);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (COMMA _p)*
  static boolean comma_list_tail(PsiBuilder b, int l, Parser _p) {
    // Repeats COMMA item until an iteration fails and always returns true, so a single item with
    // no commas is fine. Example: for 'x, y, z' after x, two iterations consume ', y' and ', z'
    // and the third finds no comma and stops.
    if (!recursion_guard_(b, l, "comma_list_tail")) return false;
    int c = current_position_(b);
    while (true) {
      if (!comma_list_tail_0(b, l + 1, _p)) break;
      // Stops the loop if an iteration reported success without moving the position, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "comma_list_tail", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA _p
  private static boolean comma_list_tail_0(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "comma_list_tail_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the comma: once a comma is consumed a missing item is reported as an error, but
    // the iteration still returns true and the comma stays consumed. Example: 'a, ' followed by
    // nothing parseable keeps 'a' and flags the dangling comma.
    r = consumeToken(b, ASE_COMMA);
    p = r; // pin = 1
    r = r && _p.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !<<commaParenSemicolonFast>>
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    // Recovery predicate: the _NOT_ section makes it a lookahead that consumes nothing, and it
    // returns true, meaning keep skipping tokens, until commaParenSemicolonFast matches.
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !commaParenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // empty rule producing an EXPRESSION node
  public static boolean expression(PsiBuilder b, int l) {
    // Opening and closing the marker with no parsing between them leaves a zero-width
    // ASE_EXPRESSION node at the current position; nothing is consumed and the result is always
    // true, so it can never fail a caller.
    Marker m = enter_section_(b);
    exit_section_(b, m, ASE_EXPRESSION, true);
    return true;
  }

  /* ********************************************************** */
  // <<p_list fake_column_long_ref>>
  public static boolean fake_column_list_as_ref_list(PsiBuilder b, int l) {
    // Same shape as column_list_as_ref_list, but each item goes through fake_column_long_ref,
    // which accepts any dotted identifier prefix before the column name.
    if (!recursion_guard_(b, l, "fake_column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_list(b, l + 1, fake_column_long_ref_parser_);
    exit_section_(b, m, ASE_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // (IDENT_OR_KEYWORD DOT)* column_short_reference
  static boolean fake_column_long_ref(PsiBuilder b, int l) {
    // The IDENT_OR_KEYWORD DOT loop is greedy and only the final part becomes an
    // SQL_COLUMN_SHORT_REFERENCE. Example: a.b.c consumes 'a.' and 'b.' as plain tokens and parses
    // c as the reference.
    if (!recursion_guard_(b, l, "fake_column_long_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = fake_column_long_ref_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    // The null type adds no node; the marker only rolls back the consumed prefix if the final
    // reference fails, as for 't.' with nothing usable after the dot.
    exit_section_(b, m, null, r);
    return r;
  }

  // (IDENT_OR_KEYWORD DOT)*
  private static boolean fake_column_long_ref_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fake_column_long_ref_0")) return false;
    int c = current_position_(b);
    while (true) {
      if (!fake_column_long_ref_0_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "fake_column_long_ref_0", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // IDENT_OR_KEYWORD DOT
  private static boolean fake_column_long_ref_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fake_column_long_ref_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both tokens must match; if an identifier is not followed by DOT, the marker rolls back so
    // that identifier is left for the column reference. Example: in t.c the second pass sees c
    // with no dot and gives up.
    r = consumeIdentifier(b, l + 1);
    r = r && consumeToken(b, ASE_DOT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<p_list index_column_ref>>
  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    // Parenthesized list for index columns; each item is a value expression with an optional sort
    // direction rather than a plain name reference.
    if (!recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_list(b, l + 1, index_column_ref_parser_);
    exit_section_(b, m, ASE_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression index_column_ref_1
  static boolean index_column_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each item starts with whatever AseExpressionParsing.value_expression accepts, then an
    // optional ASC or DESC. Example: (name DESC, id) parses two items, the first with DESC and the
    // second with no direction.
    r = AseExpressionParsing.value_expression(b, l + 1);
    r = r && index_column_ref_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_column_ref_1_0?
  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_1")) return false;
    // The direction result is ignored, so this always returns true whether or not ASC or DESC
    // follows.
    index_column_ref_1_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean index_column_ref_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_1_0")) return false;
    boolean r;
    // ASC is tried first and DESC only if it fails; at most one of them is consumed.
    r = consumeToken(b, ASE_ASC);
    if (!r) r = consumeToken(b, ASE_DESC);
    return r;
  }

  /* ********************************************************** */
  // <<p_list index_fake_column_ref>>
  public static boolean index_fake_column_list_as_ref_list(PsiBuilder b, int l) {
    // Like index_column_list_as_ref_list, but items are dotted name references through
    // fake_column_long_ref rather than expressions.
    if (!recursion_guard_(b, l, "index_fake_column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_list(b, l + 1, index_fake_column_ref_parser_);
    exit_section_(b, m, ASE_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // fake_column_long_ref index_fake_column_ref_1
  static boolean index_fake_column_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_fake_column_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Example: (t.a ASC, b) yields t.a with ASC and b with none; if the name part fails, the
    // marker drops anything consumed for that item.
    r = fake_column_long_ref(b, l + 1);
    r = r && index_fake_column_ref_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_fake_column_ref_1_0?
  private static boolean index_fake_column_ref_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_fake_column_ref_1")) return false;
    index_fake_column_ref_1_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean index_fake_column_ref_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_fake_column_ref_1_0")) return false;
    boolean r;
    r = consumeToken(b, ASE_ASC);
    if (!r) r = consumeToken(b, ASE_DESC);
    return r;
  }

  /* ********************************************************** */
  // NUMERIC_LIT | STRING_LIT
  static boolean number_string(PsiBuilder b, int l) {
    // A numeric literal is tried before a string literal; the untyped marker adds no node of its
    // own and only rolls back on failure.
    if (!recursion_guard_(b, l, "number_string")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // wraps opt_seq with fixed '_a and '_b into a parser
  static Parser opt_seq_$(final Parser _a, final Parser _b) {
    // Builds a Parser closing over _a and _b so opt_seq can be passed where a single Parser
    // argument is expected; each call adds one to the depth.
    return new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return opt_seq(b, l + 1, _a, _b);
      }
    };
  }

  /* ********************************************************** */
  // '_a '_b? | '_b
  static boolean opt_seq(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Input that matches _a always takes this first branch; _b alone is only tried after it fails.
    // Example: with _a on 'x' and _b on 'y', both 'x y' and 'x' take this branch and 'y' takes the
    // second.
    r = opt_seq_0(b, l + 1, _a, _b);
    if (!r) r = _b.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // '_a '_b?
  private static boolean opt_seq_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If _a fails, the marker rolls back any partial input so opt_seq can retry _b from the same
    // position.
    r = _a.parse(b, l);
    r = r && opt_seq_0_1(b, l + 1, _b);
    exit_section_(b, m, null, r);
    return r;
  }

  // '_b?
  private static boolean opt_seq_0_1(PsiBuilder b, int l, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_0_1")) return false;
    // The result of _b is ignored, so an absent _b still leaves the sequence matched.
    _b.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // p_list_item p_inner_list_opt_tail
  static boolean p_inner_list(PsiBuilder b, int l, Parser _param) {
    // Comma list whose items each go through p_list_item, so a bad item gets recovery up to the
    // next separator instead of failing the whole list; pinned on the first item as in comma_list.
    if (!recursion_guard_(b, l, "p_inner_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = p_list_item(b, l + 1, _param);
    p = r; // pin = 1
    r = r && p_inner_list_opt_tail(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // p_inner_list_opt_tail_0*
  static boolean p_inner_list_opt_tail(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail")) return false;
    int c = current_position_(b);
    while (true) {
      if (!p_inner_list_opt_tail_0(b, l + 1, _param)) break;
      if (!empty_element_parsed_guard_(b, "p_inner_list_opt_tail", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA p_list_item
  private static boolean p_inner_list_opt_tail_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_COMMA);
    p = r; // pin = 1
    // Pinned on COMMA like comma_list_tail_0, but the item goes through p_list_item so it gets the
    // recovery predicate.
    r = r && p_list_item(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // () _item
  static boolean p_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // p_item_0 always succeeds, so p is set before _item runs; the section is therefore always
    // pinned and returns true, with _item's failure reported by exit_section_ and
    // paren_semicolon_recover_parser_ handed over as its recovery.
    r = p_item_0(b, l + 1);
    p = r; // pin = 1
    r = r && _item.parse(b, l);
    exit_section_(b, l, m, r, p, paren_semicolon_recover_parser_);
    return r || p;
  }

  // ()
  private static boolean p_item_0(PsiBuilder b, int l) {
    // Empty group: it consumes nothing and always returns true, and its only effect is to set the
    // pin before _item runs.
    return true;
  }

  /* ********************************************************** */
  // LEFT_PAREN <<p_list_item (() _param)>> p_inner_list_opt_tail RIGHT_PAREN
  static boolean p_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_list")) return false;
    // Returns false with no marker when the input does not start with LEFT_PAREN.
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_LEFT_PAREN);
    p = r; // pin = 1
    // The first item goes through p_list_1_0, whose empty pinned group makes the item count as
    // parsed, so a missing first item is reported inside it without stopping the steps that
    // follow.
    r = r && report_error_(b, p_list_item(b, l + 1, p_list_1_0_$(_param)));
    // Once LEFT_PAREN is consumed, each later step runs whenever p is true even after an earlier
    // one failed, and r collects the failures. Example: '(a, b' at end of input parses both items,
    // reports the missing ')' and still returns true because of the pin.
    r = p && report_error_(b, p_inner_list_opt_tail(b, l + 1, _param)) && r;
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // () _param
  private static Parser p_list_1_0_$(final Parser _param) {
    // Fixes _param into a Parser so p_list_1_0 can be handed to p_list_item, which only accepts a
    // single Parser.
    return new Parser() {
      public boolean parse(final PsiBuilder b, final int l) {
        return p_list_1_0(b, l + 1, _param);
      }
    };
  }

  // () _param
  private static boolean p_list_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Same empty-group pin as p_item but with no recovery of its own; recovery comes from the
    // enclosing p_list_item.
    r = p_list_1_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && _param.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ()
  private static boolean p_list_1_0_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // _item, recovering with comma_paren_semicolon_recover
  static boolean p_list_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_list_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = _item.parse(b, l);
    // The section never pins, so the item's own result is returned;
    // AseDdlParsing.comma_paren_semicolon_recover_parser_ is passed as the recovery so stray
    // tokens after an item can be skipped up to the next separator.
    exit_section_(b, l, m, r, false, AseDdlParsing.comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN (p_inner_list)? RIGHT_PAREN
  static boolean p_opt_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    // Like p_list, but the items are optional, so '()' parses without error.
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_LEFT_PAREN);
    p = r; // pin = 1
    // p_opt_list_1 always returns true, so report_error_ adds no error here; the RIGHT_PAREN step
    // then runs because p is set.
    r = r && report_error_(b, p_opt_list_1(b, l + 1, _param));
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (p_inner_list)?
  private static boolean p_opt_list_1(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_opt_list_1")) return false;
    // The inner list's result is ignored, so an empty pair of parentheses still succeeds.
    p_inner_list(b, l + 1, _param);
    return true;
  }

  /* ********************************************************** */
  // !<<parenSemicolonFast>>
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Recovery predicate for p_item; like comma_paren_semicolon_recover it consumes nothing and
    // returns true while parenSemicolonFast does not match.
    r = !parenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // label_definition? statement_inner
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    // _COLLAPSE_ with ASE_STATEMENT lets this wrapper fold away when it holds a single child whose
    // type is in the statement extends set; '<statement>' is the name used when an error says what
    // was expected.
    Marker m = enter_section_(b, l, _COLLAPSE_, ASE_STATEMENT, "<statement>");
    r = statement_0(b, l + 1);
    r = r && statement_inner(b, l + 1);
    // The section is not pinned, so a failed statement rolls back and returns false, while
    // statement_recover_parser_ is still handed over as the recovery for skipping tokens.
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  // label_definition?
  private static boolean statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_0")) return false;
    // The label result is ignored, so statements with and without a label both go on to
    // statement_inner.
    AsePlParsing.label_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ddl_statement | dml_statement | other_statement | pl_statement
  static boolean statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_inner")) return false;
    boolean r;
    // Order matters: the first family that accepts the input wins, so a statement start matched by
    // DDL is never offered to DML, other or PL.
    r = AseDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = AseDmlParsing.dml_statement(b, l + 1);
    if (!r) r = AseOtherParsing.other_statement(b, l + 1);
    if (!r) r = AsePlParsing.pl_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // <<statementRecover <<parser statement_recover_prefix_parser_>> >>
  static boolean statement_recover(PsiBuilder b, int l) {
    // Hands the prefix rule to statementRecover as a Parser; the skipping itself happens there,
    // using statement_recover_prefix.
    return statementRecover(b, l + 1, statement_recover_prefix_parser_);
  }

  /* ********************************************************** */
  // label_definition | ALTER | BEGIN | BREAK | CASE | CHECKPOINT | CLOSE | COMMIT
  // | CONNECT | CONTINUE | CREATE | DBCC | DEALLOCATE | DECLARE | DELETE | DISCONNECT | DISK | DROP
  // | DUMP | EXEC | EXECUTE | FETCH | GOTO | GRANT | IF | INSERT | KILL | LOAD | LOCK | MERGE | MOUNT
  // | ONLINE | OPEN | PREPARE | PRINT | QUIESCE | RAISERROR | READTEXT | RECONFIGURE | REMOVE | REORG
  // | RETURN | REVOKE | ROLLBACK | SAVE | SELECT | SET | SETUSER | SHUTDOWN | TRANSFER | TRUNCATE | UNMOUNT
  // | UPDATE | USE | WAITFOR | WHILE | WRITETEXT | ELSE | END | WHEN | GO
  static boolean statement_recover_prefix(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_prefix")) return false;
    boolean r;
    // label_definition is tried first, then each keyword in the listed order with one consumeToken
    // per alternative, stopping at the first match. Besides statement keywords it also accepts
    // ELSE, END, WHEN and GO.
    r = AsePlParsing.label_definition(b, l + 1);
    if (!r) r = consumeToken(b, ASE_ALTER);
    if (!r) r = consumeToken(b, ASE_BEGIN);
    if (!r) r = consumeToken(b, ASE_BREAK);
    if (!r) r = consumeToken(b, ASE_CASE);
    if (!r) r = consumeToken(b, ASE_CHECKPOINT);
    if (!r) r = consumeToken(b, ASE_CLOSE);
    if (!r) r = consumeToken(b, ASE_COMMIT);
    if (!r) r = consumeToken(b, ASE_CONNECT);
    if (!r) r = consumeToken(b, ASE_CONTINUE);
    if (!r) r = consumeToken(b, ASE_CREATE);
    if (!r) r = consumeToken(b, ASE_DBCC);
    if (!r) r = consumeToken(b, ASE_DEALLOCATE);
    if (!r) r = consumeToken(b, ASE_DECLARE);
    if (!r) r = consumeToken(b, ASE_DELETE);
    if (!r) r = consumeToken(b, ASE_DISCONNECT);
    if (!r) r = consumeToken(b, ASE_DISK);
    if (!r) r = consumeToken(b, ASE_DROP);
    if (!r) r = consumeToken(b, ASE_DUMP);
    if (!r) r = consumeToken(b, ASE_EXEC);
    if (!r) r = consumeToken(b, ASE_EXECUTE);
    if (!r) r = consumeToken(b, ASE_FETCH);
    if (!r) r = consumeToken(b, ASE_GOTO);
    if (!r) r = consumeToken(b, ASE_GRANT);
    if (!r) r = consumeToken(b, ASE_IF);
    if (!r) r = consumeToken(b, ASE_INSERT);
    if (!r) r = consumeToken(b, ASE_KILL);
    if (!r) r = consumeToken(b, ASE_LOAD);
    if (!r) r = consumeToken(b, ASE_LOCK);
    if (!r) r = consumeToken(b, ASE_MERGE);
    if (!r) r = consumeToken(b, ASE_MOUNT);
    if (!r) r = consumeToken(b, ASE_ONLINE);
    if (!r) r = consumeToken(b, ASE_OPEN);
    if (!r) r = consumeToken(b, ASE_PREPARE);
    if (!r) r = consumeToken(b, ASE_PRINT);
    if (!r) r = consumeToken(b, ASE_QUIESCE);
    if (!r) r = consumeToken(b, ASE_RAISERROR);
    if (!r) r = consumeToken(b, ASE_READTEXT);
    if (!r) r = consumeToken(b, ASE_RECONFIGURE);
    if (!r) r = consumeToken(b, ASE_REMOVE);
    if (!r) r = consumeToken(b, ASE_REORG);
    if (!r) r = consumeToken(b, ASE_RETURN);
    if (!r) r = consumeToken(b, ASE_REVOKE);
    if (!r) r = consumeToken(b, ASE_ROLLBACK);
    if (!r) r = consumeToken(b, ASE_SAVE);
    if (!r) r = consumeToken(b, ASE_SELECT);
    if (!r) r = consumeToken(b, ASE_SET);
    if (!r) r = consumeToken(b, ASE_SETUSER);
    if (!r) r = consumeToken(b, ASE_SHUTDOWN);
    if (!r) r = consumeToken(b, ASE_TRANSFER);
    if (!r) r = consumeToken(b, ASE_TRUNCATE);
    if (!r) r = consumeToken(b, ASE_UNMOUNT);
    if (!r) r = consumeToken(b, ASE_UPDATE);
    if (!r) r = consumeToken(b, ASE_USE);
    if (!r) r = consumeToken(b, ASE_WAITFOR);
    if (!r) r = consumeToken(b, ASE_WHILE);
    if (!r) r = consumeToken(b, ASE_WRITETEXT);
    if (!r) r = consumeToken(b, ASE_ELSE);
    if (!r) r = consumeToken(b, ASE_END);
    if (!r) r = consumeToken(b, ASE_WHEN);
    if (!r) r = consumeToken(b, ASE_GO);
    return r;
  }

  /* ********************************************************** */
  // STRING_LIT | IDENT_OR_KEYWORD
  static boolean string_id(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_id")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string literal is tried before an identifier or keyword, so a quoted value never reaches
    // consumeIdentifier; the untyped marker only rolls back on failure.
    r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_reference column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_column_list")) return false;
    boolean r, p;
    // Produces a collapsible ASE_TABLE_COLUMN_LIST; the description string names the rule in
    // 'expected' errors.
    Marker m = enter_section_(b, l, _COLLAPSE_, ASE_TABLE_COLUMN_LIST, "<table column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    // Pinned on the table reference: 'tbl' with no column list still returns true with the missing
    // list reported. Example: 'tbl (a, b)' gives a table reference followed by an
    // ASE_REFERENCE_LIST of two columns.
    r = r && column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_reference index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean r, p;
    // Same as table_column_list but the items are index columns with optional ASC or DESC; it
    // reuses ASE_TABLE_COLUMN_LIST as its node type.
    Marker m = enter_section_(b, l, _COLLAPSE_, ASE_TABLE_COLUMN_LIST, "<table index column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && index_column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_reference (column_list_as_ref_list)?
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, ASE_TABLE_COLUMN_LIST, "<table opt column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    // The column list is optional here, so a bare table reference matches with no error.
    r = r && table_opt_column_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (column_list_as_ref_list)?
  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // table_reference partition_clause? column_list_as_ref_list?
  public static boolean table_partition_opt_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_opt_column_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, ASE_TABLE_COLUMN_LIST, "<table partition opt column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    // table_partition_opt_column_list_1 always returns true, so report_error_ adds no error of its
    // own; the partition clause and then the column list are each tried whenever the table
    // reference matched.
    r = r && report_error_(b, table_partition_opt_column_list_1(b, l + 1));
    r = p && table_partition_opt_column_list_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // partition_clause?
  private static boolean table_partition_opt_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_opt_column_list_1")) return false;
    AseOtherParsing.partition_clause(b, l + 1);
    return true;
  }

  // column_list_as_ref_list?
  private static boolean table_partition_opt_column_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partition_opt_column_list_2")) return false;
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WITH <<comma_list _option>>
  static boolean with_options_clause(PsiBuilder b, int l, Parser _option) {
    if (!recursion_guard_(b, l, "with_options_clause")) return false;
    if (!nextTokenIs(b, ASE_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_WITH);
    p = r; // pin = 1
    // After WITH the section is pinned, so WITH followed by an unparseable option still returns
    // true with an error. Example: 'WITH a, b' tries two options, each through _option.
    r = r && comma_list(b, l + 1, _option);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // These Parser wrappers let rule methods be passed as arguments to the list and recovery
  // helpers; each adds one to the depth before calling its rule.
  final static Parser column_long_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    }
  };
  final static Parser fake_column_long_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return fake_column_long_ref(b, l + 1);
    }
  };
  final static Parser index_column_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_column_ref(b, l + 1);
    }
  };
  final static Parser index_fake_column_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_fake_column_ref(b, l + 1);
    }
  };
  final static Parser paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return paren_semicolon_recover(b, l + 1);
    }
  };
  // The statement rule as passed to parseScript from parse_root_.
  final static Parser statement_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement(b, l + 1);
    }
  };
  // The recovery handed to exit_section_ when statement closes.
  final static Parser statement_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };
  // Passed by statement_recover into statementRecover as the prefix rule.
  final static Parser statement_recover_prefix_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover_prefix(b, l + 1);
    }
  };
}
