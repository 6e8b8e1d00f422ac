package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2OtherParsing {
  private static boolean set_current_tail_luw_7(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_7")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // All three keywords must appear in sequence. A partial match such as MDC ROLLOUT alone fails
    // this rule.
    boolean result_ = consumeTokens(builder_, 0, Db2Types.DB2_MDC, Db2Types.DB2_ROLLOUT, Db2Types.DB2_MODE);
    result_ = result_ && set_current_tail_luw_7_3(builder_, level_ + 1);
    // This section was opened without a level, so it cannot pin. If MDC ROLLOUT MODE matches but
    // no value follows, the whole rule fails and the consumed keywords are unwound, unlike the
    // pinned siblings below.
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean set_current_tail_luw_7_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_7_3")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, Db2Types.DB2_NONE);
    // NONE is tried as a keyword first, then the immediate/deferred choice, and only then a
    // variable reference. The first success is kept.
    if (!result_) result_ = Db2DdlParsing.immediate_deferred(builder_, level_ + 1);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean set_current_tail_luw_8(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_8")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeTokens(builder_, 0, DB2_OPTIMIZATION, DB2_PROFILE);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    // From here on the rule is pinned: once the keywords and the optional '=' have matched, a bad
    // or missing value no longer rewinds the input. The error is reported inside this statement,
    // and sibling alternatives are not tried.
    boolean pinned_ = result_;
    result_ = result_ && set_current_tail_luw_8_3(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // A pinned rule returns true even when its value failed. The caller's choice chain therefore
    // stops here, instead of trying later branches on input that already began with these
    // keywords.
    return result_ || pinned_;
  }

  private static boolean set_current_tail_luw_8_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_8_3")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // A quoted string is tried before an optimization profile name, so a string literal is never
    // parsed as a profile name.
    boolean result_ = parseString(builder_, level_ + 1);
    if (!result_) result_ = Db2Ddl2Parsing.optimization_profile_name(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean set_current_tail_luw_9(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_9")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeTokens(builder_, 0, DB2_PACKAGE, DB2_PATH);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    // The list is parsed after the pin. An empty or malformed list after PACKAGE PATH is reported
    // here rather than falling through to PACKAGESET or other alternatives.
    result_ = result_ && Db2GeneratedParser.comma_list(builder_, level_ + 1, set_package_path_item_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_current_tail_luw_10(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_10")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeToken(builder_, DB2_PACKAGESET);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_current_tail_luw_11(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_11")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeTokens(builder_, 0, DB2_QUERY, DB2_OPTIMIZATION);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    // The value must be a numeric literal. A string or variable reference after QUERY OPTIMIZATION
    // fails here, and because the rule is pinned it is reported as an error, not skipped.
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_current_tail_luw_12(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_12")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeTokens(builder_, 0, DB2_REFRESH, DB2_AGE);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    result_ = result_ && set_current_tail_luw_12_3(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_current_tail_luw_12_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_12_3")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // ANY is checked before a number. Either one satisfies REFRESH AGE, and neither leaves tokens
    // consumed on failure.
    boolean result_ = consumeToken(builder_, DB2_ANY);
    if (!result_) result_ = parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean set_current_tail_luw_13(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_13")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeToken(builder_, DB2_SQL_CCFLAGS);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_current_tail_luw_14(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_14")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeToken(builder_, DB2_TEMPORAL);
    // Exactly one of SYSTEM_TIME or BUSINESS_TIME must follow TEMPORAL. Without it the rule fails
    // unpinned and rewinds, because the pin is set only after the optional '='.
    result_ = result_ && set_current_tail_luw_14_1(builder_, level_ + 1);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    result_ = result_ && Db2ExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_current_tail_luw_14_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_luw_14_1")) return false;
    // There is no section marker here. Each alternative is a single token, so a failed try
    // consumes nothing and there is nothing to rewind.
    boolean result_;
    result_ = consumeToken(builder_, DB2_SYSTEM_TIME);
    if (!result_) result_ = consumeToken(builder_, DB2_BUSINESS_TIME);
    return result_;
  }

  // set_current_tail_zos_0 | set_current_tail_zos_1 | set_current_tail_zos_2 | set_current_tail_zos_3 | set_current_tail_zos_4 |
  //     set_current_tail_zos_5 | set_current_tail_zos_6 | set_current_tail_zos_7 | set_current_tail_zos_8 |
  //     set_current_tail_zos_9 | set_current_tail_zos_10 | set_current_tail_zos_11 | set_current_tail_zos_12 |
  //     set_current_tail_zos_13 | set_current_tail_zos_14 | set_current_tail_zos_15 | set_current_tail_zos_16
  static boolean set_current_tail_zos(PsiBuilder builder_, int level_) {
    // The guard fails once nesting passes the builder's depth limit. Every nested call passes
    // level plus one, so unbounded recursion stops with false instead of overflowing the stack.
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos")) return false;
    // Starts false so that the result reflects only the alternatives below. A guard failure
    // returns before any input is consumed.
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // Branches are tried in order and the first true result wins. Most branches pin after their
    // leading keywords and report true from then on. So a branch whose keywords are a prefix of a
    // later branch's keywords would hide that later branch, and the order matters when adding
    // alternatives.
    result_ = set_current_tail_zos_0(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_1(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_2(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_3(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_4(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_5(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_6(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_7(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_8(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_9(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_10(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_11(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_12(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_13(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_14(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_15(builder_, level_ + 1);
    if (!result_) result_ = set_current_tail_zos_16(builder_, level_ + 1);
    // The plain section leaves the position where the winning branch ended, or rewinds to the
    // marker when no branch matched.
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean set_current_tail_zos_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_0")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    // The optional prefix always succeeds. Failure can come only from ENCODING SCHEME onward, and
    // the pin still lands after '=', not after APPLICATION.
    boolean result_ = set_current_tail_zos_0_0(builder_, level_ + 1);
    result_ = result_ && consumeTokens(builder_, 0, DB2_ENCODING, DB2_SCHEME);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    result_ = result_ && set_current_tail_zos_0_4(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // APPLICATION?
  private static boolean set_current_tail_zos_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_0_0")) return false;
    // The result is ignored because APPLICATION is optional. This helper always returns true, so
    // the enclosing rule depends only on the tokens after it.
    consumeToken(builder_, DB2_APPLICATION);
    return true;
  }

  // string | variable_reference
  private static boolean set_current_tail_zos_0_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_0_4")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = parseString(builder_, level_ + 1);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean set_current_tail_zos_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_1")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeTokens(builder_, 0, DB2_DEBUG, DB2_MODE);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    result_ = result_ && set_current_tail_zos_1_3(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_current_tail_zos_1_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_1_3")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, DB2_DISALLOW);
    if (!result_) result_ = consumeToken(builder_, DB2_ALLOW);
    if (!result_) result_ = consumeToken(builder_, DB2_DISABLE);
    // DISALLOW, ALLOW and DISABLE are tried as keywords before falling back to a variable
    // reference.
    if (!result_) result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean set_current_tail_zos_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_2")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeTokens(builder_, 0, DB2_DECFLOAT, DB2_ROUNDING, DB2_MODE);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    result_ = result_ && set_current_tail_zos_2_4(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ROUND_CEILING | ROUND_DOWN | ROUND_FLOOR | ROUND_HALF_DOWN | ROUND_HALF_EVEN | ROUND_HALF_UP | ROUND_UP
  //     | string | variable_reference
  private static boolean set_current_tail_zos_2_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_2_4")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // The named rounding keywords come before the string and variable reference alternatives. The
    // first match wins, so a keyword is never taken as one of the later forms.
    boolean result_ = consumeToken(builder_, DB2_ROUND_CEILING);
    if (!result_) result_ = consumeToken(builder_, DB2_ROUND_DOWN);
    if (!result_) result_ = consumeToken(builder_, DB2_ROUND_FLOOR);
    if (!result_) result_ = consumeToken(builder_, DB2_ROUND_HALF_DOWN);
    if (!result_) result_ = consumeToken(builder_, DB2_ROUND_HALF_EVEN);
    if (!result_) result_ = consumeToken(builder_, DB2_ROUND_HALF_UP);
    if (!result_) result_ = consumeToken(builder_, DB2_ROUND_UP);
    if (!result_) result_ = parseString(builder_, level_ + 1);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean set_current_tail_zos_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_3")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeToken(builder_, DB2_DEGREE);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    result_ = result_ && set_current_tail_zos_3_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // string | variable_reference
  private static boolean set_current_tail_zos_3_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_3_2")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = parseString(builder_, level_ + 1);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean set_current_tail_zos_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_4")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeTokens(builder_, 0, DB2_EXPLAIN, DB2_MODE);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    result_ = result_ && set_current_tail_zos_4_3(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_current_tail_zos_4_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_4_3")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, DB2_NO);
    if (!result_) result_ = consumeToken(builder_, DB2_YES);
    // EXPLAIN is accepted as a value as well as being the leading keyword, so EXPLAIN MODE =
    // EXPLAIN parses.
    if (!result_) result_ = consumeToken(builder_, DB2_EXPLAIN);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean set_current_tail_zos_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_5")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    boolean result_ = consumeToken(builder_, DB2_GET_ACCEL_ARCHIVE);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    result_ = result_ && set_current_tail_zos_5_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean set_current_tail_zos_5_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_5_2")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, DB2_NO);
    if (!result_) result_ = consumeToken(builder_, DB2_YES);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean set_current_tail_zos_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "set_current_tail_zos_6")) return false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    // The leading optional part is parsed before LC_CTYPE. As with the encoding rule, only the
    // tokens from LC_CTYPE onward decide whether this branch applies.
    boolean result_ = set_current_tail_zos_6_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, DB2_LC_CTYPE);
    result_ = result_ && eq_opt(builder_, level_ + 1);
    boolean pinned_ = result_;
    result_ = result_ && set_current_tail_zos_6_3(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Adapts set_package_path_item to the Parser callback that comma_list takes. It adds one to the
   * level so the recursion guard counts the item as a nested call.
   */
  static final GeneratedParserUtilBase.Parser set_package_path_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder p, int l) {
      return set_package_path_item(p, l + 1);
    }
  };
}
