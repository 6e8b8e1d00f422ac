package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_SERVER_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.comma_list;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.isIs;
import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2PlParsing.error_code_spec_with_var_ref;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CONDITION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USER_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE;

public class Db2OtherParsing {
  /**
   * comma_list takes a Parser object, so this field adapts assignment_target to it. Each element
   * is parsed one level deeper.
   */
  static final GeneratedParserUtilBase.Parser assignment_target_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // The depth is incremented so recursion_guard_ inside assignment_target sees the nesting.
      return assignment_target(b, l + 1);
    }
  };

  /* ********************************************************** */
// (INCREMENTAL | NOT INCREMENTAL)?
private static boolean refresh_table_statement_3(PsiBuilder b, int l) {
  // The optional group always returns true. Only the inner alternative's section rolls back on a
  // mismatch.
  if (!recursion_guard_(b, l, "refresh_table_statement_3")) return false;
  refresh_table_statement_3_0(b, l + 1);
  return true;
}

// INCREMENTAL | NOT INCREMENTAL
private static boolean refresh_table_statement_3_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "refresh_table_statement_3_0")) return false;
  Marker m = enter_section_(b);
  boolean r = consumeToken(b, DB2_INCREMENTAL);
  // Bare INCREMENTAL is tried first. NOT INCREMENTAL is then matched as one token sequence.
  if (!r) r = parseTokens(b, 1, DB2_NOT, DB2_INCREMENTAL);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// RELEASE TO? SAVEPOINT <<meta SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE>>
public static boolean release_savepoint_statement(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "release_savepoint_statement")) return false;
  // This cheap lookahead skips opening a section when the statement cannot start here.
  if (!nextTokenIs(b, DB2_RELEASE)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_, DB2_RELEASE_SAVEPOINT_STATEMENT, null);
  r = consumeToken(b, DB2_RELEASE);
  r = r && release_savepoint_statement_1(b, l + 1);
  // Pin 2 covers RELEASE plus the TO? SAVEPOINT group. Without SAVEPOINT, nothing is pinned and
  // the section rolls back, so a caller can still try release_statement, which also starts with
  // RELEASE.
  p = r; // pin = 2
  r = r && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
  exit_section_(b, l, m, r, p, null);
  // A pinned but incomplete parse still returns true. The node is kept with its error, and the
  // caller does not backtrack over it.
  return r || p;
}

// TO? SAVEPOINT
private static boolean release_savepoint_statement_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "release_savepoint_statement_1")) return false;
  Marker m = enter_section_(b);
  boolean r = release_savepoint_statement_1_0(b, l + 1);
  r = r && consumeToken(b, DB2_SAVEPOINT);
  exit_section_(b, m, null, r);
  return r;
}

// TO?
private static boolean release_savepoint_statement_1_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "release_savepoint_statement_1_0")) return false;
  // TO is optional, so the result of consumeToken is ignored.
  consumeToken(b, DB2_TO);
  return true;
}

/* ********************************************************** */
// RELEASE (CURRENT | ALL SQL? | <<meta Db2ElementTypes.Extra.DB2_SERVER_REFERENCE>>)
public static boolean release_statement(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "release_statement")) return false;
  if (!nextTokenIs(b, DB2_RELEASE)) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, DB2_RELEASE);
  r = r && release_statement_1(b, l + 1);
  exit_section_(b, m, DB2_RELEASE_STATEMENT, r);
  return r;
}

// CURRENT | ALL SQL? | <<meta Db2ElementTypes.Extra.DB2_SERVER_REFERENCE>>
private static boolean release_statement_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "release_statement_1")) return false;
  Marker m = enter_section_(b);
  boolean r = consumeToken(b, DB2_CURRENT);
  if (!r) r = release_statement_1_1(b, l + 1);
  // CURRENT and ALL are tried before the server reference, so those keywords are taken as keywords
  // first and only other input becomes a server name.
  if (!r) r = parseReference(b, l + 1, DB2_SERVER_REFERENCE);
  exit_section_(b, m, null, r);
  return r;
}

// ALL SQL?
private static boolean release_statement_1_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "release_statement_1_1")) return false;
  Marker m = enter_section_(b);
  boolean r = consumeToken(b, DB2_ALL);
  r = r && release_statement_1_1_1(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// SQL?
private static boolean release_statement_1_1_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "release_statement_1_1_1")) return false;
  consumeToken(b, DB2_SQL);
  return true;
}

/* ********************************************************** */
// RESIGNAL ((error_code_spec_with_var_ref | <<meta SqlCompositeElementTypes.SQL_CONDITION_REFERENCE>>) signal_information?)?
public static boolean resignal_statement(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "resignal_statement")) return false;
  if (!nextTokenIs(b, DB2_RESIGNAL)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_, DB2_RESIGNAL_STATEMENT, null);
  r = consumeToken(b, DB2_RESIGNAL);
  // Pinning on RESIGNAL alone makes the bare keyword a complete statement, and
  // resignal_statement_1 always returns true.
  p = r; // pin = 1
  r = r && resignal_statement_1(b, l + 1);
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

// ((error_code_spec_with_var_ref | <<meta SqlCompositeElementTypes.SQL_CONDITION_REFERENCE>>) signal_information?)?
private static boolean resignal_statement_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "resignal_statement_1")) return false;
  // The whole code-and-information group is optional, so an empty tail after RESIGNAL is accepted.
  resignal_statement_1_0(b, l + 1);
  return true;
}

// (error_code_spec_with_var_ref | <<meta SqlCompositeElementTypes.SQL_CONDITION_REFERENCE>>) signal_information?
private static boolean resignal_statement_1_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "resignal_statement_1_0")) return false;
  Marker m = enter_section_(b);
  boolean r = resignal_statement_1_0_0(b, l + 1);
  r = r && resignal_statement_1_0_1(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// error_code_spec_with_var_ref | <<meta SqlCompositeElementTypes.SQL_CONDITION_REFERENCE>>
private static boolean resignal_statement_1_0_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "resignal_statement_1_0_0")) return false;
  Marker m = enter_section_(b);
  // error_code_spec_with_var_ref has priority over a plain condition reference. The reference is
  // only tried when it fails.
  boolean r = error_code_spec_with_var_ref(b, l + 1);
  if (!r) r = parseReference(b, l + 1, SQL_CONDITION_REFERENCE);
  exit_section_(b, m, null, r);
  return r;
}

// signal_information?
private static boolean resignal_statement_1_0_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "resignal_statement_1_0_1")) return false;
  signal_information(b, l + 1);
  return true;
}

/* ********************************************************** */
// ROLLBACK (WORK)? (TO SAVEPOINT <<meta SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE>>? | IS HOLD)?
public static boolean rollback_statement(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "rollback_statement")) return false;
  if (!nextTokenIs(b, DB2_ROLLBACK)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_, DB2_ROLLBACK_STATEMENT, null);
  r = consumeToken(b, DB2_ROLLBACK);
  p = r; // pin = 1
  r = r && report_error_(b, rollback_statement_1(b, l + 1));
  // The call sits before "&& r" so the optional tail is still parsed after an error in the pinned
  // part. Putting r first would short-circuit it and drop the node's remaining children.
  r = p && rollback_statement_2(b, l + 1) && r;
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

// (WORK)?
private static boolean rollback_statement_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "rollback_statement_1")) return false;
  consumeToken(b, DB2_WORK);
  return true;
}

// (TO SAVEPOINT <<meta SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE>>? | IS HOLD)?
private static boolean rollback_statement_2(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "rollback_statement_2")) return false;
  rollback_statement_2_0(b, l + 1);
  return true;
}

// TO SAVEPOINT <<meta SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE>>? | IS HOLD
private static boolean rollback_statement_2_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "rollback_statement_2_0")) return false;
  Marker m = enter_section_(b);
  boolean r = rollback_statement_2_0_0(b, l + 1);
  if (!r) r = rollback_statement_2_0_1(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// TO SAVEPOINT <<meta SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE>>?
private static boolean rollback_statement_2_0_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "rollback_statement_2_0_0")) return false;
  Marker m = enter_section_(b);
  // Pin 0 means TO and SAVEPOINT must both match. On a partial match the section marker rolls
  // back, and IS HOLD is tried instead.
  boolean r = consumeTokens(b, 0, DB2_TO, DB2_SAVEPOINT);
  r = r && rollback_statement_2_0_0_2(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// <<meta SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE>>?
private static boolean rollback_statement_2_0_0_2(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "rollback_statement_2_0_0_2")) return false;
  // The savepoint name is optional, so its result is ignored and TO SAVEPOINT alone is accepted.
  parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
  return true;
}

// IS HOLD
private static boolean rollback_statement_2_0_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "rollback_statement_2_0_1")) return false;
  Marker m = enter_section_(b);
  boolean r = isIs(b, l + 1);
  r = r && consumeToken(b, DB2_HOLD);
  exit_section_(b, m, null, r);
  return r;
}

/* ********************************************************** */
// COLON identifier (INDICATOR? COLON identifier)?
static boolean row_storage_area_is(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "row_storage_area_is")) return false;
  if (!nextTokenIs(b, DB2_COLON)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_);
  r = consumeToken(b, DB2_COLON);
  p = r; // pin = 1
  r = r && report_error_(b, parseIdentifier(b, l + 1));
  // After the pinned COLON, a missing identifier is reported but the optional INDICATOR tail is
  // still attempted.
  r = p && row_storage_area_is_2(b, l + 1) && r;
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

// (INDICATOR? COLON identifier)?
private static boolean row_storage_area_is_2(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "row_storage_area_is_2")) return false;
  row_storage_area_is_2_0(b, l + 1);
  return true;
}

// INDICATOR? COLON identifier
private static boolean row_storage_area_is_2_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "row_storage_area_is_2_0")) return false;
  Marker m = enter_section_(b);
  boolean r = row_storage_area_is_2_0_0(b, l + 1);
  r = r && consumeToken(b, DB2_COLON);
  r = r && parseIdentifier(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// INDICATOR?
private static boolean row_storage_area_is_2_0_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "row_storage_area_is_2_0_0")) return false;
  consumeToken(b, DB2_INDICATOR);
  return true;
}

/* ********************************************************** */
// <<meta SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE>>
static boolean rs_locator_variable(PsiBuilder b, int l) {
  // This rule has no recursion guard or section of its own. Failure handling is left to
  // parseReference and the caller.
  return parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
}

/* ********************************************************** */
// INTO assignment_target (COMMA assignment_target)*
public static boolean select_into_clause(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "select_into_clause")) return false;
  if (!nextTokenIs(b, DB2_INTO)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_, DB2_SELECT_INTO_CLAUSE, null);
  r = consumeToken(b, DB2_INTO);
  p = r; // pin = 1
  // Once INTO is pinned, a malformed target list yields an error inside DB2_SELECT_INTO_CLAUSE
  // instead of abandoning the clause.
  r = r && comma_list(b, l + 1, assignment_target_parser_);
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

/* ********************************************************** */
// USER (user_id_reference | variable_id_reference) USING string_id new_password_clause?
static boolean server_authorization_clause(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "server_authorization_clause")) return false;
  if (!nextTokenIs(b, DB2_USER)) return false;
  boolean r, p;
  Marker m = enter_section_(b, l, _NONE_);
  r = consumeToken(b, DB2_USER);
  p = r; // pin = 1
  // Everything after USER is pinned. Each missing part (reference, USING, string_id) is reported
  // on its own, and the later parts are still attempted.
  r = r && report_error_(b, server_authorization_clause_1(b, l + 1));
  r = p && report_error_(b, consumeToken(b, DB2_USING)) && r;
  r = p && report_error_(b, string_id(b, l + 1)) && r;
  r = p && server_authorization_clause_4(b, l + 1) && r;
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

// user_id_reference | variable_id_reference
private static boolean server_authorization_clause_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "server_authorization_clause_1")) return false;
  Marker m = enter_section_(b);
  // A user reference is tried before a variable reference, so input both could match becomes a
  // user reference.
  boolean r = parseReference(b, l + 1, SQL_USER_REFERENCE);
  if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
  exit_section_(b, m, null, r);
  return r;
}

// new_password_clause?
private static boolean server_authorization_clause_4(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "server_authorization_clause_4")) return false;
  new_password_clause(b, l + 1);
  return true;
}

/* ********************************************************** */
// (DEBUG MODE eq_opt (DISALLOW | ALLOW | DISABLE)) |
//     (DECFLOAT ROUNDING MODE eq_opt (ROUND_CEILING | ROUND_DOWN | ROUND_FLOOR | ROUND_HALF_DOWN | ROUND_HALF_EVEN | ROUND_HALF_UP | ROUND_UP | string | variable_reference)) |
//     set_current_tail_is_2 | set_current_tail_is_3 | set_current_tail_is_4
static boolean set_current_tail_is(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "set_current_tail_is")) return false;
  Marker m = enter_section_(b);
  boolean r = set_current_tail_is_0(b, l + 1);
  if (!r) r = set_current_tail_is_1(b, l + 1);
  if (!r) r = set_current_tail_is_2(b, l + 1);
  if (!r) r = set_current_tail_is_3(b, l + 1);
  if (!r) r = set_current_tail_is_4(b, l + 1);
  exit_section_(b, m, null, r);
  return r;
}

// DEBUG MODE eq_opt (DISALLOW | ALLOW | DISABLE)
private static boolean set_current_tail_is_0(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "set_current_tail_is_0")) return false;
  Marker m = enter_section_(b, l, _NONE_);
  boolean r = consumeTokens(b, 0, DB2_DEBUG, DB2_MODE);
  r = r && eq_opt(b, l + 1);
  // Pin 3 counts DEBUG, MODE and eq_opt. An unknown value after them is an error inside this
  // branch instead of a fall-through to the next set_current_tail_is alternative. DEBUG without
  // MODE is not pinned and still falls through.
  boolean p = r; // pin = 3
  r = r && set_current_tail_is_0_3(b, l + 1);
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

// DISALLOW | ALLOW | DISABLE
private static boolean set_current_tail_is_0_3(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "set_current_tail_is_0_3")) return false;
  // No marker is needed here. Each alternative is a single token, and a failed consumeToken does
  // not advance.
  boolean r;
  r = consumeToken(b, DB2_DISALLOW);
  if (!r) r = consumeToken(b, DB2_ALLOW);
  if (!r) r = consumeToken(b, DB2_DISABLE);
  return r;
}

// DECFLOAT ROUNDING MODE eq_opt (ROUND_CEILING | ROUND_DOWN | ROUND_FLOOR | ROUND_HALF_DOWN | ROUND_HALF_EVEN | ROUND_HALF_UP | ROUND_UP | string | variable_reference)
private static boolean set_current_tail_is_1(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "set_current_tail_is_1")) return false;
  Marker m = enter_section_(b, l, _NONE_);
  boolean r = consumeTokens(b, 0, DB2_DECFLOAT, DB2_ROUNDING, DB2_MODE);
  r = r && eq_opt(b, l + 1);
  // Pin 4 works the same way here: after DECFLOAT ROUNDING MODE and eq_opt, a bad value stays an
  // error in this branch.
  boolean p = r; // pin = 4
  r = r && set_current_tail_is_1_4(b, l + 1);
  exit_section_(b, l, m, r, p, null);
  return r || p;
}

// ROUND_CEILING | ROUND_DOWN | ROUND_FLOOR | ROUND_HALF_DOWN | ROUND_HALF_EVEN | ROUND_HALF_UP | ROUND_UP | string | variable_reference
private static boolean set_current_tail_is_1_4(PsiBuilder b, int l) {
  if (!recursion_guard_(b, l, "set_current_tail_is_1_4")) return false;
  boolean r;
  Marker m = enter_section_(b);
  r = consumeToken(b, DB2_ROUND_CEILING);
  if (!r) r = consumeToken(b, DB2_ROUND_DOWN);
  if (!r) r = consumeToken(b, DB2_ROUND_FLOOR);
  if (!r) r = consumeToken(b, DB2_ROUND_HALF_DOWN);
  if (!r) r = consumeToken(b, DB2_ROUND_HALF_EVEN);
  if (!r) r = consumeToken(b, DB2_ROUND_HALF_UP);
  if (!r) r = consumeToken(b, DB2_ROUND_UP);
  // The named rounding modes are tried before the string and variable forms, so a keyword mode is
  // never parsed as a variable reference.
  if (!r) r = parseString(b, l + 1);
  if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
  exit_section_(b, m, null, r);
  return r;
}

}
