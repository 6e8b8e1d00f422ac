package com.intellij.sql.dialects.oraplus;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.oraplus.OraPlusGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oraplus.OraPlusTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraPlusGeneratedParser implements PsiParser, LightPsiParser {

  /**
   * Adapts non_separator to the Parser callback that consumeAllTokensUpTo takes, adding one to the
   * nesting depth on each call.
   */
  final static GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return non_separator(b, l + 1);
    }
  };

  // SQLPLUSCOMPATIBILITY | SQLPLUSCOMPAT
  private static boolean set_variable_54_0(PsiBuilder b, int l) {
    // recursion_guard_ makes the rule fail when the depth l is too great. Every nested call passes
    // l + 1, so deep input stops here instead of overflowing the stack.
    if (!recursion_guard_(b, l, "set_variable_54_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SQLPLUSCOMPATIBILITY);
    if (!r) r = consumeToken(b, ORAP_SQLPLUSCOMPAT);
    return r;
  }

  // version | variable reference
  private static boolean set_variable_54_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_54_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // version is tried before a variable reference, so input that reads as a version never becomes
    // a SQL_VARIABLE_REFERENCE.
    r = consumeVersion(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    // This is a plain section without a pin, so when neither branch matches, exit_section_ rolls
    // the builder back to where the rule started.
    exit_section_(b, m, null, r);
    return r;
  }

  // (SQLPREFIX | SQLPRE) ('^' | non-separator tokens)
  private static boolean set_variable_55(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_55")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_55_0(b, l + 1);
    // Pins the rule on its keyword. From here on, p stays true even if the value after it is
    // missing.
    p = r;
    r = r && set_variable_55_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means that once SQLPREFIX or SQLPRE is consumed, the caller sees success
    // even when the value failed. Its later alternatives are not tried, and exit_section_ keeps
    // the partial node with the error.
    return r || p;
  }

  private static boolean set_variable_55_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_55_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SQLPREFIX);
    if (!r) r = consumeToken(b, ORAP_SQLPRE);
    return r;
  }

  // '^' | non-separator tokens
  private static boolean set_variable_55_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_55_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // '^' is tried first. The open-ended run of non-separator tokens is only the fallback when '^'
    // is absent.
    r = consumeToken(b, ORAP_OP_BITWISE_XOR);
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SQLPROMPT | SQLP) non-separator tokens
  private static boolean set_variable_56(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_56")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_56_0(b, l + 1);
    p = r;
    // The prompt text is whatever run of non-separator tokens follows SQLPROMPT or SQLP. If that
    // run is empty, r is false, but the pin still makes the rule return true.
    r = r && consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_56_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_56_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SQLPROMPT);
    if (!r) r = consumeToken(b, ORAP_SQLP);
    return r;
  }

  // (SQLTERMINATOR | SQLT) (';' | on_off | non-separator tokens)
  private static boolean set_variable_57(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_57")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_57_0(b, l + 1);
    p = r;
    r = r && set_variable_57_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_57_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_57_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SQLTERMINATOR);
    if (!r) r = consumeToken(b, ORAP_SQLT);
    return r;
  }

  // ';' | on_off | non-separator tokens
  private static boolean set_variable_57_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_57_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The order is ';', then on_off, then the catch-all run. ON or OFF after SQLTERMINATOR is
    // therefore parsed by on_off whenever it matches, and the catch-all never sees it.
    r = consumeToken(b, ORAP_SEMICOLON);
    if (!r) r = on_off(b, l + 1);
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SUFFIX | SUF) (SQL | value)
  private static boolean set_variable_58(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_58")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_58_0(b, l + 1);
    p = r;
    r = r && set_variable_58_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_variable_58_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_58_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_SUFFIX);
    if (!r) r = consumeToken(b, ORAP_SUF);
    return r;
  }

  // SQL | value
  private static boolean set_variable_58_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_58_1")) return false;
    boolean r;
    // A bare SQL after SUFFIX is taken as the keyword. value is only called when that token is
    // absent.
    r = consumeToken(b, ORAP_SQL);
    if (!r) r = value(b, l + 1);
    return r;
  }

  // TAB on_off
  private static boolean set_variable_59(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_59")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // TAB has a single spelling, so the keyword token itself is the pin and needs no helper rule.
    r = consumeToken(b, ORAP_TAB);
    p = r;
    // on_off is required after TAB. Once TAB is consumed, a missing ON or OFF is reported inside
    // this node rather than failing the rule.
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TERMOUT | TERM) on_off
  private static boolean set_variable_60(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_60")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_60_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TERMOUT | TERM
  private static boolean set_variable_60_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_60_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_TERMOUT);
    if (!r) r = consumeToken(b, ORAP_TERM);
    return r;
  }

  // (TIME | TI) on_off
  private static boolean set_variable_61(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_61")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_61_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TIME | TI
  private static boolean set_variable_61_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_61_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_TIME);
    if (!r) r = consumeToken(b, ORAP_TI);
    return r;
  }

  // (TIMING | TIMI) on_off
  private static boolean set_variable_62(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_62")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_62_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TIMING | TIMI
  private static boolean set_variable_62_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_62_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_TIMING);
    if (!r) r = consumeToken(b, ORAP_TIMI);
    return r;
  }

  // (TRIMOUT | TRIM) on_off
  private static boolean set_variable_63(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_63")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_63_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRIMOUT | TRIM
  private static boolean set_variable_63_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_63_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_TRIMOUT);
    if (!r) r = consumeToken(b, ORAP_TRIM);
    return r;
  }

  // (TRIMSPOOL | TRIMS) on_off
  private static boolean set_variable_64(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_64")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_64_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRIMSPOOL | TRIMS
  private static boolean set_variable_64_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_64_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_TRIMSPOOL);
    if (!r) r = consumeToken(b, ORAP_TRIMS);
    return r;
  }

  // (UNDERLINE | UND) ('-' | on_off | non-separator tokens)
  private static boolean set_variable_65(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_65")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_65_0(b, l + 1);
    p = r;
    r = r && set_variable_65_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UNDERLINE | UND
  private static boolean set_variable_65_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_65_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_UNDERLINE);
    if (!r) r = consumeToken(b, ORAP_UND);
    return r;
  }

  // '-' | on_off | non-separator tokens
  private static boolean set_variable_65_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_65_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Same order as the SQLTERMINATOR value: '-' first, then on_off, then any run of non-separator
    // tokens.
    r = consumeToken(b, ORAP_OP_MINUS);
    if (!r) r = on_off(b, l + 1);
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    exit_section_(b, m, null, r);
    return r;
  }

  // (VERIFY | VER) on_off
  private static boolean set_variable_66(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_66")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_66_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERIFY | VER
  private static boolean set_variable_66_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_66_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_VERIFY);
    if (!r) r = consumeToken(b, ORAP_VER);
    return r;
  }

  // (WRAP | WRA) on_off
  private static boolean set_variable_67(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_67")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = set_variable_67_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WRAP | WRA
  private static boolean set_variable_67_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_67_0")) return false;
    boolean r;
    r = consumeToken(b, ORAP_WRAP);
    if (!r) r = consumeToken(b, ORAP_WRA);
    return r;
  }

  // XQUERY (BASEURI value | ORDERING ... | NODE ... | CONTEXT value)
  private static boolean set_variable_68(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // Pinned on XQUERY. "SET XQUERY" with no valid option still returns true, leaving the error
    // inside this node.
    r = consumeToken(b, ORAP_XQUERY);
    p = r;
    r = r && set_variable_68_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BASEURI value | ORDERING ... | NODE ... | CONTEXT value
  private static boolean set_variable_68_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The four options start with distinct keywords: BASEURI, ORDERING, NODE and CONTEXT. Each
    // option is itself pinned on its keyword. So "XQUERY BASEURI" with no value returns true from
    // the first option, and the others are not tried.
    r = set_variable_68_1_0(b, l + 1);
    if (!r) r = set_variable_68_1_1(b, l + 1);
    if (!r) r = set_variable_68_1_2(b, l + 1);
    if (!r) r = set_variable_68_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BASEURI value
  private static boolean set_variable_68_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // value after BASEURI is required. If it is missing, the pin still makes this option succeed.
    r = consumeToken(b, ORAP_BASEURI);
    p = r;
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORDERING (UNORDERED | ORDERED | DEFAULT)
  private static boolean set_variable_68_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ORAP_ORDERING);
    p = r;
    r = r && set_variable_68_1_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UNORDERED | ORDERED | DEFAULT
  private static boolean set_variable_68_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_1_1")) return false;
    boolean r;
    r = consumeToken(b, ORAP_UNORDERED);
    if (!r) r = consumeToken(b, ORAP_ORDERED);
    // DEFAULT is accepted here and again under NODE, so the keyword alone does not tell which
    // XQUERY option it set.
    if (!r) r = consumeToken(b, ORAP_DEFAULT);
    return r;
  }

  // NODE (BYVALUE | BYREFERENCE | DEFAULT)
  private static boolean set_variable_68_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ORAP_NODE);
    p = r;
    r = r && set_variable_68_1_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BYVALUE | BYREFERENCE | DEFAULT
  private static boolean set_variable_68_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_2_1")) return false;
    boolean r;
    r = consumeToken(b, ORAP_BYVALUE);
    if (!r) r = consumeToken(b, ORAP_BYREFERENCE);
    // Exactly one of the three keywords must follow NODE. Anything else makes this fail, and the
    // pin in the caller still reports NODE as matched.
    if (!r) r = consumeToken(b, ORAP_DEFAULT);
    return r;
  }

  // CONTEXT value
  private static boolean set_variable_68_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // Same shape as BASEURI: pinned on CONTEXT, with value required after it.
    r = consumeToken(b, ORAP_CONTEXT);
    p = r;
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
