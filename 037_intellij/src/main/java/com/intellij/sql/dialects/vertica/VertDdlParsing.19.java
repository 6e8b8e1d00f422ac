package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;

@SuppressWarnings({"SimplifiableIfStatement", "UnnecessaryLocalVariable"})
public class VertDdlParsing {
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
  static final GeneratedParserUtilBase.Parser node_ref_parser_ = (b, l) -> VertGeneratedParserUtil.parseReference(b, l + 1, VertElementTypes.Extra.VERT_NODE_REFERENCE);
  // These lambdas are shared static instances passed to comma_list and p_list_item; each adds one
  // to the depth before delegating.
  static final GeneratedParserUtilBase.Parser role_ref_parser_ = (b, l) -> VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
  static final GeneratedParserUtilBase.Parser short_ref_parser_ = (b, l) -> short_ref(b, l + 1);
  static final GeneratedParserUtilBase.Parser typmod_item_parser_ = (b, l) -> typmod_item(b, l + 1);
}
