package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

/**
 * Recursive-descent rules for Sybase ASE DDL fragments, each following the grammar rule in the
 * comment above it. Every method takes the builder and a nesting depth l and passes l + 1 to
 * subrules, so recursion_guard_ can stop runaway nesting. A false result means the rule did not
 * match here.
 */
public class AseDdlParsing {
  public static boolean table_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option")) return false;

    Marker m = enter_section_(b, l, 0, ASE_TABLE_OPTION, "<table option>");
        // Alternatives are tried in this order and the first success wins. Each one returns true
        // as soon as its leading keywords match, even when its value then fails. So a later
        // alternative is never tried once an earlier one's keywords are present.
        boolean r = table_option_0(b, l + 1);
        if (!r) r = table_option_1(b, l + 1);
        if (!r) r = table_option_2(b, l + 1);
        if (!r) r = table_option_3(b, l + 1);
        if (!r) r = table_option_4(b, l + 1);
        if (!r) r = dml_logging_option(b, l + 1);
        if (!r) r = table_option_6(b, l + 1);
        if (!r) r = table_option_7(b, l + 1);
    // On success this wraps the consumed tokens in an ASE_TABLE_OPTION node. On failure it reports
    // the "<table option>" expectation instead.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MAX_ROWS_PER_PAGE '=' number_string
  private static boolean table_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_0")) return false;

    Marker m = enter_section_(b, l, 0);
    boolean r, p;
        // With pin 1, consumeTokens reports a match once MAX_ROWS_PER_PAGE is seen, even if '=' is
        // missing. The rule is then committed and errors are reported rather than backtracked.
        r = consumeTokens(b, 1, ASE_MAX_ROWS_PER_PAGE, ASE_OP_EQ);
        p = r;
        r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // A pinned prefix keeps the rule matched when number_string fails, so the caller sees true and
    // the error stays inside this option.
    return r || p;
  }

  // EXP_ROW_SIZE '=' number_string
  private static boolean table_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_1")) return false;

    Marker m = enter_section_(b, l, 0);
    boolean r, p;
        r = consumeTokens(b, 1, ASE_EXP_ROW_SIZE, ASE_OP_EQ);
        p = r;
        r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESERVEPAGEGAP '=' number_string
  private static boolean table_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_2")) return false;

    Marker m = enter_section_(b, l, 0);
    boolean r, p;
        r = consumeTokens(b, 1, ASE_RESERVEPAGEGAP, ASE_OP_EQ);
        p = r;
        r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IDENTITY_GAP '=' value_expression
  private static boolean table_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_3")) return false;

    Marker m = enter_section_(b, l, 0);
    boolean r, p;
        r = consumeTokens(b, 1, ASE_IDENTITY_GAP, ASE_OP_EQ);
        p = r;
        r = r && AseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRANSFER TABLE on_off
  private static boolean table_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_4")) return false;

    Marker m = enter_section_(b, l, 0);
    boolean r, p;
        r = consumeTokens(b, 1, ASE_TRANSFER, ASE_TABLE);
        p = r;
        r = r && AseOtherParsing.on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COMPRESSION '=' table_option_6_2
  private static boolean table_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_6")) return false;

    Marker m = enter_section_(b, l, 0);
    boolean r, p;
        r = consumeTokens(b, 1, ASE_COMPRESSION, ASE_OP_EQ);
        p = r;
        r = r && table_option_6_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | PAGE | ROW
  private static boolean table_option_6_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_6_2")) return false;
    boolean r;
    // Single-token alternatives need no marker because a failed consumeToken consumes nothing.
    r = consumeToken(b, ASE_NONE);
    if (!r) r = consumeToken(b, ASE_PAGE);
    if (!r) r = consumeToken(b, ASE_ROW);
    return r;
  }

  // LOB_COMPRESSION '=' table_option_7_2
  private static boolean table_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_7")) return false;

    Marker m = enter_section_(b, l, 0);
    boolean r, p;
        r = consumeTokens(b, 1, ASE_LOB_COMPRESSION, ASE_OP_EQ);
        p = r;
        r = r && table_option_7_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OFF | number_string
  private static boolean table_option_7_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_7_2")) return false;
    boolean r;
    // OFF is tried before number_string, so the keyword is never handed to the number rule.
    r = consumeToken(b, ASE_OFF);
    if (!r) r = AseGeneratedParser.number_string(b, l + 1);
    return r;
  }

  // THREAD COUNT '=' number_string
  //                             | POOL DESCRIPTION '=' string
  //                             | IDLE TIMEOUT '=' number_string
  public static boolean thread_pool_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "thread_pool_option")) return false;

    Marker m = enter_section_(b, l, 0, ASE_THREAD_POOL_OPTION, "<thread pool option>");
        boolean r = thread_pool_option_0(b, l + 1);
        if (!r) r = thread_pool_option_1(b, l + 1);
        if (!r) r = thread_pool_option_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // THREAD COUNT '=' number_string
  private static boolean thread_pool_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "thread_pool_option_0")) return false;

    Marker m = enter_section_(b, l, 0);
    boolean r, p;
        r = consumeTokens(b, 1, ASE_THREAD, ASE_COUNT, ASE_OP_EQ);
        p = r;
        r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // POOL DESCRIPTION '=' string
  private static boolean thread_pool_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "thread_pool_option_1")) return false;

    Marker m = enter_section_(b, l, 0);
    boolean r, p;
        r = consumeTokens(b, 1, ASE_POOL, ASE_DESCRIPTION, ASE_OP_EQ);
        p = r;
        r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IDLE TIMEOUT '=' number_string
  private static boolean thread_pool_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "thread_pool_option_2")) return false;

    Marker m = enter_section_(b, l, 0);
    boolean r, p;
        r = consumeTokens(b, 1, ASE_IDLE, ASE_TIMEOUT, ASE_OP_EQ);
        p = r;
        r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'to' | 'from'
  static boolean to_from(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "to_from")) return false;
    // Cheap lookahead check so neither consumeToken runs unless TO or FROM is next.
    if (!nextTokenIs(b, "", ASE_FROM, ASE_TO)) return false;
    boolean r;
    r = consumeToken(b, ASE_TO);
    if (!r) r = consumeToken(b, ASE_FROM);
    return r;
  }

  /* ********************************************************** */
  // DATABASE
  // | DEFAULT
  // | ENCRYPTION KEY
  // | FUNC
  // | FUNCTION
  // | INDEX
  // | LOGIN
  // | PROC
  // | PROCEDURE
  // | ROLE
  // | RULE
  // | SERVICE
  // | TABLE
  // | THREAD
  static boolean top_level_drops(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_level_drops")) return false;
    // Plain section without a pin: a false result rolls back whatever the alternatives consumed.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_DATABASE);
    if (!r) r = consumeToken(b, ASE_DEFAULT);
    // Pin 0 means ENCRYPTION alone does not match; KEY must follow, or the section rolls back.
    if (!r) r = parseTokens(b, 0, ASE_ENCRYPTION, ASE_KEY);
    if (!r) r = consumeToken(b, ASE_FUNC);
    if (!r) r = consumeToken(b, ASE_FUNCTION);
    if (!r) r = consumeToken(b, ASE_INDEX);
    if (!r) r = consumeToken(b, ASE_LOGIN);
    if (!r) r = consumeToken(b, ASE_PROC);
    if (!r) r = consumeToken(b, ASE_PROCEDURE);
    if (!r) r = consumeToken(b, ASE_ROLE);
    if (!r) r = consumeToken(b, ASE_RULE);
    if (!r) r = consumeToken(b, ASE_SERVICE);
    if (!r) r = consumeToken(b, ASE_TABLE);
    if (!r) r = consumeToken(b, ASE_THREAD);
    exit_section_(b, m, null, r);
    return r;
  }

  // (trigger_statement_condition statement)+ | statement
  static boolean trigger_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The conditional form is tried first because it starts with IF. Once IF UPDATE has matched it
    // stays committed, and the single-statement form is not tried even if the rest fails.
    r = trigger_body_0(b, l + 1);
    if (!r) r = AseGeneratedParser.statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (trigger_statement_condition statement)+
  private static boolean trigger_body_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = trigger_body_0_0(b, l + 1);
    // At least one condition/statement pair is required, and more are taken while they keep
    // matching.
    while (r) {
      int c = current_position_(b);
      if (!trigger_body_0_0(b, l + 1)) break;
      // Stops the loop if an iteration matched without advancing the position, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "trigger_body_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // trigger_statement_condition statement
  private static boolean trigger_body_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body_0_0")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r, p;
    r = trigger_statement_condition(b, l + 1);
    p = r;
    r = r && AseGeneratedParser.statement(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INSERT | UPDATE | DELETE
  public static boolean trigger_dml_action_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_dml_action_clause")) return false;

    Marker m = enter_section_(b, l, 0, ASE_TRIGGER_EVENT_CLAUSE, "<trigger dml action clause>");
        boolean r = consumeToken(b, ASE_INSERT);
        if (!r) r = consumeToken(b, ASE_UPDATE);
        if (!r) r = consumeToken(b, ASE_DELETE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // IF UPDATE '(' column_short_reference ')' trigger_statement_condition_5
  static boolean trigger_statement_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_statement_condition")) return false;
    // Fast reject: the rule can only start with IF.
    if (!nextTokenIsFast(b, ASE_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Pin 2 commits the rule once IF UPDATE is read, so a missing '(' is reported as an error
    // rather than a mismatch.
    r = consumeTokens(b, 2, ASE_IF, ASE_UPDATE, ASE_LEFT_PAREN);
    p = r;
    // report_error_ records a bad column reference but lets parsing continue to ')'.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    // p comes first so ')' is still attempted after a failed reference, while the trailing && r
    // keeps that earlier failure in the result.
    r = p && report_error_(b, consumeToken(b, ASE_RIGHT_PAREN)) && r;
    // trigger_statement_condition_5 always returns true, so this step never changes r itself.
    r = p && trigger_statement_condition_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // trigger_statement_condition_5_0*
  private static boolean trigger_statement_condition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_statement_condition_5")) return false;
    // Zero or more AND/OR continuations, so this rule always succeeds, even when none follow.
    while (true) {
      int c = current_position_(b);
      if (!trigger_statement_condition_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "trigger_statement_condition_5", c)) break;
    }
    return true;
  }

  // ('AND'|'OR') trigger_statement_condition_5_0_1
  private static boolean trigger_statement_condition_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_statement_condition_5_0")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r, p;
    r = trigger_statement_condition_5_0_0(b, l + 1);
    p = r;
    r = r && trigger_statement_condition_5_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'AND'|'OR'
  private static boolean trigger_statement_condition_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_statement_condition_5_0_0")) return false;
    boolean r;
    r = consumeTokenFast(b, ASE_AND);
    if (!r) r = consumeTokenFast(b, ASE_OR);
    return r;
  }

  // trigger_statement_condition_5_0_1_0 | value_expression
  private static boolean trigger_statement_condition_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_statement_condition_5_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // UPDATE '(' ... ')' is tried before value_expression, so that form is read as a column test
    // rather than a general expression.
    r = trigger_statement_condition_5_0_1_0(b, l + 1);
    if (!r) r = AseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE '(' column_short_reference ')'
  private static boolean trigger_statement_condition_5_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_statement_condition_5_0_1_0")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r, p;
        r = consumeTokens(b, 1, ASE_UPDATE, ASE_LEFT_PAREN);
        p = r;
        r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
        // A missing ')' makes r false, but p still keeps the rule matched.
        r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FOR | INSTEAD OF
  public static boolean trigger_time_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_time_clause")) return false;
    // Fast reject when neither FOR nor INSTEAD is next, reporting the "<trigger time clause>"
    // expectation.
    if (!nextTokenIs(b, "<trigger time clause>", ASE_FOR, ASE_INSTEAD)) return false;
    Marker m = enter_section_(b, l, 0, ASE_TRIGGER_TIME_CLAUSE, "<trigger time clause>");
        boolean r = consumeToken(b, ASE_FOR);
        // INSTEAD matches only when followed by OF; pin 0 gives no partial match.
        if (!r) r = parseTokens(b, 0, ASE_INSTEAD, ASE_OF);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

}
