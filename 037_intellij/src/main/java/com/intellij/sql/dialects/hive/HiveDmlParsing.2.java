package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.hive.HiveGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hive.HiveTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class HiveDmlParsing {
  /**
   * Wraps value_expression as a Parser object so it can be passed to the p_list and comma_list
   * meta rules, one level deeper.
   */
  static final GeneratedParserUtilBase.Parser value_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, int l) {
      return HiveExpressionParsing.value_expression(b, l + 1);
    }
  }
  ;
/* ********************************************************** */
  // KW_DISTRIBUTE KW_BY expressions
  public static boolean distribute_by_clause(PsiBuilder b, int l) {
    // Returns false once nesting depth exceeds the guard's limit, which keeps deeply nested input
    // from overflowing the stack.
    if (!recursion_guard_(b, l, "distribute_by_clause")) return false;
    if (!nextTokenIs(b, HIVE_DISTRIBUTE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HIVE_DISTRIBUTE_BY_CLAUSE, null);
    boolean r, p;
    // Pin index 1: once DISTRIBUTE is consumed the clause is committed. A missing BY or expression
    // list is reported as an error rather than undoing the match.
    r = consumeTokens(b, 1, HIVE_DISTRIBUTE, HIVE_BY);
    p = r;
    r = r && expressions(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning true when pinned stops callers from trying other alternatives over text that
    // already started this clause.
    return r || p;
  }

/* ********************************************************** */
  // with_dml_statement
  //                     | insert_statement
  //                     | truncate_table_statement
  //                     | load_statement
  //                     | select_statement
  //                     | dml_statement_5
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    // Alternatives are tried in order and the first success wins, so the WITH and INSERT forms are
    // checked before plain SELECT. _COLLAPSE_ lets the wrapper node fold into a lone child
    // covering the same text.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, HIVE_DML_STATEMENT, "<dml statement>");
    boolean r;
    r = with_dml_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = truncate_table_statement(b, l + 1);
    if (!r) r = load_statement(b, l + 1);
    if (!r) r = select_statement(b, l + 1);
    if (!r) r = dml_statement_5(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<is_hive>> dml_statement_5_1
  private static boolean dml_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement_5")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The is_hive predicate gates the update, delete, merge, export, lock and unlock forms. When
    // it fails, none of them is attempted and no tokens are consumed.
    r = HiveGeneratedParser.is_hive(b, l + 1);
    r = r && dml_statement_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // update_statement
  //                          | delete_statement
  //                          | merge_statement
  //                          | export_statement
  //                          | lock_statement
  //                          | unlock_statement
  private static boolean dml_statement_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement_5_1")) return false;
    boolean r;
    r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = merge_statement(b, l + 1);
    if (!r) r = export_statement(b, l + 1);
    if (!r) r = lock_statement(b, l + 1);
    if (!r) r = unlock_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // KW_EXPORT KW_TABLE sql_table_reference partition_clause? to_path_clause for_replication_clause?
  public static boolean export_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "export_statement")) return false;
    if (!nextTokenIs(b, HIVE_EXPORT)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HIVE_EXPORT_STATEMENT, null);
    boolean r, p;
    // Pin index 2: only after both EXPORT and TABLE match does the statement commit. A bare EXPORT
    // fails with nothing left in the tree.
    r = consumeTokens(b, 2, HIVE_EXPORT, HIVE_TABLE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // Each later part is still parsed after an earlier failure. Its error is reported, so a broken
    // export still builds a partial tree instead of being abandoned.
    r = p && report_error_(b, export_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, to_path_clause(b, l + 1)) && r;
    // The trailing optional clause always succeeds, so it needs no report_error_ wrapper.
    r = p && export_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // partition_clause?
  private static boolean export_statement_3(PsiBuilder b, int l) {
    // An optional element: the result is ignored so the sequence always continues.
    if (!recursion_guard_(b, l, "export_statement_3")) return false;
    HiveDdlParsing.partition_clause(b, l + 1);
    return true;
  }

  // for_replication_clause?
  private static boolean export_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "export_statement_5")) return false;
    for_replication_clause(b, l + 1);
    return true;
  }

/* ********************************************************** */
  // p_list[value_expression] | comma_list[value_expression]
  static boolean expressions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expressions")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // The parenthesised list is tried first, with a bare comma list as the fallback. The enclosing
    // section undoes a partial attempt.
    r = HiveGeneratedParser.p_list(b, l + 1, value_expression_parser_);
    if (!r) r = HiveGeneratedParser.comma_list(b, l + 1, value_expression_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

/* ********************************************************** */
  // <<parseAndMarkError "value" extra_value_expressions_0_1>>
  static boolean extra_value_expressions(PsiBuilder b, int l) {
    return parseAndMarkError(b, l + 1, "value", extra_value_expressions_0_1_parser_);
  }

  static final GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, int l) {
      return extra_value_expressions_0_1(b, l + 1);
    }
  }
  ;

  // extra_value_expressions_0_1_0+
  private static boolean extra_value_expressions_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = extra_value_expressions_0_1_0(b, l + 1);
    // The first element is required; after it, repetition stops at the first element that fails.
    while (r) {
      int c = current_position_(b);
      if (!extra_value_expressions_0_1_0(b, l + 1)) break;
      // Ends the one-or-more loop if an iteration consumed nothing. Otherwise an element that
      // matches empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "extra_value_expressions_0_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_AS? select_and_from_alias_guard value_expression
  private static boolean extra_value_expressions_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = extra_value_expressions_0_1_0_0(b, l + 1);
    r = r && select_and_from_alias_guard(b, l + 1);
    r = r && HiveExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_AS?
  private static boolean extra_value_expressions_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0_0")) return false;
    // Optional AS: consumed when present, success either way.
    consumeToken(b, HIVE_AS);
    return true;
  }

  /* ********************************************************** */
  // KW_FOR KW_METADATA? KW_REPLICATION LEFT_PAREN string_literal RIGHT_PAREN
  public static boolean for_replication_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_replication_clause")) return false;
    if (!nextTokenIs(b, HIVE_FOR)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HIVE_FOR_REPLICATION_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HIVE_FOR);
    p = r;
    r = r && report_error_(b, for_replication_clause_1(b, l + 1));
    // Pin -1 reports every missing token here separately instead of stopping at the first one.
    r = p && report_error_(b, consumeTokens(b, -1, HIVE_REPLICATION, HIVE_LEFT_PAREN)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    // The closing parenthesis is last, so its absence is left to the section exit to handle.
    r = p && consumeToken(b, HIVE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_METADATA?
  private static boolean for_replication_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_replication_clause_1")) return false;
    consumeToken(b, HIVE_METADATA);
    return true;
  }

  /* ********************************************************** */
  // (KW_ROWS | KW_RANGE) (KW_BETWEEN window_frame_boundary KW_AND window_frame_boundary | window_frame_start_boundary)
  public static boolean frame_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "frame_clause")) return false;
    // A cheap token check before creating any marker. The label is what an error at this point
    // names as expected.
    if (!nextTokenIs(b, "<frame clause>", HIVE_RANGE, HIVE_ROWS)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HIVE_FRAME_CLAUSE, "<frame clause>");
    boolean r, p;
    r = frame_clause_0(b, l + 1);
    p = r;
    r = r && frame_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_ROWS | KW_RANGE
  private static boolean frame_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "frame_clause_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_ROWS);
    if (!r) r = consumeToken(b, HIVE_RANGE);
    return r;
  }

  // KW_BETWEEN window_frame_boundary KW_AND window_frame_boundary | window_frame_start_boundary
  private static boolean frame_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "frame_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // BETWEEN ... AND ... is tried before the single-boundary form. A failed attempt is rolled
    // back by its own section.
    r = frame_clause_1_0(b, l + 1);
    if (!r) r = window_frame_start_boundary(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_BETWEEN window_frame_boundary KW_AND window_frame_boundary
  private static boolean frame_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "frame_clause_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_BETWEEN);
    r = r && window_frame_boundary(b, l + 1);
    r = r && consumeToken(b, HIVE_AND);
    r = r && window_frame_boundary(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // KW_AS? select_and_from_alias_guard identifier_token
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition")) return false;
    boolean r;
    // _LEFT_ makes the alias node enclose the element completed just before it, rather than
    // starting a new node at the current token.
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_, HIVE_FROM_ALIAS_DEFINITION, "<from alias definition>");
    r = from_alias_definition_0(b, l + 1);
    r = r && select_and_from_alias_guard(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // KW_AS?
  private static boolean from_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_0")) return false;
    consumeToken(b, HIVE_AS);
    return true;
  }

  /* ********************************************************** */
  // KW_AS? select_and_from_alias_guard identifier_token column_alias_list?
  public static boolean from_alias_definition_with_columns(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_with_columns")) return false;
    boolean r;
    // Uses the same node type as from_alias_definition, so both forms produce one kind of alias
    // node.
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_, HIVE_FROM_ALIAS_DEFINITION, "<from alias definition with columns>");
    r = from_alias_definition_with_columns_0(b, l + 1);
    r = r && select_and_from_alias_guard(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    r = r && from_alias_definition_with_columns_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // KW_AS?
  private static boolean from_alias_definition_with_columns_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_with_columns_0")) return false;
    consumeToken(b, HIVE_AS);
    return true;
  }

  // column_alias_list?
  private static boolean from_alias_definition_with_columns_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_with_columns_3")) return false;
    HiveDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !(reserved_keyword_condition
  //                       | KW_SORT
  //                       | KW_EXCEPT
  //                       | KW_GROUP KW_BY
  //                       | join_op
  //                       | KW_INTERSECT
  //                       | KW_LIMIT
  //                       | KW_ON
  //                       | KW_ORDER KW_BY
  //                       | KW_UNION
  //                       | KW_USING
  //                       | KW_WHERE
  //                       | KW_WINDOW
  //                       | KW_DISTRIBUTE
  //                       | KW_SELECT
  //                       | KW_CLUSTER)
  static boolean from_alias_guard(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_guard")) return false;
    boolean r;
    // _NOT_ makes this a negative lookahead: whatever the inner rule consumes is rolled back, and
    // only the inverted result matters.
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_);
    // Fails when the next tokens start a clause or join, so such a keyword is never taken as an
    // alias.
    r = !from_alias_guard_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reserved_keyword_condition
  //                       | KW_SORT
  //                       | KW_EXCEPT
  //                       | KW_GROUP KW_BY
  //                       | join_op
  //                       | KW_INTERSECT
  //                       | KW_LIMIT
  //                       | KW_ON
  //                       | KW_ORDER KW_BY
  //                       | KW_UNION
  //                       | KW_USING
  //                       | KW_WHERE
  //                       | KW_WINDOW
  //                       | KW_DISTRIBUTE
  //                       | KW_SELECT
  //                       | KW_CLUSTER
  private static boolean from_alias_guard_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_guard_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenSmart(b, HIVE_SORT);
    if (!r) r = consumeTokenSmart(b, HIVE_EXCEPT);
    if (!r) r = from_alias_guard_0_3(b, l + 1);
    if (!r) r = join_op(b, l + 1);
    if (!r) r = consumeTokenSmart(b, HIVE_INTERSECT);
    if (!r) r = consumeTokenSmart(b, HIVE_LIMIT);
    if (!r) r = consumeTokenSmart(b, HIVE_ON);
    if (!r) r = from_alias_guard_0_8(b, l + 1);
    if (!r) r = consumeTokenSmart(b, HIVE_UNION);
    if (!r) r = consumeTokenSmart(b, HIVE_USING);
    if (!r) r = consumeTokenSmart(b, HIVE_WHERE);
    if (!r) r = consumeTokenSmart(b, HIVE_WINDOW);
    if (!r) r = consumeTokenSmart(b, HIVE_DISTRIBUTE);
    if (!r) r = consumeTokenSmart(b, HIVE_SELECT);
    if (!r) r = consumeTokenSmart(b, HIVE_CLUSTER);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_GROUP KW_BY
  private static boolean from_alias_guard_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_guard_0_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Because of pin 1, GROUP without a following BY still counts as a match, so a bare GROUP also
    // blocks the alias.
    r = consumeTokensSmart(b, 1, HIVE_GROUP, HIVE_BY);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_ORDER KW_BY
  private static boolean from_alias_guard_0_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_guard_0_8")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Same as GROUP BY: a bare ORDER is enough to block the alias.
    r = consumeTokensSmart(b, 1, HIVE_ORDER, HIVE_BY);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // KW_FROM (uniquejoin_expression | comma_join_expression)
  public static boolean from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause")) return false;
    if (!nextTokenIs(b, HIVE_FROM)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HIVE_FROM_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HIVE_FROM);
    p = r;
    r = r && from_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // uniquejoin_expression | comma_join_expression
  private static boolean from_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_1")) return false;
    boolean r;
    // The UNIQUEJOIN form is tried before the ordinary comma or join list.
    r = uniquejoin_expression(b, l + 1);
    if (!r) r = comma_join_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // join_expression
  static boolean from_table(PsiBuilder b, int l) {
    return join_expression(b, l + 1, -1);
  }

  /* ********************************************************** */
  // KW_FULL KW_JOIN
  static boolean full_join(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_join")) return false;
    if (!nextTokenIs(b, HIVE_FULL)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pinned after FULL, so FULL without JOIN is reported as an error, not rejected.
    r = consumeTokens(b, 1, HIVE_FULL, HIVE_JOIN);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // KW_GROUP KW_BY group_by_clause_2
  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    if (!nextTokenIs(b, HIVE_GROUP)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HIVE_GROUP_BY_CLAUSE, null);
    boolean r, p;
    // Pinned after GROUP: a missing BY or grouping list becomes an error inside a GROUP BY node.
    r = consumeTokens(b, 1, HIVE_GROUP, HIVE_BY);
    p = r;
    r = r && group_by_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
