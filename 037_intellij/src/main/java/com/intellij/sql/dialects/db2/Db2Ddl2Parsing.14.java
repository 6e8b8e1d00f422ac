package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Grammar rules for DB2 DDL statements that drop objects, plus helper rules for
 * database container lists, partition options and DBADM options.
 */
public class Db2Ddl2Parsing {
  /**
   * Adapter so p_list can take number_range as a Parser callback; it passes l + 1 so the recursion
   * guard still counts this nesting level.
   */
  final static Parser number_range_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return Db2DdlParsing.number_range(b, l + 1);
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

}
