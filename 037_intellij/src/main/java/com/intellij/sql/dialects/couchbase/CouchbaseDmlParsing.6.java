package com.intellij.sql.dialects.couchbase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_INNER_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.couchbase.CouchGeneratedParserUtil.*;
import static com.intellij.sql.dialects.couchbase.CouchbaseTypes.*;

/**
 * Hand-written parsing rules for Couchbase DML: UNION and EXCEPT operators, UNNEST and FLATTEN,
 * UNSET, UPDATE with its FOR clauses, and the USE KEYS and USE INDEX hints. Every rule takes the
 * builder and a nesting level, and every nested call passes l + 1 so that recursion_guard_ can
 * stop runaway depth.
 */
public class CouchbaseDmlParsing {

  /* ********************************************************** */
  // UNION ALL? | EXCEPT ALL?
  static boolean union_op(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "union_op")) return false;
    // Fails fast, before a section is opened, when the next token is neither EXCEPT nor UNION, so
    // callers can probe this rule cheaply.
    if (!CouchGeneratedParserUtil.nextTokenIs(b, "", COUCH_EXCEPT, COUCH_UNION)) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // UNION is tried before EXCEPT. Each alternative has its own section, so a failed first
    // attempt rolls back before the second one runs.
    r = union_op_0(b, l + 1);
    if (!r) r = union_op_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UNION ALL?
  private static boolean union_op_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "union_op_0")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = CouchGeneratedParserUtil.consumeToken(b, COUCH_UNION);
    r = r && union_op_0_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL?
  private static boolean union_op_0_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "union_op_0_1")) return false;
    // ALL is optional, so the result of consumeToken is ignored and this always succeeds.
    CouchGeneratedParserUtil.consumeToken(b, COUCH_ALL);
    return true;
  }

  // EXCEPT ALL?
  private static boolean union_op_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "union_op_1")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = CouchGeneratedParserUtil.consumeToken(b, COUCH_EXCEPT);
    r = r && union_op_1_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL?
  private static boolean union_op_1_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "union_op_1_1")) return false;
    CouchGeneratedParserUtil.consumeToken(b, COUCH_ALL);
    return true;
  }

  /* ********************************************************** */
  // unnest_type? (UNNEST|FLATTEN) <<setTableRefAsColumnRef true>>
  static boolean unnest_op(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unnest_op")) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = unnest_op_0(b, l + 1);
    r = r && unnest_op_1(b, l + 1);
    // Pin 2 means that once UNNEST or FLATTEN is consumed, the rule reports success even if a
    // later step fails. The leading LEFT, INNER or LEFT OUTER alone does not commit.
    p = r; // pin = 2
    // Runs only after the UNNEST or FLATTEN keyword has matched, so a failed unnest_op never calls
    // setTableRefAsColumnRef.
    r = r && CouchGeneratedParserUtil.setTableRefAsColumnRef(b, l + 1, true);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // unnest_type?
  private static boolean unnest_op_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unnest_op_0")) return false;
    // The unnest type is optional. Its result is ignored, and unnest_type rolls back its own
    // section when it does not match.
    unnest_type(b, l + 1);
    return true;
  }

  // UNNEST | FLATTEN
  private static boolean unnest_op_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unnest_op_1")) return false;
    boolean r;
    r = CouchGeneratedParserUtil.consumeToken(b, COUCH_UNNEST);
    if (!r) r = CouchGeneratedParserUtil.consumeToken(b, COUCH_FLATTEN);
    return r;
  }

  /* ********************************************************** */
  // LEFT | INNER | LEFT OUTER
  static boolean unnest_type(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unnest_type")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, "", COUCH_INNER, COUCH_LEFT)) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, COUCH_LEFT);
    if (!r) r = consumeToken(b, COUCH_INNER);
    if (!r) r = parseTokens(b, 0, COUCH_LEFT, COUCH_OUTER);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // UNSET <<comma_list unset_pair>>
  static boolean unset_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unset_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_UNSET)) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeToken(b, COUCH_UNSET);
    // Pin 1: after UNSET, the clause always reports success, so errors in the pair list are
    // reported inside this clause rather than making the caller backtrack.
    p = r; // pin = 1
    r = r && CouchbaseGeneratedParser.comma_list(b, l + 1, unset_pair_parser_);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Wraps unset_pair so it can be passed to comma_list. It adds one level to keep the recursion
   * depth accurate.
   */
  static final GeneratedParserUtilBase.Parser unset_pair_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return unset_pair(b, l + 1);
    }
  };

  /* ********************************************************** */
  // column reference update_for_clause?
  static boolean unset_pair(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unset_pair")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // The column reference is required. The optional FOR clause after it only runs once a
    // reference has been parsed.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    r = r && unset_pair_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // update_for_clause?
  private static boolean unset_pair_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "unset_pair_1")) return false;
    update_for_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // table_or_table_alias use_keys_clause? set_clause? where_clause? limit_offset_clause? returning_clause?
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, COUCH_UPDATE_DML_INSTRUCTION, "<update dml instruction>");
    r = table_or_table_alias(b, l + 1);
    // Pin 1: once the table or alias is parsed, every later step runs and the rule succeeds, even
    // when an earlier optional part has reported an error.
    p = r; // pin = 1
    r = r && CouchGeneratedParserUtil.report_error_(b, update_dml_instruction_1(b, l + 1));
    // p is checked before r, so each clause is still attempted after an earlier failure. The
    // failure is kept in r because "&& r" comes last.
    r = p && CouchGeneratedParserUtil.report_error_(b, update_dml_instruction_2(b, l + 1)) && r;
    r = p && CouchGeneratedParserUtil.report_error_(b, update_dml_instruction_3(b, l + 1)) && r;
    r = p && CouchGeneratedParserUtil.report_error_(b, update_dml_instruction_4(b, l + 1)) && r;
    // The last optional part is not wrapped in report_error_, unlike the ones before it.
    r = p && update_dml_instruction_5(b, l + 1) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // use_keys_clause?
  private static boolean update_dml_instruction_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_1")) return false;
    use_keys_clause(b, l + 1);
    return true;
  }

  // set_clause?
  private static boolean update_dml_instruction_2(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_2")) return false;
    set_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean update_dml_instruction_3(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_3")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // limit_offset_clause?
  private static boolean update_dml_instruction_4(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_4")) return false;
    limit_offset_clause(b, l + 1);
    return true;
  }

  // returning_clause?
  private static boolean update_dml_instruction_5(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_5")) return false;
    returning_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (FOR <<comma_list for_pair>>)+ (WHEN value_expression)? END
  public static boolean update_for_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_for_clause")) return false;
    // Fails fast unless the next token is FOR. This lets unset_pair skip the optional clause
    // without opening a section.
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_FOR)) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_UPDATE_FOR_CLAUSE, null);
    r = update_for_clause_0(b, l + 1);
    // Pin 1: after at least one FOR group is parsed, the rule succeeds even if WHEN or END is
    // missing.
    p = r; // pin = 1
    r = r && report_error_(b, update_for_clause_1(b, l + 1));
    // END is required and is still attempted after a failed WHEN part, because p is checked first.
    r = p && consumeToken(b, COUCH_END) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FOR <<comma_list for_pair>>)+
  private static boolean update_for_clause_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_for_clause_0")) return false;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // The first FOR group is required. Any further groups are parsed in the loop below.
    boolean r = update_for_clause_0_0(b, l + 1);
    while (r) {
      int c = CouchGeneratedParserUtil.current_position_(b);
      // update_for_clause_0_0 returns true as soon as FOR is consumed, even if its list fails, so
      // a loop pass can succeed on a broken group.
      if (!update_for_clause_0_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeds without moving the position. Without this, a
      // rule that matches nothing would repeat forever.
      if (!empty_element_parsed_guard_(b, "update_for_clause_0", c)) break;
    }
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FOR <<comma_list for_pair>>
  private static boolean update_for_clause_0_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_for_clause_0_0")) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeToken(b, COUCH_FOR);
    // Pin 1 ties FOR to its list. A FOR with a bad list is kept and reported here instead of being
    // rolled back.
    p = r; // pin = 1
    r = r && CouchbaseGeneratedParser.comma_list(b, l + 1, for_pair_parser_);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (WHEN value_expression)?
  private static boolean update_for_clause_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_for_clause_1")) return false;
    update_for_clause_1_0(b, l + 1);
    return true;
  }

  // WHEN value_expression
  private static boolean update_for_clause_1_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_for_clause_1_0")) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeToken(b, COUCH_WHEN);
    // Pin 1: a WHEN with no valid expression after it is still treated as this clause.
    p = r; // pin = 1
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // UPDATE !STATISTICS update_dml_instruction
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_statement")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_UPDATE)) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_UPDATE_STATEMENT, null);
    r = update_statement_0(b, l + 1);
    // Pin 1 applies to the combined "UPDATE !STATISTICS" part. Input starting with UPDATE
    // STATISTICS therefore fails here before anything is committed.
    p = r; // pin = 1
    r = r && update_dml_instruction(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UPDATE !STATISTICS
  private static boolean update_statement_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_statement_0")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, COUCH_UPDATE);
    r = r && update_statement_0_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !STATISTICS
  private static boolean update_statement_0_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "update_statement_0_1")) return false;
    boolean r;
    // A _NOT_ section is a negative lookahead. It succeeds only when STATISTICS does not follow,
    // and it consumes no tokens either way. It passes no pin, so it never commits.
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !consumeToken(b, COUCH_STATISTICS);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // use_keys | use_index_clause
  public static boolean use_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_USE)) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _LEFT_INNER_, COUCH_USE_CLAUSE, null);
    // Both alternatives start with USE. use_keys is tried first and rolls back its own section on
    // failure, so use_index_clause sees the USE token again.
    r = use_keys(b, l + 1);
    if (!r) r = use_index_clause(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // HASH LEFT_PAREN (BUILD | PROBE) RIGHT_PAREN
  static boolean use_hash_term(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_hash_term")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_HASH)) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // HASH and LEFT_PAREN must both follow in order before BUILD or PROBE is checked.
    r = consumeTokens(b, 0, COUCH_HASH, COUCH_LEFT_PAREN);
    r = r && use_hash_term_2(b, l + 1);
    r = r && consumeToken(b, COUCH_RIGHT_PAREN);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // BUILD | PROBE
  private static boolean use_hash_term_2(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_hash_term_2")) return false;
    boolean r;
    r = consumeToken(b, COUCH_BUILD);
    if (!r) r = consumeToken(b, COUCH_PROBE);
    return r;
  }

  /* ********************************************************** */
  // USE use_index_term
  static boolean use_index_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_index_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_USE)) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, COUCH_USE);
    r = r && use_index_term(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INDEX <<p_list use_index_term_1_0>>
  static boolean use_index_term(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_index_term")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_INDEX)) return false;
    boolean r, p;
    Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeToken(b, COUCH_INDEX);
    // Pin 1: after INDEX, the rule succeeds even if the parenthesized list is malformed.
    p = r; // pin = 1
    r = r && CouchbaseGeneratedParser.p_list(b, l + 1, use_index_term_1_0_parser_);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * These Parser constants let p_list and comma_list call the element rules. Each one adds a level
   * before delegating.
   */
  static final GeneratedParserUtilBase.Parser use_index_term_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return use_index_term_1_0(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser for_pair_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return for_pair(b, l + 1);
    }
  };

  /* ********************************************************** */
  // index reference use_index_term_1_0_1
  private static boolean use_index_term_1_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_index_term_1_0")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // An index reference is required. The USING VIEW or USING GSI suffix after it is optional.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && use_index_term_1_0_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (USING VIEW | USING GSI)?
  private static boolean use_index_term_1_0_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_index_term_1_0_1")) return false;
    // The result is ignored because the USING suffix is optional. The enclosing section rolls back
    // any partial match.
    use_index_term_1_0_1_0(b, l + 1);
    return true;
  }

  // USING VIEW | USING GSI
  private static boolean use_index_term_1_0_1_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_index_term_1_0_1_0")) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // USING VIEW is tried before USING GSI. Both start with USING, so the first attempt must not
    // leave USING consumed when it fails.
    r = parseTokens(b, 0, COUCH_USING, COUCH_VIEW);
    if (!r) r = parseTokens(b, 0, COUCH_USING, COUCH_GSI);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // USE use_keys_term
  static boolean use_keys(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_keys")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_USE)) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, COUCH_USE);
    r = r && use_keys_term(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // use_keys
  public static boolean use_keys_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "use_keys_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_USE)) return false;
    boolean r;
    Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // The section is closed with COUCH_WHERE_CLAUSE as its element type. That is what the tree
    // holds for a USE KEYS clause here.
    r = use_keys(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, COUCH_WHERE_CLAUSE, r);
    return r;
  }

}
