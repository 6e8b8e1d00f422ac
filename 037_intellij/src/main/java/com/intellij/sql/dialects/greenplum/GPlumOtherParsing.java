package com.intellij.sql.dialects.greenplum;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.greenplum.GPlumGeneratedParserUtil.*;
import static com.intellij.sql.dialects.greenplum.GPlumTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parser rules for Greenplum SQL statements, among them ABORT, ANALYZE, BEGIN, CHECKPOINT, CLOSE,
 * CLUSTER, COMMENT, COMMIT and COPY, along with their helper rules.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class GPlumOtherParsing {
  // Wraps the rule as a Parser object so it can be passed to opt_seq; the depth goes up by one as
  // in a direct call.
  static final GeneratedParserUtilBase.Parser tx_mode_list_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return tx_mode_list(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser work_or_tx_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return work_or_tx(b, l + 1);
    }
  };

  /* ********************************************************** */
  // ABORT work_or_tx?
  public static boolean abort_statement(PsiBuilder b, int l) {
    // Fails once nesting is too deep, so runaway recursion ends the rule instead of overflowing
    // the stack.
    if (!recursion_guard_(b, l, "abort_statement")) return false;
    // Cheap token check before any marker is made; a wrong first token fails without touching the
    // builder.
    if (!nextTokenIs(b, GPLUM_ABORT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_ABORT);
    r = r && abort_statement_1(b, l + 1);
    exit_section_(b, m, GPLUM_ABORT_STATEMENT, r);
    return r;
  }

  // work_or_tx?
  private static boolean abort_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "abort_statement_1")) return false;
    // The result is ignored because WORK or TRANSACTION is optional here.
    work_or_tx(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // analyze_keyword VERBOSE? (rootpartition_clause | partition_or_table?)
  public static boolean analyze_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_statement")) return false;
    // Both spellings, ANALYSE and ANALYZE, start the statement; the text in angle brackets is what
    // error messages show as expected.
    if (!nextTokenIs(b, "<analyze statement>", GPLUM_ANALYSE, GPLUM_ANALYZE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_ANALYZE_STATEMENT, "<analyze statement>");
    r = GPlumGeneratedParser.analyze_keyword(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, analyze_statement_1(b, l + 1));
    // The right side runs even when VERBOSE reported an error, so the remaining input is still
    // parsed after the pin; r is and-ed last to keep the earlier failure.
    r = p && analyze_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once the keyword is pinned the rule reports success even on errors, so the caller never
    // tries other statements for this input.
    return r || p;
  }

  // VERBOSE?
  private static boolean analyze_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_statement_1")) return false;
    consumeToken(b, GPLUM_VERBOSE);
    return true;
  }

  // rootpartition_clause | partition_or_table?
  private static boolean analyze_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_statement_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = rootpartition_clause(b, l + 1);
    // The second alternative is optional and always succeeds, so this rule never fails; it must
    // stay after rootpartition_clause or that clause would never be tried.
    if (!r) r = analyze_statement_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_or_table?
  private static boolean analyze_statement_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_statement_2_1")) return false;
    partition_or_table(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // type_element_ext
  public static boolean anonymous_parameter_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "anonymous_parameter_definition")) return false;
    boolean r;
    // The type alone is wrapped as a parameter definition, so a parameter without a name still
    // gets a node.
    Marker m = enter_section_(b, l, _NONE_, GPLUM_PARAMETER_DEFINITION, "<anonymous parameter definition>");
    r = GPlumPlParsing.type_element_ext(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // custom system variable reference
  static boolean any_system_var(PsiBuilder b, int l) {
    return parseReference(b, l + 1, SQL_CUSTOM_SYSTEM_REFERENCE);
  }

  /* ********************************************************** */
  // BEGIN (<<opt_seq work_or_tx tx_mode_list>> | &';')
  public static boolean begin_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_statement")) return false;
    if (!nextTokenIs(b, GPLUM_BEGIN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_BEGIN);
    r = r && begin_statement_1(b, l + 1);
    exit_section_(b, m, GPLUM_BEGIN_STATEMENT, r);
    return r;
  }

  // <<opt_seq work_or_tx tx_mode_list>> | &';'
  private static boolean begin_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // When opt_seq reports no match, a bare BEGIN is accepted only right before a semicolon.
    r = GPlumGeneratedParser.opt_seq(b, l + 1, work_or_tx_parser_, tx_mode_list_parser_);
    if (!r) r = begin_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &';'
  private static boolean begin_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_statement_1_1")) return false;
    // The 8 makes this section a lookahead, as in the &';' above: the semicolon is only checked,
    // then the builder rolls back, so the terminator stays for the caller.
    Marker m = enter_section_(b, l, 8);
    boolean r;
    r = consumeToken(b, GPLUM_SEMICOLON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // CHECKPOINT
  public static boolean checkpoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checkpoint_statement")) return false;
    if (!nextTokenIs(b, GPLUM_CHECKPOINT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_CHECKPOINT);
    exit_section_(b, m, GPLUM_CHECKPOINT_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // CLOSE cursor_reference
  public static boolean close_cursor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "close_cursor_statement")) return false;
    if (!nextTokenIs(b, GPLUM_CLOSE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_CLOSE_CURSOR_STATEMENT, null);
    r = consumeToken(b, GPLUM_CLOSE);
    p = r; // pin = 1
    // Pinned on CLOSE, so a missing cursor name is reported as an error while the statement node
    // is kept.
    r = r && parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CLUSTER (index_reference on_table_clause | VERBOSE? table_reference?)
  public static boolean cluster_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_statement")) return false;
    if (!nextTokenIs(b, GPLUM_CLUSTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_CLUSTER_STATEMENT, null);
    r = consumeToken(b, GPLUM_CLUSTER);
    p = r; // pin = 1
    r = r && cluster_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // index_reference on_table_clause | VERBOSE? table_reference?
  private static boolean cluster_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // If the index reference parses but on_table_clause does not, the section rolls back and the
    // same name is parsed again as a table reference.
    r = cluster_statement_1_0(b, l + 1);
    // Both parts of this alternative are optional, so CLUSTER alone or CLUSTER VERBOSE is accepted
    // and this rule always succeeds.
    if (!r) r = cluster_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_reference on_table_clause
  private static boolean cluster_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    r = r && GPlumDdlParsing.on_table_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VERBOSE? table_reference?
  private static boolean cluster_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_statement_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = cluster_statement_1_1_0(b, l + 1);
    r = r && cluster_statement_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VERBOSE?
  private static boolean cluster_statement_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_statement_1_1_0")) return false;
    consumeToken(b, GPLUM_VERBOSE);
    return true;
  }

  // table_reference?
  private static boolean cluster_statement_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_statement_1_1_1")) return false;
    parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // COMMENT ON object_ref comment_statement_clause
  public static boolean comment_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_statement")) return false;
    if (!nextTokenIs(b, GPLUM_COMMENT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_COMMENT_STATEMENT, null);
    // With pin 2 and two tokens, COMMENT must be followed by ON before the rule pins; COMMENT
    // alone fails without error and the input is left for other rules.
    r = consumeTokens(b, 2, GPLUM_COMMENT, GPLUM_ON);
    p = r; // pin = 2
    r = r && report_error_(b, object_ref(b, l + 1));
    r = p && comment_statement_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // IS string
  public static boolean comment_statement_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_statement_clause")) return false;
    if (!nextTokenIs(b, GPLUM_IS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_COMMENT_CLAUSE, null);
    r = consumeToken(b, GPLUM_IS);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // COMMIT work_or_tx?
  public static boolean commit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement")) return false;
    if (!nextTokenIs(b, GPLUM_COMMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_COMMIT_STATEMENT, null);
    r = consumeToken(b, GPLUM_COMMIT);
    p = r; // pin = 1
    r = r && commit_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // work_or_tx?
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_1")) return false;
    work_or_tx(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // system_variable | ROLE | any_system_var
  public static boolean configuration_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "configuration_parameter")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Known system variables are tried before ROLE and the custom reference, so a known name never
    // falls through to the custom form.
    r = consumeSystemVar(b, l + 1);
    if (!r) r = consumeToken(b, GPLUM_ROLE);
    if (!r) r = any_system_var(b, l + 1);
    // Whichever alternative matches, including the ROLE keyword, the result is wrapped in one
    // system reference node.
    exit_section_(b, m, GPLUM_SYSTEM_REFERENCE, r);
    return r;
  }

  /* ********************************************************** */
  // BINARY
  //  | OIDS
  //  | FREEZE
  //  | DELIMITER [AS] string
  //  | NULL [AS] string
  //  | CSV [QUOTE [AS] string] copy_from_option_5_2
  //  | HEADER
  //  | copy_from_option_7
  //  | FILL MISSING FIELDS
  //  | copy_from_option_9
  //  | ON SEGMENT
  static boolean copy_from_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_from_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, GPLUM_BINARY);
    if (!r) r = consumeToken(b, GPLUM_OIDS);
    if (!r) r = consumeToken(b, GPLUM_FREEZE);
    // DELIMITER, NULL and CSV pin on their keyword, so after that keyword a missing string is an
    // error and later options are not tried.
    if (!r) r = copy_from_option_3(b, l + 1);
    if (!r) r = copy_from_option_4(b, l + 1);
    if (!r) r = copy_from_option_5(b, l + 1);
    if (!r) r = consumeToken(b, GPLUM_HEADER);
    if (!r) r = copy_from_option_7(b, l + 1);
    // Pin 1: once FILL is seen this option counts as matched, and a missing MISSING or FIELDS is
    // reported as an error instead of trying the later options.
    if (!r) r = parseTokens(b, 1, GPLUM_FILL, GPLUM_MISSING, GPLUM_FIELDS);
    if (!r) r = copy_from_option_9(b, l + 1);
    // Same pinning as FILL: a lone ON is taken as this option, with SEGMENT reported as missing.
    if (!r) r = parseTokens(b, 1, GPLUM_ON, GPLUM_SEGMENT);
    exit_section_(b, m, null, r);
    return r;
  }

  // DELIMITER [AS] string
  private static boolean copy_from_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_from_option_3")) return false;
    // The section has no element type; it only gives the pin and error reporting a frame, and no
    // node is built.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, GPLUM_DELIMITER);
    p = r; // pin = 1
    r = r && report_error_(b, copy_from_option_3_1(b, l + 1));
    // After the optional AS a string literal is required; a missing literal is reported but the
    // option still counts as matched.
    r = p && parseStringLiteral(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [AS]
  private static boolean copy_from_option_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_from_option_3_1")) return false;
    consumeToken(b, GPLUM_AS);
    return true;
  }

  // NULL [AS] string
  private static boolean copy_from_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_from_option_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, GPLUM_NULL);
    p = r; // pin = 1
    r = r && report_error_(b, copy_from_option_4_1(b, l + 1));
    r = p && parseStringLiteral(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [AS]
  private static boolean copy_from_option_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_from_option_4_1")) return false;
    consumeToken(b, GPLUM_AS);
    return true;
  }

  // CSV [QUOTE [AS] string] copy_from_option_5_2
  private static boolean copy_from_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_from_option_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, GPLUM_CSV);
    p = r; // pin = 1
    r = r && report_error_(b, copy_from_option_5_1(b, l + 1));
    // Runs even if the QUOTE part reported an error, so parsing goes on after CSV.
    r = p && copy_from_option_5_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [QUOTE [AS] string]
  private static boolean copy_from_option_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_from_option_5_1")) return false;
    copy_from_option_5_1_0(b, l + 1);
    return true;
  }

  // QUOTE [AS] string
  private static boolean copy_from_option_5_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_from_option_5_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, GPLUM_QUOTE);
    p = r; // pin = 1
    r = r && report_error_(b, copy_from_option_5_1_0_1(b, l + 1));
    r = p && parseStringLiteral(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [AS]
  private static boolean copy_from_option_5_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_from_option_5_1_0_1")) return false;
    consumeToken(b, GPLUM_AS);
    return true;
  }

}
