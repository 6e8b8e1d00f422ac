package com.intellij.sql.dialects.greenplum;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.greenplum.GPlumGeneratedParserUtil.*;
import static com.intellij.sql.dialects.greenplum.GPlumTypes.*;

/*
 * Parsing rules for Greenplum lock, log errors, move, notify and object reference constructs.
 */
public class GPlumOtherParsing {
  // NOWAIT?
  private static boolean lock_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_statement_5")) return false;
    consumeToken(b, GPLUM_NOWAIT);
    return true;
  }

  // SHARE|EXCLUSIVE
  private static boolean lock_mode_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_mode_0_1")) return false;
    boolean r;
    r = consumeToken(b, GPLUM_SHARE);
    if (!r) r = consumeToken(b, GPLUM_EXCLUSIVE);
    return r;
  }

  // SHARE|EXCLUSIVE
  private static boolean lock_mode_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_mode_1_1")) return false;
    boolean r;
    r = consumeToken(b, GPLUM_SHARE);
    if (!r) r = consumeToken(b, GPLUM_EXCLUSIVE);
    return r;
  }

  // ROW (SHARE|EXCLUSIVE)
  private static boolean lock_mode_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_mode_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, GPLUM_ROW);
    r = r && lock_mode_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROW EXCLUSIVE|UPDATE EXCLUSIVE
  private static boolean lock_mode_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_mode_2_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Both whole two-token sequences are tried, ROW EXCLUSIVE first. A failed attempt is rolled
    // back by the enclosing section, so the UPDATE alternative starts from the same token.
    r = parseTokens(b, 0, GPLUM_ROW, GPLUM_EXCLUSIVE);
    if (!r) r = parseTokens(b, 0, GPLUM_UPDATE, GPLUM_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ROW EXCLUSIVE|UPDATE EXCLUSIVE)?
  private static boolean lock_mode_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_mode_2_1")) return false;
    lock_mode_2_1_0(b, l + 1);
    return true;
  }

  // SHARE (ROW EXCLUSIVE|UPDATE EXCLUSIVE)?
  private static boolean lock_mode_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_mode_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, GPLUM_SHARE);
    r = r && lock_mode_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCK TABLE? ONLY? table_ref_list (IN lock_mode MODE)? NOWAIT?
  public static boolean lock_statement(PsiBuilder b, int l) {
    // Each parser passes depth l + 1 to its children, and recursion_guard_ stops a branch that
    // nests too deep. The nextTokenIs check rejects any input not starting with LOCK before a
    // section marker is opened.
    if (!recursion_guard_(b, l, "lock_statement")) return false;
    if (!nextTokenIs(b, GPLUM_LOCK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_LOCK_STATEMENT, null);
    r = consumeToken(b, GPLUM_LOCK);
    // Pin at LOCK: once LOCK is consumed, the method returns true even if later parts are missing.
    // The gaps are reported as errors, so the statement is still built.
    p = r; // pin = 1
    r = r && report_error_(b, lock_statement_1(b, l + 1));
    // p comes first and r last so that every later part is still tried after an earlier one fails.
    // Only the final result stays false.
    r = p && report_error_(b, lock_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, GPlumDdlParsing.table_ref_list(b, l + 1)) && r;
    r = p && report_error_(b, lock_statement_4(b, l + 1)) && r;
    // The last element has no report_error_ wrapper. NOWAIT is optional, so lock_statement_5
    // always returns true.
    r = p && lock_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLE?
  private static boolean lock_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_statement_1")) return false;
    consumeToken(b, GPLUM_TABLE);
    return true;
  }

  // ONLY?
  private static boolean lock_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_statement_2")) return false;
    consumeToken(b, GPLUM_ONLY);
    return true;
  }

  // IN lock_mode MODE
  private static boolean lock_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_IN);
    r = r && lock_mode(b, l + 1);
    r = r && consumeToken(b, GPLUM_MODE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (IN lock_mode MODE)?
  private static boolean lock_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_statement_4")) return false;
    lock_statement_4_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (LOG ERRORS)? SEGMENT REJECT LIMIT NUMBER rows_or_percent?
  static boolean log_errors_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "log_errors_clause")) return false;
    // Cheap lookahead: the clause can only begin with LOG or SEGMENT.
    if (!nextTokenIs(b, "", GPLUM_LOG, GPLUM_SEGMENT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = log_errors_clause_0(b, l + 1);
    // The pin covers the whole keyword prefix group. After LOG ERRORS SEGMENT REJECT LIMIT or
    // SEGMENT REJECT LIMIT, a missing NUMBER is reported and the clause still counts as parsed.
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && log_errors_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (LOG ERRORS)? SEGMENT REJECT LIMIT
  private static boolean log_errors_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "log_errors_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The LOG ERRORS form is tried first. If the input starts with SEGMENT, this attempt fails on
    // LOG, and the second form is tried.
    r = parseTokens(b, 1, GPLUM_LOG, GPLUM_ERRORS, GPLUM_SEGMENT, GPLUM_REJECT, GPLUM_LIMIT);
    if (!r) r = parseTokens(b, 1, GPLUM_SEGMENT, GPLUM_REJECT, GPLUM_LIMIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // rows_or_percent?
  private static boolean log_errors_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "log_errors_clause_2")) return false;
    rows_or_percent(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MOVE (cursor_direction (FROM|IN)?)? cursor_reference
  public static boolean move_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_statement")) return false;
    if (!nextTokenIs(b, GPLUM_MOVE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_MOVE_STATEMENT, null);
    r = consumeToken(b, GPLUM_MOVE);
    r = r && move_statement_1(b, l + 1);
    // move_statement_1 always returns true, so pin = 2 means the statement is pinned as soon as
    // MOVE is consumed. For example, "MOVE" with no cursor name still yields a MOVE statement with
    // an error.
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cursor_direction (FROM|IN)?
  private static boolean move_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If cursor_direction fails, the optional FROM/IN is not attempted. This section then rolls
    // back to just after MOVE.
    r = cursor_direction(b, l + 1);
    r = r && move_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FROM|IN)?
  private static boolean move_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_statement_1_0_1")) return false;
    move_statement_1_0_1_0(b, l + 1);
    return true;
  }

  // FROM|IN
  private static boolean move_statement_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_statement_1_0_1_0")) return false;
    boolean r;
    r = consumeToken(b, GPLUM_FROM);
    if (!r) r = consumeToken(b, GPLUM_IN);
    return r;
  }

  // (cursor_direction (FROM|IN)?)?
  private static boolean move_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_statement_1")) return false;
    move_statement_1_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // NOTIFY Identifier (COMMA String)?
  public static boolean notify_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "notify_statement")) return false;
    if (!nextTokenIs(b, GPLUM_NOTIFY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_NOTIFY_STATEMENT, null);
    r = consumeToken(b, GPLUM_NOTIFY);
    r = r && consumeIdentifier(b, l + 1);
    // Pinned only after the identifier. A bare NOTIFY with no identifier makes the method return
    // false instead of producing a partial statement.
    p = r; // pin = 2
    r = r && notify_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA String)?
  private static boolean notify_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "notify_statement_2")) return false;
    notify_statement_2_0(b, l + 1);
    return true;
  }

  // COMMA String
  private static boolean notify_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "notify_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_COMMA);
    // A comma must be followed by a string, or the whole optional part is rolled back and left
    // unconsumed.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // the first matching of the alternatives object_ref_0 .. object_ref_35
  static boolean object_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref")) return false;
    boolean r;
    // Alternatives are tried in this order and the first success wins. Each alternative pins on
    // its leading keyword, so once that keyword is consumed, later alternatives are never tried,
    // even if the rest is malformed.
    Marker m = enter_section_(b);
    r = object_ref_0(b, l + 1);
    if (!r) r = object_ref_1(b, l + 1);
    if (!r) r = object_ref_2(b, l + 1);
    if (!r) r = object_ref_3(b, l + 1);
    if (!r) r = object_ref_4(b, l + 1);
    if (!r) r = object_ref_5(b, l + 1);
    if (!r) r = object_ref_6(b, l + 1);
    if (!r) r = object_ref_7(b, l + 1);
    if (!r) r = object_ref_8(b, l + 1);
    if (!r) r = object_ref_9(b, l + 1);
    if (!r) r = object_ref_10(b, l + 1);
    if (!r) r = object_ref_11(b, l + 1);
    if (!r) r = object_ref_12(b, l + 1);
    if (!r) r = object_ref_13(b, l + 1);
    if (!r) r = object_ref_14(b, l + 1);
    if (!r) r = object_ref_15(b, l + 1);
    if (!r) r = object_ref_16(b, l + 1);
    if (!r) r = object_ref_17(b, l + 1);
    if (!r) r = object_ref_18(b, l + 1);
    if (!r) r = object_ref_19(b, l + 1);
    if (!r) r = object_ref_20(b, l + 1);
    if (!r) r = object_ref_21(b, l + 1);
    if (!r) r = object_ref_22(b, l + 1);
    if (!r) r = object_ref_23(b, l + 1);
    if (!r) r = object_ref_24(b, l + 1);
    if (!r) r = object_ref_25(b, l + 1);
    if (!r) r = object_ref_26(b, l + 1);
    if (!r) r = object_ref_27(b, l + 1);
    if (!r) r = object_ref_28(b, l + 1);
    if (!r) r = object_ref_29(b, l + 1);
    if (!r) r = object_ref_30(b, l + 1);
    if (!r) r = object_ref_31(b, l + 1);
    if (!r) r = object_ref_32(b, l + 1);
    if (!r) r = object_ref_33(b, l + 1);
    if (!r) r = object_ref_34(b, l + 1);
    if (!r) r = object_ref_35(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE table_reference
  private static boolean object_ref_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, GPLUM_TABLE);
    // After TABLE is consumed, a missing table reference is reported but the alternative still
    // succeeds.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN column_reference
  private static boolean object_ref_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, GPLUM_COLUMN);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AGGREGATE aggregate_reference paren_type_element_list
  private static boolean object_ref_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, GPLUM_AGGREGATE);
    p = r; // pin = 1
    // report_error_ here lets the parenthesised type list be parsed even when the aggregate name
    // is missing.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_AGGREGATE_REFERENCE));
    r = p && GPlumDdlParsing.paren_type_element_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CAST LEFT_PAREN type_element AS type_element RIGHT_PAREN
  private static boolean object_ref_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The pin applies to the CAST LEFT_PAREN pair. After that, a missing type, AS or RIGHT_PAREN
    // is reported without failing the alternative.
    r = consumeTokens(b, 1, GPLUM_CAST, GPLUM_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, GPlumDdlParsing.type_element(b, l + 1));
    // Each remaining part is attempted regardless of earlier failures, so "CAST(int AS" still
    // yields both type elements.
    r = p && report_error_(b, consumeToken(b, GPLUM_AS)) && r;
    r = p && report_error_(b, GPlumDdlParsing.type_element(b, l + 1)) && r;
    r = p && consumeToken(b, GPLUM_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLLATION collation_ref
  private static boolean object_ref_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, GPLUM_COLLATION);
    p = r; // pin = 1
    r = r && GPlumGeneratedParser.collation_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONSTRAINT constraint_reference on_table_clause
  private static boolean object_ref_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, GPLUM_CONSTRAINT);
    p = r; // pin = 1
    // As with AGGREGATE, the ON table clause is still parsed after a missing constraint name.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE));
    r = p && GPlumDdlParsing.on_table_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONVERSION conversion_reference
  private static boolean object_ref_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, GPLUM_CONVERSION);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, GPlumElementTypes.Extra.PG_CONVERSION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
