/*
 * Parses the data-manipulation statements of a SQL dialect whose tokens come from CassTypes. It
 * handles SELECT queries with their clause tail, INSERT, UPDATE and DELETE statements, and BEGIN
 * ... BATCH blocks of modification statements. dml_statement is the entry point: it tries the
 * select, modification and batch rules in turn, and each rule checks its first token, opens a
 * marker section, consumes tokens or calls sub-rules, and closes the section with a CassTypes
 * element type. The methods share the builder's token position and the error state kept by
 * GeneratedParserUtilBase. They pass a nesting level that grows by one per call. The static Parser
 * fields wrap rules so that list helpers such as and_list, comma_list, parseListAsTree and
 * parseStatementList can call them repeatedly.
 */
package com.intellij.sql.dialects.cassandra;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._AND_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_INNER_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;

/**
 * Most rule methods follow one shape. recursion_guard_ refuses to go deeper once the level passed
 * in as l is too large, nextTokenIs rejects input that cannot start the rule before any marker
 * exists, and enter_section_ opens a marker. exit_section_ then completes the marker as the given
 * element type on success, or rolls it back on failure unless the section was pinned. r holds the
 * running result and p becomes true at the pin point; after that, later parts are still attempted
 * and the method returns r || p.
 */
public class CassDmlParsing {
  
  /* ********************************************************
   * allow_filtering_clause: ALLOW FILTERING
   * ******************************************************** */
  public static boolean allow_filtering_clause(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "allow_filtering_clause")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_ALLOW)) return false;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_ALLOW_FILTERING_CLAUSE, null);
    boolean r, p;
    // Pin 1 makes the pair count as matched once ALLOW is consumed. For ALLOW followed by anything
    // but FILTERING, consumeTokens reports the missing FILTERING and still returns true, so the
    // clause node is kept and the caller moves on.
    r = CassGeneratedParserUtil.consumeTokens(b, 1, CassTypes.CASS_ALLOW, CassTypes.CASS_FILTERING);
    p = r;
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************
   * block_statement: BEGIN (UNLOGGED | COUNTER)? BATCH using_clause ? statement_list_e (APPLY BATCH)?
   * ******************************************************** */
  public static boolean block_statement(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "block_statement")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_BEGIN)) return false;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_BLOCK_STATEMENT, null);
    boolean r, p;
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_BEGIN);
    p = r;
    // BEGIN is the pin. block_statement_1 always returns true when its guard passes, so
    // report_error_ flags nothing here, and an UNLOGGED or COUNTER keyword is simply consumed when
    // present.
    r = r && CassGeneratedParserUtil.report_error_(b, block_statement_1(b, l + 1));
    // From here each part is guarded by p rather than r, so it is still tried after an earlier
    // part failed. For BEGIN COUNTER UPDATE ..., the missing BATCH is reported and the statement
    // list still parses the UPDATE.
    r = p && CassGeneratedParserUtil.report_error_(b, CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_BATCH)) && r;
    r = p && CassGeneratedParserUtil.report_error_(b, block_statement_3(b, l + 1)) && r;
    // statement_list_e reads modification statements until APPLY is next, and it returns true even
    // with no statements in between. BEGIN BATCH APPLY BATCH therefore gets no error from this
    // step.
    r = p && CassGeneratedParserUtil.report_error_(b, statement_list_e(b, l + 1)) && r;
    // The trailing APPLY BATCH is consumed as one token run. It is optional, so block_statement_5
    // always succeeds and a missing pair is not reported.
    r = p && block_statement_5(b, l + 1) && r;
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (APPLY BATCH)?
  private static boolean block_statement_5(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "block_statement_5")) return false;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b);
    // Pin 0 pins nothing, so both APPLY and BATCH must follow. Otherwise consumeTokens returns
    // false and exit_section_ rolls the section back, leaving a lone APPLY unconsumed.
    boolean r = CassGeneratedParserUtil.consumeTokens(b, 0, CassTypes.CASS_APPLY, CassTypes.CASS_BATCH);
    CassGeneratedParserUtil.exit_section_(b, m, null, r);
    return true;
  }

  // ['unlogged' | 'counter']
  private static boolean block_statement_1(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "block_statement_1")) return false;
    // The alternative's result is discarded. At most one of UNLOGGED or COUNTER is consumed, and
    // with neither present nothing is consumed and the optional part still succeeds.
    block_statement_1_0(b, l + 1);
    return true;
  }

  // 'unlogged' | 'counter'
  private static boolean block_statement_1_0(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "block_statement_1_0")) return false;
    boolean r;
    // COUNTER is tried only when UNLOGGED was not consumed. BEGIN UNLOGGED COUNTER BATCH therefore
    // leaves COUNTER where the caller expects BATCH, and BATCH is reported there.
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_UNLOGGED);
    if (!r) r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_COUNTER);
    return r;
  }

  // using_clause ?
  private static boolean block_statement_3(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "block_statement_3")) return false;
    block_statement_3_0(b, l + 1);
    return true;
  }

  // using_clause
  private static boolean block_statement_3_0(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "block_statement_3_0")) return false;
    boolean r;
    // delete_using_clause and update_parameters_clause parse the same USING list, but this section
    // differs from both: it has no element type and no pin. USING must be followed by a list that
    // and_list accepts, or the section rolls back and USING stays unconsumed.
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b);
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_USING);
    r = r && CassGeneratedParser.and_list(b, l + 1, CassDmlParsing.update_parameter_parser_);
    CassGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************
   * column_list_as_ref_list: '(' column_ref (',' column_ref)* ')'
   * ******************************************************** */
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    // Only a left parenthesis can start this list; any other token returns false before a marker
    // exists. p_list parses the references with CassDdlParsing.column_ref_parser_, and the run
    // becomes a CASS_REFERENCE_LIST node on success or is rolled back on failure.
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_LEFT_PAREN)) return false;
    boolean r;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b);
    r = CassGeneratedParser.p_list(b, l + 1, CassDdlParsing.column_ref_parser_);
    CassGeneratedParserUtil.exit_section_(b, m, CassTypes.CASS_REFERENCE_LIST, r);
    return r;
  }

  // ',' | (&'(' ',')
  /* package */ static boolean comma_or_paren(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren")) return false;
    // Only a comma passes the first-token check. row_constructor_list hands this rule to
    // parseListAsTree through comma_or_paren_parser_, together with row_constructor_parser_.
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_COMMA)) return false;
    boolean r;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b);
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_COMMA);
    if (!r) r = comma_or_paren_1(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &'(' ','
  private static boolean comma_or_paren_1(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren_1")) return false;
    boolean r;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b);
    r = comma_or_paren_1_0(b, l + 1);
    r = r && CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_COMMA);
    CassGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &'('
  private static boolean comma_or_paren_1_0(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren_1_0")) return false;
    boolean r;
    // _AND_ makes this a positive lookahead: exit_section_ rolls the left parenthesis back, so it
    // is checked but never consumed.
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_LEFT_PAREN);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************
   * delete_dml_instruction: delete_from_clause delete_using_clause ? where_clause delete_if_clause ?
   * ******************************************************** */
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction")) return false;
    // Only FROM can start this rule, so delete_statement_1 can try it first and fall back to the
    // column-list form without anything having been consumed.
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_FROM)) return false;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_DELETE_DML_INSTRUCTION, null);
    boolean r, p;
    r = delete_from_clause(b, l + 1);
    p = r;
    r = r && CassGeneratedParserUtil.report_error_(b, delete_dml_instruction_1(b, l + 1));
    // delete_from_clause is the pin, so WHERE is reported when it is missing and the optional IF
    // part is still tried. For FROM t IF EXISTS, the missing WHERE is reported and IF EXISTS is
    // parsed as the delete IF clause.
    r = p && CassGeneratedParserUtil.report_error_(b, where_clause(b, l + 1)) && r;
    r = p && delete_dml_instruction_3(b, l + 1) && r;
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // delete_using_clause ?
  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    delete_using_clause(b, l + 1);
    return true;
  }

  // delete_if_clause ?
  private static boolean delete_dml_instruction_3(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_3")) return false;
    delete_if_clause(b, l + 1);
    return true;
  }

  /* ********************************************************
   * delete_from_clause: FROM table_reference
   * ******************************************************** */
  public static boolean delete_from_clause(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "delete_from_clause")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_FROM)) return false;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_DELETE_FROM_CLAUSE, null);
    boolean r, p;
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_FROM);
    // FROM pins the clause. A missing or unparsable table reference is reported by exit_section_,
    // and the method still returns true with a CASS_DELETE_FROM_CLAUSE node.
    p = r;
    r = r && CassGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************
   * delete_if_clause: 'if' ('exists' | and_list(value_expression))
   * ******************************************************** */
  public static boolean delete_if_clause(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "delete_if_clause")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_IF)) return false;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_DELETE_IF_CLAUSE, null);
    boolean r, p;
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_IF);
    p = r;
    r = r && delete_if_clause_1(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'exists' | and_list(value_expression)
  private static boolean delete_if_clause_1(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "delete_if_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b);
    // EXISTS is tried first; otherwise the condition goes to and_list with
    // value_expression_parser_. update_transaction_condition differs here: it takes a single
    // value_expression.
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_EXISTS);
    if (!r) r = CassGeneratedParser.and_list(b, l + 1, CassDmlParsing.value_expression_parser_);
    CassGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************
   * delete_statement: DELETE (delete_dml_instruction | lvalue_expression (',' lvalue_expression)* delete_dml_instruction)
   * ******************************************************** */
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "delete_statement")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_DELETE)) return false;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_DELETE_STATEMENT, null);
    boolean r, p;
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_DELETE);
    // DELETE pins the statement. Input that neither form accepts still yields a
    // CASS_DELETE_STATEMENT node, with the error reported instead of the rule failing.
    p = r;
    r = r && delete_statement_1(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // delete_dml_instruction | lvalue_expression (',' lvalue_expression)* delete_dml_instruction
  private static boolean delete_statement_1(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "delete_statement_1")) return false;
    boolean r;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b);
    // The FROM form is tried first. For DELETE FROM t WHERE k = 1 it succeeds at once. For DELETE
    // a, b FROM t WHERE k = 1, delete_dml_instruction returns false on a without consuming
    // anything, and delete_statement_1_1 then parses a, b as targets before FROM.
    r = delete_dml_instruction(b, l + 1);
    if (!r) r = delete_statement_1_1(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // lvalue_expression (',' lvalue_expression)* delete_dml_instruction
  private static boolean delete_statement_1_1(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "delete_statement_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b);
    // comma_list with lvalue_expression_parser_ reads the comma-separated targets.
    // delete_dml_instruction must follow them, or this plain section rolls the targets back and
    // the statement falls to its pinned error path.
    r = CassGeneratedParser.comma_list(b, l + 1, CassDmlParsing.lvalue_expression_parser_);
    r = r && delete_dml_instruction(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************
   * delete_using_clause: 'using' and_list(update_parameter)
   * ******************************************************** */
  public static boolean delete_using_clause(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "delete_using_clause")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_USING)) return false;
    // Has the same tokens as update_parameters_clause but produces a CASS_DELETE_USING_CLAUSE
    // node. USING pins it, so USING followed by no valid parameter keeps the node and reports the
    // error.
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_DELETE_USING_CLAUSE, null);
    boolean r, p;
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_USING);
    p = r;
    r = r && CassGeneratedParser.and_list(b, l + 1, CassDmlParsing.update_parameter_parser_);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************
   * dml_statement: select_statement | modification_statement | block_statement
   * ******************************************************** */
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "dml_statement")) return false;
    boolean r;
    // The alternatives check distinct first tokens: SELECT, then INSERT, UPDATE or DELETE, then
    // BEGIN, so at most one of them consumes input. _COLLAPSE_ lets the CASS_DML_STATEMENT wrapper
    // be dropped when it would hold a single child node. "<dml statement>" is the name used in
    // error messages when nothing matches.
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, CassTypes.CASS_DML_STATEMENT, "<dml statement>");
    r = select_statement(b, l + 1);
    if (!r) r = modification_statement(b, l + 1);
    if (!r) r = block_statement(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (select_alias_condition value_expression)+, parsed and marked as an error
  /* package */ static boolean extra_value_expressions(PsiBuilder b, int l) {
    // The depth check for this rule happens inside extra_value_expressions_0_1, which is reached
    // through extra_value_expressions_0_1_parser_.
    return CassGeneratedParserUtil.parseAndMarkError(b, l + 1, "value", extra_value_expressions_0_1_parser_);
  }

  // (select_alias_condition value_expression)+
  private static boolean extra_value_expressions_0_1(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b);
    // This is a one-or-more loop: the first condition plus value must succeed, or the section
    // rolls back. The loop then repeats until an attempt fails, or until
    // empty_element_parsed_guard_ sees that position c did not move, which stops an empty match
    // from looping forever. For a b c FROM t, after target a the loop takes b and c and stops at
    // FROM.
    r = extra_value_expressions_0_1_0(b, l + 1);
    while (r) {
      int c = CassGeneratedParserUtil.current_position_(b);
      if (!extra_value_expressions_0_1_0(b, l + 1)) break;
      if (!CassGeneratedParserUtil.empty_element_parsed_guard_(b, "extra_value_expressions_0_1", c)) break;
    }
    CassGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_condition value_expression
  private static boolean extra_value_expressions_0_1_0(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b);
    // select_alias_condition only looks ahead and consumes nothing. It fails on the clause
    // keywords that may follow a target, which ends the run of extra values there.
    r = select_alias_condition(b, l + 1);
    r = r && CassExpressionParsing.value_expression(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************
   * from_clause: FROM table_reference
   * ******************************************************** */
  public static boolean from_clause(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "from_clause")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_FROM)) return false;
    // Has the same tokens as delete_from_clause but produces a CASS_FROM_CLAUSE node. Select
    // queries reach this one through table_expression.
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_FROM_CLAUSE, null);
    boolean r, p;
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_FROM);
    p = r;
    r = r && CassGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************
   * group_by_clause: 'group' 'by' column_ref_list
   * ******************************************************** */
  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "group_by_clause")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_GROUP)) return false;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_GROUP_BY_CLAUSE, null);
    boolean r, p;
    // With pin 1, GROUP alone keeps the clause. For GROUP x, the missing BY is reported,
    // consumeTokens still returns true, and comma_list parses x as a column reference.
    r = CassGeneratedParserUtil.consumeTokens(b, 1, CassTypes.CASS_GROUP, CassTypes.CASS_BY);
    p = r;
    r = r && CassGeneratedParser.comma_list(b, l + 1, CassDdlParsing.column_ref_parser_);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [order_by_clause]
  // [per_partition_limit_clause]
  // [limit_clause]
  // [allow_filtering_clause]
  /* package */ static boolean inner_table_op_tail(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "inner_table_op_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b);
    // The four clauses are optional and tried once each in this fixed order, so every part returns
    // true when its guard passes. For LIMIT 5 ORDER BY x, ORDER BY is tried first and fails on
    // LIMIT, LIMIT 5 is consumed, ALLOW FILTERING fails on ORDER, and ORDER BY x is left for the
    // caller.
    r = inner_table_op_tail_0(b, l + 1);
    r = r && inner_table_op_tail_1(b, l + 1);
    r = r && inner_table_op_tail_2(b, l + 1);
    r = r && inner_table_op_tail_3(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // order_by_clause?
  private static boolean inner_table_op_tail_0(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "inner_table_op_tail_0")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  // per_partition_limit_clause?
  private static boolean inner_table_op_tail_1(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "inner_table_op_tail_1")) return false;
    per_partition_limit_clause(b, l + 1);
    return true;
  }

  // limit_clause?
  private static boolean inner_table_op_tail_2(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "inner_table_op_tail_2")) return false;
    limit_clause(b, l + 1);
    return true;
  }

  // allow_filtering_clause?
  private static boolean inner_table_op_tail_3(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "inner_table_op_tail_3")) return false;
    allow_filtering_clause(b, l + 1);
    return true;
  }

  /* ********************************************************
   * insert_dml_instruction: INTO (table_and_json | table_and_values)
   * ******************************************************** */
  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "insert_dml_instruction")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_INTO)) return false;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_INSERT_DML_INSTRUCTION, null);
    boolean r, p;
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_INTO);
    p = r;
    // INTO is the pin. If neither the JSON form nor the VALUES form parses after it, exit_section_
    // reports the error and the method still returns true.
    r = r && insert_dml_instruction_1(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_and_json | table_and_values
  private static boolean insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
    boolean r;
    // table_and_json is tried first. For INTO t (a, b) VALUES (1, 2), it parses t, finds a
    // parenthesis instead of JSON and rolls back. table_and_values then parses t again, this time
    // with its column list.
    r = table_and_json(b, l + 1);
    if (!r) r = table_and_values(b, l + 1);
    return r;
  }

  /* ********************************************************
   * insert_into_target: table_reference column_list_as_ref_list
   * ******************************************************** */
  public static boolean insert_into_target(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target")) return false;
    boolean r, p;
    // There is no first-token check, and the rule pins after the table reference, with "<insert
    // into target>" as its name in messages. For INTO t VALUES (1), the missing parenthesised
    // column list is reported, yet the method returns true.
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_TABLE_COLUMN_LIST, "<insert into target>");
    r = CassGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    r = r && column_list_as_ref_list(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************
   * insert_statement: INSERT insert_dml_instruction {pin=2} if_not_exists ? update_parameters_clause ?
   * ******************************************************** */
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "insert_statement")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, "<insert_statement>", CassTypes.CASS_INSERT)) return false;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_INSERT_STATEMENT, "<insert_statement>");
    boolean r, p;
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_INSERT);
    // INSERT alone does not pin; both INSERT and insert_dml_instruction must succeed. For INSERT
    // x, the INTO check fails and p stays false, so the section rolls INSERT back and
    // modification_statement goes on to try UPDATE and DELETE.
    r = r && insert_dml_instruction(b, l + 1);
    p = r; // pin = 2
    // IF NOT EXISTS must come before the optional USING parameters. insert_statement_2 returns
    // true whenever its guard passes, so report_error_ flags nothing here.
    r = r && CassGeneratedParserUtil.report_error_(b, insert_statement_2(b, l + 1));
    r = p && insert_statement_3(b, l + 1) && r;
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_not_exists ?
  private static boolean insert_statement_2(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "insert_statement_2")) return false;
    CassDdlParsing.if_not_exists(b, l + 1);
    return true;
  }

  // update_parameters_clause ?
  private static boolean insert_statement_3(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "insert_statement_3")) return false;
    update_parameters_clause(b, l + 1);
    return true;
  }

  /* ********************************************************
   * json_clause: JSON string_literal
   * ******************************************************** */
  public static boolean json_clause(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "json_clause")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_JSON)) return false;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_JSON_CLAUSE, null);
    boolean r, p;
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_JSON);
    p = r;
    r = r && CassGeneratedParserUtil.report_error_(b, CassGeneratedParserUtil.parseStringLiteral(b, l + 1));
    // JSON pins the clause. A missing string literal is reported on the previous step, and
    // injectJson is still called here because this step is guarded by p, not r.
    r = p && CassGeneratedParserUtil.injectJson(b, l + 1) && r;
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // inner_table_op_tail as a left-inner section
  /* package */ static boolean left_inner_table_op_tail(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "left_inner_table_op_tail")) return false;
    boolean r;
    // The section is entered with _LEFT_INNER_ and has no element type of its own.
    // inner_table_op_tail succeeds whenever its guards pass, so r is true in that case.
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _LEFT_INNER_);
    r = inner_table_op_tail(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************
   * limit_clause: LIMIT limit_term
   * ******************************************************** */
  public static boolean limit_clause(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "limit_clause")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_LIMIT)) return false;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_LIMIT_CLAUSE, null);
    boolean r, p;
    // LIMIT pins the clause. If LIMIT is followed by neither an integer literal nor a reference,
    // the error is reported and the clause still returns true.
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_LIMIT);
    p = r;
    r = r && limit_term(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // integer_literal | custom_reference_expression
  /* package */ static boolean limit_term(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "limit_term")) return false;
    boolean r;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b);
    // An integer literal is tried before parseCustomReferenceExpression. PER PARTITION LIMIT uses
    // the same term.
    r = CassExpressionParsing.integer_literal(b, l + 1);
    if (!r) r = CassGeneratedParserUtil.parseCustomReferenceExpression(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************
   * modification_statement: insert_statement | update_statement | delete_statement
   * ******************************************************** */
  /* package */ static boolean modification_statement(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "modification_statement")) return false;
    boolean r;
    // No section is opened, so this adds no node; the chosen statement's node sits directly under
    // the caller. Each alternative checks its own first token (INSERT, UPDATE, DELETE), so a
    // failed try consumes nothing.
    r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    return r;
  }

  /* ********************************************************
   * modification statements until _check matches
   * ******************************************************** */
  /* package */ static boolean opt_statements_till(PsiBuilder b, int l, Parser _check) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "opt_statements_till")) return false;
    // The result of parseStatementList is ignored and true is returned, so an empty list is
    // accepted. The negated check built by opt_statements_till_0_1_$ goes along with
    // modification_statement_parser_; with CASS_APPLY_parser_ as _check, the check holds while the
    // next token is not APPLY.
    CassGeneratedParserUtil.parseStatementList(b, l + 1, CassDmlParsing.modification_statement_parser_, opt_statements_till_0_1_$(_check));
    return true;
  }

  /* ********************************************************
   * wraps opt_statements_till_0_1 with the given check
   * ******************************************************** */
  private static Parser opt_statements_till_0_1_$(Parser _check) {
    // Builds a new Parser on each call. The Parser captures _check and adds one to the level
    // before delegating.
    return new Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return opt_statements_till_0_1(b, l + 1, _check);
      }
    };
  }

  // !_check
  private static boolean opt_statements_till_0_1(PsiBuilder b, int l, Parser _check) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "opt_statements_till_0_1")) return false;
    boolean r;
    // _NOT_ makes this a negative lookahead. Whatever _check consumes is rolled back at exit, and
    // the rule succeeds exactly when _check fails. _check receives the same level l, not l + 1.
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !_check.parse(b, l);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************
   * order_by_clause: 'order' 'by' order_expression (',' order_expression)*
   * ******************************************************** */
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "order_by_clause")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_ORDER)) return false;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_ORDER_BY_CLAUSE, null);
    boolean r, p;
    // Pin 1 works as in group_by_clause: ORDER without BY keeps the clause, BY is reported, and
    // the sort list is still parsed with order_expression_parser_.
    r = CassGeneratedParserUtil.consumeTokens(b, 1, CassTypes.CASS_ORDER, CassTypes.CASS_BY);
    p = r;
    r = r && CassGeneratedParser.comma_list(b, l + 1, CassDmlParsing.order_expression_parser_);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_short_reference asc_desc_clause?
  /* package */ static boolean order_expression(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "order_expression")) return false;
    boolean r;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b);
    // Only a column short reference is accepted as the sort key; no expression form is tried. ASC
    // or DESC from CassDdlParsing.asc_desc_clause may follow.
    r = CassGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && order_expression_1(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // asc_desc_clause?
  private static boolean order_expression_1(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "order_expression_1")) return false;
    CassDdlParsing.asc_desc_clause(b, l + 1);
    return true;
  }

  /* ********************************************************
   * per_partition_limit_clause: PER PARTITION LIMIT limit_term
   * ******************************************************** */
  public static boolean per_partition_limit_clause(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "per_partition_limit_clause")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_PER)) return false;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_PER_PARTITION_LIMIT_CLAUSE, null);
    boolean r, p;
    // Pin 1 covers the whole three-token run. After PER, a missing PARTITION or LIMIT is reported,
    // consumeTokens still returns true, and limit_term is then attempted.
    r = CassGeneratedParserUtil.consumeTokens(b, 1, CassTypes.CASS_PER, CassTypes.CASS_PARTITION, CassTypes.CASS_LIMIT);
    p = r;
    r = r && limit_term(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************
   * query_expression: simple_query_expression
   * ******************************************************** */
  public static boolean query_expression(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "query_expression")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_SELECT)) return false;
    boolean r;
    // The body is a single simple_query_expression, so _COLLAPSE_ can drop the
    // CASS_QUERY_EXPRESSION wrapper around that one node.
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, CassTypes.CASS_QUERY_EXPRESSION, null);
    r = simple_query_expression(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [ ignore] parenthesized_values_expr
  /* package */ static boolean row_constructor(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "row_constructor")) return false;
    boolean r, p;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // The empty first part returns true, so the section counts as pinned before
    // parenthesized_values_expr is tried. exit_section_ receives p true, and the method returns
    // true whenever the recursion guard passes.
    r = row_constructor_0(b, l + 1);
    p = r;
    r = r && CassExpressionParsing.parenthesized_values_expr(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ignore
  private static boolean row_constructor_0(PsiBuilder b, int l) {
    return true;
  }

  // row_constructor (comma_or_paren row_constructor) *
  /* package */ static boolean row_constructor_list(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // As in row_constructor, the empty first part pins the section at once. The list itself is
    // built by parseListAsTree from row_constructor_parser_ and comma_or_paren_parser_, and the
    // method returns true whenever the guard passes.
    r = row_constructor_list_0(b, l + 1);
    p = r;
    r = r && CassGeneratedParserUtil.parseListAsTree(b, l + 1, CassDmlParsing.row_constructor_parser_, comma_or_paren_parser_);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ignore
  private static boolean row_constructor_list_0(PsiBuilder b, int l) {
    return true;
  }

  // !(FROM | GROUP | LIMIT | ORDER | WHERE | PER | ALLOW)
  /* package */ static boolean select_alias_condition(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "select_alias_condition")) return false;
    boolean r;
    // In this _NOT_ section, select_alias_condition_0 consumes one of the listed keywords if
    // present, the section rolls it back, and the result is inverted. The condition therefore
    // holds on any token except FROM, GROUP, LIMIT, ORDER, WHERE, PER and ALLOW, the words that
    // open the clauses following the select targets.
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !select_alias_condition_0(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // FROM | GROUP | LIMIT | ORDER | WHERE | PER | ALLOW
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "select_alias_condition_0")) return false;
    boolean r;
    // The fast variants test each keyword without recording it as an expected token, so a failed
    // lookahead adds no variants to error messages.
    r = CassGeneratedParserUtil.consumeTokenFast(b, CassTypes.CASS_FROM);
    if (!r) r = CassGeneratedParserUtil.consumeTokenFast(b, CassTypes.CASS_GROUP);
    if (!r) r = CassGeneratedParserUtil.consumeTokenFast(b, CassTypes.CASS_LIMIT);
    if (!r) r = CassGeneratedParserUtil.consumeTokenFast(b, CassTypes.CASS_ORDER);
    if (!r) r = CassGeneratedParserUtil.consumeTokenFast(b, CassTypes.CASS_WHERE);
    if (!r) r = CassGeneratedParserUtil.consumeTokenFast(b, CassTypes.CASS_PER);
    if (!r) r = CassGeneratedParserUtil.consumeTokenFast(b, CassTypes.CASS_ALLOW);
    return r;
  }

  /* ********************************************************
   * select_alias_definition: as simple_identifier
   * ******************************************************** */
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_AS)) return false;
    boolean r;
    // _LEFT_ makes the alias node wrap the node completed just before AS. For a AS x, the
    // CASS_SELECT_ALIAS_DEFINITION covers a as well as AS and x.
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _LEFT_, CassTypes.CASS_SELECT_ALIAS_DEFINITION, null);
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_AS);
    // Not pinned: AS without an identifier makes the method return false.
    r = r && CassGeneratedParserUtil.parseIdentifier(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************
   * select_clause: SELECT select_option_json ? select_option_distinct ? select_target_list
   * ******************************************************** */
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "select_clause")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_SELECT)) return false;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_SELECT_CLAUSE, null);
    boolean r, p;
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_SELECT);
    p = r;
    // SELECT pins the clause. The options are tried once each in this order, so JSON must come
    // before DISTINCT; for SELECT DISTINCT JSON a, DISTINCT is consumed and JSON is left at the
    // start of the target list.
    r = r && CassGeneratedParserUtil.report_error_(b, select_clause_1(b, l + 1));
    r = p && CassGeneratedParserUtil.report_error_(b, select_clause_2(b, l + 1)) && r;
    r = p && select_target_list(b, l + 1) && r;
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_option_json ?
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "select_clause_1")) return false;
    select_option_json(b, l + 1);
    return true;
  }

  // select_option_distinct ?
  private static boolean select_clause_2(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "select_clause_2")) return false;
    select_option_distinct(b, l + 1);
    return true;
  }

  /* ********************************************************
   * select_option_distinct: DISTINCT
   * ******************************************************** */
  public static boolean select_option_distinct(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "select_option_distinct")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_DISTINCT)) return false;
    boolean r;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b);
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_DISTINCT);
    // select_option_json also produces a CASS_SELECT_OPTION node, so only the token inside tells
    // JSON from DISTINCT.
    CassGeneratedParserUtil.exit_section_(b, m, CassTypes.CASS_SELECT_OPTION, r);
    return r;
  }

  /* ********************************************************
   * select_option_json: JSON
   * ******************************************************** */
  public static boolean select_option_json(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "select_option_json")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_JSON)) return false;
    boolean r;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b);
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_JSON);
    CassGeneratedParserUtil.exit_section_(b, m, CassTypes.CASS_SELECT_OPTION, r);
    return r;
  }

  /* ********************************************************
   * select_statement: top_query_expression
   * ******************************************************** */
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "select_statement")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_SELECT)) return false;
    boolean r;
    // A plain section typed CASS_SELECT_STATEMENT wraps the query and its tail. It has no pin, so
    // if top_query_expression returns false, the whole statement is rolled back.
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b);
    r = top_query_expression(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, m, CassTypes.CASS_SELECT_STATEMENT, r);
    return r;
  }

  // non_bool_expr select_alias_definition? extra_value_expressions?
  /* package */ static boolean select_target(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "select_target")) return false;
    boolean r;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b);
    // A target is a non-boolean expression, an optional AS alias, and any stray value expressions.
    // For a b FROM t, extra_value_expressions absorbs b, so parsing reaches FROM.
    r = CassExpressionParsing.non_bool_expr(b, l + 1);
    r = r && select_target_1(b, l + 1);
    r = r && select_target_2(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_definition?
  private static boolean select_target_1(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "select_target_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  // extra_value_expressions?
  private static boolean select_target_2(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "select_target_2")) return false;
    extra_value_expressions(b, l + 1);
    return true;
  }

  /* ********************************************************
   * select_target_list: select_target (',' select_target) *
   * ******************************************************** */
  /* package */ static boolean select_target_list(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "select_target_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = select_target(b, l + 1);
    p = r;
    // The first target pins the list. Later targets come from the comma loop, which always returns
    // true when its guard passes.
    r = r && select_target_list_1(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' select_target) *
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "select_target_list_1")) return false;
    while (true) {
      int c = CassGeneratedParserUtil.current_position_(b);
      // The loop ends when no comma follows, or when the guard finds that position c did not
      // advance.
      if (!select_target_list_1_0(b, l + 1)) break;
      if (!CassGeneratedParserUtil.empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
    }
    return true;
  }

  // ',' select_target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "select_target_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_COMMA);
    p = r;
    // A comma pins each repetition. clearVariants discards the expected tokens gathered so far and
    // returns true, so report_error_ flags nothing here; a comma with no valid target after it
    // still yields true, with the error reported at exit.
    r = r && CassGeneratedParserUtil.report_error_(b, CassGeneratedParserUtil.clearVariants(b, l + 1));
    r = p && select_target(b, l + 1) && r;
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************
   * set_assignment: lvalue_expression '=' value_expression
   * ******************************************************** */
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "set_assignment")) return false;
    boolean r, p;
    // The rule pins after the left-hand side and is named "<set assignment>" in messages. For a 1,
    // the missing = is reported and 1 is still parsed as the value, because the value step is
    // guarded by p.
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_SET_ASSIGNMENT, "<set assignment>");
    r = CassGeneratedParserUtil.parseLValueExpression(b, l + 1);
    p = r;
    r = r && CassGeneratedParserUtil.report_error_(b, CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_OP_EQ));
    r = p && CassExpressionParsing.value_expression(b, l + 1) && r;
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // set_assignment (',' set_assignment) *
  /* package */ static boolean set_assignment_list(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = set_assignment(b, l + 1);
    p = r;
    r = r && set_assignment_list_1(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' set_assignment) *
  private static boolean set_assignment_list_1(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_list_1")) return false;
    while (true) {
      int c = CassGeneratedParserUtil.current_position_(b);
      if (!set_assignment_list_1_0(b, l + 1)) break;
      if (!CassGeneratedParserUtil.empty_element_parsed_guard_(b, "set_assignment_list_1", c)) break;
    }
    return true;
  }

  // ',' set_assignment
  private static boolean set_assignment_list_1_0(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_COMMA);
    p = r;
    r = r && CassGeneratedParserUtil.report_error_(b, CassGeneratedParserUtil.clearVariants(b, l + 1));
    r = p && set_assignment(b, l + 1) && r;
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************
   * set_clause: SET set_assignment_list
   * ******************************************************** */
  public static boolean set_clause(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "set_clause")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_SET)) return false;
    boolean r, p;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_SET_CLAUSE, null);
    // SET pins the clause. SET with no valid assignment after it still returns true, with the
    // error reported by exit_section_.
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_SET);
    p = r;
    r = r && set_assignment_list(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************
   * simple_query_expression: select_clause table_expression
   * ******************************************************** */
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_SELECT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_SIMPLE_QUERY_EXPRESSION, null);
    // select_clause pins the expression, so once SELECT is consumed the method returns true even
    // without FROM. In that case table_expression fails its first-token check, and the pinned
    // exit_section_ reports the missing FROM.
    r = select_clause(b, l + 1);
    p = r;
    r = r && table_expression(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************
   * modification statements until APPLY
   * ******************************************************** */
  static boolean statement_list_e(PsiBuilder b, int l) {
    // Supplies CASS_APPLY_parser_ as the stop check. The depth check happens inside
    // opt_statements_till.
    return opt_statements_till(b, l + 1, CASS_APPLY_parser_);
  }

  // table_ref_as_table_column_list json_clause
  /* package */ static boolean table_and_json(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "table_and_json")) return false;
    boolean r;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b);
    r = table_ref_as_table_column_list(b, l + 1);
    r = r && json_clause(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // insert_into_target values_expression
  /* package */ static boolean table_and_values(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "table_and_values")) return false;
    boolean r, p;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pins once insert_into_target succeeds, which happens whenever a table reference parses.
    // values_expression is therefore attempted even after a missing column list.
    r = insert_into_target(b, l + 1);
    p = r;
    r = r && values_expression(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************
   * table_expression: from_clause where_clause ? group_by_clause ?
   * ******************************************************** */
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "table_expression")) return false;
    // FROM, then an optional WHERE and an optional GROUP BY, in that order. from_clause pins on
    // FROM and the two optional parts return true, so once FROM is seen this section completes as
    // CASS_TABLE_EXPRESSION. ORDER BY, LIMIT and the rest come from the tail in
    // top_query_expression, not from here.
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_FROM)) return false;
    boolean r;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b);
    r = from_clause(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, m, CassTypes.CASS_TABLE_EXPRESSION, r);
    return r;
  }

  // where_clause ?
  private static boolean table_expression_1(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "table_expression_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // group_by_clause ?
  private static boolean table_expression_2(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "table_expression_2")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************
   * table_ref_as_table_column_list: table_reference
   * ******************************************************** */
  public static boolean table_ref_as_table_column_list(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "table_ref_as_table_column_list")) return false;
    boolean r;
    // Produces the same CASS_TABLE_COLUMN_LIST node type as insert_into_target, but from the table
    // reference alone with no column list; it is used by the JSON insert form.
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_TABLE_COLUMN_LIST, "<table ref as table column list>");
    r = CassGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************
   * top_query_expression: query_expression left_inner_table_op_tail ?
   * ******************************************************** */
  /* package */ static boolean top_query_expression(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "top_query_expression")) return false;
    // The section has no element type, only the name "<query expression>" for messages. The
    // optional tail returns true when its guard passes, so the result follows query_expression.
    if (!CassGeneratedParserUtil.nextTokenIs(b, "<query expression>", CassTypes.CASS_SELECT)) return false;
    boolean r;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<query expression>");
    r = query_expression(b, l + 1);
    r = r && top_query_expression_1(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [left_inner_table_op_tail]
  private static boolean top_query_expression_1(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "top_query_expression_1")) return false;
    left_inner_table_op_tail(b, l + 1);
    return true;
  }

  /* ********************************************************
   * update_dml_instruction: <update dml instruction> table_reference update_parameters_clause ? set_clause where_clause ? update_transaction_condition ?
   * ******************************************************** */
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r, p;
    // There is no first-token check; the table reference is the pin, and "<update dml
    // instruction>" names the rule in messages. After the pin the order is fixed: optional USING,
    // required SET, optional WHERE, then optional IF. For UPDATE t SET a = 1 USING TTL 5, the
    // USING part comes after SET and is not parsed here.
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_UPDATE_DML_INSTRUCTION, "<update dml instruction>");
    r = CassGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    r = r && CassGeneratedParserUtil.report_error_(b, update_dml_instruction_1(b, l + 1));
    // A missing SET is reported, while the WHERE and IF steps wrap optional rules that return
    // true. Those steps can flag no error of their own, and only SET can fail here.
    r = p && CassGeneratedParserUtil.report_error_(b, set_clause(b, l + 1)) && r;
    r = p && CassGeneratedParserUtil.report_error_(b, update_dml_instruction_3(b, l + 1)) && r;
    r = p && update_dml_instruction_4(b, l + 1) && r;
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // update_parameters_clause ?
  private static boolean update_dml_instruction_1(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_1")) return false;
    update_parameters_clause(b, l + 1);
    return true;
  }

  // where_clause ?
  private static boolean update_dml_instruction_3(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_3")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // update_transaction_condition ?
  private static boolean update_dml_instruction_4(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_4")) return false;
    update_transaction_condition(b, l + 1);
    return true;
  }

  /* ********************************************************
   * update_parameter: (TIMESTAMP | TTL) (numeric_literal | custom_reference_expression)
   * ******************************************************** */
  /* package */ static boolean update_parameter(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "update_parameter")) return false;
    // A parameter is TIMESTAMP or TTL followed by a value. It is not pinned, so TTL without a
    // value makes the section roll back and return false.
    if (!CassGeneratedParserUtil.nextTokenIs(b, "", CassTypes.CASS_TIMESTAMP, CassTypes.CASS_TTL)) return false;
    boolean r;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b);
    r = update_parameter_0(b, l + 1);
    r = r && update_parameter_1(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TIMESTAMP | TTL
  private static boolean update_parameter_0(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "update_parameter_0")) return false;
    boolean r;
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_TIMESTAMP);
    if (!r) r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_TTL);
    return r;
  }

  // numeric_literal | custom_reference_expression
  private static boolean update_parameter_1(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "update_parameter_1")) return false;
    boolean r;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b);
    // numeric_literal is tried here, where limit_term asks for integer_literal. The reference form
    // is the fallback in both.
    r = CassExpressionParsing.numeric_literal(b, l + 1);
    if (!r) r = CassGeneratedParserUtil.parseCustomReferenceExpression(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************
   * update_parameters_clause: 'using' and_list(update_parameter)
   * ******************************************************** */
  public static boolean update_parameters_clause(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "update_parameters_clause")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_USING)) return false;
    // Produces a CASS_UPDATE_PARAMETERS_CLAUSE node, reached from both insert_statement and
    // update_dml_instruction. USING pins it, so a bad parameter list keeps the node and reports
    // the error.
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_UPDATE_PARAMETERS_CLAUSE, null);
    boolean r, p;
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_USING);
    p = r;
    r = r && CassGeneratedParser.and_list(b, l + 1, CassDmlParsing.update_parameter_parser_);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************
   * update_statement: UPDATE update_dml_instruction
   * ******************************************************** */
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "update_statement")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_UPDATE)) return false;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_UPDATE_STATEMENT, null);
    boolean r, p;
    // UPDATE pins the statement. The node is kept even when update_dml_instruction fails, and the
    // failure is reported at exit.
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_UPDATE);
    p = r;
    r = r && update_dml_instruction(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************
   * update_transaction_condition: 'if' ('exists' | value_expression)
   * ******************************************************** */
  public static boolean update_transaction_condition(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "update_transaction_condition")) return false;
    if (!CassGeneratedParserUtil.nextTokenIsFast(b, CassTypes.CASS_IF)) return false;
    // The fast variants check and consume IF without recording it as an expected token. The node
    // is typed CASS_WHERE_CLAUSE, the same type where_clause produces, so an IF condition appears
    // in the tree as a where clause node.
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_WHERE_CLAUSE, null);
    boolean r, p;
    r = CassGeneratedParserUtil.consumeTokenFast(b, CassTypes.CASS_IF);
    p = r;
    r = r && update_transaction_condition_1(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'exists' | value_expression
  private static boolean update_transaction_condition_1(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "update_transaction_condition_1")) return false;
    boolean r;
    // EXISTS is tried first; otherwise exactly one value_expression is parsed. delete_if_clause
    // instead hands its condition to and_list.
    r = CassGeneratedParserUtil.consumeTokenFast(b, CassTypes.CASS_EXISTS);
    if (!r) r = CassExpressionParsing.value_expression(b, l + 1);
    return r;
  }

  /* ********************************************************
   * values_expression: VALUES row_constructor_list
   * ******************************************************** */
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "values_expression")) return false;
    // The section is unpinned, but row_constructor_list returns true whenever its guard passes.
    // Once VALUES is consumed, the CASS_VALUES_EXPRESSION node is therefore kept.
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_VALUES)) return false;
    boolean r;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b);
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_VALUES);
    r = r && row_constructor_list(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, m, CassTypes.CASS_VALUES_EXPRESSION, r);
    return r;
  }

  /* ********************************************************
   * where_clause: WHERE value_expression
   * ******************************************************** */
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!CassGeneratedParserUtil.recursion_guard_(b, l, "where_clause")) return false;
    if (!CassGeneratedParserUtil.nextTokenIs(b, CassTypes.CASS_WHERE)) return false;
    PsiBuilder.Marker m = CassGeneratedParserUtil.enter_section_(b, l, _NONE_, CassTypes.CASS_WHERE_CLAUSE, null);
    boolean r, p;
    // WHERE pins the clause, so WHERE followed by no expression still returns true, with the error
    // reported by exit_section_. Select, update and delete all reach this rule.
    r = CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_WHERE);
    p = r;
    r = r && CassExpressionParsing.value_expression(b, l + 1);
    CassGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Consumes a single APPLY token. statement_list_e uses it as the stop check inside the _NOT_
   * lookahead of opt_statements_till_0_1, where the consumed APPLY is rolled back.
   */
  final static Parser CASS_APPLY_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return CassGeneratedParserUtil.consumeToken(b, CassTypes.CASS_APPLY);
    }
  };
  /**
   * The adapters from here on let list helpers call rules by reference. Each of them adds one to
   * the level before delegating, just as a direct call site does.
   */
  final static Parser comma_or_paren_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_or_paren(b, l + 1);
    }
  };
  final static Parser extra_value_expressions_0_1_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return extra_value_expressions_0_1(b, l + 1);
    }
  };
  /**
   * Used by delete_statement_1_1 for the targets before FROM, while set_assignment calls
   * parseLValueExpression directly.
   */
  final static Parser lvalue_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return CassGeneratedParserUtil.parseLValueExpression(b, l + 1);
    }
  };
  /**
   * Passed to parseStatementList by opt_statements_till as the parser for each statement of a
   * batch.
   */
  final static Parser modification_statement_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return modification_statement(b, l + 1);
    }
  };
  final static Parser order_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_expression(b, l + 1);
    }
  };
  /**
   * Paired with comma_or_paren_parser_ when row_constructor_list calls parseListAsTree.
   */
  final static Parser row_constructor_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_constructor(b, l + 1);
    }
  };
  /**
   * Shared by the three USING lists: the batch block, delete_using_clause and
   * update_parameters_clause.
   */
  final static Parser update_parameter_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return update_parameter(b, l + 1);
    }
  };
  /**
   * Used by delete_if_clause for its and_list of conditions.
   */
  final static Parser value_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return CassExpressionParsing.value_expression(b, l + 1);
    }
  };
}
