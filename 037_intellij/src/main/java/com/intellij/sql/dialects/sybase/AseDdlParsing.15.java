package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class AseDdlParsing {

  /**
   * Adapts the static rule to the Parser interface so it can be passed to meta rules such as
   * with_options_clause, with the level incremented like a direct call.
   */
  final static Parser key_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseDdlParsing.key_option(b, l + 1);
    }
  };

  /**
   * Same adaptation for p_list, which calls this parser once per list element.
   */
  final static Parser list_or_range_partition_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseDdlParsing.list_or_range_partition_list_0_0(b, l + 1);
    }
  };

  final static Parser list_partition_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseDdlParsing.list_partition_definition(b, l + 1);
    }
  };

  /* ********************************************************** */
  // statement_recover index_reference
  private static boolean index_partition_tail_0_1(PsiBuilder b, int l) {
    // Both parts must succeed; on failure the section rolls back, so nothing is left consumed.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_partition_tail_0_1")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParser.statement_recover(b, l + 1);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // on_segment_clause?
  private static boolean index_partition_tail_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_partition_tail_1")) return false;
    on_segment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // key_definition_tail_0 | key_definition_tail_1
  static boolean key_definition_tail(PsiBuilder b, int l) {
    // Alternatives are tried in order; the USING CLUSTERED form must stay first, because the
    // second form also accepts a leading CLUSTERED.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "key_definition_tail")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = key_definition_tail_0(b, l + 1);
    if (!r) r = key_definition_tail_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // using clustered index_fake_column_list_as_ref_list '=' value_paren_expression with max number key
  private static boolean key_definition_tail_0(PsiBuilder b, int l) {
    // The recursion guard returns false once the nesting level l gets too deep; every nested call
    // passes l + 1 so the depth keeps counting.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "key_definition_tail_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    // Pin argument 1 commits this branch as soon as USING alone is consumed. After that p is true,
    // the rule returns true, and key_definition_tail_1 is never tried, even for input like "using
    // nonclustered".
    r = AseGeneratedParserUtil.consumeTokens(b, 1, AseTypes.ASE_USING, AseTypes.ASE_CLUSTERED);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParser.index_fake_column_list_as_ref_list(b, l + 1));
    // Each later step is p && report_error_(...) && r rather than r && ..., so it still runs after
    // an earlier piece fails. Parsing of the remaining pieces goes on, with errors reported in
    // place.
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_OP_EQ)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, AseExpressionParsing.value_paren_expression(b, l + 1)) && r;
    // A negative pin means a missing WITH or MAX is reported as an error, not silently skipped.
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeTokens(b, -1, AseTypes.ASE_WITH, AseTypes.ASE_MAX)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseNumber(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_KEY) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p means a pinned branch counts as matched even when incomplete. The caller
    // then stops trying alternatives, and the errors stay at this position.
    return r || p;
  }

  // (clustered | nonclustered)? index_fake_column_list_as_ref_list with_options_clause? on_segment_clause?
  private static boolean key_definition_tail_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "key_definition_tail_1")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    // The optional CLUSTERED/NONCLUSTERED always succeeds, so p is always true here. The rule is
    // effectively pinned from its start, even on an empty prefix.
    r = key_definition_tail_1_0(b, l + 1);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParser.index_fake_column_list_as_ref_list(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, key_definition_tail_1_2(b, l + 1)) && r;
    r = p && key_definition_tail_1_3(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (clustered | nonclustered)?
  private static boolean key_definition_tail_1_0(PsiBuilder b, int l) {
    // Optional wrapper: the inner result is ignored, so absence of the keyword is never a failure.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "key_definition_tail_1_0")) return false;
    key_definition_tail_1_0_0(b, l + 1);
    return true;
  }

  // clustered | nonclustered
  private static boolean key_definition_tail_1_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "key_definition_tail_1_0_0")) return false;
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_CLUSTERED);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_NONCLUSTERED);
    return r;
  }

  // with_options_clause?
  private static boolean key_definition_tail_1_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "key_definition_tail_1_2")) return false;
    AseGeneratedParser.with_options_clause(b, l + 1, key_option_parser_);
    return true;
  }

  // on_segment_clause?
  private static boolean key_definition_tail_1_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "key_definition_tail_1_3")) return false;
    on_segment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ASE_FILLFACTOR '=' number_string
  //                | ASE_MAX_ROWS_PER_PAGE '=' number_string
  //                | ASE_RESERVEPAGEGAP '=' number_string
  //                | dml_logging_option
  static boolean key_option(PsiBuilder b, int l) {
    // The three "name = number" forms come first; dml_logging_option is the fallback when none of
    // the option keywords match.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "key_option")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = key_option_0(b, l + 1);
    if (!r) r = key_option_1(b, l + 1);
    if (!r) r = key_option_2(b, l + 1);
    if (!r) r = dml_logging_option(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_FILLFACTOR '=' number_string
  private static boolean key_option_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "key_option_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Pin 0 means no pinning: "fillfactor" without "=" fails this alternative quietly, so
    // key_option can try the next one. Example: "fillfactor = 80" matches here.
    r = AseGeneratedParserUtil.consumeTokens(b, 0, AseTypes.ASE_FILLFACTOR, AseTypes.ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_MAX_ROWS_PER_PAGE '=' number_string
  private static boolean key_option_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "key_option_1")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.consumeTokens(b, 0, AseTypes.ASE_MAX_ROWS_PER_PAGE, AseTypes.ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_RESERVEPAGEGAP '=' number_string
  private static boolean key_option_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "key_option_2")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.consumeTokens(b, 0, AseTypes.ASE_RESERVEPAGEGAP, AseTypes.ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' parseNumber (',' parseNumber)? ')'
  static boolean length_and_precision_definition(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "length_and_precision_definition")) return false;
    // Cheap lookahead rejects input without '(' before any marker is created.
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_LEFT_PAREN)) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    // Pinned on '(': "(10" still returns true, with an error for the missing ')'. "(10, 2)" and
    // "(10)" both parse.
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LEFT_PAREN);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseNumber(b, l + 1));
    // The ", scale" part is optional, so this step never fails on its own; report_error_ only
    // matters if the wrapper changes.
    r = p && AseGeneratedParserUtil.report_error_(b, length_and_precision_definition_2(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' parseNumber)?
  private static boolean length_and_precision_definition_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "length_and_precision_definition_2")) return false;
    length_and_precision_definition_2_0(b, l + 1);
    return true;
  }

  // ',' parseNumber
  private static boolean length_and_precision_definition_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "length_and_precision_definition_2_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Comma and number must both be present; a lone comma rolls back so ')' can be reported at
    // that spot.
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    r = r && AseGeneratedParserUtil.parseNumber(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' parseNumber ')'
  static boolean length_definition(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "length_definition")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_LEFT_PAREN)) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    // Same pin as the precision form, with exactly one number, as in "(255)".
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LEFT_PAREN);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseNumber(b, l + 1));
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // p_list{ parser=list_or_range_partition_list_0_0}
  static boolean list_or_range_partition_list(PsiBuilder b, int l) {
    return AseGeneratedParser.p_list(b, l + 1, list_or_range_partition_list_0_0_parser_);
  }

  // list_partition_list|range_partition_definition
  private static boolean list_or_range_partition_list_0_0(PsiBuilder b, int l) {
    // A list-partition list is tried first; a range definition is the fallback when it does not
    // match.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "list_or_range_partition_list_0_0")) return false;
    boolean r;
    r = list_partition_list(b, l + 1);
    if (!r) r = range_partition_definition(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (!VALUES partition_reference)? VALUES value_paren_expression with_compression_clause? on_segment_clause?
  public static boolean list_partition_definition(PsiBuilder b, int l) {
    // The marker is tagged ASE_PARTITION_DEFINITION. With no pin (false), a missing VALUES or
    // value list fails the whole definition instead of leaving a partial node.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, AseTypes.ASE_PARTITION_DEFINITION, "<list partition definition>");
    boolean r;
    // The partition name is optional. "p1 values (1, 2)" reads p1 as the name; "values (1, 2)" has
    // no name.
    r = list_partition_definition_0(b, l + 1);
    r = r && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_VALUES);
    r = r && AseExpressionParsing.value_paren_expression(b, l + 1);
    r = r && list_partition_definition_3(b, l + 1);
    r = r && list_partition_definition_4(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (!VALUES partition_reference)?
  private static boolean list_partition_definition_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition_0")) return false;
    list_partition_definition_0_0(b, l + 1);
    return true;
  }

  // !VALUES partition_reference
  private static boolean list_partition_definition_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition_0_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = list_partition_definition_0_0_0(b, l + 1);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !VALUES
  private static boolean list_partition_definition_0_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition_0_0_0")) return false;
    // Negative lookahead: the _NOT_ section never keeps what it consumed. It only ensures VALUES
    // is not read as a partition name.
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NOT_);
    // True exactly when the next token is not VALUES.
    boolean r = !AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_VALUES);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // with_compression_clause?
  private static boolean list_partition_definition_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition_3")) return false;
    with_compression_clause(b, l + 1);
    return true;
  }

  // on_segment_clause?
  private static boolean list_partition_definition_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition_4")) return false;
    on_segment_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // p_list{ parser=list_partition_definition_parser_}
  static boolean list_partition_list(PsiBuilder b, int l) {
    return AseGeneratedParser.p_list(b, l + 1, list_partition_definition_parser_);
  }

  /* ********************************************************** */
  // ASE_LIST column_list_as_ref_list list_partition_list
  static boolean list_partitions_clause(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "list_partitions_clause")) return false;
    // Cheap lookahead on LIST before creating a marker.
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_LIST)) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    // Pinned on LIST, so a bad column list is reported while the partition list is still parsed.
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LIST);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && list_partition_list(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_LOCK|ASE_UNLOCK
  static boolean lock_unlock(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "lock_unlock")) return false;
    // Both keywords are checked up front, so a non-matching token fails without side effects.
    if (!AseGeneratedParserUtil.nextTokenIs(b, "", AseTypes.ASE_LOCK, AseTypes.ASE_UNLOCK)) return false;
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LOCK);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_UNLOCK);
    return r;
  }

  /* ********************************************************** */
  // ASE_LOGIN (profile (ignore | login_profile_reference) | script parseString)
  //                | ASE_SUID parseNumber
  //                | ASE_FULLNAME parseString
  //                | ASE_PASSWORD ASE_EXPIRATION parseNumber
  //                | login_option_4 | login_option_5 | login_option_6 | login_option_7 | login_option_8
  public static boolean login_option(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "login_option")) return false;
    // The alternatives are tried in order under one ASE_LOGIN_OPTION marker. Options 0 to 3 each
    // pin on their leading keyword, so "suid" without a number is still taken as that option and
    // flagged, not passed on to later alternatives.
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, AseTypes.ASE_LOGIN_OPTION, "<login option>");
    boolean r;
    r = login_option_0(b, l + 1);
    if (!r) r = login_option_1(b, l + 1);
    if (!r) r = login_option_2(b, l + 1);
    if (!r) r = login_option_3(b, l + 1);
    if (!r) r = login_option_4(b, l + 1);
    if (!r) r = login_option_5(b, l + 1);
    if (!r) r = login_option_6(b, l + 1);
    if (!r) r = login_option_7(b, l + 1);
    if (!r) r = login_option_8(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ASE_LOGIN (profile (ignore | login_profile_reference) | script parseString)
  private static boolean login_option_0(PsiBuilder b, int l) {
    // Pinned on LOGIN: once it is consumed, a bad PROFILE/SCRIPT tail does not let the other login
    // options be tried.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "login_option_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LOGIN);
    p = r;
    r = r && login_option_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // profile (ignore | login_profile_reference) | script parseString
  private static boolean login_option_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "login_option_0_1")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = login_option_0_1_0(b, l + 1);
    if (!r) r = login_option_0_1_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // profile (ignore | login_profile_reference)
  private static boolean login_option_0_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "login_option_0_1_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    // Pinned on PROFILE; after it, either IGNORE or a login profile name is expected.
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_PROFILE);
    p = r;
    r = r && login_option_0_1_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ignore | login_profile_reference
  private static boolean login_option_0_1_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "login_option_0_1_0_1")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_IGNORE);
    // IGNORE is checked before the reference, so it is never read as a profile name.
    if (!r) r = AseGeneratedParserUtil.parseReference(b, l + 1, AseElementTypes.Extra.ASE_LOGIN_PROFILE_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // script parseString
  private static boolean login_option_0_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "login_option_0_1_1")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_SCRIPT);
    p = r;
    r = r && AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_SUID parseNumber
  private static boolean login_option_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "login_option_1")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_SUID);
    p = r;
    r = r && AseGeneratedParserUtil.parseNumber(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_FULLNAME parseString
  private static boolean login_option_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "login_option_2")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_FULLNAME);
    p = r;
    r = r && AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_PASSWORD ASE_EXPIRATION parseNumber
  private static boolean login_option_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "login_option_3")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    // Pin 1 commits on PASSWORD alone, so "password" without EXPIRATION is still this option and
    // reported as incomplete.
    r = AseGeneratedParserUtil.consumeTokens(b, 1, AseTypes.ASE_PASSWORD, AseTypes.ASE_EXPIRATION);
    p = r;
    r = r && AseGeneratedParserUtil.parseNumber(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
