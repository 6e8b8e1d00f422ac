package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.vertica.VertTypes.*;

public class VertDdlParsing {

  // NODE node_reference
  private static boolean create_location_statement_3_0_0(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_location_statement_3_0_0")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0);
    r = VertGeneratedParserUtil.consumeToken(builder, VERT_NODE);
    // Pinning on NODE means that once the keyword is consumed, a missing node reference is
    // reported as an error instead of rolling back. The optional wrapper then still counts the
    // clause as present.
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.parseReference(builder, level + 1, VertElementTypes.Extra.VERT_NODE_REFERENCE);
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    // A pinned section returns true even when incomplete. The caller therefore keeps the consumed
    // tokens and does not try another path.
    return r || p;
  }

  // ['SHARED']
  private static boolean create_location_statement_4(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_location_statement_4")) return false;
    // The result is ignored because SHARED is optional. A missing keyword must not fail the
    // statement.
    VertGeneratedParserUtil.consumeToken(builder, VERT_SHARED);
    return true;
  }

  // [USAGE string]
  private static boolean create_location_statement_5(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_location_statement_5")) return false;
    // The result is ignored so the statement parses with or without the clause. A USAGE keyword
    // with no string still consumes USAGE, because of the pin.
    create_location_statement_5_0(builder, level + 1);
    return true;
  }

  // USAGE string
  private static boolean create_location_statement_5_0(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_location_statement_5_0")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0);
    r = VertGeneratedParserUtil.consumeToken(builder, VERT_USAGE);
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.parseString(builder, level + 1);
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [LABEL string]
  private static boolean create_location_statement_6(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_location_statement_6")) return false;
    // The clause is optional, so the result is ignored. A pinned partial match keeps its tokens
    // and reports the missing string.
    create_location_statement_6_0(builder, level + 1);
    return true;
  }

  // LABEL string
  private static boolean create_location_statement_6_0(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_location_statement_6_0")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0);
    r = VertGeneratedParserUtil.consumeToken(builder, VERT_LABEL);
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.parseString(builder, level + 1);
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [LIMIT string]
  private static boolean create_location_statement_7(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_location_statement_7")) return false;
    // Same rule as the other optional clauses: LIMIT without a string stays consumed and is
    // flagged, and parsing goes on.
    create_location_statement_7_0(builder, level + 1);
    return true;
  }

  // LIMIT string
  private static boolean create_location_statement_7_0(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_location_statement_7_0")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0);
    r = VertGeneratedParserUtil.consumeToken(builder, VERT_LIMIT);
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.parseString(builder, level + 1);
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /**
   * {@code create_network_interface_statement ::= 'CREATE' 'NETWORK' 'INTERFACE' network_interface_reference 'ON' node_reference 'WITH' string}
   */
  public static boolean create_network_interface_statement(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_network_interface_statement")) return false;
    // This cheap look-ahead rejects non-CREATE input before any marker is opened. Callers can then
    // try many CREATE rules in turn at little cost.
    if (!VertGeneratedParserUtil.nextTokenIs(builder, VERT_CREATE)) return false;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0, VertTypes.VERT_CREATE_NETWORK_INTERFACE_STATEMENT, null);
    boolean r, p;
    // With pin = 2, the statement commits once CREATE and NETWORK match. If INTERFACE is missing
    // after that, it is reported rather than making the whole statement fail.
    r = VertGeneratedParserUtil.consumeTokens(builder, 2, VERT_CREATE, VERT_NETWORK, VERT_INTERFACE);
    p = r; // pin = 2
    // Here r equals p, so using r is the same as the p guard below. report_error_ marks a missing
    // part and lets the chain go on.
    r = r && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseReference(builder, level + 1, VertElementTypes.Extra.VERT_NETWORK_INTERFACE_REFERENCE));
    // This chain pattern keeps r false after the first failed part. The p guard still lets every
    // later part be attempted, so one missing token does not drop the rest of the statement.
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.consumeToken(builder, VERT_ON)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseReference(builder, level + 1, VertElementTypes.Extra.VERT_NODE_REFERENCE)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.consumeToken(builder, VERT_WITH)) && r;
    // The last part is not wrapped in report_error_. Its failure is left to exit_section_, which
    // reports it on closing the pinned section.
    r = p && VertGeneratedParserUtil.parseString(builder, level + 1) && r;
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    // A committed statement reports success to its caller even when r is false. The errors
    // recorded above mark what was missing.
    return r || p;
  }

  /**
   * {@code create_notifier_statement ::= 'CREATE' 'NOTIFIER' notifier_reference 'ACTION' string notifier_option*}
   */
  public static boolean create_notifier_statement(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_notifier_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder, VERT_CREATE)) return false;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0, VertTypes.VERT_CREATE_NOTIFIER_STATEMENT, null);
    boolean r, p;
    // This list has only two tokens, so p is true only when both CREATE and NOTIFIER matched.
    r = VertGeneratedParserUtil.consumeTokens(builder, 2, VERT_CREATE, VERT_NOTIFIER);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseReference(builder, level + 1, VertElementTypes.Extra.VERT_NOTIFIER_REFERENCE));
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.consumeToken(builder, VERT_ACTION)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseString(builder, level + 1)) && r;
    r = p && create_notifier_statement_5(builder, level + 1) && r;
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // notifier_option*
  private static boolean create_notifier_statement_5(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_notifier_statement_5")) return false;
    // The loop accepts zero or more options. It stops at the first token that is not an option.
    while (true) {
      int c = VertGeneratedParserUtil.current_position_(builder);
      if (!notifier_option(builder, level + 1)) break;
      // This guard ends the loop when an option matched but consumed nothing. Without it, an empty
      // match would repeat forever at the same position.
      if (!VertGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_notifier_statement_5", c)) break;
    }
    return true;
  }

  /**
   * {@code create_parser_statement ::= create_parser_statement_0 function_reference 'AS' [language_clause] library_object_spec [fenced_clause]}
   */
  public static boolean create_parser_statement(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_parser_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder, VERT_CREATE)) return false;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0, VertTypes.VERT_CREATE_FUNCTION_STATEMENT, null);
    boolean r, p;
    // The rule pins on the first part, so CREATE PARSER or CREATE OR REPLACE PARSER must match in
    // full before the statement commits.
    r = create_parser_statement_0(builder, level + 1);
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.consumeToken(builder, VERT_AS)) && r;
    // The language clause is optional, so this wrapper always returns true. report_error_ is kept
    // only for the chain's uniform shape.
    r = p && VertGeneratedParserUtil.report_error_(builder, create_parser_statement_3(builder, level + 1)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, library_object_spec(builder, level + 1)) && r;
    r = p && create_parser_statement_5(builder, level + 1) && r;
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // 'CREATE' 'PARSER'
  //     | 'CREATE' or_replace 'PARSER'
  private static boolean create_parser_statement_0(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_parser_statement_0")) return false;
    Marker m = VertGeneratedParserUtil.enter_section_(builder);
    boolean r;
    // The plain form is tried first. When it fails, exit_section_ rolls back to this marker, so
    // the or_replace form starts again at CREATE.
    r = VertGeneratedParserUtil.parseTokens(builder, 2, VERT_CREATE, VERT_PARSER);
    if (!r) r = create_parser_statement_0_1(builder, level + 1);
    VertGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // 'CREATE' or_replace 'PARSER'
  private static boolean create_parser_statement_0_1(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_parser_statement_0_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(builder);
    r = VertGeneratedParserUtil.consumeToken(builder, VERT_CREATE);
    // The or_replace rule sits between CREATE and PARSER. All three parts must match, or the whole
    // alternative is rolled back.
    r = r && VertOtherParsing.or_replace(builder, level + 1);
    r = r && VertGeneratedParserUtil.consumeToken(builder, VERT_PARSER);
    VertGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // [language_clause]
  private static boolean create_parser_statement_3(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_parser_statement_3")) return false;
    VertOtherParsing.language_clause(builder, level + 1);
    return true;
  }

  // [fenced_clause]
  private static boolean create_parser_statement_5(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_parser_statement_5")) return false;
    fenced_clause(builder, level + 1);
    return true;
  }

  /**
   * {@code create_policy_statement ::= 'CREATE' 'ACCESS' 'POLICY' on_table_clause 'FOR' (create_policy_statement_5) 'ENABLE' }
   */
  public static boolean create_policy_statement(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_policy_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder, VERT_CREATE)) return false;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0, VertTypes.VERT_CREATE_POLICY_STATEMENT, null);
    boolean r, p;
    // The statement commits after CREATE ACCESS. A missing POLICY is then reported and parsing
    // continues with on_table_clause.
    r = VertGeneratedParserUtil.consumeTokens(builder, 2, VERT_CREATE, VERT_ACCESS, VERT_POLICY);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(builder, on_table_clause(builder, level + 1));
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.consumeToken(builder, VERT_FOR)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, create_policy_statement_5(builder, level + 1)) && r;
    // ENABLE is required. If it is missing, r is false, but the section still returns true because
    // it is pinned.
    r = p && VertGeneratedParserUtil.consumeToken(builder, VERT_ENABLE) && r;
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // create_policy_statement_5_0 | create_policy_statement_5_1
  private static boolean create_policy_statement_5(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_policy_statement_5")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(builder);
    // COLUMN is tried before ROWS. Each branch pins on its keyword, so a matched keyword settles
    // the choice even if the rest is malformed.
    r = create_policy_statement_5_0(builder, level + 1);
    if (!r) r = create_policy_statement_5_1(builder, level + 1);
    VertGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // 'COLUMN' short_column_reference value_expression
  private static boolean create_policy_statement_5_0(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_policy_statement_5_0")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0);
    r = VertGeneratedParserUtil.consumeToken(builder, VERT_COLUMN);
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    // The value expression is parsed even when the column reference failed, so both errors can be
    // shown at once.
    r = p && VertExpressionParsing.value_expression(builder, level + 1) && r;
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // 'ROWS' where_clause
  private static boolean create_policy_statement_5_1(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_policy_statement_5_1")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0);
    r = VertGeneratedParserUtil.consumeToken(builder, VERT_ROWS);
    p = r; // pin = 1
    // where_clause is not wrapped in report_error_. Its failure is left to exit_section_ of this
    // pinned section.
    r = r && VertDmlParsing.where_clause(builder, level + 1);
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /**
   * {@code create_pool_statement ::= 'CREATE' 'RESOURCE' 'POOL' pool_reference pool_option* }
   */
  public static boolean create_pool_statement(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_pool_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder, VERT_CREATE)) return false;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0, VertTypes.VERT_CREATE_POOL_STATEMENT, null);
    boolean r, p;
    // The statement commits once CREATE RESOURCE matches. Everything after that is parsed with
    // error recovery.
    r = VertGeneratedParserUtil.consumeTokens(builder, 2, VERT_CREATE, VERT_RESOURCE, VERT_POOL);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseReference(builder, level + 1, VertElementTypes.Extra.VERT_POOL_REFERENCE));
    // Options are optional and repeatable, so this part never fails. r depends only on the
    // keywords and the pool reference.
    r = p && create_pool_statement_4(builder, level + 1) && r;
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // pool_option*
  private static boolean create_pool_statement_4(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_pool_statement_4")) return false;
    // Same loop as for notifier options: zero or more, stopped by the empty-match guard.
    while (true) {
      int c = VertGeneratedParserUtil.current_position_(builder);
      if (!pool_option(builder, level + 1)) break;
      if (!VertGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_pool_statement_4", c)) break;
    }
    return true;
  }

  /**
   * {@code create_procedure_statement ::= 'CREATE' 'PROCEDURE' procedure_reference parameter_list 'AS' string language_clause 'USER' string }
   */
  public static boolean create_procedure_statement(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_procedure_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder, VERT_CREATE)) return false;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0, VertTypes.VERT_CREATE_PROCEDURE_STATEMENT, null);
    boolean r, p;
    // Each of the seven parts after the pin is tried in order even when an earlier one fails. The
    // tree therefore keeps as much of the procedure as the input has.
    r = VertGeneratedParserUtil.consumeTokens(builder, 2, VERT_CREATE, VERT_PROCEDURE);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE));
    r = p && VertGeneratedParserUtil.report_error_(builder, VertOtherParsing.parameter_list(builder, level + 1)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.consumeToken(builder, VERT_AS)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseString(builder, level + 1)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, VertOtherParsing.language_clause(builder, level + 1)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.consumeToken(builder, VERT_USER)) && r;
    r = p && VertGeneratedParserUtil.parseString(builder, level + 1) && r;
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /**
   * {@code create_profile_statement ::= 'CREATE' 'PROFILE' profile_reference profile_limit_clause }
   */
  public static boolean create_profile_statement(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_profile_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder, VERT_CREATE)) return false;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0, VertTypes.VERT_CREATE_PROFILE_STATEMENT, null);
    boolean r, p;
    r = VertGeneratedParserUtil.consumeTokens(builder, 2, VERT_CREATE, VERT_PROFILE);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_PROFILE_REFERENCE));
    // profile_limit_clause is required. It is the last part, so its failure is left to
    // exit_section_.
    r = p && profile_limit_clause(builder, level + 1) && r;
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /**
   * {@code create_projection_statement ::= 'CREATE' 'PROJECTION' [if_not_exists] projection_reference [encoded_column_alias_list] as_query_clause [segmentation_spec] [over_clause] [ksafe_clause] }
   */
  public static boolean create_projection_statement(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_projection_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder, VERT_CREATE)) return false;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0, VertTypes.VERT_CREATE_PROJECTION_STATEMENT, null);
    boolean r, p;
    r = VertGeneratedParserUtil.consumeTokens(builder, 2, VERT_CREATE, VERT_PROJECTION);
    p = r; // pin = 2
    // The optional wrappers in this chain always return true. Only the projection reference and
    // as_query_clause can make r false.
    r = r && VertGeneratedParserUtil.report_error_(builder, create_projection_statement_2(builder, level + 1));
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseReference(builder, level + 1, VertElementTypes.Extra.VERT_PROJECTION_REFERENCE)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, create_projection_statement_4(builder, level + 1)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, as_query_clause(builder, level + 1)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, create_projection_statement_6(builder, level + 1)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, create_projection_statement_7(builder, level + 1)) && r;
    // ksafe_clause is the last optional part. Its wrapper returning true keeps r as set by the
    // parts before it.
    r = p && create_projection_statement_8(builder, level + 1) && r;
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [if_not_exists]
  private static boolean create_projection_statement_2(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_projection_statement_2")) return false;
    // if_not_exists is parsed before the projection reference. Otherwise IF would be read as the
    // start of a name.
    if_not_exists(builder, level + 1);
    return true;
  }

  // [encoded_column_alias_list]
  private static boolean create_projection_statement_4(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_projection_statement_4")) return false;
    encoded_column_alias_list(builder, level + 1);
    return true;
  }

  // [segmentation_spec]
  private static boolean create_projection_statement_6(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_projection_statement_6")) return false;
    segmentation_spec(builder, level + 1);
    return true;
  }

  // [over_clause]
  private static boolean create_projection_statement_7(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_projection_statement_7")) return false;
    VertGeneratedParser.over_clause(builder, level + 1);
    return true;
  }

  // [ksafe_clause]
  private static boolean create_projection_statement_8(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_projection_statement_8")) return false;
    ksafe_clause(builder, level + 1);
    return true;
  }

  /**
   * {@code create_query_statement ::= 'CREATE' 'DIRECTED' 'QUERY' create_query_statement_3 query_reference create_query_statement_5 top_query_expression }
   */
  public static boolean create_query_statement(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_query_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder, VERT_CREATE)) return false;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0, VertTypes.VERT_CREATE_QUERY_STATEMENT, null);
    boolean r, p;
    r = VertGeneratedParserUtil.consumeTokens(builder, 2, VERT_CREATE, VERT_DIRECTED, VERT_QUERY);
    p = r; // pin = 2
    // create_query_statement_3 is required, unlike the bracketed parts of other statements. A
    // failure here is reported and parsing continues with the query reference.
    r = r && VertGeneratedParserUtil.report_error_(builder, create_query_statement_3(builder, level + 1));
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseReference(builder, level + 1, VertElementTypes.Extra.VERT_QUERY_REFERENCE)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, create_query_statement_5(builder, level + 1)) && r;
    // top_query_expression ends the statement. Its failure is left to exit_section_ of this pinned
    // section.
    r = p && VertDmlParsing.top_query_expression(builder, level + 1) && r;
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

}
