/*
 * Recognises the client's plus commands (ACCEPT, BATCH, COLUMN, CONNECT, DEFINE, SET, SPOOL,
 * WHENEVER and others) as a recursive-descent parser over a PsiBuilder token stream, building
 * marker trees that become PSI nodes. plus_statement is the entry point: it opens one
 * EXA_PLUS_STATEMENT section and tries each command rule in turn. Most command rules consume a
 * leading keyword and then pin, so a recognised keyword commits the command and later parts are
 * parsed with error reporting rather than backtracking. Helpers with numeric suffixes are
 * sub-expressions of one rule, and optional wrappers return true whether or not their content
 * matched. All parse state lives in the PsiBuilder, and each nested call passes level plus one for
 * depth tracking.
 */
package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.exasol.ExaGeneratedParserUtil.*;
import static com.intellij.sql.dialects.exasol.ExaTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Holds only static rule methods and one static Parser field, with no per-parse fields, so every
 * call depends only on the builder and level it is given.
 */
public class ExaPlusParsing {

  /**
   * Parses ACCEPT, a parameter reference, then optional PROMPT and DEFAULT clauses, e.g. ACCEPT x
   * PROMPT 'Name' DEFAULT 'n'. Once ACCEPT is consumed the section is pinned, so a missing
   * reference is reported as an error but the clauses after it are still tried and the method
   * still returns true to plus_statement.
   */
  public static boolean accept_plus_statement(PsiBuilder builder, int level) {
    // recursion_guard_ returns false, consuming nothing, once level passes the library's nesting
    // limit; the same guard opens every rule method here and reports a maximum-recursion error in
    // that case.
    if (!recursion_guard_(builder, level, "accept_plus_statement")) return false;
    // Cheap look-ahead: if the next token is not ACCEPT, no marker is created and plus_statement
    // moves straight on to its next alternative.
    if (!nextTokenIs(builder, EXA_ACCEPT)) return false;
    boolean result, pinned;
    // With _NONE_ and EXA_PLUS_STATEMENT, a successful or pinned exit closes this marker as that
    // node type, while an unpinned failure rolls the builder back to this position.
    Marker marker = enter_section_(builder, level, _NONE_, EXA_PLUS_STATEMENT, null);
    result = consumeToken(builder, EXA_ACCEPT);
    // Pins on the keyword: from here on the method reports success to its caller even if later
    // parts fail.
    pinned = result;
    // Runs only when ACCEPT matched; report_error_ records an error at the current token when the
    // reference is absent and passes its argument through unchanged.
    result = result && report_error_(builder, ExaGeneratedParserUtil.parseReference(builder, level + 1, SQL_PARAMETER_REFERENCE));
    // Guarded by pinned rather than result, so the PROMPT clause is still parsed after a missing
    // reference and the rest of the line gets recovered instead of being left for other rules.
    result = pinned && report_error_(builder, accept_plus_statement_2(builder, level + 1)) && result;
    result = pinned && accept_plus_statement_3(builder, level + 1) && result;
    // Closing with pinned true keeps the node and its error markers even when result is false;
    // returning result || pinned then stops plus_statement from trying other alternatives.
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * Optional PROMPT clause: the inner result is ignored, so an ACCEPT with no PROMPT is not an
   * error.
   */
  private static boolean accept_plus_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "accept_plus_statement_2")) return false;
    accept_plus_statement_2_0(builder, level + 1);
    return true;
  }

  /**
   * PROMPT followed by a string; pinned on PROMPT, so PROMPT with no string yields an error but
   * still returns true and keeps the keyword consumed.
   */
  private static boolean accept_plus_statement_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "accept_plus_statement_2_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_PROMPT);
    pinned = result;
    // string_ext is a rule of ExaGeneratedParser, not of this class, so string parsing here
    // follows that parser's definition.
    result = result && ExaGeneratedParser.string_ext(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * Optional DEFAULT clause, parsed after the PROMPT clause: for ACCEPT x DEFAULT 'a' PROMPT 'b'
   * the PROMPT clause first fails and rolls back, DEFAULT 'a' is taken here, and PROMPT 'b' is
   * left unconsumed by this rule.
   */
  private static boolean accept_plus_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "accept_plus_statement_3")) return false;
    accept_plus_statement_3_0(builder, level + 1);
    return true;
  }

  /**
   * Same shape as the PROMPT clause: DEFAULT pins, and a missing string is reported rather than
   * backtracked.
   */
  private static boolean accept_plus_statement_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "accept_plus_statement_3_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_DEFAULT);
    pinned = result;
    result = result && ExaGeneratedParser.string_ext(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // <<batch>> (<<begin>> | <<end>> | <<clear>>)
  public static boolean batch_plus_statement(PsiBuilder builder, int level) {
    // Accepts BATCH followed by BEGIN, END or CLEAR; after BATCH the section is pinned, so BATCH
    // alone or BATCH with another word still counts as a plus statement, carrying an error.
    if (!recursion_guard_(builder, level, "batch_plus_statement")) return false;
    if (!nextTokenIs(builder, EXA_BATCH)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, EXA_PLUS_STATEMENT, null);
    result = consumeToken(builder, EXA_BATCH);
    pinned = result;
    result = result && batch_plus_statement_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<begin>> | <<end>> | <<clear>>
  private static boolean batch_plus_statement_1(PsiBuilder builder, int level) {
    // Ordered choice with no marker of its own: consumeToken only advances on a match, so a failed
    // attempt leaves the builder in place for the next token type.
    if (!recursion_guard_(builder, level, "batch_plus_statement_1")) return false;
    boolean result;
    result = consumeToken(builder, EXA_BEGIN);
    if (!result) result = consumeToken(builder, EXA_END);
    if (!result) result = consumeToken(builder, EXA_CLEAR);
    return result;
  }

  /* ********************************************************** */
  // <<on>> | <<off>>
  //                 | <<format>> format_value
  //                 | <<clear>>
  //                 | (<<justify>>|<<just>>) (<<left>>|<<right>>|<<center>>)
  //                 | <<like>> identifier
  //                 | <<word_wrapped>> | <<wrapped>> | <<truncated>>
  //                 | <<null>> <<any>>
  //                 | <<heading>> <<any>>
  //                 | <<alias>> <<any>>
  //                 | <<newline>>
  //                 | <<new_value>>
  //                 | <<noprint>>
  //                 | <<old_value>>
  //                 | <<print>>
  //                 | <<fold_after>>
  //                 | <<fold_before>>
  static boolean column_command(PsiBuilder builder, int level) {
    // Ordered choice over the column options; single keywords are matched directly and multi-part
    // options go to numbered helpers. Each alternative begins with a different token type, so at
    // most one can get past its first token, and because the helpers pin on that token, FORMAT
    // with no value still ends the choice here with success and an error.
    if (!recursion_guard_(builder, level, "column_command")) return false;
    boolean result;
    // Plain section with no node type: on overall failure exit_section_ rolls back anything
    // consumed, and on success the marker is dropped so no extra tree node appears.
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, EXA_ON);
    if (!result) result = consumeToken(builder, EXA_OFF);
    if (!result) result = column_command_2(builder, level + 1);
    if (!result) result = consumeToken(builder, EXA_CLEAR);
    if (!result) result = column_command_4(builder, level + 1);
    if (!result) result = column_command_5(builder, level + 1);
    if (!result) result = consumeToken(builder, EXA_WORD_WRAPPED);
    if (!result) result = consumeToken(builder, EXA_WRAPPED);
    if (!result) result = consumeToken(builder, EXA_TRUNCATED);
    // NULL, HEADING and ALIAS share one shape: the keyword, then whatever consumeAll accepts.
    if (!result) result = column_command_9(builder, level + 1);
    if (!result) result = column_command_10(builder, level + 1);
    if (!result) result = column_command_11(builder, level + 1);
    if (!result) result = consumeToken(builder, EXA_NEWLINE);
    if (!result) result = consumeToken(builder, EXA_NEW_VALUE);
    if (!result) result = consumeToken(builder, EXA_NOPRINT);
    if (!result) result = consumeToken(builder, EXA_OLD_VALUE);
    if (!result) result = consumeToken(builder, EXA_PRINT);
    if (!result) result = consumeToken(builder, EXA_FOLD_AFTER);
    if (!result) result = consumeToken(builder, EXA_FOLD_BEFORE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // <<format>> format_value
  private static boolean column_command_2(PsiBuilder builder, int level) {
    // FORMAT then format_value; the pin on FORMAT means a bad format is reported as an error
    // instead of backtracking into the remaining column options.
    if (!recursion_guard_(builder, level, "column_command_2")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_FORMAT);
    pinned = result;
    result = result && format_value(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * JUSTIFY or JUST followed by LEFT, RIGHT or CENTER; the pin on the first keyword means JUSTIFY
   * followed by any other token reports an error and leaves that token unconsumed, while the
   * method still returns true.
   */
  private static boolean column_command_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_command_4")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = column_command_4_0(builder, level + 1);
    pinned = result;
    result = result && column_command_4_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<justify>>|<<just>>
  private static boolean column_command_4_0(PsiBuilder builder, int level) {
    // Two spellings of the same option, tried as separate token types.
    if (!recursion_guard_(builder, level, "column_command_4_0")) return false;
    boolean result;
    result = consumeToken(builder, EXA_JUSTIFY);
    if (!result) result = consumeToken(builder, EXA_JUST);
    return result;
  }

  // <<left>>|<<right>>|<<center>>
  private static boolean column_command_4_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_command_4_1")) return false;
    boolean result;
    result = consumeToken(builder, EXA_LEFT);
    if (!result) result = consumeToken(builder, EXA_RIGHT);
    if (!result) result = consumeToken(builder, EXA_CENTER);
    return result;
  }

  /**
   * LIKE followed by an identifier taken through consumeIdentifier from the dialect utility class;
   * pinned on LIKE, so a missing identifier is an error, not a rollback.
   */
  private static boolean column_command_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_command_5")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_LIKE);
    pinned = result;
    result = result && consumeIdentifier(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * NULL then consumeAll; because of the pin, NULL alone succeeds with an error if consumeAll
   * returns false.
   */
  private static boolean column_command_9(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_command_9")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_NULL);
    pinned = result;
    result = result && consumeAll(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * HEADING variant of the same keyword-then-consumeAll shape, with the same pin behaviour.
   */
  private static boolean column_command_10(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_command_10")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_HEADING);
    pinned = result;
    result = result && consumeAll(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * ALIAS variant of the same keyword-then-consumeAll shape, with the same pin behaviour.
   */
  private static boolean column_command_11(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_command_11")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_ALIAS);
    pinned = result;
    result = result && consumeAll(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // <<column>> [identifier [column_command]]
  public static boolean column_plus_statement(PsiBuilder builder, int level) {
    // COLUMN alone is a complete statement; when an identifier follows, the optional part pins on
    // it, and the option after the identifier is itself optional.
    if (!recursion_guard_(builder, level, "column_plus_statement")) return false;
    if (!nextTokenIs(builder, EXA_COLUMN)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, EXA_PLUS_STATEMENT, null);
    result = consumeToken(builder, EXA_COLUMN);
    pinned = result;
    result = result && column_plus_statement_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * Always true: when no identifier follows, the statement simply ends after COLUMN.
   */
  private static boolean column_plus_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_plus_statement_1")) return false;
    column_plus_statement_1_0(builder, level + 1);
    return true;
  }

  // identifier [column_command]
  private static boolean column_plus_statement_1_0(PsiBuilder builder, int level) {
    // Tracing COLUMN c FORMAT 99: c pins this section, then column_command consumes FORMAT and
    // hands 99 to format_value; if c is absent the section fails and rolls back without error.
    if (!recursion_guard_(builder, level, "column_plus_statement_1_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeIdentifier(builder, level + 1);
    pinned = result;
    result = result && column_plus_statement_1_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * Wraps column_command as optional, so COLUMN c with no option parses cleanly.
   */
  private static boolean column_plus_statement_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_plus_statement_1_0_1")) return false;
    column_command(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // (<<connect>>|<<conn>>) <<user_reference>> ['/' <<value>>] [<<op_abs>> <<any>>]
  public static boolean connect_plus_statement(PsiBuilder builder, int level) {
    // Accepts CONNECT or CONN, a user reference, an optional '/' value and an optional op_abs
    // clause; the keyword pins the rest, so each later part is still attempted when an earlier one
    // is missing.
    if (!recursion_guard_(builder, level, "connect_plus_statement")) return false;
    // Multi-token look-ahead; the frame name is what the library shows in an expected-token
    // message when neither keyword is next.
    if (!nextTokenIs(builder, "<connect plus statement>", EXA_CONN, EXA_CONNECT)) return false;
    boolean result, pinned;
    // _COLLAPSE_ lets the library avoid a duplicate wrapper: when the most recently closed node
    // starts where this section starts and its type extends this one, that node is dropped and
    // this marker is closed with its type.
    Marker marker = enter_section_(builder, level, _COLLAPSE_, EXA_PLUS_STATEMENT, "<connect plus statement>");
    result = connect_plus_statement_0(builder, level + 1);
    pinned = result;
    // The reference is parsed with the SQL_USER_REFERENCE element type; report_error_ flags a
    // missing user without undoing the pinned keyword.
    result = result && report_error_(builder, ExaGeneratedParserUtil.parseReference(builder, level + 1, SQL_USER_REFERENCE));
    // Guarded by pinned, so the '/' part is tried even when the user reference failed.
    result = pinned && report_error_(builder, connect_plus_statement_2(builder, level + 1)) && result;
    result = pinned && connect_plus_statement_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<connect>>|<<conn>>
  private static boolean connect_plus_statement_0(PsiBuilder builder, int level) {
    // CONNECT is tried before CONN; they are separate token types, so the order does not change
    // which input matches.
    if (!recursion_guard_(builder, level, "connect_plus_statement_0")) return false;
    boolean result;
    result = consumeToken(builder, EXA_CONNECT);
    if (!result) result = consumeToken(builder, EXA_CONN);
    return result;
  }

  // ['/' <<value>>]
  private static boolean connect_plus_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "connect_plus_statement_2")) return false;
    connect_plus_statement_2_0(builder, level + 1);
    return true;
  }

  // '/' <<value>>
  private static boolean connect_plus_statement_2_0(PsiBuilder builder, int level) {
    // Pinned on '/', so CONNECT u/ with nothing usable after the slash reports a missing value
    // while keeping the slash consumed.
    if (!recursion_guard_(builder, level, "connect_plus_statement_2_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_OP_DIV);
    pinned = result;
    result = result && value(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [<<op_abs>> <<any>>]
  private static boolean connect_plus_statement_3(PsiBuilder builder, int level) {
    // Optional trailing clause; its absence is not an error.
    if (!recursion_guard_(builder, level, "connect_plus_statement_3")) return false;
    connect_plus_statement_3_0(builder, level + 1);
    return true;
  }

  // <<op_abs>> <<any>>
  private static boolean connect_plus_statement_3_0(PsiBuilder builder, int level) {
    // op_abs then consumeAll, pinned on op_abs. The same token type also opens
    // start_plus_statement, but that rule only sees it as the first token of a statement, whereas
    // here it follows the CONNECT arguments.
    if (!recursion_guard_(builder, level, "connect_plus_statement_3_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_OP_ABS);
    pinned = result;
    result = result && consumeAll(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // non-whitespace tokens up to !(';')
  static boolean consume_non_ws(PsiBuilder builder, int level) {
    // Delegates to consumeNonWsUpTo from the dialect utility class, passing the not-semicolon
    // predicate as a Parser value together with false; this method has no recursion guard of its
    // own.
    return consumeNonWsUpTo(builder, level + 1, consume_non_ws_0_0_parser_, false);
  }

  // !(';')
  private static boolean consume_non_ws_0_0(PsiBuilder builder, int level) {
    // Pure look-ahead: true when the next token is not a semicolon, including at end of input
    // where consumeToken fails and the negation yields true.
    if (!recursion_guard_(builder, level, "consume_non_ws_0_0")) return false;
    boolean result;
    // _NOT_ makes exit_section_ roll the builder back whatever the outcome, so nothing is consumed
    // here and no node is left behind.
    Marker marker = enter_section_(builder, level, _NOT_);
    result = !consumeToken(builder, EXA_SEMICOLON);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // <<define>> [<<plus_parameter_definition>>]
  public static boolean define_plus_statement(PsiBuilder builder, int level) {
    // DEFINE alone or with one parameter definition; this statement's node type is
    // EXA_PLUS_DECLARE_STATEMENT rather than EXA_PLUS_STATEMENT.
    if (!recursion_guard_(builder, level, "define_plus_statement")) return false;
    if (!nextTokenIs(builder, EXA_DEFINE)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, EXA_PLUS_DECLARE_STATEMENT, null);
    result = consumeToken(builder, EXA_DEFINE);
    pinned = result;
    result = result && define_plus_statement_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * Ignores the definition's result: DEFINE with no name still succeeds, and a malformed
   * definition is rolled back by plus_parameter_definition, leaving its tokens for whatever parses
   * next.
   */
  private static boolean define_plus_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "define_plus_statement_1")) return false;
    plus_parameter_definition(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // <<disconnect>>
  public static boolean disconnect_plus_statement(PsiBuilder builder, int level) {
    // Single keyword without a pin: the short enter_section_ and exit_section_ pair closes the
    // marker as EXA_PLUS_STATEMENT on success and rolls it back on failure.
    if (!recursion_guard_(builder, level, "disconnect_plus_statement")) return false;
    if (!nextTokenIs(builder, EXA_DISCONNECT)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, EXA_DISCONNECT);
    exit_section_(builder, marker, EXA_PLUS_STATEMENT, result);
    return result;
  }

  /* ********************************************************** */
  // <<exit>> | <<quit>>
  public static boolean exit_plus_statement(PsiBuilder builder, int level) {
    // EXIT or QUIT; no pin is used, since nothing follows the keyword and a failure can only
    // happen before anything is consumed.
    if (!recursion_guard_(builder, level, "exit_plus_statement")) return false;
    if (!nextTokenIs(builder, "<exit plus statement>", EXA_EXIT, EXA_QUIT)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, EXA_PLUS_STATEMENT, "<exit plus statement>");
    result = consumeToken(builder, EXA_EXIT);
    if (!result) result = consumeToken(builder, EXA_QUIT);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // !'&' path_literal | VARIABLE_REFERENCE
  static boolean file_name_ext(PsiBuilder builder, int level) {
    // Takes a path literal unless the next token is '&', in which case only the variable-reference
    // branch remains. For SPOOL &f the predicate fails, path_literal is never tried, and
    // parseReference is called with SQL_VARIABLE_REFERENCE.
    if (!recursion_guard_(builder, level, "file_name_ext")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = file_name_ext_0(builder, level + 1);
    if (!result) result = ExaGeneratedParserUtil.parseReference(builder, level + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // !'&' path_literal
  private static boolean file_name_ext_0(PsiBuilder builder, int level) {
    // Predicate then path_literal in one plain section, which rolls back on failure; the predicate
    // itself never consumes anything.
    if (!recursion_guard_(builder, level, "file_name_ext_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = file_name_ext_0_0(builder, level + 1);
    result = result && path_literal(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // !'&'
  private static boolean file_name_ext_0_0(PsiBuilder builder, int level) {
    // Look-ahead only; _NOT_ rolls back, so an '&' token stays in place for the reference branch.
    if (!recursion_guard_(builder, level, "file_name_ext_0_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NOT_);
    result = !consumeToken(builder, EXA_OP_BITWISE_AND);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // ('$' | <<float>> | <<value>>) <<any>>
  static boolean format_value(PsiBuilder builder, int level) {
    // A leading '$', float or value followed by an optional rest; when the next token's text is
    // '$' that branch wins and everything after it goes to format_value_1.
    if (!recursion_guard_(builder, level, "format_value")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = format_value_0(builder, level + 1);
    result = result && format_value_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // '$' | <<float>> | <<value>>
  private static boolean format_value_0(PsiBuilder builder, int level) {
    // Order matters: the '$' text check comes before parseFloat and value, and parseFloat comes
    // before value, so a token both could accept is taken by parseFloat.
    if (!recursion_guard_(builder, level, "format_value_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // Matches by token text rather than by element type, since the rule names the character
    // directly.
    result = consumeToken(builder, "$");
    if (!result) result = parseFloat(builder, level + 1);
    if (!result) result = value(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // <<any>>
  private static boolean format_value_1(PsiBuilder builder, int level) {
    // consumeAll's result is discarded, so format_value cannot fail once its first part has
    // matched.
    if (!recursion_guard_(builder, level, "format_value_1")) return false;
    consumeAll(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // <<host>> <<any>>
  public static boolean host_plus_statement(PsiBuilder builder, int level) {
    // HOST then consumeAll, pinned, so HOST alone succeeds with an error if consumeAll returns
    // false.
    if (!recursion_guard_(builder, level, "host_plus_statement")) return false;
    if (!nextTokenIs(builder, EXA_HOST)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, EXA_PLUS_STATEMENT, null);
    result = consumeToken(builder, EXA_HOST);
    pinned = result;
    result = result && consumeAll(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // consume_non_ws
  public static boolean path_literal(PsiBuilder builder, int level) {
    // Wraps consume_non_ws in an EXA_PATH_LITERAL node; the frame name feeds expected-token
    // messages, and without a pin a failure rolls the marker back so no empty path node is left.
    if (!recursion_guard_(builder, level, "path_literal")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, EXA_PATH_LITERAL, "<path literal>");
    result = consume_non_ws(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // <<pause>> <<any>>?
  public static boolean pause_plus_statement(PsiBuilder builder, int level) {
    // PAUSE with optional trailing content; the optional wrapper makes PAUSE alone complete with
    // no error.
    if (!recursion_guard_(builder, level, "pause_plus_statement")) return false;
    if (!nextTokenIs(builder, EXA_PAUSE)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, EXA_PLUS_STATEMENT, null);
    result = consumeToken(builder, EXA_PAUSE);
    pinned = result;
    result = result && pause_plus_statement_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<any>>?
  private static boolean pause_plus_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pause_plus_statement_1")) return false;
    consumeAll(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // <<parameter_name_reference>> ['=' <<value>>]
  public static boolean plus_parameter_definition(PsiBuilder builder, int level) {
    // A parameter name followed by an optional '=' value; DEFINE x = 5 gives a definition node
    // spanning x = 5. Not pinned, so a missing name rolls back the whole node and returns false.
    if (!recursion_guard_(builder, level, "plus_parameter_definition")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, EXA_PLUS_PARAMETER_DEFINITION, "<plus parameter definition>");
    result = ExaGeneratedParserUtil.parseReference(builder, level + 1, SQL_PARAMETER_NAME_REFERENCE);
    result = result && plus_parameter_definition_1(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // ['=' <<value>>]
  private static boolean plus_parameter_definition_1(PsiBuilder builder, int level) {
    // Optional assignment; its absence leaves the definition as the bare name.
    if (!recursion_guard_(builder, level, "plus_parameter_definition_1")) return false;
    plus_parameter_definition_1_0(builder, level + 1);
    return true;
  }

  // '=' <<value>>
  private static boolean plus_parameter_definition_1_0(PsiBuilder builder, int level) {
    // Not pinned: DEFINE x = with no value rolls back the '=', so the definition covers x alone
    // and the '=' is left unconsumed.
    if (!recursion_guard_(builder, level, "plus_parameter_definition_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, EXA_OP_EQ);
    result = result && value(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // <<start_plus_statement>>
  //                       | <<accept_plus_statement>>
  //                       | <<batch_plus_statement>>
  //                       | <<column_plus_statement>>
  //                       | <<connect_plus_statement>>
  //                       | <<define_plus_statement>>
  //                       | <<disconnect_plus_statement>>
  //                       | <<exit_plus_statement>>
  //                       | <<host_plus_statement>>
  //                       | <<pause_plus_statement>>
  //                       | <<prompt_plus_statement>>
  //                       | <<set_plus_statement>>
  //                       | <<show_plus_statement>>
  //                       | <<spool_plus_statement>>
  //                       | <<timing_plus_statement>>
  //                       | <<undefine_plus_statement>>
  //                       | <<whenever_plus_statement>>
  public static boolean plus_statement(PsiBuilder builder, int level) {
    // Entry rule: tries every command rule in the listed order under a single EXA_PLUS_STATEMENT
    // section.
    if (!recursion_guard_(builder, level, "plus_statement")) return false;
    boolean result;
    // _COLLAPSE_ matters here because the alternatives close their own nodes over the same range;
    // when that inner node's type extends EXA_PLUS_STATEMENT, the inner node is dropped and this
    // one takes its type instead of nesting.
    Marker marker = enter_section_(builder, level, _COLLAPSE_, EXA_PLUS_STATEMENT, "<plus statement>");
    // Each alternative rejects a non-matching first token through nextTokenIs before opening a
    // marker, and the first tokens of all seventeen are pairwise different, so at most one
    // alternative can get past its look-ahead.
    result = start_plus_statement(builder, level + 1);
    if (!result) result = accept_plus_statement(builder, level + 1);
    if (!result) result = batch_plus_statement(builder, level + 1);
    if (!result) result = column_plus_statement(builder, level + 1);
    if (!result) result = connect_plus_statement(builder, level + 1);
    if (!result) result = define_plus_statement(builder, level + 1);
    if (!result) result = disconnect_plus_statement(builder, level + 1);
    if (!result) result = exit_plus_statement(builder, level + 1);
    if (!result) result = host_plus_statement(builder, level + 1);
    if (!result) result = pause_plus_statement(builder, level + 1);
    if (!result) result = prompt_plus_statement(builder, level + 1);
    if (!result) result = set_plus_statement(builder, level + 1);
    if (!result) result = show_plus_statement(builder, level + 1);
    if (!result) result = spool_plus_statement(builder, level + 1);
    if (!result) result = timing_plus_statement(builder, level + 1);
    if (!result) result = undefine_plus_statement(builder, level + 1);
    if (!result) result = whenever_plus_statement(builder, level + 1);
    // Not pinned at this level: if no alternative matches, the section rolls back and false is
    // returned.
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // <<prompt>> <<any>>?
  public static boolean prompt_plus_statement(PsiBuilder builder, int level) {
    // PROMPT then optional consumeAll; distinct from the PROMPT clause inside ACCEPT, which is
    // only reached after ACCEPT has been consumed.
    if (!recursion_guard_(builder, level, "prompt_plus_statement")) return false;
    if (!nextTokenIs(builder, EXA_PROMPT)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, EXA_PLUS_STATEMENT, null);
    result = consumeToken(builder, EXA_PROMPT);
    pinned = result;
    result = result && prompt_plus_statement_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<any>>?
  private static boolean prompt_plus_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "prompt_plus_statement_1")) return false;
    consumeAll(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // <<set>> set_plus_statement_1
  public static boolean set_plus_statement(PsiBuilder builder, int level) {
    // SET pinned, then one option from set_plus_statement_1; an unknown option after SET gives an
    // error while the line still counts as a plus statement.
    if (!recursion_guard_(builder, level, "set_plus_statement")) return false;
    if (!nextTokenIs(builder, EXA_SET)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, EXA_PLUS_STATEMENT, null);
    result = consumeToken(builder, EXA_SET);
    pinned = result;
    result = result && set_plus_statement_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<autocommit>> ...
  //               | <<autocompletion>> ...
  //               | <<colseparator>> ...
  //               | <<define>> ...
  //               | <<encoding>> ...
  //               | <<escape>> ...
  //               | <<feedback>> ...
  //               | <<heading>> ...
  //               | <<linesize>> ...
  //               | <<null>> ...
  //               | <<numformat>> ...
  //               | <<pagesize>> ...
  //               | <<spool>> <<row>> <<separator>> ...
  //               | <<time>> ...
  //               | <<timing>> ...
  //               | <<truncate>> <<heading>> ...
  //               | <<verbose>> ...
  private static boolean set_plus_statement_1(PsiBuilder builder, int level) {
    // Ordered choice of seventeen options, each starting with a different token type; SPOOL and
    // TRUNCATE need a fixed multi-token lead-in, handled by consumeTokens in their helpers.
    if (!recursion_guard_(builder, level, "set_plus_statement_1")) return false;
    boolean result;
    // Plain section: since every option pins on its first token, failure here means none of the
    // first tokens matched, and any partial consumption is rolled back.
    Marker marker = enter_section_(builder);
    result = set_plus_statement_1_0(builder, level + 1);
    if (!result) result = set_plus_statement_1_1(builder, level + 1);
    if (!result) result = set_plus_statement_1_2(builder, level + 1);
    if (!result) result = set_plus_statement_1_3(builder, level + 1);
    if (!result) result = set_plus_statement_1_4(builder, level + 1);
    if (!result) result = set_plus_statement_1_5(builder, level + 1);
    if (!result) result = set_plus_statement_1_6(builder, level + 1);
    if (!result) result = set_plus_statement_1_7(builder, level + 1);
    if (!result) result = set_plus_statement_1_8(builder, level + 1);
    if (!result) result = set_plus_statement_1_9(builder, level + 1);
    if (!result) result = set_plus_statement_1_10(builder, level + 1);
    if (!result) result = set_plus_statement_1_11(builder, level + 1);
    if (!result) result = set_plus_statement_1_12(builder, level + 1);
    if (!result) result = set_plus_statement_1_13(builder, level + 1);
    if (!result) result = set_plus_statement_1_14(builder, level + 1);
    if (!result) result = set_plus_statement_1_15(builder, level + 1);
    if (!result) result = set_plus_statement_1_16(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // <<autocommit>> (<<on>>|<<off>>|<<exit>>)
  private static boolean set_plus_statement_1_0(PsiBuilder builder, int level) {
    // AUTOCOMMIT takes ON, OFF or EXIT; EXIT is the same token type that opens the EXIT statement,
    // but here it is consumed as a value.
    if (!recursion_guard_(builder, level, "set_plus_statement_1_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_AUTOCOMMIT);
    pinned = result;
    result = result && set_plus_statement_1_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<on>>|<<off>>|<<exit>>
  private static boolean set_plus_statement_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_plus_statement_1_0_1")) return false;
    boolean result;
    result = consumeToken(builder, EXA_ON);
    if (!result) result = consumeToken(builder, EXA_OFF);
    if (!result) result = consumeToken(builder, EXA_EXIT);
    return result;
  }

  // <<autocompletion>> (<<on>>|<<off>>)
  private static boolean set_plus_statement_1_1(PsiBuilder builder, int level) {
    // AUTOCOMPLETION accepts only ON or OFF; anything else is an error after the pinned keyword.
    if (!recursion_guard_(builder, level, "set_plus_statement_1_1")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_AUTOCOMPLETION);
    pinned = result;
    result = result && set_plus_statement_1_1_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<on>>|<<off>>
  private static boolean set_plus_statement_1_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_plus_statement_1_1_1")) return false;
    boolean result;
    result = consumeToken(builder, EXA_ON);
    if (!result) result = consumeToken(builder, EXA_OFF);
    return result;
  }

  // <<colseparator>> <<text>>
  private static boolean set_plus_statement_1_2(PsiBuilder builder, int level) {
    // COLSEPARATOR followed by text, which is an identifier or a string.
    if (!recursion_guard_(builder, level, "set_plus_statement_1_2")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_COLSEPARATOR);
    pinned = result;
    result = result && text(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<define>> (<<on>> | <<off>> | <<any>>)
  private static boolean set_plus_statement_1_3(PsiBuilder builder, int level) {
    // DEFINE option takes ON, OFF or anything consumeAll accepts; this is the SET form, separate
    // from the DEFINE statement rule.
    if (!recursion_guard_(builder, level, "set_plus_statement_1_3")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_DEFINE);
    pinned = result;
    result = result && set_plus_statement_1_3_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<on>> | <<off>> | <<any>>
  private static boolean set_plus_statement_1_3_1(PsiBuilder builder, int level) {
    // ON and OFF are tried before consumeAll, so SET DEFINE ON yields the ON token itself rather
    // than whatever consumeAll would build; the plain section rolls back if all three fail.
    if (!recursion_guard_(builder, level, "set_plus_statement_1_3_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, EXA_ON);
    if (!result) result = consumeToken(builder, EXA_OFF);
    if (!result) result = consumeAll(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // <<encoding>> [<<text>>]
  private static boolean set_plus_statement_1_4(PsiBuilder builder, int level) {
    // ENCODING with an optional text, so SET ENCODING alone is complete.
    if (!recursion_guard_(builder, level, "set_plus_statement_1_4")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_ENCODING);
    pinned = result;
    result = result && set_plus_statement_1_4_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [<<text>>]
  private static boolean set_plus_statement_1_4_1(PsiBuilder builder, int level) {
    // The text result is ignored, so a missing encoding name is not an error.
    if (!recursion_guard_(builder, level, "set_plus_statement_1_4_1")) return false;
    text(builder, level + 1);
    return true;
  }

  // <<escape>> (<<on>> | <<off>> | <<any>>)
  private static boolean set_plus_statement_1_5(PsiBuilder builder, int level) {
    // ESCAPE has the same three-way value choice as the DEFINE option.
    if (!recursion_guard_(builder, level, "set_plus_statement_1_5")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_ESCAPE);
    pinned = result;
    result = result && set_plus_statement_1_5_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (<<on>> | <<off>> | <<any>>)
  private static boolean set_plus_statement_1_5_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_plus_statement_1_5_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, EXA_ON);
    if (!result) result = consumeToken(builder, EXA_OFF);
    if (!result) result = consumeAll(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // <<feedback>> (<<on>> | <<off>> | <<number>>)
  private static boolean set_plus_statement_1_6(PsiBuilder builder, int level) {
    // FEEDBACK with ON, OFF or a number parsed by parseNumber.
    if (!recursion_guard_(builder, level, "set_plus_statement_1_6")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_FEEDBACK);
    pinned = result;
    result = result && set_plus_statement_1_6_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<on>> | <<off>> | <<number>>
  private static boolean set_plus_statement_1_6_1(PsiBuilder builder, int level) {
    // ON and OFF are token-type checks and are tried before parseNumber.
    if (!recursion_guard_(builder, level, "set_plus_statement_1_6_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, EXA_ON);
    if (!result) result = consumeToken(builder, EXA_OFF);
    if (!result) result = parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // <<heading>> (<<on>> | <<off>>)
  private static boolean set_plus_statement_1_7(PsiBuilder builder, int level) {
    // HEADING here takes ON or OFF; inside column_command the same token instead takes consumeAll.
    if (!recursion_guard_(builder, level, "set_plus_statement_1_7")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_HEADING);
    pinned = result;
    result = result && set_plus_statement_1_7_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<on>> | <<off>>
  private static boolean set_plus_statement_1_7_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_plus_statement_1_7_1")) return false;
    boolean result;
    result = consumeToken(builder, EXA_ON);
    if (!result) result = consumeToken(builder, EXA_OFF);
    return result;
  }

  // <<linesize>> <<number>>
  private static boolean set_plus_statement_1_8(PsiBuilder builder, int level) {
    // LINESIZE with a required number; SET LINESIZE with no number reports an error but keeps both
    // keywords consumed.
    if (!recursion_guard_(builder, level, "set_plus_statement_1_8")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_LINESIZE);
    pinned = result;
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<null>> <<text>>
  private static boolean set_plus_statement_1_9(PsiBuilder builder, int level) {
    // NULL with text, an identifier or a string; unlike the COLUMN form, it does not use
    // consumeAll.
    if (!recursion_guard_(builder, level, "set_plus_statement_1_9")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_NULL);
    pinned = result;
    result = result && text(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<numformat>> format_value
  private static boolean set_plus_statement_1_10(PsiBuilder builder, int level) {
    // NUMFORMAT reuses format_value, the same rule COLUMN ... FORMAT uses.
    if (!recursion_guard_(builder, level, "set_plus_statement_1_10")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_NUMFORMAT);
    pinned = result;
    result = result && format_value(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<pagesize>> (<<number>> | <<unlimited>>)
  private static boolean set_plus_statement_1_11(PsiBuilder builder, int level) {
    // PAGESIZE with a number or UNLIMITED.
    if (!recursion_guard_(builder, level, "set_plus_statement_1_11")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_PAGESIZE);
    pinned = result;
    result = result && set_plus_statement_1_11_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<number>> | <<unlimited>>
  private static boolean set_plus_statement_1_11_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_plus_statement_1_11_1")) return false;
    boolean result;
    // Both choices share one plain section, so if neither matches the builder is left where it
    // was.
    Marker marker = enter_section_(builder);
    result = parseNumber(builder, level + 1);
    if (!result) result = consumeToken(builder, EXA_UNLIMITED);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // <<spool>> <<row>> <<separator>> (<<lf>>|<<cr>>|<<crlf>>|<<auto>>)
  private static boolean set_plus_statement_1_12(PsiBuilder builder, int level) {
    // Pin index 1 in consumeTokens commits once SPOOL is consumed: SET SPOOL ROW with SEPARATOR
    // missing reports an error and still returns true, and later tokens of the sequence are still
    // attempted.
    if (!recursion_guard_(builder, level, "set_plus_statement_1_12")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeTokens(builder, 1, EXA_SPOOL, EXA_ROW, EXA_SEPARATOR);
    pinned = result;
    result = result && set_plus_statement_1_12_3(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<lf>>|<<cr>>|<<crlf>>|<<auto>>
  private static boolean set_plus_statement_1_12_3(PsiBuilder builder, int level) {
    // Line-ending choice among four keyword token types; no section is needed since single
    // consumeToken calls advance only on a match.
    if (!recursion_guard_(builder, level, "set_plus_statement_1_12_3")) return false;
    boolean result;
    result = consumeToken(builder, EXA_LF);
    if (!result) result = consumeToken(builder, EXA_CR);
    if (!result) result = consumeToken(builder, EXA_CRLF);
    if (!result) result = consumeToken(builder, EXA_AUTO);
    return result;
  }

  // <<time>> (<<on>>|<<off>>)
  private static boolean set_plus_statement_1_13(PsiBuilder builder, int level) {
    // TIME with ON or OFF.
    if (!recursion_guard_(builder, level, "set_plus_statement_1_13")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_TIME);
    pinned = result;
    result = result && set_plus_statement_1_13_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<on>>|<<off>>
  private static boolean set_plus_statement_1_13_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_plus_statement_1_13_1")) return false;
    boolean result;
    result = consumeToken(builder, EXA_ON);
    if (!result) result = consumeToken(builder, EXA_OFF);
    return result;
  }

  // <<timing>> (<<on>>|<<off>>)
  private static boolean set_plus_statement_1_14(PsiBuilder builder, int level) {
    // TIMING with ON or OFF; the standalone TIMING statement with START, STOP or SHOW is a
    // different rule reached without SET.
    if (!recursion_guard_(builder, level, "set_plus_statement_1_14")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_TIMING);
    pinned = result;
    result = result && set_plus_statement_1_14_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<on>>|<<off>>
  private static boolean set_plus_statement_1_14_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_plus_statement_1_14_1")) return false;
    boolean result;
    result = consumeToken(builder, EXA_ON);
    if (!result) result = consumeToken(builder, EXA_OFF);
    return result;
  }

  // <<truncate>> <<heading>> (<<on>>|<<off>>)
  private static boolean set_plus_statement_1_15(PsiBuilder builder, int level) {
    // Same pin-at-index-1 sequence as the SPOOL option: TRUNCATE commits, and HEADING is then
    // required, with an error if it is missing.
    if (!recursion_guard_(builder, level, "set_plus_statement_1_15")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeTokens(builder, 1, EXA_TRUNCATE, EXA_HEADING);
    pinned = result;
    result = result && set_plus_statement_1_15_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<on>>|<<off>>
  private static boolean set_plus_statement_1_15_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_plus_statement_1_15_2")) return false;
    boolean result;
    result = consumeToken(builder, EXA_ON);
    if (!result) result = consumeToken(builder, EXA_OFF);
    return result;
  }

  // <<verbose>> (<<on>>|<<off>>)
  private static boolean set_plus_statement_1_16(PsiBuilder builder, int level) {
    // VERBOSE with ON or OFF.
    if (!recursion_guard_(builder, level, "set_plus_statement_1_16")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_VERBOSE);
    pinned = result;
    result = result && set_plus_statement_1_16_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<on>>|<<off>>
  private static boolean set_plus_statement_1_16_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_plus_statement_1_16_1")) return false;
    boolean result;
    result = consumeToken(builder, EXA_ON);
    if (!result) result = consumeToken(builder, EXA_OFF);
    return result;
  }

  /* ********************************************************** */
  // <<show>> <<identifier?>>
  public static boolean show_plus_statement(PsiBuilder builder, int level) {
    // SHOW with an optional identifier through parseIdentifier, so SHOW alone is complete.
    if (!recursion_guard_(builder, level, "show_plus_statement")) return false;
    if (!nextTokenIs(builder, EXA_SHOW)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, EXA_PLUS_STATEMENT, null);
    result = consumeToken(builder, EXA_SHOW);
    pinned = result;
    result = result && show_plus_statement_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<identifier?>>
  private static boolean show_plus_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "show_plus_statement_1")) return false;
    parseIdentifier(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // <<spool>> [<<off>> | <<file_name_ext>>]
  public static boolean spool_plus_statement(PsiBuilder builder, int level) {
    // SPOOL with optional OFF or a file name, so SPOOL alone is complete.
    if (!recursion_guard_(builder, level, "spool_plus_statement")) return false;
    if (!nextTokenIs(builder, EXA_SPOOL)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, EXA_PLUS_STATEMENT, null);
    result = consumeToken(builder, EXA_SPOOL);
    pinned = result;
    result = result && spool_plus_statement_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean spool_plus_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "spool_plus_statement_1")) return false;
    spool_plus_statement_1_0(builder, level + 1);
    return true;
  }

  // (<<off>> |<<file_name_ext>>)
  private static boolean spool_plus_statement_1_0(PsiBuilder builder, int level) {
    // OFF is tested as a token before file_name_ext, so SPOOL OFF is never read as a path literal.
    if (!recursion_guard_(builder, level, "spool_plus_statement_1_0")) return false;
    boolean result;
    result = consumeToken(builder, EXA_OFF);
    if (!result) result = file_name_ext(builder, level + 1);
    return result;
  }

  /* ********************************************************** */
  // (<<op_abs>> [<<op_abs>>] | <<start>>) <<file_name_ext>> consume_non_ws*
  public static boolean start_plus_statement(PsiBuilder builder, int level) {
    // One or two op_abs tokens or START, then a file name and zero or more consume_non_ws runs
    // after it; pinned on the lead-in, so a missing file name is an error, not a rollback.
    if (!recursion_guard_(builder, level, "start_plus_statement")) return false;
    if (!nextTokenIs(builder, "<start plus statement>", EXA_OP_ABS, EXA_START)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _COLLAPSE_, EXA_PLUS_STATEMENT, "<start plus statement>");
    result = start_plus_statement_0(builder, level + 1);
    pinned = result;
    // A missing file name is reported, but the trailing loop still runs because it is guarded by
    // pinned.
    result = result && report_error_(builder, file_name_ext(builder, level + 1));
    result = pinned && start_plus_statement_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<op_abs>> [<<op_abs>>] | <<start>>
  private static boolean start_plus_statement_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "start_plus_statement_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // The op_abs form is tried first; START is a separate token type, so the two branches never
    // compete for the same token.
    result = start_plus_statement_0_0(builder, level + 1);
    if (!result) result = consumeToken(builder, EXA_START);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // <<op_abs>> [<<op_abs>>]
  private static boolean start_plus_statement_0_0(PsiBuilder builder, int level) {
    // Pinned on the first op_abs; the optional second one is consumed when present, so both the
    // one- and two-token forms reach the file name.
    if (!recursion_guard_(builder, level, "start_plus_statement_0_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_OP_ABS);
    pinned = result;
    result = result && start_plus_statement_0_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [<<op_abs>>]
  private static boolean start_plus_statement_0_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "start_plus_statement_0_0_1")) return false;
    consumeToken(builder, EXA_OP_ABS);
    return true;
  }

  // consume_non_ws*
  private static boolean start_plus_statement_2(PsiBuilder builder, int level) {
    // Zero-or-more loop that repeats consume_non_ws until it fails or makes no progress, then
    // returns true regardless.
    if (!recursion_guard_(builder, level, "start_plus_statement_2")) return false;
    boolean result;
    int position;
    do {
      // Records the raw token index before each attempt so the guard in the loop condition can
      // tell whether anything was consumed.
      position = current_position_(builder);
      // empty_element_parsed_guard_ ends the loop and reports an error when an attempt succeeded
      // without advancing, preventing an endless loop on a match that consumes nothing.
      result = consume_non_ws(builder, level + 1);
    }
    while (result && empty_element_parsed_guard_(builder, "start_plus_statement_2", position));
    return true;
  }

  /* ********************************************************** */
  // <<identifier>> | <<string>>
  static boolean text(PsiBuilder builder, int level) {
    // Identifier first, then string; the plain section rolls back if neither matches.
    if (!recursion_guard_(builder, level, "text")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeIdentifier(builder, level + 1);
    if (!result) result = parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // <<timing>> (<<start>>|<<stop>>|<<show>>) <<identifier?>>
  public static boolean timing_plus_statement(PsiBuilder builder, int level) {
    // TIMING pinned, then START, STOP or SHOW with error reporting, then an optional identifier;
    // TIMING START t1 fills all three parts.
    if (!recursion_guard_(builder, level, "timing_plus_statement")) return false;
    if (!nextTokenIs(builder, EXA_TIMING)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, EXA_PLUS_STATEMENT, null);
    result = consumeToken(builder, EXA_TIMING);
    pinned = result;
    result = result && report_error_(builder, timing_plus_statement_1(builder, level + 1));
    // The pinned guard keeps the identifier step running even after a missing sub-keyword.
    result = pinned && timing_plus_statement_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<start>>|<<stop>>|<<show>>
  private static boolean timing_plus_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "timing_plus_statement_1")) return false;
    boolean result;
    result = consumeToken(builder, EXA_START);
    if (!result) result = consumeToken(builder, EXA_STOP);
    if (!result) result = consumeToken(builder, EXA_SHOW);
    return result;
  }

  // <<identifier?>>
  private static boolean timing_plus_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "timing_plus_statement_2")) return false;
    parseIdentifier(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // <<undefine>> <<identifier>>
  public static boolean undefine_plus_statement(PsiBuilder builder, int level) {
    // UNDEFINE requires an identifier; pinned, so UNDEFINE alone reports an error yet stays a plus
    // statement.
    if (!recursion_guard_(builder, level, "undefine_plus_statement")) return false;
    if (!nextTokenIs(builder, EXA_UNDEFINE)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, EXA_PLUS_STATEMENT, null);
    result = consumeToken(builder, EXA_UNDEFINE);
    pinned = result;
    result = result && parseIdentifier(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // <<identifier>> | <<number>> | <<string>>
  static boolean value(PsiBuilder builder, int level) {
    // Identifier, number or string tried in that order; used after '=', after '/' and inside
    // format_value, and rolled back when none match.
    if (!recursion_guard_(builder, level, "value")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeIdentifier(builder, level + 1);
    if (!result) result = parseNumber(builder, level + 1);
    if (!result) result = parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // <<whenever>> (<<sqlerror>>|<<oserror>>) (<<exit number?>> | <<continue>> | <<abort>> [<<rollback>> | <<commit>>])
  public static boolean whenever_plus_statement(PsiBuilder builder, int level) {
    // WHENEVER, then SQLERROR or OSERROR, then an action; e.g. WHENEVER SQLERROR EXIT 3 takes EXIT
    // and then the number.
    if (!recursion_guard_(builder, level, "whenever_plus_statement")) return false;
    if (!nextTokenIs(builder, EXA_WHENEVER)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, EXA_PLUS_STATEMENT, null);
    result = consumeToken(builder, EXA_WHENEVER);
    pinned = result;
    // The action is still parsed when the error kind is missing, because the following line is
    // guarded by pinned.
    result = result && report_error_(builder, whenever_plus_statement_1(builder, level + 1));
    result = pinned && whenever_plus_statement_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<sqlerror>>|<<oserror>>
  private static boolean whenever_plus_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "whenever_plus_statement_1")) return false;
    boolean result;
    result = consumeToken(builder, EXA_SQLERROR);
    if (!result) result = consumeToken(builder, EXA_OSERROR);
    return result;
  }

  // <<exit number?>> | <<continue>> | <<abort>> [<<rollback>> | <<commit>>]
  private static boolean whenever_plus_statement_2(PsiBuilder builder, int level) {
    // Plain ordered choice; EXIT and ABORT pin inside their helpers, so EXIT with no number and
    // ABORT with no follow-up both succeed.
    if (!recursion_guard_(builder, level, "whenever_plus_statement_2")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = whenever_plus_statement_2_0(builder, level + 1);
    if (!result) result = consumeToken(builder, EXA_CONTINUE);
    if (!result) result = whenever_plus_statement_2_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // <<exit number?>>
  private static boolean whenever_plus_statement_2_0(PsiBuilder builder, int level) {
    // EXIT followed by an optional number; the optional wrapper means no error when the number is
    // absent.
    if (!recursion_guard_(builder, level, "whenever_plus_statement_2_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_EXIT);
    pinned = result;
    result = result && whenever_plus_statement_2_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<number?>>
  private static boolean whenever_plus_statement_2_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "whenever_plus_statement_2_0_1")) return false;
    parseNumber(builder, level + 1);
    return true;
  }

  // <<abort>> [<<rollback>> | <<commit>>]
  private static boolean whenever_plus_statement_2_2(PsiBuilder builder, int level) {
    // ABORT with optional ROLLBACK or COMMIT; the pin keeps ABORT consumed whatever follows.
    if (!recursion_guard_(builder, level, "whenever_plus_statement_2_2")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, EXA_ABORT);
    pinned = result;
    result = result && whenever_plus_statement_2_2_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [<<rollback>> | <<commit>>]
  private static boolean whenever_plus_statement_2_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "whenever_plus_statement_2_2_1")) return false;
    whenever_plus_statement_2_2_1_0(builder, level + 1);
    return true;
  }

  // <<rollback>> | <<commit>>
  private static boolean whenever_plus_statement_2_2_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "whenever_plus_statement_2_2_1_0")) return false;
    boolean result;
    result = consumeToken(builder, EXA_ROLLBACK);
    if (!result) result = consumeToken(builder, EXA_COMMIT);
    return result;
  }

  /**
   * Single Parser instance wrapping the not-semicolon predicate so consume_non_ws can pass it as a
   * value; it is created once at class initialisation and has no fields.
   */
  final static GeneratedParserUtilBase.Parser consume_non_ws_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      // Raises the level by one like every other nested call, so recursion_guard_ keeps counting
      // through this indirection.
      return consume_non_ws_0_0(builder_, level_ + 1);
    }
  };
}
