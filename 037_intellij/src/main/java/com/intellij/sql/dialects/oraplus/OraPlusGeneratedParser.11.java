package com.intellij.sql.dialects.oraplus;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.oraplus.OraPlusGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oraplus.OraPlusTypes.*;

/**
 * Parser for the SET and SAVE statement rules. Each rule is a static method that takes the builder
 * and the current nesting depth, and returns whether the rule matched. Nested rules always receive
 * level_ + 1 so the recursion guard can limit depth.
 */
public class OraPlusGeneratedParser implements PsiParser, LightPsiParser {

  /**
   * Wraps the non_separator rule as a Parser object so it can be handed to consumeAllTokensUpTo
   * for the <not_sep>* fallbacks. It adds one level so depth is counted as for a direct call.
   */
  static final GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return non_separator(builder_, level_ + 1);
    }
  };

  // FILE?
  private static boolean save_statement_1(PsiBuilder builder_, int level_) {
    // The optional FILE keyword: the result of consumeToken is ignored and true is returned, so an
    // absent keyword never fails the enclosing rule.
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "save_statement_1")) return false;
    consumeToken(builder_, ORAP_FILE);
    return true;
  }

  // file_mode?
  private static boolean save_statement_3(PsiBuilder builder_, int level_) {
    // Optional like FILE above: a missing or unparsable file_mode still returns true, and any
    // error handling is left to file_mode itself.
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "save_statement_3")) return false;
    file_mode(builder_, level_ + 1);
    return true;
  }

  // SET (set_variable)+
  public static boolean set_statement(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_statement")) return false;
    // Cheap look-ahead before any marker is created: anything but SET fails at once. "<statement>"
    // is the expected-item text used in the error message.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(builder_, "<statement>", new IElementType[]{ORAP_SET})) return false;
    boolean result_ = false;
    // The section becomes an ORAP_SET_STATEMENT node only when result_ is true. The exit below
    // passes pinned = false, so a failed SET statement leaves no node and no consumed tokens.
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0, ORAP_SET_STATEMENT, "<statement>");
    result_ = consumeToken(builder_, ORAP_SET);
    // At least one set_variable must follow SET. A bare SET fails the whole statement.
    result_ = result_ && set_statement_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // (set_variable)+
  private static boolean set_statement_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_statement_1")) return false;
    boolean result_ = false;
    // Implements the "+" repetition. The first set_variable is mandatory and decides result_. The
    // loop only adds more matches and never turns result_ back to false.
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = set_variable(builder_, level_ + 1);
    while (result_) {
      // The position is taken before each extra attempt so the guard can compare it with the
      // position after the attempt. A break ends the repetition but keeps the items already
      // parsed.
      int pos_ = OraPlusGeneratedParserUtil.current_position_(builder_);
      if (!set_variable(builder_, level_ + 1) || !OraPlusGeneratedParserUtil.empty_element_parsed_guard_(builder_, "set_statement_1", pos_)) break;
    }
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // one of the alternatives set_variable_0 .. set_variable_68
  static boolean set_variable(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable")) return false;
    boolean result_ = false;
    // The section lets a failed choice roll back to where it started. A successful one keeps its
    // tokens without adding a node of its own.
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = set_variable_0(builder_, level_ + 1);
    if (!result_) result_ = set_variable_1(builder_, level_ + 1);
    if (!result_) result_ = set_variable_2(builder_, level_ + 1);
    if (!result_) result_ = set_variable_3(builder_, level_ + 1);
    if (!result_) result_ = set_variable_4(builder_, level_ + 1);
    if (!result_) result_ = set_variable_5(builder_, level_ + 1);
    if (!result_) result_ = set_variable_6(builder_, level_ + 1);
    if (!result_) result_ = set_variable_7(builder_, level_ + 1);
    if (!result_) result_ = set_variable_8(builder_, level_ + 1);
    if (!result_) result_ = set_variable_9(builder_, level_ + 1);
    if (!result_) result_ = set_variable_10(builder_, level_ + 1);
    if (!result_) result_ = set_variable_11(builder_, level_ + 1);
    if (!result_) result_ = set_variable_12(builder_, level_ + 1);
    if (!result_) result_ = set_variable_13(builder_, level_ + 1);
    if (!result_) result_ = set_variable_14(builder_, level_ + 1);
    if (!result_) result_ = set_variable_15(builder_, level_ + 1);
    if (!result_) result_ = set_variable_16(builder_, level_ + 1);
    if (!result_) result_ = set_variable_17(builder_, level_ + 1);
    if (!result_) result_ = set_variable_18(builder_, level_ + 1);
    if (!result_) result_ = set_variable_19(builder_, level_ + 1);
    if (!result_) result_ = set_variable_20(builder_, level_ + 1);
    if (!result_) result_ = set_variable_21(builder_, level_ + 1);
    if (!result_) result_ = set_variable_22(builder_, level_ + 1);
    if (!result_) result_ = set_variable_23(builder_, level_ + 1);
    if (!result_) result_ = set_variable_24(builder_, level_ + 1);
    if (!result_) result_ = set_variable_25(builder_, level_ + 1);
    if (!result_) result_ = set_variable_26(builder_, level_ + 1);
    if (!result_) result_ = set_variable_27(builder_, level_ + 1);
    if (!result_) result_ = set_variable_28(builder_, level_ + 1);
    if (!result_) result_ = set_variable_29(builder_, level_ + 1);
    if (!result_) result_ = set_variable_30(builder_, level_ + 1);
    if (!result_) result_ = set_variable_31(builder_, level_ + 1);
    if (!result_) result_ = set_variable_32(builder_, level_ + 1);
    if (!result_) result_ = set_variable_33(builder_, level_ + 1);
    if (!result_) result_ = set_variable_34(builder_, level_ + 1);
    if (!result_) result_ = set_variable_35(builder_, level_ + 1);
    if (!result_) result_ = set_variable_36(builder_, level_ + 1);
    if (!result_) result_ = set_variable_37(builder_, level_ + 1);
    if (!result_) result_ = set_variable_38(builder_, level_ + 1);
    if (!result_) result_ = set_variable_39(builder_, level_ + 1);
    if (!result_) result_ = set_variable_40(builder_, level_ + 1);
    if (!result_) result_ = set_variable_41(builder_, level_ + 1);
    if (!result_) result_ = set_variable_42(builder_, level_ + 1);
    if (!result_) result_ = set_variable_43(builder_, level_ + 1);
    if (!result_) result_ = set_variable_44(builder_, level_ + 1);
    if (!result_) result_ = set_variable_45(builder_, level_ + 1);
    if (!result_) result_ = set_variable_46(builder_, level_ + 1);
    if (!result_) result_ = set_variable_47(builder_, level_ + 1);
    if (!result_) result_ = set_variable_48(builder_, level_ + 1);
    if (!result_) result_ = set_variable_49(builder_, level_ + 1);
    if (!result_) result_ = set_variable_50(builder_, level_ + 1);
    if (!result_) result_ = set_variable_51(builder_, level_ + 1);
    if (!result_) result_ = set_variable_52(builder_, level_ + 1);
    if (!result_) result_ = set_variable_53(builder_, level_ + 1);
    if (!result_) result_ = set_variable_54(builder_, level_ + 1);
    if (!result_) result_ = set_variable_55(builder_, level_ + 1);
    if (!result_) result_ = set_variable_56(builder_, level_ + 1);
    if (!result_) result_ = set_variable_57(builder_, level_ + 1);
    if (!result_) result_ = set_variable_58(builder_, level_ + 1);
    if (!result_) result_ = set_variable_59(builder_, level_ + 1);
    if (!result_) result_ = set_variable_60(builder_, level_ + 1);
    if (!result_) result_ = set_variable_61(builder_, level_ + 1);
    if (!result_) result_ = set_variable_62(builder_, level_ + 1);
    if (!result_) result_ = set_variable_63(builder_, level_ + 1);
    if (!result_) result_ = set_variable_64(builder_, level_ + 1);
    if (!result_) result_ = set_variable_65(builder_, level_ + 1);
    if (!result_) result_ = set_variable_66(builder_, level_ + 1);
    if (!result_) result_ = set_variable_67(builder_, level_ + 1);
    if (!result_) result_ = set_variable_68(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }
  // appinfokw
  //                   (
  //                     on_off
  //                     | value
  //                   )
  private static boolean set_variable_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_0")) return false;
    boolean result_ = false;
    // Every set_variable_N uses the same shape: a pinned section around keyword + value. Returning
    // result_ || pinned_ means "keyword seen" counts as a match. exit_section_ then reports the
    // missing or bad value as an error instead of backtracking.
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = set_variable_0_0(builder_, level_ + 1);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && set_variable_0_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_variable_0_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_0_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORAP_APPINFO);
    // Accepts either the full keyword or its short form. The same pattern repeats in every *_0
    // helper below.
    if (!result_) result_ = consumeToken(builder_, ORAP_APPI);
    return result_;
  }

  // on_off | value
  private static boolean set_variable_0_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_0_1")) return false;
    boolean result_ = false;
    result_ = on_off(builder_, level_ + 1);
    // on_off is tried first, so value is used only when the token is not accepted as on_off.
    if (!result_) result_ = value(builder_, level_ + 1);
    return result_;
  }
  // (ARRAYSIZE | ARRAY) number
  private static boolean set_variable_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_1")) return false;
    boolean result_ = false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = set_variable_1_0(builder_, level_ + 1);
    boolean pinned_ = result_; // pin = 1
    // Once ARRAYSIZE or ARRAY is consumed, a missing number is reported as an error. Other SET
    // variables are not tried in its place.
    result_ = result_ && parseNumber(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_variable_1_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_1_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORAP_ARRAYSIZE);
    if (!result_) result_ = consumeToken(builder_, ORAP_ARRAY);
    return result_;
  }
  // ( AUTOCOMMIT | AUTO ) ( on_off | IMMEDIATE | IMM | number )
  private static boolean set_variable_2(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_2")) return false;
    boolean result_ = false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = set_variable_2_0(builder_, level_ + 1);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && set_variable_2_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_variable_2_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_2_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORAP_AUTOCOMMIT);
    if (!result_) result_ = consumeToken(builder_, ORAP_AUTO);
    return result_;
  }

  // on_off | IMMEDIATE | IMM | number
  private static boolean set_variable_2_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_2_1")) return false;
    boolean result_ = false;
    // This choice has its own section so that a partly consumed alternative, such as a number that
    // fails midway, is rolled back before the next one is tried.
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = on_off(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORAP_IMMEDIATE);
    if (!result_) result_ = consumeToken(builder_, ORAP_IMM);
    if (!result_) result_ = parseNumber(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }
  // autoprint on_off
  private static boolean set_variable_3(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_3")) return false;
    boolean result_ = false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = set_variable_3_0(builder_, level_ + 1);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && on_off(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_variable_3_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_3_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORAP_AUTOPRINT);
    if (!result_) result_ = consumeToken(builder_, ORAP_AUTOP);
    return result_;
  }
  // AUTORECOVERY on_off?
  private static boolean set_variable_4(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_4")) return false;
    boolean result_ = false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = consumeToken(builder_, ORAP_AUTORECOVERY);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && set_variable_4_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }
  // on_off?
  private static boolean set_variable_4_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_4_1")) return false;
    // The value is optional, so AUTORECOVERY alone is a complete item, and the helper always
    // returns true.
    on_off(builder_, level_ + 1);
    return true;
  }
  // autotrace
  //                     (
  //                       on_off
  //                       | traceonly
  //                       | trace
  //                     )
  //                     (
  //                       explain
  //                       | exp
  //                     )?
  //                     (
  //                       statistics
  //                       | stat
  //                     )?
  private static boolean set_variable_5(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_5")) return false;
    boolean result_ = false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = set_variable_5_0(builder_, level_ + 1);
    boolean pinned_ = result_; // pin = 1
    // report_error_ records a failure of the mode part but still lets the following parts run.
    // This keeps recovery going after AUTOTRACE with a bad or missing mode.
    result_ = result_ && report_error_(builder_, set_variable_5_1(builder_, level_ + 1));
    // pinned_ is tested first and result_ last on purpose. If result_ came first, a failure in the
    // mode part would short-circuit the call, and EXPLAIN would never be consumed.
    result_ = pinned_ && report_error_(builder_, set_variable_5_2(builder_, level_ + 1)) && result_;
    // Like the line above: the STATISTICS part is still parsed after an earlier failure. result_
    // stays false in that case, but the pin keeps the item matched.
    result_ = pinned_ && set_variable_5_3(builder_, level_ + 1) && result_;
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_variable_5_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_5_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORAP_AUTOTRACE);
    if (!result_) result_ = consumeToken(builder_, ORAP_AUTOT);
    return result_;
  }

  // on_off | traceonly | trace
  private static boolean set_variable_5_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_5_1")) return false;
    boolean result_ = false;
    result_ = on_off(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORAP_TRACEONLY);
    if (!result_) result_ = consumeToken(builder_, ORAP_TRACE);
    return result_;
  }

  //                     (
  //                       explain
  //                       | exp
  //                     )?
  private static boolean set_variable_5_2(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_5_2")) return false;
    // EXPLAIN/EXP is optional, so this returns true whether or not either token is present.
    set_variable_5_2_0(builder_, level_ + 1);
    return true;
  }

  // explain
  //                       | exp
  private static boolean set_variable_5_2_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_5_2_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORAP_EXPLAIN);
    if (!result_) result_ = consumeToken(builder_, ORAP_EXP);
    return result_;
  }

  // ( statistics | stat )?
  private static boolean set_variable_5_3(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_5_3")) return false;
    // STATISTICS/STAT is optional, so this returns true whether or not either token is present.
    set_variable_5_3_0(builder_, level_ + 1);
    return true;
  }

  // statistics
  //                       | stat
  private static boolean set_variable_5_3_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_5_3_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORAP_STATISTICS);
    if (!result_) result_ = consumeToken(builder_, ORAP_STAT);
    return result_;
  }
  // blockterminator ( dot | on_off | <not_sep>* )
  private static boolean set_variable_6(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_6")) return false;
    boolean result_ = false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = set_variable_6_0(builder_, level_ + 1);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && set_variable_6_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_variable_6_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_6_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORAP_BLOCKTERMINATOR);
    if (!result_) result_ = consumeToken(builder_, ORAP_BLO);
    return result_;
  }

  // dot | on_off | <not_sep>*
  private static boolean set_variable_6_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_6_1")) return false;
    boolean result_ = false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_DOT);
    if (!result_) result_ = on_off(builder_, level_ + 1);
    // Last fallback after DOT and on_off: a run of non-separator tokens, per the rule comment
    // <not_sep>*. Because it comes last, a DOT or ON/OFF token is never swallowed as a free-form
    // terminator.
    if (!result_) result_ = consumeAllTokensUpTo(builder_, level_ + 1, non_separator_parser_, true);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }
  // buffer
  //                   (
  //                     sql
  //                     | <not_sep>*
  //                   )
  private static boolean set_variable_7(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_7")) return false;
    boolean result_ = false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = set_variable_7_0(builder_, level_ + 1);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && set_variable_7_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_variable_7_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_7_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORAP_BUFFER);
    if (!result_) result_ = consumeToken(builder_, ORAP_BUF);
    return result_;
  }

  // sql | <not_sep>*
  private static boolean set_variable_7_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_7_1")) return false;
    boolean result_ = false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    result_ = consumeToken(builder_, ORAP_SQL);
    // SQL is tried before the free-form run, so BUFFER SQL gets its own token match.
    if (!result_) result_ = consumeAllTokensUpTo(builder_, level_ + 1, non_separator_parser_, true);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }
  // cmdsep
  //                   (
  //                     semicolon
  //                     | on_off
  //                     | <not_sep>*
  //                   )
  private static boolean set_variable_8(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_8")) return false;
    boolean result_ = false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = set_variable_8_0(builder_, level_ + 1);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && set_variable_8_1(builder_, level_ + 1);
    OraPlusGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_variable_8_0(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_8_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ORAP_CMDSEP);
    if (!result_) result_ = consumeToken(builder_, ORAP_CMDS);
    return result_;
  }

  // semicolon | on_off | <not_sep>*
  private static boolean set_variable_8_1(PsiBuilder builder_, int level_) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(builder_, level_, "set_variable_8_1")) return false;
    boolean result_ = false;
    Marker marker_ = OraPlusGeneratedParserUtil.enter_section_(builder_);
    // SEMICOLON and on_off are tried before the free-form run, so they keep their own token
    // matches.
    result_ = consumeToken(builder_, ORAP_SEMICOLON);
    if (!result_) result_ = on_off(builder_, level_ + 1);
    if (!result_) result_ = consumeAllTokensUpTo(builder_, level_ + 1, non_separator_parser_, true);
    OraPlusGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }
}
