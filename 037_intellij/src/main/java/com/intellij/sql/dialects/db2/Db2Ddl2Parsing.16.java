package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2Ddl2Parsing {
  /**
   * These token matchers are wrapped as Parser objects so they can be passed to opt_any. level_ is
   * unused because consuming a single token does not recurse.
   */
  static final GeneratedParserUtilBase.Parser DB2_CASCADE_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_CASCADE);
    }
  };
  static final GeneratedParserUtilBase.Parser DB2_RESTRICT_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return Db2GeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_RESTRICT);
    }
  };

  /* ********************************************************** */
  // tablespace_ref
  static final GeneratedParserUtilBase.Parser tablespace_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    // This is passed to comma_list, which calls it for each list element; level_ + 1 keeps the
    // recursion guard counting.
    public boolean parse(PsiBuilder builder_, int level_) {
      return Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    }
  };

  public static boolean drop_storage_group_statement(PsiBuilder builder_, int level_) {
    // The rule fails here instead of recursing further once nesting gets too deep.
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_storage_group_statement")) return false;
    // This is a cheap look-ahead: without DROP no marker is created, so the many DROP rules can be
    // tried in turn at little cost.
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_STORAGE_GROUP_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    // Pin index 2: once DROP and STOGROUP both match, this rule is committed. A later failure
    // becomes an error inside this node, and the tokens are not rolled back for another DROP rule
    // to try.
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 2, DB2_DROP, DB2_STOGROUP);
    //pin = 2
    pinned_ = result_;
    // report_error_ records a missing reference but does not stop the steps below; they keep
    // running as long as the rule is pinned.
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_STORAGE_GROUP_REFERENCE));
    // pinned_ comes first so the optional RESTRICT is still consumed after a failed reference,
    // which keeps recovery going. result_ comes last so that the earlier failure still marks the
    // statement incomplete.
    result_ = pinned_ && drop_storage_group_statement_3(builder_, level_ + 1) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Returning true once pinned stops the caller from trying other DROP rules on the same tokens,
    // even when result_ is false and an error was recorded.
    return result_ || pinned_;
  }

  // RESTRICT?
  private static boolean drop_storage_group_statement_3(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_storage_group_statement_3")) return false;
    // The call always returns true: a missing RESTRICT leaves the builder unmoved.
    Db2GeneratedParserUtil.consumeToken(builder_, DB2_RESTRICT);
    return true;
  }

  public static boolean drop_table_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_table_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_TABLE_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 2, DB2_DROP, DB2_TABLE);
    //pin = 2
    pinned_ = result_;
    // HIERARCHY is optional and tried before the table reference, so it is recognised only
    // directly after DROP TABLE.
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, drop_table_statement_2(builder_, level_ + 1));
    // The reference is still parsed after pinning when HIERARCHY handling failed, so a partly
    // typed statement keeps its table reference node.
    result_ = pinned_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // HIERARCHY?
  private static boolean drop_table_statement_2(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_table_statement_2")) return false;
    // The call always returns true; without HIERARCHY nothing is consumed.
    Db2GeneratedParserUtil.consumeToken(builder_, DB2_HIERARCHY);
    return true;
  }

  /* ********************************************************** */
  // DROP (TABLESPACE | isLuw TABLESPACES) comma_list(tablespace_ref)
  public static boolean drop_tablespace_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_tablespace_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_TABLESPACE_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_DROP);
    result_ = result_ && drop_tablespace_statement_1(builder_, level_ + 1);
    // Pinning after the TABLESPACE or TABLESPACES keyword, not after DROP alone, lets other DROP
    // rules be tried when the second word differs.
    pinned_ = result_;
    // comma_list is the last element, so no report_error_ is needed. Its failure leaves result_
    // false while the pinned node is kept.
    result_ = result_ && Db2GeneratedParser.comma_list(builder_, level_ + 1, tablespace_ref_parser_);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // TABLESPACE | isLuw TABLESPACES
  private static boolean drop_tablespace_statement_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_tablespace_statement_1")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = false;
    // TABLESPACE is tried first because it needs no gate.
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_TABLESPACE);
    if (!result_) result_ = drop_tablespace_statement_1_1(builder_, level_ + 1);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // isLuw TABLESPACES
  private static boolean drop_tablespace_statement_1_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_tablespace_statement_1_1")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = false;
    // isLuw runs first as a gate. If it returns false, TABLESPACES is never consumed and the
    // section is rolled back.
    result_ = Db2GeneratedParser.isLuw(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParserUtil.consumeToken(builder_, DB2_TABLESPACES);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // DROP THRESHOLD threshold_ref
  public static boolean drop_threshold_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_threshold_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_THRESHOLD_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 2, DB2_DROP, DB2_THRESHOLD);
    //pin = 2
    pinned_ = result_;
    // The reference is the last element, so no report_error_ is needed. A failure leaves result_
    // false, and the pinned node is kept with the error.
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_THRESHOLD_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // DROP (TRANSFORM | TRANSFORMS) (ALL | transform_ref) FOR data_type_ref
  public static boolean drop_transform_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_transform_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_TRANSFORM_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_DROP);
    result_ = result_ && drop_transform_statement_1(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, drop_transform_statement_2(builder_, level_ + 1));
    // FOR and the type reference are still attempted after ALL or the transform reference fails,
    // so recovery continues and each missing part is reported on its own.
    result_ = pinned_ && Db2GeneratedParserUtil.report_error_(builder_, Db2GeneratedParserUtil.consumeToken(builder_, DB2_FOR)) && result_;
    result_ = pinned_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // TRANSFORM | TRANSFORMS
  private static boolean drop_transform_statement_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_transform_statement_1")) return false;
    // No marker is needed here: each alternative is a single token, and a failed consumeToken
    // leaves the builder where it was.
    boolean result_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_TRANSFORM);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_TRANSFORMS);
    return result_;
  }

  // ALL | transform_ref
  private static boolean drop_transform_statement_2(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_transform_statement_2")) return false;
    // The marker lets a failed reference attempt be rolled back as a unit.
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = false;
    // ALL is tried before a transform reference, so that token is always read as the keyword.
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_ALL);
    if (!result_) result_ = Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_TRANSFORM_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // DROP TRIGGER reference
  public static boolean drop_trigger_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_trigger_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_TRIGGER_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 2, DB2_DROP, DB2_TRIGGER);
    //pin = 2
    pinned_ = result_;
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // DROP TRUSTED CONTEXT context_ref
  public static boolean drop_trusted_context_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_trusted_context_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_TRUSTED_CONTEXT_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    // Pinning after two tokens means DROP TRUSTED alone commits this rule. A missing CONTEXT is
    // then reported here, and no other rule gets a chance at these tokens.
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 2, DB2_DROP, DB2_TRUSTED, DB2_CONTEXT);
    //pin = 2
    pinned_ = result_;
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_CONTEXT_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // DROP TYPE MAPPING mapping_ref
  public static boolean drop_type_mapping_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_type_mapping_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_TYPE_MAPPING_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_DROP);
    // This rule and drop_type_statement both start with DROP TYPE, and drop_type_statement pins
    // after those two words. Which of them gets DROP TYPE MAPPING depends on the order in which
    // they are tried.
    result_ = result_ && drop_type_mapping_statement_1(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_TYPE_MAPPING_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // TYPE MAPPING
  private static boolean drop_type_mapping_statement_1(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_type_mapping_statement_1")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = false;
    // Pin 0 disables pinning here. TYPE and MAPPING must both match, or the marker rolls them back
    // and the outer rule fails before it pins.
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 0, DB2_TYPE, DB2_MAPPING);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // DROP TYPE reference RESTRICT?
  public static boolean drop_type_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_type_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_TYPE_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 2, DB2_DROP, DB2_TYPE);
    //pin = 2
    pinned_ = result_;
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
    // RESTRICT follows the type reference and is optional; it is still tried after a failed
    // reference while pinned.
    result_ = pinned_ && drop_type_statement_3(builder_, level_ + 1) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // RESTRICT?
  private static boolean drop_type_statement_3(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_type_statement_3")) return false;
    Db2GeneratedParserUtil.consumeToken(builder_, DB2_RESTRICT);
    return true;
  }

  /* ********************************************************** */
  // DROP USAGE LIST usage_list_ref
  public static boolean drop_usage_list_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_usage_list_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_USAGE_LIST_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    // This pins after DROP USAGE, so a missing LIST is reported inside this node.
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 2, DB2_DROP, DB2_USAGE, DB2_LIST);
    //pin = 2
    pinned_ = result_;
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_USAGE_LIST_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // DROP USER MAPPING FOR (USER | PUBLIC | user_ref) SERVER server_ref
  public static boolean drop_user_mapping_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_user_mapping_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_USER_MAPPING_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    // This pins after DROP USER, so a missing MAPPING or FOR is an error in this node rather than
    // a fall-through to another rule.
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 2, DB2_DROP, DB2_USER, DB2_MAPPING, DB2_FOR);
    //pin = 2
    pinned_ = result_;
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, drop_user_mapping_statement_4(builder_, level_ + 1));
    // SERVER and its reference are still tried after the grantee fails, so a following SERVER
    // clause is parsed.
    result_ = pinned_ && Db2GeneratedParserUtil.report_error_(builder_, Db2GeneratedParserUtil.consumeToken(builder_, DB2_SERVER)) && result_;
    result_ = pinned_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // USER | PUBLIC | user_ref
  private static boolean drop_user_mapping_statement_4(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_user_mapping_statement_4")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = false;
    // USER and PUBLIC are tried before a user reference, so those tokens are never taken as a user
    // name here.
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_USER);
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_PUBLIC);
    if (!result_) result_ = Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // DROP VARIABLE variable_ref (isIs opt_any(RESTRICT, CASCADE) | RESTRICT)?
  public static boolean drop_variable_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_variable_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_VARIABLE_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 2, DB2_DROP, DB2_VARIABLE);
    //pin = 2
    pinned_ = result_;
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE));
    result_ = pinned_ && drop_variable_statement_3(builder_, level_ + 1) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (isIs opt_any(RESTRICT, CASCADE) | RESTRICT)?
  private static boolean drop_variable_statement_3(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_variable_statement_3")) return false;
    // The result is ignored because the whole clause is optional; the rule succeeds with or
    // without it.
    drop_variable_statement_3_0(builder_, level_ + 1);
    return true;
  }

  // isIs opt_any(RESTRICT, CASCADE) | RESTRICT
  private static boolean drop_variable_statement_3_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_variable_statement_3_0")) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = false;
    result_ = drop_variable_statement_3_0_0(builder_, level_ + 1);
    // Plain RESTRICT is the fallback when the isIs branch fails.
    if (!result_) result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_RESTRICT);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // isIs opt_any(RESTRICT, CASCADE)
  private static boolean drop_variable_statement_3_0_0(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_variable_statement_3_0_0")) return false;
    // If isIs or opt_any fails, this marker rolls back whatever they consumed, so the plain
    // RESTRICT branch starts from the same token.
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_);
    boolean result_ = false;
    result_ = Db2GeneratedParser.isIs(builder_, level_ + 1);
    result_ = result_ && Db2GeneratedParser.opt_any(builder_, level_ + 1, DB2_RESTRICT_parser_, DB2_CASCADE_parser_);
    Db2GeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // DROP VIEW reference HIERARCHY?
  public static boolean drop_view_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_view_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_VIEW_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeTokens(builder_, 2, DB2_DROP, DB2_VIEW);
    //pin = 2
    pinned_ = result_;
    // As in drop_table_statement, HIERARCHY is parsed before the view reference, directly after
    // DROP VIEW.
    result_ = result_ && Db2GeneratedParserUtil.report_error_(builder_, drop_view_statement_2(builder_, level_ + 1));
    result_ = pinned_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE) && result_;
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // HIERARCHY?
  private static boolean drop_view_statement_2(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_view_statement_2")) return false;
    Db2GeneratedParserUtil.consumeToken(builder_, DB2_HIERARCHY);
    return true;
  }

  /* ********************************************************** */
  // DROP WORK ACTION SET work_action_set_ref
  public static boolean drop_work_action_set_statement(PsiBuilder builder_, int level_) {
    if (!Db2GeneratedParserUtil.recursion_guard_(builder_, level_, "drop_work_action_set_statement")) return false;
    if (!Db2GeneratedParserUtil.nextTokenIs(builder_, DB2_DROP)) return false;
    PsiBuilder.Marker marker_ = Db2GeneratedParserUtil.enter_section_(builder_, level_, _NONE_, DB2_DROP_WORK_ACTION_SET_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = Db2GeneratedParserUtil.consumeToken(builder_, DB2_DROP);
    result_ = result_ && drop_work_action_set_statement_1(builder_, level_ + 1);
    // The pin comes after DROP plus whatever drop_work_action_set_statement_1 accepts, not after
    // DROP alone.
    pinned_ = result_;
    // The reference is the last element. When it is missing, result_ is false but the pinned node
    // is still returned as success.
    result_ = result_ && Db2GeneratedParserUtil.parseReference(builder_, level_ + 1, Db2ElementTypes.Extra.DB2_WORK_ACTION_SET_REFERENCE);
    Db2GeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

}
