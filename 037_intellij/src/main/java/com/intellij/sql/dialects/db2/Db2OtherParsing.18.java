package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.db2.Db2DdlParsing.server_option_name;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_EVENT_MONITOR_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_SERVER_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_TRANSFORM_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.comma_list;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.isIs;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.isLuw;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.isZos;
import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2PlParsing.current_timestamp_tail;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ROLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USER_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE;

public class Db2OtherParsing {
  private static boolean special_register_inner_18_1_37(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_37")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, DB2_TIMESTAMP);
    boolean p = r;
    // Once TIMESTAMP is consumed the rule is pinned: it returns true even if the tail fails, so
    // later alternatives are not tried and the error stays here.
    r = r && current_timestamp_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean special_register_inner_18_1_39(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_39")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, DB2_TIME);
    boolean p = r;
    // Pinned on TIME like the TIMESTAMP variant. The optional ZONE step always succeeds, so r only
    // follows the TIME token.
    r = r && special_register_inner_18_1_39_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ZONE]
  private static boolean special_register_inner_18_1_39_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_39_1")) return false;
    // ZONE is optional, so a missing token is not a failure and the result is always true.
    consumeToken(b, DB2_ZONE);
    return true;
  }

  // [SQL] DESCRIPTOR [LOCAL | GLOBAL] descriptor_reference
  static boolean sql_descriptor_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_descriptor_clause")) return false;
    // Cheap look-ahead: only SQL or DESCRIPTOR can start this clause, so anything else fails
    // before a marker is opened.
    if (!nextTokenIs(b, "", DB2_DESCRIPTOR, DB2_SQL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The optional SQL prefix always succeeds, so r here depends only on DESCRIPTOR being consumed
    // next.
    r = sql_descriptor_clause_0(b, l + 1);
    r = r && consumeToken(b, DB2_DESCRIPTOR);
    // Pin point: after DESCRIPTOR the clause is committed and returns true even if the reference
    // below is missing.
    p = r;
    r = r && report_error_(b, sql_descriptor_clause_2(b, l + 1));
    // Checks p rather than r, so the reference is still parsed after an error in the preceding
    // step. This keeps the tree usable while editing.
    r = p && parseReference(b, l + 1, DB2_DESCRIPTOR_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [SQL]
  private static boolean sql_descriptor_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_descriptor_clause_0")) return false;
    consumeToken(b, DB2_SQL);
    return true;
  }

  // [LOCAL | GLOBAL]
  private static boolean sql_descriptor_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_descriptor_clause_2")) return false;
    sql_descriptor_clause_2_0(b, l + 1);
    return true;
  }

  // LOCAL | GLOBAL
  private static boolean sql_descriptor_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_descriptor_clause_2_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_LOCAL);
    if (!r) r = consumeToken(b, DB2_GLOBAL);
    return r;
  }

  /**
   * Alternatives are tried in order and the first success wins. Pinned alternatives return true
   * once their prefix matches, so reordering can change which form claims an input.
   */
  static boolean standard_set(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = standard_set_0(b, l + 1);
    if (!r) r = standard_set_1(b, l + 1);
    if (!r) r = standard_set_2(b, l + 1);
    if (!r) r = standard_set_current_tail(b, l + 1);
    if (!r) r = standard_set_4(b, l + 1);
    if (!r) r = standard_set_5(b, l + 1);
    if (!r) r = standard_set_6(b, l + 1);
    if (!r) r = standard_set_7(b, l + 1);
    if (!r) r = standard_set_8(b, l + 1);
    if (!r) r = standard_set_9(b, l + 1);
    if (!r) r = standard_set_10(b, l + 1);
    if (!r) r = standard_set_11(b, l + 1);
    // A false result rolls back every token consumed by failed alternatives.
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMPILATION | ENVIRONMENT) [eq] variable_reference
  private static boolean standard_set_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 0, DB2_COMPILATION, DB2_ENVIRONMENT);
    r = r && eq_opt(b, l + 1);
    // Pinned after the keyword and optional '=', so a missing variable is reported as an error
    // rather than handed to the next alternative.
    p = r;
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONNECTION server_reference
  private static boolean standard_set_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CONNECTION);
    r = r && parseReference(b, l + 1, DB2_SERVER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT set_current_tail
  private static boolean standard_set_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CURRENT);
    r = r && standard_set_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_current_tail_luw | set_current_tail_zos | set_current_tail_is
  private static boolean standard_set_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = standard_set_2_1_0(b, l + 1);
    if (!r) r = standard_set_2_1_1(b, l + 1);
    if (!r) r = standard_set_2_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {isLuw}? set_current_tail_luw
  private static boolean standard_set_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Dialect gate: the LUW tail is parsed only when isLuw accepts the current context.
    r = isLuw(b, l + 1);
    r = r && set_current_tail_luw(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {isZos}? set_current_tail_zos
  private static boolean standard_set_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_2_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = isZos(b, l + 1);
    r = r && set_current_tail_zos(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {isIs}? set_current_tail_is
  private static boolean standard_set_2_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_2_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = isIs(b, l + 1);
    r = r && set_current_tail_is(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ENCRYPTION | PASSWORD) [eq] string_id
  private static boolean standard_set_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 0, DB2_ENCRYPTION, DB2_PASSWORD);
    r = r && eq_opt(b, l + 1);
    p = r;
    r = r && string_id(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EVENT MONITOR event_monitor_reference STATE [eq] number
  private static boolean standard_set_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 0, DB2_EVENT, DB2_MONITOR);
    r = r && parseReference(b, l + 1, DB2_EVENT_MONITOR_REFERENCE);
    r = r && consumeToken(b, DB2_STATE);
    r = r && eq_opt(b, l + 1);
    // Pin is set only after the whole prefix through STATE and '=', so an incomplete prefix falls
    // through to later alternatives.
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INTEGRITY FOR set_integrity_tail
  private static boolean standard_set_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, DB2_INTEGRITY, DB2_FOR);
    p = r;
    r = r && set_integrity_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PASSTHRU (RESET | server_reference)
  private static boolean standard_set_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PASSTHRU);
    r = r && standard_set_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESET | server_reference
  private static boolean standard_set_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_RESET);
    // RESET is tried before the generic reference so the keyword is not taken as a server name.
    if (!r) r = parseReference(b, l + 1, DB2_SERVER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT_PATH [eq] comma_list(set_path_item)
  private static boolean standard_set_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_8")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_CURRENT_PATH);
    r = r && eq_opt(b, l + 1);
    p = r;
    // comma_list calls set_path_item_parser_ once per list item.
    r = r && comma_list(b, l + 1, set_path_item_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROLE [eq] role_reference
  private static boolean standard_set_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_ROLE);
    r = r && eq_opt(b, l + 1);
    p = r;
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SERVER OPTION server_option_name TO string FOR SERVER server_reference
  private static boolean standard_set_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 0, DB2_SERVER, DB2_OPTION);
    r = r && server_option_name(b, l + 1);
    r = r && consumeToken(b, DB2_TO);
    // Committed after TO. The string, FOR SERVER and reference are each still attempted when an
    // earlier one failed, and errors are reported in place.
    p = r;
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && report_error_(b, consumeTokens(b, -1, DB2_FOR, DB2_SERVER)) && r;
    r = p && parseReference(b, l + 1, DB2_SERVER_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // standard_set_11_0 [eq] standard_set_11_2 standard_set_11_3
  private static boolean standard_set_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = standard_set_11_0(b, l + 1);
    r = r && eq_opt(b, l + 1);
    p = r;
    // After the pin, report_error_ records a missing user value, and the optional suffix is still
    // parsed.
    r = r && report_error_(b, standard_set_11_2(b, l + 1));
    r = p && standard_set_11_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (SESSION AUTHORIZATION | SESSION_USER)
  private static boolean standard_set_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_11_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, DB2_SESSION, DB2_AUTHORIZATION);
    if (!r) r = consumeToken(b, DB2_SESSION_USER);
    exit_section_(b, m, null, r);
    return r;
  }

 // USER | CURRENT_USER | SYSTEM_USER | user_reference | string
  private static boolean standard_set_11_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_11_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The USER, CURRENT_USER and SYSTEM_USER keywords are tried before user_reference and string,
    // so they match as keywords first.
    r = consumeToken(b, DB2_USER);
    if (!r) r = consumeToken(b, DB2_CURRENT_USER);
    if (!r) r = consumeToken(b, DB2_SYSTEM_USER);
    if (!r) r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ALLOW ADMINISTRATION]
  private static boolean standard_set_11_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_11_3")) return false;
    // ALLOW ADMINISTRATION is optional, so the result is true whether or not it is present.
    parseTokens(b, 0, DB2_ALLOW, DB2_ADMINISTRATION);
    return true;
  }

  /**
   * These forms follow CURRENT, or appear without it when tried directly from standard_set. The
   * first matching alternative wins.
   */
  static boolean standard_set_current_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = standard_set_current_tail_0(b, l + 1);
    if (!r) r = standard_set_current_tail_1(b, l + 1);
    if (!r) r = standard_set_current_tail_2(b, l + 1);
    if (!r) r = standard_set_current_tail_3(b, l + 1);
    if (!r) r = standard_set_current_tail_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT TRANSFORM GROUP [eq] transform_reference
  private static boolean standard_set_current_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 0, DB2_DEFAULT, DB2_TRANSFORM, DB2_GROUP);
    r = r && eq_opt(b, l + 1);
    p = r;
    r = r && parseReference(b, l + 1, DB2_TRANSFORM_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ISOLATION [eq] (UR | CS | RS | RR | RESET)
  private static boolean standard_set_current_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_ISOLATION);
    r = r && eq_opt(b, l + 1);
    p = r;
    r = r && standard_set_current_tail_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UR | CS | RR | RS | RESET
  private static boolean standard_set_current_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_1_2")) return false;
    boolean r;
    // Each option is a single distinct token, so the order of these checks does not affect which
    // one matches.
    r = consumeToken(b, DB2_UR);
    if (!r) r = consumeToken(b, DB2_CS);
    if (!r) r = consumeToken(b, DB2_RR);
    if (!r) r = consumeToken(b, DB2_RS);
    if (!r) r = consumeToken(b, DB2_RESET);
    return r;
  }

  /**
   * Adapts set_path_item to the Parser interface that comma_list expects, one nesting level deeper
   * for the recursion guard.
   */
  static final GeneratedParserUtilBase.Parser set_path_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_path_item(b, l + 1);
    }
  };
}
