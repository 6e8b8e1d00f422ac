package com.intellij.sql.dialects.oraplus;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oraplus.OraPlusTypes.*;

/**
 * Parser for the OraPlus command dialect. Each method implements the grammar rule in the comment
 * above it; b is the shared PsiBuilder and l the current nesting level.
 */
public class OraPlusGeneratedParser implements PsiParser, LightPsiParser {

  /**
   * Adapter letting non_separator be passed as a callback. It adds one nesting level, like any
   * direct rule call, so the recursion guard still counts it.
   */
  static final GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return non_separator(b, l+1);
    }
  };

  // (ALIAS | ALI) identifier
  private static boolean column_option_0(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once the nesting level l grows too deep. Every call below
    // passes l + 1 so that depth is tracked.
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_0")) return false;
    // A plain section: if the identifier is missing, exit_section_ rolls back, so ALIAS alone
    // consumes nothing and the option fails.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = column_option_0_0(b, l + 1);
    r = r && OraPlusGeneratedParserUtil.consumeIdentifier(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALIAS | ALI
  private static boolean column_option_0_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_0_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_ALIAS);
    // The full keyword and its short form are distinct token types, and each of them is accepted.
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_ALI);
    return r;
  }

  // CLEAR | CLE
  private static boolean column_option_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_1")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_CLEAR);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_CLE);
    return r;
  }

  // ENTMAP on_off
  private static boolean column_option_2(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_2")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_ENTMAP);
    // ENTMAP requires an on_off value. Without one, the section rolls back the ENTMAP token too.
    r = r && on_off(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FOLD_AFTER | FOLD_A
  private static boolean column_option_3(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_3")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_FOLD_AFTER);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_FOLD_A);
    return r;
  }

  // FOLD_BEFORE | FOLD_B
  private static boolean column_option_4(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_4")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_FOLD_BEFORE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_FOLD_B);
    return r;
  }

  // (HEADING | HEA) <<consumeAllTokensUpTo non_separator>>
  private static boolean column_option_6(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_6")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = column_option_6_0(b, l + 1);
    // Heading text is not a fixed token sequence. It is handed to consumeAllTokensUpTo with
    // non_separator_parser_ as the per-token rule instead of being matched here.
    r = r && OraPlusGeneratedParserUtil.consumeAllTokensUpTo(b, l + 1, non_separator_parser_, true);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HEADING | HEA
  private static boolean column_option_6_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_6_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_HEADING);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_HEA);
    return r;
  }

  // (JUSTIFY | JUS) ((LEFT | L) | (CENTER | C) | (RIGHT | R))
  private static boolean column_option_7(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_7")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = column_option_7_0(b, l + 1);
    r = r && column_option_7_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // JUSTIFY | JUS
  private static boolean column_option_7_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_7_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_JUSTIFY);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_JUS);
    return r;
  }

  // (LEFT | L) | (CENTER | C) | (RIGHT | R)
  private static boolean column_option_7_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_7_1")) return false;
    // Exactly one of the three alignment pairs must follow JUSTIFY. Otherwise the whole option
    // fails and is rolled back.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = column_option_7_1_0(b, l + 1);
    if (!r) r = column_option_7_1_1(b, l + 1);
    if (!r) r = column_option_7_1_2(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LEFT | L
  private static boolean column_option_7_1_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_7_1_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_LEFT);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_L);
    return r;
  }

  // CENTER | C
  private static boolean column_option_7_1_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_7_1_1")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_CENTER);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_C);
    return r;
  }

  // RIGHT | R
  private static boolean column_option_7_1_2(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_7_1_2")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_RIGHT);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_R);
    return r;
  }

  // LIKE (expr | identifier)
  private static boolean column_option_8(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_8")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_LIKE);
    r = r && column_option_8_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // expr | identifier
  private static boolean column_option_8_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_8_1")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    // An expression is tried before a bare identifier. The identifier branch only runs when
    // parseExpression fails, and the section rolls back any partial expression first.
    r = OraPlusGeneratedParserUtil.parseExpression(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.consumeIdentifier(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NEWLINE | NEWL
  private static boolean column_option_9(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_9")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NEWLINE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NEWL);
    return r;
  }

  // (NEW_VALUE | NEW_V) (parseNumber | parseReference)
  private static boolean column_option_10(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_10")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = column_option_10_0(b, l + 1);
    r = r && column_option_10_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NEW_VALUE | NEW_V
  private static boolean column_option_10_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_10_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NEW_VALUE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NEW_V);
    return r;
  }

  // parseNumber | parseReference
  private static boolean column_option_10_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_10_1")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A number is tried first. Anything else falls back to a reference built as
    // SQL_VARIABLE_REFERENCE, so NEW_VALUE and OLD_VALUE accept either a literal or a variable
    // name.
    r = OraPlusGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOPRINT | NOPRI
  private static boolean column_option_11(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_11")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NOPRINT);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NOPRI);
    return r;
  }

  // PRINT | PRI
  private static boolean column_option_12(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_12")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_PRINT);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_PRI);
    return r;
  }

  // (NULL | NUL) parseString
  private static boolean column_option_13(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_13")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = column_option_13_0(b, l + 1);
    // NULL must be followed by a string; a missing string fails the option.
    r = r && OraPlusGeneratedParserUtil.parseString(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NULL | NUL
  private static boolean column_option_13_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_13_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NULL);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_NUL);
    return r;
  }

  // (OLD_VALUE | OLD_V) (parseNumber | parseReference)
  private static boolean column_option_14(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_14")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = column_option_14_0(b, l + 1);
    r = r && column_option_14_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OLD_VALUE | OLD_V
  private static boolean column_option_14_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_14_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_OLD_VALUE);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_OLD_V);
    return r;
  }

  // parseNumber | parseReference
  private static boolean column_option_14_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_14_1")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Same order as the NEW_VALUE variant: number first, then a variable reference.
    r = OraPlusGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = OraPlusGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WRA | WRAPPED | WRAP
  private static boolean column_option_16(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_16")) return false;
    boolean r;
    // Three spellings map to one option. The first token type that matches wins, and the rest are
    // not tried.
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_WRA);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_WRAPPED);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_WRAP);
    return r;
  }

  // WORD_WRAPPED | WOR
  private static boolean column_option_17(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_17")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_WORD_WRAPPED);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_WOR);
    return r;
  }

  // TRUNCATED | TRU
  private static boolean column_option_18(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_option_18")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_TRUNCATED);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_TRU);
    return r;
  }

  // expr
  static boolean column_ref_or_expr(PsiBuilder b, int l) {
    return OraPlusGeneratedParserUtil.parseExpression(b, l + 1);
  }

  // (COLUMN | COL) (column_ref_or_expr column_option*)?
  public static boolean column_statement(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_statement")) return false;
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "<statement>", ORAP_COL, ORAP_COLUMN)) return false;
    // The marker is opened only after the nextTokenIs check, so a non-matching token costs no
    // marker. "<statement>" is the name used in the expected-token message.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, ORAP_COLUMN_STATEMENT, "<statement>");
    boolean r, p;
    r = column_statement_0(b, l + 1);
    p = r;
    r = r && column_statement_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once COLUMN or COL is consumed, p pins the rule. The statement is then reported as parsed
    // even if the rest is malformed, and exit_section_ keeps the marker and logs an error instead
    // of rolling back.
    return r || p;
  }

  // COLUMN | COL
  private static boolean column_statement_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_statement_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_COLUMN);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_COL);
    return r;
  }

  // (column_ref_or_expr column_option*)?
  private static boolean column_statement_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_statement_1")) return false;
    // The result is ignored because the group is optional. On failure the inner section rolls
    // back, so a bare COLUMN consumes only its keyword.
    column_statement_1_0(b, l + 1);
    return true;
  }

  // column_ref_or_expr column_option*
  private static boolean column_statement_1_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_statement_1_0")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = column_ref_or_expr(b, l + 1);
    r = r && column_statement_1_0_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // column_option*
  private static boolean column_statement_1_0_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "column_statement_1_0_1")) return false;
    // Zero or more options may follow the column expression. The loop always returns true, so
    // stray trailing tokens are left for the caller.
    int c = OraPlusGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!column_option(b, l + 1)) break;
      // If a column_option succeeds without advancing, this guard ends the loop instead of
      // spinning forever on the same position. A doubled option such as two CLEAR words is simply
      // read twice.
      if (!OraPlusGeneratedParserUtil.empty_element_parsed_guard_(b, "column_statement_1_0_1", c)) break;
      c = OraPlusGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // (LABEL | LAB) parseString
  static boolean compute_label(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "compute_label")) return false;
    // The empty description means no expected-token name is added when LABEL is absent.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, "", ORAP_LAB, ORAP_LABEL)) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = compute_label_0(b, l + 1);
    // The label text must be a string literal; LABEL alone fails and rolls back.
    r = r && OraPlusGeneratedParserUtil.parseString(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LABEL | LAB
  private static boolean compute_label_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "compute_label_0")) return false;
    boolean r;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_LABEL);
    if (!r) r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_LAB);
    return r;
  }

  // OF (&(!ON) compute_ref)*
  static boolean compute_of(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "compute_of")) return false;
    // Quick rejection before any marker is opened when the next token is not OF.
    if (!OraPlusGeneratedParserUtil.nextTokenIs(b, ORAP_OF)) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    r = OraPlusGeneratedParserUtil.consumeToken(b, ORAP_OF);
    p = r;
    r = r && compute_of_1(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Pinned on OF, so a bare OF followed by ON or by nothing still counts as a compute_of. The
    // list after it may be empty.
    return r || p;
  }

  // (&(!ON) compute_ref)*
  private static boolean compute_of_1(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "compute_of_1")) return false;
    // Each turn records the position so the empty-element guard can tell whether compute_of_1_0
    // consumed anything.
    int c = OraPlusGeneratedParserUtil.current_position_(b);
    while (true) {
      // Stops at ON or at the first token that compute_ref does not accept.
      if (!compute_of_1_0(b, l + 1)) break;
      if (!OraPlusGeneratedParserUtil.empty_element_parsed_guard_(b, "compute_of_1", c)) break;
      c = OraPlusGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // &(!ON) compute_ref
  private static boolean compute_of_1_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "compute_of_1_0")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = compute_of_1_0_0(b, l + 1);
    r = r && compute_ref(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &(!ON)
  private static boolean compute_of_1_0_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "compute_of_1_0_0")) return false;
    // The _AND_ frame makes this a pure lookahead. The list of references stops before ON and
    // leaves that token in place for whatever rule follows.
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._AND_);
    boolean r;
    r = compute_of_1_0_0_0(b, l + 1);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !ON
  private static boolean compute_of_1_0_0_0(PsiBuilder b, int l) {
    if (!OraPlusGeneratedParserUtil.recursion_guard_(b, l, "compute_of_1_0_0_0")) return false;
    PsiBuilder.Marker m = OraPlusGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NOT_);
    boolean r;
    // Inside the _NOT_ frame the ON token may be consumed here, but exit_section_ rolls it back,
    // so this check never moves the builder. It succeeds for any token other than ON, including
    // end of input.
    r = !OraPlusGeneratedParserUtil.consumeToken(b, ORAP_ON);
    OraPlusGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

}
