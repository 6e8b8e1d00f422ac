package com.intellij.sql.dialects.greenplum;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.greenplum.GPlumGeneratedParserUtil.*;

/**
 * Alternatives for naming a database object by its kind keyword followed by its reference, e.g.
 * DATABASE, FOREIGN TABLE or OPERATOR CLASS. Each method takes the builder and a nesting depth l,
 * and passes l + 1 to every nested rule.
 */
public class GPlumOtherParsing {
  // DATABASE catalog_reference
  private static boolean object_ref_7(PsiBuilder b, int l) {
    // recursion_guard_ returns false to stop parsing when the depth l is too deep. Every method
    // starts with it and hands l + 1 to nested calls.
    if (!recursion_guard_(b, l, "object_ref_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_DATABASE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    // Once the keyword is consumed (p true), this returns true even if the reference is missing.
    // The caller then treats the alternative as matched instead of trying another one. The same r
    // || p return ends every pinned method below.
    return r || p;
  }

  // DOMAIN domain_reference
  private static boolean object_ref_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_8")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_DOMAIN);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXTENSION extension_reference
  private static boolean object_ref_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_EXTENSION);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, GPlumElementTypes.Extra.PG_EXTENSION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FOREIGN (DATA WRAPPER | TABLE)
  private static boolean object_ref_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_FOREIGN);
    p = r; // pin = 1
    r = r && object_ref_10_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATA WRAPPER | TABLE
  private static boolean object_ref_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_10_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = object_ref_10_1_0(b, l + 1);
    // TABLE is tried only when the DATA WRAPPER branch returns false. That branch returns true as
    // soon as its keywords are consumed, so after DATA WRAPPER the TABLE branch is never reached.
    if (!r) r = object_ref_10_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATA WRAPPER foreign_data_wrapper_reference
  private static boolean object_ref_10_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_10_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // DATA and WRAPPER are read as one sequence; the pin argument 1 here agrees with the pin = 1
    // comment.
    r = consumeTokens(b, 1, GPlumTypes.GPLUM_DATA, GPlumTypes.GPLUM_WRAPPER);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, GPlumElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLE virtual_table_reference
  private static boolean object_ref_10_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_10_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_TABLE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, GPlumElementTypes.Extra.GPLUM_VIRTUAL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FUNCTION function_reference parameter_list?
  private static boolean object_ref_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_FUNCTION);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    // The order p && next && r is needed: object_ref_11_2 still runs when the function reference
    // failed, so an optional parameter list is parsed anyway. Writing r && next would skip it.
    r = p && object_ref_11_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // parameter_list?
  private static boolean object_ref_11_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_11_2")) return false;
    GPlumPlParsing.parameter_list(b, l + 1);
    // The parameter list is optional. Its result is ignored, so this always succeeds and
    // object_ref_11 never fails because of it.
    return true;
  }

  // INDEX index_reference
  private static boolean object_ref_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_12")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_INDEX);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LARGE OBJECT number
  private static boolean object_ref_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_13")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, GPlumTypes.GPLUM_LARGE, GPlumTypes.GPLUM_OBJECT);
    p = r; // pin = 1
    // LARGE OBJECT is followed by a number, not a reference, so no reference element is built
    // here.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LANGUAGE language_reference
  private static boolean object_ref_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_14")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_LANGUAGE);
    p = r; // pin = 1
    // LANGUAGE and PROCEDURAL LANGUAGE in object_ref_19 both yield PG_LANGUAGE_REFERENCE.
    r = r && parseReference(b, l + 1, GPlumElementTypes.Extra.PG_LANGUAGE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MATERIALIZED VIEW materialized_view_reference
  private static boolean object_ref_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_15")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, GPlumTypes.GPLUM_MATERIALIZED, GPlumTypes.GPLUM_VIEW);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OPERATOR operator_ref '(' type_element ',' type_element ')'
  private static boolean object_ref_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_16")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_OPERATOR);
    r = r && GPlumGeneratedParser.operator_ref(b, l + 1);
    // Here p is set only after operator_ref, not after OPERATOR. A bare OPERATOR with no
    // operator_ref after it makes this return false, so OPERATOR alone does not commit to this
    // form.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, GPlumTypes.GPLUM_LEFT_PAREN));
    // Each step after the pin is tried even if an earlier one failed, as long as p holds. For
    // example, a missing '(' still lets both type_element parts and the ',' be parsed.
    r = p && report_error_(b, GPlumDdlParsing.type_element(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, GPlumTypes.GPLUM_COMMA)) && r;
    r = p && report_error_(b, GPlumDdlParsing.type_element(b, l + 1)) && r;
    r = p && consumeToken(b, GPlumTypes.GPLUM_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OPERATOR CLASS operator_class_reference using_index_method_clause
  private static boolean object_ref_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_17")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Both OPERATOR and CLASS are consumed before p is set. This marks it pin = 2, matching the
    // pin argument given to consumeTokens.
    r = consumeTokens(b, 2, GPlumTypes.GPLUM_OPERATOR, GPlumTypes.GPLUM_CLASS);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, GPlumElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE));
    // The index-method clause is still parsed when the operator class reference failed, because p
    // rather than r guards this step.
    r = p && GPlumDdlParsing.using_index_method_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OPERATOR FAMILY operator_family_reference using_index_method_clause
  private static boolean object_ref_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_18")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 2, GPlumTypes.GPLUM_OPERATOR, GPlumTypes.GPLUM_FAMILY);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, GPlumElementTypes.Extra.PG_OPERATOR_FAMILY_REFERENCE));
    // As in object_ref_17, a bad family reference does not stop the index-method clause from being
    // parsed.
    r = p && GPlumDdlParsing.using_index_method_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PROCEDURAL LANGUAGE language_reference
  private static boolean object_ref_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_19")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, GPlumTypes.GPLUM_PROCEDURAL, GPlumTypes.GPLUM_LANGUAGE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, GPlumElementTypes.Extra.PG_LANGUAGE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESOURCE GROUP resource_group_reference
  private static boolean object_ref_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_20")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // RESOURCE GROUP and RESOURCE QUEUE begin with the same word. Both tokens are read before p is
    // set, with a pin argument of 2.
    r = consumeTokens(b, 2, GPlumTypes.GPLUM_RESOURCE, GPlumTypes.GPLUM_GROUP);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, GPlumElementTypes.Extra.GPLUM_RESOURCE_GROUP_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESOURCE QUEUE resource_queue_reference
  private static boolean object_ref_21(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_21")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 2, GPlumTypes.GPLUM_RESOURCE, GPlumTypes.GPLUM_QUEUE);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, GPlumElementTypes.Extra.GPLUM_RESOURCE_QUEUE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROLE role_reference
  private static boolean object_ref_22(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_22")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_ROLE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RULE rule_reference on_table_clause
  private static boolean object_ref_23(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_23")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_RULE);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, GPlumElementTypes.Extra.PG_RULE_REFERENCE));
    // on_table_clause is required but is still attempted after a failed rule reference, since p
    // guards it.
    r = p && GPlumDdlParsing.on_table_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SCHEMA schema_reference
  private static boolean object_ref_24(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_24")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_SCHEMA);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SEQUENCE sequence_reference
  private static boolean object_ref_25(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_25")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_SEQUENCE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SERVER server_reference
  private static boolean object_ref_26(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_26")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_SERVER);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, GPlumElementTypes.Extra.PG_SERVER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLESPACE tablespace_reference
  private static boolean object_ref_27(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_27")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_TABLESPACE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRIGGER trigger_short_reference on_table_clause
  private static boolean object_ref_28(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_28")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_TRIGGER);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_SHORT_REFERENCE));
    // As with RULE, the ON clause is parsed even when the trigger name failed.
    r = p && GPlumDdlParsing.on_table_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TYPE type_reference
  private static boolean object_ref_29(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_29")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_TYPE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VIEW view_reference
  private static boolean object_ref_30(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_30")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_VIEW);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
