package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Static parse functions for Hive CREATE statements. Each takes the builder and a nesting level
 * and returns whether its rule matched.
 */
@SuppressWarnings({ "SimplifiableIfStatement", "UnusedAssignment" })
public class HiveDdlParsing {
  /* ********************************************************** */
  // CREATE create_mapping_statement_1 Mapping_reference IN Resource_plan_reference (TO pool_path | UNMANAGED) [ 'with order' numeric_literal ]
  public static boolean create_mapping_statement(final PsiBuilder builder, final int level) {
    // Returns false once level passes the parser's depth limit; the name labels that case.
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_mapping_statement")) return false;
    // Cheap first-token check before any section is opened, so input that does not start with
    // CREATE returns false at once.
    if (!HiveGeneratedParserUtil.nextTokenIs(builder, HiveTypes.HIVE_CREATE)) return false;
    // Once pinned, exit_section_ closes this section as HIVE_CREATE_MAPPING_STATEMENT even when
    // later parts failed.
    final PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder, level,
                                                0, HiveTypes.HIVE_CREATE_MAPPING_STATEMENT, null);
    boolean result = HiveGeneratedParserUtil.consumeToken(builder, HiveTypes.HIVE_CREATE);
    result = result && create_mapping_statement_1(builder, level + 1);
    // The statement commits once CREATE and the mapping kind have both matched. Before that, a
    // failure returns false.
    final boolean pinned = result;
    // At this step result still equals pinned, so gating on result here is the same as gating on
    // pinned.
    result = result && HiveGeneratedParserUtil.report_error_(builder,
      HiveGeneratedParserUtil.parseReference(builder, level + 1, HiveElementTypes.Extra.HIVE_MAPPING_REFERENCE));
    // From here on each step is gated on pinned, not on result, and the call comes before "&&
    // result". Every later part is therefore still parsed after an earlier part failed. Swapping
    // the operands would stop parsing at the first failure.
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, HiveGeneratedParserUtil.consumeToken(builder, HiveTypes.HIVE_IN)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder,
          HiveGeneratedParserUtil.parseReference(builder, level + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, create_mapping_statement_5(builder, level + 1)) && result;
    // The trailing optional part is not wrapped in report_error_, unlike the middle parts. It
    // returns true unless the recursion guard stops it.
    result = pinned && create_mapping_statement_6(builder, level + 1) && result;
    HiveGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    // Once pinned, the statement reports success even if a later part failed, so callers such as
    // create_statement do not go on to try another alternative.
    return result || pinned;
  }

  // 'USER MAPPING' | 'GROUP MAPPING' | 'APPLICATION MAPPING'
  private static boolean create_mapping_statement_1(final PsiBuilder builder, final int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_mapping_statement_1")) return false;
    final PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder);
    // Each alternative needs both tokens. A lone USER is rolled back, so the GROUP and APPLICATION
    // alternatives start from the same token.
    boolean result = HiveGeneratedParserUtil.parseTokens(builder, 0, HiveTypes.HIVE_USER, HiveTypes.HIVE_MAPPING);
    if (!result) {
      result = HiveGeneratedParserUtil.parseTokens(builder, 0, HiveTypes.HIVE_GROUP, HiveTypes.HIVE_MAPPING);
    }
    if (!result) {
      result = HiveGeneratedParserUtil.parseTokens(builder, 0, HiveTypes.HIVE_APPLICATION, HiveTypes.HIVE_MAPPING);
    }
    // With result false the section is rolled back, so a failed mapping kind consumes nothing.
    HiveGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /*
  to pool_path
  | UNMANAGED
  ;
  */
  private static boolean create_mapping_statement_5(final PsiBuilder builder, final int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_mapping_statement_5")) return false;
    final PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder);
    // Alternatives are tried in order; the first one that matches ends the choice.
    boolean result = create_mapping_statement_5_0(builder, level + 1);
    if (!result) {
      result = HiveGeneratedParserUtil.consumeToken(builder, HiveTypes.HIVE_UNMANAGED);
    }
    HiveGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // to pool_path
  private static boolean create_mapping_statement_5_0(final PsiBuilder builder, final int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_mapping_statement_5_0")) return false;
    final PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder);
    // A TO without a pool path is rolled back. The choice then tries UNMANAGED, which cannot match
    // at TO, so the whole choice fails and is reported by create_mapping_statement.
    boolean result = HiveGeneratedParserUtil.consumeToken(builder, HiveTypes.HIVE_TO);
    result = result && HiveDdlParsing.pool_path(builder, level + 1);
    HiveGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // [ 'with order' numeric_literal ]
  private static boolean create_mapping_statement_6(final PsiBuilder builder, final int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_mapping_statement_6")) return false;
    // The result is ignored because the clause is optional. Only the recursion guard can make this
    // method return false.
    create_mapping_statement_6_0(builder, level + 1);
    return true;
  }

  // 'with order' numeric_literal
  private static boolean create_mapping_statement_6_0(final PsiBuilder builder, final int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_mapping_statement_6_0")) return false;
    final PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder);
    // Pin 0 means no partial match counts. WITH without ORDER makes the call fail, and the section
    // is then rolled back, leaving WITH unconsumed.
    boolean result = HiveGeneratedParserUtil.consumeTokens(builder, 0, HiveTypes.HIVE_WITH, HiveTypes.HIVE_ORDER);
    result = result && HiveExpressionParsing.numeric_literal(builder, level + 1);
    HiveGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // CREATE MATERIALIZED VIEW [IF NOT EXISTS]
  //   Materialized_view_reference
  // [DISABLE REWRITE]
  // [COMMENT view_comment]
  // [PARTITIONED ON (col_name, col_name, ...)]
  // [table_row_format_clause]
  // [table_file_format_clause]
  // [LOCATION hdfs_path]
  // [TBLPROPERTIES ("property_name"="property_value", ...)]
  // view_query_clause
  public static boolean create_materialized_view_statement(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_materialized_view_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(builder, HiveTypes.HIVE_CREATE)) return false;
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder, level, 0, HiveTypes.HIVE_CREATE_MATERIALIZED_VIEW_STATEMENT, null);
    boolean result;
    boolean pinned;
    // With pin 2 the call counts as matched once CREATE and MATERIALIZED are consumed, even if
    // VIEW is missing, so the statement pins at that point.
    result = HiveGeneratedParserUtil.consumeTokens(builder, 2, HiveTypes.HIVE_CREATE, HiveTypes.HIVE_MATERIALIZED, HiveTypes.HIVE_VIEW);
    pinned = result;
    result = result && HiveGeneratedParserUtil.report_error_(builder, create_materialized_view_statement_3(builder, level + 1));
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, HiveGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, create_materialized_view_statement_5(builder, level + 1)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, create_materialized_view_statement_6(builder, level + 1)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, create_materialized_view_statement_7(builder, level + 1)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, create_materialized_view_statement_8(builder, level + 1)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, create_materialized_view_statement_9(builder, level + 1)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, create_materialized_view_statement_10(builder, level + 1)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, create_materialized_view_statement_11(builder, level + 1)) && result;
    // The query clause is the last part and is required. Unlike the clauses before it, it is not
    // wrapped in report_error_.
    result = pinned && HiveDdlParsing.view_query_clause(builder, level + 1) && result;
    HiveGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [IF NOT EXISTS]
  private static boolean create_materialized_view_statement_3(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_materialized_view_statement_3")) return false;
    // IF NOT EXISTS may be absent; in that case nothing is consumed and the step still succeeds.
    HiveDdlParsing.if_not_exists(builder, level + 1);
    return true;
  }

  // [DISABLE REWRITE]
  private static boolean create_materialized_view_statement_5(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_materialized_view_statement_5")) return false;
    HiveDdlParsing.disable_rewrite_clause(builder, level + 1);
    return true;
  }

  // [COMMENT view_comment]
  private static boolean create_materialized_view_statement_6(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_materialized_view_statement_6")) return false;
    HiveDdlParsing.comment_clause(builder, level + 1);
    return true;
  }

  // [PARTITIONED ON (col_name, col_name, ...)]
  private static boolean create_materialized_view_statement_7(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_materialized_view_statement_7")) return false;
    HiveDdlParsing.partitioned_on_clause(builder, level + 1);
    return true;
  }

  // [table_row_format_clause]
  private static boolean create_materialized_view_statement_8(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_materialized_view_statement_8")) return false;
    HiveDdlParsing.table_row_format_clause(builder, level + 1);
    return true;
  }

  // [table_file_format_clause]
  private static boolean create_materialized_view_statement_9(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_materialized_view_statement_9")) return false;
    HiveDdlParsing.table_file_format_clause(builder, level + 1);
    return true;
  }

  // [LOCATION hdfs_path]
  private static boolean create_materialized_view_statement_10(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_materialized_view_statement_10")) return false;
    HiveDdlParsing.location_clause(builder, level + 1);
    return true;
  }

  // [TBLPROPERTIES ("property_name"="property_value", ...)]
  private static boolean create_materialized_view_statement_11(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_materialized_view_statement_11")) return false;
    HiveDdlParsing.tblproperties_clause(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE POOL Resource_plan_reference  '.' pool_path 'with' pool_property (, pool_property)*
  // ;
  public static boolean create_pool_statement(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_pool_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(builder, HiveTypes.HIVE_CREATE)) return false;
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder, level, 0, HiveTypes.HIVE_CREATE_POOL_STATEMENT, null);
    boolean result;
    boolean pinned;
    // Only two tokens, so the pin index is never reached inside the call; the statement pins
    // through the next line once both tokens match.
    result = HiveGeneratedParserUtil.consumeTokens(builder, 2, HiveTypes.HIVE_CREATE, HiveTypes.HIVE_POOL);
    pinned = result;
    result = result && HiveGeneratedParserUtil.report_error_(builder, HiveGeneratedParserUtil.parseReference(builder, level + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE));
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, HiveGeneratedParserUtil.consumeToken(builder, HiveTypes.HIVE_DOT)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, HiveDdlParsing.pool_path(builder, level + 1)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, HiveGeneratedParserUtil.consumeToken(builder, HiveTypes.HIVE_WITH)) && result;
    // The property list ends the chain, so its result feeds straight into result without
    // report_error_.
    result = pinned && HiveGeneratedParser.comma_list(builder, level + 1, HiveDdlParsing.pool_property_parser_) && result;
    HiveGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // CREATE RESOURCE PLAN [IF NOT EXISTS] Resource_plan_reference [LIKE Resource_plan_reference | WITH resource_plan_property (, resource_plan_property)*]
  // ;
  public static boolean create_resource_plan_statement(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_resource_plan_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(builder, HiveTypes.HIVE_CREATE)) return false;
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder, level, 0, HiveTypes.HIVE_CREATE_RESOURCE_PLAN_STATEMENT, null);
    boolean result;
    boolean pinned;
    // Pin 2 again: CREATE RESOURCE alone is enough to commit to this statement.
    result = HiveGeneratedParserUtil.consumeTokens(builder, 2, HiveTypes.HIVE_CREATE, HiveTypes.HIVE_RESOURCE, HiveTypes.HIVE_PLAN);
    pinned = result;
    result = result && HiveGeneratedParserUtil.report_error_(builder, create_resource_plan_statement_3(builder, level + 1));
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, HiveGeneratedParserUtil.parseReference(builder, level + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE)) && result;
    result = pinned && create_resource_plan_statement_5(builder, level + 1) && result;
    HiveGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [IF NOT EXISTS]
  private static boolean create_resource_plan_statement_3(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_resource_plan_statement_3")) return false;
    HiveDdlParsing.if_not_exists(builder, level + 1);
    return true;
  }

  // [LIKE Resource_plan_reference | WITH resource_plan_property (, resource_plan_property)*]
  private static boolean create_resource_plan_statement_5(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_resource_plan_statement_5")) return false;
    // Neither LIKE nor WITH present is accepted; nothing is consumed.
    create_resource_plan_statement_5_0(builder, level + 1);
    return true;
  }

  // LIKE Resource_plan_reference | WITH resource_plan_property (, resource_plan_property)*
  private static boolean create_resource_plan_statement_5_0(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_resource_plan_statement_5_0")) return false;
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder);
    boolean result = create_resource_plan_statement_5_0_0(builder, level + 1);
    if (!result) result = create_resource_plan_statement_5_0_1(builder, level + 1);
    HiveGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // LIKE Resource_plan_reference
  private static boolean create_resource_plan_statement_5_0_0(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_resource_plan_statement_5_0_0")) return false;
    // No element type is given, so this section only scopes the pin and rollback and adds no tree
    // node of its own.
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    boolean pinned;
    result = HiveGeneratedParserUtil.consumeToken(builder, HiveTypes.HIVE_LIKE);
    // After LIKE the branch is committed. A missing reference still leaves the branch returning
    // true, so the WITH alternative is not tried.
    pinned = result; // pin = 1
    result = result && HiveGeneratedParserUtil.parseReference(builder, level + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE);
    HiveGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // WITH resource_plan_property (, resource_plan_property)*
  private static boolean create_resource_plan_statement_5_0_1(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_resource_plan_statement_5_0_1")) return false;
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    boolean pinned;
    result = HiveGeneratedParserUtil.consumeToken(builder, HiveTypes.HIVE_WITH);
    // After WITH the branch is committed. A bad property list still returns true and does not fall
    // back to another alternative.
    pinned = result; // pin = 1
    result = result && HiveGeneratedParser.comma_list(builder, level + 1, HiveDdlParsing.resource_plan_property_parser_);
    HiveGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // CREATE ROLE Role_reference
  public static boolean create_role_statement(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_role_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(builder, HiveTypes.HIVE_CREATE)) return false;
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder, level, 0, HiveTypes.HIVE_CREATE_ROLE_STATEMENT, null);
    boolean result;
    boolean pinned;
    result = HiveGeneratedParserUtil.consumeTokens(builder, 2, HiveTypes.HIVE_CREATE, HiveTypes.HIVE_ROLE);
    pinned = result;
    // The role reference is the only part after the pin. A missing reference leaves result false,
    // but the statement still returns true through pinned.
    result = result && HiveGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    HiveGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // (CREATE DATABASE | 'CREATE SCHEMA') [IF NOT EXISTS] Schema_reference [COMMENT 'comment'] [LOCATION ''] [WITH DBPROPERTIES (' = ', ...)]
  public static boolean create_schema_statement(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_schema_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(builder, HiveTypes.HIVE_CREATE)) return false;
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder, level, 0, HiveTypes.HIVE_CREATE_SCHEMA_STATEMENT, null);
    boolean result;
    boolean pinned;
    // The schema statement pins on CREATE DATABASE or CREATE SCHEMA as a unit, never on CREATE
    // alone.
    result = create_schema_statement_0(builder, level + 1);
    pinned = result;
    result = result && HiveGeneratedParserUtil.report_error_(builder, create_schema_statement_1(builder, level + 1));
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, HiveGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, create_schema_statement_3(builder, level + 1)) && result;
    result = pinned && HiveGeneratedParserUtil.report_error_(builder, create_schema_statement_4(builder, level + 1)) && result;
    result = pinned && create_schema_statement_5(builder, level + 1) && result;
    HiveGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // CREATE DATABASE | 'CREATE SCHEMA'
  private static boolean create_schema_statement_0(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_schema_statement_0")) return false;
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder);
    // Both tokens must match. On a partial match the tokens are rolled back, so the CREATE SCHEMA
    // alternative starts from the same CREATE.
    boolean result = HiveGeneratedParserUtil.parseTokens(builder, 2, HiveTypes.HIVE_CREATE, HiveTypes.HIVE_DATABASE);
    if (!result) result = HiveGeneratedParserUtil.parseTokens(builder, 2, HiveTypes.HIVE_CREATE, HiveTypes.HIVE_SCHEMA);
    HiveGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // [IF NOT EXISTS]
  private static boolean create_schema_statement_1(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_schema_statement_1")) return false;
    HiveDdlParsing.if_not_exists(builder, level + 1);
    return true;
  }

  // [COMMENT 'comment']
  private static boolean create_schema_statement_3(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_schema_statement_3")) return false;
    HiveDdlParsing.comment_clause(builder, level + 1);
    return true;
  }

  // [LOCATION '']
  private static boolean create_schema_statement_4(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_schema_statement_4")) return false;
    HiveDdlParsing.location_clause(builder, level + 1);
    return true;
  }

  // [WITH DBPROPERTIES (' = ', ...)]
  private static boolean create_schema_statement_5(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_schema_statement_5")) return false;
    // The result is ignored: with no WITH the statement simply ends after the optional LOCATION
    // clause.
    create_schema_statement_5_0(builder, level + 1);
    return true;
  }

  // WITH DBPROPERTIES (' = ', ...)
  private static boolean create_schema_statement_5_0(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_schema_statement_5_0")) return false;
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    boolean pinned;
    result = HiveGeneratedParserUtil.consumeToken(builder, HiveTypes.HIVE_WITH);
    // Once WITH is matched, a missing properties clause fails inside this branch instead of
    // leaving WITH unparsed.
    pinned = result; // pin = 1
    result = result && dbproperties_clause(builder, level + 1);
    HiveGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // create_schema_statement
  // | create_table_statement
  // | create_view_statement
  // | create_function_statement
  // | create_temporary_function_statement
  // | <<is_hive>> create_statement_5_1
  public static boolean create_statement(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_statement")) return false;
    // Alternatives are tried in order, and each one first checks for CREATE. The first to pin
    // wins, so order matters wherever two statements share leading keywords. The frame name labels
    // the rule in error messages.
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder, level, 1, HiveTypes.HIVE_CREATE_STATEMENT, "<create statement>");
    boolean result = create_schema_statement(builder, level + 1);
    if (!result) result = create_table_statement(builder, level + 1);
    if (!result) result = create_view_statement(builder, level + 1);
    if (!result) result = create_function_statement(builder, level + 1);
    if (!result) result = create_temporary_function_statement(builder, level + 1);
    if (!result) result = create_statement_5(builder, level + 1);
    // This rule never pins itself: when no alternative matches it returns false, and the section
    // is rolled back.
    HiveGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // <<is_hive>> create_statement_5_1
  private static boolean create_statement_5(PsiBuilder builder, int level) {
    if (!HiveGeneratedParserUtil.recursion_guard_(builder, level, "create_statement_5")) return false;
    PsiBuilder.Marker marker = HiveGeneratedParserUtil.enter_section_(builder);
    // The last alternative is reached only when is_hive passes.
    boolean result = HiveGeneratedParser.is_hive(builder, level + 1);
    result = result && create_statement_5_1(builder, level + 1);
    HiveGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // Adapts pool_property to the Parser interface that comma_list takes. The level is raised by
  // one, as in a direct call.
  static final GeneratedParserUtilBase.Parser pool_property_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder, final int level) {
      return HiveDdlParsing.pool_property(builder, level + 1);
    }
  };

  // Same adapter for resource_plan_property, used for the list after WITH in CREATE RESOURCE PLAN.
  static final GeneratedParserUtilBase.Parser resource_plan_property_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder, final int level) {
      return HiveDdlParsing.resource_plan_property(builder, level + 1);
    }
  };

}
