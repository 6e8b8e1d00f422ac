package com.intellij.sql.dialects.greenplum;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.greenplum.GPlumElementTypes.Extra.*;
import static com.intellij.sql.dialects.greenplum.GPlumGeneratedParserUtil.*;
import static com.intellij.sql.dialects.greenplum.GPlumTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class GPlumOtherParsing {

  private static boolean object_ref_31(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_31")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r, p;
    // The count 3 equals the number of tokens, so TEXT SEARCH CONFIGURATION must all match before
    // the rule commits. A partial match such as TEXT SEARCH DICTIONARY rolls back here and is left
    // for object_ref_32.
    r = consumeTokens(b, 3, GPLUM_TEXT, GPLUM_SEARCH, GPLUM_CONFIGURATION);
    p = r;
    r = r && parseReference(b, l + 1, PG_TEXT_SEARCH_CONFIGURATION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean object_ref_32(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_32")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r, p;
    r = consumeTokens(b, 3, GPLUM_TEXT, GPLUM_SEARCH, GPLUM_DICTIONARY);
    p = r;
    r = r && parseReference(b, l + 1, PG_TEXT_SEARCH_DICTIONARY_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean object_ref_33(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_33")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r, p;
    r = consumeTokens(b, 3, GPLUM_TEXT, GPLUM_SEARCH, GPLUM_PARSER);
    p = r;
    r = r && parseReference(b, l + 1, PG_TEXT_SEARCH_PARSER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean object_ref_34(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_34")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r, p;
    r = consumeTokens(b, 3, GPLUM_TEXT, GPLUM_SEARCH, GPLUM_TEMPLATE);
    p = r;
    r = r && parseReference(b, l + 1, PG_TEXT_SEARCH_TEMPLATE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean object_ref_35(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_35")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r, p;
    // Pin count 1 commits on TRANSFORM alone. A missing FOR is reported as an error, but the rule
    // still succeeds.
    r = consumeTokens(b, 1, GPLUM_TRANSFORM, GPLUM_FOR);
    p = r;
    r = r && report_error_(b, GPlumDdlParsing.type_element(b, l + 1));
    // Each later element uses "p && ... && r", so it is still parsed after an earlier one failed.
    // Recovery continues through LANGUAGE and the reference instead of stopping at the first gap.
    r = p && report_error_(b, consumeToken(b, GPLUM_LANGUAGE)) && r;
    r = p && parseReference(b, l + 1, PG_LANGUAGE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    // Once TRANSFORM is consumed, this returns true even if the remainder is malformed. The caller
    // never backtracks past a committed TRANSFORM.
    return r || p;
  }

  /* ********************************************************** */
  // abort_statement              |
  //                              analyze_statement            |
  //                              close_cursor_statement       |
  //                              comment_statement            |
  //                              commit_statement             |
  //                              copy_statement               |
  //                              deallocate_statement         |
  //                              end_statement                |
  //                              execute_statement            |
  //                              explain_statement            |
  //                              fetch_statement              |
  //                              lock_statement               |
  //                              reset_statement              |
  //                              set_statement                |
  //                              show_statement               |
  //                              start_transaction_statement  |
  //                              vacuum_statement             |
  //                              rollback_to_savepoint_statement  |
  //                              rollback_prepared_statement  |
  //                              checkpoint_statement  |
  //                              cluster_statement  |
  //                              discard_statement  |
  //                              do_statement  |
  //                              listen_statement  |
  //                              load_statement  |
  //                              move_statement  |
  //                              notify_statement  |
  //                              prepare_transaction_statement  |
  //                              reassign_owned_statement  |
  //                              reindex_statement  |
  //                              release_savepoint_statement  |
  //                              create_savepoint_statement  |
  //                              unlisten_statement  |
  //                              create_prepared_statement  |
  //                              rollback_statement  |
  //                              refresh_materialized_view_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // The alternatives are tried in order and the first one returning true wins. A rule that pins
    // on a shared leading keyword must come after the more specific rules that also start with it.
    // The label is what gets reported when nothing matches.
    Marker m = enter_section_(b, l, 1, GPLUM_OTHER_STATEMENT, "<other statement>");
    r = abort_statement(b, l + 1);
    if (!r) r = analyze_statement(b, l + 1);
    if (!r) r = close_cursor_statement(b, l + 1);
    if (!r) r = comment_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = copy_statement(b, l + 1);
    if (!r) r = deallocate_statement(b, l + 1);
    if (!r) r = end_statement(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    if (!r) r = explain_statement(b, l + 1);
    if (!r) r = fetch_statement(b, l + 1);
    if (!r) r = lock_statement(b, l + 1);
    if (!r) r = reset_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = show_statement(b, l + 1);
    if (!r) r = start_transaction_statement(b, l + 1);
    if (!r) r = vacuum_statement(b, l + 1);
    if (!r) r = rollback_to_savepoint_statement(b, l + 1);
    if (!r) r = rollback_prepared_statement(b, l + 1);
    if (!r) r = checkpoint_statement(b, l + 1);
    if (!r) r = cluster_statement(b, l + 1);
    if (!r) r = discard_statement(b, l + 1);
    if (!r) r = do_statement(b, l + 1);
    if (!r) r = listen_statement(b, l + 1);
    if (!r) r = load_statement(b, l + 1);
    if (!r) r = move_statement(b, l + 1);
    if (!r) r = notify_statement(b, l + 1);
    if (!r) r = prepare_transaction_statement(b, l + 1);
    if (!r) r = reassign_owned_statement(b, l + 1);
    if (!r) r = reindex_statement(b, l + 1);
    if (!r) r = release_savepoint_statement(b, l + 1);
    if (!r) r = create_savepoint_statement(b, l + 1);
    if (!r) r = unlisten_statement(b, l + 1);
    if (!r) r = create_prepared_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = refresh_materialized_view_statement(b, l + 1);
    // The section is unpinned, so when every alternative fails the input is rolled back and false
    // is returned to the caller.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SQL_PARTITION_REFERENCE column_list_as_ref_list?
  static boolean partition_opt_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_opt_column_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // The rule commits once the partition reference parses. An absent column list never fails it.
    r = parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    p = r;
    r = r && partition_opt_column_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean partition_opt_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_opt_column_list_1")) return false;
    // The result is ignored because the column list is optional. Whatever it consumes stays
    // consumed.
    GPlumGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // partition_opt_column_list  |
  //                              table_opt_column_list
  static boolean partition_or_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_or_table")) return false;
    boolean r;
    // This succeeds whenever a partition reference is parsed, so the table form is only tried when
    // no partition reference matched at all.
    r = partition_opt_column_list(b, l + 1);
    if (!r) r = GPlumGeneratedParser.table_opt_column_list(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // select_statement     |
  //                              insert_statement     |
  //                              update_statement     |
  //                              delete_statement     |
  //                              values_expression
  static boolean prepare_end_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_end_statement")) return false;
    boolean r;
    // The order is significant: the first statement kind that matches is taken and the rest are
    // skipped.
    r = GPlumDmlParsing.select_statement(b, l + 1);
    if (!r) r = GPlumDmlParsing.insert_statement(b, l + 1);
    if (!r) r = GPlumDmlParsing.update_statement(b, l + 1);
    if (!r) r = GPlumDmlParsing.delete_statement(b, l + 1);
    if (!r) r = GPlumDmlParsing.values_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // PREPARE TRANSACTION  (string_or_number)
  public static boolean prepare_transaction_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_transaction_statement")) return false;
    // This is a cheap check on the first token that avoids opening a section when the keyword is
    // absent.
    if (!nextTokenIs(b, GPLUM_PREPARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, GPLUM_PREPARE_TRANSACTION_STATEMENT, null);
    // Both PREPARE and TRANSACTION must match before the rule commits. A plain "PREPARE name AS
    // ..." rolls back here, and other_statement goes on to create_prepared_statement, which comes
    // later in its list.
    r = consumeTokens(b, 2, GPLUM_PREPARE, GPLUM_TRANSACTION);
    p = r;
    r = r && string_or_number(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // AS prepare_end_statement
  public static boolean prepared_query_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepared_query_clause")) return false;
    if (!nextTokenIs(b, GPLUM_AS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, GPLUM_AS_QUERY_CLAUSE, null);
    // The rule commits on AS. A missing or unparseable query after it is reported but still yields
    // an AS_QUERY_CLAUSE node.
    r = consumeToken(b, GPLUM_AS);
    p = r;
    r = r && prepare_end_statement(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // REASSIGN OWNED BY role_ref_list TO role_ref
  public static boolean reassign_owned_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reassign_owned_statement")) return false;
    if (!nextTokenIs(b, GPLUM_REASSIGN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, GPLUM_REASSIGN_OWNED_STATEMENT, null);
    // Pin 2 commits after REASSIGN OWNED. A missing BY is reported but still yields a
    // REASSIGN_OWNED node.
    r = consumeTokens(b, 2, GPLUM_REASSIGN, GPLUM_OWNED, GPLUM_BY);
    p = r;
    r = r && report_error_(b, GPlumDdlParsing.role_ref_list(b, l + 1));
    r = p && report_error_(b, consumeToken(b, GPLUM_TO)) && r;
    // The final element is not wrapped in report_error_. Its failure only clears r, and the pinned
    // prefix still makes the rule return true.
    r = p && parseReference(b, l + 1, SQL_ROLE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // REFRESH MATERIALIZED VIEW concurrently? SQL_MATERIALIZED_VIEW_REFERENCE refresh_materialized_view_statement_5?
  public static boolean refresh_materialized_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_materialized_view_statement")) return false;
    if (!nextTokenIs(b, GPLUM_REFRESH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, GPLUM_REFRESH_MATERIALIZED_VIEW_STATEMENT, null);
    // Pin 1 commits on REFRESH alone, so "REFRESH VIEW" becomes a refresh statement with an error
    // rather than falling through.
    r = consumeTokens(b, 1, GPLUM_REFRESH, GPLUM_MATERIALIZED, GPLUM_VIEW);
    p = r;
    r = r && report_error_(b, refresh_materialized_view_statement_3(b, l + 1));
    // The reference is wrapped in report_error_, so a missing view name does not stop the optional
    // WITH DATA clause from being parsed.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_MATERIALIZED_VIEW_REFERENCE)) && r;
    r = p && refresh_materialized_view_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // concurrently?
  private static boolean refresh_materialized_view_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_materialized_view_statement_3")) return false;
    // The result is ignored because CONCURRENTLY is optional.
    consumeToken(b, GPLUM_CONCURRENTLY);
    return true;
  }

  // refresh_materialized_view_statement_5_0?
  private static boolean refresh_materialized_view_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_materialized_view_statement_5")) return false;
    refresh_materialized_view_statement_5_0(b, l + 1);
    return true;
  }

  // WITH no? DATA
  private static boolean refresh_materialized_view_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_materialized_view_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_WITH);
    r = r && refresh_materialized_view_statement_5_0_1(b, l + 1);
    r = r && consumeToken(b, GPLUM_DATA);
    // This group is unpinned. "WITH" not followed by DATA rolls back to before WITH, and the
    // caller still succeeds, leaving WITH for whatever follows.
    exit_section_(b, m, null, r);
    return r;
  }

  // no?
  private static boolean refresh_materialized_view_statement_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_materialized_view_statement_5_0_1")) return false;
    // The result is ignored, so both "WITH DATA" and "WITH NO DATA" are accepted.
    consumeToken(b, GPLUM_NO);
    return true;
  }

  /* ********************************************************** */
  // REINDEX (INDEX SQL_INDEX_REFERENCE |
  //                                  TABLE SQL_TABLE_REFERENCE |
  //                                  DATABASE SQL_CATALOG_REFERENCE |
  //                                  SYSTEM SQL_CATALOG_REFERENCE)
  public static boolean reindex_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reindex_statement")) return false;
    if (!nextTokenIs(b, GPLUM_REINDEX)) return false;
    boolean r;
    // REINDEX has no pin. An unrecognised keyword after REINDEX fails the whole statement and
    // rolls back, so no partial REINDEX node is built.
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_REINDEX);
    r = r && reindex_statement_1(b, l + 1);
    exit_section_(b, m, GPLUM_REINDEX_STATEMENT, r);
    return r;
  }

  // INDEX SQL_INDEX_REFERENCE |
  //                                  TABLE SQL_TABLE_REFERENCE |
  //                                  DATABASE SQL_CATALOG_REFERENCE |
  //                                  SYSTEM SQL_CATALOG_REFERENCE
  private static boolean reindex_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reindex_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reindex_statement_1_0(b, l + 1);
    if (!r) r = reindex_statement_1_1(b, l + 1);
    // DATABASE and SYSTEM both resolve to a catalog reference. They differ only in the keyword.
    if (!r) r = reindex_statement_1_2(b, l + 1);
    if (!r) r = reindex_statement_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEX SQL_INDEX_REFERENCE
  private static boolean reindex_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reindex_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_INDEX);
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE SQL_TABLE_REFERENCE
  private static boolean reindex_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reindex_statement_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_TABLE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATABASE SQL_CATALOG_REFERENCE
  private static boolean reindex_statement_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reindex_statement_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_DATABASE);
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SYSTEM SQL_CATALOG_REFERENCE
  private static boolean reindex_statement_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reindex_statement_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_SYSTEM);
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RELEASE savepoint? SQL_SAVEPOINT_REFERENCE
  public static boolean release_savepoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "release_savepoint_statement")) return false;
    if (!nextTokenIs(b, GPLUM_RELEASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, GPLUM_RELEASE_SAVEPOINT_STATEMENT, null);
    r = consumeToken(b, GPLUM_RELEASE);
    r = r && release_savepoint_statement_1(b, l + 1);
    // The commit point falls after the optional savepoint element, not after RELEASE. A missing
    // savepoint name is then reported inside a RELEASE_SAVEPOINT node.
    p = r;
    r = r && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
