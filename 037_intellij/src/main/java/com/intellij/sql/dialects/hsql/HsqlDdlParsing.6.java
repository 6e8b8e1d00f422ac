package com.intellij.sql.dialects.hsql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsql.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Each rule checks recursion_guard_ first and returns false when the nesting level is too deep, so
 * deeply nested input cannot overflow the stack. Sections opened with enter_section_ roll back
 * consumed tokens on exit when neither r nor the pin holds.
 */
public class HsqlDdlParsing {

  // CREATE TABLE | CREATE (MEMORY | CACHED | (GLOBAL | LOCAL) TEMPORARY | TEMPORARY | TEMP | TEXT) TABLE
  private static boolean create_table_statement_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_table_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // Plain CREATE TABLE is tried first. If TABLE does not follow CREATE, the section rolls back
    // and the modifier form is tried from CREATE again.
    r = parseTokens(builder, 2, HSQL_CREATE, HSQL_TABLE);
    if (!r) r = create_table_statement_0_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // CREATE (MEMORY | CACHED | (GLOBAL | LOCAL) TEMPORARY | TEMPORARY | TEMP | TEXT) TABLE
  private static boolean create_table_statement_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_table_statement_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, HSQL_CREATE);
    r = r && create_table_statement_0_1_1(builder, level + 1);
    p = r; // pin = 2
    r = r && consumeToken(builder, HSQL_TABLE);
    exit_section_(builder, level, m, r, p, null);
    // Returning p as well as r means that once CREATE and a modifier matched, a missing TABLE is
    // reported as an error here rather than failing the whole alternative.
    return r || p;
  }

  // MEMORY | CACHED | (GLOBAL | LOCAL) TEMPORARY | TEMPORARY | TEMP | TEXT
  private static boolean create_table_statement_0_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_table_statement_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, HSQL_MEMORY);
    if (!r) r = consumeToken(builder, HSQL_CACHED);
    if (!r) r = create_table_statement_0_1_1_2(builder, level + 1);
    if (!r) r = consumeToken(builder, HSQL_TEMPORARY);
    if (!r) r = consumeToken(builder, HSQL_TEMP);
    if (!r) r = consumeToken(builder, HSQL_TEXT);
    exit_section_(builder, m, null, r);
    return r;
  }

  // (GLOBAL | LOCAL) TEMPORARY
  private static boolean create_table_statement_0_1_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_table_statement_0_1_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = create_table_statement_0_1_1_2_0(builder, level + 1);
    p = r; // pin = 1
    // Pin 1: after GLOBAL or LOCAL, a missing TEMPORARY is an error, yet this alternative still
    // counts as matched, so TEMPORARY, TEMP and TEXT are never tried after it.
    r = r && consumeToken(builder, HSQL_TEMPORARY);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /**
   * No section is opened. Each consumeToken advances only on success, so a failure leaves nothing
   * to roll back.
   */
  private static boolean create_table_statement_0_1_1_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_table_statement_0_1_1_2_0")) return false;
    boolean r;
    r = consumeToken(builder, HSQL_GLOBAL);
    if (!r) r = consumeToken(builder, HSQL_LOCAL);
    return r;
  }

  // [<if not exists>]
  private static boolean create_table_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_table_statement_1")) return false;
    // The result is ignored because the clause is optional, and this wrapper always succeeds.
    if_not_exists(builder, level + 1);
    return true;
  }

  // <create table as subquery> | <table element list>
  private static boolean create_table_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_table_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // The subquery form is tried before the element list. If it fails without pinning, the section
    // restores the position for the element list.
    r = create_table_as_subquery(builder, level + 1);
    if (!r) r = create_table_statement_3_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // <table element list>, parsed with completion variants cleared first
  private static boolean create_table_statement_3_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_table_statement_3_1")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = clearVariants(builder, level + 1);
    p = r; // pin = 1
    // Pinned on clearVariants, so a failure in the element list is reported inside this section
    // instead of being rolled back.
    r = r && table_element_list_lazy(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [<table option clause>]
  private static boolean create_table_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_table_statement_4")) return false;
    table_option_clause(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE TRANSLATION <translation reference> FOR <character set specification> TO <character set specification> FROM (<specific ref> | <translation reference>)
  public static boolean create_translation_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_translation_statement")) return false;
    // Quick check on the first token before any marker is created. Every CREATE form shares it, so
    // the second keyword is what actually decides.
    if (!nextTokenIs(builder, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, HSQL_CREATE_TRANSLATION_STATEMENT, null);
    // Pin 2 commits to this statement only after both CREATE and TRANSLATION match. A lone CREATE
    // rolls back here, so ddl_statement can still try the other CREATE forms on the same tokens.
    r = consumeTokens(builder, 2, HSQL_CREATE, HSQL_TRANSLATION);
    p = r; // pin = 2
    // Once pinned, each later element is still attempted even after an earlier one fails, so every
    // missing part gets its own error and parsing resumes. r stays false from the first failure
    // onward. Only this first element uses r && and so runs only when both keywords were consumed.
    r = r && report_error_(builder, parseReference(builder, level + 1, SQL_TRANSLATION_REFERENCE));
    r = p && report_error_(builder, consumeToken(builder, HSQL_FOR)) && r;
    r = p && report_error_(builder, character_set_specification(builder, level + 1)) && r;
    r = p && report_error_(builder, consumeToken(builder, HSQL_TO)) && r;
    r = p && report_error_(builder, character_set_specification(builder, level + 1)) && r;
    r = p && report_error_(builder, consumeToken(builder, HSQL_FROM)) && r;
    // The last element is not wrapped in report_error_. Its result only feeds r, which
    // exit_section_ receives along with the pin.
    r = p && create_translation_statement_8(builder, level + 1) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // <specific ref> | <translation reference>
  private static boolean create_translation_statement_8(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_translation_statement_8")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = specific_ref_clause(builder, level + 1);
    if (!r) r = parseReference(builder, level + 1, SQL_TRANSLATION_REFERENCE);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE TRIGGER <trigger reference> <trigger time> <trigger event> <on table> [<trigger before>] [<referencing>] [<trigger granularity>] [<triggered when>] <body>
  public static boolean create_trigger_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_trigger_statement")) return false;
    if (!nextTokenIs(builder, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, HSQL_CREATE_TRIGGER_STATEMENT, null);
    r = consumeTokens(builder, 2, HSQL_CREATE, HSQL_TRIGGER);
    p = r; // pin = 2
    r = r && report_error_(builder, parseReference(builder, level + 1, SQL_TRIGGER_REFERENCE));
    r = p && report_error_(builder, trigger_time_clause(builder, level + 1)) && r;
    r = p && report_error_(builder, trigger_event_clause(builder, level + 1)) && r;
    r = p && report_error_(builder, on_table_clause(builder, level + 1)) && r;
    r = p && report_error_(builder, create_trigger_statement_6(builder, level + 1)) && r;
    r = p && report_error_(builder, create_trigger_statement_7(builder, level + 1)) && r;
    r = p && report_error_(builder, create_trigger_statement_8(builder, level + 1)) && r;
    r = p && report_error_(builder, create_trigger_statement_9(builder, level + 1)) && r;
    // As in the other pinned chains, the body is parsed even when an earlier clause failed, so
    // recovery continues into it.
    r = p && trigger_body_statement(builder, level + 1) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [<trigger before clause>]
  private static boolean create_trigger_statement_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_trigger_statement_6")) return false;
    trigger_before_clause(builder, level + 1);
    return true;
  }

  // [<referencing clause>]
  private static boolean create_trigger_statement_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_trigger_statement_7")) return false;
    referencing_clause(builder, level + 1);
    return true;
  }

  // [<trigger granularity clause>]
  private static boolean create_trigger_statement_8(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_trigger_statement_8")) return false;
    trigger_granularity_clause(builder, level + 1);
    return true;
  }

  // [<triggered when clause>]
  private static boolean create_trigger_statement_9(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_trigger_statement_9")) return false;
    triggered_when_clause(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE TYPE <type reference> [AS <type element>]
  public static boolean create_type_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_type_statement")) return false;
    if (!nextTokenIs(builder, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, HSQL_CREATE_TYPE_STATEMENT, null);
    r = consumeTokens(builder, 2, HSQL_CREATE, HSQL_TYPE);
    p = r; // pin = 2
    r = r && report_error_(builder, parseReference(builder, level + 1, SQL_TYPE_REFERENCE));
    // The optional AS clause always returns true, so it never clears r by its absence. A bare AS
    // still pins inside it and reports a missing type element.
    r = p && create_type_statement_3(builder, level + 1) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [AS <type element>]
  private static boolean create_type_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_type_statement_3")) return false;
    create_type_statement_3_0(builder, level + 1);
    return true;
  }

  // AS <type element>
  private static boolean create_type_statement_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_type_statement_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, HSQL_AS);
    p = r; // pin = 1
    r = r && type_element(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE USER <user reference> PASSWORD <string> [ADMIN]
  public static boolean create_user_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_user_statement")) return false;
    if (!nextTokenIs(builder, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, HSQL_CREATE_USER_STATEMENT, null);
    r = consumeTokens(builder, 2, HSQL_CREATE, HSQL_USER);
    p = r; // pin = 2
    r = r && report_error_(builder, parseReference(builder, level + 1, SQL_USER_REFERENCE));
    r = p && report_error_(builder, consumeToken(builder, HSQL_PASSWORD)) && r;
    r = p && report_error_(builder, parseString(builder, level + 1)) && r;
    // ADMIN is optional, and this call always returns true.
    r = p && create_user_statement_5(builder, level + 1) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [ADMIN]
  private static boolean create_user_statement_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_user_statement_5")) return false;
    consumeToken(builder, HSQL_ADMIN);
    return true;
  }

  /* ********************************************************** */
  // WITH [CASCADED | LOCAL] CHECK OPTION
  public static boolean create_view_check_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_view_check_option")) return false;
    if (!nextTokenIs(builder, HSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, HSQL_CREATE_VIEW_CHECK_OPTION, null);
    r = consumeToken(builder, HSQL_WITH);
    p = r; // pin = 1
    // The optional modifier always returns true, so report_error_ never fires for it.
    r = r && report_error_(builder, create_view_check_option_1(builder, level + 1));
    // Pin -1 sets no pin within the CHECK OPTION pair.
    r = p && report_error_(builder, consumeTokens(builder, -1, HSQL_CHECK, HSQL_OPTION)) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [CASCADED | LOCAL]
  private static boolean create_view_check_option_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_view_check_option_1")) return false;
    create_view_check_option_1_0(builder, level + 1);
    return true;
  }

  // CASCADED | LOCAL
  private static boolean create_view_check_option_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_view_check_option_1_0")) return false;
    boolean r;
    r = consumeToken(builder, HSQL_CASCADED);
    if (!r) r = consumeToken(builder, HSQL_LOCAL);
    return r;
  }

  /* ********************************************************** */
  // CREATE VIEW [<if not exists>] <view reference> [<column alias list>] <view query clause> [<create view check option>]
  public static boolean create_view_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_view_statement")) return false;
    if (!nextTokenIs(builder, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, HSQL_CREATE_VIEW_STATEMENT, null);
    r = consumeTokens(builder, 2, HSQL_CREATE, HSQL_VIEW);
    p = r; // pin = 2
    r = r && report_error_(builder, create_view_statement_2(builder, level + 1));
    r = p && report_error_(builder, parseReference(builder, level + 1, SQL_VIEW_REFERENCE)) && r;
    r = p && report_error_(builder, create_view_statement_4(builder, level + 1)) && r;
    r = p && report_error_(builder, view_query_clause(builder, level + 1)) && r;
    r = p && create_view_statement_6(builder, level + 1) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [<if not exists>]
  private static boolean create_view_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_view_statement_2")) return false;
    if_not_exists(builder, level + 1);
    return true;
  }

  // [<column alias list>]
  private static boolean create_view_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_view_statement_4")) return false;
    column_alias_list(builder, level + 1);
    return true;
  }

  // [<create view check option>]
  private static boolean create_view_statement_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "create_view_statement_6")) return false;
    create_view_check_option(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // <create statement> | <drop statement> | <alter statement> | <grant statement> | <revoke statement>
  public static boolean ddl_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "ddl_statement")) return false;
    boolean r;
    // Alternatives are tried in order and the first success wins. A sub-statement that pins after
    // a partial match returns true, so later alternatives are not tried on that input.
    Marker m = enter_section_(builder, level, _COLLAPSE_, HSQL_DDL_STATEMENT, "<ddl statement>");
    r = create_statement(builder, level + 1);
    if (!r) r = drop_statement(builder, level + 1);
    if (!r) r = alter_statement(builder, level + 1);
    if (!r) r = grant_statement(builder, level + 1);
    if (!r) r = revoke_statement(builder, level + 1);
    // Pin is false here, so a total failure rolls back and is reported as an expected <ddl
    // statement>.
    exit_section_(builder, level, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DEFAULT <value expression>
  public static boolean default_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "default_clause")) return false;
    if (!nextTokenIs(builder, HSQL_DEFAULT)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, HSQL_DEFAULT_CONSTRAINT_DEFINITION, null);
    r = consumeToken(builder, HSQL_DEFAULT);
    // Pin 1: after DEFAULT, a missing or broken expression is an error inside this node, not a
    // failed match.
    p = r; // pin = 1
    r = r && HsqlExpressionParsing.value_expression(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <check constraint definition>
  static boolean domain_constraint_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "domain_constraint_definition")) return false;
    // CHECK or CONSTRAINT must come next. The "<constraint>" name is what the error shows when
    // neither does.
    if (!nextTokenIs(builder, "<constraint>", HSQL_CHECK, HSQL_CONSTRAINT)) return false;
    boolean r;
    // No element type is given, so this section adds no node of its own. The check constraint
    // definition supplies it.
    Marker m = enter_section_(builder, level, _NONE_, null, "<constraint>");
    r = check_constraint_definition(builder, level + 1);
    exit_section_(builder, level, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DROP COLLATION <assertion reference> <drop behavior>
  public static boolean drop_assertion_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_assertion_statement")) return false;
    if (!nextTokenIs(builder, HSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, HSQL_DROP_ASSERTION_STATEMENT, null);
    // Pin 2: DROP alone rolls back so other DROP forms can be tried.
    r = consumeTokens(builder, 2, HSQL_DROP, HSQL_COLLATION);
    p = r; // pin = 2
    r = r && report_error_(builder, parseReference(builder, level + 1, SQL_ASSERTION_REFERENCE));
    // drop_behavior always returns true, so an absent behaviour clause never fails the statement.
    r = p && drop_behavior(builder, level + 1) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // optional drop behavior
  static boolean drop_behavior(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_behavior")) return false;
    drop_behavior_0(builder, level + 1);
    return true;
  }

}
