package com.intellij.sql.dialects.oraplus;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.oraplus.OraPlusGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oraplus.OraPlusTypes.*;

/**
 * Each "r = false" initialiser is overwritten before it is read. The UnusedAssignment suppression
 * covers this.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraPlusGeneratedParser implements PsiParser, LightPsiParser {
  // Passes l + 1 so the depth checked by recursion_guard_ grows just as it would for a direct call
  // to non_separator.
  static final GeneratedParserUtilBase.Parser non_separator_parser_ = (b, l) -> non_separator(b, l + 1);

  // Accepts exactly one of OFF, ENTRY, INTERMEDIATE, INTERMED or FULL. On no match nothing is
  // consumed and false is returned.
  private static boolean set_variable_25_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_25_1")) return false;
    boolean r = false;
    r = consumeToken(b, ORAP_OFF);
    if (!r) r = consumeToken(b, ORAP_ENTRY);
    if (!r) r = consumeToken(b, ORAP_INTERMEDIATE);
    if (!r) r = consumeToken(b, ORAP_INTERMED);
    if (!r) r = consumeToken(b, ORAP_FULL);
    return r;
  }

  // The keyword pins the rule: p becomes true once FLUSH or FLU is consumed. The method then
  // returns true even if on_off fails, and exit_section_ keeps the partial node with an error
  // instead of rolling it back. A caller's alternative chain therefore stops here.
  private static boolean set_variable_26(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_26")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_26_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_26_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_26_0")) return false;
    boolean r = false;
    r = consumeToken(b, ORAP_FLUSH);
    if (!r) r = consumeToken(b, ORAP_FLU);
    return r;
  }

  // Same pinned pattern as set_variable_26: HEADING or HEA, then on_off.
  private static boolean set_variable_27(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_27")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_27_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_27_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_27_0")) return false;
    boolean r = false;
    r = consumeToken(b, ORAP_HEADING);
    if (!r) r = consumeToken(b, ORAP_HEA);
    return r;
  }

  // HEADSEP or HEADS pins the rule. What follows is either on_off or the catch-all in
  // set_variable_28_1.
  private static boolean set_variable_28(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_28")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_28_0(b, l + 1);
    p = r;
    r = r && set_variable_28_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_28_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_28_0")) return false;
    boolean r = false;
    r = consumeToken(b, ORAP_HEADSEP);
    if (!r) r = consumeToken(b, ORAP_HEADS);
    return r;
  }

  // on_off | <<consumeAllTokensUpTo non_separator>>
  private static boolean set_variable_28_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_28_1")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = on_off(b, l + 1);
    // on_off is tried first, so ON and OFF get its structure. The catch-all consumeAllTokensUpTo
    // with non_separator_parser_ runs only when on_off fails.
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    // A plain section: when both alternatives fail, the marker is rolled back and no tokens stay
    // consumed.
    exit_section_(b, m, null, r);
    return r;
  }

  // INSTANCE pins the rule. The argument after it may be absent.
  private static boolean set_variable_29(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_29")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_INSTANCE);
    p = r;
    r = r && set_variable_29_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_29_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_29_1")) return false;
    // The instance value is optional. Its result is ignored and true is always returned, so
    // INSTANCE alone is complete.
    set_variable_29_1_0(b, l + 1);
    return true;
  }

  private static boolean set_variable_29_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_29_1_0")) return false;
    boolean r = false;
    // A token that is neither an identifier nor LOCAL is left in place by the rollback.
    Marker m = enter_section_(b);
    r = consumeIdentifier(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // LINESIZE or LIN pins the rule. A missing or malformed number is reported, not rolled back.
  private static boolean set_variable_30(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_30")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_30_0(b, l + 1);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_30_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_30_0")) return false;
    boolean r = false;
    r = consumeToken(b, ORAP_LINESIZE);
    if (!r) r = consumeToken(b, ORAP_LIN);
    return r;
  }

  // LOBOFFSET or LOBOF, then a number, pinned on the keyword.
  private static boolean set_variable_31(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_31")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_31_0(b, l + 1);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_31_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_31_0")) return false;
    boolean r = false;
    r = consumeToken(b, ORAP_LOBOFFSET);
    if (!r) r = consumeToken(b, ORAP_LOBOF);
    return r;
  }

  // LOGSOURCE pins the rule. The file name after it is optional.
  private static boolean set_variable_32(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_32")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_LOGSOURCE);
    p = r;
    r = r && set_variable_32_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_32_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_32_1")) return false;
    // The file_name_ext result is ignored, so LOGSOURCE alone is accepted.
    file_name_ext(b, l + 1);
    return true;
  }

  // LONG pins the rule, then a number is required.
  private static boolean set_variable_33(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_33")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_LONG);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LONGCHUNKSIZE or LONGC, then a number, pinned on the keyword.
  private static boolean set_variable_34(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_34")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_34_0(b, l + 1);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_34_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_34_0")) return false;
    boolean r = false;
    r = consumeToken(b, ORAP_LONGCHUNKSIZE);
    if (!r) r = consumeToken(b, ORAP_LONGC);
    return r;
  }

  private static boolean set_variable_35(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_35_0(b, l + 1);
    p = r;
    // Once the keyword is pinned, each later part is still parsed even if an earlier one failed.
    // report_error_ records the error. The trailing "&& r" keeps the first failure in r but still
    // lets the call on its left run. For example, "MARKUP PRE ON" with HTML missing still parses
    // PRE ON as an option.
    r = r && report_error_(b, consumeToken(b, ORAP_HTML));
    r = p && report_error_(b, set_variable_35_2(b, l + 1)) && r;
    r = p && set_variable_35_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_MARKUP | ORAP_MARK
  private static boolean set_variable_35_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_0")) return false;
    boolean r = false;
    r = consumeToken(b, ORAP_MARKUP);
    if (!r) r = consumeToken(b, ORAP_MARK);
    return r;
  }

  private static boolean set_variable_35_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_2")) return false;
    // on_off is optional after MARKUP HTML. Its result is ignored.
    on_off(b, l + 1);
    return true;
  }

  // set_variable_35_3_0*
  private static boolean set_variable_35_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3")) return false;
    while (true) {
      int c = current_position_(b);
      // Each pass parses one option. If a pass succeeds without advancing, the guard ends the
      // loop, which would otherwise spin on the same position.
      if (!set_variable_35_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_variable_35_3", c)) break;
    }
    return true;
  }

  // ORAP_HEAD value| ORAP_BODY value| ORAP_TABLE value| ORAP_ENTMAP on_off| ORAP_SPOOL on_off| (ORAP_PREFORMAT | ORAP_PRE) on_off
  private static boolean set_variable_35_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0")) return false;
    boolean r = false;
    // When no option matches, the rollback leaves the position unchanged and the loop in
    // set_variable_35_3 ends.
    Marker m = enter_section_(b);
    r = set_variable_35_3_0_0(b, l + 1);
    if (!r) r = set_variable_35_3_0_1(b, l + 1);
    if (!r) r = set_variable_35_3_0_2(b, l + 1);
    if (!r) r = set_variable_35_3_0_3(b, l + 1);
    if (!r) r = set_variable_35_3_0_4(b, l + 1);
    if (!r) r = set_variable_35_3_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_HEAD value
  private static boolean set_variable_35_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_0")) return false;
    boolean r, p;
    // Each option pins on its keyword. HEAD without a value still consumes HEAD, so the loop
    // advances and continues.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_HEAD);
    p = r;
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_BODY value
  private static boolean set_variable_35_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_BODY);
    p = r;
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_TABLE value
  private static boolean set_variable_35_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_TABLE);
    p = r;
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_ENTMAP on_off
  private static boolean set_variable_35_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_ENTMAP);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_SPOOL on_off
  private static boolean set_variable_35_3_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_SPOOL);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORAP_PREFORMAT | ORAP_PRE) on_off
  private static boolean set_variable_35_3_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_35_3_0_5_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_PREFORMAT | ORAP_PRE
  private static boolean set_variable_35_3_0_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_5_0")) return false;
    boolean r = false;
    r = consumeToken(b, ORAP_PREFORMAT);
    if (!r) r = consumeToken(b, ORAP_PRE);
    return r;
  }

  // NEWPAGE or NEWP pins the rule. The value after it is optional.
  private static boolean set_variable_36(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_36")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_36_0(b, l + 1);
    p = r;
    r = r && set_variable_36_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_36_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_36_0")) return false;
    boolean r = false;
    r = consumeToken(b, ORAP_NEWPAGE);
    if (!r) r = consumeToken(b, ORAP_NEWP);
    return r;
  }

  private static boolean set_variable_36_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_36_1")) return false;
    // NEWPAGE may be followed by NONE, a number, or nothing.
    set_variable_36_1_0(b, l + 1);
    return true;
  }

  // ORAP_NONE | parseNumber
  private static boolean set_variable_36_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_36_1_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    // NONE is tried before parseNumber. Either one alone satisfies the rule.
    r = consumeToken(b, ORAP_NONE);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NULL pins the rule, then a value is expected.
  private static boolean set_variable_37(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_37")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_NULL);
    p = r;
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NUMFORMAT or NUMF pins the rule, then format_value is expected.
  private static boolean set_variable_38(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_38")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_38_0(b, l + 1);
    p = r;
    r = r && format_value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_38_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_38_0")) return false;
    boolean r = false;
    r = consumeToken(b, ORAP_NUMFORMAT);
    if (!r) r = consumeToken(b, ORAP_NUMF);
    return r;
  }

  // Keyword from set_variable_39_0, then a number, pinned on the keyword.
  private static boolean set_variable_39(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_39")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_39_0(b, l + 1);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
