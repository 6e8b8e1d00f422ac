package com.intellij.sql.dialects.hsql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsql.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class HsqlDdlParsing {
  // Each shared parser passes l + 1 so the recursion guard counts one more level. One instance is
  // reused across all calls.
  static final Parser lob_length_definition_1_0_parser_ = (b, l) -> lob_length_definition_1_0(b, l + 1);
  static final Parser number_parser_ = (b, l) -> parseNumber(b, l + 1);
  static final Parser privilege_parser_ = (b, l) -> privilege(b, l + 1);
  static final Parser two_numbers_parser_ = (b, l) -> two_numbers(b, l + 1);

  // SECOND "(" two_numbers ")"
  private static boolean interval_qualifier_0(PsiBuilder b, int l) {
    // Every rule checks the nesting depth first and fails without consuming anything once the
    // limit is hit.
    if (!recursion_guard_(b, l, "interval_qualifier_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // With pin 1, SECOND alone makes the call succeed and reports the missing "(" instead of
    // failing.
    r = consumeTokens(b, 1, HSQL_SECOND, HSQL_LEFT_PAREN);
    // Pin point: from here on, a failure still counts as a match so callers do not backtrack, and
    // the error stays in the tree.
    p = r;
    r = r && report_error_(b, HsqlGeneratedParser.p_item(b, l + 1, two_numbers_parser_));
    // The right operand runs before "&& r", so ")" is still consumed after a bad middle part. This
    // keeps the parser in step with the input.
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned but broken qualifier count as matched.
    return r || p;
  }

  // time_field length_definition? ( TO (time_field | SECOND) length_definition? )?
  private static boolean interval_qualifier_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = time_field(b, l + 1);
    p = r;
    r = r && report_error_(b, interval_qualifier_1_1(b, l + 1));
    // Pinned on time_field: a bad length after it is reported but does not undo the field.
    r = p && interval_qualifier_1_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean interval_qualifier_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_1_1")) return false;
    // The result is ignored on purpose because the length is optional. A pinned "(" with a bad
    // body has already reported its own error.
    length_definition(b, l + 1);
    return true;
  }

  // ( TO (time_field | SECOND) length_definition? )?
  private static boolean interval_qualifier_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_1_2")) return false;
    interval_qualifier_1_2_0(b, l + 1);
    return true;
  }

  // TO (time_field | SECOND) length_definition?
  private static boolean interval_qualifier_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_1_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_TO);
    p = r;
    r = r && report_error_(b, interval_qualifier_1_2_0_1(b, l + 1));
    r = p && interval_qualifier_1_2_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // time_field | SECOND
  private static boolean interval_qualifier_1_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_1_2_0_1")) return false;
    boolean r;
    r = time_field(b, l + 1);
    if (!r) r = consumeToken(b, HSQL_SECOND);
    return r;
  }

  // length_definition?
  private static boolean interval_qualifier_1_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_qualifier_1_2_0_2")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // "(" number ")"
  static boolean length_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "length_definition")) return false;
    // This cheap check avoids opening a marker when the input cannot start with "(".
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, HsqlGeneratedParser.p_item(b, l + 1, number_parser_));
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LIKE table_reference like_table_clause_2
  public static boolean like_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_table_clause")) return false;
    if (!nextTokenIs(b, HSQL_LIKE)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_LIKE_TABLE_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HSQL_LIKE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // Options are collected even if the table reference failed, so a LIKE clause with a broken
    // name still gets its INCLUDING/EXCLUDING items.
    r = p && like_table_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // like_table_clause_2_0*
  private static boolean like_table_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_table_clause_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!like_table_clause_2_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed nothing. Without it, an item that matches empty
      // input would loop forever.
      if (!empty_element_parsed_guard_(b, "like_table_clause_2", c)) break;
    }
    return true;
  }

  // like_table_clause_2_0_0 like_table_clause_2_0_1
  private static boolean like_table_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_table_clause_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = like_table_clause_2_0_0(b, l + 1);
    // Pinned on INCLUDING/EXCLUDING: a missing option word is reported and the loop goes on to the
    // next pair.
    p = r;
    r = r && like_table_clause_2_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INCLUDING|EXCLUDING
  private static boolean like_table_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_table_clause_2_0_0")) return false;
    boolean r;
    r = consumeToken(b, HSQL_INCLUDING);
    if (!r) r = consumeToken(b, HSQL_EXCLUDING);
    return r;
  }

  // IDENTITY | DEFAULTS | GENERATED
  private static boolean like_table_clause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_table_clause_2_0_1")) return false;
    boolean r;
    r = consumeToken(b, HSQL_IDENTITY);
    if (!r) r = consumeToken(b, HSQL_DEFAULTS);
    if (!r) r = consumeToken(b, HSQL_GENERATED);
    return r;
  }

  // "(" number sz_unit? ")"
  static boolean lob_length_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_length_definition")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, HsqlGeneratedParser.p_item(b, l + 1, lob_length_definition_1_0_parser_));
    r = p && consumeToken(b, HSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number sz_unit?
  private static boolean lob_length_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_length_definition_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseNumber(b, l + 1);
    // The number is required, the unit is optional. This section is unpinned, so a missing number
    // rolls back to "(" and lets lob_length_definition report it.
    r = r && lob_length_definition_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // sz_unit?
  private static boolean lob_length_definition_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_length_definition_1_0_1")) return false;
    sz_unit(b, l + 1);
    return true;
  }

  // MATCH (FULL|PARTIAL|SIMPLE)
  public static boolean match_type_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_type_clause")) return false;
    if (!nextTokenIs(b, HSQL_MATCH)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_MATCH_TYPE_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HSQL_MATCH);
    p = r;
    r = r && match_type_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FULL | PARTIAL | SIMPLE
  private static boolean match_type_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_type_clause_1")) return false;
    boolean r;
    r = consumeToken(b, HSQL_FULL);
    if (!r) r = consumeToken(b, HSQL_PARTIAL);
    if (!r) r = consumeToken(b, HSQL_SIMPLE);
    return r;
  }

  // ON table_reference
  public static boolean on_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_table_clause")) return false;
    if (!nextTokenIs(b, HSQL_ON)) return false;
    // This shares its element type and leading ON with on_table_column_list_clause, so a caller's
    // order of attempts decides which one matches.
    Marker m = enter_section_(b, l, _NONE_, HSQL_ON_TARGET_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HSQL_ON);
    p = r;
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ON table_index_column_list
  public static boolean on_table_column_list_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_table_column_list_clause")) return false;
    if (!nextTokenIs(b, HSQL_ON)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ON_TARGET_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HSQL_ON);
    p = r;
    r = r && HsqlGeneratedParser.table_index_column_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PASSWORD string
  public static boolean password_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_clause")) return false;
    if (!nextTokenIs(b, HSQL_PASSWORD)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_PASSWORD_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HSQL_PASSWORD);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name PRIMARY KEY column_list_as_ref_list constraint_characteristic_clause?
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition")) return false;
    // Only CONSTRAINT or PRIMARY can start this rule.
    if (!nextTokenIs(b, "<constraint>", HSQL_CONSTRAINT, HSQL_PRIMARY)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    // The pin sits after PRIMARY KEY, so a failure inside constraint_name or before PRIMARY rolls
    // the whole definition back.
    r = r && consumeTokens(b, 1, HSQL_PRIMARY, HSQL_KEY);
    p = r;
    r = r && report_error_(b, HsqlGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && primary_key_definition_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_characteristic_clause?
  private static boolean primary_key_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_4")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  // SELECT | DELETE | INSERT | UPDATE | ALL
  static boolean privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege")) return false;
    // The frame name makes a failure here read "<privilege> expected". pin is false, so a
    // non-keyword is never consumed.
    Marker m = enter_section_(b, l, _NONE_, null, "<privilege>");
    boolean r;
    r = consumeToken(b, HSQL_SELECT);
    if (!r) r = consumeToken(b, HSQL_DELETE);
    if (!r) r = consumeToken(b, HSQL_INSERT);
    if (!r) r = consumeToken(b, HSQL_UPDATE);
    if (!r) r = consumeToken(b, HSQL_ALL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // REFERENCING trigger_alias_definition+
  public static boolean referencing_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referencing_clause")) return false;
    if (!nextTokenIs(b, HSQL_REFERENCING)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_REFERENCING_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HSQL_REFERENCING);
    p = r;
    r = r && referencing_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // trigger_alias_definition+
  private static boolean referencing_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referencing_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // At least one alias definition is required. If the first fails, the section rolls back and
    // REFERENCING is left with an error.
    r = trigger_alias_definition(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!trigger_alias_definition(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "referencing_clause_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // RENAME TO identifier
  public static boolean rename_to_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_to_clause")) return false;
    if (!nextTokenIs(b, HSQL_RENAME)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_RENAME_TO_CLAUSE, null);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_RENAME, HSQL_TO);
    p = r;
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESTART (WITH number)?
  public static boolean restart_sequence_generator_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restart_sequence_generator_option")) return false;
    if (!nextTokenIs(b, HSQL_RESTART)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_RESTART);
    // Unpinned section: RESTART alone succeeds because the WITH part is optional.
    r = r && restart_sequence_generator_option_1(b, l + 1);
    exit_section_(b, m, HSQL_RESTART_SEQUENCE_GENERATOR_OPTION, r);
    return r;
  }

  // (WITH number)?
  private static boolean restart_sequence_generator_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restart_sequence_generator_option_1")) return false;
    restart_sequence_generator_option_1_0(b, l + 1);
    return true;
  }

  // WITH number
  private static boolean restart_sequence_generator_option_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restart_sequence_generator_option_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_WITH);
    // In "RESTART WITH" with no number, this part rolls back to before WITH and leaves WITH
    // unconsumed for the caller.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REVOKE privilege (comma privilege)* grant_target_clause FROM role
  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement")) return false;
    if (!nextTokenIs(b, HSQL_REVOKE)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_REVOKE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, HSQL_REVOKE);
    // The pin comes after the privilege list, not after REVOKE. "REVOKE" followed by no valid
    // privilege rolls back entirely.
    r = r && HsqlGeneratedParser.comma_list(b, l + 1, privilege_parser_);
    p = r;
    r = r && report_error_(b, grant_target_clause(b, l + 1));
    // FROM goes through report_error_, so a missing FROM is flagged and the role reference is
    // still attempted.
    r = p && report_error_(b, consumeToken(b, HSQL_FROM)) && r;
    r = p && parseReference(b, l + 1, SQL_ROLE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
