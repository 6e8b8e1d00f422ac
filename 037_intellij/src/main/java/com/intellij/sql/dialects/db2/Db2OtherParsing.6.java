package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2GeneratedParser.isIs;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.isLuw;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.isZos;
import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Recursive-descent rules for the DB2 FETCH and FLUSH statements. Every rule takes the builder and
 * a nesting level l, passes l + 1 to sub-rules, and fails without consuming anything once
 * recursion_guard_ rejects the depth.
 */
@SuppressWarnings({"ALL", "unchecked"})
public class Db2OtherParsing {

  // DB2_BEFORE | DB2_AFTER | DB2_NEXT DB2_ROWSET? | DB2_PRIOR DB2_ROWSET? | DB2_FIRST DB2_ROWSET?
  //   | DB2_LAST DB2_ROWSET? | DB2_CURRENT (DB2_CONTINUE | DB2_ROWSET)?
  //   | fetch_orientation_relative | fetch_orientation_absolute
  //   | DB2_ROWSET DB2_STARTING DB2_AT (fetch_orientation_relative | fetch_orientation_absolute)
  static boolean fetch_orientation_zos(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Ordered choice: the first alternative that matches wins, and later ones are never tried for
    // a longer match. Each failed alternative is rolled back by its own section, so the next one
    // starts at the same token.
    r = consumeToken(b, DB2_BEFORE);
    if (!r) r = consumeToken(b, DB2_AFTER);
    if (!r) r = fetch_orientation_zos_2(b, l + 1);
    if (!r) r = fetch_orientation_zos_3(b, l + 1);
    if (!r) r = fetch_orientation_zos_4(b, l + 1);
    if (!r) r = fetch_orientation_zos_5(b, l + 1);
    if (!r) r = fetch_orientation_zos_6(b, l + 1);
    if (!r) r = fetch_orientation_relative(b, l + 1);
    if (!r) r = fetch_orientation_absolute(b, l + 1);
    // The ROWSET STARTING AT form is tried last. None of the keyword alternatives above begins
    // with ROWSET, because ROWSET only ever follows NEXT, PRIOR, FIRST, LAST or CURRENT.
    if (!r) r = fetch_orientation_zos_9(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_NEXT DB2_ROWSET?
  private static boolean fetch_orientation_zos_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_NEXT);
    r = r && fetch_orientation_zos_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ROWSET?
  private static boolean fetch_orientation_zos_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_2_1")) return false;
    // The optional ROWSET keyword: a missing token is still a success, so "NEXT" alone parses like
    // "NEXT ROWSET".
    consumeToken(b, DB2_ROWSET);
    return true;
  }

  // DB2_PRIOR DB2_ROWSET?
  private static boolean fetch_orientation_zos_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_PRIOR);
    r = r && fetch_orientation_zos_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ROWSET?
  private static boolean fetch_orientation_zos_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_3_1")) return false;
    consumeToken(b, DB2_ROWSET);
    return true;
  }

  // DB2_FIRST DB2_ROWSET?
  private static boolean fetch_orientation_zos_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_4")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_FIRST);
    r = r && fetch_orientation_zos_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ROWSET?
  private static boolean fetch_orientation_zos_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_4_1")) return false;
    consumeToken(b, DB2_ROWSET);
    return true;
  }

  // DB2_LAST DB2_ROWSET?
  private static boolean fetch_orientation_zos_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_5")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_LAST);
    r = r && fetch_orientation_zos_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ROWSET?
  private static boolean fetch_orientation_zos_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_5_1")) return false;
    consumeToken(b, DB2_ROWSET);
    return true;
  }

  // DB2_CURRENT fetch_orientation_zos_6_1?
  private static boolean fetch_orientation_zos_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_6")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_CURRENT);
    r = r && fetch_orientation_zos_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // fetch_orientation_zos_6_1_0?
  private static boolean fetch_orientation_zos_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_6_1")) return false;
    // CONTINUE and ROWSET are both optional after CURRENT, so this returns true even when neither
    // is present.
    fetch_orientation_zos_6_1_0(b, l + 1);
    return true;
  }

  // DB2_CONTINUE | DB2_ROWSET
  private static boolean fetch_orientation_zos_6_1_0(PsiBuilder b, int l) {
    // No section is needed here: a failed consumeToken consumes nothing, so there is nothing to
    // roll back.
    if (!recursion_guard_(b, l, "fetch_orientation_zos_6_1_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_CONTINUE);
    if (!r) r = consumeToken(b, DB2_ROWSET);
    return r;
  }

  // ROWSET STARTING AT (fetch_orientation_relative | fetch_orientation_absolute)
  private static boolean fetch_orientation_zos_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_9")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Pin 0 means a partial "ROWSET STARTING" with no AT fails the whole alternative, and the
    // section rolls it back.
    r = consumeTokens(b, 0, DB2_ROWSET, DB2_STARTING, DB2_AT);
    r = r && fetch_orientation_zos_9_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // fetch_orientation_relative | fetch_orientation_absolute
  private static boolean fetch_orientation_zos_9_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_orientation_zos_9_3")) return false;
    boolean r;
    r = fetch_orientation_relative(b, l + 1);
    if (!r) r = fetch_orientation_absolute(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // DB2_FETCH fetch_statement_tail
  public static boolean fetch_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement")) return false;
    // Cheap look-ahead: when the next token is not FETCH, this returns before a marker is created.
    if (!nextTokenIs(b, DB2_FETCH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0, DB2_FETCH_STATEMENT, null);
    r = consumeToken(b, DB2_FETCH);
    // Once FETCH is consumed the statement is pinned. A bad or missing tail is reported as an
    // error, but the FETCH_STATEMENT node is kept and true is returned.
    p = r; // pin = 1
    r = r && fetch_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // /*luw*/ 'FROM'? SQL_CURSOR_REFERENCE (select_into_clause | 'USING' DB2_DESCRIPTOR descriptor_reference)
  //   | /*is*/ fetch_statement_tail_is
  //   | /*zos*/ fetch_statement_tail_zos
  static boolean fetch_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The three tails are gated by dialect predicates, so at most the branch for the active DB2
    // flavour (LUW, IBM i, z/OS) can match. The order of the checks does not change the result.
    r = fetch_statement_tail_0(b, l + 1);
    if (!r) r = fetch_statement_tail_1(b, l + 1);
    if (!r) r = fetch_statement_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // /*luw*/ 'FROM'? SQL_CURSOR_REFERENCE (select_into_clause | 'USING' DB2_DESCRIPTOR descriptor_reference)
  private static boolean fetch_statement_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // If the dialect is not LUW, r is false and no tokens are touched, so the next alternative
    // starts cleanly.
    r = isLuw(b, l + 1);
    r = r && fetch_statement_tail_0_1(b, l + 1);
    // The LUW form accepts FROM as optional, so "FETCH c1 INTO :x" and "FETCH FROM c1 INTO :x" are
    // both valid.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    r = r && fetch_statement_tail_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'FROM'?
  private static boolean fetch_statement_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_0_1")) return false;
    consumeToken(b, DB2_FROM);
    return true;
  }

  // select_into_clause | 'USING' DB2_DESCRIPTOR descriptor_reference
  private static boolean fetch_statement_tail_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_0_3")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = select_into_clause(b, l + 1);
    if (!r) r = fetch_statement_tail_0_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'USING' DB2_DESCRIPTOR descriptor_reference
  private static boolean fetch_statement_tail_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_0_3_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // USING and DESCRIPTOR must appear together. With pin 0, a lone USING fails this alternative,
    // and the section rolls it back.
    r = consumeTokens(b, 0, DB2_USING, DB2_DESCRIPTOR);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // /*is*/ fetch_statement_tail_is
  private static boolean fetch_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = isIs(b, l + 1);
    r = r && fetch_statement_tail_is(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // /*zos*/ fetch_statement_tail_zos
  private static boolean fetch_statement_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = isZos(b, l + 1);
    r = r && fetch_statement_tail_zos(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // fetch_orientation_is? 'FROM'? SQL_CURSOR_REFERENCE (single_fetch_clause_is | multi_row_fetch_clause_is)
  static boolean fetch_statement_tail_is(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_is")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = fetch_statement_tail_is_0(b, l + 1);
    r = r && fetch_statement_tail_is_1(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    // Pinned on the cursor reference. After orientation, FROM and cursor have parsed, a missing or
    // bad fetch clause is reported, but the rule still returns true.
    p = r;
    r = r && fetch_statement_tail_is_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // r || p: true either on a full match or when the cursor reference was reached and pinned.
    return r || p;
  }

  // /*is*/ fetch_orientation_is?
  private static boolean fetch_statement_tail_is_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_is_0")) return false;
    fetch_orientation_is(b, l + 1);
    return true;
  }

  // 'FROM'?
  private static boolean fetch_statement_tail_is_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_is_1")) return false;
    consumeToken(b, DB2_FROM);
    return true;
  }

  // /*is*/ single_fetch_clause_is /*is*/ | multi_row_fetch_clause_is
  private static boolean fetch_statement_tail_is_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_is_3")) return false;
    boolean r;
    r = single_fetch_clause_is(b, l + 1);
    if (!r) r = multi_row_fetch_clause_is(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // /*zos*/ (DB2_INSENSITIVE | DB2_SENSITIVE)? /*zos*/ (DB2_WITH DB2_CONTINUE)? /*zos*/ fetch_orientation_zos? /*zos*/ 'FROM'? SQL_CURSOR_REFERENCE (single_fetch_clause_zos | multi_row_fetch_clause_zos)
  static boolean fetch_statement_tail_zos(PsiBuilder b, int l) {
    // Unlike the IS tail, this rule has no pin. If the final fetch clause fails, every optional
    // prefix consumed here is rolled back and the rule fails.
    if (!recursion_guard_(b, l, "fetch_statement_tail_zos")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The optional prefixes must keep this order: sensitivity, WITH CONTINUE, orientation, then
    // FROM. Reordering them would change which inputs are accepted.
    r = fetch_statement_tail_zos_0(b, l + 1);
    r = r && fetch_statement_tail_zos_1(b, l + 1);
    r = r && fetch_statement_tail_zos_2(b, l + 1);
    r = r && fetch_statement_tail_zos_3(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    r = r && fetch_statement_tail_zos_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // /*zos*/ (DB2_INSENSITIVE | DB2_SENSITIVE)?
  private static boolean fetch_statement_tail_zos_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_zos_0")) return false;
    fetch_statement_tail_zos_0_0(b, l + 1);
    return true;
  }

  // DB2_INSENSITIVE | DB2_SENSITIVE
  private static boolean fetch_statement_tail_zos_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_zos_0_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_INSENSITIVE);
    if (!r) r = consumeToken(b, DB2_SENSITIVE);
    return r;
  }

  // /*zos*/ (DB2_WITH DB2_CONTINUE)?
  private static boolean fetch_statement_tail_zos_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_zos_1")) return false;
    // The result is ignored, so "WITH CONTINUE" is optional. This step only consumes tokens when
    // the pair is present.
    parseTokens(b, 0, DB2_WITH, DB2_CONTINUE);
    return true;
  }

  // /*zos*/ fetch_orientation_zos?
  private static boolean fetch_statement_tail_zos_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_zos_2")) return false;
    // Orientation is optional. When nothing matches, fetch_orientation_zos has already rolled back
    // its own section, and parsing continues at FROM or the cursor.
    fetch_orientation_zos(b, l + 1);
    return true;
  }

  // 'FROM'?
  private static boolean fetch_statement_tail_zos_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_zos_3")) return false;
    consumeToken(b, DB2_FROM);
    return true;
  }

  // /*zos*/ single_fetch_clause_zos /*zos*/ | multi_row_fetch_clause_zos
  private static boolean fetch_statement_tail_zos_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_tail_zos_5")) return false;
    boolean r;
    r = single_fetch_clause_zos(b, l + 1);
    if (!r) r = multi_row_fetch_clause_zos(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // DB2_FLUSH flush_statement_tail
  public static boolean flush_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement")) return false;
    if (!nextTokenIs(b, DB2_FLUSH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0, DB2_FLUSH_STATEMENT, null);
    r = consumeToken(b, DB2_FLUSH);
    // Pinned on FLUSH, as with FETCH: a bad tail still yields a FLUSH_STATEMENT node with an error
    // inside it.
    p = r; // pin = 1
    r = r && flush_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (DB2_BUFFERPOOL | DB2_BUFFERPOOLS) DB2_ALL
  //   | DB2_EVENT DB2_MONITOR event_monitor_reference DB2_BUFFER?
  //   | DB2_FEDERATED DB2_CACHE flush_statement_tail_2_2
  //   | flush_statement_tail_3
  //   | flush_statement_tail_4
  static boolean flush_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The first alternative that gets pinned ends the choice. For example, "FLUSH BUFFERPOOL" with
    // no ALL is reported here as an error, and the later alternatives are never tried.
    r = flush_statement_tail_0(b, l + 1);
    if (!r) r = flush_statement_tail_1(b, l + 1);
    if (!r) r = flush_statement_tail_2(b, l + 1);
    if (!r) r = flush_statement_tail_3(b, l + 1);
    if (!r) r = flush_statement_tail_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_BUFFERPOOL | DB2_BUFFERPOOLS) DB2_ALL
  private static boolean flush_statement_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement_tail_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = flush_statement_tail_0_0(b, l + 1);
    // Pinning after either keyword means a missing ALL is reported, not backtracked.
    p = r; // pin = 1
    r = r && consumeToken(b, DB2_ALL);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_BUFFERPOOL | DB2_BUFFERPOOLS
  private static boolean flush_statement_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement_tail_0_0")) return false;
    boolean r;
    r = consumeToken(b, DB2_BUFFERPOOL);
    if (!r) r = consumeToken(b, DB2_BUFFERPOOLS);
    return r;
  }

  // DB2_EVENT DB2_MONITOR event_monitor_reference DB2_BUFFER?
  private static boolean flush_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement_tail_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    // After FLUSH, the pin value 1 lets a partial "EVENT" with no MONITOR be reported as an error
    // rather than silently failing.
    r = consumeTokens(b, 1, DB2_EVENT, DB2_MONITOR);
    p = r; // pin = 1
    // report_error_ records a missing or bad monitor reference but lets parsing continue, so the
    // optional BUFFER is still consumed.
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_EVENT_MONITOR_REFERENCE));
    // The BUFFER step runs whenever the rule is pinned, even after a failed reference, because r
    // is placed last in the conjunction.
    r = p && flush_statement_tail_1_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'BUFFER'?
  private static boolean flush_statement_tail_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement_tail_1_3")) return false;
    consumeToken(b, DB2_BUFFER);
    return true;
  }

  // DB2_FEDERATED DB2_CACHE flush_statement_tail_2_2
  private static boolean flush_statement_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement_tail_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, DB2_FEDERATED, DB2_CACHE);
    // Pinned once FEDERATED CACHE is consumed, so a bad remainder is reported inside this
    // alternative, and flush_statement_tail_3 and _4 are not tried.
    p = r; // pin = 1
    r = r && flush_statement_tail_2_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
