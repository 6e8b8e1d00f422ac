package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Each rule method returns true only when its part matched, and passes level_ + 1 down so the
 * recursion guard can stop deep nesting.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class Db2Ddl2Parsing {
  // alter_partition_ref boundary_spec in_tablespace_clause? (DB2_INDEX in_tablespace_clause (DB2_LONG in_tablespace_clause)?)?
  static boolean add_partition(PsiBuilder builder_, int level_) {
    // The guard returns false once nesting is too deep, so very deep input fails this rule instead
    // of overflowing the stack.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "add_partition")) return false;
    boolean result_ = false;
    // The section lets a failed sequence be undone, so the caller's next alternative starts again
    // at the same token.
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    result_ = alter_partition_ref(builder_, level_ + 1);
    result_ = result_ && Db2DdlParsing.boundary_spec(builder_, level_ + 1);
    // The optional parts always return true, so after a matched boundary_spec only a broken
    // DB2_INDEX group can fail this rule.
    result_ = result_ && add_partition_2(builder_, level_ + 1);
    result_ = result_ && add_partition_3(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // in_tablespace_clause?
  private static boolean add_partition_2(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "add_partition_2")) return false;
    // The result is ignored on purpose: a missing tablespace clause is allowed, and the section
    // inside it undoes any partial match.
    Db2DdlParsing.in_tablespace_clause(builder_, level_ + 1);
    return true;
  }

  // (DB2_INDEX in_tablespace_clause (DB2_LONG in_tablespace_clause)?)?
  private static boolean add_partition_3(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "add_partition_3")) return false;
    // Always true. A DB2_INDEX group that starts but does not finish is undone by its own section
    // rather than failing add_partition.
    add_partition_3_0(builder_, level_ + 1);
    return true;
  }

  // DB2_INDEX in_tablespace_clause (DB2_LONG in_tablespace_clause)?
  private static boolean add_partition_3_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "add_partition_3_0")) return false;
    boolean result_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // DB2_LONG is checked only after DB2_INDEX and its tablespace clause, so a DB2_LONG clause
    // alone is not accepted here.
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_INDEX);
    result_ = result_ && Db2DdlParsing.in_tablespace_clause(builder_, level_ + 1);
    result_ = result_ && add_partition_3_0_2(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (DB2_LONG in_tablespace_clause)?
  private static boolean add_partition_3_0_2(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "add_partition_3_0_2")) return false;
    add_partition_3_0_2_0(builder_, level_ + 1);
    return true;
  }

  // DB2_LONG in_tablespace_clause
  private static boolean add_partition_3_0_2_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "add_partition_3_0_2_0")) return false;
    boolean result_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_LONG);
    result_ = result_ && Db2DdlParsing.in_tablespace_clause(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // isLuw alias_designator_luw
  //                       | isIs alias_designator_is
  //                       | isZos (alias_designator_zos | synonym_designator_zos)
  static boolean alias_designator(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alias_designator")) return false;
    boolean result_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // Alternatives are tried in order and the first success wins. Each one first checks the
    // dialect (isLuw, isIs, isZos), so at most the matching dialect's branch gets past its first
    // step.
    result_ = alias_designator_0(builder_, level_ + 1);
    if (!result_) result_ = alias_designator_1(builder_, level_ + 1);
    if (!result_) result_ = alias_designator_2(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // isLuw alias_designator_luw
  private static boolean alias_designator_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alias_designator_0")) return false;
    boolean result_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    result_ = Db2GeneratedParser.isLuw(builder_, level_ + 1);
    result_ = result_ && alias_designator_luw(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // isIs alias_designator_is
  private static boolean alias_designator_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alias_designator_1")) return false;
    boolean result_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    result_ = Db2GeneratedParser.isIs(builder_, level_ + 1);
    result_ = result_ && alias_designator_is(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // isZos (alias_designator_zos | synonym_designator_zos)
  private static boolean alias_designator_2(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alias_designator_2")) return false;
    boolean result_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    result_ = Db2GeneratedParser.isZos(builder_, level_ + 1);
    // Under isZos an alias is tried before a synonym. Once alias_designator_zos is pinned it
    // returns true, so the synonym branch is not tried.
    result_ = result_ && alias_designator_2_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // alias_designator_zos | synonym_designator_zos
  private static boolean alias_designator_2_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alias_designator_2_1")) return false;
    boolean result_ = false;
    // No section is opened here; each alternative opens its own and undoes itself on failure.
    result_ = alias_designator_zos(builder_, level_ + 1);
    if (!result_) result_ = synonym_designator_zos(builder_, level_ + 1);
    return result_;
  }

  /* ********************************************************** */
  // (DB2_ALIAS | DB2_SYNONYM) synonym_reference
  static boolean alias_designator_is(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alias_designator_is")) return false;
    // This checks the next token without consuming it, so the rule fails before any marker is
    // created when DB2_ALIAS or DB2_SYNONYM is not next.
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, "", Db2Types.DB2_ALIAS, Db2Types.DB2_SYNONYM)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = alias_designator_is_0(builder_, level_ + 1);
    // Pinned after the keyword: a missing synonym reference still returns true, and the section
    // keeps the keyword and reports the error instead of backtracking.
    pinned_ = result_; // pin = 1
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // DB2_ALIAS | DB2_SYNONYM
  private static boolean alias_designator_is_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alias_designator_is_0")) return false;
    boolean result_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_ALIAS);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_SYNONYM);
    return result_;
  }

  /* ********************************************************** */
  // (PUBLIC)? (ALIAS | SYNONYM) synonym_reference (FOR (TABLE | MODULE | SEQUENCE))?
  static boolean alias_designator_luw(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alias_designator_luw")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, 0);
    // The optional PUBLIC never fails, so only the ALIAS/SYNONYM keyword decides the pin.
    result_ = alias_designator_luw_0(builder_, level_ + 1);
    result_ = result_ && alias_designator_luw_1(builder_, level_ + 1);
    // From here on the rule is committed. report_error_ records a missing reference, and parsing
    // goes on with the FOR tail.
    pinned_ = result_; // pin = alias_designator_luw_1
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE));
    // The tail is called before "&& result_" so that it still runs after a failed reference. The
    // rule then reports failure but returns true through pinned_.
    result_ = pinned_ && alias_designator_luw_3(builder_, level_ + 1) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (PUBLIC)?
  private static boolean alias_designator_luw_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alias_designator_luw_0")) return false;
    Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_PUBLIC);
    return true;
  }

  // ALIAS | SYNONYM
  private static boolean alias_designator_luw_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alias_designator_luw_1")) return false;
    boolean result_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_ALIAS);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_SYNONYM);
    return result_;
  }

  // (FOR (TABLE | MODULE | SEQUENCE))?
  private static boolean alias_designator_luw_3(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alias_designator_luw_3")) return false;
    // Always true. A FOR that is not followed by TABLE, MODULE or SEQUENCE is undone by the inner
    // section and left for the caller.
    alias_designator_luw_3_0(builder_, level_ + 1);
    return true;
  }

  // FOR (TABLE | MODULE | SEQUENCE)
  private static boolean alias_designator_luw_3_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alias_designator_luw_3_0")) return false;
    boolean result_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_FOR);
    result_ = result_ && alias_designator_luw_3_0_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // TABLE | MODULE | SEQUENCE
  private static boolean alias_designator_luw_3_0_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alias_designator_luw_3_0_1")) return false;
    boolean result_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_TABLE);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_MODULE);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_SEQUENCE);
    return result_;
  }

  /* ********************************************************** */
  // (PUBLIC)? ALIAS synonym_reference (FOR (TABLE | SEQUENCE))?
  static boolean alias_designator_zos(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alias_designator_zos")) return false;
    // PUBLIC is accepted as a lead token because it may come before ALIAS. Other tokens fail fast,
    // without a marker.
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, "", Db2Types.DB2_ALIAS, Db2Types.DB2_PUBLIC)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = alias_designator_zos_0(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_ALIAS);
    // The pin is on ALIAS, the second element. "PUBLIC" with nothing after it fails and is undone,
    // while "PUBLIC ALIAS" commits.
    pinned_ = result_; // pin = 2
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE));
    // The optional FOR tail is tried even if the reference failed, the same way as in
    // alias_designator_luw.
    result_ = pinned_ && alias_designator_zos_3(builder_, level_ + 1) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (PUBLIC)?
  private static boolean alias_designator_zos_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alias_designator_zos_0")) return false;
    Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_PUBLIC);
    return true;
  }

  // (FOR (TABLE | SEQUENCE))?
  private static boolean alias_designator_zos_3(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alias_designator_zos_3")) return false;
    alias_designator_zos_3_0(builder_, level_ + 1);
    return true;
  }

  // FOR (TABLE | SEQUENCE)
  private static boolean alias_designator_zos_3_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alias_designator_zos_3_0")) return false;
    boolean result_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_FOR);
    result_ = result_ && alias_designator_zos_3_0_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // TABLE | SEQUENCE
  private static boolean alias_designator_zos_3_0_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alias_designator_zos_3_0_1")) return false;
    boolean result_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_TABLE);
    // Unlike the LUW form, MODULE is not accepted after FOR here.
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_SEQUENCE);
    return result_;
  }

  /* ********************************************************** */
  // LEFT_PAREN DB2_ALL (CONTAINERS)? number measure? RIGHT_PAREN
  static boolean all_containers_clause(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "all_containers_clause")) return false;
    // This checks the first token without consuming it, so the clause fails cheaply unless a left
    // parenthesis comes next.
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, Db2Types.DB2_LEFT_PAREN)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, 0);
    // With pin 1, once LEFT_PAREN matches, a missing DB2_ALL is reported as an error and the call
    // still returns true.
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 1, Db2Types.DB2_LEFT_PAREN, Db2Types.DB2_ALL);
    // The clause is committed after "(", so every later part is still attempted and errors are
    // reported in place.
    pinned_ = result_; // pin = 1
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, all_containers_clause_2(builder_, level_ + 1));
    // The number is required. A missing one is reported, and because "&& result_" comes last,
    // measure and ")" are still tried.
    result_ = pinned_ && Db2GeneratedParserUtil.report_error_(builder_, Db2GeneratedParserUtil.parseNumber(builder_, level_ + 1)) && result_;
    result_ = pinned_ && Db2GeneratedParserUtil.report_error_(builder_, all_containers_clause_4(builder_, level_ + 1)) && result_;
    // Even without ")", the rule returns true through pinned_. The clause is kept with an error
    // rather than rolled back.
    result_ = pinned_ && Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_RIGHT_PAREN) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (CONTAINERS)?
  private static boolean all_containers_clause_2(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "all_containers_clause_2")) return false;
    Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_CONTAINERS);
    return true;
  }

  // measure?
  private static boolean all_containers_clause_4(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "all_containers_clause_4")) return false;
    Db2DdlParsing.measure(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // MAP ACTIVITY (with_without NESTED)? TO service_class_reference |
  //         WHEN (threshold_predicate_clause (PERFORM ACTION | threshold_exceeded_action+) | EXCEEDED threshold_exceeded_action+) |
  //         PREVENT EXECUTION | COUNT ACTIVITY | COLLECT ...
  public static boolean alter_action_types_clause(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alter_action_types_clause")) return false;
    boolean result_ = false;
    // The section gives a successful parse the DB2_ALTER_INSTRUCTION node. The quoted name labels
    // this rule in error messages.
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, 0, Db2Types.DB2_ALTER_INSTRUCTION, "<alter action types clause>");
    // These are ordered alternatives, and each one begins with a different keyword.
    result_ = alter_action_types_clause_0(builder_, level_ + 1);
    if (!result_) result_ = alter_action_types_clause_1(builder_, level_ + 1);
    // With pin 0, each token pair is all-or-nothing: PREVENT without EXECUTION fails and falls
    // through to the next alternative.
    if (!result_) result_ = Db2GeneratedParserUtil.parseTokens(builder_, 0, Db2Types.DB2_PREVENT, Db2Types.DB2_EXECUTION);
    if (!result_) result_ = Db2GeneratedParserUtil.parseTokens(builder_, 0, Db2Types.DB2_COUNT, Db2Types.DB2_ACTIVITY);
    if (!result_) result_ = alter_action_types_clause_4(builder_, level_ + 1);
    // No pin is passed, so if every alternative fails, the section is undone and the caller sees
    // false.
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // MAP ACTIVITY (with_without NESTED)? TO service_class_reference
  private static boolean alter_action_types_clause_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alter_action_types_clause_0")) return false;
    boolean result_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // Pin 0: DB2_MAP and DB2_ACTIVITY must both match for this alternative to go on.
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 0, Db2Types.DB2_MAP, Db2Types.DB2_ACTIVITY);
    result_ = result_ && alter_action_types_clause_0_2(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_TO);
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_SERVICE_CLASS_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (with_without NESTED)?
  private static boolean alter_action_types_clause_0_2(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alter_action_types_clause_0_2")) return false;
    // Always true. A with_without that is not followed by DB2_NESTED is undone, and TO is looked
    // for at the original position.
    alter_action_types_clause_0_2_0(builder_, level_ + 1);
    return true;
  }

  // with_without NESTED
  private static boolean alter_action_types_clause_0_2_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alter_action_types_clause_0_2_0")) return false;
    boolean result_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    result_ = Db2DdlParsing.with_without(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_NESTED);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // WHEN (threshold_predicate_clause ( PERFORM ACTION | threshold_exceeded_action+ ) |
  //         EXCEEDED threshold_exceeded_action+)
  private static boolean alter_action_types_clause_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alter_action_types_clause_1")) return false;
    boolean result_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_WHEN);
    result_ = result_ && alter_action_types_clause_1_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // threshold_predicate_clause ( PERFORM ACTION | threshold_exceeded_action+ ) |
  //         EXCEEDED threshold_exceeded_action+
  private static boolean alter_action_types_clause_1_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alter_action_types_clause_1_1")) return false;
    boolean result_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // The threshold predicate form is tried first. EXCEEDED is tried only after that form fails
    // and is undone.
    result_ = alter_action_types_clause_1_1_0(builder_, level_ + 1);
    if (!result_) result_ = alter_action_types_clause_1_1_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // threshold_predicate_clause ( PERFORM ACTION | threshold_exceeded_action+ )
  private static boolean alter_action_types_clause_1_1_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alter_action_types_clause_1_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    result_ = threshold_predicate_clause(builder_, level_ + 1);
    result_ = result_ && alter_action_types_clause_1_1_0_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // PERFORM ACTION | threshold_exceeded_action+
  private static boolean alter_action_types_clause_1_1_0_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alter_action_types_clause_1_1_0_1")) return false;
    boolean result_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // PERFORM ACTION is tried before the action list. If it does not fully match, the tokens are
    // undone and one or more actions are required.
    result_ = Db2GeneratedParserUtil.parseTokens(builder_, 0, Db2Types.DB2_PERFORM, Db2Types.DB2_ACTION);
    if (!result_) result_ = alter_action_types_clause_1_1_0_1_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // threshold_exceeded_action+
  private static boolean alter_action_types_clause_1_1_0_1_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alter_action_types_clause_1_1_0_1_1")) return false;
    boolean result_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // The first action is required; this is the "+" part. An empty list makes this rule fail.
    result_ = Db2DdlParsing.threshold_exceeded_action(builder_, level_ + 1);
    // pos_ is the position before the next repeat. The guard compares against it to detect a
    // repeat that consumed nothing.
    int pos_ = Db2GeneratedParserUtil.current_position_(builder_);
    while (result_) {
      if (!Db2DdlParsing.threshold_exceeded_action(builder_, level_ + 1)) break;
      // The guard stops the loop when an action succeeds without consuming any token. Without it
      // the loop would never end.
      if (!Db2GeneratedParserUtil.empty_element_parsed_guard_(builder_, "alter_action_types_clause_1_1_0_1_1", pos_)) break;
      // pos_ is moved forward only after a repeat that consumed tokens.
      pos_ = Db2GeneratedParserUtil.current_position_(builder_);
    }
    // Extra actions that fail are simply not taken, so the result depends only on the first
    // action.
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // EXCEEDED threshold_exceeded_action+
  private static boolean alter_action_types_clause_1_1_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alter_action_types_clause_1_1_1")) return false;
    boolean result_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_EXCEEDED);
    result_ = result_ && alter_action_types_clause_1_1_1_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // threshold_exceeded_action+
  private static boolean alter_action_types_clause_1_1_1_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alter_action_types_clause_1_1_1_1")) return false;
    boolean result_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // Same rule as the list after a threshold predicate: at least one action, with a guard against
    // repeats that consume nothing.
    result_ = Db2DdlParsing.threshold_exceeded_action(builder_, level_ + 1);
    int pos_ = Db2GeneratedParserUtil.current_position_(builder_);
    while (result_) {
      if (!Db2DdlParsing.threshold_exceeded_action(builder_, level_ + 1)) break;
      if (!Db2GeneratedParserUtil.empty_element_parsed_guard_(builder_, "alter_action_types_clause_1_1_1_1", pos_)) break;
      pos_ = Db2GeneratedParserUtil.current_position_(builder_);
    }
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // COLLECT alter_action_types_clause_4_1
  private static boolean alter_action_types_clause_4(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alter_action_types_clause_4")) return false;
    boolean result_ = false;
    Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // COLLECT decides this branch. Its tail is optional, so COLLECT alone is enough.
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_COLLECT);
    result_ = result_ && alter_action_types_clause_4_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // optional tail of COLLECT
  private static boolean alter_action_types_clause_4_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "alter_action_types_clause_4_1")) return false;
    // Always true. The tail's result is ignored, so a missing tail never fails the COLLECT branch.
    alter_action_types_clause_4_1_0(builder_, level_ + 1);
    return true;
  }

}
