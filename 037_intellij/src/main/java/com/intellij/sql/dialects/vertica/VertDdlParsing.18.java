package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class VertDdlParsing {
  /**
   * Wraps password_option as a Parser object so it can be passed to the comma_list meta rule; l +
   * 1 keeps the recursion depth counting through the indirection.
   */
  static final GeneratedParserUtilBase.Parser password_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return password_option(b, l + 1);
    }
  };
  /**
   * Projection references are parsed as VERT_PROJECTION_REFERENCE elements for the p_list in
   * projections_clause.
   */
  static final GeneratedParserUtilBase.Parser projection_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return VertGeneratedParserUtil.parseReference(b, l + 1, VertElementTypes.Extra.VERT_PROJECTION_REFERENCE);
    }
  };

  // VERT_SHARED | VERT_EXCLUSIVE | VERT_ANY
  private static boolean pool_option_1_1(PsiBuilder b, int l) {
    // Alternatives that are a single token need no section marker, because consumeToken either
    // takes exactly one token or nothing.
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_1_1")) return false;
    boolean r;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_SHARED);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_EXCLUSIVE);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ANY);
    return r;
  }

  // CPUAFFINITYSET pool_option_2_1
  private static boolean pool_option_2(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_2")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_CPUAFFINITYSET);
    // Pin on the keyword: once CPUAFFINITYSET is consumed, the rule returns true even if the value
    // is missing, so no other pool option is tried on the same tokens. The other pool_option_N
    // rules follow this same pattern.
    p = r; // pin = 1
    r = r && pool_option_2_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // r || p: true when fully parsed, or when the keyword was seen and the value error has already
    // been reported.
    return r || p;
  }

  // NONE | <<string_literal>>
  private static boolean pool_option_2_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_2_1")) return false;
    boolean r;
    // A plain section undoes any partial consumption if neither alternative matches, so the caller
    // sees an untouched position.
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_NONE);
    if (!r) r = VertGeneratedParserUtil.parseString(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // EXECUTIONPARALLELISM pool_option_3_1
  private static boolean pool_option_3(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_3")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_EXECUTIONPARALLELISM);
    p = r; // pin = 1
    r = r && pool_option_3_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_AUTO | <<number>>
  private static boolean pool_option_3_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_3_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_AUTO);
    if (!r) r = VertGeneratedParserUtil.parseNumber(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MAXCONCURRENCY pool_option_4_1
  private static boolean pool_option_4(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_4")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_MAXCONCURRENCY);
    p = r; // pin = 1
    r = r && pool_option_4_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | <<number>>
  private static boolean pool_option_4_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_4_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_NONE);
    if (!r) r = VertGeneratedParserUtil.parseNumber(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MAXMEMORYSIZE pool_option_5_1
  private static boolean pool_option_5(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_5")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_MAXMEMORYSIZE);
    p = r; // pin = 1
    r = r && pool_option_5_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | <<string_literal>>
  private static boolean pool_option_5_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_5_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_NONE);
    if (!r) r = VertGeneratedParserUtil.parseString(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MAXQUERYMEMORYSIZE pool_option_6_1
  private static boolean pool_option_6(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_6")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_MAXQUERYMEMORYSIZE);
    p = r; // pin = 1
    r = r && pool_option_6_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | <<string_literal>>
  private static boolean pool_option_6_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_6_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_NONE);
    if (!r) r = VertGeneratedParserUtil.parseString(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MEMORYSIZE <<string_literal>>
  private static boolean pool_option_7(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_7")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_MEMORYSIZE);
    p = r; // pin = 1
    // MEMORYSIZE takes only a string literal, with no NONE alternative, unlike the other memory
    // size options.
    r = r && VertGeneratedParserUtil.parseString(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PLANNEDCONCURRENCY pool_option_8_1
  private static boolean pool_option_8(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_8")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_PLANNEDCONCURRENCY);
    p = r; // pin = 1
    r = r && pool_option_8_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_AUTO | <<number>>
  private static boolean pool_option_8_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_8_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_AUTO);
    if (!r) r = VertGeneratedParserUtil.parseNumber(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PRIORITY pool_option_9_1
  private static boolean pool_option_9(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_9")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_PRIORITY);
    p = r; // pin = 1
    r = r && pool_option_9_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_HOLD | <<number>>
  private static boolean pool_option_9_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_9_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_HOLD);
    if (!r) r = VertGeneratedParserUtil.parseNumber(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // QUEUETIMEOUT pool_option_10_1
  private static boolean pool_option_10(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_10")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_QUEUETIMEOUT);
    p = r; // pin = 1
    r = r && pool_option_10_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | <<number>>
  private static boolean pool_option_10_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_10_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_NONE);
    if (!r) r = VertGeneratedParserUtil.parseNumber(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RUNTIMECAP pool_option_11_1
  private static boolean pool_option_11(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_11")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_RUNTIMECAP);
    p = r; // pin = 1
    r = r && pool_option_11_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | <<string_literal>>
  private static boolean pool_option_11_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_11_1")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_NONE);
    if (!r) r = VertGeneratedParserUtil.parseString(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RUNTIMEPRIORITY pool_option_12_1
  private static boolean pool_option_12(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_12")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_RUNTIMEPRIORITY);
    p = r; // pin = 1
    r = r && pool_option_12_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_HIGH | VERT_MEDIUM | VERT_LOW
  private static boolean pool_option_12_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_12_1")) return false;
    boolean r;
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_HIGH);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_MEDIUM);
    if (!r) r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_LOW);
    return r;
  }

  // RUNTIMEPRIORITYTHRESHOLD <<number>>
  private static boolean pool_option_13(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_13")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_RUNTIMEPRIORITYTHRESHOLD);
    p = r; // pin = 1
    // The threshold takes only a number; there is no NONE or AUTO alternative.
    r = r && VertGeneratedParserUtil.parseNumber(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SINGLEINITIATOR boolean_option
  private static boolean pool_option_14(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "pool_option_14")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_SINGLEINITIATOR);
    p = r; // pin = 1
    // The value goes through the shared boolean_option rule in VertOtherParsing.
    r = r && VertOtherParsing.boolean_option(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * constraint_name? VERT_PRIMARY VERT_KEY column_list_as_ref_list constraint_state_clause?
   */
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition")) return false;
    // A quick check so the section is entered only when the next token is CONSTRAINT or PRIMARY;
    // any other token fails at once without consuming.
    if (!VertGeneratedParserUtil.nextTokenIs(b, "<constraint>", VertTypes.VERT_CONSTRAINT, VertTypes.VERT_PRIMARY)) return false;
    boolean r, p;
    // The "<constraint>" frame name is used in place of the token list when an error is reported
    // for this rule.
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_PRIMARY_KEY_DEFINITION, "<constraint>");
    r = primary_key_definition_0(b, l + 1);
    // With pin 1, consumeTokens commits once PRIMARY matches, so a missing KEY is reported as an
    // error rather than undoing the definition.
    r = r && VertGeneratedParserUtil.consumeTokens(b, 1, VertTypes.VERT_PRIMARY, VertTypes.VERT_KEY); // pin = 1
    p = r;
    r = r && VertGeneratedParserUtil.report_error_(b, VertGeneratedParser.column_list_as_ref_list(b, l + 1));
    // The optional state clause is still tried after a bad column list, as long as the rule is
    // pinned, so parsing continues past the error.
    r = p && primary_key_definition_4(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean primary_key_definition_0(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition_0")) return false;
    // Optional part: the result is ignored and true is returned, whether or not a constraint name
    // was present.
    constraint_name(b, l + 1);
    return true;
  }

  // constraint_state_clause?
  private static boolean primary_key_definition_4(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition_4")) return false;
    constraint_state_clause(b, l + 1);
    return true;
  }

  /**
   * comma_list<_p> | VERT_ALL VERT_PRIVILEGES?
   */
  static boolean priv_list(PsiBuilder b, int l, Parser _p) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "priv_list")) return false;
    boolean r;
    Marker m = VertGeneratedParserUtil.enter_section_(b);
    // The general list of _p items is tried first; the ALL form is reached only when that list
    // does not match.
    r = VertGeneratedParser.comma_list(b, l + 1, _p);
    if (!r) r = priv_list_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // VERT_ALL VERT_PRIVILEGES?
  private static boolean priv_list_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "priv_list_1")) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_ALL);
    // After ALL the rule is committed; since PRIVILEGES is optional, the rule succeeds with or
    // without it.
    p = r; // pin = 1
    r = r && priv_list_1_1(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_PRIVILEGES?
  private static boolean priv_list_1_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "priv_list_1_1")) return false;
    // The result is ignored: an absent PRIVILEGES keyword is not an error.
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_PRIVILEGES);
    return true;
  }

  /**
   * LIMIT comma_list<password_option>
   */
  static boolean profile_limit_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "profile_limit_clause")) return false;
    // Fails without entering a section unless LIMIT is next, so absent clauses are cheap to probe.
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_LIMIT)) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_LIMIT);
    p = r; // pin = 1
    // At least the list rule must succeed after LIMIT; if it does not, the pinned clause still
    // returns true and the error stays inside it.
    r = r && VertGeneratedParser.comma_list(b, l + 1, password_option_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * VERT_PROJECTIONS p_list<projection_ref>
   */
  public static boolean projections_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "projections_clause")) return false;
    // The clause is optional from the caller's view: without PROJECTIONS it returns false and
    // consumes nothing.
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_PROJECTIONS)) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_PROJECTIONS_CLAUSE, null);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_PROJECTIONS);
    p = r; // pin = 1
    // p_list is given the projection reference parser, so each item becomes a
    // VERT_PROJECTION_REFERENCE.
    r = r && VertGeneratedParser.p_list(b, l + 1, projection_ref_parser_);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * VERT_RENAME VERT_COLUMN? column_ref VERT_TO <<identifier>>
   */
  public static boolean rename_column_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "rename_column_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_RENAME)) return false;
    boolean r, p;
    // This builds the same VERT_RENAME_TO_CLAUSE node as rename_to_clause, so both rename forms
    // share one element type.
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_RENAME_TO_CLAUSE, null);
    r = VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_RENAME);
    // Pinned on RENAME alone: from here on the rule returns true and reports gaps as errors
    // instead of rolling back.
    p = r; // pin = 1
    r = r && VertGeneratedParserUtil.report_error_(b, rename_column_clause_1(b, l + 1));
    // Each later step runs while pinned even if an earlier one failed, so every missing part
    // yields its own error; report_error_ keeps one failure from cancelling the following steps.
    r = p && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && VertGeneratedParserUtil.report_error_(b, VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_TO)) && r;
    // The identifier is the last step, so it is not wrapped in report_error_; its failure only
    // clears r, and the section's exit handles the error.
    r = p && VertGeneratedParserUtil.parseIdentifier(b, l + 1) && r;
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERT_COLUMN?
  private static boolean rename_column_clause_1(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "rename_column_clause_1")) return false;
    // COLUMN is optional, so "RENAME a TO b" and "RENAME COLUMN a TO b" both parse.
    VertGeneratedParserUtil.consumeToken(b, VertTypes.VERT_COLUMN);
    return true;
  }

  /**
   * VERT_RENAME VERT_TO short_ref
   */
  public static boolean rename_to_clause(PsiBuilder b, int l) {
    if (!VertGeneratedParserUtil.recursion_guard_(b, l, "rename_to_clause")) return false;
    if (!VertGeneratedParserUtil.nextTokenIs(b, VertTypes.VERT_RENAME)) return false;
    boolean r, p;
    Marker m = VertGeneratedParserUtil.enter_section_(b, l, 0, VertTypes.VERT_RENAME_TO_CLAUSE, null);
    // Pin 2 lies past the last token, so the rule commits only when both RENAME and TO match.
    // RENAME followed by anything else returns false with the section rolled back, leaving the
    // input for another RENAME rule such as rename_column_clause.
    r = VertGeneratedParserUtil.consumeTokens(b, 2, VertTypes.VERT_RENAME, VertTypes.VERT_TO); // pin = 2
    p = r;
    // short_ref is called only after both keywords matched; if it fails, the pinned section
    // reports the error and the rule still returns true.
    r = r && short_ref(b, l + 1);
    VertGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
