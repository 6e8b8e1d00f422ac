package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2Ddl2Parsing {
  // drop_package_statement ::= DROP PACKAGE package_reference package_version?
  public static boolean drop_package_statement(PsiBuilder b, int l) {
    // Every rule below repeats this shape: the guard fails once the nesting depth l gets too deep,
    // and each nested call passes l + 1 so the depth grows with the call chain.
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_package_statement")) return false;
    // A cheap look at the next token before any marker is created, so a statement that does not
    // start with DROP fails without touching the builder.
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_PACKAGE_STATEMENT, null);
    boolean r, p;
    r = Db2GeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_PACKAGE);
    // The pin is reached once DROP PACKAGE is consumed. From here on, line 21 returns true even if
    // later parts fail, so drop_statement stops trying other alternatives and the error stays
    // inside this node.
    p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_PACKAGE_REFERENCE));
    // p is tested first and r last, so the optional version is still parsed after a broken package
    // reference. Parsing keeps going past the error instead of stopping at it.
    r = p && drop_package_statement_3(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // package_version?
  private static boolean drop_package_statement_3(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_package_statement_3")) return false;
    // Its result is ignored, so a missing or partial version never fails the statement.
    drop_package_statement_3_0(b, l + 1);
    return true;
  }

  // VERSION? STRING
  private static boolean drop_package_statement_3_0(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_package_statement_3_0")) return false;
    // This section covers VERSION and the string together. If VERSION is present but no string
    // follows, the group fails as a whole and the caller treats the version as absent.
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = drop_package_statement_3_0_0(b, l + 1);
    r = r && Db2GeneratedParserUtil.parseString(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // VERSION?
  private static boolean drop_package_statement_3_0_0(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_package_statement_3_0_0")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_VERSION);
    return true;
  }

  // drop_permission_statement ::=
  //   DROP PERMISSION permission_reference
  public static boolean drop_permission_statement(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_permission_statement")) return false;
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_PERMISSION_STATEMENT, null);
    boolean r, p;
    r = Db2GeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_PERMISSION);
    p = r;
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_PERMISSION_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // drop_procedure_statement ::= DROP procedure_designator RESTRICT?
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_PROCEDURE_STATEMENT, null);
    boolean r, p;
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_DROP);
    r = r && procedure_designator(b, l + 1);
    // The pin comes only after the whole procedure designator, not after DROP alone. If the
    // designator does not match, this rule returns false and drop_statement moves on to the next
    // DROP alternative.
    p = r;
    r = r && drop_procedure_statement_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESTRICT?
  private static boolean drop_procedure_statement_2(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_procedure_statement_2")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // drop_role_statement ::=
  //   DROP ROLE role_reference
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_role_statement")) return false;
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_ROLE_STATEMENT, null);
    boolean r, p;
    r = Db2GeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_ROLE);
    p = r;
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // drop_schema_statement ::= DROP SCHEMA schema_reference RESTRICT
  public static boolean drop_schema_statement(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement")) return false;
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_SCHEMA_STATEMENT, null);
    boolean r, p;
    r = Db2GeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_SCHEMA);
    p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE));
    // Unlike the other RESTRICT clauses here, this one is required. A schema drop without it still
    // yields the node, because p is set, but it returns with r false.
    r = p && Db2GeneratedParserUtil.consumeToken(b, DB2_RESTRICT) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // drop_security_label_component_statement ::=
  //   DROP SECURITY LABEL COMPONENT security_label_component_reference
  //   RESTRICT?
  public static boolean drop_security_label_component_statement(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_security_label_component_statement")) return false;
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_SECURITY_LABEL_COMPONENT_STATEMENT, null);
    boolean r, p;
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_DROP);
    // The three keywords are one group. A DROP SECURITY LABEL without COMPONENT fails here before
    // the pin, which leaves room for drop_security_label_statement.
    r = r && drop_security_label_component_statement_1(b, l + 1);
    // Pinned only after DROP SECURITY LABEL COMPONENT, so a shorter prefix never commits this
    // rule.
    p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_COMPONENT_REFERENCE));
    r = p && drop_security_label_component_statement_3(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SECURITY LABEL COMPONENT
  private static boolean drop_security_label_component_statement_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_security_label_component_statement_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_SECURITY, DB2_LABEL, DB2_COMPONENT);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RESTRICT?
  private static boolean drop_security_label_component_statement_3(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_security_label_component_statement_3")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // drop_security_label_statement ::= DROP SECURITY LABEL security_label_reference
  //   RESTRICT?
  public static boolean drop_security_label_statement(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_security_label_statement")) return false;
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_SECURITY_LABEL_STATEMENT, null);
    boolean r, p;
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_DROP);
    // This rule pins after DROP SECURITY LABEL, which is a prefix of the component form.
    // drop_statement_luw must therefore try the component rule first, or this rule would commit on
    // the shared prefix.
    r = r && drop_security_label_statement_1(b, l + 1);
    p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_REFERENCE));
    r = p && drop_security_label_statement_3(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SECURITY LABEL
  private static boolean drop_security_label_statement_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_security_label_statement_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_SECURITY, DB2_LABEL);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RESTRICT?
  private static boolean drop_security_label_statement_3(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_security_label_statement_3")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // drop_security_policy_statement ::= DROP SECURITY POLICY security_policy_reference
  //   RESTRICT?
  public static boolean drop_security_policy_statement(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_security_policy_statement")) return false;
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_SECURITY_POLICY_STATEMENT, null);
    boolean r, p;
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_DROP);
    r = r && drop_security_policy_statement_1(b, l + 1);
    p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_POLICY_REFERENCE));
    r = p && drop_security_policy_statement_3(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SECURITY POLICY
  private static boolean drop_security_policy_statement_1(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_security_policy_statement_1")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = Db2GeneratedParserUtil.consumeTokens(b, 0, DB2_SECURITY, DB2_POLICY);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RESTRICT?
  private static boolean drop_security_policy_statement_3(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_security_policy_statement_3")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // drop_sequence_statement ::= DROP SEQUENCE sequence_reference RESTRICT?
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_SEQUENCE_STATEMENT, null);
    boolean r, p;
    r = Db2GeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_SEQUENCE);
    p = r;
    r = r && Db2GeneratedParserUtil.report_error_(b, Db2GeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE));
    r = p && drop_sequence_statement_3(b, l + 1) && r;
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESTRICT?
  private static boolean drop_sequence_statement_3(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_sequence_statement_3")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // drop_server_statement ::=
  //  DROP SERVER server_reference
  public static boolean drop_server_statement(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_server_statement")) return false;
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_SERVER_STATEMENT, null);
    boolean r, p;
    r = Db2GeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_SERVER);
    p = r;
    r = r && Db2GeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // drop_service_class_statement ::= DROP service_class_designator RESTRICT?
  public static boolean drop_service_class_statement(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_service_class_statement")) return false;
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_SERVICE_CLASS_STATEMENT, null);
    boolean r, p;
    r = Db2GeneratedParserUtil.consumeToken(b, DB2_DROP);
    r = r && service_class_designator(b, l + 1);
    // As with procedures, the pin waits for the full designator so that other DROP forms can still
    // be tried.
    p = r;
    r = r && drop_service_class_statement_2(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESTRICT?
  private static boolean drop_service_class_statement_2(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_service_class_statement_2")) return false;
    Db2GeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    return true;
  }

  /* ********************************************************** */
  // <<isLuw>> drop_statement_luw | drop_alias_statement | drop_function_statement
  //   | drop_index_statement | drop_mask_statement
  //   | drop_package_statement | drop_permission_statement | drop_procedure_statement | drop_role_statement
  //   | drop_schema_statement | drop_sequence_statement
  //   | drop_storage_group_statement | drop_table_statement
  //   | (<<isLuw>> | <<isZos>>) drop_tablespace_statement
  //   | drop_trigger_statement | drop_trusted_context_statement | drop_type_statement
  //   | drop_variable_statement | drop_view_statement | drop_xsrobject_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_statement")) return false;
    boolean r;
    // The node type and "<drop statement>" apply to the whole choice. The name is what shows up in
    // the error when no alternative matches.
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b, l, 1, DB2_DROP_STATEMENT, "<drop statement>");
    // Alternatives are tried in order, and the first one that returns true wins. Rules that pin
    // after DROP plus one keyword return true from then on, so any new alternative sharing that
    // prefix has to come before them.
    r = drop_statement_0(b, l + 1);
    // drop_statement_0 is tried first. On dialects where isLuw holds, the LUW-only statements are
    // matched before the common ones below.
    if(!r) r = drop_alias_statement(b, l + 1);
    if(!r) r = drop_function_statement(b, l + 1);
    if(!r) r = drop_index_statement(b, l + 1);
    if(!r) r = drop_mask_statement(b, l + 1);
    if(!r) r = drop_package_statement(b, l + 1);
    if(!r) r = drop_permission_statement(b, l + 1);
    if(!r) r = drop_procedure_statement(b, l + 1);
    if(!r) r = drop_role_statement(b, l + 1);
    if(!r) r = drop_schema_statement(b, l + 1);
    if(!r) r = drop_sequence_statement(b, l + 1);
    if(!r) r = drop_storage_group_statement(b, l + 1);
    if(!r) r = drop_table_statement(b, l + 1);
    // Tablespace drops are allowed only when isLuw or isZos holds. For any other dialect this
    // alternative fails and the next ones are tried.
    if(!r) r = drop_statement_13(b, l + 1);
    if(!r) r = drop_trigger_statement(b, l + 1);
    if(!r) r = drop_trusted_context_statement(b, l + 1);
    if(!r) r = drop_type_statement(b, l + 1);
    if(!r) r = drop_variable_statement(b, l + 1);
    if(!r) r = drop_view_statement(b, l + 1);
    if(!r) r = drop_xsrobject_statement(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<isLuw>> drop_statement_luw
  private static boolean drop_statement_0(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_statement_0")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    // The dialect check consumes nothing. It only decides whether the LUW-only list below is tried
    // at all.
    r = Db2GeneratedParser.isLuw(b, l + 1);
    // If isLuw fails, drop_statement_luw is never called, so none of its alternatives are parsed
    // for other dialects.
    r = r && drop_statement_luw(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (<<isLuw>> | <<isZos>>) drop_tablespace_statement
  private static boolean drop_statement_13(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_statement_13")) return false;
    PsiBuilder.Marker m = Db2GeneratedParserUtil.enter_section_(b);
    boolean r;
    r = drop_statement_13_0(b, l + 1);
    r = r && drop_tablespace_statement(b, l + 1);
    Db2GeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<isLuw>> | <<isZos>>
  private static boolean drop_statement_13_0(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_statement_13_0")) return false;
    boolean r;
    // Checks the dialect only. The tablespace rule itself is parsed by the caller after this
    // passes.
    r = Db2GeneratedParser.isLuw(b, l + 1);
    if(!r) r = Db2GeneratedParser.isZos(b, l + 1);
    return r;
  }

  // drop_audit_policy_statement | drop_bufferpool_statement
  //   | drop_database_partition_group_statement
  //   | drop_event_monitor_statement
  //   | drop_function_mapping_statement | drop_histogram_template_statement
  //   | drop_index_extension_statement
  //   | drop_method_statement | drop_module_statement | drop_nickname_statement
  //   | drop_security_label_component_statement | drop_security_label_statement
  //   | drop_security_policy_statement | drop_server_statement
  //   | drop_service_class_statement | drop_transform_statement
  //   | drop_threshold_statement | drop_type_mapping_statement | drop_usage_list_statement
  //   | drop_user_mapping_statement | drop_work_action_set_statement | drop_work_class_set_statement
  //   | drop_workload_statement | drop_wrapper_statement
  static boolean drop_statement_luw(PsiBuilder b, int l) {
    if(!Db2GeneratedParserUtil.recursion_guard_(b, l, "drop_statement_luw")) return false;
    // This rule makes no marker of its own, so it adds no tree node. Each alternative opens its
    // own section, and a failed one leaves the builder where it was.
    if(!Db2GeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    boolean r;
    r = drop_audit_policy_statement(b, l + 1);
    if(!r) r = drop_bufferpool_statement(b, l + 1);
    if(!r) r = drop_database_partition_group_statement(b, l + 1);
    if(!r) r = drop_event_monitor_statement(b, l + 1);
    if(!r) r = drop_function_mapping_statement(b, l + 1);
    if(!r) r = drop_histogram_template_statement(b, l + 1);
    if(!r) r = drop_index_extension_statement(b, l + 1);
    if(!r) r = drop_method_statement(b, l + 1);
    if(!r) r = drop_module_statement(b, l + 1);
    if(!r) r = drop_nickname_statement(b, l + 1);
    // Must stay above drop_security_label_statement. The longer DROP SECURITY LABEL COMPONENT form
    // has to be tried before the rule that pins on DROP SECURITY LABEL.
    if(!r) r = drop_security_label_component_statement(b, l + 1);
    if(!r) r = drop_security_label_statement(b, l + 1);
    if(!r) r = drop_security_policy_statement(b, l + 1);
    if(!r) r = drop_server_statement(b, l + 1);
    if(!r) r = drop_service_class_statement(b, l + 1);
    if(!r) r = drop_transform_statement(b, l + 1);
    if(!r) r = drop_threshold_statement(b, l + 1);
    if(!r) r = drop_type_mapping_statement(b, l + 1);
    if(!r) r = drop_usage_list_statement(b, l + 1);
    if(!r) r = drop_user_mapping_statement(b, l + 1);
    if(!r) r = drop_work_action_set_statement(b, l + 1);
    if(!r) r = drop_work_class_set_statement(b, l + 1);
    if(!r) r = drop_workload_statement(b, l + 1);
    if(!r) r = drop_wrapper_statement(b, l + 1);
    return r;
  }

}
