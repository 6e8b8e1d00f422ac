package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parsing rules for ASE DDL and GRANT statements. Each method takes the builder and the current
 * nesting depth `l`. Each nested call passes `l + 1` so that `recursion_guard_` can stop runaway
 * recursion by returning false.
 */
public class AseDdlParsing {

  /**
   * Wraps `dbcc_privilege_item` as a `Parser` object so that `comma_list` can call it once per
   * list element. It adds one depth level, as a direct nested call would.
   */
  static final GeneratedParserUtilBase.Parser dbcc_privilege_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_privilege_item(b, l + 1);
    }
  };

  // INIT_VECTOR (NULL | RANDOM)
  private static boolean encryption_key_with_option_3(PsiBuilder b, int l) {
    // Once INIT_VECTOR is consumed the rule is pinned. A missing NULL/RANDOM is then reported as
    // an error here, and the rule still returns true, so the caller does not backtrack.
    if (!recursion_guard_(b, l, "encryption_key_with_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_INIT_VECTOR);
    p = r; // pin = 1
    r = r && encryption_key_with_option_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // `r || p`: a pinned rule counts as matched even when later parts failed. The errors stay
    // inside this section instead of the whole rule being rolled back.
    return r || p;
  }

  // NULL | RANDOM
  private static boolean encryption_key_with_option_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_key_with_option_3_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_NULL);
    if (!r) r = consumeToken(b, ASE_RANDOM);
    return r;
  }

  // PAD (NULL | RANDOM)
  private static boolean encryption_key_with_option_4(PsiBuilder b, int l) {
    // Same pinning as INIT_VECTOR: after PAD, a missing NULL/RANDOM is an error, not a rollback.
    if (!recursion_guard_(b, l, "encryption_key_with_option_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_PAD);
    p = r; // pin = 1
    r = r && encryption_key_with_option_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NULL | RANDOM
  private static boolean encryption_key_with_option_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "encryption_key_with_option_4_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_NULL);
    if (!r) r = consumeToken(b, ASE_RANDOM);
    return r;
  }

  /* ********************************************************** */
  // EXCLUSIVE (MEMBERSHIP | ACTIVATION) <<borrowRoleRef>>
  static boolean exclusive_membership(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclusive_membership")) return false;
    // Cheap first-token check, so no marker is opened when the input cannot start this rule.
    if (!nextTokenIs(b, ASE_EXCLUSIVE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_EXCLUSIVE);
    r = r && exclusive_membership_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    // No pin. Any failed part rolls the builder back to before EXCLUSIVE, and the rule returns
    // false.
    exit_section_(b, m, null, r);
    return r;
  }

  // MEMBERSHIP | ACTIVATION
  private static boolean exclusive_membership_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclusive_membership_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_MEMBERSHIP);
    if (!r) r = consumeToken(b, ASE_ACTIVATION);
    return r;
  }

  /* ********************************************************** */
  // constraint_name FOREIGN KEY column_list_as_ref_list foreign_key_references_clause
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition")) return false;
    // The rule can only start at CONSTRAINT or FOREIGN. "<constraint>" is the name used in the
    // expected-token message when neither is present.
    if (!nextTokenIs(b, "<constraint>", ASE_CONSTRAINT, ASE_FOREIGN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, ASE_FOREIGN, ASE_KEY);
    // Pinned only after FOREIGN KEY. A constraint name that is not followed by FOREIGN KEY still
    // fails and rolls back, so another rule can use it.
    p = r; // pin = 2
    r = r && report_error_(b, AseGeneratedParser.column_list_as_ref_list(b, l + 1));
    // `p &&` comes first and `r` last, so the REFERENCES clause is still parsed after a bad column
    // list. Parsing continues past the error instead of stopping at the first one.
    r = p && foreign_key_references_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // REFERENCES table_opt_column_list (MATCH FULL)?
  public static boolean foreign_key_references_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause")) return false;
    if (!nextTokenIs(b, ASE_REFERENCES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_FOREIGN_KEY_REFERENCES_CLAUSE, null);
    r = consumeToken(b, ASE_REFERENCES);
    p = r; // pin = 1
    r = r && report_error_(b, AseGeneratedParser.table_opt_column_list(b, l + 1));
    // The optional MATCH FULL part is still tried when the table part failed, because only `p`
    // guards the call.
    r = p && foreign_key_references_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (MATCH FULL)?
  private static boolean foreign_key_references_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_2")) return false;
    // The result is ignored, so MATCH FULL is optional and this step always succeeds.
    parseTokens(b, 0, ASE_MATCH, ASE_FULL);
    return true;
  }

  /* ********************************************************** */
  // FULL | MINIMAL
  static boolean full_minimal(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_minimal")) return false;
    if (!nextTokenIs(b, "", ASE_FULL, ASE_MINIMAL)) return false;
    boolean r;
    r = consumeToken(b, ASE_FULL);
    if (!r) r = consumeToken(b, ASE_MINIMAL);
    return r;
  }

  /* ********************************************************** */
  // FUNCTION | FUNC
  static boolean func_or_function(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "func_or_function")) return false;
    if (!nextTokenIs(b, "", ASE_FUNC, ASE_FUNCTION)) return false;
    boolean r;
    r = consumeToken(b, ASE_FUNCTION);
    if (!r) r = consumeToken(b, ASE_FUNC);
    return r;
  }

  /* ********************************************************** */
  // generic_ref column_list_as_ref_list
  public static boolean generic_ref_with_columns(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "generic_ref_with_columns")) return false;
    boolean r;
    // No pin (`false`). The `ASE_TABLE_COLUMN_LIST` node is kept only when both the reference and
    // the column list parse; otherwise everything is rolled back.
    Marker m = enter_section_(b, l, _NONE_, ASE_TABLE_COLUMN_LIST, "<generic ref with columns>");
    r = parseReference(b, l + 1, SQL_REFERENCE);
    r = r && AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // dbcc_privilege_item (','  dbcc_privilege_item)* to_from (PUBLIC | user_or_role_ref_list)  granted_by_clause?
  static boolean grant_dbcc_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_dbcc_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = AseGeneratedParser.comma_list(b, l + 1, dbcc_privilege_item_parser_);
    // Pinned once the privilege list parses. A missing TO/FROM or grantee after that is reported
    // rather than rolled back.
    p = r; // pin = 1
    r = r && report_error_(b, to_from(b, l + 1));
    r = p && report_error_(b, grant_dbcc_tail_2(b, l + 1)) && r;
    r = p && grant_dbcc_tail_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PUBLIC | user_or_role_ref_list
  private static boolean grant_dbcc_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_dbcc_tail_2")) return false;
    boolean r;
    r = consumeToken(b, ASE_PUBLIC);
    if (!r) r = user_or_role_ref_list(b, l + 1);
    return r;
  }

  // granted_by_clause?
  private static boolean grant_dbcc_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_dbcc_tail_3")) return false;
    granted_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DEFAULT PERMISSIONS ON SYSTEM TABLES
  static boolean grant_default_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_default_tail")) return false;
    if (!nextTokenIs(b, ASE_DEFAULT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin index 1: after DEFAULT matches, any missing later word of the fixed phrase is reported
    // as an error, not rolled back.
    r = consumeTokens(b, 1, ASE_DEFAULT, ASE_PERMISSIONS, ASE_ON, ASE_SYSTEM, ASE_TABLES);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // GRANT OPTION FOR
  static boolean grant_option_for(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_option_for")) return false;
    if (!nextTokenIs(b, ASE_GRANT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Same pinned fixed phrase: GRANT commits, and a missing OPTION or FOR is an error.
    r = consumeTokens(b, 1, ASE_GRANT, ASE_OPTION, ASE_FOR);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (ALL PRIVILEGES? &ON | permission_list) ON (simple_grant_target | grant_table) (where_clause as_predicate_clause?)? to_from (PUBLIC | user_or_role_ref_list) with_grant_options_clause? granted_by_clause?
  static boolean grant_permissions_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = grant_permissions_tail_0(b, l + 1);
    p = r; // pin = 1
    // The required ON after the privilege part. The `&ON` lookahead in the ALL branch only checks
    // for ON without consuming it, so ON is consumed here.
    r = r && report_error_(b, consumeToken(b, ASE_ON));
    // Each later step runs whenever the rule is pinned, even if an earlier step failed.
    // `report_error_` records each failure so that later clauses still parse.
    r = p && report_error_(b, grant_permissions_tail_2(b, l + 1)) && r;
    r = p && report_error_(b, grant_permissions_tail_3(b, l + 1)) && r;
    r = p && report_error_(b, to_from(b, l + 1)) && r;
    r = p && report_error_(b, grant_permissions_tail_5(b, l + 1)) && r;
    r = p && report_error_(b, grant_permissions_tail_6(b, l + 1)) && r;
    r = p && grant_permissions_tail_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL PRIVILEGES? &ON | permission_list
  private static boolean grant_permissions_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail_0")) return false;
    boolean r;
    // The ALL branch is tried first. When it fails, its marker rolls back any consumed
    // ALL/PRIVILEGES before `permission_list` is tried from the same position.
    Marker m = enter_section_(b);
    r = grant_permissions_tail_0_0(b, l + 1);
    if (!r) r = permission_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL PRIVILEGES? &ON
  private static boolean grant_permissions_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ALL);
    r = r && grant_permissions_tail_0_0_1(b, l + 1);
    // `&ON` means ALL PRIVILEGES is only accepted when ON directly follows. Otherwise the branch
    // fails and `permission_list` gets the input instead.
    r = r && grant_permissions_tail_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRIVILEGES?
  private static boolean grant_permissions_tail_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail_0_0_1")) return false;
    consumeToken(b, ASE_PRIVILEGES);
    return true;
  }

  // &ON
  private static boolean grant_permissions_tail_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail_0_0_2")) return false;
    boolean r;
    // `_AND_` makes this a lookahead: ON is checked, then the position is restored whether it
    // matched or not.
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, ASE_ON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // simple_grant_target | grant_table
  private static boolean grant_permissions_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail_2")) return false;
    boolean r;
    r = simple_grant_target(b, l + 1);
    if (!r) r = grant_table(b, l + 1);
    return r;
  }

  // (where_clause as_predicate_clause?)?
  private static boolean grant_permissions_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail_3")) return false;
    // The result is ignored, so the WHERE / AS predicate group is optional.
    grant_permissions_tail_3_0(b, l + 1);
    return true;
  }

  // where_clause as_predicate_clause?
  private static boolean grant_permissions_tail_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The AS predicate is only tried after a WHERE clause has parsed. Without WHERE the whole
    // group is skipped.
    r = AseDmlParsing.where_clause(b, l + 1);
    r = r && grant_permissions_tail_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // as_predicate_clause?
  private static boolean grant_permissions_tail_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail_3_0_1")) return false;
    as_predicate_clause(b, l + 1);
    return true;
  }

  // PUBLIC | user_or_role_ref_list
  private static boolean grant_permissions_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail_5")) return false;
    boolean r;
    r = consumeToken(b, ASE_PUBLIC);
    if (!r) r = user_or_role_ref_list(b, l + 1);
    return r;
  }

  // with_grant_options_clause?
  private static boolean grant_permissions_tail_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail_6")) return false;
    with_grant_options_clause(b, l + 1);
    return true;
  }

  // granted_by_clause?
  private static boolean grant_permissions_tail_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_permissions_tail_7")) return false;
    granted_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (ALL PRIVILEGES? | privilege_list) to_from (PUBLIC | user_or_role_ref_list)  granted_by_clause?
  static boolean grant_privileges_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_privileges_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Same shape as the permissions tail, but without ON or a target. Pinned once ALL [PRIVILEGES]
    // or `privilege_list` parses.
    r = grant_privileges_tail_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, to_from(b, l + 1));
    r = p && report_error_(b, grant_privileges_tail_2(b, l + 1)) && r;
    r = p && grant_privileges_tail_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL PRIVILEGES? | privilege_list
  private static boolean grant_privileges_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_privileges_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL comes first; on failure its marker is rolled back before `privilege_list` is tried.
    r = grant_privileges_tail_0_0(b, l + 1);
    if (!r) r = privilege_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL PRIVILEGES?
  private static boolean grant_privileges_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_privileges_tail_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ALL);
    r = r && grant_privileges_tail_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRIVILEGES?
  private static boolean grant_privileges_tail_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_privileges_tail_0_0_1")) return false;
    consumeToken(b, ASE_PRIVILEGES);
    return true;
  }

  // PUBLIC | user_or_role_ref_list
  private static boolean grant_privileges_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_privileges_tail_2")) return false;
    boolean r;
    r = consumeToken(b, ASE_PUBLIC);
    if (!r) r = user_or_role_ref_list(b, l + 1);
    return r;
  }

  // granted_by_clause?
  private static boolean grant_privileges_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_privileges_tail_3")) return false;
    granted_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ROLE <<borrowRoleRef>> where_clause? TO <<borrowRoleRef>>
  static boolean grant_role_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_role_tail")) return false;
    if (!nextTokenIs(b, ASE_ROLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_ROLE);
    // ROLE commits the rule. A missing role reference, TO or target role is reported as an error,
    // not rolled back.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_ROLE_REFERENCE));
    r = p && report_error_(b, grant_role_tail_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_TO)) && r;
    // Both the granted role and the grantee are parsed as role references.
    r = p && parseReference(b, l + 1, SQL_ROLE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean grant_role_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_role_tail_2")) return false;
    AseDmlParsing.where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SELECT ON grant_select_tail_2 builtin_ref to_from grant_select_tail_5 grant_select_tail_6
  static boolean grant_select_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_select_tail")) return false;
    if (!nextTokenIs(b, ASE_SELECT)) return false;
    boolean r;
    // No pin. `consumeTokens` with pin 0 needs SELECT ON as a pair. If any step fails, the marker
    // rolls back to before SELECT and the rule returns false, so the caller can try another
    // alternative.
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_SELECT, ASE_ON);
    r = r && grant_select_tail_2(b, l + 1);
    r = r && builtin_ref(b, l + 1);
    r = r && to_from(b, l + 1);
    r = r && grant_select_tail_5(b, l + 1);
    r = r && grant_select_tail_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
