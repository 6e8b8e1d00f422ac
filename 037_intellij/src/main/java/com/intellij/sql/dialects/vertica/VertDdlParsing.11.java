package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.vertica.VertGeneratedParserUtil.*;
import static com.intellij.sql.dialects.vertica.VertTypes.*;

public class VertDdlParsing {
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

}
