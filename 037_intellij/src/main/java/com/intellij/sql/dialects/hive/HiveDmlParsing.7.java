package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.hive.HiveGeneratedParser.comma_list;
import static com.intellij.sql.dialects.hive.HiveGeneratedParser.p_list;
import static com.intellij.sql.dialects.hive.HiveTypes.*;

/**
 * Grammar sections for Hive DML statements and clauses. Each rule takes the builder and a nesting
 * depth l, and passes l + 1 to sub-rules so recursion_guard_ can stop runaway nesting. A rule
 * returns false only when it consumed nothing it keeps.
 */
public class HiveDmlParsing {
  /**
   * Parser adapters let comma_list and p_list call a rule once per element. Each one adds a
   * nesting level like a direct call.
   */
  final static Parser number_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return HiveGeneratedParserUtil.parseNumber(b, l + 1);
    }
  };
  final static Parser sorting_column_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return sorting_column(b, l + 1);
    }
  };
  final static Parser table_function_target_impl_2_0_0_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return table_function_target_impl_2_0_0(b, l + 1);
    }
  };
  /* ********************************************************** */
  /* SET set_assignment_list */
  public static boolean set_clause(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "set_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_SET)) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HIVE_SET_CLAUSE, null);
    boolean r = false;
    boolean p = false;
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_SET);
    // Pinned on SET: once SET is consumed, the clause is kept even if the assignment list fails.
    // The error is reported inside the clause and is not rolled back.
    p = r; // pin = 1
    r = r && set_assignment_list(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // r || p makes a pinned but broken clause count as parsed, so the caller does not try other
    // alternatives over the SET token.
    return r || p;
  }
  /* ********************************************************** */
  /* [ FROM ] table_reference [ where_clause ] */
  static boolean simple_delete_instruction(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_delete_instruction")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = false;
    boolean p = false;
    r = simple_delete_instruction_0(b, l + 1);
    // The pin lands after the table reference, not on FROM. A lone FROM with no table still rolls
    // back, while anything after a valid table reference is kept with errors.
    r = r && HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE); // pin = 2
    p = r;
    r = r && simple_delete_instruction_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // [ FROM ]
  private static boolean simple_delete_instruction_0(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_delete_instruction_0")) return false;
    // FROM is optional, so the result is ignored and this step never fails.
    HiveGeneratedParserUtil.consumeToken(b, HIVE_FROM);
    return true;
  }
  
  // [ where_clause ]
  private static boolean simple_delete_instruction_2(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_delete_instruction_2")) return false;
    where_clause(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  /* select_clause [ [ table_expression ] table_expression_tail ] | table_expression select_clause [ table_expression_tail ] */
  public static boolean simple_query_expression(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression")) return false;
    // Select-first form is tried before the FROM-first form. _COLLAPSE_ lets the section be
    // dropped when it would only wrap a single child node.
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HIVE_SIMPLE_QUERY_EXPRESSION, "<simple query expression>");
    boolean r = false;
    r = simple_query_expression_0(b, l + 1);
    if (!r) r = simple_query_expression_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  // select_clause [ [ table_expression ] table_expression_tail ]
  private static boolean simple_query_expression_0(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression_0")) return false;
    // Unpinned: if select_clause parses but the optional tail fails, the whole alternative rolls
    // back and the FROM-first form is tried.
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = select_clause(b, l + 1);
    r = r && simple_query_expression_0_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // [ [ table_expression ] table_expression_tail ]
  private static boolean simple_query_expression_0_1(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression_0_1")) return false;
    // Optional group: a failure here rolls back its own section and still returns true.
    simple_query_expression_0_1_0(b, l + 1);
    return true;
  }
  
  // [ table_expression ] table_expression_tail
  private static boolean simple_query_expression_0_1_0(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression_0_1_0")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = simple_query_expression_0_1_0_0(b, l + 1);
    r = r && table_expression_tail(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // [ table_expression ]
  private static boolean simple_query_expression_0_1_0_0(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression_0_1_0_0")) return false;
    table_expression(b, l + 1);
    return true;
  }
  
  // table_expression select_clause [ table_expression_tail ]
  private static boolean simple_query_expression_1(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression_1")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = false;
    boolean p = false;
    // table_expression requires a FROM token, so this alternative only starts at FROM. After that
    // it is pinned, so a missing SELECT becomes a reported error rather than a rollback.
    r = table_expression(b, l + 1);
    p = r; // pin = 1
    // report_error_ records a missing select_clause, and the line below still tries the tail. p is
    // checked first and r last, so the tail is parsed even after that error.
    r = r && HiveGeneratedParserUtil.report_error_(b, select_clause(b, l + 1));
    r = p && simple_query_expression_1_2(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // [ table_expression_tail ]
  private static boolean simple_query_expression_1_2(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression_1_2")) return false;
    table_expression_tail(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  /* INSERT insert_dml_instruction */
  static boolean single_multiple_insert_statements(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "single_multiple_insert_statements")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_INSERT)) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_INSERT);
    // No pin: if insert_dml_instruction fails, the consumed INSERT token is rolled back as well.
    r = r && insert_dml_instruction(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  /* SORT BY { sort_by_columns | comma_number_list } */
  public static boolean sort_by_clause(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "sort_by_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_SORT)) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HIVE_SORT_BY_CLAUSE, null);
    boolean r = false;
    boolean p = false;
    // The 1 pins the token sequence after its first token. When SORT matches, a missing BY is
    // reported but the call still returns true.
    r = HiveGeneratedParserUtil.consumeTokens(b, 1, HIVE_SORT, HIVE_BY);
    p = r; // pin = 1
    r = r && sort_by_clause_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // sort_by_columns | comma_number_list
  private static boolean sort_by_clause_2(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "sort_by_clause_2")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // Column lists are tried before plain number lists. A failed column attempt is rolled back
    // before the numbers are parsed.
    r = sort_by_columns(b, l + 1);
    if (!r) r = comma_list(b, l + 1, number_parser_);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  /* p_list<sorting_column> | comma_list<sorting_column> */
  public static boolean sort_by_columns(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "sort_by_columns")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HIVE_REFERENCE_LIST, "<sort by columns>");
    boolean r = false;
    // The parenthesised form is tried first. If it fails, the bare comma-separated form is tried
    // from the same position.
    r = p_list(b, l + 1, sorting_column_parser_);
    if (!r) r = comma_list(b, l + 1, sorting_column_parser_);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  /* ********************************************************** */
  /* column [ asc_desc_clause  ] */
  static boolean sorting_column(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "sorting_column")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    r = r && sorting_column_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // [ asc_desc_clause  ]
  private static boolean sorting_column_1(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "sorting_column_1")) return false;
    // The sort direction is optional. Its result is ignored, so a column without ASC or DESC still
    // succeeds.
    HiveDdlParsing.asc_desc_clause(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  /* identifier [ AS comma_column_alias_list ] */
  public static boolean table_alias_definition(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_alias_definition")) return false;
    // _LEFT_ makes this node start before the element completed just before it. The alias
    // definition therefore wraps what precedes the identifier.
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _LEFT_, HIVE_TABLE_ALIAS_DEFINITION, "<table alias definition>");
    boolean r = false;
    r = HiveGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && table_alias_definition_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  // [ AS comma_column_alias_list ]
  private static boolean table_alias_definition_1(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_alias_definition_1")) return false;
    table_alias_definition_1_0(b, l + 1);
    return true;
  }
  
  // AS comma_column_alias_list
  private static boolean table_alias_definition_1_0(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_alias_definition_1_0")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // AS and the column alias list must both be present. AS alone rolls back and leaves only the
    // identifier.
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_AS);
    r = r && comma_column_alias_list(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  /* table_reference [table_property_list] [table_sample] */
  public static boolean table_atom_join_expression(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_atom_join_expression")) return false;
    // _COLLAPSE_ lets the join node be dropped when it would only wrap a single child node, such
    // as a bare table reference.
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HIVE_JOIN_EXPRESSION, "<join>");
    boolean r = false;
    r = table_reference(b, l + 1);
    r = r && table_atom_join_expression_1(b, l + 1);
    r = r && table_atom_join_expression_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  // [table_property_list]
  private static boolean table_atom_join_expression_1(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_atom_join_expression_1")) return false;
    // The property list is optional and must be parenthesised, since it goes through p_list.
    p_list(b, l + 1, HiveDdlParsing.property_parser_);
    return true;
  }
  
  // [table_sample]
  private static boolean table_atom_join_expression_2(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_atom_join_expression_2")) return false;
    table_sample(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  /* from_clause */
  public static boolean table_expression(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_expression")) return false;
    // Fast reject: without a leading FROM no marker is created and nothing is consumed.
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_FROM)) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = from_clause(b, l + 1);
    // The HIVE_TABLE_EXPRESSION node type is assigned only on success. On failure the section is
    // rolled back.
    HiveGeneratedParserUtil.exit_section_(b, m, HIVE_TABLE_EXPRESSION, r);
    return r;
  }
  
  /* ********************************************************** */
  /* [ where_clause ] [ group_by_clause ] [ having_clause ] */
  static boolean table_expression_tail(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_expression_tail")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // All three clauses are optional, so this sequence always succeeds. A clause may be absent,
    // but the ones present must appear in this order.
    r = table_expression_tail_0(b, l + 1);
    r = r && table_expression_tail_1(b, l + 1);
    r = r && table_expression_tail_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // [ where_clause ]
  private static boolean table_expression_tail_0(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_expression_tail_0")) return false;
    where_clause(b, l + 1);
    return true;
  }
  
  // [ group_by_clause ]
  private static boolean table_expression_tail_1(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_expression_tail_1")) return false;
    group_by_clause(b, l + 1);
    return true;
  }
  
  // [ having_clause ]
  private static boolean table_expression_tail_2(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_expression_tail_2")) return false;
    having_clause(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  /* table_function_target_impl */
  public static boolean table_function_target(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_function_target")) return false;
    // Both this rule and table_function_target_impl check for ON. This outer check skips creating
    // a marker when there is no ON.
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_ON)) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HIVE_TABLE_FUNCTION_TARGET, null);
    boolean r = false;
    r = table_function_target_impl(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  /* ********************************************************** */
  /* partitioned_func_from_clause [partitioning_spec] [ comma_list<identifier '(' value_expression ')'> ] */
  public static boolean table_function_target_impl(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_function_target_impl")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_ON)) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = partitioned_func_from_clause(b, l + 1);
    r = r && table_function_target_impl_1(b, l + 1);
    r = r && table_function_target_impl_2(b, l + 1);
    // The inner body is typed HIVE_TABLE_EXPRESSION. The outer HIVE_TABLE_FUNCTION_TARGET node may
    // then collapse onto it.
    HiveGeneratedParserUtil.exit_section_(b, m, HIVE_TABLE_EXPRESSION, r);
    return r;
  }
  
  // [partitioning_spec]
  private static boolean table_function_target_impl_1(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_function_target_impl_1")) return false;
    partitioning_spec(b, l + 1);
    return true;
  }
  
  // [ comma_list<identifier '(' value_expression ')'> ]
  private static boolean table_function_target_impl_2(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_function_target_impl_2")) return false;
    // An optional list of name(value) pairs, for example "a(1), b(x + 2)". An empty list leaves
    // the rule successful.
    comma_list(b, l + 1, table_function_target_impl_2_0_0_parser_);
    return true;
  }
  
  // identifier '(' value_expression ')'
  private static boolean table_function_target_impl_2_0_0(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_function_target_impl_2_0_0")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = HiveGeneratedParserUtil.consumeIdentifier(b, l + 1);
    r = r && HiveGeneratedParserUtil.consumeToken(b, HIVE_LEFT_PAREN);
    r = r && HiveExpressionParsing.value_expression(b, l + 1);
    r = r && HiveGeneratedParserUtil.consumeToken(b, HIVE_RIGHT_PAREN);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  /* reference to a table */
  public static boolean table_reference(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_reference")) return false;
    // Wraps a single reference. _COLLAPSE_ lets the wrapper be dropped when it adds no structure
    // over its child.
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HIVE_TABLE_REFERENCE, "<table reference>");
    boolean r = false;
    r = HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  /* ********************************************************** */
  /* TABLESAMPLE '(' table_sample_2 ')' */
  static boolean table_sample(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_sample")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_TABLESAMPLE)) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = false;
    boolean p = false;
    // TABLESAMPLE is pinned even if '(' is missing. The sample body and ')' are still attempted,
    // and errors are reported instead of backtracking.
    r = HiveGeneratedParserUtil.consumeTokens(b, 1, HIVE_TABLESAMPLE, HIVE_LEFT_PAREN);
    p = r; // pin = 1
    r = r && HiveGeneratedParserUtil.report_error_(b, table_sample_2(b, l + 1));
    // The closing paren is tried even when the body failed, so that parsing can resume after ')'.
    r = p && HiveGeneratedParserUtil.consumeToken(b, HIVE_RIGHT_PAREN) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  /* ********************************************************** */
  /* bucket_sample | table_sample_2_1 */
  private static boolean table_sample_2(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_sample_2")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // The bucket form is tried first and pins on BUCKET. Once BUCKET is seen, the other form is
    // never tried.
    r = table_sample_2_0(b, l + 1);
    if (!r) r = table_sample_2_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // BUCKET number OUT OF number [ table_sample_2_0_5_0 ]
  private static boolean table_sample_2_0(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_sample_2_0")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = false;
    boolean p = false;
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_BUCKET);
    p = r; // pin = 1
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseNumber(b, l + 1));
    // Every element after BUCKET is attempted even if an earlier one failed. For "BUCKET 3 OUT OF
    // 32", each missing piece is reported separately.
    r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.consumeTokens(b, -1, HIVE_OUT, HIVE_OF)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseNumber(b, l + 1)) && r;
    r = p && table_sample_2_0_5(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // [ table_sample_2_0_5_0 ]
  private static boolean table_sample_2_0_5(final PsiBuilder b, final int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_sample_2_0_5")) return false;
    // The trailing part is optional, so this step always succeeds.
    table_sample_2_0_5_0(b, l + 1);
    return true;
  }
}
