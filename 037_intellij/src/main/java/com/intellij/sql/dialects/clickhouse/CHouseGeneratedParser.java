/*
 * Parses text in this SQL dialect into a PSI tree for the IntelliJ platform and supplies the
 * shared list and reference rules that the DDL, DML, expression and other statement parsers reuse.
 * parseLight adapts the builder and opens a root section. A CH_TABLE_ELEMENT_LIST root is then
 * parsed as a bare table element list, and every other root as a script of statements. Each
 * statement tries DDL, then DML, then other statements, and on failure skips ahead to a token that
 * can start a statement. Every rule threads the builder b and a depth l that nested calls raise by
 * one for the recursion guard. The static Parser fields wrap rules so they can be passed as
 * arguments to list rules such as comma_list and p_list.
 */
package com.intellij.sql.dialects.clickhouse;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.lang.parser.GeneratedParserUtilBase._AND_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.clickhouse.CHouseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

/**
 * Entry object for the platform's parser contract; all grammar rules are static and only the root
 * methods are instance methods.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class CHouseGeneratedParser implements PsiParser, LightPsiParser {

  // Builds the tree through parseLight and then asks the builder for the finished root node, so
  // both platform entry points share one code path.
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  // Parses the whole input under root type t, leaving the tree inside the builder for the caller
  // to collect.
  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // Replaces b with an adapted builder that knows this parser and the EXTENDS_SETS_ groups;
    // every later call must use this adapted builder, not the one passed in.
    b = CHouseGeneratedParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    // The root section is opened at depth 0 with collapse enabled, so the root marker can be
    // dropped in favour of a single child of a related type.
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b, 0, _COLLAPSE_, null);
    r = parse_root_(t, b);
    // Closes the root as type t with the always-true condition, so any tokens left after
    // parse_root_ stops are still swallowed into the root and the whole input ends up inside the
    // tree.
    CHouseGeneratedParserUtil.exit_section_(b, 0, m, t, r, true, CHouseGeneratedParserUtil.TRUE_CONDITION);
  }

  protected boolean parse_root_(IElementType t, PsiBuilder b) {
    return parse_root_(t, b, 0);
  }

  static boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    boolean r;
    // A table element list root skips statement handling entirely, which lets a caller reparse
    // just the contents of a table definition.
    if (t == CH_TABLE_ELEMENT_LIST) {
      r = CHouseDdlParsing.table_element_list(b, l + 1);
    }
    else {
      // parseScript drives statement_parser_ repeatedly over the input; each call enters
      // statement, which carries its own recovery.
      r = CHouseGeneratedParserUtil.parseScript(b, l + 1, statement_parser_);
    }
    return r;
  }

  // Groups of element types the builder treats as related; a collapsing or left-wrapping section
  // uses them to decide whether a node of one type may stand in for another. Collapse in
  // statement, for instance, can only drop the CH_STATEMENT wrapper when the inner node's type,
  // such as CH_SELECT_STATEMENT, sits in the same group as CH_STATEMENT. Adding a new statement or
  // expression node type without listing it here keeps an extra wrapper node in the tree.
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    CHouseGeneratedParserUtil.create_token_set_(CH_COLUMN_REFERENCE, CH_SET_ASSIGNMENT),
    CHouseGeneratedParserUtil.create_token_set_(CH_TABLE_TYPE_ELEMENT, CH_TYPE_ELEMENT),
    CHouseGeneratedParserUtil.create_token_set_(CH_ATOM_QUERY_EXPRESSION, CH_COLUMN_ALIAS_DEFINITION, CH_EXPRESSION, CH_FROM_ALIAS_DEFINITION,
                                                CH_JOIN_EXPRESSION, CH_PARENTHESIZED_EXPRESSION, CH_PARENTHESIZED_JOIN_EXPRESSION,
                                                CH_PARENTHESIZED_QUERY_EXPRESSION, CH_QUERY_EXPRESSION, CH_SELECT_ALIAS_DEFINITION,
                                                CH_SIMPLE_QUERY_EXPRESSION, CH_TABLE_EXPRESSION, CH_TABLE_PROCEDURE_CALL_EXPRESSION,
                                                CH_TABLE_REFERENCE, CH_UNION_EXPRESSION, CH_VALUES_EXPRESSION, CH_WITH_QUERY_EXPRESSION),
    CHouseGeneratedParserUtil.create_token_set_(CH_ARRAY_LITERAL, CH_AS_EXPRESSION, CH_BETWEEN_EXPRESSION, CH_BINARY_EXPRESSION,
                                                CH_BOOLEAN_LITERAL, CH_CASE_EXPRESSION, CH_DATE_LITERAL, CH_FUNCTION_CALL,
                                                CH_FUNCTION_DEFINITION, CH_INTERVAL_LITERAL, CH_NUMERIC_LITERAL, CH_PARENTHESIZED_EXPRESSION,
                                                CH_POSITIONAL_REFERENCE, CH_REFERENCE, CH_SPECIAL_LITERAL, CH_TIMESTAMP_LITERAL,
                                                CH_TIME_LITERAL, CH_UNARY_EXPRESSION),
    CHouseGeneratedParserUtil.create_token_set_(CH_ALTER_CHANNEL_STATEMENT, CH_ALTER_QUOTA_STATEMENT, CH_ALTER_ROLE_STATEMENT,
                                                CH_ALTER_ROW_POLICY_STATEMENT, CH_ALTER_SETTINGS_PROFILE_STATEMENT, CH_ALTER_STATEMENT,
                                                CH_ALTER_TABLE_STATEMENT, CH_ALTER_USER_STATEMENT, CH_CHECK_STATEMENT,
                                                CH_CREATE_MATERIALIZED_VIEW_STATEMENT, CH_CREATE_QUOTA_STATEMENT, CH_CREATE_ROLE_STATEMENT,
                                                CH_CREATE_ROW_POLICY_STATEMENT, CH_CREATE_SCHEMA_STATEMENT,
                                                CH_CREATE_SETTINGS_PROFILE_STATEMENT, CH_CREATE_STATEMENT, CH_CREATE_TABLE_STATEMENT,
                                                CH_CREATE_USER_STATEMENT, CH_CREATE_VIEW_STATEMENT, CH_DDL_STATEMENT, CH_DELETE_STATEMENT,
                                                CH_DESCRIBE_STATEMENT, CH_DML_STATEMENT, CH_DROP_QUOTA_STATEMENT, CH_DROP_ROLE_STATEMENT,
                                                CH_DROP_ROW_POLICY_STATEMENT, CH_DROP_SCHEMA_STATEMENT, CH_DROP_SETTINGS_PROFILE_STATEMENT,
                                                CH_DROP_STATEMENT, CH_DROP_TABLE_STATEMENT, CH_DROP_USER_STATEMENT, CH_EXISTS_STATEMENT,
                                                CH_INSERT_STATEMENT, CH_KILL_QUERY_STATEMENT, CH_OPTIMIZE_STATEMENT, CH_OTHER_STATEMENT,
                                                CH_RENAME_STATEMENT, CH_SELECT_STATEMENT, CH_SET_STATEMENT, CH_SHOW_STATEMENT, CH_STATEMENT,
                                                CH_SYSTEM_STATEMENT, CH_TRUNCATE_TABLE_STATEMENT, CH_UPDATE_STATEMENT,
                                                CH_USE_SCHEMA_STATEMENT, CH_WATCH_STATEMENT),
  };

  /* ********************************************************** */
  // SqlCompositeElementTypes.SQL_REFERENCE
  static boolean cluster_ref(PsiBuilder b, int l) {
    // Cluster names are parsed as plain SQL_REFERENCE references, with no node of their own around
    // them.
    return CHouseGeneratedParserUtil.parseReference(b, l + 1, SQL_REFERENCE);
  }

  /* ********************************************************** */
  // comma_list<<column_ref>>
  static boolean column_list(PsiBuilder b, int l) {
    // A bare comma-separated list of short column references with no parentheses and no wrapping
    // node.
    return comma_list(b, l + 1, column_ref_parser_);
  }

  /* ********************************************************** */
  // p_list<<(nested_column_ref select_alias_definition?)>>
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    // The guard stops the rule once depth l grows past the library limit, which keeps deeply
    // nested or self-recursive input from overflowing the stack.
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    // Cheap look-ahead: without a '(' the rule fails before opening a marker, so nothing has to be
    // rolled back.
    if (!CHouseGeneratedParserUtil.nextTokenIs(b, CH_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b);
    // Each item is a possibly nested column reference optionally followed by an alias; p_list
    // supplies the parentheses, commas and per-item recovery.
    boolean r = p_list(b, l + 1, column_list_as_ref_list_0_0_parser_);
    // Whatever p_list matched, including a partly recovered list, is wrapped as one
    // CH_REFERENCE_LIST node.
    CHouseGeneratedParserUtil.exit_section_(b, m, CH_REFERENCE_LIST, r);
    return r;
  }

  // nested_column_ref select_alias_definition?
  private static boolean column_list_as_ref_list_0_0(PsiBuilder b, int l) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "column_list_as_ref_list_0_0")) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = nested_column_ref(b, l + 1);
    // Pin point: once the column reference matched, the item counts as matched even if a later
    // part fails, so the list keeps it rather than rolling it back.
    boolean p = r;
    r = r && column_list_as_ref_list_0_0_1(b, l + 1);
    CHouseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned but incomplete item still report success to the enclosing
    // list.
    return r || p;
  }

  // select_alias_definition?
  private static boolean column_list_as_ref_list_0_0_1(PsiBuilder b, int l) {
    // The alias is optional; its result is ignored, and the method always returns true, so a
    // missing alias never fails the item.
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "column_list_as_ref_list_0_0_1")) return false;
    CHouseDmlParsing.select_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // item (',' item)*
  static boolean comma_list(PsiBuilder b, int l, GeneratedParserUtilBase.Parser item_parser_) {
    // Generic item (',' item)* rule; item_parser_ decides what an item is, and callers such as
    // column_list pass a fixed Parser field.
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "comma_list")) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = item_parser_.parse(b, l);
    // Pinned on the first item, so "a, b" and just "a" both succeed, while input that does not
    // start with an item fails and is rolled back.
    boolean p = r;
    // For "a, b, c", comma_list_1 loops twice, each pass consuming one comma and one item.
    r = r && comma_list_1(b, l + 1, item_parser_);
    CHouseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' item)*
  private static boolean comma_list_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser item_parser_) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "comma_list_1")) return false;
    // c records the position before each pass so the empty-match guard can tell whether the pass
    // advanced.
    int c = CHouseGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!comma_list_1_0(b, l + 1, item_parser_)) break;
      // Breaks out when a pass matched without consuming tokens, so an item parser that can match
      // empty input cannot spin forever.
      if (!CHouseGeneratedParserUtil.empty_element_parsed_guard_(b, "comma_list_1", c)) break;
      c = CHouseGeneratedParserUtil.current_position_(b);
    }
    // Zero repetitions are fine, so the tail never fails the list.
    return true;
  }

  // ',' item
  private static boolean comma_list_1_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser item_parser_) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "comma_list_1_0")) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // The comma is the pin: after a trailing comma in "a," the section still succeeds with the
    // missing item reported as an error instead of the comma being given back.
    boolean r = CHouseGeneratedParserUtil.consumeToken(b, CH_COMMA);
    boolean p = r;
    r = r && item_parser_.parse(b, l);
    CHouseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !<<commaParenSemicolonFast>>
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b, l, _NOT_);
    // A _NOT_ section is a look-ahead that consumes nothing; as a recovery predicate, it lets the
    // item skip tokens while commaParenSemicolonFast does not match at the current token.
    boolean r = !CHouseGeneratedParserUtil.commaParenSemicolonFast(b, l + 1);
    // Closed with pin false and no recovery of its own, so the predicate never leaves tokens or
    // nodes behind.
    CHouseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SqlCompositeElementTypes.SQL_REFERENCE
  static boolean dictionary_ref(PsiBuilder b, int l) {
    // Dictionary names are parsed the same way as cluster names, as plain SQL_REFERENCE
    // references.
    return CHouseGeneratedParserUtil.parseReference(b, l + 1, SQL_REFERENCE);
  }

  /* ********************************************************** */
  // empty element of expression type, consumes nothing
  public static boolean expression(PsiBuilder b, int l) {
    // Always succeeds and consumes no tokens, leaving an empty CH_EXPRESSION node; callers get a
    // node of the expression type without matching any input.
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b);
    CHouseGeneratedParserUtil.exit_section_(b, m, CH_EXPRESSION, true);
    return true;
  }

  /* ********************************************************** */
  // column_short_ref ('(' number ')')? (ASC | DESC)?
  static boolean index_column_ref(PsiBuilder b, int l) {
    // Matches an index column such as "col(3) DESC": a short reference, an optional parenthesized
    // number and an optional sort direction.
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref")) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b);
    // Only the column reference is required; both tails below always return true, so "col" alone
    // is a full match.
    boolean r = CHouseGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && index_column_ref_1(b, l + 1);
    r = r && index_column_ref_2(b, l + 1);
    // No node type is given, so on success the tokens stay flat under the caller's node; on
    // failure the marker rolls the builder back.
    CHouseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ('(' number ')')?
  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_1")) return false;
    // The optional group's result is discarded; a "(" followed by a non-number rolls back inside
    // index_column_ref_1_0 and leaves the "(" for the caller.
    index_column_ref_1_0(b, l + 1);
    return true;
  }

  // '(' number ')'
  private static boolean index_column_ref_1_0(PsiBuilder b, int l) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_1_0")) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b);
    // All three tokens must match in order; "(x)" fails at parseNumber and the whole group is
    // undone.
    boolean r = CHouseGeneratedParserUtil.consumeToken(b, CH_LEFT_PAREN);
    r = r && CHouseGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && CHouseGeneratedParserUtil.consumeToken(b, CH_RIGHT_PAREN);
    CHouseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)?
  private static boolean index_column_ref_2(PsiBuilder b, int l) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_2")) return false;
    // Direction is optional, so its failure is ignored.
    index_column_ref_2_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean index_column_ref_2_0(PsiBuilder b, int l) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_2_0")) return false;
    boolean r;
    // ASC is tried first, then DESC; at most one is consumed.
    r = CHouseGeneratedParserUtil.consumeToken(b, CH_ASC);
    if (!r) r = CHouseGeneratedParserUtil.consumeToken(b, CH_DESC);
    return r;
  }

  /* ********************************************************** */
  // '.' qualification_item
  public static boolean nested_column_left(PsiBuilder b, int l) {
    // Extends an already parsed column reference by one ".item" step; called in a loop from
    // nested_column_ref_inner.
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "nested_column_left")) return false;
    // Without a '.' the rule fails at once, ending the caller's loop without opening a left
    // section.
    if (!CHouseGeneratedParserUtil.nextTokenIs(b, CH_DOT)) return false;
    // A _LEFT_ section starts before the node finished just before it, so the previous reference
    // becomes the first child of a new CH_COLUMN_REFERENCE. For "a.b.c" this nests as ((a).b).c.
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b, l, _LEFT_, CH_COLUMN_REFERENCE, null);
    boolean r = CHouseGeneratedParserUtil.consumeToken(b, CH_DOT);
    r = r && CHouseGeneratedParserUtil.parseQualificationItem(b, l + 1);
    // The hook is registered on this section so that it acts when the section closes, before
    // control returns to the loop.
    CHouseGeneratedParserUtil.register_hook_(b, CHouseGeneratedParserUtil.DROP_LAST_IN_SPLIT_REF, null);
    // No pin and no recovery: a '.' with no qualification item after it fails the section and
    // gives the '.' back.
    CHouseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // split_nested_column_ref
  //     | nested_column_ref_inner
  static boolean nested_column_ref(PsiBuilder b, int l) {
    // The split form is tried first; only when it fails is the plain dotted form parsed from the
    // same position.
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "nested_column_ref")) return false;
    boolean r;
    // split_nested_column_ref rolls itself back on failure, so the second alternative starts at
    // the same token.
    r = split_nested_column_ref(b, l + 1);
    if (!r) r = nested_column_ref_inner(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // column_short_ref nested_column_left*
  static boolean nested_column_ref_inner(PsiBuilder b, int l) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "nested_column_ref_inner")) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b);
    // The head of the chain is a short column reference; without it no dot suffix is attempted.
    boolean r = CHouseGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && nested_column_ref_inner_1(b, l + 1);
    CHouseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // nested_column_left*
  private static boolean nested_column_ref_inner_1(PsiBuilder b, int l) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "nested_column_ref_inner_1")) return false;
    int c = CHouseGeneratedParserUtil.current_position_(b);
    while (true) {
      // Each pass wraps everything parsed so far in one more CH_COLUMN_REFERENCE, so nesting depth
      // equals the number of dots matched.
      if (!nested_column_left(b, l + 1)) break;
      // Stops the loop if a pass matched without moving the builder.
      if (!CHouseGeneratedParserUtil.empty_element_parsed_guard_(b, "nested_column_ref_inner_1", c)) break;
      c = CHouseGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // &<<nonEmpty>>
  static boolean non_empty(PsiBuilder b, int l) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "non_empty")) return false;
    // An _AND_ section is a positive look-ahead: it checks nonEmpty and rewinds whatever that
    // helper consumed, so non_empty never advances the builder.
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b, l, _AND_);
    boolean r = CHouseGeneratedParserUtil.nonEmpty(b, l + 1);
    CHouseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (first second?) | (second first?)
  static boolean opt_any(
    PsiBuilder b, int l, GeneratedParserUtilBase.Parser first, GeneratedParserUtilBase.Parser second) {
    // Accepts the two parts in either order with either part optional after the first; for parts A
    // and B it accepts "A", "A B", "B" and "B A".
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "opt_any")) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b);
    // First attempt: first then optional second. If first does not match, this rolls back and the
    // other order is tried.
    boolean r = opt_any_0(b, l + 1, first, second);
    // Second attempt with the roles swapped; for "B A" the first branch fails at A, then this
    // branch takes B and then A.
    if (!r) r = opt_any_1(b, l + 1, second, first);
    CHouseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // first second?
  private static boolean opt_any_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser first, GeneratedParserUtilBase.Parser second) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "opt_any_0")) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b);
    // first is called with depth l, not l + 1, since the passed Parser raises the depth itself.
    boolean r = first.parse(b, l);
    r = r && opt_any_0_1(b, l + 1, second);
    CHouseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // second?
  private static boolean opt_any_0_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser second) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "opt_any_0_1")) return false;
    // Result ignored, so a missing second part leaves this branch successful.
    second.parse(b, l);
    return true;
  }

  // second first?
  private static boolean opt_any_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser second, GeneratedParserUtilBase.Parser first) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "opt_any_1")) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b);
    boolean r = second.parse(b, l);
    r = r && opt_any_1_1(b, l + 1, first);
    CHouseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // first?
  private static boolean opt_any_1_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser first) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "opt_any_1_1")) return false;
    first.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // first second?
  //     | second
  static GeneratedParserUtilBase.Parser opt_seq_$(GeneratedParserUtilBase.Parser first, GeneratedParserUtilBase.Parser second) {
    // Wraps opt_seq as a Parser object so that it can itself be passed to list rules such as
    // comma_list or p_list.
    return new GeneratedParserUtilBase.Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return opt_seq(b, l + 1, first, second);
      }
    };
  }

  static boolean opt_seq(
    PsiBuilder b, int l, GeneratedParserUtilBase.Parser first, GeneratedParserUtilBase.Parser second) {
    // Unlike opt_any the order is fixed: for parts A and B it accepts "A", "A B" and "B", but for
    // "B A" it matches only the leading B.
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "opt_seq")) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b);
    // Tried first so that "A B" is taken as one match rather than stopping after A.
    boolean r = opt_seq_0(b, l + 1, first, second);
    // Fallback to second alone after the first branch has rolled back to the starting token.
    if (!r) r = second.parse(b, l);
    CHouseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // first second?
  private static boolean opt_seq_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser first, GeneratedParserUtilBase.Parser second) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "opt_seq_0")) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b);
    boolean r = first.parse(b, l);
    r = r && opt_seq_0_1(b, l + 1, second);
    CHouseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // second?
  private static boolean opt_seq_0_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser second) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "opt_seq_0_1")) return false;
    second.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // p_list_item<<p>> p_inner_list_opt_tail<<p>>
  static boolean p_inner_list(PsiBuilder b, int l, GeneratedParserUtilBase.Parser p_) {
    // The unparenthesized core of a list: a first item, then comma-separated items, each item with
    // its own recovery.
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "p_inner_list")) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = p_list_item(b, l + 1, p_);
    boolean p = r;
    r = r && p_inner_list_opt_tail(b, l + 1, p_);
    CHouseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' p_list_item<<p>>)*
  static boolean p_inner_list_opt_tail(PsiBuilder b, int l, GeneratedParserUtilBase.Parser p_) {
    // Loops over ", item" pairs; zero pairs is fine, so the tail never fails.
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "p_inner_list_opt_tail")) return false;
    int c = CHouseGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!p_inner_list_opt_tail_0(b, l + 1, p_)) break;
      if (!CHouseGeneratedParserUtil.empty_element_parsed_guard_(b, "p_inner_list_opt_tail", c)) break;
      c = CHouseGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' p_list_item<<p>>
  private static boolean p_inner_list_opt_tail_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser p_) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "p_inner_list_opt_tail_0")) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // The comma pins each pair, so "(a, )" still counts the pair as matched and reports the
    // missing item instead of leaving the comma unconsumed.
    boolean r = CHouseGeneratedParserUtil.consumeToken(b, CH_COMMA);
    boolean p = r;
    r = r && p_list_item(b, l + 1, p_);
    CHouseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // item, recovering until ')' or ';'
  static boolean p_item(PsiBuilder b, int l, GeneratedParserUtilBase.Parser item_parser_) {
    // Parses one item and, when the section closes, recovers through paren_semicolon_recover;
    // unlike p_list_item, a comma does not end the skipping.
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "p_item")) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // p_item_0 always matches, so the pin p is always true and p_item reports success even when
    // the item itself fails.
    boolean r = p_item_0(b, l + 1);
    boolean p = r;
    r = r && item_parser_.parse(b, l);
    // The recovery predicate skips tokens while parenSemicolonFast does not match, keeping the
    // enclosing parentheses and statement intact around a bad item.
    CHouseGeneratedParserUtil.exit_section_(b, l, m, r, p, paren_semicolon_recover_parser_);
    return r || p;
  }

  // always matches
  private static boolean p_item_0(PsiBuilder b, int l) {
    // Always true without consuming anything; it only serves as the pin point for p_item.
    return true;
  }

  /* ********************************************************** */
  // '(' p_list_item<<p>> p_inner_list_opt_tail<<p>> ')'
  static boolean p_list(PsiBuilder b, int l, GeneratedParserUtilBase.Parser p_) {
    // A parenthesized list that needs at least one item; for "(x, , y)" the empty slot is reported
    // but x and y are still parsed.
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "p_list")) return false;
    // Look-ahead on '(' avoids opening a section that would have to be rolled back.
    if (!CHouseGeneratedParserUtil.nextTokenIs(b, CH_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = CHouseGeneratedParserUtil.consumeToken(b, CH_LEFT_PAREN);
    boolean p = r;
    // The first item is parsed through a wrapper whose own pin always holds, and report_error_
    // records an error on failure without stopping.
    r = r && CHouseGeneratedParserUtil.report_error_(b, p_list_item(b, l + 1, p_list_1_0_$(p_)));
    // This uses p rather than r, so after the '(' the tail is still attempted even when the first
    // item failed; && r keeps the overall result false.
    r = p && CHouseGeneratedParserUtil.report_error_(b, p_inner_list_opt_tail(b, l + 1, p_)) && r;
    // The closing ')' is likewise still attempted after earlier errors, so later tokens are not
    // taken for something else.
    r = p && CHouseGeneratedParserUtil.consumeToken(b, CH_RIGHT_PAREN) && r;
    CHouseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once '(' is consumed the list is pinned, and the caller sees success even if parts inside
    // were malformed.
    return r || p;
  }

  // Builds a fresh Parser on each call that wraps p_ in p_list_1_0; it is used only for the first
  // item of p_list.
  private static GeneratedParserUtilBase.Parser p_list_1_0_$(GeneratedParserUtilBase.Parser p_) {
    return new GeneratedParserUtilBase.Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return p_list_1_0(b, l + 1, p_);
      }
    };
  }

  // p
  private static boolean p_list_1_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser p_) {
    // Runs p_ after an always-true pin, so this wrapper reports success whether or not p_ matched;
    // only its own r carries the real outcome.
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "p_list_1_0")) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = p_list_1_0_0(b, l + 1);
    boolean p = r;
    r = r && p_.parse(b, l);
    CHouseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // always matches
  private static boolean p_list_1_0_0(PsiBuilder b, int l) {
    // Pin point for p_list_1_0; matches without consuming.
    return true;
  }

  /* ********************************************************** */
  // item, recovering until ',', ')' or ';'
  static boolean p_list_item(PsiBuilder b, int l, GeneratedParserUtilBase.Parser item_parser_) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "p_list_item")) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Unlike p_item there is no pin, so a failed item returns false, which lets callers such as
    // p_list report it.
    boolean r = item_parser_.parse(b, l);
    // On exit, tokens are skipped using the recovery parser that CHouseDdlParsing supplies, which
    // stops at a comma, ')' or ';', so the next item or the closing parenthesis is parsed
    // normally.
    CHouseGeneratedParserUtil.exit_section_(b, l, m, r, false, CHouseDdlParsing.comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // '(' p_inner_list<<p>>? ')'
  static boolean p_opt_list(PsiBuilder b, int l, GeneratedParserUtilBase.Parser p_) {
    // Parenthesized list that may be empty: "()" matches as well as "(a, b)".
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "p_opt_list")) return false;
    if (!CHouseGeneratedParserUtil.nextTokenIs(b, CH_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = CHouseGeneratedParserUtil.consumeToken(b, CH_LEFT_PAREN);
    boolean p = r;
    // p_opt_list_1 always returns true, so an empty or unparsable inner list never fails this step
    // by itself.
    r = r && CHouseGeneratedParserUtil.report_error_(b, p_opt_list_1(b, l + 1, p_));
    // The ')' is still required after the pin, and a missing one is reported while the list stays
    // matched through p.
    r = p && CHouseGeneratedParserUtil.consumeToken(b, CH_RIGHT_PAREN) && r;
    CHouseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_inner_list<<p>>?
  private static boolean p_opt_list_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser p_) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "p_opt_list_1")) return false;
    p_inner_list(b, l + 1, p_);
    return true;
  }

  /* ********************************************************** */
  // !<<parenSemicolonFast>>
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    // Recovery predicate for p_item: true, so skipping continues, while parenSemicolonFast does
    // not match at the current token.
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b, l, _NOT_);
    // Inside a _NOT_ section the helper's consumption is rewound, so the predicate only looks
    // ahead.
    boolean r = !CHouseGeneratedParserUtil.parenSemicolonFast(b, l + 1);
    CHouseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // string
  public static boolean partition_id(PsiBuilder b, int l) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "partition_id")) return false;
    // Only a string token qualifies; any other token fails before a marker is opened.
    if (!CHouseGeneratedParserUtil.nextTokenIs(b, CH_STRING_TOKEN)) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b);
    boolean r = CHouseGeneratedParserUtil.consumeToken(b, CH_STRING_TOKEN);
    // The string token is wrapped as CH_IDENTIFIER so that later code sees a partition id as a
    // name.
    CHouseGeneratedParserUtil.exit_section_(b, m, CH_IDENTIFIER, r);
    return r;
  }

  /* ********************************************************** */
  // string | integer
  public static boolean partition_name(PsiBuilder b, int l) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "partition_name")) return false;
    // The "<partition name>" label is what an error message shows when neither a string nor an
    // integer comes next.
    if (!CHouseGeneratedParserUtil.nextTokenIs(b, "<partition name>", CH_INTEGER_TOKEN, CH_STRING_TOKEN)) return false;
    // Either token is wrapped as a CH_IDENTIFIER node: for "42" the integer becomes the
    // identifier, for "'p1'" the string does.
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b, l, _NONE_, CH_IDENTIFIER, "<partition name>");
    boolean r = CHouseGeneratedParserUtil.consumeToken(b, CH_STRING_TOKEN);
    if (!r) r = CHouseGeneratedParserUtil.consumeToken(b, CH_INTEGER_TOKEN);
    CHouseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // partition_reference | value_expression_na
  static boolean partition_ref(PsiBuilder b, int l) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "partition_ref")) return false;
    // The "<reference>" label names this spot in error messages if both alternatives fail.
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<reference>");
    // The explicit partition forms are tried first, so a bare string or integer becomes a
    // partition reference and not a value expression.
    boolean r = partition_reference(b, l + 1);
    // Anything else, such as a computed tuple or function call, falls back to a general value
    // expression from the expression parser.
    if (!r) r = CHouseExpressionParsing.value_expression_na(b, l + 1);
    CHouseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (ID partition_id) | partition_name
  public static boolean partition_reference(PsiBuilder b, int l) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "partition_reference")) return false;
    // Both forms are wrapped in a CH_PARTITION_REFERENCE node, for example "ID 'p1'" or just "42".
    PsiBuilder.Marker m =
      CHouseGeneratedParserUtil.enter_section_(b, l, _NONE_, CH_PARTITION_REFERENCE, "<partition reference>");
    boolean r = partition_reference_0(b, l + 1);
    // Tried only after the ID form has rolled back, so "ID" followed by a non-string leaves the ID
    // token for this and later alternatives.
    if (!r) r = partition_name(b, l + 1);
    CHouseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ID partition_id
  private static boolean partition_reference_0(PsiBuilder b, int l) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "partition_reference_0")) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b);
    // The ID keyword and the string must appear together; either alone fails this form.
    boolean r = CHouseGeneratedParserUtil.consumeToken(b, CH_ID);
    r = r && partition_id(b, l + 1);
    CHouseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list<<plain_column_list_as_ref_list_0_0>>
  public static boolean plain_column_list_as_ref_list(PsiBuilder b, int l) {
    // Like column_list_as_ref_list but without parentheses and without nested dotted names; the
    // whole comma list becomes a CH_REFERENCE_LIST.
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "plain_column_list_as_ref_list")) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b, l, _NONE_, CH_REFERENCE_LIST,
                                                                   "<plain column list as ref list>");
    // comma_list pins on the first item, so an empty list fails and nothing is wrapped.
    boolean r = comma_list(b, l + 1, plain_column_list_as_ref_list_0_0_parser_);
    CHouseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // SQL_COLUMN_SHORT_REFERENCE (select_alias_definition?)
  private static boolean plain_column_list_as_ref_list_0_0(PsiBuilder b, int l) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "plain_column_list_as_ref_list_0_0")) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pinned on the short column reference; the optional alias that follows cannot make the item
    // fail.
    boolean r = CHouseGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    boolean p = r;
    r = r && plain_column_list_as_ref_list_0_0_1(b, l + 1);
    CHouseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_alias_definition?
  private static boolean plain_column_list_as_ref_list_0_0_1(PsiBuilder b, int l) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "plain_column_list_as_ref_list_0_0_1")) return false;
    CHouseDmlParsing.select_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <<splitIdentifierStart>> nested_column_ref_inner <<splitIdentifierEnd>>
  public static boolean split_nested_column_ref(PsiBuilder b, int l) {
    // Wraps a dotted column reference between helper markers in a CH_COLUMN_REFERENCE; if any of
    // the three steps fails the section rolls back so nested_column_ref can try the plain form.
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "split_nested_column_ref")) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b, l, _NONE_, CH_COLUMN_REFERENCE,
                                                                   "<split nested column ref>");
    // The helper must match before the inner reference is attempted; when it does not, nothing is
    // consumed.
    boolean r = CHouseGeneratedParserUtil.parseSplitIdentifierStart(b, l + 1);
    r = r && nested_column_ref_inner(b, l + 1);
    // The end helper is required too, so an inner reference without a matching end is not accepted
    // in this form.
    r = r && CHouseGeneratedParserUtil.parseSplitIdentifierEnd(b, l + 1);
    CHouseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // statement_inner, recovering with statement_recover
  public static boolean statement(PsiBuilder b, int l) {
    // Called once per statement by the script loop through statement_parser_.
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "statement")) return false;
    // Collapse lets the outer CH_STATEMENT node be dropped when a single related statement node
    // such as CH_SELECT_STATEMENT already covers it, per EXTENDS_SETS_.
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, CH_STATEMENT, "<statement>");
    boolean r = statement_inner(b, l + 1);
    // After the statement, tokens are skipped by statement_recover_parser_, so junk after a bad or
    // partial statement is consumed up to the next likely statement start instead of breaking the
    // next statement.
    CHouseGeneratedParserUtil.exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // ddl_statement | dml_statement | other_statement
  static boolean statement_inner(PsiBuilder b, int l) {
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "statement_inner")) return false;
    boolean r;
    // Order matters: DDL is tried first, then DML, then the catch-all other statements; an input
    // accepted by an earlier group never reaches a later one.
    r = CHouseDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = CHouseDmlParsing.dml_statement(b, l + 1);
    if (!r) r = CHouseOtherParsing.other_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // <<statementRecover<<statement_recover_prefix>>>>
  static boolean statement_recover(PsiBuilder b, int l) {
    // Passes the statement-start keywords to the helper, which uses them to decide where skipping
    // stops.
    return CHouseGeneratedParserUtil.statementRecover(b, l + 1, statement_recover_prefix_parser_);
  }

  /* ********************************************************** */
  // '('
  //   | ALTER
  //   | ATTACH
  //   | CHECK
  //   | CREATE
  //   | DESC
  //   | DESCRIBE
  //   | DETACH
  //   | DROP
  //   | EXISTS
  //   | INSERT
  //   | KILL
  //   | OPTIMIZE
  //   | RENAME
  //   | SELECT
  //   | SET
  //   | SHOW
  //   | USE
  //   | WITH
  static boolean statement_recover_prefix(PsiBuilder b, int l) {
    // Succeeds on the first keyword or '(' that matches and consumes that one token; input
    // starting with anything else fails.
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "statement_recover_prefix")) return false;
    boolean r;
    // '(' is included because a parenthesized query can begin a statement.
    r = CHouseGeneratedParserUtil.consumeToken(b, CH_LEFT_PAREN);
    if (!r) r = CHouseGeneratedParserUtil.consumeToken(b, CH_ALTER);
    if (!r) r = CHouseGeneratedParserUtil.consumeToken(b, CH_ATTACH);
    if (!r) r = CHouseGeneratedParserUtil.consumeToken(b, CH_CHECK);
    if (!r) r = CHouseGeneratedParserUtil.consumeToken(b, CH_CREATE);
    if (!r) r = CHouseGeneratedParserUtil.consumeToken(b, CH_DESC);
    if (!r) r = CHouseGeneratedParserUtil.consumeToken(b, CH_DESCRIBE);
    if (!r) r = CHouseGeneratedParserUtil.consumeToken(b, CH_DETACH);
    if (!r) r = CHouseGeneratedParserUtil.consumeToken(b, CH_DROP);
    if (!r) r = CHouseGeneratedParserUtil.consumeToken(b, CH_EXISTS);
    if (!r) r = CHouseGeneratedParserUtil.consumeToken(b, CH_INSERT);
    if (!r) r = CHouseGeneratedParserUtil.consumeToken(b, CH_KILL);
    if (!r) r = CHouseGeneratedParserUtil.consumeToken(b, CH_OPTIMIZE);
    if (!r) r = CHouseGeneratedParserUtil.consumeToken(b, CH_RENAME);
    if (!r) r = CHouseGeneratedParserUtil.consumeToken(b, CH_SELECT);
    if (!r) r = CHouseGeneratedParserUtil.consumeToken(b, CH_SET);
    if (!r) r = CHouseGeneratedParserUtil.consumeToken(b, CH_SHOW);
    if (!r) r = CHouseGeneratedParserUtil.consumeToken(b, CH_USE);
    if (!r) r = CHouseGeneratedParserUtil.consumeToken(b, CH_WITH);
    return r;
  }

  /* ********************************************************** */
  // table_ref column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder b, int l) {
    // Parses a table name followed by its parenthesized column list; the CH_TABLE_COLUMN_LIST node
    // may collapse into a related child via EXTENDS_SETS_.
    if (!CHouseGeneratedParserUtil.recursion_guard_(b, l, "table_column_list")) return false;
    PsiBuilder.Marker m = CHouseGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, CH_TABLE_COLUMN_LIST,
                                                                   "<table column list>");
    // The table reference is the pin, so "t" with no column list still returns success and the
    // missing list is reported.
    boolean r = CHouseGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    boolean p = r;
    // Requires '(' after the table name; column_list_as_ref_list fails at once without it.
    r = r && column_list_as_ref_list(b, l + 1);
    CHouseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Shared Parser for one item of column_list_as_ref_list; created once and reused on every call.
  static final GeneratedParserUtilBase.Parser column_list_as_ref_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_list_as_ref_list_0_0(b, l + 1);
    }
  };
  // Shared Parser for one short column reference, used by column_list.
  static final GeneratedParserUtilBase.Parser column_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return CHouseGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    }
  };
  // Recovery predicate Parser that p_item passes on exit.
  static final GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return paren_semicolon_recover(b, l + 1);
    }
  };
  // Shared Parser for one item of plain_column_list_as_ref_list.
  static final GeneratedParserUtilBase.Parser plain_column_list_as_ref_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return plain_column_list_as_ref_list_0_0(b, l + 1);
    }
  };
  // Parser that the script loop in parse_root_ calls for each statement.
  static final GeneratedParserUtilBase.Parser statement_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement(b, l + 1);
    }
  };
  // Recovery Parser that statement passes on exit.
  static final GeneratedParserUtilBase.Parser statement_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };
  // Parser for the statement-start tokens, handed to statementRecover.
  static final GeneratedParserUtilBase.Parser statement_recover_prefix_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover_prefix(b, l + 1);
    }
  };
}
