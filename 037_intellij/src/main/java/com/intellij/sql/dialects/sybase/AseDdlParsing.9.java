package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;

public class AseDdlParsing {

  /**
   * Tries each CREATE form in order and keeps the first that matches, so a form whose prefix also
   * starts another form must be listed before it.
   */
  public static boolean create_statement(PsiBuilder b, int l) {
    // Returns false once the nesting depth limit is hit, so deep or recursive input fails instead
    // of overflowing the stack.
    if (!recursion_guard_(b, l, "create_statement")) return false;
    // Every alternative starts with CREATE, so any other token is rejected before a marker is
    // opened.
    if (!nextTokenIs(b, AseTypes.ASE_CREATE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, AseTypes.ASE_CREATE_STATEMENT, null);
    // An alternative that gets past its pinned keywords returns true even with later errors, so
    // the alternatives after it are not tried.
    r = create_archive_database_statement(b, l + 1);
    if (!r) r = create_database_statement(b, l + 1);
    if (!r) r = create_default_statement(b, l + 1);
    if (!r) r = create_encryption_key_statement(b, l + 1);
    if (!r) r = create_existing_table_statement(b, l + 1);
    if (!r) r = AsePlParsing.create_function_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_login_profile_statement(b, l + 1);
    if (!r) r = create_login_statement(b, l + 1);
    if (!r) r = create_plan_statement(b, l + 1);
    if (!r) r = AsePlParsing.create_procedure_statement(b, l + 1);
    if (!r) r = create_proxy_table_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    if (!r) r = create_rule_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_service_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_thread_pool_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_result_set_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // TABLE | DIRECTORY | FILE
  private static boolean create_proxy_table_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_proxy_table_statement_3_0_1_0")) return false;
    boolean r;
    r = consumeToken(b, AseTypes.ASE_TABLE);
    if (!r) r = consumeToken(b, AseTypes.ASE_DIRECTORY);
    if (!r) r = consumeToken(b, AseTypes.ASE_FILE);
    return r;
  }

  // column_delimiter_clause?
  private static boolean create_proxy_table_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_proxy_table_statement_6")) return false;
    AseDmlParsing.column_delimiter_clause(b, l + 1);
    return true;
  }

  /**
   * Parses CREATE PRECOMPUTED RESULT SET or CREATE MATERIALIZED VIEW, then a view name, optional
   * clauses in fixed order and the query.
   */
  public static boolean create_result_set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement")) return false;
    if (!nextTokenIs(b, AseTypes.ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, AseTypes.ASE_CREATE_RESULT_SET_STATEMENT, null);
    r = create_result_set_statement_0(b, l + 1);
    // Once the prefix matches, the statement is committed: later failures are reported as errors
    // but the method still returns true.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE));
    // Because of report_error_, a missing or broken clause does not stop the parse; the remaining
    // clauses are still tried.
    r = p && report_error_(b, create_result_set_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, create_result_set_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, create_result_set_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_result_set_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_result_set_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_result_set_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, create_result_set_statement_8(b, l + 1)) && r;
    r = p && report_error_(b, create_result_set_statement_9(b, l + 1)) && r;
    // The query is the only required part after the name; its failure is reported when the section
    // exits.
    r = p && view_query_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_result_set_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With pin 2, input like CREATE PRECOMPUTED followed by anything but RESULT SET still counts
    // as this prefix, with the missing keyword reported.
    r = parseTokens(b, 2, AseTypes.ASE_CREATE, AseTypes.ASE_PRECOMPUTED, AseTypes.ASE_RESULT, AseTypes.ASE_SET);
    // parseTokens rolls back when it fails, so this second form starts again from CREATE.
    if (!r) r = parseTokens(b, 2, AseTypes.ASE_CREATE, AseTypes.ASE_MATERIALIZED, AseTypes.ASE_VIEW);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_result_set_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_2")) return false;
    create_result_set_statement_2_0(b, l + 1);
    return true;
  }

  /**
   * CONSTRAINT name must be followed by a unique clause; if that fails, the section rolls back to
   * before CONSTRAINT and nothing is consumed.
   */
  private static boolean create_result_set_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_result_set_statement_2_0_0(b, l + 1);
    r = r && unique_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_result_set_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_2_0_0")) return false;
    create_result_set_statement_2_0_0_0(b, l + 1);
    return true;
  }

  /**
   * After CONSTRAINT the name is expected, and a missing name is reported instead of rolled back.
   */
  private static boolean create_result_set_statement_2_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_2_0_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, AseTypes.ASE_CONSTRAINT);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_result_set_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_3")) return false;
    create_result_set_statement_3_0(b, l + 1);
    return true;
  }

  /**
   * IMMEDIATE or MANUAL must be followed by REFRESH; a missing REFRESH is reported, not rolled
   * back.
   */
  private static boolean create_result_set_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = create_result_set_statement_3_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && consumeToken(b, AseTypes.ASE_REFRESH);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_result_set_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_3_0_0")) return false;
    boolean r;
    r = consumeToken(b, AseTypes.ASE_IMMEDIATE);
    if (!r) r = consumeToken(b, AseTypes.ASE_MANUAL);
    return r;
  }

  private static boolean create_result_set_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_4")) return false;
    create_result_set_statement_4_0(b, l + 1);
    return true;
  }

  private static boolean create_result_set_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_4_0")) return false;
    boolean r;
    r = consumeToken(b, AseTypes.ASE_POPULATE);
    if (!r) r = consumeToken(b, AseTypes.ASE_NOPOPULATE);
    return r;
  }

  private static boolean create_result_set_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_5")) return false;
    enable_disable(b, l + 1);
    return true;
  }

  private static boolean create_result_set_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_6")) return false;
    create_result_set_statement_6_0(b, l + 1);
    return true;
  }

  /**
   * After ENABLE or DISABLE, USE IN OPTIMIZATION is required.
   */
  private static boolean create_result_set_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_6_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = enable_disable(b, l + 1);
    p = r; // pin = 1
    // A negative pin reports an error at the first keyword that does not match.
    r = r && report_error_(b, consumeTokens(b, -1, AseTypes.ASE_USE, AseTypes.ASE_IN, AseTypes.ASE_OPTIMIZATION));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_result_set_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_7")) return false;
    create_result_set_statement_7_0(b, l + 1);
    return true;
  }

  /**
   * LOCK must be followed by one of the three locking schemes.
   */
  private static boolean create_result_set_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_7_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, AseTypes.ASE_LOCK);
    p = r; // pin = 1
    r = r && create_result_set_statement_7_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_result_set_statement_7_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_7_0_1")) return false;
    boolean r;
    r = consumeToken(b, AseTypes.ASE_DATAROWS);
    if (!r) r = consumeToken(b, AseTypes.ASE_DATAPAGES);
    if (!r) r = consumeToken(b, AseTypes.ASE_ALLPAGES);
    return r;
  }

  private static boolean create_result_set_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_8")) return false;
    on_table_clause(b, l + 1);
    return true;
  }

  private static boolean create_result_set_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_result_set_statement_9")) return false;
    AseOtherParsing.partition_clause(b, l + 1);
    return true;
  }

  public static boolean create_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement")) return false;
    if (!nextTokenIs(b, AseTypes.ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, AseTypes.ASE_CREATE_ROLE_STATEMENT, null);
    // Both keywords must match before the statement is committed; CREATE alone rolls back so other
    // CREATE forms can be tried.
    r = consumeTokens(b, 2, AseTypes.ASE_CREATE, AseTypes.ASE_ROLE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE));
    // Always true, because the WITH options are optional.
    r = p && create_role_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_role_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3")) return false;
    AseGeneratedParser.with_options_clause(b, l + 1, role_option_parser_);
    return true;
  }

  public static boolean create_rule_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement")) return false;
    if (!nextTokenIs(b, AseTypes.ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, AseTypes.ASE_CREATE_RULE_STATEMENT, null);
    r = create_rule_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, AseElementTypes.Extra.ASE_RULE_REFERENCE));
    r = p && report_error_(b, consumeToken(b, AseTypes.ASE_AS)) && r;
    r = p && AseExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_rule_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means no pin: CREATE RULE either matches fully or is rolled back.
    r = parseTokens(b, 0, AseTypes.ASE_CREATE, AseTypes.ASE_RULE);
    // The longer form allows optional words between CREATE and RULE, and is tried only after the
    // plain form fails.
    if (!r) r = create_rule_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_rule_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, AseTypes.ASE_CREATE);
    r = r && create_rule_statement_0_1_1(b, l + 1);
    r = r && and_or_access_opt(b, l + 1);
    r = r && consumeToken(b, AseTypes.ASE_RULE);
    exit_section_(b, m, null, r);
    return r;
  }

  // or_replace?
  private static boolean create_rule_statement_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_0_1_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  // CREATE SCHEMA authorization_clause schema_element*
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!nextTokenIs(b, AseTypes.ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, AseTypes.ASE_CREATE_SCHEMA_STATEMENT, null);
    // The statement is committed only after CREATE SCHEMA; a missing authorization clause is
    // reported, not rolled back.
    r = consumeTokens(b, 2, AseTypes.ASE_CREATE, AseTypes.ASE_SCHEMA);
    p = r; // pin = 2
    r = r && report_error_(b, authorization_clause(b, l + 1));
    r = p && create_schema_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // schema_element*
  private static boolean create_schema_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_3")) return false;
    // Zero elements is valid; the loop always returns true.
    int c = current_position_(b);
    while (true) {
      if (!schema_element(b, l + 1)) break;
      // Stops if an element matched without consuming input, which would otherwise loop forever at
      // the same position.
      if (!empty_element_parsed_guard_(b, "create_schema_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /**
   * Parses CREATE SERVICE name, optional options, TYPE, the service kind, optional parameters and
   * an AS body.
   */
  public static boolean create_service_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_service_statement")) return false;
    if (!nextTokenIs(b, AseTypes.ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, AseTypes.ASE_CREATE_SERVICE_STATEMENT, null);
    r = consumeTokens(b, 2, AseTypes.ASE_CREATE, AseTypes.ASE_SERVICE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, AseElementTypes.Extra.ASE_SERVICE_REFERENCE));
    r = p && report_error_(b, create_service_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, AseTypes.ASE_TYPE)) && r;
    r = p && report_error_(b, create_service_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_service_statement_6(b, l + 1)) && r;
    r = p && create_service_body(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma_list(service_option)?
  private static boolean create_service_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_service_statement_3")) return false;
    AseGeneratedParser.comma_list(b, l + 1, service_option_parser_);
    return true;
  }

  // XML | RAW | SOAP
  private static boolean create_service_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_service_statement_5")) return false;
    boolean r;
    r = consumeToken(b, AseTypes.ASE_XML);
    if (!r) r = consumeToken(b, AseTypes.ASE_RAW);
    if (!r) r = consumeToken(b, AseTypes.ASE_SOAP);
    return r;
  }

  // service_parameter_list?
  private static boolean create_service_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_service_statement_6")) return false;
    service_parameter_list(b, l + 1);
    return true;
  }

  /**
   * Requires AS followed by a statement block; once AS is consumed, a broken block is reported
   * instead of rolled back.
   */
  static boolean create_service_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_service_body")) return false;
    if (!nextTokenIs(b, AseTypes.ASE_AS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, AseTypes.ASE_AS);
    p = r;
    r = r && AsePlParsing.statement_block(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Wraps service_option so it can be passed to comma_list, which takes a Parser; each call goes
   * one level deeper.
   */
  static final Parser service_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return service_option(b, l + 1);
    }
  };

  /**
   * Wraps role_option so it can be passed to with_options_clause, which takes a Parser.
   */
  static final Parser role_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return role_option(b, l + 1);
    }
  };

}
