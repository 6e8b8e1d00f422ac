package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.vertica.VertGeneratedParserUtil.*;

@SuppressWarnings({
  "SimplifiableIfStatement", "UnusedAssignment"
})
public class VertDdlParsing {
  // OPT | OPTIMIZER | CUSTOM
  private static boolean create_query_statement_3(PsiBuilder b, int l) {
    // Nesting depth is capped here; past the limit the rule fails without consuming anything, and
    // every child is called with l + 1 so the depth keeps growing.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_query_statement_3")) return false;
    boolean r;
    r = consumeToken(b, VertTypes.VERT_OPT);
    // Only one of the three keywords is accepted. If none matches, false is returned and nothing
    // is consumed, so the caller can try something else.
    if (!r) r = consumeToken(b, VertTypes.VERT_OPTIMIZER);
    if (!r) r = consumeToken(b, VertTypes.VERT_CUSTOM);
    return r;
  }
  private static boolean create_query_statement_5(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_query_statement_5")) return false;
    comment_clause(b, l + 1);
    // The comment clause is optional, so this wrapper returns true whether it matched or not.
    return true;
  }
  public static boolean create_role_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_role_statement")) return false;
    // This is a quick check on the next token before a marker is opened, so a statement not
    // starting with CREATE costs almost nothing.
    if (!nextTokenIs(b, VertTypes.VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VertTypes.VERT_CREATE_ROLE_STATEMENT, null);
    r = consumeTokens(b, 2, VertTypes.VERT_CREATE, VertTypes.VERT_ROLE);
    // The pin is set only after both CREATE and ROLE match. A different second keyword rolls the
    // marker back, and create_statement moves on to its next alternative.
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    // Once pinned, the rule reports success even if the reference is missing. The error stays
    // inside this node and no other CREATE alternative is tried.
    return r || p;
  }
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!nextTokenIs(b, VertTypes.VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VertTypes.VERT_CREATE_SCHEMA_STATEMENT, null);
    r = consumeTokens(b, 2, VertTypes.VERT_CREATE, VertTypes.VERT_SCHEMA);
    p = r; // pin = 2
    // report_error_ records a failed part but lets parsing continue. This keeps one bad clause
    // from hiding the rest of the statement.
    r = r && report_error_(b, create_schema_statement_2(b, l + 1));
    // p comes first and r comes last, so the reference is still parsed after an earlier part
    // failed. Putting r first would short-circuit that call and stop recovery.
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE)) && r;
    r = p && report_error_(b, create_schema_statement_4(b, l + 1)) && r;
    r = p && create_schema_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  private static boolean create_schema_statement_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }
  private static boolean create_schema_statement_4(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement_4")) return false;
    authorization_clause(b, l + 1);
    return true;
  }
  private static boolean create_schema_statement_5(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement_5")) return false;
    create_schema_statement_5_0(b, l + 1);
    return true;
  }
  // DEFAULT schema_privileges2_clause
  private static boolean create_schema_statement_5_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement_5_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VertTypes.VERT_DEFAULT);
    // After DEFAULT is consumed, a missing privileges clause becomes an error instead of a
    // rollback of the keyword.
    p = r; // pin = 1
    r = r && schema_privileges2_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  public static boolean create_sequence_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement")) return false;
    if (!nextTokenIs(b, VertTypes.VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VertTypes.VERT_CREATE_SEQUENCE_STATEMENT, null);
    r = consumeTokens(b, 2, VertTypes.VERT_CREATE, VertTypes.VERT_SEQUENCE);
    p = r; // pin = 2
    r = r && report_error_(b, create_sequence_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE)) && r;
    r = p && create_sequence_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  private static boolean create_sequence_statement_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }
  private static boolean create_sequence_statement_4(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement_4")) return false;
    // This loop reads zero or more sequence options and always succeeds.
    while (true) {
      int c = current_position_(b);
      if (!sequence_option(b, l + 1)) break;
      // If an option succeeds without consuming input, the loop stops here; without this check it
      // would never end.
      if (!empty_element_parsed_guard_(b, "create_sequence_statement_4", c)) break;
    }
    return true;
  }
  public static boolean create_source_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_source_statement")) return false;
    if (!nextTokenIs(b, VertTypes.VERT_CREATE)) return false;
    boolean r, p;
    // A source statement is built as a function-statement node.
    Marker m = enter_section_(b, l, _NONE_, VertTypes.VERT_CREATE_FUNCTION_STATEMENT, null);
    r = create_source_statement_0(b, l + 1);
    // Pin 1 covers the whole prefix rule below. The statement commits only after a complete CREATE
    // [or_replace] SOURCE has matched.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    r = p && report_error_(b, consumeToken(b, VertTypes.VERT_AS)) && r;
    r = p && report_error_(b, create_source_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, library_object_spec(b, l + 1)) && r;
    r = p && create_source_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // CREATE SOURCE | CREATE or_replace SOURCE
  private static boolean create_source_statement_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_source_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The plain form is tried first. If it fails, the section rolls back, so the or_replace form
    // starts again from CREATE.
    r = parseTokens(b, 2, VertTypes.VERT_CREATE, VertTypes.VERT_SOURCE);
    if (!r) r = create_source_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // CREATE or_replace SOURCE
  private static boolean create_source_statement_0_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_source_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, VertTypes.VERT_CREATE);
    r = r && VertOtherParsing.or_replace(b, l + 1);
    r = r && consumeToken(b, VertTypes.VERT_SOURCE);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean create_source_statement_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_source_statement_3")) return false;
    VertOtherParsing.language_clause(b, l + 1);
    return true;
  }
  private static boolean create_source_statement_5(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_source_statement_5")) return false;
    fenced_clause(b, l + 1);
    return true;
  }
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_statement")) return false;
    if (!nextTokenIs(b, VertTypes.VERT_CREATE)) return false;
    boolean r;
    // With _COLLAPSE_, this wrapper node is dropped when the matched child spans the same text.
    // The tree then shows the specific statement type.
    Marker m = enter_section_(b, l, _COLLAPSE_, VertTypes.VERT_CREATE_STATEMENT, null);
    // Alternatives are tried in order. Each one pins after its leading keywords and then returns
    // true, so the first alternative whose keywords match wins. Reordering matters wherever
    // leading keywords overlap.
    r = create_policy_statement(b, l + 1);
    if (!r) r = create_auth_method_statement(b, l + 1);
    if (!r) r = create_query_statement(b, l + 1);
    if (!r) r = create_fault_group_statement(b, l + 1);
    if (!r) r = create_aggregate_function_statement(b, l + 1);
    if (!r) r = create_analytic_function_statement(b, l + 1);
    if (!r) r = create_filter_statement(b, l + 1);
    if (!r) r = create_function_statement(b, l + 1);
    if (!r) r = create_parser_statement(b, l + 1);
    if (!r) r = create_source_statement(b, l + 1);
    if (!r) r = create_transform_statement(b, l + 1);
    if (!r) r = create_hcatalog_statement(b, l + 1);
    if (!r) r = create_library_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_location_statement(b, l + 1);
    if (!r) r = create_network_interface_statement(b, l + 1);
    if (!r) r = create_notifier_statement(b, l + 1);
    if (!r) r = create_procedure_statement(b, l + 1);
    if (!r) r = create_profile_statement(b, l + 1);
    if (!r) r = create_projection_statement(b, l + 1);
    if (!r) r = create_pool_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_sequence_statement(b, l + 1);
    if (!r) r = create_subnet_statement(b, l + 1);
    // The external-table alternative is tried before the plain table alternative.
    if (!r) r = create_external_table_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_flex_table_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_user_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  public static boolean create_subnet_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_subnet_statement")) return false;
    if (!nextTokenIs(b, VertTypes.VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VertTypes.VERT_CREATE_SUBNET_STATEMENT, null);
    r = consumeTokens(b, 2, VertTypes.VERT_CREATE, VertTypes.VERT_SUBNET);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, VertElementTypes.Extra.VERT_SUBNET_REFERENCE));
    r = p && report_error_(b, consumeToken(b, VertTypes.VERT_WITH)) && r;
    // The string is not wrapped in report_error_. Because the node is pinned, a missing string is
    // still reported when the section is closed.
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // Every part is optional except as_query_clause. On any failure the section rolls back, so
  // nothing is consumed.
  static boolean create_table_as_select(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_select")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_table_as_select_0(b, l + 1);
    // Each step runs only if the one before it succeeded. An optional part that is absent still
    // returns true, so the chain continues.
    r = r && create_table_as_select_1(b, l + 1);
    r = r && create_table_as_select_2(b, l + 1);
    r = r && create_table_as_select_3(b, l + 1);
    r = r && as_query_clause(b, l + 1);
    r = r && create_table_as_select_5(b, l + 1);
    r = r && create_table_as_select_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean create_table_as_select_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_select_0")) return false;
    encoded_column_alias_list(b, l + 1);
    return true;
  }
  private static boolean create_table_as_select_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_select_1")) return false;
    on_commit_clause(b, l + 1);
    return true;
  }
  private static boolean create_table_as_select_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_select_2")) return false;
    load_method_clause(b, l + 1);
    return true;
  }
  private static boolean create_table_as_select_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_select_3")) return false;
    schema_privileges2_clause(b, l + 1);
    return true;
  }
  private static boolean create_table_as_select_5(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_select_5")) return false;
    segmentation_spec(b, l + 1);
    return true;
  }
  private static boolean create_table_as_select_6(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_select_6")) return false;
    encoded_by_clause(b, l + 1);
    return true;
  }
  static boolean create_table_like(PsiBuilder b, int l) {
    // There is no depth guard or marker here; this rule just passes through to like_table_clause.
    return like_table_clause(b, l + 1);
  }
  // The table element list is required. The clauses after it are optional and must appear in this
  // order.
  static boolean create_table_simple(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_simple")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_element_list_guarded(b, l + 1);
    r = r && create_table_simple_1(b, l + 1);
    r = r && create_table_simple_2(b, l + 1);
    r = r && create_table_simple_3(b, l + 1);
    r = r && create_table_simple_4(b, l + 1);
    r = r && create_table_simple_5(b, l + 1);
    r = r && create_table_simple_6(b, l + 1);
    r = r && create_table_simple_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean create_table_simple_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_simple_1")) return false;
    on_commit_clause(b, l + 1);
    return true;
  }
  private static boolean create_table_simple_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_simple_2")) return false;
    load_method_clause(b, l + 1);
    return true;
  }
  private static boolean create_table_simple_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_simple_3")) return false;
    table_order_by_clause(b, l + 1);
    return true;
  }
  private static boolean create_table_simple_4(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_simple_4")) return false;
    segmentation_spec(b, l + 1);
    return true;
  }
  private static boolean create_table_simple_5(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_simple_5")) return false;
    ksafe_clause(b, l + 1);
    return true;
  }
  private static boolean create_table_simple_6(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_simple_6")) return false;
    VertDmlParsing.partition_by_clause(b, l + 1);
    return true;
  }
  private static boolean create_table_simple_7(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_simple_7")) return false;
    schema_privileges2_clause(b, l + 1);
    return true;
  }
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement")) return false;
    if (!nextTokenIs(b, VertTypes.VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VertTypes.VERT_CREATE_TABLE_STATEMENT, null);
    r = create_table_statement_0(b, l + 1);
    // The pin covers the whole prefix rule, so the statement commits only after CREATE [options]
    // TABLE has matched. Otherwise it yields to later alternatives.
    p = r; // pin = 1
    r = r && report_error_(b, create_table_statement_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    // The table body is the last part, so it is not wrapped in report_error_. If no body form
    // matches, the error is reported when the pinned section is closed.
    r = p && create_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // CREATE TABLE | CREATE table_create_options TABLE
  private static boolean create_table_statement_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The short form is tried first. If it fails, the section rolls back and the options form
    // starts again from CREATE.
    r = parseTokens(b, 0, VertTypes.VERT_CREATE, VertTypes.VERT_TABLE);
    if (!r) r = create_table_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // CREATE table_create_options TABLE
  private static boolean create_table_statement_0_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, VertTypes.VERT_CREATE);
    r = r && table_create_options(b, l + 1);
    r = r && consumeToken(b, VertTypes.VERT_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean create_table_statement_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }
  // create_table_simple | create_table_like | create_table_as_select
  private static boolean create_table_statement_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3")) return false;
    boolean r;
    // Order matters: the simple form needs a table element list, LIKE comes next, and AS SELECT is
    // tried last. A failed alternative rolls back within its own section before the next one is
    // tried.
    r = create_table_simple(b, l + 1);
    if (!r) r = create_table_like(b, l + 1);
    if (!r) r = create_table_as_select(b, l + 1);
    return r;
  }
}
