package com.intellij.sql.dialects.greenplum;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Grammar rules for Greenplum statements such as DO, END, EXECUTE, EXPLAIN,
 * FETCH, LISTEN, LOAD and lock modes, plus helper rules they share.
 */
public class GPlumOtherParsing {

  static final GeneratedParserUtilBase.Parser constraint_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Passes a deeper level so the recursion guard counts this call.
      return GPlumGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    }
  };

  // ALL|PLANS|TEMPORARY|TEMP
  private static boolean discard_statement_1(PsiBuilder b, int l) {
    // The guard returns false once nesting gets too deep, which stops runaway recursion on
    // malformed input.
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "discard_statement_1")) return false;
    boolean r;
    // At most one of these keywords is consumed, and the first match wins.
    r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_ALL);
    if (!r) r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_PLANS);
    if (!r) r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_TEMPORARY);
    if (!r) r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_TEMP);
    return r;
  }

  /* ********************************************************** */
  // DO language_clause? code_block language_clause?
  public static boolean do_statement(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "do_statement")) return false;
    // A cheap lookahead check that fails before any marker is created when the statement keyword
    // is absent.
    if (!GPlumGeneratedParserUtil.nextTokenIs(b, GPlumTypes.GPLUM_DO)) return false;
    boolean r, p;
    Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0, GPlumTypes.GPLUM_DO_STATEMENT, null);
    r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_DO);
    // Pinning on DO lets the code block and the trailing clause still be parsed when an earlier
    // part fails, instead of rolling back the whole statement.
    p = r; // pin = 1
    r = r && GPlumGeneratedParserUtil.report_error_(b, do_statement_1(b, l + 1));
    // This is guarded by p, not r, so the code block is still attempted after a failed language
    // clause. The trailing "&& r" keeps that earlier failure in the result.
    r = p && GPlumGeneratedParserUtil.report_error_(b, GPlumGeneratedParserUtil.parseCodeBlockLazy(b, l + 1)) && r;
    // The language clause may appear before or after the code block, or both times. Both positions
    // are optional.
    r = p && do_statement_3(b, l + 1) && r;
    GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once DO has been consumed this returns true even if later parts failed, so callers stop
    // trying other statements here. The errors stay recorded inside the DO_STATEMENT node.
    return r || p;
  }

  // language_clause?
  private static boolean do_statement_1(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "do_statement_1")) return false;
    // The result is ignored, so a missing language clause is not an error. This only returns false
    // when the recursion guard trips.
    language_clause(b, l + 1);
    return true;
  }

  // language_clause?
  private static boolean do_statement_3(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "do_statement_3")) return false;
    language_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // END work_or_tx?
  public static boolean end_statement(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "end_statement")) return false;
    if (!GPlumGeneratedParserUtil.nextTokenIs(b, GPlumTypes.GPLUM_END)) return false;
    boolean r;
    Marker m = GPlumGeneratedParserUtil.enter_section_(b);
    r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_END);
    // The optional tail always succeeds, so a bare END is a complete statement.
    r = r && end_statement_1(b, l + 1);
    GPlumGeneratedParserUtil.exit_section_(b, m, GPlumTypes.GPLUM_END_STATEMENT, r);
    return r;
  }

  // work_or_tx?
  private static boolean end_statement_1(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "end_statement_1")) return false;
    work_or_tx(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // execute_statement_inner
  public static boolean execute_statement(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "execute_statement")) return false;
    if (!GPlumGeneratedParserUtil.nextTokenIs(b, GPlumTypes.GPLUM_EXECUTE)) return false;
    boolean r;
    Marker m = GPlumGeneratedParserUtil.enter_section_(b);
    // The inner rule pins on EXECUTE, so once that token is seen r is true and an
    // EXECUTE_STATEMENT node is always closed, even around a broken reference.
    r = execute_statement_inner(b, l + 1);
    GPlumGeneratedParserUtil.exit_section_(b, m, GPlumTypes.GPLUM_EXECUTE_STATEMENT, r);
    return r;
  }

  // EXECUTE statement_reference value_expression_list?
  static boolean execute_statement_inner(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "execute_statement_inner")) return false;
    if (!GPlumGeneratedParserUtil.nextTokenIs(b, GPlumTypes.GPLUM_EXECUTE)) return false;
    boolean r, p;
    // No element type is given here. The node is created by execute_statement, so this rule can
    // also be reused without a wrapper.
    Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
    r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_EXECUTE);
    p = r; // pin = 1
    r = r && GPlumGeneratedParserUtil.report_error_(b,
        GPlumGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_STATEMENT_REFERENCE));
    r = p && execute_statement_inner_2(b, l + 1) && r;
    GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // value_expression_list?
  private static boolean execute_statement_inner_2(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "execute_statement_inner_2")) return false;
    // The list is optional and its result is ignored, so EXECUTE with only a name is accepted.
    GPlumGeneratedParser.p_list(b, l + 1, GPlumDdlParsing.value_expression_parser_);
    return true;
  }

  /* ********************************************************** */
  // analyze_keyword|GPLUM_VERBOSE
  static boolean explain_simple_option(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "explain_simple_option")) return false;
    boolean r;
    r = GPlumGeneratedParser.analyze_keyword(b, l + 1);
    // analyze_keyword is checked before VERBOSE. Either one counts as one option.
    if (!r) r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_VERBOSE);
    return r;
  }

  /* ********************************************************** */
  // explain_statement_inner
  public static boolean explain_statement(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "explain_statement")) return false;
    if (!GPlumGeneratedParserUtil.nextTokenIs(b, GPlumTypes.GPLUM_EXPLAIN)) return false;
    boolean r;
    Marker m = GPlumGeneratedParserUtil.enter_section_(b);
    r = explain_statement_inner(b, l + 1);
    GPlumGeneratedParserUtil.exit_section_(b, m, GPlumTypes.GPLUM_EXPLAIN_STATEMENT, r);
    return r;
  }

  // EXPLAIN explain_simple_option* explain_target
  static boolean explain_statement_inner(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_inner")) return false;
    if (!GPlumGeneratedParserUtil.nextTokenIs(b, GPlumTypes.GPLUM_EXPLAIN)) return false;
    boolean r, p;
    Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
    r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_EXPLAIN);
    p = r; // pin = 1
    r = r && GPlumGeneratedParserUtil.report_error_(b, explain_statement_inner_1(b, l + 1));
    // A failed target still leaves the statement pinned on EXPLAIN. The failure only sets r to
    // false.
    r = p && explain_target(b, l + 1) && r;
    GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // explain_simple_option*
  private static boolean explain_statement_inner_1(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_inner_1")) return false;
    // Options repeat in any order and number, e.g. EXPLAIN ANALYZE VERBOSE SELECT ... Zero options
    // is also accepted.
    while (true) {
      int c = GPlumGeneratedParserUtil.current_position_(b);
      if (!explain_simple_option(b, l + 1)) break;
      // This stops the loop when an option succeeds without moving the position, which would
      // otherwise repeat forever.
      if (!GPlumGeneratedParserUtil.empty_element_parsed_guard_(b, "explain_statement_inner_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // with_dml_statement|select_statement|insert_statement|delete_statement|update_statement|create_table_statement|values_expression|execute_statement|declare_cursor_statement
  static boolean explain_target(PsiBuilder builder, int level) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(builder, level, "explain_target")) return false;
    boolean result;
    Marker marker = GPlumGeneratedParserUtil.enter_section_(builder);
    // Alternatives are tried in this order and the first one that matches wins. Reordering them
    // can change which rule claims the same input.
    result = GPlumDmlParsing.with_dml_statement(builder, level + 1);
    if (!result) result = GPlumDmlParsing.select_statement(builder, level + 1);
    if (!result) result = GPlumDmlParsing.insert_statement(builder, level + 1);
    if (!result) result = GPlumDmlParsing.delete_statement(builder, level + 1);
    if (!result) result = GPlumDmlParsing.update_statement(builder, level + 1);
    if (!result) result = GPlumDdlParsing.create_table_statement(builder, level + 1);
    if (!result) result = GPlumDmlParsing.values_expression(builder, level + 1);
    if (!result) result = execute_statement(builder, level + 1);
    if (!result) result = declare_cursor_statement(builder, level + 1);
    // No node of its own. On failure the marker rolls back, so nothing is consumed.
    GPlumGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // GPLUM_FETCH fetch_statement_1 cursor_reference
  public static boolean fetch_statement(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement")) return false;
    if (!GPlumGeneratedParserUtil.nextTokenIs(b, GPlumTypes.GPLUM_FETCH)) return false;
    boolean r, p;
    Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0, GPlumTypes.GPLUM_FETCH_STATEMENT, null);
    r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_FETCH);
    p = r; // pin = 1
    r = r && GPlumGeneratedParserUtil.report_error_(b, fetch_statement_1(b, l + 1));
    // The cursor reference is required and is parsed even if the optional direction part failed,
    // because the statement is pinned on FETCH.
    r = p && GPlumGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE) && r;
    GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // fetch_statement_1_0?
  private static boolean fetch_statement_1(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1")) return false;
    fetch_statement_1_0(b, l + 1);
    return true;
  }

  // fetch_statement_1_0_0 fetch_statement_1_0_1
  private static boolean fetch_statement_1_0(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0")) return false;
    boolean r;
    Marker m = GPlumGeneratedParserUtil.enter_section_(b);
    // The direction comes before FROM/IN, e.g. FETCH NEXT FROM c. Both halves are optional, so
    // this also matches when neither is present.
    r = fetch_statement_1_0_0(b, l + 1);
    r = r && fetch_statement_1_0_1(b, l + 1);
    GPlumGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // cursor_direction?
  private static boolean fetch_statement_1_0_0(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0_0")) return false;
    cursor_direction(b, l + 1);
    return true;
  }

  // (GPLUM_FROM|GPLUM_IN)?
  private static boolean fetch_statement_1_0_1(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0_1")) return false;
    fetch_statement_1_0_1_0(b, l + 1);
    return true;
  }

  // FROM|IN
  private static boolean fetch_statement_1_0_1_0(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0_1_0")) return false;
    boolean r;
    r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_FROM);
    if (!r) r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_IN);
    return r;
  }

  /* ********************************************************** */
  // CONSTRAINTS (ALL|SQL_CONSTRAINT_REFERENCE_list) (DEFERRED|IMMEDIATE)?|TRANSACTION tx_mode_list|SESSION CHARACTERISTICS AS TRANSACTION tx_mode_list
  static boolean global_set(PsiBuilder builder, int level) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(builder, level, "global_set")) return false;
    boolean result;
    Marker marker = GPlumGeneratedParserUtil.enter_section_(builder);
    // The three forms start with different keywords (CONSTRAINTS, TRANSACTION, SESSION). At most
    // one of them can match a given input.
    result = global_set_0(builder, level + 1);
    if (!result) result = global_set_1(builder, level + 1);
    if (!result) result = global_set_2(builder, level + 1);
    GPlumGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // CONSTRAINTS (ALL|SQL_CONSTRAINT_REFERENCE_list) (DEFERRED|IMMEDIATE)?
  private static boolean global_set_0(PsiBuilder builder, int level) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(builder, level, "global_set_0")) return false;
    boolean result;
    Marker marker = GPlumGeneratedParserUtil.enter_section_(builder);
    result = GPlumGeneratedParserUtil.consumeToken(builder, GPlumTypes.GPLUM_CONSTRAINTS);
    result = result && global_set_0_1(builder, level + 1);
    result = result && global_set_0_2(builder, level + 1);
    GPlumGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ALL|SQL_CONSTRAINT_REFERENCE_list
  private static boolean global_set_0_1(PsiBuilder builder, int level) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(builder, level, "global_set_0_1")) return false;
    boolean result;
    Marker marker = GPlumGeneratedParserUtil.enter_section_(builder);
    // ALL is tried before the reference list, so the keyword is never read as a constraint name.
    result = GPlumGeneratedParserUtil.consumeToken(builder, GPlumTypes.GPLUM_ALL);
    // A comma-separated list of constraint references, each parsed by constraint_ref_parser_.
    if (!result) result = GPlumGeneratedParser.comma_list(builder, level + 1, constraint_ref_parser_);
    GPlumGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // (DEFERRED|IMMEDIATE)?
  private static boolean global_set_0_2(PsiBuilder builder, int level) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(builder, level, "global_set_0_2")) return false;
    global_set_0_2_0(builder, level + 1);
    return true;
  }

  // DEFERRED|IMMEDIATE
  private static boolean global_set_0_2_0(PsiBuilder builder, int level) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(builder, level, "global_set_0_2_0")) return false;
    boolean result;
    result = GPlumGeneratedParserUtil.consumeToken(builder, GPlumTypes.GPLUM_DEFERRED);
    if (!result) result = GPlumGeneratedParserUtil.consumeToken(builder, GPlumTypes.GPLUM_IMMEDIATE);
    return result;
  }

  // TRANSACTION tx_mode_list
  private static boolean global_set_1(PsiBuilder builder, int level) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(builder, level, "global_set_1")) return false;
    boolean result;
    Marker marker = GPlumGeneratedParserUtil.enter_section_(builder);
    result = GPlumGeneratedParserUtil.consumeToken(builder, GPlumTypes.GPLUM_TRANSACTION);
    result = result && tx_mode_list(builder, level + 1);
    GPlumGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // SESSION CHARACTERISTICS AS TRANSACTION tx_mode_list
  private static boolean global_set_2(PsiBuilder builder, int level) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(builder, level, "global_set_2")) return false;
    boolean result;
    Marker marker = GPlumGeneratedParserUtil.enter_section_(builder);
    // Pin 0 means all four keywords must match in order. A partial match fails and the marker
    // rolls back.
    result = GPlumGeneratedParserUtil.consumeTokens(builder, 0, GPlumTypes.GPLUM_SESSION,
        GPlumTypes.GPLUM_CHARACTERISTICS, GPlumTypes.GPLUM_AS, GPlumTypes.GPLUM_TRANSACTION);
    result = result && tx_mode_list(builder, level + 1);
    GPlumGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // GPLUM_IGNORE GPLUM_EXTERNAL GPLUM_PARTITIONS
  static boolean ignore_partitions_clause(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "ignore_partitions_clause")) return false;
    if (!GPlumGeneratedParserUtil.nextTokenIs(b, GPlumTypes.GPLUM_IGNORE)) return false;
    boolean r, p;
    Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
    // Pin 1 means that once IGNORE matches, a missing EXTERNAL or PARTITIONS is reported as an
    // error, but the clause still counts as matched.
    r = GPlumGeneratedParserUtil.consumeTokens(b, 1, GPlumTypes.GPLUM_IGNORE, GPlumTypes.GPLUM_EXTERNAL,
        GPlumTypes.GPLUM_PARTITIONS);
    p = r; // pin = 1
    GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // GPLUM_LANGUAGE language_clause_1
  public static boolean language_clause(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "language_clause")) return false;
    if (!GPlumGeneratedParserUtil.nextTokenIs(b, GPlumTypes.GPLUM_LANGUAGE)) return false;
    boolean r, p;
    Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0, GPlumTypes.GPLUM_LANGUAGE_CLAUSE, null);
    r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_LANGUAGE);
    p = r; // pin = 1
    // With LANGUAGE pinned, a missing or invalid name still yields a LANGUAGE_CLAUSE node, with an
    // error inside it.
    r = r && language_clause_1(b, l + 1);
    GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_LANGUAGE_REFERENCE|STRING_LITERAL
  private static boolean language_clause_1(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "language_clause_1")) return false;
    boolean r;
    Marker m = GPlumGeneratedParserUtil.enter_section_(b);
    // A language name is tried first, then a quoted string, e.g. LANGUAGE plpgsql or LANGUAGE
    // 'plpgsql'.
    r = GPlumGeneratedParserUtil.parseReference(b, l + 1, GPlumElementTypes.Extra.PG_LANGUAGE_REFERENCE);
    if (!r) r = GPlumGeneratedParserUtil.parseString(b, l + 1);
    GPlumGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // GPLUM_LISTEN identifier
  public static boolean listen_statement(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "listen_statement")) return false;
    if (!GPlumGeneratedParserUtil.nextTokenIs(b, GPlumTypes.GPLUM_LISTEN)) return false;
    boolean r;
    Marker m = GPlumGeneratedParserUtil.enter_section_(b);
    r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_LISTEN);
    // Not pinned: LISTEN without an identifier rolls back completely and the rule fails, consuming
    // nothing.
    r = r && GPlumGeneratedParserUtil.consumeIdentifier(b, l + 1);
    GPlumGeneratedParserUtil.exit_section_(b, m, GPlumTypes.GPLUM_LISTEN_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // GPLUM_LOAD STRING_LITERAL
  public static boolean load_statement(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "load_statement")) return false;
    if (!GPlumGeneratedParserUtil.nextTokenIs(b, GPlumTypes.GPLUM_LOAD)) return false;
    boolean r;
    Marker m = GPlumGeneratedParserUtil.enter_section_(b);
    r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_LOAD);
    // The string literal is mandatory. LOAD on its own makes the whole rule fail and roll back.
    r = r && GPlumGeneratedParserUtil.parseString(b, l + 1);
    GPlumGeneratedParserUtil.exit_section_(b, m, GPlumTypes.GPLUM_LOAD_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // lock_mode_0|lock_mode_1|lock_mode_2|EXCLUSIVE
  static boolean lock_mode(PsiBuilder builder, int level) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(builder, level, "lock_mode")) return false;
    boolean result;
    Marker marker = GPlumGeneratedParserUtil.enter_section_(builder);
    result = lock_mode_0(builder, level + 1);
    if (!result) result = lock_mode_1(builder, level + 1);
    if (!result) result = lock_mode_2(builder, level + 1);
    // The multi-word modes are tried first. A bare EXCLUSIVE matches only when none of them
    // applies.
    if (!result) result = GPlumGeneratedParserUtil.consumeToken(builder, GPlumTypes.GPLUM_EXCLUSIVE);
    GPlumGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ACCESS lock_mode_0_1
  private static boolean lock_mode_0(PsiBuilder builder, int level) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(builder, level, "lock_mode_0")) return false;
    boolean result;
    Marker marker = GPlumGeneratedParserUtil.enter_section_(builder);
    result = GPlumGeneratedParserUtil.consumeToken(builder, GPlumTypes.GPLUM_ACCESS);
    // ACCESS must be followed by lock_mode_0_1. Otherwise the marker rolls back the ACCESS token
    // so the next alternative starts from the same position.
    result = result && lock_mode_0_1(builder, level + 1);
    GPlumGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }
}
