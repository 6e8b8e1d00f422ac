package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.hive.HiveGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hive.HiveTypes.*;

/**
 * Parser rules for Hive DDL statements.
 */
public class HiveDdlParsing {
  /**
   * These lambdas adapt rules for comma_list and opt_any. Rule wrappers pass l + 1 for depth,
   * while the single-token parser needs no depth.
   */
  final static GeneratedParserUtilBase.Parser HIVE_ENABLE_parser_ = (b, l) -> consumeToken(b, HIVE_ENABLE);
  final static GeneratedParserUtilBase.Parser alter_resource_plan_instruction_5_1_parser_ = (b, l) -> alter_resource_plan_instruction_5_1(b, l + 1);
  final static GeneratedParserUtilBase.Parser resource_plan_property_key_parser_ = (b, l) -> resource_plan_property_key(b, l + 1);
  final static GeneratedParserUtilBase.Parser resource_plan_property_parser_ = (b, l) -> resource_plan_property(b, l + 1);
  /* ********************************************************** */
  // ALTER POOL resource_plan_reference DOT pool_path alter_pool_instruction
  public static boolean alter_pool_statement(PsiBuilder b, int l) {
    // recursion_guard_ rejects the rule once nesting depth l passes the builder's limit. Every
    // nested call passes l + 1 so the depth keeps counting.
    if (!recursion_guard_(b, l, "alter_pool_statement")) return false;
    if (!nextTokenIs(b, HIVE_ALTER)) return false;
    PsiBuilder.Marker _l = enter_section_(b, l, _NONE_, HIVE_ALTER_POOL_STATEMENT, null);
    // ALTER POOL is the pin prefix. After both tokens match, the statement counts as recognised
    // and later gaps become error markers.
    boolean _t = consumeTokens(b, 2, HIVE_ALTER, HIVE_POOL);
    boolean _p = _t;
    // The parse call comes before "&& _t" in the later steps, so DOT, pool_path and the
    // instruction are still parsed after an earlier part fails. Each failure is reported where it
    // happens.
    _t = _t && report_error_(b, parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE));
    _t = _p && report_error_(b, consumeToken(b, HIVE_DOT)) && _t;
    _t = _p && report_error_(b, pool_path(b, l + 1)) && _t;
    _t = _p && alter_pool_instruction(b, l + 1) && _t;
    exit_section_(b, l, _l, _t, _p, null);
    // Returning _t || _p keeps a pinned but broken statement as a node with errors. Callers such
    // as alter_statement then stop trying other alternatives.
    return _t || _p;
  }

  /* ********************************************************** */
  // VALIDATE
  //   | DISABLE
  //   | SET resource_plan_property (COMMA resource_plan_property)*
  //   | UNSET resource_plan_property_key (COMMA resource_plan_property_key)*
  //   | rename_resource_plan_clause
  //   | ACTIVATE (WITH REPLACE)? ENABLE?
  public static boolean alter_resource_plan_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_resource_plan_instruction")) return false;
    // Alternatives are tried in order and the first match wins. A failed alternative rolls back
    // its own section, so the next one starts at the same token.
    PsiBuilder.Marker _l = enter_section_(b, l, _NONE_, HIVE_ALTER_INSTRUCTION, "<alter resource plan instruction>");
    boolean _t = consumeToken(b, HIVE_VALIDATE);
    if (!_t) _t = consumeToken(b, HIVE_DISABLE);
    if (!_t) _t = alter_resource_plan_instruction_2(b, l + 1);
    if (!_t) _t = alter_resource_plan_instruction_3(b, l + 1);
    if (!_t) _t = rename_resource_plan_clause(b, l + 1);
    // ACTIVATE (WITH REPLACE)? and ENABLE go through opt_any as a pair of sub-parsers rather than
    // a fixed sequence.
    if (!_t) _t = HiveGeneratedParser.opt_any(b, l + 1, HIVE_ENABLE_parser_, alter_resource_plan_instruction_5_1_parser_);
    exit_section_(b, l, _l, _t, false, null);
    return _t;
  }

  // SET resource_plan_property (COMMA resource_plan_property)*
  private static boolean alter_resource_plan_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_resource_plan_instruction_2")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    _t = consumeToken(b, HIVE_SET);
    // Needs SET and at least one property. A SET with no property fails and is rolled back.
    _t = _t && HiveGeneratedParser.comma_list(b, l + 1, resource_plan_property_parser_);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  // UNSET resource_plan_property_key (COMMA resource_plan_property_key)*
  private static boolean alter_resource_plan_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_resource_plan_instruction_3")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    _t = consumeToken(b, HIVE_UNSET);
    _t = _t && HiveGeneratedParser.comma_list(b, l + 1, resource_plan_property_key_parser_);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  // ACTIVATE (WITH REPLACE)?
  private static boolean alter_resource_plan_instruction_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_resource_plan_instruction_5_1")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    _t = consumeToken(b, HIVE_ACTIVATE);
    _t = _t && alter_resource_plan_instruction_5_1_1(b, l + 1);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  // (WITH REPLACE)?
  private static boolean alter_resource_plan_instruction_5_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_resource_plan_instruction_5_1_1")) return false;
    // The result is ignored, so the optional WITH REPLACE never fails ACTIVATE.
    parseTokens(b, 0, HIVE_WITH, HIVE_REPLACE);
    return true;
  }

  /* ********************************************************** */
  // ALTER RESOURCE PLAN resource_plan_reference alter_resource_plan_instruction
  public static boolean alter_resource_plan_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_resource_plan_statement")) return false;
    if (!nextTokenIs(b, HIVE_ALTER)) return false;
    PsiBuilder.Marker _l = enter_section_(b, l, _NONE_, HIVE_ALTER_RESOURCE_PLAN_STATEMENT, null);
    // With pin 2, once ALTER RESOURCE match, a missing PLAN is reported as an error instead of
    // failing the rule.
    boolean _t = consumeTokens(b, 2, HIVE_ALTER, HIVE_RESOURCE, HIVE_PLAN);
    boolean _p = _t;
    _t = _t && report_error_(b, parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE));
    // A missing plan reference was already reported, yet the instruction is still parsed, so one
    // typo does not hide the rest.
    _t = _p && alter_resource_plan_instruction(b, l + 1) && _t;
    exit_section_(b, l, _l, _t, _p, null);
    return _t || _p;
  }

  /* ********************************************************** */
  // SET (dbproperties_clause
  //   | OWNER (USER | ROLE)? role_reference
  //   | LOCATION string)
  public static boolean alter_schema_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_instruction")) return false;
    // This is a quick rejection before opening a section. Every alternative here begins with SET.
    if (!nextTokenIs(b, HIVE_SET)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean _t = consumeToken(b, HIVE_SET);
    _t = _t && alter_schema_instruction_1(b, l + 1);
    // The node is typed HIVE_ALTER_INSTRUCTION only on success. On failure the input is rolled
    // back.
    exit_section_(b, m, HIVE_ALTER_INSTRUCTION, _t);
    return _t;
  }

  // dbproperties_clause
  //   | OWNER (USER | ROLE)? role_reference
  //   | LOCATION string
  private static boolean alter_schema_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_instruction_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // dbproperties_clause is tried first. OWNER and LOCATION follow only if it fails and rolls
    // back.
    boolean _t = dbproperties_clause(b, l + 1);
    if (!_t) _t = alter_schema_instruction_1_1(b, l + 1);
    if (!_t) _t = alter_schema_instruction_1_2(b, l + 1);
    exit_section_(b, m, null, _t);
    return _t;
  }

  // OWNER (USER | ROLE)? role_reference
  private static boolean alter_schema_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_instruction_1_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean _t = consumeToken(b, HIVE_OWNER);
    _t = _t && alter_schema_instruction_1_1_1(b, l + 1);
    _t = _t && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, _t);
    return _t;
  }

  // (USER | ROLE)?
  private static boolean alter_schema_instruction_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_instruction_1_1_1")) return false;
    // The result is ignored, so a bare OWNER role_reference is accepted.
    alter_schema_instruction_1_1_1_0(b, l + 1);
    return true;
  }

  // USER | ROLE
  private static boolean alter_schema_instruction_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_instruction_1_1_1_0")) return false;
    // No section is needed here because a failed single-token consume leaves the input untouched.
    boolean _t = consumeToken(b, HIVE_USER);
    if (!_t) _t = consumeToken(b, HIVE_ROLE);
    return _t;
  }

  // LOCATION string
  private static boolean alter_schema_instruction_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_instruction_1_2")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    _t = consumeToken(b, HIVE_LOCATION);
    _t = _t && parseString(b, l + 1);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  /* ********************************************************** */
  // ALTER (DATABASE | SCHEMA) sql_schema_reference alter_schema_instruction
  public static boolean alter_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_statement")) return false;
    if (!nextTokenIs(b, HIVE_ALTER)) return false;
    PsiBuilder.Marker _l = enter_section_(b, l, _NONE_, HIVE_ALTER_SCHEMA_STATEMENT, null);
    boolean _t = consumeToken(b, HIVE_ALTER);
    // The pin is set only after ALTER and DATABASE or SCHEMA. ALTER followed by anything else
    // fails cleanly so alter_statement can try the next alternative.
    _t = _t && alter_schema_statement_1(b, l + 1);
    boolean _p = _t;
    _t = _t && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE));
    _t = _p && alter_schema_instruction(b, l + 1) && _t;
    exit_section_(b, l, _l, _t, _p, null);
    return _t || _p;
  }

  // DATABASE | SCHEMA
  private static boolean alter_schema_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_statement_1")) return false;
    boolean _t = consumeToken(b, HIVE_DATABASE);
    if (!_t) _t = consumeToken(b, HIVE_SCHEMA);
    return _t;
  }

  /* ********************************************************** */
  // alter_schema_statement
  //   | alter_table_statement
  //   | alter_view_statement
  //   | {is_hive()}? (
  //           alter_materialized_view_statement
  //           | alter_index_statement
  //           | alter_resource_plan_statement
  //           | alter_pool_statement
  //           | alter_trigger_statement
  //           | alter_mapping_statement)
  public static boolean alter_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement")) return false;
    // Every alternative starts with ALTER. The first pinned one to match its keyword prefix claims
    // the input, even if its body has errors.
    PsiBuilder.Marker _l = enter_section_(b, l, _COLLAPSE_, HIVE_ALTER_STATEMENT, "<alter statement>");
    boolean _t = alter_schema_statement(b, l + 1);
    if (!_t) _t = alter_table_statement(b, l + 1);
    if (!_t) _t = alter_view_statement(b, l + 1);
    if (!_t) _t = alter_statement_3(b, l + 1);
    exit_section_(b, l, _l, _t, false, null);
    return _t;
  }

  // {is_hive()}? (
  //           alter_materialized_view_statement
  //           | alter_index_statement
  //           | alter_resource_plan_statement
  //           | alter_pool_statement
  //           | alter_trigger_statement
  //           | alter_mapping_statement)
  private static boolean alter_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement_3")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    // The Hive-only statements are reached only when is_hive(...) is true; otherwise this branch
    // fails without consuming.
    _t = HiveGeneratedParser.is_hive(b, l + 1);
    _t = _t && alter_statement_3_1(b, l + 1);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  // alter_materialized_view_statement
  //           | alter_index_statement
  //           | alter_resource_plan_statement
  //           | alter_pool_statement
  //           | alter_trigger_statement
  //           | alter_mapping_statement
  private static boolean alter_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement_3_1")) return false;
    boolean _t = alter_materialized_view_statement(b, l + 1);
    if (!_t) _t = alter_index_statement(b, l + 1);
    if (!_t) _t = alter_resource_plan_statement(b, l + 1);
    if (!_t) _t = alter_pool_statement(b, l + 1);
    if (!_t) _t = alter_trigger_statement(b, l + 1);
    if (!_t) _t = alter_mapping_statement(b, l + 1);
    return _t;
  }

  /* ********************************************************** */
  // {is_hive()}?
  //           (skewed_by_clause
  //            | not_skewed_clause
  //            | not_stored_clause
  //            | SET skewed_location
  //            | touch_clause
  //            | exchange_partition
  //            | archive_partition
  //            | alter_partition_column_type)
  //      | rename_to_clause
  //      | rename_column_clause
  //      | add_constraint
  //      | drop_constraint
  //      | add_partition
  //      | rename_partition
  //      | recover_partitions
  //      | drop_partition
  //      | alter_table_or_partition_instruction
  public static boolean alter_table_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction")) return false;
    PsiBuilder.Marker _l = enter_section_(b, l, _COLLAPSE_, HIVE_ALTER_INSTRUCTION, "<alter table instruction>");
    // The Hive-only group goes first. With is_hive(...) false it fails without consuming and the
    // general alternatives follow.
    boolean _t = alter_table_instruction_0(b, l + 1);
    if (!_t) _t = rename_to_clause(b, l + 1);
    if (!_t) _t = rename_column_clause(b, l + 1);
    if (!_t) _t = add_constraint(b, l + 1);
    if (!_t) _t = drop_constraint(b, l + 1);
    if (!_t) _t = add_partition(b, l + 1);
    if (!_t) _t = rename_partition(b, l + 1);
    if (!_t) _t = recover_partitions(b, l + 1);
    if (!_t) _t = drop_partition(b, l + 1);
    // This is last because its partition_clause is optional and its SET forms overlap the
    // alternatives above. Trying it earlier could take input meant for them.
    if (!_t) _t = alter_table_or_partition_instruction(b, l + 1);
    exit_section_(b, l, _l, _t, false, null);
    return _t;
  }

  // {is_hive()}?
  //            (skewed_by_clause
  //             | not_skewed_clause
  //             | not_stored_clause
  //             | SET skewed_location
  //             | touch_clause
  //             | exchange_partition
  //             | archive_partition
  //             | alter_partition_column_type)
  private static boolean alter_table_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    _t = HiveGeneratedParser.is_hive(b, l + 1);
    _t = _t && alter_table_instruction_0_1(b, l + 1);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  // skewed_by_clause
  //             | not_skewed_clause
  //             | not_stored_clause
  //             | SET skewed_location
  //             | touch_clause
  //             | exchange_partition
  //             | archive_partition
  //             | alter_partition_column_type
  private static boolean alter_table_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1")) return false;
    PsiBuilder.Marker _l = enter_section_(b);
    boolean _t = skewed_by_clause(b, l + 1);
    if (!_t) _t = not_skewed_clause(b, l + 1);
    if (!_t) _t = not_stored_clause(b, l + 1);
    // SET skewed_location is also accepted by the general SET branch. In Hive mode it is matched
    // here first, otherwise it falls through to that branch.
    if (!_t) _t = alter_table_instruction_0_1_3(b, l + 1);
    if (!_t) _t = touch_clause(b, l + 1);
    if (!_t) _t = exchange_partition(b, l + 1);
    if (!_t) _t = archive_partition(b, l + 1);
    if (!_t) _t = alter_partition_column_type(b, l + 1);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  // SET skewed_location
  private static boolean alter_table_instruction_0_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1_3")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    _t = consumeToken(b, HIVE_SET);
    _t = _t && skewed_location(b, l + 1);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  /* ********************************************************** */
  // partition_clause? alter_table_or_partition_instruction_1
  static boolean alter_table_or_partition_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_or_partition_instruction")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    _t = alter_table_or_partition_instruction_0(b, l + 1);
    _t = _t && alter_table_or_partition_instruction_1(b, l + 1);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  // partition_clause?
  private static boolean alter_table_or_partition_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_or_partition_instruction_0")) return false;
    // The result is ignored, so the clause is optional and this always returns true.
    partition_clause(b, l + 1);
    return true;
  }

  /**
   * Covers SET forms, enable_clause, column updates, statistics, change/add/replace/drop column
   * and alter_bucket_num, tried in this order.
   */
  private static boolean alter_table_or_partition_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_or_partition_instruction_1")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    // Each alternative runs inside this section, so a failed partial match is rolled back before
    // the next one.
    _t = alter_table_or_partition_instruction_1_0(b, l + 1);
    if (!_t) _t = alter_table_or_partition_instruction_1_1(b, l + 1);
    if (!_t) _t = alter_table_or_partition_instruction_1_2(b, l + 1);
    if (!_t) _t = enable_clause(b, l + 1);
    if (!_t) _t = update_columns_clause(b, l + 1);
    if (!_t) _t = update_statistics(b, l + 1);
    if (!_t) _t = change_column_clause(b, l + 1);
    if (!_t) _t = add_or_replace_column_clause(b, l + 1);
    if (!_t) _t = drop_column_clause(b, l + 1);
    if (!_t) _t = alter_bucket_num(b, l + 1);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  // SET alter_table_or_partition_instruction_1_0_1
  private static boolean alter_table_or_partition_instruction_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_or_partition_instruction_1_0")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    _t = consumeToken(b, HIVE_SET);
    _t = _t && alter_table_or_partition_instruction_1_0_1(b, l + 1);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  /**
   * These are what may follow SET: a Hive-only file format, location, tblproperties, a Hive-only
   * form, serdeproperties or skewed_location.
   */
  private static boolean alter_table_or_partition_instruction_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_or_partition_instruction_1_0_1")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    _t = alter_table_or_partition_instruction_1_0_1_0(b, l + 1);
    if (!_t) _t = location_clause(b, l + 1);
    if (!_t) _t = tblproperties_clause(b, l + 1);
    if (!_t) _t = alter_table_or_partition_instruction_1_0_1_3(b, l + 1);
    if (!_t) _t = serdeproperties_clause(b, l + 1);
    if (!_t) _t = skewed_location(b, l + 1);
    exit_section_(b, _l, null, _t);
    return _t;
  }

  // {is_hive()}? fileformat_clause
  private static boolean alter_table_or_partition_instruction_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_or_partition_instruction_1_0_1_0")) return false;
    boolean _t;
    PsiBuilder.Marker _l = enter_section_(b);
    // fileformat_clause is accepted after SET only when is_hive(...) is true.
    _t = HiveGeneratedParser.is_hive(b, l + 1);
    _t = _t && fileformat_clause(b, l + 1);
    exit_section_(b, _l, null, _t);
    return _t;
  }

}
