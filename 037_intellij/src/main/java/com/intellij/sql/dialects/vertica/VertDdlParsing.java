package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;

import static com.intellij.sql.dialects.vertica.VertElementTypes.Extra.*;
import static com.intellij.sql.dialects.vertica.VertGeneratedParserUtil.*;
import static com.intellij.sql.dialects.vertica.VertTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class VertDdlParsing {
  // ACCESSRANK <int>
  public static boolean access_rank_clause(PsiBuilder b, int l) {
    // Depth guard against runaway recursion; each nested call passes l + 1, so l is the current
    // depth.
    if (!recursion_guard_(b, l, "access_rank_clause")) return false;
    // Cheap rejection on the lookahead token, before any marker is opened.
    if (!nextTokenIs(b, VERT_ACCESSRANK)) return false;
    // On a successful exit this marker becomes a VERT_ACCESS_RANK_CLAUSE node.
    PsiBuilder.Marker m = enter_section_(b, l, 0, VERT_ACCESS_RANK_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, VERT_ACCESSRANK);
    // Pin: once ACCESSRANK is consumed, the rule is committed even if the number after it is
    // missing.
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // A pinned partial match still returns true, so the caller does not roll back or try other
    // alternatives. The error stays inside this node.
    return r || p;
  }

  /* ********************************************************** */
  // ALTER AUTHENTICATION &lt;auth_method&gt;
  // ((<enable_disable>  |
  // 							<auth_access_method>  |
  // 							<rename_to_clause>  |
  // 							METHOD <string>  |
  // 							SET <param_assignment_list> |
  // 							PRIORITY <int>
  // 						 ) )+
  public static boolean alter_auth_method_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_auth_method_statement")) return false;
    if (!nextTokenIs(b, VERT_ALTER)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, VERT_ALTER_AUTH_METHOD_STATEMENT, null);
    boolean r, p;
    // The whole statement pins here, after ALTER AUTHENTICATION.
    r = consumeTokens(b, 2, VERT_ALTER, VERT_AUTHENTICATION);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, VERT_AUTH_METHOD_REFERENCE));
    // Guarded by p, not r, so the clause loop still runs when the method reference is missing.
    // Parsing and error recovery continue past the first gap.
    r = p && alter_auth_method_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ((<enable_disable>  |
  // 							<auth_access_method>  |
  // 							<rename_to_clause>  |
  // 							METHOD <string>  |
  // 							SET <param_assignment_list> |
  // 							PRIORITY <int>
  // 						 ) )+
  private static boolean alter_auth_method_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_auth_method_statement_3")) return false;
    boolean r;
    // Unnamed section: it only groups the repetition for rollback and creates no node.
    PsiBuilder.Marker m = enter_section_(b);
    // One-or-more: the first clause is mandatory, and its result alone decides success.
    r = alter_auth_method_statement_3_0(b, l + 1);
    while (r) {
      // Position before each extra iteration, for the progress check below.
      int c = current_position_(b);
      if (!alter_auth_method_statement_3_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without consuming input, which would otherwise
      // spin forever.
      if (!empty_element_parsed_guard_(b, "alter_auth_method_statement_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // (<enable_disable>  |
  // 							<auth_access_method>  |
  // 							<rename_to_clause>  |
  // 							METHOD <string>  |
  // 							SET <param_assignment_list> |
  // 							PRIORITY <int>
  // 						 )
  private static boolean alter_auth_method_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_auth_method_statement_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Ordered choice: the first alternative that succeeds wins, so reordering can change which
    // clause claims a token.
    r = enable_disable(b, l + 1);
    if (!r) r = auth_access_method(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = alter_auth_method_statement_3_0_3(b, l + 1);
    if (!r) r = alter_auth_method_statement_3_0_4(b, l + 1);
    if (!r) r = alter_auth_method_statement_3_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // METHOD <string>
  private static boolean alter_auth_method_statement_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_auth_method_statement_3_0_3")) return false;
    boolean r, p;
    // No element type and no name, so this only scopes the pin for METHOD <string>.
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, VERT_METHOD);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SET <param_assignment_list>
  private static boolean alter_auth_method_statement_3_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_auth_method_statement_3_0_4")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, VERT_SET);
    p = r;
    r = r && param_assignment_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PRIORITY <int>
  private static boolean alter_auth_method_statement_3_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_auth_method_statement_3_0_5")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, VERT_PRIORITY);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP ALL FAULT GROUP
  //     | < export_on_clause >
  //     | (RESET |  STANDBY)
  //     | < set_parameter_clause >
  //     | < clear_parameter_clause >
  public static boolean alter_database_instruction(PsiBuilder b, int l) {
    // Shared by several ALTER DATABASE forms. A failure here rolls back without a pin.
    if (!recursion_guard_(b, l, "alter_database_instruction")) return false;
    boolean r;
    // The name is used when reporting that no alternative matched. The node type
    // VERT_ALTER_INSTRUCTION is shared with alter_function_instruction.
    PsiBuilder.Marker m = enter_section_(b, l, 0, VERT_ALTER_INSTRUCTION, "<alter database instruction>");
    r = parseTokens(b, 1, VERT_DROP, VERT_ALL, VERT_FAULT, VERT_GROUP);
    if (!r) r = export_on_clause(b, l + 1);
    if (!r) r = parseTokens(b, 1, VERT_RESET, VERT_STANDBY);
    if (!r) r = set_parameter_clause(b, l + 1);
    if (!r) r = clear_parameter_clause(b, l + 1);
    // Pinned flag is false: this is a pure choice, so one alternative failing does not commit the
    // rule.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ALTER DATABASE <catalog_reference> <alter_database_instruction>
  public static boolean alter_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement")) return false;
    if (!nextTokenIs(b, VERT_ALTER)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, VERT_ALTER_DATABASE_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, VERT_ALTER, VERT_DATABASE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_CATALOG_REFERENCE));
    // Guarded by p, not r, so the instruction is still parsed after a missing catalog reference.
    r = p && alter_database_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER FAULT GROUP <fault_group_reference> (  ADD (NODE <node_reference> |  FAULT GROUP <fault_group_reference> )
  //     | DROP (NODE <node_reference> | FAULT GROUP <fault_group_reference> )
  //     | <rename_to_clause>
  //     )
  public static boolean alter_fault_group_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_fault_group_statement")) return false;
    if (!nextTokenIs(b, VERT_ALTER)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, VERT_ALTER_FAULT_GROUP_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, VERT_ALTER, VERT_FAULT, VERT_GROUP);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, VERT_FAULT_GROUP_REFERENCE));
    // Guarded by p, so the ADD/DROP/RENAME part is parsed even if the group reference failed.
    r = p && alter_fault_group_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ADD (NODE <node_reference> |  FAULT GROUP <fault_group_reference> )
  //     | DROP (NODE <node_reference> | FAULT GROUP <fault_group_reference> )
  //     | <rename_to_clause>
  private static boolean alter_fault_group_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_fault_group_statement_4")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = alter_fault_group_statement_4_0(b, l + 1);
    if (!r) r = alter_fault_group_statement_4_1(b, l + 1);
    // Tried only after both ADD and DROP fail to match their keyword.
    if (!r) r = rename_to_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD (NODE <node_reference> |  FAULT GROUP <fault_group_reference> )
  private static boolean alter_fault_group_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_fault_group_statement_4_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, VERT_ADD);
    // Pins on ADD. After it, a missing NODE or FAULT GROUP target is an error inside this branch,
    // and DROP is not tried.
    p = r;
    r = r && alter_fault_group_statement_4_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NODE <node_reference> |  FAULT GROUP <fault_group_reference>
  private static boolean alter_fault_group_statement_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_fault_group_statement_4_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = alter_fault_group_statement_4_0_1_0(b, l + 1);
    if (!r) r = alter_fault_group_statement_4_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NODE <node_reference>
  private static boolean alter_fault_group_statement_4_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_fault_group_statement_4_0_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    // Pins on NODE, so NODE without a reference is still accepted as this alternative.
    r = consumeToken(b, VERT_NODE);
    p = r;
    r = r && parseReference(b, l + 1, VERT_NODE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FAULT GROUP <fault_group_reference>
  private static boolean alter_fault_group_statement_4_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_fault_group_statement_4_0_1_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, VERT_FAULT, VERT_GROUP);
    p = r;
    r = r && parseReference(b, l + 1, VERT_FAULT_GROUP_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP (NODE <node_reference> | FAULT GROUP <fault_group_reference> )
  private static boolean alter_fault_group_statement_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_fault_group_statement_4_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    // Pins on DROP, mirroring the ADD branch.
    r = consumeToken(b, VERT_DROP);
    p = r;
    r = r && alter_fault_group_statement_4_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NODE <node_reference> | FAULT GROUP <fault_group_reference>
  private static boolean alter_fault_group_statement_4_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_fault_group_statement_4_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = alter_fault_group_statement_4_1_1_0(b, l + 1);
    if (!r) r = alter_fault_group_statement_4_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NODE <node_reference>
  private static boolean alter_fault_group_statement_4_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_fault_group_statement_4_1_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, VERT_NODE);
    p = r;
    r = r && parseReference(b, l + 1, VERT_NODE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FAULT GROUP <fault_group_reference>
  private static boolean alter_fault_group_statement_4_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_fault_group_statement_4_1_1_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, VERT_FAULT, VERT_GROUP);
    p = r;
    r = r && parseReference(b, l + 1, VERT_FAULT_GROUP_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (<owner_to_clause> | <rename_to_clause> | <set_schema_clause> | <set_fenced_clause>)
  public static boolean alter_function_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, 0, VERT_ALTER_INSTRUCTION, "<alter function instruction>");
    // Ordered alternatives with no pin of their own. Every one of them is tried before the
    // instruction is reported missing.
    r = owner_to_clause(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    if (!r) r = set_fenced_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ALTER FUNCTION <function_reference> <function_prototype> <alter_function_instruction>
  public static boolean alter_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_statement")) return false;
    if (!nextTokenIs(b, VERT_ALTER)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, VERT_ALTER_FUNCTION_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, VERT_ALTER, VERT_FUNCTION);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    // Each later part is guarded by p, so a bad prototype still lets the instruction be parsed.
    r = p && report_error_(b, function_prototype(b, l + 1)) && r;
    r = p && alter_function_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER HCATALOG SCHEMA <schema_reference> SET <hcatalog_option>+
  public static boolean alter_hcatalog_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_hcatalog_statement")) return false;
    if (!nextTokenIs(b, VERT_ALTER)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, VERT_ALTER_HCATALOG_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, VERT_ALTER, VERT_HCATALOG, VERT_SCHEMA);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_SCHEMA_REFERENCE));
    // SET is checked even if the schema reference failed, keeping the tokens that follow aligned
    // for recovery.
    r = p && report_error_(b, consumeToken(b, VERT_SET)) && r;
    r = p && alter_hcatalog_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <hcatalog_option>+
  private static boolean alter_hcatalog_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_hcatalog_statement_5")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // At least one hcatalog_option is required after SET.
    r = hcatalog_option(b, l + 1);
    while (r) {
      // Same progress check as the clause loop above: it stops if an option consumes nothing.
      int c = current_position_(b);
      if (!hcatalog_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_hcatalog_statement_5", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER LIBRARY <library_reference> [DEPENDS <string>] as <string>
  public static boolean alter_library_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_library_statement")) return false;
    if (!nextTokenIs(b, VERT_ALTER)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, VERT_ALTER_LIBRARY_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, VERT_ALTER, VERT_LIBRARY);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_LIBRARY_REFERENCE));
    // The optional DEPENDS part always yields true here, so report_error_ only matters if that
    // changes.
    r = p && report_error_(b, alter_library_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, VERT_AS)) && r;
    // The trailing <string> after AS is the last required piece. Its result decides r for the
    // whole statement.
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [DEPENDS <string>]
  private static boolean alter_library_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_library_statement_3")) return false;
    // The result is ignored, so an absent clause is fine. A lone DEPENDS without a string is still
    // kept, because that sub-rule pins on DEPENDS.
    alter_library_statement_3_0(b, l + 1);
    // An optional element always succeeds.
    return true;
  }

  // DEPENDS <string>
  private static boolean alter_library_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_library_statement_3_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, VERT_DEPENDS);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER MODEL <model_reference> (<owner_to_clause> | <rename_to_clause> | <set_schema_clause>)
  public static boolean alter_model_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_model_statement")) return false;
    if (!nextTokenIs(b, VERT_ALTER)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, VERT_ALTER_MODEL_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, VERT_ALTER, VERT_MODEL);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, VERT_MODEL_REFERENCE));
    // Guarded by p, so the action is parsed even when the model reference is missing.
    r = p && alter_model_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // owner_to_clause | <rename_to_clause> | <set_schema_clause>
  private static boolean alter_model_statement_3(PsiBuilder b, int l) {
    // Unlike alter_auth_method_statement_3_0, this choice opens no section, so it adds no grouping
    // marker around the alternatives.
    if (!recursion_guard_(b, l, "alter_model_statement_3")) return false;
    boolean r;
    r = owner_to_clause(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    return r;
  }

}
