package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.vertica.VertGeneratedParserUtil.*;
import static com.intellij.sql.dialects.vertica.VertTypes.*;

public class VertDdlParsing {
  // CHECK | EXCLUDE | FOREIGN | NOT | NULL | PRIMARY | REFERENCES | UNIQUE
  private static boolean constraint_name_condition_0(PsiBuilder b, int l) {
    // Fails once nesting depth l exceeds the guard's limit; every nested call passes l + 1 so deep
    // input cannot overflow the stack.
    if (!recursion_guard_(b, l, "constraint_name_condition_0")) return false;
    boolean r;
    // Alternatives are single distinct tokens, so their order does not matter and no marker is
    // needed: a miss consumes nothing.
    r = consumeTokenFast(b, VERT_CHECK);
    if (!r) r = consumeTokenFast(b, VERT_EXCLUDE);
    if (!r) r = consumeTokenFast(b, VERT_FOREIGN);
    if (!r) r = consumeTokenFast(b, VERT_NOT);
    if (!r) r = consumeTokenFast(b, VERT_NULL);
    if (!r) r = consumeTokenFast(b, VERT_PRIMARY);
    if (!r) r = consumeTokenFast(b, VERT_REFERENCES);
    if (!r) r = consumeTokenFast(b, VERT_UNIQUE);
    return r;
  }

  /* ********************************************************** */
  // (ENABLED | DISABLED)
  public static boolean constraint_state_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_state_clause")) return false;
    // Fails fast without a marker unless the next token is ENABLED or DISABLED; the quoted name is
    // used in the expected-token message.
    if (!nextTokenIs(b, "<constraint state clause>", VERT_DISABLED, VERT_ENABLED)) return false;
    Marker m = enter_section_(b, l, 0, VERT_CONSTRAINT_STATE_CLAUSE, "<constraint state clause>");
    boolean r;
    // The check above guarantees one of the two tokens, so r is always true here.
    r = consumeToken(b, VERT_ENABLED);
    if (!r) r = consumeToken(b, VERT_DISABLED);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // FROM copy_file_source
  public static boolean copy_from_single_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_from_single_clause")) return false;
    // Cheap lookahead: no marker is created unless the next token is FROM.
    if (!nextTokenIs(b, VERT_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_COPY_FROM_SINGLE_CLAUSE, null);
    r = consumeToken(b, VERT_FROM);
    // FROM alone pins the clause, so a bad or missing file source is reported inside this node.
    p = r;
    r = r && VertOtherParsing.copy_file_source(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE or_replace? AGGREGATE FUNCTION sql_function_reference AS
  //   language_clause?
  //   library_object_spec
  public static boolean create_aggregate_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_aggregate_function_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    // Aggregate, analytic and filter statements all build the same VERT_CREATE_FUNCTION_STATEMENT
    // node.
    Marker m = enter_section_(b, l, 0, VERT_CREATE_FUNCTION_STATEMENT, null);
    r = create_aggregate_function_statement_0(b, l + 1);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    // Once pinned, every later element is still attempted after an earlier one fails, so each
    // missing piece gets its own error and parsing does not stop at the first gap.
    r = p && report_error_(b, consumeToken(b, VERT_AS)) && r;
    r = p && report_error_(b, create_aggregate_function_statement_3(b, l + 1)) && r;
    // The last element has no report_error_ because exit_section_ reports a failure for a pinned
    // section itself.
    r = p && library_object_spec(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned but incomplete statement still counts as matched, so callers keep the partial tree
    // and do not try other alternatives on the same input.
    return r || p;
  }

  // CREATE or_replace? AGGREGATE FUNCTION
  private static boolean create_aggregate_function_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_aggregate_function_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin 2 commits once CREATE AGGREGATE match, so a missing FUNCTION is reported instead of
    // failing. CREATE OR REPLACE fails at the second token, before the pin, so it is rolled back
    // and retried with or_replace.
    r = parseTokens(b, 2, VERT_CREATE, VERT_AGGREGATE, VERT_FUNCTION);
    if (!r) r = create_aggregate_function_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE or_replace AGGREGATE FUNCTION
  private static boolean create_aggregate_function_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_aggregate_function_statement_0_1")) return false;
    boolean r, p;
    // p is set only after the whole sequence matches, so this behaves like an unpinned section,
    // except that a missing FUNCTION is already reported by consumeTokens pin 1.
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, VERT_CREATE);
    r = r && VertOtherParsing.or_replace(b, l + 1);
    // Pin 1: after AGGREGATE is consumed, a missing FUNCTION is reported but still returns true.
    r = r && consumeTokens(b, 1, VERT_AGGREGATE, VERT_FUNCTION);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // language_clause?
  private static boolean create_aggregate_function_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_aggregate_function_statement_3")) return false;
    // The result is ignored so an absent clause never fails the enclosing sequence.
    VertOtherParsing.language_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE  or_replace? ANALYTIC FUNCTION sql_function_reference AS
  //   language_clause?
  //   library_object_spec fenced_clause?
  public static boolean create_analytic_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_analytic_function_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_CREATE_FUNCTION_STATEMENT, null);
    r = create_analytic_function_statement_0(b, l + 1);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    r = p && report_error_(b, consumeToken(b, VERT_AS)) && r;
    r = p && report_error_(b, create_analytic_function_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, library_object_spec(b, l + 1)) && r;
    r = p && create_analytic_function_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE  or_replace? ANALYTIC FUNCTION
  private static boolean create_analytic_function_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_analytic_function_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 2, VERT_CREATE, VERT_ANALYTIC, VERT_FUNCTION);
    if (!r) r = create_analytic_function_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE or_replace ANALYTIC FUNCTION
  private static boolean create_analytic_function_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_analytic_function_statement_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, VERT_CREATE);
    r = r && VertOtherParsing.or_replace(b, l + 1);
    // Pin 1: after ANALYTIC is consumed, a missing FUNCTION is reported but still returns true.
    r = r && consumeTokens(b, 1, VERT_ANALYTIC, VERT_FUNCTION);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // language_clause?
  private static boolean create_analytic_function_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_analytic_function_statement_3")) return false;
    VertOtherParsing.language_clause(b, l + 1);
    return true;
  }

  // fenced_clause?
  private static boolean create_analytic_function_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_analytic_function_statement_5")) return false;
    // The result is ignored so an absent clause never fails the enclosing sequence.
    fenced_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE AUTHENTICATION auth_method_reference METHOD string
  //   auth_access_method
  public static boolean create_auth_method_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_auth_method_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_CREATE_AUTH_METHOD_STATEMENT, null);
    // Pin 2 needs both CREATE and AUTHENTICATION before the statement commits.
    r = consumeTokens(b, 2, VERT_CREATE, VERT_AUTHENTICATION);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, VertElementTypes.Extra.VERT_AUTH_METHOD_REFERENCE));
    r = p && report_error_(b, consumeToken(b, VERT_METHOD)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && auth_access_method(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE (FLEX | FLEXIBLE)? EXTERNAL TABLE if_not_exists? sql_table_reference table_element_list_lazy
  //   schema_privileges2_clause? as_copy_clause
  public static boolean create_external_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    // Shares VERT_CREATE_TABLE_STATEMENT with the flex table rule.
    Marker m = enter_section_(b, l, 0, VERT_CREATE_TABLE_STATEMENT, null);
    r = consumeToken(b, VERT_CREATE);
    r = r && create_external_table_statement_1(b, l + 1);
    r = r && consumeTokens(b, 1, VERT_EXTERNAL, VERT_TABLE);
    // The pin is set only after CREATE, the optional FLEX/FLEXIBLE and EXTERNAL TABLE. A plain
    // CREATE TABLE therefore fails here without errors and leaves the input for other rules.
    p = r;
    r = r && report_error_(b, create_external_table_statement_4(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, table_element_list_lazy(b, l + 1)) && r;
    r = p && report_error_(b, create_external_table_statement_7(b, l + 1)) && r;
    r = p && as_copy_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FLEX | FLEXIBLE)?
  private static boolean create_external_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement_1")) return false;
    create_external_table_statement_1_0(b, l + 1);
    return true;
  }

  // FLEX | FLEXIBLE
  private static boolean create_external_table_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement_1_0")) return false;
    boolean r;
    r = consumeToken(b, VERT_FLEX);
    if (!r) r = consumeToken(b, VERT_FLEXIBLE);
    return r;
  }

  // if_not_exists?
  private static boolean create_external_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement_4")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // schema_privileges2_clause?
  private static boolean create_external_table_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement_7")) return false;
    schema_privileges2_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE FAULT GROUP sql_fault_group_reference
  public static boolean create_fault_group_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_fault_group_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_CREATE_FAULT_GROUP_STATEMENT, null);
    // Pin 2 commits after CREATE FAULT, so "CREATE FAULT x" without GROUP is reported as an error
    // in this statement rather than rejected.
    r = consumeTokens(b, 2, VERT_CREATE, VERT_FAULT, VERT_GROUP);
    p = r;
    r = r && parseReference(b, l + 1, VertElementTypes.Extra.VERT_FAULT_GROUP_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE or_replace? FILTER sql_function_reference AS
  //   language_clause?
  //   library_object_spec fenced_clause?
  public static boolean create_filter_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_filter_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_CREATE_FUNCTION_STATEMENT, null);
    r = create_filter_statement_0(b, l + 1);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    r = p && report_error_(b, consumeToken(b, VERT_AS)) && r;
    r = p && report_error_(b, create_filter_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, library_object_spec(b, l + 1)) && r;
    r = p && create_filter_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE or_replace? FILTER
  private static boolean create_filter_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_filter_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 2, VERT_CREATE, VERT_FILTER);
    if (!r) r = create_filter_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE or_replace FILTER
  private static boolean create_filter_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_filter_statement_0_1")) return false;
    boolean r;
    // This section has no pin, so any failure rolls back to before CREATE and the rule reports
    // nothing.
    Marker m = enter_section_(b);
    r = consumeToken(b, VERT_CREATE);
    r = r && VertOtherParsing.or_replace(b, l + 1);
    r = r && consumeToken(b, VERT_FILTER);
    exit_section_(b, m, null, r);
    return r;
  }

  // language_clause?
  private static boolean create_filter_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_filter_statement_3")) return false;
    VertOtherParsing.language_clause(b, l + 1);
    return true;
  }

  // fenced_clause?
  private static boolean create_filter_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_filter_statement_5")) return false;
    fenced_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // encoded_column_alias_list? flex_table_clauses as_query_clause
  static boolean create_flex_table_as_query(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_as_query")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first element is optional, so there is no single leading token to check before opening
    // the section.
    r = create_flex_table_as_query_0(b, l + 1);
    r = r && flex_table_clauses(b, l + 1);
    r = r && as_query_clause(b, l + 1);
    // Unpinned: on failure the builder is left where it started.
    exit_section_(b, m, null, r);
    return r;
  }

  // encoded_column_alias_list?
  private static boolean create_flex_table_as_query_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_as_query_0")) return false;
    encoded_column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' ')' flex_table_clauses as_query_clause?
  static boolean create_flex_table_empty(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_empty")) return false;
    if (!nextTokenIs(b, VERT_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // With pin 2 both parentheses must match before the rule commits; a lone '(' fails and leaves
    // the input for other forms.
    r = consumeTokens(b, 2, VERT_LEFT_PAREN, VERT_RIGHT_PAREN);
    p = r;
    r = r && report_error_(b, flex_table_clauses(b, l + 1));
    r = p && create_flex_table_empty_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // as_query_clause?
  private static boolean create_flex_table_empty_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_empty_3")) return false;
    as_query_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // table_element_list_guarded flex_table_clauses
  static boolean create_flex_table_simple(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_simple")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin, so a failed element list or clauses leaves no partial node behind.
    r = table_element_list_guarded(b, l + 1);
    r = r && flex_table_clauses(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // flex table header, sql_table_reference, then the table body
  public static boolean create_flex_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_CREATE_TABLE_STATEMENT, null);
    r = create_flex_table_statement_0(b, l + 1);
    p = r;
    r = r && report_error_(b, create_flex_table_statement_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    // Last element of the pinned sequence; exit_section_ reports its failure.
    r = p && create_flex_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE FLEX TABLE, or the alternative header form
  private static boolean create_flex_table_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin 3 commits only on the full CREATE FLEX TABLE. Any shorter match is rolled back and the
    // alternative header is tried.
    r = parseTokens(b, 3, VERT_CREATE, VERT_FLEX, VERT_TABLE);
    if (!r) r = create_flex_table_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
