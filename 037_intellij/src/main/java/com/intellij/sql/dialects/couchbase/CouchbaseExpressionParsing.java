/*
 * Parses Couchbase query expressions into an IntelliJ PsiBuilder tree, covering literals, array
 * and object literals, CASE, ANY/EVERY predicates, ARRAY/FIRST comprehensions, subqueries, and
 * unary and binary operators. Most rules take the builder b and a nesting level l, check
 * recursion_guard_, open a marker with enter_section_, consume tokens through
 * CouchGeneratedParserUtil and close the marker with exit_section_, returning whether they
 * matched. Alternatives are tried in source order behind `if (!r)`, so the first one that matches
 * wins. root_expr parses one primary operand and hands over to root_expr_0, which loops over infix
 * and postfix operators under a precedence floor g and recurses into root_expr for each right
 * operand. Pinned rules keep returning true once past their pin point, and several name a recovery
 * Parser, held in the static fields at the bottom, for exit_section_ to skip tokens with.
 */
package com.intellij.sql.dialects.couchbase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * The class keeps no instance state: every rule is static, parsing state lives in the PsiBuilder
 * passed in, and the only fields are the static final Parser adapters at the end.
 */
@SuppressWarnings({"UnusedAssignment", "SimplifiableIfStatement", "RedundantIfStatement"})
public class CouchbaseExpressionParsing {
  // array_item: root_expr
  static boolean array_item(PsiBuilder b, int l) {
    // Parses one element of an array literal; array_literal reaches it only through
    // array_item_parser_, handed to comma_list.
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "array_item")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    // The always-true stub sets p before any token is read, so this rule returns true even when no
    // expression follows, and the error stays inside this element instead of ending the whole
    // list.
    r = array_item_0(b, l + 1);
    p = r; // pin = 1
    // Elements are parsed at level -1, so every operator, including OR, AND, comparisons and
    // arithmetic, can continue inside an element.
    r = r && root_expr(b, l + 1, -1);
    // comma_bracket_semicolon_recover is the recovery rule here, so after a bad element tokens are
    // skipped up to the next comma, right bracket or semicolon and the list can go on.
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, CouchbaseExpressionParsing.comma_bracket_semicolon_recover_parser_);
    return r || p;
  }

  // Consumes nothing and always succeeds; its only job is to give array_item something to pin on.
  private static boolean array_item_0(PsiBuilder b, int l) {
    return true;
  }

  // array_item_indexer: left_bracket root_expr right_bracket
  static boolean array_item_indexer(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "array_item_indexer")) return false;
    // Without a left bracket next, the rule fails at once, before a marker is opened.
    if (!CouchGeneratedParserUtil.nextTokenIs(b, CouchbaseTypes.COUCH_LEFT_BRACKET)) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_LEFT_BRACKET);
    // The index is parsed at level -1, so a full expression such as `a[i + 1]` fits inside the
    // brackets. The rule is not pinned, so a missing right bracket fails the whole indexer and
    // root_expr_0 moves on to its later operator branches.
    r = r && root_expr(b, l + 1, -1);
    r = r && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_RIGHT_BRACKET);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // array_literal: left_bracket (&right_bracket
  //   | comma_list<<array_item>>) right_bracket
  public static boolean array_literal(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "array_literal")) return false;
    // The "<literal>" text is what an error reports as expected when no left bracket follows.
    if (!CouchGeneratedParserUtil.nextTokenIs(b, "<literal>", CouchbaseTypes.COUCH_LEFT_BRACKET)) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, CouchbaseTypes.COUCH_ARRAY_LITERAL, "<literal>");
    boolean r;
    boolean p;
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_LEFT_BRACKET);
    p = r; // pin = 1
    // report_error_ records a failure of the contents but still lets parsing go on to the closing
    // bracket.
    r = r && CouchGeneratedParserUtil.report_error_(b, array_literal_1(b, l + 1));
    // `p && consume && r` tries the right bracket before looking at r, so the closing bracket is
    // still consumed after bad contents. For `[1, 2]`, r stays true throughout and the rule
    // returns true.
    r = p && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_RIGHT_BRACKET) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &right_bracket
  //   | comma_list<<array_item>>
  private static boolean array_literal_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "array_literal_1")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The empty case is tried first: for `[]` the right bracket is next, so comma_list is never
    // called and array_literal then consumes that bracket.
    r = array_literal_1_0(b, l + 1);
    if (!r) r = CouchbaseGeneratedParser.comma_list(b, l + 1, CouchbaseExpressionParsing.array_item_parser_);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &right_bracket
  private static boolean array_literal_1_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "array_literal_1_0")) return false;
    // Per the grammar comment this is the `&right_bracket` test: it succeeds when a right bracket
    // is next, and array_literal consumes that bracket itself.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 8);
    boolean r;
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_RIGHT_BRACKET);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // between_op : not between | between
  static boolean between_op(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "between_op")) return false;
    // Quick pre-check: neither BETWEEN nor NOT next means neither alternative can match.
    if (!CouchGeneratedParserUtil.nextTokenIsSmart(b, CouchbaseTypes.COUCH_BETWEEN, CouchbaseTypes.COUCH_NOT)) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    // NOT BETWEEN is tried before plain BETWEEN. When NOT is followed by another word, as in NOT
    // IN, this rule fails and root_expr_0 goes on to its later branches such as in_op.
    r = between_op_0(b, l + 1);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_BETWEEN);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // not between
  private static boolean between_op_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "between_op_0")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Both tokens must be present; NOT alone does not satisfy this alternative.
    r = CouchGeneratedParserUtil.consumeTokensSmart(b, 0, CouchbaseTypes.COUCH_NOT, CouchbaseTypes.COUCH_BETWEEN);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // between_range : non_bool_expr and non_bool_expr
  static boolean between_range(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "between_range")) return false;
    // Bounds of a BETWEEN test, parsed after root_expr_0 has matched the BETWEEN operator.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    // The always-true stub pins the rule before the lower bound, so a broken range still returns
    // true and root_expr_0 keeps the BETWEEN node.
    r = between_range_0(b, l + 1);
    p = r; // pin = 1
    // Each bound is a non_bool_expr, which is root_expr at level 6, so it cannot take AND itself.
    // In `x BETWEEN 1 + 1 AND 5` the lower bound takes `1 + 1`, since add/sub sits at level 7, and
    // stops at AND, which is then consumed here as the separator.
    r = r && CouchGeneratedParserUtil.report_error_(b, non_bool_expr(b, l + 1));
    // AND is tried even when the lower bound failed, and a missing AND is reported while parsing
    // goes on to the upper bound.
    r = p && CouchGeneratedParserUtil.report_error_(b, CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_AND)) && r;
    r = p && non_bool_expr(b, l + 1) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean between_range_0(PsiBuilder b, int l) {
    return true;
  }

  // boolean_literal: true | false
  static public boolean boolean_literal(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "boolean_literal")) return false;
    // Accepts only TRUE or FALSE next; other input fails before a marker is opened and an error
    // would name "<literal>".
    if (!CouchGeneratedParserUtil.nextTokenIs(b, "<literal>", CouchbaseTypes.COUCH_FALSE, CouchbaseTypes.COUCH_TRUE)) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, CouchbaseTypes.COUCH_BOOLEAN_LITERAL, "<literal>");
    boolean r;
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_TRUE);
    if (!r) r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_FALSE);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !(reserved_keyword
  //   | when
  //   | then
  //   | else
  //   | end
  //   | right_paren
  //   | <<isCompletionHere>>) statement_recover
  static boolean case_clause_recover(PsiBuilder b, int l) {
    // Recovery rule for the WHEN, THEN and ELSE clauses: tokens are skipped only while this holds,
    // meaning the next token is none of the stop tokens below and statement_recover also holds.
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = case_clause_recover_0(b, l + 1);
    // Both tests must pass, so any token that statement_recover stops on also ends the skipping.
    r = r && CouchbaseGeneratedParser.statement_recover(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !(reserved_keyword
  //   | when
  //   | then
  //   | else
  //   | end
  //   | right_paren
  //   | <<isCompletionHere>>)
  private static boolean case_clause_recover_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover_0")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 16);
    boolean r;
    // The result is negated: this succeeds exactly when none of the stop tokens matches.
    r = !case_clause_recover_0_0(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reserved_keyword
  //   | when
  //   | then
  //   | else
  //   | end
  //   | right_paren
  //   | <<isCompletionHere>>
  private static boolean case_clause_recover_0_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover_0_0")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Reserved keywords are checked first, then the CASE keywords and right paren.
    // isCompletionHere is checked last, so skipping also halts at the completion point.
    r = CouchGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenFast(b, CouchbaseTypes.COUCH_WHEN);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenFast(b, CouchbaseTypes.COUCH_THEN);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenFast(b, CouchbaseTypes.COUCH_ELSE);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenFast(b, CouchbaseTypes.COUCH_END);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenFast(b, CouchbaseTypes.COUCH_RIGHT_PAREN);
    if (!r) r = CouchGeneratedParserUtil.isCompletionHere(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // case_expr_body: (case_expr_when_then_clause+
  //   | value_expression case_expr_when_then_clause+) case_expr_else_clause?
  static boolean case_expr_body(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    // The body is pinned on its first part, so once WHEN clauses or a leading operand have parsed,
    // a bad ELSE clause does not undo them.
    r = case_expr_body_0(b, l + 1);
    p = r; // pin = 1
    r = r && case_expr_body_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // case_expr_when_then_clause+
  //   | value_expression case_expr_when_then_clause+
  private static boolean case_expr_body_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The searched form is tried first. `CASE WHEN a THEN 1 END` matches here; in `CASE x WHEN 1
    // THEN 'a' END` the first token is not WHEN, so this alternative fails and case_expr_body_0_1
    // reads `x` as the operand.
    r = case_expr_body_0_0(b, l + 1);
    if (!r) r = case_expr_body_0_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // case_expr_when_then_clause+
  private static boolean case_expr_body_0_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0_0")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // At least one WHEN ... THEN clause is required; r holds the result of that first clause and
    // is what the method returns.
    r = case_expr_when_then_clause(b, l + 1);
    while (r) {
      int c = CouchGeneratedParserUtil.current_position_(b);
      // Further clauses are optional; the first one that fails ends the loop without affecting r.
      if (!case_expr_when_then_clause(b, l + 1)) break;
      // empty_element_parsed_guard_ compares against position c and stops the loop when a clause
      // succeeded without consuming anything, which would otherwise repeat forever.
      if (!CouchGeneratedParserUtil.empty_element_parsed_guard_(b, "case_expr_body_0_0", c)) break;
    }
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // value_expression case_expr_when_then_clause+
  private static boolean case_expr_body_0_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0_1")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    // Once the compared operand parses, the rule is pinned, so a missing WHEN clause is reported
    // here rather than letting case_expr_body_0 fall back.
    r = value_expression(b, l + 1);
    p = r; // pin = 1
    r = r && case_expr_body_0_1_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // case_expr_when_then_clause+
  private static boolean case_expr_body_0_1_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0_1_1")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = case_expr_when_then_clause(b, l + 1);
    // Same one-or-more loop as case_expr_body_0_0, with its own guard name.
    while (r) {
      int c = CouchGeneratedParserUtil.current_position_(b);
      if (!case_expr_when_then_clause(b, l + 1)) break;
      if (!CouchGeneratedParserUtil.empty_element_parsed_guard_(b, "case_expr_body_0_1_1", c)) break;
    }
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // case_expr_else_clause?
  private static boolean case_expr_body_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_1")) return false;
    // The ELSE clause is optional, so its result is ignored and the rule always succeeds.
    case_expr_else_clause(b, l + 1);
    return true;
  }

  // else value_expression
  public static boolean case_expr_else_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "case_expr_else_clause")) return false;
    // Pinned on ELSE; a bad value after it is left to case_clause_recover, which skips to the next
    // CASE keyword, right paren or reserved word.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, CouchbaseTypes.COUCH_ELSE_CLAUSE, "<case expr else clause>");
    boolean r;
    boolean p;
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_ELSE);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, CouchbaseExpressionParsing.case_clause_recover_parser_);
    return r || p;
  }

  // then value_expression
  public static boolean case_expr_then_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "case_expr_then_clause")) return false;
    // THEN and WHEN clauses follow the same pattern as ELSE: keyword pin, value_expression,
    // case_clause_recover.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, CouchbaseTypes.COUCH_THEN_CLAUSE, "<case expr then clause>");
    boolean r;
    boolean p;
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_THEN);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, CouchbaseExpressionParsing.case_clause_recover_parser_);
    return r || p;
  }

  // when value_expression
  public static boolean case_expr_when_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "case_expr_when_clause")) return false;
    // This creates the same COUCH_WHEN_CLAUSE node type as map_expr_when_clause, but this version
    // carries the CASE recovery rule.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, CouchbaseTypes.COUCH_WHEN_CLAUSE, "<case expr when clause>");
    boolean r;
    boolean p;
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_WHEN);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, CouchbaseExpressionParsing.case_clause_recover_parser_);
    return r || p;
  }

  // case_expr_when_clause case_expr_then_clause
  public static boolean case_expr_when_then_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "case_expr_when_then_clause")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 1, CouchbaseTypes.COUCH_CASE_WHEN_THEN_CLAUSE, "<case expr when then clause>");
    boolean r;
    boolean p;
    // The pair is pinned after the WHEN clause, so `WHEN a` with no THEN still counts as a clause
    // and case_expr_body_0_0 does not backtrack over it.
    r = case_expr_when_clause(b, l + 1);
    p = r; // pin = 1
    r = r && case_expr_then_clause(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, CouchbaseExpressionParsing.case_clause_recover_parser_);
    return r || p;
  }

  // comma_list<<collection_variable_definition>>
  static boolean collection_expr_iterate_list(PsiBuilder b, int l) {
    // No recursion guard of its own; it adds one level and lets comma_list parse one or more
    // collection_variable_definition entries, such as `v IN arr, w WITHIN doc`.
    return CouchbaseGeneratedParser.comma_list(b, l + 1, CouchbaseExpressionParsing.collection_variable_definition_parser_);
  }

  // collection_literal: table_object_literal
  //   | array_literal
  static boolean collection_literal(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "collection_literal")) return false;
    // The next token picks the branch: a left brace leads to table_object_literal, a left bracket
    // to array_literal.
    if (!CouchGeneratedParserUtil.nextTokenIs(b, "<literal>", CouchbaseTypes.COUCH_LEFT_BRACE, CouchbaseTypes.COUCH_LEFT_BRACKET)) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, null, "<literal>");
    boolean r;
    r = table_object_literal(b, l + 1);
    if (!r) r = array_literal(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // column_reference in_within_op root_expr
  public static boolean collection_variable_definition(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "collection_variable_definition")) return false;
    // Not pinned: the reference, the IN/WITHIN word and the collection must all parse, or the
    // whole definition fails.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, CouchbaseTypes.COUCH_VARIABLE_DEFINITION, "<collection variable definition>");
    boolean r;
    // The loop variable is parsed as a column reference.
    r = CouchGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    // op wraps the IN or WITHIN keyword in a generic element.
    r = r && op(b, l + 1, CouchbaseExpressionParsing.in_within_op_parser_);
    // The collection is a full expression at level -1.
    r = r && root_expr(b, l + 1, -1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !(comma | right_brace | semicolon)
  static boolean comma_brace_semicolon_recover(PsiBuilder b, int l) {
    // Recovery rule for object literal items: it holds, so skipping goes on, while the next token
    // is not a comma, right brace or semicolon.
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "comma_brace_semicolon_recover")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 16);
    boolean r;
    r = !comma_brace_semicolon_recover_0(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // comma | right_brace | semicolon
  private static boolean comma_brace_semicolon_recover_0(PsiBuilder b, int l) {
    // Plain token checks with no marker, since the caller only negates the result.
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "comma_brace_semicolon_recover_0")) return false;
    boolean r;
    r = CouchGeneratedParserUtil.consumeTokenFast(b, CouchbaseTypes.COUCH_COMMA);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenFast(b, CouchbaseTypes.COUCH_RIGHT_BRACE);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenFast(b, CouchbaseTypes.COUCH_SEMICOLON);
    return r;
  }

  // !(comma | right_bracket | semicolon)
  static boolean comma_bracket_semicolon_recover(PsiBuilder b, int l) {
    // Same shape as comma_brace_semicolon_recover but stopping at a right bracket, for array
    // elements.
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "comma_bracket_semicolon_recover")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 16);
    boolean r;
    r = !comma_bracket_semicolon_recover_0(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // comma | right_bracket | semicolon
  private static boolean comma_bracket_semicolon_recover_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "comma_bracket_semicolon_recover_0")) return false;
    boolean r;
    r = CouchGeneratedParserUtil.consumeTokenFast(b, CouchbaseTypes.COUCH_COMMA);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenFast(b, CouchbaseTypes.COUCH_RIGHT_BRACKET);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenFast(b, CouchbaseTypes.COUCH_SEMICOLON);
    return r;
  }

  // op_eq
  //   | op_eqq
  //   | op_ge
  //   | op_gt
  //   | op_le
  //   | op_lt
  //   | op_neq
  //   | op_neq2
  static boolean comparison_op(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "comparison_op")) return false;
    boolean r;
    // Eight comparison tokens are tried in a fixed order; whichever matches first is consumed and
    // root_expr_0 then parses the right operand at level 5.
    r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_OP_EQ);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_OP_EQQ);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_OP_GE);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_OP_GT);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_OP_LE);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_OP_LT);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_OP_NEQ);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_OP_NEQ2);
    return r;
  }

  // date_literal: string_literal
  public static boolean date_literal(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "date_literal")) return false;
    // Any token sequence that parseString accepts becomes a date literal node.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 1, CouchbaseTypes.COUCH_DATE_LITERAL, "<literal>");
    boolean r;
    r = CouchGeneratedParserUtil.parseString(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // comma_list<<value_expression>>
  public static boolean evaluable_comma_list_expression(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "evaluable_comma_list_expression")) return false;
    // Comma-separated value_expression items under one COUCH_PARENTHESIZED_EXPRESSION node. The
    // item parser comes from CouchbaseDdlParsing.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 1, CouchbaseTypes.COUCH_PARENTHESIZED_EXPRESSION, "<evaluable comma list expression>");
    boolean r;
    r = CouchbaseGeneratedParser.comma_list(b, l + 1, CouchbaseDdlParsing.value_expression_parser_);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &left_paren query_or_value select_from_expression_tail_left?
  //   | select_statement
  //   | evaluable_comma_list_expression
  public static boolean evaluable_expression(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "evaluable_expression")) return false;
    // Three alternatives in order: a parenthesised query or value, then a bare select_statement,
    // then a plain comma list.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, null, "<evaluable expression>");
    boolean r;
    r = evaluable_expression_0(b, l + 1);
    if (!r) r = CouchbaseDmlParsing.select_statement(b, l + 1);
    if (!r) r = evaluable_comma_list_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &left_paren query_or_value select_from_expression_tail_left?
  private static boolean evaluable_expression_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "evaluable_expression_0")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The left paren test comes first, so query_or_value runs only when a left paren is next.
    r = evaluable_expression_0_0(b, l + 1);
    r = r && query_or_value(b, l + 1);
    r = r && evaluable_expression_0_2(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &left_paren
  private static boolean evaluable_expression_0_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "evaluable_expression_0_0")) return false;
    // Per the grammar comment this is the `&left_paren` test; query_or_value then parses the
    // parenthesised content itself.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 8);
    boolean r;
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_LEFT_PAREN);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // select_from_expression_tail_left?
  private static boolean evaluable_expression_0_2(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "evaluable_expression_0_2")) return false;
    // The SELECT ... FROM tail is optional, so its result is ignored.
    select_from_expression_tail_left(b, l + 1);
    return true;
  }

  // EXISTS
  static boolean exists_op(PsiBuilder b, int l) {
    // Consumes EXISTS with no recursion guard or marker; the caller, unary_exists_expr, has
    // already checked the token.
    return CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_EXISTS);
  }

  // not in
  //   | in
  //   | within
  //   | not within
  static boolean in_op(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "in_op")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The two-word NOT forms are tried before the single words. `NOT IN` is listed first, while
    // `NOT WITHIN` comes last, after IN and WITHIN, which cannot match a leading NOT anyway.
    r = in_op_0(b, l + 1);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_IN);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_WITHIN);
    if (!r) r = in_op_3(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // not in
  private static boolean in_op_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "in_op_0")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = CouchGeneratedParserUtil.consumeTokensSmart(b, 0, CouchbaseTypes.COUCH_NOT, CouchbaseTypes.COUCH_IN);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // not within
  private static boolean in_op_3(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "in_op_3")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = CouchGeneratedParserUtil.consumeTokensSmart(b, 0, CouchbaseTypes.COUCH_NOT, CouchbaseTypes.COUCH_WITHIN);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // in
  //   | within
  static boolean in_within_op(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "in_within_op")) return false;
    // Pre-check so that the loop variable definition fails fast when neither IN nor WITHIN
    // follows.
    if (!CouchGeneratedParserUtil.nextTokenIsSmart(b, CouchbaseTypes.COUCH_IN, CouchbaseTypes.COUCH_WITHIN)) return false;
    boolean r;
    r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_IN);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_WITHIN);
    return r;
  }

  // IS not?
  static boolean is_op(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "is_op")) return false;
    // IS is required; NOT after it is optional.
    if (!CouchGeneratedParserUtil.nextTokenIsSmart(b, CouchbaseTypes.COUCH_IS)) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_IS);
    // is_op_1 always succeeds, so `IS` and `IS NOT` both match.
    r = r && is_op_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // not?
  private static boolean is_op_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "is_op_1")) return false;
    // The result is ignored: NOT is consumed if present and skipped over if not.
    CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_NOT);
    return true;
  }

  // like
  //   | not like
  static boolean like_op(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "like_op")) return false;
    // LIKE or NOT must be next. With NOT, like_op_1 must still find LIKE right after it.
    if (!CouchGeneratedParserUtil.nextTokenIsSmart(b, CouchbaseTypes.COUCH_LIKE, CouchbaseTypes.COUCH_NOT)) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Plain LIKE is tried first; a leading NOT makes it fail and falls through to the two-token
    // form.
    r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_LIKE);
    if (!r) r = like_op_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // not like
  private static boolean like_op_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "like_op_1")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = CouchGeneratedParserUtil.consumeTokensSmart(b, 0, CouchbaseTypes.COUCH_NOT, CouchbaseTypes.COUCH_LIKE);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Literal alternatives in order: NULL, MISSING, VALUED, then TRUE/FALSE, numbers, date strings,
  // and object or array literals. Since date_literal comes before literal_expr's
  // parseStringLiteral fallback, that fallback is reached only when everything here fails.
  static boolean literal_impl(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "literal_impl")) return false;
    boolean r;
    r = special_literal(b, l + 1);
    if (!r) r = boolean_literal(b, l + 1);
    if (!r) r = numeric_literal(b, l + 1);
    if (!r) r = date_literal(b, l + 1);
    if (!r) r = collection_literal(b, l + 1);
    return r;
  }

  // variable_expression for collection_expr_iterate_list
  //   map_expr_when_clause?
  static boolean map_body_expr(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "map_body_expr")) return false;
    // Body of ARRAY/FIRST comprehensions, for example `v.x FOR v IN arr WHEN v.y > 0`.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, null, "<expression>");
    boolean r;
    boolean p;
    r = variable_expression(b, l + 1);
    // The pin is on FOR, the second item. Without FOR the whole body fails; once FOR is consumed,
    // the rule returns true even if the iteration list or WHEN clause is broken.
    r = r && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_FOR);
    p = r; // pin = 2
    // report_error_ lets a bad iteration list be reported while the optional WHEN clause is still
    // attempted.
    r = r && CouchGeneratedParserUtil.report_error_(b, collection_expr_iterate_list(b, l + 1));
    r = p && map_body_expr_3(b, l + 1) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // map_expr_when_clause?
  private static boolean map_body_expr_3(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "map_body_expr_3")) return false;
    // The filter is optional, so the result is ignored.
    map_expr_when_clause(b, l + 1);
    return true;
  }

  // when value_expression
  public static boolean map_expr_when_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "map_expr_when_clause")) return false;
    // Fails without a marker unless WHEN is next, which keeps the optional call in map_body_expr_3
    // cheap.
    if (!CouchGeneratedParserUtil.nextTokenIs(b, CouchbaseTypes.COUCH_WHEN)) return false;
    // Pinned on WHEN with no recovery rule, unlike the WHEN clause inside CASE.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, CouchbaseTypes.COUCH_WHEN_CLAUSE, null);
    boolean r;
    boolean p;
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_WHEN);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<key>> colon <<value>>
  static boolean map_item(PsiBuilder b, int l, Parser _key, Parser _value) {
    // Generic `key : value` item with both parts supplied as Parsers.
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "map_item")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    // Key and value parsers get the same level l rather than l + 1; each Parser adapter adds one
    // level itself.
    r = _key.parse(b, l);
    r = r && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_COLON);
    // Pinned at the colon: a key with no colon fails the item, but after `key :` the item returns
    // true even if the value is missing.
    p = r; // pin = 2
    r = r && _value.parse(b, l);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // left_brace (&right_brace
  //   | comma_list<<wrapped_map_item<<param>>>>) right_brace
  public static boolean map_literal(PsiBuilder b, int l, Parser _param) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "map_literal")) return false;
    // The empty expected text means a failed check here adds no "<literal>" description.
    if (!CouchGeneratedParserUtil.nextTokenIs(b, "", CouchbaseTypes.COUCH_LEFT_BRACE)) return false;
    boolean r;
    boolean p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, CouchbaseTypes.COUCH_MAP_LITERAL, null);
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_LEFT_BRACE);
    p = r; // pin = 1
    // The contents may fail while the closing brace is still attempted, as in array_literal.
    r = r && CouchGeneratedParserUtil.report_error_(b, map_literal_1(b, l + 1, _param));
    r = p && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_RIGHT_BRACE) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &right_brace
  //   | comma_list<<wrapped_map_item<<param>>>>
  private static boolean map_literal_1(PsiBuilder b, int l, Parser _param) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "map_literal_1")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = map_literal_1_0(b, l + 1);
    // Each item is wrapped by wrapped_map_item_$, so a bad item recovers at the next comma, right
    // brace or semicolon instead of ending the object.
    if (!r) r = CouchbaseGeneratedParser.comma_list(b, l + 1, wrapped_map_item_$(_param));
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &right_brace
  private static boolean map_literal_1_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "map_literal_1_0")) return false;
    // Per the grammar comment this is the `&right_brace` test, matching the empty literal `{}`.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 8);
    boolean r;
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_RIGHT_BRACE);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // root_expr(6)
  static boolean non_bool_expr(PsiBuilder b, int l) {
    // Shared by the BETWEEN bounds and matching the level used after IN, EXISTS and in_op.
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "non_bool_expr")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, null, "<expression>");
    boolean r;
    // Level 6 admits only operators ranked above 6 (add/sub 7, mul/div 8, indexer 10, valued test
    // 11, OP_LOGICAL_OR 12), so AND, OR, comparisons, IS, LIKE, BETWEEN and IN end the operand.
    r = root_expr(b, l + 1, 6);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // numeric_literal: integer_token | float_token
  static public boolean numeric_literal(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "numeric_literal")) return false;
    // Either an integer or a float token must be next; anything else fails before a marker.
    if (!CouchGeneratedParserUtil.nextTokenIs(b, "<literal>", CouchbaseTypes.COUCH_FLOAT_TOKEN, CouchbaseTypes.COUCH_INTEGER_TOKEN)) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, CouchbaseTypes.COUCH_NUMERIC_LITERAL, "<literal>");
    boolean r;
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_INTEGER_TOKEN);
    if (!r) r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_FLOAT_TOKEN);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<param>> as a generic element, unwrapped when it holds a single child
  public static boolean op(PsiBuilder b, int l, Parser _par) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "op")) return false;
    // The COUCH_GENERIC_ELEMENT marker surrounds whatever the given Parser consumes.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 1, CouchbaseTypes.COUCH_GENERIC_ELEMENT, null);
    boolean r;
    r = _par.parse(b, l);
    // The UNWRAP_IF_SINGLE hook is registered whether or not the parse succeeded.
    CouchGeneratedParserUtil.register_hook_(b, CouchGeneratedParserUtil.UNWRAP_IF_SINGLE, null);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (<<key>> | identifier | string_literal) colon literal_impl
  static boolean param_list_item(PsiBuilder b, int l, Parser _key) {
    // `key : literal` item whose value must be a literal from literal_impl, not a general
    // expression.
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "param_list_item")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = param_list_item_0(b, l + 1, _key);
    r = r && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_COLON);
    // Pinned at the colon, as in map_item: after the colon the item returns true even when the
    // literal is missing.
    p = r; // pin = 2
    r = r && literal_impl(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<key>>
  //   | identifier
  //   | string_literal
  private static boolean param_list_item_0(PsiBuilder b, int l, Parser _key) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "param_list_item_0")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The caller's key parser is tried first, then a bare identifier, then a string literal.
    r = _key.parse(b, l);
    if (!r) r = CouchGeneratedParserUtil.consumeIdentifier(b, l + 1);
    if (!r) r = CouchGeneratedParserUtil.parseStringLiteral(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // satisfies value_expression
  public static boolean predicate_expr_satisfies_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "predicate_expr_satisfies_clause")) return false;
    // SATISFIES must be next; otherwise the rule fails without a marker and
    // unary_collection_predicate_expr reports the gap.
    if (!CouchGeneratedParserUtil.nextTokenIs(b, CouchbaseTypes.COUCH_SATISFIES)) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, CouchbaseTypes.COUCH_PREDICATE_EXPR_SATISFIES_CLAUSE, null);
    boolean r;
    boolean p;
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_SATISFIES);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<parseParenContentQorV>>
  public static boolean query_or_value(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "query_or_value")) return false;
    // The parenthesised content is parsed by parseParenContentQorV; this rule only supplies the
    // COUCH_PARENTHESIZED_EXPRESSION node and the "<query or value>" name.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 1, CouchbaseTypes.COUCH_PARENTHESIZED_EXPRESSION, "<query or value>");
    boolean r;
    r = CouchGeneratedParserUtil.parseParenContentQorV(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (value_expression)
  static boolean row_element(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "row_element")) return false;
    // One item inside `( ... )` in parenthesized_values_expr.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    // The always-true stub pins the element first, so a bad value still counts as an element and
    // comma_paren_semicolon_recover skips to the next comma, right paren or semicolon.
    r = row_element_0(b, l + 1);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, CouchbaseExpressionParsing.comma_paren_semicolon_recover_parser_);
    return r || p;
  }

  private static boolean row_element_0(PsiBuilder b, int l) {
    return true;
  }

  // row_element (row_element_list_separator row_element)*
  static boolean row_element_list(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "row_element_list")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = row_element_list_0(b, l + 1);
    p = r; // pin = 1
    // parseListAsTree alternates row_element_parser_ and row_element_list_separator_parser_ to
    // build the list.
    r = r && CouchGeneratedParserUtil.parseListAsTree(b, l + 1, CouchbaseExpressionParsing.row_element_parser_, CouchbaseExpressionParsing.row_element_list_separator_parser_);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean row_element_list_0(PsiBuilder b, int l) {
    return true;
  }

  // comma | (&value_expression_fast comma)
  static boolean row_element_list_separator(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "row_element_list_separator")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A comma is the normal separator.
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_COMMA);
    // Otherwise a separator is assumed when a fast literal comes next, so `(1 2)` still splits
    // into two elements.
    if (!r) r = row_element_list_separator_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (&value_expression_fast comma)
  private static boolean row_element_list_separator_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "row_element_list_separator_1")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    // When the next tokens form a fast literal, the rule is pinned, so it returns true even
    // without the comma and the list continues with that literal as the next element.
    r = row_element_list_separator_1_0(b, l + 1);
    p = r; // pin = 1
    // A missing comma here leaves r false, but the method still returns true through p.
    r = r && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_COMMA);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &value_expression_fast
  private static boolean row_element_list_separator_1_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "row_element_list_separator_1_0")) return false;
    // Per the grammar comment this is the `&value_expression_fast` test; the literal is parsed
    // again as the next row_element.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 8);
    boolean r;
    r = value_expression_fast(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &<<isQueryParsed>>
  public static boolean select_from_expression_tail_left(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "select_from_expression_tail_left")) return false;
    // Creates a COUCH_SELECT_FROM_EXPRESSION node after a parenthesised query or value, when
    // isQueryParsed holds.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 2, CouchbaseTypes.COUCH_SELECT_FROM_EXPRESSION, "<select from expression tail left>");
    boolean r;
    boolean p;
    // The rule is pinned on the isQueryParsed test, so it returns true whenever that test passes.
    r = select_from_expression_tail_left_0(b, l + 1);
    p = r; // pin = 1
    r = r && select_from_expression_tail_left_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &<<isQueryParsed>>
  private static boolean select_from_expression_tail_left_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "select_from_expression_tail_left_0")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 8);
    boolean r;
    r = CouchGeneratedParserUtil.isQueryParsed(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean select_from_expression_tail_left_1(PsiBuilder b, int l) {
    // Matches nothing; it completes the pinned sequence after the isQueryParsed test.
    return true;
  }

  // null | missing | valued
  public static boolean special_literal(PsiBuilder b, int l) {
    // VALUED counts as a literal here. Because of that, in root_expr_0 at levels below 5, `x IS
    // VALUED` is taken by the is_op branch with VALUED as the right operand, before the
    // unary_valuedtest_expr_0 branch is reached.
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "special_literal")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, CouchbaseTypes.COUCH_SPECIAL_LITERAL, "<literal>");
    boolean r;
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_NULL);
    if (!r) r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_MISSING);
    if (!r) r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_VALUED);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // table_object_item_key value_expression
  public static boolean table_object_item(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "table_object_item")) return false;
    // One `key : value` entry of an object literal, recorded as a COUCH_SET_ASSIGNMENT node.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, CouchbaseTypes.COUCH_SET_ASSIGNMENT, "<table object item>");
    boolean r;
    boolean p;
    // The key, with its colon, pins the item, so a missing value after `key :` still leaves the
    // item in place.
    r = table_object_item_0(b, l + 1);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_object_item_key
  private static boolean table_object_item_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "table_object_item_0")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A column reference key is tried first; only if it fails, or has no colon after it, is the
    // key parsed as a general expression.
    r = table_object_item_0_0(b, l + 1);
    if (!r) r = table_object_item_0_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // column_reference colon
  private static boolean table_object_item_0_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "table_object_item_0_0")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    // For `{name: 1}`, `name` becomes a column reference and the colon completes the key.
    r = CouchGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    r = r && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_COLON);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // value_expression colon
  private static boolean table_object_item_0_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "table_object_item_0_1")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Computed keys such as `"a" || b : 1` fall through to this branch.
    r = value_expression(b, l + 1);
    r = r && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_COLON);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // map_literal<<table_object_item>>
  static boolean table_object_literal(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "table_object_literal")) return false;
    // A left brace must be next; otherwise the rule fails and collection_literal tries
    // array_literal.
    if (!CouchGeneratedParserUtil.nextTokenIs(b, "<literal>", CouchbaseTypes.COUCH_LEFT_BRACE)) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, null, "<literal>");
    boolean r;
    // Reuses map_literal with table_object_item as the per-item parser.
    r = map_literal(b, l + 1, table_object_item_parser_);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (all | distinct) value_expression
  public static boolean unary_distinct_expr(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unary_distinct_expr")) return false;
    // ALL or DISTINCT must be next, as in `DISTINCT x`.
    if (!CouchGeneratedParserUtil.nextTokenIs(b, "<expression>", CouchbaseTypes.COUCH_ALL, CouchbaseTypes.COUCH_DISTINCT)) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 1, CouchbaseTypes.COUCH_UNARY_EXPRESSION, "<expression>");
    boolean r;
    boolean p;
    r = unary_distinct_expr_0(b, l + 1);
    p = r; // pin = 1
    // Pinned on the keyword: `DISTINCT` with no operand still returns true.
    r = r && value_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // all | distinct
  private static boolean unary_distinct_expr_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unary_distinct_expr_0")) return false;
    boolean r;
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_ALL);
    if (!r) r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_DISTINCT);
    return r;
  }

  // ((all | distinct)? array | first) map_body_expr end
  public static boolean unary_map_array_expr(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unary_map_array_expr")) return false;
    // ARRAY and FIRST comprehensions, for example `ARRAY v.x FOR v IN arr END` or `FIRST v FOR v
    // IN arr END`.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 1, CouchbaseTypes.COUCH_UNARY_COLLECTION_PREDICATE_EXPRESSION, "<expression>");
    boolean r;
    boolean p;
    r = unary_map_array_expr_0(b, l + 1);
    p = r; // pin = 1
    // The body is reported as an error when broken, while END is still attempted after it.
    r = r && CouchGeneratedParserUtil.report_error_(b, map_body_expr(b, l + 1));
    r = p && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_END) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (all | distinct)? array
  //   | first
  private static boolean unary_map_array_expr_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unary_map_array_expr_0")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The ARRAY form, with an optional ALL or DISTINCT in front, is tried before FIRST.
    r = unary_map_array_expr_0_0(b, l + 1);
    if (!r) r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_FIRST);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (all | distinct)? array
  private static boolean unary_map_array_expr_0_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unary_map_array_expr_0_0")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    // For `DISTINCT x`, DISTINCT is consumed here but ARRAY is missing, so this section fails.
    // unary_map_array_expr then fails, and unary_array_expr falls back to unary_distinct_expr.
    r = unary_map_array_expr_0_0_0(b, l + 1);
    r = r && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_ARRAY);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (all | distinct)?
  private static boolean unary_map_array_expr_0_0_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unary_map_array_expr_0_0_0")) return false;
    // The prefix is optional, so the result is ignored.
    unary_map_array_expr_0_0_0_0(b, l + 1);
    return true;
  }

  // all | distinct
  private static boolean unary_map_array_expr_0_0_0_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unary_map_array_expr_0_0_0_0")) return false;
    boolean r;
    r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_ALL);
    if (!r) r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_DISTINCT);
    return r;
  }

  // value_expression_fast <<commaParenSemicolonFast>>
  //   | root_expr
  static boolean value_expression(PsiBuilder b, int l) {
    // Used for most sub-expressions in this file (CASE parts, SATISFIES, object values, row
    // elements).
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "value_expression")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Fast path first: a single literal that commaParenSemicolonFast accepts right after it.
    // Anything else, or a literal followed by an operator, falls back to a full root_expr at level
    // -1.
    r = value_expression_0(b, l + 1);
    if (!r) r = root_expr(b, l + 1, -1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // value_expression_fast <<commaParenSemicolonFast>>
  private static boolean value_expression_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "value_expression_0")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = value_expression_fast(b, l + 1);
    // Both parts must succeed; if the check after the literal fails, the section fails and
    // root_expr re-parses from the same start.
    r = r && CouchGeneratedParserUtil.commaParenSemicolonFast(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !<<isInCompletion>> literal_expr
  static boolean value_expression_fast(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "value_expression_fast")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The fast path is refused during completion, so completion always goes through the full
    // root_expr route.
    r = value_expression_fast_0(b, l + 1);
    r = r && literal_expr(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !<<isInCompletion>>
  private static boolean value_expression_fast_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "value_expression_fast_0")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 16);
    boolean r;
    // Negated: this succeeds only when not in completion.
    r = !CouchGeneratedParserUtil.isInCompletion(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // value_expression
  static boolean variable_expression(PsiBuilder b, int l) {
    // Adds one level and parses a value_expression; the comprehension output uses it.
    return value_expression(b, l + 1);
  }

  // Builds a new Parser on each call that binds _param, so comma_list can call wrapped_map_item
  // for each item with the right item parser.
  static Parser wrapped_map_item_$(Parser _param) {
    return new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        // Adds one to the level, as the static adapters below do.
        return wrapped_map_item(b, l + 1, _param);
      }
    };
  }

  // <<param>>, recovering up to comma, right brace or semicolon
  static boolean wrapped_map_item(PsiBuilder b, int l, Parser _param) {
    // Wraps each object item so errors inside it stay local.
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "wrapped_map_item")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    // The always-true stub pins the wrapper before the item parser runs, so a failed item still
    // returns true and comma_brace_semicolon_recover skips to the next comma, right brace or
    // semicolon.
    r = wrapped_map_item_0(b, l + 1);
    p = r; // pin = 1
    r = r && _param.parse(b, l);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, CouchbaseExpressionParsing.comma_brace_semicolon_recover_parser_);
    return r || p;
  }

  // Consumes nothing; it only gives wrapped_map_item its pin.
  private static boolean wrapped_map_item_0(PsiBuilder b, int l) {
    return true;
  }

  // (unary_not_expr
  //   | case_expr
  //   | unary_collection_predicate_expr
  //   | unary_array_expr
  //   | unary_exists_expr
  //   | unary_expr
  //   | subquery_expr
  //   | parenthesized_values_expr
  //   | literal_expr
  //   | reference_or_function) root_expr_0
  public static boolean root_expr(PsiBuilder b, int l, int g) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "root_expr")) return false;
    // Records "<expression>" as what was expected at this point, for error messages.
    CouchGeneratedParserUtil.addVariant(b, "<expression>");
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, "<expression>");
    // Primary operands are tried in this order. subquery_expr comes before
    // parenthesized_values_expr, so `(SELECT ...)` becomes a subquery while `(1, 2)` becomes a
    // values list. parseReferenceOrFunction is the last fallback.
    r = unary_not_expr(b, l + 1);
    if (!r) r = case_expr(b, l + 1);
    if (!r) r = unary_collection_predicate_expr(b, l + 1);
    if (!r) r = unary_array_expr(b, l + 1);
    if (!r) r = unary_exists_expr(b, l + 1);
    if (!r) r = unary_expr(b, l + 1);
    if (!r) r = subquery_expr(b, l + 1);
    if (!r) r = parenthesized_values_expr(b, l + 1);
    if (!r) r = literal_expr(b, l + 1);
    if (!r) r = CouchGeneratedParserUtil.parseReferenceOrFunction(b, l + 1);
    // Once a primary matched, root_expr returns true regardless of what the operator loop reports.
    p = r;
    // The operator loop runs with the caller's floor g; only operators ranked above g can extend
    // this operand.
    r = r && root_expr_0(b, l + 1, g);
    CouchGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( or root_expr <<precedence 0>>
  //   | and root_expr <<precedence 1>>
  //   | between_expr <<precedence 3>>
  //   | comparison_op root_expr <<precedence 5>>
  //   | is_op root_expr <<precedence 5>>
  //   | like_op root_expr <<precedence 5>>
  //   | in_op root_expr <<precedence 6>>
  //   | add_sub_expr root_expr <<precedence 7>>
  //   | mul_div_expr root_expr <<precedence 8>>
  //   | array_item_indexer <<precedence 10>>
  //   | unary_valuedtest_expr <<precedence 11>>
  //   | op_logical_or root_expr <<precedence 12>>) *
  public static boolean root_expr_0(PsiBuilder b, int l, int g) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "root_expr_0")) return false;
    // r starts true, so an operand with no operator after it returns true.
    boolean r = true;
    while (true) {
      // Each pass opens a marker that is closed with the node type of the operator that matched,
      // or dropped with no type when none matched and the loop ends.
      Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 2, null);
      // OR is allowed only at the top floor (-1). Its right operand is parsed at 0, which stops
      // before the next OR, so in `a OR b OR c` this outer loop takes the second OR after `a OR
      // b`.
      if (g < 0 && CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_OR)) {
        r = root_expr(b, l, 0);
        CouchGeneratedParserUtil.exit_section_(b, l, m, CouchbaseTypes.COUCH_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 1 && CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_AND)) {
        r = root_expr(b, l, 1);
        CouchGeneratedParserUtil.exit_section_(b, l, m, CouchbaseTypes.COUCH_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 3 && between_expr_0(b, l + 1)) {
        r = true;
        CouchGeneratedParserUtil.exit_section_(b, l, m, CouchbaseTypes.COUCH_BETWEEN_EXPRESSION, r, true, null);
      }
      else if (g < 5 && comparison_op(b, l + 1)) {
        r = root_expr(b, l, 5);
        CouchGeneratedParserUtil.exit_section_(b, l, m, CouchbaseTypes.COUCH_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && op(b, l + 1, CouchbaseExpressionParsing.is_op_parser_)) {
        r = root_expr(b, l, 5);
        CouchGeneratedParserUtil.exit_section_(b, l, m, CouchbaseTypes.COUCH_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && op(b, l + 1, CouchbaseExpressionParsing.like_op_parser_)) {
        r = root_expr(b, l, 5);
        CouchGeneratedParserUtil.exit_section_(b, l, m, CouchbaseTypes.COUCH_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 6 && op(b, l + 1, CouchbaseExpressionParsing.in_op_parser_)) {
        r = root_expr(b, l, 6);
        CouchGeneratedParserUtil.exit_section_(b, l, m, CouchbaseTypes.COUCH_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 7 && add_sub_expr_0(b, l + 1)) {
        r = root_expr(b, l, 7);
        CouchGeneratedParserUtil.exit_section_(b, l, m, CouchbaseTypes.COUCH_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 8 && mul_div_expr_0(b, l + 1)) {
        r = root_expr(b, l, 8);
        CouchGeneratedParserUtil.exit_section_(b, l, m, CouchbaseTypes.COUCH_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 10 && array_item_indexer(b, l + 1)) {
        r = true;
        CouchGeneratedParserUtil.exit_section_(b, l, m, CouchbaseTypes.COUCH_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 11 && unary_valuedtest_expr_0(b, l + 1)) {
        r = true;
        CouchGeneratedParserUtil.exit_section_(b, l, m, CouchbaseTypes.COUCH_UNARY_EXPRESSION, r, true, null);
      }
      else if (g < 12 && CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_OP_LOGICAL_OR)) {
        r = root_expr(b, l, 12);
        CouchGeneratedParserUtil.exit_section_(b, l, m, CouchbaseTypes.COUCH_BINARY_EXPRESSION, r, true, null);
      }
      else {
        // No operator matched: the marker is dropped and r keeps its value from the last pass,
        // true if no pass matched an operator.
        CouchGeneratedParserUtil.exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // NOT root_expr(2)
  public static boolean unary_not_expr(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unary_not_expr")) return false;
    // NOT must be next; otherwise the rule fails and root_expr tries the next primary.
    if (!CouchGeneratedParserUtil.nextTokenIsSmart(b, CouchbaseTypes.COUCH_NOT)) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_NOT);
    p = r;
    // The operand is parsed at level 2, so it takes BETWEEN, comparisons and arithmetic but not
    // AND or OR. `NOT a = b AND c` groups as `(NOT a = b) AND c`.
    r = p && root_expr(b, l, 2);
    CouchGeneratedParserUtil.exit_section_(b, l, m, CouchbaseTypes.COUCH_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // between_op between_range
  private static boolean between_expr_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "between_expr_0")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    // op wraps BETWEEN or NOT BETWEEN in a generic element; a failed match leaves between_range
    // unparsed.
    r = op(b, l + 1, CouchbaseExpressionParsing.between_op_parser_);
    r = r && between_range(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CASE case_expr_body END
  public static boolean case_expr(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "case_expr")) return false;
    // CASE must be next; the rule pins on it.
    if (!CouchGeneratedParserUtil.nextTokenIsSmart(b, CouchbaseTypes.COUCH_CASE)) return false;
    boolean r;
    boolean p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, CouchbaseTypes.COUCH_CASE_EXPRESSION, "<expression>");
    r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_CASE);
    p = r; // pin = 1
    // A broken body is reported while END is still attempted, so `CASE ... END` stays one node.
    r = r && CouchGeneratedParserUtil.report_error_(b, case_expr_body(b, l + 1));
    r = p && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_END) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (any and every | any | every) collection_expr_iterate_list
  //   predicate_expr_satisfies_clause
  //   end
  public static boolean unary_collection_predicate_expr(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unary_collection_predicate_expr")) return false;
    // ANY or EVERY must be next; the `ANY AND EVERY` form also starts with ANY.
    if (!CouchGeneratedParserUtil.nextTokenIsSmart(b, CouchbaseTypes.COUCH_ANY, CouchbaseTypes.COUCH_EVERY)) return false;
    boolean r;
    boolean p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, CouchbaseTypes.COUCH_UNARY_COLLECTION_PREDICATE_EXPRESSION, "<expression>");
    // The keyword pins the whole form, so the variable list, SATISFIES clause and END are each
    // reported separately when missing, and parsing still continues to END.
    r = unary_collection_predicate_expr_0(b, l + 1);
    p = r; // pin = 1
    r = r && CouchGeneratedParserUtil.report_error_(b, collection_expr_iterate_list(b, l + 1));
    r = p && CouchGeneratedParserUtil.report_error_(b, predicate_expr_satisfies_clause(b, l + 1)) && r;
    r = p && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_END) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // any and every | any | every
  private static boolean unary_collection_predicate_expr_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unary_collection_predicate_expr_0")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The three-word `ANY AND EVERY` is tried first; if plain ANY were tried first it would match
    // and leave AND EVERY unparsed.
    r = CouchGeneratedParserUtil.parseTokensSmart(b, 0, CouchbaseTypes.COUCH_ANY, CouchbaseTypes.COUCH_AND, CouchbaseTypes.COUCH_EVERY);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_ANY);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_EVERY);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // unary_map_array_expr | unary_distinct_expr
  public static boolean unary_array_expr(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unary_array_expr")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 1, CouchbaseTypes.COUCH_UNARY_EXPRESSION, "<expression>");
    // Comprehensions are tried before the ALL/DISTINCT prefix form, since both may start with ALL
    // or DISTINCT; see unary_map_array_expr_0_0 for the fallback.
    r = unary_map_array_expr(b, l + 1);
    if (!r) r = unary_distinct_expr(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // exists_op root_expr(6)
  public static boolean unary_exists_expr(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unary_exists_expr")) return false;
    // EXISTS must be next.
    if (!CouchGeneratedParserUtil.nextTokenIsSmart(b, CouchbaseTypes.COUCH_EXISTS)) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = exists_op(b, l + 1);
    p = r;
    // The operand is parsed at level 6, so `EXISTS a + b` takes `a + b`, but an IN or comparison
    // after it is left to the enclosing operator loop.
    r = p && root_expr(b, l, 6);
    CouchGeneratedParserUtil.exit_section_(b, l, m, CouchbaseTypes.COUCH_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // op_minus | op_plus
  private static boolean add_sub_expr_0(PsiBuilder b, int l) {
    // The same tokens that root_expr_0 treats as binary minus and plus; unary minus is handled
    // separately in unary_expr.
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "add_sub_expr_0")) return false;
    boolean r;
    r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_OP_MINUS);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_OP_PLUS);
    return r;
  }

  // op_mul | op_div | op_modulo
  private static boolean mul_div_expr_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "mul_div_expr_0")) return false;
    boolean r;
    // Multiply, divide and modulo are tried in this order; the first token that matches is
    // consumed.
    r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_OP_MUL);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_OP_DIV);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_OP_MODULO);
    return r;
  }

  // op_minus root_expr(9)
  public static boolean unary_expr(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unary_expr")) return false;
    // Unary minus is a primary operand only when OP_MINUS starts the operand.
    if (!CouchGeneratedParserUtil.nextTokenIsSmart(b, CouchbaseTypes.COUCH_OP_MINUS)) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_OP_MINUS);
    p = r;
    // The operand is parsed at level 9, which sits between mul (8) and the indexer (10). So `-a *
    // b` gives `(-a) * b`, while `-a[0]` negates `a[0]`.
    r = p && root_expr(b, l, 9);
    CouchGeneratedParserUtil.exit_section_(b, l, m, CouchbaseTypes.COUCH_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // is not? valued
  private static boolean unary_valuedtest_expr_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unary_valuedtest_expr_0")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    // `IS VALUED` is tried before `IS NOT VALUED`; the two sequences differ in their second token,
    // so at most one of them can match.
    r = CouchGeneratedParserUtil.parseTokensSmart(b, 0, CouchbaseTypes.COUCH_IS, CouchbaseTypes.COUCH_VALUED);
    if (!r) r = CouchGeneratedParserUtil.parseTokensSmart(b, 0, CouchbaseTypes.COUCH_IS, CouchbaseTypes.COUCH_NOT, CouchbaseTypes.COUCH_VALUED);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !<<isQualificationForbidden>> &(left_paren (select | with | values)) parenthesized_query_expression
  public static boolean subquery_expr(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "subquery_expr")) return false;
    boolean r;
    // A parenthesised query as an operand: all three steps must succeed, otherwise root_expr tries
    // parenthesized_values_expr next.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 1, CouchbaseTypes.COUCH_PARENTHESIZED_QUERY_EXPRESSION, "<expression>");
    r = subquery_expr_0(b, l + 1);
    r = r && subquery_expr_1(b, l + 1);
    r = r && CouchbaseDmlParsing.parenthesized_query_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !<<isQualificationForbidden>>
  private static boolean subquery_expr_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "subquery_expr_0")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 16);
    boolean r;
    // Negated: a subquery is refused wherever isQualificationForbidden holds.
    r = !CouchGeneratedParserUtil.isQualificationForbidden(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &(left_paren (select | with | values))
  private static boolean subquery_expr_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "subquery_expr_1")) return false;
    // Per the grammar comment this is the `&(...)` test; parenthesized_query_expression then
    // parses the parenthesis itself.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 8);
    boolean r;
    r = subquery_expr_1_0(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // left_paren (select | with | values)
  private static boolean subquery_expr_1_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "subquery_expr_1_0")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Looks for a left paren followed by SELECT, WITH or VALUES, so `(SELECT 1)` qualifies and
    // `(1, 2)` does not.
    r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_LEFT_PAREN);
    r = r && subquery_expr_1_0_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // select | with | values
  private static boolean subquery_expr_1_0_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "subquery_expr_1_0_1")) return false;
    boolean r;
    r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_SELECT);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_WITH);
    if (!r) r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_VALUES);
    return r;
  }

  // left_paren row_element_list right_paren
  public static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_values_expr")) return false;
    // A left paren must be next; the rule pins on it.
    if (!CouchGeneratedParserUtil.nextTokenIsSmart(b, CouchbaseTypes.COUCH_LEFT_PAREN)) return false;
    boolean r;
    boolean p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 0, CouchbaseTypes.COUCH_PARENTHESIZED_EXPRESSION, "<expression>");
    r = CouchGeneratedParserUtil.consumeTokenSmart(b, CouchbaseTypes.COUCH_LEFT_PAREN);
    p = r; // pin = 1
    // The element list may be broken while the right paren is still attempted, keeping the group
    // together.
    r = r && CouchGeneratedParserUtil.report_error_(b, row_element_list(b, l + 1));
    r = p && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_RIGHT_PAREN) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // literal | string_literal
  public static boolean literal_expr(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "literal_expr")) return false;
    boolean r;
    // Marks the literal with a COUCH_BINARY_EXPRESSION node.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, 1, CouchbaseTypes.COUCH_BINARY_EXPRESSION, "<expression>");
    // literal_impl first, then a plain string literal as the fallback.
    r = literal_impl(b, l + 1);
    if (!r) r = CouchGeneratedParserUtil.parseStringLiteral(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Each adapter below wraps one rule so it can be passed as a Parser to comma_list, op,
  // parseListAsTree, map_literal or exit_section_, and adds one to the level before calling it.
  final static Parser array_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return array_item(b, l + 1);
    }
  };
  // Passed to op from between_expr_0.
  final static Parser between_op_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return between_op(b, l + 1);
    }
  };
  // Recovery rule for WHEN, THEN and ELSE clauses, and for the pair of WHEN and THEN.
  final static Parser case_clause_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return case_clause_recover(b, l + 1);
    }
  };
  // Item parser for collection_expr_iterate_list.
  final static Parser collection_variable_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return collection_variable_definition(b, l + 1);
    }
  };
  // Recovery rule for wrapped_map_item.
  final static Parser comma_brace_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_brace_semicolon_recover(b, l + 1);
    }
  };
  // Recovery rule for array_item.
  final static Parser comma_bracket_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_bracket_semicolon_recover(b, l + 1);
    }
  };
  // Recovery rule for row_element; the rule itself lives in CouchbaseGeneratedParser.
  final static Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return CouchbaseGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
  // Used in root_expr_0 at level 6.
  final static Parser in_op_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return in_op(b, l + 1);
    }
  };
  // Used by collection_variable_definition between the loop variable and the collection.
  final static Parser in_within_op_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return in_within_op(b, l + 1);
    }
  };
  // Used in root_expr_0 at level 5, before the LIKE adapter.
  final static Parser is_op_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return is_op(b, l + 1);
    }
  };
  // Used in root_expr_0 at level 5, after the comparison and IS branches.
  final static Parser like_op_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return like_op(b, l + 1);
    }
  };
  // Separator parser for row_element_list, tried between elements.
  final static Parser row_element_list_separator_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_element_list_separator(b, l + 1);
    }
  };
  // Element parser for row_element_list.
  final static Parser row_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_element(b, l + 1);
    }
  };
  // Item parser for table_object_literal; each call goes through wrapped_map_item.
  final static Parser table_object_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_object_item(b, l + 1);
    }
  };
}
