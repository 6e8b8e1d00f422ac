/*
 * Parses the data-manipulation statements of one SQL dialect into an IntelliJ PSI tree: select
 * with its into, from, where, group by, having, order by, compute and limit parts, plus insert,
 * update, delete, merge, transfer table and the truncate forms. dml_statement picks a statement
 * kind by its leading keyword. A typical rule opens a marker section on the shared PsiBuilder,
 * tries tokens and sub-rules in a fixed order, then closes the section either as a typed node or
 * rolled back. Pinned rules keep their node once a leading part has matched, and report later
 * failures as errors instead of backtracking. Join and union chains are read by the loops in
 * join_expression_0 and query_expression_0, steered by the g argument, and where_predicate sets a
 * WHERE_CONDITION flag around each where condition.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.lang.PsiBuilder.Marker;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.lang.parser.GeneratedParserUtilBase._AND_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;

/**
 * Holds only static rules and static parser objects, with no instance state; the rules call each
 * other and rules of AseGeneratedParser, AseExpressionParsing, AseDdlParsing, AseOtherParsing and
 * AsePlParsing. Every rule receives the builder b and a depth l, passes l + 1 to each nested rule,
 * and starts with recursion_guard_, which makes the rule fail once the depth limit is passed. The
 * usual pattern is: r holds the running result, p is set after the pin part, and the method
 * returns r || p.
 */
public class AseDmlParsing {

  /**
   * Reads FOR BROWSE as a browse-clause node. Both tokens must match before p is set, so for input
   * such as FOR XML the consumeTokens call fails, r and p stay false and exit_section_ rolls the
   * section back; the FOR token is then still there for for_xml_clause, which
   * select_statement_tail tries later in its sequence.
   */
  public static boolean browse_clause(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "browse_clause")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_FOR)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_BROWSE_CLAUSE, null);
    r = AseGeneratedParserUtil.consumeTokens(b, 2, AseTypes.ASE_FOR, AseTypes.ASE_BROWSE);
    p = r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Reads COLUMN DELIMITER and a string literal, used after the external target of a select into.
   * With pin 1, consumeTokens counts as matched once COLUMN alone is read, so p is true from then
   * on; a missing DELIMITER or string is reported as an error while the method still returns true.
   * No node type is given, so the tokens stay in the enclosing node.
   */
  static boolean column_delimiter_clause(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "column_delimiter_clause")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_COLUMN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1, AseTypes.ASE_COLUMN, AseTypes.ASE_DELIMITER);
    p = r;
    r = r && AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // from_table followed by any number of comma-separated from_table items
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    // Builds one ASE_JOIN_EXPRESSION section around the whole comma list. p mirrors the first
    // from_table, so once one table has been read the rule returns true even if a later item
    // fails. Example: for "from a, b join c on a.x = c.x" from_table reads a, then
    // comma_join_expression_1 runs one item, in which from_table reads the join chain "b join c on
    // ...".
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "comma_join_expression")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 1, AseTypes.ASE_JOIN_EXPRESSION, "<comma join expression>");
    r = from_table(b, l + 1);
    p = r;
    r = r && comma_join_expression_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean comma_join_expression_1(PsiBuilder b, int l) {
    // Zero or more ", from_table" items; the method returns true whatever happens, so a single
    // table is a full list. The loop ends when an item cannot start with a comma, or when
    // empty_element_parsed_guard_ finds that the iteration left the position unchanged, which
    // stops an endless loop.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "comma_join_expression_1")) return false;
    while (true) {
      int c = AseGeneratedParserUtil.current_position_(b);
      if (!comma_join_expression_1_0(b, l + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "comma_join_expression_1", c)) break;
    }
    return true;
  }

  private static boolean comma_join_expression_1_0(PsiBuilder b, int l) {
    // One ", from_table" item, pinned on the comma. Without a comma nothing is consumed and false
    // ends the caller's loop; after a comma the item returns true even if the table fails, and
    // since the comma moved the position the loop goes on to look for the next comma.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "comma_join_expression_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    p = r;
    // clearVariants runs right after the comma and before the next table is read; it is wrapped in
    // report_error_ like the other inner steps of a pinned sequence.
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.clearVariants(b, l + 1));
    // The p && ... && r form runs from_table whenever the comma matched, even if the step before
    // set r to false, so the table after the comma is still parsed.
    r = p && from_table(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Reads COMPUTE, a list of aggregate calls and an optional BY column list as a compute-clause
   * node. COMPUTE is the pin, so an error in the call list is reported and the BY part is still
   * tried. Example: "compute sum(price), avg(qty) by type" gives two calls to procedure_call_list
   * and "by type" to compute_clause_2_0.
   */
  public static boolean compute_clause(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "compute_clause")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_COMPUTE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_COMPUTE_CLAUSE, null);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMPUTE);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, procedure_call_list(b, l + 1));
    r = p && compute_clause_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean compute_clause_2(PsiBuilder b, int l) {
    // Ignores the result of compute_clause_2_0 and returns true, so the BY part is optional.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "compute_clause_2")) return false;
    compute_clause_2_0(b, l + 1);
    return true;
  }

  private static boolean compute_clause_2_0(PsiBuilder b, int l) {
    // BY and column_long_list must both match; if the list fails, exit_section_ with r false rolls
    // back to before BY, leaving a lone BY for the caller to deal with.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "compute_clause_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_BY);
    r = r && AseGeneratedParser.column_long_list(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean compute_clauses(PsiBuilder b, int l) {
    // One or more compute clauses with no node of their own, so each compute-clause node becomes a
    // direct child of the caller's node. The first compute_clause must succeed, the loop then
    // reads more until one fails or makes no progress. Because compute_clause commits as soon as
    // COMPUTE is consumed, and COMPUTE was just checked, the result is true unless a depth guard
    // fails.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "compute_clauses")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_COMPUTE)) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = compute_clause(b, l + 1);
    while (r) {
      int c = AseGeneratedParserUtil.current_position_(b);
      if (!compute_clause(b, l + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "compute_clauses", c)) break;
    }
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // delete_from_clause [from_clause] [dml_where_clause] [plan_clause]
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    // Parts in fixed order: the delete-from part, then optional from, where and plan clauses.
    // delete_from_clause is the pin and is itself pinned unconditionally, so this rule returns
    // true once entered within the depth limit. Example: "delete t from t, u where t.id = u.id"
    // gives the table reference t to delete_from_clause, "from t, u" to from_clause and the where
    // to dml_where_clause.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_DELETE_DML_INSTRUCTION, "<delete dml instruction>");
    r = delete_from_clause(b, l + 1);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, delete_dml_instruction_1(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, delete_dml_instruction_2(b, l + 1)) && r;
    r = p && delete_dml_instruction_3(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    // Ignores the result, so no from clause is needed. The first FROM after DELETE is already
    // taken by delete_from_clause, so this step only sees a second FROM, as in "delete from t from
    // t, u".
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    from_clause(b, l + 1);
    return true;
  }

  private static boolean delete_dml_instruction_2(PsiBuilder b, int l) {
    // Uses dml_where_clause rather than where_clause, so "where current of c1" is accepted after a
    // delete.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_2")) return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  private static boolean delete_dml_instruction_3(PsiBuilder b, int l) {
    // Ignores the result; a plan clause is optional and only tried when PLAN is next.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_3")) return false;
    plan_clause(b, l + 1);
    return true;
  }

  // optional 'from' followed by the table reference to delete from
  public static boolean delete_from_clause(PsiBuilder b, int l) {
    // The pin is delete_from_clause_0, which always returns true, so p is true before any token is
    // read and a missing table name becomes an error inside a delete-from-clause node instead of a
    // failure. Example: "from titles" and plain "titles" both end with titles as the table
    // reference.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "delete_from_clause")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_DELETE_FROM_CLAUSE, "<delete from clause>");
    r = delete_from_clause_0(b, l + 1);
    p = r;
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean delete_from_clause_0(PsiBuilder b, int l) {
    // FROM is optional: the consumeToken result is ignored and true is returned either way, which
    // is what makes the pin in delete_from_clause unconditional.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "delete_from_clause_0")) return false;
    AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_FROM);
    return true;
  }

  // a bare 'delete' keyword, marked as a delete dml instruction
  public static boolean delete_merge_dml_instruction(PsiBuilder b, int l) {
    // Serves as the action after WHEN MATCHED THEN in matched_merge_clause, where nothing follows
    // DELETE. exit_section_ types the node as ASE_DELETE_DML_INSTRUCTION, the same type a full
    // delete instruction gets, and does so only when DELETE was consumed.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "delete_merge_dml_instruction")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_DELETE)) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_DELETE);
    AseGeneratedParserUtil.exit_section_(b, m, AseTypes.ASE_DELETE_DML_INSTRUCTION, r);
    return r;
  }

  // 'delete' [top_clause] delete_dml_instruction, unless the input starts with 'delete statistics'
  public static boolean delete_statement(PsiBuilder b, int l) {
    // The order of steps matters: delete_statement_0 runs before DELETE is consumed, while the
    // lookahead can still see DELETE STATISTICS, and p is set only after DELETE. For "delete
    // statistics t" r is false with p false, so the whole section rolls back and dml_statement
    // returns false for it; for "delete top 10 from t" the pin holds, top_clause reads "top 10"
    // and delete_dml_instruction reads the rest.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "delete_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_DELETE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_DELETE_STATEMENT, null);
    r = delete_statement_0(b, l + 1);
    r = r && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_DELETE);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, delete_statement_2(b, l + 1));
    r = p && delete_dml_instruction(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean delete_statement_0(PsiBuilder b, int l) {
    // Negated test: succeeds only when the input does not start with DELETE STATISTICS. If
    // delete_statement_0_0 fails it rolls back its own section, so on the success path no token
    // has been consumed and the caller can still consume DELETE.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "delete_statement_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 16);
    r = !delete_statement_0_0(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean delete_statement_0_0(PsiBuilder b, int l) {
    // Both tokens are required (pin 0); for "delete from t" the second token does not match and
    // the section rolls back.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "delete_statement_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeTokens(b, 0, AseTypes.ASE_DELETE, AseTypes.ASE_STATISTICS);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean delete_statement_2(PsiBuilder b, int l) {
    // Ignores the result, so TOP or FIRST after DELETE is optional.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "delete_statement_2")) return false;
    top_clause(b, l + 1);
    return true;
  }

  // one of the data manipulation statements, tried in order
  public static boolean dml_statement(PsiBuilder b, int l) {
    // Tries each statement kind in turn and keeps the first match; each alternative first checks
    // its leading token, so a wrong guess consumes nothing. truncate_lob_statement comes before
    // truncate_table_statement and commits only after TRUNCATE LOB, so "truncate table t" falls
    // through to the second. An alternative that commits on its pin returns true even with errors,
    // which ends the chain there.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dml_statement")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 1, AseTypes.ASE_DML_STATEMENT, "<dml statement>");
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = merge_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = transfer_table_statement(b, l + 1);
    if (!r) r = truncate_lob_statement(b, l + 1);
    if (!r) r = truncate_table_statement(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'where' followed by either 'current of' a cursor or variable, or a value expression
  public static boolean dml_where_clause(PsiBuilder b, int l) {
    // WHERE is the pin, so WHERE followed by nothing usable still gives a where-clause node with
    // an error. Unlike where_clause, this path does not go through where_predicate, so the
    // WHERE_CONDITION flag is not set here.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dml_where_clause")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_WHERE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_WHERE_CLAUSE, null);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_WHERE);
    p = r;
    r = r && dml_where_clause_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dml_where_clause_1(PsiBuilder b, int l) {
    // CURRENT OF is tried first; if those tokens are absent that branch rolls back and the
    // condition is read as an ordinary value expression. Example: "where current of c1" takes the
    // first branch, "where id = 3" the second.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dml_where_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = dml_where_clause_1_0(b, l + 1);
    if (!r) r = AseExpressionParsing.value_expression(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dml_where_clause_1_0(PsiBuilder b, int l) {
    // CURRENT and OF must both match (pin 0) before the cursor or variable reference is read;
    // otherwise the section rolls back.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dml_where_clause_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeTokens(b, 0, AseTypes.ASE_CURRENT, AseTypes.ASE_OF);
    r = r && dml_where_clause_1_0_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dml_where_clause_1_0_2(PsiBuilder b, int l) {
    // A cursor reference, with optional GLOBAL, is tried before a variable reference; if the
    // cursor branch fails it rolls back, including any GLOBAL it consumed, and the same token is
    // tried as a variable.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dml_where_clause_1_0_2")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = dml_where_clause_1_0_2_0(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dml_where_clause_1_0_2_0(PsiBuilder b, int l) {
    // Optional GLOBAL followed by a cursor reference; failure of the reference rolls back the
    // GLOBAL too.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dml_where_clause_1_0_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = dml_where_clause_1_0_2_0_0(b, l + 1);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dml_where_clause_1_0_2_0_0(PsiBuilder b, int l) {
    // The consumeToken result is ignored, so GLOBAL is optional.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dml_where_clause_1_0_2_0_0")) return false;
    AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_GLOBAL);
    return true;
  }

  /**
   * Reads one or more further value expressions after a select target, each optionally introduced
   * by AS, and hands that work to parseAndMarkError with the label "value". select_target ignores
   * the result, so the whole step is optional there.
   */
  static boolean extra_value_expressions(PsiBuilder b, int l) {
    return AseGeneratedParserUtil.parseAndMarkError(b, l + 1, "value", extra_value_expressions_0_1_parser_);
  }

  /**
   * Parser object given to parseAndMarkError; it adds one to the depth and calls
   * extra_value_expressions_0_1.
   */
  static final GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return extra_value_expressions_0_1(b, l + 1);
    }
  };
  private static boolean extra_value_expressions_0_1(PsiBuilder b, int l) {
    // At least one item is required: the first call must match, then the loop reads more until an
    // item fails or consumes nothing.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = extra_value_expressions_0_1_0(b, l + 1);
    while (r) {
      int c = AseGeneratedParserUtil.current_position_(b);
      if (!extra_value_expressions_0_1_0(b, l + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "extra_value_expressions_0_1", c)) break;
    }
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean extra_value_expressions_0_1_0(PsiBuilder b, int l) {
    // Optional AS, then the select_alias_condition gate, then a value expression; any failure
    // rolls back the item including AS. The gate rejects FROM, GO and the other listed words, so
    // in "select a b from t" the loop stops at "from" instead of reading it as another expression.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = extra_value_expressions_0_1_0_0(b, l + 1);
    r = r && select_alias_condition(b, l + 1);
    r = r && AseExpressionParsing.value_expression(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean extra_value_expressions_0_1_0_0(PsiBuilder b, int l) {
    // The consumeToken result is ignored, so AS is optional.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1_0_0")) return false;
    AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_AS);
    return true;
  }

  /**
   * FOR XML, then optional SCHEMA or ALL, optional OPTION string and optional returns clause, in
   * that order. With pin 1, FOR alone commits the rule; browse_clause runs earlier in
   * select_statement_tail, so FOR BROWSE never reaches here. Example: "for xml schema option 'x'"
   * fills the first two optional parts.
   */
  public static boolean for_xml_clause(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "for_xml_clause")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_FOR)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_FOR_XML_CLAUSE, null);
    r = AseGeneratedParserUtil.consumeTokens(b, 1, AseTypes.ASE_FOR, AseTypes.ASE_XML);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, for_xml_clause_2(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, for_xml_clause_3(b, l + 1)) && r;
    r = p && for_xml_clause_4(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean for_xml_clause_2(PsiBuilder b, int l) {
    // Ignores the result, so SCHEMA or ALL is optional.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "for_xml_clause_2")) return false;
    for_xml_clause_2_0(b, l + 1);
    return true;
  }

  private static boolean for_xml_clause_2_0(PsiBuilder b, int l) {
    // SCHEMA is tried before ALL; no section is needed because each alternative is a single token.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "for_xml_clause_2_0")) return false;
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_SCHEMA);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_ALL);
    return r;
  }

  private static boolean for_xml_clause_3(PsiBuilder b, int l) {
    // Ignores the result, so the OPTION part is optional.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "for_xml_clause_3")) return false;
    for_xml_clause_3_0(b, l + 1);
    return true;
  }

  private static boolean for_xml_clause_3_0(PsiBuilder b, int l) {
    // OPTION and the string must both match; a lone OPTION is rolled back.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "for_xml_clause_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_OPTION);
    r = r && AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean for_xml_clause_4(PsiBuilder b, int l) {
    // Ignores the result of the returns clause from AsePlParsing, so it is optional.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "for_xml_clause_4")) return false;
    AsePlParsing.returns_clause(b, l + 1);
    return true;
  }

  /**
   * Gate placed before an alias identifier: succeeds only when the next token is not one of the
   * words from_alias_condition_0 tests and statement_recover also succeeds. It keeps clause words
   * such as WHERE, GROUP, ON, UNION or a join prefix from being read as a table alias in "from t
   * where ...". When from_alias_condition_0 matches, r becomes false and this section rolls back,
   * undoing what it consumed.
   */
  static boolean from_alias_condition(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "from_alias_condition")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = !from_alias_condition_0(b, l + 1);
    r = r && AseGeneratedParser.statement_recover(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean from_alias_condition_0(PsiBuilder builder_, int level_) {
    // Tries reservedKeywordCondition first, then a fixed list of clause and table-hint keywords,
    // each with consumeTokenFast; the first match ends the chain. The caller negates the result
    // and rolls back, so consumed tokens never stay. A word that must never be read as an alias
    // belongs in this list.
    if (!recursion_guard_(builder_, level_, "from_alias_condition_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = reservedKeywordCondition(builder_, level_ + 1);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_AT);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_COMPUTE);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_ELSE);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_END);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_FOR);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_GROUP);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_HAVING);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_HOLDLOCK);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_INNER);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_LEFT);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_LIMIT);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_NOHOLDLOCK);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_ON);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_ORDER);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_PLAN);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_READPAST);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_RETURN);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_RIGHT);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_SHARED);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_UNION);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_WHERE);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_WITH);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }


  /**
   * Parser object given to otherBranchGuard by insert_into_column_list_guard.
   */
  static final GeneratedParserUtilBase.Parser insert_into_column_list_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return insert_into_column_list_guard_0_0(builder_, level_ + 1);
    }
  };
  /**
   * First element of the sequence in inner_table_op_tail.
   */
  static final GeneratedParserUtilBase.Parser order_by_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return order_by_clause(builder_, level_ + 1);
    }
  };
  /**
   * Shared item parser: group_by_clause passes it to comma_list and order_expression passes it to
   * remapToPositionalRef.
   */
  static final GeneratedParserUtilBase.Parser value_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return AseExpressionParsing.value_expression(builder_, level_ + 1);
    }
  };
  /**
   * Second element of the sequence in inner_table_op_tail. The opt_seq_$ call sits inside the
   * lambda body, so compute_clauses_parser_ and updatability_clause_parser_ are read when parse
   * runs; both are declared near the end of the class, and reading them in this field's own
   * initializer would see null because static fields are set in textual order.
   */
  private static final GeneratedParserUtilBase.Parser inner_table_op_tail_0_1_parser_ = (b_, l_) -> AseGeneratedParser.opt_seq_$(AseDmlParsing.compute_clauses_parser_,
      AseDmlParsing.updatability_clause_parser_).parse(b_, l_);

  /* ********************************************************** */
  // ASE_AS? from_alias_condition identifier from_alias_definition_3
  public static boolean from_alias_definition(PsiBuilder builder_, int level_) {
    // All four steps must succeed or the section rolls back, AS included. Example: in "titles t
    // (index i1)" the alias is t and from_alias_definition_3 leaves the parenthesis to the hints;
    // in "titles (index i1)" parseIdentifier fails at the parenthesis, the definition rolls back
    // and from_alias_options takes "(index i1)".
    if (!recursion_guard_(builder_, level_, "from_alias_definition")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_, level_, 2, ASE_FROM_ALIAS_DEFINITION, "<from alias definition>");
    r_ = from_alias_definition_0(builder_, level_ + 1);
    r_ = r_ && from_alias_condition(builder_, level_ + 1);
    r_ = r_ && parseIdentifier(builder_, level_ + 1);
    r_ = r_ && from_alias_definition_3(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, false, null);
    return r_;
  }

  // ASE_AS?
  private static boolean from_alias_definition_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_alias_definition_0")) return false;
    // The consumeToken result is ignored, so AS is optional.
    consumeToken(builder_, ASE_AS);
    return true;
  }

  // (!(ASE_LEFT_PAREN from_index_option) column_alias_list)?
  private static boolean from_alias_definition_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_alias_definition_3")) return false;
    // Ignores the result, so a column alias list after the alias is optional.
    from_alias_definition_3_0(builder_, level_ + 1);
    return true;
  }

  // !(ASE_LEFT_PAREN from_index_option) column_alias_list
  private static boolean from_alias_definition_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_alias_definition_3_0")) return false;
    // The negated check runs first so that a parenthesis opening an index hint, as in "t (index
    // i1)", is not read as a column alias list; only a parenthesis not followed by an index option
    // reaches column_alias_list, as in "t (a, b)".
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = from_alias_definition_3_0_0(builder_, level_ + 1);
    r_ = r_ && AseDdlParsing.column_alias_list(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // !(ASE_LEFT_PAREN from_index_option)
  private static boolean from_alias_definition_3_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_alias_definition_3_0_0")) return false;
    // Negated test of "( index option". When that test fails it rolls back its own section, so
    // success here leaves the position unchanged and column_alias_list starts at the parenthesis;
    // when it matches, r is false and the caller's section rolls back.
    boolean r_;
    Marker m_ = enter_section_(builder_, level_, 16);
    r_ = !from_alias_definition_3_0_0_0(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, false, null);
    return r_;
  }

  // ASE_LEFT_PAREN from_index_option
  private static boolean from_alias_definition_3_0_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_alias_definition_3_0_0_0")) return false;
    // The parenthesis and one index option must both match; otherwise the section rolls back.
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, ASE_LEFT_PAREN);
    r_ = r_ && from_index_option(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // ASE_LEFT_PAREN from_index_option* ASE_RIGHT_PAREN
  //     | ASE_HOLDLOCK
  //     | ASE_NOHOLDLOCK
  //     | ASE_READPAST
  //     | ASE_SHARED
  public static boolean from_alias_option(PsiBuilder builder_, int level_) {
    // One table hint. The parenthesised form is tried first and commits on "(", so "(index i1
    // mru)" reads two options inside; the other forms are single keywords. When none applies
    // nothing is consumed and false ends the loop in from_alias_options.
    if (!recursion_guard_(builder_, level_, "from_alias_option")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_, level_, 0, ASE_FROM_ALIAS_OPTION, "<from alias option>");
    r_ = from_alias_option_0(builder_, level_ + 1);
    if (!r_) r_ = consumeToken(builder_, ASE_HOLDLOCK);
    if (!r_) r_ = consumeToken(builder_, ASE_NOHOLDLOCK);
    if (!r_) r_ = consumeToken(builder_, ASE_READPAST);
    if (!r_) r_ = consumeToken(builder_, ASE_SHARED);
    exit_section_(builder_, level_, m_, r_, false, null);
    return r_;
  }

  // ASE_LEFT_PAREN from_index_option* ASE_RIGHT_PAREN
  private static boolean from_alias_option_0(PsiBuilder builder_, int level_) {
    // Once "(" is consumed the hint commits: the option list and the closing ")" are still
    // attempted after errors, and the method returns true. "()" with no options is also accepted,
    // because from_alias_option_0_1 returns true on zero options.
    if (!recursion_guard_(builder_, level_, "from_alias_option_0")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0);
    r_ = consumeToken(builder_, ASE_LEFT_PAREN);
    p_ = r_; // pin = 1
    r_ = r_ && report_error_(builder_, from_alias_option_0_1(builder_, level_ + 1));
    r_ = p_ && consumeToken(builder_, ASE_RIGHT_PAREN) && r_;
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // from_index_option*
  private static boolean from_alias_option_0_1(PsiBuilder builder_, int level_) {
    // Zero or more index options; returns true in every case, and empty_element_parsed_guard_ ends
    // the loop if an option consumed nothing.
    if (!recursion_guard_(builder_, level_, "from_alias_option_0_1")) return false;
    int pos_;
    while (true) {
      pos_ = current_position_(builder_);
      if (!from_index_option(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "from_alias_option_0_1", pos_)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // from_alias_option*
  static boolean from_alias_options(PsiBuilder builder_, int level_) {
    // Zero or more table hints, each a from_alias_option; the section always closes with result
    // true, so no hints is fine.
    if (!recursion_guard_(builder_, level_, "from_alias_options")) return false;
    Marker m_ = enter_section_(builder_, level_, 4);
    int pos_;
    while (true) {
      pos_ = current_position_(builder_);
      if (!from_alias_option(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "from_alias_options", pos_)) break;
    }
    exit_section_(builder_, level_, m_, true, false, null);
    return true;
  }

  /* ********************************************************** */
  // ASE_FROM comma_join_expression
  public static boolean from_clause(PsiBuilder builder_, int level_) {
    // FROM is the pin, so FROM followed by something that is not a table still yields a
    // from-clause node with an error and a true result; the table list is one
    // comma_join_expression.
    if (!recursion_guard_(builder_, level_, "from_clause")) return false;
    if (!nextTokenIs(builder_, ASE_FROM)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0, ASE_FROM_CLAUSE, null);
    r_ = consumeToken(builder_, ASE_FROM);
    p_ = r_; // pin = 1
    r_ = r_ && comma_join_expression(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // INDEX index_reference | PARALLEL (INTEGER_NUMBER)? | PREFETCH INTEGER_NUMBER | LRU | MRU
  static boolean from_index_option(PsiBuilder builder_, int level_) {
    // Alternatives in order: INDEX, PARALLEL and PREFETCH each commit on their keyword, LRU and
    // MRU are single tokens. Example: "parallel 4" reads PARALLEL and the optional number,
    // "parallel" alone also matches, and "prefetch" without a number is pinned and reported.
    if (!recursion_guard_(builder_, level_, "from_index_option")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = from_index_option_0(builder_, level_ + 1);
    if (!r_) r_ = from_index_option_1(builder_, level_ + 1);
    if (!r_) r_ = from_index_option_2(builder_, level_ + 1);
    if (!r_) r_ = consumeToken(builder_, ASE_LRU);
    if (!r_) r_ = consumeToken(builder_, ASE_MRU);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // INDEX index_reference
  private static boolean from_index_option_0(PsiBuilder builder_, int level_) {
    // INDEX is the pin, so a missing index name is reported while the option still counts as read.
    if (!recursion_guard_(builder_, level_, "from_index_option_0")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0);
    r_ = consumeToken(builder_, ASE_INDEX);
    p_ = r_; // pin = 1
    r_ = r_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // PARALLEL (INTEGER_NUMBER)?
  private static boolean from_index_option_1(PsiBuilder builder_, int level_) {
    // PARALLEL is the pin; the number after it is optional.
    if (!recursion_guard_(builder_, level_, "from_index_option_1")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0);
    r_ = consumeToken(builder_, ASE_PARALLEL);
    p_ = r_; // pin = 1
    r_ = r_ && from_index_option_1_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // (INTEGER_NUMBER)?
  private static boolean from_index_option_1_1(PsiBuilder builder_, int level_) {
    // The parseNumber result is ignored, so the degree is optional.
    if (!recursion_guard_(builder_, level_, "from_index_option_1_1")) return false;
    parseNumber(builder_, level_ + 1);
    return true;
  }

  // PREFETCH INTEGER_NUMBER
  private static boolean from_index_option_2(PsiBuilder builder_, int level_) {
    // PREFETCH is the pin and the number is required; a missing number is reported inside this
    // option.
    if (!recursion_guard_(builder_, level_, "from_index_option_2")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0);
    r_ = consumeToken(builder_, ASE_PREFETCH);
    p_ = r_; // pin = 1
    r_ = r_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // join_expression
  //   | oj_join_expression
  static boolean from_table(PsiBuilder builder_, int level_) {
    // Tries join_expression with g = -1, which lets join_expression_0 loop over join operators,
    // then the brace form read by oj_join_expression. Neither alternative opens a node here, so
    // the nodes come from the callees.
    if (!recursion_guard_(builder_, level_, "from_table")) return false;
    boolean r_;
    r_ = join_expression(builder_, level_ + 1, -1);
    if (!r_) r_ = oj_join_expression(builder_, level_ + 1);
    return r_;
  }

  /* ********************************************************** */
  // ASE_GROUP ASE_BY ASE_ALL? value_expression (COMMA value_expression)*
  public static boolean group_by_clause(PsiBuilder builder_, int level_) {
    // GROUP commits the rule (pin 1), so a missing BY is an error inside the group-by node. ALL is
    // optional, then comma_list reads the expressions with value_expression_parser_; "group by all
    // type, pub_id" gives two expressions.
    if (!recursion_guard_(builder_, level_, "group_by_clause")) return false;
    if (!nextTokenIs(builder_, ASE_GROUP)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0, ASE_GROUP_BY_CLAUSE, null);
    r_ = consumeTokens(builder_, 1, ASE_GROUP, ASE_BY);
    p_ = r_; // pin = 1
    r_ = r_ && report_error_(builder_, group_by_clause_2(builder_, level_ + 1));
    r_ = p_ && AseGeneratedParser.comma_list(builder_, level_ + 1, value_expression_parser_) && r_;
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // ASE_ALL?
  private static boolean group_by_clause_2(PsiBuilder builder_, int level_) {
    // The consumeToken result is ignored, so ALL is optional.
    if (!recursion_guard_(builder_, level_, "group_by_clause_2")) return false;
    consumeToken(builder_, ASE_ALL);
    return true;
  }

  /* ********************************************************** */
  // HAVING value_expression
  public static boolean having_clause(PsiBuilder builder_, int level_) {
    // HAVING is the pin and the condition is one value_expression. Unlike where_clause, no
    // WHERE_CONDITION flag is set for it.
    if (!recursion_guard_(builder_, level_, "having_clause")) return false;
    if (!nextTokenIs(builder_, ASE_HAVING)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0, ASE_HAVING_CLAUSE, null);
    r_ = consumeToken(builder_, ASE_HAVING);
    p_ = r_; // pin = 1
    r_ = r_ && AseExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // optional sequence: order_by_clause, then compute_clauses and updatability_clause
  static boolean inner_table_op_tail(PsiBuilder builder_, int level_) {
    // The order is fixed: order_by_clause_parser_ first, then inner_table_op_tail_0_1_parser_ for
    // compute clauses and the updatability clause. It is reached through left_inner_table_op_tail
    // right after a query expression.
    return AseGeneratedParser.opt_seq(builder_, level_ + 1, order_by_clause_parser_, inner_table_op_tail_0_1_parser_);
  }

  /* ********************************************************** */
  // insert_into_clause ( values_expression
  //                            | top_query_expression plan_clause?
  //                            )
  public static boolean insert_dml_instruction(PsiBuilder builder_, int level_) {
    // insert_into_clause is the pin and is itself pinned unconditionally, so p is true once the
    // depth guard passes; this rule then returns true even when neither VALUES nor a query
    // follows, and the error is reported inside the insert-dml-instruction node.
    if (!recursion_guard_(builder_, level_, "insert_dml_instruction")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0, ASE_INSERT_DML_INSTRUCTION, "<insert dml instruction>");
    r_ = insert_into_clause(builder_, level_ + 1);
    p_ = r_; // pin = 1
    r_ = r_ && insert_dml_instruction_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // values_expression
  //                            | top_query_expression plan_clause?
  private static boolean insert_dml_instruction_1(PsiBuilder builder_, int level_) {
    // values_expression is tried first; it checks for VALUES before doing anything, so a failure
    // consumes nothing and the query form is tried next. Example: "t values (1, 2)" takes the
    // first branch, "t select a from s" the second.
    if (!recursion_guard_(builder_, level_, "insert_dml_instruction_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = values_expression(builder_, level_ + 1);
    if (!r_) r_ = insert_dml_instruction_1_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // top_query_expression plan_clause?
  private static boolean insert_dml_instruction_1_1(PsiBuilder builder_, int level_) {
    // A query expression followed by an optional plan clause; failure of the query rolls back the
    // section.
    if (!recursion_guard_(builder_, level_, "insert_dml_instruction_1_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = top_query_expression(builder_, level_ + 1);
    r_ = r_ && insert_dml_instruction_1_1_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // plan_clause?
  private static boolean insert_dml_instruction_1_1_1(PsiBuilder builder_, int level_) {
    // Ignores the result, so the plan clause is optional.
    if (!recursion_guard_(builder_, level_, "insert_dml_instruction_1_1_1")) return false;
    plan_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // ASE_INTO? insert_into_target
  static boolean insert_into_clause(PsiBuilder builder_, int level_) {
    // The pin is insert_into_clause_0, which always returns true, so the clause commits before any
    // token is read and a missing table reference is reported instead of failing. No node type is
    // set, so its tokens sit in the insert-dml-instruction node.
    if (!recursion_guard_(builder_, level_, "insert_into_clause")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0);
    r_ = insert_into_clause_0(builder_, level_ + 1);
    p_ = r_; // pin = 1
    r_ = r_ && insert_into_target(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // ASE_INTO?
  private static boolean insert_into_clause_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_into_clause_0")) return false;
    // The consumeToken result is ignored, so INTO is optional.
    consumeToken(builder_, ASE_INTO);
    return true;
  }

  /* ********************************************************** */
  // guard against another branch starting with (ASE_LEFT_PAREN ASE_SELECT)
  static boolean insert_into_column_list_guard(PsiBuilder builder_, int level_) {
    // Passes the "( SELECT" test to otherBranchGuard. Its result gates the column-list step in
    // insert_into_target_1_0; when that step fails it rolls back and the table reference stands
    // alone.
    return otherBranchGuard(builder_, level_ + 1, insert_into_column_list_guard_0_0_parser_);
  }

  // ASE_LEFT_PAREN ASE_SELECT
  private static boolean insert_into_column_list_guard_0_0(PsiBuilder builder_, int level_) {
    // Both tokens are required (pin 0); on failure the section rolls back.
    if (!recursion_guard_(builder_, level_, "insert_into_column_list_guard_0_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeTokens(builder_, 0, ASE_LEFT_PAREN, ASE_SELECT);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // table_reference (insert_into_column_list_guard fake_column_list_as_ref_list)?
  public static boolean insert_into_target(PsiBuilder builder_, int level_) {
    // Builds a table-column-list node from a table reference and an optional column list. Example:
    // in "into t (a, b) values (1, 2)" the table reference is t and the guarded step reads "(a,
    // b)". There is no pin, so a failed table reference rolls back the section and returns false.
    if (!recursion_guard_(builder_, level_, "insert_into_target")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_, level_, 1, ASE_TABLE_COLUMN_LIST, "<insert into target>");
    r_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r_ = r_ && insert_into_target_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, false, null);
    return r_;
  }

  // (insert_into_column_list_guard fake_column_list_as_ref_list)?
  private static boolean insert_into_target_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_into_target_1")) return false;
    // Ignores the result, so the column list is optional.
    insert_into_target_1_0(builder_, level_ + 1);
    return true;
  }

  // insert_into_column_list_guard fake_column_list_as_ref_list
  private static boolean insert_into_target_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_into_target_1_0")) return false;
    // Guard and column list must both match; on failure the section rolls back and the parenthesis
    // is left for the next part of the insert.
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = insert_into_column_list_guard(builder_, level_ + 1);
    r_ = r_ && AseGeneratedParser.fake_column_list_as_ref_list(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // ASE_INSERT insert_merge_dml_instruction_1 values_expression
  public static boolean insert_merge_dml_instruction(PsiBuilder builder_, int level_) {
    // The insert action after WHEN NOT MATCHED THEN: INSERT, an optional column list, then a
    // VALUES row. INSERT is the pin, and values_expression is still tried if the column-list step
    // failed. Example: "insert (id, name) values (s.id, s.name)".
    if (!recursion_guard_(builder_, level_, "insert_merge_dml_instruction")) return false;
    if (!nextTokenIs(builder_, ASE_INSERT)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0, ASE_INSERT_DML_INSTRUCTION, null);
    r_ = consumeToken(builder_, ASE_INSERT);
    p_ = r_; // pin = 1
    r_ = r_ && report_error_(builder_, insert_merge_dml_instruction_1(builder_, level_ + 1));
    r_ = p_ && values_expression(builder_, level_ + 1) && r_;
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  /**
   * Item parser that into_column_list passes to p_list.
   */
  static final GeneratedParserUtilBase.Parser into_column_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return into_column_list_0_0(b, l + 1);
    }
  };

  // (column_list)?
  private static boolean insert_merge_dml_instruction_1(PsiBuilder b, int l) {
    // Ignores the result of column_list_as_ref_list, so VALUES with no column list is accepted.
    if (!recursion_guard_(b, l, "insert_merge_dml_instruction_1")) return false;
    AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ASE_INSERT insert_dml_instruction
  public static boolean insert_statement(PsiBuilder b, int l) {
    // No pin: if insert_dml_instruction returned false the whole section, INSERT included, would
    // roll back. Since insert_dml_instruction commits through insert_into_clause, the result after
    // INSERT is true unless a depth guard fails.
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, "<insert_statement>", ASE_INSERT)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ASE_INSERT_STATEMENT, "<insert_statement>");
    r = consumeToken(b, ASE_INSERT);
    r = r && insert_dml_instruction(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<p_list (column_short_reference column_limited_option*)>>
  public static boolean into_column_list(PsiBuilder b, int l) {
    // A parenthesised list of column names, each with optional column_limited_option settings,
    // read by p_list. exit_section_ gives the ASE_REFERENCE_LIST type only on success; on failure
    // it rolls back to the parenthesis.
    if (!recursion_guard_(b, l, "into_column_list")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = AseGeneratedParser.p_list(b, l + 1, into_column_list_0_0_parser_);
    exit_section_(b, m, ASE_REFERENCE_LIST, r);
    return r;
  }

  // column_short_reference column_limited_option*
  private static boolean into_column_list_0_0(PsiBuilder b, int l) {
    // p is set from the column reference, and the option loop after it always returns true, so an
    // item matches exactly when its column reference does.
    if (!recursion_guard_(b, l, "into_column_list_0_0")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    p = r;
    r = r && into_column_list_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_limited_option*
  private static boolean into_column_list_0_0_1(PsiBuilder b, int l) {
    // Zero or more column options; returns true whatever happens, and empty_element_parsed_guard_
    // stops the loop if an option consumed nothing.
    if (!recursion_guard_(b, l, "into_column_list_0_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!AseDdlParsing.column_limited_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "into_column_list_0_0_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // (ASE_MAX_ROWS_PER_PAGE ASE_OP_EQ number_string)|(ASE_EXP_ROW_SIZE ASE_OP_EQ number_string)|(ASE_RESERVEPAGEGAP ASE_OP_EQ number_string)|(ASE_IDENTITY_GAP ASE_OP_EQ number_string)|(ASE_COMPRESSION ASE_OP_EQ (ASE_NONE|ASE_PAGE|ASE_ROW))|(ASE_LOB_COMPRESSION ASE_OP_EQ (ASE_OFF | number))|dml_logging_option
  static boolean into_option(PsiBuilder b, int l) {
    // Alternatives in order, with dml_logging_option last. Each of the first six commits on its
    // keyword (pin 1 on keyword and "="), so a known keyword with a bad value is reported inside
    // that alternative and the chain stops there. Example: "max_rows_per_page = 10" matches
    // into_option_0.
    if (!recursion_guard_(b, l, "into_option")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = into_option_0(b, l + 1);
    if (!r) r = into_option_1(b, l + 1);
    if (!r) r = into_option_2(b, l + 1);
    if (!r) r = into_option_3(b, l + 1);
    if (!r) r = into_option_4(b, l + 1);
    if (!r) r = into_option_5(b, l + 1);
    if (!r) r = AseDdlParsing.dml_logging_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_MAX_ROWS_PER_PAGE ASE_OP_EQ number_string
  private static boolean into_option_0(PsiBuilder b, int l) {
    // Keyword and "=" then a number_string; the keyword alone commits, so a missing "=" or value
    // is reported and the method still returns true.
    if (!recursion_guard_(b, l, "into_option_0")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_MAX_ROWS_PER_PAGE, ASE_OP_EQ);
    p = r;
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_EXP_ROW_SIZE ASE_OP_EQ number_string
  private static boolean into_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_option_1")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_EXP_ROW_SIZE, ASE_OP_EQ);
    p = r;
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_RESERVEPAGEGAP ASE_OP_EQ number_string
  private static boolean into_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_option_2")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_RESERVEPAGEGAP, ASE_OP_EQ);
    p = r;
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_IDENTITY_GAP ASE_OP_EQ number_string
  private static boolean into_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_option_3")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_IDENTITY_GAP, ASE_OP_EQ);
    p = r;
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_COMPRESSION ASE_OP_EQ (ASE_NONE|ASE_PAGE|ASE_ROW)
  private static boolean into_option_4(PsiBuilder b, int l) {
    // Same shape as the other options, but the value must be NONE, PAGE or ROW.
    if (!recursion_guard_(b, l, "into_option_4")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_COMPRESSION, ASE_OP_EQ);
    p = r;
    r = r && into_option_4_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_NONE|ASE_PAGE|ASE_ROW
  private static boolean into_option_4_2(PsiBuilder b, int l) {
    // Single-token alternatives tried in order; no section is needed because nothing is consumed
    // unless one matches.
    if (!recursion_guard_(b, l, "into_option_4_2")) return false;
    boolean r;
    r = consumeToken(b, ASE_NONE);
    if (!r) r = consumeToken(b, ASE_PAGE);
    if (!r) r = consumeToken(b, ASE_ROW);
    return r;
  }

  // ASE_LOB_COMPRESSION ASE_OP_EQ (ASE_OFF | number)
  private static boolean into_option_5(PsiBuilder b, int l) {
    // Same shape, but the value is OFF or a number.
    if (!recursion_guard_(b, l, "into_option_5")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_LOB_COMPRESSION, ASE_OP_EQ);
    p = r;
    r = r && into_option_5_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_OFF | number
  private static boolean into_option_5_2(PsiBuilder b, int l) {
    // OFF is tried before a number, and the section rolls back if neither matches.
    if (!recursion_guard_(b, l, "into_option_5_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OFF);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_reference into_column_list?
  static boolean into_table_column_list(PsiBuilder b, int l) {
    // The target table after SELECT ... INTO: a table reference, which is the pin, then an
    // optional column list. The result is true whenever the table reference was read.
    if (!recursion_guard_(b, l, "into_table_column_list")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    r = r && into_table_column_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // into_column_list?
  private static boolean into_table_column_list_1(PsiBuilder b, int l) {
    // Ignores the result, so the column list is optional.
    if (!recursion_guard_(b, l, "into_table_column_list_1")) return false;
    into_column_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ASE_AT ASE_ISOLATION isolation_value
  public static boolean isolation_clause(PsiBuilder b, int l) {
    // AT commits the rule (pin 1), then ISOLATION and a value follow. Example: "at isolation read
    // committed" ends in isolation_value_4.
    if (!recursion_guard_(b, l, "isolation_clause")) return false;
    if (!nextTokenIs(b, ASE_AT)) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ASE_ISOLATION_CLAUSE, null);
    r = consumeTokens(b, 1, ASE_AT, ASE_ISOLATION);
    p = r;
    r = r && isolation_value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '0' | '1' | '2' | '3' | (ASE_READ (ASE_UNCOMMITTED|ASE_COMMITTED) ) | (ASE_REPEATABLE ASE_READ ) | ASE_SERIALIZABLE
  static boolean isolation_value(PsiBuilder b, int l) {
    // The first match wins, in this order: the texts "0" to "3", READ with UNCOMMITTED or
    // COMMITTED, REPEATABLE READ, SERIALIZABLE. READ followed by anything else fails that branch,
    // which rolls back, and the later branches are tried.
    if (!recursion_guard_(b, l, "isolation_value")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, "0");
    if (!r) r = consumeToken(b, "1");
    if (!r) r = consumeToken(b, "2");
    if (!r) r = consumeToken(b, "3");
    if (!r) r = isolation_value_4(b, l + 1);
    if (!r) r = parseTokens(b, 0, ASE_REPEATABLE, ASE_READ);
    if (!r) r = consumeToken(b, ASE_SERIALIZABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_READ (ASE_UNCOMMITTED|ASE_COMMITTED)
  private static boolean isolation_value_4(PsiBuilder b, int l) {
    // READ and the following word must both match; otherwise the section rolls back.
    if (!recursion_guard_(b, l, "isolation_value_4")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ASE_READ);
    r = r && isolation_value_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_UNCOMMITTED|ASE_COMMITTED
  private static boolean isolation_value_4_1(PsiBuilder b, int l) {
    // UNCOMMITTED is tried before COMMITTED; each is a single token.
    if (!recursion_guard_(b, l, "isolation_value_4_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_UNCOMMITTED);
    if (!r) r = consumeToken(b, ASE_COMMITTED);
    return r;
  }

  /* ********************************************************** */
  // ASE_ON value_expression
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    // ON is the pin and the condition is one value_expression; join_expression_0 calls this after
    // every join operator and its right operand.
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!nextTokenIs(b, ASE_ON)) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ASE_JOIN_CONDITION_CLAUSE, null);
    r = consumeToken(b, ASE_ON);
    p = r;
    r = r && AseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_INNER ASE_JOIN | outer_join_op | ASE_LEFT ASE_JOIN | ASE_RIGHT ASE_JOIN | ASE_JOIN
  static boolean join_op(PsiBuilder b, int l) {
    // Order matters: INNER JOIN, then outer_join_op, then LEFT JOIN, RIGHT JOIN and bare JOIN. For
    // "left outer join" the INNER test fails at once and outer_join_op reads three tokens; for
    // "left join" outer_join_op fails at JOIN where OUTER was expected, rolls back, and the LEFT
    // JOIN pair then matches.
    if (!recursion_guard_(b, l, "join_op")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = parseTokens(b, 0, ASE_INNER, ASE_JOIN);
    if (!r) r = outer_join_op(b, l + 1);
    if (!r) r = parseTokens(b, 0, ASE_LEFT, ASE_JOIN);
    if (!r) r = parseTokens(b, 0, ASE_RIGHT, ASE_JOIN);
    if (!r) r = consumeToken(b, ASE_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // inner_table_op_tail
  static boolean left_inner_table_op_tail(PsiBuilder b, int l) {
    // Runs inner_table_op_tail in a section opened with _LEFT_INNER_ and closes it without a type.
    // top_query_expression calls it right after query_expression and ignores its result.
    if (!recursion_guard_(b, l, "left_inner_table_op_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_INNER_);
    r = inner_table_op_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ASE_LIMIT value_expression ((ASE_COMMA | ASE_OFFSET) value_expression)?
  public static boolean limit_offset_clause(PsiBuilder b, int l) {
    // LIMIT is the pin, then a value expression and an optional second one after a comma or
    // OFFSET. Example: "limit 10 offset 20" and "limit 10, 20" both reach limit_offset_clause_2_0
    // with the same shape, since which number is the offset is not told apart here.
    if (!recursion_guard_(b, l, "limit_offset_clause")) return false;
    if (!nextTokenIs(b, ASE_LIMIT)) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ASE_LIMIT_OFFSET_CLAUSE, null);
    r = consumeToken(b, ASE_LIMIT);
    p = r;
    r = r && report_error_(b, AseExpressionParsing.value_expression(b, l + 1));
    r = p && limit_offset_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ((ASE_COMMA | ASE_OFFSET) value_expression)?
  private static boolean limit_offset_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_offset_clause_2")) return false;
    // Ignores the result, so the second value is optional.
    limit_offset_clause_2_0(b, l + 1);
    return true;
  }

  // (ASE_COMMA | ASE_OFFSET) value_expression
  private static boolean limit_offset_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_offset_clause_2_0")) return false;
    // Separator and expression must both match; otherwise the section rolls back, leaving the
    // comma or OFFSET unconsumed.
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = limit_offset_clause_2_0_0(b, l + 1);
    r = r && AseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_COMMA | ASE_OFFSET
  private static boolean limit_offset_clause_2_0_0(PsiBuilder b, int l) {
    // COMMA is tried before OFFSET; each is a single token.
    if (!recursion_guard_(b, l, "limit_offset_clause_2_0_0")) return false;
    boolean r;
    r = consumeToken(b, ASE_COMMA);
    if (!r) r = consumeToken(b, ASE_OFFSET);
    return r;
  }

  /* ********************************************************** */
  // ASE_WHEN ASE_MATCHED merge_filter_clause? ASE_THEN (update_merge_dml_instruction | delete_merge_dml_instruction)
  public static boolean matched_merge_clause(PsiBuilder b, int l) {
    // WHEN and MATCHED must both match (pin 2 of 2), so "when not matched" fails here without
    // consuming and merge_dml_instruction_3_0 goes on to not_matched_merge_clause. After the pin
    // come the optional AND filter, THEN and an update or delete action, each reported on error
    // without dropping the node.
    if (!recursion_guard_(b, l, "matched_merge_clause")) return false;
    if (!nextTokenIs(b, ASE_WHEN)) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ASE_MATCHED_MERGE_CLAUSE, null);
    r = consumeTokens(b, 2, ASE_WHEN, ASE_MATCHED);
    p = r;
    r = r && report_error_(b, matched_merge_clause_2(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ASE_THEN)) && r;
    r = p && matched_merge_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // merge_filter_clause?
  private static boolean matched_merge_clause_2(PsiBuilder b, int l) {
    // Ignores the result, so the AND filter is optional.
    if (!recursion_guard_(b, l, "matched_merge_clause_2")) return false;
    merge_filter_clause(b, l + 1);
    return true;
  }

  // update_merge_dml_instruction | delete_merge_dml_instruction
  private static boolean matched_merge_clause_4(PsiBuilder b, int l) {
    // UPDATE is tried before DELETE; each callee checks its keyword first, so a failed try
    // consumes nothing.
    if (!recursion_guard_(b, l, "matched_merge_clause_4")) return false;
    boolean r;
    r = update_merge_dml_instruction(b, l + 1);
    if (!r) r = delete_merge_dml_instruction(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // ASE_AS? identifier
  public static boolean merge_alias_definition(PsiBuilder b, int l) {
    // There is no pin: a missing identifier rolls back the AS as well and the rule returns false.
    // Used after the target table in merge_into_clause and after a source table in
    // merge_using_clause, both times as an optional step.
    if (!recursion_guard_(b, l, "merge_alias_definition")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_, ASE_MERGE_ALIAS_DEFINITION, "<merge alias definition>");
    r = merge_alias_definition_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ASE_AS?
  private static boolean merge_alias_definition_0(PsiBuilder b, int l) {
    // The consumeToken result is ignored, so AS is optional.
    if (!recursion_guard_(b, l, "merge_alias_definition_0")) return false;
    consumeToken(b, ASE_AS);
    return true;
  }

  /* ********************************************************** */
  // merge_into_clause merge_using_clause merge_on_clause (matched_merge_clause | not_matched_merge_clause)*
  public static boolean merge_dml_instruction(PsiBuilder b, int l) {
    // Parts in fixed order: INTO target, USING source, ON condition, then any number of WHEN
    // clauses. merge_into_clause is the pin and commits on INTO, so after INTO the rule returns
    // true and a missing USING or ON is reported. Example: "into t using s on t.id = s.id when
    // matched then delete when not matched then insert values (s.id)" runs the WHEN loop twice.
    if (!recursion_guard_(b, l, "merge_dml_instruction")) return false;
    if (!nextTokenIs(b, ASE_INTO)) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ASE_MERGE_DML_INSTRUCTION, null);
    r = merge_into_clause(b, l + 1);
    p = r;
    r = r && report_error_(b, merge_using_clause(b, l + 1));
    r = p && report_error_(b, merge_on_clause(b, l + 1)) && r;
    r = p && merge_dml_instruction_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (matched_merge_clause | not_matched_merge_clause)*
  private static boolean merge_dml_instruction_3(PsiBuilder b, int l) {
    // Zero or more WHEN clauses in any order; returns true in every case, so a merge with no WHEN
    // clause still parses.
    if (!recursion_guard_(b, l, "merge_dml_instruction_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!merge_dml_instruction_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "merge_dml_instruction_3", c)) break;
    }
    return true;
  }

  // matched_merge_clause | not_matched_merge_clause
  private static boolean merge_dml_instruction_3_0(PsiBuilder b, int l) {
    // The matched form is tried first; both begin with WHEN, and the matched form fails without
    // consuming when NOT follows.
    if (!recursion_guard_(b, l, "merge_dml_instruction_3_0")) return false;
    boolean r;
    r = matched_merge_clause(b, l + 1);
    if (!r) r = not_matched_merge_clause(b, l + 1);
    return r;
  }

  /**
   * Recovery parser for oj_join_inner; oj_join_recover succeeds on any token other than ";" or
   * "}".
   */
  static final GeneratedParserUtilBase.Parser oj_join_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return oj_join_recover(builder_, level_ + 1);
    }
  };
  /**
   * Item parser that order_by_clause passes to comma_list.
   */
  static final GeneratedParserUtilBase.Parser order_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return order_expression(builder_, level_ + 1);
    }
  };
  /**
   * Item parser that parenthesized_join_expression passes to p_item; it calls
   * parseParenContentQorJ.
   */
  static final GeneratedParserUtilBase.Parser parenthesized_join_expression_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseParenContentQorJ(builder_, level_ + 1);
    }
  };
  /**
   * Item parser that procedure_call_list passes to comma_list.
   */
  static final GeneratedParserUtilBase.Parser row_agg_procedure_call_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return row_agg_procedure_call(builder_, level_ + 1);
    }
  };

  /**
   * AND is the pin, then one value expression; the node is typed ASE_WHERE_CLAUSE although it
   * follows WHEN MATCHED or WHEN NOT MATCHED. Example: in "when matched and s.flag = 1 then
   * delete" it reads "and s.flag = 1". After the pin, pinned_ and result_ hold the same value, so
   * the guard before value_expression is unchanged by which one is used.
   */
  public static boolean merge_filter_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_filter_clause")) return false;
    if (!nextTokenIs(builder_, ASE_AND)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ASE_WHERE_CLAUSE, null);
    result_ = consumeToken(builder_, ASE_AND);
    pinned_ = result_;
    result_ = pinned_ && AseExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * INTO is the pin; table_opt_column_list reads the target, and the optional alias is still tried
   * after an error there. No node type is given, so the tokens sit directly in the
   * merge-dml-instruction node.
   */
  static boolean merge_into_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_into_clause")) return false;
    if (!nextTokenIs(builder_, ASE_INTO)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ASE_INTO);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, AseGeneratedParser.table_opt_column_list(builder_, level_ + 1));
    result_ = pinned_ && merge_into_clause_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean merge_into_clause_2(PsiBuilder builder_, int level_) {
    // Ignores the result, so the target alias is optional.
    if (!recursion_guard_(builder_, level_, "merge_into_clause_2")) return false;
    merge_alias_definition(builder_, level_ + 1);
    return true;
  }

  /**
   * ON is the pin and the match condition is one value_expression, typed as a merge-on-clause
   * node.
   */
  public static boolean merge_on_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_on_clause")) return false;
    if (!nextTokenIs(builder_, ASE_ON)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ASE_MERGE_ON_CLAUSE, null);
    result_ = consumeToken(builder_, ASE_ON);
    pinned_ = result_;
    result_ = result_ && AseExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Alias for a parenthesised source query: optional AS, required identifier, optional column
   * alias list, as in "(select id from s) as src (sid)". With no pin, a missing identifier rolls
   * back AS too, so merge_using_clause_1_0 fails and a query source without an alias is not
   * accepted by that branch.
   */
  public static boolean merge_query_alias_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_query_alias_definition")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _LEFT_, ASE_MERGE_QUERY_ALIAS_DEFINITION, "<merge query alias definition>");
    result_ = merge_query_alias_definition_0(builder_, level_ + 1);
    result_ = result_ && parseIdentifier(builder_, level_ + 1);
    result_ = result_ && merge_query_alias_definition_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /**
   * The consumeToken result is ignored, so AS is optional.
   */
  private static boolean merge_query_alias_definition_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_query_alias_definition_0")) return false;
    consumeToken(builder_, ASE_AS);
    return true;
  }

  /**
   * Ignores the result, so the column alias list is optional.
   */
  private static boolean merge_query_alias_definition_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_query_alias_definition_2")) return false;
    AseDdlParsing.column_alias_list(builder_, level_ + 1);
    return true;
  }

  /**
   * MERGE is the pin, so after MERGE the rule returns true and problems inside
   * merge_dml_instruction are reported in the merge-statement node.
   */
  public static boolean merge_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_statement")) return false;
    if (!nextTokenIs(builder_, ASE_MERGE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ASE_MERGE_STATEMENT, null);
    result_ = consumeToken(builder_, ASE_MERGE);
    pinned_ = result_;
    result_ = result_ && merge_dml_instruction(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * USING is the pin; the source is a parenthesised query with a required alias or a table with an
   * optional alias.
   */
  public static boolean merge_using_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_using_clause")) return false;
    if (!nextTokenIs(builder_, ASE_USING)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ASE_USING_CLAUSE, null);
    result_ = consumeToken(builder_, ASE_USING);
    pinned_ = result_;
    result_ = result_ && merge_using_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * The query form is tried first; it starts with a parenthesis check, so for a table name it
   * fails at once and the table form is tried.
   */
  private static boolean merge_using_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_using_clause_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = merge_using_clause_1_0(builder_, level_ + 1);
    if (!result_) result_ = merge_using_clause_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * A parenthesised query and its alias must both match; otherwise the section rolls back.
   */
  private static boolean merge_using_clause_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_using_clause_1_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = parenthesized_query_expression(builder_, level_ + 1);
    result_ = result_ && merge_query_alias_definition(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * A table reference followed by an optional alias; only the table reference can make it fail.
   */
  private static boolean merge_using_clause_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_using_clause_1_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    result_ = result_ && merge_using_clause_1_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Ignores the result, so the source table alias is optional.
   */
  private static boolean merge_using_clause_1_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_using_clause_1_1_1")) return false;
    merge_alias_definition(builder_, level_ + 1);
    return true;
  }

  /**
   * Commits after WHEN NOT (pin 2 of three tokens), so a missing MATCHED is reported inside this
   * node. Then the optional AND filter, THEN, and the insert action, which is the only action this
   * clause accepts.
   */
  public static boolean not_matched_merge_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "not_matched_merge_clause")) return false;
    if (!nextTokenIs(builder_, ASE_WHEN)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ASE_NOT_MATCHED_MERGE_CLAUSE, null);
    result_ = consumeTokens(builder_, 2, ASE_WHEN, ASE_NOT, ASE_MATCHED);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, not_matched_merge_clause_3(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ASE_THEN)) && result_;
    result_ = pinned_ && insert_merge_dml_instruction(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Ignores the result, so the AND filter is optional.
   */
  private static boolean not_matched_merge_clause_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "not_matched_merge_clause_3")) return false;
    merge_filter_clause(builder_, level_ + 1);
    return true;
  }

  /**
   * The brace is the pin, then oj_join_inner and the closing brace. Example: "{oj t1 left outer
   * join t2 on t1.a = t2.a}" gives an ASE_JOIN_EXPRESSION node around the braces.
   */
  public static boolean oj_join_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "oj_join_expression")) return false;
    if (!nextTokenIs(builder_, ASE_LEFT_CBRACKET)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ASE_JOIN_EXPRESSION, null);
    result_ = consumeToken(builder_, ASE_LEFT_CBRACKET);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, oj_join_inner(builder_, level_ + 1));
    result_ = pinned_ && consumeToken(builder_, ASE_RIGHT_CBRACKET) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * oj_join_inner_0 consumes nothing and returns true, so the pin holds before OJ is read; a
   * missing OJ is reported and the inner join is still parsed. exit_section_ receives
   * oj_join_recover_parser_, which stops at ";" or "}", so the closing brace is left for
   * oj_join_expression.
   */
  static boolean oj_join_inner(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "oj_join_inner")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = oj_join_inner_0(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, consumeToken(builder_, ASE_OJ));
    result_ = pinned_ && oj_join_inner2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, oj_join_recover_parser_);
    return result_ || pinned_;
  }

  /**
   * Consumes nothing and returns true, which makes the pin in oj_join_inner unconditional.
   */
  private static boolean oj_join_inner_0(PsiBuilder builder_, int level_) {
    return true;
  }

  /**
   * Pinned on the always-true oj_join_inner2_0, then from_table reads the join; the section is
   * opened with _COLLAPSE_ and the ASE_QUERY_EXPRESSION type.
   */
  public static boolean oj_join_inner2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "oj_join_inner2")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, ASE_QUERY_EXPRESSION, "<oj join inner 2>");
    result_ = oj_join_inner2_0(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && from_table(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Consumes nothing and returns true, which makes the pin in oj_join_inner2 unconditional.
   */
  private static boolean oj_join_inner2_0(PsiBuilder builder_, int level_) {
    return true;
  }

  /**
   * Negation of oj_join_recover_0, opened with _NOT_: true on any token other than ";" or "}".
   */
  static boolean oj_join_recover(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "oj_join_recover")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NOT_);
    result_ = !oj_join_recover_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /**
   * The two stop tokens tested with consumeTokenFast; either one ends recovery.
   */
  private static boolean oj_join_recover_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "oj_join_recover_0")) return false;
    boolean result_ = false;
    result_ = consumeTokenFast(builder_, ASE_SEMICOLON);
    if (!result_) result_ = consumeTokenFast(builder_, ASE_RIGHT_CBRACKET);
    return result_;
  }

  /**
   * ORDER commits the rule (pin 1), so ORDER without BY is reported inside an order-by node. The
   * items are order_expression entries read by comma_list.
   */
  public static boolean order_by_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "order_by_clause")) return false;
    if (!nextTokenIs(builder_, ASE_ORDER)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ASE_ORDER_BY_CLAUSE, null);
    result_ = consumeTokens(builder_, 1, ASE_ORDER, ASE_BY);
    pinned_ = result_;
    result_ = result_ && AseGeneratedParser.comma_list(builder_, level_ + 1, order_expression_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * The value expression is read through remapToPositionalRef with value_expression_parser_, then
   * an optional ASC or DESC. Example: "order by 2 desc, name" gives two items, the first with
   * DESC.
   */
  static boolean order_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "order_expression")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = remapToPositionalRef(builder_, level_ + 1, value_expression_parser_);
    result_ = result_ && order_expression_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean order_expression_1(PsiBuilder builder_, int level_) {
    // Ignores the result, so the sort direction is optional.
    if (!recursion_guard_(builder_, level_, "order_expression_1")) return false;
    order_expression_1_0(builder_, level_ + 1);
    return true;
  }

  private static boolean order_expression_1_0(PsiBuilder builder_, int level_) {
    // ASC is tried before DESC; each is a single token.
    if (!recursion_guard_(builder_, level_, "order_expression_1_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ASE_ASC);
    if (!result_) result_ = consumeToken(builder_, ASE_DESC);
    return result_;
  }

  /**
   * nextTokenIs first checks for LEFT or RIGHT, then all three tokens of LEFT OUTER JOIN or RIGHT
   * OUTER JOIN must match. On failure the section rolls back, so join_op can still try LEFT JOIN
   * or RIGHT JOIN.
   */
  static boolean outer_join_op(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "outer_join_op")) return false;
    if (!nextTokenIs(builder_, "", ASE_LEFT, ASE_RIGHT)) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = parseTokens(builder_, 0, ASE_LEFT, ASE_OUTER, ASE_JOIN);
    if (!result_) result_ = parseTokens(builder_, 0, ASE_RIGHT, ASE_OUTER, ASE_JOIN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * The opening parenthesis is the pin; the contents go through p_item with parseParenContentQorJ,
   * then the closing parenthesis. parenthesized_aliased_join_expression wraps this with an
   * optional alias and hints.
   */
  public static boolean parenthesized_join_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "parenthesized_join_expression")) return false;
    if (!nextTokenIs(builder_, ASE_LEFT_PAREN)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ASE_PARENTHESIZED_JOIN_EXPRESSION, null);
    result_ = consumeToken(builder_, ASE_LEFT_PAREN);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, AseGeneratedParser.p_item(builder_, level_ + 1, parenthesized_join_expression_1_0_parser_));
    result_ = pinned_ && consumeToken(builder_, ASE_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * PLAN is the pin and a string must follow; a missing string is reported inside the plan-clause
   * node. Delete, update, insert-select and the select tail all offer it as an optional part.
   */
  public static boolean plan_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "plan_clause")) return false;
    if (!nextTokenIs(builder_, ASE_PLAN)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, ASE_PLAN_CLAUSE, null);
    result_ = consumeToken(builder_, ASE_PLAN);
    pinned_ = result_;
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Comma list of aggregate calls for compute_clause, each read by row_agg_procedure_call_parser_.
   */
  static boolean procedure_call_list(PsiBuilder builder_, int level_) {
    return AseGeneratedParser.comma_list(builder_, level_ + 1, row_agg_procedure_call_parser_);
  }

  /**
   * Builds a function-call node. row_agg_procedure_call_0 is an _AND_ section, so it only looks
   * for SUM, AVG, MIN, MAX or COUNT and leaves the name in place for parseReference; it is also
   * the pin, so after it the argument tail is still parsed if the name step fails. Example:
   * "sum(price)" passes the test, SUM becomes the reference and "(price)" the argument tail.
   */
  public static boolean row_agg_procedure_call(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "row_agg_procedure_call")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, ASE_FUNCTION_CALL, "<row agg procedure call>");
    result_ = row_agg_procedure_call_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_REFERENCE));
    result_ = pinned_ && parseArgumentListTail(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Wraps the name test in an _AND_ section so that matching a name does not move the position.
   */
  private static boolean row_agg_procedure_call_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "row_agg_procedure_call_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _AND_);
    result_ = row_agg_procedure_call_0_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /**
   * The five accepted aggregate names, tried in order.
   */
  private static boolean row_agg_procedure_call_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "row_agg_procedure_call_0_0")) return false;
    boolean result_ = false;
    result_ = consumeToken(builder_, ASE_SUM);
    if (!result_) result_ = consumeToken(builder_, ASE_AVG);
    if (!result_) result_ = consumeToken(builder_, ASE_MIN);
    if (!result_) result_ = consumeToken(builder_, ASE_MAX);
    if (!result_) result_ = consumeToken(builder_, ASE_COUNT);
    return result_;
  }

  /**
   * After VALUES: a parenthesised value list is tried first, then a single value expression.
   */
  static boolean row_constructor(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "row_constructor")) return false;
    boolean result_ = false;
    result_ = AseExpressionParsing.value_paren_expression(builder_, level_ + 1);
    if (!result_) result_ = AseExpressionParsing.value_expression(builder_, level_ + 1);
    return result_;
  }

  /**
   * Gate before a select-list alias: the negated check rules out reserved keywords, labels, GO and
   * FROM, then from_alias_condition applies the table-alias exclusions as well.
   * select_alias_definition and extra_value_expressions_0_1_0 both use it; a failure rolls back
   * the section.
   */
  static boolean select_alias_condition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "select_alias_condition")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = select_alias_condition_0(builder_, level_ + 1);
    result_ = result_ && from_alias_condition(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Negated test opened with _NOT_: succeeds only when select_alias_condition_0_0 finds none of
   * its alternatives at the current token.
   */
  private static boolean select_alias_condition_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "select_alias_condition_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NOT_);
    result_ = !select_alias_condition_0_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }


  /**
   * Item parser that select_into_clause_tail_3 passes to with_options_clause.
   */
  static final GeneratedParserUtilBase.Parser into_option_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder builder, int level) {
            return into_option(builder, level+1);
        }
    };

  /**
   * Alternatives tried in order: reserved keyword, label definition from AsePlParsing, GO, FROM; a
   * match makes the caller reject the alias. Example: in "select a from t" the FROM test matches,
   * so "from" is not taken as an alias of a.
   */
  private static boolean select_alias_condition_0_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_alias_condition_0_0")) return false;
        boolean r;
        Marker m = enter_section_(builder);
        r = reservedKeywordCondition(builder, level + 1);
        if (!r) r = AsePlParsing.label_definition(builder, level + 1);
        if (!r) r = consumeTokenFast(builder, ASE_GO);
        if (!r) r = consumeTokenFast(builder, ASE_FROM);
        exit_section_(builder, m, null, r);
        return r;
    }

  //////////////////////////////////////////
  // select_alias_definition             //
  //////////////////////////////////////////
  public static boolean select_alias_definition(PsiBuilder builder, int level) {
        // Optional AS, the alias gate, then an identifier; all must succeed or the section rolls
        // back, AS included. Example: in "price * 2 as doubled" the alias is doubled, while in
        // "price from t" the gate stops at FROM and no alias is made.
        if (!recursion_guard_(builder, level, "select_alias_definition")) return false;
        boolean r;
        Marker m = enter_section_(builder, level, 2, ASE_SELECT_ALIAS_DEFINITION, "<select alias definition>");
        r = select_alias_definition_0(builder, level + 1);
        r = r && select_alias_condition(builder, level + 1);
        r = r && parseIdentifier(builder, level + 1);
        exit_section_(builder, level, m, r, false, null);
        return r;
    }

  /**
   * The consumeToken result is ignored, so AS is optional.
   */
  private static boolean select_alias_definition_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_alias_definition_0")) return false;
        consumeToken(builder, ASE_AS);
        return true;
    }

  //////////////////////////////////////////
  // select_clause                         //
  //////////////////////////////////////////
  public static boolean select_clause(PsiBuilder builder, int level) {
        // SELECT is the pin; then optional ALL or DISTINCT, optional TOP or FIRST, then the target
        // list, with errors there reported inside the select-clause node. Example: "select
        // distinct top 5 a, b" uses all three parts.
        if (!recursion_guard_(builder, level, "select_clause")) return false;
        if (!nextTokenIs(builder, ASE_SELECT)) return false;
        boolean r, p;
        Marker m = enter_section_(builder, level, _NONE_, ASE_SELECT_CLAUSE, null);
        r = consumeToken(builder, ASE_SELECT);
        p = r; // pin = 1
        r = r && report_error_(builder, select_clause_1(builder, level + 1));
        r = p && report_error_(builder, select_clause_2(builder, level + 1)) && r;
        r = p && select_target_list(builder, level + 1) && r;
        exit_section_(builder, level, m, r, p, null);
        return r || p;
    }

  /**
   * Ignores the result, so ALL or DISTINCT is optional.
   */
  private static boolean select_clause_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_clause_1")) return false;
        select_option(builder, level + 1);
        return true;
    }

  /**
   * Ignores the result, so TOP or FIRST is optional.
   */
  private static boolean select_clause_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_clause_2")) return false;
        top_clause(builder, level + 1);
        return true;
    }

  /**
   * The new-table form is tried first, the string, external and existing-table forms after it;
   * both callees check for INTO before doing anything.
   */
  static boolean select_into_clause(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_clause")) return false;
        if (!nextTokenIs(builder, ASE_INTO)) return false;
        boolean r;
        r = select_into_new_table_clause(builder, level + 1);
        if (!r) r = select_into_other_clause(builder, level + 1);
        return r;
    }

  //////////////////////////////////////////
  // select_into_clause_tail             //
  //////////////////////////////////////////
  static boolean select_into_clause_tail(PsiBuilder builder, int level) {
        // Four parts in fixed order: on segment, partitioning, LOCK scheme, WITH options. Each
        // wrapper returns true, so the tail matches whenever the depth guard passes, and parts
        // written in another order are left for the caller.
        if (!recursion_guard_(builder, level, "select_into_clause_tail")) return false;
        boolean r;
        Marker m = enter_section_(builder);
        r = select_into_clause_tail_0(builder, level + 1);
        r = r && select_into_clause_tail_1(builder, level + 1);
        r = r && select_into_clause_tail_2(builder, level + 1);
        r = r && select_into_clause_tail_3(builder, level + 1);
        exit_section_(builder, m, null, r);
        return r;
    }

  /**
   * Ignores the result, so the segment clause is optional.
   */
  private static boolean select_into_clause_tail_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_clause_tail_0")) return false;
        AseDdlParsing.on_segment_clause(builder, level + 1);
        return true;
    }

  /**
   * Ignores the result, so the partitioning clause is optional.
   */
  private static boolean select_into_clause_tail_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_clause_tail_1")) return false;
        AseDdlParsing.partitioning_clause(builder, level + 1);
        return true;
    }

  /**
   * Ignores the result, so the LOCK part is optional.
   */
  private static boolean select_into_clause_tail_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_clause_tail_2")) return false;
        select_into_clause_tail_2_0(builder, level + 1);
        return true;
    }

  /**
   * LOCK and a scheme name must both match; a lone LOCK is rolled back.
   */
  private static boolean select_into_clause_tail_2_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_clause_tail_2_0")) return false;
        boolean r;
        Marker m = enter_section_(builder);
        r = consumeToken(builder, ASE_LOCK);
        r = r && select_into_clause_tail_2_0_1(builder, level + 1);
        exit_section_(builder, m, null, r);
        return r;
    }

  /**
   * DATAROWS, DATAPAGES and ALLPAGES, tried in order.
   */
  private static boolean select_into_clause_tail_2_0_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_clause_tail_2_0_1")) return false;
        boolean r;
        r = consumeToken(builder, ASE_DATAROWS);
        if (!r) r = consumeToken(builder, ASE_DATAPAGES);
        if (!r) r = consumeToken(builder, ASE_ALLPAGES);
        return r;
    }

  /**
   * Ignores the result of with_options_clause; each option is read by into_option_parser_.
   */
  private static boolean select_into_clause_tail_3(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_clause_tail_3")) return false;
        AseGeneratedParser.with_options_clause(builder, level+1, into_option_parser_);
        return true;
    }

  //////////////////////////////////////////
  // select_into_new_table_clause        //
  //////////////////////////////////////////
  public static boolean select_into_new_table_clause(PsiBuilder builder, int level) {
        // select_into_new_table_clause_0 tests for INTO and a table reference before INTO is
        // consumed on the next line, and the pin is set only after that INTO. If the test fails, r
        // and p are false, the section rolls back and select_into_clause goes on to the other
        // forms; "into existing table t2" takes that path because EXISTING is not a table
        // reference.
        if (!recursion_guard_(builder, level, "select_into_new_table_clause")) return false;
        if (!nextTokenIs(builder, ASE_INTO)) return false;
        boolean r, p;
        Marker m = enter_section_(builder, level, _NONE_, ASE_SELECT_INTO_NEW_TABLE_CLAUSE, null);
        r = select_into_new_table_clause_0(builder, level + 1);
        r = r && consumeToken(builder, ASE_INTO);
        p = r; // pin = 2
        r = r && report_error_(builder, into_table_column_list(builder, level + 1));
        r = p && select_into_clause_tail(builder, level + 1) && r;
        exit_section_(builder, level, m, r, p, null);
        return r || p;
    }

  /**
   * Runs INTO plus a table reference as a test and returns its result;
   * select_into_new_table_clause consumes the INTO itself right afterwards.
   */
  private static boolean select_into_new_table_clause_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_new_table_clause_0")) return false;
        boolean r;
        Marker m = enter_section_(builder, level, 8);
        r = select_into_new_table_clause_0_0(builder, level + 1);
        exit_section_(builder, level, m, r, false, null);
        return r;
    }

  /**
   * INTO and a table reference must both match; otherwise the section rolls back.
   */
  private static boolean select_into_new_table_clause_0_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_new_table_clause_0_0")) return false;
        boolean r;
        Marker m = enter_section_(builder);
        r = consumeToken(builder, ASE_INTO);
        r = r && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        exit_section_(builder, m, null, r);
        return r;
    }

  //////////////////////////////////////////
  // select_into_other_clause            //
  //////////////////////////////////////////
  public static boolean select_into_other_clause(PsiBuilder builder, int level) {
        // INTO is the pin; the target is a string, an external target or an existing table, then
        // the same tail as the new-table form. Example: "into existing table t2" takes
        // select_into_other_clause_1_2.
        if (!recursion_guard_(builder, level, "select_into_other_clause")) return false;
        if (!nextTokenIs(builder, ASE_INTO)) return false;
        boolean r, p;
        Marker m = enter_section_(builder, level, _NONE_, ASE_SELECT_INTO_CLAUSE, null);
        r = consumeToken(builder, ASE_INTO);
        p = r; // pin = 1
        r = r && report_error_(builder, select_into_other_clause_1(builder, level + 1));
        r = p && select_into_clause_tail(builder, level + 1) && r;
        exit_section_(builder, level, m, r, p, null);
        return r || p;
    }

  /**
   * Tried in order: a plain string, the EXTERNAL form, then EXISTING TABLE; the section rolls back
   * if none matches.
   */
  private static boolean select_into_other_clause_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_other_clause_1")) return false;
        boolean r;
        Marker m = enter_section_(builder);
        r = parseString(builder, level + 1);
        if (!r) r = select_into_other_clause_1_1(builder, level + 1);
        if (!r) r = select_into_other_clause_1_2(builder, level + 1);
        exit_section_(builder, m, null, r);
        return r;
    }

  /**
   * EXTERNAL, one of TABLE, DIRECTORY or FILE, AT and a string are all required, then an optional
   * column delimiter clause; any failure rolls back the whole branch.
   */
  private static boolean select_into_other_clause_1_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_other_clause_1_1")) return false;
        boolean r;
        Marker m = enter_section_(builder);
        r = consumeToken(builder, ASE_EXTERNAL);
        r = r && select_into_other_clause_1_1_1(builder, level + 1);
        r = r && consumeToken(builder, ASE_AT);
        r = r && parseString(builder, level + 1);
        r = r && select_into_other_clause_1_1_4(builder, level + 1);
        exit_section_(builder, m, null, r);
        return r;
    }

  /**
   * TABLE, DIRECTORY and FILE, tried in order.
   */
  private static boolean select_into_other_clause_1_1_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_other_clause_1_1_1")) return false;
        boolean r;
        r = consumeToken(builder, ASE_TABLE);
        if (!r) r = consumeToken(builder, ASE_DIRECTORY);
        if (!r) r = consumeToken(builder, ASE_FILE);
        return r;
    }

  /**
   * Ignores the result, so the column delimiter clause is optional.
   */
  private static boolean select_into_other_clause_1_1_4(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_other_clause_1_1_4")) return false;
        column_delimiter_clause(builder, level + 1);
        return true;
    }

  /**
   * EXISTING TABLE and a table reference must all match; otherwise the section rolls back.
   */
  private static boolean select_into_other_clause_1_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_into_other_clause_1_2")) return false;
        boolean r;
        Marker m = enter_section_(builder);
        r = consumeTokens(builder, 0, ASE_EXISTING, ASE_TABLE);
        r = r && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        exit_section_(builder, m, null, r);
        return r;
    }

  //////////////////////////////////////////
  // select_option                       //
  //////////////////////////////////////////
  public static boolean select_option(PsiBuilder builder, int level) {
        // ALL or DISTINCT, typed as a select-option node only when one of them matched.
        if (!recursion_guard_(builder, level, "select_option")) return false;
        if (!nextTokenIs(builder, "", ASE_ALL, ASE_DISTINCT)) return false;
        boolean r;
        Marker m = enter_section_(builder);
        r = consumeToken(builder, ASE_ALL);
        if (!r) r = consumeToken(builder, ASE_DISTINCT);
        exit_section_(builder, m, ASE_SELECT_OPTION, r);
        return r;
    }

  //////////////////////////////////////////
  // select_statement                    //
  //////////////////////////////////////////
  public static boolean select_statement(PsiBuilder builder, int level) {
        // The statement must start with a parenthesis or SELECT. top_query_expression then
        // select_statement_tail; with no pin, a failed query rolls back the whole statement and
        // dml_statement tries the next kind.
        if (!recursion_guard_(builder, level, "select_statement")) return false;
        if(!nextTokenIsSmart(builder, ASE_LEFT_PAREN) && !nextTokenIs(builder, "<select statement>",ASE_SELECT)) return false;
        boolean r;
        Marker m = enter_section_(builder, level, _NONE_, ASE_SELECT_STATEMENT, "<select statement>");
        r = top_query_expression(builder, level + 1);
        r = r && select_statement_tail(builder, level + 1);
        exit_section_(builder, level, m, r, false, null);
        return r;
    }

  /**
   * Five parts in fixed order: isolation, browse, plan, for xml, limit. Each wrapper returns true,
   * so the tail always matches, and a part written out of this order is left for the caller.
   * Example: "at isolation 1 for browse" fills the first two.
   */
  static boolean select_statement_tail(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_statement_tail")) return false;
        boolean r;
        Marker m = enter_section_(builder);
        r = select_statement_tail_0(builder, level + 1);
        r = r && select_statement_tail_1(builder, level + 1);
        r = r && select_statement_tail_2(builder, level + 1);
        r = r && select_statement_tail_3(builder, level + 1);
        r = r && select_statement_tail_4(builder, level + 1);
        exit_section_(builder, m, null, r);
        return r;
    }

  /**
   * Ignores the result, so the isolation clause is optional.
   */
  private static boolean select_statement_tail_0(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_statement_tail_0")) return false;
        isolation_clause(builder, level + 1);
        return true;
    }

  /**
   * Ignores the result; browse_clause runs before for_xml_clause, which matters because both start
   * with FOR.
   */
  private static boolean select_statement_tail_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_statement_tail_1")) return false;
        browse_clause(builder, level + 1);
        return true;
    }

  private static boolean select_statement_tail_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_statement_tail_2")) return false;
        plan_clause(builder, level + 1);
        return true;
    }

  private static boolean select_statement_tail_3(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_statement_tail_3")) return false;
        for_xml_clause(builder, level + 1);
        return true;
    }

  private static boolean select_statement_tail_4(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_statement_tail_4")) return false;
        limit_offset_clause(builder, level + 1);
        return true;
    }

  //////////////////////////////////////////
  // select_target                       //
  //////////////////////////////////////////
  static boolean select_target(PsiBuilder builder, int level) {
        // One select-list item: a value expression, then an optional alias, then optional extra
        // expressions. Example: "a + 1 as x" gives the expression and the alias x.
        if (!recursion_guard_(builder, level, "select_target")) return false;
        boolean r;
        Marker m = enter_section_(builder);
        r = AseExpressionParsing.value_expression(builder, level + 1);
        r = r && select_target_1(builder, level + 1);
        r = r && select_target_2(builder, level + 1);
        exit_section_(builder, m, null, r);
        return r;
    }

  /**
   * Ignores the result, so the alias is optional.
   */
  private static boolean select_target_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_target_1")) return false;
        select_alias_definition(builder, level + 1);
        return true;
    }

  /**
   * Ignores the result, so the extra expressions are optional.
   */
  private static boolean select_target_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "select_target_2")) return false;
        extra_value_expressions(builder, level + 1);
        return true;
    }

  //////////////////////////////////////////
  // select_target_list                  //
  //////////////////////////////////////////
  static boolean select_target_list(PsiBuilder builder, int level) {
        // The first target is the pin, then the ", target" items. Example: "select a," reports an
        // error after the comma while select_target_list still returns true.
        if (!recursion_guard_(builder, level, "select_target_list")) return false;
        boolean r, p;
        Marker m = enter_section_(builder, level, _NONE_);
        r = select_target(builder, level + 1);
        p = r; // pin = select_target
        r = r && select_target_list_1(builder, level + 1);
        exit_section_(builder, level, m, r, p, null);
        return r || p;
    }

  private static boolean select_target_list_1(PsiBuilder builder, int level) {
        // A do-while loop: the position is recorded before each item, and the loop goes on while
        // an item matches and the input moved. The method always returns true, so a single target
        // is a full list.
        if (!recursion_guard_(builder, level, "select_target_list_1")) return false;
        int position;
        do {
            position = current_position_(builder);
        } while (select_target_list_1_0(builder, level + 1) && empty_element_parsed_guard_(builder, "select_target_list_1", position));
        return true;
    }

  private static boolean select_target_list_1_0(PsiBuilder builder, int level) {
        // One ", target" item, pinned on the comma like comma_join_expression_1_0: with no comma
        // nothing is consumed and false ends the loop; after a comma a failed target is reported
        // and true is returned.
        if (!recursion_guard_(builder, level, "select_target_list_1_0")) return false;
        boolean r, p;
        Marker m = enter_section_(builder, level, _NONE_);
        r = consumeToken(builder, ASE_COMMA);
        p = r; // pin = comma
        r = r && report_error_(builder, clearVariants(builder, level + 1));
        r = p && select_target(builder, level + 1) && r;
        exit_section_(builder, level, m, r, p, null);
        return r || p;
    }

  ///////////////////////////////////////////////
  // set_assignment                            //
  ///////////////////////////////////////////////
  public static boolean set_assignment(PsiBuilder builder, int level) {
        // Left-hand value, "=", then a value expression, all required; there is no pin, so a
        // failed assignment rolls back as a whole. Example: "price = price * 1.1".
        if (!recursion_guard_(builder, level, "set_assignment")) return false;
        boolean r;
        Marker m = enter_section_(builder, level, _NONE_, ASE_SET_ASSIGNMENT, "<set assignment>");
        r = parseLValueExpression(builder, level + 1);
        r = r && consumeToken(builder, ASE_OP_EQ);
        r = r && AseExpressionParsing.value_expression(builder, level + 1);
        exit_section_(builder, level, m, r, false, null);
        return r;
    }

  //////////////////////////////////////////
  // set_clause                          //
  //////////////////////////////////////////
  public static boolean set_clause(PsiBuilder builder, int level) {
        // SET is the pin; the assignments are read by set_assignment_list from AseOtherParsing.
        if (!recursion_guard_(builder, level, "set_clause")) return false;
        if (!nextTokenIs(builder, ASE_SET)) return false;
        boolean r, p;
        Marker m = enter_section_(builder, level, _NONE_, ASE_SET_CLAUSE, null);
        r = consumeToken(builder, ASE_SET);
        p = r; // pin = 1
        r = r && AseOtherParsing.set_assignment_list(builder, level + 1);
        exit_section_(builder, level, m, r, p, null);
        return r || p;
    }

  //////////////////////////////////////////////
  // simple_query_expression                  //
  //////////////////////////////////////////////
  public static boolean simple_query_expression(PsiBuilder builder, int level) {
        // select_clause, an optional into clause and an optional table expression; exit_section_
        // gives ASE_SIMPLE_QUERY_EXPRESSION only on success. Example: "select a into #t from s
        // where b > 0" fills all three parts.
        if (!recursion_guard_(builder, level, "simple_query_expression")) return false;
        if (!nextTokenIs(builder, ASE_SELECT)) return false;
        boolean r;
        Marker m = enter_section_(builder);
        r = select_clause(builder, level + 1);
        r = r && simple_query_expression_1(builder, level + 1);
        r = r && simple_query_expression_2(builder, level + 1);
        exit_section_(builder, m, ASE_SIMPLE_QUERY_EXPRESSION, r);
        return r;
    }

  /**
   * Ignores the result, so INTO is optional.
   */
  private static boolean simple_query_expression_1(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "simple_query_expression_1")) return false;
        select_into_clause(builder, level + 1);
        return true;
    }

  /**
   * Ignores the result, so FROM, WHERE, GROUP BY and HAVING are all optional.
   */
  private static boolean simple_query_expression_2(PsiBuilder builder, int level) {
        if (!recursion_guard_(builder, level, "simple_query_expression_2")) return false;
        table_expression(builder, level + 1);
        return true;
    }

  /**
   * Item parser that transfer_table_statement passes to with_options_clause.
   */
  static final GeneratedParserUtilBase.Parser transfer_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return transfer_option(b, l + 1);
    }
  };

  /* ********************************************************** */
  // COLUMN_SEPARATOR '=' string
  // | COLUMN_ORDER '=' string
  // | ENCRYPTION '=' true_false
  // | ROW_SEPARATOR '=' string
  // | RESEND '=' number_string
  // | PROGRESS '=' number_string
  // | TRACKING_ID '=' number_string
  // | SYNC '=' true_false
  // | FIXED_LENGTH '=' true_false
  // | NULL_BYTE '=' true_false
  static boolean transfer_option(PsiBuilder b, int l) {
    // Ten alternatives tried in order. Each commits on its keyword (pin 1 on keyword and "="), so
    // a known keyword with a bad value is reported inside that alternative and the chain stops
    // there.
    if (!recursion_guard_(b, l, "transfer_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = transfer_option_0(b, l + 1);
    if (!r) r = transfer_option_1(b, l + 1);
    if (!r) r = transfer_option_2(b, l + 1);
    if (!r) r = transfer_option_3(b, l + 1);
    if (!r) r = transfer_option_4(b, l + 1);
    if (!r) r = transfer_option_5(b, l + 1);
    if (!r) r = transfer_option_6(b, l + 1);
    if (!r) r = transfer_option_7(b, l + 1);
    if (!r) r = transfer_option_8(b, l + 1);
    if (!r) r = transfer_option_9(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN_SEPARATOR '=' string
  private static boolean transfer_option_0(PsiBuilder b, int l) {
    // Keyword and "=" then a string; the keyword alone commits, so a missing "=" or string is
    // reported while the method still returns true. The next nine alternatives follow the same
    // shape.
    if (!recursion_guard_(b, l, "transfer_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_COLUMN_SEPARATOR, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN_ORDER '=' string
  private static boolean transfer_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_COLUMN_ORDER, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ENCRYPTION '=' true_false
  private static boolean transfer_option_2(PsiBuilder b, int l) {
    // Same shape, but the value is read by true_false from AseOtherParsing.
    if (!recursion_guard_(b, l, "transfer_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_ENCRYPTION, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && AseOtherParsing.true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROW_SEPARATOR '=' string
  private static boolean transfer_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_ROW_SEPARATOR, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESEND '=' number_string
  private static boolean transfer_option_4(PsiBuilder b, int l) {
    // Same shape, but the value is a number_string.
    if (!recursion_guard_(b, l, "transfer_option_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_RESEND, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PROGRESS '=' number_string
  private static boolean transfer_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_PROGRESS, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRACKING_ID '=' number_string
  private static boolean transfer_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_TRACKING_ID, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SYNC '=' true_false
  private static boolean transfer_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_SYNC, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && AseOtherParsing.true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FIXED_LENGTH '=' true_false
  private static boolean transfer_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_8")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_FIXED_LENGTH, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && AseOtherParsing.true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NULL_BYTE '=' true_false
  private static boolean transfer_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ASE_NULL_BYTE, ASE_OP_EQ);
    p = r; // pin = 1
    r = r && AseOtherParsing.true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // TRANSFER TABLE <<parseReference SQL_TABLE_REFERENCE>> (TO|FROM)? string (FOR (ASE|BCP|IQ|CSV))? with_options_clause
  public static boolean transfer_table_statement(final PsiBuilder b, final int l) {
    // TRANSFER and TABLE must both match (pin 2). After that each part is tried even if an earlier
    // one failed: table reference, optional TO or FROM, a required string, optional FOR format,
    // then with_options_clause. Example: "transfer table t to 'out.dat' for bcp with sync = true".
    if (!recursion_guard_(b, l, "transfer_table_statement")) return false;
    if (!nextTokenIs(b, ASE_TRANSFER)) return false;
    boolean r, p;
    final Marker m = enter_section_(b, l, _NONE_, ASE_TRANSFER_TABLE_STATEMENT, null);
    r = consumeTokens(b, 2, ASE_TRANSFER, ASE_TABLE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && report_error_(b, transfer_table_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, transfer_table_statement_5(b, l + 1)) && r;
    r = p && AseGeneratedParser.with_options_clause(b, l + 1, transfer_option_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TO|FROM)?
  private static boolean transfer_table_statement_3(final PsiBuilder b, final int l) {
    // Ignores the result, so the direction word is optional.
    if (!recursion_guard_(b, l, "transfer_table_statement_3")) return false;
    transfer_table_statement_3_0(b, l + 1);
    return true;
  }

  // TO|FROM
  private static boolean transfer_table_statement_3_0(final PsiBuilder b, final int l) {
    // TO is tried before FROM; each is a single token.
    if (!recursion_guard_(b, l, "transfer_table_statement_3_0")) return false;
    boolean r;
    r = consumeToken(b, ASE_TO);
    if (!r) r = consumeToken(b, ASE_FROM);
    return r;
  }

  // (FOR (ASE|BCP|IQ|CSV))?
  private static boolean transfer_table_statement_5(final PsiBuilder b, final int l) {
    // Ignores the result, so the format part is optional.
    if (!recursion_guard_(b, l, "transfer_table_statement_5")) return false;
    transfer_table_statement_5_0(b, l + 1);
    return true;
  }

  // FOR (ASE|BCP|IQ|CSV)
  private static boolean transfer_table_statement_5_0(final PsiBuilder b, final int l) {
    // FOR is the pin, so FOR followed by an unknown word is reported inside this part.
    if (!recursion_guard_(b, l, "transfer_table_statement_5_0")) return false;
    boolean r, p;
    final Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_FOR);
    p = r; // pin = 1
    r = r && transfer_table_statement_5_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE|BCP|IQ|CSV
  private static boolean transfer_table_statement_5_0_1(final PsiBuilder b, final int l) {
    // ASE, BCP, IQ and CSV, tried in order.
    if (!recursion_guard_(b, l, "transfer_table_statement_5_0_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_ASE);
    if (!r) r = consumeToken(b, ASE_BCP);
    if (!r) r = consumeToken(b, ASE_IQ);
    if (!r) r = consumeToken(b, ASE_CSV);
    return r;
  }

  /* ********************************************************** */
  // TRUNCATE LOB number ['(' number ')']
  public static boolean truncate_lob_statement(final PsiBuilder b, final int l) {
    // The node is typed ASE_DML_STATEMENT itself. TRUNCATE and LOB must both match (pin 2), so
    // "truncate table t" fails here without consuming and dml_statement goes on to
    // truncate_table_statement. Example: "truncate lob 12 (3)" fills the optional parenthesised
    // part.
    if (!recursion_guard_(b, l, "truncate_lob_statement")) return false;
    if (!nextTokenIs(b, ASE_TRUNCATE)) return false;
    boolean r, p;
    final Marker m = enter_section_(b, l, _NONE_, ASE_DML_STATEMENT, null);
    r = consumeTokens(b, 2, ASE_TRUNCATE, ASE_LOB);
    p = r; // pin = 2
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && truncate_lob_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ['(' number ')']
  private static boolean truncate_lob_statement_3(final PsiBuilder b, final int l) {
    // Ignores the result, so the parenthesised number is optional.
    if (!recursion_guard_(b, l, "truncate_lob_statement_3")) return false;
    truncate_lob_statement_3_0(b, l + 1);
    return true;
  }

  // '(' number ')'
  private static boolean truncate_lob_statement_3_0(final PsiBuilder b, final int l) {
    // The opening parenthesis is the pin, then a number and the closing parenthesis, each reported
    // on error.
    if (!recursion_guard_(b, l, "truncate_lob_statement_3_0")) return false;
    boolean r, p;
    final Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // &( FROM | GROUP | HAVING | WHERE ) from_clause? where_clause? group_by_clause? having_clause?
  public static boolean table_expression(final PsiBuilder b, final int l) {
    // The _AND_ lookahead for FROM, GROUP, HAVING or WHERE runs first, so a table-expression node
    // is made only when one of these can start; "select 1" gets none. Then the four clauses in
    // fixed order, each optional; the where clause here goes through where_predicate and sets
    // WHERE_CONDITION.
    if (!recursion_guard_(b, l, "table_expression")) return false;
    boolean r;
    final Marker m = enter_section_(b, l, _NONE_, ASE_TABLE_EXPRESSION, "<table expression>");
    r = table_expression_0(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && table_expression_3(b, l + 1);
    r = r && table_expression_4(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &( FROM | GROUP | HAVING | WHERE )
  private static boolean table_expression_0(final PsiBuilder b, final int l) {
    // Wraps the keyword test in an _AND_ section so that it does not move the position.
    if (!recursion_guard_(b, l, "table_expression_0")) return false;
    boolean r;
    final Marker m = enter_section_(b, l, _AND_);
    r = table_expression_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // FROM | GROUP | HAVING | WHERE
  private static boolean table_expression_0_0(final PsiBuilder b, final int l) {
    // The four starting keywords, tried in order.
    if (!recursion_guard_(b, l, "table_expression_0_0")) return false;
    boolean r;
    r = consumeToken(b, ASE_FROM);
    if (!r) r = consumeToken(b, ASE_GROUP);
    if (!r) r = consumeToken(b, ASE_HAVING);
    if (!r) r = consumeToken(b, ASE_WHERE);
    return r;
  }

  // from_clause?
  private static boolean table_expression_1(final PsiBuilder b, final int l) {
    // Ignores the result, so FROM is optional once the lookahead passed.
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean table_expression_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_3(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_expression_3")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean table_expression_4(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_expression_4")) return false;
    having_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TABLE_REFERENCE>>
  public static boolean table_reference(final PsiBuilder b, final int l) {
    // Wraps parseReference in an ASE_TABLE_REFERENCE section opened with _COLLAPSE_;
    // atom_join_expression starts with it.
    if (!recursion_guard_(b, l, "table_reference")) return false;
    boolean r;
    final Marker m = enter_section_(b, l, _COLLAPSE_, ASE_TABLE_REFERENCE, "<table reference>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // top_limit_clause top_offset_clause?
  public static boolean top_clause(final PsiBuilder b, final int l) {
    // top_limit_clause is the pin, then an optional START AT offset. Example: "top 10 start at 5"
    // fills both parts.
    if (!recursion_guard_(b, l, "top_clause")) return false;
    if (!nextTokenIs(b, "<top clause>", ASE_FIRST, ASE_TOP)) return false;
    boolean r, p;
    final Marker m = enter_section_(b, l, _NONE_, ASE_TOP_CLAUSE, "<top clause>");
    r = top_limit_clause(b, l + 1);
    p = r; // pin = 1
    r = r && top_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // top_offset_clause?
  private static boolean top_clause_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "top_clause_1")) return false;
    // Ignores the result, so the START AT part is optional.
    top_offset_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FIRST | TOP (ALL|value_term)
  public static boolean top_limit_clause(final PsiBuilder b, final int l) {
    // FIRST alone is accepted; TOP needs ALL or a value term, and if neither follows the TOP
    // branch rolls back and the clause fails, typed as ASE_LIMIT_CLAUSE only on success.
    if (!recursion_guard_(b, l, "top_limit_clause")) return false;
    if (!nextTokenIs(b, "<top limit clause>", ASE_FIRST, ASE_TOP)) return false;
    boolean r;
    final Marker m = enter_section_(b, l, _NONE_, ASE_LIMIT_CLAUSE, "<top limit clause>");
    r = consumeToken(b, ASE_FIRST);
    if (!r) r = top_limit_clause_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // TOP (ALL|value_term)
  private static boolean top_limit_clause_1(final PsiBuilder b, final int l) {
    // TOP and its value must both match; otherwise the section rolls back.
    if (!recursion_guard_(b, l, "top_limit_clause_1")) return false;
    boolean r;
    final Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TOP);
    r = r && top_limit_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL|value_term
  private static boolean top_limit_clause_1_1(final PsiBuilder b, final int l) {
    // ALL is tried before value_term.
    if (!recursion_guard_(b, l, "top_limit_clause_1_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_ALL);
    if (!r) r = value_term(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // START AT value_term
  public static boolean top_offset_clause(final PsiBuilder b, final int l) {
    // START commits the rule (pin 1), so a missing AT or value is reported inside the
    // offset-clause node.
    if (!recursion_guard_(b, l, "top_offset_clause")) return false;
    if (!nextTokenIs(b, ASE_START)) return false;
    boolean r, p;
    final Marker m = enter_section_(b, l, _NONE_, ASE_OFFSET_CLAUSE, null);
    r = consumeTokens(b, 1, ASE_START, ASE_AT);
    p = r; // pin = 1
    r = r && value_term(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // query_expression left_inner_table_op_tail?
  static boolean top_query_expression(final PsiBuilder b, final int l) {
    // Must start with a parenthesis or SELECT. query_expression runs with g = -1 so a UNION chain
    // is read, then the optional order by and compute tail. Used by select_statement, by
    // insert_dml_instruction and, through top_query_expression_parser_, inside parenthesised
    // queries.
    if (!recursion_guard_(b, l, "top_query_expression")) return false;
    if (!nextTokenIsSmart(b, ASE_LEFT_PAREN) && !nextTokenIs(b, "<query expression>", ASE_SELECT)) return false;
    boolean r;
    final Marker m = enter_section_(b, l, _NONE_, null, "<query expression>");
    r = query_expression(b, l + 1, -1);
    r = r && top_query_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // left_inner_table_op_tail?
  private static boolean top_query_expression_1(final PsiBuilder b, final int l) {
    // Ignores the result, so the order by and compute tail is optional.
    if (!recursion_guard_(b, l, "top_query_expression_1")) return false;
    left_inner_table_op_tail(b, l + 1);
    return true;
  }


  /**
   * TRUNCATE and TABLE must both match (pin 2); then a table reference, reported on error, and an
   * optional partition clause. Example: "truncate table t partition p1".
   */
  public static boolean truncate_table_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "truncate_table_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_TRUNCATE)) return false;
    PsiBuilder.Marker m;
    boolean r, p;
    m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_TRUNCATE_TABLE_STATEMENT, null);
    r = AseGeneratedParserUtil.consumeTokens(b, 2, ASE_TRUNCATE, ASE_TABLE);
    p = r; // pin = 2
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && truncate_table_statement_3(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ partition_clause ]
  private static boolean truncate_table_statement_3(PsiBuilder b, int l) {
    // Ignores the result, so the partition clause is optional.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "truncate_table_statement_3")) return false;
    AseOtherParsing.partition_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ASE_UNION [ ASE_ALL ]
  static boolean union_op(PsiBuilder b, int l) {
    // UNION and an optional ALL, with no node of its own; query_expression_0 calls it to start and
    // to continue a union chain.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "union_op")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_UNION)) return false;
    boolean r;
    PsiBuilder.Marker p;
    p = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_UNION);
    r = r && union_op_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, p, null, r);
    return r;
  }

  // [ ASE_ALL ]
  private static boolean union_op_1(PsiBuilder b, int l) {
    // The consumeToken result is ignored, so ALL is optional.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "union_op_1")) return false;
    AseGeneratedParserUtil.consumeToken(b, ASE_ALL);
    return true;
  }

  /* ********************************************************** */
  // <update dml instruction> ::= table_reference set_clause [ from_clause ] [ dml_where_clause ] [ plan_clause ]
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    // The table reference is the pin; the SET clause and the optional from, where and plan clauses
    // follow in fixed order, each reported on error. Example: "titles set price = 0 from titles t,
    // sales s where t.id = s.id".
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction")) return false;
    PsiBuilder.Marker m;
    boolean r, p;
    m = AseGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, ASE_UPDATE_DML_INSTRUCTION, "<update dml instruction>");
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, set_clause(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, update_dml_instruction_2(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, update_dml_instruction_3(b, l + 1)) && r;
    r = p && update_dml_instruction_4(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ from_clause ]
  private static boolean update_dml_instruction_2(PsiBuilder b, int l) {
    // Ignores the result; a second FROM naming join tables is optional after SET.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_2")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // [ dml_where_clause ]
  private static boolean update_dml_instruction_3(PsiBuilder b, int l) {
    // Ignores the result; dml_where_clause also accepts "where current of".
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_3")) return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  // [ plan_clause ]
  private static boolean update_dml_instruction_4(PsiBuilder b, int l) {
    // Ignores the result, so the plan clause is optional.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_4")) return false;
    plan_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ASE_UPDATE set_clause
  public static boolean update_merge_dml_instruction(PsiBuilder b, int l) {
    // The update action after WHEN MATCHED THEN: UPDATE is the pin, then set_clause. The node gets
    // ASE_UPDATE_DML_INSTRUCTION, the same type as a full update instruction.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_merge_dml_instruction")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_UPDATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m;
    m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_UPDATE_DML_INSTRUCTION, null);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_UPDATE);
    p = r; // pin = 1
    r = r && set_clause(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_UPDATE !( [ ASE_ALL | ASE_TABLE | ASE_INDEX ] ASE_STATISTICS ) [ top_clause ] update_dml_instruction
  public static boolean update_statement(PsiBuilder b, int l) {
    // The negated check update_statement_1 runs after UPDATE but before p is set, so for "update
    // statistics t" or "update index statistics t" r is false with p false and the whole statement
    // rolls back. Otherwise an optional TOP or FIRST and the update instruction follow.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_UPDATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m;
    m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_UPDATE_STATEMENT, null);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_UPDATE);
    r = r && update_statement_1(b, l + 1);
    p = r; // pin = 2
    r = r && AseGeneratedParserUtil.report_error_(b, update_statement_2(b, l + 1));
    r = p && update_dml_instruction(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !( [ ASE_ALL | ASE_TABLE | ASE_INDEX ] ASE_STATISTICS )
  private static boolean update_statement_1(PsiBuilder b, int l) {
    // Negated test opened with _NOT_: succeeds only when none of the statistics forms follows.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_statement_1")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !update_statement_1_0(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [ ASE_ALL | ASE_TABLE | ASE_INDEX ] ASE_STATISTICS
  private static boolean update_statement_1_0(PsiBuilder b, int l) {
    // ALL, TABLE and INDEX each paired with STATISTICS, then bare STATISTICS; the first match
    // makes the caller's test fail.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_statement_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m;
    m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.parseTokens(b, 0, ASE_ALL, ASE_STATISTICS);
    if (!r) r = AseGeneratedParserUtil.parseTokens(b, 0, ASE_TABLE, ASE_STATISTICS);
    if (!r) r = AseGeneratedParserUtil.parseTokens(b, 0, ASE_INDEX, ASE_STATISTICS);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_STATISTICS);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ top_clause ]
  private static boolean update_statement_2(PsiBuilder b, int l) {
    // Ignores the result, so TOP or FIRST is optional.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_statement_2")) return false;
    top_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // parenthesized_values_expr | root_expr
  static boolean value_term(PsiBuilder b, int l) {
    // A parenthesised value list is tried first, then root_expr with 14 as its third argument; TOP
    // and START AT read their values through this.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "value_term")) return false;
    boolean r;
    r = AseExpressionParsing.parenthesized_values_expr(b, l + 1);
    if (!r) r = AseExpressionParsing.root_expr(b, l + 1, 14);
    return r;
  }

  /* ********************************************************** */
  // <values expression> ::= ASE_VALUES row_constructor
  public static boolean values_expression(PsiBuilder b, int l) {
    // VALUES is the pin, so VALUES with no row after it still gives a values-expression node with
    // an error; the row is read by row_constructor.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "values_expression")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_VALUES)) return false;
    boolean r, p;
    PsiBuilder.Marker m;
    m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_VALUES_EXPRESSION, null);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_VALUES);
    p = r; // pin = 1
    r = r && row_constructor(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_WHERE where_predicate
  public static boolean where_clause(PsiBuilder b, int l) {
    // WHERE is the pin; the condition goes through where_predicate, which sets the WHERE_CONDITION
    // flag.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "where_clause")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_WHERE)) return false;
    boolean r, p;
    PsiBuilder.Marker m;
    m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_WHERE_CLAUSE, null);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_WHERE);
    p = r; // pin = 1
    r = r && where_predicate(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (&<<setOn WHERE_CONDITION>>) value_expression
  static boolean where_predicate(PsiBuilder b, int l) {
    // Order of steps: setOn for WHERE_CONDITION in an _AND_ section, then the value expression,
    // then register_hook_ with CLEAR_ON for the same name. The hook is registered whether or not
    // the expression matched, before the section is closed.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "where_predicate")) return false;
    boolean r;
    PsiBuilder.Marker m;
    m = AseGeneratedParserUtil.enter_section_(b);
    r = where_predicate_0(b, l + 1);
    r = r && AseExpressionParsing.value_expression(b, l + 1);
    AseGeneratedParserUtil.register_hook_(b, AseGeneratedParserUtil.CLEAR_ON, "WHERE_CONDITION");
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<setOn WHERE_CONDITION>>
  private static boolean where_predicate_0(PsiBuilder b, int l) {
    // Wraps setOn in an _AND_ section so that it does not move the position.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "where_predicate_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = AseGeneratedParserUtil.setOn(b, l + 1, "WHERE_CONDITION");
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ( atom_join_expression | parenthesized_aliased_join_expression ) join_expression_0
  public static boolean join_expression(PsiBuilder b, int l, int g) {
    // Reads a first operand, a plain table with alias and hints or a parenthesised join, then
    // hands any join chain to join_expression_0; addVariant records "<join>" for this position.
    // The right operand of each join is itself a full join_expression with g = -1, so in "a join b
    // join c on p on q" the right operand of the first join is "b join c on p" and q belongs to
    // the outer join.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "join_expression")) return false;
    AseGeneratedParserUtil.addVariant(b, "<join>");
    boolean r, p;
    PsiBuilder.Marker m;
    m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, "<join>");
    r = atom_join_expression(b, l + 1);
    if (!r) r = parenthesized_aliased_join_expression(b, l + 1);
    p = r;
    r = r && join_expression_0(b, l + 1, g);
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( join_op join_expression join_condition_clause )*
  public static boolean join_expression_0(PsiBuilder b, int l, int g) {
    // Each pass opens a _LEFT_ section; if g < 0 and a join operator follows, it reads the right
    // operand and the ON clause and closes the section, pinned, as ASE_JOIN_EXPRESSION around the
    // operand already parsed. Otherwise the empty section is dropped and the loop ends. r starts
    // true, so no joins gives true, and later passes overwrite it. Example: "a join b on x left
    // join c on y" makes two passes.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r = true;
    PsiBuilder.Marker m;
    while (true) {
      m = AseGeneratedParserUtil.enter_section_(b, l, _LEFT_, null);
      if (g < 0 && join_op(b, l + 1)) {
        r = AseGeneratedParserUtil.report_error_(b, join_expression(b, l, -1));
        r = join_condition_clause(b, l + 1) && r;
        AseGeneratedParserUtil.exit_section_(b, l, m, ASE_JOIN_EXPRESSION, r, true, null);
      }
      else {
        AseGeneratedParserUtil.exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  /* ********************************************************** */
  // table_reference [from_alias_definition] [from_alias_options]
  public static boolean atom_join_expression(PsiBuilder b, int l) {
    // A table reference, then an optional alias, then optional hints. Example: in "titles
    // holdlock" HOLDLOCK is in from_alias_condition_0's list, so it is not read as an alias and
    // from_alias_options takes it.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, ASE_JOIN_EXPRESSION, "<join>");
    boolean r = table_reference(b, l + 1);
    r = r && atom_join_expression_1(b, l + 1);
    r = r && atom_join_expression_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [from_alias_definition]
  private static boolean atom_join_expression_1(PsiBuilder b, int l) {
    // Ignores the result, so the alias is optional.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  // [from_alias_options]
  private static boolean atom_join_expression_2(PsiBuilder b, int l) {
    // Ignores the result, so the table hints are optional.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_2")) return false;
    from_alias_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // parenthesized_join_expression [from_alias_definition] [from_alias_options]
  public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
    // nextTokenIsSmart checks for "(" before the section is opened; then the parenthesised join,
    // an optional alias and optional hints, in that order.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_aliased_join_expression")) return false;
    if (!AseGeneratedParserUtil.nextTokenIsSmart(b, ASE_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, ASE_JOIN_EXPRESSION, null);
    boolean r = parenthesized_join_expression(b, l + 1);
    r = r && parenthesized_aliased_join_expression_1(b, l + 1);
    r = r && parenthesized_aliased_join_expression_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [from_alias_definition]
  private static boolean parenthesized_aliased_join_expression_1(PsiBuilder b, int l) {
    // Ignores the result, so the alias is optional.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_aliased_join_expression_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  // [from_alias_options]
  private static boolean parenthesized_aliased_join_expression_2(PsiBuilder b, int l) {
    // Ignores the result, so the hints are optional.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_aliased_join_expression_2")) return false;
    from_alias_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ( atom_query_expression | parenthesized_query_expression ) query_expression_0
  public static boolean query_expression(PsiBuilder b, int l, int g) {
    // Same shape as join_expression, but for UNION: a SELECT or a parenthesised query, then
    // query_expression_0 with the given g. addVariant records "<query expression>" before the
    // start-token check.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "query_expression")) return false;
    AseGeneratedParserUtil.addVariant(b, "<query expression>");
    boolean r, p;
    PsiBuilder.Marker m;
    if (!AseGeneratedParserUtil.nextTokenIsSmart(b, ASE_LEFT_PAREN) && !AseGeneratedParserUtil.nextTokenIs(b, "<query expression>", ASE_SELECT)) return false;
    m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, "<query expression>");
    r = atom_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    p = r;
    r = r && query_expression_0(b, l + 1, g);
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( union_op query_expression ( union_op query_expression )* )*
  public static boolean query_expression_0(PsiBuilder b, int l, int g) {
    // When g < 0 and UNION follows, the do-while reads operands with g = 0, so they do not start
    // union loops of their own, and goes on while further union_op calls match. All operands of
    // one chain end in one ASE_UNION_EXPRESSION node. Example: "select a from t union select a
    // from u union all select a from v" gives one node with three operands; r holds the last
    // operand's result.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "query_expression_0")) return false;
    boolean r = true;
    PsiBuilder.Marker m;
    while (true) {
      m = AseGeneratedParserUtil.enter_section_(b, l, _LEFT_, null);
      if (g < 0 && union_op(b, l + 1)) {
        do {
          r = AseGeneratedParserUtil.report_error_(b, query_expression(b, l, 0));
        } while (union_op(b, l + 1));
        AseGeneratedParserUtil.exit_section_(b, l, m, ASE_UNION_EXPRESSION, r, true, null);
      }
      else {
        AseGeneratedParserUtil.exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  /* ********************************************************** */
  // simple_query_expression
  public static boolean atom_query_expression(PsiBuilder b, int l) {
    // nextTokenIsSmart checks for SELECT, then simple_query_expression is wrapped in an
    // ASE_ATOM_QUERY_EXPRESSION section opened with _COLLAPSE_.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "atom_query_expression")) return false;
    if (!AseGeneratedParserUtil.nextTokenIsSmart(b, ASE_SELECT)) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, ASE_ATOM_QUERY_EXPRESSION, "<query expression>");
    boolean r = simple_query_expression(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ASE_LEFT_PAREN top_query_expression ASE_RIGHT_PAREN
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    // The opening parenthesis is the pin; the contents go through p_item with
    // top_query_expression_parser_, so a parenthesised query may hold its own union chain and
    // order by tail, then the closing parenthesis.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!AseGeneratedParserUtil.nextTokenIsSmart(b, ASE_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m;
    m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_PARENTHESIZED_QUERY_EXPRESSION, null);
    r = AseGeneratedParserUtil.consumeTokenSmart(b, ASE_LEFT_PAREN);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    r = p && AseGeneratedParserUtil.consumeToken(b, ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Read at parse time from the lambda in inner_table_op_tail_0_1_parser_; it adds one to the
   * depth and calls compute_clauses.
   */
  static final GeneratedParserUtilBase.Parser compute_clauses_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) {
    return compute_clauses(b, l + 1);
  }};
  /**
   * Item parser that parenthesized_query_expression passes to p_item.
   */
  static final GeneratedParserUtilBase.Parser top_query_expression_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) {
    return top_query_expression(b, l + 1);
  }};
  /**
   * Read at parse time from the lambda in inner_table_op_tail_0_1_parser_; it calls
   * updatability_clause from AsePlParsing.
   */
  static final GeneratedParserUtilBase.Parser updatability_clause_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) {
    return AsePlParsing.updatability_clause(b, l + 1);
  }};
}
