package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.vertica.VertElementTypes.Extra.VERT_AUTH_METHOD_REFERENCE;
import static com.intellij.sql.dialects.vertica.VertElementTypes.Extra.VERT_FAULT_GROUP_REFERENCE;
import static com.intellij.sql.dialects.vertica.VertElementTypes.Extra.VERT_MODEL_REFERENCE;
import static com.intellij.sql.dialects.vertica.VertElementTypes.Extra.VERT_NETWORK_INTERFACE_REFERENCE;
import static com.intellij.sql.dialects.vertica.VertElementTypes.Extra.VERT_NOTIFIER_REFERENCE;
import static com.intellij.sql.dialects.vertica.VertElementTypes.Extra.VERT_POOL_REFERENCE;
import static com.intellij.sql.dialects.vertica.VertElementTypes.Extra.VERT_PROJECTION_REFERENCE;
import static com.intellij.sql.dialects.vertica.VertElementTypes.Extra.VERT_QUERY_REFERENCE;
import static com.intellij.sql.dialects.vertica.VertGeneratedParserUtil.*;
import static com.intellij.sql.dialects.vertica.VertTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * The r/p pattern reassigns values that are sometimes never read afterwards, hence the suppressed
 * warnings.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class VertDdlParsing {
  // Adapts reference parsing to the Parser interface so comma_list can call it for each list item.
  // The level is raised by one like any nested rule.
  final static Parser model_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, VERT_MODEL_REFERENCE);
    }
  };

  // Same adapter for profile references, used by drop_profile_statement.
  final static Parser profile_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_PROFILE_REFERENCE);
    }
  };

  // Same adapter for projection references, used by drop_projection_statement.
  final static Parser projection_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, VERT_PROJECTION_REFERENCE);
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

}
