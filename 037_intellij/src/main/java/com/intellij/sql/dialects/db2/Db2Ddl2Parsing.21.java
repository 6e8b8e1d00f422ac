package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Each Parser field wraps one rule so that comma_list can call it once per list item. Every call
 * passes l + 1, so the nesting depth checked by recursion_guard_ keeps growing through the list.
 */
public class Db2Ddl2Parsing {
  static final Parser package_privilege_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return package_privilege(b, l + 1);
    }
  };
  static final Parser role_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    }
  };
  static final Parser schema_privilege_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return schema_privilege(b, l + 1);
    }
  };
  static final Parser sequence_privilege_list_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return sequence_privilege_list_0_0(b, l + 1);
    }
  };

  /**
   * Every revoke_tail_N starts a section and closes it with a null type, so it adds no node of its
   * own. On failure the builder is rolled back to where the section began, so the caller can try
   * another alternative from the same token.
   */
  private static boolean revoke_tail_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_2")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = variable_privileges(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_ON, DB2_VARIABLE);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    // Only this form and revoke_tail_10 take an optional trailing RESTRICT. revoke_tail_7 makes it
    // mandatory, and the other forms do not accept it.
    r = r && revoke_tail_2_7(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [RESTRICT]
  private static boolean revoke_tail_2_7(PsiBuilder b, int l) {
    // Optional part: the result of consumeToken is ignored, so this returns true whether or not
    // RESTRICT is present.
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_2_7")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    return true;
  }

  private static boolean revoke_tail_3(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_3")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_CONTROL, DB2_ON, DB2_INDEX);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_4(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_4")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    // This form and revoke_tail_7 both begin with EXECUTE or RUN followed by ON. Here MODULE must
    // come next. If it does not, the section rollback lets the other form reparse from the same
    // token.
    r = revoke_tail_4_0(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_ON, DB2_MODULE);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_MODULE_REFERENCE);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_4_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_4_0")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_EXECUTE);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_RUN);
    return r;
  }

  private static boolean revoke_tail_5(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_5")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParser.comma_list(b, l + 1, package_privilege_parser_);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_ON);
    // One of PACKAGE or PROGRAM is required here, unlike the optional TABLE keyword in
    // revoke_tail_14.
    r = r && revoke_tail_5_2(b, l + 1);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_PACKAGE_REFERENCE);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_5_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_5_2")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_PACKAGE);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_PROGRAM);
    return r;
  }

  private static boolean revoke_tail_6(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_6")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = revoke_tail_6_0(b, l + 1);
    r = r && revoke_tail_6_1(b, l + 1);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, role_ref_parser_);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ADMIN OPTION FOR]
  private static boolean revoke_tail_6_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_6_0")) return false;
    // Optional ADMIN OPTION FOR prefix. The parseTokens result is ignored, so this step never
    // fails the role form.
    Db2GeneratedParserUtil.parseTokens(b, 0, DB2_ADMIN, DB2_OPTION, DB2_FOR);
    return true;
  }

  private static boolean revoke_tail_6_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_6_1")) return false;
    // The ROLE keyword is optional, so a bare comma list of role names is also accepted.
    Db2GeneratedParserUtil.consumeToken(b, DB2_ROLE);
    return true;
  }

  private static boolean revoke_tail_7(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_7")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = revoke_tail_7_0(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_ON);
    r = r && grant_execute_target(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    // RESTRICT is required here. A statement without it fails this form and is rolled back.
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_7_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_7_0")) return false;
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_EXECUTE);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_RUN);
    return r;
  }

  private static boolean revoke_tail_8(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_8")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParser.comma_list(b, l + 1, schema_privilege_parser_);
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_ON, DB2_SCHEMA);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_9(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_9")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_SECURITY, DB2_LABEL);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_REFERENCE);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    // Security labels use grantee_b_list and take no by_all suffix, unlike most other forms.
    r = r && grantee_b_list(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_10(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_10")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = sequence_privilege_list(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_ON, DB2_SEQUENCE);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    // RESTRICT is optional for sequences, just as in revoke_tail_2.
    r = r && revoke_tail_10_6(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [RESTRICT]
  private static boolean revoke_tail_10_6(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_10_6")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    return true;
  }

  private static boolean revoke_tail_11(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_11")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_PASSTHRU, DB2_ON, DB2_SERVER);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_12(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_12")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_SETSESSIONUSER, DB2_ON);
    r = r && setsession_target_list(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    // SETSESSIONUSER takes its own target list and a grantee_c_list, with no by_all suffix.
    r = r && grantee_c_list(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_13(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_13")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_USE, DB2_OF, DB2_TABLESPACE);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_14(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_14")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = revoke_tail_14_0(b, l + 1);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_ON);
    r = r && revoke_tail_14_2(b, l + 1);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_14_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_14_0")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    // ALL [PRIVILEGES] is tried before the explicit privilege list. If ALL is missing,
    // revoke_tail_14_0_0 rolls back and table_privilege_list starts from the same token.
    r = revoke_tail_14_0_0(b, l + 1);
    if (!r) r = table_privilege_list(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_14_0_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_14_0_0")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_ALL);
    r = r && revoke_tail_14_0_0_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [PRIVILEGES]
  private static boolean revoke_tail_14_0_0_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_14_0_0_1")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_PRIVILEGES);
    return true;
  }

  // [TABLE]
  private static boolean revoke_tail_14_2(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_14_2")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_TABLE);
    return true;
  }

  private static boolean revoke_tail_15(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_15")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_USAGE, DB2_ON, DB2_WORKLOAD);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORKLOAD_REFERENCE);
    r = r && Db2GeneratedParserUtil.consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_16(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "revoke_tail_16")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_USAGE, DB2_ON, DB2_XSROBJECT);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_XSROBJECT_REFERENCE);
    // This form only accepts FROM PUBLIC. No grantee list is parsed, but by_all may still follow.
    r = r && Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_FROM, DB2_PUBLIC);
    r = r && by_all(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ROUTINES [IN SCHEMA SCHEMA | ALL]
  static boolean schema_alter_clause(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "schema_alter_clause")) return false;
    // Fast exit: without ROUTINES as the next token, this returns false before any marker is
    // opened and nothing is consumed.
    if (!Db2GeneratedParserUtil.nextTokenIs(b, DB2_ROUTINES)) return false;
    boolean r, p;
    Marker m = Db2GeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_ROUTINES);
    // Pinned on ROUTINES. Once it is consumed, this rule returns true even if the rest fails, so
    // the error is reported inside this clause and the caller does not backtrack past it.
    p = r; // pin = 1
    r = r && schema_alter_clause_1(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IN SCHEMA SCHEMA | ALL]
  private static boolean schema_alter_clause_1(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "schema_alter_clause_1")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    // After ROUTINES, one of IN SCHEMA <schema> or ALL must follow. IN SCHEMA is tried first, and
    // its section rolls back if the schema reference is missing, before ALL is tried.
    r = schema_alter_clause_1_0(b, l + 1);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_ALL);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // IN SCHEMA SCHEMA
  private static boolean schema_alter_clause_1_0(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "schema_alter_clause_1_0")) return false;
    Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    // Both IN and SCHEMA must match before the schema reference is read. A lone IN fails this
    // branch, and the section rolls back.
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_IN, DB2_SCHEMA);
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALTERIN | CREATEIN | DROPIN
  static boolean schema_privilege(PsiBuilder b, int l) {
    if (!Db2GeneratedParserUtil.recursion_guard_(b, l, "schema_privilege")) return false;
    boolean r;
    // Exactly one of the three keywords is consumed. The first one that matches wins, and nothing
    // is consumed if none match.
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_ALTERIN);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_CREATEIN);
    if (!r) r = Db2GeneratedParserUtil.consumeToken(b, DB2_DROPIN);
    return r;
  }

  // sequence_privilege{','}
  static boolean sequence_privilege_list(PsiBuilder b, int l) {
    // This rule has no recursion_guard_ of its own. Depth is checked by comma_list and by each
    // element parser through l + 1.
    return Db2GeneratedParser.comma_list(b, l + 1, sequence_privilege_list_0_0_parser_);
  }

}
