package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;

import static com.intellij.sql.dialects.vertica.VertElementTypes.Extra.*;
import static com.intellij.sql.dialects.vertica.VertGeneratedParserUtil.*;
import static com.intellij.sql.dialects.vertica.VertTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.lang.PsiBuilder.Marker;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.vertica.VertElementTypes.Extra.VERT_PROJECTION_REFERENCE;
import static com.intellij.sql.dialects.vertica.VertElementTypes.Extra.VERT_SUBNET_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_PROFILE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ROLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import static com.intellij.sql.dialects.vertica.VertGeneratedParser.comma_list;
import static com.intellij.sql.dialects.vertica.VertGeneratedParser.p_list;
import static com.intellij.sql.dialects.vertica.VertOtherParsing.language_clause;
import static com.intellij.sql.dialects.vertica.VertOtherParsing.or_replace;
import static com.intellij.sql.dialects.vertica.VertOtherParsing.parameter_list;
import static com.intellij.sql.dialects.vertica.VertOtherParsing.returns_clause;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_INDEX_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LIBRARY_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USER_REFERENCE;
import static com.intellij.sql.dialects.vertica.VertElementTypes.Extra.VERT_AUTH_METHOD_REFERENCE;
import static com.intellij.sql.dialects.vertica.VertElementTypes.Extra.VERT_FAULT_GROUP_REFERENCE;
import static com.intellij.sql.dialects.vertica.VertElementTypes.Extra.VERT_MODEL_REFERENCE;
import static com.intellij.sql.dialects.vertica.VertElementTypes.Extra.VERT_NETWORK_INTERFACE_REFERENCE;
import static com.intellij.sql.dialects.vertica.VertElementTypes.Extra.VERT_NOTIFIER_REFERENCE;
import static com.intellij.sql.dialects.vertica.VertElementTypes.Extra.VERT_POOL_REFERENCE;
import static com.intellij.sql.dialects.vertica.VertElementTypes.Extra.VERT_QUERY_REFERENCE;
import com.intellij.psi.tree.IElementType;
import static com.intellij.sql.dialects.vertica.VertGeneratedParser.non_empty;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;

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



  /* ******************************************************
   * Reference parsers passed to comma_list
   * ******************************************************/

  static final GeneratedParserUtilBase.Parser schema_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    // Each reference parser passes l+1 so the nested reference counts as one level deeper for
    // recursion_guard_.
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return VertGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    }
  };

  static final GeneratedParserUtilBase.Parser table_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return VertGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
  };

  static final GeneratedParserUtilBase.Parser view_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return VertGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    }
  };

  // rename_to_multiple_clause
  public static boolean alter_multiple_schemas_instruction(PsiBuilder b, int l) {
    // The RENAME check runs before any marker is opened, so an instruction that starts with
    // another token is rejected without building a node.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_multiple_schemas_instruction")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_RENAME)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    boolean r = rename_to_multiple_clause(b, l+1);
    // The rename clause is wrapped in a VERT_ALTER_INSTRUCTION node only when it parsed; on
    // failure the section is rolled back.
    VertGeneratedParserUtil.exit_section_(b, m, VertTypes.VERT_ALTER_INSTRUCTION, r);
    return r;
  }

  // ',' <<comma_list schema_ref_parser_>> alter_multiple_schemas_instruction
  static boolean alter_multiple_schemas_tail(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_multiple_schemas_tail")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_COMMA)) return false;
    // The section is pinned once the comma is consumed (p). After that the tail returns true even
    // if the list or the instruction fails, and errors are reported in place.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_COMMA);
    boolean p = r;
    // report_error_ records a failed list but still returns the result, so r turns false while p
    // stays true.
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParser.comma_list(b, l + 1, schema_ref_parser_));
    // The instruction is called before "&& r", so it is still parsed after a broken list instead
    // of being skipped.
    r = p && alter_multiple_schemas_instruction(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // With p set, a partly broken tail still counts as matched, so the caller does not look for
    // another alternative.
    return r || p;
  }

  // rename_to_multiple_clause
  public static boolean alter_multiple_tables_instruction(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_multiple_tables_instruction")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_RENAME)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    boolean r = rename_to_multiple_clause(b, l+1);
    VertGeneratedParserUtil.exit_section_(b, m, VertTypes.VERT_ALTER_INSTRUCTION, r);
    return r;
  }

  // ',' <<comma_list table_ref_parser_>> alter_multiple_tables_instruction
  static boolean alter_multiple_tables_tail(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_multiple_tables_tail")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_COMMA)) return false;
    // Same pinned comma pattern as the schema tail, with table references in the list.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_COMMA);
    boolean p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParser.comma_list(b, l + 1, table_ref_parser_));
    r = p && alter_multiple_tables_instruction(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rename_to_multiple_clause
  public static boolean alter_multiple_views_instruction(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_multiple_views_instruction")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_RENAME)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    boolean r = rename_to_multiple_clause(b, l+1);
    VertGeneratedParserUtil.exit_section_(b, m, VertTypes.VERT_ALTER_INSTRUCTION, r);
    return r;
  }

  // ',' <<comma_list view_ref_parser_>> alter_multiple_views_instruction
  static boolean alter_multiple_views_tail(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_multiple_views_tail")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_COMMA)) return false;
    // Same pinned comma pattern as the schema tail, with view references in the list.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_COMMA);
    boolean p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParser.comma_list(b, l + 1, view_ref_parser_));
    r = p && alter_multiple_views_instruction(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALTER NETWORK INTERFACE network_interface_ref rename_to_clause
  public static boolean alter_network_interface_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_network_interface_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_ALTER)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_ALTER_NETWORK_INTERFACE_STATEMENT, null);
    // Pin 2: once ALTER NETWORK match, a missing INTERFACE is reported as an error rather than
    // rejecting the statement.
    boolean r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_ALTER, VertTypes.VERT_NETWORK, VertTypes.VERT_INTERFACE);
    boolean p = r;
    // A bad reference is reported, but rename_to_clause is still tried on the next line.
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l+1, VertElementTypes.Extra.VERT_NETWORK_INTERFACE_REFERENCE));
    r = p && rename_to_clause(b, l+1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALTER NODE node_ref alter_node_statement_3
  public static boolean alter_node_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_node_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_ALTER)) return false;
    // The node type is set at section entry, so even a pinned, partly parsed statement becomes a
    // VERT_ALTER_NODE_STATEMENT node.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_ALTER_NODE_STATEMENT, null);
    boolean r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_ALTER, VertTypes.VERT_NODE);
    boolean p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l+1, VertElementTypes.Extra.VERT_NODE_REFERENCE));
    // The tail is evaluated before "&& r" so it is parsed even when the node reference failed.
    r = p && alter_node_statement_3(b, l+1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // export_on_clause
  //   | IS? ( PERMANENT | EPHEMERAL | STANDBY | EXECUTE )
  //   | REPLACE ( WITH node_ref )?
  //   | RESET
  //   | set_parameter_clause
  //   | clear_parameter_clause
  private static boolean alter_node_statement_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_node_statement_3")) return false;
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in this order and the first match wins. Each one that fails leaves
    // the builder where it started.
    r = export_on_clause(b, l+1);
    if (!r) r = alter_node_statement_3_1(b, l+1);
    if (!r) r = alter_node_statement_3_2(b, l+1);
    // RESET is a bare keyword with nothing after it.
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_RESET);
    if (!r) r = set_parameter_clause(b, l+1);
    if (!r) r = clear_parameter_clause(b, l+1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // IS? ( PERMANENT | EPHEMERAL | STANDBY | EXECUTE )
  private static boolean alter_node_statement_3_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_node_statement_3_1")) return false;
    boolean r;
    // A plain section rolls back on failure. If IS matched but no state keyword follows, IS is
    // given back and the REPLACE and later alternatives see it again.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = alter_node_statement_3_1_0(b, l+1);
    r = r && alter_node_statement_3_1_1(b, l+1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // IS?
  private static boolean alter_node_statement_3_1_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_node_statement_3_1_0")) return false;
    // IS is optional, so the result is ignored and this step always succeeds.
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_IS);
    return true;
  }

  // PERMANENT | EPHEMERAL | STANDBY | EXECUTE
  private static boolean alter_node_statement_3_1_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_node_statement_3_1_1")) return false;
    boolean r;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_PERMANENT);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_EPHEMERAL);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_STANDBY);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_EXECUTE);
    return r;
  }

  // REPLACE ( WITH node_ref )?
  private static boolean alter_node_statement_3_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_node_statement_3_2")) return false;
    boolean r, p;
    // Pinned on REPLACE, so REPLACE on its own is a complete alternative.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_REPLACE);
    p = r;
    r = r && alter_node_statement_3_2_1(b, l+1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( WITH node_ref )?
  private static boolean alter_node_statement_3_2_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_node_statement_3_2_1")) return false;
    // The WITH part is optional; its result is ignored and this always returns true.
    alter_node_statement_3_2_1_0(b, l+1);
    return true;
  }

  // WITH node_ref
  private static boolean alter_node_statement_3_2_1_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_node_statement_3_2_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_WITH);
    p = r;
    // After WITH, a missing node reference leaves r false but p true, so the error is reported and
    // the clause stays matched.
    r = r && VertGeneratedParserUtil.parseReference(b, l+1, VertElementTypes.Extra.VERT_NODE_REFERENCE);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALTER NOTIFIER notifier_ref notifier_option+
  public static boolean alter_notifier_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_notifier_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_ALTER)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_ALTER_NOTIFIER_STATEMENT, null);
    boolean r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_ALTER, VertTypes.VERT_NOTIFIER);
    boolean p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l+1, VertElementTypes.Extra.VERT_NOTIFIER_REFERENCE));
    // At least one notifier option is needed; its absence is reported inside the pinned statement.
    r = p && alter_notifier_statement_3(b, l+1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // notifier_option+
  private static boolean alter_notifier_statement_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_notifier_statement_3")) return false;
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = notifier_option(b, l+1);
    // The loop reads further options until one fails. The first is required, so an empty list
    // makes this method return false.
    while (r) {
      // The position is taken before each attempt so the guard can see whether the option consumed
      // anything.
      int c = VertGeneratedParserUtil.current_position_(b);
      if (!notifier_option(b, l + 1)) break;
      // This stops the loop when an option succeeds without consuming tokens, which would
      // otherwise loop forever.
      if (!VertGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_notifier_statement_3", c)) break;
    }
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALTER ACCESS POLICY on_table_clause alter_policy_statement_4 alter_policy_statement_5
  public static boolean alter_policy_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_ALTER)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_ALTER_POLICY_STATEMENT, null);
    boolean r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_ALTER, VertTypes.VERT_ACCESS, VertTypes.VERT_POLICY);
    boolean p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, on_table_clause(b, l+1));
    // report_error_ keeps r false after a failure, while p lets the remaining parts still be
    // parsed.
    r = p && VertGeneratedParserUtil.report_error_(b, alter_policy_statement_4(b, l+1)) && r;
    // The last part is not wrapped in report_error_; the pinned exit_section_ handles its failure.
    r = p && alter_policy_statement_5(b, l+1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FOR alter_policy_statement_4_0_1)?
  private static boolean alter_policy_statement_4(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_4")) return false;
    // The FOR clause is optional, so its result is ignored.
    alter_policy_statement_4_0(b, l+1);
    return true;
  }

  // FOR alter_policy_statement_4_0_1
  private static boolean alter_policy_statement_4_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_4_0")) return false;
    boolean r, p;
    // Pinned on FOR, so FOR followed by neither COLUMN nor ROWS is an error inside this statement,
    // not a reason to drop the clause.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_FOR);
    p = r;
    r = r && alter_policy_statement_4_0_1(b, l+1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN column_short_ref (&(enable_disable | COPY) | value_expression)
  //   | ROWS where_clause?
  private static boolean alter_policy_statement_4_0_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_4_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // COLUMN is tried before ROWS. Each branch starts with its own keyword, so at most one can
    // match.
    r = alter_policy_statement_4_0_1_0(b, l+1);
    if (!r) r = alter_policy_statement_4_0_1_1(b, l+1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN column_short_ref (&(enable_disable | COPY) | value_expression)
  private static boolean alter_policy_statement_4_0_1_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_4_0_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_COLUMN);
    p = r;
    // A missing column reference is reported, and the expression part is still attempted.
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    r = p && alter_policy_statement_4_0_1_0_2(b, l+1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &(enable_disable | COPY) | value_expression
  private static boolean alter_policy_statement_4_0_1_0_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_4_0_1_0_2")) return false;
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The lookahead is tried before value_expression. When ENABLE, DISABLE or COPY comes next, no
    // expression is read and those tokens are left for alter_policy_statement_5.
    r = alter_policy_statement_4_0_1_0_2_0(b, l+1);
    if (!r) r = VertExpressionParsing.value_expression(b, l+1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &(enable_disable | COPY)
  private static boolean alter_policy_statement_4_0_1_0_2_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_4_0_1_0_2_0")) return false;
    boolean r;
    // This section only looks ahead. Whether or not it matches, the tokens it checked stay
    // unconsumed.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 8);
    r = alter_policy_statement_4_0_1_0_2_0_0(b, l+1);
    // Passing false as the pin flag means a failed lookahead reports nothing, so value_expression
    // can be tried next.
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // enable_disable | COPY
  private static boolean alter_policy_statement_4_0_1_0_2_0_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_4_0_1_0_2_0_0")) return false;
    boolean r;
    r = enable_disable(b, l+1);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_COPY);
    return r;
  }

  // ROWS where_clause?
  private static boolean alter_policy_statement_4_0_1_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_4_0_1_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ROWS);
    p = r;
    // The WHERE clause is optional, so ROWS on its own completes this branch.
    r = r && alter_policy_statement_4_0_1_1_1(b, l+1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean alter_policy_statement_4_0_1_1_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_4_0_1_1_1")) return false;
    // The result is ignored. A missing WHERE is accepted, and a failed attempt consumes nothing.
    VertDmlParsing.where_clause(b, l+1);
    return true;
  }

  // (enable_disable | COPY TO TABLE table_ref)?
  private static boolean alter_policy_statement_5(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_5")) return false;
    // The trailing action is optional, so the statement may end after the FOR clause.
    alter_policy_statement_5_0(b, l+1);
    return true;
  }

  // enable_disable | COPY TO TABLE table_ref
  private static boolean alter_policy_statement_5_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_5_0")) return false;
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // enable_disable is tried first; COPY TO TABLE is the fallback.
    r = enable_disable(b, l+1);
    if (!r) r = alter_policy_statement_5_0_1(b, l+1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COPY TO TABLE table_ref
  private static boolean alter_policy_statement_5_0_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_policy_statement_5_0_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    // Pin 1: once COPY is consumed, a missing TO or TABLE is reported as an error instead of
    // failing this alternative.
    r = VertGeneratedParserUtil.consumeTokens(b, 1, VertTypes.VERT_COPY, VertTypes.VERT_TO, VertTypes.VERT_TABLE);
    p = r;
    // A missing table reference after COPY TO TABLE leaves r false, but the pinned section still
    // counts as matched.
    r = r && VertGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALTER RESOURCE POOL pool_ref alter_pool_statement_4
  public static boolean alter_pool_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_pool_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_ALTER)) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_ALTER_POOL_STATEMENT, null);
    // Pin 2: once ALTER RESOURCE match, a missing POOL is reported in place.
    boolean r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_ALTER, VertTypes.VERT_RESOURCE, VertTypes.VERT_POOL);
    boolean p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l+1, VertElementTypes.Extra.VERT_POOL_REFERENCE));
    // The pool options are still parsed after a bad pool reference because they come before "&&
    // r".
    r = p && alter_pool_statement_4(b, l+1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // pool_option+
  private static boolean alter_pool_statement_4(PsiBuilder b, int l) {
    // Fails once the nesting depth l passes the guard's limit, which bounds recursion on deeply
    // nested input.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_pool_statement_4")) return false;
    boolean r;
    // This marker spans the whole repetition. If the first pool_option fails, the marker is rolled
    // back and nothing is consumed.
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = pool_option(b, l + 1);
    while (r) {
      int c = VertGeneratedParserUtil.current_position_(b);
      if (!pool_option(b, l + 1)) break;
      // Ends the loop when pool_option succeeded without consuming input, since the loop would
      // otherwise repeat forever.
      if (!VertGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_pool_statement_4", c)) break;
    }
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALTER PROFILE <profile> (rename_to_clause | profile_limit_clause)
  public static boolean alter_profile_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_profile_statement")) return false;
    // Checks the first token up front, so input that does not start with ALTER fails before any
    // marker is created.
    if (!VertGeneratedParserUtil.nextTokenIs(b, VERT_ALTER)) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VERT_ALTER_PROFILE_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VERT_ALTER, VERT_PROFILE);
    // Pinned only after both keywords. For "ALTER ROLE r RENAME TO s", PROFILE does not match, so
    // r and p stay false and the section rolls back, letting alter_statement try the next
    // alternative. After "ALTER PROFILE" the statement is committed.
    p = r; // pin = 2
    // report_error_ records a missing reference but lets parsing go on to the next element.
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, SQL_PROFILE_REFERENCE));
    // The clause is parsed first and r is checked last, so a missing profile name still lets the
    // rename or limit clause be parsed.
    r = p && alter_profile_statement_3(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once pinned, this reports success even when the tail has errors, so callers never backtrack
    // past a recognised ALTER PROFILE.
    return r || p;
  }

  private static boolean alter_profile_statement_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_profile_statement_3")) return false;
    boolean r;
    r = rename_to_clause(b, l + 1);
    if (!r) r = profile_limit_clause(b, l + 1);
    return r;
  }

  // ALTER PROJECTION <projection> rename_to_clause
  public static boolean alter_projection_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_projection_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VERT_ALTER)) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VERT_ALTER_PROJECTION_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VERT_ALTER, VERT_PROJECTION);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, VERT_PROJECTION_REFERENCE));
    r = p && rename_to_clause(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALTER ROLE <role> rename_to_clause
  public static boolean alter_role_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_role_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VERT_ALTER)) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VERT_ALTER_ROLE_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VERT_ALTER, VERT_ROLE);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, SQL_ROLE_REFERENCE));
    r = p && rename_to_clause(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  alter_schema_instruction ::= (rename_to_clause | (owner_to_clause CASCADE?) | (DEFAULT schema_privileges2_clause))
  */
  public static boolean alter_schema_instruction(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_schema_instruction")) return false;
    boolean r;
    // The frame name is the label used in the error message when no instruction matches.
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VERT_ALTER_INSTRUCTION, "<alter schema instruction>");
    r = rename_to_clause(b, l + 1);
    // Both later alternatives pin on their first element. Once an OWNER TO or DEFAULT clause has
    // started, nothing after it is tried.
    if (!r) r = alter_schema_instruction_1(b, l + 1);
    if (!r) r = alter_schema_instruction_2(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // owner_to_clause CASCADE?
  private static boolean alter_schema_instruction_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_schema_instruction_1")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = owner_to_clause(b, l + 1);
    // Pinned on owner_to_clause. The optional CASCADE that follows cannot fail, so r equals p
    // here.
    p = r; // pin = 1
    r = r && alter_schema_instruction_1_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CASCADE?
  private static boolean alter_schema_instruction_1_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_schema_instruction_1_1")) return false;
    // The result is ignored because the keyword is optional. This rule succeeds whether or not
    // CASCADE is present.
    VertGeneratedParserUtil.consumeToken(b, VERT_CASCADE);
    return true;
  }

  // DEFAULT schema_privileges2_clause
  private static boolean alter_schema_instruction_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_schema_instruction_2")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = VertGeneratedParserUtil.consumeToken(b, VERT_DEFAULT);
    p = r; // pin = 1
    r = r && schema_privileges2_clause(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  alter_schema_statement ::= ALTER SCHEMA <schema> (alter_multiple_schemas_tail | alter_schema_instruction)
  */
  public static boolean alter_schema_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_schema_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VERT_ALTER)) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VERT_ALTER_SCHEMA_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VERT_ALTER, VERT_SCHEMA);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, SQL_SCHEMA_REFERENCE));
    r = p && alter_schema_statement_3(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_schema_statement_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_schema_statement_3")) return false;
    boolean r;
    // The multiple-schemas tail is tried before a single instruction. Input that the tail matches
    // never reaches the instruction alternatives.
    r = alter_multiple_schemas_tail(b, l + 1);
    if (!r) r = alter_schema_instruction(b, l + 1);
    return r;
  }

  /*
  alter_sequence_instruction ::= alter_sequence_option+ | rename_to_clause | set_schema_clause | owner_to_clause
  */
  public static boolean alter_sequence_instruction(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_instruction")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, VERT_ALTER_INSTRUCTION, "<alter sequence instruction>");
    // Sequence options come first, so input they match is never seen by the rename, schema or
    // owner clauses.
    r = alter_sequence_instruction_0(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // alter_sequence_option+
  private static boolean alter_sequence_instruction_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_instruction_0")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = alter_sequence_option(b, l + 1);
    while (r) {
      int c = VertGeneratedParserUtil.current_position_(b);
      if (!alter_sequence_option(b, l + 1)) break;
      // Same empty-element guard as the pool option loop, so an option that consumes nothing
      // cannot spin.
      if (!VertGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_sequence_instruction_0", c)) break;
    }
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_sequence_option ::= sequence_option | (RESTART WITH? <number>)
  static boolean alter_sequence_option(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_option")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = sequence_option(b, l + 1);
    // RESTART is tried only after sequence_option has failed.
    if (!r) r = alter_sequence_option_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RESTART WITH? <number>
  private static boolean alter_sequence_option_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_option_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VERT_RESTART);
    // WITH? always succeeds, so "RESTART 100" parses as well as "RESTART WITH 100". The number is
    // required, and with no pin a missing number rolls back the whole option, RESTART included.
    r = r && alter_sequence_option_1_1(b, l + 1);
    r = r && VertGeneratedParserUtil.parseNumber(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WITH?
  private static boolean alter_sequence_option_1_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_option_1_1")) return false;
    VertGeneratedParserUtil.consumeToken(b, VERT_WITH);
    return true;
  }

  /*
  alter_sequence_statement ::= ALTER SEQUENCE <sequence> alter_sequence_instruction
  */
  public static boolean alter_sequence_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VERT_ALTER)) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VERT_ALTER_SEQUENCE_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VERT_ALTER, VERT_SEQUENCE);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE));
    r = p && alter_sequence_instruction(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  alter_session_statement ::= ALTER SESSION (set_udparameter_clause | set_parameter_clause | clear_udparameter_clause | clear_parameter_clause)
  */
  public static boolean alter_session_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_session_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VERT_ALTER)) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VERT_ALTER_SESSION_STATEMENT, null);
    // No object reference follows SESSION. After the pin, parsing moves straight to a set or clear
    // clause.
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VERT_ALTER, VERT_SESSION);
    p = r; // pin = 2
    // Without a matching set or clear clause the statement still returns true through p, with the
    // error recorded.
    r = r && alter_session_statement_2(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // set_udparameter_clause | set_parameter_clause | clear_udparameter_clause | clear_parameter_clause
  private static boolean alter_session_statement_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_session_statement_2")) return false;
    boolean r;
    r = set_udparameter_clause(b, l + 1);
    if (!r) r = set_parameter_clause(b, l + 1);
    if (!r) r = clear_udparameter_clause(b, l + 1);
    if (!r) r = clear_parameter_clause(b, l + 1);
    return r;
  }

  /*
  alter_statement ::= alter_policy_statement
          | alter_auth_method_statement
          | alter_database_statement
          | alter_fault_group_statement
          | alter_function_statement
          | alter_hcatalog_statement
          | alter_library_statement
          | alter_model_statement
          | alter_network_interface_statement
          | alter_node_statement
          | alter_notifier_statement
          | alter_projection_statement
          | alter_profile_statement
          | alter_pool_statement
          | alter_role_statement
          | alter_schema_statement
          | alter_sequence_statement
          | alter_session_statement
          | alter_subnet_statement
          | alter_table_statement
          | alter_user_statement
          | alter_view_statement
  */
  public static boolean alter_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VERT_ALTER)) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, VERT_ALTER_STATEMENT, null);
    // Every alternative starts with ALTER and commits only on its second keyword. The first
    // alternative that pins wins, because a pinned statement returns true even when its tail is
    // malformed.
    r = alter_policy_statement(b, l + 1);
    if (!r) r = alter_auth_method_statement(b, l + 1);
    if (!r) r = alter_database_statement(b, l + 1);
    if (!r) r = alter_fault_group_statement(b, l + 1);
    if (!r) r = alter_function_statement(b, l + 1);
    if (!r) r = alter_hcatalog_statement(b, l + 1);
    if (!r) r = alter_library_statement(b, l + 1);
    if (!r) r = alter_model_statement(b, l + 1);
    if (!r) r = alter_network_interface_statement(b, l + 1);
    if (!r) r = alter_node_statement(b, l + 1);
    if (!r) r = alter_notifier_statement(b, l + 1);
    if (!r) r = alter_projection_statement(b, l + 1);
    if (!r) r = alter_profile_statement(b, l + 1);
    if (!r) r = alter_pool_statement(b, l + 1);
    if (!r) r = alter_role_statement(b, l + 1);
    if (!r) r = alter_schema_statement(b, l + 1);
    if (!r) r = alter_sequence_statement(b, l + 1);
    if (!r) r = alter_session_statement(b, l + 1);
    if (!r) r = alter_subnet_statement(b, l + 1);
    if (!r) r = alter_table_statement(b, l + 1);
    if (!r) r = alter_user_statement(b, l + 1);
    if (!r) r = alter_view_statement(b, l + 1);
    // No pin at this level: if no alternative matches, the section rolls back to before ALTER.
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ALTER SUBNET <subnet> rename_to_clause
  public static boolean alter_subnet_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_subnet_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VERT_ALTER)) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VERT_ALTER_SUBNET_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VERT_ALTER, VERT_SUBNET);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, VERT_SUBNET_REFERENCE));
    r = p && rename_to_clause(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean alter_table_instruction(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VERT_ALTER_INSTRUCTION, "<alter table instruction>");
    // Alternatives are tried in order. ADD and DROP pin on their keyword, so once either keyword
    // has been consumed no later instruction is tried.
    r = alter_table_instruction_0(b, l + 1);
    if (!r) r = alter_table_instruction_1(b, l + 1);
    if (!r) r = alter_table_instruction_2(b, l + 1);
    if (!r) r = alter_table_instruction_3(b, l + 1);
    if (!r) r = schema_privileges_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = alter_table_instruction_6(b, l + 1);
    // Pins on REMOVE. Once REMOVE is consumed, a missing PARTITIONING is reported as an error
    // rather than falling through to the rename clause.
    if (!r) r = VertGeneratedParserUtil.parseTokens(b, 1, VERT_REMOVE, VERT_PARTITIONING);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = rename_column_clause(b, l + 1);
    // The REORGANIZE keyword alone makes up the whole instruction.
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VERT_REORGANIZE);
    if (!r) r = set_schema_clause(b, l + 1);
    if (!r) r = alter_table_instruction_12(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ADD (table_constraint | (COLUMN? if_not_exists? column_definition projections_clause?))
  private static boolean alter_table_instruction_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = VertGeneratedParserUtil.consumeToken(b, VERT_ADD);
    p = r; // pin = 1
    r = r && alter_table_instruction_0_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_constraint | (COLUMN? if_not_exists? column_definition projections_clause?)
  private static boolean alter_table_instruction_0_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    // A table constraint is tried before the column form. Only when it fails does the column
    // branch take over, and that branch always commits.
    r = table_constraint(b, l + 1);
    if (!r) r = alter_table_instruction_0_1_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN? if_not_exists? column_definition projections_clause?
  private static boolean alter_table_instruction_0_1_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_1")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = alter_table_instruction_0_1_1_0(b, l + 1);
    // COLUMN? always returns true, so p is always true here. Once table_constraint has failed,
    // this branch commits, and ADD succeeds even with no column_definition; each missing part is
    // reported as an error instead.
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.report_error_(b, alter_table_instruction_0_1_1_1(b, l + 1));
    // column_definition is parsed even after earlier errors, and r is checked last so that each
    // missing part gets its own report.
    r = p && VertGeneratedParserUtil.report_error_(b, column_definition(b, l + 1)) && r;
    // The optional projections clause always succeeds, so only the earlier parts decide r.
    r = p && alter_table_instruction_0_1_1_3(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_0_1_1_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_1_0")) return false;
    VertGeneratedParserUtil.consumeToken(b, VERT_COLUMN);
    return true;
  }

  // if_not_exists?
  private static boolean alter_table_instruction_0_1_1_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_1_1")) return false;
    // The result is ignored because if_not_exists is optional. This rule always returns true.
    if_not_exists(b, l + 1);
    return true;
  }

  // projections_clause?
  private static boolean alter_table_instruction_0_1_1_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_1_3")) return false;
    // The result is ignored because the clause is optional. This rule always returns true.
    projections_clause(b, l + 1);
    return true;
  }

  // DROP (alter_table_instruction_1_1_0 | alter_table_instruction_1_1_1)
  private static boolean alter_table_instruction_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_1")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = VertGeneratedParserUtil.consumeToken(b, VERT_DROP);
    p = r; // pin = 1
    // After DROP is pinned, a failure in the target alternatives is still reported as success
    // through p.
    r = r && alter_table_instruction_1_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Holds the two DROP targets. When neither matches, its marker is rolled back as one unit.
   */
  private static boolean alter_table_instruction_1_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_1_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The first target wins. The second is tried only after the first has failed and been rolled
    // back.
    r = alter_table_instruction_1_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_1_1_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }


  /**
   * Wraps alter_table_instruction as a Parser so that comma_list can call it once per element;
   * each call goes one level deeper.
   */
  static final Parser alter_table_instruction_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return alter_table_instruction(b, l + 1);
    }
  };

  // VERT_AUTO
  //     | VERT_DIRECT
  //     | VERT_TRICKLE
  private static boolean alter_table_instruction_12_1_1_1(PsiBuilder b, int l) {
    // The recursion guard fails the rule at once when nesting level l is too deep, rather than
    // descending further. Every method below starts with the same check.
    if (!recursion_guard_(b, l, "alter_table_instruction_12_1_1_1")) return false;
    boolean r;
    // Ordered alternatives: the first token that matches wins and the rest are not tried.
    r = consumeToken(b, VERT_AUTO);
    if (!r) r = consumeToken(b, VERT_DIRECT);
    if (!r) r = consumeToken(b, VERT_TRICKLE);
    return r;
  }

  // VERT_ACTIVEPAGECOUNT (VERT_DEFAULT|NUMBER)
  //     | VERT_STORAGE (VERT_AUTO|VERT_DIRECT|VERT_TRICKLE)
  private static boolean alter_table_instruction_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_12_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each alternative starts with its own keyword (ACTIVEPAGECOUNT or STORAGE), and neither
    // consumes anything when that keyword is absent. So trying the second after the first fails
    // starts from the same position.
    r = alter_table_instruction_12_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_12_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VERT_STORAGE (VERT_AUTO|VERT_DIRECT|VERT_TRICKLE)
  private static boolean alter_table_instruction_12_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_12_1_1")) return false;
    boolean r, p;
    // Pinned section: p records whether the leading keyword matched.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_STORAGE);
    p = r;
    r = r && alter_table_instruction_12_1_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Once STORAGE is consumed, the rule reports success even if the storage mode is missing. The
    // error stays in the tree, and the enclosing alternative is not retried.
    return r || p;
  }

  // VERT_ACTIVEPAGECOUNT (VERT_DEFAULT|NUMBER)
  private static boolean alter_table_instruction_12_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_12_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_ACTIVEPAGECOUNT);
    p = r;
    r = r && alter_table_instruction_12_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_DEFAULT|NUMBER
  private static boolean alter_table_instruction_12_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_12_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, VERT_DEFAULT);
    // DEFAULT is checked before a number literal.
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VERT_SET (VERT_ACTIVEPAGECOUNT (VERT_DEFAULT|NUMBER)
  //     | VERT_STORAGE (VERT_AUTO|VERT_DIRECT|VERT_TRICKLE))
  private static boolean alter_table_instruction_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_12")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // SET is the pin. SET with no valid option after it still counts as this instruction.
    r = consumeToken(b, VERT_SET);
    p = r;
    r = r && alter_table_instruction_12_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cascade_restrict?
  private static boolean alter_table_instruction_1_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_0_2")) return false;
    // The result is ignored because cascade_restrict is optional. The method returns true whether
    // or not it matched.
    cascade_restrict(b, l + 1);
    return true;
  }

  // VERT_CONSTRAINT constraint_name cascade_restrict?
  private static boolean alter_table_instruction_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_CONSTRAINT);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE));
    // Chained as p && next && r, so the optional CASCADE/RESTRICT is still parsed after CONSTRAINT
    // even when the constraint name was missing. Keeping r last stops a missing name from
    // short-circuiting the call.
    r = p && alter_table_instruction_1_1_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cascade_restrict?
  private static boolean alter_table_instruction_1_1_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_1_3")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // if_exists_clause?
  private static boolean alter_table_instruction_1_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_1_1")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // VERT_COLUMN? if_exists_clause? column_name cascade_restrict?
  private static boolean alter_table_instruction_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // alter_table_instruction_1_1_1_0 returns true unless the recursion guard trips. So p is true
    // in practice, and this alternative succeeds even when nothing is consumed.
    r = alter_table_instruction_1_1_1_0(b, l + 1);
    p = r;
    r = r && report_error_(b, alter_table_instruction_1_1_1_1(b, l + 1));
    // The column reference is parsed whenever p is set. A missing name is reported but does not
    // stop the trailing cascade_restrict.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && alter_table_instruction_1_1_1_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_COLUMN?
  private static boolean alter_table_instruction_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_1_0")) return false;
    consumeToken(b, VERT_COLUMN);
    return true;
  }

  // VERT_ALTER (VERT_CONSTRAINT constraint_name constraint_state_clause
  //     | VERT_COLUMN column_name (VERT_DROP ... | VERT_SET ...))
  private static boolean alter_table_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_ALTER);
    p = r;
    r = r && alter_table_instruction_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_CONSTRAINT constraint_name constraint_state_clause
  //     | VERT_COLUMN column_name (VERT_DROP ... | VERT_SET ...)
  private static boolean alter_table_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_instruction_2_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VERT_CONSTRAINT constraint_name constraint_state_clause
  private static boolean alter_table_instruction_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_CONSTRAINT);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE));
    // constraint_state_clause is attempted even if the constraint name was missing, so the state
    // keywords still land in this node.
    r = p && constraint_state_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_COLUMN column_name (VERT_DROP ... | VERT_SET ...)
  private static boolean alter_table_instruction_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_COLUMN);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE));
    // The DROP/SET tail is parsed even after a missing column name.
    r = p && alter_table_instruction_2_1_1_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_DROP (VERT_DEFAULT VERT_USING? | VERT_NOT VERT_NULL | VERT_SET VERT_USING)
  //     | VERT_SET (VERT_DEFAULT VERT_USING? value_expression | VERT_NOT VERT_NULL | VERT_USING value_expression | VERT_DATA VERT_TYPE type_element)
  private static boolean alter_table_instruction_2_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_instruction_2_1_1_2_0(b, l + 1);
    if (!r) r = alter_table_instruction_2_1_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VERT_DROP (VERT_DEFAULT VERT_USING? | VERT_NOT VERT_NULL | VERT_SET VERT_USING)
  private static boolean alter_table_instruction_2_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_DROP);
    p = r;
    r = r && alter_table_instruction_2_1_1_2_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_DEFAULT VERT_USING? | VERT_NOT VERT_NULL | VERT_SET VERT_USING
  private static boolean alter_table_instruction_2_1_1_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DROP DEFAULT [USING] is tried before DROP NOT NULL and DROP SET USING.
    r = alter_table_instruction_2_1_1_2_0_1_0(b, l + 1);
    // Pin index 1: once NOT matches, a missing NULL is reported as an error instead of failing the
    // alternative.
    if (!r) r = parseTokens(b, 1, VERT_NOT, VERT_NULL);
    if (!r) r = parseTokens(b, 1, VERT_SET, VERT_USING);
    exit_section_(b, m, null, r);
    return r;
  }

  // VERT_DEFAULT VERT_USING?
  private static boolean alter_table_instruction_2_1_1_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_DEFAULT);
    p = r;
    r = r && alter_table_instruction_2_1_1_2_0_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_USING?
  private static boolean alter_table_instruction_2_1_1_2_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_0_1_0_1")) return false;
    consumeToken(b, VERT_USING);
    return true;
  }

  // VERT_SET (VERT_DEFAULT VERT_USING? value_expression | VERT_NOT VERT_NULL | VERT_USING value_expression | VERT_DATA VERT_TYPE type_element)
  private static boolean alter_table_instruction_2_1_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_SET);
    p = r;
    r = r && alter_table_instruction_2_1_1_2_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_DEFAULT VERT_USING? value_expression
  //     | VERT_NOT VERT_NULL
  //     | VERT_USING value_expression
  //     | VERT_DATA VERT_TYPE type_element
  private static boolean alter_table_instruction_2_1_1_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DEFAULT [USING] expr comes before the bare USING expr alternative, so DEFAULT USING x is
    // always taken by the first.
    r = alter_table_instruction_2_1_1_2_1_1_0(b, l + 1);
    if (!r) r = parseTokens(b, 1, VERT_NOT, VERT_NULL);
    if (!r) r = alter_table_instruction_2_1_1_2_1_1_2(b, l + 1);
    if (!r) r = alter_table_instruction_2_1_1_2_1_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VERT_DEFAULT VERT_USING? value_expression
  private static boolean alter_table_instruction_2_1_1_2_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_DEFAULT);
    p = r;
    r = r && report_error_(b, alter_table_instruction_2_1_1_2_1_1_0_1(b, l + 1));
    // The value expression is required after DEFAULT. It is parsed even when the optional USING
    // step reported an error.
    r = p && VertExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_USING?
  private static boolean alter_table_instruction_2_1_1_2_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_1_1_0_1")) return false;
    consumeToken(b, VERT_USING);
    return true;
  }

  // VERT_USING value_expression
  private static boolean alter_table_instruction_2_1_1_2_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_1_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_USING);
    p = r;
    r = r && VertExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_DATA VERT_TYPE type_element
  private static boolean alter_table_instruction_2_1_1_2_1_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_1_1_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // DATA pins the alternative; TYPE and the type element are then expected.
    r = consumeTokens(b, 1, VERT_DATA, VERT_TYPE);
    p = r;
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // partition_by_clause VERT_REORGANIZE?
  private static boolean alter_table_instruction_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The partition clause is the pin. REORGANIZE after it is optional.
    r = VertDmlParsing.partition_by_clause(b, l + 1);
    p = r;
    r = r && alter_table_instruction_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_REORGANIZE?
  private static boolean alter_table_instruction_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_6_1")) return false;
    consumeToken(b, VERT_REORGANIZE);
    return true;
  }

  // VERT_FORCE VERT_OUTER NUMBER
  private static boolean alter_table_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1, FORCE alone commits the call. OUTER and the number are then reported if missing.
    r = consumeTokens(b, 1, VERT_FORCE, VERT_OUTER);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_ALTER VERT_TABLE table_name (alter_multiple_tables_tail | comma_list(alter_table_instruction))
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    // Cheap look-ahead so that no marker is opened unless the statement starts with ALTER.
    if (!nextTokenIs(b, VERT_ALTER)) return false;
    boolean r, p;
    // The section's node type makes the whole range a VERT_ALTER_TABLE_STATEMENT node.
    Marker m = enter_section_(b, l, _NONE_, VERT_ALTER_TABLE_STATEMENT, null);
    // Pin 2 on a two-token list means both ALTER and TABLE must match before the statement is
    // pinned. ALTER followed by anything else fails here and leaves the input for other statement
    // rules.
    r = consumeTokens(b, 2, VERT_ALTER, VERT_TABLE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // The instruction list is parsed even when the table reference was missing, so the rest of the
    // statement is still structured.
    r = p && alter_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_multiple_tables_tail | comma_list(alter_table_instruction)
  private static boolean alter_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The multiple-tables tail is tried before the comma-separated instruction list.
    r = alter_multiple_tables_tail(b, l + 1);
    if (!r) r = VertGeneratedParser.comma_list(b, l + 1, alter_table_instruction_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // rename_to_clause | alter_user_option+
  static boolean alter_user_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // RENAME TO is tried before the option list.
    r = rename_to_clause(b, l + 1);
    if (!r) r = alter_user_instruction_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_user_option+
  private static boolean alter_user_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One or more: the first option is required, and further options are collected in the loop.
    r = alter_user_option(b, l + 1);
    while (r) {
      // The position is recorded so the guard can stop the loop if an option succeeded without
      // consuming input, which would otherwise repeat forever.
      int c = current_position_(b);
      if (!alter_user_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_user_instruction_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // create_user_option | options allowed only in ALTER USER
  public static boolean alter_user_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_option")) return false;
    boolean r;
    // The frame name "<alter user option>" is what error messages show when none of the
    // alternatives match.
    Marker m = enter_section_(b, l, _COLLAPSE_, VERT_ALTER_USER_OPTION, "<alter user option>");
    // Options shared with CREATE USER come first; the ALTER-only alternatives follow in order.
    r = create_user_option(b, l + 1);
    if (!r) r = alter_user_option_1(b, l + 1);
    if (!r) r = alter_user_option_2(b, l + 1);
    if (!r) r = alter_user_option_3(b, l + 1);
    if (!r) r = alter_user_option_4(b, l + 1);
    // Not pinned: a partial match leaves nothing committed, and the caller sees plain failure.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Shared element parser handed to comma_list for every role list in this class. It marks each
   * item as a role reference one level deeper than the list.
   */
  static final GeneratedParserUtilBase.Parser role_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return VertGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    }
  };
  /**
   * DEFAULT ROLE followed by NONE, ALL [EXCEPT roles] or a role list. The pin of 1 in
   * consumeTokens commits as soon as DEFAULT is consumed. A missing ROLE or role list is then
   * reported as an error, and this rule still returns true so sibling options are not tried.
   */
  private static boolean alter_user_option_1(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_1")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean result_ = VertGeneratedParserUtil.consumeTokens(builder_, 1, VERT_DEFAULT, VERT_ROLE);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && alter_user_option_1_2(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Returning pinned_ keeps a half-written option in the tree with its error rather than rolling
    // it back.
    return result_ || pinned_;
  }

  // NONE | ALL [EXCEPT <comma list of role reference>] | <comma list of role reference>
  private static boolean alter_user_option_1_2(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_1_2")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_NONE);
    if (!result_) result_ = alter_user_option_1_2_1(builder_, level_ + 1);
    if (!result_) result_ = VertGeneratedParser.comma_list(builder_, level_ + 1, role_ref_parser_);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ALL [EXCEPT <comma list of role reference>]
  private static boolean alter_user_option_1_2_1(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_1_2_1")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_ALL);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && alter_user_option_1_2_1_1(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [EXCEPT <comma list of role reference>]
  private static boolean alter_user_option_1_2_1_1(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_1_2_1_1")) return false;
    alter_user_option_1_2_1_1_0(builder_, level_ + 1);
    return true;
  }

  // EXCEPT <comma list of role reference>
  private static boolean alter_user_option_1_2_1_1_0(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_1_2_1_1_0")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_EXCEPT);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && VertGeneratedParser.comma_list(builder_, level_ + 1, role_ref_parser_);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * GRACEPERIOD takes NONE or a string literal. Once the keyword is consumed the option is
   * committed.
   */
  private static boolean alter_user_option_2(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_2")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_GRACEPERIOD);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && alter_user_option_2_1(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // NONE | <string>
  private static boolean alter_user_option_2_1(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_2_1")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_NONE);
    if (!result_) result_ = VertGeneratedParserUtil.parseString(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * IDLESESSIONTIMEOUT has the same shape as GRACEPERIOD: NONE or a string literal, pinned on the
   * keyword.
   */
  private static boolean alter_user_option_3(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_3")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_IDLESESSIONTIMEOUT);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && alter_user_option_3_1(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // NONE | <string>
  private static boolean alter_user_option_3_1(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_3_1")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_NONE);
    if (!result_) result_ = VertGeneratedParserUtil.parseString(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * MAXCONNECTIONS takes NONE or a count scoped to DATABASE or NODE, e.g. "MAXCONNECTIONS 5 ON
   * NODE".
   */
  private static boolean alter_user_option_4(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_4")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_MAXCONNECTIONS);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && alter_user_option_4_1(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // NONE | <integer> ON (DATABASE | NODE)
  private static boolean alter_user_option_4_1(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_4_1")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_NONE);
    if (!result_) result_ = alter_user_option_4_1_1(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // <integer> ON (DATABASE | NODE)
  private static boolean alter_user_option_4_1_1(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_4_1_1")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_);
    boolean result_ = VertGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && VertGeneratedParserUtil.report_error_(builder_, VertGeneratedParserUtil.consumeToken(builder_, VERT_ON));
    // The DATABASE/NODE call comes before "&& result_", so it still runs after a missing ON. "5
    // NODE" therefore gets an error at ON but keeps NODE in the tree.
    result_ = pinned_ && alter_user_option_4_1_1_2(builder_, level_ + 1) && result_;
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // DATABASE | NODE
  private static boolean alter_user_option_4_1_1_2(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_option_4_1_1_2")) return false;
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_DATABASE);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_NODE);
    return result_;
  }

  // ALTER USER <user reference> <alter user instruction>
  public static boolean alter_user_statement(PsiBuilder builder_, int level_) {
    // Entry point for ALTER USER. Its marker becomes a VERT_ALTER_USER_STATEMENT node.
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_user_statement")) return false;
    // Cheap lookahead that rejects anything not starting with ALTER before a marker is opened.
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VERT_ALTER)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, VERT_ALTER_USER_STATEMENT, null);
    // Pin 0 means ALTER USER is all-or-nothing. If USER is absent, the section rolls back so other
    // ALTER statements can be tried.
    result_ = VertGeneratedParserUtil.consumeTokens(builder_, 0, VERT_ALTER, VERT_USER);
    result_ = result_ && VertGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    // The pin sits after the user reference, so "ALTER USER" with no name fails and rolls back.
    // Once a name is read, a bad instruction is only reported.
    boolean pinned_ = result_; // pin = 3
    result_ = result_ && alter_user_instruction(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // rename to clause | owner to clause | set schema clause | schema privileges clause
  public static boolean alter_view_instruction(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_view_instruction")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, VERT_ALTER_INSTRUCTION, "<alter view instruction>");
    result_ = rename_to_clause(builder_, level_ + 1);
    if (!result_) result_ = owner_to_clause(builder_, level_ + 1);
    if (!result_) result_ = set_schema_clause(builder_, level_ + 1);
    if (!result_) result_ = schema_privileges_clause(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // ALTER VIEW <view reference> <alter view tail>
  public static boolean alter_view_statement(PsiBuilder builder_, int level_) {
    // Entry point for ALTER VIEW. Its marker becomes a VERT_ALTER_VIEW_STATEMENT node.
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_view_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VERT_ALTER)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, VERT_ALTER_VIEW_STATEMENT, null);
    // Pin 2 commits only after both ALTER and VIEW. "ALTER" alone still rolls back for other ALTER
    // rules.
    result_ = VertGeneratedParserUtil.consumeTokens(builder_, 2, VERT_ALTER, VERT_VIEW);
    boolean pinned_ = result_; // pin = 2
    result_ = result_ && VertGeneratedParserUtil.report_error_(builder_, VertGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE));
    // The tail is parsed even when the view reference failed, so a missing name does not hide
    // errors in the rest.
    result_ = pinned_ && alter_view_statement_3(builder_, level_ + 1) && result_;
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // alter multiple views tail | alter view instruction
  private static boolean alter_view_statement_3(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_view_statement_3")) return false;
    boolean result_;
    result_ = alter_multiple_views_tail(builder_, level_ + 1);
    if (!result_) result_ = alter_view_instruction(builder_, level_ + 1);
    return result_;
  }

  // '[' <number>? ']'
  static boolean array_cardinality(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "array_cardinality")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VERT_LEFT_BRACKET)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_LEFT_BRACKET);
    result_ = result_ && array_cardinality_1(builder_, level_ + 1);
    result_ = result_ && VertGeneratedParserUtil.consumeToken(builder_, VERT_RIGHT_BRACKET);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // <number>?
  private static boolean array_cardinality_1(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "array_cardinality_1")) return false;
    VertGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    return true;
  }

  // AS COPY [<copy column list>] [<column options>] <copy from clause> [<copy option>]*
  public static boolean as_copy_clause(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "as_copy_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VERT_AS)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, VERT_AS_COPY_CLAUSE, null);
    result_ = VertGeneratedParserUtil.consumeTokens(builder_, 1, VERT_AS, VERT_COPY);
    boolean pinned_ = result_;
    // The column list and column options are optional wrappers that always return true. Here
    // report_error_ only matters for the required copy_from_single_clause.
    result_ = result_ && VertGeneratedParserUtil.report_error_(builder_, as_copy_clause_2(builder_, level_ + 1));
    result_ = pinned_ && VertGeneratedParserUtil.report_error_(builder_, as_copy_clause_3(builder_, level_ + 1)) && result_;
    result_ = pinned_ && VertGeneratedParserUtil.report_error_(builder_, copy_from_single_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && as_copy_clause_5(builder_, level_ + 1) && result_;
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ (column-name : data-type [,...]) ]
  private static boolean as_copy_clause_2(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "as_copy_clause_2")) return false;
    VertOtherParsing.copy_column_list(builder_, level_ + 1);
    return true;
  }

  // [<column option>]?
  private static boolean as_copy_clause_3(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "as_copy_clause_3")) return false;
    VertOtherParsing.copy_column_options_clause(builder_, level_ + 1);
    return true;
  }

  // [<copy option>]*
  private static boolean as_copy_clause_5(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "as_copy_clause_5")) return false;
    int pos_;
    while (true) {
      pos_ = VertGeneratedParserUtil.current_position_(builder_);
      if (!VertOtherParsing.copy_option(builder_, level_ + 1)) break;
      // The guard ends the loop when an option parsed as empty. Without it the loop would never
      // end.
      if (!VertGeneratedParserUtil.empty_element_parsed_guard_(builder_, "as_copy_clause_5", pos_)) break;
    }
    return true;
  }

  // AS <query expression>
  public static boolean as_query_clause(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "as_query_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VERT_AS)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, VERT_AS_QUERY_CLAUSE, null);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_AS);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && VertDmlParsing.top_query_expression(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ASC | DESC
  static boolean asc_desc(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "asc_desc")) return false;
    // Fast rejection before any token is consumed; the empty string gives no expected-item name.
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, "", VERT_ASC, VERT_DESC)) return false;
    boolean result_;
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_ASC);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_DESC);
    return result_;
  }

  // LOCAL | HOST [[NO] TLS] <string>
  static boolean auth_access_method(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "auth_access_method")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, "", VERT_HOST, VERT_LOCAL)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_LOCAL);
    if (!result_) result_ = auth_access_method_1(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // HOST [[NO] TLS] <string>
  private static boolean auth_access_method_1(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "auth_access_method_1")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_HOST);
    result_ = result_ && auth_access_method_1_1(builder_, level_ + 1);
    // The string is required. Without it the whole HOST branch rolls back through its marker.
    result_ = result_ && VertGeneratedParserUtil.parseString(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ((NO |)TLS)?
  private static boolean auth_access_method_1_1(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "auth_access_method_1_1")) return false;
    auth_access_method_1_1_0(builder_, level_ + 1);
    return true;
  }

  // (NO |)TLS
  private static boolean auth_access_method_1_1_0(PsiBuilder builder_, int level_) {
    // A bare TLS is tried first. The NO TLS pair goes through parseTokens with pin 0, so "NO"
    // alone is not consumed.
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "auth_access_method_1_1_0")) return false;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_TLS);
    if (!result_) result_ = VertGeneratedParserUtil.parseTokens(builder_, 0, VERT_NO, VERT_TLS);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // AUTHORIZATION <user reference>
  public static boolean authorization_clause(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "authorization_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VERT_AUTHORIZATION)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, VERT_AUTHORIZATION_CLAUSE, null);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_AUTHORIZATION);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && VertGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // "BEGIN" function_return_statement ";" "END"
  public static boolean block_statement(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "block_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VERT_BEGIN)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, VERT_BLOCK_STATEMENT, null);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_BEGIN);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && VertGeneratedParserUtil.report_error_(builder_, function_return_statement(builder_, level_ + 1));
    // Pin -1 reports each missing token of ";" "END" on its own, rather than stopping at the
    // first.
    result_ = pinned_ && VertGeneratedParserUtil.report_error_(builder_, VertGeneratedParserUtil.consumeTokens(builder_, -1, VERT_SEMICOLON, VERT_END)) && result_;
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // "CASCADE"|"RESTRICT"
  static boolean cascade_restrict(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "cascade_restrict")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, "", VERT_CASCADE, VERT_RESTRICT)) return false;
    boolean result_;
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_CASCADE);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VERT_RESTRICT);
    return result_;
  }

  // [<constraint name>]? CHECK '(' value expression ')' [<constraint state clause>]?
  public static boolean check_constraint_definition(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "check_constraint_definition")) return false;
    // The lookahead lists CONSTRAINT as well as CHECK because the optional name comes first.
    // "<constraint>" is the name shown when neither is found.
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, "<constraint>", VERT_CHECK, VERT_CONSTRAINT)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, _NONE_, VERT_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    result_ = check_constraint_definition_0(builder_, level_ + 1);
    // Pinned once CHECK is consumed. A missing '(' is then reported instead of rolling back.
    result_ = result_ && VertGeneratedParserUtil.consumeTokens(builder_, 1, VERT_CHECK, VERT_LEFT_PAREN);
    boolean pinned_ = result_;
    result_ = result_ && VertGeneratedParserUtil.report_error_(builder_, VertExpressionParsing.value_expression(builder_, level_ + 1));
    result_ = pinned_ && VertGeneratedParserUtil.report_error_(builder_, VertGeneratedParserUtil.consumeToken(builder_, VERT_RIGHT_PAREN)) && result_;
    // The optional state clause runs even after a bad expression or missing ')', so it still gets
    // parsed.
    result_ = pinned_ && check_constraint_definition_5(builder_, level_ + 1) && result_;
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [<constraint name>]?
  private static boolean check_constraint_definition_0(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "check_constraint_definition_0")) return false;
    constraint_name(builder_, level_ + 1);
    return true;
  }

  // [<constraint state clause>]?
  private static boolean check_constraint_definition_5(PsiBuilder builder_, int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "check_constraint_definition_5")) return false;
    constraint_state_clause(builder_, level_ + 1);
    return true;
  }


  /* ********************************************************** */
  // CLEAR PARAMETER? comma_list(identifier)
  public static boolean clear_parameter_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_parameter_clause")) return false;
    // This rule commits on CLEAR alone, so where both CLEAR clauses are alternatives,
    // clear_udparameter_clause must be tried first; otherwise CLEAR UDPARAMETER is claimed here
    // and reported as an error.
    if (!nextTokenIs(b, VERT_CLEAR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_CLEAR_PARAMETER_CLAUSE, null);
    r = consumeToken(b, VERT_CLEAR);
    p = r; // pin = 1
    r = r && report_error_(b, clear_parameter_clause_1(b, l + 1));
    // Written as p && ... && r so the identifier list is still parsed after an earlier part
    // failed; the pin keeps the node, and exit_section_ reports any missing part.
    r = p && comma_list(b, l + 1, identifier_token_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned partial match returns true, so callers stop trying other alternatives and the
    // errors stay inside this node.
    return r || p;
  }

  // PARAMETER?
  private static boolean clear_parameter_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_parameter_clause_1")) return false;
    consumeToken(b, VERT_PARAMETER);
    return true;
  }

  /* ********************************************************** */
  // CLEAR UDPARAMETER (FOR identifier)? comma_list(identifier)
  public static boolean clear_udparameter_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_udparameter_clause")) return false;
    if (!nextTokenIs(b, VERT_CLEAR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_CLEAR_UDPARAMETER_CLAUSE, null);
    // With pin 2 both CLEAR and UDPARAMETER must match before the rule commits; CLEAR PARAMETER x
    // fails here and is rolled back untouched.
    r = consumeTokens(b, 2, VERT_CLEAR, VERT_UDPARAMETER);
    p = r; // pin = 2
    r = r && report_error_(b, clear_udparameter_clause_2(b, l + 1));
    r = p && comma_list(b, l + 1, identifier_token_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FOR identifier)?
  private static boolean clear_udparameter_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_udparameter_clause_2")) return false;
    // Optional, so the result is ignored. A FOR with no identifier is still kept, because FOR
    // pins, and the missing name is reported.
    clear_udparameter_clause_2_0(b, l + 1);
    return true;
  }

  // FOR identifier
  private static boolean clear_udparameter_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clear_udparameter_clause_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_FOR);
    p = r; // pin = 1
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, VERT_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '(' column_alias_definition (',' column_alias_definition)* ')'
  public static boolean column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    if (!nextTokenIs(b, VERT_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // p_list takes the parentheses and commas. There is no pin, so a broken list rolls back as a
    // whole and the rule returns false.
    r = p_list(b, l + 1, column_alias_definition_parser_);
    exit_section_(b, m, VERT_COLUMN_ALIAS_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // check_constraint_definition
  //                             | default_constraint_definition
  //                             | column_not_null_constraint_definition
  //                             | column_nullable_constraint_definition
  //                             | column_unique_constraint_definition
  //                             | column_primary_key_definition
  //                             | column_foreign_key_definition
  //                             | incomplete_constraint_definition
  static boolean column_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    // First success wins, so the order matters. Rules that fail before their pin roll back, so the
    // next one sees the same tokens; a rule that passes its pin ends the search even if its tail
    // is broken.
    r = check_constraint_definition(b, l + 1);
    if (!r) r = default_constraint_definition(b, l + 1);
    if (!r) r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_nullable_constraint_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    if (!r) r = incomplete_constraint_definition(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // column_name (column_generated_as_identity_clause | type_element) column_constraint* column_encoding_clause? access_rank_clause?
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, VERT_COLUMN_DEFINITION, "<column definition>");
    // The column name is the pin; after it, every later part is tried and reported, and the
    // definition is never dropped.
    r = parseIdentifier(b, l + 1);
    p = r; // pin = 1
    // report_error_ comes before && r so each part still runs after an earlier one failed, and
    // each failure is reported where it occurs.
    r = r && report_error_(b, column_definition_1(b, l + 1));
    r = p && report_error_(b, column_definition_2(b, l + 1)) && r;
    r = p && report_error_(b, column_definition_3(b, l + 1)) && r;
    // The last part has no report_error_ because exit_section_ reports a failure at the end.
    r = p && column_definition_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_generated_as_identity_clause | type_element
  private static boolean column_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1")) return false;
    boolean r;
    r = column_generated_as_identity_clause(b, l + 1);
    if (!r) r = type_element(b, l + 1);
    return r;
  }

  // column_constraint*
  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2")) return false;
    int c;
    while (true) {
      c = current_position_(b);
      if (!column_constraint(b, l + 1)) break;
      // Stops the loop when a constraint succeeded without moving the position; otherwise an empty
      // match would repeat forever.
      if (!empty_element_parsed_guard_(b, "column_definition_2", c)) break;
    }
    return true;
  }

  // column_encoding_clause?
  private static boolean column_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_3")) return false;
    column_encoding_clause(b, l + 1);
    return true;
  }

  // access_rank_clause?
  private static boolean column_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_4")) return false;
    access_rank_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // encoding (auto_encoding
  //                           | blockdict_encoding
  //                           | blockdict_comp_encoding
  //                           | bzip_comp_encoding
  //                           | commondelta_encoding
  //                           | deltarange_encoding
  //                           | deltaval_encoding
  //                           | gcddelta_encoding
  //                           | gzip_comp_encoding
  //                           | rle_encoding
  //                           | zstd_comp_encoding
  //                           | zstd_fastcomp_encoding
  //                           | zstd_highcomp_encoding
  //                           )
  public static boolean column_encoding_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_encoding_clause")) return false;
    if (!nextTokenIs(b, VERT_ENCODING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_COLUMN_ENCODING_CLAUSE, null);
    r = consumeToken(b, VERT_ENCODING);
    p = r; // pin = 1
    // ENCODING pins, so ENCODING with no known name gives an error inside this clause rather than
    // failing the column. For example, ENCODING RLE matches VERT_RLE.
    r = r && column_encoding_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // auto_encoding
  //                           | blockdict_encoding
  //                           | blockdict_comp_encoding
  //                           | bzip_comp_encoding
  //                           | commondelta_encoding
  //                           | deltarange_encoding
  //                           | deltaval_encoding
  //                           | gcddelta_encoding
  //                           | gzip_comp_encoding
  //                           | rle_encoding
  //                           | zstd_comp_encoding
  //                           | zstd_fastcomp_encoding
  //                           | zstd_highcomp_encoding
  private static boolean column_encoding_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_encoding_clause_1")) return false;
    boolean r;
    r = consumeToken(b, VERT_AUTO);
    if (!r) r = consumeToken(b, VERT_BLOCK_DICT);
    if (!r) r = consumeToken(b, VERT_BLOCKDICT_COMP);
    if (!r) r = consumeToken(b, VERT_BZIP_COMP);
    if (!r) r = consumeToken(b, VERT_COMMONDELTA_COMP);
    if (!r) r = consumeToken(b, VERT_DELTARANGE_COMP);
    if (!r) r = consumeToken(b, VERT_DELTAVAL);
    if (!r) r = consumeToken(b, VERT_GCDDELTA);
    if (!r) r = consumeToken(b, VERT_GZIP_COMP);
    if (!r) r = consumeToken(b, VERT_RLE);
    if (!r) r = consumeToken(b, VERT_ZSTD_COMP);
    if (!r) r = consumeToken(b, VERT_ZSTD_FAST_COMP);
    if (!r) r = consumeToken(b, VERT_ZSTD_HIGH_COMP);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? foreign_key_references_clause
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    // The check accepts REFERENCES as a start token, so the references clause is taken to begin
    // with it.
    if (!nextTokenIs(b, "<constraint>", VERT_CONSTRAINT, VERT_REFERENCES)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, VERT_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = column_foreign_key_definition_0(b, l + 1);
    r = r && foreign_key_references_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // constraint_name?
  private static boolean column_foreign_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (AUTO_INCREMENT | IDENTITY) (LEFT_PAREN NUMBER (COMMA NUMBER)* RIGHT_PAREN)?
  public static boolean column_generated_as_identity_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause")) return false;
    if (!nextTokenIs(b, "<column generated as identity clause>", VERT_AUTO_INCREMENT, VERT_IDENTITY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_COLUMN_GENERATED_AS_IDENTITY_CLAUSE, "<column generated as identity clause>");
    r = column_generated_as_identity_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && column_generated_as_identity_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AUTO_INCREMENT | IDENTITY
  private static boolean column_generated_as_identity_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_0")) return false;
    boolean r;
    r = consumeToken(b, VERT_AUTO_INCREMENT);
    if (!r) r = consumeToken(b, VERT_IDENTITY);
    return r;
  }

  // (LEFT_PAREN NUMBER (COMMA NUMBER)* RIGHT_PAREN)?
  private static boolean column_generated_as_identity_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1")) return false;
    // Optional list; IDENTITY(1, 1) takes the parenthesised numbers, and a bare IDENTITY still
    // matches.
    p_list(b, l + 1, number_parser_);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? (NOT NULL)
  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", VERT_CONSTRAINT, VERT_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    // If CONSTRAINT c is followed by NULL rather than NOT, the missing NOT leaves r and p false.
    // The whole section, name included, is rolled back so the nullable rule can retry from
    // CONSTRAINT.
    r = column_not_null_constraint_definition_0(b, l + 1);
    // Inside the token run NOT is the pin: once NOT is consumed the run counts as matched, and a
    // missing NULL is reported rather than failing the rule.
    r = r && consumeTokens(b, 1, VERT_NOT, VERT_NULL);
    p = r; // pin = 2
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean column_not_null_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? NULL
  public static boolean column_nullable_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", VERT_CONSTRAINT, VERT_NULL)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, VERT_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    r = column_nullable_constraint_definition_0(b, l + 1);
    // No pin, so CONSTRAINT c without NULL rolls back completely and the next alternative is
    // tried.
    r = r && consumeToken(b, VERT_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // constraint_name?
  private static boolean column_nullable_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? PRIMARY KEY constraint_state_clause?
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", VERT_CONSTRAINT, VERT_PRIMARY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    r = column_primary_key_definition_0(b, l + 1);
    // PRIMARY alone commits the sequence; PRIMARY with no KEY is reported as an error in this
    // node.
    r = r && consumeTokens(b, 1, VERT_PRIMARY, VERT_KEY);
    p = r; // pin = 2
    r = r && column_primary_key_definition_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean column_primary_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // constraint_state_clause?
  private static boolean column_primary_key_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_3")) return false;
    constraint_state_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? UNIQUE constraint_state_clause?
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", VERT_CONSTRAINT, VERT_UNIQUE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    r = column_unique_constraint_definition_0(b, l + 1);
    // UNIQUE is the commit point; the state clause after it is optional and never fails the rule.
    r = r && consumeToken(b, VERT_UNIQUE);
    p = r; // pin = 2
    r = r && column_unique_constraint_definition_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean column_unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // constraint_state_clause?
  private static boolean column_unique_constraint_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition_2")) return false;
    constraint_state_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // comment string
  public static boolean comment_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_clause")) return false;
    if (!nextTokenIs(b, VERT_COMMENT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_COMMENT_CLAUSE, null);
    r = consumeToken(b, VERT_COMMENT);
    p = r; // pin = 1
    // COMMENT pins, so a missing string is reported here and the clause is still built.
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CONSTRAINT (constraint_name_condition constraint_reference)
  static boolean constraint_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name")) return false;
    if (!nextTokenIs(b, VERT_CONSTRAINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_CONSTRAINT);
    p = r; // pin = 1
    // CONSTRAINT pins; a missing or rejected name is reported, yet the enclosing constraint rule
    // goes on to its keywords.
    r = r && constraint_name_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name_condition constraint_reference
  private static boolean constraint_name_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = constraint_name_condition(b, l + 1);
    // The reference is built only when the predicate allowed it; otherwise the section rolls back
    // and the pinned CONSTRAINT reports the gap.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !constraint_name_condition_0, checked without consuming input
  static boolean constraint_name_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // The _NOT_ section rolls back whatever constraint_name_condition_0 consumed and inverts its
    // result.
    r = !constraint_name_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }


  /**
   * The shared parsers add 1 to the depth like any nested call, so lists built from them stay
   * under the recursion guard.
   */
  static final Parser column_alias_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_alias_definition(b, l + 1);
    }
  };
  static final Parser identifier_token_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeIdentifier(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser number_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return VertGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    }
  };

  // CHECK | EXCLUDE | FOREIGN | NOT | NULL | PRIMARY | REFERENCES | UNIQUE
  private static boolean constraint_name_condition_0(PsiBuilder b, int l) {
    // Fails once nesting depth l exceeds the guard's limit; every nested call passes l + 1 so deep
    // input cannot overflow the stack.
    if (!recursion_guard_(b, l, "constraint_name_condition_0")) return false;
    boolean r;
    // Alternatives are single distinct tokens, so their order does not matter and no marker is
    // needed: a miss consumes nothing.
    r = consumeTokenFast(b, VERT_CHECK);
    if (!r) r = consumeTokenFast(b, VERT_EXCLUDE);
    if (!r) r = consumeTokenFast(b, VERT_FOREIGN);
    if (!r) r = consumeTokenFast(b, VERT_NOT);
    if (!r) r = consumeTokenFast(b, VERT_NULL);
    if (!r) r = consumeTokenFast(b, VERT_PRIMARY);
    if (!r) r = consumeTokenFast(b, VERT_REFERENCES);
    if (!r) r = consumeTokenFast(b, VERT_UNIQUE);
    return r;
  }

  /* ********************************************************** */
  // (ENABLED | DISABLED)
  public static boolean constraint_state_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_state_clause")) return false;
    // Fails fast without a marker unless the next token is ENABLED or DISABLED; the quoted name is
    // used in the expected-token message.
    if (!nextTokenIs(b, "<constraint state clause>", VERT_DISABLED, VERT_ENABLED)) return false;
    Marker m = enter_section_(b, l, 0, VERT_CONSTRAINT_STATE_CLAUSE, "<constraint state clause>");
    boolean r;
    // The check above guarantees one of the two tokens, so r is always true here.
    r = consumeToken(b, VERT_ENABLED);
    if (!r) r = consumeToken(b, VERT_DISABLED);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // FROM copy_file_source
  public static boolean copy_from_single_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_from_single_clause")) return false;
    // Cheap lookahead: no marker is created unless the next token is FROM.
    if (!nextTokenIs(b, VERT_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_COPY_FROM_SINGLE_CLAUSE, null);
    r = consumeToken(b, VERT_FROM);
    // FROM alone pins the clause, so a bad or missing file source is reported inside this node.
    p = r;
    r = r && VertOtherParsing.copy_file_source(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE or_replace? AGGREGATE FUNCTION sql_function_reference AS
  //   language_clause?
  //   library_object_spec
  public static boolean create_aggregate_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_aggregate_function_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    // Aggregate, analytic and filter statements all build the same VERT_CREATE_FUNCTION_STATEMENT
    // node.
    Marker m = enter_section_(b, l, 0, VERT_CREATE_FUNCTION_STATEMENT, null);
    r = create_aggregate_function_statement_0(b, l + 1);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    // Once pinned, every later element is still attempted after an earlier one fails, so each
    // missing piece gets its own error and parsing does not stop at the first gap.
    r = p && report_error_(b, consumeToken(b, VERT_AS)) && r;
    r = p && report_error_(b, create_aggregate_function_statement_3(b, l + 1)) && r;
    // The last element has no report_error_ because exit_section_ reports a failure for a pinned
    // section itself.
    r = p && library_object_spec(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned but incomplete statement still counts as matched, so callers keep the partial tree
    // and do not try other alternatives on the same input.
    return r || p;
  }

  // CREATE or_replace? AGGREGATE FUNCTION
  private static boolean create_aggregate_function_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_aggregate_function_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin 2 commits once CREATE AGGREGATE match, so a missing FUNCTION is reported instead of
    // failing. CREATE OR REPLACE fails at the second token, before the pin, so it is rolled back
    // and retried with or_replace.
    r = parseTokens(b, 2, VERT_CREATE, VERT_AGGREGATE, VERT_FUNCTION);
    if (!r) r = create_aggregate_function_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE or_replace AGGREGATE FUNCTION
  private static boolean create_aggregate_function_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_aggregate_function_statement_0_1")) return false;
    boolean r, p;
    // p is set only after the whole sequence matches, so this behaves like an unpinned section,
    // except that a missing FUNCTION is already reported by consumeTokens pin 1.
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, VERT_CREATE);
    r = r && VertOtherParsing.or_replace(b, l + 1);
    // Pin 1: after AGGREGATE is consumed, a missing FUNCTION is reported but still returns true.
    r = r && consumeTokens(b, 1, VERT_AGGREGATE, VERT_FUNCTION);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // language_clause?
  private static boolean create_aggregate_function_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_aggregate_function_statement_3")) return false;
    // The result is ignored so an absent clause never fails the enclosing sequence.
    VertOtherParsing.language_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE  or_replace? ANALYTIC FUNCTION sql_function_reference AS
  //   language_clause?
  //   library_object_spec fenced_clause?
  public static boolean create_analytic_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_analytic_function_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_CREATE_FUNCTION_STATEMENT, null);
    r = create_analytic_function_statement_0(b, l + 1);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    r = p && report_error_(b, consumeToken(b, VERT_AS)) && r;
    r = p && report_error_(b, create_analytic_function_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, library_object_spec(b, l + 1)) && r;
    r = p && create_analytic_function_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE  or_replace? ANALYTIC FUNCTION
  private static boolean create_analytic_function_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_analytic_function_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 2, VERT_CREATE, VERT_ANALYTIC, VERT_FUNCTION);
    if (!r) r = create_analytic_function_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE or_replace ANALYTIC FUNCTION
  private static boolean create_analytic_function_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_analytic_function_statement_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, VERT_CREATE);
    r = r && VertOtherParsing.or_replace(b, l + 1);
    // Pin 1: after ANALYTIC is consumed, a missing FUNCTION is reported but still returns true.
    r = r && consumeTokens(b, 1, VERT_ANALYTIC, VERT_FUNCTION);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // language_clause?
  private static boolean create_analytic_function_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_analytic_function_statement_3")) return false;
    VertOtherParsing.language_clause(b, l + 1);
    return true;
  }

  // fenced_clause?
  private static boolean create_analytic_function_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_analytic_function_statement_5")) return false;
    // The result is ignored so an absent clause never fails the enclosing sequence.
    fenced_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE AUTHENTICATION auth_method_reference METHOD string
  //   auth_access_method
  public static boolean create_auth_method_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_auth_method_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_CREATE_AUTH_METHOD_STATEMENT, null);
    // Pin 2 needs both CREATE and AUTHENTICATION before the statement commits.
    r = consumeTokens(b, 2, VERT_CREATE, VERT_AUTHENTICATION);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, VertElementTypes.Extra.VERT_AUTH_METHOD_REFERENCE));
    r = p && report_error_(b, consumeToken(b, VERT_METHOD)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && auth_access_method(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE (FLEX | FLEXIBLE)? EXTERNAL TABLE if_not_exists? sql_table_reference table_element_list_lazy
  //   schema_privileges2_clause? as_copy_clause
  public static boolean create_external_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    // Shares VERT_CREATE_TABLE_STATEMENT with the flex table rule.
    Marker m = enter_section_(b, l, 0, VERT_CREATE_TABLE_STATEMENT, null);
    r = consumeToken(b, VERT_CREATE);
    r = r && create_external_table_statement_1(b, l + 1);
    r = r && consumeTokens(b, 1, VERT_EXTERNAL, VERT_TABLE);
    // The pin is set only after CREATE, the optional FLEX/FLEXIBLE and EXTERNAL TABLE. A plain
    // CREATE TABLE therefore fails here without errors and leaves the input for other rules.
    p = r;
    r = r && report_error_(b, create_external_table_statement_4(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, table_element_list_lazy(b, l + 1)) && r;
    r = p && report_error_(b, create_external_table_statement_7(b, l + 1)) && r;
    r = p && as_copy_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FLEX | FLEXIBLE)?
  private static boolean create_external_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement_1")) return false;
    create_external_table_statement_1_0(b, l + 1);
    return true;
  }

  // FLEX | FLEXIBLE
  private static boolean create_external_table_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement_1_0")) return false;
    boolean r;
    r = consumeToken(b, VERT_FLEX);
    if (!r) r = consumeToken(b, VERT_FLEXIBLE);
    return r;
  }

  // if_not_exists?
  private static boolean create_external_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement_4")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // schema_privileges2_clause?
  private static boolean create_external_table_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement_7")) return false;
    schema_privileges2_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE FAULT GROUP sql_fault_group_reference
  public static boolean create_fault_group_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_fault_group_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_CREATE_FAULT_GROUP_STATEMENT, null);
    // Pin 2 commits after CREATE FAULT, so "CREATE FAULT x" without GROUP is reported as an error
    // in this statement rather than rejected.
    r = consumeTokens(b, 2, VERT_CREATE, VERT_FAULT, VERT_GROUP);
    p = r;
    r = r && parseReference(b, l + 1, VertElementTypes.Extra.VERT_FAULT_GROUP_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE or_replace? FILTER sql_function_reference AS
  //   language_clause?
  //   library_object_spec fenced_clause?
  public static boolean create_filter_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_filter_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_CREATE_FUNCTION_STATEMENT, null);
    r = create_filter_statement_0(b, l + 1);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    r = p && report_error_(b, consumeToken(b, VERT_AS)) && r;
    r = p && report_error_(b, create_filter_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, library_object_spec(b, l + 1)) && r;
    r = p && create_filter_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE or_replace? FILTER
  private static boolean create_filter_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_filter_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 2, VERT_CREATE, VERT_FILTER);
    if (!r) r = create_filter_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE or_replace FILTER
  private static boolean create_filter_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_filter_statement_0_1")) return false;
    boolean r;
    // This section has no pin, so any failure rolls back to before CREATE and the rule reports
    // nothing.
    Marker m = enter_section_(b);
    r = consumeToken(b, VERT_CREATE);
    r = r && VertOtherParsing.or_replace(b, l + 1);
    r = r && consumeToken(b, VERT_FILTER);
    exit_section_(b, m, null, r);
    return r;
  }

  // language_clause?
  private static boolean create_filter_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_filter_statement_3")) return false;
    VertOtherParsing.language_clause(b, l + 1);
    return true;
  }

  // fenced_clause?
  private static boolean create_filter_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_filter_statement_5")) return false;
    fenced_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // encoded_column_alias_list? flex_table_clauses as_query_clause
  static boolean create_flex_table_as_query(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_as_query")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first element is optional, so there is no single leading token to check before opening
    // the section.
    r = create_flex_table_as_query_0(b, l + 1);
    r = r && flex_table_clauses(b, l + 1);
    r = r && as_query_clause(b, l + 1);
    // Unpinned: on failure the builder is left where it started.
    exit_section_(b, m, null, r);
    return r;
  }

  // encoded_column_alias_list?
  private static boolean create_flex_table_as_query_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_as_query_0")) return false;
    encoded_column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' ')' flex_table_clauses as_query_clause?
  static boolean create_flex_table_empty(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_empty")) return false;
    if (!nextTokenIs(b, VERT_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // With pin 2 both parentheses must match before the rule commits; a lone '(' fails and leaves
    // the input for other forms.
    r = consumeTokens(b, 2, VERT_LEFT_PAREN, VERT_RIGHT_PAREN);
    p = r;
    r = r && report_error_(b, flex_table_clauses(b, l + 1));
    r = p && create_flex_table_empty_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // as_query_clause?
  private static boolean create_flex_table_empty_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_empty_3")) return false;
    as_query_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // table_element_list_guarded flex_table_clauses
  static boolean create_flex_table_simple(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_simple")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin, so a failed element list or clauses leaves no partial node behind.
    r = table_element_list_guarded(b, l + 1);
    r = r && flex_table_clauses(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // flex table header, sql_table_reference, then the table body
  public static boolean create_flex_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_CREATE_TABLE_STATEMENT, null);
    r = create_flex_table_statement_0(b, l + 1);
    p = r;
    r = r && report_error_(b, create_flex_table_statement_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    // Last element of the pinned sequence; exit_section_ reports its failure.
    r = p && create_flex_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE FLEX TABLE, or the alternative header form
  private static boolean create_flex_table_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin 3 commits only on the full CREATE FLEX TABLE. Any shorter match is rolled back and the
    // alternative header is tried.
    r = parseTokens(b, 3, VERT_CREATE, VERT_FLEX, VERT_TABLE);
    if (!r) r = create_flex_table_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE (flex | flexible) table_create_options? TABLE
  private static boolean create_flex_table_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_statement_0_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, VERT_CREATE);
    r = r && create_flex_table_statement_0_1_1(b, l + 1);
    // pin = 2 means CREATE on its own does not commit, so other CREATE statements can still be
    // tried. CREATE FLEX or CREATE FLEXIBLE commits to this form.
    p = r; // pin = 2
    r = r && report_error_(b, create_flex_table_statement_0_1_2(b, l + 1));
    // Once pinned, TABLE is still consumed even if the optional options failed, because p is
    // tested before the token and r only after it. Putting r first would skip TABLE and leave it
    // to be reported as unexpected.
    r = p && consumeToken(b, VERT_TABLE) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned section reports success to the caller even when later parts failed. The caller then
    // stops trying other alternatives, and the errors stay inside this statement.
    return r || p;
  }

  // flex | flexible
  private static boolean create_flex_table_statement_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_statement_0_1_1")) return false;
    boolean r;
    r = consumeToken(b, VERT_FLEX);
    if (!r) r = consumeToken(b, VERT_FLEXIBLE);
    return r;
  }

  // table_create_options?
  private static boolean create_flex_table_statement_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_statement_0_1_2")) return false;
    table_create_options(b, l + 1);
    return true;
  }

  // (if not exists)?
  private static boolean create_flex_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_statement_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // create_flex_table_empty | create_flex_table_simple | create_flex_table_as_query
  private static boolean create_flex_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_flex_table_statement_3")) return false;
    boolean r;
    // The first alternative that succeeds wins. Reordering changes which form is chosen when more
    // than one could match the same input.
    r = create_flex_table_empty(b, l + 1);
    if (!r) r = create_flex_table_simple(b, l + 1);
    if (!r) r = create_flex_table_as_query(b, l + 1);
    return r;
  }

  /*
  (CREATE FUNCTION | CREATE or_replace FUNCTION) ref<function>
  ( parameter_list returns_clause AS block_statement
  | AS language_clause? library_object_spec fenced_clause? )
  */
  public static boolean create_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement")) return false;
    // This is a cheap early exit: every form of the statement starts with CREATE, so nothing is
    // entered for other tokens.
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_CREATE_FUNCTION_STATEMENT, null);
    r = create_function_statement_0(b, l + 1);
    // The pin comes after the whole CREATE [or_replace] FUNCTION prefix. A bare CREATE therefore
    // still lets other CREATE statements be tried.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    // The body is attempted even if the function reference failed. This keeps the tree shaped
    // after a missing name.
    r = p && create_function_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE FUNCTION | CREATE or_replace FUNCTION
  private static boolean create_function_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 2, VERT_CREATE, VERT_FUNCTION);
    if (!r) r = create_function_statement_0_1(b, l + 1);
    // If both prefixes fail, the section rolls back to before CREATE, so the caller's nextTokenIs
    // and other statements see the original input.
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE or_replace FUNCTION
  private static boolean create_function_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, VERT_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, VERT_FUNCTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // parameter_list returns_clause AS block_statement
  // | AS language_clause? library_object_spec fenced_clause?
  private static boolean create_function_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_function_statement_2_0(b, l + 1);
    // The AS form is tried only when the parameter-list form matched nothing. Once parameter_list
    // succeeds, that branch is pinned and returns true, so this line is not reached.
    if (!r) r = create_function_statement_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // parameter_list returns_clause AS block_statement
  private static boolean create_function_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parameter_list(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, returns_clause(b, l + 1));
    // report_error_ lets parsing go on to block_statement even when AS is missing. The statement
    // keeps its body and records one error.
    r = p && report_error_(b, consumeToken(b, VERT_AS)) && r;
    r = p && block_statement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AS language_clause? library_object_spec fenced_clause?
  private static boolean create_function_statement_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_AS);
    p = r; // pin = 1
    r = r && report_error_(b, create_function_statement_2_1_1(b, l + 1));
    r = p && report_error_(b, library_object_spec(b, l + 1)) && r;
    // The last element is not wrapped in report_error_. Its result is combined directly, and the
    // optional fenced_clause always yields true.
    r = p && create_function_statement_2_1_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // language_clause?
  private static boolean create_function_statement_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_2_1_1")) return false;
    language_clause(b, l + 1);
    return true;
  }

  // fenced_clause?
  private static boolean create_function_statement_2_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_2_1_3")) return false;
    fenced_clause(b, l + 1);
    return true;
  }

  /*CREATE HCATALOG SCHEMA (if not exists)? ref<schema>
  (AUTHORIZATION ref<user>)?
  (WITH hcatalog_option+)?  */
  public static boolean create_hcatalog_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_hcatalog_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_CREATE_SCHEMA_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_CREATE, VERT_HCATALOG, VERT_SCHEMA);
    // pin = 2 means matching CREATE and HCATALOG is enough to commit. A missing SCHEMA becomes an
    // error inside this statement rather than a fallback to another CREATE rule.
    p = r; // pin = 2
    r = r && report_error_(b, create_hcatalog_statement_3(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_SCHEMA_REFERENCE)) && r;
    r = p && report_error_(b, create_hcatalog_statement_5(b, l + 1)) && r;
    r = p && create_hcatalog_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (if not exists)?
  private static boolean create_hcatalog_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_hcatalog_statement_3")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // (AUTHORIZATION ref<user>)?
  private static boolean create_hcatalog_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_hcatalog_statement_5")) return false;
    create_hcatalog_statement_5_0(b, l + 1);
    return true;
  }

  // AUTHORIZATION ref<user>
  private static boolean create_hcatalog_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_hcatalog_statement_5_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_AUTHORIZATION);
    p = r; // pin = 1
    // After AUTHORIZATION, a missing user reference makes r false. The section still returns true
    // through p, so the optional wrapper does not undo the keyword.
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (WITH hcatalog_option+)?
  private static boolean create_hcatalog_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_hcatalog_statement_6")) return false;
    create_hcatalog_statement_6_0(b, l + 1);
    return true;
  }

  // WITH hcatalog_option+
  private static boolean create_hcatalog_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_hcatalog_statement_6_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_WITH);
    p = r; // pin = 1
    r = r && create_hcatalog_statement_6_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // hcatalog_option+
  private static boolean create_hcatalog_statement_6_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_hcatalog_statement_6_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first option is required ("+"). If it fails, r stays false, nothing is consumed, and the
    // pinned WITH carries the error.
    r = hcatalog_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!hcatalog_option(b, l + 1)) break;
      // This stops the loop when an option succeeds without advancing the position. Without it, a
      // rule matching empty input would spin forever.
      if (!empty_element_parsed_guard_(b, "create_hcatalog_statement_6_0_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  CREATE TEXT INDEX ref<index> on_table_column_list_clause
  ( STEMMER ( NONE | ref<function> function_prototype ) | TOKENIZER ref<function> function_prototype )*  */
  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_CREATE_INDEX_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_CREATE, VERT_TEXT, VERT_INDEX);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE));
    r = p && report_error_(b, on_table_column_list_clause(b, l + 1)) && r;
    r = p && create_index_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( STEMMER ( NONE | ref<function> function_prototype ) | TOKENIZER ref<function> function_prototype )*
  private static boolean create_index_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_5")) return false;
    // This loop allows zero or more STEMMER/TOKENIZER clauses and always returns true, so no
    // clause at all is valid.
    while (true) {
      int c = current_position_(b);
      if (!create_index_statement_5_0(b, l + 1)) break;
      // This guards against looping when a clause succeeds without consuming tokens.
      if (!empty_element_parsed_guard_(b, "create_index_statement_5", c)) break;
    }
    return true;
  }

  // STEMMER ( NONE | ref<function> function_prototype ) | TOKENIZER ref<function> function_prototype
  private static boolean create_index_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_index_statement_5_0_0(b, l + 1);
    if (!r) r = create_index_statement_5_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STEMMER ( NONE | ref<function> function_prototype )
  private static boolean create_index_statement_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_5_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_STEMMER);
    p = r; // pin = 1
    r = r && create_index_statement_5_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | ref<function> function_prototype
  private static boolean create_index_statement_5_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_5_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NONE is tried first. A function reference is parsed only if NONE is absent.
    r = consumeToken(b, VERT_NONE);
    if (!r) r = create_index_statement_5_0_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ref<function> function_prototype
  private static boolean create_index_statement_5_0_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_5_0_0_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    // Once a function name is parsed, a missing prototype is reported here rather than making the
    // STEMMER clause fail.
    p = r; // pin = 1
    r = r && function_prototype(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TOKENIZER ref<function> function_prototype
  private static boolean create_index_statement_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_5_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_TOKENIZER);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    r = p && function_prototype(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*  (CREATE LIBRARY | CREATE or_replace LIBRARY) ref<library> AS literal<string>
  (DEPENDS literal<string>)?
  language_clause?  */
  public static boolean create_library_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_library_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_CREATE_LIBRARY_STATEMENT, null);
    r = create_library_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_LIBRARY_REFERENCE));
    r = p && report_error_(b, consumeToken(b, VERT_AS)) && r;
    // parseString expects a string literal for the library path. report_error_ keeps the DEPENDS
    // and language clauses parseable when it is missing.
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, create_library_statement_4(b, l + 1)) && r;
    // language_clause is optional, and this call always yields true.
    r = p && create_library_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE LIBRARY | CREATE or_replace LIBRARY
  private static boolean create_library_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_library_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 2, VERT_CREATE, VERT_LIBRARY);
    if (!r) r = create_library_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE or_replace LIBRARY
  private static boolean create_library_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_library_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, VERT_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, VERT_LIBRARY);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DEPENDS literal<string>)?
  private static boolean create_library_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_library_statement_4")) return false;
    create_library_statement_4_0(b, l + 1);
    return true;
  }

  // DEPENDS literal<string>
  private static boolean create_library_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_library_statement_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_DEPENDS);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // language_clause?
  private static boolean create_library_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_library_statement_5")) return false;
    language_clause(b, l + 1);
    return true;
  }

  /*  CREATE LOCATION literal<string>
  (create_location_statement_3_0_0 | ALL NODES)?
  followed by the remaining optional clauses
  */
  public static boolean create_location_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_location_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    // Unlike the other statements here, the node is typed as the generic VERT_STATEMENT rather
    // than a location-specific type.
    Marker m = enter_section_(b, l, _NONE_, VERT_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_CREATE, VERT_LOCATION);
    // pin = 2 means CREATE LOCATION commits. The path string and all later clauses are then parsed
    // with error recovery.
    p = r; // pin = 2
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && report_error_(b, create_location_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, create_location_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_location_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_location_statement_6(b, l + 1)) && r;
    r = p && create_location_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (create_location_statement_3_0_0 | ALL NODES)?
  private static boolean create_location_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_location_statement_3")) return false;
    create_location_statement_3_0(b, l + 1);
    return true;
  }

  // create_location_statement_3_0_0 | ALL NODES
  private static boolean create_location_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_location_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = create_location_statement_3_0_0(b, l + 1);
    // The node list from create_location_statement_3_0_0 is tried before ALL NODES. With pin 1,
    // ALL alone commits, and a missing NODES is reported as an error.
    if (!r) r = parseTokens(b, 1, VERT_ALL, VERT_NODES);
    // On failure, the plain section rolls the builder back so the optional wrapper consumes
    // nothing.
    exit_section_(b, m, null, r);
    return r;
  }


  // NODE node_reference
  private static boolean create_location_statement_3_0_0(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_location_statement_3_0_0")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0);
    r = VertGeneratedParserUtil.consumeToken(builder, VERT_NODE);
    // Pinning on NODE means that once the keyword is consumed, a missing node reference is
    // reported as an error instead of rolling back. The optional wrapper then still counts the
    // clause as present.
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.parseReference(builder, level + 1, VertElementTypes.Extra.VERT_NODE_REFERENCE);
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    // A pinned section returns true even when incomplete. The caller therefore keeps the consumed
    // tokens and does not try another path.
    return r || p;
  }

  // ['SHARED']
  private static boolean create_location_statement_4(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_location_statement_4")) return false;
    // The result is ignored because SHARED is optional. A missing keyword must not fail the
    // statement.
    VertGeneratedParserUtil.consumeToken(builder, VERT_SHARED);
    return true;
  }

  // [USAGE string]
  private static boolean create_location_statement_5(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_location_statement_5")) return false;
    // The result is ignored so the statement parses with or without the clause. A USAGE keyword
    // with no string still consumes USAGE, because of the pin.
    create_location_statement_5_0(builder, level + 1);
    return true;
  }

  // USAGE string
  private static boolean create_location_statement_5_0(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_location_statement_5_0")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0);
    r = VertGeneratedParserUtil.consumeToken(builder, VERT_USAGE);
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.parseString(builder, level + 1);
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [LABEL string]
  private static boolean create_location_statement_6(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_location_statement_6")) return false;
    // The clause is optional, so the result is ignored. A pinned partial match keeps its tokens
    // and reports the missing string.
    create_location_statement_6_0(builder, level + 1);
    return true;
  }

  // LABEL string
  private static boolean create_location_statement_6_0(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_location_statement_6_0")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0);
    r = VertGeneratedParserUtil.consumeToken(builder, VERT_LABEL);
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.parseString(builder, level + 1);
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [LIMIT string]
  private static boolean create_location_statement_7(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_location_statement_7")) return false;
    // Same rule as the other optional clauses: LIMIT without a string stays consumed and is
    // flagged, and parsing goes on.
    create_location_statement_7_0(builder, level + 1);
    return true;
  }

  // LIMIT string
  private static boolean create_location_statement_7_0(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_location_statement_7_0")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0);
    r = VertGeneratedParserUtil.consumeToken(builder, VERT_LIMIT);
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.parseString(builder, level + 1);
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /**
   * {@code create_network_interface_statement ::= 'CREATE' 'NETWORK' 'INTERFACE' network_interface_reference 'ON' node_reference 'WITH' string}
   */
  public static boolean create_network_interface_statement(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_network_interface_statement")) return false;
    // This cheap look-ahead rejects non-CREATE input before any marker is opened. Callers can then
    // try many CREATE rules in turn at little cost.
    if (!VertGeneratedParserUtil.nextTokenIs(builder, VERT_CREATE)) return false;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0, VertTypes.VERT_CREATE_NETWORK_INTERFACE_STATEMENT, null);
    boolean r, p;
    // With pin = 2, the statement commits once CREATE and NETWORK match. If INTERFACE is missing
    // after that, it is reported rather than making the whole statement fail.
    r = VertGeneratedParserUtil.consumeTokens(builder, 2, VERT_CREATE, VERT_NETWORK, VERT_INTERFACE);
    p = r; // pin = 2
    // Here r equals p, so using r is the same as the p guard below. report_error_ marks a missing
    // part and lets the chain go on.
    r = r && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseReference(builder, level + 1, VertElementTypes.Extra.VERT_NETWORK_INTERFACE_REFERENCE));
    // This chain pattern keeps r false after the first failed part. The p guard still lets every
    // later part be attempted, so one missing token does not drop the rest of the statement.
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.consumeToken(builder, VERT_ON)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseReference(builder, level + 1, VertElementTypes.Extra.VERT_NODE_REFERENCE)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.consumeToken(builder, VERT_WITH)) && r;
    // The last part is not wrapped in report_error_. Its failure is left to exit_section_, which
    // reports it on closing the pinned section.
    r = p && VertGeneratedParserUtil.parseString(builder, level + 1) && r;
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    // A committed statement reports success to its caller even when r is false. The errors
    // recorded above mark what was missing.
    return r || p;
  }

  /**
   * {@code create_notifier_statement ::= 'CREATE' 'NOTIFIER' notifier_reference 'ACTION' string notifier_option*}
   */
  public static boolean create_notifier_statement(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_notifier_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder, VERT_CREATE)) return false;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0, VertTypes.VERT_CREATE_NOTIFIER_STATEMENT, null);
    boolean r, p;
    // This list has only two tokens, so p is true only when both CREATE and NOTIFIER matched.
    r = VertGeneratedParserUtil.consumeTokens(builder, 2, VERT_CREATE, VERT_NOTIFIER);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseReference(builder, level + 1, VertElementTypes.Extra.VERT_NOTIFIER_REFERENCE));
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.consumeToken(builder, VERT_ACTION)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseString(builder, level + 1)) && r;
    r = p && create_notifier_statement_5(builder, level + 1) && r;
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // notifier_option*
  private static boolean create_notifier_statement_5(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_notifier_statement_5")) return false;
    // The loop accepts zero or more options. It stops at the first token that is not an option.
    while (true) {
      int c = VertGeneratedParserUtil.current_position_(builder);
      if (!notifier_option(builder, level + 1)) break;
      // This guard ends the loop when an option matched but consumed nothing. Without it, an empty
      // match would repeat forever at the same position.
      if (!VertGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_notifier_statement_5", c)) break;
    }
    return true;
  }

  /**
   * {@code create_parser_statement ::= create_parser_statement_0 function_reference 'AS' [language_clause] library_object_spec [fenced_clause]}
   */
  public static boolean create_parser_statement(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_parser_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder, VERT_CREATE)) return false;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0, VertTypes.VERT_CREATE_FUNCTION_STATEMENT, null);
    boolean r, p;
    // The rule pins on the first part, so CREATE PARSER or CREATE OR REPLACE PARSER must match in
    // full before the statement commits.
    r = create_parser_statement_0(builder, level + 1);
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.consumeToken(builder, VERT_AS)) && r;
    // The language clause is optional, so this wrapper always returns true. report_error_ is kept
    // only for the chain's uniform shape.
    r = p && VertGeneratedParserUtil.report_error_(builder, create_parser_statement_3(builder, level + 1)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, library_object_spec(builder, level + 1)) && r;
    r = p && create_parser_statement_5(builder, level + 1) && r;
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // 'CREATE' 'PARSER'
  //     | 'CREATE' or_replace 'PARSER'
  private static boolean create_parser_statement_0(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_parser_statement_0")) return false;
    Marker m = VertGeneratedParserUtil.enter_section_(builder);
    boolean r;
    // The plain form is tried first. When it fails, exit_section_ rolls back to this marker, so
    // the or_replace form starts again at CREATE.
    r = VertGeneratedParserUtil.parseTokens(builder, 2, VERT_CREATE, VERT_PARSER);
    if (!r) r = create_parser_statement_0_1(builder, level + 1);
    VertGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // 'CREATE' or_replace 'PARSER'
  private static boolean create_parser_statement_0_1(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_parser_statement_0_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(builder);
    r = VertGeneratedParserUtil.consumeToken(builder, VERT_CREATE);
    // The or_replace rule sits between CREATE and PARSER. All three parts must match, or the whole
    // alternative is rolled back.
    r = r && VertOtherParsing.or_replace(builder, level + 1);
    r = r && VertGeneratedParserUtil.consumeToken(builder, VERT_PARSER);
    VertGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // [language_clause]
  private static boolean create_parser_statement_3(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_parser_statement_3")) return false;
    VertOtherParsing.language_clause(builder, level + 1);
    return true;
  }

  // [fenced_clause]
  private static boolean create_parser_statement_5(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_parser_statement_5")) return false;
    fenced_clause(builder, level + 1);
    return true;
  }

  /**
   * {@code create_policy_statement ::= 'CREATE' 'ACCESS' 'POLICY' on_table_clause 'FOR' (create_policy_statement_5) 'ENABLE' }
   */
  public static boolean create_policy_statement(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_policy_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder, VERT_CREATE)) return false;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0, VertTypes.VERT_CREATE_POLICY_STATEMENT, null);
    boolean r, p;
    // The statement commits after CREATE ACCESS. A missing POLICY is then reported and parsing
    // continues with on_table_clause.
    r = VertGeneratedParserUtil.consumeTokens(builder, 2, VERT_CREATE, VERT_ACCESS, VERT_POLICY);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(builder, on_table_clause(builder, level + 1));
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.consumeToken(builder, VERT_FOR)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, create_policy_statement_5(builder, level + 1)) && r;
    // ENABLE is required. If it is missing, r is false, but the section still returns true because
    // it is pinned.
    r = p && VertGeneratedParserUtil.consumeToken(builder, VERT_ENABLE) && r;
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // create_policy_statement_5_0 | create_policy_statement_5_1
  private static boolean create_policy_statement_5(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_policy_statement_5")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(builder);
    // COLUMN is tried before ROWS. Each branch pins on its keyword, so a matched keyword settles
    // the choice even if the rest is malformed.
    r = create_policy_statement_5_0(builder, level + 1);
    if (!r) r = create_policy_statement_5_1(builder, level + 1);
    VertGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // 'COLUMN' short_column_reference value_expression
  private static boolean create_policy_statement_5_0(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_policy_statement_5_0")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0);
    r = VertGeneratedParserUtil.consumeToken(builder, VERT_COLUMN);
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    // The value expression is parsed even when the column reference failed, so both errors can be
    // shown at once.
    r = p && VertExpressionParsing.value_expression(builder, level + 1) && r;
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // 'ROWS' where_clause
  private static boolean create_policy_statement_5_1(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_policy_statement_5_1")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0);
    r = VertGeneratedParserUtil.consumeToken(builder, VERT_ROWS);
    p = r; // pin = 1
    // where_clause is not wrapped in report_error_. Its failure is left to exit_section_ of this
    // pinned section.
    r = r && VertDmlParsing.where_clause(builder, level + 1);
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /**
   * {@code create_pool_statement ::= 'CREATE' 'RESOURCE' 'POOL' pool_reference pool_option* }
   */
  public static boolean create_pool_statement(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_pool_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder, VERT_CREATE)) return false;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0, VertTypes.VERT_CREATE_POOL_STATEMENT, null);
    boolean r, p;
    // The statement commits once CREATE RESOURCE matches. Everything after that is parsed with
    // error recovery.
    r = VertGeneratedParserUtil.consumeTokens(builder, 2, VERT_CREATE, VERT_RESOURCE, VERT_POOL);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseReference(builder, level + 1, VertElementTypes.Extra.VERT_POOL_REFERENCE));
    // Options are optional and repeatable, so this part never fails. r depends only on the
    // keywords and the pool reference.
    r = p && create_pool_statement_4(builder, level + 1) && r;
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // pool_option*
  private static boolean create_pool_statement_4(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_pool_statement_4")) return false;
    // Same loop as for notifier options: zero or more, stopped by the empty-match guard.
    while (true) {
      int c = VertGeneratedParserUtil.current_position_(builder);
      if (!pool_option(builder, level + 1)) break;
      if (!VertGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_pool_statement_4", c)) break;
    }
    return true;
  }

  /**
   * {@code create_procedure_statement ::= 'CREATE' 'PROCEDURE' procedure_reference parameter_list 'AS' string language_clause 'USER' string }
   */
  public static boolean create_procedure_statement(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_procedure_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder, VERT_CREATE)) return false;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0, VertTypes.VERT_CREATE_PROCEDURE_STATEMENT, null);
    boolean r, p;
    // Each of the seven parts after the pin is tried in order even when an earlier one fails. The
    // tree therefore keeps as much of the procedure as the input has.
    r = VertGeneratedParserUtil.consumeTokens(builder, 2, VERT_CREATE, VERT_PROCEDURE);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE));
    r = p && VertGeneratedParserUtil.report_error_(builder, VertOtherParsing.parameter_list(builder, level + 1)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.consumeToken(builder, VERT_AS)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseString(builder, level + 1)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, VertOtherParsing.language_clause(builder, level + 1)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.consumeToken(builder, VERT_USER)) && r;
    r = p && VertGeneratedParserUtil.parseString(builder, level + 1) && r;
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /**
   * {@code create_profile_statement ::= 'CREATE' 'PROFILE' profile_reference profile_limit_clause }
   */
  public static boolean create_profile_statement(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_profile_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder, VERT_CREATE)) return false;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0, VertTypes.VERT_CREATE_PROFILE_STATEMENT, null);
    boolean r, p;
    r = VertGeneratedParserUtil.consumeTokens(builder, 2, VERT_CREATE, VERT_PROFILE);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_PROFILE_REFERENCE));
    // profile_limit_clause is required. It is the last part, so its failure is left to
    // exit_section_.
    r = p && profile_limit_clause(builder, level + 1) && r;
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /**
   * {@code create_projection_statement ::= 'CREATE' 'PROJECTION' [if_not_exists] projection_reference [encoded_column_alias_list] as_query_clause [segmentation_spec] [over_clause] [ksafe_clause] }
   */
  public static boolean create_projection_statement(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_projection_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder, VERT_CREATE)) return false;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0, VertTypes.VERT_CREATE_PROJECTION_STATEMENT, null);
    boolean r, p;
    r = VertGeneratedParserUtil.consumeTokens(builder, 2, VERT_CREATE, VERT_PROJECTION);
    p = r; // pin = 2
    // The optional wrappers in this chain always return true. Only the projection reference and
    // as_query_clause can make r false.
    r = r && VertGeneratedParserUtil.report_error_(builder, create_projection_statement_2(builder, level + 1));
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseReference(builder, level + 1, VertElementTypes.Extra.VERT_PROJECTION_REFERENCE)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, create_projection_statement_4(builder, level + 1)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, as_query_clause(builder, level + 1)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, create_projection_statement_6(builder, level + 1)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, create_projection_statement_7(builder, level + 1)) && r;
    // ksafe_clause is the last optional part. Its wrapper returning true keeps r as set by the
    // parts before it.
    r = p && create_projection_statement_8(builder, level + 1) && r;
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [if_not_exists]
  private static boolean create_projection_statement_2(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_projection_statement_2")) return false;
    // if_not_exists is parsed before the projection reference. Otherwise IF would be read as the
    // start of a name.
    if_not_exists(builder, level + 1);
    return true;
  }

  // [encoded_column_alias_list]
  private static boolean create_projection_statement_4(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_projection_statement_4")) return false;
    encoded_column_alias_list(builder, level + 1);
    return true;
  }

  // [segmentation_spec]
  private static boolean create_projection_statement_6(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_projection_statement_6")) return false;
    segmentation_spec(builder, level + 1);
    return true;
  }

  // [over_clause]
  private static boolean create_projection_statement_7(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_projection_statement_7")) return false;
    VertGeneratedParser.over_clause(builder, level + 1);
    return true;
  }

  // [ksafe_clause]
  private static boolean create_projection_statement_8(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_projection_statement_8")) return false;
    ksafe_clause(builder, level + 1);
    return true;
  }

  /**
   * {@code create_query_statement ::= 'CREATE' 'DIRECTED' 'QUERY' create_query_statement_3 query_reference create_query_statement_5 top_query_expression }
   */
  public static boolean create_query_statement(PsiBuilder builder, int level) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder, level, "create_query_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder, VERT_CREATE)) return false;
    Marker m = VertGeneratedParserUtil.enter_section_(builder, level, 0, VertTypes.VERT_CREATE_QUERY_STATEMENT, null);
    boolean r, p;
    r = VertGeneratedParserUtil.consumeTokens(builder, 2, VERT_CREATE, VERT_DIRECTED, VERT_QUERY);
    p = r; // pin = 2
    // create_query_statement_3 is required, unlike the bracketed parts of other statements. A
    // failure here is reported and parsing continues with the query reference.
    r = r && VertGeneratedParserUtil.report_error_(builder, create_query_statement_3(builder, level + 1));
    r = p && VertGeneratedParserUtil.report_error_(builder, VertGeneratedParserUtil.parseReference(builder, level + 1, VertElementTypes.Extra.VERT_QUERY_REFERENCE)) && r;
    r = p && VertGeneratedParserUtil.report_error_(builder, create_query_statement_5(builder, level + 1)) && r;
    // top_query_expression ends the statement. Its failure is left to exit_section_ of this pinned
    // section.
    r = p && VertDmlParsing.top_query_expression(builder, level + 1) && r;
    VertGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // OPT | OPTIMIZER | CUSTOM
  private static boolean create_query_statement_3(PsiBuilder b, int l) {
    // Nesting depth is capped here; past the limit the rule fails without consuming anything, and
    // every child is called with l + 1 so the depth keeps growing.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_query_statement_3")) return false;
    boolean r;
    r = consumeToken(b, VertTypes.VERT_OPT);
    // Only one of the three keywords is accepted. If none matches, false is returned and nothing
    // is consumed, so the caller can try something else.
    if (!r) r = consumeToken(b, VertTypes.VERT_OPTIMIZER);
    if (!r) r = consumeToken(b, VertTypes.VERT_CUSTOM);
    return r;
  }
  private static boolean create_query_statement_5(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_query_statement_5")) return false;
    comment_clause(b, l + 1);
    // The comment clause is optional, so this wrapper returns true whether it matched or not.
    return true;
  }
  public static boolean create_role_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_role_statement")) return false;
    // This is a quick check on the next token before a marker is opened, so a statement not
    // starting with CREATE costs almost nothing.
    if (!nextTokenIs(b, VertTypes.VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VertTypes.VERT_CREATE_ROLE_STATEMENT, null);
    r = consumeTokens(b, 2, VertTypes.VERT_CREATE, VertTypes.VERT_ROLE);
    // The pin is set only after both CREATE and ROLE match. A different second keyword rolls the
    // marker back, and create_statement moves on to its next alternative.
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    // Once pinned, the rule reports success even if the reference is missing. The error stays
    // inside this node and no other CREATE alternative is tried.
    return r || p;
  }
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!nextTokenIs(b, VertTypes.VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VertTypes.VERT_CREATE_SCHEMA_STATEMENT, null);
    r = consumeTokens(b, 2, VertTypes.VERT_CREATE, VertTypes.VERT_SCHEMA);
    p = r; // pin = 2
    // report_error_ records a failed part but lets parsing continue. This keeps one bad clause
    // from hiding the rest of the statement.
    r = r && report_error_(b, create_schema_statement_2(b, l + 1));
    // p comes first and r comes last, so the reference is still parsed after an earlier part
    // failed. Putting r first would short-circuit that call and stop recovery.
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE)) && r;
    r = p && report_error_(b, create_schema_statement_4(b, l + 1)) && r;
    r = p && create_schema_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  private static boolean create_schema_statement_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }
  private static boolean create_schema_statement_4(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement_4")) return false;
    authorization_clause(b, l + 1);
    return true;
  }
  private static boolean create_schema_statement_5(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement_5")) return false;
    create_schema_statement_5_0(b, l + 1);
    return true;
  }
  // DEFAULT schema_privileges2_clause
  private static boolean create_schema_statement_5_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement_5_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VertTypes.VERT_DEFAULT);
    // After DEFAULT is consumed, a missing privileges clause becomes an error instead of a
    // rollback of the keyword.
    p = r; // pin = 1
    r = r && schema_privileges2_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  public static boolean create_sequence_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement")) return false;
    if (!nextTokenIs(b, VertTypes.VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VertTypes.VERT_CREATE_SEQUENCE_STATEMENT, null);
    r = consumeTokens(b, 2, VertTypes.VERT_CREATE, VertTypes.VERT_SEQUENCE);
    p = r; // pin = 2
    r = r && report_error_(b, create_sequence_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE)) && r;
    r = p && create_sequence_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  private static boolean create_sequence_statement_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }
  private static boolean create_sequence_statement_4(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement_4")) return false;
    // This loop reads zero or more sequence options and always succeeds.
    while (true) {
      int c = current_position_(b);
      if (!sequence_option(b, l + 1)) break;
      // If an option succeeds without consuming input, the loop stops here; without this check it
      // would never end.
      if (!empty_element_parsed_guard_(b, "create_sequence_statement_4", c)) break;
    }
    return true;
  }
  public static boolean create_source_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_source_statement")) return false;
    if (!nextTokenIs(b, VertTypes.VERT_CREATE)) return false;
    boolean r, p;
    // A source statement is built as a function-statement node.
    Marker m = enter_section_(b, l, _NONE_, VertTypes.VERT_CREATE_FUNCTION_STATEMENT, null);
    r = create_source_statement_0(b, l + 1);
    // Pin 1 covers the whole prefix rule below. The statement commits only after a complete CREATE
    // [or_replace] SOURCE has matched.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    r = p && report_error_(b, consumeToken(b, VertTypes.VERT_AS)) && r;
    r = p && report_error_(b, create_source_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, library_object_spec(b, l + 1)) && r;
    r = p && create_source_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // CREATE SOURCE | CREATE or_replace SOURCE
  private static boolean create_source_statement_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_source_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The plain form is tried first. If it fails, the section rolls back, so the or_replace form
    // starts again from CREATE.
    r = parseTokens(b, 2, VertTypes.VERT_CREATE, VertTypes.VERT_SOURCE);
    if (!r) r = create_source_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // CREATE or_replace SOURCE
  private static boolean create_source_statement_0_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_source_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, VertTypes.VERT_CREATE);
    r = r && VertOtherParsing.or_replace(b, l + 1);
    r = r && consumeToken(b, VertTypes.VERT_SOURCE);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean create_source_statement_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_source_statement_3")) return false;
    VertOtherParsing.language_clause(b, l + 1);
    return true;
  }
  private static boolean create_source_statement_5(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_source_statement_5")) return false;
    fenced_clause(b, l + 1);
    return true;
  }
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_statement")) return false;
    if (!nextTokenIs(b, VertTypes.VERT_CREATE)) return false;
    boolean r;
    // With _COLLAPSE_, this wrapper node is dropped when the matched child spans the same text.
    // The tree then shows the specific statement type.
    Marker m = enter_section_(b, l, _COLLAPSE_, VertTypes.VERT_CREATE_STATEMENT, null);
    // Alternatives are tried in order. Each one pins after its leading keywords and then returns
    // true, so the first alternative whose keywords match wins. Reordering matters wherever
    // leading keywords overlap.
    r = create_policy_statement(b, l + 1);
    if (!r) r = create_auth_method_statement(b, l + 1);
    if (!r) r = create_query_statement(b, l + 1);
    if (!r) r = create_fault_group_statement(b, l + 1);
    if (!r) r = create_aggregate_function_statement(b, l + 1);
    if (!r) r = create_analytic_function_statement(b, l + 1);
    if (!r) r = create_filter_statement(b, l + 1);
    if (!r) r = create_function_statement(b, l + 1);
    if (!r) r = create_parser_statement(b, l + 1);
    if (!r) r = create_source_statement(b, l + 1);
    if (!r) r = create_transform_statement(b, l + 1);
    if (!r) r = create_hcatalog_statement(b, l + 1);
    if (!r) r = create_library_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_location_statement(b, l + 1);
    if (!r) r = create_network_interface_statement(b, l + 1);
    if (!r) r = create_notifier_statement(b, l + 1);
    if (!r) r = create_procedure_statement(b, l + 1);
    if (!r) r = create_profile_statement(b, l + 1);
    if (!r) r = create_projection_statement(b, l + 1);
    if (!r) r = create_pool_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_sequence_statement(b, l + 1);
    if (!r) r = create_subnet_statement(b, l + 1);
    // The external-table alternative is tried before the plain table alternative.
    if (!r) r = create_external_table_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_flex_table_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_user_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  public static boolean create_subnet_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_subnet_statement")) return false;
    if (!nextTokenIs(b, VertTypes.VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VertTypes.VERT_CREATE_SUBNET_STATEMENT, null);
    r = consumeTokens(b, 2, VertTypes.VERT_CREATE, VertTypes.VERT_SUBNET);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, VertElementTypes.Extra.VERT_SUBNET_REFERENCE));
    r = p && report_error_(b, consumeToken(b, VertTypes.VERT_WITH)) && r;
    // The string is not wrapped in report_error_. Because the node is pinned, a missing string is
    // still reported when the section is closed.
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // Every part is optional except as_query_clause. On any failure the section rolls back, so
  // nothing is consumed.
  static boolean create_table_as_select(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_select")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_table_as_select_0(b, l + 1);
    // Each step runs only if the one before it succeeded. An optional part that is absent still
    // returns true, so the chain continues.
    r = r && create_table_as_select_1(b, l + 1);
    r = r && create_table_as_select_2(b, l + 1);
    r = r && create_table_as_select_3(b, l + 1);
    r = r && as_query_clause(b, l + 1);
    r = r && create_table_as_select_5(b, l + 1);
    r = r && create_table_as_select_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean create_table_as_select_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_select_0")) return false;
    encoded_column_alias_list(b, l + 1);
    return true;
  }
  private static boolean create_table_as_select_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_select_1")) return false;
    on_commit_clause(b, l + 1);
    return true;
  }
  private static boolean create_table_as_select_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_select_2")) return false;
    load_method_clause(b, l + 1);
    return true;
  }
  private static boolean create_table_as_select_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_select_3")) return false;
    schema_privileges2_clause(b, l + 1);
    return true;
  }
  private static boolean create_table_as_select_5(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_select_5")) return false;
    segmentation_spec(b, l + 1);
    return true;
  }
  private static boolean create_table_as_select_6(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_select_6")) return false;
    encoded_by_clause(b, l + 1);
    return true;
  }
  static boolean create_table_like(PsiBuilder b, int l) {
    // There is no depth guard or marker here; this rule just passes through to like_table_clause.
    return like_table_clause(b, l + 1);
  }
  // The table element list is required. The clauses after it are optional and must appear in this
  // order.
  static boolean create_table_simple(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_simple")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_element_list_guarded(b, l + 1);
    r = r && create_table_simple_1(b, l + 1);
    r = r && create_table_simple_2(b, l + 1);
    r = r && create_table_simple_3(b, l + 1);
    r = r && create_table_simple_4(b, l + 1);
    r = r && create_table_simple_5(b, l + 1);
    r = r && create_table_simple_6(b, l + 1);
    r = r && create_table_simple_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean create_table_simple_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_simple_1")) return false;
    on_commit_clause(b, l + 1);
    return true;
  }
  private static boolean create_table_simple_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_simple_2")) return false;
    load_method_clause(b, l + 1);
    return true;
  }
  private static boolean create_table_simple_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_simple_3")) return false;
    table_order_by_clause(b, l + 1);
    return true;
  }
  private static boolean create_table_simple_4(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_simple_4")) return false;
    segmentation_spec(b, l + 1);
    return true;
  }
  private static boolean create_table_simple_5(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_simple_5")) return false;
    ksafe_clause(b, l + 1);
    return true;
  }
  private static boolean create_table_simple_6(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_simple_6")) return false;
    VertDmlParsing.partition_by_clause(b, l + 1);
    return true;
  }
  private static boolean create_table_simple_7(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_simple_7")) return false;
    schema_privileges2_clause(b, l + 1);
    return true;
  }
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement")) return false;
    if (!nextTokenIs(b, VertTypes.VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VertTypes.VERT_CREATE_TABLE_STATEMENT, null);
    r = create_table_statement_0(b, l + 1);
    // The pin covers the whole prefix rule, so the statement commits only after CREATE [options]
    // TABLE has matched. Otherwise it yields to later alternatives.
    p = r; // pin = 1
    r = r && report_error_(b, create_table_statement_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    // The table body is the last part, so it is not wrapped in report_error_. If no body form
    // matches, the error is reported when the pinned section is closed.
    r = p && create_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // CREATE TABLE | CREATE table_create_options TABLE
  private static boolean create_table_statement_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The short form is tried first. If it fails, the section rolls back and the options form
    // starts again from CREATE.
    r = parseTokens(b, 0, VertTypes.VERT_CREATE, VertTypes.VERT_TABLE);
    if (!r) r = create_table_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // CREATE table_create_options TABLE
  private static boolean create_table_statement_0_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, VertTypes.VERT_CREATE);
    r = r && table_create_options(b, l + 1);
    r = r && consumeToken(b, VertTypes.VERT_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean create_table_statement_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }
  // create_table_simple | create_table_like | create_table_as_select
  private static boolean create_table_statement_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3")) return false;
    boolean r;
    // Order matters: the simple form needs a table element list, LIKE comes next, and AS SELECT is
    // tried last. A failed alternative rolls back within its own section before the next one is
    // tried.
    r = create_table_simple(b, l + 1);
    if (!r) r = create_table_like(b, l + 1);
    if (!r) r = create_table_as_select(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // create user <user name> [ create_user_option* ]
  public static boolean create_user_statement(PsiBuilder b, int l) {
    // Each nested call passes l + 1, so recursion_guard_ can stop the parse at its depth limit.
    // Every rule in this class starts with this check.
    if (!recursion_guard_(b, l, "create_user_statement")) return false;
    // This returns false before any marker is opened when the next token is not CREATE. Nothing is
    // consumed and no error is recorded.
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_CREATE_USER_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_CREATE, VERT_USER);
    // The statement commits once CREATE USER has matched. After that, a missing user name or a bad
    // option is reported as an error, but the rule still returns true through r || p.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE));
    // The option list always returns true. Putting the call before && r makes it run even when the
    // user name failed.
    r = p && create_user_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_user_option*
  private static boolean create_user_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!create_user_option(b, l + 1)) break;
      // This stops the loop when an option succeeded without consuming any tokens. Without it the
      // loop could spin forever at one position.
      if (!empty_element_parsed_guard_(b, "create_user_statement_3", c)) break;
      c = current_position_(b);
    }
    // Zero options is valid, so this rule never fails.
    return true;
  }

  /* ********************************************************** */
  // create [ or replace ] transform function <function name>
  //   as [ language_clause ] library_object_spec
  //   [ fenced_clause ]
  public static boolean create_transform_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_CREATE_FUNCTION_STATEMENT, null);
    r = create_transform_statement_0(b, l + 1);
    p = r; // pin = 1
    // Each later part sits between p && and && r. While the rule is pinned, every part is still
    // tried after an earlier failure, so each missing piece gets its own error.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    r = p && report_error_(b, consumeToken(b, VERT_AS)) && r;
    r = p && report_error_(b, create_transform_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, library_object_spec(b, l + 1)) && r;
    r = p && create_transform_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create transform function
  //          | create [ or replace ] transform function
  private static boolean create_transform_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_0")) return false;
    // If neither alternative matches, the plain section rolls back anything a partial match
    // consumed.
    Marker m = enter_section_(b);
    boolean r;
    // Pin 2 means CREATE TRANSFORM with FUNCTION missing still succeeds, with the missing token
    // reported. Only a failure before the pin falls through to the OR REPLACE form.
    r = parseTokens(b, 2, VERT_CREATE, VERT_TRANSFORM, VERT_FUNCTION);
    if (!r) r = create_transform_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create [ or replace ] transform function
  private static boolean create_transform_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_CREATE);
    r = r && VertOtherParsing.or_replace(b, l + 1);
    // Once TRANSFORM has matched, a missing FUNCTION is reported instead of failing the
    // alternative.
    r = r && consumeTokens(b, 1, VERT_TRANSFORM, VERT_FUNCTION);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ language_clause ]
  private static boolean create_transform_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_3")) return false;
    // The result is ignored because the clause is optional. This part always succeeds.
    VertOtherParsing.language_clause(b, l + 1);
    return true;
  }

  // [ fenced_clause ]
  private static boolean create_transform_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_5")) return false;
    fenced_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // account { lock | unlock }
  //               | identified by <password string> [ replace <old password string> ]
  //               | memorycap { <integer> {K|M|G|T} | none }
  //               | password expire
  //               | profile { <profile name> | default }
  //               | resource pool <pool name>
  //               | runtimecap {<interval> | none }
  //               | search_path { schema[,...]  }
  //               | security_algorithm <string>
  //               | tempspacecap { <integer> {K|M|G|T} | none }
  public static boolean create_user_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_option")) return false;
    boolean r;
    // The label is used in the error message when no option alternative matches at all.
    Marker m = enter_section_(b, l, _NONE_, VERT_CREATE_USER_OPTION, "<create user option>");
    r = create_user_option_0(b, l + 1);
    if (!r) r = create_user_option_1(b, l + 1);
    if (!r) r = create_user_option_2(b, l + 1);
    // PASSWORD alone is accepted, and the missing EXPIRE is reported as an error.
    if (!r) r = parseTokens(b, 1, VERT_PASSWORD, VERT_EXPIRE);
    if (!r) r = create_user_option_4(b, l + 1);
    if (!r) r = create_user_option_5(b, l + 1);
    if (!r) r = create_user_option_6(b, l + 1);
    if (!r) r = create_user_option_7(b, l + 1);
    if (!r) r = create_user_option_8(b, l + 1);
    if (!r) r = create_user_option_9(b, l + 1);
    // The option itself is never pinned. A position where no alternative starts fails cleanly,
    // which ends the caller's loop.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // account lock | unlock
  private static boolean create_user_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_ACCOUNT);
    p = r; // pin = 1
    r = r && create_user_option_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lock | unlock
  private static boolean create_user_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_option_0_1")) return false;
    boolean r;
    r = consumeToken(b, VERT_LOCK);
    if (!r) r = consumeToken(b, VERT_UNLOCK);
    return r;
  }

  // identified by <password string> [ replace <old password string> ]
  private static boolean create_user_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Once IDENTIFIED has matched, a missing BY is reported rather than failing the option.
    r = consumeTokens(b, 1, VERT_IDENTIFIED, VERT_BY);
    p = r; // pin = 1
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && create_user_option_1_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ replace <old password string> ]
  private static boolean create_user_option_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_option_1_3")) return false;
    create_user_option_1_3_0(b, l + 1);
    return true;
  }

  // replace <old password string>
  private static boolean create_user_option_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_option_1_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_REPLACE);
    p = r; // pin = 1
    // A REPLACE with no string after it is reported, and the option still counts as parsed.
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // memorycap { <integer> {K|M|G|T} | none }
  private static boolean create_user_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_MEMORYCAP);
    p = r; // pin = 1
    r = r && create_user_option_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <integer> {K|M|G|T} | none
  private static boolean create_user_option_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_option_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NONE is tried before parseString, so the keyword is taken as the keyword. The sized form is
    // parsed by parseString, not as an integer followed by a unit token.
    r = consumeToken(b, VERT_NONE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // profile { <profile name> | default }
  private static boolean create_user_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_option_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_PROFILE);
    p = r; // pin = 1
    r = r && create_user_option_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <profile name> | default
  private static boolean create_user_option_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_option_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DEFAULT is checked first, so the keyword is never read as a profile reference.
    r = consumeToken(b, VERT_DEFAULT);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROFILE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // resource pool <pool name>
  private static boolean create_user_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_option_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, VERT_RESOURCE, VERT_POOL);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, VertElementTypes.Extra.VERT_POOL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // runtimecap {<interval> | none }
  private static boolean create_user_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_option_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_RUNTIMECAP);
    p = r; // pin = 1
    r = r && create_user_option_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <interval> | none
  private static boolean create_user_option_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_option_6_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The NONE keyword is matched before the interval string is tried.
    r = consumeToken(b, VERT_NONE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // search_path { schema[,...]  }
  private static boolean create_user_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_option_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_SEARCH_PATH);
    p = r; // pin = 1
    r = r && parseSchemaPath(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // security_algorithm <string>
  private static boolean create_user_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_option_8")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_SECURITY_ALGORITHM);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // tempspacecap { <integer> {K|M|G|T} | none }
  private static boolean create_user_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_option_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_TEMPSPACECAP);
    p = r; // pin = 1
    r = r && create_user_option_9_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <integer> {K|M|G|T} | none
  private static boolean create_user_option_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_option_9_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This works the same way as memorycap: NONE first, then a single parseString for the size.
    r = consumeToken(b, VERT_NONE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // create [ or replace ] [ local { temporary | temp } ] view  <view name>
  //      [ (parameter) ] [ schema_privileges2_clause ]
  //  view_query_clause
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement")) return false;
    if (!nextTokenIs(b, VERT_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_CREATE_VIEW_STATEMENT, null);
    r = create_view_statement_0(b, l + 1);
    // Everything up to VIEW is the pin. Once that prefix is in, later failures become errors
    // inside this node.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE));
    r = p && report_error_(b, create_view_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, create_view_statement_3(b, l + 1)) && r;
    // view_query_clause is the last part and is not wrapped in report_error_. A failure here is
    // left to exit_section_ together with the pin.
    r = p && view_query_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create view
  //          | create [ or replace ] [ local { temporary | temp } ] view
  private static boolean create_view_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin 0 means there is no partial commit. Input such as CREATE OR REPLACE VIEW fails here,
    // rolls back, and is retried by the longer alternative.
    r = parseTokens(b, 0, VERT_CREATE, VERT_VIEW);
    if (!r) r = create_view_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create [ or replace ] [ local { temporary | temp } ] view
  private static boolean create_view_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_0_1")) return false;
    boolean r;
    // If any step fails, rolling back here lets create_view_statement_0 report the failure with
    // nothing consumed.
    Marker m = enter_section_(b);
    r = consumeToken(b, VERT_CREATE);
    r = r && create_view_statement_0_1_1(b, l + 1);
    r = r && create_view_statement_0_1_2(b, l + 1);
    r = r && consumeToken(b, VERT_VIEW);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ or replace ]
  private static boolean create_view_statement_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_0_1_1")) return false;
    VertOtherParsing.or_replace(b, l + 1);
    return true;
  }

  // [ local { temporary | temp } ]
  private static boolean create_view_statement_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_0_1_2")) return false;
    create_view_statement_0_1_2_0(b, l + 1);
    return true;
  }

  // local { temporary | temp }
  private static boolean create_view_statement_0_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_0_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, VERT_LOCAL);
    r = r && temporary_or_temp(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ (parameter) ]
  private static boolean create_view_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_2")) return false;
    // The column list is optional, so its result is ignored.
    column_alias_list(b, l + 1);
    return true;
  }

  // [ schema_privileges2_clause ]
  private static boolean create_view_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_3")) return false;
    schema_privileges2_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // create_statement | drop_statement | alter_statement | grant_statement | revoke_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    // _COLLAPSE_ lets this wrapper node be dropped when it would only enclose one child node. The
    // alternatives are tried in order and the first match wins.
    Marker m = enter_section_(b, l, _COLLAPSE_, VERT_DDL_STATEMENT, "<ddl statement>");
    r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = alter_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    if (!r) r = revoke_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // [ constraint_name ] ( DEFAULT ... | SET USING ) value_expression
  public static boolean default_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_constraint_definition")) return false;
    boolean r, p;
    // Part 0 always succeeds, so the pin depends on DEFAULT or SET USING being present. Without
    // either keyword the whole section rolls back, including any constraint name already read.
    Marker m = enter_section_(b, l, _NONE_, VERT_DEFAULT_CONSTRAINT_DEFINITION, "<constraint>");
    r = default_constraint_definition_0(b, l + 1);
    r = r && default_constraint_definition_1(b, l + 1);
    // Once the keyword part has matched, a missing value expression is reported inside this node
    // instead of failing the definition.
    p = r; // pin = 2
    r = r && VertExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ constraint_name ]
  private static boolean default_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // DEFAULT ... | SET USING
  private static boolean default_constraint_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_constraint_definition_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = default_constraint_definition_1_0(b, l + 1);
    // SET must be followed by USING. With pin 0, SET alone fails and rolls back.
    if (!r) r = parseTokens(b, 0, VERT_SET, VERT_USING);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT followed by default_constraint_definition_1_0_1
  private static boolean default_constraint_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_constraint_definition_1_0")) return false;
    boolean r;
    // The section rolls back a consumed DEFAULT if the part after it fails. That lets SET USING be
    // tried from the same position.
    Marker m = enter_section_(b);
    r = consumeToken(b, VERT_DEFAULT);
    r = r && default_constraint_definition_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Adapts reference parsing to the Parser interface so comma_list can call it for each list item.
  // The level is raised by one like any nested rule.
  static final Parser model_ref_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return parseReference(builder_, level_ + 1, VertElementTypes.Extra.VERT_MODEL_REFERENCE);
        }
    };

  // Same adapter for profile references, used by drop_profile_statement.
  final static Parser profile_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_PROFILE_REFERENCE);
    }
  };

  // Same adapter for projection references, used by drop_projection_statement.
  static final GeneratedParserUtilBase.Parser projection_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return VertGeneratedParserUtil.parseReference(b, l + 1, VertElementTypes.Extra.VERT_PROJECTION_REFERENCE);
    }
  };

  // [USING]
  private static boolean default_constraint_definition_1_0_1(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once the nesting level l passes the builder's limit, so
    // deeply nested input cannot overflow the stack. Every rule here checks it first.
    if (!recursion_guard_(b, l, "default_constraint_definition_1_0_1")) return false;
    // The token is optional, so its result is ignored and a missing USING is not an error.
    consumeToken(b, VERT_USING);
    return true;
  }

  /* ********************************************************** */
  // DROP AGGREGATE FUNCTION function_reference function_prototype
  public static boolean drop_aggregate_function_statement(PsiBuilder b, int l) {
    // Parses DROP AGGREGATE FUNCTION into a statement node. Every DROP rule below follows the same
    // pinned pattern with a different keyword run and trailing parts.
    if (!recursion_guard_(b, l, "drop_aggregate_function_statement")) return false;
    // This is a cheap check before any marker is created. Every statement here starts with DROP,
    // so the keywords after it tell the rules apart.
    if (!nextTokenIs(b, VERT_DROP)) return false;
    boolean r, p;
    // Opens a section typed as the statement node. exit_section_ rolls it back on an unpinned
    // failure, or keeps it with an error when pinned.
    Marker m = enter_section_(b, l, 0, VERT_DROP_AGGREGATE_FUNCTION_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_DROP, VERT_AGGREGATE, VERT_FUNCTION);
    // From here the statement is committed only if every leading keyword matched. Later failures
    // are kept inside this node rather than sending the caller to other alternatives.
    p = r; // pin = 2
    // report_error_ records a missing function reference but passes the failure on in r, so the
    // overall result stays false.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    // p is tested first and r last so function_prototype still runs after a failed reference.
    // Parsing then resumes at the prototype instead of skipping it.
    r = p && function_prototype(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned statement reports success even with errors. For example, DROP AGGREGATE FUNCTION
    // with no name still yields one statement node instead of letting the caller backtrack.
    return r || p;
  }

  /* ********************************************************** */
  // DROP AUTHENTICATION auth_method  [CASCADE]
  public static boolean drop_auth_method_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_auth_method_statement")) return false;
    if (!nextTokenIs(b, VERT_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_DROP_AUTH_METHOD_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_DROP, VERT_AUTHENTICATION);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, VERT_AUTH_METHOD_REFERENCE));
    r = p && drop_auth_method_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [CASCADE]
  private static boolean drop_auth_method_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_auth_method_statement_3")) return false;
    consumeToken(b, VERT_CASCADE);
    return true;
  }

  /* ********************************************************** */
  // DROP FAULT GROUP fault_group_reference
  public static boolean drop_fault_group_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_fault_group_statement")) return false;
    if (!nextTokenIs(b, VERT_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_DROP_FAULT_GROUP_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_DROP, VERT_FAULT, VERT_GROUP);
    p = r; // pin = 2
    // The reference is the last element, so there is no report_error_ wrapper. exit_section_
    // reports the error when the section is pinned and r is false.
    r = r && parseReference(b, l + 1, VERT_FAULT_GROUP_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP FILTER function_reference empty_function_prototype
  public static boolean drop_filter_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_filter_statement")) return false;
    if (!nextTokenIs(b, VERT_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_DROP_FILTER_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_DROP, VERT_FILTER);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    r = p && empty_function_prototype(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP FUNCTION function_reference function_prototype
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!nextTokenIs(b, VERT_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_DROP_FUNCTION_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_DROP, VERT_FUNCTION);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    r = p && function_prototype(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP LIBRARY library_reference [CASCADE]
  public static boolean drop_library_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_library_statement")) return false;
    if (!nextTokenIs(b, VERT_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_DROP_LIBRARY_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_DROP, VERT_LIBRARY);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_LIBRARY_REFERENCE));
    r = p && drop_library_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [CASCADE]
  private static boolean drop_library_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_library_statement_3")) return false;
    consumeToken(b, VERT_CASCADE);
    return true;
  }

  /* ********************************************************** */
  // DROP MODEL [if_exists_clause] <<comma_list model_ref_parser_>>
  public static boolean drop_model_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_model_statement")) return false;
    if (!nextTokenIs(b, VERT_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_DROP_MODEL_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_DROP, VERT_MODEL);
    p = r; // pin = 2
    // if_exists_clause is optional, so this wrapper always succeeds and report_error_ never fires
    // here.
    r = r && report_error_(b, drop_model_statement_2(b, l + 1));
    // The model names follow the optional IF EXISTS, and each list item is parsed through
    // model_ref_parser_.
    r = p && VertGeneratedParser.comma_list(b, l + 1, model_ref_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [if_exists_clause]
  private static boolean drop_model_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_model_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP NETWORK INTERFACE network_interface_reference [CASCADE]
  public static boolean drop_network_interface_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_network_interface_statement")) return false;
    if (!nextTokenIs(b, VERT_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_DROP_NETWORK_INTERFACE_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_DROP, VERT_NETWORK, VERT_INTERFACE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, VERT_NETWORK_INTERFACE_REFERENCE));
    r = p && drop_network_interface_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [CASCADE]
  private static boolean drop_network_interface_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_network_interface_statement_4")) return false;
    consumeToken(b, VERT_CASCADE);
    return true;
  }

  /* ********************************************************** */
  // DROP NOTIFIER notifier_reference
  public static boolean drop_notifier_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_notifier_statement")) return false;
    if (!nextTokenIs(b, VERT_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_DROP_NOTIFIER_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_DROP, VERT_NOTIFIER);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, VERT_NOTIFIER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP PARSER function_reference empty_function_prototype
  public static boolean drop_parser_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_parser_statement")) return false;
    if (!nextTokenIs(b, VERT_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_DROP_PARSER_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_DROP, VERT_PARSER);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    r = p && empty_function_prototype(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP ACCESS POLICY on_table_clause FOR (COLUMN column_reference | ROWS)
  public static boolean drop_policy_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_policy_statement")) return false;
    if (!nextTokenIs(b, VERT_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_DROP_POLICY_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_DROP, VERT_ACCESS, VERT_POLICY);
    p = r; // pin = 2
    r = r && report_error_(b, on_table_clause(b, l + 1));
    // FOR is a bare token. report_error_ marks it missing, yet the COLUMN/ROWS part after it is
    // still tried.
    r = p && report_error_(b, consumeToken(b, VERT_FOR)) && r;
    r = p && drop_policy_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN column_reference | ROWS
  private static boolean drop_policy_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_policy_statement_5")) return false;
    // This unnamed section creates no node; it only lets a failed attempt roll back.
    Marker m = enter_section_(b);
    boolean r;
    // COLUMN is tried before ROWS. The inner section rewinds a consumed COLUMN when no column
    // reference follows, so ROWS is checked from the original position.
    r = drop_policy_statement_5_0(b, l + 1);
    if (!r) r = consumeToken(b, VERT_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN column_reference
  private static boolean drop_policy_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_policy_statement_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, VERT_COLUMN);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP RESOURCE POOL pool_reference
  public static boolean drop_pool_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_pool_statement")) return false;
    if (!nextTokenIs(b, VERT_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_DROP_POOL_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_DROP, VERT_RESOURCE, VERT_POOL);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, VERT_POOL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP PROCEDURE procedure_reference function_prototype
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if (!nextTokenIs(b, VERT_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_DROP_PROCEDURE_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_DROP, VERT_PROCEDURE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE));
    r = p && function_prototype(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP PROFILE <<comma_list profile_ref_parser_>> [CASCADE]
  public static boolean drop_profile_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_profile_statement")) return false;
    if (!nextTokenIs(b, VERT_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_DROP_PROFILE_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_DROP, VERT_PROFILE);
    p = r; // pin = 2
    r = r && report_error_(b, VertGeneratedParser.comma_list(b, l + 1, profile_ref_parser_));
    r = p && drop_profile_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [CASCADE]
  private static boolean drop_profile_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_profile_statement_3")) return false;
    consumeToken(b, VERT_CASCADE);
    return true;
  }

  /* ********************************************************** */
  // DROP PROJECTION <<comma_list projection_ref_parser_>> [cascade_restrict]
  public static boolean drop_projection_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_projection_statement")) return false;
    if (!nextTokenIs(b, VERT_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_DROP_PROJECTION_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_DROP, VERT_PROJECTION);
    p = r; // pin = 2
    r = r && report_error_(b, VertGeneratedParser.comma_list(b, l + 1, projection_ref_parser_));
    r = p && drop_projection_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [cascade_restrict]
  private static boolean drop_projection_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_projection_statement_3")) return false;
    // The result of cascade_restrict is ignored because the statement is complete without it.
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP DIRECTED QUERY query_reference
  public static boolean drop_query_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_query_statement")) return false;
    if (!nextTokenIs(b, VERT_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_DROP_QUERY_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_DROP, VERT_DIRECTED, VERT_QUERY);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, VERT_QUERY_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP ROLE role_reference [CASCADE]
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_role_statement")) return false;
    if (!nextTokenIs(b, VERT_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, VERT_DROP_ROLE_STATEMENT, null);
    r = consumeTokens(b, 2, VERT_DROP, VERT_ROLE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_ROLE_REFERENCE));
    r = p && drop_role_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  // CASCADE?
  private static boolean drop_role_statement_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_role_statement_3")) {
      return false;
    }
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CASCADE);
    return true;
  }

  //DROP SCHEMA
  public static boolean drop_schema_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DROP)) {
      return false;
    }
    boolean r, p;
    // p records that DROP SCHEMA matched. From then on the section is pinned: later failures stay
    // inside this element as reported errors instead of rolling back, and the method still returns
    // true.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_DROP_SCHEMA_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_DROP, VertTypes.VERT_SCHEMA);
    p = r;
    // report_error_ records a failed schema list as an error but keeps r true, so the optional
    // CASCADE | RESTRICT after it is still parsed.
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParser.comma_list(b, l + 1, schema_ref_parser_));
    r = p && drop_schema_statement_3(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // True whenever the two keywords matched, even if the rest failed. drop_statement then stops
    // at this alternative.
    return r || p;
  }

  // (CASCADE | RESTRICT)?
  private static boolean drop_schema_statement_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement_3")) {
      return false;
    }
    cascade_restrict(b, l + 1);
    return true;
  }

  //DROP SEQUENCE
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_sequence_statement")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DROP)) {
      return false;
    }
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_DROP_SEQUENCE_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_DROP, VertTypes.VERT_SEQUENCE);
    p = r;
    // comma_list is not wrapped in report_error_ here, so a missing sequence list makes r false.
    // The node is still kept because p is true.
    r = r && VertGeneratedParser.comma_list(b, l + 1, sequence_ref_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_source_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_source_statement")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DROP)) {
      return false;
    }
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_DROP_SOURCE_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_DROP, VertTypes.VERT_SOURCE);
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    // The source reference comes first, then an empty parameter list "()". If the reference
    // failed, it was only reported, so the parentheses are still tried.
    r = p && empty_function_prototype(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //drop_policy
  //| drop_query
  //| drop_aggregate_function
  //| drop_auth_method
  //| drop_fault_group
  //| drop_function
  //| drop_source
  //| drop_filter
  //| drop_parser
  //| drop_model
  //| drop_library
  //| drop_network_interface
  //| drop_notifier
  //| drop_procedure
  //| drop_profile
  //| drop_projection
  //| drop_pool
  //| drop_role
  //| drop_schema
  //| drop_sequence
  //| drop_subnet
  //| drop_table
  //| drop_text_index
  //| drop_transform
  //| drop_user
  //| drop_view
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_statement")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DROP)) {
      return false;
    }
    boolean r;
    // Alternatives are tried in order. Each one pins after its leading keywords and then returns
    // true even with errors, so the first alternative whose keywords match ends the chain.
    // Reordering only matters where leading keyword sequences overlap. _COLLAPSE_ lets the single
    // matched child stand in for this wrapper node.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._COLLAPSE_, VertTypes.VERT_DROP_STATEMENT, null);
    r = drop_policy_statement(b, l + 1);
    if (!r) r = drop_query_statement(b, l + 1);
    if (!r) r = drop_aggregate_function_statement(b, l + 1);
    if (!r) r = drop_auth_method_statement(b, l + 1);
    if (!r) r = drop_fault_group_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_source_statement(b, l + 1);
    if (!r) r = drop_filter_statement(b, l + 1);
    if (!r) r = drop_parser_statement(b, l + 1);
    if (!r) r = drop_model_statement(b, l + 1);
    if (!r) r = drop_library_statement(b, l + 1);
    if (!r) r = drop_network_interface_statement(b, l + 1);
    if (!r) r = drop_notifier_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_profile_statement(b, l + 1);
    if (!r) r = drop_projection_statement(b, l + 1);
    if (!r) r = drop_pool_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_schema_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_subnet_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_text_index_statement(b, l + 1);
    if (!r) r = drop_transform_statement(b, l + 1);
    if (!r) r = drop_user_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    // No pin: if no alternative matched, the marker is rolled back and nothing is consumed.
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DROP SUBNET subnet_ref CASCADE?
  public static boolean drop_subnet_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_subnet_statement")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DROP)) {
      return false;
    }
    boolean r, q;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_DROP_SUBNET_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_DROP, VertTypes.VERT_SUBNET);
    q = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, VertElementTypes.Extra.VERT_SUBNET_REFERENCE));
    r = q && drop_subnet_statement_3(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, q, null);
    return r || q;
  }

  // CASCADE?
  private static boolean drop_subnet_statement_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_subnet_statement_3")) {
      return false;
    }
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CASCADE);
    return true;
  }

  //DROP TABLE
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DROP)) {
      return false;
    }
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_DROP_TABLE_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_DROP, VertTypes.VERT_TABLE);
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, drop_table_statement_2(b, l + 1));
    r = p && VertGeneratedParserUtil.report_error_(b, VertGeneratedParser.comma_list(b, l + 1, table_ref_parser_)) && r;
    r = p && drop_table_statement_4(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF EXISTS?
  private static boolean drop_table_statement_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_2")) {
      return false;
    }
    if_exists_clause(b, l + 1);
    return true;
  }

  // CASCADE?
  private static boolean drop_table_statement_4(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_4")) {
      return false;
    }
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CASCADE);
    return true;
  }

  // DROP TEXT INDEX [IF EXISTS] index_ref CASCADE?
  public static boolean drop_text_index_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_text_index_statement")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DROP)) {
      return false;
    }
    boolean r, q;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_DROP_TEXT_INDEX_STATEMENT, null);
    // With pin 2 and three tokens, the section pins once DROP TEXT matches. A missing INDEX is
    // then reported as an error, but the call still returns true.
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_DROP, VertTypes.VERT_TEXT, VertTypes.VERT_INDEX);
    q = r;
    // The optional IF EXISTS runs first. Its wrapper always returns true, so it never blocks the
    // index reference.
    r = r && VertGeneratedParserUtil.report_error_(b, drop_text_index_statement_3(b, l + 1));
    // Each step is guarded by q, not r. A failed earlier step is reported, and parsing still
    // continues with the later parts.
    r = q && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE)) && r;
    r = q && drop_text_index_statement_5(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, q, null);
    return r || q;
  }

  // IF EXISTS?
  private static boolean drop_text_index_statement_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_text_index_statement_3")) {
      return false;
    }
    if_exists_clause(b, l + 1);
    return true;
  }

  // CASCADE?
  private static boolean drop_text_index_statement_5(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_text_index_statement_5")) {
      return false;
    }
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CASCADE);
    return true;
  }

  //DROP TRANSFORM FUNCTION function_name function_prototype
  public static boolean drop_transform_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_transform_statement")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DROP)) {
      return false;
    }
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_DROP_TRANSFORM_STATEMENT, null);
    // Pin 2 again: once DROP TRANSFORM matches, a missing FUNCTION becomes a reported error rather
    // than a mismatch.
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_DROP, VertTypes.VERT_TRANSFORM, VertTypes.VERT_FUNCTION);
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    // function_prototype is not wrapped in report_error_. If it fails, r is false, but the node is
    // kept because p is true.
    r = p && function_prototype(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP USER user_name, ... CASCADE?
  public static boolean drop_user_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_user_statement")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DROP)) {
      return false;
    }
    boolean r, q;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_DROP_USER_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_DROP, VertTypes.VERT_USER);
    q = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParser.comma_list(b, l + 1, user_ref_parser_));
    r = q && drop_user_statement_3(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, q, null);
    return r || q;
  }

  // CASCADE?
  private static boolean drop_user_statement_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_user_statement_3")) {
      return false;
    }
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CASCADE);
    return true;
  }

  //DROP VIEW
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_DROP)) {
      return false;
    }
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_DROP_VIEW_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_DROP, VertTypes.VERT_VIEW);
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, drop_view_statement_2(b, l + 1));
    // The view list is required. IF EXISTS before it is optional, because drop_view_statement_2
    // always returns true.
    r = p && VertGeneratedParser.comma_list(b, l + 1, view_ref_parser_) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF EXISTS
  private static boolean drop_view_statement_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement_2")) {
      return false;
    }
    if_exists_clause(b, l + 1);
    return true;
  }

  // empty parameter list
  public static boolean empty_function_prototype(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "empty_function_prototype")) {
      return false;
    }
    // Checking the first token up front avoids opening a marker when no "(" follows.
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_LEFT_PAREN)) {
      return false;
    }
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The item parser can never succeed, so only a parameter list with no items matches.
    r = VertGeneratedParser.p_opt_list(b, l + 1, empty_function_prototype_0_0_parser_);
    // On success the consumed tokens become a VERT_PARAMETER_LIST node. On failure the marker is
    // rolled back.
    VertGeneratedParserUtil.exit_section_(b, m, VertTypes.VERT_PARAMETER_LIST, r);
    return r;
  }

  // !ANY
  private static boolean empty_function_prototype_0_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "empty_function_prototype_0_0")) {
      return false;
    }
    // _NOT_ makes this a negative lookahead: whatever the inner parser consumed is rolled back,
    // and only the negated result counts.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NOT_);
    // The inner parser always returns true, so r is always false.
    boolean r = !empty_function_prototype_0_0_0(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ANY
  private static boolean empty_function_prototype_0_0_0(PsiBuilder b, int l) {
    return true;
  }

  // ENABLE | DISABLE
  static boolean enable_disable(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "enable_disable")) {
      return false;
    }
    // Both keywords are checked before consuming, so a token that is neither leaves the builder
    // untouched.
    if (!VertGeneratedParserUtil.nextTokenIs(b, "", VertTypes.VERT_DISABLE, VertTypes.VERT_ENABLE)) {
      return false;
    }
    boolean r;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ENABLE);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_DISABLE);
    return r;
  }

  // encoded_by_clause
  //     ::= ENCODED BY encoded_column_ref_list
  public static boolean encoded_by_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "encoded_by_clause")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_ENCODED)) {
      return false;
    }
    boolean r, q;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_ENCODED_BY_CLAUSE, null);
    // Pin 1: once ENCODED is consumed the clause is pinned. A missing BY is reported as an error,
    // and the clause still matches.
    r = VertGeneratedParserUtil.consumeTokens(b, 1, VertTypes.VERT_ENCODED, VertTypes.VERT_BY);
    q = r;
    // The column list is not wrapped in report_error_, so its failure makes r false. The clause
    // node is still kept because q is true.
    r = r && encoded_column_ref_list(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, q, null);
    return r || q;
  }

  // ( column_alias+ )
  public static boolean encoded_column_alias_list(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "encoded_column_alias_list")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_LEFT_PAREN)) {
      return false;
    }
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // p_list requires at least one item, matching column_alias+.
    r = VertGeneratedParser.p_list(b, l + 1, encoded_column_alias_list_0_0_parser_);
    VertGeneratedParserUtil.exit_section_(b, m, VertTypes.VERT_COLUMN_ALIAS_LIST, r);
    return r;
  }

  // comma list of column refs, each with an optional encoded tail
  public static boolean encoded_column_ref_list(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "encoded_column_ref_list")) {
      return false;
    }
    boolean r;
    // There is no leading-token check here. The label "<encoded column ref list>" names this
    // element in error messages. With no pin, a failed list rolls back completely.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, VertTypes.VERT_REFERENCE_LIST, "<encoded column ref list>");
    r = VertGeneratedParser.comma_list(b, l + 1, encoded_column_ref_list_0_0_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // wraps encoded_list_item around the given item parser
  static GeneratedParserUtilBase.Parser encoded_list_item_$(GeneratedParserUtilBase.Parser _p) {
    // The returned parser adds one level before delegating, so _p runs one level below
    // encoded_list_item.
    return new GeneratedParserUtilBase.Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return encoded_list_item(b, l + 1, _p);
      }
    };
  }

  // grouped_item_clause|single_item_clause
  static boolean encoded_list_item(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _p) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "encoded_list_item")) {
      return false;
    }
    boolean r;
    // This marker has no element type: it only rolls back a failed attempt, and on success it adds
    // no node.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The grouped form is tried first. If it fails its tokens are rolled back, and a single item
    // with its encoded tail is tried instead.
    r = grouped_item_clause(b, l + 1, _p);
    if (!r) r = encoded_list_item_1(b, l + 1, _p);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // item encoded_tail
  private static boolean encoded_list_item_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _p) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "encoded_list_item_1")) {
      return false;
    }
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The level is passed through unchanged, because the wrapper that built _p already added one.
    r = _p.parse(b, l);
    // The item alone is not enough: encoded_tail must also succeed, or the whole item rolls back.
    r = r && encoded_tail(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Shared item parser for empty_function_prototype. It is a field so that one instance is reused
  // across calls.
  static final GeneratedParserUtilBase.Parser empty_function_prototype_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return empty_function_prototype_0_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser sequence_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    }
  };
  static final GeneratedParserUtilBase.Parser user_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    }
  };
  // encoded_list_item_$ captures the parser it is given at this point. The wrapped field must
  // therefore already hold its parser when these static fields are initialized.
  private static final GeneratedParserUtilBase.Parser encoded_column_alias_list_0_0_parser_ = encoded_list_item_$(VertDdlParsing.column_alias_definition_parser_);
  private static final GeneratedParserUtilBase.Parser encoded_column_ref_list_0_0_parser_ = encoded_list_item_$(VertDdlParsing.column_ref_parser_);

    /**
     * Parser instances wrap rules and tokens so combinators like priv_list and comma_list can take
     * them as arguments; each passes level_ + 1 so the recursion guard sees the real nesting
     * depth.
     */
    static final Parser grant_body_0_0_0_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return grant_body_0_0_0(builder_, level_ + 1);
        }
    };
    static final Parser grant_body_1_0_0_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return consumeToken(builder_, VERT_USAGE);
        }
    };
    static final Parser grant_body_2_0_0_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return consumeToken(builder_, VERT_EXECUTE);
        }
    };
    static final Parser grant_body_2_2_0_1_0_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return grant_body_2_2_0_1_0(builder_, level_ + 1);
        }
    };
    static final Parser grant_body_2_2_1_1_0_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return grant_body_2_2_1_1_0(builder_, level_ + 1);
        }
    };
    static final Parser library_ref_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_LIBRARY_REFERENCE);
        }
    };
    static final Parser pool_ref_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return parseReference(builder_, level_ + 1, VertElementTypes.Extra.VERT_POOL_REFERENCE);
        }
    };
    /**
     * Used as the recovery predicate when a statement rule fails after being pinned.
     */
    static final Parser statement_recover_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return VertGeneratedParser.statement_recover(builder_, level_ + 1);
        }
    };
    /**
     * Built once from a combinator so p_opt_list can take the parameter rule as an argument;
     * depends on identifier_token_parser_ being initialised when this class loads.
     */
    private static final Parser function_prototype_0_0_parser_ = VertOtherParsing.parameter_prototype_$(VertDdlParsing.identifier_token_parser_);

    /**
     * Both parts are optional, so this succeeds even on empty input; encoding must come before the
     * access rank to be recognised.
     */
    static boolean encoded_tail(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "encoded_tail")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_);
        result_ = encoded_tail_0(builder_, level_ + 1);
        result_ = result_ && encoded_tail_1(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean encoded_tail_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "encoded_tail_0")) return false;
        column_encoding_clause(builder_, level_ + 1);
        return true;
    }

    private static boolean encoded_tail_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "encoded_tail_1")) return false;
        access_rank_clause(builder_, level_ + 1);
        return true;
    }

    /* ********************************************************** */
    // VERT_EXPORT VERT_ON (VERT_DEFAULT | subnet_reference)
    public static boolean export_on_clause(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "export_on_clause")) return false;
        if (!nextTokenIs(builder_, VERT_EXPORT)) return false;
        boolean result_, pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, VERT_EXPORT_ON_CLAUSE, null);
        // Pin index 1 means EXPORT alone commits the clause; a missing ON is reported as an error
        // instead of failing, and the section still returns true through pinned_.
        result_ = consumeTokens(builder_, 1, VERT_EXPORT, VERT_ON);
        pinned_ = result_;
        result_ = result_ && export_on_clause_2(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        // Returning true when only pinned keeps callers from backtracking into other alternatives
        // after EXPORT ON was seen; the error stays inside this clause.
        return result_ || pinned_;
    }

    // VERT_DEFAULT | subnet_reference
    private static boolean export_on_clause_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "export_on_clause_2")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_);
        // DEFAULT is tried first, so that keyword is never read as a subnet reference.
        result_ = consumeToken(builder_, VERT_DEFAULT);
        if (!result_) result_ = parseReference(builder_, level_ + 1, VertElementTypes.Extra.VERT_SUBNET_REFERENCE);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /* ********************************************************** */
    // VERT_FENCED | (VERT_NOT VERT_FENCED)
    public static boolean fenced_clause(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "fenced_clause")) return false;
        if (!nextTokenIs(builder_, "<fenced clause>", VERT_FENCED, VERT_NOT)) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, VERT_FENCED_CLAUSE, "<fenced clause>");
        result_ = consumeToken(builder_, VERT_FENCED);
        // Pin 0 means nothing is committed: NOT not followed by FENCED fails the whole rule and
        // the NOT is left for whatever rule runs next.
        if (!result_) result_ = parseTokens(builder_, 0, VERT_NOT, VERT_FENCED);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    /* ********************************************************** */
    // on_commit_clause? schema_privileges2_clause? table_order_by_clause?
    //                 encoded_by_clause? segmentation_spec? ksafe_clause?
    //                 partition_by_clause?
    static boolean flex_table_clauses(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "flex_table_clauses")) return false;
        boolean result_;
        // The section only rolls back if a recursion guard fails, since each optional step
        // succeeds without consuming anything when its clause is absent.
        Marker marker_ = enter_section_(builder_);
        result_ = flex_table_clauses_0(builder_, level_ + 1);
        result_ = result_ && flex_table_clauses_1(builder_, level_ + 1);
        result_ = result_ && flex_table_clauses_2(builder_, level_ + 1);
        result_ = result_ && flex_table_clauses_3(builder_, level_ + 1);
        result_ = result_ && flex_table_clauses_4(builder_, level_ + 1);
        result_ = result_ && flex_table_clauses_5(builder_, level_ + 1);
        result_ = result_ && flex_table_clauses_6(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean flex_table_clauses_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "flex_table_clauses_0")) return false;
        on_commit_clause(builder_, level_ + 1);
        return true;
    }

    private static boolean flex_table_clauses_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "flex_table_clauses_1")) return false;
        schema_privileges2_clause(builder_, level_ + 1);
        return true;
    }

    private static boolean flex_table_clauses_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "flex_table_clauses_2")) return false;
        table_order_by_clause(builder_, level_ + 1);
        return true;
    }

    private static boolean flex_table_clauses_3(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "flex_table_clauses_3")) return false;
        encoded_by_clause(builder_, level_ + 1);
        return true;
    }

    private static boolean flex_table_clauses_4(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "flex_table_clauses_4")) return false;
        segmentation_spec(builder_, level_ + 1);
        return true;
    }

    private static boolean flex_table_clauses_5(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "flex_table_clauses_5")) return false;
        ksafe_clause(builder_, level_ + 1);
        return true;
    }

    private static boolean flex_table_clauses_6(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "flex_table_clauses_6")) return false;
        // The partition clause is shared with the DML grammar rather than defined here.
        VertDmlParsing.partition_by_clause(builder_, level_ + 1);
        return true;
    }

    /* ********************************************************** */
    // constraint_name? VERT_FOREIGN VERT_KEY
    //                         column_list_as_ref_list
    //                         foreign_key_references_clause
    public static boolean foreign_key_definition(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "foreign_key_definition")) return false;
        // Fast pre-check: the definition only starts on CONSTRAINT or FOREIGN, so any
        // constraint_name form must begin with CONSTRAINT to be reached here.
        if (!nextTokenIs(builder_, "<constraint>", VERT_CONSTRAINT, VERT_FOREIGN)) return false;
        boolean result_, pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, VERT_FOREIGN_KEY_DEFINITION, "<constraint>");
        result_ = foreign_key_definition_0(builder_, level_ + 1);
        // Pin index 1: once FOREIGN is consumed the rule is committed, and a missing KEY is
        // reported as an error instead of failing the whole definition.
        result_ = result_ && consumeTokens(builder_, 1, VERT_FOREIGN, VERT_KEY);
        pinned_ = result_;
        // report_error_ records a missing column list as an error but lets parsing go on, since
        // the rule is already pinned by FOREIGN.
        result_ = result_ && report_error_(builder_, VertGeneratedParser.column_list_as_ref_list(builder_, level_ + 1));
        // Written as pinned_ && ... && result_ so the REFERENCES clause is still parsed after a
        // broken column list; with result_ first, short-circuiting would skip it and leave the
        // tail unparsed.
        result_ = pinned_ && foreign_key_references_clause(builder_, level_ + 1) && result_;
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // constraint_name?
    private static boolean foreign_key_definition_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "foreign_key_definition_0")) return false;
        constraint_name(builder_, level_ + 1);
        // Optional wrapper: the result is ignored and true is returned, so a missing name costs
        // nothing.
        return true;
    }

    /* ********************************************************** */
    // VERT_REFERENCES table_opt_column_list
    public static boolean foreign_key_references_clause(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "foreign_key_references_clause")) return false;
        if (!nextTokenIs(builder_, VERT_REFERENCES)) return false;
        boolean result_, pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, VERT_FOREIGN_KEY_REFERENCES_CLAUSE, null);
        // Pin = 1: after REFERENCES, a missing table is reported as an error inside this clause.
        result_ = consumeToken(builder_, VERT_REFERENCES);
        pinned_ = result_; // pin = 1
        result_ = result_ && VertGeneratedParser.table_opt_column_list(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    /* ********************************************************** */
    // VERT_NAME string
    public static boolean function_library_name_clause(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "function_library_name_clause")) return false;
        if (!nextTokenIs(builder_, VERT_NAME)) return false;
        boolean result_, pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, VERT_FUNCTION_LIBRARY_NAME_CLAUSE, null);
        // Pin = 1: NAME without a following string is reported rather than rolling back.
        result_ = consumeToken(builder_, VERT_NAME);
        pinned_ = result_; // pin = 1
        result_ = result_ && parseString(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    /* ********************************************************** */
    // p_opt_list<function_prototype_0_0>
    public static boolean function_prototype(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "function_prototype")) return false;
        if (!nextTokenIs(builder_, VERT_LEFT_PAREN)) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_);
        result_ = VertGeneratedParser.p_opt_list(builder_, level_ + 1, function_prototype_0_0_parser_);
        // The VERT_PARAMETER_LIST node is created only on success; on failure the marker is rolled
        // back and the tokens stay unconsumed.
        exit_section_(builder_, marker_, VERT_PARAMETER_LIST, result_);
        return result_;
    }

    /* ********************************************************** */
    // VERT_RETURN value_expression
    public static boolean function_return_statement(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "function_return_statement")) return false;
        boolean result_, pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, VERT_RETURN_STATEMENT, "<function return statement>");
        result_ = consumeToken(builder_, VERT_RETURN);
        pinned_ = result_; // pin = 1
        result_ = result_ && VertExpressionParsing.value_expression(builder_, level_ + 1);
        // No first-token check here, so the rule is tried everywhere it is referenced; on failure
        // statement_recover_parser_ decides which tokens are skipped before parsing resumes.
        exit_section_(builder_, level_, marker_, result_, pinned_, statement_recover_parser_);
        return result_ || pinned_;
    }

    /* ********************************************************** */
    // any_callable_reference function_prototype
    static boolean function_with_prototype(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "function_with_prototype")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_);
        result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE);
        result_ = result_ && function_prototype(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /* ********************************************************** */
    // grant_body_0 | grant_body_1 | grant_body_2 | grant_body_3
    //               | grant_body_4 | grant_body_5 | grant_body_6
    static boolean grant_body(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_);
        result_ = grant_body_0(builder_, level_ + 1);
        if (!result_) result_ = grant_body_1(builder_, level_ + 1);
        if (!result_) result_ = grant_body_2(builder_, level_ + 1);
        if (!result_) result_ = grant_body_3(builder_, level_ + 1);
        if (!result_) result_ = grant_body_4(builder_, level_ + 1);
        if (!result_) result_ = grant_body_5(builder_, level_ + 1);
        if (!result_) result_ = grant_body_6(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // priv_list<<grant_body_0_0_0>> VERT_ON VERT_DATABASE catalog_reference
    private static boolean grant_body_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_0")) return false;
        boolean result_, pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        result_ = priv_list(builder_, level_ + 1, grant_body_0_0_0_parser_);
        // Pin index 2: the privilege list and ON alone do not commit, so GRANT CREATE ON SCHEMA
        // still falls through to later alternatives; only ON DATABASE pins this branch.
        result_ = result_ && consumeTokens(builder_, 2, VERT_ON, VERT_DATABASE);
        pinned_ = result_;
        result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        // Once pinned, grant_body stops at this alternative even if the catalog reference is
        // missing.
        return result_ || pinned_;
    }

    // VERT_CREATE | VERT_TEMP
    private static boolean grant_body_0_0_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_0_0_0")) return false;
        boolean result_;
        result_ = consumeToken(builder_, VERT_CREATE);
        if (!result_) result_ = consumeToken(builder_, VERT_TEMP);
        return result_;
    }

    // priv_list<<grant_body_1_0_0>> VERT_ON grant_body_1_2
    private static boolean grant_body_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_1")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_);
        // Not pinned: if the privilege list or ON does not match, the whole branch rolls back and
        // grant_body_2 gets a try at the same tokens.
        result_ = priv_list(builder_, level_ + 1, grant_body_1_0_0_parser_);
        result_ = result_ && consumeToken(builder_, VERT_ON);
        result_ = result_ && grant_body_1_2(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // grant_body_1_2_0 | grant_body_1_2_1 | grant_body_1_2_2
    private static boolean grant_body_1_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_1_2")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_);
        result_ = grant_body_1_2_0(builder_, level_ + 1);
        if (!result_) result_ = grant_body_1_2_1(builder_, level_ + 1);
        if (!result_) result_ = grant_body_1_2_2(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // VERT_LIBRARY comma_list<library_ref>
    private static boolean grant_body_1_2_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_1_2_0")) return false;
        boolean result_, pinned_;
        // Pinned on LIBRARY, so a missing or broken library list is reported here.
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        result_ = consumeToken(builder_, VERT_LIBRARY);
        pinned_ = result_; // pin = 1
        result_ = result_ && VertGeneratedParser.comma_list(builder_, level_ + 1, library_ref_parser_);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // VERT_MODEL comma_list<model_ref>
    private static boolean grant_body_1_2_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_1_2_1")) return false;
        boolean result_, pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        result_ = consumeToken(builder_, VERT_MODEL);
        pinned_ = result_; // pin = 1
        result_ = result_ && VertGeneratedParser.comma_list(builder_, level_ + 1, model_ref_parser_);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // VERT_RESOURCE VERT_POOL comma_list<pool_ref>
    private static boolean grant_body_1_2_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_1_2_2")) return false;
        boolean result_, pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        // Pin index 1: RESOURCE alone commits this alternative; a missing POOL is reported instead
        // of trying another target.
        result_ = consumeTokens(builder_, 1, VERT_RESOURCE, VERT_POOL);
        pinned_ = result_;
        result_ = result_ && VertGeneratedParser.comma_list(builder_, level_ + 1, pool_ref_parser_);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // priv_list<<grant_body_2_0_0>> VERT_ON grant_body_2_2
    private static boolean grant_body_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_2")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_);
        result_ = priv_list(builder_, level_ + 1, grant_body_2_0_0_parser_);
        result_ = result_ && consumeToken(builder_, VERT_ON);
        result_ = result_ && grant_body_2_2(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // grant_body_2_2_0 | grant_body_2_2_1 | grant_body_2_2_2
    private static boolean grant_body_2_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_2_2")) return false;
        boolean result_;
        Marker marker_ = enter_section_(builder_);
        result_ = grant_body_2_2_0(builder_, level_ + 1);
        if (!result_) result_ = grant_body_2_2_1(builder_, level_ + 1);
        if (!result_) result_ = grant_body_2_2_2(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // VERT_PROCEDURE comma_list<grant_body_2_2_0_1_0>
    private static boolean grant_body_2_2_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_2_2_0")) return false;
        boolean result_, pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        result_ = consumeToken(builder_, VERT_PROCEDURE);
        pinned_ = result_; // pin = 1
        result_ = result_ && VertGeneratedParser.comma_list(builder_, level_ + 1, grant_body_2_2_0_1_0_parser_);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // procedure_reference function_prototype
    private static boolean grant_body_2_2_0_1_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_2_2_0_1_0")) return false;
        boolean result_, pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
        pinned_ = result_; // pin = 1
        result_ = result_ && function_prototype(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // grant_body_2_2_1_0 comma_list<grant_body_2_2_1_1_0>
    private static boolean grant_body_2_2_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "grant_body_2_2_1")) return false;
        boolean result_, pinned_;
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        result_ = grant_body_2_2_1_0(builder_, level_ + 1);
        pinned_ = result_; // pin = 1
        result_ = result_ && VertGeneratedParser.comma_list(builder_, level_ + 1, grant_body_2_2_1_1_0_parser_);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }


  private static boolean grant_body_2_2_1_0(PsiBuilder b,
                                            int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_2_2_1_0")) {
      return false;
    }
    boolean r;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The prefixed form is tried before bare FUNCTION. The two start with different keywords, so
    // the order does not change what matches, but the prefixed rule commits after its first
    // keyword.
    r = grant_body_2_2_1_0_0(b, l + 1);
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_FUNCTION);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_FILTER);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_PARSER);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_SOURCE);
    }
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_body_2_2_1_0_0(PsiBuilder b,
                                               int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_2_2_1_0_0")) {
      return false;
    }
    boolean r, p;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = grant_body_2_2_1_0_0_0(b, l + 1);
    p = r;
    r = r && VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_FUNCTION);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once AGGREGATE, ANALYTIC or TRANSFORM is consumed, the rule counts as matched even without
    // FUNCTION. The caller then skips its FUNCTION, FILTER, PARSER and SOURCE alternatives, and
    // exit_section_ reports the missing keyword.
    return r || p;
  }

  private static boolean grant_body_2_2_1_0_0_0(PsiBuilder b,
                                                int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_2_2_1_0_0_0")) {
      return false;
    }
    boolean r;

    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_AGGREGATE);
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ANALYTIC);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TRANSFORM);
    }
    return r;
  }

  private static boolean grant_body_2_2_1_1_0(PsiBuilder b,
                                              int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_2_2_1_1_0")) {
      return false;
    }
    boolean r, p;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    // The branch is pinned on the function reference, so a missing prototype is reported as an
    // error rather than undoing the reference.
    r = VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    p = r;
    r = r && function_prototype(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL FUNCTIONS IN SCHEMA
  private static boolean grant_body_2_2_2(PsiBuilder b,
                                          int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_2_2_2")) {
      return false;
    }
    boolean r, p;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    // With pin 2, once ALL FUNCTIONS is consumed this call reports true even if IN SCHEMA is
    // missing. The missing tokens are flagged as errors and the branch stays committed instead of
    // rolling back.
    r = VertGeneratedParserUtil.consumeTokens(b, 2,
                                              VertTypes.VERT_ALL, VertTypes.VERT_FUNCTIONS, VertTypes.VERT_IN, VertTypes.VERT_SCHEMA);
    p = r;
    r = r && VertGeneratedParser.comma_list(b, l + 1, schema_ref_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // privList ON SCHEMA comma list
  private static boolean grant_body_3(PsiBuilder b,
                                      int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_3")) {
      return false;
    }
    boolean r, p;

    // The pin is set only after ON SCHEMA. A failure before that rolls back the privilege list, so
    // other privilege forms can be tried on the same tokens.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = priv_list(b, l + 1, grant_body_3_0_0_parser_);
    r = r && VertGeneratedParserUtil.consumeTokens(b, 2,
                                                   VertTypes.VERT_ON, VertTypes.VERT_SCHEMA);
    p = r;
    r = r && VertGeneratedParser.comma_list(b, l + 1, schema_ref_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Adapter so priv_list can call grant_body_3_0_0 one level deeper.
  static final Parser grant_body_3_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grant_body_3_0_0(b, l + 1);
    }
  };

  private static boolean grant_body_3_0_0(PsiBuilder b,
                                          int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_3_0_0")) {
      return false;
    }
    boolean r;

    // USAGE and CREATE are accepted here in addition to the table privileges listed for
    // grant_body_6.
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_USAGE);
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CREATE);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_SELECT);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_INSERT);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_UPDATE);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_DELETE);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_REFERENCES);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TRUNCATE);
    }
    return r;
  }

  // priv list ON grant body 4 2
  private static boolean grant_body_4(PsiBuilder b,
                                      int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_4")) {
      return false;
    }
    boolean r;
    // This is a plain section with no pin. If the target after ON is neither SEQUENCE nor ALL
    // SEQUENCES, everything, SELECT included, is rolled back, so the same tokens can be read again
    // by another rule.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // Only SELECT is accepted as a privilege for sequences.
    r = priv_list(b, l + 1, grant_body_4_0_0_parser_);
    r = r && VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ON);
    r = r && grant_body_4_2(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // grant_body_4_2_0 | grant_body_4_2_1
  private static boolean grant_body_4_2(PsiBuilder b,
                                        int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_4_2")) {
      return false;
    }
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = grant_body_4_2_0(b, l + 1);
    if (!r) {
      r = grant_body_4_2_1(b, l + 1);
    }
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static final GeneratedParserUtilBase.Parser grant_body_4_0_0_parser_ =
    (b, l) -> VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_SELECT);

  // SEQUENCE comma_list(sequence_reference)
  private static boolean grant_body_4_2_0(PsiBuilder b,
                                          int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_4_2_0")) {
      return false;
    }
    boolean r, p;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    // The pin is SEQUENCE, so a bad sequence list is reported as an error rather than letting ALL
    // SEQUENCES be tried.
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_SEQUENCE);
    p = r;
    r = r && VertGeneratedParser.comma_list(b, l + 1, sequence_ref_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL SEQUENCES IN SCHEMA comma_list(schema_ref)
  private static boolean grant_body_4_2_1(PsiBuilder b,
                                          int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_4_2_1")) {
      return false;
    }
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_ALL, VertTypes.VERT_SEQUENCES, VertTypes.VERT_IN, VertTypes.VERT_SCHEMA);
    p = r;
    r = r && VertGeneratedParser.comma_list(b, l + 1, schema_ref_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // priv list(READ | WRITE) ON LOCATION <str> (ON node)?
  private static boolean grant_body_5(PsiBuilder b,
                                      int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_5")) {
      return false;
    }
    boolean r, p;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = priv_list(b, l + 1, grant_body_5_0_0_parser_);
    r = r && VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_ON, VertTypes.VERT_LOCATION);
    p = r;
    // A missing location string is reported as an error but does not end the rule, since ON
    // LOCATION is already pinned.
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseString(b, l + 1));
    // The node clause is parsed whenever ON LOCATION matched, even if the path string was missing,
    // so parsing goes on past that error. The clause is optional and returns true, so r stays
    // false only because of the string.
    r = p && grant_body_5_4(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static final Parser grant_body_5_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grant_body_5_0_0(b, l + 1);
    }
  };

  private static boolean grant_body_5_0_0(PsiBuilder b,
                                          int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_5_0_0")) {
      return false;
    }
    boolean r;

    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_READ);
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_WRITE);
    }
    return r;
  }

  // ( ON node_reference )?
  private static boolean grant_body_5_4(PsiBuilder b,
                                        int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_5_4")) {
      return false;
    }
    // The result is ignored because the node clause is optional.
    grant_body_5_4_0(b, l + 1);
    return true;
  }

  // ON node_reference
  private static boolean grant_body_5_4_0(PsiBuilder b,
                                          int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_5_4_0")) {
      return false;
    }
    boolean r;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ON);
    // Both ON and the node reference are required. There is no pin, so a lone ON is rolled back
    // and left for the caller.
    r = r && VertGeneratedParserUtil.parseReference(b, l + 1, VertElementTypes.Extra.VERT_NODE_REFERENCE);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // priv list on grant body 6 2
  private static boolean grant_body_6(PsiBuilder b,
                                      int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_6")) {
      return false;
    }
    boolean r;

    // This is a plain section with no pin: if the ON target fails, the privilege list and ON are
    // rolled back.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = priv_list(b, l + 1, grant_body_6_0_0_parser_);
    r = r && VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ON);
    r = r && grant_body_6_2(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static final Parser grant_body_6_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grant_body_6_0_0(b, l + 1);
    }
  };

  // SELECT | INSERT | UPDATE | DELETE | REFERENCES | TRUNCATE
  private static boolean grant_body_6_0_0(PsiBuilder b,
                                          int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_6_0_0")) {
      return false;
    }
    boolean r;

    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_SELECT);
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_INSERT);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_UPDATE);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_DELETE);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_REFERENCES);
    }
    if (!r) {
      r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TRUNCATE);
    }
    return r;
  }

  // ALL TABLES IN SCHEMA comma_list(schema_reference) | TABLE? comma_list(table_reference)
  private static boolean grant_body_6_2(PsiBuilder b,
                                        int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_6_2")) {
      return false;
    }
    boolean r;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = grant_body_6_2_0(b, l + 1);
    if (!r) {
      r = grant_body_6_2_1(b, l + 1);
    }
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL TABLES IN SCHEMA comma_list(schema_reference)
  private static boolean grant_body_6_2_0(PsiBuilder b,
                                          int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_6_2_0")) {
      return false;
    }
    boolean r, p;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_ALL, VertTypes.VERT_TABLES, VertTypes.VERT_IN, VertTypes.VERT_SCHEMA);
    p = r;
    r = r && VertGeneratedParser.comma_list(b, l + 1, schema_ref_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLE? comma_list(table_reference)
  private static boolean grant_body_6_2_1(PsiBuilder b,
                                          int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_6_2_1")) {
      return false;
    }
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    // grant_body_6_2_1_0 returns true whenever its recursion guard passes, so this rule is pinned
    // before any table name is read and reports success. As the last alternative of
    // grant_body_6_2, it takes every input that ALL TABLES IN SCHEMA did not match. A bad table
    // list therefore shows up as an error, not a rollback.
    r = grant_body_6_2_1_0(b, l + 1);
    p = r;
    r = r && VertGeneratedParser.comma_list(b, l + 1, table_ref_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLE?
  private static boolean grant_body_6_2_1_0(PsiBuilder b,
                                            int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_body_6_2_1_0")) {
      return false;
    }
    // TABLE is optional, so the result is ignored and the rule always succeeds.
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TABLE);
    return true;
  }

  /**
   * GRANT ( AUTHENTICATION ... | grant_body TO ... | role_ref_list TO ... )
   */
  public static boolean grant_statement(PsiBuilder b,
                                        int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_statement")) {
      return false;
    }
    // This cheap lookahead avoids creating a marker when the statement does not start with GRANT.
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_GRANT)) {
      return false;
    }
    boolean r, p;
    // Pinned on GRANT, so any statement starting with GRANT yields a VERT_GRANT_STATEMENT node
    // even when the rest fails to parse.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_GRANT_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_GRANT);
    p = r;
    r = r && grant_statement_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean grant_statement_1(PsiBuilder b,
                                           int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_statement_1")) {
      return false;
    }
    boolean r;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The AUTHENTICATION form goes first, then grant_body, then a role list. Each alternative
    // commits after its first element, so input that starts like a grant body is never re-read as
    // a role list.
    r = grant_statement_1_0(b, l + 1);
    if (!r) {
      r = grant_statement_1_1(b, l + 1);
    }
    if (!r) {
      r = grant_statement_1_2(b, l + 1);
    }
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // AUTHENTICATION auth_method_reference TO role_ref_list
  private static boolean grant_statement_1_0(PsiBuilder b,
                                             int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_statement_1_0")) {
      return false;
    }
    boolean r, p;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_AUTHENTICATION);
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, VertElementTypes.Extra.VERT_AUTH_METHOD_REFERENCE));
    // The pattern p && ... && r keeps parsing after an earlier failure. Each missing part gets its
    // own error and the remaining tokens are still consumed.
    r = p && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TO)) && r;
    r = p && role_ref_list(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean grant_statement_1_1(PsiBuilder b,
                                             int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_statement_1_1")) {
      return false;
    }
    boolean r, p;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = grant_body(b, l + 1);
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TO));
    // The role list is parsed even if TO was missing, so its references still get built after the
    // error.
    r = p && VertGeneratedParserUtil.report_error_(b, role_ref_list(b, l + 1)) && r;
    r = p && grant_statement_1_1_3(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( WITH GRANT OPTION )?
  private static boolean grant_statement_1_1_3(PsiBuilder b,
                                               int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_statement_1_1_3")) {
      return false;
    }
    // Pin 1 means WITH alone commits this clause. WITH followed by anything but GRANT OPTION
    // reports an error instead of rolling back. Without WITH, nothing is consumed and the rule
    // still succeeds.
    VertGeneratedParserUtil.parseTokens(b, 1,
                VertTypes.VERT_WITH, VertTypes.VERT_GRANT, VertTypes.VERT_OPTION);
    return true;
  }

  private static boolean grant_statement_1_2(PsiBuilder b,
                                             int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_statement_1_2")) {
      return false;
    }
    boolean r, p;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = role_ref_list(b, l + 1);
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TO));
    r = p && VertGeneratedParserUtil.report_error_(b, role_ref_list(b, l + 1)) && r;
    r = p && grant_statement_1_2_3(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( WITH ADMIN OPTION )?
  private static boolean grant_statement_1_2_3(PsiBuilder b,
                                               int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grant_statement_1_2_3")) {
      return false;
    }
    // Pin 1 means WITH commits this clause. WITH not followed by ADMIN OPTION is reported as an
    // error, and no WITH leaves the input untouched.
    VertGeneratedParserUtil.parseTokens(b, 1,
                VertTypes.VERT_WITH, VertTypes.VERT_ADMIN, VertTypes.VERT_OPTION);
    return true;
  }

  /**
   * GROUPED p_list(grouped_item_clause_1_0) encoded_tail
   */
  public static boolean grouped_item_clause(PsiBuilder b,
                                            int l,
                                            GeneratedParserUtilBase.Parser _p) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "grouped_item_clause")) {
      return false;
    }
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_GROUPED)) {
      return false;
    }
    boolean r, p;

    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_GROUPED_ITEM_CLAUSE, null);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_GROUPED);
    p = r;
    // Each list item is parsed by grouped_item_clause_1_0 with the caller's parser passed through.
    // A failed list is reported, but encoded_tail is still parsed below.
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParser.p_list(b, l + 1, grouped_item_clause_1_0_$(_p)));
    r = p && encoded_tail(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // wraps grouped_item_clause_1_0 with the given item parser
  private static GeneratedParserUtilBase.Parser grouped_item_clause_1_0_$(GeneratedParserUtilBase.Parser _p) {
    // Adds one to the depth so recursion_guard_ counts the nested call.
    return (b, l) -> grouped_item_clause_1_0(b, l + 1, _p);
  }

    /**
     * Shared callback so p_list can parse each list element as a short column reference.
     */
    static final GeneratedParserUtilBase.Parser column_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Each wrapper adds one to the depth so nested calls stay under the recursion guard.
      return VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    }
  };

    static final GeneratedParserUtilBase.Parser constraint_name_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return constraint_name(b, l + 1);
    }
  };

    /**
     * Runs the caller-supplied parser and then encoded_tail. Both must succeed, otherwise
     * exit_section_ rolls the builder back to the marker.
     */
    private static boolean grouped_item_clause_1_0(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _p) {
        if (!recursion_guard_(b, l, "grouped_item_clause_1_0")) {
            return false;
        }
        PsiBuilder.Marker m = enter_section_(b);
        boolean r = _p.parse(b, l);
        r = r && encoded_tail(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * Each alternative starts with its own distinct keyword, and a keyword mismatch consumes
     * nothing, so the order of these tries does not change which option matches.
     */
    public static boolean hcatalog_option(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option")) {
            return false;
        }

        // The "<hcatalog option>" text is what error reporting shows as expected here when no
        // alternative matches.
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, VERT_HCATALOG_OPTION, "<hcatalog option>");
        boolean r = hcatalog_option_0(b, l + 1);
        if (!r) {
            r = hcatalog_option_1(b, l + 1);
        }
        if (!r) {
            r = hcatalog_option_2(b, l + 1);
        }
        if (!r) {
            r = hcatalog_option_3(b, l + 1);
        }
        if (!r) {
            r = hcatalog_option_4(b, l + 1);
        }
        if (!r) {
            r = hcatalog_option_5(b, l + 1);
        }
        if (!r) {
            r = hcatalog_option_6(b, l + 1);
        }
        if (!r) {
            r = hcatalog_option_7(b, l + 1);
        }
        if (!r) {
            r = hcatalog_option_8(b, l + 1);
        }
        if (!r) {
            r = hcatalog_option_9(b, l + 1);
        }
        if (!r) {
            r = hcatalog_option_10(b, l + 1);
        }
        if (!r) {
            r = hcatalog_option_11(b, l + 1);
        }
        if (!r) {
            r = hcatalog_option_12(b, l + 1);
        }
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    private static boolean hcatalog_option_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_0")) {
            return false;
        }

        // Pattern shared by all option rules: pin 1 means once the keyword is consumed the option
        // is committed. A missing '=' or value is reported as an error, but the rule still returns
        // true through r || p, so the remaining alternatives are not tried.
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_HOSTNAME, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_1")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_PORT, VERT_OP_EQ);
        boolean p = r;
        // PORT is the only option taking a number; every other option, WEBSERVICE_PORT included,
        // takes a string.
        r = r && parseNumber(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_2")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_HIVESERVER2_HOSTNAME, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_3")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_WEBSERVICE_HOSTNAME, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_4")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_WEBSERVICE_PORT, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_5")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_WEBHDFS_ADDRESS, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_6")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_HCATALOG_SCHEMA, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_7(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_7")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_CUSTOM_PARTITIONS, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_8(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_8")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_HCATALOG_USER, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_9(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_9")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_HCATALOG_CONNECTION_TIMEOUT, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_10(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_10")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_HCATALOG_SLOW_TRANSFER_LIMIT, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_11(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_11")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_HCATALOG_SLOW_TRANSFER_TIME, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean hcatalog_option_12(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "hcatalog_option_12")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeTokens(b, 1, VERT_SSL_CONFIG, VERT_OP_EQ);
        boolean p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean if_exists_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "if_exists_clause")) {
            return false;
        }
        // Cheap look-ahead that fails before any marker is created when the clause cannot start
        // here.
        if (!nextTokenIs(b, VERT_IF)) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, VERT_IF_EXISTS_CLAUSE, null);
        // Pin 1: a lone IF commits the clause, and a missing EXISTS is reported instead of rolled
        // back.
        boolean r = consumeTokens(b, 1, VERT_IF, VERT_EXISTS);
        boolean p = r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    static boolean if_not_exists(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "if_not_exists")) {
            return false;
        }
        if (!nextTokenIs(b, VERT_IF)) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        // Pin 2: IF followed by something other than NOT fails and rolls back, leaving IF for
        // other rules. IF NOT without EXISTS is committed and reported as an error.
        boolean r = consumeTokens(b, 2, VERT_IF, VERT_NOT, VERT_EXISTS);
        boolean p = r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    public static boolean incomplete_constraint_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "incomplete_constraint_definition")) {
            return false;
        }
        // The "<constraint>" text is the expected-item name used in error messages for this
        // position.
        if (!nextTokenIs(b, "<constraint>", VERT_CONSTRAINT)) {
            return false;
        }
        boolean r;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, VERT_INCOMPLETE_CONSTRAINT_DEFINITION, "<constraint>");
        r = VertGeneratedParser.report_incomplete(b, l + 1, constraint_name_parser_);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "index_column_list_as_ref_list")) {
            return false;
        }
        // Without a leading '(' the rule fails immediately and consumes nothing.
        if (!nextTokenIs(b, VERT_LEFT_PAREN)) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b);
        boolean r = VertGeneratedParser.p_list(b, l + 1, column_ref_parser_);
        // The list node is created only on success; on failure the marker is rolled back, so no
        // partial reference list stays in the tree.
        exit_section_(b, m, VERT_REFERENCE_LIST, r);
        return r;
    }

    /**
     * Accepts YEAR [TO MONTH], MONTH, DAY [TO HOUR|MINUTE|SECOND], HOUR [TO MINUTE|SECOND], MINUTE
     * [TO SECOND] or SECOND. Every alternative begins with a different unit, so their order does
     * not matter.
     */
    static boolean interval_fields(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b);
        boolean r = interval_fields_0(b, l + 1);
        if (!r) {
            r = consumeToken(b, VERT_MONTH);
        }
        if (!r) {
            r = interval_fields_2(b, l + 1);
        }
        if (!r) {
            r = interval_fields_3(b, l + 1);
        }
        if (!r) {
            r = interval_fields_4(b, l + 1);
        }
        if (!r) {
            r = consumeToken(b, VERT_SECOND);
        }
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean interval_fields_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_0")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeToken(b, VERT_YEAR);
        boolean p = r;
        r = r && interval_fields_0_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * The TO MONTH tail is optional, so this always returns true. With pin 1, a TO not followed by
     * MONTH is still consumed and reported.
     */
    private static boolean interval_fields_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_0_1")) {
            return false;
        }
        parseTokens(b, 1, VERT_TO, VERT_MONTH);
        return true;
    }

    private static boolean interval_fields_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_2")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeToken(b, VERT_DAY);
        boolean p = r;
        r = r && interval_fields_2_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean interval_fields_2_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_2_1")) {
            return false;
        }
        // Optional tail whose result is ignored. "DAY" alone is valid. In "DAY TO YEAR", TO is
        // consumed and an error is reported at YEAR, which is left unconsumed.
        interval_fields_2_1_0(b, l + 1);
        return true;
    }

    private static boolean interval_fields_2_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_2_1_0")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeToken(b, VERT_TO);
        boolean p = r;
        // After TO is pinned, a unit other than HOUR, MINUTE or SECOND gives an error, but this
        // still returns true.
        r = r && interval_fields_2_1_0_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean interval_fields_2_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_2_1_0_1")) {
            return false;
        }
        boolean r;
        r = consumeToken(b, VERT_HOUR);
        if (!r) {
            r = consumeToken(b, VERT_MINUTE);
        }
        if (!r) {
            r = consumeToken(b, VERT_SECOND);
        }
        return r;
    }

    private static boolean interval_fields_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_3")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeToken(b, VERT_HOUR);
        boolean p = r;
        r = r && interval_fields_3_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean interval_fields_3_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_3_1")) {
            return false;
        }
        interval_fields_3_1_0(b, l + 1);
        return true;
    }

    private static boolean interval_fields_3_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_3_1_0")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeToken(b, VERT_TO);
        boolean p = r;
        r = r && interval_fields_3_1_0_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * Only units finer than HOUR are allowed after HOUR TO, so "HOUR TO HOUR" is reported as an
     * error.
     */
    private static boolean interval_fields_3_1_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_3_1_0_1")) {
            return false;
        }
        boolean r;
        r = consumeToken(b, VERT_MINUTE);
        if (!r) {
            r = consumeToken(b, VERT_SECOND);
        }
        return r;
    }

    private static boolean interval_fields_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_4")) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeToken(b, VERT_MINUTE);
        boolean p = r;
        r = r && interval_fields_4_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean interval_fields_4_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "interval_fields_4_1")) {
            return false;
        }
        // Same optional pinned tail as YEAR TO MONTH: a TO without SECOND is reported, not rolled
        // back.
        parseTokens(b, 1, VERT_TO, VERT_SECOND);
        return true;
    }

    static boolean ksafe_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "ksafe_clause")) {
            return false;
        }
        // Look-ahead fails fast when the next token is not KSAFE.
        if (!nextTokenIs(b, VERT_KSAFE)) {
            return false;
        }

        PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
        boolean r = consumeToken(b, VERT_KSAFE);
        boolean p = r;
        r = r && ksafe_clause_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean ksafe_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "ksafe_clause_1")) {
            return false;
        }
        // The number after KSAFE is optional, so a bare KSAFE is accepted and this always returns
        // true.
        parseNumber(b, l + 1);
        return true;
    }


  /*
  length_definition ::= left_paren Int right_paren
  */
  static boolean length_definition(final PsiBuilder builder_, final int level_) {
    // Fails without consuming anything once the nesting depth is too great.
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "length_definition")) return false;
    // Quick reject on the first token before any marker is created.
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VertTypes.VERT_LEFT_PAREN)) return false;
    boolean result_, pinned_;
    // No element type: this helper rule adds no node of its own to the tree.
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_LEFT_PAREN);
    pinned_ = result_;
    // report_error_ records an error when the number is missing but passes the false result on.
    // The clause is then not a full match, yet recovery can go on.
    result_ = result_ && VertGeneratedParserUtil.report_error_(builder_, VertGeneratedParser.p_item(builder_, level_ + 1, number_parser_));
    // This tests pinned_, not result_, so the closing paren is still consumed after a missing
    // number. Parsing then continues past the clause instead of stopping inside it.
    result_ = pinned_ && VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_RIGHT_PAREN) && result_;
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Pinned rules report success once the opening token is consumed, even if later items failed.
    // The caller then stops trying alternatives, and the errors stay inside this rule. For
    // example, "(" followed by ")" with no number still returns true.
    return result_ || pinned_;
  }

  /*
  library_object_spec ::= function_library_name_clause library_ref_clause
  */
  static boolean library_object_spec(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "library_object_spec")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VertTypes.VERT_NAME)) return false;
    boolean result_;
    // Unpinned section: if the library clause is missing, the name clause is rolled back too.
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    result_ = function_library_name_clause(builder_, level_ + 1);
    result_ = result_ && library_ref_clause(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
  library_ref_clause ::= LIBRARY library_ref
  */
  public static boolean library_ref_clause(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "library_ref_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VertTypes.VERT_LIBRARY)) return false;
    boolean result_, pinned_;
    // The LIBRARY keyword pins the rule, and everything it matched is wrapped in a library ref
    // clause node.
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0, VertTypes.VERT_LIBRARY_REF_CLAUSE, null);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_LIBRARY);
    pinned_ = result_;
    result_ = result_ && VertGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_LIBRARY_REFERENCE);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /*
  like_option ::= like_option_0 | schema_privileges2_clause | load_method_clause
  */
  static boolean like_option(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "like_option")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    // Ordered choice. like_option_0 runs in its own section, so INCLUDING or EXCLUDING without
    // PROJECTIONS is undone before the other alternatives are tried.
    result_ = like_option_0(builder_, level_ + 1);
    if (!result_) result_ = schema_privileges2_clause(builder_, level_ + 1);
    if (!result_) result_ = load_method_clause(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * INCLUDING or EXCLUDING, then PROJECTIONS. Both parts are required.
   */
  private static boolean like_option_0(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "like_option_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    result_ = like_option_0_0(builder_, level_ + 1);
    result_ = result_ && VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PROJECTIONS);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean like_option_0_0(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "like_option_0_0")) return false;
    boolean result_;
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_INCLUDING);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_EXCLUDING);
    return result_;
  }

  /*
  like_table_clause ::= LIKE table_reference like_table_clause_2
  */
  public static boolean like_table_clause(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "like_table_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VertTypes.VERT_LIKE)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0, VertTypes.VERT_LIKE_TABLE_CLAUSE, null);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_LIKE);
    pinned_ = result_;
    result_ = result_ && VertGeneratedParserUtil.report_error_(builder_, VertGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // The trailing options are parsed even when the table reference failed, because only pinned_
    // is required here. like_table_clause_2 never fails, so it adds no error of its own.
    result_ = pinned_ && like_table_clause_2(builder_, level_ + 1) && result_;
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // like_option*
  private static boolean like_table_clause_2(final PsiBuilder builder_, final int level_) {
    // Zero or more like_option in a row.
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "like_table_clause_2")) return false;
    while (true) {
      // Position before the attempt, used to detect an iteration that consumed nothing.
      int offset_ = VertGeneratedParserUtil.current_position_(builder_);
      if (!like_option(builder_, level_ + 1)) break;
      // Stops the loop if an iteration matched without moving the position. Without this, an
      // alternative that can match empty input would loop forever.
      if (!VertGeneratedParserUtil.empty_element_parsed_guard_(builder_, "like_table_clause_2", offset_))
        break;
    }
    // Zero options is valid, so this always returns true and never makes LIKE fail.
    return true;
  }

  /*
  load_method_clause ::= AUTO|DIRECT|TRICKLE
  */
  public static boolean load_method_clause(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "load_method_clause")) return false;
    boolean result_;
    // The frame name is used as the expected item in error text when none of AUTO, DIRECT or
    // TRICKLE is present.
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0, VertTypes.VERT_LOAD_METHOD_CLAUSE, "<load method clause>");
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_AUTO);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_DIRECT);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_TRICKLE);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /*
  notifier_option ::= NO? CHECK COMMITTED | MAXMEMORYSIZE string | enable_disable | IDENTIFIED BY string | MAXPAYLOAD string | PARAMETERS string
  */
  public static boolean notifier_option(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "notifier_option")) return false;
    boolean result_;
    // No pin, so when no option matches, the section rolls back and reports "<notifier option>" as
    // expected.
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0, VertTypes.VERT_NOTIFIER_OPTION, "<notifier option>");
    result_ = notifier_option_0(builder_, level_ + 1);
    if (!result_) result_ = notifier_option_1(builder_, level_ + 1);
    // Tried in the order given: the keyword-led options are tested first and enable_disable third.
    if (!result_) result_ = enable_disable(builder_, level_ + 1);
    if (!result_) result_ = notifier_option_3(builder_, level_ + 1);
    if (!result_) result_ = notifier_option_4(builder_, level_ + 1);
    if (!result_) result_ = notifier_option_5(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  private static boolean notifier_option_0(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "notifier_option_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    result_ = notifier_option_0_0(builder_, level_ + 1);
    // Pin 0: CHECK and COMMITTED must both be present, or the section below is undone, including
    // any NO consumed before them.
    result_ = result_ && VertGeneratedParserUtil.consumeTokens(builder_, 0, new IElementType[]{VertTypes.VERT_CHECK, VertTypes.VERT_COMMITTED});
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean notifier_option_0_0(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "notifier_option_0_0")) return false;
    // NO is optional, so this always returns true and leaves the real test to CHECK COMMITTED.
    VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_NO);
    return true;
  }

  private static boolean notifier_option_1(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "notifier_option_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_MAXMEMORYSIZE);
    result_ = result_ && VertGeneratedParserUtil.parseString(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean notifier_option_3(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "notifier_option_3")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    result_ = VertGeneratedParserUtil.consumeTokens(builder_, 0, new IElementType[]{VertTypes.VERT_IDENTIFIED, VertTypes.VERT_BY});
    result_ = result_ && VertGeneratedParserUtil.parseString(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean notifier_option_4(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "notifier_option_4")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_MAXPAYLOAD);
    result_ = result_ && VertGeneratedParserUtil.parseString(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean notifier_option_5(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "notifier_option_5")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PARAMETERS);
    result_ = result_ && VertGeneratedParserUtil.parseString(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
  on_commit_clause ::= ON COMMIT on_commit_clause_2 ROWS
  */
  public static boolean on_commit_clause(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "on_commit_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VertTypes.VERT_ON)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0, VertTypes.VERT_ON_COMMIT_CLAUSE, null);
    // Pin index 1 means that once ON is consumed, a missing COMMIT is reported as an error rather
    // than failing the whole rule. Compare the pin of 0 used for CHECK COMMITTED, which is
    // all-or-nothing.
    result_ = VertGeneratedParserUtil.consumeTokens(builder_, 1, new IElementType[]{VertTypes.VERT_ON, VertTypes.VERT_COMMIT});
    pinned_ = result_;
    result_ = result_ && VertGeneratedParserUtil.report_error_(builder_, on_commit_clause_2(builder_, level_ + 1));
    result_ = pinned_ && VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_ROWS) && result_;
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Exactly one of DELETE or PRESERVE. Anything else leaves the ON COMMIT clause pinned with an
   * error.
   */
  private static boolean on_commit_clause_2(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "on_commit_clause_2")) return false;
    boolean result_;
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_DELETE);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PRESERVE);
    return result_;
  }

  /*
  on_table_clause ::= ON table_reference
  */
  public static boolean on_table_clause(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "on_table_clause")) return false;
    // on_table_column_list_clause also starts with ON and builds the same node type. This rule is
    // pinned after ON, so once ON is seen it returns true, and an alternative tried after it never
    // runs.
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VertTypes.VERT_ON)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0, VertTypes.VERT_ON_TARGET_CLAUSE, null);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_ON);
    pinned_ = result_;
    result_ = result_ && VertGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /*
  on_table_column_list_clause ::= ON table_index_column_list
  */
  public static boolean on_table_column_list_clause(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "on_table_column_list_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VertTypes.VERT_ON)) return false;
    boolean result_, pinned_;
    // Same node type as on_table_clause, so later code sees both forms as one kind of ON target
    // clause.
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0, VertTypes.VERT_ON_TARGET_CLAUSE, null);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_ON);
    pinned_ = result_;
    result_ = result_ && table_index_column_list(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /*
  owner_to_clause ::= OWNER TO owner_to_clause_2
  */
  public static boolean owner_to_clause(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "owner_to_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VertTypes.VERT_OWNER)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0, VertTypes.VERT_OWNER_TO_CLAUSE, null);
    // Pin 1: OWNER alone commits the rule.
    result_ = VertGeneratedParserUtil.consumeTokens(builder_, 1, new IElementType[]{VertTypes.VERT_OWNER, VertTypes.VERT_TO});
    pinned_ = result_;
    result_ = result_ && owner_to_clause_2(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean owner_to_clause_2(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "owner_to_clause_2")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_CURRENT_USER);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_SESSION_USER);
    // The two user keywords are tried first, and only then a user reference.
    if (!result_) result_ = VertGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
  param_assignment ::= identifier OP_EQ value_expression
  */
  static boolean param_assignment(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "param_assignment")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0);
    // The identifier is the pin. Once it is read, a missing "=" is reported and the value
    // expression is still attempted.
    result_ = VertGeneratedParserUtil.consumeIdentifier(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && VertGeneratedParserUtil.report_error_(builder_, VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_OP_EQ));
    // Runs even if "=" was missing, so a value that is there still gets parsed.
    result_ = pinned_ && VertExpressionParsing.value_expression(builder_, level_ + 1) && result_;
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Wraps param_assignment as a Parser object for comma_list.
   */
  static final GeneratedParserUtilBase.Parser param_assignment_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return VertDdlParsing.param_assignment(builder_, level_ + 1);
    }
  };

  /*
  param_assignment_list ::= comma_list(param_assignment)
  */
  static boolean param_assignment_list(final PsiBuilder builder_, final int level_) {
    // No guard of its own; comma_list and param_assignment perform the depth checks.
    return VertGeneratedParser.comma_list(builder_, level_ + 1, param_assignment_parser_);
  }

  /*
  password_option ::= PASSWORD_LIFE_TIME password_option_1 |
                             PASSWORD_GRACE_TIME password_option_1 |
                             FAILED_LOGIN_ATTEMPTS password_option_1 |
                             PASSWORD_LOCK_TIME password_option_1 |
                             PASSWORD_REUSE_MAX password_option_1 |
                             PASSWORD_REUSE_TIME password_option_1 |
                             PASSWORD_MAX_LENGTH password_option_1 |
                             PASSWORD_MIN_LENGTH password_option_1 |
                             PASSWORD_MIN_LETTERS password_option_1 |
                             PASSWORD_MIN_UPPERCASE_LETTERS password_option_1 |
                             PASSWORD_MIN_LOWERCASE_LETTERS password_option_1 |
                             PASSWORD_MIN_DIGITS password_option_1 |
                             PASSWORD_MIN_SYMBOLS password_option_1
  */
  public static boolean password_option(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "password_option")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0, VertTypes.VERT_PASSWORD_OPTION, "<password option>");
    // Pinned after the keyword, so a keyword with no value still yields a password option node
    // with an error, instead of a bare unmatched keyword.
    result_ = password_option_0(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && password_option_1(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean password_option_0(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "password_option_0")) return false;
    boolean result_;
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_LIFE_TIME);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_GRACE_TIME);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_FAILED_LOGIN_ATTEMPTS);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_LOCK_TIME);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_REUSE_MAX);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_REUSE_TIME);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_MAX_LENGTH);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_MIN_LENGTH);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_MIN_LETTERS);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_MIN_UPPERCASE_LETTERS);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_MIN_LOWERCASE_LETTERS);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_MIN_DIGITS);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_MIN_SYMBOLS);
    return result_;
  }

  private static boolean password_option_1(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "password_option_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    // UNLIMITED is tried before a number. Either one completes the option.
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_UNLIMITED);
    if (!result_) result_ = VertGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
  pool_option ::= CASCADE TO pool_reference | CPUAFFINITYMODE pool_option_1_1 | pool_option_2 | ... | pool_option_14
  */
  public static boolean pool_option(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "pool_option")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0, VertTypes.VERT_POOL_OPTION, "<pool option>");
    // Ordered choice: the first alternative that matches wins. pool_option_0 and pool_option_1 are
    // pinned, so after CASCADE or CPUAFFINITYMODE no later alternative is tried, even on error.
    result_ = pool_option_0(builder_, level_ + 1);
    if (!result_) result_ = pool_option_1(builder_, level_ + 1);
    if (!result_) result_ = pool_option_2(builder_, level_ + 1);
    if (!result_) result_ = pool_option_3(builder_, level_ + 1);
    if (!result_) result_ = pool_option_4(builder_, level_ + 1);
    if (!result_) result_ = pool_option_5(builder_, level_ + 1);
    if (!result_) result_ = pool_option_6(builder_, level_ + 1);
    if (!result_) result_ = pool_option_7(builder_, level_ + 1);
    if (!result_) result_ = pool_option_8(builder_, level_ + 1);
    if (!result_) result_ = pool_option_9(builder_, level_ + 1);
    if (!result_) result_ = pool_option_10(builder_, level_ + 1);
    if (!result_) result_ = pool_option_11(builder_, level_ + 1);
    if (!result_) result_ = pool_option_12(builder_, level_ + 1);
    if (!result_) result_ = pool_option_13(builder_, level_ + 1);
    if (!result_) result_ = pool_option_14(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  private static boolean pool_option_0(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "pool_option_0")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0);
    // Pin 1: CASCADE alone commits to this alternative, and a missing TO is reported as an error
    // inside it.
    result_ = VertGeneratedParserUtil.consumeTokens(builder_, 1, new IElementType[]{VertTypes.VERT_CASCADE, VertTypes.VERT_TO});
    pinned_ = result_;
    result_ = result_ && VertGeneratedParserUtil.parseReference(builder_, level_ + 1, VertElementTypes.Extra.VERT_POOL_REFERENCE);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean pool_option_1(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "pool_option_1")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_CPUAFFINITYMODE);
    pinned_ = result_;
    result_ = result_ && pool_option_1_1(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Wraps password_option as a Parser object so it can be passed to the comma_list meta rule; l +
   * 1 keeps the recursion depth counting through the indirection.
   */
  static final GeneratedParserUtilBase.Parser password_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return password_option(b, l + 1);
    }
  };

  // VERT_SHARED | VERT_EXCLUSIVE | VERT_ANY
  private static boolean pool_option_1_1(PsiBuilder b, int l) {
    // Alternatives that are a single token need no section marker, because consumeToken either
    // takes exactly one token or nothing.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_1_1")) return false;
    boolean r;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_SHARED);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_EXCLUSIVE);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ANY);
    return r;
  }

  // CPUAFFINITYSET pool_option_2_1
  private static boolean pool_option_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_2")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CPUAFFINITYSET);
    // Pin on the keyword: once CPUAFFINITYSET is consumed, the rule returns true even if the value
    // is missing, so no other pool option is tried on the same tokens. The other pool_option_N
    // rules follow this same pattern.
    p = r; // pin = 1
    r = r && pool_option_2_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // r || p: true when fully parsed, or when the keyword was seen and the value error has already
    // been reported.
    return r || p;
  }

  // NONE | <<string_literal>>
  private static boolean pool_option_2_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_2_1")) return false;
    boolean r;
    // A plain section undoes any partial consumption if neither alternative matches, so the caller
    // sees an untouched position.
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_NONE);
    if (!r) r = VertGeneratedParserUtil.parseString(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // EXECUTIONPARALLELISM pool_option_3_1
  private static boolean pool_option_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_3")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_EXECUTIONPARALLELISM);
    p = r; // pin = 1
    r = r && pool_option_3_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_AUTO | <<number>>
  private static boolean pool_option_3_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_3_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_AUTO);
    if (!r) r = VertGeneratedParserUtil.parseNumber(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MAXCONCURRENCY pool_option_4_1
  private static boolean pool_option_4(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_4")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_MAXCONCURRENCY);
    p = r; // pin = 1
    r = r && pool_option_4_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | <<number>>
  private static boolean pool_option_4_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_4_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_NONE);
    if (!r) r = VertGeneratedParserUtil.parseNumber(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MAXMEMORYSIZE pool_option_5_1
  private static boolean pool_option_5(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_5")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_MAXMEMORYSIZE);
    p = r; // pin = 1
    r = r && pool_option_5_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | <<string_literal>>
  private static boolean pool_option_5_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_5_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_NONE);
    if (!r) r = VertGeneratedParserUtil.parseString(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MAXQUERYMEMORYSIZE pool_option_6_1
  private static boolean pool_option_6(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_6")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_MAXQUERYMEMORYSIZE);
    p = r; // pin = 1
    r = r && pool_option_6_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | <<string_literal>>
  private static boolean pool_option_6_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_6_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_NONE);
    if (!r) r = VertGeneratedParserUtil.parseString(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MEMORYSIZE <<string_literal>>
  private static boolean pool_option_7(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_7")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_MEMORYSIZE);
    p = r; // pin = 1
    // MEMORYSIZE takes only a string literal, with no NONE alternative, unlike the other memory
    // size options.
    r = r && VertGeneratedParserUtil.parseString(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PLANNEDCONCURRENCY pool_option_8_1
  private static boolean pool_option_8(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_8")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_PLANNEDCONCURRENCY);
    p = r; // pin = 1
    r = r && pool_option_8_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_AUTO | <<number>>
  private static boolean pool_option_8_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_8_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_AUTO);
    if (!r) r = VertGeneratedParserUtil.parseNumber(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PRIORITY pool_option_9_1
  private static boolean pool_option_9(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_9")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_PRIORITY);
    p = r; // pin = 1
    r = r && pool_option_9_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_HOLD | <<number>>
  private static boolean pool_option_9_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_9_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_HOLD);
    if (!r) r = VertGeneratedParserUtil.parseNumber(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QUEUETIMEOUT pool_option_10_1
  private static boolean pool_option_10(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_10")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_QUEUETIMEOUT);
    p = r; // pin = 1
    r = r && pool_option_10_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | <<number>>
  private static boolean pool_option_10_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_10_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_NONE);
    if (!r) r = VertGeneratedParserUtil.parseNumber(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RUNTIMECAP pool_option_11_1
  private static boolean pool_option_11(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_11")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_RUNTIMECAP);
    p = r; // pin = 1
    r = r && pool_option_11_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | <<string_literal>>
  private static boolean pool_option_11_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_11_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_NONE);
    if (!r) r = VertGeneratedParserUtil.parseString(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RUNTIMEPRIORITY pool_option_12_1
  private static boolean pool_option_12(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_12")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_RUNTIMEPRIORITY);
    p = r; // pin = 1
    r = r && pool_option_12_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_HIGH | VERT_MEDIUM | VERT_LOW
  private static boolean pool_option_12_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_12_1")) return false;
    boolean r;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_HIGH);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_MEDIUM);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_LOW);
    return r;
  }

  // RUNTIMEPRIORITYTHRESHOLD <<number>>
  private static boolean pool_option_13(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_13")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_RUNTIMEPRIORITYTHRESHOLD);
    p = r; // pin = 1
    // The threshold takes only a number; there is no NONE or AUTO alternative.
    r = r && VertGeneratedParserUtil.parseNumber(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SINGLEINITIATOR boolean_option
  private static boolean pool_option_14(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_14")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_SINGLEINITIATOR);
    p = r; // pin = 1
    // The value goes through the shared boolean_option rule in VertOtherParsing.
    r = r && VertOtherParsing.boolean_option(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * constraint_name? VERT_PRIMARY VERT_KEY column_list_as_ref_list constraint_state_clause?
   */
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition")) return false;
    // A quick check so the section is entered only when the next token is CONSTRAINT or PRIMARY;
    // any other token fails at once without consuming.
    if (!VertGeneratedParserUtil.nextTokenIs(b, "<constraint>", VertTypes.VERT_CONSTRAINT, VertTypes.VERT_PRIMARY)) return false;
    boolean r, p;
    // The "<constraint>" frame name is used in place of the token list when an error is reported
    // for this rule.
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_PRIMARY_KEY_DEFINITION, "<constraint>");
    r = primary_key_definition_0(b, l + 1);
    // With pin 1, consumeTokens commits once PRIMARY matches, so a missing KEY is reported as an
    // error rather than undoing the definition.
    r = r && VertGeneratedParserUtil.consumeTokens(b, 1, VertTypes.VERT_PRIMARY, VertTypes.VERT_KEY); // pin = 1
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParser.column_list_as_ref_list(b, l + 1));
    // The optional state clause is still tried after a bad column list, as long as the rule is
    // pinned, so parsing continues past the error.
    r = p && primary_key_definition_4(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean primary_key_definition_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition_0")) return false;
    // Optional part: the result is ignored and true is returned, whether or not a constraint name
    // was present.
    constraint_name(b, l + 1);
    return true;
  }

  // constraint_state_clause?
  private static boolean primary_key_definition_4(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition_4")) return false;
    constraint_state_clause(b, l + 1);
    return true;
  }

  /**
   * comma_list<_p> | VERT_ALL VERT_PRIVILEGES?
   */
  static boolean priv_list(PsiBuilder b, int l, Parser _p) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "priv_list")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The general list of _p items is tried first; the ALL form is reached only when that list
    // does not match.
    r = VertGeneratedParser.comma_list(b, l + 1, _p);
    if (!r) r = priv_list_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // VERT_ALL VERT_PRIVILEGES?
  private static boolean priv_list_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "priv_list_1")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ALL);
    // After ALL the rule is committed; since PRIVILEGES is optional, the rule succeeds with or
    // without it.
    p = r; // pin = 1
    r = r && priv_list_1_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_PRIVILEGES?
  private static boolean priv_list_1_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "priv_list_1_1")) return false;
    // The result is ignored: an absent PRIVILEGES keyword is not an error.
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_PRIVILEGES);
    return true;
  }

  /**
   * LIMIT comma_list<password_option>
   */
  static boolean profile_limit_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "profile_limit_clause")) return false;
    // Fails without entering a section unless LIMIT is next, so absent clauses are cheap to probe.
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_LIMIT)) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_LIMIT);
    p = r; // pin = 1
    // At least the list rule must succeed after LIMIT; if it does not, the pinned clause still
    // returns true and the error stays inside it.
    r = r && VertGeneratedParser.comma_list(b, l + 1, password_option_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * VERT_PROJECTIONS p_list<projection_ref>
   */
  public static boolean projections_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "projections_clause")) return false;
    // The clause is optional from the caller's view: without PROJECTIONS it returns false and
    // consumes nothing.
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_PROJECTIONS)) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_PROJECTIONS_CLAUSE, null);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_PROJECTIONS);
    p = r; // pin = 1
    // p_list is given the projection reference parser, so each item becomes a
    // VERT_PROJECTION_REFERENCE.
    r = r && VertGeneratedParser.p_list(b, l + 1, projection_ref_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * VERT_RENAME VERT_COLUMN? column_ref VERT_TO <<identifier>>
   */
  public static boolean rename_column_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "rename_column_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_RENAME)) return false;
    boolean r, p;
    // This builds the same VERT_RENAME_TO_CLAUSE node as rename_to_clause, so both rename forms
    // share one element type.
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_RENAME_TO_CLAUSE, null);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_RENAME);
    // Pinned on RENAME alone: from here on the rule returns true and reports gaps as errors
    // instead of rolling back.
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.report_error_(b, rename_column_clause_1(b, l + 1));
    // Each later step runs while pinned even if an earlier one failed, so every missing part
    // yields its own error; report_error_ keeps one failure from cancelling the following steps.
    r = p && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TO)) && r;
    // The identifier is the last step, so it is not wrapped in report_error_; its failure only
    // clears r, and the section's exit handles the error.
    r = p && VertGeneratedParserUtil.parseIdentifier(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_COLUMN?
  private static boolean rename_column_clause_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "rename_column_clause_1")) return false;
    // COLUMN is optional, so "RENAME a TO b" and "RENAME COLUMN a TO b" both parse.
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_COLUMN);
    return true;
  }

  /**
   * VERT_RENAME VERT_TO short_ref
   */
  public static boolean rename_to_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "rename_to_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_RENAME)) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_RENAME_TO_CLAUSE, null);
    // Pin 2 lies past the last token, so the rule commits only when both RENAME and TO match.
    // RENAME followed by anything else returns false with the section rolled back, leaving the
    // input for another RENAME rule such as rename_column_clause.
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_RENAME, VertTypes.VERT_TO); // pin = 2
    p = r;
    // short_ref is called only after both keywords matched; if it fails, the pinned section
    // reports the error and the rule still returns true.
    r = r && short_ref(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RENAME TO <short reference> [, ...]
  public static boolean rename_to_multiple_clause(PsiBuilder b, int l) {
    // Depth guard: l is the nesting depth and grows by one per nested call, so runaway recursion
    // fails here instead of overflowing the stack.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "rename_to_multiple_clause")) return false;
    // Cheap first-token check so no marker is opened when the clause cannot start here.
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_RENAME)) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VertTypes.VERT_RENAME_TO_CLAUSE, null);
    // With pin index 1, RENAME alone commits the rule; a missing TO is reported as an error rather
    // than making the whole clause fail.
    r = VertGeneratedParserUtil.consumeTokens(b, 1, VertTypes.VERT_RENAME, VertTypes.VERT_TO);
    // From here on the rule is committed: exit_section_ keeps the partial VERT_RENAME_TO_CLAUSE
    // node with errors instead of rolling back, and r || p reports success to the caller.
    p = r; // pin = 1
    // The last element is not wrapped in report_error_; its failure is reported by exit_section_
    // through the pinned frame.
    r = r && VertGeneratedParser.comma_list(b, l + 1, short_ref_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // REVOKE ( AUTHENTICATION <authentication reference: method> FROM <role reference: rolename> [, ...]
  //        | GRANT OPTION FOR <grant body> FROM <role reference: rolename> [, ...] [CASCADE]
  //        | <grant body> FROM <role reference: rolename> [, ...] [CASCADE]
  //        | ADMIN OPTION FOR <role reference: rolename> [, ...] FROM <role reference: rolename> [, ...] [CASCADE]
  //        | <role reference: rolename> [, ...] FROM <role reference: rolename> [, ...] [CASCADE]
  //        )
  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_REVOKE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VertTypes.VERT_REVOKE_STATEMENT, null);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_REVOKE);
    p = r; // pin = 1
    // Once REVOKE is consumed the statement is pinned, so a broken tail still yields a
    // VERT_REVOKE_STATEMENT node.
    r = r && revoke_statement_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AUTHENTICATION <authentication reference: method> FROM <role reference: rolename> [, ...]
  //         | GRANT OPTION FOR <grant body> FROM <role reference: rolename> [, ...] [CASCADE]
  //         | <grant body> FROM <role reference: rolename> [, ...] [CASCADE]
  //         | ADMIN OPTION FOR <role reference: rolename> [, ...] FROM <role reference: rolename> [, ...] [CASCADE]
  //         | <role reference: rolename> [, ...] FROM <role reference: rolename> [, ...] [CASCADE]
  private static boolean revoke_statement_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement_1")) return false;
    boolean r;
    // Plain marker with no node type: if no alternative matches, any tokens consumed while trying
    // them are rolled back.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // Ordered choice. Each alternative pins on its first element and then returns true even with
    // errors, so later alternatives run only when the earlier ones did not get past their first
    // element. The keyword-led forms are tried before the forms that start with a sub-rule.
    r = revoke_statement_1_0(b, l + 1);
    if (!r) r = revoke_statement_1_1(b, l + 1);
    if (!r) r = revoke_statement_1_2(b, l + 1);
    if (!r) r = revoke_statement_1_3(b, l + 1);
    if (!r) r = revoke_statement_1_4(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // AUTHENTICATION <authentication reference: method> FROM <role reference: rolename> [, ...]
  private static boolean revoke_statement_1_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_AUTHENTICATION);
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, VertElementTypes.Extra.VERT_AUTH_METHOD_REFERENCE));
    // The r = p && report_error_(b, X) && r form still parses X after an earlier failure, because
    // X is evaluated before the && r. This lets FROM and the role list be consumed for recovery
    // even when the method reference was bad.
    r = p && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_FROM)) && r;
    // The role list comes last, so its failure is left to exit_section_ rather than report_error_.
    r = p && role_ref_list(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // GRANT OPTION FOR
  //              <grant body>
  //              FROM <role reference: rolename> [, ...] [CASCADE]
  private static boolean revoke_statement_1_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement_1_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = VertGeneratedParserUtil.consumeTokens(b, 1, VertTypes.VERT_GRANT, VertTypes.VERT_OPTION, VertTypes.VERT_FOR);
    p = r; // pin = 1
    // GRANT OPTION FOR is checked as a three-token unit pinned after GRANT, so GRANT without
    // OPTION FOR still commits this alternative.
    r = r && VertGeneratedParserUtil.report_error_(b, grant_body(b, l + 1));
    r = p && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_FROM)) && r;
    r = p && VertGeneratedParserUtil.report_error_(b, role_ref_list(b, l + 1)) && r;
    // The optional CASCADE always succeeds, so this line only carries r forward.
    r = p && revoke_statement_1_1_6(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [CASCADE]
  private static boolean revoke_statement_1_1_6(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement_1_1_6")) return false;
    // The result is ignored because CASCADE is optional; the method returns true with or without
    // it.
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CASCADE);
    return true;
  }

  // <grant body>
  //              FROM <role reference: rolename> [, ...] [CASCADE]
  private static boolean revoke_statement_1_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement_1_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pinned on the whole grant_body: once it matches, the role-list alternative that follows is
    // never tried, even if FROM is missing.
    r = grant_body(b, l + 1);
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_FROM));
    r = p && VertGeneratedParserUtil.report_error_(b, role_ref_list(b, l + 1)) && r;
    r = p && revoke_statement_1_2_3(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [CASCADE]
  private static boolean revoke_statement_1_2_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement_1_2_3")) return false;
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CASCADE);
    return true;
  }

  // ADMIN OPTION FOR
  //              <role reference: rolename> [, ...]
  //              FROM <role reference: rolename> [, ...] [CASCADE]
  private static boolean revoke_statement_1_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement_1_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = VertGeneratedParserUtil.consumeTokens(b, 1, VertTypes.VERT_ADMIN, VertTypes.VERT_OPTION, VertTypes.VERT_FOR);
    p = r; // pin = 1
    // The first role list is the grantees of the admin option, and the second one after FROM is
    // the revokees. Each is reported separately so one bad list does not stop the other from being
    // parsed.
    r = r && VertGeneratedParserUtil.report_error_(b, role_ref_list(b, l + 1));
    r = p && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_FROM)) && r;
    r = p && VertGeneratedParserUtil.report_error_(b, role_ref_list(b, l + 1)) && r;
    r = p && revoke_statement_1_3_6(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [CASCADE]
  private static boolean revoke_statement_1_3_6(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement_1_3_6")) return false;
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CASCADE);
    return true;
  }

  // <role reference: rolename> [, ...]
  //              FROM <role reference: rolename> [, ...] [CASCADE]
  private static boolean revoke_statement_1_4(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement_1_4")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // This is the last fallback. A leading role list pins it, so unrecognised input that happens
    // to parse as references ends up here with FROM reported missing.
    r = role_ref_list(b, l + 1);
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_FROM));
    r = p && VertGeneratedParserUtil.report_error_(b, role_ref_list(b, l + 1)) && r;
    r = p && revoke_statement_1_4_3(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [CASCADE]
  private static boolean revoke_statement_1_4_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement_1_4_3")) return false;
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CASCADE);
    return true;
  }

  /* ********************************************************** */
  // <role reference: rolename> [, ...]
  static boolean role_ref_list(PsiBuilder b, int l) {
    // This helper has no guard or marker of its own; comma_list receives depth l + 1 and builds no
    // wrapping node.
    return VertGeneratedParser.comma_list(b, l + 1, role_ref_parser_);
  }

  /* ********************************************************** */
  // [ '(' <p list item: typmod> [ , <p list item: typmod> ] ')' ]
  static boolean scale_and_precision(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision")) return false;
    // The optional parenthesised part is ignored when absent. If '(' is present, errors inside it
    // are still reported because that part pins on '('.
    scale_and_precision_0(b, l + 1);
    return true;
  }

  // '(' <p list item: typmod> [ , <p list item: typmod> ] ')'
  private static boolean scale_and_precision_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_LEFT_PAREN);
    p = r; // pin = '('
    // With "(10, 2)" both typmod items are parsed. With "(10)" the comma part is simply skipped.
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParser.p_list_item(b, l + 1, typmod_item_parser_));
    r = p && VertGeneratedParserUtil.report_error_(b, scale_and_precision_0_2(b, l + 1)) && r;
    // A missing ')' is reported by exit_section_, but the '(' and items stay consumed.
    r = p && VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_RIGHT_PAREN) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ , <p list item: typmod> ]
  private static boolean scale_and_precision_0_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_0_2")) return false;
    scale_and_precision_0_2_0(b, l + 1);
    return true;
  }

  // , <p list item: typmod>
  private static boolean scale_and_precision_0_2_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_0_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_COMMA);
    // Pinning on ',' means "(10,)" keeps the comma and reports the missing second item instead of
    // backtracking.
    p = r; // pin = ','
    r = r && VertGeneratedParser.p_list_item(b, l + 1, typmod_item_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <schema privileges 2 clause> ::= ( INCLUDE | EXCLUDE ) [SCHEMA] PRIVILEGES
  public static boolean schema_privileges2_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "schema_privileges2_clause")) return false;
    // The frame name lets a mismatch on the first token be reported as an expected <schema
    // privileges 2 clause>. Either of the two keywords passes the check.
    if (!VertGeneratedParserUtil.nextTokenIs(b, "<schema privileges 2 clause>", VertTypes.VERT_EXCLUDE, VertTypes.VERT_INCLUDE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VertTypes.VERT_SCHEMA_PRIVILEGES_2_CLAUSE, "<schema privileges 2 clause>");
    r = schema_privileges2_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.report_error_(b, schema_privileges2_clause_1(b, l + 1));
    r = p && VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_PRIVILEGES) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INCLUDE | EXCLUDE
  private static boolean schema_privileges2_clause_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "schema_privileges2_clause_0")) return false;
    boolean r;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_INCLUDE);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_EXCLUDE);
    return r;
  }

  // [SCHEMA]
  private static boolean schema_privileges2_clause_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "schema_privileges2_clause_1")) return false;
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_SCHEMA);
    return true;
  }

  /* ********************************************************** */
  // (INCLUDE|EXCLUDE|MATERIALIZE) [SCHEMA] PRIVILEGES
  public static boolean schema_privileges_clause(PsiBuilder b, int l) {
    // Unlike schema_privileges2_clause, there is no first-token precheck here; a marker is opened
    // on every call and dropped on failure.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "schema_privileges_clause")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VertTypes.VERT_SCHEMA_PRIVILEGES_CLAUSE, "<schema privileges clause>");
    r = schema_privileges_clause_0(b, l + 1);
    p = r; // pin = 1
    // SCHEMA is optional, so report_error_ here never fails; the line exists to consume it before
    // PRIVILEGES.
    r = r && VertGeneratedParserUtil.report_error_(b, schema_privileges_clause_1(b, l + 1));
    r = p && VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_PRIVILEGES) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INCLUDE | EXCLUDE | MATERIALIZE
  private static boolean schema_privileges_clause_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "schema_privileges_clause_0")) return false;
    boolean r;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_INCLUDE);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_EXCLUDE);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_MATERIALIZE);
    return r;
  }

  // [SCHEMA]
  private static boolean schema_privileges_clause_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "schema_privileges_clause_1")) return false;
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_SCHEMA);
    return true;
  }

  /* ********************************************************** */
  // SEGMENTED BY <value expression> (ALL NODES [<offset clause>] | NODES <node reference> [, ...])
  public static boolean segmentation_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "segmentation_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_SEGMENTED)) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VertTypes.VERT_SEGMENTATION_CLAUSE, null);
    // SEGMENTED commits the clause; a missing BY is reported but does not undo it.
    r = VertGeneratedParserUtil.consumeTokens(b, 1, VertTypes.VERT_SEGMENTED, VertTypes.VERT_BY);
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.report_error_(b, VertExpressionParsing.value_expression(b, l + 1));
    // If neither ALL NODES nor NODES follows, the error surfaces through exit_section_ on the
    // pinned clause.
    r = p && segmentation_clause_3(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL NODES [<offset clause>] | NODES <node reference> [, ...]
  private static boolean segmentation_clause_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "segmentation_clause_3")) return false;
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // ALL NODES is tried first because NODES alone would otherwise need its own lookahead. ALL
    // pins that alternative, so ALL without NODES never falls back to the node list.
    r = segmentation_clause_3_0(b, l + 1);
    if (!r) r = segmentation_clause_3_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL NODES [<offset clause>]
  private static boolean segmentation_clause_3_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "segmentation_clause_3_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = VertGeneratedParserUtil.consumeTokens(b, 1, VertTypes.VERT_ALL, VertTypes.VERT_NODES);
    p = r; // pin = 1
    r = r && segmentation_clause_3_0_2(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<offset clause>]
  private static boolean segmentation_clause_3_0_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "segmentation_clause_3_0_2")) return false;
    // The offset clause is optional, so its result is dropped.
    VertDmlParsing.offset_clause(b, l + 1);
    return true;
  }

  // NODES <node reference> [, ...]
  private static boolean segmentation_clause_3_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "segmentation_clause_3_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_NODES);
    p = r; // pin = 1
    r = r && VertGeneratedParser.comma_list(b, l + 1, node_ref_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <segmentation clause> | <unsegmented clause>
  static boolean segmentation_spec(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "segmentation_spec")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, "", VertTypes.VERT_SEGMENTED, VertTypes.VERT_UNSEGMENTED)) return false;
    boolean r;
    // Neither branch needs a fallback guard: the precheck above guarantees the next token is
    // SEGMENTED or UNSEGMENTED, and each branch keys on one of them.
    r = segmentation_clause(b, l + 1);
    if (!r) r = unsegmented_clause(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // One of the sequence options, among them INCREMENT [BY] <number>,
  // MINVALUE <number>, MAXVALUE <number> and CYCLE
  public static boolean sequence_option(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "sequence_option")) return false;
    boolean r;
    // The frame name is used for the "expected" message when no option matches.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_, VertTypes.VERT_SEQUENCE_OPTION, "<sequence option>");
    r = sequence_option_0(b, l + 1);
    if (!r) r = sequence_option_1(b, l + 1);
    if (!r) r = sequence_option_2(b, l + 1);
    if (!r) r = sequence_option_3(b, l + 1);
    // CYCLE is a single keyword, so it is consumed directly without a sub-rule.
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CYCLE);
    if (!r) r = sequence_option_5(b, l + 1);
    if (!r) r = sequence_option_6(b, l + 1);
    // Pin is false at this level: if no alternative matched, the marker is rolled back and no
    // VERT_SEQUENCE_OPTION node is made.
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // INCREMENT [BY] <number>
  private static boolean sequence_option_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_INCREMENT);
    p = r; // pin = 1
    // BY is optional, so both "INCREMENT BY 5" and "INCREMENT 5" reach parseNumber; the
    // report_error_ wrapper never fires here.
    r = r && VertGeneratedParserUtil.report_error_(b, sequence_option_0_1(b, l + 1));
    r = p && VertGeneratedParserUtil.parseNumber(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [BY]
  private static boolean sequence_option_0_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_0_1")) return false;
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_BY);
    return true;
  }

  // MINVALUE <number>
  private static boolean sequence_option_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_MINVALUE);
    p = r; // pin = 1
    // MINVALUE pins, so "MINVALUE" followed by a non-number still yields the option, with the
    // number reported missing.
    r = r && VertGeneratedParserUtil.parseNumber(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAXVALUE <number>
  private static boolean sequence_option_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_MAXVALUE);
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.parseNumber(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // shared parser instances passed to the list helpers
  static final Parser node_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, VertElementTypes.Extra.VERT_NODE_REFERENCE);
    }
  };
  static final Parser short_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return short_ref(b, l + 1);
    }
  };
  static final Parser typmod_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return typmod_item(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser comma_paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return VertGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser table_element_list_guarded_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_element_list_guarded_0_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser table_element_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l + 1);
    }
  };

  // NO (MAXVALUE | MINVALUE | CYCLE | CACHE)
  private static boolean sequence_option_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_NO);
    // Consuming NO pins this option. "NO" followed by anything other than the four keywords still
    // counts as this option, with an error recorded.
    p = r; // pin = 1
    r = r && sequence_option_3_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // The rule returns true once pinned, even if the keyword after NO is missing. Callers then do
    // not try other sequence options for this input.
    return r || p;
  }

  // MAXVALUE | MINVALUE | CYCLE | CACHE
  private static boolean sequence_option_3_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_3_1")) return false;
    boolean r;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_MAXVALUE);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_MINVALUE);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CYCLE);
    // CACHE is also the first token of sequence_option_6. "NO CACHE" reaches this branch only
    // because NO was matched first.
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CACHE);
    return r;
  }

  // START WITH? number
  private static boolean sequence_option_5(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_5")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_START);
    p = r; // pin = 1
    // WITH is optional and this step always succeeds. The number is therefore tried right after
    // START or START WITH.
    r = r && VertGeneratedParserUtil.report_error_(b, sequence_option_5_1(b, l + 1));
    // The number is tried while pinned, even if the previous step reported an error. For example,
    // "START 5" and "START WITH 5" both parse.
    r = p && VertGeneratedParserUtil.parseNumber(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH?
  private static boolean sequence_option_5_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_5_1")) return false;
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_WITH);
    return true;
  }

  // CACHE number
  private static boolean sequence_option_6(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_6")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CACHE);
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.parseNumber(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SET FENCED boolean_option
  public static boolean set_fenced_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "set_fenced_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_SET)) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_SET_FENCED_CLAUSE, null);
    // The pin count of 1 commits after SET alone. A SET not followed by FENCED still returns true
    // here, with an error recorded.
    r = VertGeneratedParserUtil.consumeTokens(b, 1, VertTypes.VERT_SET, VertTypes.VERT_FENCED);
    p = r; // pin = 1
    r = r && VertOtherParsing.boolean_option(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SET PARAMETER? param_assignment_list
  public static boolean set_parameter_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "set_parameter_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_SET)) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_SET_PARAMETER_CLAUSE, null);
    // Only SET is needed to pin. PARAMETER is optional, so "SET x = 1" is parsed as this clause.
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_SET);
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.report_error_(b, set_parameter_clause_1(b, l + 1));
    r = p && param_assignment_list(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PARAMETER?
  private static boolean set_parameter_clause_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "set_parameter_clause_1")) return false;
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_PARAMETER);
    return true;
  }

  /* ********************************************************** */
  // SET SCHEMA TO? schema_ref
  public static boolean set_schema_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "set_schema_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_SET)) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_SET_SCHEMA_CLAUSE, null);
    // The pin count of 2 requires both SET and SCHEMA before committing. A plain SET fails here
    // without consuming anything.
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_SET, VertTypes.VERT_SCHEMA);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(b, set_schema_clause_2(b, l + 1));
    // The schema reference is attempted even if the optional TO reported an error. TO? itself
    // always succeeds.
    r = p && VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TO?
  private static boolean set_schema_clause_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "set_schema_clause_2")) return false;
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TO);
    return true;
  }

  /* ********************************************************** */
  // SET UDPARAMETER (FOR id)? param_assignment_list
  public static boolean set_udparameter_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "set_udparameter_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_SET)) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_SET_UDPARAMETER_CLAUSE, null);
    // The pin count of 2 commits only after SET UDPARAMETER. The FOR clause is optional, and the
    // parameter list is still parsed after it.
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_SET, VertTypes.VERT_UDPARAMETER);
    p = r; // pin = 2
    r = r && VertGeneratedParserUtil.report_error_(b, set_udparameter_clause_2(b, l + 1));
    r = p && param_assignment_list(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FOR id)?
  private static boolean set_udparameter_clause_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "set_udparameter_clause_2")) return false;
    set_udparameter_clause_2_0(b, l + 1);
    return true;
  }

  // FOR id
  private static boolean set_udparameter_clause_2_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "set_udparameter_clause_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_FOR);
    p = r; // pin = 1
    // Once FOR is consumed, a missing identifier is an error inside this group. The optional
    // wrapper still returns true.
    r = r && VertGeneratedParserUtil.consumeIdentifier(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier | reference
  static boolean short_ref(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "short_ref")) return false;
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // A bare identifier is tried before a reference. Input that satisfies both becomes an
    // identifier, not an SQL_REFERENCE node.
    r = VertGeneratedParserUtil.parseIdentifier(b, l + 1);
    if (!r) r = VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // unique | primary_key | foreign_key | check | incomplete
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    r = unique_constraint_definition(b, l + 1);
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    if (!r) r = incomplete_constraint_definition(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // [GLOBAL|LOCAL]? (TEMPORARY|TEMP)
  static boolean table_create_options(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_create_options")) return false;
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // GLOBAL or LOCAL is optional and always succeeds. The rule as a whole still requires
    // TEMPORARY or TEMP.
    r = table_create_options_0(b, l + 1);
    r = r && temporary_or_temp(b, l + 1);
    // If TEMP or TEMPORARY is missing, the marker is rolled back. A consumed GLOBAL or LOCAL is
    // then returned to the input.
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [GLOBAL|LOCAL]?
  private static boolean table_create_options_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_create_options_0")) return false;
    table_create_options_0_0(b, l + 1);
    return true;
  }

  // GLOBAL|LOCAL
  private static boolean table_create_options_0_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_create_options_0_0")) return false;
    boolean r;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_GLOBAL);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_LOCAL);
    return r;
  }

  /* ********************************************************** */
  // table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    // Constraints are tried before column definitions. Within table_constraint, the incomplete
    // form is the last resort.
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // An element that fails to parse is passed to the recovery parser. Tokens are then skipped
    // under that rule, so one bad element does not end the whole list. A failure here is never
    // pinned.
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // '(' table_element (',' table_element)* ')'
  public static boolean table_element_list(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list")) return false;
    // This cheap check on the next token rejects non-'(' input before any marker is created.
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_LEFT_PAREN)) return false;
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The list of elements is built under a plain marker, so a failure rolls back everything
    // consumed since '('.
    r = VertGeneratedParser.p_opt_list(b, l + 1, table_element_parser_);
    VertGeneratedParserUtil.exit_section_(b, m, VertTypes.VERT_TABLE_ELEMENT_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // otherBranchGuard ['(' id (encoding id? | accessrank na?)? !cc (')' | ',')] table_element_list_lazy
  static boolean table_element_list_guarded(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_guarded")) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The lookahead parser only inspects the input and is handed to otherBranchGuard. The lazy
    // list is parsed only when the guard returns true. If the guard fails, the enclosing marker is
    // rolled back, so nothing is consumed.
    boolean r = VertGeneratedParserUtil.otherBranchGuard(b, l + 1, table_element_list_guarded_0_0_parser_);
    r = r && table_element_list_lazy(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // '(' id (ENCODING id?)? (ACCESSRANK na?)? !cc (')' | ',')
  private static boolean table_element_list_guarded_0_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_guarded_0_0")) return false;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    boolean r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_LEFT_PAREN);
    r = r && VertGeneratedParserUtil.consumeIdentifier(b, l + 1);
    r = r && table_element_list_guarded_0_0_2(b, l + 1);
    r = r && table_element_list_guarded_0_0_3(b, l + 1);
    r = r && table_element_list_guarded_0_0_4(b, l + 1);
    r = r && table_element_list_guarded_0_0_5(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ENCODING id?)?
  private static boolean table_element_list_guarded_0_0_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_guarded_0_0_2")) return false;
    table_element_list_guarded_0_0_2_0(b, l + 1);
    return true;
  }

  // ENCODING id?
  private static boolean table_element_list_guarded_0_0_2_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_guarded_0_0_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ENCODING);
    r = r && table_element_list_guarded_0_0_2_0_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // id?
  private static boolean table_element_list_guarded_0_0_2_0_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_guarded_0_0_2_0_1")) return false;
    VertGeneratedParserUtil.consumeIdentifier(b, l + 1);
    return true;
  }

  // (ACCESSRANK na?)?
  private static boolean table_element_list_guarded_0_0_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_guarded_0_0_3")) return false;
    table_element_list_guarded_0_0_3_0(b, l + 1);
    return true;
  }

  // ACCESSRANK na?
  private static boolean table_element_list_guarded_0_0_3_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_guarded_0_0_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ACCESSRANK);
    r = r && table_element_list_guarded_0_0_3_0_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // na?
  private static boolean table_element_list_guarded_0_0_3_0_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_guarded_0_0_3_0_1")) return false;
    VertGeneratedParserUtil.parseNumber(b, l + 1);
    return true;
  }

  // !cc
  private static boolean table_element_list_guarded_0_0_4(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_guarded_0_0_4")) return false;
    boolean r;
    // Modifier 16 makes this a negative-lookahead frame. It consumes no tokens and succeeds only
    // when code completion is not requested at this position. As a result, the lookahead fails
    // while the caret is inside the head.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 16);
    r = !VertGeneratedParserUtil.isCompletionHere(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ')' | ','
  private static boolean table_element_list_guarded_0_0_5(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_guarded_0_0_5")) return false;
    boolean r;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_RIGHT_PAREN);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_COMMA);
    return r;
  }

  /* ********************************************************** */
  // '(' <<consumeInsideParens>> ')', collapsed
  public static boolean table_element_list_lazy(PsiBuilder b, int l) {
    // Every rule first checks the nesting depth l. Past the limit it returns false without
    // consuming. Each nested call passes l + 1.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_lazy")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_TABLE_ELEMENT_LIST, null);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ records a missing inner part without stopping the rule. Because of the pin,
    // the closing ')' is still tried.
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.consumeInsideParens(b, l + 1));
    r = p && VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_RIGHT_PAREN) && r;
    // The COLLAPSE hook folds the parenthesised body into the single VERT_TABLE_ELEMENT_LIST node.
    // The element structure is not expanded here.
    VertGeneratedParserUtil.register_hook_(b, VertGeneratedParserUtil.COLLAPSE, null);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once '(' is consumed, the rule reports success even if the body or ')' failed. The errors
    // stay inside this node instead of falling back to other alternatives.
    return r || p;
  }

  /* ********************************************************** */
  // table_ref index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean r, p;
    // Once the table reference parses, the rule is pinned. "<table index column list>" is the name
    // used in error messages when the table reference itself is missing.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_TABLE_COLUMN_LIST, "<table index column list>");
    r = VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && index_column_list_as_ref_list(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORDER BY column_ref_comma_list
  public static boolean table_order_by_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "table_order_by_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_ORDER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_TABLE_ORDER_BY_CLAUSE, null);
    // ORDER alone pins this clause. A missing BY or column list is reported inside the clause
    // node.
    r = VertGeneratedParserUtil.consumeTokens(b, 1, VertTypes.VERT_ORDER, VertTypes.VERT_BY);
    p = r; // pin = 1
    r = r && VertGeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_ref_comma_list
  static boolean table_ref_list(PsiBuilder b, int l) {
    return VertGeneratedParser.comma_list(b, l + 1, table_ref_parser_);
  }

  /* ********************************************************** */
  // TEMPORARY | TEMP
  static boolean temporary_or_temp(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "temporary_or_temp")) return false;
    // This is a quick check that the next token is TEMP or TEMPORARY before trying either one. No
    // tokens are consumed when it fails.
    if (!VertGeneratedParserUtil.nextTokenIs(b, "", VertTypes.VERT_TEMP, VertTypes.VERT_TEMPORARY)) return false;
    boolean r;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TEMPORARY);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TEMP);
    return r;
  }

  /* ********************************************************** */
  // type_element_inner type_element_1
  static boolean type_element(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "type_element")) return false;
    boolean r, p;
    // The frame has no element type of its own, so the type parts attach to the caller's node.
    // "<type>" names the expected item in error messages.
    PsiBuilder.Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, null, "<type>");
    r = type_element_inner(b, l + 1);
    // After the inner type parses, the rule stays successful even if the trailing part fails.
    p = r; // pin = 1
    r = r && type_element_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * These wrappers let rules be passed as parameters to type_suffix and p_list. Each wrapper adds
   * 1 to level_ before calling the rule.
   */
  static final GeneratedParserUtilBase.Parser interval_fields_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return interval_fields(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser typmod_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return typmod_0_0(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser with_time_zone_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return with_time_zone(builder_, level_ + 1);
    }
  };

  // type_element_array*
  private static boolean type_element_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_1")) return false;
    while (true) {
      int pos_ = current_position_(builder_);
      if (!type_element_array(builder_, level_ + 1)) break;
      // Ends the loop if an iteration reported success but left the position at pos_. Without
      // this, a match that consumes nothing would repeat forever.
      if (!empty_element_parsed_guard_(builder_, "type_element_1", pos_)) break;
    }
    // Zero or more array suffixes, so this succeeds even when none follow.
    return true;
  }

  /* ********************************************************** */
  // type_element_array_inner
  public static boolean type_element_array(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_array")) return false;
    // Fast rejection: only ARRAY or a left bracket can start an array suffix, so any other token
    // fails before a marker is opened.
    if (!nextTokenIs(builder_, "<type>", VERT_ARRAY, VERT_LEFT_BRACKET)) return false;
    boolean result_;
    // Modifier 2 marks a left rule: the new VERT_TYPE_ELEMENT node wraps the type element parsed
    // just before it. In "INT[][]" the first suffix wraps INT, and the second suffix wraps that
    // array node.
    Marker marker_ = enter_section_(builder_, level_, 2, VERT_TYPE_ELEMENT, "<type>");
    result_ = type_element_array_inner(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // array_cardinality | ARRAY array_cardinality?
  static boolean type_element_array_inner(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_array_inner")) return false;
    // Same first-token check as the caller. Input starting with anything else fails without
    // opening a marker.
    if (!nextTokenIs(builder_, "<type>", VERT_ARRAY, VERT_LEFT_BRACKET)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null, "<type>");
    // The bare cardinality form is tried before the ARRAY keyword form.
    result_ = array_cardinality(builder_, level_ + 1);
    if (!result_) result_ = type_element_array_inner_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // ARRAY array_cardinality?
  private static boolean type_element_array_inner_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_array_inner_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, VERT_ARRAY);
    // After ARRAY is consumed the rule commits. The cardinality after it is optional and cannot
    // fail.
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_array_inner_1_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Returns true whenever ARRAY was consumed.
    return result_ || pinned_;
  }

  // array_cardinality?
  private static boolean type_element_array_inner_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_array_inner_1_1")) return false;
    // The result is ignored because the cardinality is optional; this rule always succeeds.
    array_cardinality(builder_, level_ + 1);
    return true;
  }

  // (BINARY VARYING? | VARBINARY | BYTEA | RAW) length_definition? | BOOLEAN |
  // (CHAR | CHARACTER VARYING? | VARCHAR) length_definition? | DATE | DATETIME | SMALLDATETIME |
  // (TIME | TIMETZ | TIMESTAMP | TIMESTAMPTZ) length_definition? type_suffix(with_time_zone)? |
  // INTERVAL length_definition? type_suffix(interval_fields)? |
  // LONG (VARCHAR | VARBINARY) length_definition? | DOUBLE PRECISION | FLOAT length_definition? |
  // FLOAT8 | REAL | INTEGER | INT | BIGINT | INT8 | SMALLINT | TINYINT |
  // (NUMERIC | DECIMAL | NUMBER | MONEY) scale_and_precision |
  // (GEOMETRY | GEOGRAPHY) length_definition? | UUID
  static boolean type_element_common(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common")) return false;
    boolean result_;
    // "<type>" names what was expected in the error message when no alternative matches.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null, "<type>");
    // Alternatives are tried in order and the first success wins. The pinned alternatives return
    // true once their leading keyword is consumed, so later alternatives are never tried after
    // that, even if the rest is malformed.
    result_ = type_element_common_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, VERT_BOOLEAN);
    if (!result_) result_ = type_element_common_2(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, VERT_DATE);
    if (!result_) result_ = consumeToken(builder_, VERT_DATETIME);
    if (!result_) result_ = consumeToken(builder_, VERT_SMALLDATETIME);
    if (!result_) result_ = type_element_common_6(builder_, level_ + 1);
    if (!result_) result_ = type_element_common_7(builder_, level_ + 1);
    if (!result_) result_ = type_element_common_8(builder_, level_ + 1);
    // Pin 1: once DOUBLE is consumed, a missing PRECISION is reported as an error while this
    // alternative still counts as matched.
    if (!result_) result_ = parseTokens(builder_, 1, VERT_DOUBLE, VERT_PRECISION);
    if (!result_) result_ = type_element_common_10(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, VERT_FLOAT8);
    if (!result_) result_ = consumeToken(builder_, VERT_REAL);
    if (!result_) result_ = consumeToken(builder_, VERT_INTEGER);
    if (!result_) result_ = consumeToken(builder_, VERT_INT);
    if (!result_) result_ = consumeToken(builder_, VERT_BIGINT);
    if (!result_) result_ = consumeToken(builder_, VERT_INT8);
    if (!result_) result_ = consumeToken(builder_, VERT_SMALLINT);
    if (!result_) result_ = consumeToken(builder_, VERT_TINYINT);
    if (!result_) result_ = type_element_common_19(builder_, level_ + 1);
    if (!result_) result_ = type_element_common_20(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, VERT_UUID);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // (BINARY VARYING | BINARY | VARBINARY | BYTEA |  RAW)  length_definition?
  private static boolean type_element_common_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = type_element_common_0_0(builder_, level_ + 1);
    // Once a binary type keyword is consumed the alternative commits; the length is optional.
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_common_0_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // BINARY VARYING | BINARY | VARBINARY | BYTEA |  RAW
  private static boolean type_element_common_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_0_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // BINARY with an optional VARYING covers both BINARY and BINARY VARYING in one branch. It
    // succeeds as soon as BINARY is consumed.
    result_ = type_element_common_0_0_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, VERT_VARBINARY);
    if (!result_) result_ = consumeToken(builder_, VERT_BYTEA);
    if (!result_) result_ = consumeToken(builder_, VERT_RAW);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // BINARY VARYING?
  private static boolean type_element_common_0_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_0_0_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, VERT_BINARY);
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_common_0_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // VARYING?
  private static boolean type_element_common_0_0_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_0_0_0_1")) return false;
    consumeToken(builder_, VERT_VARYING);
    return true;
  }

  // length_definition?
  private static boolean type_element_common_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_0_1")) return false;
    length_definition(builder_, level_ + 1);
    return true;
  }

  // (CHAR | CHARACTER VARYING? | VARCHAR) length_definition?
  private static boolean type_element_common_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_2")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = type_element_common_2_0(builder_, level_ + 1);
    // Once a character type keyword is consumed the alternative commits; the length is optional.
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_common_2_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // CHAR | (CHARACTER VARYING?) | VARCHAR
  private static boolean type_element_common_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_2_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, VERT_CHAR);
    if (!result_) result_ = type_element_common_2_0_1(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, VERT_VARCHAR);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // CHARACTER VARYING?
  private static boolean type_element_common_2_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_2_0_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // CHARACTER commits the branch; VARYING may follow or not.
    result_ = consumeToken(builder_, VERT_CHARACTER);
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_common_2_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // VARYING?
  private static boolean type_element_common_2_0_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_2_0_1_1")) return false;
    consumeToken(builder_, VERT_VARYING);
    return true;
  }

  // length_definition?
  private static boolean type_element_common_2_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_2_1")) return false;
    length_definition(builder_, level_ + 1);
    return true;
  }

  // (TIME | TIMETZ | TIMESTAMP | TIMESTAMPTZ) length_definition? type_suffix(with_time_zone)?
  private static boolean type_element_common_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_6")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = type_element_common_6_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    // After the pin, report_error_ records a failure of the optional length without leaving the
    // rule. Since type_element_common_6_1 always returns true, nothing is reported here in
    // practice.
    result_ = result_ && report_error_(builder_, type_element_common_6_1(builder_, level_ + 1));
    // The suffix is evaluated before result_ is checked. So once the keyword has pinned, the WITH
    // TIME ZONE part is still parsed even if the length part failed, and parsing continues past
    // the error.
    result_ = pinned_ && type_element_common_6_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // TIME | TIMETZ | TIMESTAMP | TIMESTAMPTZ
  private static boolean type_element_common_6_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_6_0")) return false;
    boolean result_;
    // Single-token alternatives need no marker, since consumeToken advances only on a match and
    // leaves nothing to roll back.
    result_ = consumeToken(builder_, VERT_TIME);
    if (!result_) result_ = consumeToken(builder_, VERT_TIMETZ);
    if (!result_) result_ = consumeToken(builder_, VERT_TIMESTAMP);
    if (!result_) result_ = consumeToken(builder_, VERT_TIMESTAMPTZ);
    return result_;
  }

  // length_definition?
  private static boolean type_element_common_6_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_6_1")) return false;
    length_definition(builder_, level_ + 1);
    return true;
  }

  // type_suffix(with_time_zone)?
  private static boolean type_element_common_6_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_6_2")) return false;
    type_suffix(builder_, level_ + 1, with_time_zone_parser_);
    return true;
  }

  // INTERVAL length_definition? type_suffix(interval_fields)?
  private static boolean type_element_common_7(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_7")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, VERT_INTERVAL);
    pinned_ = result_; // pin = 1
    // INTERVAL pins the rule. The optional length and interval fields after it cannot make it
    // fail.
    result_ = result_ && report_error_(builder_, type_element_common_7_1(builder_, level_ + 1));
    result_ = pinned_ && type_element_common_7_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // length_definition?
  private static boolean type_element_common_7_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_7_1")) return false;
    length_definition(builder_, level_ + 1);
    return true;
  }

  // type_suffix(interval_fields)?
  private static boolean type_element_common_7_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_7_2")) return false;
    type_suffix(builder_, level_ + 1, interval_fields_parser_);
    return true;
  }

  // LONG (VARCHAR | VARBINARY) length_definition?
  private static boolean type_element_common_8(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_8")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, VERT_LONG);
    pinned_ = result_; // pin = 1
    // If LONG is not followed by VARCHAR or VARBINARY, report_error_ records the error but the
    // rule still returns true through pinned_. The length definition is tried anyway, so
    // "LONG(10)" keeps its length after the error.
    result_ = result_ && report_error_(builder_, type_element_common_8_1(builder_, level_ + 1));
    result_ = pinned_ && type_element_common_8_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // VARCHAR|VARBINARY
  private static boolean type_element_common_8_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_8_1")) return false;
    boolean result_;
    result_ = consumeToken(builder_, VERT_VARCHAR);
    if (!result_) result_ = consumeToken(builder_, VERT_VARBINARY);
    return result_;
  }

  // length_definition?
  private static boolean type_element_common_8_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_8_2")) return false;
    length_definition(builder_, level_ + 1);
    return true;
  }

  // FLOAT length_definition?
  private static boolean type_element_common_10(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_10")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, VERT_FLOAT);
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_common_10_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // length_definition?
  private static boolean type_element_common_10_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_10_1")) return false;
    length_definition(builder_, level_ + 1);
    return true;
  }

  // (NUMERIC | DECIMAL | NUMBER | MONEY) scale_and_precision
  private static boolean type_element_common_19(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_19")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = type_element_common_19_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    // Unlike the other lengths, scale_and_precision is required here. After the pin, a failure is
    // reported and the rule still returns true.
    result_ = result_ && scale_and_precision(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // NUMERIC | DECIMAL | NUMBER | MONEY
  private static boolean type_element_common_19_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_19_0")) return false;
    boolean result_;
    result_ = consumeToken(builder_, VERT_NUMERIC);
    if (!result_) result_ = consumeToken(builder_, VERT_DECIMAL);
    if (!result_) result_ = consumeToken(builder_, VERT_NUMBER);
    if (!result_) result_ = consumeToken(builder_, VERT_MONEY);
    return result_;
  }

  // (geometry | geography) length_definition?
  private static boolean type_element_common_20(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_20")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = type_element_common_20_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && type_element_common_20_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // geometry | geography
  private static boolean type_element_common_20_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_20_0")) return false;
    boolean result_;
    result_ = consumeToken(builder_, VERT_GEOMETRY);
    if (!result_) result_ = consumeToken(builder_, VERT_GEOGRAPHY);
    return result_;
  }

  // length_definition?
  private static boolean type_element_common_20_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_common_20_1")) return false;
    length_definition(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // type_element_common
  public static boolean type_element_general(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_general")) return false;
    boolean result_;
    // type_element_common opens no node of its own, so this marker gives the built-in type its
    // VERT_TYPE_ELEMENT node.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, VERT_TYPE_ELEMENT, "<type>");
    result_ = type_element_common(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // type_element_general | user_type
  static boolean type_element_inner(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "type_element_inner")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null, "<type>");
    // Built-in type keywords are tried before user_type, so a built-in match always takes
    // precedence over a user type name.
    result_ = type_element_general(builder_, level_ + 1);
    if (!result_) result_ = user_type(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // <<param>> non_empty
  public static boolean type_suffix(PsiBuilder builder_, int level_, GeneratedParserUtilBase.Parser parser) {
    if (!recursion_guard_(builder_, level_, "type_suffix")) return false;
    boolean result_;
    // Both the passed parser and non_empty must succeed. If either fails, the section is dropped
    // and false is returned. All callers in this file treat the suffix as optional and ignore that
    // result.
    Marker marker_ = enter_section_(builder_, level_, 1, VERT_TYPE_SUFFIX, null);
    // The parser receives level_ unchanged, because each parser wrapper above adds 1 itself.
    result_ = parser.parse(builder_, level_);
    result_ = result_ && non_empty(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // p_list(typmod_0_0)
  static boolean typmod(PsiBuilder builder_, int level_) {
    // Adds no recursion guard or marker of its own; p_list applies typmod_0_0 to each list
    // element.
    return p_list(builder_, level_ + 1, typmod_0_0_parser_);
  }

  // typmod_0_0_0 typmod_item
  private static boolean typmod_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "typmod_0_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = typmod_0_0_0(builder_, level_ + 1);
    // typmod_0_0_0 always succeeds, so pinned_ is always true here. A failed typmod_item is then
    // reported as an error rather than failing the list element.
    pinned_ = result_; // pin = 1
    result_ = result_ && typmod_item(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // lookahead section around typmod_0_0_0_0
  private static boolean typmod_0_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "typmod_0_0_0")) return false;
    boolean result_;
    // Modifier 8 makes this a lookahead: the wrapped check must match, but no tokens are kept.
    Marker marker_ = enter_section_(builder_, level_, 8);
    result_ = typmod_0_0_0_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // always matches
  private static boolean typmod_0_0_0_0(PsiBuilder builder_, int level_) {
    return true;
  }

  // identifier_token | string_token | (plus | minus)? numeric_token
  static boolean typmod_item(PsiBuilder b, int l) {
    // The guard returns false when nesting gets too deep, so a runaway descent fails this rule
    // instead of overflowing the stack.
    if (!recursion_guard_(b, l, "typmod_item")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order, and the first match wins. The section rolls back input if
    // none match.
    r = consumeIdentifier(b, l + 1);
    if (!r) r = consumeStringToken(b, l + 1);
    if (!r) r = typmod_item_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (plus | minus)? numeric_token
  private static boolean typmod_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typmod_item_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = typmod_item_2_0(b, l + 1);
    // The sign is optional but a number must follow. For example "-5", "+5" and "5" match, while a
    // lone "-" fails and is rolled back.
    r = r && consumeNumericToken(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (plus | minus)?
  private static boolean typmod_item_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typmod_item_2_0")) return false;
    // The result is ignored because the sign is optional. This step always succeeds and consumes
    // at most one token.
    typmod_item_2_0_0(b, l + 1);
    return true;
  }

  // plus | minus
  private static boolean typmod_item_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typmod_item_2_0_0")) return false;
    boolean r;
    r = consumeToken(b, VERT_OP_PLUS);
    if (!r) r = consumeToken(b, VERT_OP_MINUS);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? UNIQUE column_list_as_ref_list constraint_state_clause?
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    // This is a cheap rejection before any marker is made. The constraint name is optional, so
    // either CONSTRAINT or UNIQUE may start the rule.
    if (!nextTokenIs(b, "<constraint>", VERT_CONSTRAINT, VERT_UNIQUE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    r = unique_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, VERT_UNIQUE);
    // pin = 2: once UNIQUE is consumed this rule counts as matched. Later errors are reported
    // inside the node instead of failing it, and the caller sees true through r || p.
    p = r; // pin = 2
    // A failed column list is recorded as an error here, and r becomes false. The node is kept
    // because p is already true.
    r = r && report_error_(b, VertGeneratedParser.column_list_as_ref_list(b, l + 1));
    // r goes last so that short-circuiting never skips the optional state clause. It is still
    // tried after a broken column list, as long as the rule is pinned.
    r = p && unique_constraint_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_0")) return false;
    // This is optional. Whether or not a name is present, the step succeeds and the caller moves
    // on to UNIQUE.
    constraint_name(b, l + 1);
    return true;
  }

  // constraint_state_clause?
  private static boolean unique_constraint_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_3")) return false;
    // This is optional, so the rule succeeds with or without a state clause.
    constraint_state_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // UNSEGMENTED (ALL NODES | NODE node_ref)
  public static boolean unsegmented_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unsegmented_clause")) return false;
    if (!nextTokenIs(b, VERT_UNSEGMENTED)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_UNSEGMENTED_CLAUSE, null);
    r = consumeToken(b, VERT_UNSEGMENTED);
    // Pin 1: after UNSEGMENTED, a bad or missing node target is an error inside this clause. It
    // does not make the clause fail.
    p = r; // pin = 1
    r = r && unsegmented_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL NODES | NODE node_ref
  private static boolean unsegmented_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unsegmented_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin 1: once ALL is consumed, a missing NODES becomes a reported error rather than a fallback
    // to NODE.
    r = parseTokens(b, 1, VERT_ALL, VERT_NODES);
    if (!r) r = unsegmented_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NODE node_ref
  private static boolean unsegmented_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unsegmented_clause_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_NODE);
    // Once NODE is consumed, a missing node reference is reported. The alternative is still
    // treated as matched.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, VertElementTypes.Extra.VERT_NODE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !reserved_keyword_condition type_ref typmod?
  public static boolean user_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, VERT_TYPE_ELEMENT, "<user type>");
    r = user_type_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    r = r && user_type_2(b, l + 1);
    // Pin is false, so any failed step rolls the whole type back. That lets the caller try other
    // type forms.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !reserved_keyword_condition
  private static boolean user_type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // With _NOT_, this acts as a negative lookahead that consumes nothing. A reserved keyword is
    // never taken as a type name.
    r = !reservedKeywordCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // typmod?
  private static boolean user_type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type_2")) return false;
    // This is optional, so a bare type reference is already a complete type.
    typmod(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // AS top_query_expression
  public static boolean view_query_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_query_clause")) return false;
    // This fails fast without a marker unless AS comes next.
    if (!nextTokenIs(b, VERT_AS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_AS_QUERY_CLAUSE, null);
    r = consumeToken(b, VERT_AS);
    // Once AS is consumed, a broken query is an error inside the AS clause. The parse does not
    // backtrack.
    p = r; // pin = 1
    r = r && VertDmlParsing.top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WITH TIME ZONE | WITHOUT TIME ZONE | (WITH | WITHOUT) TIMEZONE
  static boolean with_time_zone(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_time_zone")) return false;
    // This is a fast rejection unless the next token is WITH or WITHOUT.
    if (!nextTokenIs(b, "", VERT_WITH, VERT_WITHOUT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: a partial match such as WITH TIME followed by something else fails this alternative.
    // The later alternatives then get their turn.
    r = parseTokens(b, 0, VERT_WITH, VERT_TIME, VERT_ZONE);
    if (!r) r = parseTokens(b, 0, VERT_WITHOUT, VERT_TIME, VERT_ZONE);
    // This comes last so the three-token forms win. WITH TIME ZONE must not be read as WITH
    // followed by an error.
    if (!r) r = with_time_zone_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WITH | WITHOUT) TIMEZONE
  private static boolean with_time_zone_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_time_zone_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = with_time_zone_2_0(b, l + 1);
    // After WITH or WITHOUT has matched here, a missing TIMEZONE is reported as an error. The
    // clause still succeeds.
    p = r; // pin = 1
    r = r && consumeToken(b, VERT_TIMEZONE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH | WITHOUT
  private static boolean with_time_zone_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_time_zone_2_0")) return false;
    boolean r;
    r = consumeToken(b, VERT_WITH);
    if (!r) r = consumeToken(b, VERT_WITHOUT);
    return r;
  }
}
