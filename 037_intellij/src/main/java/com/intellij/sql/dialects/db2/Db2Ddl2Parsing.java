package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import static com.intellij.lang.parser.GeneratedParserUtilBase._AND_;
import static com.intellij.sql.dialects.db2.Db2DdlParsing.enable_disable;
import static com.intellij.sql.dialects.db2.Db2DdlParsing.histogram_template_activity_option;
import static com.intellij.sql.dialects.db2.Db2DdlParsing.work_class_definition;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_WORK_ACTION_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_WORK_ACTION_SET_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_WORK_CLASS_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_WORK_CLASS_SET_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VIEW_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.*;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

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


  // alter_action_types_clause_4_1_0_0 | alter_action_types_clause_4_1_0_1
  private static boolean alter_action_types_clause_4_1_0(PsiBuilder b, int l) {
    // Every rule first checks nesting depth l. It returns false when l is too deep instead of
    // overflowing the stack.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_action_types_clause_4_1_0")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // The ACTIVITY DATA form is tried first. If it fails, the section rewinds before AGGREGATE
    // ACTIVITY DATA is tried.
    boolean r = alter_action_types_clause_4_1_0_0(b, l + 1);
    if (!r) r = alter_action_types_clause_4_1_0_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ACTIVITY DB2_DATA collect_activity_data_clause
  private static boolean alter_action_types_clause_4_1_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_action_types_clause_4_1_0_0")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0,
                  DB2_ACTIVITY, DB2_DATA);
    r = r && Db2DdlParsing.collect_activity_data_clause(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // AGGREGATE ACTIVITY DATA base_extended_opt
  private static boolean alter_action_types_clause_4_1_0_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_action_types_clause_4_1_0_1")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0,
                  DB2_AGGREGATE, DB2_ACTIVITY, DB2_DATA);
    r = r && Db2DdlParsing.base_extended_opt(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //DB2_ALTER DB2_AUDIT DB2_POLICY reference(DB2_POLICY_REFERENCE) audit_policy_item_list+
  public static boolean alter_audit_policy_statement(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_audit_policy_statement")) return false;
    // This cheap check on the first token avoids creating a marker and recursing for input that
    // cannot start this statement.
    if (!Db2GeneratedParserUtil.nextTokenIs(b, DB2_ALTER)) return false;
    
    // A successful or pinned parse is wrapped in a DB2_ALTER_AUDIT_POLICY_STATEMENT node. On a
    // failed, unpinned parse the marker is rolled back.
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_ALTER_AUDIT_POLICY_STATEMENT, null);
    // With pin 2, matching ALTER AUDIT commits the rule. A missing POLICY is reported instead of
    // failing the whole sequence.
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 2,
                  DB2_ALTER, DB2_AUDIT, DB2_POLICY);
    boolean p = r;
    // report_error_ records a missing policy name but passes the result through. The statement is
    // still treated as committed because p was set before this step.
    r = r && Db2GeneratedParserUtil.report_error_(b,
              Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_POLICY_REFERENCE));
    // The list is parsed whenever the header matched, even if the reference failed, so the rest of
    // a broken statement still gets parsed. The trailing "&& r" keeps an earlier failure in the
    // result.
    r = p && alter_audit_policy_statement_4(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once the leading keywords match, the rule reports success even if later parts fail. The
    // caller then does not backtrack and try other statements, and the errors stay inside this
    // node.
    return r || p;
  }

  // audit_policy_item_list+
  private static boolean alter_audit_policy_statement_4(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_audit_policy_statement_4")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // The first item is mandatory (one or more). If it fails, the whole list fails and the section
    // is rolled back.
    boolean r = audit_policy_item_list(b, l + 1);
    while (r) {
      int c = Db2GeneratedParserUtil.current_position_(b);
      // The loop stops on the first item that fails, or on one that consumed no input. Without the
      // position check, an empty match would repeat forever.
      if (!audit_policy_item_list(b, l + 1) ||
          !Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "alter_audit_policy_statement_4", c)) break;
    }
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (
  //        (alter_bufferpool_instruction_0_0 alter_bufferpool_instruction_0_1 DB2_SIZE alter_bufferpool_instruction_0_3)
  //    |   (DB2_ADD DB2_DATABASE DB2_PARTITION DB2_GROUP reference(DB2_DB_PARTITION_GROUP_REFERENCE))
  //    |   ( DB2_NUMBLOCKPAGES numLit (alter_bufferpool_instruction_2_2)?)
  //    |   (DB2_BLOCKSIZE numLit)
  //)
  static boolean alter_bufferpool_instruction(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in order, and each failed one is rolled back by its section.
    // Alternative 0 starts with two optional parts, so it only matches once SIZE follows them.
    boolean r = alter_bufferpool_instruction_0(b, l + 1);
    if (!r) r = alter_bufferpool_instruction_1(b, l + 1);
    // NUMBLOCKPAGES takes a following BLOCKSIZE clause itself. The standalone BLOCKSIZE branch
    // below only handles input that starts with BLOCKSIZE.
    if (!r) r = alter_bufferpool_instruction_2(b, l + 1);
    if (!r) r = alter_bufferpool_instruction_3(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_bufferpool_instruction_0_0 alter_bufferpool_instruction_0_1 DB2_SIZE alter_bufferpool_instruction_0_3
  private static boolean alter_bufferpool_instruction_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_0")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = alter_bufferpool_instruction_0_0(b, l + 1);
    r = r && alter_bufferpool_instruction_0_1(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_SIZE);
    r = r && alter_bufferpool_instruction_0_3(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // immediate_deferred?
  private static boolean alter_bufferpool_instruction_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_0_0")) return false;
    // The result is ignored because the clause is optional. The rule succeeds whether or not
    // IMMEDIATE/DEFERRED is present.
    Db2DdlParsing.immediate_deferred(b, l + 1);
    return true;
  }

  // (DB2_DBPARTITIONNUM numLit)?
  private static boolean alter_bufferpool_instruction_0_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_0_1")) return false;
    alter_bufferpool_instruction_0_1_0(b, l + 1);
    return true;
  }

  // DB2_DBPARTITIONNUM numLit
  private static boolean alter_bufferpool_instruction_0_1_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_0_1_0")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_DBPARTITIONNUM);
    r = r && Db2GeneratedParserUtil.parseNumber(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_AUTOMATIC | alter_bufferpool_instruction_0_3_1
  private static boolean alter_bufferpool_instruction_0_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_0_3")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // A bare AUTOMATIC is taken here first. The next branch covers a number followed by AUTOMATIC,
    // so "SIZE 100" without AUTOMATIC does not match this rule.
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_AUTOMATIC);
    if (!r) r = alter_bufferpool_instruction_0_3_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // numLit? DB2_AUTOMATIC
  private static boolean alter_bufferpool_instruction_0_3_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_0_3_1")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = alter_bufferpool_instruction_0_3_1_0(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_AUTOMATIC);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // numLit?
  private static boolean alter_bufferpool_instruction_0_3_1_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_0_3_1_0")) return false;
    // The number is optional here, so a failed parse still returns true and AUTOMATIC is checked
    // next.
    Db2GeneratedParserUtil.parseNumber(b, l + 1);
    return true;
  }

  // DB2_ADD DB2_DATABASE DB2_PARTITION DB2_GROUP reference(DB2_DB_PARTITION_GROUP_REFERENCE)
  private static boolean alter_bufferpool_instruction_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_1")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0,
                  DB2_ADD, DB2_DATABASE, DB2_PARTITION, DB2_GROUP);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DB_PARTITION_GROUP_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_NUMBLOCKPAGES numLit (alter_bufferpool_instruction_2_2)?
  private static boolean alter_bufferpool_instruction_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_2")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_NUMBLOCKPAGES);
    r = r && Db2GeneratedParserUtil.parseNumber(b, l + 1);
    r = r && alter_bufferpool_instruction_2_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_BLOCKSIZE numLit)?
  private static boolean alter_bufferpool_instruction_2_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_2_2")) return false;
    alter_bufferpool_instruction_2_2_0(b, l + 1);
    return true;
  }

  // (DB2_BLOCKSIZE numLit)
  private static boolean alter_bufferpool_instruction_2_2_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_2_2_0")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_BLOCKSIZE);
    r = r && Db2GeneratedParserUtil.parseNumber(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_BLOCKSIZE numLit
  private static boolean alter_bufferpool_instruction_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_instruction_3")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_BLOCKSIZE);
    r = r && Db2GeneratedParserUtil.parseNumber(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //DB2_ALTER DB2_BUFFERPOOL  reference(DB2_BUFFERPOOL_REFERENCE) alter_bufferpool_instruction
  public static boolean alter_bufferpool_statement(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_bufferpool_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(b, DB2_ALTER)) return false;
    
    // Pin 2 equals the token count here, so the rule commits only when both ALTER and BUFFERPOOL
    // matched.
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_ALTER_BUFFERPOOL_STATEMENT, null);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 2,
                  DB2_ALTER, DB2_BUFFERPOOL);
    boolean p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b,
              Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_BUFFERPOOL_REFERENCE));
    // The instruction is still parsed after a missing bufferpool name, as long as the keywords
    // matched.
    r = p && alter_bufferpool_instruction(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DB2_ADD | DB2_DROP)
  //        DB2_STORAGE DB2_ON string_list
  static boolean alter_database_instruction(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_instruction")) return false;
    // This is a quick check before opening a section: only input starting with ADD or DROP can
    // match, so anything else fails without creating a marker.
    if (!Db2GeneratedParserUtil.nextTokenIs(b, "", DB2_ADD, DB2_DROP)) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = alter_database_instruction_0(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_STORAGE, DB2_ON);
    r = r && string_list(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ADD | DB2_DROP
  private static boolean alter_database_instruction_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_instruction_0")) return false;
    
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_ADD);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_DROP);
    return r;
  }

  //           (DB2_ADD  (DB2_DBPARTITIONNUMS | DB2_DBPARTITIONNUM) db_partitions_clause (db_partition_options)?)
  //       |   (DB2_DROP  (DB2_DBPARTITIONNUMS | DB2_DBPARTITIONNUM) db_partitions_clause)
  static boolean alter_database_partition_group_instruction(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_partition_group_instruction")) return false;
    // Both branches start with a different keyword, ADD or DROP, so at most one of them can match
    // a given input.
    if (!Db2GeneratedParserUtil.nextTokenIs(b, "", DB2_ADD, DB2_DROP)) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = alter_database_partition_group_instruction_0(b, l + 1);
    if (!r) r = alter_database_partition_group_instruction_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ADD
  //           (DB2_DBPARTITIONNUMS | DB2_DBPARTITIONNUM)
  //           db_partitions_clause
  //           (db_partition_options)?
  private static boolean alter_database_partition_group_instruction_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_partition_group_instruction_0")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_ADD);
    r = r && alter_database_partition_group_instruction_0_1(b, l + 1);
    r = r && db_partitions_clause(b, l + 1);
    // Partition options apply only to ADD. The DROP branch below ends right after the partitions
    // clause.
    r = r && alter_database_partition_group_instruction_0_3(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_DBPARTITIONNUMS | DB2_DBPARTITIONNUM
  private static boolean alter_database_partition_group_instruction_0_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_partition_group_instruction_0_1")) return false;
    
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_DBPARTITIONNUMS);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_DBPARTITIONNUM);
    return r;
  }

  // (db_partition_options)?
  private static boolean alter_database_partition_group_instruction_0_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_partition_group_instruction_0_3")) return false;
    db_partition_options(b, l + 1);
    return true;
  }

  // DB2_DROP
  //           (DB2_DBPARTITIONNUMS | DB2_DBPARTITIONNUM)
  //           db_partitions_clause
  private static boolean alter_database_partition_group_instruction_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_partition_group_instruction_1")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_DROP);
    r = r && alter_database_partition_group_instruction_1_1(b, l + 1);
    r = r && db_partitions_clause(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_DBPARTITIONNUMS | DB2_DBPARTITIONNUM
  private static boolean alter_database_partition_group_instruction_1_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_partition_group_instruction_1_1")) return false;
    
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_DBPARTITIONNUMS);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_DBPARTITIONNUM);
    return r;
  }

  //DB2_ALTER
  //        DB2_DATABASE DB2_PARTITION DB2_GROUP  reference(DB2_DB_PARTITION_GROUP_REFERENCE)
  //            alter_database_partition_group_instruction*
  public static boolean alter_database_partition_group_statement(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_partition_group_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(b, DB2_ALTER)) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_ALTER_DATABASE_PARTITION_GROUP_STATEMENT, null);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_ALTER);
    r = r && alter_database_partition_group_statement_1(b, l + 1);
    boolean p = r;
    // p is set only after ALTER DATABASE PARTITION. A missing GROUP is then reported while the
    // reference and instructions are still attempted.
    r = r && Db2GeneratedParserUtil.report_error_(b,
              Db2GeneratedParserUtil.consumeToken(b, DB2_GROUP));
    // This runs even when GROUP was missing, because it tests p rather than r. The trailing "&& r"
    // still carries that failure into the result.
    r = p && Db2GeneratedParserUtil.report_error_(b,
              Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DB_PARTITION_GROUP_REFERENCE)) && r;
    r = p && alter_database_partition_group_statement_4(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_DATABASE DB2_PARTITION
  private static boolean alter_database_partition_group_statement_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_partition_group_statement_1")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0,
                  DB2_DATABASE, DB2_PARTITION);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_database_partition_group_instruction*
  private static boolean alter_database_partition_group_statement_4(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_partition_group_statement_4")) return false;
    
    int c;
    // This is zero or more instructions. The saved position lets the guard stop on an instruction
    // that consumed nothing, and the rule always succeeds.
    do {
      c = Db2GeneratedParserUtil.current_position_(b);
    } while (alter_database_partition_group_instruction(b, l + 1) && 
            Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "alter_database_partition_group_statement_4", c));
    return true;
  }

  //DB2_ALTER DB2_DATABASE (alter_database_statement_2_0)? alter_database_statement_3
  public static boolean alter_database_statement(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(b, DB2_ALTER)) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_ALTER_DATABASE_STATEMENT, null);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 2,
                  DB2_ALTER, DB2_DATABASE);
    boolean p = r;
    // alter_database_statement_2 always returns true, so this report_error_ never records an
    // error.
    r = r && Db2GeneratedParserUtil.report_error_(b, alter_database_statement_2(b, l + 1));
    r = p && alter_database_statement_3(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (alter_database_statement_2_0)?
  private static boolean alter_database_statement_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_statement_2")) return false;
    alter_database_statement_2_0(b, l + 1);
    return true;
  }

  // alter_database_statement_2_0_0 reference(DB2_DATABASE_REFERENCE)
  private static boolean alter_database_statement_2_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_statement_2_0")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // The database name is taken only when the lookahead allows it. Otherwise the optional wrapper
    // yields true with nothing consumed, and the text is left for alter_database_statement_3.
    boolean r = alter_database_statement_2_0_0(b, l + 1);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DATABASE_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !(alter_database_statement_2_0_0_0)
  private static boolean alter_database_statement_2_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_database_statement_2_0_0")) return false;
    
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NOT_);
    // This is a negative lookahead: it succeeds only when alter_database_statement_2_0_0_0 does
    // not match. Input is restored either way, so nothing is consumed here.
    boolean r = !alter_database_statement_2_0_0_0(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (ADD | DROP)
  private static boolean alter_database_statement_2_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement_2_0_0_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_ADD);
    if (!r) r = consumeToken(b, DB2_DROP);
    return r;
  }

  /* ********************************************************** */
  // alter_database_instruction+
  private static boolean alter_database_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_database_instruction(b, l + 1);
    // One-or-more loop: the first instruction is required, and later ones are taken greedily until
    // one fails.
    while (r) {
      int c = current_position_(b);
      if (!alter_database_instruction(b, l + 1)) break;
      // Stops if an iteration matched without advancing the position. Without it, an instruction
      // that can match empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "alter_database_statement_3", c)) break;
    }
    // On failure the section is rolled back, so the caller sees no consumed tokens and can try
    // another alternative.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // EXTERNAL NAME (string | identifier)
  //     | NOT? (FENCED | THREADSAFE)
  static boolean alter_function_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_function_instruction_0(b, l + 1);
    if (!r) r = alter_function_instruction_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL NAME (string | identifier)
  private static boolean alter_function_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_EXTERNAL, DB2_NAME);
    r = r && alter_function_instruction_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | identifier
  private static boolean alter_function_instruction_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT? (FENCED | THREADSAFE)
  private static boolean alter_function_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_function_instruction_1_0(b, l + 1);
    r = r && alter_function_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean alter_function_instruction_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction_1_0")) return false;
    // The result is ignored because NOT is optional. This rule always succeeds and consumes
    // nothing when NOT is absent.
    consumeToken(b, DB2_NOT);
    return true;
  }

  // FENCED | THREADSAFE
  private static boolean alter_function_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction_1_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_FENCED);
    if (!r) r = consumeToken(b, DB2_THREADSAFE);
    return r;
  }

  /* ********************************************************** */
  // ALTER HISTOGRAM TEMPLATE template_reference HIGH BIN VALUE number
  public static boolean alter_histogram_template_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_histogram_template_statement")) return false;
    // Cheap precheck before any marker is created. Every ALTER statement is tried in turn, and the
    // ones that cannot start here are skipped at no cost.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_HISTOGRAM_TEMPLATE_STATEMENT, null);
    // Pin index 2: once the first two keywords match, the call returns true even if TEMPLATE is
    // missing, and the error is reported in place.
    r = consumeTokens(b, 2, DB2_ALTER, DB2_HISTOGRAM, DB2_TEMPLATE);
    // From here on p is true, so the statement is committed. Later failures become error messages
    // rather than a failed match, and no other ALTER rule is tried.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_TEMPLATE_REFERENCE));
    // The check on p comes before r, so the remaining parts are still parsed after an earlier
    // error. This gives recovery and completion for the rest of the statement. Pin -1 reports an
    // error at each missing keyword.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_HIGH, DB2_BIN, DB2_VALUE)) && r;
    r = p && parseNumber(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning true when pinned keeps the partially parsed node in the tree instead of
    // backtracking past it.
    return r || p;
  }

  /* ********************************************************** */
  // ALTER INDEX index_reference COMPRESS yes_no
  public static boolean alter_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_index_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_INDEX_STATEMENT, null);
    // With only two tokens the pin index is never reached inside the call. The result is
    // all-or-nothing, and p is set just below.
    r = consumeTokens(b, 2, DB2_ALTER, DB2_INDEX);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    r = p && report_error_(b, consumeToken(b, DB2_COMPRESS)) && r;
    r = p && Db2DdlParsing.yes_no(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER function_designator alter_function_instruction+
  public static boolean alter_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_FUNCTION_STATEMENT, null);
    r = consumeToken(b, DB2_ALTER);
    r = r && function_designator(b, l + 1);
    // The statement is committed only after ALTER plus a full function_designator. Other
    // statements that begin with ALTER can still claim the input if the designator fails.
    p = r; // pin = 2
    r = r && alter_function_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_function_instruction+
  private static boolean alter_function_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_function_instruction(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!alter_function_instruction(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_function_statement_2", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LOCAL NAME column_reference | LOCAL TYPE type_element | federated_column_options
  static boolean alter_nickname_alter_column_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_alter_column_instruction")) return false;
    // Only LOCAL or OPTIONS may start this rule. If federated_column_options ever begins with
    // another token, this precheck must be widened or that branch becomes unreachable.
    if (!nextTokenIs(b, "", DB2_LOCAL, DB2_OPTIONS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_nickname_alter_column_instruction_0(b, l + 1);
    // Both earlier branches start with LOCAL, and pin 0 makes each all-or-nothing. A failed LOCAL
    // NAME is rolled back before LOCAL TYPE is tried.
    if (!r) r = alter_nickname_alter_column_instruction_1(b, l + 1);
    if (!r) r = federated_column_options(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCAL NAME column_reference
  private static boolean alter_nickname_alter_column_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_alter_column_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_LOCAL, DB2_NAME);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCAL TYPE type_element
  private static boolean alter_nickname_alter_column_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_alter_column_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_LOCAL, DB2_TYPE);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER (column alteration | constraint alteration)
  //     | other nickname alterations
  //     | options clause
  static boolean alter_nickname_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order, and the first that matches wins. Each one rolls back fully
    // on failure, so the next starts at the same position.
    r = alter_nickname_instruction_0(b, l + 1);
    if (!r) r = alter_nickname_instruction_1(b, l + 1);
    if (!r) r = alter_nickname_instruction_2(b, l + 1);
    if (!r) r = alter_nickname_instruction_3(b, l + 1);
    if (!r) r = Db2GeneratedParser.with_options_clause(b, l + 1, alter_nickname_instruction_4_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER (column alteration | constraint alteration)
  private static boolean alter_nickname_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_nickname_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column alteration | constraint alteration
  private static boolean alter_nickname_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The column branch is tried first. Because COLUMN is optional, it can begin with a bare
    // reference. If it fails, the section restores the position for the constraint branch.
    r = alter_nickname_instruction_0_1_0(b, l + 1);
    if (!r) r = alter_nickname_instruction_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN? column_reference comma-separated alter_nickname_alter_column_instruction
  private static boolean alter_nickname_instruction_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_nickname_instruction_0_1_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    // Requires at least one alteration after the column reference, with items separated by commas.
    r = r && Db2GeneratedParser.comma_list(b, l + 1, alter_nickname_alter_column_instruction_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN?
  private static boolean alter_nickname_instruction_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_0_1_0_0")) return false;
    // Optional keyword: this rule always succeeds.
    consumeToken(b, DB2_COLUMN);
    return true;
  }

  // alter_nickname_instruction_0_1_1_0 constraint_reference constraint_alteration
  private static boolean alter_nickname_instruction_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_nickname_instruction_0_1_1_0(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    r = r && constraint_alteration(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER MASK mask_reference enable_disable
  public static boolean alter_mask_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_mask_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_MASK_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_MASK);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_MASK_REFERENCE));
    r = p && Db2DdlParsing.enable_disable(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER method_designator EXTERNAL NAME (string | identifier)
  public static boolean alter_method_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_method_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_METHOD_STATEMENT, null);
    r = consumeToken(b, DB2_ALTER);
    r = r && method_designator(b, l + 1);
    // ALTER and the method designator decide the statement. After that, a missing EXTERNAL NAME is
    // reported as an error rather than failing the match.
    p = r; // pin = 2
    r = r && report_error_(b, consumeTokens(b, -1, DB2_EXTERNAL, DB2_NAME));
    r = p && alter_method_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string | identifier
  private static boolean alter_method_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_method_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ADD module_element
  //                             | DROP (BODY | module_object_identification)
  //                             | PUBLISH module_element
  static boolean alter_module_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_module_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_module_instruction_0(b, l + 1);
    if (!r) r = alter_module_instruction_1(b, l + 1);
    if (!r) r = alter_module_instruction_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD module_element
  private static boolean alter_module_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_module_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ADD);
    r = r && module_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP (BODY | module_object_identification)
  private static boolean alter_module_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_module_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    r = r && alter_module_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BODY | module_object_identification
  private static boolean alter_module_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_module_instruction_1_1")) return false;
    boolean r;
    // No marker is needed here: consumeToken moves nothing when it fails, so nothing is left to
    // roll back before the next alternative.
    r = consumeToken(b, DB2_BODY);
    if (!r) r = module_object_identification(b, l + 1);
    return r;
  }

  // PUBLISH module_element
  private static boolean alter_module_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_module_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PUBLISH);
    r = r && module_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER MODULE module_reference alter_module_instruction
  public static boolean alter_module_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_module_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_MODULE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_MODULE);
    p = r; // pin = 2
    // The reference is wrapped in report_error_, so a bad module name is flagged but the
    // instruction is still parsed.
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_MODULE_REFERENCE));
    r = p && alter_module_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Adapters that let comma_list and with_options_clause call these rules. They pass l + 1 so the
   * depth keeps growing through the callback.
   */
  static final GeneratedParserUtilBase.Parser alter_nickname_alter_column_instruction_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return alter_nickname_alter_column_instruction(builder_, level_ + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser alter_nickname_instruction_4_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return alter_nickname_instruction_4_0(builder_, level_ + 1);
    }
  };


  // DB2_FOREIGN DB2_KEY | DB2_CHECK
  private static boolean alter_nickname_instruction_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_0_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The two-token FOREIGN KEY form is tried before the single CHECK token.
    r = parseTokens(b, 0, DB2_FOREIGN, DB2_KEY);
    if (!r) r = consumeToken(b, DB2_CHECK);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ADD table_constraint
  private static boolean alter_nickname_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ADD);
    // table_constraint runs only after ADD is consumed; if it fails, the section also rolls back
    // the ADD.
    r = r && Db2DdlParsing.table_constraint(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_DROP ( DB2_PRIMARY DB2_KEY | ( DB2_FOREIGN DB2_KEY | DB2_UNIQUE | DB2_CHECK | DB2_CONSTRAINT ) constraint_reference )
  private static boolean alter_nickname_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_DROP);
    r = r && alter_nickname_instruction_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_nickname_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // PRIMARY KEY takes no constraint name; every other DROP form below needs a
    // constraint_reference.
    r = parseTokens(b, 0, DB2_PRIMARY, DB2_KEY);
    if (!r) r = alter_nickname_instruction_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_nickname_instruction_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_2_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_nickname_instruction_2_1_1_0(b, l + 1);
    // A constraint_reference is required after FOREIGN KEY, UNIQUE, CHECK or CONSTRAINT; without
    // it the whole DROP alternative fails and rolls back.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_nickname_instruction_2_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_2_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 0, DB2_FOREIGN, DB2_KEY);
    if (!r) r = consumeToken(b, DB2_UNIQUE);
    if (!r) r = consumeToken(b, DB2_CHECK);
    if (!r) r = consumeToken(b, DB2_CONSTRAINT);
    exit_section_(b, m, null, r);
    return r;
  }

  // allow_disallow DB2_CACHING
  private static boolean alter_nickname_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ALLOW or DISALLOW must be followed by CACHING, otherwise the section rolls back.
    r = Db2DdlParsing.allow_disallow(b, l + 1);
    r = r && consumeToken(b, DB2_CACHING);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ DB2_ADD | DB2_SET ] nickname_option_name string
  // | DB2_DROP nickname_option_name
  private static boolean alter_nickname_instruction_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_nickname_instruction_4_0_0(b, l + 1);
    // Tried only after the ADD/SET form fails; that form's section rolls back, so DROP is read
    // from the same token.
    if (!r) r = alter_nickname_instruction_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ DB2_ADD | DB2_SET ] nickname_option_name string
  private static boolean alter_nickname_instruction_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_4_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_nickname_instruction_4_0_0_0(b, l + 1);
    r = r && Db2DdlParsing.nickname_option_name(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ DB2_ADD | DB2_SET ]
  private static boolean alter_nickname_instruction_4_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_4_0_0_0")) return false;
    // Both ADD and SET may be absent, so a plain option name followed by a string matches this
    // branch.
    alter_nickname_instruction_4_0_0_0_0(b, l + 1);
    return true;
  }

  // DB2_ADD | DB2_SET
  private static boolean alter_nickname_instruction_4_0_0_0_0(PsiBuilder b, int l) {
    // No marker here: each alternative is a single token, and a failed consumeToken leaves nothing
    // to undo.
    if (!recursion_guard_(b, l, "alter_nickname_instruction_4_0_0_0_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_ADD);
    if (!r) r = consumeToken(b, DB2_SET);
    return r;
  }

  // DB2_DROP nickname_option_name
  private static boolean alter_nickname_instruction_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_4_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_DROP);
    r = r && Db2DdlParsing.nickname_option_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_ALTER DB2_NICKNAME nickname_reference ( alter_nickname_instruction )+
  public static boolean alter_nickname_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_statement")) return false;
    // Cheap first-token check that fails before any marker is opened; other ALTER statements start
    // with the same token.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_NICKNAME_STATEMENT, null);
    // Pin count 2: once ALTER NICKNAME are both consumed, p holds and the statement counts as
    // matched even if later parts fail.
    r = consumeTokens(b, 2, DB2_ALTER, DB2_NICKNAME);
    p = r;
    // report_error_ flags a missing reference without stopping the parse, because the statement is
    // already committed by the two pinned keywords.
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_NICKNAME_REFERENCE));
    // The instruction list is parsed before r is tested, so a bad or missing nickname reference
    // still lets the following instructions build their nodes; with r first, && would skip them.
    r = p && alter_nickname_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned but incomplete statement still report success, so the caller
    // does not try other statements on the same tokens.
    return r || p;
  }

  // ( alter_nickname_instruction )+
  private static boolean alter_nickname_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_statement_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The first instruction is mandatory, so an empty list fails the whole (...)+ group.
    r = alter_nickname_instruction(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!alter_nickname_instruction(b, l + 1)) break;
      // Stops the loop when an iteration consumed no tokens, which would otherwise repeat forever;
      // c is the position after the last instruction that did consume input.
      if (!empty_element_parsed_guard_(b, "alter_nickname_statement_3", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ( DB2_ACCESS DB2_PLAN DB2_REUSE | DB2_APREUSE ) yes_no
  // | ( DB2_OPTIMIZATION DB2_PROFILE | DB2_OPTPROFILE ) ( DB2_NONE | optimization_profile_name )
  // | ( DB2_KEEP DB2_DYNAMIC | DB2_KEEPDYNAMIC ) yes_no
  static boolean alter_package_instruction(PsiBuilder b, int l) {
    // Exactly one instruction per call; the (...)+ loop in the statement repeats it.
    if (!recursion_guard_(b, l, "alter_package_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_package_instruction_0(b, l + 1);
    if (!r) r = alter_package_instruction_1(b, l + 1);
    if (!r) r = alter_package_instruction_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( DB2_ACCESS DB2_PLAN DB2_REUSE | DB2_APREUSE ) yes_no
  private static boolean alter_package_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_instruction_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_package_instruction_0_0(b, l + 1);
    r = r && Db2DdlParsing.yes_no(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ACCESS DB2_PLAN DB2_REUSE | DB2_APREUSE
  private static boolean alter_package_instruction_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_instruction_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Accepts either the three-word spelling or the single APREUSE keyword, followed by yes_no in
    // the caller.
    r = parseTokens(b, 0, DB2_ACCESS, DB2_PLAN, DB2_REUSE);
    if (!r) r = consumeToken(b, DB2_APREUSE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( DB2_OPTIMIZATION DB2_PROFILE | DB2_OPTPROFILE ) ( DB2_NONE | optimization_profile_name )
  private static boolean alter_package_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_instruction_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_package_instruction_1_0(b, l + 1);
    r = r && alter_package_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_package_instruction_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_instruction_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Accepts either the two-word OPTIMIZATION PROFILE or the single OPTPROFILE keyword.
    r = parseTokens(b, 0, DB2_OPTIMIZATION, DB2_PROFILE);
    if (!r) r = consumeToken(b, DB2_OPTPROFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_NONE | optimization_profile_name
  private static boolean alter_package_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_instruction_1_1")) return false;
    boolean r;
    // NONE is tried first, so it is not parsed as a profile name.
    r = consumeToken(b, DB2_NONE);
    if (!r) r = optimization_profile_name(b, l + 1);
    return r;
  }

  // ( DB2_KEEP DB2_DYNAMIC | DB2_KEEPDYNAMIC ) yes_no
  private static boolean alter_package_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_instruction_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_package_instruction_2_0(b, l + 1);
    r = r && Db2DdlParsing.yes_no(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_KEEP DB2_DYNAMIC | DB2_KEEPDYNAMIC
  private static boolean alter_package_instruction_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_instruction_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Accepts either the two-word KEEP DYNAMIC or the single KEEPDYNAMIC keyword.
    r = parseTokens(b, 0, DB2_KEEP, DB2_DYNAMIC);
    if (!r) r = consumeToken(b, DB2_KEEPDYNAMIC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_ALTER DB2_PACKAGE package_reference [ [ DB2_VERSION ] string ]
  //            ( alter_package_instruction )+
  public static boolean alter_package_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_PACKAGE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_PACKAGE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_PACKAGE_REFERENCE));
    // The optional VERSION/string part always returns true, so report_error_ never flags it; it is
    // called for its parsing side effect.
    r = p && report_error_(b, alter_package_statement_3(b, l + 1)) && r;
    // The instruction list is parsed before r is tested, so the instructions still build their
    // nodes after an earlier error.
    r = p && alter_package_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ [ DB2_VERSION ] string ]
  private static boolean alter_package_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_3")) return false;
    // Optional: when no string follows, the section rolls back, including any VERSION already
    // consumed, and this still returns true.
    alter_package_statement_3_0(b, l + 1);
    return true;
  }

  private static boolean alter_package_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_package_statement_3_0_0(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_package_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_3_0_0")) return false;
    // VERSION is optional, so a bare string after the package reference is accepted.
    consumeToken(b, DB2_VERSION);
    return true;
  }

  // ( alter_package_instruction )+
  private static boolean alter_package_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_package_instruction(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!alter_package_instruction(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_package_statement_4", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [ !( DB2_ENDING | DB2_STARTING ) partition_reference ]
  static boolean alter_partition_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_partition_ref")) return false;
    // Optional group: the result is ignored and this always returns true, so an absent partition
    // reference still matches.
    alter_partition_ref_0(b, l + 1);
    return true;
  }

  private static boolean alter_partition_ref_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_partition_ref_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_partition_ref_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // negative lookahead: not followed by DB2_ENDING or DB2_STARTING
  private static boolean alter_partition_ref_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_partition_ref_0_0")) return false;
    Marker m = enter_section_(b, l, 16);
    boolean r;
    // Succeeds only when neither ENDING nor STARTING comes next, so those keywords are never taken
    // as the start of a partition_reference.
    r = !alter_partition_ref_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ending|starting
  private static boolean alter_partition_ref_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_partition_ref_0_0_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_ENDING);
    if (!r) r = consumeToken(b, DB2_STARTING);
    return r;
  }

  /* ********************************************************** */
  // DB2_ALTER DB2_PERMISSION permission_reference enable_disable
  public static boolean alter_permission_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_permission_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_PERMISSION_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_PERMISSION);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_PERMISSION_REFERENCE));
    // enable_disable is not wrapped in report_error_, so a missing ENABLE/DISABLE makes r false,
    // but the pinned statement is still returned as matched.
    r = p && Db2DdlParsing.enable_disable(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // alternatives of an ALTER PROCEDURE clause, tried in order
  static boolean alter_procedure_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The first alternative that matches wins; a failed one is undone by its own section, so the
    // next starts from the same token.
    r = alter_procedure_instruction_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_FENCED);
    // Both this and EXTERNAL NAME start with EXTERNAL; the NAME form is tried first and rolls back
    // when NAME does not follow.
    if (!r) r = parseTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = parseTokens(b, 0, DB2_NO, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = consumeToken(b, DB2_THREADSAFE);
    if (!r) r = alter_procedure_instruction_5(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_NEW, DB2_SAVEPOINT, DB2_LEVEL);
    if (!r) r = alter_procedure_instruction_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_EXTERNAL DB2_NAME alter_procedure_instruction_0_2
  private static boolean alter_procedure_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_instruction_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_EXTERNAL, DB2_NAME);
    r = r && alter_procedure_instruction_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }


  // string | identifier
  private static boolean alter_procedure_instruction_0_2(PsiBuilder builder, int level) {
    // Every rule checks the nesting depth first and passes level + 1 downward. Past the limit the
    // rule fails instead of recursing further.
    if (!recursion_guard_(builder, level, "alter_procedure_instruction_0_2")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    // A string is tried first and an identifier only if that fails. The first success wins.
    result = parseString(builder, level + 1);
    if (!result) {
      result = parseIdentifier(builder, level + 1);
    }
    // On failure the section is rolled back. A partial match consumes nothing and the caller can
    // try its next alternative.
    exit_section_(builder, marker, null, result);
    return result;
  }

  // NOT (FENCED | THREADSAFE)
  private static boolean alter_procedure_instruction_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_procedure_instruction_5")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, DB2_NOT);
    result = result && alter_procedure_instruction_5_1(builder, level + 1);
    // NOT alone, without FENCED or THREADSAFE, fails, and the rollback also undoes the consumed
    // NOT.
    exit_section_(builder, marker, null, result);
    return result;

  }

  // FENCED | THREADSAFE
  private static boolean alter_procedure_instruction_5_1(PsiBuilder builder, int level) {
    // There is no marker here because each branch is a single token, and a failed consumeToken
    // leaves the position unchanged.
    if (!recursion_guard_(builder, level, "alter_procedure_instruction_5_1")) return false;
    boolean result = consumeToken(builder, DB2_FENCED);
    if (!result) {
      result = consumeToken(builder, DB2_THREADSAFE);
    }
    return result;
  }

  // ALTER PARAMETER identifier SET DATA TYPE type_element
  private static boolean alter_procedure_instruction_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_procedure_instruction_7")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    // This instruction repeats ALTER inside an ALTER PROCEDURE statement. It only applies after
    // the designator, so it does not compete with the statement's own leading ALTER.
    result = consumeTokens(builder, 0, DB2_ALTER, DB2_PARAMETER);
    result = result && parseIdentifier(builder, level + 1);
    result = result && consumeTokens(builder, 0, DB2_SET, DB2_DATA, DB2_TYPE);
    result = result && Db2DdlParsing.type_element(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;

  }

  /**
   * ALTER procedure_designator alter_procedure_statement_2
   */
  public static boolean alter_procedure_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_procedure_statement")) return false;
    // This is a cheap first-token check before any marker is created. Input not starting with
    // ALTER is rejected without opening a section.
    if (!nextTokenIs(builder, DB2_ALTER)) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, 0, DB2_ALTER_PROCEDURE_STATEMENT, null);
    result = consumeToken(builder, DB2_ALTER);
    result = result && procedure_designator(builder, level + 1);
    // The pin sits after the designator, so ALTER followed by something that is not a procedure
    // designator fails cleanly and consumes nothing.
    pinned = result;
    result = result && alter_procedure_statement_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    // Once ALTER and the procedure designator have matched, this returns true even if no
    // instruction followed. Callers then treat the statement as this one and stop trying other
    // ALTER rules.
    return result || pinned;
  }

  /**
   * alter_procedure_instruction+
   */
  private static boolean alter_procedure_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_procedure_statement_2")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = alter_procedure_instruction(builder, level + 1);
    // One or more instructions. The first is required, and each later attempt that fails ends the
    // list without failing the whole rule. For example, two valid instructions followed by other
    // input parse twice, and the third attempt breaks with result still true.
    while (result) {
      // The position is taken before each attempt so the guard can detect an iteration that
      // consumed no tokens. Without that check, an instruction that matched empty input would loop
      // forever.
      int current_position_ = current_position_(builder);
      if (!alter_procedure_instruction(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "alter_procedure_statement_2", current_position_)) break;
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * ADD ELEMENT string alter_security_label_component_instruction_3
   */
  static boolean alter_security_label_component_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_label_component_instruction")) return false;
    // ADD is checked before the marker is opened, so other input fails without opening a section.
    if (!nextTokenIs(builder, DB2_ADD)) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeTokens(builder, 0, DB2_ADD, DB2_ELEMENT);
    result = result && parseString(builder, level + 1);
    result = result && alter_security_label_component_instruction_3(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * alter_security_label_component_instruction_3_0?
   */
  private static boolean alter_security_label_component_instruction_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_label_component_instruction_3")) return false;
    // Optional part. The element clause may be absent, so the inner result is ignored and this
    // always succeeds.
    alter_security_label_component_instruction_3_0(builder, level + 1);
    return true;
  }

  /**
   * array_element_clause
   * |	tree_element_clause
   */
  private static boolean alter_security_label_component_instruction_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_label_component_instruction_3_0")) return false;
    boolean result = false;
    // The array element clause is tried before the tree element clause.
    result = array_element_clause(builder, level + 1);
    if (!result) {
      result = tree_element_clause(builder, level + 1);
    }
    return result;
  }

  /**
   * ALTER SECURITY LABEL COMPONENT security_label_component_reference alter_security_label_component_instruction
   */
  public static boolean alter_security_label_component_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_label_component_statement")) return false;
    if (!nextTokenIs(builder, DB2_ALTER)) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, 0, DB2_ALTER_SECURITY_LABEL_COMPONENT_STATEMENT, null);
    result = consumeToken(builder, DB2_ALTER);
    result = result && alter_security_label_component_statement_1(builder, level + 1);
    // The pin falls after SECURITY LABEL, not after ALTER. Input such as ALTER SECURITY POLICY
    // fails here without committing, so the sibling rule can still claim it.
    pinned = result;
    result = result && report_error_(builder, consumeToken(builder, DB2_COMPONENT));
    // The order pinned, then parse, then result keeps this call running after an earlier part
    // failed, so the parser still consumes the reference and the instruction. Putting result first
    // would short-circuit and skip them.
    result = pinned && report_error_(builder, parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_COMPONENT_REFERENCE)) && result;
    // This is also attempted whenever the statement is pinned, even if COMPONENT or the reference
    // was missing.
    result = pinned && alter_security_label_component_instruction(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * SECURITY LABEL
   */
  private static boolean alter_security_label_component_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_label_component_statement_1")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeTokens(builder, 0, DB2_SECURITY, DB2_LABEL);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * 	ADD (SECURITY LABEL)? COMPONENT security_label_component_reference
   * 	|	(OVERRIDE | RESTRICT) NOT AUTHORIZED WRITE SECURITY LABEL
   * 	|	(USE | IGNORE) (GROUP | ROLE) AUTHORIZATIONS
   * */
  static boolean alter_security_policy_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_policy_instruction")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    // The three branches begin with different keywords (ADD, OVERRIDE or RESTRICT, USE or IGNORE),
    // so their order does not change which one matches.
    result = alter_security_policy_instruction_0(builder, level + 1);
    if (!result) {
      result = alter_security_policy_instruction_1(builder, level + 1);
      if (!result) {
        result = alter_security_policy_instruction_2(builder, level + 1);
      }
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ADD (SECURITY LABEL)? COMPONENT security_label_component_reference
  private static boolean alter_security_policy_instruction_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_policy_instruction_0")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, DB2_ADD);
    result = result && alter_security_policy_instruction_0_1(builder, level + 1);
    result = result && consumeToken(builder, DB2_COMPONENT);
    result = result && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_COMPONENT_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (SECURITY LABEL)?
  private static boolean alter_security_policy_instruction_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_policy_instruction_0_1")) return false;
    // Optional SECURITY LABEL. ADD COMPONENT c and ADD SECURITY LABEL COMPONENT c are both
    // accepted, and this always returns true.
    parseTokens(builder, 0, DB2_SECURITY, DB2_LABEL);
    return true;
  }

  // (OVERRIDE | RESTRICT) NOT AUTHORIZED WRITE SECURITY LABEL
  private static boolean alter_security_policy_instruction_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_policy_instruction_1")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = alter_security_policy_instruction_1_0(builder, level + 1);
    // The five keywords must appear in exactly this order after OVERRIDE or RESTRICT.
    result = result && consumeTokens(builder, 0, DB2_NOT, DB2_AUTHORIZED, DB2_WRITE, DB2_SECURITY, DB2_LABEL);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // OVERRIDE
  // |	RESTRICT
  private static boolean alter_security_policy_instruction_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_policy_instruction_1_0")) return false;
    boolean result = false;
    result = consumeToken(builder, DB2_OVERRIDE);
    if (!result) {
      result = consumeToken(builder, DB2_RESTRICT);
    }
    return result;
  }

  // (USE | IGNORE) (GROUP | ROLE) AUTHORIZATIONS
  private static boolean alter_security_policy_instruction_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_policy_instruction_2")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = alter_security_policy_instruction_2_0(builder, level + 1);
    result = result && alter_security_policy_instruction_2_1(builder, level + 1);
    result = result && consumeToken(builder, DB2_AUTHORIZATIONS);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // USE
  // |	IGNORE
  private static boolean alter_security_policy_instruction_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_policy_instruction_2_0")) return false;
    boolean result = false;
    result = consumeToken(builder, DB2_USE);
    if (!result) {
      result = consumeToken(builder, DB2_IGNORE);
    }
    return result;
  }

  // GROUP
  // |	ROLE
  private static boolean alter_security_policy_instruction_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_policy_instruction_2_1")) return false;
    boolean result = false;
    result = consumeToken(builder, DB2_GROUP);
    if (!result) {
      result = consumeToken(builder, DB2_ROLE);
    }
    return result;
  }

  /**
   * ALTER SECURITY POLICY security_policy_reference alter_security_policy_statement_3
   */
  public static boolean alter_security_policy_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_policy_statement")) return false;
    if (!nextTokenIs(builder, DB2_ALTER)) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, 0, DB2_ALTER_SECURITY_POLICY_STATEMENT, null);
    result = consumeToken(builder, DB2_ALTER);
    result = result && alter_security_policy_statement_1(builder, level + 1);
    // The pin falls only after ALTER SECURITY POLICY. A bare ALTER followed by other keywords is
    // left for the other ALTER statement rules.
    pinned = result;
    result = result && report_error_(builder, parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_SECURITY_POLICY_REFERENCE));
    // The instruction list is tried whenever the prefix was pinned, even if the policy reference
    // failed.
    result = pinned && alter_security_policy_statement_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * SECURITY POLICY
   */
  private static boolean alter_security_policy_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_policy_statement_1")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeTokens(builder, 0, DB2_SECURITY, DB2_POLICY);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * alter_security_policy_instruction+
   */
  private static boolean alter_security_policy_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_security_policy_statement_3")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = alter_security_policy_instruction(builder, level + 1);
    // Same one-or-more loop as the procedure instructions. For example, ADD COMPONENT c USE ROLE
    // AUTHORIZATIONS yields two iterations: the ADD branch, then the USE branch.
    while (result) {
      int current_position_ = current_position_(builder);
      if (!alter_security_policy_instruction(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "alter_security_policy_statement_3", current_position_)) break;
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * 	alter_sequence_instruction_0
   * 	|	sequence_basic_option
   * */
  static boolean alter_sequence_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_sequence_instruction")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    // RESTART is tried before the basic sequence options. The first matching branch wins.
    result = alter_sequence_instruction_0(builder, level + 1);
    if (!result) {
      result = Db2DdlParsing.sequence_basic_option(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // RESTART alter_sequence_instruction_0_1
  private static boolean alter_sequence_instruction_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_sequence_instruction_0")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, DB2_RESTART);
    result = result && alter_sequence_instruction_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // alter_sequence_instruction_0_1_0?
  private static boolean alter_sequence_instruction_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_sequence_instruction_0_1")) return false;
    // WITH and a number are optional, so a bare RESTART is a complete instruction. If WITH is
    // present but not followed by a number, the inner section rolls back, leaving RESTART alone
    // matched.
    alter_sequence_instruction_0_1_0(builder, level + 1);
    return true;
  }

  // WITH NUMBER
  private static boolean alter_sequence_instruction_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_sequence_instruction_0_1_0")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, DB2_WITH);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * ALTER SEQUENCE sequence_reference alter_sequence_statement_3
   */
  public static boolean alter_sequence_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_sequence_statement")) return false;
    if (!nextTokenIs(builder, DB2_ALTER)) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, 0, DB2_ALTER_SEQUENCE_STATEMENT, null);
    // ALTER SEQUENCE is consumed as one run, and the statement pins only if both keywords match.
    result = consumeTokens(builder, 2, DB2_ALTER, DB2_SEQUENCE);
    pinned = result;
    // A bad sequence reference goes through report_error_ while the instruction list is still
    // attempted below.
    result = result && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE));
    result = pinned && alter_sequence_statement_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * alter_sequence_instruction+
   */
  private static boolean alter_sequence_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_sequence_statement_3")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = alter_sequence_instruction(builder, level + 1);
    // Same one-or-more loop, stopped by a failed instruction or by a pass that made no progress.
    while (result) {
      int current_position_ = current_position_(builder);
      if (!alter_sequence_instruction(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "alter_sequence_statement_3", current_position_)) break;
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * ALTER SERVER alter_server_statement_2 alter_server_statement_3
   */
  public static boolean alter_server_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_server_statement")) return false;
    if (!nextTokenIs(builder, DB2_ALTER)) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, 0, DB2_ALTER_SERVER_STATEMENT, null);
    // The pin covers ALTER SERVER as one run. Everything after it is parsed with recovery rather
    // than failing the statement.
    result = consumeTokens(builder, 2, DB2_ALTER, DB2_SERVER);
    pinned = result;
    // The TYPE or VERSION clause goes through report_error_. The options that follow are still
    // tried even if it is absent.
    result = result && report_error_(builder, alter_server_statement_2(builder, level + 1));
    result = pinned && alter_server_statement_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // alter_server_statement_2_0
  // |	alter_server_statement_2_1
  private static boolean alter_server_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_server_statement_2")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    // The TYPE branch is tried first and the other branch only if TYPE does not match.
    result = alter_server_statement_2_0(builder, level + 1);
    if (!result) {
      result = alter_server_statement_2_1(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // TYPE server_type alter_server_statement_2_0_2
  private static boolean alter_server_statement_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_server_statement_2_0")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, DB2_TYPE);
    result = result && Db2PlParsing.server_type(builder, level + 1);
    result = result && alter_server_statement_2_0_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // alter_server_statement_2_0_2_0?
  private static boolean alter_server_statement_2_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_server_statement_2_0_2")) return false;
    // The VERSION clause after the server type is optional. This always returns true, so TYPE
    // alone is accepted.
    alter_server_statement_2_0_2_0(builder, level + 1);
    return true;
  }

  // VERSION server_version alter_server_statement_2_0_2_0_2
  private static boolean alter_server_statement_2_0_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_server_statement_2_0_2_0")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, DB2_VERSION);
    result = result && Db2PlParsing.server_version(builder, level + 1);
    result = result && alter_server_statement_2_0_2_0_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // alter_server_statement_2_0_2_0_2_0?
  private static boolean alter_server_statement_2_0_2_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_server_statement_2_0_2_0_2")) return false;
    // The trailing part after the server version is optional, and this always succeeds.
    alter_server_statement_2_0_2_0_2_0(builder, level + 1);
    return true;
  }

  /**
   * This is a callback handed to with_options_clause so that each option is parsed one recursion
   * level deeper.
   */
  static final GeneratedParserUtilBase.Parser alter_server_statement_3_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return alter_server_statement_3_0_0(builder_, level_ + 1);
    }
  };
  /**
   * This is a callback used as the element parser for the comma-separated string lists in the
   * storage group ADD and DROP options.
   */
  static final GeneratedParserUtilBase.Parser string_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return Db2GeneratedParserUtil.parseString(builder_, level_ + 1);
    }
  };

  // WRAPPER <wrapper_reference>
  private static boolean alter_server_statement_2_0_2_0_2_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_2_0_2_0_2_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_WRAPPER);
    // The reference is parsed only after the WRAPPER keyword has matched. Otherwise the section is
    // rolled back.
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WRAPPER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // <server_reference> [VERSION <server_version>]
  private static boolean alter_server_statement_2_1( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_2_1")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    r = r && alter_server_statement_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [VERSION <server_version>]
  private static boolean alter_server_statement_2_1_1( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_2_1_1")) return false;
    // The VERSION part is optional, so the result is ignored and this always returns true.
    alter_server_statement_2_1_1_0(b, l + 1);
    return true;
  }

  // VERSION <server_version>
  private static boolean alter_server_statement_2_1_1_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_2_1_1_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_VERSION);
    // This is reached only after VERSION has been consumed. A failure here rolls back the VERSION
    // token too.
    r = r && Db2PlParsing.server_version(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_server_statement_3( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_3")) return false;
    // The options clause itself is optional, and its result is ignored. Each option inside it is
    // parsed by alter_server_statement_3_0_0_parser_.
    Db2GeneratedParser.with_options_clause(b, l + 1, alter_server_statement_3_0_0_parser_);
    return true;
  }

  private static boolean alter_server_statement_3_0_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_server_statement_3_0_0_0(b, l + 1);
    // The ADD/SET form is tried first. Because its keyword is optional, a bare option name
    // followed by a string also matches there. The DROP form is reached only when that fails.
    if (!r) r = alter_server_statement_3_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ADD|SET] server_option_name <string>
  private static boolean alter_server_statement_3_0_0_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_3_0_0_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = alter_server_statement_3_0_0_0_0(b, l + 1);
    r = r && Db2DdlParsing.server_option_name(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ADD|SET]
  private static boolean alter_server_statement_3_0_0_0_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_3_0_0_0_0")) return false;
    // ADD or SET is optional, so the result is ignored and this always succeeds.
    alter_server_statement_3_0_0_0_0_0(b, l + 1);
    return true;
  }

  // ADD|SET
  private static boolean alter_server_statement_3_0_0_0_0_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_3_0_0_0_0_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_ADD);
    if (!r) r = consumeToken(b, DB2_SET);
    return r;
  }

  // DROP server_option_name
  private static boolean alter_server_statement_3_0_0_1( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_3_0_0_1")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    r = r && Db2DdlParsing.server_option_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_service_class_statement( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_service_class_statement")) return false;
    // This is a cheap lookahead check made before a marker is opened, so non-ALTER input fails
    // without creating a section.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_SERVICE_CLASS_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_SERVICE, DB2_CLASS);
    // This pins the statement on its header. From here on, exit_section_ keeps partial input and
    // reports errors instead of rolling back.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVICE_CLASS_REFERENCE));
    // Evaluation order matters here: each sub-parser runs before "&& r", so once the header is
    // pinned, every later part is still parsed and reported even after an earlier part failed. The
    // first "p &&" skips everything when the header did not match.
    r = p && report_error_(b, alter_service_class_statement_4(b, l + 1)) && r;
    r = p && alter_service_class_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once ALTER SERVICE CLASS has been consumed, the statement counts as matched even if later
    // parts failed. The errors stay inside this node, and alter_statement_luw tries no further
    // alternatives.
    return r || p;
  }

  // [ UNDER service_class_name ]
  private static boolean alter_service_class_statement_4( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_service_class_statement_4")) return false;
    alter_service_class_statement_4_0(b, l + 1);
    return true;
  }

  private static boolean alter_service_class_statement_4_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_service_class_statement_4_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_UNDER);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVICE_CLASS_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // service_option +
  private static boolean alter_service_class_statement_5( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_service_class_statement_5")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = Db2DdlParsing.service_option(b, l + 1);
    // This is one-or-more: the first service_option above is required, and this loop only collects
    // further ones.
    while (r) {
      int c = current_position_(b);
      if (!Db2DdlParsing.service_option(b, l + 1)) break;
      // This stops the loop when an iteration succeeds without advancing the position, which would
      // otherwise spin forever on an empty match.
      if (!empty_element_parsed_guard_(b, "alter_service_class_statement_5", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_statement( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement")) return false;
    boolean r;
    // This is an ordered choice where the first alternative that succeeds wins. The LUW-only
    // statements are tried first, behind the isLuw predicate. The name is used in "expected" error
    // messages.
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_ALTER_STATEMENT, "<alter statement>");
    r = alter_statement_0(b, l + 1);
    if (!r) r = alter_database_statement(b, l + 1);
    if (!r) r = alter_function_statement(b, l + 1);
    if (!r) r = alter_index_statement(b, l + 1);
    if (!r) r = alter_mask_statement(b, l + 1);
    if (!r) r = alter_permission_statement(b, l + 1);
    if (!r) r = alter_procedure_statement(b, l + 1);
    if (!r) r = alter_sequence_statement(b, l + 1);
    if (!r) r = alter_storage_group_statement(b, l + 1);
    if (!r) r = alter_table_statement(b, l + 1);
    // The tablespace form is accepted only when the isLuw or isZos predicate holds.
    if (!r) r = alter_statement_10(b, l + 1);
    if (!r) r = alter_trusted_context_statement(b, l + 1);
    if (!r) r = alter_type_statement(b, l + 1);
    if (!r) r = alter_view_statement(b, l + 1);
    if (!r) r = alter_xsrobject_statement(b, l + 1);
    // Pinned is false, so a complete failure rolls the builder back to where it started.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // {isLuw} alter_statement_luw
  private static boolean alter_statement_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2GeneratedParser.isLuw(b, l + 1);
    r = r && alter_statement_luw(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ({isLuw} | {isZos}) alter_tablespace_statement
  private static boolean alter_statement_10( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement_10")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = alter_statement_10_0(b, l + 1);
    r = r && alter_tablespace_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {isLuw} | {isZos}
  private static boolean alter_statement_10_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement_10_0")) return false;
    boolean r;
    r = Db2GeneratedParser.isLuw(b, l + 1);
    if (!r) r = Db2GeneratedParser.isZos(b, l + 1);
    return r;
  }

  // alter_audit_policy_statement
  //                               | alter_bufferpool_statement
  //                               | alter_database_partition_group_statement
  //                               | alter_histogram_template_statement
  //                               | alter_method_statement
  //                               | alter_module_statement
  //                               | alter_nickname_statement
  //                               | alter_package_statement
  //                               | alter_security_label_component_statement
  //                               | alter_security_policy_statement
  //                               | alter_server_statement
  //                               | alter_service_class_statement
  //                               | alter_threshold_statement
  //                               | alter_usage_list_statement
  //                               | alter_user_mapping_statement
  //                               | alter_work_action_set_statement
  //                               | alter_work_class_set_statement
  //                               | alter_workload_statement
  //                               | alter_wrapper_statement
  static boolean alter_statement_luw( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement_luw")) return false;
    // This is a cheap lookahead that rejects non-ALTER input before any of the nineteen
    // alternatives is attempted.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r;
    r = alter_audit_policy_statement(b, l + 1);
    if (!r) r = alter_bufferpool_statement(b, l + 1);
    if (!r) r = alter_database_partition_group_statement(b, l + 1);
    if (!r) r = alter_histogram_template_statement(b, l + 1);
    if (!r) r = alter_method_statement(b, l + 1);
    if (!r) r = alter_module_statement(b, l + 1);
    if (!r) r = alter_nickname_statement(b, l + 1);
    if (!r) r = alter_package_statement(b, l + 1);
    if (!r) r = alter_security_label_component_statement(b, l + 1);
    if (!r) r = alter_security_policy_statement(b, l + 1);
    if (!r) r = alter_server_statement(b, l + 1);
    if (!r) r = alter_service_class_statement(b, l + 1);
    if (!r) r = alter_threshold_statement(b, l + 1);
    if (!r) r = alter_usage_list_statement(b, l + 1);
    if (!r) r = alter_user_mapping_statement(b, l + 1);
    if (!r) r = alter_work_action_set_statement(b, l + 1);
    if (!r) r = alter_work_class_set_statement(b, l + 1);
    if (!r) r = alter_workload_statement(b, l + 1);
    if (!r) r = alter_wrapper_statement(b, l + 1);
    return r;
  }

  // ADD <comma_list of string> | DROP <comma_list of string> | create_storage_group_option
  static boolean alter_storage_group_option( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_storage_group_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_storage_group_option_0(b, l + 1);
    if (!r) r = alter_storage_group_option_1(b, l + 1);
    // This is tried last, so an input starting with ADD or DROP is taken by the keyword forms
    // first.
    if (!r) r = Db2DdlParsing.create_storage_group_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD <comma_list of string>
  private static boolean alter_storage_group_option_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_storage_group_option_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_ADD);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, string_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP <comma_list of string>
  private static boolean alter_storage_group_option_1( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_storage_group_option_1")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, string_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_storage_group_statement( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_storage_group_statement")) return false;
    // This is a cheap lookahead check made before a marker is opened.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_STORAGE_GROUP_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_STOGROUP);
    // This pins on ALTER STOGROUP: once the header is consumed, the storage group reference and
    // options are parsed with error reporting rather than rollback.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_STORAGE_GROUP_REFERENCE));
    r = p && alter_storage_group_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_storage_group_statement_3( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_storage_group_statement_3")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    // At least one option is required, and further ones are collected until one fails or no
    // progress is made.
    r = alter_storage_group_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!alter_storage_group_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_storage_group_statement_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // One of the column alteration alternatives, or identity_restart_clause
  static boolean alter_table_column_instruction( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_column_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_column_instruction_0(b, l + 1);
    if (!r) r = alter_table_column_instruction_1(b, l + 1);
    if (!r) r = alter_table_column_instruction_2(b, l + 1);
    if (!r) r = alter_table_column_instruction_3(b, l + 1);
    if (!r) r = alter_table_column_instruction_4(b, l + 1);
    if (!r) r = identity_restart_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET ( DATA TYPE <altered_data_type>
  //         | <default_clause>
  //         | <identity_alteration_clause>
  //         | <generation_alteration_clause> ...
  //         | <column_nullable_constraint_definition>
  //         | <column_not_null_constraint_definition>
  //         | IMPLICITLY HIDDEN
  //         | NOT HIDDEN
  //         | <sequence_basic_option>
  //         | ...)
  private static boolean alter_table_column_instruction_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_column_instruction_0")) return false;
    boolean r, p;
    // Pinned on SET: once SET is consumed, this alternative reports success even if nothing valid
    // follows. The remaining alter_table_column_instruction alternatives are then never tried for
    // that input.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_SET);
    p = r;
    r = r && alter_table_column_instruction_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_column_instruction_0_1( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_column_instruction_0_1")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = alter_table_column_instruction_0_1_0(b, l + 1);
    if (!r) r = Db2DdlParsing.default_clause(b, l + 1);
    if (!r) r = identity_alteration_clause(b, l + 1);
    if (!r) r = alter_table_column_instruction_0_1_3(b, l + 1);
    if (!r) r = alter_table_column_instruction_0_1_4(b, l + 1);
    if (!r) r = alter_table_column_instruction_0_1_5(b, l + 1);
    if (!r) r = alter_table_column_instruction_0_1_6(b, l + 1);
    if (!r) r = Db2DdlParsing.column_nullable_constraint_definition(b, l + 1);
    if (!r) r = Db2DdlParsing.column_not_null_constraint_definition(b, l + 1);
    // Both tokens must follow in order. The pin of 1 is passed to parseTokens with this token
    // pair.
    if (!r) r = parseTokens(b, 1, DB2_IMPLICITLY, DB2_HIDDEN);
    if (!r) r = parseTokens(b, 1, DB2_NOT, DB2_HIDDEN);
    if (!r) r = Db2DdlParsing.sequence_basic_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATA TYPE <altered_data_type>
  private static boolean alter_table_column_instruction_0_1_0( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_column_instruction_0_1_0")) return false;
    boolean r, p;
    // Pinned after DATA TYPE, so a bad altered_data_type becomes an error inside this branch. The
    // later SET alternatives are not tried.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, DB2_DATA, DB2_TYPE);
    p = r;
    r = r && altered_data_type(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <generation_alteration_clause> alter_table_column_instruction_0_1_3_1_0*
  private static boolean alter_table_column_instruction_0_1_3( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_column_instruction_0_1_3")) return false;
    boolean r, p;
    // Pinned on generation_alteration_clause. The trailing repetition is zero-or-more and cannot
    // fail on its own.
    Marker m = enter_section_(b, l, _NONE_);
    r = generation_alteration_clause(b, l + 1);
    p = r;
    r = r && alter_table_column_instruction_0_1_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_table_column_instruction_0_1_3_1_0*
  private static boolean alter_table_column_instruction_0_1_3_1( PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_column_instruction_0_1_3_1")) return false;
    // This is zero-or-more and always returns true. The empty-progress guard ends the loop on a
    // match that consumes nothing.
    while (true) {
      int c = current_position_(b);
      if (!alter_table_column_instruction_0_1_3_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_table_column_instruction_0_1_3_1", c)) break;
    }
    return true;
  }

  private static boolean alter_table_column_instruction_0_1_3_1_0(PsiBuilder b, int l) {  // DB2_SET column_generated_clause | identity_restart_clause
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1_3_1_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = alter_table_column_instruction_0_1_3_1_0_0(b, l + 1);
    // Once DB2_SET is consumed, the first alternative returns true even if column_generated_clause
    // fails. So identity_restart_clause is only tried when the next token is not SET.
    if (!r) r = Db2Ddl2Parsing.identity_restart_clause(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SET column_generated_clause
  private static boolean alter_table_column_instruction_0_1_3_1_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1_3_1_0_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_SET);
    // Pinned on the first element. From here the method returns true even if the rest fails, so
    // the caller tries no other alternative, and the failure is left for exit_section_ to handle.
    p = r; // pin = 1
    r = r && Db2DdlParsing.column_generated_clause(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * The trailing repetition always returns true. So this rule succeeds exactly when the first
   * column_generated_clause is present.
   */
  private static boolean alter_table_column_instruction_0_1_4(PsiBuilder b, int l) {  // column_generated_clause (SET column_generated_clause | identity_restart_clause)*
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1_4")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2DdlParsing.column_generated_clause(b, l + 1);
    p = r; // pin = 1
    r = r && alter_table_column_instruction_0_1_4_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (SET column_generated_clause | identity_restart_clause)*
  private static boolean alter_table_column_instruction_0_1_4_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1_4_1")) return false;
    while (true) {
      int c = Db2GeneratedParserUtil.current_position_(b);
      if (!alter_table_column_instruction_0_1_4_1_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed no tokens, which would otherwise repeat forever.
      // Zero iterations still count as success.
      if (!Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "alter_table_column_instruction_0_1_4_1", c)) break;
    }
    // The repetition is optional, so it reports success even when nothing matched.
    return true;
  }

  // SET column_generated_clause | identity_restart_clause
  private static boolean alter_table_column_instruction_0_1_4_1_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1_4_1_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = alter_table_column_instruction_0_1_4_1_0_0(b, l + 1);
    if (!r) r = Db2Ddl2Parsing.identity_restart_clause(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SET column_generated_clause
  private static boolean alter_table_column_instruction_0_1_4_1_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1_4_1_0_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_SET);
    p = r; // pin = 1
    r = r && Db2DdlParsing.column_generated_clause(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_column_instruction_0_1_5(PsiBuilder b, int l) {  // EXPRESSION AS "(" value_expression ")"
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1_5")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2GeneratedParserUtil.consumeTokens(b, 1, DB2_EXPRESSION_TOKEN, DB2_AS, DB2_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ lets parsing continue past a missing expression, so the closing paren is still
    // looked for.
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2ExpressionParsing.value_expression(b, l + 1));
    // p is tested first and r last, so the right paren is consumed whenever the prefix matched,
    // even if the expression failed. Example: "EXPRESSION AS ( )" still consumes ")".
    r = p && Db2GeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_column_instruction_0_1_6(PsiBuilder b, int l) {  // INLINE LENGTH number
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1_6")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2GeneratedParserUtil.consumeTokens(b, 1, DB2_INLINE, DB2_LENGTH);
    p = r; // pin = 1
    // After INLINE LENGTH the method returns true even without a number, because of the pin.
    r = r && Db2GeneratedParserUtil.parseNumber(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_column_instruction_1(PsiBuilder b, int l) {  // DROP alter_table_column_instruction_1_1
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_DROP);
    p = r; // pin = 1
    // Any DROP claims this branch. An unknown word after DROP makes this branch fail its remainder
    // but still return true.
    r = r && alter_table_column_instruction_1_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IDENTITY
  //   | EXPRESSION
  //   | GENERATED
  //   | DEFAULT
  //   | NOT NULL
  //   | COLUMN SECURITY
  private static boolean alter_table_column_instruction_1_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_1_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, DB2_IDENTITY);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_EXPRESSION_TOKEN);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_GENERATED);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_DEFAULT);
    // Multi-token alternatives come after the single keywords. None of these share a first token,
    // so the order does not change which one matches.
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 1, DB2_NOT, DB2_NULL);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 1, DB2_COLUMN, DB2_SECURITY);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_column_instruction_2(PsiBuilder b, int l) {  // ADD SCOPE table_reference
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2GeneratedParserUtil.consumeTokens(b, 1, DB2_ADD, DB2_SCOPE);
    p = r; // pin = 1
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_column_instruction_3(PsiBuilder b, int l) {  // COMPRESS alter_table_column_instruction_3_1
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_COMPRESS);
    p = r; // pin = 1
    r = r && alter_table_column_instruction_3_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SYSTEM DEFAULT | OFF
  private static boolean alter_table_column_instruction_3_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_3_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.parseTokens(b, 1, DB2_SYSTEM, DB2_DEFAULT);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_OFF);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_column_instruction_4(PsiBuilder b, int l) {  // SECURED WITH security_label_reference
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_4")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2GeneratedParserUtil.consumeTokens(b, 1, DB2_SECURED, DB2_WITH);
    p = r; // pin = 1
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (ENABLE | DISABLE) QUERY OPTIMIZATION
  //  |[NOT] ENFORCED
  static boolean alter_table_constraint_instruction(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_constraint_instruction")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = alter_table_constraint_instruction_0(b, l + 1);
    if (!r) r = alter_table_constraint_instruction_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ENABLE | DISABLE) QUERY OPTIMIZATION
  private static boolean alter_table_constraint_instruction_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_constraint_instruction_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2DdlParsing.enable_disable(b, l + 1);
    // Pin index 0 means no pin. QUERY OPTIMIZATION must both follow ENABLE or DISABLE, or the
    // whole alternative is rolled back.
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_QUERY, DB2_OPTIMIZATION);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [NOT] ENFORCED
  private static boolean alter_table_constraint_instruction_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_constraint_instruction_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = alter_table_constraint_instruction_1_0(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_ENFORCED);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [NOT]
  private static boolean alter_table_constraint_instruction_1_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_constraint_instruction_1_0")) return false;
    // The result is ignored on purpose, so an absent NOT still succeeds. ENFORCED alone is
    // accepted.
    Db2GeneratedParserUtil.consumeToken(b, DB2_NOT);
    return true;
  }

  /* ********************************************************** */
  static public boolean alter_table_instruction(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction")) return false;
    // Alternatives are tried top to bottom, and the first true result wins. A pinned alternative
    // that consumed its leading keyword returns true, so later ones are never reached. The node is
    // typed DB2_ALTER_INSTRUCTION, and "<alter table instruction>" names the rule in error
    // messages.
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_ALTER_INSTRUCTION, "<alter table instruction>");
    boolean r = alter_table_instruction_0(b, l + 1);
    if (!r) r = alter_table_instruction_1(b, l + 1);
    if (!r) r = alter_table_instruction_2(b, l + 1);
    if (!r) r = alter_table_instruction_3(b, l + 1);
    if (!r) r = alter_table_instruction_4(b, l + 1);
    if (!r) r = alter_table_instruction_5(b, l + 1);
    if (!r) r = alter_table_instruction_6(b, l + 1);
    if (!r) r = alter_table_instruction_7(b, l + 1);
    if (!r) r = alter_table_instruction_8(b, l + 1);
    if (!r) r = alter_table_instruction_9(b, l + 1);
    if (!r) r = alter_table_instruction_10(b, l + 1);
    if (!r) r = alter_table_instruction_11(b, l + 1);
    if (!r) r = alter_table_instruction_12(b, l + 1);
    if (!r) r = alter_table_instruction_13(b, l + 1);
    if (!r) r = alter_table_instruction_14(b, l + 1);
    if (!r) r = alter_table_instruction_15(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ADD alter_table_instruction_0_1
  private static boolean alter_table_instruction_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    // ADD is pinned, so any instruction starting with ADD is claimed here.
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_ADD);
    p = r; // pin = 1
    r = r && alter_table_instruction_0_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_constraint
  //   | distribution_clause
  //   | RESTRICT ON DROP
  //   | (materialized_query | &"(") create_table_as_select_tail
  //   | partition_kw add_partition
  //   | SECURITY POLICY policy_reference
  //   | table_period_definition
  //   | VERSIONING USE HISTORY TABLE table_reference
  //   | [COLUMN] column_definition
  private static boolean alter_table_instruction_0_1(PsiBuilder b, int l) {
    // The [COLUMN] column_definition branch always returns true because its optional prefix always
    // succeeds and is pinned. It must stay last, or the branches after it are never tried. As a
    // result this rule never returns false.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2DdlParsing.table_constraint(b, l + 1);
    if (!r) r = Db2DdlParsing.distribution_clause(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 1, DB2_RESTRICT, DB2_ON, DB2_DROP);
    // The materialized_query-or-"(" branch comes before partition and column definitions, so a
    // leading "(" is taken as a select tail.
    if (!r) r = alter_table_instruction_0_1_3(b, l + 1);
    if (!r) r = alter_table_instruction_0_1_4(b, l + 1);
    if (!r) r = alter_table_instruction_0_1_5(b, l + 1);
    if (!r) r = Db2DdlParsing.table_period_definition(b, l + 1);
    if (!r) r = alter_table_instruction_0_1_7(b, l + 1);
    if (!r) r = alter_table_instruction_0_1_8(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (materialized_query | &"(") create_table_as_select_tail
  private static boolean alter_table_instruction_0_1_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = alter_table_instruction_0_1_3_0(b, l + 1);
    p = r; // pin = 1
    r = r && Db2DdlParsing.create_table_as_select_tail(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // materialized_query | &"("
  private static boolean alter_table_instruction_0_1_3_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_3_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = materialized_query(b, l + 1);
    if (!r) r = alter_table_instruction_0_1_3_0_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &"("
  private static boolean alter_table_instruction_0_1_3_0_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_3_0_1")) return false;
    boolean r;
    // _AND_ makes this a lookahead. "(" must be next, but it is not kept, so
    // create_table_as_select_tail starts at the paren.
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _AND_);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // partition_kw add_partition
  private static boolean alter_table_instruction_0_1_4(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_4")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = partition_kw(b, l + 1);
    p = r; // pin = 1
    r = r && add_partition(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SECURITY POLICY reference
  private static boolean alter_table_instruction_0_1_5(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_5")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2GeneratedParserUtil.consumeTokens(b, 1, DB2_SECURITY, DB2_POLICY);
    p = r; // pin = 1
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_POLICY_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERSIONING USE HISTORY TABLE table_reference
  private static boolean alter_table_instruction_0_1_7(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_7")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2GeneratedParserUtil.consumeTokens(b, 1, DB2_VERSIONING, DB2_USE, DB2_HISTORY, DB2_TABLE);
    p = r; // pin = 1
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [COLUMN] column_definition
  private static boolean alter_table_instruction_0_1_8(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_8")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = alter_table_instruction_0_1_8_0(b, l + 1);
    // The optional COLUMN prefix always returns true, so this pin always fires. A failed
    // column_definition still yields true with an error.
    p = r; // pin = 1
    r = r && Db2DdlParsing.column_definition(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [COLUMN]
  private static boolean alter_table_instruction_0_1_8_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_8_0")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_COLUMN);
    return true;
  }

  // SET (materialized_query | SUMMARY) AS alter_table_instruction_1_3
  private static boolean alter_table_instruction_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    // After SET, each later part is still attempted when an earlier one failed. p is tested before
    // the call and r after it, so a missing AS is reported and alter_table_instruction_1_3 still
    // runs.
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_SET);
    p = r; // pin = 1
    r = r && Db2GeneratedParserUtil.report_error_(b, alter_table_instruction_1_1(b, l + 1));
    r = p && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.consumeToken(b, DB2_AS)) && r;
    r = p && alter_table_instruction_1_3(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // materialized_query
  //   | SUMMARY
  private static boolean alter_table_instruction_1_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_1_1")) return false;
    boolean r;
    // materialized_query is tried before the SUMMARY keyword. Unlike its siblings, this method
    // opens no section of its own.
    r = materialized_query(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_SUMMARY);
    return r;
  }


  // DEFINITION ONLY | create_table_as_select_tail
  private static boolean alter_table_instruction_1_3(PsiBuilder b, int l) {
    // Every rule starts with this depth check. l grows by one per nested call, and a false result
    // fails the rule without consuming input.
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_1_3")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // The 1 pins the sequence after DEFINITION. DEFINITION without ONLY is reported in place and
    // does not fall through to the next alternative.
    boolean r = Db2GeneratedParserUtil.parseTokens(b, 1, new IElementType[] {Db2Types.DB2_DEFINITION, Db2Types.DB2_ONLY});
    // This is tried only when DEFINITION did not start the input. If neither alternative matches,
    // exit_section_ rolls back, so the caller resumes at the same token.
    if(!r) r = Db2DdlParsing.create_table_as_select_tail(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALTER alter_table_instruction_2_1
  private static boolean alter_table_instruction_2(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ALTER);
    // p records that the pinned first element matched. exit_section_ uses it to keep the partial
    // tree and report what is missing instead of rolling back.
    boolean p = r;
    r = r && alter_table_instruction_2_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once ALTER is consumed, the rule counts as taken even if the rest failed. Returning r || p
    // stops the caller from trying other alternatives, and the errors stay in the tree.
    return r || p;
  }

  // alter_table_instruction_2_1_0 | alter_table_instruction_2_1_1
  private static boolean alter_table_instruction_2_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = alter_table_instruction_2_1_0(b, l + 1);
    // Order matters here. alter_table_instruction_2_1_1 pins on an optional COLUMN, so it succeeds
    // unless the depth guard trips. It must come after the FOREIGN KEY / CHECK form, or that form
    // would never be reached.
    if(!r) r = alter_table_instruction_2_1_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_table_instruction_2_1_0_0 ^ constraint_referenceAst alter_table_instruction_2_1_0_2
  private static boolean alter_table_instruction_2_1_0(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_0")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = alter_table_instruction_2_1_0_0(b, l + 1);
    boolean p = r;
    // report_error_ records a missing reference, but the chain goes on, so the instructions after
    // it are still parsed.
    r = r && Db2GeneratedParserUtil.report_error_(b, (Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE)));
    // The next element is called before && r, so it still runs when the reference failed. r ends
    // true only if every element matched, while p alone decides whether the rule is taken.
    r = p && alter_table_instruction_2_1_0_2(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FOREIGN KEY | CHECK
  private static boolean alter_table_instruction_2_1_0_0(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_0_0")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.parseTokens(b, 1, new IElementType[] {Db2Types.DB2_FOREIGN, Db2Types.DB2_KEY});
    if(!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CHECK);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_table_constraint_instruction+
  private static boolean alter_table_instruction_2_1_0_2(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_0_2")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = alter_table_constraint_instruction(b, l + 1);
    while (r) {
      int c = Db2GeneratedParserUtil.current_position_(b);
      // The loop stops on the first failed repeat, or when a repeat consumed nothing, which would
      // otherwise spin forever at the same position. r keeps only the first occurrence's result,
      // so one instruction is enough.
      if (!alter_table_constraint_instruction(b, l+1) || !Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "alter_table_instruction_2_1_0_2", c)) break;
    }
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_table_instruction_2_1_1_0 ^ column_short_referenceAst alter_table_column_instruction
  private static boolean alter_table_instruction_2_1_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = alter_table_instruction_2_1_1_0(b, l + 1);
    boolean p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, (Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)));
    r = p && alter_table_column_instruction(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_2_1_1_0(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_0")) return false;
    // The keyword is optional, so its result is ignored and the rule always succeeds. That also
    // makes any section pinned on this rule always taken.
    Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_COLUMN);
    return true;
  }

  // RENAME alter_table_instruction_3_1 ^ rename_to_clause
  private static boolean alter_table_instruction_3(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_3")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_RENAME);
    boolean p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, alter_table_instruction_3_1(b, l + 1));
    r = p && rename_to_clause(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_3_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_3_1")) return false;
    Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_COLUMN);
    return true;
  }

  // DROP alter_table_instruction_4_1
  private static boolean alter_table_instruction_4(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DROP);
    boolean p = r;
    r = r && alter_table_instruction_4_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PRIMARY KEY | alter_table_instruction_4_1_1 | DISTRIBUTION | PARTITIONING KEY | materialized_query | RESTRICT ON DROP | SECURITY POLICY | alter_table_instruction_4_1_7 | VERSIONING | alter_table_instruction_4_1_9
  private static boolean alter_table_instruction_4_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // Multi-token keywords use parseTokens with pin 1. Once PRIMARY is seen, a missing KEY is
    // reported as an error instead of moving on to later alternatives.
    boolean r = Db2GeneratedParserUtil.parseTokens(b, 1, new IElementType[] {Db2Types.DB2_PRIMARY, Db2Types.DB2_KEY});
    if(!r) r = alter_table_instruction_4_1_1(b, l + 1);
    if(!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DISTRIBUTION);
    if(!r) r = Db2GeneratedParserUtil.parseTokens(b, 1, new IElementType[] {Db2Types.DB2_PARTITIONING, Db2Types.DB2_KEY});
    if(!r) r = materialized_query(b, l + 1);
    if(!r) r = Db2GeneratedParserUtil.parseTokens(b, 1, new IElementType[] {Db2Types.DB2_RESTRICT, Db2Types.DB2_ON, Db2Types.DB2_DROP});
    if(!r) r = Db2GeneratedParserUtil.parseTokens(b, 1, new IElementType[] {Db2Types.DB2_SECURITY, Db2Types.DB2_POLICY});
    if(!r) r = alter_table_instruction_4_1_7(b, l + 1);
    if(!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_VERSIONING);
    // This alternative begins with an optional COLUMN, so it succeeds for any token that reaches
    // it. It must stay last, because nothing placed after it could ever be tried. For example,
    // DROP X is read as dropping column X.
    if(!r) r = alter_table_instruction_4_1_9(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_table_instruction_4_1_1_0 constraint_referenceAst
  private static boolean alter_table_instruction_4_1_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1_1")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = alter_table_instruction_4_1_1_0(b, l + 1);
    boolean p = r;
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FOREIGN KEY | UNIQUE | CHECK | CONSTRAINT
  private static boolean alter_table_instruction_4_1_1_0(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1_1_0")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.parseTokens(b, 1, new IElementType[] {Db2Types.DB2_FOREIGN, Db2Types.DB2_KEY});
    if(!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_UNIQUE);
    if(!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CHECK);
    if(!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CONSTRAINT);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PERIOD alter_table_instruction_4_1_7_1
  private static boolean alter_table_instruction_4_1_7(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1_7")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_PERIOD);
    boolean p = r;
    r = r && alter_table_instruction_4_1_7_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BUSINESS_TIME | SYSTEM_TIME
  private static boolean alter_table_instruction_4_1_7_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1_7_1")) return false;
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_BUSINESS_TIME);
    // No section marker is needed here. Each alternative is a single token, and a failed
    // consumeToken consumes nothing.
    if(!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_SYSTEM_TIME);
    return r;
  }

  // alter_table_instruction_4_1_9_0 ^ column_short_referenceAst alter_table_instruction_4_1_9_2
  private static boolean alter_table_instruction_4_1_9(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1_9")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = alter_table_instruction_4_1_9_0(b, l + 1);
    boolean p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, (Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)));
    r = p && alter_table_instruction_4_1_9_2(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_4_1_9_0(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1_9_0")) return false;
    Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_COLUMN);
    return true;
  }

  // alter_table_instruction_4_1_9_2_0?
  private static boolean alter_table_instruction_4_1_9_2(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1_9_2")) return false;
    // CASCADE or RESTRICT is optional after the column name. The rule succeeds whether or not one
    // is present.
    alter_table_instruction_4_1_9_2_0(b, l + 1);
    return true;
  }

  // CASCADE | RESTRICT
  private static boolean alter_table_instruction_4_1_9_2_0(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1_9_2_0")) return false;
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CASCADE);
    if(!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_RESTRICT);
    return r;
  }

  // ATTACH partition_kw ^ attach_partition
  private static boolean alter_table_instruction_5(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_5")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ATTACH);
    boolean p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, partition_kw(b, l + 1));
    r = p && attach_partition(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DETACH partition_kw partition_referenceAst ^ INTO table_reference
  private static boolean alter_table_instruction_6(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_6")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DETACH);
    boolean p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, partition_kw(b, l + 1));
    // Every later element depends on DETACH alone. A missing partition reference, INTO or table
    // reference is reported, and parsing continues with the next element.
    r = p && Db2GeneratedParserUtil.report_error_(b, (Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE))) && r;
    r = p && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_INTO)) && r;
    r = p && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATA CAPTURE alter_table_instruction_7_2
  private static boolean alter_table_instruction_7(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_7")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    // consumeTokens with pin 1 commits once DATA is consumed. A missing CAPTURE is reported, and
    // the rule is still taken.
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 1, Db2Types.DB2_DATA, Db2Types.DB2_CAPTURE);
    boolean p = r;
    r = r && alter_table_instruction_7_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | alter_table_instruction_7_2_1
  private static boolean alter_table_instruction_7_2(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_7_2")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_NONE);
    if(!r) r = alter_table_instruction_7_2_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CHANGES alter_table_instruction_7_2_1_1
  private static boolean alter_table_instruction_7_2_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_7_2_1")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CHANGES);
    boolean p = r;
    r = r && alter_table_instruction_7_2_1_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (INCLUDE LONGVAR COLUMNS)?
  private static boolean alter_table_instruction_7_2_1_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_7_2_1_1")) return false;
    // The group is pinned at INCLUDE, so INCLUDE without LONGVAR COLUMNS is reported as an error.
    // A wholly absent group is fine, since the result is ignored.
    Db2GeneratedParserUtil.parseTokens(b, 1, new IElementType[] {Db2Types.DB2_INCLUDE, Db2Types.DB2_LONGVAR, Db2Types.DB2_COLUMNS});
    return true;
  }

  // ACTIVATE NOT LOGGED INITIALLY alter_table_instruction_8_4
  private static boolean alter_table_instruction_8(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_8")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 1, Db2Types.DB2_ACTIVATE, Db2Types.DB2_NOT, Db2Types.DB2_LOGGED, Db2Types.DB2_INITIALLY);
    boolean p = r;
    r = r && alter_table_instruction_8_4(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (WITH EMPTY TABLE)?
  private static boolean alter_table_instruction_8_4(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_8_4")) return false;
    // The same pinning applies here: WITH alone is an error, while no WITH at all succeeds
    // silently.
    Db2GeneratedParserUtil.parseTokens(b, 1, new IElementType[] {Db2Types.DB2_WITH, Db2Types.DB2_EMPTY, Db2Types.DB2_TABLE});
    return true;
  }

  // PCTFREE int
  private static boolean alter_table_instruction_9(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_9")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_PCTFREE);
    boolean p = r;
    // If no number follows PCTFREE, the pin on PCTFREE reports the error and the rule still counts
    // as matched.
    r = r && Db2GeneratedParserUtil.parseNumber(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LOCKSIZE alter_table_instruction_10_1
  private static boolean alter_table_instruction_10(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_10")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_LOCKSIZE);
    boolean p = r;
    r = r && alter_table_instruction_10_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROW | BLOCKINSERT | TABLE
  private static boolean alter_table_instruction_10_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_10_1")) return false;
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROW);
    if(!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_BLOCKINSERT);
    if(!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_TABLE);
    return r;
  }

  // APPEND on_off
  private static boolean alter_table_instruction_11(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_11")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_APPEND);
    boolean p = r;
    r = r && Db2DdlParsing.on_off(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_table_instruction_12_0 alter_table_instruction_12_1
  private static boolean alter_table_instruction_12(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_12")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = alter_table_instruction_12_0(b, l + 1);
    boolean p = r;
    // This is pinned on alter_table_instruction_12_0. Once that matches, a failure in
    // alter_table_instruction_12_1 is reported rather than backtracked.
    r = r && alter_table_instruction_12_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  // NOT VOLATILE | VOLATILE
  private static boolean alter_table_instruction_12_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_12_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // With pin 1, a NOT not followed by VOLATILE is reported as an error but still returns true,
    // so the lone VOLATILE alternative is never tried after NOT.
    boolean r = Db2GeneratedParserUtil.parseTokens(b, 1, Db2Types.DB2_NOT, Db2Types.DB2_VOLATILE);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_VOLATILE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [CARDINALITY]
  private static boolean alter_table_instruction_12_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_12_1")) return false;
    // The clause is optional, so a missing CARDINALITY is not an error and the rule always
    // succeeds.
    Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CARDINALITY);
    return true;
  }

  // COMPRESS YES | NO
  private static boolean alter_table_instruction_13(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_13")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_COMPRESS);
    boolean p = r; // pin = 1
    r = r && alter_table_instruction_13_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning p makes the caller treat this alternative as matched once COMPRESS was seen, even
    // if YES or NO is missing, so no later alternative is tried.
    return r || p;
  }

  // YES | NO
  private static boolean alter_table_instruction_13_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_13_1")) return false;
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_YES);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_NO);
    return r;
  }

  // (ACTIVATE | DEACTIVATE) (VALUE COMPRESSION | (ROW | COLUMN) ACCESS CONTROL)
  private static boolean alter_table_instruction_14(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_14")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = alter_table_instruction_14_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && alter_table_instruction_14_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_instruction_14_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_14_0")) return false;
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ACTIVATE);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DEACTIVATE);
    return r;
  }

  // VALUE COMPRESSION | (ROW | COLUMN) ACCESS CONTROL
  private static boolean alter_table_instruction_14_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_14_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.parseTokens(b, 1, Db2Types.DB2_VALUE, Db2Types.DB2_COMPRESSION);
    if (!r) r = alter_table_instruction_14_1_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ROW | COLUMN) ACCESS CONTROL
  private static boolean alter_table_instruction_14_1_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_14_1_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = alter_table_instruction_14_1_1_0(b, l + 1);
    boolean p = r; // pin = 1
    // With pin -1 each missing token of ACCESS CONTROL is reported. The report_error_ wrapper also
    // records an error at this spot when the match fails, since ROW or COLUMN already pinned the
    // rule.
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.consumeTokens(b, -1, Db2Types.DB2_ACCESS, Db2Types.DB2_CONTROL));
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_instruction_14_1_1_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_14_1_1_0")) return false;
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROW);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_COLUMN);
    return r;
  }

  // LOG INDEX BUILD (NULL | OFF | ON)
  private static boolean alter_table_instruction_15(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_15")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0);
    // With pin 1, LOG alone commits this rule: missing INDEX, BUILD or the value are reported as
    // errors instead of the rule failing.
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 1, Db2Types.DB2_LOG, Db2Types.DB2_INDEX, Db2Types.DB2_BUILD);
    boolean p = r; // pin = 1
    r = r && alter_table_instruction_15_3(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NULL | OFF | ON
  private static boolean alter_table_instruction_15_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_15_3")) return false;
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_NULL);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_OFF);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ON);
    return r;
  }

  // ALTER TABLE table_reference (alter_table_instruction)+
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_statement")) return false;
    // A cheap token check rejects non-ALTER input before any marker is opened.
    if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
    // The marker is closed as DB2_ALTER_TABLE_STATEMENT both on success and when the rule is
    // pinned with errors.
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_ALTER_TABLE_STATEMENT, null);
    // With pin 2 the rule only commits after both ALTER and TABLE are consumed. ALTER followed by
    // another keyword rolls back here and leaves the token for other ALTER statements.
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_TABLE);
    boolean p = r; // pin = 2
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // The instruction list is parsed whenever ALTER TABLE matched, even if the table reference
    // failed, so the statement tree still covers the clauses. The reference result is kept in r so
    // the failure still counts.
    r = p && alter_table_statement_3(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (alter_table_instruction)+
  private static boolean alter_table_statement_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_table_statement_3")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // At least one instruction is required. Without one, r stays false and the section is rolled
    // back.
    boolean r = alter_table_instruction(b, l + 1);
    while (r) {
      int c = Db2GeneratedParserUtil.current_position_(b);
      if (!alter_table_instruction(b, l + 1)) break;
      // This stops the loop when an instruction succeeded without consuming input, which would
      // otherwise repeat forever at the same position.
      if (!Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "alter_table_statement_3", c)) break;
    }
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // One ALTER TABLESPACE instruction for Db2 LUW
  static boolean alter_tablespace_instruction_luw(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in this order and the first match wins. Multi-token phrases use pin
    // 0, so a partial phrase such as CONVERT TO without LARGE fails as a whole and the next
    // alternative gets the same tokens.
    boolean r = alter_tablespace_instruction_luw_0(b, l + 1);
    if (!r) r = Db2DdlParsing.tablespace_basic_option(b, l + 1);
    if (!r) r = alter_tablespace_instruction_luw_2(b, l + 1);
    if (!r) r = alter_tablespace_instruction_luw_3(b, l + 1);
    if (!r) r = alter_tablespace_instruction_luw_4(b, l + 1);
    if (!r) r = alter_tablespace_instruction_luw_5(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_REBALANCE);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_SWITCH, Db2Types.DB2_ONLINE);
    if (!r) r = Db2DdlParsing.size_basic_option(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_CONVERT, Db2Types.DB2_TO, Db2Types.DB2_LARGE);
    if (!r) r = alter_tablespace_instruction_luw_10(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_MANAGED, Db2Types.DB2_BY, Db2Types.DB2_AUTOMATIC, Db2Types.DB2_STORAGE);
    if (!r) r = alter_tablespace_instruction_luw_12(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ADD ([TO STRIPE SET identifier] database_container_list [ON DB PARTITIONS_CLAUSE]
  //   | system_container_clause ON DB PARTITIONS_CLAUSE)
  private static boolean alter_tablespace_instruction_luw_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // There is no pin here, so ADD followed by neither container form rolls back ADD entirely.
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ADD);
    r = r && alter_tablespace_instruction_luw_0_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_instruction_luw_0_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_0_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // The form with an optional TO STRIPE SET prefix is tried first. If it fails, its section is
    // rolled back and the same tokens are reparsed as a system container clause, which requires ON
    // DB PARTITIONS.
    boolean r = alter_tablespace_instruction_luw_0_1_0(b, l + 1);
    if (!r) r = alter_tablespace_instruction_luw_0_1_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_instruction_luw_0_1_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_0_1_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = alter_tablespace_instruction_luw_0_1_0_0(b, l + 1);
    r = r && database_container_list(b, l + 1);
    r = r && alter_tablespace_instruction_luw_0_1_0_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [TO STRIPE SET identifier]
  private static boolean alter_tablespace_instruction_luw_0_1_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_0_1_0_0")) return false;
    // The optional prefix is all or nothing. TO STRIPE without SET and an identifier rolls back,
    // and the rule still succeeds.
    alter_tablespace_instruction_luw_0_1_0_0_0(b, l + 1);
    return true;
  }

  private static boolean alter_tablespace_instruction_luw_0_1_0_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_0_1_0_0_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_TO, Db2Types.DB2_STRIPE, Db2Types.DB2_SET);
    r = r && Db2GeneratedParserUtil.consumeIdentifier(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ON DB PARTITIONS_CLAUSE]
  private static boolean alter_tablespace_instruction_luw_0_1_0_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_0_1_0_2")) return false;
    Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    return true;
  }

  private static boolean alter_tablespace_instruction_luw_0_1_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_0_1_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = system_container_clause(b, l + 1);
    r = r && Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // BEGIN NEW STRIPE SET database_container_list
  //   [ON DB PARTITIONS_CLAUSE]
  private static boolean alter_tablespace_instruction_luw_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_2")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_BEGIN, Db2Types.DB2_NEW, Db2Types.DB2_STRIPE, Db2Types.DB2_SET);
    r = r && database_container_list(b, l + 1);
    r = r && alter_tablespace_instruction_luw_2_5(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ON DB PARTITIONS_CLAUSE]
  private static boolean alter_tablespace_instruction_luw_2_5(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_2_5")) return false;
    Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    return true;
  }

  // DROP tablespace_container_short_list [ON DB PARTITIONS_CLAUSE]
  private static boolean alter_tablespace_instruction_luw_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_3")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DROP);
    r = r && tablespace_container_short_list(b, l + 1);
    r = r && alter_tablespace_instruction_luw_3_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ON DB PARTITIONS_CLAUSE]
  private static boolean alter_tablespace_instruction_luw_3_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_3_2")) return false;
    Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    return true;
  }

  // REDUCE [MAX | STOP | number [PERCENT | measure] | database_or_all_containers]
  //   [ON DB PARTITIONS_CLAUSE]
  private static boolean alter_tablespace_instruction_luw_4(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_4")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // Everything after REDUCE is optional, so REDUCE on its own is a complete instruction.
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_REDUCE);
    // The optional argument always returns true, so a failure in it never fails REDUCE.
    r = r && alter_tablespace_instruction_luw_4_1(b, l + 1);
    r = r && alter_tablespace_instruction_luw_4_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [MAX | STOP | number [PERCENT | measure] | database_or_all_containers]
  private static boolean alter_tablespace_instruction_luw_4_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_4_1")) return false;
    alter_tablespace_instruction_luw_4_1_0(b, l + 1);
    return true;
  }

  // MAX | STOP | number [PERCENT | measure] | database_or_all_containers
  private static boolean alter_tablespace_instruction_luw_4_1_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_4_1_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // MAX and STOP are single keywords tried before the number form. Container lists are tried
    // last.
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_MAX);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_STOP);
    if (!r) r = alter_tablespace_instruction_luw_4_1_0_2(b, l + 1);
    if (!r) r = database_or_all_containers(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_instruction_luw_4_1_0_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_4_1_0_2")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // A number may stand alone. PERCENT or a measure after it is optional, so REDUCE 10 is
    // accepted.
    boolean r = Db2GeneratedParserUtil.parseNumber(b, l + 1);
    r = r && alter_tablespace_instruction_luw_4_1_0_2_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [PERCENT | measure]
  private static boolean alter_tablespace_instruction_luw_4_1_0_2_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_4_1_0_2_1")) return false;
    alter_tablespace_instruction_luw_4_1_0_2_1_0(b, l + 1);
    return true;
  }

  // PERCENT | measure
  private static boolean alter_tablespace_instruction_luw_4_1_0_2_1_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_4_1_0_2_1_0")) return false;
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_PERCENT);
    if (!r) r = Db2DdlParsing.measure(b, l + 1);
    return r;
  }

  // [ON DB PARTITIONS_CLAUSE]
  private static boolean alter_tablespace_instruction_luw_4_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_4_2")) return false;
    Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    return true;
  }

  // (EXTEND|RESIZE)
  //   database_or_all_containers
  //   [ON DB PARTITIONS_CLAUSE]
  private static boolean alter_tablespace_instruction_luw_5(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_5")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // EXTEND or RESIZE must be followed by container clauses. Unlike REDUCE, the keyword alone
    // does not match.
    boolean r = alter_tablespace_instruction_luw_5_0(b, l + 1);
    r = r && database_or_all_containers(b, l + 1);
    r = r && alter_tablespace_instruction_luw_5_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (EXTEND|RESIZE)
  private static boolean alter_tablespace_instruction_luw_5_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_5_0")) return false;
    boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_EXTEND);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_RESIZE);
    return r;
  }

  // [ON DB PARTITIONS_CLAUSE]
  private static boolean alter_tablespace_instruction_luw_5_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_5_2")) return false;
    Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    return true;
  }

  // LOWER HIGH WATER MARK ...
  private static boolean alter_tablespace_instruction_luw_10(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_tablespace_instruction_luw_10")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // All four keywords must be present. Any prefix of the phrase rolls back without an error.
    boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_LOWER, Db2Types.DB2_HIGH, Db2Types.DB2_WATER, Db2Types.DB2_MARK);
    r = r && alter_tablespace_instruction_luw_10_4(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }


  /**
   * STOP is optional. This always returns true, whether or not the token is present.
   */
  private static boolean alter_tablespace_instruction_luw_10_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_luw_10_4")) return false;
    consumeToken(b, DB2_STOP);
    return true;
  }

  private static boolean alter_tablespace_instruction_luw_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_luw_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_USING, DB2_STOGROUP);
    // If the storage group name is missing, exit_section_ rolls back USING STOGROUP as well, and
    // the rule fails without consuming anything.
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_STORAGE_GROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean alter_tablespace_instruction_zos(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_zos")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first match wins. A shorter form that matches
    // earlier would stop a longer form listed after it from ever being reached.
    r = Db2DdlParsing.tablespace_create_alter_option_zos(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_DROP, DB2_PENDING, DB2_CHANGES);
    if (!r) r = alter_tablespace_instruction_zos_2(b, l + 1);
    if (!r) r = alter_tablespace_instruction_zos_3(b, l + 1);
    if (!r) r = alter_tablespace_instruction_zos_4(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_PAGENUM, DB2_RELATIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_LOCKSIZE alter_tablespace_instruction_zos_2_1
  private static boolean alter_tablespace_instruction_zos_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_zos_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_LOCKSIZE);
    r = r && alter_tablespace_instruction_zos_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ANY | DB2_TABLESPACE | DB2_TABLE | DB2_PAGE | DB2_ROW | DB2_LOB
  private static boolean alter_tablespace_instruction_zos_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_zos_2_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_ANY);
    if (!r) r = consumeToken(b, DB2_TABLESPACE);
    if (!r) r = consumeToken(b, DB2_TABLE);
    if (!r) r = consumeToken(b, DB2_PAGE);
    if (!r) r = consumeToken(b, DB2_ROW);
    if (!r) r = consumeToken(b, DB2_LOB);
    return r;
  }

  // DB2_MAXPARTITIONS NUMBER
  private static boolean alter_tablespace_instruction_zos_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_zos_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_MAXPARTITIONS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_MEMBER DB2_CLUSTER yes_no
  private static boolean alter_tablespace_instruction_zos_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_zos_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_MEMBER, DB2_CLUSTER);
    r = r && Db2DdlParsing.yes_no(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean alter_tablespace_partition_zos(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_partition_zos")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Shape: a partition keyword, then a partition number, then one or more partition options. If
    // any part fails, the whole clause is rolled back.
    r = alter_tablespace_partition_zos_0(b, l + 1);
    r = r && parseNumber(b, l + 1);
    r = r && alter_tablespace_partition_zos_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ALTER DB2_PARTITION | DB2_PARTITION | DB2_PART
  private static boolean alter_tablespace_partition_zos_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_partition_zos_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALTER PARTITION must be tried before plain PARTITION. A failed sequence is rolled back by
    // the section, so the next alternative starts at the same token.
    r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_ALTER, DB2_PARTITION);
    if (!r) r = consumeToken(b, DB2_PARTITION);
    if (!r) r = consumeToken(b, DB2_PART);
    exit_section_(b, m, null, r);
    return r;
  }

  // tablespace_partition_option+
  private static boolean alter_tablespace_partition_zos_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_partition_zos_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.tablespace_partition_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!Db2DdlParsing.tablespace_partition_option(b, l + 1)) break;
      // Ends the loop if an option matched without consuming any token. Without this, an option
      // that can match empty input would repeat forever.
      if (!empty_element_parsed_guard_(b, "alter_tablespace_partition_zos_2", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement")) return false;
    // Cheap early exit on the first token, before any marker is created.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m;
    m = enter_section_(b, l, _NONE_, DB2_ALTER_TABLESPACE_STATEMENT, null);
    // Pin = 2: once ALTER TABLESPACE has matched, the statement is committed. Later failures are
    // reported as errors, not undone, and the method returns true through p.
    r = consumeTokens(b, 2, DB2_ALTER, DB2_TABLESPACE);
    p = r; // pin = 2
    // report_error_ records a missing reference but leaves r usable, so parsing goes on to the
    // tail.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
    // The tail is parsed before r is checked, so a missing or bad tablespace name still lets the
    // instructions after it be parsed instead of skipping them.
    r = p && alter_tablespace_tail(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever the pin was reached, even if r is false, so callers never try another
    // statement rule on text that starts with ALTER TABLESPACE.
    return r || p;
  }

  // alter_tablespace_tail_0 | alter_tablespace_tail_1
  static boolean alter_tablespace_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The LUW branch is tried first and is taken only when isLuw returns true. Otherwise the z/OS
    // branch is taken only when isZos returns true. If both checks fail, the tail fails.
    r = alter_tablespace_tail_0(b, l + 1);
    if (!r) r = alter_tablespace_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Db2GeneratedParser.isLuw alter_tablespace_tail_0_1
  private static boolean alter_tablespace_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2GeneratedParser.isLuw(b, l + 1);
    r = r && alter_tablespace_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_tablespace_instruction_luw+
  private static boolean alter_tablespace_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_tail_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_tablespace_instruction_luw(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!alter_tablespace_instruction_luw(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_tablespace_tail_0_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // Db2GeneratedParser.isZos alter_tablespace_tail_1_1 alter_tablespace_tail_1_2
  private static boolean alter_tablespace_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Under z/OS, at least one tablespace instruction must come before any partition clauses.
    // Partitions cannot appear alone.
    r = Db2GeneratedParser.isZos(b, l + 1);
    r = r && alter_tablespace_tail_1_1(b, l + 1);
    r = r && alter_tablespace_tail_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_tablespace_instruction_zos+
  private static boolean alter_tablespace_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_tail_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_tablespace_instruction_zos(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!alter_tablespace_instruction_zos(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_tablespace_tail_1_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_tablespace_partition_zos*
  private static boolean alter_tablespace_tail_1_2(PsiBuilder b, int l) {
    // Zero or more partition clauses, so this always returns true, even when no PARTITION or PART
    // follows.
    if (!recursion_guard_(b, l, "alter_tablespace_tail_1_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!alter_tablespace_partition_zos(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_tablespace_tail_1_2", c)) break;
    }
    return true;
  }

  // alter_threshold_instruction_0 | enable_disable
  static boolean alter_threshold_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A WHEN clause is tried first. enable_disable is the fallback when no WHEN is present.
    r = alter_threshold_instruction_0(b, l + 1);
    if (!r) r = Db2DdlParsing.enable_disable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_WHEN (alter_threshold_instruction_0_1_0 | alter_threshold_instruction_0_1_1)
  private static boolean alter_threshold_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WHEN);
    r = r && alter_threshold_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_threshold_instruction_0_1_0 | alter_threshold_instruction_0_1_1
  private static boolean alter_threshold_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Tries a threshold predicate before EXCEEDED, so WHEN EXCEEDED reaches the second branch only
    // if threshold_predicate does not accept it.
    r = alter_threshold_instruction_0_1_0(b, l + 1);
    if (!r) r = alter_threshold_instruction_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // threshold_predicate alter_threshold_instruction_0_1_0_1
  private static boolean alter_threshold_instruction_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.threshold_predicate(b, l + 1);
    r = r && alter_threshold_instruction_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_PERFORM DB2_ACTION | alter_threshold_instruction_0_1_0_1_1
  private static boolean alter_threshold_instruction_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PERFORM ACTION is a complete alternative. Otherwise one or more exceeded actions must follow
    // the predicate.
    r = Db2GeneratedParserUtil.parseTokens(b, 0, DB2_PERFORM, DB2_ACTION);
    if (!r) r = alter_threshold_instruction_0_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // threshold_exceeded_action+
  private static boolean alter_threshold_instruction_0_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.threshold_exceeded_action(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!Db2DdlParsing.threshold_exceeded_action(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_threshold_instruction_0_1_0_1_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_EXCEEDED alter_threshold_instruction_0_1_1_1
  private static boolean alter_threshold_instruction_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_EXCEEDED);
    r = r && alter_threshold_instruction_0_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // threshold_exceeded_action+
  private static boolean alter_threshold_instruction_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.threshold_exceeded_action(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!Db2DdlParsing.threshold_exceeded_action(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_threshold_instruction_0_1_1_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_threshold_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_statement")) return false;
    // Cheap early exit on the first token, before any marker is created.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m;
    m = enter_section_(b, l, _NONE_, DB2_ALTER_THRESHOLD_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_THRESHOLD);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_THRESHOLD_REFERENCE));
    // Same pin pattern as ALTER TABLESPACE: instructions are still parsed after a bad threshold
    // name, because r is checked last.
    r = p && alter_threshold_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned ALTER THRESHOLD always reports success here, so no other alternative is retried on
    // it.
    return r || p;
  }

  // alter_threshold_instruction+
  private static boolean alter_threshold_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_threshold_instruction(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!alter_threshold_instruction(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_threshold_statement_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SYSTEM DB2_AUTHID SQL_USER_REFERENCE | trusted_context_attributes_clause | trusted_context_basic_option
  static boolean alter_trusted_context_alter_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_alter_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SYSTEM AUTHID followed by a user reference is tried before the attribute clause and the
    // basic options.
    r = alter_trusted_context_alter_tail_0(b, l + 1);
    if (!r) r = Db2DdlParsing.trusted_context_attributes_clause(b, l + 1);
    if (!r) r = Db2DdlParsing.trusted_context_basic_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SYSTEM DB2_AUTHID SQL_USER_REFERENCE
  private static boolean alter_trusted_context_alter_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_alter_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_SYSTEM, DB2_AUTHID);
    // A missing user after SYSTEM AUTHID rolls back both keywords, so the later alternatives start
    // from SYSTEM again.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_trusted_context_instruction_0 | alter_trusted_context_instruction_1
  // | alter_trusted_context_instruction_2 | alter_trusted_context_instruction_3
  // | enable_disable
  static boolean alter_trusted_context_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_trusted_context_instruction_0(b, l + 1);
    if (!r) r = alter_trusted_context_instruction_1(b, l + 1);
    if (!r) r = alter_trusted_context_instruction_2(b, l + 1);
    if (!r) r = alter_trusted_context_instruction_3(b, l + 1);
    if (!r) r = Db2DdlParsing.enable_disable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ALTER alter_trusted_context_instruction_0_1
  private static boolean alter_trusted_context_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_trusted_context_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

    /**
     * Built once and shared. Each wrapper adds one to the nesting depth checked by
     * recursion_guard_, on top of the depth passed in by p_list, comma_list or
     * with_options_clause.
     */
    static final GeneratedParserUtilBase.Parser alter_trusted_context_instruction_2_1_0_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return alter_trusted_context_instruction_2_1_0_1_0(builder_, level_ + 1);
    }
  };
    static final GeneratedParserUtilBase.Parser alter_trusted_context_instruction_2_1_1_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return alter_trusted_context_instruction_2_1_1_2_0(builder_, level_ + 1);
    }
  };
    static final GeneratedParserUtilBase.Parser alter_user_mapping_statement_7_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return alter_user_mapping_statement_7_0(builder_, level_ + 1);
    }
  };

    /* ********************************************************** */
    // alter_trusted_context_alter_tail+
    private static boolean alter_trusted_context_instruction_0_1(PsiBuilder b, int l) {
        // recursion_guard_ stops the descent once the depth l is too deep. Every nested call
        // passes l + 1.
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_instruction_0_1")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = alter_trusted_context_alter_tail(b, l + 1);
        // The first element is required; the loop then takes as many more as match.
        while (r) {
            int c = Db2GeneratedParserUtil.current_position_(b);
            // Ends the + loop when an iteration succeeded without moving the position. Without the
            // guard, an element that matches empty input would repeat forever.
            if (!alter_trusted_context_alter_tail(b, l + 1) || !Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "alter_trusted_context_instruction_0_1", c)) break;
        }
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // ADD alter_trusted_context_instruction_1_1
    private static boolean alter_trusted_context_instruction_1(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_instruction_1")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ADD);
        r = r && alter_trusted_context_instruction_1_1(b, l + 1);
        // A failed sequence rolls back to the marker, so an ADD with no clause after it does not
        // stay consumed.
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // trusted_context_attributes_clause | use_for_clause
    private static boolean alter_trusted_context_instruction_1_1(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_instruction_1_1")) return false;
        // No marker here. Nothing is consumed between the two calls, so each alternative's own
        // result decides what stays consumed.
        boolean r = Db2DdlParsing.trusted_context_attributes_clause(b, l + 1);
        if (!r) r = use_for_clause(b, l + 1);
        return r;
    }

    /* ********************************************************** */
    // DROP alter_trusted_context_instruction_2_1
    private static boolean alter_trusted_context_instruction_2(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_instruction_2")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DROP);
        r = r && alter_trusted_context_instruction_2_1(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // alter_trusted_context_instruction_2_1_0 | alter_trusted_context_instruction_2_1_1
    private static boolean alter_trusted_context_instruction_2_1(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_instruction_2_1")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        // The ATTRIBUTES form is tried before the USE FOR form; they differ in the first token
        // after DROP.
        boolean r = alter_trusted_context_instruction_2_1_0(b, l + 1);
        if (!r) r = alter_trusted_context_instruction_2_1_1(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // DB2_ATTRIBUTES p_list(alter_trusted_context_instruction_2_1_0_1_0)
    private static boolean alter_trusted_context_instruction_2_1_0(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_instruction_2_1_0")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ATTRIBUTES);
        // Each list element is DB2_ADDRESS followed by a string.
        r = r && Db2GeneratedParser.p_list(b, l + 1, alter_trusted_context_instruction_2_1_0_1_0_parser_);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // DB2_ADDRESS string
    private static boolean alter_trusted_context_instruction_2_1_0_1_0(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_instruction_2_1_0_1_0")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ADDRESS);
        r = r && Db2GeneratedParserUtil.parseString(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // USE FOR comma_list(alter_trusted_context_instruction_2_1_1_2_0)
    private static boolean alter_trusted_context_instruction_2_1_1(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_instruction_2_1_1")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        // Pin 0 means neither keyword commits the rule: USE without FOR fails and the marker rolls
        // it back.
        boolean r = Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_USE, Db2Types.DB2_FOR);
        r = r && Db2GeneratedParser.comma_list(b, l + 1, alter_trusted_context_instruction_2_1_1_2_0_parser_);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // PUBLIC | user_reference
    private static boolean alter_trusted_context_instruction_2_1_1_2_0(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_instruction_2_1_1_2_0")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        // When the next token is PUBLIC it is taken as the keyword, and no user reference is
        // parsed.
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_PUBLIC);
        if (!r) r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // REPLACE use_for_clause
    private static boolean alter_trusted_context_instruction_3(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_instruction_3")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_REPLACE);
        r = r && use_for_clause(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // DB2_ALTER DB2_TRUSTED DB2_CONTEXT context_reference alter_trusted_context_statement_4
    public static boolean alter_trusted_context_statement(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_statement")) return false;
        // Cheap check before any marker is made. Every ALTER statement rule here starts with
        // DB2_ALTER, so any other token is rejected without opening a section.
        if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
        // On success the consumed range becomes a DB2_ALTER_TRUSTED_CONTEXT_STATEMENT node.
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_ALTER_TRUSTED_CONTEXT_STATEMENT, null);
        boolean r = Db2GeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_TRUSTED, Db2Types.DB2_CONTEXT);
        // p records that the pinned keyword prefix matched. From then on the rule answers true, so
        // a caller choosing among ALTER statements stops here and keeps the reported errors
        // instead of trying another statement.
        boolean p = r; // pin = 2
        r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_CONTEXT_REFERENCE));
        // p comes first and r last, so the instruction list is still parsed after the context
        // reference failed. The result stays false if either part failed. Only an unpinned rule
        // skips the list.
        r = p && alter_trusted_context_statement_4(b, l + 1) && r;
        Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        // Returns true whenever pinned, even with r false, so an incomplete statement still yields
        // its node with the errors inside.
        return r || p;
    }

    /* ********************************************************** */
    // alter_trusted_context_instruction+
    private static boolean alter_trusted_context_statement_4(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_trusted_context_statement_4")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = alter_trusted_context_instruction(b, l + 1);
        while (r) {
            int c = Db2GeneratedParserUtil.current_position_(b);
            if (!alter_trusted_context_instruction(b, l + 1) || !Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "alter_trusted_context_statement_4", c)) break;
        }
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // alter_type_instruction_0 | alter_type_instruction_1 | alter_type_instruction_2
    static boolean alter_type_instruction(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        // Tried in order ADD, DROP, ALTER. Each starts with a different keyword, and a failed
        // alternative rolls back before the next is tried.
        boolean r = alter_type_instruction_0(b, l + 1);
        if (!r) r = alter_type_instruction_1(b, l + 1);
        if (!r) r = alter_type_instruction_2(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // ADD alter_type_instruction_0_1
    private static boolean alter_type_instruction_0(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_0")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ADD);
        r = r && alter_type_instruction_0_1(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // alter_type_instruction_0_1_0 | method_definition
    private static boolean alter_type_instruction_0_1(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_0_1")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        // The ATTRIBUTE-prefixed definition is tried before method_definition, and the first match
        // wins.
        boolean r = alter_type_instruction_0_1_0(b, l + 1);
        if (!r) r = Db2PlParsing.method_definition(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // DB2_ATTRIBUTE attribute_definition
    private static boolean alter_type_instruction_0_1_0(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_0_1_0")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ATTRIBUTE);
        r = r && Db2PlParsing.attribute_definition(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // DROP alter_type_instruction_1_1 alter_type_instruction_1_2
    private static boolean alter_type_instruction_1(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_1")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DROP);
        r = r && alter_type_instruction_1_1(b, l + 1);
        r = r && alter_type_instruction_1_2(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // alter_type_instruction_1_1_0 | method_identifier
    private static boolean alter_type_instruction_1_1(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_1_1")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        // DROP ATTRIBUTE name is tried before a plain method identifier.
        boolean r = alter_type_instruction_1_1_0(b, l + 1);
        if (!r) r = method_identifier(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // DB2_ATTRIBUTE IDENTIFIER
    private static boolean alter_type_instruction_1_1_0(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_1_1_0")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ATTRIBUTE);
        r = r && Db2GeneratedParserUtil.parseIdentifier(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // RESTRICT?
    private static boolean alter_type_instruction_1_2(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_1_2")) return false;
        // Optional keyword: the result is ignored and the rule succeeds with or without RESTRICT.
        Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_RESTRICT);
        return true;
    }

    /* ********************************************************** */
    // DB2_ALTER method_identifier method_options alter_type_instruction_2_3
    private static boolean alter_type_instruction_2(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_2")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ALTER);
        r = r && method_identifier(b, l + 1);
        // method_options is required once here, and alter_type_instruction_2_3 accepts any number
        // more, so ALTER on a method needs at least one option.
        r = r && method_options(b, l + 1);
        r = r && alter_type_instruction_2_3(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // alter_type_instruction_2_3_0*
    private static boolean alter_type_instruction_2_3(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_2_3")) return false;
        int c;
        do {
            // Zero matches are allowed, so this always returns true. The position is taken before
            // each try so the guard can stop an iteration that consumed nothing.
            c = Db2GeneratedParserUtil.current_position_(b);
        } while (alter_type_instruction_2_3_0(b, l + 1) && Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "alter_type_instruction_2_3", c));
        return true;
    }

    /* ********************************************************** */
    // method_options
    private static boolean alter_type_instruction_2_3_0(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction_2_3_0")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = method_options(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // DB2_ALTER DB2_TYPE type_reference alter_type_statement_3
    public static boolean alter_type_statement(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_statement")) return false;
        if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_ALTER_TYPE_STATEMENT, null);
        boolean r = Db2GeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_TYPE);
        boolean p = r; // pin = 2
        r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
        // Same pinned pattern as the trusted context rule: after ALTER TYPE, a missing type
        // reference is reported and the instruction list is still parsed.
        r = p && alter_type_statement_3(b, l + 1) && r;
        Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // alter_type_instruction+
    private static boolean alter_type_statement_3(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_type_statement_3")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = alter_type_instruction(b, l + 1);
        while (r) {
            int c = Db2GeneratedParserUtil.current_position_(b);
            if (!alter_type_instruction(b, l + 1) || !Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "alter_type_statement_3", c)) break;
        }
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // DB2_ALTER DB2_USAGE DB2_LIST usage_list_reference alter_usage_list_statement_4
    public static boolean alter_usage_list_statement(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_usage_list_statement")) return false;
        if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_ALTER_USAGE_LIST_STATEMENT, null);
        boolean r = Db2GeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_USAGE, Db2Types.DB2_LIST);
        boolean p = r; // pin = 2
        r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_USAGE_LIST_REFERENCE));
        // Usage list options are still parsed after a failed usage list reference, because p is
        // set.
        r = p && alter_usage_list_statement_4(b, l + 1) && r;
        Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // usage_list_option+
    private static boolean alter_usage_list_statement_4(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_usage_list_statement_4")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = Db2DdlParsing.usage_list_option(b, l + 1);
        while (r) {
            int c = Db2GeneratedParserUtil.current_position_(b);
            if (!Db2DdlParsing.usage_list_option(b, l + 1) || !Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "alter_usage_list_statement_4", c)) break;
        }
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // DB2_ALTER DB2_USER DB2_MAPPING DB2_FOR alter_user_mapping_statement_4 DB2_SERVER server_reference with_options_clause(alter_user_mapping_statement_7_0)
    public static boolean alter_user_mapping_statement(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_user_mapping_statement")) return false;
        if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_ALTER_USER_MAPPING_STATEMENT, null);
        boolean r = Db2GeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_USER, Db2Types.DB2_MAPPING, Db2Types.DB2_FOR);
        boolean p = r; // pin = 2
        // Each later part is chained as p && part && r. Once pinned, every part is attempted in
        // turn, and r ends true only if all of them matched.
        r = r && Db2GeneratedParserUtil.report_error_(b, alter_user_mapping_statement_4(b, l + 1));
        r = p && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_SERVER)) && r;
        r = p && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE)) && r;
        // The options clause runs whenever pinned, even if the mapping target, SERVER or the
        // server reference failed before it.
        r = p && Db2GeneratedParser.with_options_clause(b, l + 1, alter_user_mapping_statement_7_0_parser_) && r;
        Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // USER | PUBLIC | user_reference
    private static boolean alter_user_mapping_statement_4(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_user_mapping_statement_4")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        // Order decides overlaps: the USER and PUBLIC keywords are matched before any user
        // reference is tried.
        boolean r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_USER);
        if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_PUBLIC);
        if (!r) r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // alter_user_mapping_statement_7_0_0 | alter_user_mapping_statement_7_0_1
    private static boolean alter_user_mapping_statement_7_0(PsiBuilder b, int l) {
        if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_user_mapping_statement_7_0")) return false;
        PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
        boolean r = alter_user_mapping_statement_7_0_0(b, l + 1);
        if (!r) r = alter_user_mapping_statement_7_0_1(b, l + 1);
        Db2GeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

  /* ********************************************************** */
  // (ADD | SET)? user_option_name String
  private static boolean alter_user_mapping_statement_7_0_0(PsiBuilder b, int l) {
    // The recursion guard fails the rule when nesting depth l grows too large.
    if (!recursion_guard_(b, l, "alter_user_mapping_statement_7_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_user_mapping_statement_7_0_0_0(b, l + 1);
    r = r && user_option_name(b, l + 1);
    // The option value must be a string literal after the option name.
    r = r && parseString(b, l + 1);
    // A false result rolls the builder back to where this section began.
    exit_section_(b, m, null, r);
    return r;
  }

  // (ADD | SET)?
  private static boolean alter_user_mapping_statement_7_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_mapping_statement_7_0_0_0")) return false;
    // The result is ignored so the ADD or SET keyword stays optional; this helper always returns
    // true.
    alter_user_mapping_statement_7_0_0_0_0(b, l + 1);
    return true;
  }

  // ADD | SET
  private static boolean alter_user_mapping_statement_7_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_mapping_statement_7_0_0_0_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_ADD);
    if (!r) r = consumeToken(b, DB2_SET);
    return r;
  }

  /* ********************************************************** */
  // DROP user_option_name
  private static boolean alter_user_mapping_statement_7_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_mapping_statement_7_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_DROP);
    r = r && user_option_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // alter_view_instruction_0 | alter_view_instruction_1
  static boolean alter_view_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_view_instruction_0(b, l + 1);
    if (!r) r = alter_view_instruction_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER COLUMN? column ADD SCOPE table_reference (ALTER COLUMN? column ADD SCOPE table_reference)*
  private static boolean alter_view_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_view_instruction_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeTokens(b, 0, DB2_ADD, DB2_SCOPE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && alter_view_instruction_0_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN?
  private static boolean alter_view_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_0_1")) return false;
    consumeToken(b, DB2_COLUMN);
    return true;
  }

  // (ALTER COLUMN? column ADD SCOPE table_reference)*
  private static boolean alter_view_instruction_0_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_0_6")) return false;
    int c;
    do {
      c = current_position_(b);
    } while (alter_view_instruction_0_6_0(b, l + 1) && empty_element_parsed_guard_(b, "alter_view_instruction_0_6", c));
    return true;
  }

  // ALTER COLUMN? column ADD SCOPE table_reference
  private static boolean alter_view_instruction_0_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_0_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_view_instruction_0_6_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeTokens(b, 0, DB2_ADD, DB2_SCOPE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN?
  private static boolean alter_view_instruction_0_6_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_0_6_0_1")) return false;
    consumeToken(b, DB2_COLUMN);
    return true;
  }

  // enable_disable QUERY OPTIMIZATION
  private static boolean alter_view_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = enable_disable(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_QUERY, DB2_OPTIMIZATION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER VIEW <<parseReference SQL_VIEW_REFERENCE>> alter_view_instruction
  public static boolean alter_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_statement")) return false;
    // Cheap lookahead rejects non-ALTER input before any marker is opened.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_ALTER_VIEW_STATEMENT, null);
    // Pin is 2, not 1, because several statements start with ALTER; only ALTER VIEW together
    // commits this rule, so ALTER WORK ... can still be tried elsewhere when VIEW is absent.
    r = consumeTokens(b, 2, DB2_ALTER, DB2_VIEW);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE));
    // p is tested before the call and r after it, so the instruction is still parsed when the
    // reference failed; writing r first would skip it and lose recovery.
    r = p && alter_view_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once pinned, the statement reports success even if later parts failed, so callers do not
    // backtrack into other ALTER rules; the errors stay inside this node.
    return r || p;
  }

  /* ********************************************************** */
  // (WORK ACTION)? <<parseReference DB2_WORK_ACTION_REFERENCE>> alter_work_action_set_alter_item+
  static boolean alter_work_action_set_alter_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_alter_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_work_action_set_alter_instruction_0(b, l + 1);
    r = r && parseReference(b, l + 1, DB2_WORK_ACTION_REFERENCE);
    r = r && alter_work_action_set_alter_instruction_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WORK ACTION)?
  private static boolean alter_work_action_set_alter_instruction_0(PsiBuilder b, int l) {
    // Both tokens are matched as a unit; the helper returns true either way, so the prefix is
    // optional.
    if (!recursion_guard_(b, l, "alter_work_action_set_alter_instruction_0")) return false;
    parseTokens(b, 0, DB2_WORK, DB2_ACTION);
    return true;
  }

  // alter_work_action_set_alter_item+
  private static boolean alter_work_action_set_alter_instruction_2(PsiBuilder b, int l) {
    // One-or-more: fails when the first item fails; later items are optional and the loop ends on
    // the first miss or an empty match.
    if (!recursion_guard_(b, l, "alter_work_action_set_alter_instruction_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_work_action_set_alter_item(b, l + 1);
    while (r) {
      int c = current_position_(b);
      // Breaks if the item matched without advancing, preventing an endless loop.
      if (!alter_work_action_set_alter_item(b, l + 1) || !empty_element_parsed_guard_(b, "alter_work_action_set_alter_instruction_2", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SET WORK CLASS <<parseReference DB2_WORK_CLASS_REFERENCE>> |
  //        alter_action_types_clause |
  //        histogram_template_activity_option |
  //        enable_disable
  static boolean alter_work_action_set_alter_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_alter_item")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Each failed alternative rewinds to the start, so the next one sees the same tokens.
    r = alter_work_action_set_alter_item_0(b, l + 1);
    if (!r) r = alter_action_types_clause(b, l + 1);
    if (!r) r = histogram_template_activity_option(b, l + 1);
    if (!r) r = enable_disable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET WORK CLASS <<parseReference DB2_WORK_CLASS_REFERENCE>>
  private static boolean alter_work_action_set_alter_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_alter_item_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_SET, DB2_WORK, DB2_CLASS);
    r = r && parseReference(b, l + 1, DB2_WORK_CLASS_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ADD work_action_definition |
  //       ALTER alter_work_action_set_alter_instruction |
  //       DROP (WORK ACTION)? <<parseReference DB2_WORK_ACTION_REFERENCE>> |
  //       enable_disable
  static boolean alter_work_action_set_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_work_action_set_instruction_0(b, l + 1);
    if (!r) r = alter_work_action_set_instruction_1(b, l + 1);
    // DROP is tried after ADD and ALTER; the three start with different keywords, so order only
    // affects speed.
    if (!r) r = alter_work_action_set_instruction_2(b, l + 1);
    if (!r) r = enable_disable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD work_action_definition
  private static boolean alter_work_action_set_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_instruction_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ADD);
    r = r && work_action_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER alter_work_action_set_alter_instruction
  private static boolean alter_work_action_set_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_instruction_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_work_action_set_alter_instruction(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP (WORK ACTION)? <<parseReference DB2_WORK_ACTION_REFERENCE>>
  private static boolean alter_work_action_set_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_instruction_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_DROP);
    r = r && alter_work_action_set_instruction_2_1(b, l + 1);
    r = r && parseReference(b, l + 1, DB2_WORK_ACTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WORK ACTION)?
  private static boolean alter_work_action_set_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_instruction_2_1")) return false;
    // Optional prefix before the reference; its result is ignored.
    parseTokens(b, 0, DB2_WORK, DB2_ACTION);
    return true;
  }

  /* ********************************************************** */
  // ALTER WORK ACTION SET <<parseReference DB2_WORK_ACTION_SET_REFERENCE>> alter_work_action_set_instruction+
  public static boolean alter_work_action_set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_ALTER_WORK_ACTION_SET_STATEMENT, null);
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_work_action_set_statement_1(b, l + 1);
    // Pinned after ALTER WORK ACTION; a missing SET or reference is reported but parsing goes on
    // to the instructions.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, DB2_SET));
    // Same order as below: p first, then the call, then r, so each remaining part is attempted
    // even after an earlier failure.
    r = p && report_error_(b, parseReference(b, l + 1, DB2_WORK_ACTION_SET_REFERENCE)) && r;
    r = p && alter_work_action_set_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WORK ACTION
  private static boolean alter_work_action_set_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_WORK, DB2_ACTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_work_action_set_instruction+
  private static boolean alter_work_action_set_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_statement_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_work_action_set_instruction(b, l + 1);
    while (r) {
      int c = current_position_(b);
      // Same empty-match guard as the other repetition loops.
      if (!alter_work_action_set_instruction(b, l + 1) || !empty_element_parsed_guard_(b, "alter_work_action_set_statement_4", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ADD work_class_definition | ALTER work_class_alteration |
  //        DROP (WORK CLASS)? <<parseReference DB2_WORK_CLASS_REFERENCE>>
  static boolean alter_work_class_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_work_class_instruction_0(b, l + 1);
    if (!r) r = alter_work_class_instruction_1(b, l + 1);
    if (!r) r = alter_work_class_instruction_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD work_class_definition
  private static boolean alter_work_class_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_instruction_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ADD);
    r = r && work_class_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER work_class_alteration
  private static boolean alter_work_class_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_instruction_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ALTER);
    r = r && work_class_alteration(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP (WORK CLASS)? <<parseReference DB2_WORK_CLASS_REFERENCE>>
  private static boolean alter_work_class_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_instruction_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_DROP);
    r = r && alter_work_class_instruction_2_1(b, l + 1);
    r = r && parseReference(b, l + 1, DB2_WORK_CLASS_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WORK CLASS)?
  private static boolean alter_work_class_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_instruction_2_1")) return false;
    // Optional prefix before the reference; its result is ignored.
    parseTokens(b, 0, DB2_WORK, DB2_CLASS);
    return true;
  }

  /* ********************************************************** */
  // ALTER WORK CLASS SET <<parseReference DB2_WORK_CLASS_SET_REFERENCE>> alter_work_class_instruction+
  public static boolean alter_work_class_set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_set_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_ALTER_WORK_CLASS_SET_STATEMENT, null);
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_work_class_set_statement_1(b, l + 1);
    // Pinned after ALTER WORK CLASS, mirroring the work action set statement; ALTER alone does not
    // commit.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, DB2_SET));
    // p before the call and r after it keeps later parts parsed once pinned.
    r = p && report_error_(b, parseReference(b, l + 1, DB2_WORK_CLASS_SET_REFERENCE)) && r;
    r = p && alter_work_class_set_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WORK CLASS
  private static boolean alter_work_class_set_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_set_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_WORK, DB2_CLASS);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_work_class_instruction+
  private static boolean alter_work_class_set_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_set_statement_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_work_class_instruction(b, l + 1);
    while (r) {
      int c = current_position_(b);
      // Same empty-match guard as the other repetition loops.
      if (!alter_work_class_instruction(b, l + 1) || !empty_element_parsed_guard_(b, "alter_work_class_set_statement_4", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // [ADD | SET] wrapper_option_name STRING | DROP wrapper_option_name
  private static boolean alter_wrapper_statement_3_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_wrapper_statement_3_0")) return false;
    boolean r;
    // This is a plain section with no element type. If neither alternative matches, exit_section_
    // rolls back whatever was consumed.
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = alter_wrapper_statement_3_0_0(b, l + 1);
    // DROP is tried only after the ADD/SET form fails. That form's own section has already undone
    // any partial match.
    if (!r) r = alter_wrapper_statement_3_0_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ADD | SET] wrapper_option_name STRING
  private static boolean alter_wrapper_statement_3_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_wrapper_statement_3_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = alter_wrapper_statement_3_0_0_0(b, l + 1);
    r = r && Db2DdlParsing.wrapper_option_name(b, l + 1);
    r = r && Db2GeneratedParserUtil.parseString(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ADD | SET]
  private static boolean alter_wrapper_statement_3_0_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_wrapper_statement_3_0_0_0")) return false;
    // The ADD/SET keyword is optional, so its result is ignored. A bare option name followed by a
    // string also matches.
    alter_wrapper_statement_3_0_0_0_0(b, l + 1);
    return true;
  }

  // ADD|SET
  private static boolean alter_wrapper_statement_3_0_0_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_wrapper_statement_3_0_0_0_0")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ADD);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_SET);
    return r;
  }

  // DROP wrapper_option_name
  private static boolean alter_wrapper_statement_3_0_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_wrapper_statement_3_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DROP);
    r = r && Db2DdlParsing.wrapper_option_name(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ADD | DROP) connection_attribute | workload_option
  static boolean alter_workload_instruction(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_workload_instruction")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = alter_workload_instruction_0(b, l + 1);
    if (!r) r = Db2DdlParsing.workload_option(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ADD | DROP) connection_attribute
  private static boolean alter_workload_instruction_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_workload_instruction_0")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = alter_workload_instruction_0_0(b, l + 1);
    r = r && Db2DdlParsing.connection_attribute(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ADD | DROP
  private static boolean alter_workload_instruction_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_workload_instruction_0_0")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ADD);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DROP);
    return r;
  }

  // ALTER WORKLOAD workload_reference alter_workload_instruction*
  public static boolean alter_workload_statement(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_workload_statement")) return false;
    // This is a cheap lookahead: without a leading ALTER, no section is opened at all.
    if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, Db2Types.DB2_ALTER_WORKLOAD_STATEMENT, null);
    // Both keywords must match before p is set. With only ALTER present, the section fails and
    // rolls back, so other ALTER statement rules can still be tried.
    r = Db2GeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_WORKLOAD);
    p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORKLOAD_REFERENCE));
    // Once ALTER WORKLOAD has matched, p stays true, so the instruction list is still parsed after
    // a bad reference. r still records that something was missing.
    r = p && alter_workload_statement_3(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned rule count as matched even when a later part failed. For
    // example, "ALTER WORKLOAD" followed by junk still yields a DB2_ALTER_WORKLOAD_STATEMENT node
    // with errors, and the caller does not go on to try other ALTER rules.
    return r || p;
  }

  // alter_workload_instruction*
  private static boolean alter_workload_statement_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_workload_statement_3")) return false;

    // c holds the position before each iteration, for the empty-match check.
    int c = Db2GeneratedParserUtil.current_position_(b);
    while (true) {
      if (!alter_workload_instruction(b, l + 1)) break;
      // Stops the loop when an instruction succeeded without consuming any token, which would
      // otherwise repeat forever at the same position.
      if (!Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "alter_workload_statement_3", c)) break;
      c = Db2GeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ALTER WRAPPER wrapper_reference with_options_clause<alter_wrapper_statement_3_0>
  public static boolean alter_wrapper_statement(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_wrapper_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, Db2Types.DB2_ALTER_WRAPPER_STATEMENT, null);
    r = Db2GeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_WRAPPER);
    p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WRAPPER_REFERENCE));
    // Each option inside the clause is parsed through alter_wrapper_statement_3_0_parser_, so it
    // may be either the ADD/SET form or the DROP form.
    r = p && Db2GeneratedParser.with_options_clause(b, l + 1, alter_wrapper_statement_3_0_parser_) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALTER XSROBJECT xsrobject_reference enable_disable DECOMPOSITION
  public static boolean alter_xsrobject_statement(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "alter_xsrobject_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, Db2Types.DB2_ALTER_XSROBJECT_STATEMENT, null);
    r = Db2GeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_XSROBJECT);
    p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_XSROBJECT_REFERENCE));
    // Like the reference, a missing ENABLE or DISABLE is reported, and DECOMPOSITION is still
    // looked for afterwards.
    r = p && Db2GeneratedParserUtil.report_error_(b, Db2DdlParsing.enable_disable(b, l + 1)) && r;
    r = p && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DECOMPOSITION) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_element_built_in | type_reference
  public static boolean altered_data_type(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "altered_data_type")) return false;
    boolean r;
    // Opens a DB2_TYPE_ELEMENT node. The frame name is what error messages show when neither
    // alternative matches.
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, Db2Types.DB2_TYPE_ELEMENT, "<altered data type>");
    // Built-in types are tried first. The reference is parsed only if that fails, and the first
    // match wins.
    r = Db2DdlParsing.type_element_built_in(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    // There is no pin here: a failed match leaves no node and consumes nothing.
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // p_opt_list<name_type_element_opt>
  static boolean argument_type_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.p_opt_list(b, l + 1, name_type_element_opt_parser_);
  }

  // (BEFORE | AFTER) STRING
  static boolean array_element_clause(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "array_element_clause")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(b, "", Db2Types.DB2_AFTER, Db2Types.DB2_BEFORE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    r = array_element_clause_0(b, l + 1);
    p = r;
    // After BEFORE or AFTER, the clause is committed. A missing string is reported rather than
    // backtracked.
    r = r && Db2GeneratedParserUtil.parseString(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BEFORE | AFTER
  private static boolean array_element_clause_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "array_element_clause_0")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_BEFORE);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_AFTER);
    return r;
  }

  // alter_partition_ref boundary_spec FROM table_reference [(BUILD | REQUIRE) MISSING INDEXES]
  static boolean attach_partition(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "attach_partition")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    // This is a plain section: every part must match in order, or the whole attach clause is
    // rolled back.
    r = alter_partition_ref(b, l + 1);
    r = r && Db2DdlParsing.boundary_spec(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_FROM);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && attach_partition_4(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [(BUILD | REQUIRE) MISSING INDEXES]
  private static boolean attach_partition_4(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "attach_partition_4")) return false;
    // The clause is optional, so its result is ignored.
    attach_partition_4_0(b, l + 1);
    return true;
  }

  // (BUILD | REQUIRE) MISSING INDEXES
  private static boolean attach_partition_4_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "attach_partition_4_0")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = attach_partition_4_0_0(b, l + 1);
    // MISSING INDEXES must follow BUILD or REQUIRE. Otherwise the section rolls back, and the
    // optional wrapper above still reports success.
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_MISSING, Db2Types.DB2_INDEXES);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // BUILD|REQUIRE
  private static boolean attach_partition_4_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "attach_partition_4_0_0")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_BUILD);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_REQUIRE);
    return r;
  }

  // CATEGORIES comma_list<audit_category> | ERROR TYPE (NORMAL | AUDIT)
  static boolean audit_policy_item_list(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "audit_policy_item_list")) return false;
    // Lookahead on both starting keywords, so neither alternative is tried unless CATEGORIES or
    // ERROR comes next.
    if (!Db2GeneratedParserUtil.nextTokenIs(b, "", Db2Types.DB2_CATEGORIES, Db2Types.DB2_ERROR)) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = audit_policy_item_list_0(b, l + 1);
    if (!r) r = audit_policy_item_list_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CATEGORIES comma_list<audit_category>
  private static boolean audit_policy_item_list_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "audit_policy_item_list_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CATEGORIES);
    p = r;
    // After CATEGORIES the rule is pinned, so a bad category list is reported inside this node
    // instead of failing it.
    r = r && Db2GeneratedParser.comma_list(b, l + 1, audit_category_parser_);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ERROR TYPE (NORMAL | AUDIT)
  private static boolean audit_policy_item_list_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "audit_policy_item_list_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    // Pin 1 commits after ERROR. A missing TYPE is reported as an error instead of failing the
    // whole alternative.
    r = Db2GeneratedParserUtil.consumeTokens(b, 1, Db2Types.DB2_ERROR, Db2Types.DB2_TYPE);
    p = r;
    r = r && audit_policy_item_list_1_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NORMAL | AUDIT
  private static boolean audit_policy_item_list_1_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "audit_policy_item_list_1_2")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_NORMAL);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_AUDIT);
    return r;
  }

  // ACCESSCTRL
  //     | BINDADD
  //     | CONNECT
  //     | CREATETAB
  //     | CREATE_EXTERNAL_ROUTINE
  //     | CREATE_NOT_FENCED_ROUTINE
  //     | DATAACCESS
  //     | DBADM dbadm_option*
  //     | EXPLAIN
  //     | IMPLICIT_SCHEMA
  //     | LOAD
  //     | QUIESCE_CONNECT
  //     | SECADM
  //     | SQLADM
  //     | WLMADM
  static boolean authorities_privilege(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "authorities_privilege")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_ACCESSCTRL);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_BINDADD);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CONNECT);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CREATETAB);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CREATE_EXTERNAL_ROUTINE);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_CREATE_NOT_FENCED_ROUTINE);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DATAACCESS);
    // This is an ordered choice. DBADM is the only authority that may be followed by options, and
    // its own section leaves nothing consumed if it fails.
    if (!r) r = authorities_privilege_7(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_EXPLAIN);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_IMPLICIT_SCHEMA);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_LOAD);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_QUIESCE_CONNECT);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_SECADM);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_SQLADM);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_WLMADM);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DBADM dbadm_option*
  private static boolean authorities_privilege_7(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "authorities_privilege_7")) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DBADM);
    r = r && authorities_privilege_7_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // dbadm_option*
  private static boolean authorities_privilege_7_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "authorities_privilege_7_1")) return false;

    // c holds the position before each option, so an option that consumes nothing ends the loop.
    int c = Db2GeneratedParserUtil.current_position_(b);
    while (true) {
      if (!dbadm_option(b, l + 1)) break;
      if (!Db2GeneratedParserUtil.empty_element_parsed_guard_(b, "authorities_privilege_7_1", c)) break;
      c = Db2GeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // [BY ALL]
  static boolean by_all(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "by_all")) return false;
    // BY ALL is optional: the result is ignored, and the rule always succeeds.
    Db2GeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_BY, Db2Types.DB2_ALL);
    return true;
  }

  // enable_disable QUERY OPTIMIZATION
  static boolean constraint_alteration(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "constraint_alteration")) return false;
    // Lookahead on both starting keywords, so the section is opened only when ENABLE or DISABLE
    // comes next.
    if (!Db2GeneratedParserUtil.nextTokenIs(b, "", Db2Types.DB2_DISABLE, Db2Types.DB2_ENABLE)) return false;
    boolean r;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    r = Db2DdlParsing.enable_disable(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_QUERY, Db2Types.DB2_OPTIMIZATION);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // p_list of container items, each starting with FILE | DEVICE STRING
  static boolean database_container_list(PsiBuilder b, int l) {
    // Each item is parsed through database_container_list_0_0_parser_. The list shape and
    // separators come from p_list.
    return Db2GeneratedParser.p_list(b, l + 1, database_container_list_0_0_parser_);
  }

  // (FILE | DEVICE) STRING, then the rest of the container item
  private static boolean database_container_list_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "database_container_list_0_0")) return false;
    boolean r, p;
    // The item is pinned on its first keyword, so FILE or DEVICE alone is enough to keep the item
    // and report what follows.
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    r = database_container_list_0_0_0(b, l + 1);
    p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseString(b, l + 1));
    // The rest of the item is parsed even if the string was missing, because p, not r, gates it. r
    // still records that the item was incomplete.
    r = p && database_container_list_0_0_2(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FILE|DEVICE
  private static boolean database_container_list_0_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "database_container_list_0_0_0")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_FILE);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, Db2Types.DB2_DEVICE);
    return r;
  }

  // Adapter that lets this rule be handed to a meta-rule such as with_options_clause. Like a
  // direct call, it adds one nesting level.
  static final GeneratedParserUtilBase.Parser alter_wrapper_statement_3_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return alter_wrapper_statement_3_0(builder_, level_ + 1);
    }
  };

  // Adapter that lets audit_category be passed to comma_list. It adds one nesting level.
  static final GeneratedParserUtilBase.Parser audit_category_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return Db2DdlParsing.audit_category(builder_, level_ + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser database_container_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return database_container_list_0_0(builder_, level_ + 1);
    }
  };

  // Adapter that lets name_type_element_opt be passed to p_opt_list. It adds one nesting level.
  static final GeneratedParserUtilBase.Parser name_type_element_opt_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return Db2DdlParsing.name_type_element_opt(builder_, level_ + 1);
    }
  };

  /**
   * Adapter so p_list can take number_range as a Parser callback; it passes l + 1 so the recursion
   * guard still counts this nesting level.
   */
  static final GeneratedParserUtilBase.Parser number_range_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return Db2DdlParsing.number_range(builder_, level_ + 1);
    }
  };

  /* ********************************************************** */
  // DB2_DROP alias_designator
  /* ********************************************************** */
  public static boolean drop_alias_statement(PsiBuilder b, int l) {
    // Unlike the other drop rules this one has no pin, so if alias_designator fails the DROP token
    // is rolled back and no node is left.
    if (!recursion_guard_(b, l, "drop_alias_statement")) return false;
    // Cheap check before opening a marker: every drop rule starts with DROP, so a statement that
    // doesn't start with DROP fails here at no cost.
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r = false;
    final Marker x = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    r = r && alias_designator(b, l + 1);
    exit_section_(b, x, DB2_DROP_ALIAS_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_DROP DB2_AUDIT DB2_POLICY DB2_POLICY_REFERENCE
  /* ********************************************************** */
  public static boolean drop_audit_policy_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_audit_policy_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r = false, p = false;
    // This section form keeps a partial DB2_DROP_AUDIT_POLICY_STATEMENT node when the rule is
    // pinned, rather than rolling back.
    final Marker x = enter_section_(b, l, _NONE_, DB2_DROP_AUDIT_POLICY_STATEMENT, null);
    // The 2 is the pin: once DROP AUDIT has matched, a missing POLICY is reported as an error but
    // the rule counts as matched.
    r = consumeTokens(b, 2, DB2_DROP, DB2_AUDIT, DB2_POLICY);
    // Past the pin, returning r || p keeps this statement even when the reference is absent, so
    // the error stays inside this node and sibling rules are not tried.
    p = r;
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_POLICY_REFERENCE);
    exit_section_(b, l, x, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_DROP DB2_BUFFERPOOL DB2_BUFFERPOOL_REFERENCE
  /* ********************************************************** */
  public static boolean drop_bufferpool_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_bufferpool_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r = false, p = false;
    final Marker x = enter_section_(b, l, _NONE_, DB2_DROP_BUFFERPOOL_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_BUFFERPOOL);
    p = r;
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_BUFFERPOOL_REFERENCE);
    exit_section_(b, l, x, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_DROP DB2_DATABASE DB2_PARTITION DB2_GROUP DB2_DB_PARTITION_GROUP_REFERENCE
  /* ********************************************************** */
  public static boolean drop_database_partition_group_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_database_partition_group_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r = false, p = false;
    final Marker x = enter_section_(b, l, _NONE_, DB2_DROP_DATABASE_PARTITION_GROUP_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_DATABASE, DB2_PARTITION, DB2_GROUP);
    p = r;
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DB_PARTITION_GROUP_REFERENCE);
    exit_section_(b, l, x, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_DROP DB2_EVENT DB2_MONITOR DB2_EVENT_MONITOR_REFERENCE
  /* ********************************************************** */
  public static boolean drop_event_monitor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_event_monitor_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r = false, p = false;
    final Marker x = enter_section_(b, l, _NONE_, DB2_DROP_EVENT_MONITOR_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_EVENT, DB2_MONITOR);
    p = r;
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_EVENT_MONITOR_REFERENCE);
    exit_section_(b, l, x, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_DROP (DB2_FUNCTION DB2_MAPPING) DB2_FUNCTION_MAPPING_REFERENCE
  /* ********************************************************** */
  public static boolean drop_function_mapping_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_mapping_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r = false, p = false;
    final Marker x = enter_section_(b, l, _NONE_, DB2_DROP_FUNCTION_MAPPING_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    // The pin falls after FUNCTION MAPPING. A plain DROP with anything else rolls back, so other
    // DROP rules can still match.
    r = r && drop_function_mapping_statement_1(b, l + 1);
    p = r;
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_FUNCTION_MAPPING_REFERENCE);
    exit_section_(b, l, x, r, p, null);
    return r || p;
  }

  // DB2_FUNCTION DB2_MAPPING
  private static boolean drop_function_mapping_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_mapping_statement_1")) return false;
    boolean r = false;
    final Marker x = enter_section_(b);
    // Pin 0 means all or nothing: either both keywords are consumed or the marker rolls back.
    r = consumeTokens(b, 0, DB2_FUNCTION, DB2_MAPPING);
    exit_section_(b, x, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_DROP function_designator DB2_RESTRICT?
  /* ********************************************************** */
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r = false, p = false;
    final Marker x = enter_section_(b, l, _NONE_, DB2_DROP_FUNCTION_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    r = r && function_designator(b, l + 1);
    // Pinned after the designator: a statement with a valid designator is kept even if what
    // follows is not RESTRICT.
    p = r;
    r = r && drop_function_statement_2(b, l + 1);
    exit_section_(b, l, x, r, p, null);
    return r || p;
  }

  // DB2_RESTRICT?
  private static boolean drop_function_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement_2")) return false;
    // The optional RESTRICT always succeeds; a missing token consumes nothing.
    consumeToken(b, DB2_RESTRICT);
    return true;
  }

  /* ********************************************************** */
  // DB2_DROP DB2_HISTOGRAM DB2_TEMPLATE DB2_TEMPLATE_REFERENCE
  /* ********************************************************** */
  public static boolean drop_histogram_template_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_histogram_template_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r = false, p = false;
    final Marker x = enter_section_(b, l, _NONE_, DB2_DROP_HISTOGRAM_TEMPLATE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_HISTOGRAM, DB2_TEMPLATE);
    p = r;
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_TEMPLATE_REFERENCE);
    exit_section_(b, l, x, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_DROP DB2_INDEX DB2_EXTENSION DB2_INDEX_EXTENSION_REFERENCE
  //     DB2_RESTRICT?
  /* ********************************************************** */
  public static boolean drop_index_extension_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_extension_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r = false, p = false;
    final Marker x = enter_section_(b, l, _NONE_, DB2_DROP_INDEX_EXTENSION_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    r = r && drop_index_extension_statement_1(b, l + 1);
    p = r;
    // report_error_ records a missing reference but lets parsing go on to the optional RESTRICT.
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_INDEX_EXTENSION_REFERENCE));
    // p comes first and r last, so RESTRICT is still tried when the reference failed. With r &&
    // ... it would be skipped.
    r = p && drop_index_extension_statement_3(b, l + 1) && r;
    exit_section_(b, l, x, r, p, null);
    return r || p;
  }

  // DB2_INDEX DB2_EXTENSION
  private static boolean drop_index_extension_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_extension_statement_1")) return false;
    boolean r = false;
    final Marker x = enter_section_(b);
    r = consumeTokens(b, 0, DB2_INDEX, DB2_EXTENSION);
    exit_section_(b, x, null, r);
    return r;
  }

  // DB2_RESTRICT?
  private static boolean drop_index_extension_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_extension_statement_3")) return false;
    consumeToken(b, DB2_RESTRICT);
    return true;
  }

  /* ********************************************************** */
  // DB2_DROP DB2_INDEX INDEX_REFERENCE
  /* ********************************************************** */
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r = false, p = false;
    final Marker x = enter_section_(b, l, _NONE_, DB2_DROP_INDEX_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_INDEX);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, l, x, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_DROP DB2_MASK DB2_MASK_REFERENCE
  /* ********************************************************** */
  public static boolean drop_mask_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_mask_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r = false, p = false;
    final Marker x = enter_section_(b, l, _NONE_, DB2_DROP_MASK_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_MASK);
    p = r;
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_MASK_REFERENCE);
    exit_section_(b, l, x, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_DROP method_designator DB2_RESTRICT?
  /* ********************************************************** */
  public static boolean drop_method_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_method_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r = false, p = false;
    final Marker x = enter_section_(b, l, _NONE_, DB2_DROP_METHOD_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    r = r && method_designator(b, l + 1);
    p = r;
    r = r && drop_method_statement_2(b, l + 1);
    exit_section_(b, l, x, r, p, null);
    return r || p;
  }

  // DB2_RESTRICT?
  private static boolean drop_method_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_method_statement_2")) return false;
    consumeToken(b, DB2_RESTRICT);
    return true;
  }

  /* ********************************************************** */
  // DB2_DROP DB2_MODULE DB2_MODULE_REFERENCE
  /* ********************************************************** */
  public static boolean drop_module_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_module_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r = false, p = false;
    final Marker x = enter_section_(b, l, _NONE_, DB2_DROP_MODULE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_MODULE);
    p = r;
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_MODULE_REFERENCE);
    exit_section_(b, l, x, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_DROP DB2_NICKNAME DB2_NICKNAME_REFERENCE
  /* ********************************************************** */
  public static boolean drop_nickname_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_nickname_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r = false, p = false;
    final Marker x = enter_section_(b, l, _NONE_, DB2_DROP_NICKNAME_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_NICKNAME);
    p = r;
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_NICKNAME_REFERENCE);
    exit_section_(b, l, x, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_NUMBER measure?
  /* ********************************************************** */
  private static boolean database_container_list_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_container_list_0_0_2")) return false;
    boolean r = false, p = false;
    // Pinned on the number: once a size number is read, the entry is kept whether or not a measure
    // follows, e.g. "100" or "100 M".
    final Marker x = enter_section_(b, l, _NONE_);
    r = parseNumber(b, l + 1);
    p = r;
    r = r && database_container_list_0_0_2_1(b, l + 1);
    exit_section_(b, l, x, r, p, null);
    return r || p;
  }

  // measure?
  private static boolean database_container_list_0_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_container_list_0_0_2_1")) return false;
    // The result is ignored because the measure is optional.
    Db2DdlParsing.measure(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (!('(' DB2_ALL) database_container_list) | all_containers_clause
  /* ********************************************************** */
  static boolean database_or_all_containers(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_or_all_containers")) return false;
    // Both alternatives begin with '(', so any other token fails here before a marker is opened.
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r = false;
    final Marker x = enter_section_(b);
    // The container list is tried first. The lookahead inside it stops that branch at "( ALL",
    // which then falls to all_containers_clause.
    r = database_or_all_containers_0(b, l + 1);
    if (!r) r = all_containers_clause(b, l + 1);
    exit_section_(b, x, null, r);
    return r;
  }

  // !('(' DB2_ALL) database_container_list
  private static boolean database_or_all_containers_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_or_all_containers_0")) return false;
    boolean r = false;
    final Marker x = enter_section_(b);
    r = database_or_all_containers_0_0(b, l + 1);
    r = r && database_container_list(b, l + 1);
    exit_section_(b, x, null, r);
    return r;
  }

  // !('(' DB2_ALL)
  private static boolean database_or_all_containers_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_or_all_containers_0_0")) return false;
    boolean r = false;
    // A _NOT_ section only looks ahead: whatever the inner match consumes is rolled back, so the
    // list parse starts at the '('.
    final Marker x = enter_section_(b, l, _NOT_);
    // Succeeds only when the next two tokens are not '(' followed by ALL. A '(' then any other
    // token passes.
    r = !database_or_all_containers_0_0_0(b, l + 1);
    exit_section_(b, l, x, r, false, null);
    return r;
  }

  // '(' DB2_ALL
  private static boolean database_or_all_containers_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_or_all_containers_0_0_0")) return false;
    boolean r = false;
    final Marker x = enter_section_(b);
    r = consumeTokens(b, 0, DB2_LEFT_PAREN, DB2_ALL);
    exit_section_(b, x, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_LIKE DB2_DBPARTITIONNUM DB2_NUMBER | DB2_WITHOUT DB2_TABLESPACES
  /* ********************************************************** */
  static boolean db_partition_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_partition_options")) return false;
    // The empty string gives no name for the expected-token error; the check only lets LIKE or
    // WITHOUT through.
    if (!nextTokenIs(b, "", DB2_LIKE, DB2_WITHOUT)) return false;
    boolean r = false;
    final Marker x = enter_section_(b);
    r = db_partition_options_0(b, l + 1);
    // Reached only if the LIKE branch failed and rolled back. Pin 0 makes WITHOUT TABLESPACES all
    // or nothing.
    if (!r) r = parseTokens(b, 0, DB2_WITHOUT, DB2_TABLESPACES);
    exit_section_(b, x, null, r);
    return r;
  }

  // DB2_LIKE DB2_DBPARTITIONNUM DB2_NUMBER
  private static boolean db_partition_options_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_partition_options_0")) return false;
    boolean r = false;
    final Marker x = enter_section_(b);
    r = consumeTokens(b, 0, DB2_LIKE, DB2_DBPARTITIONNUM);
    // The partition number comes through parseNumber rather than a plain token match, e.g. LIKE
    // DBPARTITIONNUM 3.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, x, null, r);
    return r;
  }

  /* ********************************************************** */
  // p_list(number_range)
  /* ********************************************************** */
  static boolean db_partitions_clause(PsiBuilder b, int l) {
    // No recursion guard here, since p_list gets l + 1 and the callback adds one more level.
    return Db2GeneratedParser.p_list(b, l + 1, number_range_parser_);
  }

  /* ********************************************************** */
  // with_without (DB2_DATAACCESS | DB2_ACCESSCTRL)
  /* ********************************************************** */
  static boolean dbadm_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbadm_option")) return false;
    // Only WITH or WITHOUT can start this option, so any other token fails before a marker is
    // opened.
    if (!nextTokenIs(b, "", DB2_WITH, DB2_WITHOUT)) return false;
    boolean r = false;
    final Marker x = enter_section_(b);
    r = Db2DdlParsing.with_without(b, l + 1);
    // Both the prefix and the keyword must match, or the section rolls back the consumed
    // WITH/WITHOUT.
    r = r && dbadm_option_1(b, l + 1);
    exit_section_(b, x, null, r);
    return r;
  }

  // DB2_DATAACCESS | DB2_ACCESSCTRL
  private static boolean dbadm_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbadm_option_1")) return false;
    // No marker is needed because each branch is a single token that either is consumed or leaves
    // the builder unchanged.
    boolean r = false;
    r = consumeToken(b, DB2_DATAACCESS);
    if (!r) r = consumeToken(b, DB2_ACCESSCTRL);
    return r;
  }

  // drop_package_statement ::= DROP PACKAGE package_reference package_version?
  public static boolean drop_package_statement(PsiBuilder b, int l) {
    // Every rule below repeats this shape: the guard fails once the nesting depth l gets too deep,
    // and each nested call passes l + 1 so the depth grows with the call chain.
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_package_statement")) return false;
    // A cheap look at the next token before any marker is created, so a statement that does not
    // start with DROP fails without touching the builder.
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_PACKAGE_STATEMENT, null);
    boolean r, p;
    r = Db2GeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_PACKAGE);
    // The pin is reached once DROP PACKAGE is consumed. From here on, line 21 returns true even if
    // later parts fail, so drop_statement stops trying other alternatives and the error stays
    // inside this node.
    p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_PACKAGE_REFERENCE));
    // p is tested first and r last, so the optional version is still parsed after a broken package
    // reference. Parsing keeps going past the error instead of stopping at it.
    r = p && drop_package_statement_3(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // package_version?
  private static boolean drop_package_statement_3(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_package_statement_3")) return false;
    // Its result is ignored, so a missing or partial version never fails the statement.
    drop_package_statement_3_0(b, l + 1);
    return true;
  }

  // VERSION? STRING
  private static boolean drop_package_statement_3_0(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_package_statement_3_0")) return false;
    // This section covers VERSION and the string together. If VERSION is present but no string
    // follows, the group fails as a whole and the caller treats the version as absent.
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = drop_package_statement_3_0_0(b, l + 1);
    r = r && Db2GeneratedParserUtil.parseString(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // VERSION?
  private static boolean drop_package_statement_3_0_0(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_package_statement_3_0_0")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_VERSION);
    return true;
  }

  // drop_permission_statement ::=
  //   DROP PERMISSION permission_reference
  public static boolean drop_permission_statement(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_permission_statement")) return false;
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_PERMISSION_STATEMENT, null);
    boolean r, p;
    r = Db2GeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_PERMISSION);
    p = r;
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_PERMISSION_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // drop_procedure_statement ::= DROP procedure_designator RESTRICT?
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_PROCEDURE_STATEMENT, null);
    boolean r, p;
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_DROP);
    r = r && procedure_designator(b, l + 1);
    // The pin comes only after the whole procedure designator, not after DROP alone. If the
    // designator does not match, this rule returns false and drop_statement moves on to the next
    // DROP alternative.
    p = r;
    r = r && drop_procedure_statement_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESTRICT?
  private static boolean drop_procedure_statement_2(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_procedure_statement_2")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // drop_role_statement ::=
  //   DROP ROLE role_reference
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_role_statement")) return false;
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_ROLE_STATEMENT, null);
    boolean r, p;
    r = Db2GeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_ROLE);
    p = r;
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // drop_schema_statement ::= DROP SCHEMA schema_reference RESTRICT
  public static boolean drop_schema_statement(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement")) return false;
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_SCHEMA_STATEMENT, null);
    boolean r, p;
    r = Db2GeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_SCHEMA);
    p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE));
    // Unlike the other RESTRICT clauses here, this one is required. A schema drop without it still
    // yields the node, because p is set, but it returns with r false.
    r = p && Db2GeneratedParserUtil.consumeToken(b, DB2_RESTRICT) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // drop_security_label_component_statement ::=
  //   DROP SECURITY LABEL COMPONENT security_label_component_reference
  //   RESTRICT?
  public static boolean drop_security_label_component_statement(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_security_label_component_statement")) return false;
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_SECURITY_LABEL_COMPONENT_STATEMENT, null);
    boolean r, p;
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_DROP);
    // The three keywords are one group. A DROP SECURITY LABEL without COMPONENT fails here before
    // the pin, which leaves room for drop_security_label_statement.
    r = r && drop_security_label_component_statement_1(b, l + 1);
    // Pinned only after DROP SECURITY LABEL COMPONENT, so a shorter prefix never commits this
    // rule.
    p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_COMPONENT_REFERENCE));
    r = p && drop_security_label_component_statement_3(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SECURITY LABEL COMPONENT
  private static boolean drop_security_label_component_statement_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_security_label_component_statement_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_SECURITY, DB2_LABEL, DB2_COMPONENT);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RESTRICT?
  private static boolean drop_security_label_component_statement_3(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_security_label_component_statement_3")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // drop_security_label_statement ::= DROP SECURITY LABEL security_label_reference
  //   RESTRICT?
  public static boolean drop_security_label_statement(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_security_label_statement")) return false;
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_SECURITY_LABEL_STATEMENT, null);
    boolean r, p;
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_DROP);
    // This rule pins after DROP SECURITY LABEL, which is a prefix of the component form.
    // drop_statement_luw must therefore try the component rule first, or this rule would commit on
    // the shared prefix.
    r = r && drop_security_label_statement_1(b, l + 1);
    p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_REFERENCE));
    r = p && drop_security_label_statement_3(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SECURITY LABEL
  private static boolean drop_security_label_statement_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_security_label_statement_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_SECURITY, DB2_LABEL);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RESTRICT?
  private static boolean drop_security_label_statement_3(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_security_label_statement_3")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // drop_security_policy_statement ::= DROP SECURITY POLICY security_policy_reference
  //   RESTRICT?
  public static boolean drop_security_policy_statement(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_security_policy_statement")) return false;
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_SECURITY_POLICY_STATEMENT, null);
    boolean r, p;
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_DROP);
    r = r && drop_security_policy_statement_1(b, l + 1);
    p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_POLICY_REFERENCE));
    r = p && drop_security_policy_statement_3(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SECURITY POLICY
  private static boolean drop_security_policy_statement_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_security_policy_statement_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_SECURITY, DB2_POLICY);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RESTRICT?
  private static boolean drop_security_policy_statement_3(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_security_policy_statement_3")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // drop_sequence_statement ::= DROP SEQUENCE sequence_reference RESTRICT?
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_SEQUENCE_STATEMENT, null);
    boolean r, p;
    r = Db2GeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_SEQUENCE);
    p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE));
    r = p && drop_sequence_statement_3(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESTRICT?
  private static boolean drop_sequence_statement_3(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_sequence_statement_3")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // drop_server_statement ::=
  //  DROP SERVER server_reference
  public static boolean drop_server_statement(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_server_statement")) return false;
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_SERVER_STATEMENT, null);
    boolean r, p;
    r = Db2GeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_SERVER);
    p = r;
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // drop_service_class_statement ::= DROP service_class_designator RESTRICT?
  public static boolean drop_service_class_statement(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_service_class_statement")) return false;
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_SERVICE_CLASS_STATEMENT, null);
    boolean r, p;
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_DROP);
    r = r && service_class_designator(b, l + 1);
    // As with procedures, the pin waits for the full designator so that other DROP forms can still
    // be tried.
    p = r;
    r = r && drop_service_class_statement_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESTRICT?
  private static boolean drop_service_class_statement_2(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_service_class_statement_2")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    return true;
  }

  /* ********************************************************** */
  // <<isLuw>> drop_statement_luw | drop_alias_statement | drop_function_statement
  //   | drop_index_statement | drop_mask_statement
  //   | drop_package_statement | drop_permission_statement | drop_procedure_statement | drop_role_statement
  //   | drop_schema_statement | drop_sequence_statement
  //   | drop_storage_group_statement | drop_table_statement
  //   | (<<isLuw>> | <<isZos>>) drop_tablespace_statement
  //   | drop_trigger_statement | drop_trusted_context_statement | drop_type_statement
  //   | drop_variable_statement | drop_view_statement | drop_xsrobject_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_statement")) return false;
    boolean r;
    // The node type and "<drop statement>" apply to the whole choice. The name is what shows up in
    // the error when no alternative matches.
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 1, DB2_DROP_STATEMENT, "<drop statement>");
    // Alternatives are tried in order, and the first one that returns true wins. Rules that pin
    // after DROP plus one keyword return true from then on, so any new alternative sharing that
    // prefix has to come before them.
    r = drop_statement_0(b, l + 1);
    // drop_statement_0 is tried first. On dialects where isLuw holds, the LUW-only statements are
    // matched before the common ones below.
    if(!r) r = drop_alias_statement(b, l + 1);
    if(!r) r = drop_function_statement(b, l + 1);
    if(!r) r = drop_index_statement(b, l + 1);
    if(!r) r = drop_mask_statement(b, l + 1);
    if(!r) r = drop_package_statement(b, l + 1);
    if(!r) r = drop_permission_statement(b, l + 1);
    if(!r) r = drop_procedure_statement(b, l + 1);
    if(!r) r = drop_role_statement(b, l + 1);
    if(!r) r = drop_schema_statement(b, l + 1);
    if(!r) r = drop_sequence_statement(b, l + 1);
    if(!r) r = drop_storage_group_statement(b, l + 1);
    if(!r) r = drop_table_statement(b, l + 1);
    // Tablespace drops are allowed only when isLuw or isZos holds. For any other dialect this
    // alternative fails and the next ones are tried.
    if(!r) r = drop_statement_13(b, l + 1);
    if(!r) r = drop_trigger_statement(b, l + 1);
    if(!r) r = drop_trusted_context_statement(b, l + 1);
    if(!r) r = drop_type_statement(b, l + 1);
    if(!r) r = drop_variable_statement(b, l + 1);
    if(!r) r = drop_view_statement(b, l + 1);
    if(!r) r = drop_xsrobject_statement(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<isLuw>> drop_statement_luw
  private static boolean drop_statement_0(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_statement_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    // The dialect check consumes nothing. It only decides whether the LUW-only list below is tried
    // at all.
    r = Db2GeneratedParser.isLuw(b, l + 1);
    // If isLuw fails, drop_statement_luw is never called, so none of its alternatives are parsed
    // for other dialects.
    r = r && drop_statement_luw(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (<<isLuw>> | <<isZos>>) drop_tablespace_statement
  private static boolean drop_statement_13(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_statement_13")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = drop_statement_13_0(b, l + 1);
    r = r && drop_tablespace_statement(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<isLuw>> | <<isZos>>
  private static boolean drop_statement_13_0(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_statement_13_0")) return false;
    boolean r;
    // Checks the dialect only. The tablespace rule itself is parsed by the caller after this
    // passes.
    r = Db2GeneratedParser.isLuw(b, l + 1);
    if(!r) r = Db2GeneratedParser.isZos(b, l + 1);
    return r;
  }

  // drop_audit_policy_statement | drop_bufferpool_statement
  //   | drop_database_partition_group_statement
  //   | drop_event_monitor_statement
  //   | drop_function_mapping_statement | drop_histogram_template_statement
  //   | drop_index_extension_statement
  //   | drop_method_statement | drop_module_statement | drop_nickname_statement
  //   | drop_security_label_component_statement | drop_security_label_statement
  //   | drop_security_policy_statement | drop_server_statement
  //   | drop_service_class_statement | drop_transform_statement
  //   | drop_threshold_statement | drop_type_mapping_statement | drop_usage_list_statement
  //   | drop_user_mapping_statement | drop_work_action_set_statement | drop_work_class_set_statement
  //   | drop_workload_statement | drop_wrapper_statement
  static boolean drop_statement_luw(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_statement_luw")) return false;
    // This rule makes no marker of its own, so it adds no tree node. Each alternative opens its
    // own section, and a failed one leaves the builder where it was.
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    boolean r;
    r = drop_audit_policy_statement(b, l + 1);
    if(!r) r = drop_bufferpool_statement(b, l + 1);
    if(!r) r = drop_database_partition_group_statement(b, l + 1);
    if(!r) r = drop_event_monitor_statement(b, l + 1);
    if(!r) r = drop_function_mapping_statement(b, l + 1);
    if(!r) r = drop_histogram_template_statement(b, l + 1);
    if(!r) r = drop_index_extension_statement(b, l + 1);
    if(!r) r = drop_method_statement(b, l + 1);
    if(!r) r = drop_module_statement(b, l + 1);
    if(!r) r = drop_nickname_statement(b, l + 1);
    // Must stay above drop_security_label_statement. The longer DROP SECURITY LABEL COMPONENT form
    // has to be tried before the rule that pins on DROP SECURITY LABEL.
    if(!r) r = drop_security_label_component_statement(b, l + 1);
    if(!r) r = drop_security_label_statement(b, l + 1);
    if(!r) r = drop_security_policy_statement(b, l + 1);
    if(!r) r = drop_server_statement(b, l + 1);
    if(!r) r = drop_service_class_statement(b, l + 1);
    if(!r) r = drop_transform_statement(b, l + 1);
    if(!r) r = drop_threshold_statement(b, l + 1);
    if(!r) r = drop_type_mapping_statement(b, l + 1);
    if(!r) r = drop_usage_list_statement(b, l + 1);
    if(!r) r = drop_user_mapping_statement(b, l + 1);
    if(!r) r = drop_work_action_set_statement(b, l + 1);
    if(!r) r = drop_work_class_set_statement(b, l + 1);
    if(!r) r = drop_workload_statement(b, l + 1);
    if(!r) r = drop_wrapper_statement(b, l + 1);
    return r;
  }

  /**
   * These token matchers are wrapped as Parser objects so they can be passed to opt_any. level_ is
   * unused because consuming a single token does not recurse.
   */
  static final GeneratedParserUtilBase.Parser DB2_CASCADE_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_CASCADE);
    }
  };
  static final GeneratedParserUtilBase.Parser DB2_RESTRICT_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_RESTRICT);
    }
  };

  /* ********************************************************** */
  // tablespace_ref
  static final GeneratedParserUtilBase.Parser tablespace_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    }
  };

  public static boolean drop_storage_group_statement(PsiBuilder builder_, int level_) {
    // The rule fails here instead of recursing further once nesting gets too deep.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_storage_group_statement")) return false;
    // This is a cheap look-ahead: without DROP no marker is created, so the many DROP rules can be
    // tried in turn at little cost.
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_STORAGE_GROUP_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    // Pin index 2: once DROP and STOGROUP both match, this rule is committed. A later failure
    // becomes an error inside this node, and the tokens are not rolled back for another DROP rule
    // to try.
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 2, DB2_DROP, DB2_STOGROUP);
    //pin = 2
    pinned_ = result_;
    // report_error_ records a missing reference but does not stop the steps below; they keep
    // running as long as the rule is pinned.
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_STORAGE_GROUP_REFERENCE));
    // pinned_ comes first so the optional RESTRICT is still consumed after a failed reference,
    // which keeps recovery going. result_ comes last so that the earlier failure still marks the
    // statement incomplete.
    result_ = pinned_ && drop_storage_group_statement_3(builder_, level_ + 1) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Returning true once pinned stops the caller from trying other DROP rules on the same tokens,
    // even when result_ is false and an error was recorded.
    return result_ || pinned_;
  }

  // RESTRICT?
  private static boolean drop_storage_group_statement_3(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_storage_group_statement_3")) return false;
    // The call always returns true: a missing RESTRICT leaves the builder unmoved.
    Db2GeneratedParserUtil.consumeToken(builder_, DB2_RESTRICT);
    return true;
  }

  public static boolean drop_table_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_table_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_TABLE_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 2, DB2_DROP, DB2_TABLE);
    //pin = 2
    pinned_ = result_;
    // HIERARCHY is optional and tried before the table reference, so it is recognised only
    // directly after DROP TABLE.
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, drop_table_statement_2(builder_, level_ + 1));
    // The reference is still parsed after pinning when HIERARCHY handling failed, so a partly
    // typed statement keeps its table reference node.
    result_ = pinned_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // HIERARCHY?
  private static boolean drop_table_statement_2(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_table_statement_2")) return false;
    // The call always returns true; without HIERARCHY nothing is consumed.
    Db2GeneratedParserUtil.consumeToken(builder_, DB2_HIERARCHY);
    return true;
  }

  /* ********************************************************** */
  // DROP (TABLESPACE | isLuw TABLESPACES) comma_list(tablespace_ref)
  public static boolean drop_tablespace_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_tablespace_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_TABLESPACE_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_DROP);
    result_ = result_ && drop_tablespace_statement_1(builder_, level_ + 1);
    // Pinning after the TABLESPACE or TABLESPACES keyword, not after DROP alone, lets other DROP
    // rules be tried when the second word differs.
    pinned_ = result_;
    // comma_list is the last element, so no report_error_ is needed. Its failure leaves result_
    // false while the pinned node is kept.
    result_ = result_ && Db2GeneratedParser.comma_list(builder_, level_ + 1, tablespace_ref_parser_);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // TABLESPACE | isLuw TABLESPACES
  private static boolean drop_tablespace_statement_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_tablespace_statement_1")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = false;
    // TABLESPACE is tried first because it needs no gate.
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_TABLESPACE);
    if (!result_) result_ = drop_tablespace_statement_1_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // isLuw TABLESPACES
  private static boolean drop_tablespace_statement_1_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_tablespace_statement_1_1")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = false;
    // isLuw runs first as a gate. If it returns false, TABLESPACES is never consumed and the
    // section is rolled back.
    result_ = Db2GeneratedParser.isLuw(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParserUtil.consumeToken(builder_, DB2_TABLESPACES);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // DROP THRESHOLD threshold_ref
  public static boolean drop_threshold_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_threshold_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_THRESHOLD_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 2, DB2_DROP, DB2_THRESHOLD);
    //pin = 2
    pinned_ = result_;
    // The reference is the last element, so no report_error_ is needed. A failure leaves result_
    // false, and the pinned node is kept with the error.
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_THRESHOLD_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // DROP (TRANSFORM | TRANSFORMS) (ALL | transform_ref) FOR data_type_ref
  public static boolean drop_transform_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_transform_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_TRANSFORM_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_DROP);
    result_ = result_ && drop_transform_statement_1(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, drop_transform_statement_2(builder_, level_ + 1));
    // FOR and the type reference are still attempted after ALL or the transform reference fails,
    // so recovery continues and each missing part is reported on its own.
    result_ = pinned_ && Db2GeneratedParserUtil.report_error_(builder_, Db2GeneratedParserUtil.consumeToken(builder_, DB2_FOR)) && result_;
    result_ = pinned_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // TRANSFORM | TRANSFORMS
  private static boolean drop_transform_statement_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_transform_statement_1")) return false;
    // No marker is needed here: each alternative is a single token, and a failed consumeToken
    // leaves the builder where it was.
    boolean result_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_TRANSFORM);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_TRANSFORMS);
    return result_;
  }

  // ALL | transform_ref
  private static boolean drop_transform_statement_2(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_transform_statement_2")) return false;
    // The marker lets a failed reference attempt be rolled back as a unit.
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = false;
    // ALL is tried before a transform reference, so that token is always read as the keyword.
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_ALL);
    if (!result_) result_ = Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_TRANSFORM_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // DROP TRIGGER reference
  public static boolean drop_trigger_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_trigger_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_TRIGGER_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 2, DB2_DROP, DB2_TRIGGER);
    //pin = 2
    pinned_ = result_;
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // DROP TRUSTED CONTEXT context_ref
  public static boolean drop_trusted_context_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_trusted_context_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_TRUSTED_CONTEXT_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    // Pinning after two tokens means DROP TRUSTED alone commits this rule. A missing CONTEXT is
    // then reported here, and no other rule gets a chance at these tokens.
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 2, DB2_DROP, DB2_TRUSTED, DB2_CONTEXT);
    //pin = 2
    pinned_ = result_;
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_CONTEXT_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // DROP TYPE MAPPING mapping_ref
  public static boolean drop_type_mapping_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_type_mapping_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_TYPE_MAPPING_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_DROP);
    // This rule and drop_type_statement both start with DROP TYPE, and drop_type_statement pins
    // after those two words. Which of them gets DROP TYPE MAPPING depends on the order in which
    // they are tried.
    result_ = result_ && drop_type_mapping_statement_1(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_TYPE_MAPPING_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // TYPE MAPPING
  private static boolean drop_type_mapping_statement_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_type_mapping_statement_1")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = false;
    // Pin 0 disables pinning here. TYPE and MAPPING must both match, or the marker rolls them back
    // and the outer rule fails before it pins.
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 0, DB2_TYPE, DB2_MAPPING);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // DROP TYPE reference RESTRICT?
  public static boolean drop_type_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_type_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_TYPE_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 2, DB2_DROP, DB2_TYPE);
    //pin = 2
    pinned_ = result_;
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
    // RESTRICT follows the type reference and is optional; it is still tried after a failed
    // reference while pinned.
    result_ = pinned_ && drop_type_statement_3(builder_, level_ + 1) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // RESTRICT?
  private static boolean drop_type_statement_3(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_type_statement_3")) return false;
    Db2GeneratedParserUtil.consumeToken(builder_, DB2_RESTRICT);
    return true;
  }

  /* ********************************************************** */
  // DROP USAGE LIST usage_list_ref
  public static boolean drop_usage_list_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_usage_list_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_USAGE_LIST_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    // This pins after DROP USAGE, so a missing LIST is reported inside this node.
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 2, DB2_DROP, DB2_USAGE, DB2_LIST);
    //pin = 2
    pinned_ = result_;
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_USAGE_LIST_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // DROP USER MAPPING FOR (USER | PUBLIC | user_ref) SERVER server_ref
  public static boolean drop_user_mapping_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_user_mapping_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_USER_MAPPING_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    // This pins after DROP USER, so a missing MAPPING or FOR is an error in this node rather than
    // a fall-through to another rule.
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 2, DB2_DROP, DB2_USER, DB2_MAPPING, DB2_FOR);
    //pin = 2
    pinned_ = result_;
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, drop_user_mapping_statement_4(builder_, level_ + 1));
    // SERVER and its reference are still tried after the grantee fails, so a following SERVER
    // clause is parsed.
    result_ = pinned_ && Db2GeneratedParserUtil.report_error_(builder_, Db2GeneratedParserUtil.consumeToken(builder_, DB2_SERVER)) && result_;
    result_ = pinned_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // USER | PUBLIC | user_ref
  private static boolean drop_user_mapping_statement_4(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_user_mapping_statement_4")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = false;
    // USER and PUBLIC are tried before a user reference, so those tokens are never taken as a user
    // name here.
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_USER);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_PUBLIC);
    if (!result_) result_ = Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // DROP VARIABLE variable_ref (isIs opt_any(RESTRICT, CASCADE) | RESTRICT)?
  public static boolean drop_variable_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_variable_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_VARIABLE_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 2, DB2_DROP, DB2_VARIABLE);
    //pin = 2
    pinned_ = result_;
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE));
    result_ = pinned_ && drop_variable_statement_3(builder_, level_ + 1) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (isIs opt_any(RESTRICT, CASCADE) | RESTRICT)?
  private static boolean drop_variable_statement_3(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_variable_statement_3")) return false;
    // The result is ignored because the whole clause is optional; the rule succeeds with or
    // without it.
    drop_variable_statement_3_0(builder_, level_ + 1);
    return true;
  }

  // isIs opt_any(RESTRICT, CASCADE) | RESTRICT
  private static boolean drop_variable_statement_3_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_variable_statement_3_0")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = false;
    result_ = drop_variable_statement_3_0_0(builder_, level_ + 1);
    // Plain RESTRICT is the fallback when the isIs branch fails.
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_RESTRICT);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // isIs opt_any(RESTRICT, CASCADE)
  private static boolean drop_variable_statement_3_0_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_variable_statement_3_0_0")) return false;
    // If isIs or opt_any fails, this marker rolls back whatever they consumed, so the plain
    // RESTRICT branch starts from the same token.
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = false;
    result_ = Db2GeneratedParser.isIs(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParser.opt_any(builder_, level_ + 1, DB2_RESTRICT_parser_, DB2_CASCADE_parser_);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // DROP VIEW reference HIERARCHY?
  public static boolean drop_view_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_view_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_VIEW_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 2, DB2_DROP, DB2_VIEW);
    //pin = 2
    pinned_ = result_;
    // As in drop_table_statement, HIERARCHY is parsed before the view reference, directly after
    // DROP VIEW.
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, drop_view_statement_2(builder_, level_ + 1));
    result_ = pinned_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // HIERARCHY?
  private static boolean drop_view_statement_2(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_view_statement_2")) return false;
    Db2GeneratedParserUtil.consumeToken(builder_, DB2_HIERARCHY);
    return true;
  }

  /* ********************************************************** */
  // DROP WORK ACTION SET work_action_set_ref
  public static boolean drop_work_action_set_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_work_action_set_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_WORK_ACTION_SET_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_DROP);
    result_ = result_ && drop_work_action_set_statement_1(builder_, level_ + 1);
    // The pin comes after DROP plus whatever drop_work_action_set_statement_1 accepts, not after
    // DROP alone.
    pinned_ = result_;
    // The reference is the last element. When it is missing, result_ is false but the pinned node
    // is still returned as success.
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_WORK_ACTION_SET_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // DB2_WORK DB2_ACTION DB2_SET
  private static boolean drop_work_action_set_statement_1(PsiBuilder b, int l) {
    // This returns false once the nesting level passes the guard's limit, so deeply nested input
    // fails here instead of overflowing the stack.
    if (!recursion_guard_(b, l, "drop_work_action_set_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All three tokens must match. On failure the section rewinds, so a partial WORK ACTION leaves
    // no tokens consumed.
    r = consumeTokens(b, 0, DB2_WORK, DB2_ACTION, DB2_SET);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_DROP (DB2_WORK DB2_CLASS DB2_SET) work_class_set_reference
  public static boolean drop_work_class_set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_work_class_set_statement")) return false;
    // This is a cheap early exit before any marker is opened. A statement that does not start with
    // DROP costs one token check.
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_WORK_CLASS_SET_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    r = r && drop_work_class_set_statement_1(b, l + 1);
    // The parenthesized group counts as one element for the pin. So DROP alone does not commit,
    // but DROP WORK CLASS SET does, and a bad reference after it becomes an error inside this
    // node.
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORK_CLASS_SET_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    // Once pinned, the rule reports success even when r is false. Callers then stop trying other
    // DROP alternatives and keep the partial node with its error.
    return r || p;
  }

  // (DB2_WORK DB2_CLASS DB2_SET)
  private static boolean drop_work_class_set_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_work_class_set_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_WORK, DB2_CLASS, DB2_SET);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_DROP DB2_WORKLOAD workload_reference [ restrict ]
  public static boolean drop_workload_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_workload_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_WORKLOAD_STATEMENT, null);
    // The pin argument 2 belongs to this token sequence. It is separate from the statement pin
    // noted on the next line.
    r = consumeTokens(b, 2, DB2_DROP, DB2_WORKLOAD);
    p = r; // pin = 2
    // report_error_ records the missing or invalid reference in the tree and returns its result.
    // Parsing goes on, because the statement is already pinned.
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORKLOAD_REFERENCE));
    // The optional RESTRICT is still tried whenever the statement is pinned, even if the reference
    // failed. r then keeps the reference result, so a missing name is reported and a trailing
    // RESTRICT still becomes part of this statement.
    r = p && drop_workload_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ restrict ]
  private static boolean drop_workload_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_workload_statement_3")) return false;
    // The optional token's result is ignored, so this part never fails.
    consumeToken(b, DB2_RESTRICT);
    return true;
  }

  /* ********************************************************** */
  // DB2_DROP DB2_WRAPPER wrapper_reference
  public static boolean drop_wrapper_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_wrapper_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_WRAPPER_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_WRAPPER);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WRAPPER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_DROP DB2_XSROBJECT xsrobject_reference
  public static boolean drop_xsrobject_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_xsrobject_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_XSROBJECT_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_XSROBJECT);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_XSROBJECT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_DB2LBACREADARRAY | DB2LBACREADSET | DB2LBACREADTREE | DB2LBACWRITEARRAY (WRITEDOWN | WRITEUP) | DB2LBACWRITESET | DB2LBACWRITETREE | ALL
  static boolean exemption_privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exemption_privilege")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DB2LBACREADARRAY);
    if (!r) r = consumeToken(b, DB2_DB2LBACREADSET);
    if (!r) r = consumeToken(b, DB2_DB2LBACREADTREE);
    // DB2LBACWRITEARRAY counts only with WRITEDOWN or WRITEUP after it. If neither follows, the
    // inner section rolls back the consumed keyword before the next alternatives are tried.
    if (!r) r = exemption_privilege_3(b, l + 1);
    if (!r) r = consumeToken(b, DB2_DB2LBACWRITESET);
    if (!r) r = consumeToken(b, DB2_DB2LBACWRITETREE);
    if (!r) r = consumeToken(b, DB2_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2LBACWRITEARRAY (WRITEDOWN | WRITEUP)
  private static boolean exemption_privilege_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exemption_privilege_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DB2LBACWRITEARRAY);
    r = r && exemption_privilege_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WRITEDOWN | WRITEUP
  private static boolean exemption_privilege_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exemption_privilege_3_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_WRITEDOWN);
    if (!r) r = consumeToken(b, DB2_WRITEUP);
    return r;
  }

  /* ********************************************************** */
  // with_options_clause[federated_column_options_0_0]
  static boolean federated_column_options(PsiBuilder b, int l) {
    return Db2GeneratedParser.with_options_clause(b, l + 1, federated_column_options_0_0_parser_);
  }

  // with_options_clause calls this for each option, passing its own level. The level is raised by
  // one again before the option rule runs.
  static final GeneratedParserUtilBase.Parser federated_column_options_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return federated_column_options_0_0(builder_, level_ + 1);
    }
  };

  // ([ADD | SET] column_option_name STRING) | (DROP column_option_name)
  private static boolean federated_column_options_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "federated_column_options_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If the ADD/SET form fails, for example when no STRING follows the name, its section rolls
    // back. The DROP form then starts again from the same token.
    r = federated_column_options_0_0_0(b, l + 1);
    if (!r) r = federated_column_options_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ADD | SET] column_option_name STRING
  private static boolean federated_column_options_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "federated_column_options_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = federated_column_options_0_0_0_0(b, l + 1);
    r = r && Db2DdlParsing.column_option_name(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ADD | SET]
  private static boolean federated_column_options_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "federated_column_options_0_0_0_0")) return false;
    // The keyword is optional, so a bare option name followed by a string is accepted as well.
    federated_column_options_0_0_0_0_0(b, l + 1);
    return true;
  }

  // ADD | SET
  private static boolean federated_column_options_0_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "federated_column_options_0_0_0_0_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_ADD);
    if (!r) r = consumeToken(b, DB2_SET);
    return r;
  }

  // DROP column_option_name
  private static boolean federated_column_options_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "federated_column_options_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    r = r && Db2DdlParsing.column_option_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_FOR ((TIMERONCOST | CARDINALITY) FROM NUMBER [TO UNBOUNDED | TO NUMBER] | ALL UNITS UNBOUNDED)
  static boolean for_from_to_alter_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_from_to_alter_clause")) return false;
    if (!nextTokenIs(b, DB2_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_FOR);
    // With pin = 1, FOR alone commits the clause. Anything wrong after it is reported inside this
    // clause rather than making the caller backtrack.
    p = r; // pin = 1
    r = r && for_from_to_alter_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TIMERONCOST | CARDINALITY) FROM NUMBER [TO UNBOUNDED | TO NUMBER] | ALL UNITS UNBOUNDED
  private static boolean for_from_to_alter_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_from_to_alter_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = for_from_to_alter_clause_1_0(b, l + 1);
    // A pin of 0 means all three tokens must match, or the whole alternative is undone by the
    // enclosing section.
    if (!r) r = parseTokens(b, 0, DB2_ALL, DB2_UNITS, DB2_UNBOUNDED);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TIMERONCOST | CARDINALITY) DB2_FROM NUMBER [TO UNBOUNDED | TO NUMBER]
  private static boolean for_from_to_alter_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_from_to_alter_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = for_from_to_alter_clause_1_0_0(b, l + 1);
    r = r && consumeToken(b, DB2_FROM);
    r = r && parseNumber(b, l + 1);
    r = r && for_from_to_alter_clause_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TIMERONCOST | CARDINALITY
  private static boolean for_from_to_alter_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_from_to_alter_clause_1_0_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_TIMERONCOST);
    if (!r) r = consumeToken(b, DB2_CARDINALITY);
    return r;
  }

  // [for_from_to_alter_clause_1_0_3_0]
  private static boolean for_from_to_alter_clause_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_from_to_alter_clause_1_0_3")) return false;
    for_from_to_alter_clause_1_0_3_0(b, l + 1);
    return true;
  }

  // DB2_TO UNBOUNDED | TO NUMBER
  private static boolean for_from_to_alter_clause_1_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_from_to_alter_clause_1_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both alternatives start with TO, so TO UNBOUNDED is tried first. If it fails, the section
    // rewinds to before TO, so TO NUMBER can still match.
    r = parseTokens(b, 0, DB2_TO, DB2_UNBOUNDED);
    if (!r) r = for_from_to_alter_clause_1_0_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO NUMBER
  private static boolean for_from_to_alter_clause_1_0_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_from_to_alter_clause_1_0_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_TO);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_FUNCTION function_reference function_definition_tail
  public static boolean function_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_definition")) return false;
    if (!nextTokenIs(b, DB2_FUNCTION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_FUNCTION_DEFINITION, null);
    r = consumeToken(b, DB2_FUNCTION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    // The pin comes after the reference, so FUNCTION followed by a bad name is not committed. Once
    // a name is parsed, errors in the tail are reported here.
    p = r; // pin = 2
    r = r && Db2PlParsing.function_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_FUNCTION function_reference [argument_type_list] | DB2_SPECIFIC DB2_FUNCTION function_reference
  static boolean function_designator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_designator")) return false;
    // This exits early unless the next token is FUNCTION or SPECIFIC, the only tokens either
    // alternative can start with.
    if (!nextTokenIs(b, "", DB2_FUNCTION, DB2_SPECIFIC)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = function_designator_0(b, l + 1);
    if (!r) r = function_designator_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_FUNCTION function_reference [argument_type_list]
  private static boolean function_designator_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_designator_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FUNCTION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && function_designator_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [argument_type_list]
  private static boolean function_designator_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_designator_0_2")) return false;
    // The argument list is optional, and this always returns true whether or not one was parsed.
    argument_type_list(b, l + 1);
    return true;
  }

  // DB2_SPECIFIC DB2_FUNCTION function_reference
  private static boolean function_designator_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_designator_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_SPECIFIC, DB2_FUNCTION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // GENERATED ( ALWAYS | BY DEFAULT ) !(FOR | AS)
  public static boolean generation_alteration_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "generation_alteration_clause")) return false;
    if (!nextTokenIs(b, DB2_GENERATED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_GENERATED);
    r = r && generation_alteration_clause_1(b, l + 1);
    r = r && generation_alteration_clause_2(b, l + 1);
    // The DB2_GENERATION_ALTERATION_CLAUSE node is made only if every part matched. Otherwise the
    // section is rolled back and no tokens stay consumed.
    exit_section_(b, m, DB2_GENERATION_ALTERATION_CLAUSE, r);
    return r;
  }

  // ALWAYS | BY DEFAULT
  private static boolean generation_alteration_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "generation_alteration_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALWAYS);
    if (!r) r = parseTokens(b, 0, DB2_BY, DB2_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(FOR | AS)
  private static boolean generation_alteration_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "generation_alteration_clause_2")) return false;
    // This is a negative lookahead. It consumes nothing, and the marker is always rolled back.
    // "GENERATED ALWAYS AS ..." and "GENERATED BY DEFAULT FOR ..." therefore fail here and are
    // left to other rules.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !generation_alteration_clause_2_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // FOR | AS
  private static boolean generation_alteration_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "generation_alteration_clause_2_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_FOR);
    if (!r) r = consumeToken(b, DB2_AS);
    return r;
  }

  /* ********************************************************** */
  // function_designator | grant_execute_target_1 | method_designator | grant_execute_target_3 | procedure_designator | grant_execute_target_5
  static boolean grant_execute_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_execute_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The alternatives are tried in order, and the first match wins. A later one is tried only
    // after the earlier ones have rolled back.
    r = function_designator(b, l + 1);
    if (!r) r = grant_execute_target_1(b, l + 1);
    if (!r) r = method_designator(b, l + 1);
    if (!r) r = grant_execute_target_3(b, l + 1);
    if (!r) r = procedure_designator(b, l + 1);
    if (!r) r = grant_execute_target_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // comma_list takes a Parser object, so each element rule is wrapped here. Each wrapper calls its
  // rule one level deeper, keeping recursion_guard_ depth counting consistent.
  static final GeneratedParserUtilBase.Parser authorities_privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return authorities_privilege(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser package_privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return package_privilege(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser role_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    }
  };
  static final GeneratedParserUtilBase.Parser schema_privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return schema_privilege(builder_, level_ + 1);
    }
  };

  private static boolean grant_execute_target_1(PsiBuilder b, int l) {
    // Returns false once nesting passes the guard's depth limit, so deeply nested input fails
    // instead of overflowing the stack.
    if (!recursion_guard_(b, l, "grant_execute_target_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_FUNCTION);
    r = r && grant_execute_target_1_1(b, l + 1);
    r = r && consumeToken(b, DB2_ASTERISK);
    exit_section_(b, m, null, r);
    return r;
  }

  // The schema prefix is optional, so this always returns true and its own result is ignored.
  private static boolean grant_execute_target_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_execute_target_1_1")) return false;
    grant_execute_target_1_1_0(b, l + 1);
    return true;
  }

  // This has its own section so that a schema reference without a following DOT is rolled back.
  // The parser then expects the asterisk at the original position, as in FUNCTION *.
  private static boolean grant_execute_target_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_execute_target_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    r = r && consumeToken(b, DB2_DOT);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_execute_target_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_execute_target_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_METHOD, DB2_ASTERISK, DB2_FOR);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_execute_target_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_execute_target_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_PROCEDURE);
    r = r && parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // GRANT ...
  public static boolean grant_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement")) return false;
    // A cheap lookahead on GRANT skips marker creation for every statement that starts with
    // another keyword.
    if (!nextTokenIs(b, DB2_GRANT)) return false;
    // The section is typed as a GRANT statement and pinned after GRANT, so once GRANT is consumed
    // the method returns true even if the tail fails. exit_section_ then keeps the partial node
    // and reports the error, rather than letting another statement rule retry the text.
    Marker m = enter_section_(b, l, _NONE_, DB2_GRANT_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, DB2_GRANT);
    p = r;
    r = p && grant_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // These are ordered alternatives: the first tail that matches wins, and each failed tail rolls
  // back its own section before the next is tried. Reordering them can change which form a
  // statement is parsed as.
  static boolean grant_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = grant_tail_0(b, l + 1);
    if (!r) r = grant_tail_1(b, l + 1);
    if (!r) r = grant_tail_2(b, l + 1);
    if (!r) r = grant_tail_3(b, l + 1);
    // Both this tail and grant_tail_7 start with EXECUTE or RUN ON. This one must come first so
    // that ON MODULE binds here. Any other target rolls back and falls through to grant_tail_7.
    if (!r) r = grant_tail_4(b, l + 1);
    if (!r) r = grant_tail_5(b, l + 1);
    // Role grants have an optional ROLE keyword and a bare list of role names. Keeping this tail
    // after the privilege-list tails means a privilege keyword list is matched as privileges
    // before it is tried as role names.
    if (!r) r = grant_tail_6(b, l + 1);
    if (!r) r = grant_tail_7(b, l + 1);
    if (!r) r = grant_tail_8(b, l + 1);
    if (!r) r = grant_tail_9(b, l + 1);
    if (!r) r = grant_tail_10(b, l + 1);
    if (!r) r = grant_tail_11(b, l + 1);
    if (!r) r = grant_tail_12(b, l + 1);
    if (!r) r = grant_tail_13(b, l + 1);
    if (!r) r = grant_tail_14(b, l + 1);
    if (!r) r = grant_tail_15(b, l + 1);
    if (!r) r = grant_tail_16(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = comma_list(b, l + 1, authorities_privilege_parser_);
    // consumeTokens with pin 0 fails on the first token that does not match. Any tokens it
    // consumed before that are undone when this section exits with false.
    r = r && consumeTokens(b, 0, DB2_ON, DB2_DATABASE, DB2_TO);
    r = r && grantee_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Exemption grants use grantee_b_list instead of grantee_list, and have no WITH GRANT OPTION
    // clause.
    r = consumeTokens(b, 0, DB2_EXEMPTION, DB2_ON, DB2_RULE);
    r = r && exemption_privilege(b, l + 1);
    r = r && consumeToken(b, DB2_FOR);
    r = r && parseReference(b, l + 1, DB2_POLICY_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_b_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = variable_privileges(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_ON, DB2_VARIABLE);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && with_grant_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_CONTROL, DB2_ON, DB2_INDEX);
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = grant_tail_4_0(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_ON, DB2_MODULE);
    r = r && parseReference(b, l + 1, DB2_MODULE_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && with_grant_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_4_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_EXECUTE);
    if (!r) r = consumeToken(b, DB2_RUN);
    return r;
  }

  private static boolean grant_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = comma_list(b, l + 1, package_privilege_parser_);
    r = r && consumeToken(b, DB2_ON);
    r = r && grant_tail_5_2(b, l + 1);
    r = r && parseReference(b, l + 1, DB2_PACKAGE_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && with_grant_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Either PACKAGE or PROGRAM may name the target before the package reference.
  private static boolean grant_tail_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_5_2")) return false;
    boolean r;
    r = consumeToken(b, DB2_PACKAGE);
    if (!r) r = consumeToken(b, DB2_PROGRAM);
    return r;
  }

  // [ROLE] role, ... TO grantees [WITH ADMIN OPTION]
  private static boolean grant_tail_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_6")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = grant_tail_6_0(b, l + 1);
    r = r && comma_list(b, l + 1, role_ref_parser_);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && grant_tail_6_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROLE?
  private static boolean grant_tail_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_6_0")) return false;
    consumeToken(b, DB2_ROLE);
    return true;
  }

  // WITH ADMIN OPTION?
  private static boolean grant_tail_6_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_6_4")) return false;
    parseTokens(b, 0, DB2_WITH, DB2_ADMIN, DB2_OPTION);
    return true;
  }

  private static boolean grant_tail_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_7")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = grant_tail_7_0(b, l + 1);
    r = r && consumeToken(b, DB2_ON);
    r = r && grant_execute_target(b, l + 1);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && with_grant_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_7_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_EXECUTE);
    if (!r) r = consumeToken(b, DB2_RUN);
    return r;
  }

  private static boolean grant_tail_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_8")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = comma_list(b, l + 1, schema_privilege_parser_);
    r = r && consumeTokens(b, 0, DB2_ON, DB2_SCHEMA);
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && with_grant_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_9")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_SECURITY, DB2_LABEL);
    r = r && parseReference(b, l + 1, DB2_SECURITY_LABEL_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_b_list(b, l + 1);
    r = r && grant_tail_9_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // The FOR ... ACCESS suffix is optional. The inner section rolls back if FOR is not followed by
  // ALL, READ or WRITE and then ACCESS.
  private static boolean grant_tail_9_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_9_5")) return false;
    grant_tail_9_5_0(b, l + 1);
    return true;
  }

  private static boolean grant_tail_9_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_9_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_FOR);
    r = r && grant_tail_9_5_0_1(b, l + 1);
    r = r && consumeToken(b, DB2_ACCESS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_9_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_9_5_0_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_ALL);
    if (!r) r = consumeToken(b, DB2_READ);
    if (!r) r = consumeToken(b, DB2_WRITE);
    return r;
  }

  private static boolean grant_tail_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_10")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = sequence_privilege_list(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_ON, DB2_SEQUENCE);
    r = r && parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && with_grant_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_11")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_PASSTHRU, DB2_ON, DB2_SERVER);
    r = r && parseReference(b, l + 1, DB2_SERVER_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_12")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The SETSESSIONUSER grant takes its own target list and grantee_c_list. It does not end with
    // WITH GRANT OPTION.
    r = consumeTokens(b, 0, DB2_SETSESSIONUSER, DB2_ON);
    r = r && setsession_target_list(b, l + 1);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_c_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * USE OF TABLESPACE name TO grantees, with the grant-option tail. A failure at any step undoes
   * the whole section, so no tokens stay consumed.
   */
  private static boolean grant_tail_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_13")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, DB2_USE, DB2_OF, DB2_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && with_grant_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * privileges ON object TO grantees, with the grant-option tail.
   */
  private static boolean grant_tail_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14")) return false;
    Marker m = enter_section_(b);
    boolean r = grant_tail_14_0(b, l + 1);
    r = r && consumeToken(b, DB2_ON);
    r = r && grant_tail_14_2(b, l + 1);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && with_grant_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ALL [PRIVILEGES] is tried before the explicit privilege list, so a leading ALL is never read
   * as a list entry.
   */
  private static boolean grant_tail_14_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_0")) return false;
    Marker m = enter_section_(b);
    boolean r = grant_tail_14_0_0(b, l + 1);
    if (!r) r = table_privilege_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES]
  private static boolean grant_tail_14_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_ALL);
    r = r && grant_tail_14_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PRIVILEGES]
  private static boolean grant_tail_14_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_0_0_1")) return false;
    consumeToken(b, DB2_PRIVILEGES);
    return true;
  }

  /**
   * The keyword form with TABLE, VIEW or NICKNAME is tried first. The bare table reference is the
   * fallback when none of those keywords comes next.
   */
  private static boolean grant_tail_14_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_2")) return false;
    Marker m = enter_section_(b);
    boolean r = grant_tail_14_2_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_14_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_2_0")) return false;
    Marker m = enter_section_(b);
    // Lookahead only, so the TABLE, VIEW or NICKNAME keyword is still unconsumed when
    // Db2OtherParsing.objects runs.
    boolean r = grant_tail_14_2_0_0(b, l + 1);
    r = r && Db2OtherParsing.objects(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(TABLE | VIEW | NICKNAME)
  private static boolean grant_tail_14_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_2_0_0")) return false;
    // The _AND_ section checks the keyword but then rewinds, whether the check passed or failed.
    Marker m = enter_section_(b, l, _AND_);
    boolean r = grant_tail_14_2_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean grant_tail_14_2_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_2_0_0_0")) return false;
    boolean r = consumeToken(b, DB2_TABLE);
    if (!r) r = consumeToken(b, DB2_VIEW);
    if (!r) r = consumeToken(b, DB2_NICKNAME);
    return r;
  }

  /**
   * The workload form has no grant-option tail.
   */
  private static boolean grant_tail_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_15")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, DB2_USAGE, DB2_ON, DB2_WORKLOAD);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORKLOAD_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The XSROBJECT form accepts only TO PUBLIC, with no grantee list and no grant-option tail.
   */
  private static boolean grant_tail_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_16")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, DB2_USAGE, DB2_ON, DB2_XSROBJECT);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_XSROBJECT_REFERENCE);
    r = r && consumeTokens(b, 0, DB2_TO, DB2_PUBLIC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PUBLIC | (USER user) | (GROUP group) | (ROLE role) | user
  static boolean grantee(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee")) return false;
    Marker m = enter_section_(b);
    // The alternatives are tried in order. The keyword-prefixed forms come before the bare user
    // reference, so they get first chance at the input.
    boolean r = consumeToken(b, DB2_PUBLIC);
    if (!r) r = grantee_1(b, l + 1);
    if (!r) r = grantee_2(b, l + 1);
    if (!r) r = grantee_3(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // USER user
  private static boolean grantee_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_USER);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // GROUP group
  private static boolean grantee_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_GROUP);
    // The GROUP form and the ROLE form both read their name as a role reference, not a user
    // reference.
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROLE role
  private static boolean grantee_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_3")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_ROLE);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ( USER | GROUP | ROLE )? user
  static boolean grantee_b(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_b")) return false;
    Marker m = enter_section_(b);
    boolean r = grantee_b_0(b, l + 1);
    // The name is always read as a user reference, whichever prefix keyword came before it.
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (USER | GROUP | ROLE)?
  private static boolean grantee_b_0(PsiBuilder b, int l) {
    // The prefix is optional, so this returns true even when no keyword matches.
    if (!recursion_guard_(b, l, "grantee_b_0")) return false;
    grantee_b_0_0(b, l + 1);
    return true;
  }

  // USER | GROUP | ROLE
  private static boolean grantee_b_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_b_0_0")) return false;
    boolean r = consumeToken(b, DB2_USER);
    if (!r) r = consumeToken(b, DB2_GROUP);
    if (!r) r = consumeToken(b, DB2_ROLE);
    return r;
  }

  /* ********************************************************** */
  // grantee_b (',' grantee_b)*
  static boolean grantee_b_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.comma_list(b, l + 1, grantee_b_parser_);
  }

  static final GeneratedParserUtilBase.Parser grantee_b_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return grantee_b(builder_, level_ + 1);
    }
  };

  /* ********************************************************** */
  // (USER | GROUP) user  (',' (USER | GROUP) user)*
  static boolean grantee_c_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.comma_list(b, l + 1, grantee_c_list_0_0_parser_);
  }

  // (USER | GROUP) user
  private static boolean grantee_c_list_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_c_list_0_0")) return false;
    // Pinned on USER or GROUP. Once the keyword is consumed, a missing name is reported as an
    // error, and the item still counts as parsed, so the tokens are kept.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = grantee_c_list_0_0_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // USER | GROUP
  private static boolean grantee_c_list_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_c_list_0_0_0")) return false;
    boolean r = consumeToken(b, DB2_USER);
    if (!r) r = consumeToken(b, DB2_GROUP);
    return r;
  }

  static final GeneratedParserUtilBase.Parser grantee_c_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return grantee_c_list_0_0(builder_, level_ + 1);
    }
  };

  /* ********************************************************** */
  // grantee (',' grantee)*
  static boolean grantee_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.comma_list(b, l + 1, grantee_parser_);
  }

  static final GeneratedParserUtilBase.Parser grantee_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return grantee(builder_, level_ + 1);
    }
  };

  /* ********************************************************** */
  // (INCREMENT BY numeric_literal) | NO (MINVALUE | MAXVALUE | CYCLE | CACHE | ORDER) | CYCLE
  //   | MINVALUE numeric_literal | MAXVALUE numeric_literal | CACHE numeric_literal | ORDER
  public static boolean identity_alteration_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_alteration_clause")) return false;
    // The element is tagged DB2_IDENTITY_ALTERATION_CLAUSE. Its description string names what was
    // expected when no alternative matches.
    Marker m = enter_section_(b, l, _NONE_, DB2_IDENTITY_ALTERATION_CLAUSE, "<identity alteration clause>");
    // Each keyword-led alternative is pinned on its first token. So, for example, MINVALUE without
    // a number gives an error here and does not fall through to a later alternative. The bare
    // CYCLE and ORDER alternatives take no argument. NO CYCLE and NO ORDER are caught earlier, by
    // the NO branch.
    boolean r = identity_alteration_clause_0(b, l + 1);
    if (!r) r = identity_alteration_clause_1(b, l + 1);
    if (!r) r = consumeToken(b, DB2_CYCLE);
    if (!r) r = identity_alteration_clause_3(b, l + 1);
    if (!r) r = identity_alteration_clause_4(b, l + 1);
    if (!r) r = identity_alteration_clause_5(b, l + 1);
    if (!r) r = consumeToken(b, DB2_ORDER);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (INCREMENT BY numeric_literal)
  private static boolean identity_alteration_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_alteration_clause_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Both INCREMENT and BY must match before this section counts as pinned. INCREMENT alone does
    // not pin it.
    boolean r = consumeTokens(b, 1, DB2_INCREMENT, DB2_BY);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NO (MINVALUE|MAXVALUE|CYCLE|CACHE|ORDER)
  private static boolean identity_alteration_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_alteration_clause_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Once NO is consumed, the clause is pinned. A missing or unknown keyword after it is reported
    // as an error and is not backtracked.
    boolean r = consumeToken(b, DB2_NO);
    boolean p = r; // pin = 1
    r = r && identity_alteration_clause_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MINVALUE|MAXVALUE|CYCLE|CACHE|ORDER
  private static boolean identity_alteration_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_alteration_clause_1_1")) return false;
    boolean r = consumeToken(b, DB2_MINVALUE);
    if (!r) r = consumeToken(b, DB2_MAXVALUE);
    if (!r) r = consumeToken(b, DB2_CYCLE);
    if (!r) r = consumeToken(b, DB2_CACHE);
    if (!r) r = consumeToken(b, DB2_ORDER);
    return r;
  }

  // MINVALUE numeric_literal
  private static boolean identity_alteration_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_alteration_clause_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, DB2_MINVALUE);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAXVALUE numeric_literal
  private static boolean identity_alteration_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_alteration_clause_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, DB2_MAXVALUE);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CACHE numeric_literal
  private static boolean identity_alteration_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_alteration_clause_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, DB2_CACHE);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RESTART (WITH numeric_literal)?
  public static boolean identity_restart_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_restart_clause")) return false;
    // This is a cheap exit, taken before any marker is created, when the next token is not
    // RESTART.
    if (!nextTokenIs(b, DB2_RESTART)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_IDENTITY_RESTART_CLAUSE, null);
    boolean r = consumeToken(b, DB2_RESTART);
    // RESTART on its own is complete. After it, the optional WITH part cannot make the clause
    // fail.
    boolean p = r; // pin = 1
    r = r && identity_restart_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (WITH numeric_literal)?
  private static boolean identity_restart_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_restart_clause_1")) return false;
    identity_restart_clause_1_0(b, l + 1);
    return true;
  }

  // WITH numeric_literal
  private static boolean identity_restart_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_restart_clause_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, DB2_WITH);
    // WITH pins this section, so WITH without a number is an error rather than a silent skip.
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MATERIALIZED? QUERY
  static boolean materialized_query(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "materialized_query")) return false;
    // This is a fast exit unless the next token is MATERIALIZED or QUERY.
    if (!nextTokenIs(b, "", DB2_MATERIALIZED, DB2_QUERY)) return false;
    Marker m = enter_section_(b);
    // MATERIALIZED is optional, but QUERY is required. MATERIALIZED without QUERY fails, and the
    // section rewinds both tokens.
    boolean r = materialized_query_0(b, l + 1);
    r = r && consumeToken(b, DB2_QUERY);
    exit_section_(b, m, null, r);
    return r;
  }

  // MATERIALIZED?
  private static boolean materialized_query_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "materialized_query_0")) return false;
    consumeToken(b, DB2_MATERIALIZED);
    return true;
  }


  // (METHOD <<parseReference $Whitespace>> argument_type_list? FOR <<parseReference $Whitespace>>)
  //                                     | (SPECIFIC METHOD <<parseReference $Whitespace>>)
  static boolean method_designator(PsiBuilder b, int l) {
    // Fails the rule instead of recursing further once the nesting level l grows too deep.
    if (!recursion_guard_(b, l, "method_designator")) return false;
    // Cheap lookahead that rejects before any marker is created; it must list the first token of
    // every alternative below.
    if (!nextTokenIs(b, "", DB2_METHOD, DB2_SPECIFIC)) return false;
    boolean r;
    // Marker with no element type: on failure the builder rolls back here, so the second
    // alternative starts from the same token.
    Marker m = enter_section_(b);
    r = method_designator_0(b, l + 1);
    if (!r) r = method_designator_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // METHOD <<parseReference $Whitespace>> argument_type_list? FOR <<parseReference $Whitespace>>
  private static boolean method_designator_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_designator_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_METHOD);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_METHOD_REFERENCE);
    r = r && method_designator_0_2(b, l + 1);
    r = r && consumeToken(b, DB2_FOR);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // argument_type_list?
  private static boolean method_designator_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_designator_0_2")) return false;
    argument_type_list(b, l + 1);
    return true;
  }

  // SPECIFIC METHOD <<parseReference $Whitespace>>
  private static boolean method_designator_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_designator_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_SPECIFIC, DB2_METHOD);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_METHOD_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (METHOD <<parseReference $Whitespace>> argument_type_list?)
  //                                     | (SPECIFIC METHOD <<parseReference $Whitespace>>)
  static boolean method_identifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_identifier")) return false;
    if (!nextTokenIs(b, "", DB2_METHOD, DB2_SPECIFIC)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = method_identifier_0(b, l + 1);
    if (!r) r = method_identifier_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // METHOD <<parseReference $Whitespace>> argument_type_list
  private static boolean method_identifier_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_identifier_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_METHOD);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_METHOD_REFERENCE);
    r = r && argument_type_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SPECIFIC METHOD <<parseReference $Whitespace>>
  private static boolean method_identifier_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_identifier_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_SPECIFIC, DB2_METHOD);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_METHOD_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT? (FENCED | THREADSAFE)
  static boolean method_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_options")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = method_options_0(b, l + 1);
    r = r && method_options_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean method_options_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_options_0")) return false;
    consumeToken(b, DB2_NOT);
    return true;
  }

  // FENCED | THREADSAFE
  private static boolean method_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_options_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_FENCED);
    if (!r) r = consumeToken(b, DB2_THREADSAFE);
    return r;
  }

  // CONDITION <<parseReference $Whitespace>> (FOR condition_error_code)?
  public static boolean module_condition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_condition_definition")) return false;
    if (!nextTokenIs(b, DB2_CONDITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CONDITION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONDITION_REFERENCE);
    r = r && module_condition_definition_2(b, l + 1);
    exit_section_(b, m, DB2_MODULE_CONDITION_DEFINITION, r);
    return r;
  }

  // (FOR condition_error_code)?
  private static boolean module_condition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_condition_definition_2")) return false;
    module_condition_definition_2_0(b, l + 1);
    return true;
  }

  // FOR condition_error_code
  private static boolean module_condition_definition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_condition_definition_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FOR);
    r = r && Db2PlParsing.condition_error_code(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // module_condition_definition |
  // function_definition |
  // procedure_definition |
  // type_definition |
  // variable_definition
  static boolean module_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_element")) return false;
    boolean r;
    r = module_condition_definition(b, l + 1);
    if (!r) r = function_definition(b, l + 1);
    if (!r) r = procedure_definition(b, l + 1);
    if (!r) r = type_definition(b, l + 1);
    if (!r) r = variable_definition(b, l + 1);
    return r;
  }

  // function_designator |
  //             procedure_designator |
  //             (CONDITION <<parseReference $Whitespace>>) |
  //             (TYPE <<parseReference $Whitespace>>) |
  //             (VARIABLE <<parseReference $Whitespace>>)
  static boolean module_object_identification(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_object_identification")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = function_designator(b, l + 1);
    if (!r) r = procedure_designator(b, l + 1);
    if (!r) r = module_object_identification_2(b, l + 1);
    if (!r) r = module_object_identification_3(b, l + 1);
    if (!r) r = module_object_identification_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONDITION <<parseReference $Whitespace>>
  private static boolean module_object_identification_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_object_identification_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CONDITION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONDITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TYPE <<parseReference $Whitespace>>
  private static boolean module_object_identification_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_object_identification_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_TYPE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARIABLE <<parseReference $Whitespace>>
  private static boolean module_object_identification_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_object_identification_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_VARIABLE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier (DOT identifier)?
  static boolean optimization_profile_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimization_profile_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeIdentifier(b, l + 1);
    r = r && optimization_profile_name_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DOT identifier)?
  private static boolean optimization_profile_name_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimization_profile_name_1")) return false;
    optimization_profile_name_1_0(b, l + 1);
    return true;
  }

  // DOT identifier
  private static boolean optimization_profile_name_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimization_profile_name_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DOT);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BIND | CONTROL | EXECUTE | RUN
  static boolean package_privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "package_privilege")) return false;
    boolean r;
    r = consumeToken(b, DB2_BIND);
    if (!r) r = consumeToken(b, DB2_CONTROL);
    if (!r) r = consumeToken(b, DB2_EXECUTE);
    if (!r) r = consumeToken(b, DB2_RUN);
    return r;
  }

  // PARTITION | PART
  static boolean partition_kw(PsiBuilder b, int l) {
    // PARTITION and PART are separate tokens, so the order of the two checks does not change the
    // result.
    if (!recursion_guard_(b, l, "partition_kw")) return false;
    if (!nextTokenIs(b, "", DB2_PART, DB2_PARTITION)) return false;
    boolean r;
    r = consumeToken(b, DB2_PARTITION);
    if (!r) r = consumeToken(b, DB2_PART);
    return r;
  }

  // PROCEDURE <<parseReference $Whitespace>> procedure_definition_tail
  public static boolean procedure_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition")) return false;
    if (!nextTokenIs(b, DB2_PROCEDURE)) return false;
    // p marks the pin: once it is true, the rule counts as matched even if the tail fails, and the
    // errors are reported inside this node.
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_PROCEDURE_DEFINITION, null);
    r = consumeToken(b, DB2_PROCEDURE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    // Pinned after the name, so a broken tail still yields a PROCEDURE_DEFINITION node rather than
    // letting callers try other rules.
    p = r;
    r = r && Db2PlParsing.procedure_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // True even on a failed tail when pinned; callers see success and stop searching alternatives.
    return r || p;
  }

  // (PROCEDURE <<parseReference $Whitespace>> argument_type_list?)
  //                                     | (SPECIFIC PROCEDURE <<parseReference $Whitespace>>)
  static boolean procedure_designator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_designator")) return false;
    if (!nextTokenIs(b, "", DB2_PROCEDURE, DB2_SPECIFIC)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = procedure_designator_0(b, l + 1);
    if (!r) r = procedure_designator_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PROCEDURE <<parseReference $Whitespace>> argument_type_list?
  private static boolean procedure_designator_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_designator_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PROCEDURE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    r = r && procedure_designator_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // argument_type_list?
  private static boolean procedure_designator_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_designator_0_2")) return false;
    argument_type_list(b, l + 1);
    return true;
  }

  // SPECIFIC PROCEDURE <<parseReference $Whitespace>>
  private static boolean procedure_designator_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_designator_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_SPECIFIC, DB2_PROCEDURE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<parseReference $Whitespace>> TO identifier, pinned after the reference
  public static boolean rename_to_clause(PsiBuilder b, int l) {
    // No lookahead check here, since the rule starts with a reference rather than a fixed keyword.
    if (!recursion_guard_(b, l, "rename_to_clause")) return false;
    Marker m = enter_section_(b, l, 1, DB2_RENAME_TO_CLAUSE, "<rename to clause>");
    boolean r, p;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    p = r;
    // A missing TO is reported as an error but does not stop parsing, because the pin is already
    // set.
    r = r && report_error_(b, consumeToken(b, DB2_TO));
    // Gated by p rather than r, so the new identifier is still parsed after a missing TO, which
    // keeps recovery close to the intended shape.
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REVOKE revoke_tail
  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement")) return false;
    if (!nextTokenIs(b, DB2_REVOKE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_REVOKE_STATEMENT, null);
    r = consumeToken(b, DB2_REVOKE);
    // Pinned on REVOKE: any text after the keyword belongs to this statement even when no tail
    // form matches.
    p = r;
    r = r && revoke_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // the first matching REVOKE form out of the alternatives revoke_tail_0 .. revoke_tail_16
  static boolean revoke_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail")) return false;
    Marker m = enter_section_(b);
    boolean r = revoke_tail_0(b, l + 1);
    if (!r) r = revoke_tail_1(b, l + 1);
    if (!r) r = revoke_tail_2(b, l + 1);
    if (!r) r = revoke_tail_3(b, l + 1);
    if (!r) r = revoke_tail_4(b, l + 1);
    if (!r) r = revoke_tail_5(b, l + 1);
    if (!r) r = revoke_tail_6(b, l + 1);
    if (!r) r = revoke_tail_7(b, l + 1);
    if (!r) r = revoke_tail_8(b, l + 1);
    if (!r) r = revoke_tail_9(b, l + 1);
    if (!r) r = revoke_tail_10(b, l + 1);
    if (!r) r = revoke_tail_11(b, l + 1);
    if (!r) r = revoke_tail_12(b, l + 1);
    if (!r) r = revoke_tail_13(b, l + 1);
    if (!r) r = revoke_tail_14(b, l + 1);
    if (!r) r = revoke_tail_15(b, l + 1);
    if (!r) r = revoke_tail_16(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // authorities_privilege (COMMA authorities_privilege)* ON DATABASE FROM grantee_list by_all
  private static boolean revoke_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One or more privileges separated by commas; an empty list fails this form.
    r = Db2GeneratedParser.comma_list(b, l + 1, authorities_privilege_parser_);
    // ON DATABASE FROM must appear as one unbroken sequence for this form to match.
    r = r && consumeTokens(b, 0, DB2_ON, DB2_DATABASE, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXEMPTION ON RULE exemption_privilege FOR <<parseReference $Whitespace>> FROM grantee_b_list
  private static boolean revoke_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // EXEMPTION ON RULE as one fixed sequence; any other start makes this form fail without
    // consuming input.
    r = consumeTokens(b, 0, DB2_EXEMPTION, DB2_ON, DB2_RULE);
    r = r && exemption_privilege(b, l + 1);
    r = r && consumeToken(b, DB2_FOR);
    // The name after FOR resolves as a policy reference, not as a generic object reference.
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_POLICY_REFERENCE);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_b_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static final GeneratedParserUtilBase.Parser sequence_privilege_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return sequence_privilege_list_0_0(builder_, level_ + 1);
    }
  };

  /**
   * Every revoke_tail_N starts a section and closes it with a null type, so it adds no node of its
   * own. On failure the builder is rolled back to where the section began, so the caller can try
   * another alternative from the same token.
   */
  private static boolean revoke_tail_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_2")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = variable_privileges(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_ON, DB2_VARIABLE);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    // Only this form and revoke_tail_10 take an optional trailing RESTRICT. revoke_tail_7 makes it
    // mandatory, and the other forms do not accept it.
    r = r && revoke_tail_2_7(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [RESTRICT]
  private static boolean revoke_tail_2_7(PsiBuilder b, int l) {
    // Optional part: the result of consumeToken is ignored, so this returns true whether or not
    // RESTRICT is present.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_2_7")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    return true;
  }

  private static boolean revoke_tail_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_3")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_CONTROL, DB2_ON, DB2_INDEX);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_4(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_4")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    // This form and revoke_tail_7 both begin with EXECUTE or RUN followed by ON. Here MODULE must
    // come next. If it does not, the section rollback lets the other form reparse from the same
    // token.
    r = revoke_tail_4_0(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_ON, DB2_MODULE);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_MODULE_REFERENCE);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_4_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_4_0")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_EXECUTE);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_RUN);
    return r;
  }

  private static boolean revoke_tail_5(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_5")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParser.comma_list(b, l + 1, package_privilege_parser_);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_ON);
    // One of PACKAGE or PROGRAM is required here, unlike the optional TABLE keyword in
    // revoke_tail_14.
    r = r && revoke_tail_5_2(b, l + 1);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_PACKAGE_REFERENCE);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_5_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_5_2")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_PACKAGE);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_PROGRAM);
    return r;
  }

  private static boolean revoke_tail_6(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_6")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = revoke_tail_6_0(b, l + 1);
    r = r && revoke_tail_6_1(b, l + 1);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, role_ref_parser_);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ADMIN OPTION FOR]
  private static boolean revoke_tail_6_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_6_0")) return false;
    // Optional ADMIN OPTION FOR prefix. The parseTokens result is ignored, so this step never
    // fails the role form.
    Db2GeneratedParserUtil.parseTokens(b, 0, DB2_ADMIN, DB2_OPTION, DB2_FOR);
    return true;
  }

  private static boolean revoke_tail_6_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_6_1")) return false;
    // The ROLE keyword is optional, so a bare comma list of role names is also accepted.
    Db2GeneratedParserUtil.consumeToken(b, DB2_ROLE);
    return true;
  }

  private static boolean revoke_tail_7(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_7")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = revoke_tail_7_0(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_ON);
    r = r && grant_execute_target(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    // RESTRICT is required here. A statement without it fails this form and is rolled back.
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_7_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_7_0")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_EXECUTE);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_RUN);
    return r;
  }

  private static boolean revoke_tail_8(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_8")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParser.comma_list(b, l + 1, schema_privilege_parser_);
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_ON, DB2_SCHEMA);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_9(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_9")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_SECURITY, DB2_LABEL);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_REFERENCE);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    // Security labels use grantee_b_list and take no by_all suffix, unlike most other forms.
    r = r && grantee_b_list(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_10(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_10")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = sequence_privilege_list(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_ON, DB2_SEQUENCE);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    // RESTRICT is optional for sequences, just as in revoke_tail_2.
    r = r && revoke_tail_10_6(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [RESTRICT]
  private static boolean revoke_tail_10_6(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_10_6")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    return true;
  }

  private static boolean revoke_tail_11(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_11")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_PASSTHRU, DB2_ON, DB2_SERVER);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_12(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_12")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_SETSESSIONUSER, DB2_ON);
    r = r && setsession_target_list(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    // SETSESSIONUSER takes its own target list and a grantee_c_list, with no by_all suffix.
    r = r && grantee_c_list(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_13(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_13")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_USE, DB2_OF, DB2_TABLESPACE);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_14(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_14")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = revoke_tail_14_0(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_ON);
    r = r && revoke_tail_14_2(b, l + 1);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_14_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_14_0")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    // ALL [PRIVILEGES] is tried before the explicit privilege list. If ALL is missing,
    // revoke_tail_14_0_0 rolls back and table_privilege_list starts from the same token.
    r = revoke_tail_14_0_0(b, l + 1);
    if (!r) r = table_privilege_list(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_14_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_14_0_0")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_ALL);
    r = r && revoke_tail_14_0_0_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [PRIVILEGES]
  private static boolean revoke_tail_14_0_0_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_14_0_0_1")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_PRIVILEGES);
    return true;
  }

  // [TABLE]
  private static boolean revoke_tail_14_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_14_2")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_TABLE);
    return true;
  }

  private static boolean revoke_tail_15(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_15")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_USAGE, DB2_ON, DB2_WORKLOAD);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORKLOAD_REFERENCE);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_16(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_16")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_USAGE, DB2_ON, DB2_XSROBJECT);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_XSROBJECT_REFERENCE);
    // This form only accepts FROM PUBLIC. No grantee list is parsed, but by_all may still follow.
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_FROM, DB2_PUBLIC);
    r = r && by_all(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ROUTINES [IN SCHEMA SCHEMA | ALL]
  static boolean schema_alter_clause(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "schema_alter_clause")) return false;
    // Fast exit: without ROUTINES as the next token, this returns false before any marker is
    // opened and nothing is consumed.
    if (!Db2GeneratedParserUtil.nextTokenIs(b, DB2_ROUTINES)) return false;
    boolean r, p;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_ROUTINES);
    // Pinned on ROUTINES. Once it is consumed, this rule returns true even if the rest fails, so
    // the error is reported inside this clause and the caller does not backtrack past it.
    p = r; // pin = 1
    r = r && schema_alter_clause_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IN SCHEMA SCHEMA | ALL]
  private static boolean schema_alter_clause_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "schema_alter_clause_1")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    // After ROUTINES, one of IN SCHEMA <schema> or ALL must follow. IN SCHEMA is tried first, and
    // its section rolls back if the schema reference is missing, before ALL is tried.
    r = schema_alter_clause_1_0(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_ALL);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // IN SCHEMA SCHEMA
  private static boolean schema_alter_clause_1_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "schema_alter_clause_1_0")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    // Both IN and SCHEMA must match before the schema reference is read. A lone IN fails this
    // branch, and the section rolls back.
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_IN, DB2_SCHEMA);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALTERIN | CREATEIN | DROPIN
  static boolean schema_privilege(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "schema_privilege")) return false;
    boolean r;
    // Exactly one of the three keywords is consumed. The first one that matches wins, and nothing
    // is consumed if none match.
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_ALTERIN);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_CREATEIN);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_DROPIN);
    return r;
  }

  // sequence_privilege{','}
  static boolean sequence_privilege_list(PsiBuilder b, int l) {
    // This rule has no recursion_guard_ of its own. Depth is checked by comma_list and by each
    // element parser through l + 1.
    return Db2GeneratedParser.comma_list(b, l + 1, sequence_privilege_list_0_0_parser_);
  }

    /**
     * Rules wrapped as Parser objects so that comma_list and p_list can call them once per list
     * element. Each one adds one level of depth.
     */
    static final GeneratedParserUtilBase.Parser setsession_target_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return setsession_target_list_0_0(builder_, level_ + 1);
    }
  };
    static final GeneratedParserUtilBase.Parser table_privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return table_privilege(builder_, level_ + 1);
    }
  };
    static final GeneratedParserUtilBase.Parser tablespace_container_short_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return tablespace_container_short_list_0_0(builder_, level_ + 1);
    }
  };
    /**
     * Either USAGE or ALTER. There is no marker because a failed consumeToken leaves the builder
     * where it was.
     */
    private static boolean sequence_privilege_list_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "sequence_privilege_list_0_0")) return false;
        boolean r;
        r = consumeToken(b, DB2_USAGE);
        if (!r) r = consumeToken(b, DB2_ALTER);
        return r;
    }

    static boolean service_class_designator(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "service_class_designator")) return false;
        // Cheap look-ahead that returns false before any marker is opened when the next token
        // cannot start the rule.
        if (!nextTokenIs(b, DB2_SERVICE)) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Pin 0 means nothing is pinned, so SERVICE and CLASS must both match. On failure
        // exit_section_ rolls the section back.
        r = consumeTokens(b, 0, DB2_SERVICE, DB2_CLASS);
        r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVICE_CLASS_REFERENCE);
        r = r && service_class_designator_3(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * The UNDER parent part is optional, so its result is ignored and this always returns true.
     */
    private static boolean service_class_designator_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "service_class_designator_3")) return false;
        service_class_designator_3_0(b, l + 1);
        return true;
    }

    private static boolean service_class_designator_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "service_class_designator_3_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_UNDER);
        r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVICE_CLASS_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }

    static boolean setsession_target_list(PsiBuilder b, int l) {
        return Db2GeneratedParser.comma_list(b, l + 1, setsession_target_list_0_0_parser_);
    }

    /**
     * One list element is either USER with a user name, or the keyword PUBLIC.
     */
    private static boolean setsession_target_list_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "setsession_target_list_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = setsession_target_list_0_0_0(b, l + 1);
        if (!r) r = consumeToken(b, DB2_PUBLIC);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * Pinned on USER. Once USER is consumed, a missing user reference becomes an error, but the
     * element still counts as matched, so PUBLIC is not tried.
     */
    private static boolean setsession_target_list_0_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "setsession_target_list_0_0_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, DB2_USER);
        p = r;
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    static boolean string_list(PsiBuilder b, int l) {
        return Db2GeneratedParser.comma_list(b, l + 1, string_parser_);
    }

    static boolean string_paren_list(PsiBuilder b, int l) {
        return Db2GeneratedParser.p_list(b, l + 1, string_parser_);
    }

    static boolean synonym_designator_zos(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "synonym_designator_zos")) return false;
        if (!nextTokenIs(b, DB2_SYNONYM)) return false;
        boolean r, p;
        // Pinned on SYNONYM. A missing synonym reference is reported while the rule still returns
        // true.
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, DB2_SYNONYM);
        p = r;
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    static boolean system_container_clause(PsiBuilder b, int l) {
        return string_paren_list(b, l + 1);
    }

    /**
     * Alternatives are tried in order and the first match wins. Only REFERENCES and UPDATE may
     * take a column list.
     */
    static boolean table_privilege(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_privilege")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_ALTER);
        if (!r) r = consumeToken(b, DB2_CONTROL);
        if (!r) r = consumeToken(b, DB2_DELETE);
        if (!r) r = consumeToken(b, DB2_INDEX);
        if (!r) r = consumeToken(b, DB2_INSERT);
        if (!r) r = table_privilege_5(b, l + 1);
        if (!r) r = consumeToken(b, DB2_SELECT);
        if (!r) r = table_privilege_7(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean table_privilege_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_privilege_5")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_REFERENCES);
        r = r && table_privilege_5_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * The column list is optional, so its result is ignored and this always returns true.
     */
    private static boolean table_privilege_5_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_privilege_5_1")) return false;
        Db2GeneratedParser.column_list_as_ref_list(b, l + 1);
        return true;
    }

    private static boolean table_privilege_7(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_privilege_7")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_UPDATE);
        r = r && table_privilege_7_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean table_privilege_7_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "table_privilege_7_1")) return false;
        Db2GeneratedParser.column_list_as_ref_list(b, l + 1);
        return true;
    }

    static boolean table_privilege_list(PsiBuilder b, int l) {
        return Db2GeneratedParser.comma_list(b, l + 1, table_privilege_parser_);
    }

    static boolean tablespace_container_short_list(PsiBuilder b, int l) {
        return Db2GeneratedParser.p_list(b, l + 1, tablespace_container_short_list_0_0_parser_);
    }

    /**
     * FILE or DEVICE, then a string, for example FILE 'path'. After the keyword the element is
     * pinned, so a missing string is reported instead of failing the element.
     */
    private static boolean tablespace_container_short_list_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "tablespace_container_short_list_0_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = tablespace_container_short_list_0_0_0(b, l + 1);
        p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean tablespace_container_short_list_0_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "tablespace_container_short_list_0_0_0")) return false;
        boolean r;
        r = consumeToken(b, DB2_FILE);
        if (!r) r = consumeToken(b, DB2_DEVICE);
        return r;
    }

    /**
     * Seven alternatives, each starting with its own keyword. The description string is what the
     * error names as expected when none of them matches. It is not pinned, so on total failure the
     * section is dropped.
     */
    public static boolean threshold_predicate_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, DB2_THRESHOLD_PREDICATE_CLAUSE, "<threshold predicate clause>");
        r = threshold_predicate_clause_0(b, l + 1);
        if (!r) r = threshold_predicate_clause_1(b, l + 1);
        if (!r) r = threshold_predicate_clause_2(b, l + 1);
        if (!r) r = threshold_predicate_clause_3(b, l + 1);
        if (!r) r = threshold_predicate_clause_4(b, l + 1);
        if (!r) r = threshold_predicate_clause_5(b, l + 1);
        if (!r) r = threshold_predicate_clause_6(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    private static boolean threshold_predicate_clause_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // Pin 1 pins on the keyword. A missing ">" is then reported, and the remaining
        // alternatives are not tried.
        r = consumeTokens(b, 1, DB2_CONCURRENTDBCOORDACTIVITIES, DB2_OP_GT);
        p = r;
        // report_error_ records a missing number but lets parsing go on, so the optional tail
        // below still runs.
        r = r && report_error_(b, parseNumber(b, l + 1));
        // With p first and r last, the tail runs whenever the keyword matched, while an earlier
        // failure still leaves r false. For example, "CONCURRENTDBCOORDACTIVITIES > 10 AND
        // QUEUEDACTIVITIES > 5" or "... AND QUEUEDACTIVITIES UNBOUNDED".
        r = p && threshold_predicate_clause_0_3(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean threshold_predicate_clause_0_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_0_3")) return false;
        threshold_predicate_clause_0_3_0(b, l + 1);
        return true;
    }

    private static boolean threshold_predicate_clause_0_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_0_3_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // Pinned on AND. Once AND and QUEUEDACTIVITIES are present, a bad limit is reported rather
        // than leaving AND unconsumed.
        r = consumeTokens(b, 1, DB2_AND, DB2_QUEUEDACTIVITIES);
        p = r;
        r = r && threshold_predicate_clause_0_3_0_2(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean threshold_predicate_clause_0_3_0_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_0_3_0_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // "> n" is tried before UNBOUNDED. The inner rule pins on ">", so "> " without a number is
        // an error, not a fall-through.
        r = threshold_predicate_clause_0_3_0_2_0(b, l + 1);
        if (!r) r = consumeToken(b, DB2_UNBOUNDED);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean threshold_predicate_clause_0_3_0_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_0_3_0_2_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, DB2_OP_GT);
        p = r;
        r = r && parseNumber(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean threshold_predicate_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_1")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeTokens(b, 1, DB2_SQLTEMPSPACE, DB2_OP_GT);
        p = r;
        r = r && report_error_(b, parseNumber(b, l + 1));
        r = p && Db2DdlParsing.measure(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean threshold_predicate_clause_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_2")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeTokens(b, 1, DB2_SQLROWSRETURNED, DB2_OP_GT);
        p = r;
        r = r && parseNumber(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean threshold_predicate_clause_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_3")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeTokens(b, 1, DB2_ESTIMATEDSQLCOST, DB2_OP_GT);
        p = r;
        r = r && parseNumber(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean threshold_predicate_clause_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_4")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeTokens(b, 1, DB2_CPUTIME, DB2_OP_GT);
        p = r;
        r = r && report_error_(b, parseNumber(b, l + 1));
        // Order matters: number, then unit, then Db2DdlParsing.checking_every_n_seconds, as in
        // "CPUTIME > 30 MINUTES ...". Each step still runs after an earlier one fails, so every
        // gap is reported.
        r = p && report_error_(b, threshold_predicate_clause_4_3(b, l + 1)) && r;
        r = p && Db2DdlParsing.checking_every_n_seconds(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * The unit is one of HOUR, HOURS, MINUTE or MINUTES, with no default.
     */
    private static boolean threshold_predicate_clause_4_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_4_3")) return false;
        boolean r;
        r = consumeToken(b, DB2_HOUR);
        if (!r) r = consumeToken(b, DB2_HOURS);
        if (!r) r = consumeToken(b, DB2_MINUTE);
        if (!r) r = consumeToken(b, DB2_MINUTES);
        return r;
    }

    private static boolean threshold_predicate_clause_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_5")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeTokens(b, 1, DB2_SQLROWSREAD, DB2_OP_GT);
        p = r;
        r = r && report_error_(b, parseNumber(b, l + 1));
        r = p && Db2DdlParsing.checking_every_n_seconds(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean threshold_predicate_clause_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "threshold_predicate_clause_6")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeTokens(b, 1, DB2_ACTIVITYTOTALTIME, DB2_OP_GT);
        p = r;
        r = r && report_error_(b, parseNumber(b, l + 1));
        r = p && Db2DdlParsing.time_measure(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    static boolean tree_element_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "tree_element_clause")) return false;
        // Only ROOT or UNDER can start this clause.
        if (!nextTokenIs(b, "", DB2_ROOT, DB2_UNDER)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_ROOT);
        // ROOT stands alone. UNDER needs a string and then an optional tail.
        if (!r) r = tree_element_clause_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean tree_element_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "tree_element_clause_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_UNDER);
        r = r && parseString(b, l + 1);
        r = r && tree_element_clause_1_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * The tail is optional, so its result is ignored and this always returns true.
     */
    private static boolean tree_element_clause_1_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "tree_element_clause_1_2")) return false;
        tree_element_clause_1_2_0(b, l + 1);
        return true;
    }

  // OVER string_list
  private static boolean tree_element_clause_1_2_0(final PsiBuilder builder_, int level_) {
    // The recursion guard fails the rule once the nesting depth passed in level_ gets too deep.
    // Every child call below passes level_ + 1 to feed it.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "tree_element_clause_1_2_0")) return false;

    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_OVER);
    // If OVER is present but string_list fails, the section rolls back and OVER is left unconsumed
    // for the caller.
    result_ = result_ && string_list(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  /**
   * TYPE type_reference type_definition_tail
   */
  public static boolean type_definition(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "type_definition")) return false;

    // Fails fast without opening a marker when the next token cannot start this rule.
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, Db2Types.DB2_TYPE)) return false;

    PsiBuilder.Marker statementMarker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, 0, Db2Types.DB2_TYPE_DEFINITION, null);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_TYPE);
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    // Records that the statement is recognised (TYPE plus a name). exit_section_ receives this as
    // the pinned flag, so a bad tail keeps the marker and reports an error there instead of
    // rolling back.
    boolean existsMarker_ = result_;
    result_ = result_ && Db2PlParsing.type_definition_tail(builder_, level_ + 1);

    Db2GeneratedParserUtil.exit_section_(builder_, level_, statementMarker_, result_, existsMarker_, null);
    // Once TYPE and the type reference are consumed, the rule reports success even if the tail
    // fails. The caller then sees a type definition with an error inside it rather than
    // backtracking to other statement kinds.
    return result_ || existsMarker_;
  }

  /**
   * USE FOR user_clause_item, ...
   */
  static boolean use_for_clause(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "use_for_clause")) return false;

    // Fails fast without opening a marker when USE is not next.
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, Db2Types.DB2_USE)) return false;

    PsiBuilder.Marker alternativeMarker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, 0);
    // Pin 1 means that once USE is consumed, a missing FOR does not undo the match. The clause
    // counts as started from USE alone, and existsMarker_ follows that.
    boolean result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 1, Db2Types.DB2_USE, Db2Types.DB2_FOR);
    boolean existsMarker_ = result_;
    result_ = result_ && Db2GeneratedParser.comma_list(builder_, level_ + 1, user_clause_item_parser_);

    Db2GeneratedParserUtil.exit_section_(builder_, level_, alternativeMarker_, result_, existsMarker_, null);
    // True whenever USE was seen, even if FOR or the user list failed, so a partly typed clause
    // stays attached to this node.
    return result_ || existsMarker_;
  }

  /**
   * ( PUBLIC | user [ROLE role] ) [with_without AUTHENTICATION]
   */
  static boolean user_clause_item(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "user_clause_item")) return false;

    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = user_clause_item_0(builder_, level_ + 1);
    result_ = result_ && user_clause_item_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // PUBLIC | user [ROLE role]
  private static boolean user_clause_item_0(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "user_clause_item_0")) return false;

    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // PUBLIC is tried before a user reference so the keyword is not taken as a user name.
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_PUBLIC);
    if (!result_) result_ = user_clause_item_0_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // user [ROLE role]
  private static boolean user_clause_item_0_1(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "user_clause_item_0_1")) return false;

    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    result_ = result_ && user_clause_item_0_1_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ROLE role]
  private static boolean user_clause_item_0_1_1(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "user_clause_item_0_1_1")) return false;

    // The result is ignored because the ROLE part is optional. A failed attempt rolls back inside
    // the callee, and this always succeeds.
    user_clause_item_0_1_1_0(builder_, level_ + 1);
    return true;
  }

  // ROLE role
  private static boolean user_clause_item_0_1_1_0(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "user_clause_item_0_1_1_0")) return false;

    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_ROLE);
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [with_without AUTHENTICATION]
  private static boolean user_clause_item_1(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "user_clause_item_1")) return false;

    // Optional suffix. The callee's result is ignored and the item succeeds whether or not the
    // AUTHENTICATION phrase is present.
    user_clause_item_1_0(builder_, level_ + 1);
    return true;
  }

  // with_without AUTHENTICATION
  private static boolean user_clause_item_1_0(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "user_clause_item_1_0")) return false;

    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // The AUTHENTICATION keyword must follow with_without, or the section rolls back both.
    boolean result_ = Db2DdlParsing.with_without(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_AUTHENTICATION);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * This rule has no recursion guard. It only consumes a single identifier and never recurses.
   */
  static boolean user_option_name(final PsiBuilder builder_, int level_) {
    return Db2GeneratedParserUtil.consumeIdentifier(builder_, level_ + 1);
  }

  /**
   * VARIABLE variable_reference variable_definition_tail_luw
   */
  public static boolean variable_definition(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "variable_definition")) return false;

    // Fails fast without opening a marker when VARIABLE is not next.
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, Db2Types.DB2_VARIABLE)) return false;

    PsiBuilder.Marker statementMarker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, 0, Db2Types.DB2_VARIABLE_DEFINITION, null);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_VARIABLE);
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    // As in type_definition, VARIABLE plus a name pins the node, so a failing tail is reported
    // inside it instead of being backtracked.
    boolean existsMarker_ = result_;
    result_ = result_ && Db2DdlParsing.variable_definition_tail_luw(builder_, level_ + 1);

    Db2GeneratedParserUtil.exit_section_(builder_, level_, statementMarker_, result_, existsMarker_, null);
    return result_ || existsMarker_;
  }

  /**
   * all privileges
   * | list of privileges
   */
  static boolean variable_privileges(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "variable_privileges")) return false;

    PsiBuilder.Marker alternativeMarker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // ALL [PRIVILEGES] is tried before the READ/WRITE list. If it fails, its section rolls back
    // and the list starts from the same token.
    boolean result_ = variable_privileges_0(builder_, level_ + 1);
    if (!result_) result_ = Db2GeneratedParser.comma_list(builder_, level_ + 1, variable_privileges_1_0_parser_);

    Db2GeneratedParserUtil.exit_section_(builder_, alternativeMarker_, null, result_);
    return result_;
  }

  // ALL [PRIVILEGES]
  private static boolean variable_privileges_0(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "variable_privileges_0")) return false;

    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_ALL);
    result_ = result_ && variable_privileges_0_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [PRIVILEGES]
  private static boolean variable_privileges_0_1(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "variable_privileges_0_1")) return false;

    // PRIVILEGES after ALL is optional, so the consume result is ignored.
    Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_PRIVILEGES);
    return true;
  }

  // READ | WRITE
  private static boolean variable_privileges_1_0(final PsiBuilder builder_, int level_) {
    // There is no section marker here because each alternative is a single token and a failed
    // consumeToken consumes nothing.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "variable_privileges_1_0")) return false;

    boolean result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_READ);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_WRITE);
    return result_;
  }

  // [WITH GRANT OPTION]
  static boolean with_grant_option(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "with_grant_option")) return false;

    // With pin 0 the three tokens match together or not at all. This rule always succeeds because
    // the whole clause is optional.
    Db2GeneratedParserUtil.parseTokens(builder_, 0, Db2Types.DB2_WITH, Db2Types.DB2_GRANT, Db2Types.DB2_OPTION);
    return true;
  }

  /**
   * [WORK ACTION] name ON WORK CLASS class_name
   *     action_types_clause
   *     [histogram_template_clause]
   *     [enable_disable]
   */
  public static boolean work_action_definition(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "work_action_definition")) return false;

    // There is no nextTokenIs pre-check because the WORK ACTION prefix is optional and the rule
    // may start directly with the name. The frame name is the label error messages use for this
    // rule.
    PsiBuilder.Marker statementMarker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, 0, Db2Types.DB2_WORK_ACTION_DEFINITION, "<work action definition>");
    boolean result_ = work_action_definition_0(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_WORK_ACTION_REFERENCE);
    // Pin 0 makes ON WORK CLASS all or nothing. A partial match fails the whole definition and
    // exit_section_ rolls it back, because nothing here is pinned.
    result_ = result_ && Db2GeneratedParserUtil.consumeTokens(builder_, 0, Db2Types.DB2_ON, Db2Types.DB2_WORK, Db2Types.DB2_CLASS);
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_WORK_CLASS_REFERENCE);
    result_ = result_ && Db2DdlParsing.action_types_clause(builder_, level_ + 1);
    result_ = result_ && work_action_definition_7(builder_, level_ + 1);
    result_ = result_ && work_action_definition_8(builder_, level_ + 1);

    // Passed false for pinned, so any failed step discards the whole definition rather than
    // leaving a partial node.
    Db2GeneratedParserUtil.exit_section_(builder_, level_, statementMarker_, result_, false, null);
    return result_;
  }

  // [WORK ACTION]
  private static boolean work_action_definition_0(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "work_action_definition_0")) return false;

    // The WORK ACTION prefix is optional. Both words must appear together, and the rule succeeds
    // either way.
    Db2GeneratedParserUtil.parseTokens(builder_, 0, Db2Types.DB2_WORK, Db2Types.DB2_ACTION);
    return true;
  }

  // [histogram_template_clause]
  private static boolean work_action_definition_7(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "work_action_definition_7")) return false;

    // Optional clause. The callee's result is discarded so a missing histogram template does not
    // fail the definition.
    Db2DdlParsing.histogram_template_clause(builder_, level_ + 1);
    return true;
  }

  // [enable_disable]
  private static boolean work_action_definition_8(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "work_action_definition_8")) return false;

    // Optional trailing ENABLE/DISABLE. The result is discarded.
    Db2DdlParsing.enable_disable(builder_, level_ + 1);
    return true;
  }

  /**
   * [WORK CLASS] name
   *     (for_from_to_alter_clause | schema_alter_clause | position_clause)+
   */
  static boolean work_class_alteration(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "work_class_alteration")) return false;

    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = work_class_alteration_0(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_WORK_CLASS_REFERENCE);
    result_ = result_ && work_class_alteration_2(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [WORK CLASS]
  private static boolean work_class_alteration_0(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "work_class_alteration_0")) return false;

    // Optional WORK CLASS prefix. Both words are consumed together or neither is, and this always
    // returns true.
    Db2GeneratedParserUtil.parseTokens(builder_, 0, Db2Types.DB2_WORK, Db2Types.DB2_CLASS);
    return true;
  }

  // (for_from_to_alter_clause | schema_alter_clause | position_clause)+
  private static boolean work_class_alteration_2(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "work_class_alteration_2")) return false;

    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    // The first occurrence is required, which makes this one-or-more. Later iterations are tried
    // only while they keep succeeding.
    boolean result_ = work_class_alteration_2_0(builder_, level_ + 1);
    while (result_) {
      int currentPos_ = Db2GeneratedParserUtil.current_position_(builder_);
      if (!work_class_alteration_2_0(builder_, level_ + 1)) break;
      // Ends the loop if an iteration succeeded without moving past currentPos_. Otherwise an
      // alternative that matches empty input would repeat forever.
      if (!Db2GeneratedParserUtil.empty_element_parsed_guard_(builder_, "work_class_alteration_2", currentPos_)) break;
    }
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // for_from_to_alter_clause
  //     | schema_alter_clause
  //     | position_clause
  private static boolean work_class_alteration_2_0(final PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "work_class_alteration_2_0")) return false;

    // Alternatives are tried in this order and the first match wins. Put a clause whose start
    // overlaps another's after the more specific one.
    boolean result_ = for_from_to_alter_clause(builder_, level_ + 1);
    if (!result_) result_ = schema_alter_clause(builder_, level_ + 1);
    if (!result_) result_ = Db2DdlParsing.position_clause(builder_, level_ + 1);
    return result_;
  }
  /**
   * Used by use_for_clause to parse each comma-separated user entry.
   */
  static final GeneratedParserUtilBase.Parser user_clause_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return user_clause_item(builder_, level_ + 1);
    }
  };
  /**
   * Used by variable_privileges for the READ/WRITE list form.
   */
  static final GeneratedParserUtilBase.Parser variable_privileges_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return variable_privileges_1_0(builder_, level_ + 1);
    }
  };
}
