package com.intellij.sql.dialects.oraplus;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.oraplus.OraPlusGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oraplus.OraPlusTypes.*;

/**
 * Rules for the arguments of individual SET options. The comment above each method gives the
 * grammar expression it matches, and the numeric suffixes name nested sub-expressions of the same
 * rule.
 */
public class OraPlusGeneratedParser implements PsiParser, LightPsiParser {
  /**
   * non_separator is wrapped as a Parser object so consumeAllTokensUpTo can call it repeatedly. It
   * is static and keeps no state, so one instance serves every caller. l + 1 keeps the depth count
   * for recursion_guard_.
   */
  static final GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return non_separator(b, l + 1);
    }
  };

  // ORAP_COLSEP value?
  private static boolean set_variable_9(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once nesting depth l gets too deep. Every callee below is
    // passed l + 1.
    if (!recursion_guard_(b, l, "set_variable_9")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORAP_COLSEP);
    p = r;
    r = r && set_variable_9_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // value?
  private static boolean set_variable_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_9_1")) return false;
    // The result is ignored and true is returned because the value is optional. "COLSEP" with
    // nothing after it still gives r = true in set_variable_9.
    value(b, l + 1);
    return true;
  }

  // (ORAP_CLOSECURSOR | ORAP_CLOSECUR) on_off
  private static boolean set_variable_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_10")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = set_variable_10_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // p is set as soon as CLOSECURSOR/CLOSECUR is consumed, so the rule returns true even if
    // on_off then fails. The failed argument goes to exit_section_ with p set, instead of the rule
    // backing out so another rule can retry the keyword.
    return r || p;
  }

  // ORAP_CLOSECURSOR | ORAP_CLOSECUR
  private static boolean set_variable_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_10_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_CLOSECURSOR);
    // Either the full keyword or its short form is accepted, and the first token type that matches
    // wins. The other *_0 methods follow the same pattern.
    if (!r) r = consumeToken(b, ORAP_CLOSECUR);
    return r;
  }

  // (ORAP_DOCUMENT | ORAP_DOC) on_off
  private static boolean set_variable_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_11")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = set_variable_11_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_DOCUMENT | ORAP_DOC
  private static boolean set_variable_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_11_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_DOCUMENT);
    if (!r) r = consumeToken(b, ORAP_DOC);
    return r;
  }

  // (ORAP_MAXDATA | ORAP_MAXD) number
  private static boolean set_variable_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_12")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = set_variable_12_0(b, l + 1);
    p = r;
    // Unlike NEWPAGE, the number after MAXDATA/MAXD is required. Without it, r is false while p
    // stays true.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_MAXDATA | ORAP_MAXD
  private static boolean set_variable_12_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_12_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_MAXDATA);
    if (!r) r = consumeToken(b, ORAP_MAXD);
    return r;
  }

  // ORAP_COMPATIBILITY (ORAP_V7 | ORAP_V8 | ORAP_NATIVE)
  private static boolean set_variable_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_13")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORAP_COMPATIBILITY);
    p = r;
    r = r && set_variable_13_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_V7 | ORAP_V8 | ORAP_NATIVE
  private static boolean set_variable_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_13_1")) return false;
    boolean r;
    // Exactly one of V7, V8 or NATIVE must follow COMPATIBILITY. Any other token leaves r false
    // with the keyword already consumed.
    r = consumeToken(b, ORAP_V7);
    if (!r) r = consumeToken(b, ORAP_V8);
    if (!r) r = consumeToken(b, ORAP_NATIVE);
    return r;
  }

  // ORAP_NEWPAGE number?
  private static boolean set_variable_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_14")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORAP_NEWPAGE);
    p = r;
    r = r && set_variable_14_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number?
  private static boolean set_variable_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_14_1")) return false;
    // The page count is optional, so "NEWPAGE" alone is valid and this always returns true.
    parseNumber(b, l + 1);
    return true;
  }

  // (ORAP_CONCAT | ORAP_CON) set_variable_15_1
  private static boolean set_variable_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_15")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = set_variable_15_0(b, l + 1);
    p = r;
    r = r && set_variable_15_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_CONCAT | ORAP_CON
  private static boolean set_variable_15_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_15_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_CONCAT);
    if (!r) r = consumeToken(b, ORAP_CON);
    return r;
  }

  // ORAP_DOT | on_off | non_separator tokens
  private static boolean set_variable_15_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_15_1")) return false;
    boolean r;
    // On failure this section is rolled back, so an alternative that consumed part of the input
    // leaves nothing behind before the next one is tried.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_DOT);
    if (!r) r = on_off(b, l + 1);
    // The catch-all over non_separator tokens is tried last, so a bare dot or an ON/OFF value is
    // matched as such before any other text is swallowed as a free-form value.
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORAP_COPYCOMMIT | ORAP_COPYC) number
  private static boolean set_variable_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_16")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = set_variable_16_0(b, l + 1);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_COPYCOMMIT | ORAP_COPYC
  private static boolean set_variable_16_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_16_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_COPYCOMMIT);
    if (!r) r = consumeToken(b, ORAP_COPYC);
    return r;
  }

  // ORAP_COPYTYPECHECK on_off
  private static boolean set_variable_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_17")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORAP_COPYTYPECHECK);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORAP_DEFINE | ORAP_DEF) set_variable_18_1
  private static boolean set_variable_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_18")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = set_variable_18_0(b, l + 1);
    p = r;
    r = r && set_variable_18_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_DEFINE | ORAP_DEF
  private static boolean set_variable_18_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_18_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_DEFINE);
    if (!r) r = consumeToken(b, ORAP_DEF);
    return r;
  }

  // ORAP_OP_BITWISE_AND | on_off | non_separator tokens
  private static boolean set_variable_18_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_18_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_OP_BITWISE_AND);
    if (!r) r = on_off(b, l + 1);
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_DESCRIBE set_variable_19_1 set_variable_19_2 set_variable_19_3
  private static boolean set_variable_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORAP_DESCRIBE);
    p = r;
    r = r && report_error_(b, set_variable_19_1(b, l + 1));
    // r stays on the right of each &&, so the next DESCRIBE clause is still attempted even if an
    // earlier one failed. Only p, meaning DESCRIBE itself matched, gates them.
    r = p && report_error_(b, set_variable_19_2(b, l + 1)) && r;
    // The clauses are tried once each, in the fixed order DEPTH, LINENUM, INDENT. In "DESCRIBE
    // LINENUM ON DEPTH 2", the DEPTH part is not picked up by this rule after LINENUM.
    r = p && set_variable_19_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // set_variable_19_1_0?
  private static boolean set_variable_19_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_1")) return false;
    // The DEPTH clause is optional. Whether or not it matches, this returns true so LINENUM and
    // INDENT are still tried.
    set_variable_19_1_0(b, l + 1);
    return true;
  }

  // ORAP_DEPTH (ORAP_ALL | number)
  private static boolean set_variable_19_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORAP_DEPTH);
    p = r;
    r = r && set_variable_19_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_ALL | number
  private static boolean set_variable_19_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_ALL);
    // ALL and a number are both accepted after DEPTH. ALL is checked first as a keyword, and a
    // number is parsed only if it is absent.
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_variable_19_2_0?
  private static boolean set_variable_19_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_2")) return false;
    set_variable_19_2_0(b, l + 1);
    return true;
  }

  // ORAP_LINENUM on_off
  private static boolean set_variable_19_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORAP_LINENUM);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // set_variable_19_3_0?
  private static boolean set_variable_19_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_3")) return false;
    set_variable_19_3_0(b, l + 1);
    return true;
  }

  // ORAP_INDENT on_off
  private static boolean set_variable_19_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_3_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORAP_INDENT);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_ECHO on_off
  private static boolean set_variable_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_20")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORAP_ECHO);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORAP_EDITFILE | ORAP_EDITF) file_name_ext
  private static boolean set_variable_21(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_21")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = set_variable_21_0(b, l + 1);
    p = r;
    r = r && file_name_ext(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_EDITFILE | ORAP_EDITF
  private static boolean set_variable_21_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_21_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_EDITFILE);
    if (!r) r = consumeToken(b, ORAP_EDITF);
    return r;
  }

  // (ORAP_EMBEDDED | ORAP_EMB) on_off
  private static boolean set_variable_22(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_22")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = set_variable_22_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_EMBEDDED | ORAP_EMB
  private static boolean set_variable_22_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_22_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_EMBEDDED);
    if (!r) r = consumeToken(b, ORAP_EMB);
    return r;
  }

  // (ORAP_ESCAPE | ORAP_ESC) set_variable_23_1
  private static boolean set_variable_23(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_23")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = set_variable_23_0(b, l + 1);
    p = r;
    r = r && set_variable_23_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_ESCAPE | ORAP_ESC
  private static boolean set_variable_23_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_23_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_ESCAPE);
    if (!r) r = consumeToken(b, ORAP_ESC);
    return r;
  }

  // '\' | on_off | non_separator tokens
  private static boolean set_variable_23_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_23_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This matches by token text rather than by type. The Java literal "\\" is a single backslash
    // character.
    r = consumeToken(b, "\\");
    if (!r) r = on_off(b, l + 1);
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORAP_FEEDBACK | ORAP_FEED) (number | on_off)
  private static boolean set_variable_24(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_24")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = set_variable_24_0(b, l + 1);
    p = r;
    r = r && set_variable_24_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORAP_FEEDBACK | ORAP_FEED
  private static boolean set_variable_24_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_24_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_FEEDBACK);
    if (!r) r = consumeToken(b, ORAP_FEED);
    return r;
  }

  // number | on_off
  private static boolean set_variable_24_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_24_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A number is tried before on_off. "FEEDBACK 6" takes the first branch, and "FEEDBACK ON"
    // falls through to on_off.
    r = parseNumber(b, l + 1);
    if (!r) r = on_off(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_FLAGGER set_variable_25_1
  private static boolean set_variable_25(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_25")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORAP_FLAGGER);
    p = r;
    r = r && set_variable_25_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
