package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.sybase.AseGeneratedParser.comma_list;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_PARTITION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ROLE_REFERENCE;

/**
 * The repeated reassignment of r and the chained ifs follow one fixed pattern per rule, so these
 * inspections are silenced for the whole class.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class AseDdlParsing {

  // [granted_by_clause]
  private static boolean revoke_dbcc_tail_3(PsiBuilder b, int l) {
    // Every rule first stops with false when the nesting level l is too deep.
    if (!recursion_guard_(b, l, "revoke_dbcc_tail_3")) return false;
    // Optional element: the result is ignored and the rule always succeeds.
    granted_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // default permissions on system tables
  static boolean revoke_default_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_default_tail")) return false;
    if (!nextTokenIs(b, ASE_DEFAULT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 inside consumeTokens: after default is read the rest of the keyword run is reported as
    // errors instead of failing the branch.
    r = consumeTokens(b, 1, ASE_DEFAULT, ASE_PERMISSIONS, ASE_ON, ASE_SYSTEM, ASE_TABLES);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // to_from (public | user_or_role_ref_list)
  static boolean revoke_from(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_from")) return false;
    // Cheap first-token check: only from or to can start this rule.
    if (!nextTokenIs(b, "", ASE_FROM, ASE_TO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = to_from(b, l + 1);
    r = r && revoke_from_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // public | user_or_role_ref_list
  private static boolean revoke_from_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_from_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_PUBLIC);
    if (!r) r = user_or_role_ref_list(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // with_predicate [revoke_from] | revoke_from
  static boolean revoke_from_or_pred(PsiBuilder b, int l) {
    // A predicate with an optional from part is tried first; a bare from or to clause is the
    // fallback.
    if (!recursion_guard_(b, l, "revoke_from_or_pred")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = revoke_from_or_pred_0(b, l + 1);
    if (!r) r = revoke_from(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // with_predicate [revoke_from]
  private static boolean revoke_from_or_pred_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_from_or_pred_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = with_predicate(b, l + 1);
    r = r && revoke_from_or_pred_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [revoke_from]
  private static boolean revoke_from_or_pred_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_from_or_pred_0_1")) return false;
    revoke_from(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [grant_option_for] (all [privileges] &on | permission_list) on (simple_revoke_target | generic_ref_with_columns) revoke_from_or_pred [cascade] [granted_by_clause]
  static boolean revoke_permissions_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_permissions_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = revoke_permissions_tail_0(b, l + 1);
    r = r && revoke_permissions_tail_1(b, l + 1);
    // Pin on the second element: once the optional grant option and the permission part match, the
    // branch commits and returns true even if on or a target is missing, so revoke_privileges_tail
    // is not tried.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, ASE_ON));
    // Each call sits before "&& r", so the remaining elements are still parsed and reported after
    // an earlier one failed; this keeps the rest of the statement in the tree during error
    // recovery.
    r = p && report_error_(b, revoke_permissions_tail_3(b, l + 1)) && r;
    r = p && report_error_(b, revoke_from_or_pred(b, l + 1)) && r;
    r = p && report_error_(b, revoke_permissions_tail_5(b, l + 1)) && r;
    r = p && revoke_permissions_tail_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [grant_option_for]
  private static boolean revoke_permissions_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_permissions_tail_0")) return false;
    grant_option_for(b, l + 1);
    return true;
  }

  // all [privileges] &on | permission_list
  private static boolean revoke_permissions_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_permissions_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = revoke_permissions_tail_1_0(b, l + 1);
    if (!r) r = permission_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // all [privileges] &'on'
  private static boolean revoke_permissions_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_permissions_tail_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_ALL);
    r = r && revoke_permissions_tail_1_0_1(b, l + 1);
    r = r && revoke_permissions_tail_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [privileges]
  private static boolean revoke_permissions_tail_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_permissions_tail_1_0_1")) return false;
    consumeToken(b, ASE_PRIVILEGES);
    return true;
  }

  // &'on'
  private static boolean revoke_permissions_tail_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_permissions_tail_1_0_2")) return false;
    // An _AND_ section checks for on and then restores the position, so on is left for the caller
    // to consume.
    Marker m = enter_section_(b, l, _AND_);
    boolean r = consumeToken(b, ASE_ON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // simple_revoke_target | generic_ref_with_columns
  private static boolean revoke_permissions_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_permissions_tail_3")) return false;
    boolean r;
    r = simple_revoke_target(b, l + 1);
    if (!r) r = generic_ref_with_columns(b, l + 1);
    return r;
  }

  // [cascade]
  private static boolean revoke_permissions_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_permissions_tail_5")) return false;
    consumeToken(b, ASE_CASCADE);
    return true;
  }

  // [granted_by_clause]
  private static boolean revoke_permissions_tail_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_permissions_tail_6")) return false;
    granted_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (all [privileges] | privilege_list) to_from (public | user_ref_list) [granted_by_clause]
  static boolean revoke_privileges_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_privileges_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = revoke_privileges_tail_0(b, l + 1);
    // Pinned after all, all privileges or a privilege list, so a missing to or from is reported
    // here rather than failing the statement.
    p = r; // pin = 1
    r = r && report_error_(b, to_from(b, l + 1));
    r = p && report_error_(b, revoke_privileges_tail_2(b, l + 1)) && r;
    r = p && revoke_privileges_tail_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // all [privileges] | privilege_list
  private static boolean revoke_privileges_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_privileges_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = revoke_privileges_tail_0_0(b, l + 1);
    if (!r) r = privilege_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // all [privileges]
  private static boolean revoke_privileges_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_privileges_tail_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_ALL);
    r = r && revoke_privileges_tail_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [privileges]
  private static boolean revoke_privileges_tail_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_privileges_tail_0_0_1")) return false;
    consumeToken(b, ASE_PRIVILEGES);
    return true;
  }

  // public | user_ref_list
  private static boolean revoke_privileges_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_privileges_tail_2")) return false;
    boolean r;
    r = consumeToken(b, ASE_PUBLIC);
    if (!r) r = user_ref_list(b, l + 1);
    return r;
  }

  // [granted_by_clause]
  private static boolean revoke_privileges_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_privileges_tail_3")) return false;
    granted_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // role role_ref_list from role_ref_list
  static boolean revoke_role_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_role_tail")) return false;
    if (!nextTokenIs(b, ASE_ROLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_ROLE);
    // Pinned at role: both lists and the from keyword are reported as errors if absent, with the
    // second list parsed even after an earlier failure.
    p = r; // pin = 1
    r = r && report_error_(b, role_ref_list(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ASE_FROM)) && r;
    r = p && role_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // select on [builtin] builtin_ref to_from (public | user_or_role_ref_list) [granted_by_clause]
  static boolean revoke_select_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_select_tail")) return false;
    if (!nextTokenIs(b, ASE_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With pin 0 both select and on must match, otherwise the whole section rolls back and the
    // next alternative starts from select.
    r = consumeTokens(b, 0, ASE_SELECT, ASE_ON);
    r = r && revoke_select_tail_2(b, l + 1);
    r = r && builtin_ref(b, l + 1);
    r = r && to_from(b, l + 1);
    r = r && revoke_select_tail_5(b, l + 1);
    r = r && revoke_select_tail_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [builtin]
  private static boolean revoke_select_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_select_tail_2")) return false;
    consumeToken(b, ASE_BUILTIN);
    return true;
  }

  // public | user_or_role_ref_list
  private static boolean revoke_select_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_select_tail_5")) return false;
    boolean r;
    r = consumeToken(b, ASE_PUBLIC);
    if (!r) r = user_or_role_ref_list(b, l + 1);
    return r;
  }

  // [granted_by_clause]
  private static boolean revoke_select_tail_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_select_tail_6")) return false;
    granted_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // set (proxy | session authorization) to_from (public | user_ref_list) [granted_by_clause]
  static boolean revoke_set_proxy_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_set_proxy_tail")) return false;
    if (!nextTokenIs(b, ASE_SET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_SET);
    r = r && revoke_set_proxy_tail_1(b, l + 1);
    r = r && to_from(b, l + 1);
    r = r && revoke_set_proxy_tail_3(b, l + 1);
    r = r && revoke_set_proxy_tail_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // proxy | session authorization
  private static boolean revoke_set_proxy_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_set_proxy_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_PROXY);
    // Both session and authorization are required; session alone fails this alternative.
    if (!r) r = parseTokens(b, 0, ASE_SESSION, ASE_AUTHORIZATION);
    exit_section_(b, m, null, r);
    return r;
  }

  // public | user_ref_list
  private static boolean revoke_set_proxy_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_set_proxy_tail_3")) return false;
    boolean r;
    r = consumeToken(b, ASE_PUBLIC);
    if (!r) r = user_ref_list(b, l + 1);
    return r;
  }

  // [granted_by_clause]
  private static boolean revoke_set_proxy_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_set_proxy_tail_4")) return false;
    granted_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // revoke revoke_statement_tail
  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement")) return false;
    if (!nextTokenIs(b, ASE_REVOKE)) return false;
    boolean r, p;
    // The revoke node is always created once revoke is consumed; an unknown tail leaves an error
    // inside it, and the method still returns true.
    Marker m = enter_section_(b, l, _NONE_, ASE_REVOKE_STATEMENT, null);
    r = consumeToken(b, ASE_REVOKE);
    p = r; // pin = 1
    r = r && revoke_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // revoke_role_tail | revoke_select_tail | revoke_default_tail | revoke_set_proxy_tail | revoke_permissions_tail | revoke_privileges_tail | revoke_dbcc_tail
  static boolean revoke_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_tail")) return false;
    boolean r;
    // Order matters: role and default commit once their first keyword is consumed, so a later
    // alternative is never tried for input starting with role or default; select and set are not
    // pinned and roll back, leaving such input to the permission and privilege tails.
    r = revoke_role_tail(b, l + 1);
    if (!r) r = revoke_select_tail(b, l + 1);
    if (!r) r = revoke_default_tail(b, l + 1);
    if (!r) r = revoke_set_proxy_tail(b, l + 1);
    if (!r) r = revoke_permissions_tail(b, l + 1);
    if (!r) r = revoke_privileges_tail(b, l + 1);
    if (!r) r = revoke_dbcc_tail(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // passwd (string | expiration number) | min passwd length number | max failed_logins number
  static boolean role_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each option commits on its leading keywords, so for example "min passwd length" with no
    // number reports an error instead of trying max.
    r = role_option_0(b, l + 1);
    if (!r) r = role_option_1(b, l + 1);
    if (!r) r = role_option_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // passwd (string | expiration number)
  private static boolean role_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_PASSWD);
    p = r; // pin = 1
    r = r && role_option_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string | expiration number
  private static boolean role_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_option_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A quoted password is tried before expiration; either satisfies passwd.
    r = parseString(b, l + 1);
    if (!r) r = role_option_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // expiration number
  private static boolean role_option_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_option_0_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_EXPIRATION);
    // Once expiration is read the number is required and reported if missing.
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // min passwd length number
  private static boolean role_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 here commits after min, so passwd and length are reported rather than rolling back.
    r = consumeTokens(b, 1, ASE_MIN, ASE_PASSWD, ASE_LENGTH);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // max failed_logins number
  private static boolean role_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_MAX, ASE_FAILED_LOGINS);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // role_ref (',' role_ref)*
  static boolean role_ref_list(PsiBuilder b, int l) {
    // Comma-separated role references, each parsed by the shared role_ref_parser_.
    return comma_list(b, l + 1, role_ref_parser_);
  }

  /* ********************************************************** */
  // partition_ref followed by the rest of the definition
  public static boolean roundrobin_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "roundrobin_partition_definition")) return false;
    boolean r;
    // Not pinned: the partition node is kept only if all three parts match; the label is shown in
    // the error when none do.
    Marker m = enter_section_(b, l, _NONE_, ASE_PARTITION_DEFINITION, "<roundrobin partition definition>");
    r = parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    r = r && roundrobin_partition_definition_1(b, l + 1);
    r = r && roundrobin_partition_definition_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // A single stateless instance reused for every list; it wraps each role name as a role reference
  // element.
  static final Parser role_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    }
  };
}
