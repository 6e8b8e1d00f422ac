package com.intellij.sql.dialects.oraplus;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.oraplus.OraPlusGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oraplus.OraPlusTypes.*;

/**
 * Each rule returns true when it matched. A pinned rule also returns true once its first element
 * has matched, even if a later element failed and an error was recorded.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraPlusGeneratedParser implements PsiParser, LightPsiParser {

  // Adapts non_separator to the callback type that consumeAllTokensUpTo takes. It adds one to the
  // depth so the recursion guard counts the nested call.
  static final GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return non_separator(b, l + 1);
    }
  };

  /* ********************************************************** */
  // ORAP_NUMWIDTH | ORAP_NUM
  private static boolean set_variable_39_0(PsiBuilder b, int l) {
    // Every rule checks the recursion guard first and passes l + 1 to its children. Skipping the
    // increment would defeat the depth limit.
    if (!recursion_guard_(b, l, "set_variable_39_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_NUMWIDTH);
    if (!r) r = consumeToken(b, ORAP_NUM);
    return r;
  }

  /* ********************************************************** */
  // set_variable_40_0 number
  private static boolean set_variable_40(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_40")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_40_0(b, l + 1);
    // With pin = 1, matching the keyword commits this rule. If the number is missing, an error is
    // recorded inside the section and the rule still returns true, so other set options are not
    // tried for this input.
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // r || p is true once the keyword matched. The caller sees success even when the argument was
    // malformed.
    return r || p;
  }

  // ORAP_PAGESIZE | ORAP_PAGES
  private static boolean set_variable_40_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_40_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_PAGESIZE);
    if (!r) r = consumeToken(b, ORAP_PAGES);
    return r;
  }

  /* ********************************************************** */
  // set_variable_41_0 (on_off | value)
  private static boolean set_variable_41(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_41")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_41_0(b, l + 1);
    p = r; // pin = 1
    r = r && set_variable_41_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_PAUSE | ORAP_PAU
  private static boolean set_variable_41_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_41_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_PAUSE);
    if (!r) r = consumeToken(b, ORAP_PAU);
    return r;
  }

  // on_off | value
  private static boolean set_variable_41_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_41_1")) return false;
    boolean r;
    r = on_off(b, l + 1);
    // on_off is tried before value. Input that on_off accepts is never parsed as value here.
    if (!r) r = value(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // ORAP_RECSEP set_variable_42_1
  private static boolean set_variable_42(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_42")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_RECSEP);
    p = r; // pin = 1
    r = r && set_variable_42_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_WRAPPED | ORAP_WR | ORAP_EACH | ORAP_EA | ORAP_OFF
  private static boolean set_variable_42_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_42_1")) return false;
    boolean r;
    r = consumeToken(b, ORAP_WRAPPED);
    if (!r) r = consumeToken(b, ORAP_WR);
    if (!r) r = consumeToken(b, ORAP_EACH);
    if (!r) r = consumeToken(b, ORAP_EA);
    // Each name is a separate token type, so a short form such as ORAP_WR never matches input
    // lexed as ORAP_WRAPPED. Order only fixes which check runs first.
    if (!r) r = consumeToken(b, ORAP_OFF);
    return r;
  }

  /* ********************************************************** */
  // ORAP_RECSEPCHAR set_variable_43_1
  private static boolean set_variable_43(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_43")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_RECSEPCHAR);
    p = r; // pin = 1
    r = r && set_variable_43_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // tokens consumed through non_separator; always succeeds
  private static boolean set_variable_43_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_43_1")) return false;
    // The result of consumeAllTokensUpTo is ignored. This part succeeds even when nothing follows
    // ORAP_RECSEPCHAR.
    consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    // Always true, so the pin in set_variable_43 can only see success once the keyword has
    // matched.
    return true;
  }

  /* ********************************************************** */
  // ORAP_SCAN on_off
  private static boolean set_variable_44(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_44")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_SCAN);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_SPACE number
  private static boolean set_variable_45(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_45")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_SPACE);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // set_variable_46_0 on_off
  private static boolean set_variable_46(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_46")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_46_0(b, l + 1);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_TRUNCATE | ORAP_TRU
  private static boolean set_variable_46_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_46_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_TRUNCATE);
    if (!r) r = consumeToken(b, ORAP_TRU);
    return r;
  }

  /* ********************************************************** */
  // (ORAP_SERVEROUTPUT | ORAP_SERVEROUT) on_off set_variable_47_2 set_variable_47_3
  private static boolean set_variable_47(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_47_0(b, l + 1);
    p = r; // pin = 1
    // report_error_ records a failed on_off without stopping the sequence. The optional SIZE and
    // FORMAT parts are still parsed after it.
    r = r && report_error_(b, on_off(b, l + 1));
    // Guarded by p instead of r, so this part runs even if on_off failed. The trailing "&& r"
    // keeps the earlier failure in the result.
    r = p && report_error_(b, set_variable_47_2(b, l + 1)) && r;
    // Here the failure is not wrapped in report_error_. set_variable_47_3 always returns true, so
    // it never contributes a failure.
    r = p && set_variable_47_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_SERVEROUTPUT | ORAP_SERVEROUT
  private static boolean set_variable_47_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SERVEROUTPUT);
    if (!r) r = consumeToken(b, ORAP_SERVEROUT);
    return r;
  }

  // optional set_variable_47_2_0
  private static boolean set_variable_47_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_2")) return false;
    // The result is discarded, so a missing SIZE clause is allowed. If ORAP_SIZE is present but
    // its argument is not, the inner pin reports the error and this still returns true.
    set_variable_47_2_0(b, l + 1);
    return true;
  }

  // ORAP_SIZE (number | ORAP_UNL | ORAP_UNLIMITED)
  private static boolean set_variable_47_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_SIZE);
    p = r; // pin = 1
    r = r && set_variable_47_2_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number | ORAP_UNL | ORAP_UNLIMITED
  private static boolean set_variable_47_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_2_0_1")) return false;
    boolean r;
    // A plain section without a depth level. On failure exit_section_ rolls back to the marker, so
    // a partly parsed number leaves no tokens consumed.
    Marker m = enter_section_(b);
    // A number is tried before the ORAP_UNL and ORAP_UNLIMITED keywords.
    r = parseNumber(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_UNL);
    if (!r) r = consumeToken(b, ORAP_UNLIMITED);
    exit_section_(b, m, null, r);
    return r;
  }

  // optional set_variable_47_3_0
  private static boolean set_variable_47_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_3")) return false;
    // Optional like set_variable_47_2. The FORMAT clause may be absent, and it is only reached
    // after the SIZE clause or its absence.
    set_variable_47_3_0(b, l + 1);
    return true;
  }

  // set_variable_47_3_0_0 set_variable_47_3_0_1
  private static boolean set_variable_47_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_47_3_0_0(b, l + 1);
    // ORAP_FORMAT or ORAP_FOR commits the clause, so a missing wrap mode is reported here rather
    // than leaving FORMAT unconsumed.
    p = r; // pin = 1
    r = r && set_variable_47_3_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_FORMAT | ORAP_FOR
  private static boolean set_variable_47_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_3_0_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_FORMAT);
    if (!r) r = consumeToken(b, ORAP_FOR);
    return r;
  }

  // ORAP_WRAPPED | ORAP_WRA | ORAP_WORD_WRAPPED | ORAP_WOR | ORAP_TRUNCATED | ORAP_TRU
  private static boolean set_variable_47_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_3_0_1")) return false;
    boolean r;
    r = consumeToken(b, ORAP_WRAPPED);
    if (!r) r = consumeToken(b, ORAP_WRA);
    if (!r) r = consumeToken(b, ORAP_WORD_WRAPPED);
    if (!r) r = consumeToken(b, ORAP_WOR);
    if (!r) r = consumeToken(b, ORAP_TRUNCATED);
    // ORAP_TRU is also accepted by set_variable_46_0. Here it is only reached after FORMAT, so the
    // two uses do not compete.
    if (!r) r = consumeToken(b, ORAP_TRU);
    return r;
  }

  /* ********************************************************** */
  // set_variable_48_0 set_variable_48_1
  private static boolean set_variable_48(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_48")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_48_0(b, l + 1);
    // After the shift keyword, only the four visibility tokens are accepted. Anything else becomes
    // an error inside this pinned section.
    p = r; // pin = 1
    r = r && set_variable_48_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_SHIFTINOUT | ORAP_SHIFT
  private static boolean set_variable_48_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_48_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SHIFTINOUT);
    if (!r) r = consumeToken(b, ORAP_SHIFT);
    return r;
  }

  // ORAP_VISIBLE | ORAP_VIS | ORAP_INVISIBLE | ORAP_INV
  private static boolean set_variable_48_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_48_1")) return false;
    boolean r;
    r = consumeToken(b, ORAP_VISIBLE);
    if (!r) r = consumeToken(b, ORAP_VIS);
    if (!r) r = consumeToken(b, ORAP_INVISIBLE);
    if (!r) r = consumeToken(b, ORAP_INV);
    return r;
  }

  /* ********************************************************** */
  // set_variable_49_0 on_off
  private static boolean set_variable_49(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_49")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_49_0(b, l + 1);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_SHOWMODE | ORAP_SHOW
  private static boolean set_variable_49_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_49_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SHOWMODE);
    if (!r) r = consumeToken(b, ORAP_SHOW);
    return r;
  }

  /* ********************************************************** */
  // set_variable_50_0 on_off
  private static boolean set_variable_50(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_50")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_50_0(b, l + 1);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_SQLBLANKLINES | ORAP_SQLBL
  private static boolean set_variable_50_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_50_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SQLBLANKLINES);
    if (!r) r = consumeToken(b, ORAP_SQLBL);
    return r;
  }

  /* ********************************************************** */
  // set_variable_51_0 set_variable_51_1
  private static boolean set_variable_51(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_51")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_51_0(b, l + 1);
    p = r; // pin = 1
    r = r && set_variable_51_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_SQLCASE | ORAP_SQLC
  private static boolean set_variable_51_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_51_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SQLCASE);
    if (!r) r = consumeToken(b, ORAP_SQLC);
    return r;
  }

  // ORAP_MIXED | ORAP_MIX | ORAP_LOWER | ORAP_LO | ORAP_UPPER | ORAP_UP
  private static boolean set_variable_51_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_51_1")) return false;
    boolean r;
    r = consumeToken(b, ORAP_MIXED);
    if (!r) r = consumeToken(b, ORAP_MIX);
    if (!r) r = consumeToken(b, ORAP_LOWER);
    if (!r) r = consumeToken(b, ORAP_LO);
    if (!r) r = consumeToken(b, ORAP_UPPER);
    if (!r) r = consumeToken(b, ORAP_UP);
    return r;
  }

  /* ********************************************************** */
  // set_variable_52_0 set_variable_52_1
  private static boolean set_variable_52(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_52")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_52_0(b, l + 1);
    p = r; // pin = 1
    r = r && set_variable_52_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_SQLCONTINUE | ORAP_SQLCO
  private static boolean set_variable_52_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_52_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SQLCONTINUE);
    if (!r) r = consumeToken(b, ORAP_SQLCO);
    return r;
  }

  // ORAP_OP_GT | value
  private static boolean set_variable_52_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_52_1")) return false;
    boolean r;
    // ORAP_OP_GT is checked before value, so a lone '>' is taken as that token rather than handed
    // to value.
    r = consumeToken(b, ORAP_OP_GT);
    if (!r) r = value(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // set_variable_53_0 on_off
  private static boolean set_variable_53(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_53")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_53_0(b, l + 1);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_SQLNUMBER | ORAP_SQLN
  private static boolean set_variable_53_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_53_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SQLNUMBER);
    if (!r) r = consumeToken(b, ORAP_SQLN);
    return r;
  }

  /* ********************************************************** */
  // set_variable_54_0 set_variable_54_1
  private static boolean set_variable_54(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_54")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_54_0(b, l + 1);
    // Same pinned shape as the other options: once set_variable_54_0 matches, a failure in
    // set_variable_54_1 is reported here and the rule still returns true.
    p = r; // pin = 1
    r = r && set_variable_54_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
