package com.intellij.sql.dialects.oraplus;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oraplus.OraPlusGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oraplus.OraPlusTypes.*;

/**
 * Recursive-descent rules for the SQL*Plus-style commands. Every rule passes level_ + 1 down so
 * recursion_guard_ can bound nesting depth, and a false from the guard fails the rule without
 * consuming input.
 */
public class OraPlusGeneratedParser implements PsiParser, LightPsiParser {
  /**
   * File name followed by an optional mode; if the file name fails, the section is rolled back and
   * nothing is consumed.
   */
  private static boolean spool_statement_1_0_2(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "spool_statement_1_0_2"))
      return false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = file_name_ext(builder_, level_ + 1);
    result_ = result_ && spool_statement_1_0_2_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Optional part: the outcome of file_mode is ignored, so this returns true unless the recursion
   * guard trips.
   */
  private static boolean spool_statement_1_0_2_1(PsiBuilder builder_, int level_) {
    boolean result_ = true;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "spool_statement_1_0_2_1"))
      return false;
    file_mode(builder_, level_ + 1);
    return result_;
  }

  public static boolean start_statement(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    boolean pinned_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "start_statement"))
      return false;
    // Cheap lookahead before any marker is created; "<statement>" names what was expected in the
    // error.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, "<statement>", ORAP_STA, ORAP_START))
      return false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0, ORAP_START_STATEMENT, "<statement>");
    result_ = start_statement_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, file_name_ext(builder_, level_ + 1));
    // Operand order matters: start_statement_2 runs whenever the keyword was consumed, even if the
    // file name failed, so trailing tokens still end up inside this statement. Putting result_
    // first would skip that call after a bad file name.
    result_ = pinned_ && start_statement_2(builder_, level_ + 1) && result_;
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Once the keyword is pinned the statement counts as matched even when later parts failed, so
    // the caller does not retry other statement rules on this input.
    return result_ || pinned_;
  }

  private static boolean start_statement_0(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "start_statement_0"))
      return false;
    // START is tried before its abbreviation STA; either one begins the statement.
    result_ = consumeToken(builder_, ORAP_START);
    if (!result_)
      result_ = consumeToken(builder_, ORAP_STA);
    return result_;
  }

  private static boolean start_statement_2(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "start_statement_2"))
      return false;
    int pos_;
    result_ = true;
    // Zero or more non-whitespace tokens: START takes free-form arguments after the file name, and
    // an empty tail still returns true.
    while (true) {
      pos_ = current_position_(builder_);
      if (!consume_non_ws(builder_, level_ + 1))
        break;
      // Stops the loop when an iteration consumed nothing. Without it, a consume_non_ws that
      // succeeds without advancing would spin forever.
      if (!OraPlusGeneratedParserUtil.empty_element_parsed_guard_(builder_, "start_statement_2", pos_))
        break;
    }
    return result_;
  }

  public static boolean startup_statement(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    boolean pinned_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "startup_statement"))
      return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, "<statement>", ORAP_STARTUP))
      return false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0, ORAP_STARTUP_STATEMENT, "<statement>");
    result_ = consumeToken(builder_, ORAP_STARTUP);
    pinned_ = result_; // pin = 1
    result_ = result_ && startup_statement_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean startup_statement_1(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "startup_statement_1"))
      return false;
    // upgrade_options is tried first; options is parsed only when that alternative fails.
    result_ = upgrade_options(builder_, level_ + 1);
    if (!result_)
      result_ = options(builder_, level_ + 1);
    return result_;
  }

  /**
   * Succeeds when the next token is any command keyword, in full or abbreviated form. The section
   * has no element type, so a match adds only the consumed token, and a miss adds nothing.
   */
  public static boolean statement_recover_prefix(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "statement_recover_prefix"))
      return false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0, null, "<statement recover prefix>");
    // Each attempt consumes at most one token and the chain stops at the first hit, so at most one
    // keyword is taken.
    result_ = consumeTokenFast(builder_, ORAP_ACCEPT);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_ACC);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_APPEND);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_A);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_ARCHIVE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_ATTR);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_ATTRIBUTE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_BRE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_BREAK);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_BTITLE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_BTI);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_CHANGE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_C);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_CL);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_CLEAR);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_COLUMN);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_COL);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_COMP);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_COMPUTE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_CONN);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_CONNECT);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_COPY);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_DEFINE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_DEF);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_DEL);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_DESCRIBE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_DESC);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_DISCONNECT);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_DISC);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_EDIT);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_ED);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_EXEC);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_EXECUTE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_EXIT);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_QUIT);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_GET);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_HELP);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_OP_QUESTION);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_HOST);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_HO);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_INPUT);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_I);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_LIST);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_L);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_PASSWORD);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_PASSW);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_PAUSE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_PAU);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_PRINT);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_PRI);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_PROMPT);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_PRO);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_RECOVER);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_REPF);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_REPFOOTER);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_REPH);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_REPHEADER);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_RUN);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_R);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_SAVE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_SAV);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_SET);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_SHOW);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_SHO);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_SHUTDOWN);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_SPOOL);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_SPO);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_START);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_STA);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_STARTUP);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_STORE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_TIMING);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_TIMI);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_TTI);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_TTITLE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_UNDEF);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_UNDEFINE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_VAR);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_VARIABLE);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_WHENEVER);
    if (!result_)
      result_ = consumeTokenFast(builder_, ORAP_XQUERY);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  public static boolean store_statement(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    boolean pinned_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "store_statement"))
      return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, "<statement>", ORAP_STORE))
      return false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0, ORAP_STORE_STATEMENT, "<statement>");
    // STORE then SET. Pin 1 lets consumeTokens report success once STORE matched, and that outcome
    // becomes pinned_ for the rest of the statement.
    result_ = consumeTokens(builder_, 1, ORAP_STORE, ORAP_SET);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, file_name_ext(builder_, level_ + 1));
    // Same ordering as in start_statement: the optional file mode is tried whenever STORE was
    // pinned, even after a failed file name.
    result_ = pinned_ && store_statement_3(builder_, level_ + 1) && result_;
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Optional file mode; always true past the recursion guard.
   */
  private static boolean store_statement_3(PsiBuilder builder_, int level_) {
    boolean result_ = true;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "store_statement_3"))
      return false;
    file_mode(builder_, level_ + 1);
    return result_;
  }

  /**
   * Any identifier is accepted; there is no recursion guard or marker here, so the node belongs to
   * the caller.
   */
  static boolean system_variable(PsiBuilder builder_, int level_) {
    return consumeIdentifier(builder_, level_ + 1);
  }

  static boolean tablespace_list(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    boolean pinned_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "tablespace_list"))
      return false;
    Marker marker_ = enter_section_(builder_, level_, 0);
    // The first tablespace reference pins the list; without it nothing is consumed and the list
    // fails.
    result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    pinned_ = result_; // pin = 1
    result_ = result_ && tablespace_list_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean tablespace_list_1(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "tablespace_list_1"))
      return false;
    int pos_;
    result_ = true;
    // Zero or more ", reference" items after the first; the comma always advances the position, so
    // the guard below only trips on a non-advancing item.
    while (true) {
      pos_ = current_position_(builder_);
      if (!tablespace_list_1_0(builder_, level_ + 1))
        break;
      if (!OraPlusGeneratedParserUtil.empty_element_parsed_guard_(builder_, "tablespace_list_1", pos_))
        break;
    }
    return result_;
  }

  private static boolean tablespace_list_1_0(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    boolean pinned_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "tablespace_list_1_0"))
      return false;
    Marker marker_ = enter_section_(builder_, level_, 0);
    result_ = consumeToken(builder_, ORAP_COMMA);
    // A comma alone pins the item, so "ts1," consumes the comma and still returns true. The
    // missing reference is left to the error handling in exit_section_, and the enclosing loop
    // goes on.
    pinned_ = result_;// pin=1
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  public static boolean timing_statement(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    boolean pinned_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "timing_statement"))
      return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, "<statement>", ORAP_TIMI, ORAP_TIMING))
      return false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0, ORAP_TIMING_STATEMENT, "<statement>");
    result_ = timing_statement_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && timing_statement_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean timing_statement_0(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "timing_statement_0"))
      return false;
    result_ = consumeToken(builder_, ORAP_TIMING);
    if (!result_)
      result_ = consumeToken(builder_, ORAP_TIMI);
    return result_;
  }

  /**
   * Optional timing argument; a missing argument still leaves TIMING/TIMI a complete statement.
   */
  private static boolean timing_statement_1(PsiBuilder builder_, int level_) {
    boolean result_ = true;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "timing_statement_1"))
      return false;
    timing_statement_1_0(builder_, level_ + 1);
    return result_;
  }

  private static boolean timing_statement_1_0(PsiBuilder builder_, int level_) {
    boolean result_ = false;
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "timing_statement_1_0"))
      return false;
    // A plain section rolls back whatever a failed first alternative consumed before SHOW and STOP
    // are tried.
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = timing_statement_1_0_0(builder_, level_ + 1);
    if (!result_)
      result_ = consumeToken(builder_, ORAP_SHOW);
    if (!result_)
      result_ = consumeToken(builder_, ORAP_STOP);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }
}
