package com.intellij.sql.dialects.oraplus;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class OraPlusGeneratedParser implements PsiParser, LightPsiParser {

  /**
   * Wraps non_separator as a callback so the catch-all statements can stop on it. It passes level_
   * + 1 so the recursion guard still counts this depth.
   */
  static final GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return OraPlusGeneratedParser.non_separator(builder_, level_ + 1);
    }
  };

  // k_allow int k_corruption
  private static boolean general_2_0_1_0_1_0_1(PsiBuilder builder_, int level_) {
    // recursion_guard_ returns false once the nesting level is too deep, which fails this rule
    // instead of overflowing the stack.
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "general_2_0_1_0_1_0_1")) return false;
    boolean result_;
    // Plain section with no element type. If any of ALLOW, the number or CORRUPTION is missing,
    // the tokens already taken are rolled back. Example: "ALLOW 5" without CORRUPTION consumes
    // nothing.
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_ALLOW);
    result_ = result_ && OraPlusGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    result_ = result_ && OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_CORRUPTION);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // k_continue [k_default]
  private static boolean general_2_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "general_2_1")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_CONTINUE);
    result_ = result_ && general_2_1_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [default]
  private static boolean general_2_1_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "general_2_1_1")) return false;
    // Optional DEFAULT; the result is ignored, so "CONTINUE" alone and "CONTINUE DEFAULT" both
    // succeed.
    OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_DEFAULT);
    return true;
  }

  /* ********************************************************** */
  // k_get k_file? file_name_ext (k_list|k_nolist)?
  public static boolean get_statement(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "get_statement")) return false;
    // Cheap look-ahead on the first token fails fast without opening a section. "<statement>" is
    // the expected-item name used in error messages.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, "<statement>", OraPlusTypes.ORAP_GET)) return false;
    boolean result_, pinned_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, OraPlusTypes.ORAP_GET_STATEMENT, "<statement>");
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_GET);
    // Once GET is consumed the statement is pinned. Later failures are reported as errors inside
    // an ORAP_GET_STATEMENT node instead of rolling back, and the method returns true.
    pinned_ = result_; // pin = 1
    // report_error_ records a missing element at this point but does not stop the later parts from
    // being parsed.
    result_ = result_ && OraPlusGeneratedParserUtil.report_error_(builder_, get_statement_1(builder_, level_ + 1));
    // The file_name_ext call sits before "&& result_", so it still runs and reports its own error
    // when the optional FILE part fails. Moving result_ to the front would skip parsing the file
    // name after any earlier failure.
    result_ = pinned_ && OraPlusGeneratedParserUtil.report_error_(builder_, file_name_ext(builder_, level_ + 1)) && result_;
    // Same ordering as above: the LIST/NOLIST tail is still tried after an earlier error, but only
    // once GET has pinned the statement.
    result_ = pinned_ && get_statement_3(builder_, level_ + 1) && result_;
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Returns true whenever GET matched, even if the rest failed, so callers stop trying other
    // statement kinds at this position.
    return result_ || pinned_;
  }

  // k_file?
  private static boolean get_statement_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "get_statement_1")) return false;
    OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_FILE);
    return true;
  }

  // (k_list|k_nolist)?
  private static boolean get_statement_3(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "get_statement_3")) return false;
    get_statement_3_0(builder_, level_ + 1);
    return true;
  }

  // k_list|k_nolist
  private static boolean get_statement_3_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "get_statement_3_0")) return false;
    boolean result_;
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_LIST);
    // LIST is tried before NOLIST. Only one of them can follow, and neither is required.
    if (!result_) result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_NOLIST);
    return result_;
  }

  /* ********************************************************** */
  // (k_help | k_op_question) id?
  public static boolean help_statement(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "help_statement")) return false;
    // Either HELP or '?' may start the statement, so both tokens are checked before any marker is
    // made.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, "<statement>", OraPlusTypes.ORAP_HELP, OraPlusTypes.ORAP_OP_QUESTION)) return false;
    boolean result_, pinned_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, OraPlusTypes.ORAP_HELP_STATEMENT, "<statement>");
    result_ = help_statement_0(builder_, level_ + 1);
    // Pinned after HELP or '?', so "HELP" alone or "? INDEX" both form a help statement. The id is
    // optional.
    pinned_ = result_; // pin = 1
    result_ = result_ && help_statement_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // k_help | k_op_question
  private static boolean help_statement_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "help_statement_0")) return false;
    boolean result_;
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_HELP);
    if (!result_) result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_OP_QUESTION);
    return result_;
  }

  // id?
  private static boolean help_statement_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "help_statement_1")) return false;
    OraPlusGeneratedParserUtil.consumeIdentifier(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // (k_host | k_ho) <<consume_all>>
  public static boolean host_statement(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "host_statement")) return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, "<statement>", OraPlusTypes.ORAP_HO, OraPlusTypes.ORAP_HOST)) return false;
    boolean result_, pinned_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, OraPlusTypes.ORAP_HOST_STATEMENT, "<statement>");
    result_ = host_statement_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && host_statement_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // k_host | k_ho
  private static boolean host_statement_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "host_statement_0")) return false;
    boolean result_;
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_HOST);
    // HOST is tried before its short form HO. Each is a distinct token type, so the order only
    // affects which check runs first.
    if (!result_) result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_HO);
    return result_;
  }

  // <<consume_all>>
  private static boolean host_statement_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "host_statement_1")) return false;
    // Takes every remaining token up to a separator, as decided by non_separator_parser_. Example:
    // "HOST ls -l" keeps "ls -l" inside the host statement. The outcome is ignored, so an empty
    // command is accepted.
    OraPlusGeneratedParserUtil.consumeAllTokensUpTo(builder_, level_ + 1, non_separator_parser_, true);
    return true;
  }

  /* ********************************************************** */
  // id | variable_reference
  static boolean ident_or_var(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "ident_or_var")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    // An identifier is tried first; a variable reference is the fallback. On total failure the
    // section rolls back.
    result_ = OraPlusGeneratedParserUtil.consumeIdentifier(builder_, level_ + 1);
    if (!result_) result_ = OraPlusGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // (k_i | k_input) <<consume_all>>
  public static boolean input_statement(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "input_statement")) return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, "<statement>", OraPlusTypes.ORAP_I, OraPlusTypes.ORAP_INPUT)) return false;
    boolean result_, pinned_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, OraPlusTypes.ORAP_INPUT_STATEMENT, "<statement>");
    result_ = input_statement_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && input_statement_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // k_input | k_i
  private static boolean input_statement_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "input_statement_0")) return false;
    boolean result_;
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_INPUT);
    // The full keyword INPUT is checked before the short form I.
    if (!result_) result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_I);
    return result_;
  }

  // <<consume_all>>
  private static boolean input_statement_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "input_statement_1")) return false;
    // Same catch-all as host: "INPUT" followed by arbitrary text is swallowed up to the separator,
    // and an empty tail is allowed.
    OraPlusGeneratedParserUtil.consumeAllTokensUpTo(builder_, level_ + 1, non_separator_parser_, true);
    return true;
  }

  /* ********************************************************** */
  // '(' int ')'
  static boolean length(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "length")) return false;
    // Checked before the marker is made, so a missing '(' costs no section. Example: "(10)"
    // passes; "(10" rolls back fully.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, OraPlusTypes.ORAP_LEFT_PAREN)) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_LEFT_PAREN);
    result_ = result_ && OraPlusGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    result_ = result_ && OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_RIGHT_PAREN);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // k_last
  // | ('*'|int) (k_last|'*'|int)?
  static boolean list_del_tail(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "list_del_tail")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    // LAST alone is the first alternative. Otherwise a '*' or a number starts the tail, optionally
    // followed by LAST, '*' or another number. Examples: "LAST", "2 5", "* LAST", "3".
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_LAST);
    if (!result_) result_ = list_del_tail_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ('*'|int) (k_last|'*'|int)?
  private static boolean list_del_tail_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "list_del_tail_1")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = list_del_tail_1_0(builder_, level_ + 1);
    result_ = result_ && list_del_tail_1_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // '*'|int
  private static boolean list_del_tail_1_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "list_del_tail_1_0")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_ASTERISK);
    if (!result_) result_ = OraPlusGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (k_last|'*'|int)?
  private static boolean list_del_tail_1_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "list_del_tail_1_1")) return false;
    // The second item is optional; its failure is ignored, so "L 4" is accepted.
    list_del_tail_1_1_0(builder_, level_ + 1);
    return true;
  }

  // k_last|'*'|int
  private static boolean list_del_tail_1_1_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "list_del_tail_1_1_0")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_LAST);
    if (!result_) result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_ASTERISK);
    if (!result_) result_ = OraPlusGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // (k_list | k_l) list_del_tail? | int
  public static boolean list_statement(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "list_statement")) return false;
    boolean result_;
    // Two alternatives: the LIST/L form, or a bare number. A plain "5" on its own line also
    // becomes a list statement.
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, OraPlusTypes.ORAP_LIST_STATEMENT, "<statement>");
    result_ = list_statement_0(builder_, level_ + 1);
    if (!result_) result_ = OraPlusGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    // Not pinned: if neither form matches, the marker is dropped and nothing is consumed.
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // (k_list | k_l) list_del_tail?
  private static boolean list_statement_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "list_statement_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_);
    result_ = list_statement_0_0(builder_, level_ + 1);
    // Pinned on LIST or L. The tail is optional, so once the keyword is consumed this part
    // succeeds with or without a tail.
    pinned_ = result_; // pin = 1
    result_ = result_ && list_statement_0_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // k_list | k_l
  private static boolean list_statement_0_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "list_statement_0_0")) return false;
    boolean result_;
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_LIST);
    if (!result_) result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_L);
    return result_;
  }

  // list_del_tail?
  private static boolean list_statement_0_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "list_statement_0_1")) return false;
    list_del_tail(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // ('/' | ident_or_var) ('/' ident_or_var)?
  //   ('@' ident_or_var)?
  static boolean logon(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "logon")) return false;
    boolean result_, pinned_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_);
    // A leading '/' is tried before ident_or_var. Example forms: "/", "user/pw", "user/pw@svc",
    // "/@svc".
    result_ = logon_0(builder_, level_ + 1);
    // Pinned on the first element, so later parts report errors instead of rolling back the logon.
    pinned_ = result_; // pin = 1
    result_ = result_ && OraPlusGeneratedParserUtil.report_error_(builder_, logon_1(builder_, level_ + 1));
    // logon_2 still runs when the password part reported an error, because it is evaluated before
    // "&& result_".
    result_ = pinned_ && logon_2(builder_, level_ + 1) && result_;
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // '/' | ident_or_var
  private static boolean logon_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "logon_0")) return false;
    boolean result_;
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_OP_DIV);
    if (!result_) result_ = ident_or_var(builder_, level_ + 1);
    return result_;
  }

  // ('/' ident_or_var)?
  private static boolean logon_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "logon_1")) return false;
    logon_1_0(builder_, level_ + 1);
    return true;
  }

  // '/' ident_or_var
  private static boolean logon_1_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "logon_1_0")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_OP_DIV);
    result_ = result_ && ident_or_var(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ('@' ident_or_var)?
  private static boolean logon_2(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "logon_2")) return false;
    logon_2_0(builder_, level_ + 1);
    return true;
  }

  // '@' ident_or_var
  private static boolean logon_2_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "logon_2_0")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_OP_AT);
    result_ = result_ && ident_or_var(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // (managed standby database recover_clause)
  //   | cancel_clause
  //   | finish_clause
  static boolean managed(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "managed")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    // Alternatives are tried in order: the MANAGED STANDBY DATABASE form, then cancel_clause, then
    // finish_clause. Each failed try is rolled back by its own section.
    result_ = managed_0(builder_, level_ + 1);
    if (!result_) result_ = cancel_clause(builder_, level_ + 1);
    if (!result_) result_ = finish_clause(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // managed standby database recover_clause
  private static boolean managed_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "managed_0")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    // MANAGED, STANDBY and DATABASE must appear in this exact sequence before recover_clause.
    result_ = OraPlusGeneratedParserUtil.consumeTokens(builder_, 0, OraPlusTypes.ORAP_MANAGED, OraPlusTypes.ORAP_STANDBY, OraPlusTypes.ORAP_DATABASE);
    result_ = result_ && recover_clause(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // !<<consumeSeparator>>
  static boolean non_separator(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "non_separator")) return false;
    boolean result_;
    // A _NOT_ section is a negative look-ahead: it never keeps consumed tokens. The result is true
    // only when the next token is not a separator.
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NOT_);
    // Inverted on purpose. The separator attempt is rolled back, and success means a separator was
    // found, which must end the catch-all run.
    result_ = !non_separator_0(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // <<consumeSeparator>>
  private static boolean non_separator_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "non_separator_0")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = OraPlusGeneratedParserUtil.consumeSeparator(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // k_on | k_off
  static boolean on_off(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "on_off")) return false;
    // Look-ahead for ON or OFF before consuming either.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, "", OraPlusTypes.ORAP_OFF, OraPlusTypes.ORAP_ON)) return false;
    boolean result_;
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_ON);
    if (!result_) result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_OFF);
    return result_;
  }

  /* ********************************************************** */
  // (k_read ...)
  // | k_recover
  static boolean open_options(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "open_options")) return false;
    // Only READ or RECOVER can start open options. Any other token fails without opening a
    // section.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, "", OraPlusTypes.ORAP_READ, OraPlusTypes.ORAP_RECOVER)) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    // The READ form is tried first. RECOVER alone is the fallback.
    result_ = open_options_0(builder_, level_ + 1);
    if (!result_) result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_RECOVER);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // k_read ...
  private static boolean open_options_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "open_options_0")) return false;
    boolean result_;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = OraPlusGeneratedParserUtil.consumeToken(builder_, OraPlusTypes.ORAP_READ);
    result_ = result_ && open_options_0_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

}
