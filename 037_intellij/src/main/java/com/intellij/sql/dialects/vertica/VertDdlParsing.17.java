package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Parsers for DDL clauses of this dialect, one method per grammar rule written above it. Each
 * method returns whether the rule matched. level_ is the nesting depth checked by
 * recursion_guard_, and every sub-rule gets level_ + 1.
 */
public class VertDdlParsing {

  //*****************************
  //* Clauses, Specifiers, etc. *
  //*****************************

  static final GeneratedParserUtilBase.Parser number_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return VertGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    }
  };

  /*
  length_definition ::= left_paren Int right_paren
  */
  static boolean length_definition(final PsiBuilder builder_, final int level_) {
    // Fails without consuming anything once the nesting depth is too great.
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "length_definition")) return false;
    // Quick reject on the first token before any marker is created.
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VertTypes.VERT_LEFT_PAREN)) return false;
    boolean result_, pinned_;
    // No element type: this helper rule adds no node of its own to the tree.
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_LEFT_PAREN);
    pinned_ = result_;
    // report_error_ records an error when the number is missing but passes the false result on.
    // The clause is then not a full match, yet recovery can go on.
    result_ = result_ && VertGeneratedParserUtil.report_error_(builder_, VertGeneratedParser.p_item(builder_, level_ + 1, number_parser_));
    // This tests pinned_, not result_, so the closing paren is still consumed after a missing
    // number. Parsing then continues past the clause instead of stopping inside it.
    result_ = pinned_ && VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_RIGHT_PAREN) && result_;
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Pinned rules report success once the opening token is consumed, even if later items failed.
    // The caller then stops trying alternatives, and the errors stay inside this rule. For
    // example, "(" followed by ")" with no number still returns true.
    return result_ || pinned_;
  }

  /*
  library_object_spec ::= function_library_name_clause library_ref_clause
  */
  static boolean library_object_spec(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "library_object_spec")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VertTypes.VERT_NAME)) return false;
    boolean result_;
    // Unpinned section: if the library clause is missing, the name clause is rolled back too.
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    result_ = function_library_name_clause(builder_, level_ + 1);
    result_ = result_ && library_ref_clause(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
  library_ref_clause ::= LIBRARY library_ref
  */
  public static boolean library_ref_clause(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "library_ref_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VertTypes.VERT_LIBRARY)) return false;
    boolean result_, pinned_;
    // The LIBRARY keyword pins the rule, and everything it matched is wrapped in a library ref
    // clause node.
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0, VertTypes.VERT_LIBRARY_REF_CLAUSE, null);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_LIBRARY);
    pinned_ = result_;
    result_ = result_ && VertGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_LIBRARY_REFERENCE);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /*
  like_option ::= like_option_0 | schema_privileges2_clause | load_method_clause
  */
  static boolean like_option(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "like_option")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    // Ordered choice. like_option_0 runs in its own section, so INCLUDING or EXCLUDING without
    // PROJECTIONS is undone before the other alternatives are tried.
    result_ = like_option_0(builder_, level_ + 1);
    if (!result_) result_ = schema_privileges2_clause(builder_, level_ + 1);
    if (!result_) result_ = load_method_clause(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * INCLUDING or EXCLUDING, then PROJECTIONS. Both parts are required.
   */
  private static boolean like_option_0(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "like_option_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    result_ = like_option_0_0(builder_, level_ + 1);
    result_ = result_ && VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PROJECTIONS);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean like_option_0_0(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "like_option_0_0")) return false;
    boolean result_;
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_INCLUDING);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_EXCLUDING);
    return result_;
  }

  /*
  like_table_clause ::= LIKE table_reference like_table_clause_2
  */
  public static boolean like_table_clause(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "like_table_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VertTypes.VERT_LIKE)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0, VertTypes.VERT_LIKE_TABLE_CLAUSE, null);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_LIKE);
    pinned_ = result_;
    result_ = result_ && VertGeneratedParserUtil.report_error_(builder_, VertGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // The trailing options are parsed even when the table reference failed, because only pinned_
    // is required here. like_table_clause_2 never fails, so it adds no error of its own.
    result_ = pinned_ && like_table_clause_2(builder_, level_ + 1) && result_;
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // like_option*
  private static boolean like_table_clause_2(final PsiBuilder builder_, final int level_) {
    // Zero or more like_option in a row.
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "like_table_clause_2")) return false;
    while (true) {
      // Position before the attempt, used to detect an iteration that consumed nothing.
      int offset_ = VertGeneratedParserUtil.current_position_(builder_);
      if (!like_option(builder_, level_ + 1)) break;
      // Stops the loop if an iteration matched without moving the position. Without this, an
      // alternative that can match empty input would loop forever.
      if (!VertGeneratedParserUtil.empty_element_parsed_guard_(builder_, "like_table_clause_2", offset_))
        break;
    }
    // Zero options is valid, so this always returns true and never makes LIKE fail.
    return true;
  }

  /*
  load_method_clause ::= AUTO|DIRECT|TRICKLE
  */
  public static boolean load_method_clause(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "load_method_clause")) return false;
    boolean result_;
    // The frame name is used as the expected item in error text when none of AUTO, DIRECT or
    // TRICKLE is present.
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0, VertTypes.VERT_LOAD_METHOD_CLAUSE, "<load method clause>");
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_AUTO);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_DIRECT);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_TRICKLE);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /*
  notifier_option ::= NO? CHECK COMMITTED | MAXMEMORYSIZE string | enable_disable | IDENTIFIED BY string | MAXPAYLOAD string | PARAMETERS string
  */
  public static boolean notifier_option(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "notifier_option")) return false;
    boolean result_;
    // No pin, so when no option matches, the section rolls back and reports "<notifier option>" as
    // expected.
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0, VertTypes.VERT_NOTIFIER_OPTION, "<notifier option>");
    result_ = notifier_option_0(builder_, level_ + 1);
    if (!result_) result_ = notifier_option_1(builder_, level_ + 1);
    // Tried in the order given: the keyword-led options are tested first and enable_disable third.
    if (!result_) result_ = enable_disable(builder_, level_ + 1);
    if (!result_) result_ = notifier_option_3(builder_, level_ + 1);
    if (!result_) result_ = notifier_option_4(builder_, level_ + 1);
    if (!result_) result_ = notifier_option_5(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  private static boolean notifier_option_0(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "notifier_option_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    result_ = notifier_option_0_0(builder_, level_ + 1);
    // Pin 0: CHECK and COMMITTED must both be present, or the section below is undone, including
    // any NO consumed before them.
    result_ = result_ && VertGeneratedParserUtil.consumeTokens(builder_, 0, new IElementType[]{VertTypes.VERT_CHECK, VertTypes.VERT_COMMITTED});
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean notifier_option_0_0(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "notifier_option_0_0")) return false;
    // NO is optional, so this always returns true and leaves the real test to CHECK COMMITTED.
    VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_NO);
    return true;
  }

  private static boolean notifier_option_1(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "notifier_option_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_MAXMEMORYSIZE);
    result_ = result_ && VertGeneratedParserUtil.parseString(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean notifier_option_3(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "notifier_option_3")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    result_ = VertGeneratedParserUtil.consumeTokens(builder_, 0, new IElementType[]{VertTypes.VERT_IDENTIFIED, VertTypes.VERT_BY});
    result_ = result_ && VertGeneratedParserUtil.parseString(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean notifier_option_4(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "notifier_option_4")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_MAXPAYLOAD);
    result_ = result_ && VertGeneratedParserUtil.parseString(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean notifier_option_5(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "notifier_option_5")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PARAMETERS);
    result_ = result_ && VertGeneratedParserUtil.parseString(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
  on_commit_clause ::= ON COMMIT on_commit_clause_2 ROWS
  */
  public static boolean on_commit_clause(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "on_commit_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VertTypes.VERT_ON)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0, VertTypes.VERT_ON_COMMIT_CLAUSE, null);
    // Pin index 1 means that once ON is consumed, a missing COMMIT is reported as an error rather
    // than failing the whole rule. Compare the pin of 0 used for CHECK COMMITTED, which is
    // all-or-nothing.
    result_ = VertGeneratedParserUtil.consumeTokens(builder_, 1, new IElementType[]{VertTypes.VERT_ON, VertTypes.VERT_COMMIT});
    pinned_ = result_;
    result_ = result_ && VertGeneratedParserUtil.report_error_(builder_, on_commit_clause_2(builder_, level_ + 1));
    result_ = pinned_ && VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_ROWS) && result_;
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Exactly one of DELETE or PRESERVE. Anything else leaves the ON COMMIT clause pinned with an
   * error.
   */
  private static boolean on_commit_clause_2(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "on_commit_clause_2")) return false;
    boolean result_;
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_DELETE);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PRESERVE);
    return result_;
  }

  /*
  on_table_clause ::= ON table_reference
  */
  public static boolean on_table_clause(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "on_table_clause")) return false;
    // on_table_column_list_clause also starts with ON and builds the same node type. This rule is
    // pinned after ON, so once ON is seen it returns true, and an alternative tried after it never
    // runs.
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VertTypes.VERT_ON)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0, VertTypes.VERT_ON_TARGET_CLAUSE, null);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_ON);
    pinned_ = result_;
    result_ = result_ && VertGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /*
  on_table_column_list_clause ::= ON table_index_column_list
  */
  public static boolean on_table_column_list_clause(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "on_table_column_list_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VertTypes.VERT_ON)) return false;
    boolean result_, pinned_;
    // Same node type as on_table_clause, so later code sees both forms as one kind of ON target
    // clause.
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0, VertTypes.VERT_ON_TARGET_CLAUSE, null);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_ON);
    pinned_ = result_;
    result_ = result_ && table_index_column_list(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /*
  owner_to_clause ::= OWNER TO owner_to_clause_2
  */
  public static boolean owner_to_clause(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "owner_to_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(builder_, VertTypes.VERT_OWNER)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0, VertTypes.VERT_OWNER_TO_CLAUSE, null);
    // Pin 1: OWNER alone commits the rule.
    result_ = VertGeneratedParserUtil.consumeTokens(builder_, 1, new IElementType[]{VertTypes.VERT_OWNER, VertTypes.VERT_TO});
    pinned_ = result_;
    result_ = result_ && owner_to_clause_2(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean owner_to_clause_2(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "owner_to_clause_2")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_CURRENT_USER);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_SESSION_USER);
    // The two user keywords are tried first, and only then a user reference.
    if (!result_) result_ = VertGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
  param_assignment ::= identifier OP_EQ value_expression
  */
  static boolean param_assignment(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "param_assignment")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0);
    // The identifier is the pin. Once it is read, a missing "=" is reported and the value
    // expression is still attempted.
    result_ = VertGeneratedParserUtil.consumeIdentifier(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && VertGeneratedParserUtil.report_error_(builder_, VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_OP_EQ));
    // Runs even if "=" was missing, so a value that is there still gets parsed.
    result_ = pinned_ && VertExpressionParsing.value_expression(builder_, level_ + 1) && result_;
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Wraps param_assignment as a Parser object for comma_list.
   */
  static final GeneratedParserUtilBase.Parser param_assignment_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return VertDdlParsing.param_assignment(builder_, level_ + 1);
    }
  };

  /*
  param_assignment_list ::= comma_list(param_assignment)
  */
  static boolean param_assignment_list(final PsiBuilder builder_, final int level_) {
    // No guard of its own; comma_list and param_assignment perform the depth checks.
    return VertGeneratedParser.comma_list(builder_, level_ + 1, param_assignment_parser_);
  }

  /*
  password_option ::= PASSWORD_LIFE_TIME password_option_1 |
                             PASSWORD_GRACE_TIME password_option_1 |
                             FAILED_LOGIN_ATTEMPTS password_option_1 |
                             PASSWORD_LOCK_TIME password_option_1 |
                             PASSWORD_REUSE_MAX password_option_1 |
                             PASSWORD_REUSE_TIME password_option_1 |
                             PASSWORD_MAX_LENGTH password_option_1 |
                             PASSWORD_MIN_LENGTH password_option_1 |
                             PASSWORD_MIN_LETTERS password_option_1 |
                             PASSWORD_MIN_UPPERCASE_LETTERS password_option_1 |
                             PASSWORD_MIN_LOWERCASE_LETTERS password_option_1 |
                             PASSWORD_MIN_DIGITS password_option_1 |
                             PASSWORD_MIN_SYMBOLS password_option_1
  */
  public static boolean password_option(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "password_option")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0, VertTypes.VERT_PASSWORD_OPTION, "<password option>");
    // Pinned after the keyword, so a keyword with no value still yields a password option node
    // with an error, instead of a bare unmatched keyword.
    result_ = password_option_0(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && password_option_1(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean password_option_0(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "password_option_0")) return false;
    boolean result_;
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_LIFE_TIME);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_GRACE_TIME);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_FAILED_LOGIN_ATTEMPTS);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_LOCK_TIME);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_REUSE_MAX);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_REUSE_TIME);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_MAX_LENGTH);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_MIN_LENGTH);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_MIN_LETTERS);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_MIN_UPPERCASE_LETTERS);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_MIN_LOWERCASE_LETTERS);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_MIN_DIGITS);
    if (!result_) result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_PASSWORD_MIN_SYMBOLS);
    return result_;
  }

  private static boolean password_option_1(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "password_option_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_);
    // UNLIMITED is tried before a number. Either one completes the option.
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_UNLIMITED);
    if (!result_) result_ = VertGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
  pool_option ::= CASCADE TO pool_reference | CPUAFFINITYMODE pool_option_1_1 | pool_option_2 | ... | pool_option_14
  */
  public static boolean pool_option(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "pool_option")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0, VertTypes.VERT_POOL_OPTION, "<pool option>");
    // Ordered choice: the first alternative that matches wins. pool_option_0 and pool_option_1 are
    // pinned, so after CASCADE or CPUAFFINITYMODE no later alternative is tried, even on error.
    result_ = pool_option_0(builder_, level_ + 1);
    if (!result_) result_ = pool_option_1(builder_, level_ + 1);
    if (!result_) result_ = pool_option_2(builder_, level_ + 1);
    if (!result_) result_ = pool_option_3(builder_, level_ + 1);
    if (!result_) result_ = pool_option_4(builder_, level_ + 1);
    if (!result_) result_ = pool_option_5(builder_, level_ + 1);
    if (!result_) result_ = pool_option_6(builder_, level_ + 1);
    if (!result_) result_ = pool_option_7(builder_, level_ + 1);
    if (!result_) result_ = pool_option_8(builder_, level_ + 1);
    if (!result_) result_ = pool_option_9(builder_, level_ + 1);
    if (!result_) result_ = pool_option_10(builder_, level_ + 1);
    if (!result_) result_ = pool_option_11(builder_, level_ + 1);
    if (!result_) result_ = pool_option_12(builder_, level_ + 1);
    if (!result_) result_ = pool_option_13(builder_, level_ + 1);
    if (!result_) result_ = pool_option_14(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  private static boolean pool_option_0(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "pool_option_0")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0);
    // Pin 1: CASCADE alone commits to this alternative, and a missing TO is reported as an error
    // inside it.
    result_ = VertGeneratedParserUtil.consumeTokens(builder_, 1, new IElementType[]{VertTypes.VERT_CASCADE, VertTypes.VERT_TO});
    pinned_ = result_;
    result_ = result_ && VertGeneratedParserUtil.parseReference(builder_, level_ + 1, VertElementTypes.Extra.VERT_POOL_REFERENCE);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean pool_option_1(final PsiBuilder builder_, final int level_) {
    if (!VertGeneratedParserUtil.recursion_guard_(builder_, level_, "pool_option_1")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = VertGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = VertGeneratedParserUtil.consumeToken(builder_, VertTypes.VERT_CPUAFFINITYMODE);
    pinned_ = result_;
    result_ = result_ && pool_option_1_1(builder_, level_ + 1);
    VertGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

}
