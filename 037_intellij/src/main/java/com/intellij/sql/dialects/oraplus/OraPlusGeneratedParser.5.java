package com.intellij.sql.dialects.oraplus;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;

import static com.intellij.sql.dialects.oraplus.OraPlusGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oraplus.OraPlusTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE;

/**
 * Recursive-descent parser for the OraPlus dialect; every rule takes the builder and the current
 * nesting depth, and passes l + 1 to sub-rules so recursion_guard_ can stop runaway nesting.
 */
public class OraPlusGeneratedParser implements PsiParser, LightPsiParser {

  /* ********************************************************** */
  // (EDIT | ED) [file_name_ext]
  public static boolean edit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "edit_statement")) return false;
    // Cheap lookahead check: if the next token is neither keyword, no marker is created and
    // "<statement>" is recorded as the expected item.
    if (!nextTokenIs(b, "<statement>", ORAP_ED, ORAP_EDIT)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORAP_EDIT_STATEMENT, "<statement>");
    boolean r, p;
    r = edit_statement_0(b, l + 1);
    // Pin point: after EDIT or ED is consumed the node is kept, even if the rest fails.
    p = r;
    r = r && edit_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned but incomplete statement count as matched, so callers do not
    // try other statement rules on the same text.
    return r || p;
  }

  // EDIT | ED
  private static boolean edit_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "edit_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_EDIT);
    if (!r) r = consumeToken(b, ORAP_ED);
    return r;
  }

  // [file_name_ext]
  private static boolean edit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "edit_statement_1")) return false;
    // The result is ignored because the file name is optional: EDIT alone is a complete statement.
    file_name_ext(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // EXIT [SUCCESS | FAILURE | number | reference | bind_variable] [COMMIT | ROLLBACK] | CONTINUE [COMMIT | ROLLBACK | none]
  static boolean error_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail")) return false;
    // Empty expected text: a miss here adds no entry to the error message.
    if (!nextTokenIs(b, "", ORAP_CONTINUE, ORAP_EXIT)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = error_tail_0(b, l + 1);
    // EXIT is tried first. error_tail_0 fails only when EXIT is absent, because both of its tails
    // are optional, and its marker is rolled back before CONTINUE is tried.
    if (!r) r = error_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXIT [SUCCESS | FAILURE | number | reference | bind_variable] [COMMIT | ROLLBACK]
  private static boolean error_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_EXIT);
    r = r && error_tail_0_1(b, l + 1);
    r = r && error_tail_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [SUCCESS | FAILURE | number | reference | bind_variable]
  private static boolean error_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_0_1")) return false;
    error_tail_0_1_0(b, l + 1);
    return true;
  }

  // SUCCESS | FAILURE | number | reference | bind_variable
  private static boolean error_tail_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_SUCCESS);
    if (!r) r = consumeToken(b, ORAP_FAILURE);
    if (!r) r = parseNumber(b, l + 1);
    // SUCCESS and FAILURE are tried before the reference alternative, so those words are taken as
    // keywords before a reference parse gets a chance at them.
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    if (!r) r = bind_variable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMIT | ROLLBACK)?
  private static boolean error_tail_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_0_2")) return false;
    error_tail_0_2_0(b, l + 1);
    return true;
  }

  // COMMIT | ROLLBACK
  private static boolean error_tail_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_0_2_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_COMMIT);
    if (!r) r = consumeToken(b, ORAP_ROLLBACK);
    return r;
  }

  // CONTINUE (COMMIT | ROLLBACK | none)?
  private static boolean error_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_CONTINUE);
    r = r && error_tail_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMIT | ROLLBACK | none)?
  private static boolean error_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_1_1")) return false;
    error_tail_1_1_0(b, l + 1);
    return true;
  }

  // COMMIT | ROLLBACK | none
  private static boolean error_tail_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_1_1_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_COMMIT);
    if (!r) r = consumeToken(b, ORAP_ROLLBACK);
    if (!r) r = consumeToken(b, ORAP_NONE);
    return r;
  }

  /* ********************************************************** */
  // (EXECUTE | EXEC) plStatement
  public static boolean execute_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_EXEC, ORAP_EXECUTE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORAP_EXECUTE_STATEMENT, "<statement>");
    boolean r, p;
    r = execute_statement_0(b, l + 1);
    p = r;
    // plStatement is required, but because the keyword is pinned, a missing body still produces an
    // EXECUTE_STATEMENT node with an error.
    r = r && plStatement(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXECUTE | EXEC
  private static boolean execute_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_EXECUTE);
    if (!r) r = consumeToken(b, ORAP_EXEC);
    return r;
  }

  /* ********************************************************** */
  // (EXIT | QUIT) [exit_statement_1_0] [exit_statement_2_0]
  public static boolean exit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_EXIT, ORAP_QUIT)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ORAP_EXIT_STATEMENT, "<statement>");
    boolean r, p;
    r = exit_statement_0(b, l + 1);
    p = r;
    // The optional code is wrapped in report_error_ so that, once the keyword is pinned, any
    // problem is reported here rather than silently dropping the statement.
    r = r && report_error_(b, exit_statement_1(b, l + 1));
    // p is tested first and r last, so the COMMIT/ROLLBACK tail is still parsed after the keyword
    // even if the previous step left r false.
    r = p && exit_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXIT | QUIT
  private static boolean exit_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_EXIT);
    if (!r) r = consumeToken(b, ORAP_QUIT);
    return r;
  }

  // [exit_statement_1_0]
  private static boolean exit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_1")) return false;
    exit_statement_1_0(b, l + 1);
    return true;
  }

  // SUCCESS | FAILURE | WARNING | reference | bind_variable | identifier | number
  private static boolean exit_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_SUCCESS);
    if (!r) r = consumeToken(b, ORAP_FAILURE);
    if (!r) r = consumeToken(b, ORAP_WARNING);
    // Order matters: reference and bind variable come before the plain identifier, so identifier
    // is only the fallback when both fail.
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    if (!r) r = bind_variable(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [exit_statement_2_0]
  private static boolean exit_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_2")) return false;
    exit_statement_2_0(b, l + 1);
    return true;
  }

  // COMMIT | ROLLBACK
  private static boolean exit_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_2_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_COMMIT);
    if (!r) r = consumeToken(b, ORAP_ROLLBACK);
    return r;
  }

  /* ********************************************************** */
  // CREATE | CRE | REPLACE | REP | APPEND | APP
  static boolean file_mode(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_mode")) return false;
    boolean r;
    r = consumeToken(b, ORAP_CREATE);
    // Each full keyword is tried before its short form. For example, CREATE is tried before CRE,
    // and either one satisfies the rule.
    if (!r) r = consumeToken(b, ORAP_CRE);
    if (!r) r = consumeToken(b, ORAP_REPLACE);
    if (!r) r = consumeToken(b, ORAP_REP);
    if (!r) r = consumeToken(b, ORAP_APPEND);
    if (!r) r = consumeToken(b, ORAP_APP);
    return r;
  }

  /* ********************************************************** */
  // !OP_BITWISE_AND path_literal | &OP_BITWISE_AND reference
  static boolean file_name_ext(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_ext")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = file_name_ext_0(b, l + 1);
    if (!r) r = file_name_ext_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !OP_BITWISE_AND path_literal
  private static boolean file_name_ext_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_ext_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = file_name_ext_0_0(b, l + 1);
    r = r && path_literal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !OP_BITWISE_AND
  private static boolean file_name_ext_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_ext_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_);
    // Negative lookahead: the section is of type _NOT_, so the & is only peeked at and never
    // consumed. This branch matches only when the name does not start with &.
    boolean r = !consumeToken(b, ORAP_OP_BITWISE_AND);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &OP_BITWISE_AND reference
  private static boolean file_name_ext_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_ext_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = file_name_ext_1_0(b, l + 1);
    // Reached only when the text starts with &, so the file name is taken as a reference rather
    // than a path literal.
    r = r && parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // &OP_BITWISE_AND
  private static boolean file_name_ext_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_ext_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _AND_);
    // Positive lookahead (_AND_): confirms an & is next but leaves it in the stream, so
    // parseReference below starts at the &.
    boolean r = consumeToken(b, ORAP_OP_BITWISE_AND);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // string | identifier | number
  static boolean file_name_or_number(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_name_or_number")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [finish_clause_0_0] [parallel_clause] FINISH [finish_clause_3_0] [finish_clause_4_0]
  static boolean finish_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = finish_clause_0(b, l + 1);
    r = r && finish_clause_1(b, l + 1);
    // FINISH is the only required token. Without it the whole clause, including any DISCONNECT or
    // parallel part already read, is rolled back.
    r = r && consumeToken(b, ORAP_FINISH);
    r = r && finish_clause_3(b, l + 1);
    r = r && finish_clause_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [finish_clause_0_0]
  private static boolean finish_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_0")) return false;
    finish_clause_0_0(b, l + 1);
    return true;
  }

  // DISCONNECT [FROM SESSION]
  private static boolean finish_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_DISCONNECT);
    r = r && finish_clause_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [FROM SESSION]
  private static boolean finish_clause_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_0_0_1")) return false;
    // With pin 0 the pair is all-or-nothing: a FROM without SESSION is rolled back and left for
    // the caller. The optional wrapper still returns true.
    parseTokens(b, 0, ORAP_FROM, ORAP_SESSION);
    return true;
  }

  // [parallel_clause]
  private static boolean finish_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_1")) return false;
    parallel_clause(b, l + 1);
    return true;
  }

  // [SKIP STANDBY LOGFILE]
  private static boolean finish_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_3")) return false;
    finish_clause_3_0(b, l + 1);
    return true;
  }

  // SKIP [STANDBY LOGFILE]
  private static boolean finish_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_SKIP);
    r = r && finish_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [STANDBY LOGFILE]
  private static boolean finish_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_3_0_1")) return false;
    parseTokens(b, 0, ORAP_STANDBY, ORAP_LOGFILE);
    return true;
  }

  // [WAIT | NOWAIT]
  private static boolean finish_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_4")) return false;
    finish_clause_4_0(b, l + 1);
    return true;
  }

  // WAIT | NOWAIT
  private static boolean finish_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finish_clause_4_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_WAIT);
    if (!r) r = consumeToken(b, ORAP_NOWAIT);
    return r;
  }

  /* ********************************************************** */
  // number | IDENT
  //   | '.'
  //   | ','
  static boolean format_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_item")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    // The Fast variants skip recording IDENT, '.' and ',' as expected tokens, so a failed format
    // item reports only the number alternative.
    if (!r) r = consumeTokenFast(b, ORAP_IDENT);
    if (!r) r = consumeTokenFast(b, ORAP_DOT);
    if (!r) r = consumeTokenFast(b, ORAP_COMMA);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (FORMAT | FOR) format_value
  static boolean format_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_option")) return false;
    if (!nextTokenIs(b, "", ORAP_FOR, ORAP_FORMAT)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = format_option_0(b, l + 1);
    // Either keyword must be followed by a format value; if it is not, the marker rolls back and
    // the keyword is left unconsumed.
    r = r && format_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FORMAT | FOR
  private static boolean format_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_option_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_FORMAT);
    if (!r) r = consumeToken(b, ORAP_FOR);
    return r;
  }

}
