package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class AseDmlParsing {

  /**
   * This rule starts with 'for', as for_xml_clause does, so the nextTokenIs check alone does not
   * tell the two apart. Which rule is tried first decides the match.
   */
  public static boolean browse_clause(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "browse_clause")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_FOR)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_BROWSE_CLAUSE, null);
    r = AseGeneratedParserUtil.consumeTokens(b, 1, AseTypes.ASE_FOR, AseTypes.ASE_BROWSE);
    // Setting p from r makes the method succeed once the keywords matched, so the caller does not
    // backtrack past them.
    p = r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean column_delimiter_clause(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "column_delimiter_clause")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_COLUMN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1, AseTypes.ASE_COLUMN, AseTypes.ASE_DELIMITER);
    p = r;
    // The delimiter must be a string. If it is missing, p is still true, so the method returns
    // true and leaves an error in the tree.
    r = r && AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // from_table followed by any number of comma-separated from_table items
  public static boolean comma_join_expression(PsiBuilder b, int l) {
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
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "comma_join_expression_1")) return false;
    // This takes zero or more ", from_table" items and always returns true, so a lone from_table
    // is a full match.
    while (true) {
      int c = AseGeneratedParserUtil.current_position_(b);
      if (!comma_join_expression_1_0(b, l + 1)) break;
      // The loop stops when an iteration consumed no input; without this check it would repeat
      // forever.
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "comma_join_expression_1", c)) break;
    }
    return true;
  }

  private static boolean comma_join_expression_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "comma_join_expression_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.clearVariants(b, l + 1));
    // p is tested before r, so from_table is still parsed after a comma even when the previous
    // step failed. This keeps the rest of the list in the tree.
    r = p && from_table(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean compute_clause(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "compute_clause")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_COMPUTE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_COMPUTE_CLAUSE, null);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMPUTE);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, procedure_call_list(b, l + 1));
    // Same ordering: the optional 'by' list is still tried after a bad procedure_call_list, and r
    // stays false if that list failed.
    r = p && compute_clause_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean compute_clause_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "compute_clause_2")) return false;
    compute_clause_2_0(b, l + 1);
    return true;
  }

  private static boolean compute_clause_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "compute_clause_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_BY);
    // Section m rolls back when 'by' is not followed by a column list. compute_clause_2 ignores
    // the result, so the 'by' part is optional.
    r = r && AseGeneratedParser.column_long_list(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean compute_clauses(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "compute_clauses")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_COMPUTE)) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // At least one compute clause is required. Further clauses are taken until one fails or
    // consumes nothing.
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
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_DELETE_DML_INSTRUCTION, "<delete dml instruction>");
    r = delete_from_clause(b, l + 1);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, delete_dml_instruction_1(b, l + 1));
    // Each optional part runs whenever delete_from_clause matched, even if an earlier part
    // reported an error. r is placed last so the call is never skipped.
    r = p && AseGeneratedParserUtil.report_error_(b, delete_dml_instruction_2(b, l + 1)) && r;
    r = p && delete_dml_instruction_3(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    from_clause(b, l + 1);
    return true;
  }

  private static boolean delete_dml_instruction_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_2")) return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  private static boolean delete_dml_instruction_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_3")) return false;
    plan_clause(b, l + 1);
    return true;
  }

  // optional 'from' followed by the table reference to delete from
  public static boolean delete_from_clause(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "delete_from_clause")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_DELETE_FROM_CLAUSE, "<delete from clause>");
    r = delete_from_clause_0(b, l + 1);
    // Because 'from' is optional, delete_from_clause_0 returns true whenever the recursion guard
    // passes. So p is set before the table reference, and a missing reference gives an error
    // instead of a failed match.
    p = r;
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean delete_from_clause_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "delete_from_clause_0")) return false;
    AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_FROM);
    return true;
  }

  // a bare 'delete' keyword, marked as a delete dml instruction
  public static boolean delete_merge_dml_instruction(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "delete_merge_dml_instruction")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_DELETE)) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_DELETE);
    // The element type is given at exit, so only a successful 'delete' gets a delete dml
    // instruction node.
    AseGeneratedParserUtil.exit_section_(b, m, AseTypes.ASE_DELETE_DML_INSTRUCTION, r);
    return r;
  }

  // 'delete' [top_clause] delete_dml_instruction, unless the input starts with 'delete statistics'
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "delete_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_DELETE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_DELETE_STATEMENT, null);
    // This is a negative lookahead: 'delete statistics' makes it fail so that another rule can
    // parse that input. p is set only after 'delete' is consumed, so this failure does not pin.
    r = delete_statement_0(b, l + 1);
    r = r && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_DELETE);
    p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, delete_statement_2(b, l + 1));
    // delete_dml_instruction runs whenever 'delete' was consumed, even if top_clause reported an
    // error.
    r = p && delete_dml_instruction(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean delete_statement_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "delete_statement_0")) return false;
    boolean r;
    // Modifier 16 marks a predicate section, whose tokens are not kept.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 16);
    r = !delete_statement_0_0(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean delete_statement_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "delete_statement_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeTokens(b, 0, AseTypes.ASE_DELETE, AseTypes.ASE_STATISTICS);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean delete_statement_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "delete_statement_2")) return false;
    top_clause(b, l + 1);
    return true;
  }

  // one of the data manipulation statements, tried in order
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dml_statement")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 1, AseTypes.ASE_DML_STATEMENT, "<dml statement>");
    // Alternatives are tried in this order and the first match wins. There is no pin, so when all
    // of them fail the method returns false.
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
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dml_where_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // 'current of' is tried before the general expression. Section m lets a failed attempt fall
    // back to value_expression.
    r = dml_where_clause_1_0(b, l + 1);
    if (!r) r = AseExpressionParsing.value_expression(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dml_where_clause_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dml_where_clause_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeTokens(b, 0, AseTypes.ASE_CURRENT, AseTypes.ASE_OF);
    r = r && dml_where_clause_1_0_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dml_where_clause_1_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dml_where_clause_1_0_2")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = dml_where_clause_1_0_2_0(b, l + 1);
    // If no cursor reference follows 'current of', a variable reference is accepted instead.
    if (!r) r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dml_where_clause_1_0_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dml_where_clause_1_0_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = dml_where_clause_1_0_2_0_0(b, l + 1);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dml_where_clause_1_0_2_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dml_where_clause_1_0_2_0_0")) return false;
    // 'global' is optional, so this always returns true once the guard passes.
    AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_GLOBAL);
    return true;
  }

  static boolean extra_value_expressions(PsiBuilder b, int l) {
    // The alias/value list is handed to parseAndMarkError as a parser object, together with the
    // label "value".
    return AseGeneratedParserUtil.parseAndMarkError(b, l + 1, "value", extra_value_expressions_0_1_parser_);
  }

  /**
   * This is one shared instance that passes l + 1 on. For example, a call to
   * extra_value_expressions with l = 3 reaches the guard in extra_value_expressions_0_1 with l =
   * 5.
   */
  static final GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return extra_value_expressions_0_1(b, l + 1);
    }
  };
  /**
   * At least one item is required. Each item is an optional 'as', then the alias check, then a
   * value expression.
   */
  private static boolean extra_value_expressions_0_1(PsiBuilder b, int l) {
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
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1_0_0")) return false;
    AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_AS);
    return true;
  }

  public static boolean for_xml_clause(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "for_xml_clause")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_FOR)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_FOR_XML_CLAUSE, null);
    r = AseGeneratedParserUtil.consumeTokens(b, 1, AseTypes.ASE_FOR, AseTypes.ASE_XML);
    p = r;
    // The 'schema'/'all' choice, the 'option' string and the returns clause are all optional. Each
    // one still runs after an earlier error, because p is tested first.
    r = r && AseGeneratedParserUtil.report_error_(b, for_xml_clause_2(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, for_xml_clause_3(b, l + 1)) && r;
    r = p && for_xml_clause_4(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean for_xml_clause_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "for_xml_clause_2")) return false;
    for_xml_clause_2_0(b, l + 1);
    return true;
  }

  private static boolean for_xml_clause_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "for_xml_clause_2_0")) return false;
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_SCHEMA);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_ALL);
    return r;
  }

  private static boolean for_xml_clause_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "for_xml_clause_3")) return false;
    for_xml_clause_3_0(b, l + 1);
    return true;
  }

  private static boolean for_xml_clause_3_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "for_xml_clause_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_OPTION);
    // 'option' must be followed by a string; otherwise section m rolls back and the option part is
    // skipped.
    r = r && AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean for_xml_clause_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "for_xml_clause_4")) return false;
    AsePlParsing.returns_clause(b, l + 1);
    return true;
  }

  static boolean from_alias_condition(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "from_alias_condition")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = from_alias_condition_0(b, l + 1);
    // Both the negative lookahead and statement_recover must succeed, and the lookahead part
    // consumes no tokens.
    r = r && AseGeneratedParser.statement_recover(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean from_alias_condition_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "from_alias_condition_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 16);
    // The result is inverted, so this succeeds only when from_alias_condition_0_0 does not match
    // at this position.
    r = !from_alias_condition_0_0(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

}
