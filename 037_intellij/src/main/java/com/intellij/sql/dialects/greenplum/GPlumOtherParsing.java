/*
 * Parses Greenplum utility, transaction, cursor, session and maintenance statements from a
 * PsiBuilder token stream, building PSI elements through marker sections. Nearly every rule first
 * calls recursion_guard_, then opens a section, consumes tokens and sub-rules, and closes the
 * section. Closing either tags the consumed range with an element type or rolls the builder back.
 * Nested calls generally receive level + 1, so depth grows along the call chain. other_statement
 * dispatches to the statement rules in a fixed order and keeps the first one that returns true.
 * Many rules set a pin flag p once a leading part matches, after which they report later
 * mismatches as errors and still return true. That is why the order of alternatives decides how
 * shared keywords such as ROLLBACK, PREPARE, SESSION or OPERATOR are resolved.
 */
package com.intellij.sql.dialects.greenplum;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.greenplum.GPlumGeneratedParserUtil.*;
import static com.intellij.sql.dialects.greenplum.GPlumTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import static com.intellij.sql.dialects.greenplum.GPlumElementTypes.Extra.*;

/**
 * Parser rules for Greenplum SQL statements, among them ABORT, ANALYZE, BEGIN, CHECKPOINT, CLOSE,
 * CLUSTER, COMMENT, COMMIT and COPY, along with their helper rules.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class GPlumOtherParsing {
  // Wraps tx_mode_list as a Parser object so begin_statement_1 can hand it to
  // GPlumGeneratedParser.opt_seq. The wrapper adds one to the level it receives, just as the rule
  // methods do for their own callees.
  static final GeneratedParserUtilBase.Parser tx_mode_list_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return tx_mode_list(builder_, level_+1);
    }
  };
  // Wrapper for work_or_tx, passed to opt_seq in begin_statement_1 ahead of tx_mode_list_parser_.
  static final GeneratedParserUtilBase.Parser work_or_tx_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return work_or_tx(builder_, level_+1);
    }
  };

  /* ********************************************************** */
  // ABORT work_or_tx?
  public static boolean abort_statement(PsiBuilder b, int l) {
    // Once ABORT is seen, the optional tail abort_statement_1 returns true whether or not WORK or
    // TRANSACTION follows. So ABORT; and ABORT WORK; both yield GPLUM_ABORT_STATEMENT, barring a
    // recursion-guard failure.
    if (!recursion_guard_(b, l, "abort_statement")) return false;
    // Cheap lookahead that returns before any marker is created when the next token is not ABORT.
    // This keeps other_statement's long list of alternatives inexpensive.
    if (!nextTokenIs(b, GPLUM_ABORT)) return false;
    boolean r;
    // A plain section. exit_section_ below tags the consumed tokens as GPLUM_ABORT_STATEMENT when
    // r is true, or rolls the builder back to this point when r is false.
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_ABORT);
    r = r && abort_statement_1(b, l + 1);
    exit_section_(b, m, GPLUM_ABORT_STATEMENT, r);
    return r;
  }

  // work_or_tx?
  private static boolean abort_statement_1(PsiBuilder b, int l) {
    // Optional step: work_or_tx's result is ignored and true is returned, so a missing WORK or
    // TRANSACTION neither fails the statement nor consumes anything.
    if (!recursion_guard_(b, l, "abort_statement_1")) return false;
    work_or_tx(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // analyze_keyword VERBOSE? (rootpartition_clause | partition_or_table?)
  public static boolean analyze_statement(PsiBuilder b, int l) {
    // Handles the ANALYZE statement. Example: ANALYZE VERBOSE ROOTPARTITION ALL takes the keyword,
    // then VERBOSE, then the ROOTPARTITION branch. A bare ANALYZE; matches the keyword and two
    // empty optional parts.
    if (!recursion_guard_(b, l, "analyze_statement")) return false;
    // Accepts both spellings, ANALYSE and ANALYZE. The label passed here is the same one given to
    // the section below.
    if (!nextTokenIs(b, "<analyze statement>", GPLUM_ANALYSE, GPLUM_ANALYZE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_ANALYZE_STATEMENT, "<analyze statement>");
    r = GPlumGeneratedParser.analyze_keyword(b, l + 1);
    // Pin point: once the analyze keyword is consumed, p stays true. exit_section_ then keeps the
    // element and reports later mismatches instead of rolling back, and the method returns true
    // through r || p, so other_statement stops trying alternatives.
    p = r; // pin = 1
    // report_error_ records a failing step without stopping the chain. analyze_statement_1 always
    // returns true, so this step never records an error.
    r = r && report_error_(b, analyze_statement_1(b, l + 1));
    // Guarded only by p, so the target part is still parsed after an earlier error. r ends false
    // if either step failed.
    r = p && analyze_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERBOSE?
  private static boolean analyze_statement_1(PsiBuilder b, int l) {
    // VERBOSE is consumed when present, as in ANALYZE VERBOSE t. The result is ignored.
    if (!recursion_guard_(b, l, "analyze_statement_1")) return false;
    consumeToken(b, GPLUM_VERBOSE);
    return true;
  }

  // rootpartition_clause | partition_or_table?
  private static boolean analyze_statement_2(PsiBuilder b, int l) {
    // ROOTPARTITION is tried first. If it fails, the partition_or_table? branch runs, and it
    // always returns true. This method therefore succeeds on any input, possibly consuming
    // nothing.
    if (!recursion_guard_(b, l, "analyze_statement_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = rootpartition_clause(b, l + 1);
    if (!r) r = analyze_statement_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_or_table?
  private static boolean analyze_statement_2_1(PsiBuilder b, int l) {
    // Makes the partition or table target optional; the result of partition_or_table is discarded.
    if (!recursion_guard_(b, l, "analyze_statement_2_1")) return false;
    partition_or_table(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // type_element_ext
  public static boolean anonymous_parameter_definition(PsiBuilder b, int l) {
    // Wraps one type_element_ext from GPlumPlParsing as a GPLUM_PARAMETER_DEFINITION element.
    // There is no pin, so a failed type is rolled back entirely. It is reached through
    // anonymous_parameter_definition_parser_ for each type in PREPARE q (int, text) AS ....
    if (!recursion_guard_(b, l, "anonymous_parameter_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_PARAMETER_DEFINITION, "<anonymous parameter definition>");
    r = GPlumPlParsing.type_element_ext(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // custom system variable reference
  static boolean any_system_var(PsiBuilder b, int l) {
    // Has no recursion guard or section of its own; parseReference builds the
    // SQL_CUSTOM_SYSTEM_REFERENCE element. It is configuration_parameter's last fallback, after
    // the system-variable check and ROLE.
    return parseReference(b, l + 1, SQL_CUSTOM_SYSTEM_REFERENCE);
  }

  /* ********************************************************** */
  // BEGIN (<<opt_seq work_or_tx tx_mode_list>> | &';')
  public static boolean begin_statement(PsiBuilder b, int l) {
    // BEGIN is not pinned. If neither tail alternative accepts what follows, the section is rolled
    // back, BEGIN included, and false is returned so other rules can try the same tokens.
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
    // opt_seq receives work_or_tx_parser_ and then tx_mode_list_parser_. When opt_seq returns
    // false, a bare BEGIN is still accepted if a semicolon comes next.
    if (!recursion_guard_(b, l, "begin_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = GPlumGeneratedParser.opt_seq(b, l + 1, work_or_tx_parser_, tx_mode_list_parser_);
    if (!r) r = begin_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &';'
  private static boolean begin_statement_1_1(PsiBuilder b, int l) {
    // Succeeds only when a semicolon follows BEGIN. The rule text writes this as the lookahead
    // &';', and the section is given no element type.
    if (!recursion_guard_(b, l, "begin_statement_1_1")) return false;
    Marker m = enter_section_(b, l, 8);
    boolean r;
    r = consumeToken(b, GPLUM_SEMICOLON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // CHECKPOINT
  public static boolean checkpoint_statement(PsiBuilder b, int l) {
    // Single-keyword statement: CHECKPOINT yields GPLUM_CHECKPOINT_STATEMENT, and any trailing
    // tokens are left to the caller.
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
    // Pinned after CLOSE. CLOSE; still produces GPLUM_CLOSE_CURSOR_STATEMENT, and the missing
    // SQL_CURSOR_REFERENCE is reported as an error rather than causing a backtrack into other
    // statements.
    if (!recursion_guard_(b, l, "close_cursor_statement")) return false;
    if (!nextTokenIs(b, GPLUM_CLOSE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_CLOSE_CURSOR_STATEMENT, null);
    r = consumeToken(b, GPLUM_CLOSE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CLUSTER (index_reference on_table_clause | VERBOSE? table_reference?)
  public static boolean cluster_statement(PsiBuilder b, int l) {
    // Pinned after CLUSTER. cluster_statement_1 cannot fail, because its second branch is all
    // optional, so CLUSTER;, CLUSTER VERBOSE; and CLUSTER idx ON t all produce
    // GPLUM_CLUSTER_STATEMENT.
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
    // The index form needs both an index reference and on_table_clause. If the name parses as an
    // index reference but on_table_clause then fails, cluster_statement_1_0's section rolls back.
    // The same name is then re-read by the second branch as a table reference.
    if (!recursion_guard_(b, l, "cluster_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = cluster_statement_1_0(b, l + 1);
    if (!r) r = cluster_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_reference on_table_clause
  private static boolean cluster_statement_1_0(PsiBuilder b, int l) {
    // All-or-nothing with no pin: both the index reference and the ON clause must succeed,
    // otherwise nothing is consumed.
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
    // Both parts are optional, so this branch always succeeds, possibly with an empty match.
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
    // Tried before the table reference, so VERBOSE is only recognised in front of the name.
    if (!recursion_guard_(b, l, "cluster_statement_1_1_0")) return false;
    consumeToken(b, GPLUM_VERBOSE);
    return true;
  }

  // table_reference?
  private static boolean cluster_statement_1_1_1(PsiBuilder b, int l) {
    // The table reference is optional; the result of parseReference is ignored.
    if (!recursion_guard_(b, l, "cluster_statement_1_1_1")) return false;
    parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // COMMENT ON object_ref comment_statement_clause
  public static boolean comment_statement(PsiBuilder b, int l) {
    // Handles COMMENT ON. The pin sits at position 2, so both COMMENT and ON are needed before p
    // is set. COMMENT without ON rolls back and fails. COMMENT ON followed by a bad object still
    // yields GPLUM_COMMENT_STATEMENT, with errors reported.
    if (!recursion_guard_(b, l, "comment_statement")) return false;
    if (!nextTokenIs(b, GPLUM_COMMENT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_COMMENT_STATEMENT, null);
    // The pin argument 2 equals the token count, so the call succeeds only when COMMENT and ON are
    // both present.
    r = consumeTokens(b, 2, GPLUM_COMMENT, GPLUM_ON);
    p = r; // pin = 2
    // A failed object_ref is recorded by report_error_, yet comment_statement_clause is still
    // attempted at the current position.
    r = r && report_error_(b, object_ref(b, l + 1));
    r = p && comment_statement_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // IS string
  public static boolean comment_statement_clause(PsiBuilder b, int l) {
    // A public rule with its own GPLUM_COMMENT_CLAUSE element, pinned after IS, so IS followed by
    // a non-string still builds the clause with an error. If IS is not next, the lookahead returns
    // false without building anything, and comment_statement records the failure.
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
    // Pinned after COMMIT. commit_statement_1 always returns true, so COMMIT, COMMIT WORK and
    // COMMIT TRANSACTION all give GPLUM_COMMIT_STATEMENT.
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
    // First match wins among consumeSystemVar, the ROLE keyword and any_system_var. Whichever
    // matches is wrapped as GPLUM_SYSTEM_REFERENCE; when all three fail, the section rolls back
    // and nothing is consumed.
    if (!recursion_guard_(b, l, "configuration_parameter")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeSystemVar(b, l + 1);
    if (!r) r = consumeToken(b, GPLUM_ROLE);
    if (!r) r = any_system_var(b, l + 1);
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
    // Alternatives are tried top to bottom, and each unpinned one rolls back on failure.
    // DELIMITER, NULL, CSV, ESCAPE, NEWLINE, FILL and ON are pinned on their first keyword, so
    // once one is consumed that option counts as matched even with a bad tail. Later alternatives
    // are then not tried. Example: DELIMITER AS ',' reaches copy_from_option_3 after BINARY, OIDS
    // and FREEZE fail.
    if (!recursion_guard_(b, l, "copy_from_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, GPLUM_BINARY);
    if (!r) r = consumeToken(b, GPLUM_OIDS);
    if (!r) r = consumeToken(b, GPLUM_FREEZE);
    if (!r) r = copy_from_option_3(b, l + 1);
    if (!r) r = copy_from_option_4(b, l + 1);
    if (!r) r = copy_from_option_5(b, l + 1);
    if (!r) r = consumeToken(b, GPLUM_HEADER);
    if (!r) r = copy_from_option_7(b, l + 1);
    // With pin 1, FILL alone is enough for success; a missing MISSING or FIELDS is reported, not
    // backtracked.
    if (!r) r = parseTokens(b, 1, GPLUM_FILL, GPLUM_MISSING, GPLUM_FIELDS);
    if (!r) r = copy_from_option_9(b, l + 1);
    // Same pin rule: ON without SEGMENT still counts as this option, with SEGMENT reported as
    // missing.
    if (!r) r = parseTokens(b, 1, GPLUM_ON, GPLUM_SEGMENT);
    exit_section_(b, m, null, r);
    return r;
  }

  // DELIMITER [AS] string
  private static boolean copy_from_option_3(PsiBuilder b, int l) {
    // DELIMITER [AS] string, pinned on DELIMITER, as in DELIMITER ',' or DELIMITER AS '|'. The
    // value goes through parseStringLiteral.
    if (!recursion_guard_(b, l, "copy_from_option_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, GPLUM_DELIMITER);
    p = r; // pin = 1
    // copy_from_option_3_1 never fails, so this report_error_ never records anything.
    r = r && report_error_(b, copy_from_option_3_1(b, l + 1));
    // Guarded only by p, so the required string literal is still attempted whatever happened
    // before it.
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
    // NULL [AS] string, with the same shape and pin as the DELIMITER option, e.g. NULL AS 'x' or
    // NULL 'x'.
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
    // CSV opens a compound option: an optional QUOTE part, then an optional FORCE NOT NULL part,
    // in that order. CSV QUOTE AS 'q' followed by FORCE NOT NULL and columns is one option, and
    // CSV alone also matches.
    if (!recursion_guard_(b, l, "copy_from_option_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, GPLUM_CSV);
    p = r; // pin = 1
    r = r && report_error_(b, copy_from_option_5_1(b, l + 1));
    r = p && copy_from_option_5_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [QUOTE [AS] string]
  private static boolean copy_from_option_5_1(PsiBuilder b, int l) {
    // The QUOTE sub-clause may be absent; the result is ignored.
    if (!recursion_guard_(b, l, "copy_from_option_5_1")) return false;
    copy_from_option_5_1_0(b, l + 1);
    return true;
  }

  // QUOTE [AS] string
  private static boolean copy_from_option_5_1_0(PsiBuilder b, int l) {
    // Pinned after QUOTE, so QUOTE without a string is an error inside CSV rather than a reason to
    // drop the whole CSV option.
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


    // (GPLUM_FORCE GPLUM_NOT GPLUM_NULL column_list)?
    private static boolean copy_from_option_5_2(PsiBuilder b, int l)
    {
        // Optional wrapper: the FORCE NOT NULL clause's result is ignored and true is returned.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_from_option_5_2")) return false;
        copy_from_option_5_2_0(b, l + 1);
        return true;
    }

    /* ********************************************************** */
// GPLUM_FORCE GPLUM_NOT GPLUM_NULL column_list
    private static boolean copy_from_option_5_2_0(PsiBuilder b, int l)
    {
        // consumeTokens with pin 1 treats FORCE alone as matched and reports a missing NOT or
        // NULL. Once FORCE has matched, column_list must follow.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_from_option_5_2_0")) return false;
        boolean r, p;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
        r = GPlumGeneratedParserUtil.consumeTokens(b, 1, GPlumTypes.GPLUM_FORCE, GPlumTypes.GPLUM_NOT, GPlumTypes.GPLUM_NULL);
        p = r; // pin = 1
        r = r && GPlumGeneratedParser.column_list(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
// GPLUM_ESCAPE GPLUM_AS? string_literal
    private static boolean copy_from_option_7(PsiBuilder b, int l)
    {
        // ESCAPE [AS] string, pinned on ESCAPE; it has the same shape as copy_to_option_7 on the
        // COPY TO side.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_from_option_7")) return false;
        boolean r, p;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
        r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_ESCAPE);
        p = r; // pin = 1
        r = r && GPlumGeneratedParserUtil.report_error_(b, copy_from_option_7_1(b, l + 1));
        r = p && GPlumGeneratedParserUtil.parseStringLiteral(b, l + 1) && r;
        GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // GPLUM_AS?
    private static boolean copy_from_option_7_1(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_from_option_7_1")) return false;
        GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_AS);
        return true;
    }

    /* ********************************************************** */
// GPLUM_NEWLINE GPLUM_AS? string_literal
    private static boolean copy_from_option_9(PsiBuilder b, int l)
    {
        // NEWLINE [AS] string, pinned on NEWLINE. copy_to_option has no NEWLINE alternative, so
        // NEWLINE is only accepted in the COPY ... FROM option set.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_from_option_9")) return false;
        boolean r, p;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
        r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_NEWLINE);
        p = r; // pin = 1
        r = r && GPlumGeneratedParserUtil.report_error_(b, copy_from_option_9_1(b, l + 1));
        r = p && GPlumGeneratedParserUtil.parseStringLiteral(b, l + 1) && r;
        GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // GPLUM_AS?
    private static boolean copy_from_option_9_1(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_from_option_9_1")) return false;
        GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_AS);
        return true;
    }

    /* ********************************************************** */
// [GPLUM_USING? GPLUM_DELIMITERS string] [GPLUM_WITH GPLUM_NULL GPLUM_AS string] GPLUM_WITH? item_option*
    static boolean copy_options(PsiBuilder b, int l, GeneratedParserUtilBase.Parser item_option_parser_)
    {
        // Shared tail for both COPY directions; the item parser decides which option set is
        // accepted. All three parts return true, so copy_options succeeds even with no options, as
        // in COPY t TO STDOUT. It can only fail on a recursion guard.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_options")) return false;
        boolean r;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b);
        r = copy_options_0(b, l + 1);
        r = r && copy_options_1(b, l + 1);
        r = r && copy_options_2(b, l + 1, item_option_parser_);
        GPlumGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // [GPLUM_USING? GPLUM_DELIMITERS string] [GPLUM_WITH GPLUM_NULL GPLUM_AS string]
    private static boolean copy_options_0(PsiBuilder b, int l)
    {
        // Passes the USING DELIMITERS parser and then the WITH NULL AS parser to opt_seq, and
        // ignores the result, so neither clause is required.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_options_0")) return false;
        GPlumGeneratedParser.opt_seq(b, l + 1, copy_options_0_0_0_parser_, copy_options_0_0_1_parser_);
        return true;
    }

    // GPLUM_USING? GPLUM_DELIMITERS string
    private static boolean copy_options_0_0_0(PsiBuilder b, int l)
    {
        // All-or-nothing: USING is optional, but DELIMITERS and a string are both required, as in
        // USING DELIMITERS '|' or DELIMITERS '|'. Otherwise the section rolls back.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_options_0_0_0")) return false;
        boolean r;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b);
        r = copy_options_0_0_0_0(b, l + 1);
        r = r && GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_DELIMITERS);
        r = r && GPlumGeneratedParserUtil.parseString(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // GPLUM_USING?
    private static boolean copy_options_0_0_0_0(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_options_0_0_0_0")) return false;
        GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_USING);
        return true;
    }

    // GPLUM_WITH GPLUM_NULL GPLUM_AS string
    private static boolean copy_options_0_0_1(PsiBuilder b, int l)
    {
        // Pin 0, so WITH, NULL and AS must all be present. For WITH CSV HEADER, WITH is consumed,
        // NULL fails and the section rolls back. copy_options_1 then takes WITH, and CSV and
        // HEADER are parsed as items.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_options_0_0_1")) return false;
        boolean r;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b);
        r = GPlumGeneratedParserUtil.consumeTokens(b, 0, GPlumTypes.GPLUM_WITH, GPlumTypes.GPLUM_NULL, GPlumTypes.GPLUM_AS);
        r = r && GPlumGeneratedParserUtil.parseString(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // GPLUM_WITH?
    private static boolean copy_options_1(PsiBuilder b, int l)
    {
        // The optional WITH before the option list, as in COPY t FROM STDIN WITH CSV.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_options_1")) return false;
        GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_WITH);
        return true;
    }

    // item_option*
    private static boolean copy_options_2(PsiBuilder b, int l, GeneratedParserUtilBase.Parser item_option_parser_)
    {
        // c records the position before each attempt. empty_element_parsed_guard_ ends the loop
        // when an item succeeds without consuming anything, which would otherwise repeat forever.
        // l is passed unchanged because the Parser wrappers add one themselves.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_options_2")) return false;
        int c;
        do
        {
            c = GPlumGeneratedParserUtil.current_position_(b);
        }
        while (item_option_parser_.parse(b, l) && GPlumGeneratedParserUtil.empty_element_parsed_guard_(b, "copy_options_2", c));
        return true;
    }

    /* ********************************************************** */
// GPLUM_COPY (table_copy_target (GPLUM_FROM (GPLUM_STDIN | GPLUM_PROGRAM? string) copy_options log_errors_clause? | GPLUM_TO (GPLUM_STDOUT | GPLUM_PROGRAM? string) copy_options ignore_partitions_clause?)
// 							| GPLUM_LEFT_PAREN returning_expression GPLUM_RIGHT_PAREN GPLUM_TO (GPLUM_STDOUT | GPLUM_PROGRAM? string) copy_options)
    public static boolean copy_statement(PsiBuilder b, int l)
    {
        // Pinned on COPY, so everything after COPY stays inside GPLUM_COPY_STATEMENT and errors in
        // the target or direction are reported in place. Example: COPY t FROM STDIN WITH CSV.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement")) return false;
        if (!GPlumGeneratedParserUtil.nextTokenIs(b, GPlumTypes.GPLUM_COPY)) return false;
        boolean r, p;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0, GPlumTypes.GPLUM_COPY_STATEMENT, null);
        r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_COPY);
        p = r; // pin = 1
        r = r && copy_statement_1(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // table_copy_target (GPLUM_FROM ... | GPLUM_TO ...)
    // 							| GPLUM_LEFT_PAREN returning_expression GPLUM_RIGHT_PAREN GPLUM_TO (GPLUM_STDOUT | GPLUM_PROGRAM? string) copy_options
    private static boolean copy_statement_1(PsiBuilder b, int l)
    {
        // The table form is tried first. If table_copy_target parses, copy_statement_1_0 is pinned
        // and the parenthesised query form is not tried. The query form is reached only when
        // table_copy_target fails.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1")) return false;
        boolean r;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b);
        r = copy_statement_1_0(b, l + 1);
        if (!r) r = copy_statement_1_1(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // table_copy_target (GPLUM_FROM (GPLUM_STDIN | GPLUM_PROGRAM? string) copy_options log_errors_clause? | GPLUM_TO (GPLUM_STDOUT | GPLUM_PROGRAM? string) copy_options ignore_partitions_clause?)
    private static boolean copy_statement_1_0(PsiBuilder b, int l)
    {
        // Pinned after table_copy_target, then a FROM or TO branch. A missing direction, as in
        // COPY t;, is reported but the method still returns true.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0")) return false;
        boolean r, p;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
        r = GPlumOtherParsing.table_copy_target(b, l + 1);
        p = r; // pin = 1
        r = r && copy_statement_1_0_1(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // GPLUM_FROM (GPLUM_STDIN | GPLUM_PROGRAM? string) copy_options log_errors_clause? | GPLUM_TO (GPLUM_STDOUT | GPLUM_PROGRAM? string) copy_options ignore_partitions_clause?
    private static boolean copy_statement_1_0_1(PsiBuilder b, int l)
    {
        // FROM is tried before TO. Each branch is pinned on its keyword, so once FROM is consumed
        // the TO branch is no longer considered.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1")) return false;
        boolean r;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b);
        r = copy_statement_1_0_1_0(b, l + 1);
        if (!r) r = copy_statement_1_0_1_1(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // GPLUM_FROM (GPLUM_STDIN | GPLUM_PROGRAM? string) copy_options log_errors_clause?
    private static boolean copy_statement_1_0_1_0(PsiBuilder b, int l)
    {
        // After FROM come the source, the options, then an optional error-logging clause, each
        // guarded by p so later steps run after an earlier error. Example: COPY t FROM PROGRAM
        // 'cmd' CSV SEGMENT REJECT LIMIT 10 ROWS.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_0")) return false;
        boolean r, p;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
        r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_FROM);
        p = r; // pin = 1
        r = r && GPlumGeneratedParserUtil.report_error_(b, copy_statement_1_0_1_0_1(b, l + 1));
        r = p && GPlumGeneratedParserUtil.report_error_(b, copy_statement_1_0_1_0_2(b, l + 1)) && r;
        r = p && copy_statement_1_0_1_0_3(b, l + 1) && r;
        GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // GPLUM_STDIN | GPLUM_PROGRAM? string
    private static boolean copy_statement_1_0_1_0_1(PsiBuilder b, int l)
    {
        // STDIN is tried first, otherwise the PROGRAM? string branch. That branch always reports
        // success once reached, so after FROM this method fails only on a recursion guard.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_0_1")) return false;
        boolean r;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b);
        r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_STDIN);
        if (!r) r = copy_statement_1_0_1_0_1_1(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // GPLUM_PROGRAM? string
    private static boolean copy_statement_1_0_1_0_1_1(PsiBuilder b, int l)
    {
        // The pin sits on PROGRAM?, an optional step that always returns true, so p is always
        // true. FROM followed by neither STDIN nor a string still counts as matched, with the
        // string reported missing; COPY t FROM; gives that error.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_0_1_1")) return false;
        boolean r, p;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
        r = copy_statement_1_0_1_0_1_1_0(b, l + 1);
        p = r; // pin = 1
        r = r && GPlumGeneratedParserUtil.parseString(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // GPLUM_PROGRAM?
    private static boolean copy_statement_1_0_1_0_1_1_0(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_0_1_1_0")) return false;
        GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_PROGRAM);
        return true;
    }

    // copy_options with copy_from_option items, optional
    private static boolean copy_statement_1_0_1_0_2(PsiBuilder b, int l)
    {
        // Runs copy_options with copy_from_option_parser_, so FROM-only options such as FILL
        // MISSING FIELDS are allowed here. The result is ignored.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_0_2")) return false;
        copy_options(b, l + 1, GPlumOtherParsing.copy_from_option_parser_);
        return true;
    }

    // log_errors_clause?
    private static boolean copy_statement_1_0_1_0_3(PsiBuilder b, int l)
    {
        // Optional trailing clause. log_errors_clause's own lookahead makes it return at once
        // unless LOG or SEGMENT is next.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_0_3")) return false;
        log_errors_clause(b, l + 1);
        return true;
    }

    // GPLUM_TO (GPLUM_STDOUT | GPLUM_PROGRAM? string) copy_options ignore_partitions_clause?
    private static boolean copy_statement_1_0_1_1(PsiBuilder b, int l)
    {
        // The TO branch mirrors FROM: STDOUT replaces STDIN, the COPY TO option set is used, and
        // an optional IGNORE EXTERNAL PARTITIONS clause replaces the error-logging clause.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_1")) return false;
        boolean r, p;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
        r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_TO);
        p = r; // pin = 1
        r = r && GPlumGeneratedParserUtil.report_error_(b, copy_statement_1_0_1_1_1(b, l + 1));
        r = p && GPlumGeneratedParserUtil.report_error_(b, copy_statement_1_0_1_1_2(b, l + 1)) && r;
        r = p && copy_statement_1_0_1_1_3(b, l + 1) && r;
        GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // GPLUM_STDOUT | GPLUM_PROGRAM? string
    private static boolean copy_statement_1_0_1_1_1(PsiBuilder b, int l)
    {
        // STDOUT is tried first, then PROGRAM? string.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_1_1")) return false;
        boolean r;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b);
        r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_STDOUT);
        if (!r) r = copy_statement_1_0_1_1_1_1(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // GPLUM_PROGRAM? string
    private static boolean copy_statement_1_0_1_1_1_1(PsiBuilder b, int l)
    {
        // Same always-pinned shape as the FROM side. PROGRAM? cannot fail, so COPY t TO; reports a
        // missing string and still succeeds.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_1_1_1")) return false;
        boolean r, p;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
        r = copy_statement_1_0_1_1_1_1_0(b, l + 1);
        p = r; // pin = 1
        r = r && GPlumGeneratedParserUtil.parseString(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // GPLUM_PROGRAM?
    private static boolean copy_statement_1_0_1_1_1_1_0(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_1_1_1_0")) return false;
        GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_PROGRAM);
        return true;
    }

    // copy_options with copy_to_option items, optional
    private static boolean copy_statement_1_0_1_1_2(PsiBuilder b, int l)
    {
        // COPY TO option set via copy_to_option_parser_; the result is ignored.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_1_2")) return false;
        copy_options(b, l + 1, GPlumOtherParsing.copy_to_option_parser_);
        return true;
    }

    // ignore_partitions_clause?
    private static boolean copy_statement_1_0_1_1_3(PsiBuilder b, int l)
    {
        // Optional; returns immediately unless IGNORE is next.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_1_3")) return false;
        ignore_partitions_clause(b, l + 1);
        return true;
    }

    // GPLUM_LEFT_PAREN returning_expression GPLUM_RIGHT_PAREN GPLUM_TO (GPLUM_STDOUT | GPLUM_PROGRAM? string) copy_options
    private static boolean copy_statement_1_1(PsiBuilder b, int l)
    {
        // Query form, pinned on the opening parenthesis. It continues with a returning_expression
        // from GPlumDmlParsing, the closing parenthesis and TO, a target, and options. Only the TO
        // direction is accepted here, e.g. COPY (SELECT 1) TO STDOUT.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_1")) return false;
        boolean r, p;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
        r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_LEFT_PAREN);
        p = r; // pin = 1
        r = r && GPlumGeneratedParserUtil.report_error_(b, GPlumDmlParsing.returning_expression(b, l + 1));
        // The closing parenthesis and TO are consumed in one call. A failure is recorded by
        // report_error_, and the target and options are still attempted.
        r = p && GPlumGeneratedParserUtil.report_error_(b, GPlumGeneratedParserUtil.consumeTokens(b, -1, GPlumTypes.GPLUM_RIGHT_PAREN, GPlumTypes.GPLUM_TO)) && r;
        r = p && GPlumGeneratedParserUtil.report_error_(b, copy_statement_1_1_4(b, l + 1)) && r;
        r = p && copy_statement_1_1_5(b, l + 1) && r;
        GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // GPLUM_STDOUT | GPLUM_PROGRAM? string
    private static boolean copy_statement_1_1_4(PsiBuilder b, int l)
    {
        // Same target choice as the table form: STDOUT first, then PROGRAM? string.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_1_4")) return false;
        boolean r;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b);
        r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_STDOUT);
        if (!r) r = copy_statement_1_1_4_1(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // GPLUM_PROGRAM? string
    private static boolean copy_statement_1_1_4_1(PsiBuilder b, int l)
    {
        // Always pinned, because PROGRAM? never fails; a missing string is reported, not
        // backtracked.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_1_4_1")) return false;
        boolean r, p;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
        r = copy_statement_1_1_4_1_0(b, l + 1);
        p = r; // pin = 1
        r = r && GPlumGeneratedParserUtil.parseString(b, l + 1);
        GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // GPLUM_PROGRAM?
    private static boolean copy_statement_1_1_4_1_0(PsiBuilder b, int l)
    {
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_1_4_1_0")) return false;
        GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_PROGRAM);
        return true;
    }

    // copy_options with copy_to_option items, optional
    private static boolean copy_statement_1_1_5(PsiBuilder b, int l)
    {
        // The query form uses the COPY TO option set, matching its TO-only direction.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_1_5")) return false;
        copy_options(b, l + 1, GPlumOtherParsing.copy_to_option_parser_);
        return true;
    }

    // Wraps copy_from_option for copy_options' item loop. Declaring these fields after their users
    // is harmless: no initializer reads another field, and the wrappers are only invoked once
    // parsing starts.
    static final GeneratedParserUtilBase.Parser copy_from_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return copy_from_option(builder_, level_+1);
    }
  };

    // Parser for the USING DELIMITERS clause, given first to opt_seq in copy_options_0.
    static final GeneratedParserUtilBase.Parser copy_options_0_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return copy_options_0_0_0(builder_, level_+1);
    }
  };

    // Parser for the WITH NULL AS clause, given second to opt_seq in copy_options_0.
    static final GeneratedParserUtilBase.Parser copy_options_0_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return copy_options_0_0_1(builder_, level_+1);
    }
  };

    // Wraps copy_to_option for the item loop used by both COPY TO paths.
    static final GeneratedParserUtilBase.Parser copy_to_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return copy_to_option(builder_, level_+1);
    }
  };

    /* ********************************************************** */
// GPLUM_BINARY | GPLUM_OIDS | GPLUM_FREEZE | copy_to_option_3 | copy_to_option_4 | copy_to_option_5
// 						| GPLUM_HEADER | copy_to_option_7 | GPLUM_ON GPLUM_SEGMENT
    static boolean copy_to_option(PsiBuilder b, int l)
    {
        // COPY TO option set. It differs from copy_from_option in having no FILL MISSING FIELDS or
        // NEWLINE, and its CSV form takes FORCE QUOTE columns instead of FORCE NOT NULL. First
        // match wins, and DELIMITER, NULL, CSV, ESCAPE and ON pin on their first keyword.
        if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "copy_to_option")) return false;
        boolean r;
        PsiBuilder.Marker m = GPlumGeneratedParserUtil.enter_section_(b);
        r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_BINARY);
        if (!r) r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_OIDS);
        if (!r) r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_FREEZE);
        if (!r) r = copy_to_option_3(b, l + 1);
        if (!r) r = copy_to_option_4(b, l + 1);
        if (!r) r = copy_to_option_5(b, l + 1);
        if (!r) r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_HEADER);
        if (!r) r = copy_to_option_7(b, l + 1);
        // Pin 1: ON alone counts as this option, with SEGMENT reported if missing.
        if (!r) r = GPlumGeneratedParserUtil.parseTokens(b, 1, GPlumTypes.GPLUM_ON, GPlumTypes.GPLUM_SEGMENT);
        GPlumGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

  // PREPARE reference [ p_list(anonymous_parameter_definition) ] prepared_query_clause
  public static boolean create_prepared_statement(PsiBuilder b, int l) {
    // Pinned on PREPARE, so any PREPARE that reaches this rule ends here. In other_statement,
    // prepare_transaction_statement is tried earlier, so PREPARE TRANSACTION is claimed before
    // this rule sees it. Example: PREPARE q (int) AS SELECT 1.
    if (!recursion_guard_(b, l, "create_prepared_statement")) return false;
    if (!nextTokenIs(b, GPLUM_PREPARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_CREATE_PREPARED_STATEMENT, null);
    r = consumeToken(b, GPLUM_PREPARE);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_STATEMENT_REFERENCE));
    r = p && report_error_(b, create_prepared_statement_2(b, l + 1)) && r;
    r = p && prepared_query_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_list(anonymous_parameter_definition)
  private static boolean create_prepared_statement_2(PsiBuilder b, int l) {
    // p_list receives the anonymous parameter parser. Its result is ignored, so the parenthesised
    // type list may be left out.
    if (!recursion_guard_(b, l, "create_prepared_statement_2")) return false;
    GPlumGeneratedParser.p_list(b, l + 1, anonymous_parameter_definition_parser_);
    return true;
  }

  /* ********************************************************** */
  // SAVEPOINT reference
  public static boolean create_savepoint_statement(PsiBuilder b, int l) {
    // Pinned after SAVEPOINT: SAVEPOINT sp yields GPLUM_CREATE_SAVEPOINT_STATEMENT with an
    // SQL_SAVEPOINT_REFERENCE, and a missing name is an error, not a fallback.
    if (!recursion_guard_(b, l, "create_savepoint_statement")) return false;
    if (!nextTokenIs(b, GPLUM_SAVEPOINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_CREATE_SAVEPOINT_STATEMENT, null);
    r = consumeToken(b, GPLUM_SAVEPOINT);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // cursor_direction_common
  //  | RELATIVE number
  //  | FIRST
  //  | LAST
  //  | ABSOLUTE number
  //  | number
  static boolean cursor_direction(PsiBuilder b, int l) {
    // First match wins: NEXT, ALL and FORWARD forms, then RELATIVE n, FIRST, LAST, ABSOLUTE n, and
    // finally a bare number such as 5. RELATIVE, ABSOLUTE and FORWARD pin on their keyword, so
    // RELATIVE without a number is an error rather than a fall-through. No element type is given;
    // the tokens join the enclosing FETCH or MOVE.
    if (!recursion_guard_(b, l, "cursor_direction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = cursor_direction_common(b, l + 1);
    if (!r) r = cursor_direction_1(b, l + 1);
    if (!r) r = consumeToken(b, GPLUM_FIRST);
    if (!r) r = consumeToken(b, GPLUM_LAST);
    if (!r) r = cursor_direction_4(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RELATIVE number
  private static boolean cursor_direction_1(PsiBuilder b, int l) {
    // Pinned on RELATIVE; the count is required, as in RELATIVE 3.
    if (!recursion_guard_(b, l, "cursor_direction_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, GPLUM_RELATIVE);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ABSOLUTE number
  private static boolean cursor_direction_4(PsiBuilder b, int l) {
    // Pinned on ABSOLUTE; the position is required, as in ABSOLUTE 1.
    if (!recursion_guard_(b, l, "cursor_direction_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, GPLUM_ABSOLUTE);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NEXT | ALL | FORWARD [ ALL | number ]
  static boolean cursor_direction_common(PsiBuilder b, int l) {
    // NEXT and ALL are single tokens; FORWARD may be followed by ALL or a count.
    if (!recursion_guard_(b, l, "cursor_direction_common")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, GPLUM_NEXT);
    if (!r) r = consumeToken(b, GPLUM_ALL);
    if (!r) r = cursor_direction_common_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FORWARD [ ALL| number]
  private static boolean cursor_direction_common_2(PsiBuilder b, int l) {
    // Pinned on FORWARD with an optional suffix, so FORWARD, FORWARD ALL and FORWARD 10 all
    // succeed.
    if (!recursion_guard_(b, l, "cursor_direction_common_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, GPLUM_FORWARD);
    p = r; // pin = 1
    r = r && cursor_direction_common_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ ALL| number]
  private static boolean cursor_direction_common_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_direction_common_2_1")) return false;
    cursor_direction_common_2_1_0(b, l + 1);
    return true;
  }

  // ALL| number
  private static boolean cursor_direction_common_2_1_0(PsiBuilder b, int l) {
    // ALL is checked before a number.
    if (!recursion_guard_(b, l, "cursor_direction_common_2_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, GPLUM_ALL);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEALLOCATE [ PREPARE ] ( ALL | reference )
  public static boolean deallocate_statement(PsiBuilder b, int l) {
    // pin = 2 lands on the optional [PREPARE] step, which always succeeds, so the rule is
    // effectively pinned right after DEALLOCATE. DEALLOCATE; still yields
    // GPLUM_DEALLOCATE_STATEMENT, with an error for the missing name.
    if (!recursion_guard_(b, l, "deallocate_statement")) return false;
    if (!nextTokenIs(b, GPLUM_DEALLOCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_DEALLOCATE_STATEMENT, null);
    r = consumeToken(b, GPLUM_DEALLOCATE);
    r = r && deallocate_statement_1(b, l + 1);
    p = r; // pin = 2
    r = r && deallocate_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ PREPARE ]
  private static boolean deallocate_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deallocate_statement_1")) return false;
    consumeToken(b, GPLUM_PREPARE);
    return true;
  }

  // ALL | reference
  private static boolean deallocate_statement_2(PsiBuilder b, int l) {
    // ALL is tried first, so DEALLOCATE ALL never reads ALL as a statement name.
    if (!recursion_guard_(b, l, "deallocate_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_ALL);
    if (!r) r = parseReference(b, l + 1, SQL_STATEMENT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DECLARE reference [ BINARY ] [ INSENSITIVE ] [ no_scroll ] CURSOR [ { WITH | WITHOUT } HOLD ] FOR ( query | values_expression )
  public static boolean declare_cursor_statement(PsiBuilder b, int l) {
    // Pinned only after DECLARE and the cursor name, so a DECLARE with no valid name rolls back.
    // The modifiers must come in the order BINARY, INSENSITIVE, no_scroll, then CURSOR, an
    // optional WITH HOLD or WITHOUT HOLD, FOR and a query. Example: DECLARE c BINARY CURSOR WITH
    // HOLD FOR SELECT 1.
    if (!recursion_guard_(b, l, "declare_cursor_statement")) return false;
    if (!nextTokenIs(b, GPLUM_DECLARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_DECLARE_CURSOR_STATEMENT, null);
    r = consumeToken(b, GPLUM_DECLARE);
    r = r && parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    p = r; // pin = 2
    r = r && report_error_(b, declare_cursor_statement_2(b, l + 1));
    r = p && report_error_(b, declare_cursor_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, declare_cursor_statement_4(b, l + 1)) && r;
    // A missing CURSOR or FOR is recorded and parsing continues, so the query after it can still
    // be read.
    r = p && report_error_(b, consumeToken(b, GPLUM_CURSOR)) && r;
    r = p && report_error_(b, declare_cursor_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, GPLUM_FOR)) && r;
    r = p && declare_cursor_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BINARY?
  private static boolean declare_cursor_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_2")) return false;
    consumeToken(b, GPLUM_BINARY);
    return true;
  }

  // INSENSITIVE?
  private static boolean declare_cursor_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_3")) return false;
    consumeToken(b, GPLUM_INSENSITIVE);
    return true;
  }

  // [ no_scroll ]
  private static boolean declare_cursor_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_4")) return false;
    GPlumPlParsing.no_scroll(b, l + 1);
    return true;
  }

  // [ { WITH | WITHOUT } HOLD ]
  private static boolean declare_cursor_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_6")) return false;
    declare_cursor_statement_6_0(b, l + 1);
    return true;
  }

  // { WITH | WITHOUT } HOLD
  private static boolean declare_cursor_statement_6_0(PsiBuilder b, int l) {
    // parseTokens with pin 0 rolls back unless both tokens match, so WITH without HOLD leaves WITH
    // unconsumed.
    if (!recursion_guard_(b, l, "declare_cursor_statement_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 0, GPLUM_WITH, GPLUM_HOLD);
    if (!r) r = parseTokens(b, 0, GPLUM_WITHOUT, GPLUM_HOLD);
    exit_section_(b, m, null, r);
    return r;
  }

  // query | values_expression
  private static boolean declare_cursor_statement_8(PsiBuilder b, int l) {
    // Opens no section of its own: top_query_expression is tried first, then values_expression.
    if (!recursion_guard_(b, l, "declare_cursor_statement_8")) return false;
    boolean r;
    r = GPlumDmlParsing.top_query_expression(b, l + 1);
    if (!r) r = GPlumDmlParsing.values_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // DISCARD followed by what is discarded
  public static boolean discard_statement(PsiBuilder b, int l) {
    // Not pinned. DISCARD followed by anything other than ALL, PLANS, TEMPORARY or TEMP rolls back
    // entirely, and other_statement moves to its next alternative.
    if (!recursion_guard_(b, l, "discard_statement")) return false;
    if (!nextTokenIs(b, GPLUM_DISCARD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_DISCARD);
    r = r && discard_statement_1(b, l + 1);
    exit_section_(b, m, GPLUM_DISCARD_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // DELIMITER [ AS ] string
  private static boolean copy_to_option_3(PsiBuilder b, int l) {
    // COPY TO counterpart of copy_from_option_3, with the same DELIMITER [AS] string shape and
    // pin.
    if (!recursion_guard_(b, l, "copy_to_option_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, GPLUM_DELIMITER);
    p = r; // pin = 1
    r = r && report_error_(b, copy_to_option_3_1(b, l + 1));
    r = p && parseStringLiteral(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ AS ]
  private static boolean copy_to_option_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_to_option_3_1")) return false;
    consumeToken(b, GPLUM_AS);
    return true;
  }

  /* ********************************************************** */
  // NULL [ AS ] string
  private static boolean copy_to_option_4(PsiBuilder b, int l) {
    // COPY TO counterpart of copy_from_option_4: NULL [AS] string, pinned on NULL.
    if (!recursion_guard_(b, l, "copy_to_option_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, GPLUM_NULL);
    p = r; // pin = 1
    r = r && report_error_(b, copy_to_option_4_1(b, l + 1));
    r = p && parseStringLiteral(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ AS ]
  private static boolean copy_to_option_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_to_option_4_1")) return false;
    consumeToken(b, GPLUM_AS);
    return true;
  }

  /* ********************************************************** */
  // CSV
  //            [ QUOTE [ AS ] string ]
  //            [ FORCE QUOTE column_list ]
  private static boolean copy_to_option_5(PsiBuilder b, int l) {
    // CSV for COPY TO: an optional QUOTE part, then an optional FORCE QUOTE column list, in that
    // order.
    if (!recursion_guard_(b, l, "copy_to_option_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, GPLUM_CSV);
    p = r; // pin = 1
    r = r && report_error_(b, copy_to_option_5_1(b, l + 1));
    r = p && copy_to_option_5_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ QUOTE [ AS ] string ]
  private static boolean copy_to_option_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_to_option_5_1")) return false;
    copy_to_option_5_1_0(b, l + 1);
    return true;
  }

  // QUOTE [ AS ] string
  private static boolean copy_to_option_5_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_to_option_5_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, GPLUM_QUOTE);
    p = r; // pin = 1
    r = r && report_error_(b, copy_to_option_5_1_0_1(b, l + 1));
    r = p && parseStringLiteral(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ AS ]
  private static boolean copy_to_option_5_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_to_option_5_1_0_1")) return false;
    consumeToken(b, GPLUM_AS);
    return true;
  }

  // [ FORCE QUOTE column_list ]
  private static boolean copy_to_option_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_to_option_5_2")) return false;
    copy_to_option_5_2_0(b, l + 1);
    return true;
  }

  // FORCE QUOTE column_list
  private static boolean copy_to_option_5_2_0(PsiBuilder b, int l) {
    // consumeTokens with pin 1: FORCE alone sets the pin, so a missing QUOTE is reported and the
    // column list is still parsed.
    if (!recursion_guard_(b, l, "copy_to_option_5_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, GPLUM_FORCE, GPLUM_QUOTE);
    p = r; // pin = 1
    r = r && GPlumGeneratedParser.column_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ESCAPE [ AS ] string
  private static boolean copy_to_option_7(PsiBuilder b, int l) {
    // COPY TO counterpart of copy_from_option_7: ESCAPE [AS] string, pinned on ESCAPE.
    if (!recursion_guard_(b, l, "copy_to_option_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, GPLUM_ESCAPE);
    p = r; // pin = 1
    r = r && report_error_(b, copy_to_option_7_1(b, l + 1));
    r = p && parseStringLiteral(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ AS ]
  private static boolean copy_to_option_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_to_option_7_1")) return false;
    consumeToken(b, GPLUM_AS);
    return true;
  }

  // Wraps anonymous_parameter_definition for p_list in create_prepared_statement_2.
  static final GeneratedParserUtilBase.Parser anonymous_parameter_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return anonymous_parameter_definition(builder_, level_+1);
    }
  };


  // Parses one SQL_CONSTRAINT_REFERENCE; used as the item parser for the comma list in SET
  // CONSTRAINTS.
  static final GeneratedParserUtilBase.Parser constraint_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return GPlumGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    }
  };

  // ALL|PLANS|TEMPORARY|TEMP
  private static boolean discard_statement_1(PsiBuilder b, int l) {
    // No marker is needed: each alternative is a single token, so a failure consumes nothing.
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "discard_statement_1")) return false;
    boolean r;
    r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_ALL);
    if (!r) r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_PLANS);
    if (!r) r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_TEMPORARY);
    if (!r) r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_TEMP);
    return r;
  }

  /* ********************************************************** */
  // DO language_clause? code_block language_clause?
  public static boolean do_statement(PsiBuilder b, int l) {
    // Pinned on DO. A language clause may appear before the code block, after it, or both, and
    // each is optional, as in DO LANGUAGE x followed by a block, or a block followed by LANGUAGE
    // x.
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "do_statement")) return false;
    if (!GPlumGeneratedParserUtil.nextTokenIs(b, GPlumTypes.GPLUM_DO)) return false;
    boolean r, p;
    Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0, GPlumTypes.GPLUM_DO_STATEMENT, null);
    r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_DO);
    p = r; // pin = 1
    r = r && GPlumGeneratedParserUtil.report_error_(b, do_statement_1(b, l + 1));
    // parseCodeBlockLazy reads the block. A missing block is recorded, and the trailing language
    // clause is still attempted.
    r = p && GPlumGeneratedParserUtil.report_error_(b, GPlumGeneratedParserUtil.parseCodeBlockLazy(b, l + 1)) && r;
    r = p && do_statement_3(b, l + 1) && r;
    GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // language_clause?
  private static boolean do_statement_1(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "do_statement_1")) return false;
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
    // Not pinned, but end_statement_1 never fails, so END, END WORK and END TRANSACTION all yield
    // GPLUM_END_STATEMENT.
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "end_statement")) return false;
    if (!GPlumGeneratedParserUtil.nextTokenIs(b, GPlumTypes.GPLUM_END)) return false;
    boolean r;
    Marker m = GPlumGeneratedParserUtil.enter_section_(b);
    r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_END);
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
    // Only adds the GPLUM_EXECUTE_STATEMENT element; the syntax lives in execute_statement_inner,
    // which is pinned on EXECUTE. Once EXECUTE is next, this rule therefore always succeeds,
    // barring the recursion guard. explain_target reuses it for EXPLAIN EXECUTE.
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "execute_statement")) return false;
    if (!GPlumGeneratedParserUtil.nextTokenIs(b, GPlumTypes.GPLUM_EXECUTE)) return false;
    boolean r;
    Marker m = GPlumGeneratedParserUtil.enter_section_(b);
    r = execute_statement_inner(b, l + 1);
    GPlumGeneratedParserUtil.exit_section_(b, m, GPlumTypes.GPLUM_EXECUTE_STATEMENT, r);
    return r;
  }

  // EXECUTE statement_reference value_expression_list?
  static boolean execute_statement_inner(PsiBuilder b, int l) {
    // Pinned after EXECUTE: a missing statement name is recorded, and the argument list is still
    // tried, as in EXECUTE q (1, 'a').
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "execute_statement_inner")) return false;
    if (!GPlumGeneratedParserUtil.nextTokenIs(b, GPlumTypes.GPLUM_EXECUTE)) return false;
    boolean r, p;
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
    // p_list with value_expression_parser_ from GPlumDdlParsing. The result is ignored, so EXECUTE
    // q without arguments is accepted.
    GPlumGeneratedParser.p_list(b, l + 1, GPlumDdlParsing.value_expression_parser_);
    return true;
  }

  /* ********************************************************** */
  // analyze_keyword|GPLUM_VERBOSE
  static boolean explain_simple_option(PsiBuilder b, int l) {
    // No section is opened; the first of the two alternatives that succeeds is used.
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "explain_simple_option")) return false;
    boolean r;
    r = GPlumGeneratedParser.analyze_keyword(b, l + 1);
    if (!r) r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_VERBOSE);
    return r;
  }

  /* ********************************************************** */
  // explain_statement_inner
  public static boolean explain_statement(PsiBuilder b, int l) {
    // Same two-layer shape as execute_statement: the inner rule pins on EXPLAIN, and this layer
    // attaches GPLUM_EXPLAIN_STATEMENT.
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
    // Example: EXPLAIN ANALYZE VERBOSE SELECT 1 consumes both options in the loop and then SELECT
    // as the target. A missing or unknown target is reported, but the rule still returns true.
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_inner")) return false;
    if (!GPlumGeneratedParserUtil.nextTokenIs(b, GPlumTypes.GPLUM_EXPLAIN)) return false;
    boolean r, p;
    Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
    r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_EXPLAIN);
    p = r; // pin = 1
    r = r && GPlumGeneratedParserUtil.report_error_(b, explain_statement_inner_1(b, l + 1));
    r = p && explain_target(b, l + 1) && r;
    GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // explain_simple_option*
  private static boolean explain_statement_inner_1(PsiBuilder b, int l) {
    // Records the position before each option and stops when an option succeeds without advancing,
    // which prevents an endless loop.
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_inner_1")) return false;
    while (true) {
      int c = GPlumGeneratedParserUtil.current_position_(b);
      if (!explain_simple_option(b, l + 1)) break;
      if (!GPlumGeneratedParserUtil.empty_element_parsed_guard_(b, "explain_statement_inner_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // with_dml_statement|select_statement|insert_statement|delete_statement|update_statement|create_table_statement|values_expression|execute_statement|declare_cursor_statement
  static boolean explain_target(PsiBuilder builder, int level) {
    // Order decides which rule owns the target: with_dml_statement first, then the plain DML
    // statements, CREATE TABLE, VALUES, EXECUTE and DECLARE. The enclosing marker rolls back only
    // when every alternative fails.
    if (!GPlumGeneratedParserUtil.recursion_guard_(builder, level, "explain_target")) return false;
    boolean result;
    Marker marker = GPlumGeneratedParserUtil.enter_section_(builder);
    result = GPlumDmlParsing.with_dml_statement(builder, level + 1);
    if (!result) result = GPlumDmlParsing.select_statement(builder, level + 1);
    if (!result) result = GPlumDmlParsing.insert_statement(builder, level + 1);
    if (!result) result = GPlumDmlParsing.delete_statement(builder, level + 1);
    if (!result) result = GPlumDmlParsing.update_statement(builder, level + 1);
    if (!result) result = GPlumDdlParsing.create_table_statement(builder, level + 1);
    if (!result) result = GPlumDmlParsing.values_expression(builder, level + 1);
    if (!result) result = execute_statement(builder, level + 1);
    if (!result) result = declare_cursor_statement(builder, level + 1);
    GPlumGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // GPLUM_FETCH fetch_statement_1 cursor_reference
  public static boolean fetch_statement(PsiBuilder b, int l) {
    // Pinned on FETCH. The direction part is optional and the cursor name required, as in FETCH
    // FORWARD 10 FROM c, or FETCH c with both direction and FROM/IN absent.
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement")) return false;
    if (!GPlumGeneratedParserUtil.nextTokenIs(b, GPlumTypes.GPLUM_FETCH)) return false;
    boolean r, p;
    Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0, GPlumTypes.GPLUM_FETCH_STATEMENT, null);
    r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_FETCH);
    p = r; // pin = 1
    r = r && GPlumGeneratedParserUtil.report_error_(b, fetch_statement_1(b, l + 1));
    r = p && GPlumGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE) && r;
    GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // fetch_statement_1_0?
  private static boolean fetch_statement_1(PsiBuilder b, int l) {
    // The direction group is optional; the result is ignored.
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1")) return false;
    fetch_statement_1_0(b, l + 1);
    return true;
  }

  // fetch_statement_1_0_0 fetch_statement_1_0_1
  private static boolean fetch_statement_1_0(PsiBuilder b, int l) {
    // Both parts are optional, so this sequence always succeeds, possibly consuming nothing.
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0")) return false;
    boolean r;
    Marker m = GPlumGeneratedParserUtil.enter_section_(b);
    r = fetch_statement_1_0_0(b, l + 1);
    r = r && fetch_statement_1_0_1(b, l + 1);
    GPlumGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // cursor_direction?
  private static boolean fetch_statement_1_0_0(PsiBuilder b, int l) {
    // The direction is optional; cursor_direction's result is ignored.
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
    // Single-token alternatives, so no marker is needed.
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0_1_0")) return false;
    boolean r;
    r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_FROM);
    if (!r) r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_IN);
    return r;
  }

  /* ********************************************************** */
  // CONSTRAINTS (ALL|SQL_CONSTRAINT_REFERENCE_list) (DEFERRED|IMMEDIATE)?|TRANSACTION tx_mode_list|SESSION CHARACTERISTICS AS TRANSACTION tx_mode_list
  static boolean global_set(PsiBuilder builder, int level) {
    // The three global SET forms: CONSTRAINTS, TRANSACTION and SESSION CHARACTERISTICS. None is
    // pinned, so a partial match such as SESSION AUTHORIZATION rolls back and set_statement_1
    // moves on to session_authorization_instruction.
    if (!GPlumGeneratedParserUtil.recursion_guard_(builder, level, "global_set")) return false;
    boolean result;
    Marker marker = GPlumGeneratedParserUtil.enter_section_(builder);
    result = global_set_0(builder, level + 1);
    if (!result) result = global_set_1(builder, level + 1);
    if (!result) result = global_set_2(builder, level + 1);
    GPlumGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // CONSTRAINTS (ALL|SQL_CONSTRAINT_REFERENCE_list) (DEFERRED|IMMEDIATE)?
  private static boolean global_set_0(PsiBuilder builder, int level) {
    // Example: CONSTRAINTS ALL DEFERRED, or a comma list of constraint names followed by
    // IMMEDIATE. The DEFERRED or IMMEDIATE suffix is optional.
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
    result = GPlumGeneratedParserUtil.consumeToken(builder, GPlumTypes.GPLUM_ALL);
    // ALL is tried before the list, so SET CONSTRAINTS ALL never reads ALL as a constraint name.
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
    // Example: TRANSACTION ISOLATION LEVEL SERIALIZABLE. tx_mode_list needs at least one mode, so
    // a bare TRANSACTION fails and is rolled back.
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
    // consumeTokens with pin 0 needs all four keywords. Any mismatch makes the section roll back,
    // so SESSION can be re-read by later alternatives.
    result = GPlumGeneratedParserUtil.consumeTokens(builder, 0, GPlumTypes.GPLUM_SESSION,
        GPlumTypes.GPLUM_CHARACTERISTICS, GPlumTypes.GPLUM_AS, GPlumTypes.GPLUM_TRANSACTION);
    result = result && tx_mode_list(builder, level + 1);
    GPlumGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // GPLUM_IGNORE GPLUM_EXTERNAL GPLUM_PARTITIONS
  static boolean ignore_partitions_clause(PsiBuilder b, int l) {
    // Returns at once unless IGNORE is next. consumeTokens with pin 1 then counts IGNORE alone as
    // a match and reports a missing EXTERNAL or PARTITIONS.
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "ignore_partitions_clause")) return false;
    if (!GPlumGeneratedParserUtil.nextTokenIs(b, GPlumTypes.GPLUM_IGNORE)) return false;
    boolean r, p;
    Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0);
    r = GPlumGeneratedParserUtil.consumeTokens(b, 1, GPlumTypes.GPLUM_IGNORE, GPlumTypes.GPLUM_EXTERNAL,
        GPlumTypes.GPLUM_PARTITIONS);
    p = r; // pin = 1
    GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // GPLUM_LANGUAGE language_clause_1
  public static boolean language_clause(PsiBuilder b, int l) {
    // Public rule that builds GPLUM_LANGUAGE_CLAUSE, pinned on LANGUAGE. The name may be a
    // language reference or a string, and the reference is tried first.
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "language_clause")) return false;
    if (!GPlumGeneratedParserUtil.nextTokenIs(b, GPlumTypes.GPLUM_LANGUAGE)) return false;
    boolean r, p;
    Marker m = GPlumGeneratedParserUtil.enter_section_(b, l, 0, GPlumTypes.GPLUM_LANGUAGE_CLAUSE, null);
    r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_LANGUAGE);
    p = r; // pin = 1
    r = r && language_clause_1(b, l + 1);
    GPlumGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_LANGUAGE_REFERENCE|STRING_LITERAL
  private static boolean language_clause_1(PsiBuilder b, int l) {
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "language_clause_1")) return false;
    boolean r;
    Marker m = GPlumGeneratedParserUtil.enter_section_(b);
    r = GPlumGeneratedParserUtil.parseReference(b, l + 1, GPlumElementTypes.Extra.PG_LANGUAGE_REFERENCE);
    if (!r) r = GPlumGeneratedParserUtil.parseString(b, l + 1);
    GPlumGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // GPLUM_LISTEN identifier
  public static boolean listen_statement(PsiBuilder b, int l) {
    // Not pinned: LISTEN must be followed by an identifier, otherwise the whole statement rolls
    // back. Example: LISTEN ch.
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "listen_statement")) return false;
    if (!GPlumGeneratedParserUtil.nextTokenIs(b, GPlumTypes.GPLUM_LISTEN)) return false;
    boolean r;
    Marker m = GPlumGeneratedParserUtil.enter_section_(b);
    r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_LISTEN);
    r = r && GPlumGeneratedParserUtil.consumeIdentifier(b, l + 1);
    GPlumGeneratedParserUtil.exit_section_(b, m, GPlumTypes.GPLUM_LISTEN_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // GPLUM_LOAD STRING_LITERAL
  public static boolean load_statement(PsiBuilder b, int l) {
    // Not pinned: LOAD needs a string, as in LOAD 'x'; otherwise it rolls back.
    if (!GPlumGeneratedParserUtil.recursion_guard_(b, l, "load_statement")) return false;
    if (!GPlumGeneratedParserUtil.nextTokenIs(b, GPlumTypes.GPLUM_LOAD)) return false;
    boolean r;
    Marker m = GPlumGeneratedParserUtil.enter_section_(b);
    r = GPlumGeneratedParserUtil.consumeToken(b, GPlumTypes.GPLUM_LOAD);
    r = r && GPlumGeneratedParserUtil.parseString(b, l + 1);
    GPlumGeneratedParserUtil.exit_section_(b, m, GPlumTypes.GPLUM_LOAD_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // lock_mode_0|lock_mode_1|lock_mode_2|EXCLUSIVE
  static boolean lock_mode(PsiBuilder builder, int level) {
    // Modes are tried in order: ACCESS ..., ROW ..., SHARE ..., EXCLUSIVE. Each branch is unpinned
    // and rolls back, so the next sees the same first token. Example: SHARE UPDATE EXCLUSIVE fails
    // the ACCESS and ROW branches, then lock_mode_2 takes SHARE and the UPDATE EXCLUSIVE suffix.
    if (!GPlumGeneratedParserUtil.recursion_guard_(builder, level, "lock_mode")) return false;
    boolean result;
    Marker marker = GPlumGeneratedParserUtil.enter_section_(builder);
    result = lock_mode_0(builder, level + 1);
    if (!result) result = lock_mode_1(builder, level + 1);
    if (!result) result = lock_mode_2(builder, level + 1);
    if (!result) result = GPlumGeneratedParserUtil.consumeToken(builder, GPlumTypes.GPLUM_EXCLUSIVE);
    GPlumGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ACCESS lock_mode_0_1
  private static boolean lock_mode_0(PsiBuilder builder, int level) {
    // ACCESS SHARE or ACCESS EXCLUSIVE; ACCESS alone rolls back.
    if (!GPlumGeneratedParserUtil.recursion_guard_(builder, level, "lock_mode_0")) return false;
    boolean result;
    Marker marker = GPlumGeneratedParserUtil.enter_section_(builder);
    result = GPlumGeneratedParserUtil.consumeToken(builder, GPlumTypes.GPLUM_ACCESS);
    result = result && lock_mode_0_1(builder, level + 1);
    GPlumGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // NOWAIT?
  private static boolean lock_statement_5(PsiBuilder b, int l) {
    // The final optional NOWAIT of lock_statement; the result is ignored.
    if (!recursion_guard_(b, l, "lock_statement_5")) return false;
    consumeToken(b, GPLUM_NOWAIT);
    return true;
  }

  // SHARE|EXCLUSIVE
  private static boolean lock_mode_0_1(PsiBuilder b, int l) {
    // The second word after ACCESS. These are single-token alternatives, so no marker is needed.
    if (!recursion_guard_(b, l, "lock_mode_0_1")) return false;
    boolean r;
    r = consumeToken(b, GPLUM_SHARE);
    if (!r) r = consumeToken(b, GPLUM_EXCLUSIVE);
    return r;
  }

  // SHARE|EXCLUSIVE
  private static boolean lock_mode_1_1(PsiBuilder b, int l) {
    // The second word after ROW; same single-token alternatives as lock_mode_0_1.
    if (!recursion_guard_(b, l, "lock_mode_1_1")) return false;
    boolean r;
    r = consumeToken(b, GPLUM_SHARE);
    if (!r) r = consumeToken(b, GPLUM_EXCLUSIVE);
    return r;
  }

  // ROW (SHARE|EXCLUSIVE)
  private static boolean lock_mode_1(PsiBuilder b, int l) {
    // ROW SHARE or ROW EXCLUSIVE; ROW alone rolls back.
    if (!recursion_guard_(b, l, "lock_mode_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, GPLUM_ROW);
    r = r && lock_mode_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROW EXCLUSIVE|UPDATE EXCLUSIVE
  private static boolean lock_mode_2_1_0(PsiBuilder b, int l) {
    // Each pair uses parseTokens with pin 0, so both tokens match or neither is consumed. After
    // SHARE, a ROW not followed by EXCLUSIVE is left unconsumed.
    if (!recursion_guard_(b, l, "lock_mode_2_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 0, GPLUM_ROW, GPLUM_EXCLUSIVE);
    if (!r) r = parseTokens(b, 0, GPLUM_UPDATE, GPLUM_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ROW EXCLUSIVE|UPDATE EXCLUSIVE)?
  private static boolean lock_mode_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_mode_2_1")) return false;
    lock_mode_2_1_0(b, l + 1);
    return true;
  }

  // SHARE (ROW EXCLUSIVE|UPDATE EXCLUSIVE)?
  private static boolean lock_mode_2(PsiBuilder b, int l) {
    // Plain SHARE, or SHARE followed by ROW EXCLUSIVE or UPDATE EXCLUSIVE.
    if (!recursion_guard_(b, l, "lock_mode_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, GPLUM_SHARE);
    r = r && lock_mode_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCK TABLE? ONLY? table_ref_list (IN lock_mode MODE)? NOWAIT?
  public static boolean lock_statement(PsiBuilder b, int l) {
    // Pinned on LOCK, so problems after it are reported rather than backtracked. Example: LOCK
    // TABLE ONLY t IN ACCESS EXCLUSIVE MODE NOWAIT.
    if (!recursion_guard_(b, l, "lock_statement")) return false;
    if (!nextTokenIs(b, GPLUM_LOCK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_LOCK_STATEMENT, null);
    r = consumeToken(b, GPLUM_LOCK);
    p = r; // pin = 1
    r = r && report_error_(b, lock_statement_1(b, l + 1));
    r = p && report_error_(b, lock_statement_2(b, l + 1)) && r;
    // The table list comes from GPlumDdlParsing. A failure is recorded, and the mode and NOWAIT
    // parts are still tried.
    r = p && report_error_(b, GPlumDdlParsing.table_ref_list(b, l + 1)) && r;
    r = p && report_error_(b, lock_statement_4(b, l + 1)) && r;
    r = p && lock_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLE?
  private static boolean lock_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_statement_1")) return false;
    consumeToken(b, GPLUM_TABLE);
    return true;
  }

  // ONLY?
  private static boolean lock_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_statement_2")) return false;
    consumeToken(b, GPLUM_ONLY);
    return true;
  }

  // IN lock_mode MODE
  private static boolean lock_statement_4_0(PsiBuilder b, int l) {
    // All-or-nothing: IN, a lock mode and MODE must all match, otherwise the section rolls back to
    // before IN. For example, IN SHARE without MODE leaves IN SHARE unconsumed.
    if (!recursion_guard_(b, l, "lock_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_IN);
    r = r && lock_mode(b, l + 1);
    r = r && consumeToken(b, GPLUM_MODE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (IN lock_mode MODE)?
  private static boolean lock_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_statement_4")) return false;
    lock_statement_4_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (LOG ERRORS)? SEGMENT REJECT LIMIT NUMBER rows_or_percent?
  static boolean log_errors_clause(PsiBuilder b, int l) {
    // The lookahead accepts LOG or SEGMENT. Example: LOG ERRORS SEGMENT REJECT LIMIT 100 ROWS, or
    // SEGMENT REJECT LIMIT 5 PERCENT. The pin follows the keyword prefix, so a missing number is
    // reported and the ROWS/PERCENT suffix is still tried.
    if (!recursion_guard_(b, l, "log_errors_clause")) return false;
    if (!nextTokenIs(b, "", GPLUM_LOG, GPLUM_SEGMENT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = log_errors_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && log_errors_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (LOG ERRORS)? SEGMENT REJECT LIMIT
  private static boolean log_errors_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "log_errors_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With pin 1, LOG alone makes this alternative succeed, and any missing ERRORS, SEGMENT,
    // REJECT or LIMIT is reported. The second alternative runs only when LOG is absent.
    r = parseTokens(b, 1, GPLUM_LOG, GPLUM_ERRORS, GPLUM_SEGMENT, GPLUM_REJECT, GPLUM_LIMIT);
    // Here SEGMENT alone is enough to match; a missing REJECT or LIMIT is reported.
    if (!r) r = parseTokens(b, 1, GPLUM_SEGMENT, GPLUM_REJECT, GPLUM_LIMIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // rows_or_percent?
  private static boolean log_errors_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "log_errors_clause_2")) return false;
    // The ROWS or PERCENT unit is optional; the result is ignored.
    rows_or_percent(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MOVE (cursor_direction (FROM|IN)?)? cursor_reference
  public static boolean move_statement(PsiBuilder b, int l) {
    // pin = 2 lands on the optional direction step, which always succeeds, so the rule is
    // effectively pinned after MOVE. MOVE; yields GPLUM_MOVE_STATEMENT with an error for the
    // missing cursor. Example: MOVE ABSOLUTE 3 IN c.
    if (!recursion_guard_(b, l, "move_statement")) return false;
    if (!nextTokenIs(b, GPLUM_MOVE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_MOVE_STATEMENT, null);
    r = consumeToken(b, GPLUM_MOVE);
    r = r && move_statement_1(b, l + 1);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cursor_direction (FROM|IN)?
  private static boolean move_statement_1_0(PsiBuilder b, int l) {
    // Not pinned: FROM or IN is recognised only after a direction. In MOVE FROM c the direction
    // fails, this section rolls back, and FROM is left for the cursor reference.
    if (!recursion_guard_(b, l, "move_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = cursor_direction(b, l + 1);
    r = r && move_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FROM|IN)?
  private static boolean move_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_statement_1_0_1")) return false;
    move_statement_1_0_1_0(b, l + 1);
    return true;
  }

  // FROM|IN
  private static boolean move_statement_1_0_1_0(PsiBuilder b, int l) {
    // Single-token alternatives, so no marker is needed.
    if (!recursion_guard_(b, l, "move_statement_1_0_1_0")) return false;
    boolean r;
    r = consumeToken(b, GPLUM_FROM);
    if (!r) r = consumeToken(b, GPLUM_IN);
    return r;
  }

  // (cursor_direction (FROM|IN)?)?
  private static boolean move_statement_1(PsiBuilder b, int l) {
    // The whole direction group is optional.
    if (!recursion_guard_(b, l, "move_statement_1")) return false;
    move_statement_1_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // NOTIFY Identifier (COMMA String)?
  public static boolean notify_statement(PsiBuilder b, int l) {
    // pin = 2 requires the channel identifier before pinning, so a NOTIFY without one rolls back
    // and fails. After the identifier, the comma-and-payload suffix is optional, as in NOTIFY ch,
    // 'msg'.
    if (!recursion_guard_(b, l, "notify_statement")) return false;
    if (!nextTokenIs(b, GPLUM_NOTIFY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GPLUM_NOTIFY_STATEMENT, null);
    r = consumeToken(b, GPLUM_NOTIFY);
    r = r && consumeIdentifier(b, l + 1);
    p = r; // pin = 2
    r = r && notify_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA String)?
  private static boolean notify_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "notify_statement_2")) return false;
    notify_statement_2_0(b, l + 1);
    return true;
  }

  // COMMA String
  private static boolean notify_statement_2_0(PsiBuilder b, int l) {
    // All-or-nothing: a comma without a string is rolled back, leaving the comma unconsumed.
    if (!recursion_guard_(b, l, "notify_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // the first matching of the alternatives object_ref_0 .. object_ref_35
  static boolean object_ref(PsiBuilder b, int l) {
    // Object kinds for COMMENT ON, tried in order. Most pin on their leading keyword, so once that
    // keyword is taken later kinds are not tried. Shared prefixes are settled by pin position:
    // OPERATOR pins only after operator_ref, RESOURCE needs GROUP or QUEUE, and TEXT SEARCH needs
    // its third keyword. No element type is given; the tokens join the enclosing comment
    // statement.
    if (!recursion_guard_(b, l, "object_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = object_ref_0(b, l + 1);
    if (!r) r = object_ref_1(b, l + 1);
    if (!r) r = object_ref_2(b, l + 1);
    if (!r) r = object_ref_3(b, l + 1);
    if (!r) r = object_ref_4(b, l + 1);
    if (!r) r = object_ref_5(b, l + 1);
    if (!r) r = object_ref_6(b, l + 1);
    if (!r) r = object_ref_7(b, l + 1);
    if (!r) r = object_ref_8(b, l + 1);
    if (!r) r = object_ref_9(b, l + 1);
    if (!r) r = object_ref_10(b, l + 1);
    if (!r) r = object_ref_11(b, l + 1);
    if (!r) r = object_ref_12(b, l + 1);
    if (!r) r = object_ref_13(b, l + 1);
    if (!r) r = object_ref_14(b, l + 1);
    if (!r) r = object_ref_15(b, l + 1);
    if (!r) r = object_ref_16(b, l + 1);
    if (!r) r = object_ref_17(b, l + 1);
    if (!r) r = object_ref_18(b, l + 1);
    if (!r) r = object_ref_19(b, l + 1);
    if (!r) r = object_ref_20(b, l + 1);
    if (!r) r = object_ref_21(b, l + 1);
    if (!r) r = object_ref_22(b, l + 1);
    if (!r) r = object_ref_23(b, l + 1);
    if (!r) r = object_ref_24(b, l + 1);
    if (!r) r = object_ref_25(b, l + 1);
    if (!r) r = object_ref_26(b, l + 1);
    if (!r) r = object_ref_27(b, l + 1);
    if (!r) r = object_ref_28(b, l + 1);
    if (!r) r = object_ref_29(b, l + 1);
    if (!r) r = object_ref_30(b, l + 1);
    if (!r) r = object_ref_31(b, l + 1);
    if (!r) r = object_ref_32(b, l + 1);
    if (!r) r = object_ref_33(b, l + 1);
    if (!r) r = object_ref_34(b, l + 1);
    if (!r) r = object_ref_35(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE table_reference
  private static boolean object_ref_0(PsiBuilder b, int l) {
    // Pinned on TABLE; a missing table name is an error, not a fallback.
    if (!recursion_guard_(b, l, "object_ref_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, GPLUM_TABLE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN column_reference
  private static boolean object_ref_1(PsiBuilder b, int l) {
    // Pinned on COLUMN, followed by an SQL_COLUMN_REFERENCE.
    if (!recursion_guard_(b, l, "object_ref_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, GPLUM_COLUMN);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AGGREGATE aggregate_reference paren_type_element_list
  private static boolean object_ref_2(PsiBuilder b, int l) {
    // Pinned on AGGREGATE. A missing name is recorded, and the parenthesised type list is still
    // parsed, as in AGGREGATE a (int).
    if (!recursion_guard_(b, l, "object_ref_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, GPLUM_AGGREGATE);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_AGGREGATE_REFERENCE));
    r = p && GPlumDdlParsing.paren_type_element_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CAST LEFT_PAREN type_element AS type_element RIGHT_PAREN
  private static boolean object_ref_3(PsiBuilder b, int l) {
    // consumeTokens with pin 1 pins on CAST alone, so a missing opening parenthesis is reported
    // rather than rejected. Then come the source type, AS, the target type and the closing
    // parenthesis, each recorded on failure, as in CAST (int AS text).
    if (!recursion_guard_(b, l, "object_ref_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, GPLUM_CAST, GPLUM_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, GPlumDdlParsing.type_element(b, l + 1));
    r = p && report_error_(b, consumeToken(b, GPLUM_AS)) && r;
    r = p && report_error_(b, GPlumDdlParsing.type_element(b, l + 1)) && r;
    r = p && consumeToken(b, GPLUM_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLLATION collation_ref
  private static boolean object_ref_4(PsiBuilder b, int l) {
    // Pinned on COLLATION; the name is parsed by GPlumGeneratedParser.collation_ref.
    if (!recursion_guard_(b, l, "object_ref_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, GPLUM_COLLATION);
    p = r; // pin = 1
    r = r && GPlumGeneratedParser.collation_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONSTRAINT constraint_reference on_table_clause
  private static boolean object_ref_5(PsiBuilder b, int l) {
    // CONSTRAINT name followed by its ON table clause, pinned on CONSTRAINT.
    if (!recursion_guard_(b, l, "object_ref_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, GPLUM_CONSTRAINT);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE));
    r = p && GPlumDdlParsing.on_table_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONVERSION conversion_reference
  private static boolean object_ref_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, GPLUM_CONVERSION);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, GPlumElementTypes.Extra.PG_CONVERSION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATABASE catalog_reference
  private static boolean object_ref_7(PsiBuilder b, int l) {
    // DATABASE is named through an SQL_CATALOG_REFERENCE, the same type REINDEX DATABASE uses.
    if (!recursion_guard_(b, l, "object_ref_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_DATABASE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DOMAIN domain_reference
  private static boolean object_ref_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_8")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_DOMAIN);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXTENSION extension_reference
  private static boolean object_ref_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_EXTENSION);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, GPlumElementTypes.Extra.PG_EXTENSION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FOREIGN (DATA WRAPPER | TABLE)
  private static boolean object_ref_10(PsiBuilder b, int l) {
    // FOREIGN leads to FOREIGN DATA WRAPPER or FOREIGN TABLE. It pins on FOREIGN, so FOREIGN
    // followed by anything else is an error rather than a fallback to later kinds.
    if (!recursion_guard_(b, l, "object_ref_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_FOREIGN);
    p = r; // pin = 1
    r = r && object_ref_10_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATA WRAPPER | TABLE
  private static boolean object_ref_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_10_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = object_ref_10_1_0(b, l + 1);
    if (!r) r = object_ref_10_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATA WRAPPER foreign_data_wrapper_reference
  private static boolean object_ref_10_1_0(PsiBuilder b, int l) {
    // consumeTokens with pin 1: DATA alone pins, with WRAPPER reported if missing.
    if (!recursion_guard_(b, l, "object_ref_10_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, GPlumTypes.GPLUM_DATA, GPlumTypes.GPLUM_WRAPPER);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, GPlumElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLE virtual_table_reference
  private static boolean object_ref_10_1_1(PsiBuilder b, int l) {
    // FOREIGN TABLE names a GPLUM_VIRTUAL_TABLE_REFERENCE rather than an SQL_TABLE_REFERENCE.
    if (!recursion_guard_(b, l, "object_ref_10_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_TABLE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, GPlumElementTypes.Extra.GPLUM_VIRTUAL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FUNCTION function_reference parameter_list?
  private static boolean object_ref_11(PsiBuilder b, int l) {
    // Pinned on FUNCTION: a name, then an optional parameter list from GPlumPlParsing, as in
    // FUNCTION f (int).
    if (!recursion_guard_(b, l, "object_ref_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_FUNCTION);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    r = p && object_ref_11_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // parameter_list?
  private static boolean object_ref_11_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_11_2")) return false;
    GPlumPlParsing.parameter_list(b, l + 1);
    return true;
  }

  // INDEX index_reference
  private static boolean object_ref_12(PsiBuilder b, int l) {
    // Pinned on INDEX, followed by an SQL_INDEX_REFERENCE.
    if (!recursion_guard_(b, l, "object_ref_12")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_INDEX);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LARGE OBJECT number
  private static boolean object_ref_13(PsiBuilder b, int l) {
    // consumeTokens with pin 1: LARGE alone pins, then a number follows, as in LARGE OBJECT 42.
    if (!recursion_guard_(b, l, "object_ref_13")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, GPlumTypes.GPLUM_LARGE, GPlumTypes.GPLUM_OBJECT);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LANGUAGE language_reference
  private static boolean object_ref_14(PsiBuilder b, int l) {
    // Both LANGUAGE and PROCEDURAL LANGUAGE (object_ref_19) end in a PG_LANGUAGE_REFERENCE.
    if (!recursion_guard_(b, l, "object_ref_14")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_LANGUAGE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, GPlumElementTypes.Extra.PG_LANGUAGE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MATERIALIZED VIEW materialized_view_reference
  private static boolean object_ref_15(PsiBuilder b, int l) {
    // Pin 1: MATERIALIZED alone pins, and VIEW is reported if missing.
    if (!recursion_guard_(b, l, "object_ref_15")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, GPlumTypes.GPLUM_MATERIALIZED, GPlumTypes.GPLUM_VIEW);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OPERATOR operator_ref '(' type_element ',' type_element ')'
  private static boolean object_ref_16(PsiBuilder b, int l) {
    // pin = 2 sits after OPERATOR and operator_ref. If operator_ref fails on the token after
    // OPERATOR, the section rolls back so object_ref_17 and object_ref_18 can try OPERATOR CLASS
    // and OPERATOR FAMILY. Once pinned, the parenthesised pair of operand types follows, as in
    // OPERATOR + (int, int).
    if (!recursion_guard_(b, l, "object_ref_16")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_OPERATOR);
    r = r && GPlumGeneratedParser.operator_ref(b, l + 1);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, GPlumTypes.GPLUM_LEFT_PAREN));
    r = p && report_error_(b, GPlumDdlParsing.type_element(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, GPlumTypes.GPLUM_COMMA)) && r;
    r = p && report_error_(b, GPlumDdlParsing.type_element(b, l + 1)) && r;
    r = p && consumeToken(b, GPlumTypes.GPLUM_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OPERATOR CLASS operator_class_reference using_index_method_clause
  private static boolean object_ref_17(PsiBuilder b, int l) {
    // consumeTokens with pin 2 over two tokens, so both OPERATOR and CLASS must be present to pin.
    // Then come the class name and using_index_method_clause, as in OPERATOR CLASS c USING m.
    if (!recursion_guard_(b, l, "object_ref_17")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 2, GPlumTypes.GPLUM_OPERATOR, GPlumTypes.GPLUM_CLASS);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, GPlumElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE));
    r = p && GPlumDdlParsing.using_index_method_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OPERATOR FAMILY operator_family_reference using_index_method_clause
  private static boolean object_ref_18(PsiBuilder b, int l) {
    // Same shape as the CLASS form, with FAMILY and a PG_OPERATOR_FAMILY_REFERENCE.
    if (!recursion_guard_(b, l, "object_ref_18")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 2, GPlumTypes.GPLUM_OPERATOR, GPlumTypes.GPLUM_FAMILY);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, GPlumElementTypes.Extra.PG_OPERATOR_FAMILY_REFERENCE));
    r = p && GPlumDdlParsing.using_index_method_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PROCEDURAL LANGUAGE language_reference
  private static boolean object_ref_19(PsiBuilder b, int l) {
    // consumeTokens with pin 1: PROCEDURAL alone pins.
    if (!recursion_guard_(b, l, "object_ref_19")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, GPlumTypes.GPLUM_PROCEDURAL, GPlumTypes.GPLUM_LANGUAGE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, GPlumElementTypes.Extra.PG_LANGUAGE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESOURCE GROUP resource_group_reference
  private static boolean object_ref_20(PsiBuilder b, int l) {
    // Both RESOURCE and GROUP must match before the pin. For RESOURCE QUEUE q this alternative
    // fails at GROUP, rolls back, and object_ref_21 takes it.
    if (!recursion_guard_(b, l, "object_ref_20")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 2, GPlumTypes.GPLUM_RESOURCE, GPlumTypes.GPLUM_GROUP);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, GPlumElementTypes.Extra.GPLUM_RESOURCE_GROUP_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESOURCE QUEUE resource_queue_reference
  private static boolean object_ref_21(PsiBuilder b, int l) {
    // Reached after object_ref_20 rolls back; both RESOURCE and QUEUE are needed to pin.
    if (!recursion_guard_(b, l, "object_ref_21")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 2, GPlumTypes.GPLUM_RESOURCE, GPlumTypes.GPLUM_QUEUE);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, GPlumElementTypes.Extra.GPLUM_RESOURCE_QUEUE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROLE role_reference
  private static boolean object_ref_22(PsiBuilder b, int l) {
    // Pinned on ROLE, followed by an SQL_ROLE_REFERENCE.
    if (!recursion_guard_(b, l, "object_ref_22")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_ROLE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RULE rule_reference on_table_clause
  private static boolean object_ref_23(PsiBuilder b, int l) {
    // RULE name followed by its ON table clause, pinned on RULE.
    if (!recursion_guard_(b, l, "object_ref_23")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_RULE);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, GPlumElementTypes.Extra.PG_RULE_REFERENCE));
    r = p && GPlumDdlParsing.on_table_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SCHEMA schema_reference
  private static boolean object_ref_24(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_24")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_SCHEMA);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SEQUENCE sequence_reference
  private static boolean object_ref_25(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_25")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_SEQUENCE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SERVER server_reference
  private static boolean object_ref_26(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_26")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_SERVER);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, GPlumElementTypes.Extra.PG_SERVER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLESPACE tablespace_reference
  private static boolean object_ref_27(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_27")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_TABLESPACE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRIGGER trigger_short_reference on_table_clause
  private static boolean object_ref_28(PsiBuilder b, int l) {
    // TRIGGER uses the short trigger reference and then requires the ON table clause.
    if (!recursion_guard_(b, l, "object_ref_28")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_TRIGGER);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_SHORT_REFERENCE));
    r = p && GPlumDdlParsing.on_table_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TYPE type_reference
  private static boolean object_ref_29(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_29")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_TYPE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VIEW view_reference
  private static boolean object_ref_30(PsiBuilder b, int l) {
    // Plain VIEW; MATERIALIZED VIEW (object_ref_15) starts with a different token, so the two do
    // not compete.
    if (!recursion_guard_(b, l, "object_ref_30")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, GPlumTypes.GPLUM_VIEW);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  // TEXT SEARCH CONFIGURATION. Pin 3 equals the token count, so all three keywords are required.
  // TEXT SEARCH PARSER p fails here at the third keyword, rolls back, fails again in
  // object_ref_32, and is taken by object_ref_33.
  private static boolean object_ref_31(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_31")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r, p;
    r = consumeTokens(b, 3, GPLUM_TEXT, GPLUM_SEARCH, GPLUM_CONFIGURATION);
    p = r;
    r = r && parseReference(b, l + 1, PG_TEXT_SEARCH_CONFIGURATION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TEXT SEARCH DICTIONARY: same all-three-keywords rule, then a
  // PG_TEXT_SEARCH_DICTIONARY_REFERENCE.
  private static boolean object_ref_32(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_32")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r, p;
    r = consumeTokens(b, 3, GPLUM_TEXT, GPLUM_SEARCH, GPLUM_DICTIONARY);
    p = r;
    r = r && parseReference(b, l + 1, PG_TEXT_SEARCH_DICTIONARY_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TEXT SEARCH PARSER: same shape, ending in a PG_TEXT_SEARCH_PARSER_REFERENCE.
  private static boolean object_ref_33(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_33")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r, p;
    r = consumeTokens(b, 3, GPLUM_TEXT, GPLUM_SEARCH, GPLUM_PARSER);
    p = r;
    r = r && parseReference(b, l + 1, PG_TEXT_SEARCH_PARSER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TEXT SEARCH TEMPLATE, the last of the four TEXT SEARCH kinds tried.
  private static boolean object_ref_34(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_34")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r, p;
    r = consumeTokens(b, 3, GPLUM_TEXT, GPLUM_SEARCH, GPLUM_TEMPLATE);
    p = r;
    r = r && parseReference(b, l + 1, PG_TEXT_SEARCH_TEMPLATE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRANSFORM FOR type LANGUAGE name. consumeTokens with pin 1 pins on TRANSFORM, so a missing FOR
  // is reported. The type, LANGUAGE and the language name follow, each failure recorded.
  private static boolean object_ref_35(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_35")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r, p;
    r = consumeTokens(b, 1, GPLUM_TRANSFORM, GPLUM_FOR);
    p = r;
    r = r && report_error_(b, GPlumDdlParsing.type_element(b, l + 1));
    r = p && report_error_(b, consumeToken(b, GPLUM_LANGUAGE)) && r;
    r = p && parseReference(b, l + 1, PG_LANGUAGE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // abort_statement              |
  //                              analyze_statement            |
  //                              close_cursor_statement       |
  //                              comment_statement            |
  //                              commit_statement             |
  //                              copy_statement               |
  //                              deallocate_statement         |
  //                              end_statement                |
  //                              execute_statement            |
  //                              explain_statement            |
  //                              fetch_statement              |
  //                              lock_statement               |
  //                              reset_statement              |
  //                              set_statement                |
  //                              show_statement               |
  //                              start_transaction_statement  |
  //                              vacuum_statement             |
  //                              rollback_to_savepoint_statement  |
  //                              rollback_prepared_statement  |
  //                              checkpoint_statement  |
  //                              cluster_statement  |
  //                              discard_statement  |
  //                              do_statement  |
  //                              listen_statement  |
  //                              load_statement  |
  //                              move_statement  |
  //                              notify_statement  |
  //                              prepare_transaction_statement  |
  //                              reassign_owned_statement  |
  //                              reindex_statement  |
  //                              release_savepoint_statement  |
  //                              create_savepoint_statement  |
  //                              unlisten_statement  |
  //                              create_prepared_statement  |
  //                              rollback_statement  |
  //                              refresh_materialized_view_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    // Keeps the first alternative that returns true. Pinned rules stop the search once their
    // keyword is consumed, so order resolves shared prefixes. For ROLLBACK,
    // rollback_to_savepoint_statement (pins after TO) and rollback_prepared_statement (pins after
    // ROLLBACK PREPARED) precede rollback_statement, which pins on ROLLBACK alone. For PREPARE,
    // prepare_transaction_statement precedes create_prepared_statement. A match is wrapped as
    // GPLUM_OTHER_STATEMENT.
    if (!recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, GPLUM_OTHER_STATEMENT, "<other statement>");
    r = abort_statement(b, l + 1);
    if (!r) r = analyze_statement(b, l + 1);
    if (!r) r = close_cursor_statement(b, l + 1);
    if (!r) r = comment_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = copy_statement(b, l + 1);
    if (!r) r = deallocate_statement(b, l + 1);
    if (!r) r = end_statement(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    if (!r) r = explain_statement(b, l + 1);
    if (!r) r = fetch_statement(b, l + 1);
    if (!r) r = lock_statement(b, l + 1);
    if (!r) r = reset_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = show_statement(b, l + 1);
    if (!r) r = start_transaction_statement(b, l + 1);
    if (!r) r = vacuum_statement(b, l + 1);
    // Example: ROLLBACK WORK consumes ROLLBACK and WORK here, fails at TO without pinning, and
    // rolls back. The ROLLBACK PREPARED check fails next, and rollback_statement then takes
    // ROLLBACK WORK.
    if (!r) r = rollback_to_savepoint_statement(b, l + 1);
    if (!r) r = rollback_prepared_statement(b, l + 1);
    if (!r) r = checkpoint_statement(b, l + 1);
    if (!r) r = cluster_statement(b, l + 1);
    if (!r) r = discard_statement(b, l + 1);
    if (!r) r = do_statement(b, l + 1);
    if (!r) r = listen_statement(b, l + 1);
    if (!r) r = load_statement(b, l + 1);
    if (!r) r = move_statement(b, l + 1);
    if (!r) r = notify_statement(b, l + 1);
    // Must stay ahead of create_prepared_statement. PREPARE TRANSACTION 'gid' pins here, while
    // PREPARE q AS SELECT 1 fails at TRANSACTION, rolls back, and reaches
    // create_prepared_statement.
    if (!r) r = prepare_transaction_statement(b, l + 1);
    if (!r) r = reassign_owned_statement(b, l + 1);
    if (!r) r = reindex_statement(b, l + 1);
    if (!r) r = release_savepoint_statement(b, l + 1);
    if (!r) r = create_savepoint_statement(b, l + 1);
    if (!r) r = unlisten_statement(b, l + 1);
    if (!r) r = create_prepared_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = refresh_materialized_view_statement(b, l + 1);
    // The pin flag is false, so when every alternative fails the section is a plain rollback with
    // nothing consumed.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SQL_PARTITION_REFERENCE column_list_as_ref_list?
  static boolean partition_opt_column_list(PsiBuilder b, int l) {
    // Pinned as soon as the partition reference parses, and the column list after it is optional.
    // partition_or_table therefore never falls back to the table form once a name parses as a
    // partition.
    if (!recursion_guard_(b, l, "partition_opt_column_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    p = r;
    r = r && partition_opt_column_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean partition_opt_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_opt_column_list_1")) return false;
    GPlumGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // partition_opt_column_list  |
  //                              table_opt_column_list
  static boolean partition_or_table(PsiBuilder b, int l) {
    // The partition form is tried first, then GPlumGeneratedParser.table_opt_column_list; no
    // marker is opened here.
    if (!recursion_guard_(b, l, "partition_or_table")) return false;
    boolean r;
    r = partition_opt_column_list(b, l + 1);
    if (!r) r = GPlumGeneratedParser.table_opt_column_list(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // select_statement     |
  //                              insert_statement     |
  //                              update_statement     |
  //                              delete_statement     |
  //                              values_expression
  static boolean prepare_end_statement(PsiBuilder b, int l) {
    // Statements allowed after PREPARE ... AS: SELECT, INSERT, UPDATE, DELETE or VALUES, first
    // match wins.
    if (!recursion_guard_(b, l, "prepare_end_statement")) return false;
    boolean r;
    r = GPlumDmlParsing.select_statement(b, l + 1);
    if (!r) r = GPlumDmlParsing.insert_statement(b, l + 1);
    if (!r) r = GPlumDmlParsing.update_statement(b, l + 1);
    if (!r) r = GPlumDmlParsing.delete_statement(b, l + 1);
    if (!r) r = GPlumDmlParsing.values_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // PREPARE TRANSACTION  (string_or_number)
  public static boolean prepare_transaction_statement(PsiBuilder b, int l) {
    // consumeTokens with pin 2 over two tokens: both PREPARE and TRANSACTION are needed to pin, so
    // other PREPARE statements roll back here. The transaction identifier may be a string or a
    // number.
    if (!recursion_guard_(b, l, "prepare_transaction_statement")) return false;
    if (!nextTokenIs(b, GPLUM_PREPARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, GPLUM_PREPARE_TRANSACTION_STATEMENT, null);
    r = consumeTokens(b, 2, GPLUM_PREPARE, GPLUM_TRANSACTION);
    p = r;
    r = r && string_or_number(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // AS prepare_end_statement
  public static boolean prepared_query_clause(PsiBuilder b, int l) {
    // Public rule that builds GPLUM_AS_QUERY_CLAUSE, pinned on AS, so a missing or unsupported
    // statement after AS is reported inside the clause.
    if (!recursion_guard_(b, l, "prepared_query_clause")) return false;
    if (!nextTokenIs(b, GPLUM_AS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, GPLUM_AS_QUERY_CLAUSE, null);
    r = consumeToken(b, GPLUM_AS);
    p = r;
    r = r && prepare_end_statement(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // REASSIGN OWNED BY role_ref_list TO role_ref
  public static boolean reassign_owned_statement(PsiBuilder b, int l) {
    // consumeTokens with pin 2 over three tokens: REASSIGN OWNED pins even if BY is missing, which
    // is reported. Then come the role list, TO and the new owner, as in REASSIGN OWNED BY a, b TO
    // c.
    if (!recursion_guard_(b, l, "reassign_owned_statement")) return false;
    if (!nextTokenIs(b, GPLUM_REASSIGN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, GPLUM_REASSIGN_OWNED_STATEMENT, null);
    r = consumeTokens(b, 2, GPLUM_REASSIGN, GPLUM_OWNED, GPLUM_BY);
    p = r;
    r = r && report_error_(b, GPlumDdlParsing.role_ref_list(b, l + 1));
    r = p && report_error_(b, consumeToken(b, GPLUM_TO)) && r;
    r = p && parseReference(b, l + 1, SQL_ROLE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // REFRESH MATERIALIZED VIEW concurrently? SQL_MATERIALIZED_VIEW_REFERENCE refresh_materialized_view_statement_5?
  public static boolean refresh_materialized_view_statement(PsiBuilder b, int l) {
    // Pin 1 over REFRESH MATERIALIZED VIEW: REFRESH alone pins, and missing keywords are reported.
    // Example: REFRESH MATERIALIZED VIEW CONCURRENTLY mv WITH NO DATA.
    if (!recursion_guard_(b, l, "refresh_materialized_view_statement")) return false;
    if (!nextTokenIs(b, GPLUM_REFRESH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, GPLUM_REFRESH_MATERIALIZED_VIEW_STATEMENT, null);
    r = consumeTokens(b, 1, GPLUM_REFRESH, GPLUM_MATERIALIZED, GPLUM_VIEW);
    p = r;
    r = r && report_error_(b, refresh_materialized_view_statement_3(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_MATERIALIZED_VIEW_REFERENCE)) && r;
    r = p && refresh_materialized_view_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // concurrently?
  private static boolean refresh_materialized_view_statement_3(PsiBuilder b, int l) {
    // CONCURRENTLY is optional and consumed when present.
    if (!recursion_guard_(b, l, "refresh_materialized_view_statement_3")) return false;
    consumeToken(b, GPLUM_CONCURRENTLY);
    return true;
  }

  // refresh_materialized_view_statement_5_0?
  private static boolean refresh_materialized_view_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_materialized_view_statement_5")) return false;
    refresh_materialized_view_statement_5_0(b, l + 1);
    return true;
  }

  // WITH no? DATA
  private static boolean refresh_materialized_view_statement_5_0(PsiBuilder b, int l) {
    // All-or-nothing: WITH, an optional NO, then DATA. WITH without DATA rolls back.
    if (!recursion_guard_(b, l, "refresh_materialized_view_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_WITH);
    r = r && refresh_materialized_view_statement_5_0_1(b, l + 1);
    r = r && consumeToken(b, GPLUM_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  // no?
  private static boolean refresh_materialized_view_statement_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_materialized_view_statement_5_0_1")) return false;
    consumeToken(b, GPLUM_NO);
    return true;
  }

  /* ********************************************************** */
  // REINDEX (INDEX SQL_INDEX_REFERENCE |
  //                                  TABLE SQL_TABLE_REFERENCE |
  //                                  DATABASE SQL_CATALOG_REFERENCE |
  //                                  SYSTEM SQL_CATALOG_REFERENCE)
  public static boolean reindex_statement(PsiBuilder b, int l) {
    // Not pinned: REINDEX followed by anything other than INDEX, TABLE, DATABASE or SYSTEM plus a
    // name rolls back and fails. DATABASE and SYSTEM both take a catalog reference.
    if (!recursion_guard_(b, l, "reindex_statement")) return false;
    if (!nextTokenIs(b, GPLUM_REINDEX)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_REINDEX);
    r = r && reindex_statement_1(b, l + 1);
    exit_section_(b, m, GPLUM_REINDEX_STATEMENT, r);
    return r;
  }

  // INDEX SQL_INDEX_REFERENCE |
  //                                  TABLE SQL_TABLE_REFERENCE |
  //                                  DATABASE SQL_CATALOG_REFERENCE |
  //                                  SYSTEM SQL_CATALOG_REFERENCE
  private static boolean reindex_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reindex_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reindex_statement_1_0(b, l + 1);
    if (!r) r = reindex_statement_1_1(b, l + 1);
    if (!r) r = reindex_statement_1_2(b, l + 1);
    if (!r) r = reindex_statement_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEX SQL_INDEX_REFERENCE
  private static boolean reindex_statement_1_0(PsiBuilder b, int l) {
    // Each branch is unpinned, so a keyword without a following name rolls back, and the remaining
    // branches are tried against the same keyword.
    if (!recursion_guard_(b, l, "reindex_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_INDEX);
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE SQL_TABLE_REFERENCE
  private static boolean reindex_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reindex_statement_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_TABLE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATABASE SQL_CATALOG_REFERENCE
  private static boolean reindex_statement_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reindex_statement_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_DATABASE);
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SYSTEM SQL_CATALOG_REFERENCE
  private static boolean reindex_statement_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reindex_statement_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GPLUM_SYSTEM);
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RELEASE savepoint? SQL_SAVEPOINT_REFERENCE
  public static boolean release_savepoint_statement(PsiBuilder b, int l) {
    // pin = 2 lands on the optional SAVEPOINT step, so the rule is effectively pinned after
    // RELEASE. RELEASE SAVEPOINT sp and RELEASE sp both work.
    if (!recursion_guard_(b, l, "release_savepoint_statement")) return false;
    if (!nextTokenIs(b, GPLUM_RELEASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, GPLUM_RELEASE_SAVEPOINT_STATEMENT, null);
    r = consumeToken(b, GPLUM_RELEASE);
    r = r && release_savepoint_statement_1(b, l + 1);
    p = r;
    r = r && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

    // The SAVEPOINT keyword is optional and consumed when present.
    private static boolean release_savepoint_statement_1(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "release_savepoint_statement_1")) return false;
        GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_SAVEPOINT);
        return true;
    }

    /* ********************************************************** */
    // RESET reset_statement_1
    public static boolean reset_statement(PsiBuilder builder_, int level_) {
        // Pinned on RESET: RESET ALL, RESET SESSION AUTHORIZATION, or RESET followed by a
        // configuration parameter.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "reset_statement")) return false;
        if (!GPlumGeneratedParserUtil.nextTokenIs(builder_, GPLUM_RESET)) return false;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 0, GPLUM_RESET_STATEMENT, null);
        boolean result_, pinned_;
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_RESET);
        pinned_ = result_; // pin = 1
        result_ = result_ && reset_statement_1(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // ALL | SESSION AUTHORIZATION | configuration_parameter
    private static boolean reset_statement_1(PsiBuilder builder_, int level_) {
        // ALL is tried first. SESSION AUTHORIZATION is parsed as a pair with parseTokens and pin
        // 0, so SESSION is rolled back when AUTHORIZATION is missing. configuration_parameter
        // comes last.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "reset_statement_1")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_);
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_ALL);
        if (!result_) result_ = GPlumGeneratedParserUtil.parseTokens(builder_, 0, GPLUM_SESSION, GPLUM_AUTHORIZATION);
        if (!result_) result_ = configuration_parameter(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /* ********************************************************** */
    // !TO
    static boolean role_ref_guard(PsiBuilder builder_, int level_) {
        // A negative check that never keeps a token. If TO is next, consumeToken takes it, the
        // result is false, and the section rolls it back. Otherwise nothing was consumed and the
        // result is true. This stops role_set_instruction from reading TO as a role name.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "role_ref_guard")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 16);
        result_ = !GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_TO);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    /* ********************************************************** */
    // ROLE (NONE | role_ref_guard role_ref | string)
    static boolean role_set_instruction(PsiBuilder builder_, int level_) {
        // Not pinned: ROLE must be followed by NONE, a role name that is not TO, or a string. For
        // SET ROLE TO r, if parseString also rejects TO, this rule fails and rolls back ROLE.
        // set_instruction_4 then reads ROLE as a configuration_parameter with TO r as its
        // assignment.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "role_set_instruction")) return false;
        if (!GPlumGeneratedParserUtil.nextTokenIs(builder_, GPLUM_ROLE)) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_);
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_ROLE);
        result_ = result_ && role_set_instruction_1(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // NONE | role_ref_guard role_ref | string
    private static boolean role_set_instruction_1(PsiBuilder builder_, int level_) {
        // NONE is checked first, so it is never read as a role name.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "role_set_instruction_1")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_);
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_NONE);
        if (!result_) result_ = role_set_instruction_1_1(builder_, level_ + 1);
        if (!result_) result_ = GPlumGeneratedParserUtil.parseString(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // role_ref_guard role_ref
    private static boolean role_set_instruction_1_1(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "role_set_instruction_1_1")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_);
        result_ = role_ref_guard(builder_, level_ + 1);
        result_ = result_ && GPlumGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
        GPlumGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /* ********************************************************** */
    // ROLLBACK PREPARED rollback_prepared_statement_2
    public static boolean rollback_prepared_statement(PsiBuilder builder_, int level_) {
        // consumeTokens with pin 2: ROLLBACK and PREPARED must both match to pin. The transaction
        // identifier follows as a number or a string, as in ROLLBACK PREPARED 'gid'.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_prepared_statement")) return false;
        if (!GPlumGeneratedParserUtil.nextTokenIs(builder_, GPLUM_ROLLBACK)) return false;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 0, GPLUM_ROLLBACK_PREPARED_STATEMENT, null);
        boolean result_, pinned_;
        result_ = GPlumGeneratedParserUtil.consumeTokens(builder_, 2, GPLUM_ROLLBACK, GPLUM_PREPARED);
        pinned_ = result_; // pin = 2
        result_ = result_ && rollback_prepared_statement_2(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // number | string
    private static boolean rollback_prepared_statement_2(PsiBuilder builder_, int level_) {
        // The number form is tried before the string form.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_prepared_statement_2")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_);
        result_ = GPlumGeneratedParserUtil.parseNumber(builder_, level_ + 1);
        if (!result_) result_ = GPlumGeneratedParserUtil.parseString(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /* ********************************************************** */
    // ROLLBACK rollback_statement_1
    public static boolean rollback_statement(PsiBuilder builder_, int level_) {
        // Pinned on ROLLBACK alone, which is why other_statement tries it after the other ROLLBACK
        // forms.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement")) return false;
        if (!GPlumGeneratedParserUtil.nextTokenIs(builder_, GPLUM_ROLLBACK)) return false;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 0, GPLUM_ROLLBACK_STATEMENT, null);
        boolean result_, pinned_;
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_ROLLBACK);
        pinned_ = result_; // pin = 1
        result_ = result_ && rollback_statement_1(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // The optional WORK or TRANSACTION after ROLLBACK; the result is ignored.
    private static boolean rollback_statement_1(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement_1")) return false;
        work_or_tx(builder_, level_ + 1);
        return true;
    }

    /* ********************************************************** */
    // ROLLBACK rollback_to_savepoint_statement_1 TO rollback_to_savepoint_statement_3 savepoint_ref
    public static boolean rollback_to_savepoint_statement(PsiBuilder builder_, int level_) {
        // pin = 3 falls after TO, so ROLLBACK and the optional WORK/TRANSACTION are rolled back
        // when TO is absent, leaving the other ROLLBACK forms to try. Once pinned, SAVEPOINT is
        // optional and the savepoint name required, as in ROLLBACK WORK TO SAVEPOINT sp.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_to_savepoint_statement")) return false;
        if (!GPlumGeneratedParserUtil.nextTokenIs(builder_, GPLUM_ROLLBACK)) return false;
        boolean result_, pinned_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 0, GPLUM_ROLLBACK_TO_SAVEPOINT_STATEMENT, null);
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_ROLLBACK);
        result_ = result_ && rollback_to_savepoint_statement_1(builder_, level_ + 1);
        result_ = result_ && GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_TO);
        pinned_ = result_; // pin = 3
        result_ = result_ && GPlumGeneratedParserUtil.report_error_(builder_, rollback_to_savepoint_statement_3(builder_, level_ + 1));
        result_ = pinned_ && GPlumGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE) && result_;
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // Same optional WORK/TRANSACTION step as rollback_statement_1.
    private static boolean rollback_to_savepoint_statement_1(PsiBuilder builder_, int level_) {
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_to_savepoint_statement_1")) return false;
        work_or_tx(builder_, level_ + 1);
        return true;
    }

    // SAVEPOINT?
    private static boolean rollback_to_savepoint_statement_3(PsiBuilder builder_, int level_) {
        // The SAVEPOINT keyword after TO is optional.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_to_savepoint_statement_3")) return false;
        GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_SAVEPOINT);
        return true;
    }

    /* ********************************************************** */
    // ROOTPARTITION (ALL | partition_opt_column_list)
    static boolean rootpartition_clause(PsiBuilder builder_, int level_) {
        // Pinned on ROOTPARTITION, followed by ALL or a partition name with optional columns;
        // reached from analyze_statement_2.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "rootpartition_clause")) return false;
        if (!GPlumGeneratedParserUtil.nextTokenIs(builder_, GPLUM_ROOTPARTITION)) return false;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 0);
        boolean result_, pinned_;
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_ROOTPARTITION);
        pinned_ = result_; // pin = 1
        result_ = result_ && rootpartition_clause_1(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // ALL | partition_opt_column_list
    private static boolean rootpartition_clause_1(PsiBuilder builder_, int level_) {
        // No marker: ALL is one token, and partition_opt_column_list opens its own section.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "rootpartition_clause_1")) return false;
        boolean result_;
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_ALL);
        if (!result_) result_ = partition_opt_column_list(builder_, level_ + 1);
        return result_;
    }

    /* ********************************************************** */
    // ROWS | PERCENT
    static boolean rows_or_percent(PsiBuilder builder_, int level_) {
        // The lookahead accepts PERCENT or ROWS; ROWS is then tried before PERCENT.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "rows_or_percent")) return false;
        if (!GPlumGeneratedParserUtil.nextTokenIs(builder_, "", GPLUM_PERCENT, GPLUM_ROWS)) return false;
        boolean result_;
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_ROWS);
        if (!result_) result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_PERCENT);
        return result_;
    }

    /* ********************************************************** */
    // SESSION AUTHORIZATION session_authorization_instruction_2
    static boolean session_authorization_instruction(PsiBuilder builder_, int level_) {
        // consumeTokens with pin 2 needs both SESSION and AUTHORIZATION to pin, so SESSION alone
        // rolls back and SET SESSION ... can reach session_or_local. The value is DEFAULT, a user
        // reference or a string.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "session_authorization_instruction")) return false;
        if (!GPlumGeneratedParserUtil.nextTokenIs(builder_, GPLUM_SESSION)) return false;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 0);
        boolean result_, pinned_;
        result_ = GPlumGeneratedParserUtil.consumeTokens(builder_, 2, GPLUM_SESSION, GPLUM_AUTHORIZATION);
        pinned_ = result_; // pin = 2
        result_ = result_ && session_authorization_instruction_2(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // DEFAULT | user_ref | string
    private static boolean session_authorization_instruction_2(PsiBuilder builder_, int level_) {
        // DEFAULT is tried first, so it is never read as a user name.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "session_authorization_instruction_2")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_);
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_DEFAULT);
        if (!result_) result_ = GPlumGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
        if (!result_) result_ = GPlumGeneratedParserUtil.parseString(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /* ********************************************************** */
    // SESSION | LOCAL
    static boolean session_or_local(PsiBuilder builder_, int level_) {
        // The lookahead accepts LOCAL or SESSION; SESSION is tried first.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "session_or_local")) return false;
        if (!GPlumGeneratedParserUtil.nextTokenIs(builder_, "", GPLUM_LOCAL, GPLUM_SESSION)) return false;
        boolean result_;
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_SESSION);
        if (!result_) result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_LOCAL);
        return result_;
    }

    /* ********************************************************** */
    // set_assignment_left_0 set_assignment_left_1
    public static boolean set_assignment_left(PsiBuilder builder_, int level_) {
        // set_assignment_left_0 returns true without consuming, so pinned_ is always true. Apart
        // from the recursion guard, this rule always returns true and builds GPLUM_SET_ASSIGNMENT,
        // reporting an error when no FROM CURRENT or TO/= value follows. Example: after SET x, it
        // reads TO 'v', = 'v' or FROM CURRENT.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_assignment_left")) return false;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 2, GPLUM_SET_ASSIGNMENT, "<set assignment left>");
        boolean result_, pinned_;
        result_ = set_assignment_left_0(builder_, level_ + 1);
        pinned_ = result_; // pin = 1
        result_ = result_ && set_assignment_left_1(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // empty prefix, always matches
    static private boolean set_assignment_left_0(PsiBuilder builder_, int level_) {
        // Succeeds without consuming tokens; its only effect is to set the pin in
        // set_assignment_left.
        return true;
    }

    // FROM CURRENT | set_assignment_left_1_1
    private static boolean set_assignment_left_1(PsiBuilder builder_, int level_) {
        // FROM CURRENT uses parseTokens with pin 1, so FROM alone counts and a missing CURRENT is
        // reported. Otherwise TO or = and a value are expected.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_assignment_left_1")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_);
        result_ = GPlumGeneratedParserUtil.parseTokens(builder_, 1, GPLUM_FROM, GPLUM_CURRENT);
        if (!result_) result_ = set_assignment_left_1_1(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // to_or_eq set_assignment_left_1_1_1
    private static boolean set_assignment_left_1_1(PsiBuilder builder_, int level_) {
        // Pinned on to_or_eq from GPlumDdlParsing; the value is then a schema path or a parameter
        // value list.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_assignment_left_1_1")) return false;
        boolean result_, pinned_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 0);
        result_ = GPlumDdlParsing.to_or_eq(builder_, level_ + 1);
        pinned_ = result_; // pin = 1
        result_ = result_ && set_assignment_left_1_1_1(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // schema_path_expression | parameter_value_list
    private static boolean set_assignment_left_1_1_1(PsiBuilder builder_, int level_) {
        // The schema path is tried first, with false as its flag where SET SCHEMA passes true;
        // parameter_value_list comes second.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_assignment_left_1_1_1")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_);
        result_ = GPlumGeneratedParserUtil.parseSchemaPath(builder_, level_ + 1, false);
        if (!result_) result_ = GPlumDdlParsing.parameter_value_list(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /* ********************************************************** */
    // SCHEMA schema_path | TIME ZONE set_instruction_1_2 | role_set_instruction | session_authorization_instruction | configuration_parameter set_assignment_left
    static boolean set_instruction(PsiBuilder builder_, int level_) {
        // SET forms tried in order: SCHEMA, TIME ZONE, ROLE, SESSION AUTHORIZATION, then a
        // configuration parameter with its assignment. SCHEMA and TIME ZONE pin on their keywords,
        // so they are settled before configuration_parameter could see those tokens.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_instruction")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_);
        result_ = set_instruction_0(builder_, level_ + 1);
        if (!result_) result_ = set_instruction_1(builder_, level_ + 1);
        if (!result_) result_ = role_set_instruction(builder_, level_ + 1);
        if (!result_) result_ = session_authorization_instruction(builder_, level_ + 1);
        if (!result_) result_ = set_instruction_4(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // SCHEMA schema_path
    private static boolean set_instruction_0(PsiBuilder builder_, int level_) {
        // Pinned on SCHEMA, followed by a schema path parsed with true as its flag.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_instruction_0")) return false;
        boolean result_, pinned_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 0);
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_SCHEMA);
        pinned_ = result_; // pin = 1
        result_ = result_ && GPlumGeneratedParserUtil.parseSchemaPath(builder_, level_ + 1, true);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // TIME ZONE set_instruction_1_2
    private static boolean set_instruction_1(PsiBuilder builder_, int level_) {
        // consumeTokens with pin 1: TIME pins even without ZONE. Examples: SET TIME ZONE LOCAL, or
        // SET TIME ZONE INTERVAL '+02:00' HOUR TO MINUTE.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_instruction_1")) return false;
        boolean result_, pinned_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 0);
        result_ = GPlumGeneratedParserUtil.consumeTokens(builder_, 1, GPLUM_TIME, GPLUM_ZONE);
        pinned_ = result_; // pin = 1
        result_ = result_ && set_instruction_1_2(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // timezone
    //     | LOCAL
    //     | DEFAULT
    private static boolean set_instruction_1_2(PsiBuilder builder_, int level_) {
        // timezone is tried before LOCAL and DEFAULT, so those keywords are consumed here only if
        // timezone fails on them.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_instruction_1_2")) return false;
        boolean result_;
        result_ = timezone(builder_, level_ + 1);
        if (!result_) result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_LOCAL);
        if (!result_) result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_DEFAULT);
        return result_;
    }

    // configuration_parameter set_assignment_left
    private static boolean set_instruction_4(PsiBuilder builder_, int level_) {
        // Pinned on configuration_parameter. set_assignment_left always returns true, so this
        // branch succeeds whenever the parameter name parses.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_instruction_4")) return false;
        boolean result_, pinned_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 0);
        result_ = configuration_parameter(builder_, level_ + 1);
        pinned_ = result_; // pin = 1
        result_ = result_ && set_assignment_left(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    /* ********************************************************** */
    // SET set_statement_1
    public static boolean set_statement(PsiBuilder builder_, int level_) {
        // Pinned on SET, as in SET LOCAL x TO 'v'.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_statement")) return false;
        if (!GPlumGeneratedParserUtil.nextTokenIs(builder_, GPLUM_SET)) return false;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_, level_, 0, GPLUM_SET_STATEMENT, null);
        boolean result_, pinned_;
        result_ = GPlumGeneratedParserUtil.consumeToken(builder_, GPLUM_SET);
        pinned_ = result_; // pin = 1
        result_ = result_ && set_statement_1(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // global_set | session_authorization_instruction | set_statement_1_2
    private static boolean set_statement_1(PsiBuilder builder_, int level_) {
        // Order: global_set, then SESSION AUTHORIZATION, then the optional SESSION/LOCAL prefix
        // with set_instruction. For SET SESSION TIME ZONE DEFAULT, global_set_2 fails at
        // CHARACTERISTICS and session_authorization_instruction at AUTHORIZATION; both roll back.
        // set_statement_1_2 then takes SESSION as the prefix and TIME ZONE DEFAULT as the
        // instruction.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_statement_1")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_);
        result_ = global_set(builder_, level_ + 1);
        if (!result_) result_ = session_authorization_instruction(builder_, level_ + 1);
        if (!result_) result_ = set_statement_1_2(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // set_statement_1_2_0 set_instruction
    private static boolean set_statement_1_2(PsiBuilder builder_, int level_) {
        // All-or-nothing: if set_instruction fails, the optional SESSION or LOCAL prefix is rolled
        // back too.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_statement_1_2")) return false;
        boolean result_;
        PsiBuilder.Marker marker_ = GPlumGeneratedParserUtil.enter_section_(builder_);
        result_ = set_statement_1_2_0(builder_, level_ + 1);
        result_ = result_ && set_instruction(builder_, level_ + 1);
        GPlumGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // session_or_local?
    private static boolean set_statement_1_2_0(PsiBuilder builder_, int level_) {
        // The SESSION or LOCAL prefix is optional; the result is ignored.
        if (!GPlumGeneratedParserUtil.recursion_guard_(builder_, level_, "set_statement_1_2_0")) return false;
        session_or_local(builder_, level_ + 1);
        return true;
    }


  /* ********************************************************** */
  // SERVER_VERSION | SERVER_ENCODING | LC_COLLATE | LC_CTYPE | IS_SUPERUSER
  // | configuration_parameter
  static boolean show_parameter(PsiBuilder builder_, int level_) {
    // Five fixed server keywords are tried first, then any configuration_parameter. No marker is
    // needed: the single-token checks consume nothing on failure, and configuration_parameter has
    // its own section.
    if (!recursion_guard_(builder_, level_, "show_parameter")) return false;
    boolean r_;
    r_ = consumeToken(builder_, GPLUM_SERVER_VERSION);
    if (!r_) r_ = consumeToken(builder_, GPLUM_SERVER_ENCODING);
    if (!r_) r_ = consumeToken(builder_, GPLUM_LC_COLLATE);
    if (!r_) r_ = consumeToken(builder_, GPLUM_LC_CTYPE);
    if (!r_) r_ = consumeToken(builder_, GPLUM_IS_SUPERUSER);
    if (!r_) r_ = configuration_parameter(builder_, level_ + 1);
    return r_;
  }

  /* ********************************************************** */
  // SHOW (ALL | show_parameter)
  public static boolean show_statement(PsiBuilder builder_, int level_) {
    // Pinned on SHOW; ALL is tried first, then a parameter.
    if (!recursion_guard_(builder_, level_, "show_statement")) return false;
    if (!nextTokenIs(builder_, GPLUM_SHOW)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_, GPLUM_SHOW_STATEMENT, null);
    r_ = consumeToken(builder_, GPLUM_SHOW);
    p_ = r_;
    r_ = r_ && show_statement_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // ALL | show_parameter
  private static boolean show_statement_1(PsiBuilder builder_, int level_) {
    // ALL first, so SHOW ALL never reads ALL as a parameter name.
    if (!recursion_guard_(builder_, level_, "show_statement_1")) return false;
    boolean r_;
    r_ = consumeToken(builder_, GPLUM_ALL);
    if (!r_) r_ = show_parameter(builder_, level_ + 1);
    return r_;
  }

  /* ********************************************************** */
  // START TRANSACTION [ transaction_mode [, ...] ]
  public static boolean start_transaction_statement(PsiBuilder builder_, int level_) {
    // consumeTokens with pin 2 needs both START and TRANSACTION to pin; modes are optional.
    // Example: START TRANSACTION READ ONLY, ISOLATION LEVEL SERIALIZABLE.
    if (!recursion_guard_(builder_, level_, "start_transaction_statement")) return false;
    if (!nextTokenIs(builder_, GPLUM_START)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_, GPLUM_START_TRANSACTION_STATEMENT, null);
    r_ = consumeTokens(builder_, 2, GPLUM_START, GPLUM_TRANSACTION);
    p_ = r_;
    r_ = r_ && start_transaction_statement_2(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // [ transaction_mode [, ...] ]
  private static boolean start_transaction_statement_2(PsiBuilder builder_, int level_) {
    // tx_mode_list's result is ignored; its lookahead makes it return at once unless ISOLATION or
    // READ is next.
    if (!recursion_guard_(builder_, level_, "start_transaction_statement_2")) return false;
    tx_mode_list(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // string | number
  static boolean string_or_number(PsiBuilder builder_, int level_) {
    // String first, then number; a failure rolls back the section.
    if (!recursion_guard_(builder_, level_, "string_or_number")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = parseString(builder_, level_ + 1);
    if (!r_) r_ = parseNumber(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // [BINARY] table_name
  // [(column_name [, ...] )]
  // [WITH OIDS]
  static boolean table_copy_target(PsiBuilder builder_, int level_) {
    // Optional BINARY, then a table with an optional column list, then an optional WITH OIDS. The
    // table part alone decides success, because the other two steps always succeed. Example:
    // BINARY t (a, b) WITH OIDS.
    if (!recursion_guard_(builder_, level_, "table_copy_target")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = table_copy_target_0(builder_, level_ + 1);
    r_ = r_ && GPlumGeneratedParser.table_opt_column_list(builder_, level_ + 1);
    r_ = r_ && table_copy_target_2(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // [BINARY]
  private static boolean table_copy_target_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_copy_target_0")) return false;
    // BINARY is optional and consumed when present.
    consumeToken(builder_, GPLUM_BINARY);
    return true;
  }

  // [WITH OIDS]
  private static boolean table_copy_target_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_copy_target_2")) return false;
    // parseTokens with pin 0: WITH is consumed only together with OIDS; WITH without OIDS is left
    // unconsumed.
    parseTokens(builder_, 0, GPLUM_WITH, GPLUM_OIDS);
    return true;
  }

  /* ********************************************************** */
  // INTERVAL string [ HOUR [ TO MINUTE ] ]
  // | value_or_token
  static boolean timezone(PsiBuilder builder_, int level_) {
    // The INTERVAL form is tried first, then value_or_token from GPlumDdlParsing.
    if (!recursion_guard_(builder_, level_, "timezone")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = timezone_0(builder_, level_ + 1);
    if (!r_) r_ = GPlumDdlParsing.value_or_token(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // INTERVAL string [ HOUR [ TO MINUTE ] ]
  private static boolean timezone_0(PsiBuilder builder_, int level_) {
    // Pinned on INTERVAL. A missing string is reported, then the optional HOUR [TO MINUTE] suffix
    // is tried.
    if (!recursion_guard_(builder_, level_, "timezone_0")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_);
    r_ = consumeToken(builder_, GPLUM_INTERVAL);
    p_ = r_;
    r_ = r_ && report_error_(builder_, parseString(builder_, level_ + 1));
    r_ = p_ && timezone_0_2(builder_, level_ + 1) && r_;
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // [ HOUR [ TO MINUTE ] ]
  private static boolean timezone_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "timezone_0_2")) return false;
    timezone_0_2_0(builder_, level_ + 1);
    return true;
  }

  // HOUR [ TO MINUTE ]
  private static boolean timezone_0_2_0(PsiBuilder builder_, int level_) {
    // Pinned on HOUR; TO MINUTE is optional.
    if (!recursion_guard_(builder_, level_, "timezone_0_2_0")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_);
    r_ = consumeToken(builder_, GPLUM_HOUR);
    p_ = r_;
    r_ = r_ && timezone_0_2_0_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // [ TO MINUTE ]
  private static boolean timezone_0_2_0_1(PsiBuilder builder_, int level_) {
    // parseTokens with pin 1: TO alone counts, and a missing MINUTE is reported.
    if (!recursion_guard_(builder_, level_, "timezone_0_2_0_1")) return false;
    parseTokens(builder_, 1, GPLUM_TO, GPLUM_MINUTE);
    return true;
  }

  /* ********************************************************** */
  // ISOLATION LEVEL { SERIALIZABLE
  //                 | READ COMMITTED
  //                 | READ UNCOMMITTED
  //                 }
  // | READ WRITE | READ ONLY
  static boolean transaction_mode(PsiBuilder builder_, int level_) {
    // The lookahead accepts ISOLATION or READ. The ISOLATION LEVEL form is tried first, then READ
    // WRITE and READ ONLY as all-or-nothing pairs. For READ ONLY, the READ WRITE attempt consumes
    // READ, fails at WRITE and rolls back, so the READ ONLY attempt sees READ again.
    if (!recursion_guard_(builder_, level_, "transaction_mode")) return false;
    if (!nextTokenIs(builder_, "", GPLUM_ISOLATION, GPLUM_READ)) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = transaction_mode_0(builder_, level_ + 1);
    if (!r_) r_ = parseTokens(builder_, 0, GPLUM_READ, GPLUM_WRITE);
    if (!r_) r_ = parseTokens(builder_, 0, GPLUM_READ, GPLUM_ONLY);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // ISOLATION LEVEL { SERIALIZABLE
  //                 | READ COMMITTED
  //                 | READ UNCOMMITTED
  //                 }
  private static boolean transaction_mode_0(PsiBuilder builder_, int level_) {
    // consumeTokens with pin 0 needs both ISOLATION and LEVEL, then one of the three levels, all
    // inside a section that rolls back on failure.
    if (!recursion_guard_(builder_, level_, "transaction_mode_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeTokens(builder_, 0, GPLUM_ISOLATION, GPLUM_LEVEL);
    r_ = r_ && transaction_mode_0_2(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // SERIALIZABLE
  //                 | READ COMMITTED
  //                 | READ UNCOMMITTED
  private static boolean transaction_mode_0_2(PsiBuilder builder_, int level_) {
    // SERIALIZABLE, READ COMMITTED or READ UNCOMMITTED; each READ pair is all-or-nothing, so READ
    // COMMITTED's failed attempt restores READ for READ UNCOMMITTED.
    if (!recursion_guard_(builder_, level_, "transaction_mode_0_2")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, GPLUM_SERIALIZABLE);
    if (!r_) r_ = parseTokens(builder_, 0, GPLUM_READ, GPLUM_COMMITTED);
    if (!r_) r_ = parseTokens(builder_, 0, GPLUM_READ, GPLUM_UNCOMMITTED);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // Wraps table_opt_column_list for comma_list in vacuum_tail_1.
  static final GeneratedParserUtilBase.Parser table_opt_column_list_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return GPlumGeneratedParser.table_opt_column_list(builder_, level_+1);
    }
  };

  /* ********************************************************** */
  // transaction_mode ((, transaction_mode) | transaction_mode)*
  static boolean tx_mode_list(PsiBuilder builder_, int level_) {
    // The first mode is required and pinned on. Later modes may be separated by commas or just
    // spaces, as in ISOLATION LEVEL READ COMMITTED, READ WRITE, or READ ONLY ISOLATION LEVEL
    // SERIALIZABLE.
    if (!recursion_guard_(builder_, level_, "tx_mode_list")) return false;
    if (!nextTokenIs(builder_, "", GPLUM_ISOLATION, GPLUM_READ)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_);
    r_ = transaction_mode(builder_, level_ + 1);
    p_ = r_;
    r_ = r_ && tx_mode_list_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // ((, transaction_mode) | transaction_mode)*
  private static boolean tx_mode_list_1(PsiBuilder builder_, int level_) {
    // Stops when no further mode matches, or when one matches without advancing the position.
    if (!recursion_guard_(builder_, level_, "tx_mode_list_1")) return false;
    int c_ = current_position_(builder_);
    while (true) {
      if (!tx_mode_list_1_0(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "tx_mode_list_1", c_)) break;
      c_ = current_position_(builder_);
    }
    return true;
  }

  // (, transaction_mode) | transaction_mode
  private static boolean tx_mode_list_1_0(PsiBuilder builder_, int level_) {
    // The comma form is tried first. A comma pins tx_mode_list_1_0_0, so a trailing comma with no
    // mode is reported as an error instead of ending the list silently.
    if (!recursion_guard_(builder_, level_, "tx_mode_list_1_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = tx_mode_list_1_0_0(builder_, level_ + 1);
    if (!r_) r_ = transaction_mode(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // ,transaction_mode
  private static boolean tx_mode_list_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tx_mode_list_1_0_0")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_);
    r_ = consumeToken(builder_, GPLUM_COMMA);
    p_ = r_;
    r_ = r_ && transaction_mode(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // UNLISTEN { channel_name | * }
  public static boolean unlisten_statement(PsiBuilder builder_, int level_) {
    // Pinned on UNLISTEN, followed by a channel identifier or '*', as in UNLISTEN *.
    if (!recursion_guard_(builder_, level_, "unlisten_statement")) return false;
    if (!nextTokenIs(builder_, GPLUM_UNLISTEN)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_, GPLUM_UNLISTEN_STATEMENT, null);
    r_ = consumeToken(builder_, GPLUM_UNLISTEN);
    p_ = r_;
    r_ = r_ && unlisten_statement_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // channel_name | *
  private static boolean unlisten_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unlisten_statement_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    // parseIdentifier is tried first; the star arrives as a GPLUM_OP_MUL token.
    r_ = parseIdentifier(builder_, level_ + 1);
    if (!r_) r_ = consumeToken(builder_, GPLUM_OP_MUL);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // FULL
  // | FREEZE
  // | VERBOSE
  // | analyze_keyword
  static boolean vacuum_option(PsiBuilder builder_, int level_) {
    // FULL, FREEZE, VERBOSE or the analyze keyword, tried in turn on the same token without a
    // marker.
    if (!recursion_guard_(builder_, level_, "vacuum_option")) return false;
    boolean r_;
    r_ = consumeToken(builder_, GPLUM_FULL);
    if (!r_) r_ = consumeToken(builder_, GPLUM_FREEZE);
    if (!r_) r_ = consumeToken(builder_, GPLUM_VERBOSE);
    if (!r_) r_ = GPlumGeneratedParser.analyze_keyword(builder_, level_ + 1);
    return r_;
  }

  /* ********************************************************** */
  // VACUUM vacuum_option* [table_opt_column_list (, table_opt_column_list)*]
  public static boolean vacuum_statement(PsiBuilder builder_, int level_) {
    // Pinned on VACUUM, and vacuum_tail never fails, so VACUUM alone and VACUUM FULL ANALYZE t1,
    // t2 both produce GPLUM_VACUUM_STATEMENT.
    if (!recursion_guard_(builder_, level_, "vacuum_statement")) return false;
    if (!nextTokenIs(builder_, GPLUM_VACUUM)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, _NONE_, GPLUM_VACUUM_STATEMENT, null);
    r_ = consumeToken(builder_, GPLUM_VACUUM);
    p_ = r_;
    r_ = r_ && vacuum_tail(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // vacuum_option* [table_opt_column_list (, table_opt_column_list)*]
  static boolean vacuum_tail(PsiBuilder builder_, int level_) {
    // Options come before tables, and both parts always return true.
    if (!recursion_guard_(builder_, level_, "vacuum_tail")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = vacuum_tail_0(builder_, level_ + 1);
    r_ = r_ && vacuum_tail_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // vacuum_option*
  private static boolean vacuum_tail_0(PsiBuilder builder_, int level_) {
    // Loops until no option matches or one matches without advancing; FULL FREEZE VERBOSE takes
    // three passes.
    if (!recursion_guard_(builder_, level_, "vacuum_tail_0")) return false;
    int c_ = current_position_(builder_);
    while (true) {
      if (!vacuum_option(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "vacuum_tail_0", c_)) break;
      c_ = current_position_(builder_);
    }
    return true;
  }

  // [table_opt_column_list (, table_opt_column_list)*]
  private static boolean vacuum_tail_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "vacuum_tail_1")) return false;
    // comma_list's result is ignored, so the table list is optional.
    GPlumGeneratedParser.comma_list(builder_, level_ + 1, table_opt_column_list_parser_);
    return true;
  }

  /* ********************************************************** */
  // WORK
  // | TRANSACTION
  static boolean work_or_tx(PsiBuilder builder_, int level_) {
    // The lookahead accepts TRANSACTION or WORK. The rule is shared by the ABORT, COMMIT, END and
    // ROLLBACK tails and, through work_or_tx_parser_, by BEGIN.
    if (!recursion_guard_(builder_, level_, "work_or_tx")) return false;
    if (!nextTokenIs(builder_, "", GPLUM_TRANSACTION, GPLUM_WORK)) return false;
    boolean r_;
    r_ = consumeToken(builder_, GPLUM_WORK);
    if (!r_) r_ = consumeToken(builder_, GPLUM_TRANSACTION);
    return r_;
  }
}
