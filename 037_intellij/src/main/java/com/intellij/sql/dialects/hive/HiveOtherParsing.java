/*
 * Parses Hive statements that are neither DML nor DDL, such as SHOW, DESCRIBE, EXPLAIN, ANALYZE,
 * REPL, SET, RESET, file commands and transaction control; Spark-only parts are gated by a dialect
 * check. Each rule method takes the shared PsiBuilder and a nesting level and tries the grammar in
 * its doc comment. It consumes tokens and calls sibling rules or rules in HiveDdlParsing,
 * HiveDmlParsing, HiveExpressionParsing and HiveGeneratedParser, and returns whether it matched.
 * Numbered private helpers each handle one sub-part of that grammar. other_statement tries every
 * statement rule in a fixed order, and explain_statement loops back into it through
 * explainable_sql_statement. Every marker opened by enter_section_ is closed by the matching
 * exit_section_, which keeps the consumed tokens or rolls the builder back; the builder position
 * is the only shared state, so the order of alternatives decides which rule wins.
 */
package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.hive.HiveGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hive.HiveTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Holds only static rule methods plus one Parser adapter field and is never instantiated in the
 * shown code. Every method threads the same PsiBuilder b and nesting level l, passing l + 1 to
 * each nested rule so recursion_guard_ can stop runaway nesting.
 */
public class HiveOtherParsing {
  /**
   * KW_ABORT KW_TRANSACTIONS Number+
   */
  public static boolean abort_statement(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once l passes the library's nesting limit, so pathological
    // input yields an error instead of a stack overflow; every method below starts with the same
    // check.
    if (!recursion_guard_(b, l, "abort_statement")) return false;
    // Cheap look-ahead on the first token: the rule returns before opening any marker unless the
    // input starts with ABORT, which keeps other_statement's long chain of alternatives fast.
    if (!nextTokenIs(b, HIVE_ABORT)) return false;
    boolean r, p;
    // This frame marker becomes a HIVE_ABORT_STATEMENT node when kept. _NONE_ means no collapse or
    // predicate behaviour, and the exit_section_ call at the end must close it on every path.
    Marker m = enter_section_(b, l, _NONE_, HIVE_ABORT_STATEMENT, null);
    // With pin 2 and exactly two tokens the pin never fires inside consumeTokens, so both ABORT
    // and TRANSACTIONS must match. For ABORT alone r is false, nothing is pinned and the frame
    // rolls back, so other alternatives see ABORT again.
    r = consumeTokens(b, 2, HIVE_ABORT, HIVE_TRANSACTIONS);
    p = r; // pin = 2
    // Attempted only once the keyword pair matched; a missing transaction number then leaves r
    // false while p stays true.
    r = r && abort_statement_2(b, l + 1);
    // Because p is true here, a failed number list is reported as an error, but the consumed
    // keywords stay in the tree and the caller still gets true through r || p.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Number+
  private static boolean abort_statement_2(PsiBuilder b, int l) {
    // One-or-more loop: the first number is mandatory and decides the result, and later numbers
    // are optional.
    if (!recursion_guard_(b, l, "abort_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    while (r) {
      // The position before each extra attempt is handed to empty_element_parsed_guard_, so a
      // sub-rule that succeeds without consuming anything cannot make the loop spin forever.
      int c = current_position_(b);
      if (!parseNumber(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "abort_statement_2", c)) break;
    }
    // Plain section without a node type. On success the numbers stay as direct children of the
    // statement; on failure the builder rolls back to before the first number. Example: ABORT
    // TRANSACTIONS 12 13 consumes both numbers and stops at the first token parseNumber rejects.
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * KW_ADD file_type file_path
   */
  public static boolean add_file_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_file_statement")) return false;
    if (!nextTokenIs(b, HIVE_ADD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_ADD_FILE_STATEMENT, null);
    // ADD is the pin: once it is consumed the rule is committed and never backtracks past it, so a
    // later alternative in other_statement never gets this ADD.
    r = consumeToken(b, HIVE_ADD);
    p = r;
    // report_error_ records a missing file type at the current position and passes the result on.
    // The next line still runs because it tests p rather than r.
    r = r && report_error_(b, file_type(b, l + 1));
    // The chained form p && X && r evaluates X whenever the rule is pinned, even after an earlier
    // part failed. So ADD with a missing type still tries to take the path, and the final r is
    // true only if every part matched.
    r = p && file_path(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * KW_ANALYZE KW_TABLE table_reference [partition_clause] (KW_COMPUTE KW_STATISTICS (KW_NOSCAN | KW_FOR KW_COLUMNS column_list?)? | KW_CACHE KW_METADATA)
   */
  public static boolean analyze_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_statement")) return false;
    if (!nextTokenIs(b, HIVE_ANALYZE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_ANALYZE_STATEMENT, null);
    // Pin 1 commits after ANALYZE alone. If TABLE is missing, consumeTokens reports it but still
    // returns true, so p becomes true and the rule goes on to look for the table reference.
    r = consumeTokens(b, 1, HIVE_ANALYZE, HIVE_TABLE);
    p = r;
    // parseReference is handed SQL_TABLE_REFERENCE as the kind of reference to build. A failure is
    // reported and parsing continues with the optional partition clause.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // analyze_statement_3 returns true unless its recursion guard trips, so report_error_ reacts
    // only in that case.
    r = p && report_error_(b, analyze_statement_3(b, l + 1)) && r;
    // The trailing choice is required. For ANALYZE TABLE t with neither COMPUTE STATISTICS nor
    // CACHE METADATA, r ends false, but the pinned frame keeps the parsed prefix and reports the
    // gap.
    r = p && analyze_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [partition_clause]
  private static boolean analyze_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_statement_3")) return false;
    // The partition clause's own result is ignored, which is how the optional [partition_clause]
    // is expressed; whatever it consumed on success stays in place.
    HiveDdlParsing.partition_clause(b, l + 1);
    return true;
  }

  // KW_COMPUTE KW_STATISTICS (KW_NOSCAN | KW_FOR KW_COLUMNS column_list?)? | KW_CACHE KW_METADATA
  private static boolean analyze_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_statement_4")) return false;
    boolean r;
    // The two alternatives are tried in order inside one marker. The first that succeeds wins, and
    // the marker is rolled back only when both fail.
    Marker m = enter_section_(b);
    r = analyze_statement_4_0(b, l + 1);
    // parseTokens wraps consumeTokens in its own marker and rolls back when it returns false. With
    // pin 1, CACHE followed by anything but METADATA is reported yet still counts as a match.
    if (!r) r = parseTokens(b, 1, HIVE_CACHE, HIVE_METADATA);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_COMPUTE KW_STATISTICS (KW_NOSCAN | KW_FOR KW_COLUMNS column_list?)?
  private static boolean analyze_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_statement_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 again: COMPUTE commits this branch, so COMPUTE without STATISTICS is reported here
    // instead of falling through to the CACHE alternative.
    r = consumeTokens(b, 1, HIVE_COMPUTE, HIVE_STATISTICS);
    p = r;
    // The option group is optional, so once the keywords matched this branch succeeds regardless
    // of what follows.
    r = r && analyze_statement_4_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (KW_NOSCAN | KW_FOR KW_COLUMNS column_list?)?
  private static boolean analyze_statement_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_statement_4_0_2")) return false;
    // The result is discarded: NOSCAN, FOR COLUMNS with an optional list, or nothing at all are
    // all accepted.
    analyze_statement_4_0_2_0(b, l + 1);
    return true;
  }

  // KW_NOSCAN | KW_FOR KW_COLUMNS column_list?
  private static boolean analyze_statement_4_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_statement_4_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOSCAN is tried first; the other choice begins with FOR, so at most one of them can apply at
    // a given token.
    r = consumeToken(b, HIVE_NOSCAN);
    if (!r) r = analyze_statement_4_0_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_FOR KW_COLUMNS column_list?
  private static boolean analyze_statement_4_0_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_statement_4_0_2_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // FOR commits the branch, and a missing COLUMNS is reported while parsing moves on to the
    // optional column list. Example: COMPUTE STATISTICS FOR COLUMNS with no list parses fully.
    r = consumeTokens(b, 1, HIVE_FOR, HIVE_COLUMNS);
    p = r;
    r = r && analyze_statement_4_0_2_0_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_list?
  private static boolean analyze_statement_4_0_2_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_statement_4_0_2_0_1_2")) return false;
    // column_list lives in HiveGeneratedParser; its result is ignored, so the list may be absent.
    HiveGeneratedParser.column_list(b, l + 1);
    return true;
  }

  /**
   * KW_AS Identifier
   */
  public static boolean as_lang_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "as_lang_clause")) return false;
    if (!nextTokenIs(b, HIVE_AS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_AS_LANG_CLAUSE, null);
    // AS is the pin: AS with no following identifier is reported as an error, but the rule still
    // returns true to its caller, compile_statement.
    r = consumeToken(b, HIVE_AS);
    p = r;
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * KW_COMMIT [KW_WORK]
   */
  public static boolean commit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement")) return false;
    if (!nextTokenIs(b, HIVE_COMMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_COMMIT_STATEMENT, null);
    // COMMIT pins the rule, and the only remaining part, WORK, is optional, so once COMMIT is seen
    // the rule cannot fail.
    r = consumeToken(b, HIVE_COMMIT);
    p = r;
    r = r && commit_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [KW_WORK]
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_1")) return false;
    // Optional keyword: consumed when present, ignored otherwise, and the helper returns true
    // either way.
    consumeToken(b, HIVE_WORK);
    return true;
  }

  /**
   * KW_COMPILE String_Literal as_lang_clause KW_NAMED Identifier (DOT Identifier)*
   */
  public static boolean compile_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compile_statement")) return false;
    if (!nextTokenIs(b, HIVE_COMPILE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_COMPILE_STATEMENT, null);
    // COMPILE pins, so the rule never backtracks past it. Each later part is attempted in turn,
    // and a missing one is reported without stopping the rest.
    r = consumeToken(b, HIVE_COMPILE);
    p = r;
    // parseString must take the source literal. If it fails, as_lang_clause and the following
    // parts are still tried because they test p rather than r.
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && report_error_(b, as_lang_clause(b, l + 1)) && r;
    // Example: COMPILE 'src' AS groovy NAMED a.b.c consumes the string, AS groovy, NAMED and a,
    // then compile_statement_5 takes .b and .c.
    r = p && report_error_(b, consumeToken(b, HIVE_NAMED)) && r;
    r = p && report_error_(b, consumeIdentifier(b, l + 1)) && r;
    // The dotted tail is zero-or-more, so a one-part name is already complete.
    r = p && compile_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DOT Identifier)*
  private static boolean compile_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compile_statement_5")) return false;
    int c;
    // Zero-or-more loop: the position is captured before each try, and the loop stops when an
    // element fails or consumes nothing. The helper always returns true once past the recursion
    // guard.
    do {
      c = current_position_(b);
    } while (compile_statement_5_0(b, l + 1) && empty_element_parsed_guard_(b, "compile_statement_5", c));
    return true;
  }

  // DOT Identifier
  private static boolean compile_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compile_statement_5_0")) return false;
    boolean r, p;
    // DOT is the pin, so a trailing dot with no identifier is reported but still counts as a
    // matched element; the loop then tries another element and stops when no dot follows.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_DOT);
    p = r;
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * KW_DELETE file_type file_path
   */
  public static boolean delete_file_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_file_statement")) return false;
    if (!nextTokenIs(b, HIVE_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_DELETE_FILE_STATEMENT, null);
    // Same layout as add_file_statement, with DELETE as the pinned first keyword and
    // HIVE_DELETE_FILE_STATEMENT as the node type.
    r = consumeToken(b, HIVE_DELETE);
    p = r;
    r = r && report_error_(b, file_type(b, l + 1));
    r = p && file_path(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * (KW_DESCRIBE | KW_DESC) ((KW_DATABASE | KW_SCHEMA) KW_EXTENDED? schema_reference | KW_FUNCTION KW_EXTENDED? (expression_op | function_reference) | (KW_EXTENDED | KW_FORMATTED)? describe_statement_target)
   */
  public static boolean describe_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement")) return false;
    // This nextTokenIs overload also registers the frame name, so a failed attempt can report that
    // a describe statement was expected. Both DESCRIBE and DESC pass.
    if (!nextTokenIs(b, "<describe statement>", HIVE_DESC, HIVE_DESCRIBE)) return false;
    boolean r, p;
    // _COLLAPSE_ lets exit_section_ merge this node with a suitable child node that begins at the
    // same offset instead of nesting the two.
    Marker m = enter_section_(b, l, _COLLAPSE_, HIVE_DESCRIBE_STATEMENT, "<describe statement>");
    // The verb is the pin: after DESCRIBE or DESC the rule is committed, and any failure in the
    // target is reported in place.
    r = describe_statement_0(b, l + 1);
    p = r;
    r = r && describe_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_DESCRIBE | KW_DESC
  private static boolean describe_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_0")) return false;
    boolean r;
    // No marker is needed for a choice between single tokens, because a failed consumeToken
    // consumes nothing.
    r = consumeToken(b, HIVE_DESCRIBE);
    if (!r) r = consumeToken(b, HIVE_DESC);
    return r;
  }

  /**
   * Three alternatives after the verb, tried in order: DATABASE or SCHEMA with a schema reference,
   * FUNCTION with an operator or function name, and finally the table target. The keyword-led
   * branches go first because the last branch is pinned as soon as it starts and would claim any
   * input.
   */
  private static boolean describe_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = describe_statement_1_0(b, l + 1);
    if (!r) r = describe_statement_1_1(b, l + 1);
    if (!r) r = describe_statement_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (KW_DATABASE | KW_SCHEMA) KW_EXTENDED? schema_reference
  private static boolean describe_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Either keyword pins this branch. EXTENDED is optional, and a missing schema reference is
    // reported while the branch still counts as matched.
    r = describe_statement_1_0_0(b, l + 1);
    p = r;
    r = r && report_error_(b, describe_statement_1_0_1(b, l + 1));
    // Example: DESC SCHEMA EXTENDED sales consumes SCHEMA and EXTENDED, then parses sales with
    // SQL_SCHEMA_REFERENCE.
    r = p && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_DATABASE | KW_SCHEMA
  private static boolean describe_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_1_0_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_DATABASE);
    if (!r) r = consumeToken(b, HIVE_SCHEMA);
    return r;
  }

  // KW_EXTENDED?
  private static boolean describe_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_1_0_1")) return false;
    consumeToken(b, HIVE_EXTENDED);
    return true;
  }

  // KW_FUNCTION KW_EXTENDED? (expression_op | function_reference)
  private static boolean describe_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // FUNCTION pins; an operator symbol or a function reference must follow, optionally after
    // EXTENDED.
    r = consumeToken(b, HIVE_FUNCTION);
    p = r;
    r = r && report_error_(b, describe_statement_1_1_1(b, l + 1));
    r = p && describe_statement_1_1_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_EXTENDED?
  private static boolean describe_statement_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_1_1_1")) return false;
    consumeToken(b, HIVE_EXTENDED);
    return true;
  }

  // expression_op | function_reference
  private static boolean describe_statement_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_1_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Operators are tried before the function reference, so DESCRIBE FUNCTION + takes the plus as
    // an operator token. A word that is not an operator falls through to parseReference with
    // SQL_FUNCTION_REFERENCE.
    r = expression_op(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Catch-all branch: the optional EXTENDED or FORMATTED always succeeds, so p is true before the
   * target is even looked at. This branch therefore never backtracks. Input like DESCRIBE 123
   * reports a missing target here instead of failing the whole statement.
   */
  private static boolean describe_statement_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = describe_statement_1_2_0(b, l + 1);
    p = r;
    r = r && describe_statement_target(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (KW_EXTENDED | KW_FORMATTED)?
  private static boolean describe_statement_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_1_2_0")) return false;
    // The result is ignored, which makes the modifier optional.
    describe_statement_1_2_0_0(b, l + 1);
    return true;
  }

  // KW_EXTENDED | KW_FORMATTED
  private static boolean describe_statement_1_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_1_2_0_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_EXTENDED);
    if (!r) r = consumeToken(b, HIVE_FORMATTED);
    return r;
  }

  /**
   * table_reference partition_clause? describe_statement_target_tail?
   */
  public static boolean describe_statement_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_target")) return false;
    boolean r;
    // The node type is HIVE_TABLE_COLUMN_LIST with _COLLAPSE_, and the frame name feeds error
    // messages. There is no pin, so if the table reference fails the whole target rolls back.
    Marker m = enter_section_(b, l, _COLLAPSE_, HIVE_TABLE_COLUMN_LIST, "<describe statement target>");
    // Only the table reference is required; the partition and column-tail helpers always return
    // true. Example: DESCRIBE t c.f parses t as the table, then c as a short column reference and
    // .f through the dotted tail.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && describe_statement_target_1(b, l + 1);
    r = r && describe_statement_target_2(b, l + 1);
    // false is passed as pinned, so a failed target is rolled back rather than kept with errors.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // partition_clause?
  private static boolean describe_statement_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_target_1")) return false;
    HiveDdlParsing.partition_clause(b, l + 1);
    return true;
  }

  // describe_statement_target_tail?
  private static boolean describe_statement_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_target_2")) return false;
    describe_statement_target_tail(b, l + 1);
    return true;
  }

  /**
   * column_short_reference (DOT (Identifier | '$ELEM$' | '$VALUE$' | '$KEY$'))*
   */
  static boolean describe_statement_target_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_target_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The tail starts with a column reference built as SQL_COLUMN_SHORT_REFERENCE, followed by any
    // number of dotted steps.
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && describe_statement_target_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DOT (Identifier | '$ELEM$' | '$VALUE$' | '$KEY$'))*
  private static boolean describe_statement_target_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_target_tail_1")) return false;
    int c;
    // Same zero-or-more pattern as compile_statement_5: it ends at the first step that fails or
    // consumes nothing, and always returns true.
    do {
      c = current_position_(b);
    } while (describe_statement_target_tail_1_0(b, l + 1) && empty_element_parsed_guard_(b, "describe_statement_target_tail_1", c));
    return true;
  }

  // DOT (Identifier | '$ELEM$' | '$VALUE$' | '$KEY$')
  private static boolean describe_statement_target_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_target_tail_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin here: a dot without a valid name after it is rolled back, leaving the dot for
    // whatever comes next.
    r = consumeToken(b, HIVE_DOT);
    r = r && describe_statement_target_tail_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Identifier | '$ELEM$' | '$VALUE$' | '$KEY$'
  private static boolean describe_statement_target_tail_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_target_tail_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // An identifier is tried first. The three dollar-delimited forms are compared against the
    // token text through the String overload of consumeToken, so steps such as col.$KEY$ or
    // col.$ELEM$ can follow a column.
    r = consumeIdentifier(b, l + 1);
    if (!r) r = consumeToken(b, "$ELEM$");
    if (!r) r = consumeToken(b, "$VALUE$");
    if (!r) r = consumeToken(b, "$KEY$");
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * rawInput
   */
  static boolean dfs_command(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dfs_command")) return false;
    // The command body must arrive as a single HIVE_RAW_INPUT_TOKEN. Otherwise the rule fails at
    // once, and the frame name is offered in the expected-token message.
    if (!nextTokenIs(b, "<dfs command>", HIVE_RAW_INPUT_TOKEN)) return false;
    boolean r;
    // This frame has no node type: it only contributes its name to error reporting, and the raw
    // token becomes a direct child of the caller's node.
    Marker m = enter_section_(b, l, _NONE_, null, "<dfs command>");
    r = consumeToken(b, HIVE_RAW_INPUT_TOKEN);
    // Not pinned, so a failure leaves the builder where it was.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * KW_DFS dfs_command
   */
  public static boolean dfs_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dfs_statement")) return false;
    if (!nextTokenIs(b, HIVE_DFS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_DFS_STATEMENT, null);
    // DFS pins the statement, so DFS with no raw input is kept as a DFS statement with an error
    // rather than tried as anything else.
    r = consumeToken(b, HIVE_DFS);
    p = r;
    r = r && dfs_command(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * (KW_ENABLE | KW_DISABLE) KW_WORKLOAD KW_MANAGEMENT
   */
  public static boolean enable_workload_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_workload_statement")) return false;
    // Either ENABLE or DISABLE passes the look-ahead, and the frame name is recorded for messages.
    if (!nextTokenIs(b, "<enable workload statement>", HIVE_DISABLE, HIVE_ENABLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_ENABLE_WORKLOAD_STATEMENT, "<enable workload statement>");
    r = enable_workload_statement_0(b, l + 1);
    // Pin 1 inside consumeTokens: once WORKLOAD is taken, a missing MANAGEMENT is reported and the
    // call still returns true. If WORKLOAD itself is absent it returns false and the frame rolls
    // back.
    r = r && consumeTokens(b, 1, HIVE_WORKLOAD, HIVE_MANAGEMENT);
    // p is set only after all tokens, so it always equals r. Unlike most rules here, this one has
    // no pinned partial state of its own, and r || p reduces to r.
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_ENABLE | KW_DISABLE
  private static boolean enable_workload_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_workload_statement_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_ENABLE);
    if (!r) r = consumeToken(b, HIVE_DISABLE);
    return r;
  }

  /**
   * KW_EXPLAIN (<<is_hive>> hive_explain_option+ | <<is_spark>> spark_explain_option+)? explainable_sql_statement
   */
  public static boolean explain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement")) return false;
    if (!nextTokenIs(b, HIVE_EXPLAIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_EXPLAIN_STATEMENT, null);
    // EXPLAIN pins. Options are optional, and a full nested statement must follow them.
    r = consumeToken(b, HIVE_EXPLAIN);
    p = r;
    // explain_statement_1 ignores whether any option matched, so report_error_ only reacts to a
    // tripped recursion guard.
    r = r && report_error_(b, explain_statement_1(b, l + 1));
    // This re-enters the statement alternatives, including other_statement and therefore
    // explain_statement itself, so EXPLAIN EXPLAIN ... nests; the recursion guard bounds the
    // depth.
    r = p && explainable_sql_statement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (<<is_hive>> hive_explain_option+ | <<is_spark>> spark_explain_option+)?
  private static boolean explain_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_1")) return false;
    explain_statement_1_0(b, l + 1);
    return true;
  }

  // <<is_hive>> hive_explain_option+ | <<is_spark>> spark_explain_option+
  private static boolean explain_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The Hive option list is tried first, and only when is_hive holds; the Spark list is the
    // fallback when is_spark holds. If neither check passes, no options are parsed and the nested
    // statement starts right after EXPLAIN.
    r = explain_statement_1_0_0(b, l + 1);
    if (!r) r = explain_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_hive>> hive_explain_option+
  private static boolean explain_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // is_hive is a dialect predicate from HiveGeneratedParser. When it fails, the option list is
    // never examined and the marker rolls back.
    r = HiveGeneratedParser.is_hive(b, l + 1);
    r = r && explain_statement_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // hive_explain_option+
  private static boolean explain_statement_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_1_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one option must match for this branch to count; later options are optional.
    r = hive_explain_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      // Options repeat in any order. Example: EXPLAIN FORMATTED CBO EXTENDED takes FORMATTED on
      // the first pass, then CBO together with its EXTENDED on the second.
      if (!hive_explain_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "explain_statement_1_0_0_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // <<is_spark>> spark_explain_option+
  private static boolean explain_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = HiveGeneratedParser.is_spark(b, l + 1);
    r = r && explain_statement_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // spark_explain_option+
  private static boolean explain_statement_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Spark accepts only the single-keyword options of spark_explain_option, repeated any number
    // of times.
    r = spark_explain_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!spark_explain_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "explain_statement_1_0_1_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * dml_statement | ddl_statement | other_statement
   */
  static boolean explainable_sql_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explainable_sql_statement")) return false;
    boolean r;
    // DML is tried first, then DDL, then the statements in this class, and the first rule that
    // returns true wins. Pinned rules return true after their leading keyword, so a later
    // alternative never sees input that an earlier one has committed to.
    r = HiveDmlParsing.dml_statement(b, l + 1);
    if (!r) r = HiveDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = other_statement(b, l + 1);
    return r;
  }

  /**
   * Matches exactly one operator token from a fixed set and returns false without consuming
   * anything otherwise. Each alternative is a distinct token type, so the order of the checks does
   * not change the result. DESCRIBE FUNCTION uses it to accept operator names.
   */
  static boolean expression_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression_op")) return false;
    boolean r;
    r = consumeToken(b, HIVE_OP_PLUS);
    if (!r) r = consumeToken(b, HIVE_OP_MINUS);
    if (!r) r = consumeToken(b, HIVE_OP_MUL);
    if (!r) r = consumeToken(b, HIVE_OP_DIV);
    if (!r) r = consumeToken(b, HIVE_OP_MODULO);
    if (!r) r = consumeToken(b, HIVE_DIV);
    if (!r) r = consumeToken(b, HIVE_OP_BITWISE_AND);
    if (!r) r = consumeToken(b, HIVE_OP_BITWISE_OR);
    if (!r) r = consumeToken(b, HIVE_OP_BITWISE_XOR);
    if (!r) r = consumeToken(b, HIVE_OP_INVERT);
    if (!r) r = consumeToken(b, HIVE_AND);
    if (!r) r = consumeToken(b, HIVE_OR);
    if (!r) r = consumeToken(b, HIVE_NOT);
    if (!r) r = consumeToken(b, HIVE_OP_NOT);
    if (!r) r = consumeToken(b, HIVE_OP_EQ);
    if (!r) r = consumeToken(b, HIVE_OP_EQQ);
    if (!r) r = consumeToken(b, HIVE_OP_NULLSAFE_EQ);
    if (!r) r = consumeToken(b, HIVE_OP_NEQ2);
    if (!r) r = consumeToken(b, HIVE_OP_NEQ);
    if (!r) r = consumeToken(b, HIVE_OP_LT);
    if (!r) r = consumeToken(b, HIVE_OP_LE);
    if (!r) r = consumeToken(b, HIVE_OP_GT);
    if (!r) r = consumeToken(b, HIVE_OP_GE);
    return r;
  }

  /**
   * rawInput
   */
  static boolean file_path(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_path")) return false;
    // Same raw-input pattern as dfs_command: the path must be one HIVE_RAW_INPUT_TOKEN, and the
    // frame name only shapes error messages.
    if (!nextTokenIs(b, "< file path>", HIVE_RAW_INPUT_TOKEN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "< file path>");
    r = consumeToken(b, HIVE_RAW_INPUT_TOKEN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * KW_FILE | KW_FILES | KW_JAR | KW_JARS | KW_ARCHIVE | KW_ARCHIVES
   */
  static boolean file_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_type")) return false;
    boolean r;
    // A single-token choice among the singular and plural FILE, JAR and ARCHIVE keywords; nothing
    // is consumed on failure.
    r = consumeToken(b, HIVE_FILE);
    if (!r) r = consumeToken(b, HIVE_FILES);
    if (!r) r = consumeToken(b, HIVE_JAR);
    if (!r) r = consumeToken(b, HIVE_JARS);
    if (!r) r = consumeToken(b, HIVE_ARCHIVE);
    if (!r) r = consumeToken(b, HIVE_ARCHIVES);
    return r;
  }

  /**
   * KW_EXTENDED | KW_FORMATTED | (KW_CBO KW_EXTENDED?) | KW_AST | KW_DEPENDENCY | KW_AUTHORIZATION | KW_LOCKS | (KW_ANALYZE !KW_TABLE) | KW_LOGICAL | KW_REOPTIMIZATION | KW_DEBUG | KW_REWRITE | vectorization_option
   */
  static boolean hive_explain_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_explain_option")) return false;
    boolean r;
    // The marker covers the compound options CBO, ANALYZE and VECTORIZATION, so a partial match is
    // undone before the next alternative is tried.
    Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_EXTENDED);
    if (!r) r = consumeToken(b, HIVE_FORMATTED);
    // CBO takes an optional trailing EXTENDED. In EXPLAIN CBO EXTENDED, the EXTENDED belongs to
    // this option instead of forming a second one.
    if (!r) r = hive_explain_option_2(b, l + 1);
    if (!r) r = consumeToken(b, HIVE_AST);
    if (!r) r = consumeToken(b, HIVE_DEPENDENCY);
    if (!r) r = consumeToken(b, HIVE_AUTHORIZATION);
    if (!r) r = consumeToken(b, HIVE_LOCKS);
    // ANALYZE counts as an option only when TABLE does not follow. EXPLAIN ANALYZE TABLE t ...
    // leaves ANALYZE unconsumed, so explainable_sql_statement can parse it as an
    // analyze_statement.
    if (!r) r = hive_explain_option_7(b, l + 1);
    if (!r) r = consumeToken(b, HIVE_LOGICAL);
    if (!r) r = consumeToken(b, HIVE_REOPTIMIZATION);
    if (!r) r = consumeToken(b, HIVE_DEBUG);
    if (!r) r = consumeToken(b, HIVE_REWRITE);
    if (!r) r = vectorization_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_CBO KW_EXTENDED?
  private static boolean hive_explain_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_explain_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_CBO);
    r = r && hive_explain_option_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_EXTENDED?
  private static boolean hive_explain_option_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_explain_option_2_1")) return false;
    consumeToken(b, HIVE_EXTENDED);
    return true;
  }

  // KW_ANALYZE !KW_TABLE
  private static boolean hive_explain_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_explain_option_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_ANALYZE);
    r = r && hive_explain_option_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !KW_TABLE
  private static boolean hive_explain_option_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_explain_option_7_1")) return false;
    boolean r;
    // _NOT_ frames are always rolled back on exit, so this negative look-ahead consumes nothing
    // whether or not TABLE is present; only the inverted result is used.
    Marker m = enter_section_(b, l, _NOT_);
    r = !consumeToken(b, HIVE_TABLE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * <<is_hive>> KW_FORMATTED? (KW_INDEX | KW_INDEXES) on_table_clause ((KW_IN | KW_FROM) schema_reference)?
   */
  static boolean hive_show_indices(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_indices")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Gated to the Hive dialect. The pin comes only after INDEX or INDEXES, so SHOW FORMATTED
    // followed by something else rolls back fully and later SHOW alternatives get their turn.
    r = HiveGeneratedParser.is_hive(b, l + 1);
    r = r && hive_show_indices_1(b, l + 1);
    r = r && hive_show_indices_2(b, l + 1);
    p = r;
    // on_table_clause from HiveGeneratedParser is required. Its absence is reported while the
    // optional IN/FROM schema part is still attempted.
    r = r && report_error_(b, HiveGeneratedParser.on_table_clause(b, l + 1));
    r = p && hive_show_indices_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_FORMATTED?
  private static boolean hive_show_indices_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_indices_1")) return false;
    consumeToken(b, HIVE_FORMATTED);
    return true;
  }

  // KW_INDEX | KW_INDEXES
  private static boolean hive_show_indices_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_indices_2")) return false;
    boolean r;
    r = consumeToken(b, HIVE_INDEX);
    if (!r) r = consumeToken(b, HIVE_INDEXES);
    return r;
  }

  // ((KW_IN | KW_FROM) schema_reference)?
  private static boolean hive_show_indices_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_indices_4")) return false;
    hive_show_indices_4_0(b, l + 1);
    return true;
  }

  // (KW_IN | KW_FROM) schema_reference
  private static boolean hive_show_indices_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_indices_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin inside: IN without a schema reference is undone, leaving IN unparsed for the caller.
    r = hive_show_indices_4_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_IN | KW_FROM
  private static boolean hive_show_indices_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_indices_4_0_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_IN);
    if (!r) r = consumeToken(b, HIVE_FROM);
    return r;
  }

  /**
   * <<is_hive>> hive_show_statement_tail_inner
   */
  static boolean hive_show_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_statement_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // These SHOW forms are Hive-only. For other dialects the predicate fails, and show_statement_1
    // runs out of alternatives.
    r = HiveGeneratedParser.is_hive(b, l + 1);
    r = r && hive_show_statement_tail_inner(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * KW_ROLE KW_GRANT principal_specification
   *   | KW_CREATE (KW_TABLE (table_reference | view_reference) | (KW_DATABASE | KW_SCHEMA) schema_reference)
   *   | KW_GRANT principal_specification? on_object_specification_clause?
   *   | KW_ROLES | KW_CURRENT KW_ROLES
   *   | KW_PRINCIPALS role_reference
   *   | KW_LOCKS ((KW_DATABASE | KW_SCHEMA) schema_reference | table_reference (KW_EXTENDED | partition_clause KW_EXTENDED?)?)?
   *   | KW_COMPACTIONS | KW_TRANSACTIONS
   */
  static boolean hive_show_statement_tail_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_statement_tail_inner")) return false;
    boolean r;
    // Alternatives are tried in order. Those led by a pinned keyword commit to their branch once
    // that keyword is seen.
    Marker m = enter_section_(b);
    r = hive_show_statement_tail_inner_0(b, l + 1);
    if (!r) r = hive_show_statement_tail_inner_1(b, l + 1);
    if (!r) r = hive_show_statement_tail_inner_2(b, l + 1);
    // Plain SHOW ROLES matches here. CURRENT ROLES goes through parseTokens with pin 1, so SHOW
    // CURRENT followed by another word is reported as missing ROLES but still accepted.
    if (!r) r = consumeToken(b, HIVE_ROLES);
    if (!r) r = parseTokens(b, 1, HIVE_CURRENT, HIVE_ROLES);
    if (!r) r = hive_show_statement_tail_inner_5(b, l + 1);
    // LOCKS takes an optional target, so SHOW LOCKS alone is complete.
    if (!r) r = hive_show_statement_tail_inner_6(b, l + 1);
    if (!r) r = consumeToken(b, HIVE_COMPACTIONS);
    if (!r) r = consumeToken(b, HIVE_TRANSACTIONS);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_ROLE KW_GRANT principal_specification
  private static boolean hive_show_statement_tail_inner_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_statement_tail_inner_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: after ROLE, a missing GRANT is reported yet the branch continues to the principal.
    // SHOW ROLES never reaches this pin because ROLES is a different token from ROLE.
    r = consumeTokens(b, 1, HIVE_ROLE, HIVE_GRANT);
    p = r;
    r = r && principal_specification(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_CREATE (KW_TABLE (table_reference | view_reference) | (KW_DATABASE | KW_SCHEMA) schema_reference)
  private static boolean hive_show_statement_tail_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_statement_tail_inner_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // CREATE pins. The object must then be TABLE with a table or view reference, or DATABASE or
    // SCHEMA with a schema reference.
    r = consumeToken(b, HIVE_CREATE);
    p = r;
    r = r && hive_show_statement_tail_inner_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_TABLE (table_reference | view_reference) | (KW_DATABASE | KW_SCHEMA) schema_reference
  private static boolean hive_show_statement_tail_inner_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_statement_tail_inner_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = hive_show_statement_tail_inner_1_1_0(b, l + 1);
    if (!r) r = hive_show_statement_tail_inner_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_TABLE (table_reference | view_reference)
  private static boolean hive_show_statement_tail_inner_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_statement_tail_inner_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_TABLE);
    p = r;
    r = r && hive_show_statement_tail_inner_1_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_reference | view_reference
  private static boolean hive_show_statement_tail_inner_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_statement_tail_inner_1_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The table reference is tried before the view reference; the view form is reached only when
    // parseReference rejects the name as a table reference.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    if (!r) r = parseReference(b, l + 1, SQL_VIEW_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (KW_DATABASE | KW_SCHEMA) schema_reference
  private static boolean hive_show_statement_tail_inner_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_statement_tail_inner_1_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = hive_show_statement_tail_inner_1_1_1_0(b, l + 1);
    p = r;
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_DATABASE | KW_SCHEMA
  private static boolean hive_show_statement_tail_inner_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_statement_tail_inner_1_1_1_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_DATABASE);
    if (!r) r = consumeToken(b, HIVE_SCHEMA);
    return r;
  }

  // KW_GRANT principal_specification? on_object_specification_clause?
  private static boolean hive_show_statement_tail_inner_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_statement_tail_inner_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // GRANT pins, and both the principal and the ON clause are optional, so SHOW GRANT alone is
    // complete. Example: SHOW GRANT USER u1 ON TABLE t takes the principal, then
    // on_object_specification_clause.
    r = consumeToken(b, HIVE_GRANT);
    p = r;
    r = r && report_error_(b, hive_show_statement_tail_inner_2_1(b, l + 1));
    r = p && hive_show_statement_tail_inner_2_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // principal_specification?
  private static boolean hive_show_statement_tail_inner_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_statement_tail_inner_2_1")) return false;
    principal_specification(b, l + 1);
    return true;
  }

  // on_object_specification_clause?
  private static boolean hive_show_statement_tail_inner_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_statement_tail_inner_2_2")) return false;
    on_object_specification_clause(b, l + 1);
    return true;
  }

  // KW_PRINCIPALS role_reference
  private static boolean hive_show_statement_tail_inner_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_statement_tail_inner_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // PRINCIPALS pins and takes a name parsed as SQL_ROLE_REFERENCE.
    r = consumeToken(b, HIVE_PRINCIPALS);
    p = r;
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_LOCKS ((KW_DATABASE | KW_SCHEMA) schema_reference | table_reference (KW_EXTENDED | partition_clause KW_EXTENDED?)?)?
  private static boolean hive_show_statement_tail_inner_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_statement_tail_inner_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // LOCKS pins, and its whole target is optional.
    r = consumeToken(b, HIVE_LOCKS);
    p = r;
    r = r && hive_show_statement_tail_inner_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ((KW_DATABASE | KW_SCHEMA) schema_reference | table_reference (KW_EXTENDED | partition_clause KW_EXTENDED?)?)?
  private static boolean hive_show_statement_tail_inner_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_statement_tail_inner_6_1")) return false;
    hive_show_statement_tail_inner_6_1_0(b, l + 1);
    return true;
  }

  // (KW_DATABASE | KW_SCHEMA) schema_reference | table_reference (KW_EXTENDED | partition_clause KW_EXTENDED?)?
  private static boolean hive_show_statement_tail_inner_6_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_statement_tail_inner_6_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DATABASE or SCHEMA is tried first, so those keywords are matched as keywords before any
    // table reference is attempted.
    r = hive_show_statement_tail_inner_6_1_0_0(b, l + 1);
    if (!r) r = hive_show_statement_tail_inner_6_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (KW_DATABASE | KW_SCHEMA) schema_reference
  private static boolean hive_show_statement_tail_inner_6_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_statement_tail_inner_6_1_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = hive_show_statement_tail_inner_6_1_0_0_0(b, l + 1);
    p = r;
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_DATABASE | KW_SCHEMA
  private static boolean hive_show_statement_tail_inner_6_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_statement_tail_inner_6_1_0_0_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_DATABASE);
    if (!r) r = consumeToken(b, HIVE_SCHEMA);
    return r;
  }

  // table_reference (KW_EXTENDED | partition_clause KW_EXTENDED?)?
  private static boolean hive_show_statement_tail_inner_6_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_statement_tail_inner_6_1_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Table form: the reference pins, then comes either EXTENDED directly or a partition clause
    // optionally followed by EXTENDED. Example: SHOW LOCKS t EXTENDED takes the first choice.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r;
    r = r && hive_show_statement_tail_inner_6_1_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (KW_EXTENDED | partition_clause KW_EXTENDED?)?
  private static boolean hive_show_statement_tail_inner_6_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_statement_tail_inner_6_1_0_1_1")) return false;
    hive_show_statement_tail_inner_6_1_0_1_1_0(b, l + 1);
    return true;
  }

  // KW_EXTENDED | partition_clause KW_EXTENDED?
  private static boolean hive_show_statement_tail_inner_6_1_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_statement_tail_inner_6_1_0_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Bare EXTENDED is tried first; otherwise a partition clause is tried, and it pins its branch
    // once it succeeds.
    r = consumeToken(b, HIVE_EXTENDED);
    if (!r) r = hive_show_statement_tail_inner_6_1_0_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_clause KW_EXTENDED?
  private static boolean hive_show_statement_tail_inner_6_1_0_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_statement_tail_inner_6_1_0_1_1_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // partition_clause comes from HiveDdlParsing, and this branch is pinned only if it returns
    // true.
    r = HiveDdlParsing.partition_clause(b, l + 1);
    p = r;
    r = r && hive_show_statement_tail_inner_6_1_0_1_1_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_EXTENDED?
  private static boolean hive_show_statement_tail_inner_6_1_0_1_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hive_show_statement_tail_inner_6_1_0_1_1_0_1_1")) return false;
    consumeToken(b, HIVE_EXTENDED);
    return true;
  }

  /**
   * KW_KILL KW_QUERY String_Literal+
   */
  public static boolean kill_query_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_query_statement")) return false;
    if (!nextTokenIs(b, HIVE_KILL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_KILL_QUERY_STATEMENT, null);
    // Pin 1: KILL commits the rule even if QUERY is missing, which is reported. Then one or more
    // string literals must follow.
    r = consumeTokens(b, 1, HIVE_KILL, HIVE_QUERY);
    p = r;
    r = r && kill_query_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // String_Literal+
  private static boolean kill_query_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_query_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first string is required. Extra strings are taken until parseString fails or consumes
    // nothing; for example, KILL QUERY 'a' 'b' takes both.
    r = parseString(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!parseString(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "kill_query_statement_2", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * KW_LIKE (String_Literal | Identifier)
   */
  public static boolean like_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_clause")) return false;
    if (!nextTokenIs(b, HIVE_LIKE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_LIKE_CLAUSE, null);
    // LIKE pins. The pattern may be a string literal or a bare identifier, tried in that order.
    r = consumeToken(b, HIVE_LIKE);
    p = r;
    r = r && like_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // String_Literal | Identifier
  private static boolean like_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * KW_LIST file_type file_path?
   */
  public static boolean list_file_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_file_statement")) return false;
    if (!nextTokenIs(b, HIVE_LIST)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_LIST_FILE_STATEMENT, null);
    // LIST pins. Unlike ADD and DELETE the path is optional, so LIST JARS alone is complete.
    r = consumeToken(b, HIVE_LIST);
    p = r;
    r = r && report_error_(b, file_type(b, l + 1));
    r = p && list_file_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // file_path?
  private static boolean list_file_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "list_file_statement_2")) return false;
    file_path(b, l + 1);
    return true;
  }

  /**
   * KW_ON ((KW_DATABASE | KW_SCHEMA) schema_reference | KW_URI String_Literal | KW_SERVER String_Literal | table_specification)
   */
  public static boolean on_object_specification_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_specification_clause")) return false;
    if (!nextTokenIs(b, HIVE_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_ON_OBJECT_SPECIFICATION_CLAUSE, null);
    // ON pins, and then exactly one object form must follow.
    r = consumeToken(b, HIVE_ON);
    p = r;
    r = r && on_object_specification_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (KW_DATABASE | KW_SCHEMA) schema_reference | KW_URI String_Literal | KW_SERVER String_Literal | table_specification
  private static boolean on_object_specification_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_specification_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The keyword-led forms go first. table_specification is last because its TABLE is optional,
    // so it starts straight away with a reference when no keyword is present.
    r = on_object_specification_clause_1_0(b, l + 1);
    if (!r) r = on_object_specification_clause_1_1(b, l + 1);
    if (!r) r = on_object_specification_clause_1_2(b, l + 1);
    if (!r) r = table_specification(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (KW_DATABASE | KW_SCHEMA) schema_reference
  private static boolean on_object_specification_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_specification_clause_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = on_object_specification_clause_1_0_0(b, l + 1);
    p = r;
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_DATABASE | KW_SCHEMA
  private static boolean on_object_specification_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_specification_clause_1_0_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_DATABASE);
    if (!r) r = consumeToken(b, HIVE_SCHEMA);
    return r;
  }

  // KW_URI String_Literal
  private static boolean on_object_specification_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_specification_clause_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // URI and SERVER each pin their branch and then need a string literal, e.g. ON SERVER 's1'.
    r = consumeToken(b, HIVE_URI);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_SERVER String_Literal
  private static boolean on_object_specification_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_specification_clause_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_SERVER);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * abort_statement | repair_table_statement | show_statement | describe_statement | reload_function_statement | reload_statement | reset_statement | analyze_statement | explain_statement | repl_statement | dfs_statement | add_file_statement | list_file_statement | delete_file_statement | compile_statement | (<<is_hive>> (start_transaction_statement | commit_statement | rollback_statement | set_role_statement | enable_workload_statement | replace_resource_plan_statement | kill_query_statement)) | set_statement
   */
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // _COLLAPSE_ with HIVE_OTHER_STATEMENT lets this wrapper merge with a suitable child node
    // starting at the same offset. It is not pinned, so if no alternative matches, the builder is
    // rolled back and false is returned.
    Marker m = enter_section_(b, l, _COLLAPSE_, HIVE_OTHER_STATEMENT, "<other statement>");
    r = abort_statement(b, l + 1);
    if (!r) r = repair_table_statement(b, l + 1);
    if (!r) r = show_statement(b, l + 1);
    if (!r) r = describe_statement(b, l + 1);
    // reload_function_statement must precede reload_statement, because both start with RELOAD and
    // the function form succeeds only when FUNCTION follows. RELOAD FUNCTION matches the first;
    // RELOAD alone fails it, rolls back, and then matches reload_statement. In the reverse order,
    // RELOAD FUNCTION would stop after RELOAD and leave FUNCTION unparsed.
    if (!r) r = reload_function_statement(b, l + 1);
    if (!r) r = reload_statement(b, l + 1);
    if (!r) r = reset_statement(b, l + 1);
    if (!r) r = analyze_statement(b, l + 1);
    if (!r) r = explain_statement(b, l + 1);
    if (!r) r = repl_statement(b, l + 1);
    if (!r) r = dfs_statement(b, l + 1);
    if (!r) r = add_file_statement(b, l + 1);
    if (!r) r = list_file_statement(b, l + 1);
    if (!r) r = delete_file_statement(b, l + 1);
    if (!r) r = compile_statement(b, l + 1);
    // The Hive-only statements are tried before set_statement, so SET ROLE ... reaches
    // set_role_statement first. set_role_statement needs both SET and ROLE, so a plain SET rolls
    // back and falls through.
    if (!r) r = other_statement_15(b, l + 1);
    // Last alternative. It pins on SET, so any SET not claimed above becomes a set statement, with
    // errors reported for a malformed tail.
    if (!r) r = set_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<is_hive>> (start_transaction_statement | commit_statement | rollback_statement | set_role_statement | enable_workload_statement | replace_resource_plan_statement | kill_query_statement)
  private static boolean other_statement_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One dialect check covers all seven statements. Outside Hive they are never attempted, so for
    // example START TRANSACTION fails other_statement outright.
    r = HiveGeneratedParser.is_hive(b, l + 1);
    r = r && other_statement_15_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // start_transaction_statement | commit_statement | rollback_statement | set_role_statement | enable_workload_statement | replace_resource_plan_statement | kill_query_statement
  private static boolean other_statement_15_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement_15_1")) return false;
    boolean r;
    // Each statement checks its own leading keyword first, so trying them in sequence costs only a
    // cheap look-ahead per miss.
    r = start_transaction_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = set_role_statement(b, l + 1);
    if (!r) r = enable_workload_statement(b, l + 1);
    if (!r) r = replace_resource_plan_statement(b, l + 1);
    if (!r) r = kill_query_statement(b, l + 1);
    return r;
  }

  /**
   * KW_USER role_reference
   *   | KW_GROUP role_reference
   *   | KW_ROLE role_reference
   */
  static boolean principal_specification(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "principal_specification")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // USER, GROUP and ROLE each need a following name, and all three parse it with
    // SQL_ROLE_REFERENCE. No branch is pinned, so a keyword without a name is rolled back and the
    // whole specification fails.
    r = principal_specification_0(b, l + 1);
    if (!r) r = principal_specification_1(b, l + 1);
    if (!r) r = principal_specification_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_USER role_reference
  private static boolean principal_specification_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "principal_specification_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_USER);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_GROUP role_reference
  private static boolean principal_specification_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "principal_specification_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_GROUP);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_ROLE role_reference
  private static boolean principal_specification_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "principal_specification_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_ROLE);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * KW_RELOAD KW_FUNCTION
   */
  public static boolean reload_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reload_function_statement")) return false;
    if (!nextTokenIs(b, HIVE_RELOAD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 2 with two tokens means both RELOAD and FUNCTION must match. Otherwise the plain marker
    // is rolled back, which lets reload_statement retry RELOAD alone.
    r = consumeTokens(b, 2, HIVE_RELOAD, HIVE_FUNCTION);
    // The node type is supplied at exit rather than entry, so the node is created only when r is
    // true.
    exit_section_(b, m, HIVE_RELOAD_FUNCTION_STATEMENT, r);
    return r;
  }

  /**
   * KW_RELOAD
   */
  public static boolean reload_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reload_statement")) return false;
    if (!nextTokenIs(b, HIVE_RELOAD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin and no further parts: the statement is exactly the RELOAD keyword, and whatever
    // follows is left to the caller.
    r = consumeToken(b, HIVE_RELOAD);
    exit_section_(b, m, HIVE_RELOAD_STATEMENT, r);
    return r;
  }

  /**
   * (KW_ADD | KW_DROP | KW_SYNC) KW_PARTITIONS
   */
  public static boolean repair_table_option_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repair_table_option_clause")) return false;
    boolean r, p;
    // No look-ahead check precedes this frame, so error messages use the frame name. In the shown
    // code it is reached through the optional wrapper in repair_table_statement.
    Marker m = enter_section_(b, l, _NONE_, HIVE_REPAIR_TABLE_OPTION_CLAUSE, "<repair table option clause>");
    // ADD, DROP or SYNC pins, after which PARTITIONS is required, e.g. MSCK TABLE t SYNC
    // PARTITIONS.
    r = repair_table_option_clause_0(b, l + 1);
    p = r;
    r = r && consumeToken(b, HIVE_PARTITIONS);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_ADD | KW_DROP | KW_SYNC
  private static boolean repair_table_option_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repair_table_option_clause_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_ADD);
    if (!r) r = consumeToken(b, HIVE_DROP);
    if (!r) r = consumeToken(b, HIVE_SYNC);
    return r;
  }

  /**
   * KW_MSCK KW_REPAIR? KW_TABLE table_reference repair_table_option_clause?
   */
  public static boolean repair_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repair_table_statement")) return false;
    if (!nextTokenIs(b, HIVE_MSCK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_REPAIR_TABLE_STATEMENT, null);
    r = consumeToken(b, HIVE_MSCK);
    // The optional REPAIR helper always succeeds, so the rule is pinned as soon as MSCK is
    // consumed.
    r = r && repair_table_statement_1(b, l + 1);
    p = r; // pin = 2
    // TABLE and the table reference are each reported if missing, but parsing still moves on to
    // the optional option clause.
    r = r && report_error_(b, consumeToken(b, HIVE_TABLE));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && repair_table_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_REPAIR?
  private static boolean repair_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repair_table_statement_1")) return false;
    consumeToken(b, HIVE_REPAIR);
    return true;
  }

  // repair_table_option_clause?
  private static boolean repair_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repair_table_statement_4")) return false;
    repair_table_option_clause(b, l + 1);
    return true;
  }

  /**
   * KW_REPL (KW_DUMP table_reference (KW_FROM Number (KW_TO Number)? (KW_LIMIT Number)?)? with_repl_configs_clause?
   *   | KW_LOAD (!KW_FROM table_reference)? from_path_clause with_repl_configs_clause?
   *   | KW_STATUS table_reference)
   */
  public static boolean repl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repl_statement")) return false;
    if (!nextTokenIs(b, HIVE_REPL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_REPL_STATEMENT, null);
    // REPL pins, and exactly one of DUMP, LOAD or STATUS must follow, tried in that order.
    r = consumeToken(b, HIVE_REPL);
    p = r;
    r = r && repl_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Choice between the three REPL forms. Each branch pins on its own keyword, so a branch that has
   * started is kept with errors rather than letting the next branch retry the same tokens.
   */
  private static boolean repl_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repl_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = repl_statement_1_0(b, l + 1);
    if (!r) r = repl_statement_1_1(b, l + 1);
    if (!r) r = repl_statement_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_DUMP table_reference (KW_FROM Number (KW_TO Number)? (KW_LIMIT Number)?)? with_repl_configs_clause?
  private static boolean repl_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repl_statement_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // DUMP pins. The table reference is required; the FROM range and WITH configs are optional.
    r = consumeToken(b, HIVE_DUMP);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && report_error_(b, repl_statement_1_0_2(b, l + 1)) && r;
    r = p && repl_statement_1_0_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (KW_FROM Number (KW_TO Number)? (KW_LIMIT Number)?)?
  private static boolean repl_statement_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repl_statement_1_0_2")) return false;
    repl_statement_1_0_2_0(b, l + 1);
    return true;
  }

  // KW_FROM Number (KW_TO Number)? (KW_LIMIT Number)?
  private static boolean repl_statement_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repl_statement_1_0_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Example: REPL DUMP t FROM 10 TO 20 LIMIT 5 takes FROM 10 here, then TO and LIMIT in that
    // fixed order. LIMIT written before TO would leave the TO part unparsed.
    r = consumeToken(b, HIVE_FROM);
    p = r;
    // A missing number after FROM is reported, but the optional TO and LIMIT parts are still
    // tried.
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && report_error_(b, repl_statement_1_0_2_0_2(b, l + 1)) && r;
    r = p && repl_statement_1_0_2_0_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (KW_TO Number)?
  private static boolean repl_statement_1_0_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repl_statement_1_0_2_0_2")) return false;
    repl_statement_1_0_2_0_2_0(b, l + 1);
    return true;
  }

  // KW_TO Number
  private static boolean repl_statement_1_0_2_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repl_statement_1_0_2_0_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // TO pins its pair, so TO without a number is reported yet accepted.
    r = consumeToken(b, HIVE_TO);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (KW_LIMIT Number)?
  private static boolean repl_statement_1_0_2_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repl_statement_1_0_2_0_3")) return false;
    repl_statement_1_0_2_0_3_0(b, l + 1);
    return true;
  }

  // KW_LIMIT Number
  private static boolean repl_statement_1_0_2_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repl_statement_1_0_2_0_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_LIMIT);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // with_repl_configs_clause?
  private static boolean repl_statement_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repl_statement_1_0_3")) return false;
    with_repl_configs_clause(b, l + 1);
    return true;
  }

  /**
   * LOAD branch: an optional table reference, a required from_path_clause from HiveDdlParsing, and
   * optional WITH configs. LOAD pins, so each missing required part is reported while the rest is
   * still parsed.
   */
  private static boolean repl_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repl_statement_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_LOAD);
    p = r;
    r = r && report_error_(b, repl_statement_1_1_1(b, l + 1));
    r = p && report_error_(b, HiveDdlParsing.from_path_clause(b, l + 1)) && r;
    r = p && repl_statement_1_1_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (!KW_FROM table_reference)?
  private static boolean repl_statement_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repl_statement_1_1_1")) return false;
    repl_statement_1_1_1_0(b, l + 1);
    return true;
  }

  // !KW_FROM table_reference
  private static boolean repl_statement_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repl_statement_1_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The negative look-ahead skips the optional table reference when FROM comes next. REPL LOAD
    // FROM ... goes straight to from_path_clause, while REPL LOAD t FROM ... takes t first.
    r = repl_statement_1_1_1_0_0(b, l + 1);
    // Because the look-ahead pins this optional part, any token other than FROM is committed to
    // being a table reference, and a failed reference is reported rather than skipped.
    p = r;
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !KW_FROM
  private static boolean repl_statement_1_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repl_statement_1_1_1_0_0")) return false;
    boolean r;
    // _NOT_ frame: always rolled back, so FROM is checked but never consumed here.
    Marker m = enter_section_(b, l, _NOT_);
    r = !consumeToken(b, HIVE_FROM);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // with_repl_configs_clause?
  private static boolean repl_statement_1_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repl_statement_1_1_3")) return false;
    with_repl_configs_clause(b, l + 1);
    return true;
  }

  /**
   * STATUS branch: STATUS pins and must be followed by a table reference.
   */
  private static boolean repl_statement_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repl_statement_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_STATUS);
    p = r;
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * KW_REPLACE (KW_ACTIVE KW_RESOURCE KW_PLAN KW_WITH resource_plan_reference
   *   | KW_RESOURCE KW_PLAN resource_plan_reference KW_WITH resource_plan_reference)
   */
  public static boolean replace_resource_plan_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replace_resource_plan_statement")) return false;
    if (!nextTokenIs(b, HIVE_REPLACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_REPLACE_RESOURCE_PLAN_STATEMENT, null);
    // REPLACE pins. The following words choose between replacing the active plan and replacing one
    // named plan with another.
    r = consumeToken(b, HIVE_REPLACE);
    p = r;
    r = r && replace_resource_plan_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_ACTIVE KW_RESOURCE KW_PLAN KW_WITH resource_plan_reference | KW_RESOURCE KW_PLAN resource_plan_reference KW_WITH resource_plan_reference
  private static boolean replace_resource_plan_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replace_resource_plan_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = replace_resource_plan_statement_1_0(b, l + 1);
    if (!r) r = replace_resource_plan_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_ACTIVE KW_RESOURCE KW_PLAN KW_WITH resource_plan_reference
  private static boolean replace_resource_plan_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replace_resource_plan_statement_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: ACTIVE commits this branch. Missing RESOURCE, PLAN or WITH tokens are each reported
    // while consumeTokens still returns true.
    r = consumeTokens(b, 1, HIVE_ACTIVE, HIVE_RESOURCE, HIVE_PLAN, HIVE_WITH);
    p = r;
    // The plan name is parsed with HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE rather than
    // one of the shared SQL_ reference types.
    r = r && parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_RESOURCE KW_PLAN resource_plan_reference KW_WITH resource_plan_reference
  private static boolean replace_resource_plan_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replace_resource_plan_statement_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Example: REPLACE RESOURCE PLAN p1 WITH p2 takes RESOURCE PLAN here, then p1, WITH and p2.
    // Each missing piece after RESOURCE is reported, but the later pieces are still tried.
    r = consumeTokens(b, 1, HIVE_RESOURCE, HIVE_PLAN);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE));
    r = p && report_error_(b, consumeToken(b, HIVE_WITH)) && r;
    r = p && parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * KW_RESET (variable | OP_MINUS Identifier)*
   */
  public static boolean reset_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reset_statement")) return false;
    if (!nextTokenIs(b, HIVE_RESET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin: RESET alone is a complete statement because the list after it is zero-or-more.
    r = consumeToken(b, HIVE_RESET);
    r = r && reset_statement_1(b, l + 1);
    exit_section_(b, m, HIVE_RESET_STATEMENT, r);
    return r;
  }

  // (variable | OP_MINUS Identifier)*
  private static boolean reset_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reset_statement_1")) return false;
    int c;
    // Zero-or-more elements, each a variable or a dash-prefixed identifier. The loop ends at the
    // first element that fails or consumes nothing.
    do {
      c = current_position_(b);
    } while (reset_statement_1_0(b, l + 1) && empty_element_parsed_guard_(b, "reset_statement_1", c));
    return true;
  }

  // variable | OP_MINUS Identifier
  private static boolean reset_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reset_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = variable(b, l + 1);
    // Example: RESET a.b -c is consumed by variable alone as a.b-c, because variable's own tail
    // accepts a minus. The minus alternative is reached only when a minus opens an element, as in
    // RESET -v.
    if (!r) r = reset_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OP_MINUS Identifier
  private static boolean reset_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reset_statement_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin: a minus without an identifier is rolled back and ends the loop, leaving the minus
    // unparsed.
    r = consumeToken(b, HIVE_OP_MINUS);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * KW_ROLLBACK [KW_WORK]
   */
  public static boolean rollback_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement")) return false;
    if (!nextTokenIs(b, HIVE_ROLLBACK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_ROLLBACK_STATEMENT, null);
    // Mirror of commit_statement: ROLLBACK pins and WORK is optional, so the rule cannot fail once
    // ROLLBACK is seen.
    r = consumeToken(b, HIVE_ROLLBACK);
    p = r;
    r = r && rollback_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [KW_WORK]
  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_1")) return false;
    consumeToken(b, HIVE_WORK);
    return true;
  }

  /**
   * KW_SET KW_ROLE (KW_ALL | KW_NONE | role_reference)
   */
  public static boolean set_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_role_statement")) return false;
    if (!nextTokenIs(b, HIVE_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_SET_ROLE_STATEMENT, null);
    // Pin 2 over two tokens requires both SET and ROLE. SET followed by anything else rolls back,
    // so other_statement can hand the SET to set_statement.
    r = consumeTokens(b, 2, HIVE_SET, HIVE_ROLE);
    p = r;
    r = r && set_role_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_ALL | KW_NONE | role_reference
  private static boolean set_role_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_role_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL and NONE are tried as keywords before the role name is parsed as a reference.
    r = consumeToken(b, HIVE_ALL);
    if (!r) r = consumeToken(b, HIVE_NONE);
    if (!r) r = parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * KW_SET (( KW_AUTOCOMMIT boolean_literal) | (KW_TIME KW_ZONE time_zone) | set_variable_clause)
   */
  public static boolean set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement")) return false;
    if (!nextTokenIs(b, HIVE_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_SET_STATEMENT, null);
    // SET pins. From here one of AUTOCOMMIT, TIME ZONE or a variable assignment must follow, and a
    // failure is reported rather than backtracked.
    r = consumeToken(b, HIVE_SET);
    p = r;
    r = r && set_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( KW_AUTOCOMMIT boolean_literal) | (KW_TIME KW_ZONE time_zone) | set_variable_clause
  private static boolean set_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The keyword forms come first and set_variable_clause is the fallback. Example: SET TIME ZONE
    // takes the second branch, whose zone must be a single raw input token.
    r = set_statement_1_0(b, l + 1);
    if (!r) r = set_statement_1_1(b, l + 1);
    if (!r) r = set_variable_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_AUTOCOMMIT boolean_literal
  private static boolean set_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // AUTOCOMMIT pins and expects a boolean literal from HiveExpressionParsing.
    r = consumeToken(b, HIVE_AUTOCOMMIT);
    p = r;
    r = r && HiveExpressionParsing.boolean_literal(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_TIME KW_ZONE time_zone
  private static boolean set_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: TIME commits, and a missing ZONE is reported.
    r = consumeTokens(b, 1, HIVE_TIME, HIVE_ZONE);
    p = r;
    r = r && time_zone(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * variable (OP_EQ variable_value?)?
   */
  public static boolean set_variable_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_clause")) return false;
    boolean r;
    // Not pinned: if no variable can be parsed the frame rolls back, and the pinned set_statement
    // reports the failure instead.
    Marker m = enter_section_(b, l, _NONE_, HIVE_SET_VARIABLE_CLAUSE, "<set variable clause>");
    // Example: SET a:b.c-d=v parses a: as the prefix, then b, .c and -d, then = and the value. The
    // value is accepted only as a HIVE_RAW_INPUT_TOKEN.
    r = variable(b, l + 1);
    r = r && set_variable_clause_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (OP_EQ variable_value?)?
  private static boolean set_variable_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_clause_1")) return false;
    // Both the assignment and its value are optional, so SET x and SET x= are complete clauses.
    set_variable_clause_1_0(b, l + 1);
    return true;
  }

  // OP_EQ variable_value?
  private static boolean set_variable_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin: without = the optional group simply matches nothing.
    r = consumeToken(b, HIVE_OP_EQ);
    r = r && set_variable_clause_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // variable_value?
  private static boolean set_variable_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_clause_1_0_1")) return false;
    variable_value(b, l + 1);
    return true;
  }

  /**
   * KW_SHOW (
   *     (KW_DATABASES | KW_SCHEMAS) like_clause?
   *   | KW_TABLE KW_EXTENDED ((KW_IN | KW_FROM) schema_reference)? like_clause? partition_clause?
   *   | (KW_TABLES | KW_VIEWS | KW_MATERIALIZED KW_VIEWS) ((KW_IN | KW_FROM) schema_reference)? (like_clause | String_Literal | Identifier)?
   *   | KW_PARTITIONS table_reference partition_clause?
   *   | KW_TBLPROPERTIES table_reference (LEFT_PAREN String_Literal RIGHT_PAREN)?
   *   | hive_show_indices
   *   | KW_COLUMNS (KW_IN | KW_FROM) table_reference ((KW_IN | KW_FROM) schema_reference)? (like_clause | String_Literal | Identifier)?
   *   | KW_FUNCTIONS (KW_LIKE (String_Literal | function_reference) | String_Literal | function_reference)?
   *   | KW_CONF String_Literal
   *   | KW_RESOURCE (KW_PLANS | KW_PLAN resource_plan_reference)
   *   | hive_show_statement_tail
   * )
   */
  public static boolean show_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement")) return false;
    if (!nextTokenIs(b, HIVE_SHOW)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_SHOW_STATEMENT, null);
    // SHOW pins, and exactly one of the eleven forms below must follow, tried in order.
    r = consumeToken(b, HIVE_SHOW);
    p = r;
    r = r && show_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Alternatives run in order: TABLE EXTENDED comes before TABLES/VIEWS, and the two Hive-gated
   * forms, hive_show_indices and hive_show_statement_tail, only apply when is_hive holds. Most
   * branches pin on their first keyword, so the first branch that starts is the one kept.
   */
  private static boolean show_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = show_statement_1_0(b, l + 1);
    if (!r) r = show_statement_1_1(b, l + 1);
    if (!r) r = show_statement_1_2(b, l + 1);
    if (!r) r = show_statement_1_3(b, l + 1);
    if (!r) r = show_statement_1_4(b, l + 1);
    if (!r) r = hive_show_indices(b, l + 1);
    if (!r) r = show_statement_1_6(b, l + 1);
    if (!r) r = show_statement_1_7(b, l + 1);
    if (!r) r = show_statement_1_8(b, l + 1);
    if (!r) r = show_statement_1_9(b, l + 1);
    if (!r) r = hive_show_statement_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (KW_DATABASES | KW_SCHEMAS) like_clause?
  private static boolean show_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // DATABASES or SCHEMAS pins, and the LIKE filter is optional.
    r = show_statement_1_0_0(b, l + 1);
    p = r;
    r = r && show_statement_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_DATABASES | KW_SCHEMAS
  private static boolean show_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_0_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_DATABASES);
    if (!r) r = consumeToken(b, HIVE_SCHEMAS);
    return r;
  }

  // like_clause?
  private static boolean show_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_0_1")) return false;
    like_clause(b, l + 1);
    return true;
  }

  // KW_TABLE KW_EXTENDED ((KW_IN | KW_FROM) schema_reference)? like_clause? partition_clause?
  private static boolean show_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // TABLE EXTENDED is parsed in its own sub-section. With pin 1, SHOW TABLE without EXTENDED is
    // reported but still enters this branch.
    r = show_statement_1_1_0(b, l + 1);
    p = r;
    r = r && report_error_(b, show_statement_1_1_1(b, l + 1));
    r = p && report_error_(b, show_statement_1_1_2(b, l + 1)) && r;
    r = p && show_statement_1_1_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_TABLE KW_EXTENDED
  private static boolean show_statement_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // consumeTokens already returns true once TABLE is taken, and p copies r, so this helper
    // backtracks only when TABLE itself is absent.
    r = consumeTokens(b, 1, HIVE_TABLE, HIVE_EXTENDED);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ((KW_IN | KW_FROM) schema_reference)?
  private static boolean show_statement_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_1_1")) return false;
    show_statement_1_1_1_0(b, l + 1);
    return true;
  }

  // (KW_IN | KW_FROM) schema_reference
  private static boolean show_statement_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = show_statement_1_1_1_0_0(b, l + 1);
    p = r;
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_IN | KW_FROM
  private static boolean show_statement_1_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_1_1_0_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_IN);
    if (!r) r = consumeToken(b, HIVE_FROM);
    return r;
  }

  // like_clause?
  private static boolean show_statement_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_1_2")) return false;
    like_clause(b, l + 1);
    return true;
  }

  // partition_clause?
  private static boolean show_statement_1_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_1_3")) return false;
    HiveDdlParsing.partition_clause(b, l + 1);
    return true;
  }

  // (KW_TABLES | KW_VIEWS | KW_MATERIALIZED KW_VIEWS) ((KW_IN | KW_FROM) schema_reference)? (like_clause | String_Literal | Identifier)?
  private static boolean show_statement_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // TABLES, VIEWS or MATERIALIZED VIEWS pins the branch, and the schema and filter parts are
    // optional. Example: SHOW TABLES IN db 'x*' takes IN db, then the string as the filter.
    r = show_statement_1_2_0(b, l + 1);
    p = r;
    r = r && report_error_(b, show_statement_1_2_1(b, l + 1));
    r = p && show_statement_1_2_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_TABLES | KW_VIEWS | KW_MATERIALIZED KW_VIEWS
  private static boolean show_statement_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_TABLES);
    if (!r) r = consumeToken(b, HIVE_VIEWS);
    // parseTokens with pin 1: MATERIALIZED followed by something other than VIEWS is reported but
    // still matches.
    if (!r) r = parseTokens(b, 1, HIVE_MATERIALIZED, HIVE_VIEWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((KW_IN | KW_FROM) schema_reference)?
  private static boolean show_statement_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_2_1")) return false;
    show_statement_1_2_1_0(b, l + 1);
    return true;
  }

  // (KW_IN | KW_FROM) schema_reference
  private static boolean show_statement_1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_2_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = show_statement_1_2_1_0_0(b, l + 1);
    p = r;
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_IN | KW_FROM
  private static boolean show_statement_1_2_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_2_1_0_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_IN);
    if (!r) r = consumeToken(b, HIVE_FROM);
    return r;
  }

  // (like_clause | String_Literal | Identifier)?
  private static boolean show_statement_1_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_2_2")) return false;
    show_statement_1_2_2_0(b, l + 1);
    return true;
  }

  // like_clause | String_Literal | Identifier
  private static boolean show_statement_1_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_2_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A LIKE clause, a bare string or an identifier, tried in that order; at most one is taken.
    r = like_clause(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_PARTITIONS table_reference partition_clause?
  private static boolean show_statement_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // PARTITIONS pins. The table is required and a partition clause is optional.
    r = consumeToken(b, HIVE_PARTITIONS);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && show_statement_1_3_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // partition_clause?
  private static boolean show_statement_1_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_3_2")) return false;
    HiveDdlParsing.partition_clause(b, l + 1);
    return true;
  }

  // KW_TBLPROPERTIES table_reference (LEFT_PAREN String_Literal RIGHT_PAREN)?
  private static boolean show_statement_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // TBLPROPERTIES pins, and the parenthesised property name is optional. Example: SHOW
    // TBLPROPERTIES t ('k') takes t, then ( 'k' ).
    r = consumeToken(b, HIVE_TBLPROPERTIES);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && show_statement_1_4_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (LEFT_PAREN String_Literal RIGHT_PAREN)?
  private static boolean show_statement_1_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_4_2")) return false;
    show_statement_1_4_2_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN String_Literal RIGHT_PAREN
  private static boolean show_statement_1_4_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_4_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The left parenthesis pins, so a missing string or closing parenthesis is reported instead of
    // undoing the group.
    r = consumeToken(b, HIVE_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && consumeToken(b, HIVE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_COLUMNS (KW_IN | KW_FROM) table_reference ((KW_IN | KW_FROM) schema_reference)? (like_clause | String_Literal | Identifier)?
  private static boolean show_statement_1_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // COLUMNS pins. IN or FROM and the table are required, then an optional second IN or FROM
    // names the schema. Example: SHOW COLUMNS FROM t IN db LIKE 'c%'.
    r = consumeToken(b, HIVE_COLUMNS);
    p = r;
    r = r && report_error_(b, show_statement_1_6_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, show_statement_1_6_3(b, l + 1)) && r;
    r = p && show_statement_1_6_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_IN | KW_FROM
  private static boolean show_statement_1_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_6_1")) return false;
    boolean r;
    r = consumeToken(b, HIVE_IN);
    if (!r) r = consumeToken(b, HIVE_FROM);
    return r;
  }

  // ((KW_IN | KW_FROM) schema_reference)?
  private static boolean show_statement_1_6_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_6_3")) return false;
    show_statement_1_6_3_0(b, l + 1);
    return true;
  }

  // (KW_IN | KW_FROM) schema_reference
  private static boolean show_statement_1_6_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_6_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = show_statement_1_6_3_0_0(b, l + 1);
    p = r;
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_IN | KW_FROM
  private static boolean show_statement_1_6_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_6_3_0_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_IN);
    if (!r) r = consumeToken(b, HIVE_FROM);
    return r;
  }

  // (like_clause | String_Literal | Identifier)?
  private static boolean show_statement_1_6_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_6_4")) return false;
    show_statement_1_6_4_0(b, l + 1);
    return true;
  }

  // like_clause | String_Literal | Identifier
  private static boolean show_statement_1_6_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_6_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = like_clause(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_FUNCTIONS (KW_LIKE (String_Literal | function_reference) | String_Literal | function_reference)?
  private static boolean show_statement_1_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // FUNCTIONS pins. The filter is optional and may be LIKE followed by a pattern, or a pattern
    // alone.
    r = consumeToken(b, HIVE_FUNCTIONS);
    p = r;
    r = r && show_statement_1_7_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (KW_LIKE (String_Literal | function_reference) | String_Literal | function_reference)?
  private static boolean show_statement_1_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_7_1")) return false;
    show_statement_1_7_1_0(b, l + 1);
    return true;
  }

  // KW_LIKE (String_Literal | function_reference) | String_Literal | function_reference
  private static boolean show_statement_1_7_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_7_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The LIKE form is tried first; without LIKE the same string-or-function choice applies
    // directly.
    r = show_statement_1_7_1_0_0(b, l + 1);
    if (!r) r = show_statement_1_7_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_LIKE (String_Literal | function_reference)
  private static boolean show_statement_1_7_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_7_1_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_LIKE);
    p = r;
    r = r && show_statement_1_7_1_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // String_Literal | function_reference
  private static boolean show_statement_1_7_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_7_1_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // String_Literal | function_reference
  private static boolean show_statement_1_7_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_7_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_CONF String_Literal
  private static boolean show_statement_1_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_8")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // CONF pins and needs the configuration name as a string literal.
    r = consumeToken(b, HIVE_CONF);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_RESOURCE (KW_PLANS | (KW_PLAN resource_plan_reference))
  private static boolean show_statement_1_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // RESOURCE pins. PLANS stands alone, while PLAN needs a plan reference.
    r = consumeToken(b, HIVE_RESOURCE);
    p = r;
    r = r && show_statement_1_9_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_PLANS | (KW_PLAN resource_plan_reference)
  private static boolean show_statement_1_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_9_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_PLANS);
    if (!r) r = show_statement_1_9_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_PLAN resource_plan_reference
  private static boolean show_statement_1_9_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement_1_9_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_PLAN);
    p = r;
    r = r && parseReference(b, l + 1, HiveElementTypes.Extra.HIVE_RESOURCE_PLAN_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * KW_LOGICAL | KW_FORMATTED | KW_EXTENDED | KW_CODEGEN | KW_COST
   */
  static boolean spark_explain_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spark_explain_option")) return false;
    boolean r;
    // Single-token options for the Spark dialect; no marker is needed because nothing is consumed
    // on failure.
    r = consumeToken(b, HIVE_LOGICAL);
    if (!r) r = consumeToken(b, HIVE_FORMATTED);
    if (!r) r = consumeToken(b, HIVE_EXTENDED);
    if (!r) r = consumeToken(b, HIVE_CODEGEN);
    if (!r) r = consumeToken(b, HIVE_COST);
    return r;
  }

  /**
   * KW_START KW_TRANSACTION (transaction_mode_clause (COMMA transaction_mode_clause)*)?
   */
  public static boolean start_transaction_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_statement")) return false;
    if (!nextTokenIs(b, HIVE_START)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_START_TRANSACTION_STATEMENT, null);
    // Pin 1: START commits, and a missing TRANSACTION is reported.
    r = consumeTokens(b, 1, HIVE_START, HIVE_TRANSACTION);
    p = r;
    r = r && start_transaction_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (transaction_mode_clause (COMMA transaction_mode_clause)*)?
  private static boolean start_transaction_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "start_transaction_statement_2")) return false;
    // The mode list is delegated to comma_list with transaction_mode_clause_parser_. Its result is
    // ignored, so START TRANSACTION with no modes is complete.
    HiveGeneratedParser.comma_list(b, l + 1, transaction_mode_clause_parser_);
    return true;
  }

  /**
   * KW_TABLE? table_reference column_list_as_ref_list? partition_clause?
   */
  static boolean table_specification(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_specification")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The optional TABLE keyword always succeeds, so the outcome hinges on the table reference. p
    // is set only after it, so a failed reference rolls back the whole specification, while a
    // parsed one pins the rest.
    r = table_specification_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r;
    // The column list and partition clause are both optional; report_error_ fires only if a
    // recursion guard trips.
    r = r && report_error_(b, table_specification_2(b, l + 1));
    r = p && table_specification_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_TABLE?
  private static boolean table_specification_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_specification_0")) return false;
    consumeToken(b, HIVE_TABLE);
    return true;
  }

  // column_list_as_ref_list?
  private static boolean table_specification_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_specification_2")) return false;
    HiveGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // partition_clause?
  private static boolean table_specification_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_specification_3")) return false;
    HiveDdlParsing.partition_clause(b, l + 1);
    return true;
  }

  /**
   * rawInput
   */
  static boolean time_zone(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "time_zone")) return false;
    // The zone value is one raw input token, as in dfs_command and file_path.
    if (!nextTokenIs(b, "<time zone>", HIVE_RAW_INPUT_TOKEN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<time zone>");
    r = consumeToken(b, HIVE_RAW_INPUT_TOKEN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * KW_ISOLATION KW_LEVEL KW_SNAPSHOT
   *   | KW_READ (KW_ONLY | KW_WRITE)
   */
  public static boolean transaction_mode_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_clause")) return false;
    // The look-ahead accepts ISOLATION or READ and records the frame name for messages.
    if (!nextTokenIs(b, "<transaction mode clause>", HIVE_ISOLATION, HIVE_READ)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HIVE_TRANSACTION_MODE_CLAUSE, "<transaction mode clause>");
    // parseTokens with pin 1: ISOLATION commits the three-word form. A missing LEVEL or SNAPSHOT
    // is reported but the call still returns true, so the READ branch is not tried.
    r = parseTokens(b, 1, HIVE_ISOLATION, HIVE_LEVEL, HIVE_SNAPSHOT);
    if (!r) r = transaction_mode_clause_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // KW_READ (KW_ONLY | KW_WRITE)
  private static boolean transaction_mode_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_clause_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // READ pins, and ONLY or WRITE must follow.
    r = consumeToken(b, HIVE_READ);
    p = r;
    r = r && transaction_mode_clause_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_ONLY | KW_WRITE
  private static boolean transaction_mode_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_clause_1_1")) return false;
    boolean r;
    r = consumeToken(b, HIVE_ONLY);
    if (!r) r = consumeToken(b, HIVE_WRITE);
    return r;
  }

  /**
   * (Identifier COLON)? Identifier ((DOT | OP_MINUS) Identifier)*
   */
  static boolean variable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The optional prefix comes first. variable_0_0 consumes Identifier COLON only as a pair, so
    // for a plain x the identifier is rolled back and reused as the main name.
    r = variable_0(b, l + 1);
    r = r && consumeIdentifier(b, l + 1);
    r = r && variable_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (Identifier COLON)?
  private static boolean variable_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_0")) return false;
    variable_0_0(b, l + 1);
    return true;
  }

  // Identifier COLON
  private static boolean variable_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeIdentifier(b, l + 1);
    r = r && consumeToken(b, HIVE_COLON);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((DOT | OP_MINUS) Identifier)*
  private static boolean variable_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_2")) return false;
    int c;
    // Same zero-or-more loop as the do-while forms, written with while (true); it stops at the
    // first step that fails or consumes nothing.
    while (true) {
      c = current_position_(b);
      if (!variable_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "variable_2", c)) break;
    }
    return true;
  }

  // (DOT | OP_MINUS) Identifier
  private static boolean variable_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin: a trailing dot or minus with no identifier is rolled back. SET a. keeps a as the
    // variable and leaves the dot unparsed.
    r = variable_2_0_0(b, l + 1);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DOT | OP_MINUS
  private static boolean variable_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_2_0_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_DOT);
    if (!r) r = consumeToken(b, HIVE_OP_MINUS);
    return r;
  }

  /**
   * rawInput
   */
  static boolean variable_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_value")) return false;
    // The value must be one HIVE_RAW_INPUT_TOKEN; any other token makes the optional value absent.
    if (!nextTokenIs(b, "<value>", HIVE_RAW_INPUT_TOKEN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<value>");
    r = consumeToken(b, HIVE_RAW_INPUT_TOKEN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * KW_VECTORIZATION KW_ONLY? (KW_SUMMARY | KW_OPERATOR | KW_KW_EXPRESSION | KW_DETAIL)?
   */
  static boolean vectorization_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vectorization_option")) return false;
    if (!nextTokenIs(b, HIVE_VECTORIZATION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // VECTORIZATION takes an optional ONLY and an optional detail level. Both optional helpers
    // always return true, so after the keyword the rule matches.
    r = consumeToken(b, HIVE_VECTORIZATION);
    r = r && vectorization_option_1(b, l + 1);
    r = r && vectorization_option_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_ONLY?
  private static boolean vectorization_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vectorization_option_1")) return false;
    consumeToken(b, HIVE_ONLY);
    return true;
  }

  // (KW_SUMMARY | KW_OPERATOR | KW_KW_EXPRESSION | KW_DETAIL)?
  private static boolean vectorization_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vectorization_option_2")) return false;
    vectorization_option_2_0(b, l + 1);
    return true;
  }

  // KW_SUMMARY | KW_OPERATOR | KW_KW_EXPRESSION | KW_DETAIL
  private static boolean vectorization_option_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vectorization_option_2_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_SUMMARY);
    if (!r) r = consumeToken(b, HIVE_OPERATOR);
    if (!r) r = consumeToken(b, HIVE_KW_EXPRESSION);
    if (!r) r = consumeToken(b, HIVE_DETAIL);
    return r;
  }

  /**
   * KW_WITH p_opt_list<property>
   */
  public static boolean with_repl_configs_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_repl_configs_clause")) return false;
    if (!nextTokenIs(b, HIVE_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_WITH_REPL_CONFIGS_CLAUSE, null);
    // WITH pins. The property list is parsed by p_opt_list from HiveGeneratedParser, with
    // HiveDdlParsing.property_parser_ as the element parser.
    r = consumeToken(b, HIVE_WITH);
    p = r;
    r = r && HiveGeneratedParser.p_opt_list(b, l + 1, HiveDdlParsing.property_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Parser adapter that lets comma_list call transaction_mode_clause for each list element. It
   * adds one nesting level, as direct rule calls do with l + 1, and has no fields, so one shared
   * instance serves every parse.
   */
  final static GeneratedParserUtilBase.Parser transaction_mode_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return transaction_mode_clause(b, l + 1);
    }
  };
}
