package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.hive.HiveGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hive.HiveTypes.*;

/**
 * Each rule uses the same shape of if chains and repeated reassignment of r, which these
 * inspections would otherwise flag in every method.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class HiveDmlParsing {

  // Wraps unique_join_item so that comma_list can call it once per item. The level is raised by
  // one so the recursion guard counts the extra frame.
  static final GeneratedParserUtilBase.Parser unique_join_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return unique_join_item(b, l + 1);
    }
  };
  // Lets comma_list parse each element of the ON list as a value_expression.
  static final GeneratedParserUtilBase.Parser value_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return HiveExpressionParsing.value_expression(b, l + 1);
    }
  };

  private static boolean table_sample_2_0_5_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_sample_2_0_5_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, HIVE_ON);
    // Pinned on ON. Once ON is consumed, a missing or broken expression list is reported as an
    // error but is not rolled back.
    boolean p = r;
    r = r && HiveGeneratedParser.comma_list(b, l + 1, value_expression_parser_);
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever the pin token matched, even if the rest failed, so callers keep the
    // partial node instead of trying another alternative.
    return r || p;
  }

  private static boolean table_sample_2_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_sample_2_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // Pinned on the number, with PERCENT or ROWS optional: "10 PERCENT", "10 ROWS" and plain "10"
    // all succeed.
    r = HiveExpressionParsing.numeric_literal(b, l + 1);
    p = r;
    r = r && table_sample_2_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean table_sample_2_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_sample_2_1_1")) return false;
    // The unit keyword is optional, so its result is ignored and this always succeeds.
    table_sample_2_1_1_0(b, l + 1);
    return true;
  }

  // PERCENT | ROWS
  private static boolean table_sample_2_1_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_sample_2_1_1_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_PERCENT);
    if (!r) r = consumeToken(b, HIVE_ROWS);
    return r;
  }

  /**
   * to_path_clause ::= TO string
   */
  public static boolean to_path_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "to_path_clause")) return false;
    // Cheap lookahead that rejects the rule before any marker is opened when the next token is not
    // TO.
    if (!nextTokenIs(b, HIVE_TO)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HIVE_TO_PATH_CLAUSE, null);
    r = consumeToken(b, HIVE_TO);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean top_query_expression(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "top_query_expression")) return false;
    // The "<query expression>" text names what was expected in the error when neither form
    // matches.
    Marker m = enter_section_(b, l, _NONE_, null, "<query expression>");
    boolean r;
    // The WITH form is tried first; the plain query is only the fallback.
    r = with_query_expression(b, l + 1);
    if (!r) r = top_query_expression_simple(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean top_query_expression_simple(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "top_query_expression_simple")) return false;
    Marker m = enter_section_(b, l, _NONE_, null, "<query expression>");
    boolean r;
    r = query_expression(b, l + 1, -1);
    r = r && top_query_expression_simple_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean top_query_expression_simple_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "top_query_expression_simple_1")) return false;
    // The trailing table operation is optional, so its result is ignored.
    left_inner_table_op_tail(b, l + 1);
    return true;
  }

  /**
   * transform ::= is_hive TRANSFORM leftPar select_target_list rightPar (table_row_format_clause)? (record_writer)? USING string (AS column_alias_list_with_optional_type)? (table_row_format_clause)? (record_reader)?
   */
  static boolean transform(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "transform")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    // The dialect check and TRANSFORM ( must all match before the rule pins. Otherwise nothing is
    // consumed and the caller may try something else.
    r = HiveGeneratedParser.is_hive(b, l + 1);
    r = r && consumeTokens(b, 1, HIVE_TRANSFORM, HIVE_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, select_target_list(b, l + 1));
    // Each later element still runs whenever p holds, even after an earlier failure. report_error_
    // records the failure, and r stays false once any element fails, so one bad part does not hide
    // errors in the rest.
    r = p && report_error_(b, consumeToken(b, HIVE_RIGHT_PAREN)) && r;
    r = p && report_error_(b, transform_5(b, l + 1)) && r;
    r = p && report_error_(b, transform_6(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, HIVE_USING)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, transform_9(b, l + 1)) && r;
    r = p && report_error_(b, transform_10(b, l + 1)) && r;
    // The last element is not wrapped; its failure reaches exit_section_ through r.
    r = p && transform_11(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (table_row_format_clause)?
  private static boolean transform_5(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "transform_5")) return false;
    HiveDdlParsing.table_row_format_clause(b, l + 1);
    return true;
  }

  private static boolean transform_6(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "transform_6")) return false;
    record_writer(b, l + 1);
    return true;
  }

  private static boolean transform_9(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "transform_9")) return false;
    transform_9_0(b, l + 1);
    return true;
  }

  // AS column_alias_list_with_optional_type
  private static boolean transform_9_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "transform_9_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, HIVE_AS);
    p = r;
    r = r && column_alias_list_with_optional_type(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean transform_10(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "transform_10")) return false;
    HiveDdlParsing.table_row_format_clause(b, l + 1);
    return true;
  }

  private static boolean transform_11(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "transform_11")) return false;
    record_reader(b, l + 1);
    return true;
  }

  /**
   * truncate_table_statement ::= TRUNCATE TABLE (if_exists_clause)? table_reference (partition_clause)? (COLUMNS column_list_as_ref_list)? (FORCE)?
   */
  public static boolean truncate_table_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement")) return false;
    // Cheap lookahead that avoids opening a section unless the statement starts with TRUNCATE.
    if (!nextTokenIs(b, HIVE_TRUNCATE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HIVE_TRUNCATE_TABLE_STATEMENT, null);
    // Pinned once TRUNCATE TABLE is consumed; from here on the statement node is always kept.
    r = consumeTokens(b, 1, HIVE_TRUNCATE, HIVE_TABLE);
    boolean p = r;
    r = r && report_error_(b, truncate_table_statement_2(b, l + 1));
    // The table reference is required. Its absence is reported, but the optional parts after it
    // are still attempted.
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, truncate_table_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, truncate_table_statement_5(b, l + 1)) && r;
    r = p && truncate_table_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause
  private static boolean truncate_table_statement_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_2")) return false;
    HiveDdlParsing.if_exists_clause(b, l + 1);
    return true;
  }

  // partition_clause
  private static boolean truncate_table_statement_4(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_4")) return false;
    HiveDdlParsing.partition_clause(b, l + 1);
    return true;
  }

  // (COLUMNS column_list_as_ref_list)?
  private static boolean truncate_table_statement_5(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_5")) return false;
    truncate_table_statement_5_0(b, l + 1);
    return true;
  }

  // COLUMNS column_list_as_ref_list
  private static boolean truncate_table_statement_5_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_5_0")) return false;
    boolean r;
    // Unpinned section: if COLUMNS is present but the list fails, the section is rolled back to
    // before COLUMNS. The optional wrapper above still returns true.
    Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_COLUMNS);
    r = r && HiveGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean truncate_table_statement_6(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_6")) return false;
    consumeToken(b, HIVE_FORCE);
    return true;
  }

  /**
   * union_op ::= (UNION | MINUS | EXCEPT | INTERSECT) (all_distinct)?
   */
  static boolean union_op(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "union_op")) return false;
    boolean r;
    // Unpinned: a set keyword is required, while ALL or DISTINCT after it is optional.
    Marker m = enter_section_(b);
    r = union_op_0(b, l + 1);
    r = r && union_op_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean union_op_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "union_op_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_UNION);
    if (!r) r = consumeToken(b, HIVE_MINUS);
    if (!r) r = consumeToken(b, HIVE_EXCEPT);
    if (!r) r = consumeToken(b, HIVE_INTERSECT);
    return r;
  }

  private static boolean union_op_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "union_op_1")) return false;
    all_distinct(b, l + 1);
    return true;
  }

  /**
   * unique_join_item ::= (PRESERVE)? table_reference (table_sample)? from_alias_definition parenthesized_values_expr
   */
  static boolean unique_join_item(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "unique_join_item")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    // PRESERVE is optional, so the rule pins only after the table reference. A PRESERVE without a
    // table is rolled back.
    r = unique_join_item_0(b, l + 1);
    r = r && table_reference(b, l + 1);
    p = r;
    r = r && report_error_(b, unique_join_item_2(b, l + 1));
    r = p && report_error_(b, from_alias_definition(b, l + 1)) && r;
    // The parenthesized values are required for each item, and their failure reaches exit_section_
    // through r.
    r = p && HiveExpressionParsing.parenthesized_values_expr(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PRESERVE)?
  private static boolean unique_join_item_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "unique_join_item_0")) return false;
    consumeToken(b, HIVE_PRESERVE);
    return true;
  }

  // (table_sample)?
  private static boolean unique_join_item_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "unique_join_item_2")) return false;
    table_sample(b, l + 1);
    return true;
  }

  /**
   * uniquejoin_expression ::= UNIQUEJOIN unique_join_item ',' ...
   */
  public static boolean uniquejoin_expression(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "uniquejoin_expression")) return false;
    if (!nextTokenIs(b, HIVE_UNIQUEJOIN)) return false;
    boolean r;
    // Produces the same HIVE_JOIN_EXPRESSION node type rather than a separate one.
    Marker m = enter_section_(b, l, _NONE_, HIVE_JOIN_EXPRESSION, null);
    r = consumeToken(b, HIVE_UNIQUEJOIN);
    boolean p = r;
    r = r && HiveGeneratedParser.comma_list(b, l + 1, unique_join_item_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * unlock_statement ::= UNLOCK unlock_statement_1
   *   unlock_statement_1 ::= unlock_statement_1_0 | unlock_statement_1_1
   *     unlock_statement_1_0 ::= TABLE table_reference (partition_clause)?
   *     unlock_statement_1_1 ::= (SCHEMA | DATABASE) schema_reference
   */
  public static boolean unlock_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "unlock_statement")) return false;
    if (!nextTokenIs(b, HIVE_UNLOCK)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HIVE_UNLOCK_STATEMENT, null);
    r = consumeToken(b, HIVE_UNLOCK);
    boolean p = r;
    r = r && unlock_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // unlock_statement_1_0 | unlock_statement_1_1
  private static boolean unlock_statement_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "unlock_statement_1")) return false;
    // No pin here: the TABLE form is tried first, and the SCHEMA or DATABASE form only if it
    // consumed nothing.
    Marker m = enter_section_(b);
    boolean r;
    r = unlock_statement_1_0(b, l + 1);
    if (!r) r = unlock_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE table_reference (partition_clause)?
  private static boolean unlock_statement_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "unlock_statement_1_0")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_TABLE);
    // Pinned on TABLE. Once TABLE is consumed this alternative reports success, so the SCHEMA or
    // DATABASE form is never tried.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && unlock_statement_1_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (partition_clause)?
  private static boolean unlock_statement_1_0_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "unlock_statement_1_0_2")) return false;
    HiveDdlParsing.partition_clause(b, l + 1);
    return true;
  }

  // (SCHEMA | DATABASE) schema_reference
  private static boolean unlock_statement_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "unlock_statement_1_1")) return false;
    boolean r;
    boolean p;
    // Pinned on SCHEMA or DATABASE; a missing schema reference becomes an error inside this node.
    Marker m = enter_section_(b, l, _NONE_);
    r = unlock_statement_1_1_0(b, l + 1);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean unlock_statement_1_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "unlock_statement_1_1_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_SCHEMA);
    if (!r) r = consumeToken(b, HIVE_DATABASE);
    return r;
  }

  /**
   * update_dml_instruction ::= table_reference set_clause (where_clause | from_clause table_expression_tail inner_table_op_tail)?
   */
  public static boolean update_dml_instruction(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r;
    boolean p;
    // Pinned on the table reference. The "<update dml instruction>" text names what was expected
    // when even that is absent.
    Marker m = enter_section_(b, l, _NONE_, HIVE_UPDATE_DML_INSTRUCTION, "<update dml instruction>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    r = r && report_error_(b, set_clause(b, l + 1));
    // The WHERE or FROM tail is optional, so only set_clause failures mark the instruction
    // incomplete.
    r = p && update_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (where_clause | from_clause table_expression_tail inner_table_op_tail)?
  private static boolean update_dml_instruction_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_2")) return false;
    update_dml_instruction_2_0(b, l + 1);
    return true;
  }

  // where_clause | from_clause table_expression_tail inner_table_op_tail
  private static boolean update_dml_instruction_2_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The WHERE form is tried first; the FROM form is only attempted when no WHERE clause matches.
    r = where_clause(b, l + 1);
    if (!r) r = update_dml_instruction_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean update_dml_instruction_2_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_2_0_1")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on FROM, so failures in the table expression or its trailing operation are reported
    // inside this branch.
    r = from_clause(b, l + 1);
    p = r;
    r = r && report_error_(b, table_expression_tail(b, l + 1));
    r = p && inner_table_op_tail(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
