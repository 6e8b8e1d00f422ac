package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.*;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.*;
import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class Db2Ddl2Parsing {
  // comma_list takes a Parser object, so each element rule is wrapped here. Each wrapper calls its
  // rule one level deeper, keeping recursion_guard_ depth counting consistent.
  static final GeneratedParserUtilBase.Parser authorities_privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return authorities_privilege(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser package_privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return package_privilege(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser role_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    }
  };
  static final GeneratedParserUtilBase.Parser schema_privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return schema_privilege(b, l + 1);
    }
  };

  private static boolean grant_execute_target_1(PsiBuilder b, int l) {
    // Returns false once nesting passes the guard's depth limit, so deeply nested input fails
    // instead of overflowing the stack.
    if (!recursion_guard_(b, l, "grant_execute_target_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_FUNCTION);
    r = r && grant_execute_target_1_1(b, l + 1);
    r = r && consumeToken(b, DB2_ASTERISK);
    exit_section_(b, m, null, r);
    return r;
  }

  // The schema prefix is optional, so this always returns true and its own result is ignored.
  private static boolean grant_execute_target_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_execute_target_1_1")) return false;
    grant_execute_target_1_1_0(b, l + 1);
    return true;
  }

  // This has its own section so that a schema reference without a following DOT is rolled back.
  // The parser then expects the asterisk at the original position, as in FUNCTION *.
  private static boolean grant_execute_target_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_execute_target_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    r = r && consumeToken(b, DB2_DOT);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_execute_target_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_execute_target_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_METHOD, DB2_ASTERISK, DB2_FOR);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_execute_target_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_execute_target_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_PROCEDURE);
    r = r && parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // GRANT ...
  public static boolean grant_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement")) return false;
    // A cheap lookahead on GRANT skips marker creation for every statement that starts with
    // another keyword.
    if (!nextTokenIs(b, DB2_GRANT)) return false;
    // The section is typed as a GRANT statement and pinned after GRANT, so once GRANT is consumed
    // the method returns true even if the tail fails. exit_section_ then keeps the partial node
    // and reports the error, rather than letting another statement rule retry the text.
    Marker m = enter_section_(b, l, _NONE_, DB2_GRANT_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, DB2_GRANT);
    p = r;
    r = p && grant_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // These are ordered alternatives: the first tail that matches wins, and each failed tail rolls
  // back its own section before the next is tried. Reordering them can change which form a
  // statement is parsed as.
  static boolean grant_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = grant_tail_0(b, l + 1);
    if (!r) r = grant_tail_1(b, l + 1);
    if (!r) r = grant_tail_2(b, l + 1);
    if (!r) r = grant_tail_3(b, l + 1);
    // Both this tail and grant_tail_7 start with EXECUTE or RUN ON. This one must come first so
    // that ON MODULE binds here. Any other target rolls back and falls through to grant_tail_7.
    if (!r) r = grant_tail_4(b, l + 1);
    if (!r) r = grant_tail_5(b, l + 1);
    // Role grants have an optional ROLE keyword and a bare list of role names. Keeping this tail
    // after the privilege-list tails means a privilege keyword list is matched as privileges
    // before it is tried as role names.
    if (!r) r = grant_tail_6(b, l + 1);
    if (!r) r = grant_tail_7(b, l + 1);
    if (!r) r = grant_tail_8(b, l + 1);
    if (!r) r = grant_tail_9(b, l + 1);
    if (!r) r = grant_tail_10(b, l + 1);
    if (!r) r = grant_tail_11(b, l + 1);
    if (!r) r = grant_tail_12(b, l + 1);
    if (!r) r = grant_tail_13(b, l + 1);
    if (!r) r = grant_tail_14(b, l + 1);
    if (!r) r = grant_tail_15(b, l + 1);
    if (!r) r = grant_tail_16(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = comma_list(b, l + 1, authorities_privilege_parser_);
    // consumeTokens with pin 0 fails on the first token that does not match. Any tokens it
    // consumed before that are undone when this section exits with false.
    r = r && consumeTokens(b, 0, DB2_ON, DB2_DATABASE, DB2_TO);
    r = r && grantee_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Exemption grants use grantee_b_list instead of grantee_list, and have no WITH GRANT OPTION
    // clause.
    r = consumeTokens(b, 0, DB2_EXEMPTION, DB2_ON, DB2_RULE);
    r = r && exemption_privilege(b, l + 1);
    r = r && consumeToken(b, DB2_FOR);
    r = r && parseReference(b, l + 1, DB2_POLICY_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_b_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = variable_privileges(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_ON, DB2_VARIABLE);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && with_grant_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_CONTROL, DB2_ON, DB2_INDEX);
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = grant_tail_4_0(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_ON, DB2_MODULE);
    r = r && parseReference(b, l + 1, DB2_MODULE_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && with_grant_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_4_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_EXECUTE);
    if (!r) r = consumeToken(b, DB2_RUN);
    return r;
  }

  private static boolean grant_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = comma_list(b, l + 1, package_privilege_parser_);
    r = r && consumeToken(b, DB2_ON);
    r = r && grant_tail_5_2(b, l + 1);
    r = r && parseReference(b, l + 1, DB2_PACKAGE_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && with_grant_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Either PACKAGE or PROGRAM may name the target before the package reference.
  private static boolean grant_tail_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_5_2")) return false;
    boolean r;
    r = consumeToken(b, DB2_PACKAGE);
    if (!r) r = consumeToken(b, DB2_PROGRAM);
    return r;
  }

  // [ROLE] role, ... TO grantees [WITH ADMIN OPTION]
  private static boolean grant_tail_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_6")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = grant_tail_6_0(b, l + 1);
    r = r && comma_list(b, l + 1, role_ref_parser_);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && grant_tail_6_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROLE?
  private static boolean grant_tail_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_6_0")) return false;
    consumeToken(b, DB2_ROLE);
    return true;
  }

  // WITH ADMIN OPTION?
  private static boolean grant_tail_6_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_6_4")) return false;
    parseTokens(b, 0, DB2_WITH, DB2_ADMIN, DB2_OPTION);
    return true;
  }

  private static boolean grant_tail_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_7")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = grant_tail_7_0(b, l + 1);
    r = r && consumeToken(b, DB2_ON);
    r = r && grant_execute_target(b, l + 1);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && with_grant_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_7_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_EXECUTE);
    if (!r) r = consumeToken(b, DB2_RUN);
    return r;
  }

  private static boolean grant_tail_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_8")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = comma_list(b, l + 1, schema_privilege_parser_);
    r = r && consumeTokens(b, 0, DB2_ON, DB2_SCHEMA);
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && with_grant_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_9")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_SECURITY, DB2_LABEL);
    r = r && parseReference(b, l + 1, DB2_SECURITY_LABEL_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_b_list(b, l + 1);
    r = r && grant_tail_9_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // The FOR ... ACCESS suffix is optional. The inner section rolls back if FOR is not followed by
  // ALL, READ or WRITE and then ACCESS.
  private static boolean grant_tail_9_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_9_5")) return false;
    grant_tail_9_5_0(b, l + 1);
    return true;
  }

  private static boolean grant_tail_9_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_9_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_FOR);
    r = r && grant_tail_9_5_0_1(b, l + 1);
    r = r && consumeToken(b, DB2_ACCESS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_9_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_9_5_0_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_ALL);
    if (!r) r = consumeToken(b, DB2_READ);
    if (!r) r = consumeToken(b, DB2_WRITE);
    return r;
  }

  private static boolean grant_tail_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_10")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = sequence_privilege_list(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_ON, DB2_SEQUENCE);
    r = r && parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && with_grant_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_11")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_PASSTHRU, DB2_ON, DB2_SERVER);
    r = r && parseReference(b, l + 1, DB2_SERVER_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_tail_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_12")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The SETSESSIONUSER grant takes its own target list and grantee_c_list. It does not end with
    // WITH GRANT OPTION.
    r = consumeTokens(b, 0, DB2_SETSESSIONUSER, DB2_ON);
    r = r && setsession_target_list(b, l + 1);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_c_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
