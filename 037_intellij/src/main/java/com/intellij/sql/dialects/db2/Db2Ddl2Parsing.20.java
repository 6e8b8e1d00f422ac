package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2Ddl2Parsing {
  /**
   * Adapter that lets comma_list call authorities_privilege for each item, one nesting level
   * deeper.
   */
  static final GeneratedParserUtilBase.Parser authorities_privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return authorities_privilege(b, l + 1);
    }
  };

  // (METHOD <<parseReference $Whitespace>> argument_type_list? FOR <<parseReference $Whitespace>>)
  //                                     | (SPECIFIC METHOD <<parseReference $Whitespace>>)
  static boolean method_designator(PsiBuilder b, int l) {
    // Fails the rule instead of recursing further once the nesting level l grows too deep.
    if (!recursion_guard_(b, l, "method_designator")) return false;
    // Cheap lookahead that rejects before any marker is created; it must list the first token of
    // every alternative below.
    if (!nextTokenIs(b, "", DB2_METHOD, DB2_SPECIFIC)) return false;
    boolean r;
    // Marker with no element type: on failure the builder rolls back here, so the second
    // alternative starts from the same token.
    Marker m = enter_section_(b);
    r = method_designator_0(b, l + 1);
    if (!r) r = method_designator_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // METHOD <<parseReference $Whitespace>> argument_type_list? FOR <<parseReference $Whitespace>>
  private static boolean method_designator_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_designator_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_METHOD);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_METHOD_REFERENCE);
    r = r && method_designator_0_2(b, l + 1);
    r = r && consumeToken(b, DB2_FOR);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // argument_type_list?
  private static boolean method_designator_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_designator_0_2")) return false;
    argument_type_list(b, l + 1);
    return true;
  }

  // SPECIFIC METHOD <<parseReference $Whitespace>>
  private static boolean method_designator_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_designator_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_SPECIFIC, DB2_METHOD);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_METHOD_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (METHOD <<parseReference $Whitespace>> argument_type_list?)
  //                                     | (SPECIFIC METHOD <<parseReference $Whitespace>>)
  static boolean method_identifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_identifier")) return false;
    if (!nextTokenIs(b, "", DB2_METHOD, DB2_SPECIFIC)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = method_identifier_0(b, l + 1);
    if (!r) r = method_identifier_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // METHOD <<parseReference $Whitespace>> argument_type_list
  private static boolean method_identifier_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_identifier_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_METHOD);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_METHOD_REFERENCE);
    r = r && argument_type_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SPECIFIC METHOD <<parseReference $Whitespace>>
  private static boolean method_identifier_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_identifier_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_SPECIFIC, DB2_METHOD);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_METHOD_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT? (FENCED | THREADSAFE)
  static boolean method_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_options")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = method_options_0(b, l + 1);
    r = r && method_options_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean method_options_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_options_0")) return false;
    consumeToken(b, DB2_NOT);
    return true;
  }

  // FENCED | THREADSAFE
  private static boolean method_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_options_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_FENCED);
    if (!r) r = consumeToken(b, DB2_THREADSAFE);
    return r;
  }

  // CONDITION <<parseReference $Whitespace>> (FOR condition_error_code)?
  public static boolean module_condition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_condition_definition")) return false;
    if (!nextTokenIs(b, DB2_CONDITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CONDITION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONDITION_REFERENCE);
    r = r && module_condition_definition_2(b, l + 1);
    exit_section_(b, m, DB2_MODULE_CONDITION_DEFINITION, r);
    return r;
  }

  // (FOR condition_error_code)?
  private static boolean module_condition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_condition_definition_2")) return false;
    module_condition_definition_2_0(b, l + 1);
    return true;
  }

  // FOR condition_error_code
  private static boolean module_condition_definition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_condition_definition_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FOR);
    r = r && Db2PlParsing.condition_error_code(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // module_condition_definition |
  // function_definition |
  // procedure_definition |
  // type_definition |
  // variable_definition
  static boolean module_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_element")) return false;
    boolean r;
    r = module_condition_definition(b, l + 1);
    if (!r) r = function_definition(b, l + 1);
    if (!r) r = procedure_definition(b, l + 1);
    if (!r) r = type_definition(b, l + 1);
    if (!r) r = variable_definition(b, l + 1);
    return r;
  }

  // function_designator |
  //             procedure_designator |
  //             (CONDITION <<parseReference $Whitespace>>) |
  //             (TYPE <<parseReference $Whitespace>>) |
  //             (VARIABLE <<parseReference $Whitespace>>)
  static boolean module_object_identification(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_object_identification")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = function_designator(b, l + 1);
    if (!r) r = procedure_designator(b, l + 1);
    if (!r) r = module_object_identification_2(b, l + 1);
    if (!r) r = module_object_identification_3(b, l + 1);
    if (!r) r = module_object_identification_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONDITION <<parseReference $Whitespace>>
  private static boolean module_object_identification_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_object_identification_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CONDITION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONDITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TYPE <<parseReference $Whitespace>>
  private static boolean module_object_identification_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_object_identification_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_TYPE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARIABLE <<parseReference $Whitespace>>
  private static boolean module_object_identification_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "module_object_identification_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_VARIABLE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier (DOT identifier)?
  static boolean optimization_profile_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimization_profile_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeIdentifier(b, l + 1);
    r = r && optimization_profile_name_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DOT identifier)?
  private static boolean optimization_profile_name_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimization_profile_name_1")) return false;
    optimization_profile_name_1_0(b, l + 1);
    return true;
  }

  // DOT identifier
  private static boolean optimization_profile_name_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimization_profile_name_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DOT);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BIND | CONTROL | EXECUTE | RUN
  static boolean package_privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "package_privilege")) return false;
    boolean r;
    r = consumeToken(b, DB2_BIND);
    if (!r) r = consumeToken(b, DB2_CONTROL);
    if (!r) r = consumeToken(b, DB2_EXECUTE);
    if (!r) r = consumeToken(b, DB2_RUN);
    return r;
  }

  // PARTITION | PART
  static boolean partition_kw(PsiBuilder b, int l) {
    // PARTITION and PART are separate tokens, so the order of the two checks does not change the
    // result.
    if (!recursion_guard_(b, l, "partition_kw")) return false;
    if (!nextTokenIs(b, "", DB2_PART, DB2_PARTITION)) return false;
    boolean r;
    r = consumeToken(b, DB2_PARTITION);
    if (!r) r = consumeToken(b, DB2_PART);
    return r;
  }

  // PROCEDURE <<parseReference $Whitespace>> procedure_definition_tail
  public static boolean procedure_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition")) return false;
    if (!nextTokenIs(b, DB2_PROCEDURE)) return false;
    // p marks the pin: once it is true, the rule counts as matched even if the tail fails, and the
    // errors are reported inside this node.
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_PROCEDURE_DEFINITION, null);
    r = consumeToken(b, DB2_PROCEDURE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    // Pinned after the name, so a broken tail still yields a PROCEDURE_DEFINITION node rather than
    // letting callers try other rules.
    p = r;
    r = r && Db2PlParsing.procedure_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // True even on a failed tail when pinned; callers see success and stop searching alternatives.
    return r || p;
  }

  // (PROCEDURE <<parseReference $Whitespace>> argument_type_list?)
  //                                     | (SPECIFIC PROCEDURE <<parseReference $Whitespace>>)
  static boolean procedure_designator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_designator")) return false;
    if (!nextTokenIs(b, "", DB2_PROCEDURE, DB2_SPECIFIC)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = procedure_designator_0(b, l + 1);
    if (!r) r = procedure_designator_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PROCEDURE <<parseReference $Whitespace>> argument_type_list?
  private static boolean procedure_designator_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_designator_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PROCEDURE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    r = r && procedure_designator_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // argument_type_list?
  private static boolean procedure_designator_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_designator_0_2")) return false;
    argument_type_list(b, l + 1);
    return true;
  }

  // SPECIFIC PROCEDURE <<parseReference $Whitespace>>
  private static boolean procedure_designator_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_designator_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_SPECIFIC, DB2_PROCEDURE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<parseReference $Whitespace>> TO identifier, pinned after the reference
  public static boolean rename_to_clause(PsiBuilder b, int l) {
    // No lookahead check here, since the rule starts with a reference rather than a fixed keyword.
    if (!recursion_guard_(b, l, "rename_to_clause")) return false;
    Marker m = enter_section_(b, l, 1, DB2_RENAME_TO_CLAUSE, "<rename to clause>");
    boolean r, p;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    p = r;
    // A missing TO is reported as an error but does not stop parsing, because the pin is already
    // set.
    r = r && report_error_(b, consumeToken(b, DB2_TO));
    // Gated by p rather than r, so the new identifier is still parsed after a missing TO, which
    // keeps recovery close to the intended shape.
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REVOKE revoke_tail
  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement")) return false;
    if (!nextTokenIs(b, DB2_REVOKE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_REVOKE_STATEMENT, null);
    r = consumeToken(b, DB2_REVOKE);
    // Pinned on REVOKE: any text after the keyword belongs to this statement even when no tail
    // form matches.
    p = r;
    r = r && revoke_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // the first matching REVOKE form out of the alternatives revoke_tail_0 .. revoke_tail_16
  static boolean revoke_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail")) return false;
    Marker m = enter_section_(b);
    boolean r = revoke_tail_0(b, l + 1);
    if (!r) r = revoke_tail_1(b, l + 1);
    if (!r) r = revoke_tail_2(b, l + 1);
    if (!r) r = revoke_tail_3(b, l + 1);
    if (!r) r = revoke_tail_4(b, l + 1);
    if (!r) r = revoke_tail_5(b, l + 1);
    if (!r) r = revoke_tail_6(b, l + 1);
    if (!r) r = revoke_tail_7(b, l + 1);
    if (!r) r = revoke_tail_8(b, l + 1);
    if (!r) r = revoke_tail_9(b, l + 1);
    if (!r) r = revoke_tail_10(b, l + 1);
    if (!r) r = revoke_tail_11(b, l + 1);
    if (!r) r = revoke_tail_12(b, l + 1);
    if (!r) r = revoke_tail_13(b, l + 1);
    if (!r) r = revoke_tail_14(b, l + 1);
    if (!r) r = revoke_tail_15(b, l + 1);
    if (!r) r = revoke_tail_16(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // authorities_privilege (COMMA authorities_privilege)* ON DATABASE FROM grantee_list by_all
  private static boolean revoke_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One or more privileges separated by commas; an empty list fails this form.
    r = Db2GeneratedParser.comma_list(b, l + 1, authorities_privilege_parser_);
    // ON DATABASE FROM must appear as one unbroken sequence for this form to match.
    r = r && consumeTokens(b, 0, DB2_ON, DB2_DATABASE, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXEMPTION ON RULE exemption_privilege FOR <<parseReference $Whitespace>> FROM grantee_b_list
  private static boolean revoke_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // EXEMPTION ON RULE as one fixed sequence; any other start makes this form fail without
    // consuming input.
    r = consumeTokens(b, 0, DB2_EXEMPTION, DB2_ON, DB2_RULE);
    r = r && exemption_privilege(b, l + 1);
    r = r && consumeToken(b, DB2_FOR);
    // The name after FOR resolves as a policy reference, not as a generic object reference.
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_POLICY_REFERENCE);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_b_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
