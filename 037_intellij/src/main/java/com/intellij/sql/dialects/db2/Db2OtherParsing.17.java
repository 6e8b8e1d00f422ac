package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/*
 * Parser rules for DB2 special registers and their nested alternatives.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class Db2OtherParsing {
  // Matches one special register as a unit. l is the nesting depth checked by recursion_guard_,
  // and each nested rule gets l + 1. If the name is followed by a dot, the whole section is rolled
  // back and the caller sees false.
  static boolean special_register(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = special_register_inner(b, l + 1);
    // The lookahead must come after the name, since it inspects the token that follows it.
    r = r && special_register_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !'.'
  private static boolean special_register_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_1")) return false;
    boolean r;
    // A _NOT_ section is a negative lookahead: it keeps nothing it consumed, and it succeeds only
    // when the next token is not DB2_DOT.
    Marker m = enter_section_(b, l, _NOT_);
    r = !consumeToken(b, DB2_DOT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NAN | INFINITY | SNAN | CLIENT (...) | CURRENT_DATE | CURRENT_LC_CTYPE | CURRENT_PATH | CURRENT_SCHEMA | CURRENT_SERVER | CURRENT_TIME | CURRENT_TIMESTAMP current_timestamp_tail | CURRENT_TIMEZONE | CURRENT_USER | SESSION_USER | USER | SYSTEM_USER | SESSION TIME ZONE | ENCRYPTION PASSWORD | CURRENT (...)
  static boolean special_register_inner(PsiBuilder b, int l) {
    // The first matching alternative wins. Alternatives that start with a pinned keyword return
    // true once that keyword is consumed, even if the rest is wrong, so no later alternative is
    // tried. These are CLIENT, CURRENT_TIMESTAMP, SESSION, ENCRYPTION and CURRENT.
    if (!recursion_guard_(b, l, "special_register_inner")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NAN);
    if (!r) r = consumeToken(b, DB2_INFINITY);
    if (!r) r = consumeToken(b, DB2_SNAN);
    if (!r) r = special_register_inner_3(b, l + 1);
    if (!r) r = consumeToken(b, DB2_CURRENT_DATE);
    if (!r) r = consumeToken(b, DB2_CURRENT_LC_CTYPE);
    if (!r) r = consumeToken(b, DB2_CURRENT_PATH);
    if (!r) r = consumeToken(b, DB2_CURRENT_SCHEMA);
    if (!r) r = consumeToken(b, DB2_CURRENT_SERVER);
    if (!r) r = consumeToken(b, DB2_CURRENT_TIME);
    if (!r) r = special_register_inner_10(b, l + 1);
    if (!r) r = consumeToken(b, DB2_CURRENT_TIMEZONE);
    if (!r) r = consumeToken(b, DB2_CURRENT_USER);
    if (!r) r = consumeToken(b, DB2_SESSION_USER);
    if (!r) r = consumeToken(b, DB2_USER);
    if (!r) r = consumeToken(b, DB2_SYSTEM_USER);
    // Pin 1: once SESSION is consumed, TIME and ZONE are required. A mismatch is reported as an
    // error instead of failing this alternative.
    if (!r) r = parseTokens(b, 1, DB2_SESSION, DB2_TIME, DB2_ZONE);
    if (!r) r = parseTokens(b, 1, DB2_ENCRYPTION, DB2_PASSWORD);
    // Bare CURRENT comes last. CURRENT_DATE, CURRENT_PATH and the like are separate single tokens
    // and never reach this branch.
    if (!r) r = special_register_inner_18(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CLIENT (ACCTNG | APPLNAME | USERID | WRKSTNNAME)
  private static boolean special_register_inner_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_CLIENT);
    // p is the pin. After CLIENT is consumed the rule counts as matched. If no valid name follows,
    // exit_section_ reports the error and keeps CLIENT, and the method still returns true. For
    // example, "CLIENT foo" gives true with an error at foo.
    p = r;
    r = r && special_register_inner_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ACCTNG | APPLNAME | USERID | WRKSTNNAME
  private static boolean special_register_inner_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_3_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_ACCTNG);
    if (!r) r = consumeToken(b, DB2_APPLNAME);
    if (!r) r = consumeToken(b, DB2_USERID);
    if (!r) r = consumeToken(b, DB2_WRKSTNNAME);
    return r;
  }

  // CURRENT_TIMESTAMP current_timestamp_tail
  private static boolean special_register_inner_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_CURRENT_TIMESTAMP);
    p = r;
    // The same pin applies here: a bad tail after CURRENT_TIMESTAMP is an error, not a fallback to
    // other alternatives.
    r = r && Db2PlParsing.current_timestamp_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CURRENT (...)
  private static boolean special_register_inner_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_CURRENT);
    p = r;
    r = r && special_register_inner_18_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // the register names that may follow CURRENT
  private static boolean special_register_inner_18_1(PsiBuilder b, int l) {
    // First match wins here too. Names such as CLIENT_ACCTNG are single tokens, distinct from the
    // two-token CLIENT ACCTNG form accepted without CURRENT.
    if (!recursion_guard_(b, l, "special_register_inner_18_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = special_register_inner_18_1_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_CLIENT_ACCTNG);
    if (!r) r = consumeToken(b, DB2_CLIENT_APPLNAME);
    if (!r) r = consumeToken(b, DB2_CLIENT_CORR_TOKEN);
    if (!r) r = consumeToken(b, DB2_CLIENT_USERID);
    if (!r) r = consumeToken(b, DB2_CLIENT_WRKSTNNAME);
    if (!r) r = consumeToken(b, DB2_DATE);
    // Multi-word names use pin 1, so "CURRENT DEBUG" without MODE is an error, not a miss.
    if (!r) r = parseTokens(b, 1, DB2_DEBUG, DB2_MODE);
    if (!r) r = consumeToken(b, DB2_DBPARTITIONNUM);
    if (!r) r = parseTokens(b, 1, DB2_DECFLOAT, DB2_ROUNDING, DB2_MODE);
    if (!r) r = parseTokens(b, 1, DB2_DEFAULT, DB2_TRANSFORM, DB2_GROUP);
    if (!r) r = consumeToken(b, DB2_DEGREE);
    if (!r) r = special_register_inner_18_1_12(b, l + 1);
    if (!r) r = parseTokens(b, 1, DB2_FEDERATED, DB2_ASYNCHRONY);
    if (!r) r = consumeToken(b, DB2_GET_ACCEL_ARCHIVE);
    if (!r) r = parseTokens(b, 1, DB2_IMPLICIT, DB2_XMLPARSE, DB2_OPTION);
    if (!r) r = consumeToken(b, DB2_ISOLATION);
    if (!r) r = special_register_inner_18_1_17(b, l + 1);
    if (!r) r = consumeToken(b, DB2_LC_CTYPE);
    if (!r) r = parseTokens(b, 1, DB2_LOCK, DB2_TIMEOUT);
    if (!r) r = special_register_inner_18_1_20(b, l + 1);
    if (!r) r = consumeToken(b, DB2_MEMBER);
    if (!r) r = parseTokens(b, 1, DB2_MDC, DB2_ROLLOUT, DB2_MODE);
    if (!r) r = special_register_inner_18_1_23(b, l + 1);
    if (!r) r = parseTokens(b, 1, DB2_PACKAGE, DB2_PATH);
    if (!r) r = consumeToken(b, DB2_PATH);
    if (!r) r = consumeToken(b, DB2_PACKAGESET);
    if (!r) r = consumeToken(b, DB2_PRECISION);
    if (!r) r = special_register_inner_18_1_28(b, l + 1);
    if (!r) r = parseTokens(b, 1, DB2_REFRESH, DB2_AGE);
    if (!r) r = parseTokens(b, 1, DB2_ROUTINE, DB2_VERSION);
    if (!r) r = consumeToken(b, DB2_RULES);
    if (!r) r = consumeToken(b, DB2_SCHEMA);
    if (!r) r = consumeToken(b, DB2_SERVER);
    if (!r) r = consumeToken(b, DB2_SQL_CCFLAGS);
    if (!r) r = consumeToken(b, DB2_SQLID);
    if (!r) r = special_register_inner_18_1_36(b, l + 1);
    if (!r) r = special_register_inner_18_1_37(b, l + 1);
    if (!r) r = consumeToken(b, DB2_TIMEZONE);
    if (!r) r = special_register_inner_18_1_39(b, l + 1);
    if (!r) r = consumeToken(b, DB2_USER);
    exit_section_(b, m, null, r);
    return r;
  }

  // APPLICATION (COMPATIBILITY | ENCODING SCHEME)
  private static boolean special_register_inner_18_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_APPLICATION);
    p = r;
    r = r && special_register_inner_18_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COMPATIBILITY | ENCODING SCHEME
  private static boolean special_register_inner_18_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COMPATIBILITY);
    if (!r) r = parseTokens(b, 1, DB2_ENCODING, DB2_SCHEME);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXPLAIN (MODE | SNAPSHOT)
  private static boolean special_register_inner_18_1_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_12")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_EXPLAIN);
    p = r;
    r = r && special_register_inner_18_1_12_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MODE | SNAPSHOT
  private static boolean special_register_inner_18_1_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_12_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_MODE);
    if (!r) r = consumeToken(b, DB2_SNAPSHOT);
    return r;
  }

  // LOCALE (LC_MESSAGES | LC_TIME | LC_CTYPE)
  private static boolean special_register_inner_18_1_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_17")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_LOCALE);
    p = r;
    r = r && special_register_inner_18_1_17_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LC_MESSAGES | LC_TIME | LC_CTYPE
  private static boolean special_register_inner_18_1_17_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_17_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_LC_MESSAGES);
    if (!r) r = consumeToken(b, DB2_LC_TIME);
    if (!r) r = consumeToken(b, DB2_LC_CTYPE);
    return r;
  }

  // MAINTAINED TABLE? TYPES (FOR OPTIMIZATION)?
  private static boolean special_register_inner_18_1_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_20")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_MAINTAINED);
    p = r;
    // Every later step still runs after an earlier one fails. report_error_ records the error, and
    // each call sits left of "&& r", so TYPES and FOR OPTIMIZATION are still consumed for
    // recovery. "MAINTAINED TYPES" succeeds, since TABLE is optional.
    r = r && report_error_(b, special_register_inner_18_1_20_1(b, l + 1));
    // p guards the step, so nothing beyond MAINTAINED is tried when MAINTAINED itself was absent.
    r = p && report_error_(b, consumeToken(b, DB2_TYPES)) && r;
    r = p && special_register_inner_18_1_20_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLE?
  private static boolean special_register_inner_18_1_20_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_20_1")) return false;
    // Optional part: the result of consumeToken is ignored and the rule always succeeds, consuming
    // nothing when TABLE is absent.
    consumeToken(b, DB2_TABLE);
    return true;
  }

  // (FOR OPTIMIZATION)?
  private static boolean special_register_inner_18_1_20_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_20_3")) return false;
    // Optional pair that always succeeds. With pin 1, a FOR not followed by OPTIMIZATION is
    // reported as an error rather than skipped.
    parseTokens(b, 1, DB2_FOR, DB2_OPTIMIZATION);
    return true;
  }

  // OPTIMIZATION (PROFILE | HINT)
  private static boolean special_register_inner_18_1_23(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_23")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_OPTIMIZATION);
    p = r;
    r = r && special_register_inner_18_1_23_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PROFILE | HINT
  private static boolean special_register_inner_18_1_23_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_23_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_PROFILE);
    if (!r) r = consumeToken(b, DB2_HINT);
    return r;
  }

  // QUERY (OPTIMIZATION | ACCELERATION)
  private static boolean special_register_inner_18_1_28(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_28")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_QUERY);
    p = r;
    r = r && special_register_inner_18_1_28_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OPTIMIZATION | ACCELERATION
  private static boolean special_register_inner_18_1_28_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_28_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_OPTIMIZATION);
    if (!r) r = consumeToken(b, DB2_ACCELERATION);
    return r;
  }

  // TEMPORAL (SYSTEM_TIME | BUSINESS_TIME)
  private static boolean special_register_inner_18_1_36(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_36")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_TEMPORAL);
    p = r;
    r = r && special_register_inner_18_1_36_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SYSTEM_TIME | BUSINESS_TIME
  private static boolean special_register_inner_18_1_36_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_36_1")) return false;
    boolean r;
    r = consumeToken(b, DB2_SYSTEM_TIME);
    if (!r) r = consumeToken(b, DB2_BUSINESS_TIME);
    return r;
  }
}
