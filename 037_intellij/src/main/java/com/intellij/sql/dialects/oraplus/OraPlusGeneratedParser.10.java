package com.intellij.sql.dialects.oraplus;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;

import static com.intellij.sql.dialects.oraplus.OraPlusGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oraplus.OraPlusTypes.*;

/**
 * Each method parses the rule in the comment above it, and l is the nesting depth handed to
 * recursion_guard_. r means the rule matched and p means the section is pinned: once the pinned
 * element has matched, the section counts as taken even if later parts fail, and errors are left
 * in place instead of backtracking.
 */
public class OraPlusGeneratedParser implements PsiParser, LightPsiParser {

  // DELAY <<number>>
  private static boolean recover_clause_0_5(PsiBuilder b, int l) {
    // Stops the descent when nesting gets too deep, so a deeply nested input fails this rule
    // instead of overflowing the stack.
    if (!recursion_guard_(b, l, "recover_clause_0_5")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORAP_DELAY);
    // DELAY alone pins the clause, so "DELAY" with no number is kept as this clause with an error
    // rather than rolled back.
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returns true once DELAY matched, even when the number is missing, so the caller's
    // alternatives do not retry this input.
    return r || p;
  }

  // NEXT <<number>>
  private static boolean recover_clause_0_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_6")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORAP_NEXT);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXPIRE <<number>>
  private static boolean recover_clause_0_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_7")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORAP_EXPIRE);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UNTIL CHANGE <<number>>
  private static boolean recover_clause_0_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_11")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    // Pin 1 in consumeTokens commits after UNTIL, so a missing CHANGE is reported rather than
    // undoing UNTIL.
    r = consumeTokens(b, 1, ORAP_UNTIL, ORAP_CHANGE);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // THROUGH ( ALL ( ARCHIVELOG | SWITCHOVER ) | ( LAST | NEXT ) SWITCHOVER | ( THREAD <<number>> )? SEQUENCE <<number>> )
  private static boolean recover_clause_0_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_12")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORAP_THROUGH);
    p = r; // pin = 1
    r = r && recover_clause_0_12_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL ( ARCHIVELOG | SWITCHOVER ) | ( LAST | NEXT ) SWITCHOVER | ( THREAD <<number>> )? SEQUENCE <<number>>
  private static boolean recover_clause_0_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_12_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = recover_clause_0_12_1_0(b, l + 1);
    // Alternatives are tried in order and the first true result wins. A pinned alternative returns
    // true once its first token matches, so "ALL" with a bad word after it never falls through to
    // the next one.
    if (!r) r = recover_clause_0_12_1_1(b, l + 1);
    // The optional THREAD part always returns true once it runs, so this branch always pins and
    // takes any remaining input after THROUGH. It has to stay last, or the branches after it could
    // never be reached.
    if (!r) r = recover_clause_0_12_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL ( ARCHIVELOG | SWITCHOVER )
  private static boolean recover_clause_0_12_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_12_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORAP_ALL);
    p = r; // pin = 1
    r = r && recover_clause_0_12_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ARCHIVELOG | SWITCHOVER
  private static boolean recover_clause_0_12_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_12_1_0_1")) return false;
    boolean r;
    r = consumeToken(b, ORAP_ARCHIVELOG);
    if (!r) r = consumeToken(b, ORAP_SWITCHOVER);
    return r;
  }

  // ( LAST | NEXT ) SWITCHOVER
  private static boolean recover_clause_0_12_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_12_1_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = recover_clause_0_12_1_1_0(b, l + 1);
    p = r; // pin = 1
    r = r && consumeToken(b, ORAP_SWITCHOVER);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LAST | NEXT
  private static boolean recover_clause_0_12_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_12_1_1_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_LAST);
    if (!r) r = consumeToken(b, ORAP_NEXT);
    return r;
  }

  // ( THREAD <<number>> )? SEQUENCE <<number>>
  private static boolean recover_clause_0_12_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_12_1_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = recover_clause_0_12_1_2_0(b, l + 1);
    p = r; // pin = 1
    // report_error_ records a missing SEQUENCE but lets parsing go on.
    r = r && report_error_(b, consumeToken(b, ORAP_SEQUENCE));
    // The number is still parsed after a missing SEQUENCE so it stays inside this clause, while r
    // stays false to carry the failure to exit_section_.
    r = p && parseNumber(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( THREAD <<number>> )?
  private static boolean recover_clause_0_12_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_12_1_2_0")) return false;
    recover_clause_0_12_1_2_0_0(b, l + 1);
    return true;
  }

  // THREAD <<number>>
  private static boolean recover_clause_0_12_1_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_12_1_2_0_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORAP_THREAD);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RECOVER ( <<general>> | <<managed>> | BEGIN BACKUP | END BACKUP )
  public static boolean recover_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_statement")) return false;
    // A cheap check of the first token before any marker is opened. "<statement>" is the name
    // shown in the "expected" message when it fails.
    if (!nextTokenIs(b, "<statement>", ORAP_RECOVER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0, ORAP_RECOVER_STATEMENT, "<statement>");
    r = consumeToken(b, ORAP_RECOVER);
    p = r; // pin = 1
    r = r && recover_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<general>> | <<managed>> | BEGIN BACKUP | END BACKUP
  private static boolean recover_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_statement_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = general(b, l + 1);
    if (!r) r = managed(b, l + 1);
    // Pin 0 means both words must match; a lone BEGIN or END fails this branch and the section
    // rolls back.
    if (!r) r = parseTokens(b, 0, ORAP_BEGIN, ORAP_BACKUP);
    if (!r) r = parseTokens(b, 0, ORAP_END, ORAP_BACKUP);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PAGE? ( <<on_off>> | <<printspec_clause>>* )?
  static boolean rep_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rep_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Both parts are optional and always return true, so rep_tail always succeeds, possibly after
    // consuming nothing.
    r = rep_tail_0(b, l + 1);
    r = r && rep_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PAGE?
  private static boolean rep_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rep_tail_0")) return false;
    consumeToken(b, ORAP_PAGE);
    return true;
  }

  // ( <<on_off>> | <<printspec_clause>>* )?
  private static boolean rep_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rep_tail_1")) return false;
    rep_tail_1_0(b, l + 1);
    return true;
  }

  // <<on_off>> | <<printspec_clause>>*
  private static boolean rep_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rep_tail_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // on_off must come first: the repeated printspec_clause branch succeeds even on zero matches,
    // so anything placed after it would never be tried.
    r = on_off(b, l + 1);
    if (!r) r = rep_tail_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<printspec_clause>>*
  private static boolean rep_tail_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rep_tail_1_0_1")) return false;
    int c = current_position_(b);
    do {
      if (!printspec_clause(b, l + 1)) break;
      // Leaves the loop if an iteration consumed no tokens; without this a clause that matches
      // empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "rep_tail_1_0_1", c)) break;
      c = current_position_(b);
    } while (true);
    return true;
  }

  /* ********************************************************** */
  // ( REPFOOTER | REPF ) rep_tail?
  public static boolean repfooter_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repfooter_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_REPF, ORAP_REPFOOTER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0, ORAP_REPFOOTER_STATEMENT, "<statement>");
    // Either keyword spelling pins the statement, so "REPF" with an unparsable tail still yields a
    // REPFOOTER node.
    r = repfooter_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && repfooter_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REPFOOTER | REPF
  private static boolean repfooter_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repfooter_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_REPFOOTER);
    if (!r) r = consumeToken(b, ORAP_REPF);
    return r;
  }

  // rep_tail?
  private static boolean repfooter_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repfooter_statement_1")) return false;
    rep_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ( REPHEADER | REPH ) rep_tail?
  public static boolean repheader_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repheader_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_REPH, ORAP_REPHEADER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0, ORAP_REPHEADER_STATEMENT, "<statement>");
    r = repheader_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && repheader_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REPHEADER | REPH
  private static boolean repheader_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repheader_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_REPHEADER);
    if (!r) r = consumeToken(b, ORAP_REPH);
    return r;
  }

  // rep_tail?
  private static boolean repheader_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repheader_statement_1")) return false;
    rep_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ROW | REPORT | <<column_ref_or_expr>>
  static boolean report_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "report_element")) return false;
    boolean r;
    r = consumeToken(b, ORAP_ROW);
    if (!r) r = consumeToken(b, ORAP_REPORT);
    // ROW and REPORT are checked as keywords before the general expression, so they are never
    // parsed as column references.
    if (!r) r = column_ref_or_expr(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // <<dot_statement>> | <<os_command_statement>> | <<at_statement>> | <<accept_statement>> | <<append_statement>>
  //     | <<archive_statement>> | <<attribute_statement>> | <<break_statement>> | <<btitle_statement>> | <<change_statement>>
  //     | <<clear_statement>> | <<column_statement>> | <<compute_statement>> | <<connect_statement>> | <<copy_statement>>
  //     | <<del_statement>> | <<define_statement>> | <<describe_statement>> | <<disconnect_statement>> | <<edit_statement>>
  //     | <<execute_statement>> | <<exit_statement>> | <<get_statement>> | <<help_statement>> | <<host_statement>>
  //     | <<input_statement>> | <<list_statement>> | <<password_statement>> | <<pause_statement>> | <<print_statement>>
  //     | <<promt_statement>> | <<recover_statement>> | <<repfooter_statement>> | <<repheader_statement>> | <<run_statement>>
  //     | <<save_statement>> | <<set_statement>> | <<show_statement>> | <<shutdown_statement>> | <<spool_statement>>
  //     | <<start_statement>> | <<startup_statement>> | <<store_statement>> | <<timing_statement>> | <<ttitle_statement>>
  //     | <<undefine_statement>> | <<variable_statement>> | <<whenever_oserror_statement>> | <<whenever_sqlerror_statement>>
  //     | <<xquery_statement>>
  static boolean root_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "root_statement")) return false;
    boolean r;
    // No element type is given, so a match adds no node of its own; the statement's own node is
    // the result. Order decides which rule claims a shared leading token, because the first
    // success wins.
    PsiBuilder.Marker m = enter_section_(b, l, 0, null, "<statement>");
    r = dot_statement(b, l + 1);
    if (!r) r = os_command_statement(b, l + 1);
    if (!r) r = at_statement(b, l + 1);
    if (!r) r = accept_statement(b, l + 1);
    if (!r) r = append_statement(b, l + 1);
    if (!r) r = archive_statement(b, l + 1);
    if (!r) r = attribute_statement(b, l + 1);
    if (!r) r = break_statement(b, l + 1);
    if (!r) r = btitle_statement(b, l + 1);
    if (!r) r = change_statement(b, l + 1);
    if (!r) r = clear_statement(b, l + 1);
    if (!r) r = column_statement(b, l + 1);
    if (!r) r = compute_statement(b, l + 1);
    if (!r) r = connect_statement(b, l + 1);
    if (!r) r = copy_statement(b, l + 1);
    if (!r) r = del_statement(b, l + 1);
    if (!r) r = define_statement(b, l + 1);
    if (!r) r = describe_statement(b, l + 1);
    if (!r) r = disconnect_statement(b, l + 1);
    if (!r) r = edit_statement(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    if (!r) r = exit_statement(b, l + 1);
    if (!r) r = get_statement(b, l + 1);
    if (!r) r = help_statement(b, l + 1);
    if (!r) r = host_statement(b, l + 1);
    if (!r) r = input_statement(b, l + 1);
    if (!r) r = list_statement(b, l + 1);
    if (!r) r = password_statement(b, l + 1);
    if (!r) r = pause_statement(b, l + 1);
    if (!r) r = print_statement(b, l + 1);
    if (!r) r = promt_statement(b, l + 1);
    if (!r) r = recover_statement(b, l + 1);
    if (!r) r = repfooter_statement(b, l + 1);
    if (!r) r = repheader_statement(b, l + 1);
    if (!r) r = run_statement(b, l + 1);
    if (!r) r = save_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = show_statement(b, l + 1);
    if (!r) r = shutdown_statement(b, l + 1);
    if (!r) r = spool_statement(b, l + 1);
    if (!r) r = start_statement(b, l + 1);
    if (!r) r = startup_statement(b, l + 1);
    if (!r) r = store_statement(b, l + 1);
    if (!r) r = timing_statement(b, l + 1);
    if (!r) r = ttitle_statement(b, l + 1);
    if (!r) r = undefine_statement(b, l + 1);
    if (!r) r = variable_statement(b, l + 1);
    if (!r) r = whenever_oserror_statement(b, l + 1);
    if (!r) r = whenever_sqlerror_statement(b, l + 1);
    if (!r) r = xquery_statement(b, l + 1);
    // Pin is false, so if no statement matches, everything consumed here is rolled back.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<root_statement>>*
  static boolean roots(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "roots")) return false;
    int c = current_position_(b);
    do {
      if (!root_statement(b, l + 1)) break;
      // Same progress check as in rep_tail_1_0_1: a statement that consumed nothing ends the loop.
      if (!empty_element_parsed_guard_(b, "roots", c)) break;
      c = current_position_(b);
    } while (true);
    // Always true; parsing stops at the first token that no statement accepts, which is left for
    // the caller.
    return true;
  }

  /* ********************************************************** */
  // RUN | R
  public static boolean run_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "run_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_R, ORAP_RUN)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, 0, ORAP_RUN_STATEMENT, "<statement>");
    r = consumeToken(b, ORAP_RUN);
    if (!r) r = consumeToken(b, ORAP_R);
    // Not pinned: RUN and R are single tokens, so there is nothing after them to commit to.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ( SAVE | SAV ) save_statement_1 <<file_name_ext>> save_statement_3
  public static boolean save_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "save_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_SAV, ORAP_SAVE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0, ORAP_SAVE_STATEMENT, "<statement>");
    r = save_statement_0(b, l + 1);
    p = r; // pin = 1
    // After SAVE or SAV, each later part is still parsed when an earlier one failed, so one
    // missing piece does not swallow the rest of the statement.
    r = r && report_error_(b, save_statement_1(b, l + 1));
    r = p && report_error_(b, file_name_ext(b, l + 1)) && r;
    // The last part is not wrapped in report_error_; its failure reaches exit_section_ through r.
    r = p && save_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SAVE | SAV
  private static boolean save_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "save_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SAVE);
    if (!r) r = consumeToken(b, ORAP_SAV);
    return r;
  }

}
