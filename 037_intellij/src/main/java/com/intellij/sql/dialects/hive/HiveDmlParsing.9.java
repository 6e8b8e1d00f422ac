package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class HiveDmlParsing {

  // (UPDATE set_clause) | DELETE
  static boolean update_or_delete(PsiBuilder b, int l) {
    // Every rule first checks the nesting depth l and fails without consuming anything when it is
    // too deep. Callees always get l + 1.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "update_or_delete")) return false;
    // Returns early without opening a section when the next token is neither DELETE nor UPDATE.
    if (!HiveGeneratedParserUtil.nextTokenIs(b, "", HiveTypes.HIVE_DELETE, HiveTypes.HIVE_UPDATE)) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // UPDATE is tried before DELETE. Once UPDATE is consumed the branch returns true even if
    // set_clause fails, so DELETE is never tried after an UPDATE token.
    r = update_or_delete_0(b, l + 1);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_DELETE);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE set_clause
  private static boolean update_or_delete_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "update_or_delete_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_UPDATE);
    // Pin at UPDATE: after this token the branch counts as matched, and a broken set_clause is
    // reported as an error instead of being backtracked.
    p = r;
    r = r && set_clause(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // UPDATE (update_dml_instruction)
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "update_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_UPDATE)) return false;
    boolean r, p;
    // The section creates an update statement node. Once UPDATE is consumed, the pin keeps the
    // node even when update_dml_instruction fails.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_UPDATE_STATEMENT, null);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_UPDATE);
    p = r;
    r = r && update_dml_instruction(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // USING column_list_as_ref_list
  public static boolean using_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "using_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_USING)) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_USING_CLAUSE, null);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_USING);
    p = r;
    // Pinned after USING, so a bad or missing column list still yields a using clause node with an
    // error.
    r = r && HiveGeneratedParser.column_list_as_ref_list(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // VALUES (row_constructor_list | value_expression)
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "values_expression")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_VALUES)) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_VALUES);
    r = r && values_expression_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, HiveTypes.HIVE_VALUES_EXPRESSION, r);
    return r;
  }

  // row_constructor_list | value_expression
  private static boolean values_expression_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "values_expression_1")) return false;
    boolean r;
    // The row constructor list is tried first. value_expression runs only when it fails.
    r = row_constructor_list(b, l + 1);
    if (!r) r = HiveExpressionParsing.value_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // [AS] Identifier [column_alias_list]
  public static boolean virtual_table_alias_definition(PsiBuilder b, int l) {
    // There is no first-token check here because AS is optional. The identifier is the first
    // required part, and the rule fails without it.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "virtual_table_alias_definition")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 2, HiveTypes.HIVE_TABLE_ALIAS_DEFINITION, "<virtual table alias definition>");
    r = virtual_table_alias_definition_0(b, l + 1);
    r = r && HiveGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && virtual_table_alias_definition_2(b, l + 1);
    // Not pinned: if the identifier or anything before it fails, the whole alias is rolled back
    // and false is returned.
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [AS]
  private static boolean virtual_table_alias_definition_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "virtual_table_alias_definition_0")) return false;
    HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_AS);
    return true;
  }

  // [column_alias_list]
  private static boolean virtual_table_alias_definition_2(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "virtual_table_alias_definition_2")) return false;
    HiveDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // TABLE '(' values_expression ')'
  public static boolean virtual_table_join_expression(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "virtual_table_join_expression")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_TABLE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_JOIN_EXPRESSION, null);
    r = HiveGeneratedParserUtil.consumeTokens(b, 0, HiveTypes.HIVE_TABLE, HiveTypes.HIVE_LEFT_PAREN);
    r = r && values_expression(b, l + 1);
    // The pin comes after values_expression, not after TABLE. A missing ')' still gives a join
    // expression with an error, but a failure inside the parentheses rolls the rule back.
    p = r;
    r = r && HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_RIGHT_PAREN);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // statement_recover !WHEN
  static boolean when_clause_recovery(PsiBuilder b, int l) {
    // Used as the recovery predicate for when_matched_tail. Tokens are skipped while it holds, so
    // skipping stops at a WHEN and the next merge clause can be parsed.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "when_clause_recovery")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParser.statement_recover(b, l + 1);
    r = r && when_clause_recovery_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !WHEN
  private static boolean when_clause_recovery_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "when_clause_recovery_1")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 16);
    // Succeeds only when the next token is not WHEN. This is a lookahead that keeps the WHEN for
    // the following clause.
    r = !HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_WHEN);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // WHEN MATCHED when_matched_tail
  public static boolean when_matched_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "when_matched_clause")) return false;
    // Only WHEN is checked up front. The same first token also starts when_not_matched_clause, so
    // MATCHED decides which rule applies.
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_WHEN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_WHEN_MATCHED_CLAUSE, null);
    r = HiveGeneratedParserUtil.consumeTokens(b, 2, HiveTypes.HIVE_WHEN, HiveTypes.HIVE_MATCHED);
    // When the tokens are not WHEN MATCHED, r and p are both false, the rule returns false, and
    // the caller may try the other WHEN clause.
    p = r;
    r = r && when_matched_tail(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // [and_expression_clause] THEN update_or_delete {recoverWhile=when_clause_recovery}
  static boolean when_matched_tail(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "when_matched_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0);
    r = when_matched_tail_0(b, l + 1);
    r = r && HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_THEN);
    r = r && update_or_delete(b, l + 1);
    // On failure, input is skipped with when_clause_recovery so one broken WHEN clause does not
    // swallow the clauses after it.
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, when_clause_recovery_parser_);
    return r;
  }

  // [and_expression_clause]
  private static boolean when_matched_tail_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "when_matched_tail_0")) return false;
    // The result is ignored because the AND condition is optional.
    and_expression_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WHEN NOT MATCHED [and_expression_clause] THEN INSERT [column_list_as_ref_list] values_expression
  public static boolean when_not_matched_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "when_not_matched_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_WHEN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_WHEN_NOT_MATCHED_CLAUSE, null);
    r = HiveGeneratedParserUtil.consumeTokens(b, 2, HiveTypes.HIVE_WHEN, HiveTypes.HIVE_NOT, HiveTypes.HIVE_MATCHED);
    p = r;
    // report_error_ records a missing part but lets parsing go on. Each later step is still
    // attempted as long as the clause is pinned, and r stays false once any step fails.
    r = r && HiveGeneratedParserUtil.report_error_(b, when_not_matched_clause_3(b, l + 1));
    // Conditioned on p instead of r, so THEN INSERT is still parsed after an earlier failure
    // inside a pinned clause.
    r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.consumeTokens(b, -1, HiveTypes.HIVE_THEN, HiveTypes.HIVE_INSERT)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, when_not_matched_clause_6(b, l + 1)) && r;
    // Last step of the pinned chain. With p true, the method returns true even if this or an
    // earlier part failed.
    r = p && values_expression(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [and_expression_clause]
  private static boolean when_not_matched_clause_3(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "when_not_matched_clause_3")) return false;
    and_expression_clause(b, l + 1);
    return true;
  }

  // [column_list_as_ref_list]
  private static boolean when_not_matched_clause_6(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "when_not_matched_clause_6")) return false;
    HiveGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WHERE value_expression
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "where_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_WHERE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_WHERE_CLAUSE, null);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_WHERE);
    p = r;
    // Pinned after WHERE, so a missing or broken condition still produces a where clause node with
    // an error.
    r = r && HiveExpressionParsing.value_expression(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // window_body_inner non_empty |
  // [window_name_condition window_reference] window_body_inner
  static boolean window_body(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_body")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // Both parts of window_body_inner are optional and can match nothing. The first branch
    // therefore requires non_empty, and the second, which also accepts empty input, must stay
    // last.
    r = window_body_0(b, l + 1);
    if (!r) r = window_body_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    // Because window_body_1 can match nothing, this rule succeeds whenever the depth guard allows
    // it.
    return r;
  }

  // window_body_inner non_empty
  private static boolean window_body_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_body_0")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = window_body_inner(b, l + 1);
    r = r && HiveGeneratedParser.non_empty(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [window_name_condition window_reference] window_body_inner
  private static boolean window_body_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_body_1")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = window_body_1_0(b, l + 1);
    r = r && window_body_inner(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [window_name_condition window_reference]
  private static boolean window_body_1_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_body_1_0")) return false;
    // Optional pair: if the name condition or the reference fails, the pair is rolled back and
    // parsing goes on with window_body_inner.
    window_body_1_0_0(b, l + 1);
    return true;
  }

  // window_name_condition reference
  private static boolean window_body_1_0_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_body_1_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = window_name_condition(b, l + 1);
    r = r && HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_WINDOW_REFERENCE);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // partitioning_spec? frame_clause?
  static boolean window_body_inner(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_body_inner")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = window_body_inner_0(b, l + 1);
    r = r && window_body_inner_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partitioning_spec?
  private static boolean window_body_inner_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_body_inner_0")) return false;
    // Optional parts: the results are ignored, and the method always returns true after the guard.
    partitioning_spec(b, l + 1);
    return true;
  }

  // frame_clause?
  private static boolean window_body_inner_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_body_inner_1")) return false;
    frame_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WINDOW window_definition (',' window_definition)*
  public static boolean window_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_WINDOW)) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_WINDOW);
    // The comma-separated definitions are parsed through window_definition_parser_.
    r = r && HiveGeneratedParser.comma_list(b, l + 1, window_definition_parser_);
    HiveGeneratedParserUtil.exit_section_(b, m, HiveTypes.HIVE_WINDOW_CLAUSE, r);
    return r;
  }

  /* ********************************************************** */
  // window_name AS (window_spec | window_reference)
  public static boolean window_definition(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_definition")) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_WINDOW_DEFINITION, "<window definition>");
    // The window name is parsed as a window reference element.
    r = HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_WINDOW_REFERENCE);
    r = r && HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_AS);
    // Pinned after AS: with name AS present, a missing spec or reference still yields a window
    // definition node.
    p = r;
    r = r && window_definition_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // window_spec | window_reference
  private static boolean window_definition_2(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_definition_2")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // A full window_spec is tried before a plain reference to another window.
    r = window_spec(b, l + 1);
    if (!r) r = HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_WINDOW_REFERENCE);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // UNBOUNDED (PRECEDING | FOLLOWING) |
  // CURRENT ROW |
  // number (PRECEDING | FOLLOWING)
  static boolean window_frame_boundary(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_frame_boundary")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = window_frame_boundary_0(b, l + 1);
    // Each alternative runs in its own section, so a partial match such as UNBOUNDED without
    // PRECEDING or FOLLOWING is rolled back before the next alternative is tried.
    if (!r) r = HiveGeneratedParserUtil.parseTokens(b, 0, HiveTypes.HIVE_CURRENT, HiveTypes.HIVE_ROW);
    if (!r) r = window_frame_boundary_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UNBOUNDED (PRECEDING | FOLLOWING)
  private static boolean window_frame_boundary_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_frame_boundary_0")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_UNBOUNDED);
    r = r && window_frame_boundary_0_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PRECEDING | FOLLOWING
  private static boolean window_frame_boundary_0_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_frame_boundary_0_1")) return false;
    boolean r;
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_PRECEDING);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_FOLLOWING);
    return r;
  }

  // number (PRECEDING | FOLLOWING)
  private static boolean window_frame_boundary_2(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_frame_boundary_2")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && window_frame_boundary_2_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PRECEDING | FOLLOWING
  private static boolean window_frame_boundary_2_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_frame_boundary_2_1")) return false;
    boolean r;
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_PRECEDING);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_FOLLOWING);
    return r;
  }

  /**
   * Recovery callback for when_matched_tail. Like window_definition_parser_ below, it passes l + 1
   * so the depth guard still applies through the callback.
   */
  static final GeneratedParserUtilBase.Parser when_clause_recovery_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return when_clause_recovery(b, l + 1);
    }
  };

  /**
   * Element parser handed to comma_list for window_clause.
   */
  static final GeneratedParserUtilBase.Parser window_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return window_definition(b, l + 1);
    }
  };
}
