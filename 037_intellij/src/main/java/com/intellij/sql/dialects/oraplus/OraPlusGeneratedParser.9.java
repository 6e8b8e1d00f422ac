package com.intellij.sql.dialects.oraplus;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oraplus.OraPlusGeneratedParserUtil.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraPlusGeneratedParser implements PsiParser, LightPsiParser {

  static final GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // Passes depth + 1 so the recursion guard still counts nesting when this is called back from
      // consumeAllTokensUpTo.
      return non_separator(b, l+1);
    }
  };

  /* ********************************************************** */
  // 'pause'
  //     | 'pau'
  private static boolean pause_statement_0(PsiBuilder b, int l) {
    // Fails once the nesting depth l passes the guard's limit, which keeps malformed input from
    // overflowing the stack.
    if (!recursion_guard_(b, l, "pause_statement_0")) return false;
    boolean r;
    r = consumeToken(b, OraPlusTypes.ORAP_PAUSE);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_PAU);
    return r;
  }

  // all tokens up to a separator
  private static boolean pause_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pause_statement_1")) return false;
    // The result is ignored, so pause succeeds with or without trailing text.
    consumeAllTokensUpTo(b, l+1, non_separator_parser_, true);
    return true;
  }

  /* ********************************************************** */
  // ('print' | 'pri') variable_reference*
  public static boolean print_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "print_statement")) return false;
    // Cheap look-ahead. It returns before any marker is created unless the next token is 'print'
    // or 'pri', and it records "<statement>" as the expected item for error messages.
    if (!nextTokenIs(b, "<statement>", OraPlusTypes.ORAP_PRI, OraPlusTypes.ORAP_PRINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, OraPlusTypes.ORAP_PRINT_STATEMENT, "<statement>");
    r = print_statement_0(b, l + 1);
    // Pin = 1. Once the keyword is consumed, the PRINT_STATEMENT node is kept even if the rest
    // fails, and r || p tells the caller it matched, so no other statement is tried.
    p = r; // pin = 1
    r = r && print_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'print'
  //     | 'pri'
  private static boolean print_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "print_statement_0")) return false;
    boolean r;
    r = consumeToken(b, OraPlusTypes.ORAP_PRINT);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_PRI);
    return r;
  }

  // variable_reference*
  private static boolean print_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "print_statement_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE)) break;
      // This is the same no-progress guard. Zero references are allowed, so the method always
      // returns true.
      if (!empty_element_parsed_guard_(b, "print_statement_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // 'bold'
  //     | 'center'
  //     | 'ce'
  //     | 'col' number
  //     | 'format' format_value
  //     | 'left'
  //     | 'le'
  //     | 'right'
  //     | 'r'
  //     | ('skip' | 's') number?
  //     | 'tab' number
  static boolean printspec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, OraPlusTypes.ORAP_BOLD);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_CENTER);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_CE);
    if (!r) r = printspec_3(b, l + 1);
    if (!r) r = printspec_4(b, l + 1);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_LEFT);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_LE);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_RIGHT);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_R);
    if (!r) r = printspec_9(b, l + 1);
    if (!r) r = printspec_10(b, l + 1);
    // On failure the marker rolls back every token consumed by a partial alternative.
    exit_section_(b, m, null, r);
    return r;
  }

  // 'col' number
  private static boolean printspec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, OraPlusTypes.ORAP_COL);
    // Unlike 'skip', 'col' and 'tab' require a number. Without one, the section rolls back and the
    // next alternative is tried.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'format' format_value
  private static boolean printspec_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, OraPlusTypes.ORAP_FORMAT);
    r = r && format_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('skip' | 's') number?
  private static boolean printspec_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = printspec_9_0(b, l + 1);
    r = r && printspec_9_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'skip'
  //     | 's'
  private static boolean printspec_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_9_0")) return false;
    boolean r;
    r = consumeToken(b, OraPlusTypes.ORAP_SKIP);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_S);
    return r;
  }

  // number?
  private static boolean printspec_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_9_1")) return false;
    // The number is optional. 's' alone is accepted, so this step never fails.
    parseNumber(b, l + 1);
    return true;
  }

  // 'tab' number
  private static boolean printspec_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, OraPlusTypes.ORAP_TAB);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !printspec_cond (string+ | variable_reference)
  static boolean printspec_arg(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_arg")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = printspec_arg_0(b, l + 1);
    r = r && printspec_arg_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !printspec_cond
  private static boolean printspec_arg_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_arg_0")) return false;
    // The _NOT_ section is a negative look-ahead. Any keyword consumed by printspec_cond is rolled
    // back, so "bold center" parses as two clauses instead of taking 'center' as an argument of
    // 'bold'.
    Marker m = enter_section_(b, l, _NOT_);
    // 'on' and 'off' are excluded here as well, although printspec never starts with them.
    boolean r = !printspec_cond(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // string+ | variable_reference
  private static boolean printspec_arg_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_arg_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The string run is tried before the variable reference. Adjacent strings such as 'a' 'b' form
    // one argument.
    r = printspec_arg_1_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // string+
  private static boolean printspec_arg_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_arg_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    // The loop runs only if the first string matched, which gives "one or more".
    while (r) {
      int c = current_position_(b);
      if (!parseString(b, l + 1)) break;
      // This stops the loop if an iteration advanced no tokens. Without it, an empty match would
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "printspec_arg_1_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // printspec printspec_arg?
  static boolean printspec_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = printspec(b, l + 1);
    r = r && printspec_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // printspec_arg?
  private static boolean printspec_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_clause_1")) return false;
    printspec_arg(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'bold'
  //     | 'center'
  //     | 'ce'
  //     | 'col'
  //     | 'format'
  //     | 'left'
  //     | 'le'
  //     | 'right'
  //     | 'r'
  //     | 'skip'
  //     | 's'
  //     | 'tab'
  //     | 'on'
  //     | 'off'
  static boolean printspec_cond(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_cond")) return false;
    boolean r;
    r = consumeToken(b, OraPlusTypes.ORAP_BOLD);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_CENTER);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_CE);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_COL);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_FORMAT);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_LEFT);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_LE);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_RIGHT);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_R);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_SKIP);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_S);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_TAB);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_ON);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_OFF);
    return r;
  }

  /* ********************************************************** */
  // ('prompt' | 'pro') (string | tokens up to a separator)?
  public static boolean promt_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "promt_statement")) return false;
    if (!nextTokenIs(b, "<statement>", OraPlusTypes.ORAP_PRO, OraPlusTypes.ORAP_PROMPT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, OraPlusTypes.ORAP_PROMT_STATEMENT, "<statement>");
    r = promt_statement_0(b, l + 1);
    // Same pin rule as print_statement. A bare 'prompt' is a complete statement, because the
    // argument part is optional.
    p = r; // pin = 1
    r = r && promt_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'prompt'
  //     | 'pro'
  private static boolean promt_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "promt_statement_0")) return false;
    boolean r;
    r = consumeToken(b, OraPlusTypes.ORAP_PROMPT);
    if (!r) r = consumeToken(b, OraPlusTypes.ORAP_PRO);
    return r;
  }

  // (string | tokens up to a separator)?
  private static boolean promt_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "promt_statement_1")) return false;
    promt_statement_1_0(b, l + 1);
    return true;
  }

  // string | tokens up to a separator
  private static boolean promt_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "promt_statement_1_0")) return false;
    Marker m = enter_section_(b);
    // A single string literal is preferred. Otherwise everything up to the next separator is
    // swallowed. If neither applies, the section rolls back and the optional wrapper still
    // succeeds.
    boolean r = parseString(b, l + 1);
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // number ident_or_var ident_or_var? ('/' ident_or_var)? ('@' ident_or_var)?
  static boolean proxy_(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy_")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Fixed order: a number, one or two ident_or_var, then optional '/' and '@' parts. The '/'
    // part must come before the '@' part.
    r = parseNumber(b, l + 1);
    r = r && ident_or_var(b, l + 1);
    r = r && proxy__2(b, l + 1);
    r = r && proxy__3(b, l + 1);
    r = r && proxy__4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ident_or_var?
  private static boolean proxy__2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy__2")) return false;
    ident_or_var(b, l + 1);
    return true;
  }

  // ('/' ident_or_var)?
  private static boolean proxy__3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy__3")) return false;
    proxy__3_0(b, l + 1);
    return true;
  }

  // '/' ident_or_var
  private static boolean proxy__3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy__3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, OraPlusTypes.ORAP_OP_DIV);
    r = r && ident_or_var(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('@' ident_or_var)?
  private static boolean proxy__4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy__4")) return false;
    proxy__4_0(b, l + 1);
    return true;
  }

  // '@' ident_or_var
  private static boolean proxy__4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy__4_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, OraPlusTypes.ORAP_OP_AT);
    r = r && ident_or_var(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // recover_clause_0+
  static boolean recover_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause")) return false;
    var $ = true;
    Marker m = enter_section_(b);
    // Requires one or more recover_clause_0 items in any order. The loop ends on the first item
    // that fails or consumes nothing.
    $ = recover_clause_0(b, l + 1);
    while ($) {
      var c = current_position_(b);
      if (!recover_clause_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "recover_clause", c)) break;
    }
    exit_section_(b, m, null, $);
    return $;
  }

  private static boolean recover_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0")) return false;
    var $ = true;
    Marker m = enter_section_(b);
    $ = recover_clause_0_0(b, l + 1);
    if (!$) $ = recover_clause_0_1(b, l + 1);
    if (!$) $ = consumeToken(b, OraPlusTypes.ORAP_NOTIMEOUT);
    if (!$) $ = consumeToken(b, OraPlusTypes.ORAP_NODELAY);
    // parseTokens with pin 1 accepts the sequence once the first token matches. A missing 'delay'
    // is reported as an error instead of failing the alternative.
    if (!$) $ = parseTokens(b, 1, OraPlusTypes.ORAP_DEFAULT, OraPlusTypes.ORAP_DELAY);
    if (!$) $ = recover_clause_0_5(b, l + 1);
    if (!$) $ = recover_clause_0_6(b, l + 1);
    if (!$) $ = recover_clause_0_7(b, l + 1);
    // Same pin rule as above: 'no' alone commits to this alternative.
    if (!$) $ = parseTokens(b, 1, OraPlusTypes.ORAP_NO, OraPlusTypes.ORAP_EXPIRE);
    if (!$) $ = parallel_clause(b,l + 1);
    // Same pin rule: after 'using', missing 'current' or 'logfile' tokens become errors.
    if (!$) $ = parseTokens(b, 1, OraPlusTypes.ORAP_USING, OraPlusTypes.ORAP_CURRENT, OraPlusTypes.ORAP_LOGFILE);
    if (!$) $ = recover_clause_0_11(b, l + 1);
    if (!$) $ = recover_clause_0_12(b, l + 1);
    exit_section_(b, m, null, $);
    return $;
  }

  // 'disconnect' ('from' 'session')?
  private static boolean recover_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_0")) return false;
    boolean $, p;
    Marker m = enter_section_(b, l, _NONE_);
    $ = consumeToken(b, OraPlusTypes.ORAP_DISCONNECT);
    // Once 'disconnect' is consumed, this alternative is committed and later alternatives are not
    // tried.
    p = $; // pin = 1
    $ = $ && recover_clause_0_0_1(b, l + 1);
    exit_section_(b, l, m, $, p, null);
    return $ || p;
  }

  // ('from' 'session')?
  private static boolean recover_clause_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_0_1")) return false;
    // The result is ignored. A 'from' without 'session' is reported by parseTokens, but the clause
    // still matches.
    parseTokens(b, 1, OraPlusTypes.ORAP_FROM, OraPlusTypes.ORAP_SESSION);
    return true;
  }

  // 'timeout' number
  private static boolean recover_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_1")) return false;
    Marker m;
    boolean $, p;
    m = enter_section_(b, l, _NONE_);
    $ = consumeToken(b, OraPlusTypes.ORAP_TIMEOUT);
    // 'timeout' without a number still counts as matched, with an error, because of the pin.
    p = $; // pin = 1
    $ = $ && parseNumber(b, l + 1);
    exit_section_(b, l, m, $, p, null);
    return $ || p;
  }

}
