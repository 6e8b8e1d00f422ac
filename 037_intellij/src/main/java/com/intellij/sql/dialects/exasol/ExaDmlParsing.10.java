package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.exasol.ExaGeneratedParserUtil.*;
import static com.intellij.sql.dialects.exasol.ExaTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class ExaDmlParsing {
  /**
   * Wraps the rule as a callback for list helpers and passes l + 1, so each element still counts
   * toward the recursion depth.
   */
  static final Parser typed_column_alias_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return typed_column_alias_definition(b, l + 1);
    }
  };

  static final Parser window_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return window_definition(b, l + 1);
    }
  };

  // reference to a table
  public static boolean table_reference(PsiBuilder b, int l) {
    // The guard returns false once the nesting level l gets too deep, so deeply nested input fails
    // here instead of overflowing the stack.
    if (!recursion_guard_(b, l, "table_reference")) return false;
    // The quoted name is the label shown in "expected" error messages when this rule fails.
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_TABLE_REFERENCE, "<table reference>");
    // The name is parsed as a reference of type SQL_TABLE_REFERENCE, which is why it is resolved
    // as a table.
    boolean r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // explain_virtual_expression | with_query_expression | top_query_expression_simple
  static boolean top_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression")) return false;
    boolean r;
    // Ordered choice: the first alternative that succeeds wins, so changing the order changes
    // which parse is chosen.
    r = explain_virtual_expression(b, l + 1);
    if (!r) r = with_query_expression(b, l + 1);
    if (!r) r = top_query_expression_simple(b, l + 1);
    return r;
  }

  // query_expression left_inner_table_op_tail?
  static boolean top_query_expression_simple(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression_simple")) return false;
    Marker m = enter_section_(b);
    boolean r = query_expression(b, l + 1, -1);
    r = r && top_query_expression_simple_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // left_inner_table_op_tail?
  private static boolean top_query_expression_simple_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression_simple_1")) return false;
    // The result is ignored, so a missing tail still succeeds.
    left_inner_table_op_tail(b, l + 1);
    return true;
  }

  // EXA_TRUNCATE EXA_TABLE table_reference
  public static boolean truncate_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement")) return false;
    if (!nextTokenIs(b, EXA_TRUNCATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_TRUNCATE_TABLE_STATEMENT, null);
    // Pin 2 means the section only commits after both TRUNCATE and TABLE match. TRUNCATE alone
    // rolls back and returns false.
    boolean r = consumeTokens(b, 2, EXA_TRUNCATE, EXA_TABLE);
    boolean p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ID type_element
  public static boolean typed_column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typed_column_alias_definition")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_COLUMN_ALIAS_DEFINITION, "<typed column alias definition>");
    boolean r = parseIdentifier(b, l + 1);
    // Pinned on the alias name, so a missing type reports an error but keeps the alias definition.
    boolean p = r; // pin = 1
    r = r && ExaDdlParsing.type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_list(typed_column_alias_definition)
  public static boolean typed_column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typed_column_alias_list")) return false;
    // A cheap check that the next token is "(" before opening a marker. Any other token fails at
    // once and nothing is consumed.
    if (!nextTokenIs(b, EXA_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r = ExaGeneratedParser.p_list(b, l + 1, typed_column_alias_definition_parser_);
    exit_section_(b, m, EXA_TYPED_COLUMN_ALIAS_LIST, r);
    return r;
  }

  // EXA_UNION EXA_ALL?
  //   | EXA_EXCEPT
  //   | EXA_MINUS
  static boolean union_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op")) return false;
    Marker m = enter_section_(b);
    // UNION is tried first. EXCEPT and MINUS are single tokens with no ALL.
    boolean r = union_op_0(b, l + 1);
    if (!r) r = consumeToken(b, EXA_EXCEPT);
    if (!r) r = consumeToken(b, EXA_MINUS);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXA_UNION EXA_ALL?
  private static boolean union_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, EXA_UNION);
    r = r && union_op_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXA_ALL?
  private static boolean union_op_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_0_1")) return false;
    // ALL is optional. Without it, UNION alone still matches.
    consumeToken(b, EXA_ALL);
    return true;
  }

  // update_dml_instruction
  //   : table_or_table_alias set_clause from_clause? where_clause? preferring_clause?
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_UPDATE_DML_INSTRUCTION, "<update dml instruction>");
    boolean r = table_or_table_alias(b, l + 1);
    // Pinned on the table, so after it the statement is kept even if later parts are broken.
    boolean p = r; // pin = 1
    // If the SET clause is missing, this records an error but does not stop the steps below.
    r = r && report_error_(b, set_clause(b, l + 1));
    // The "&& r" stays last so each later clause is still parsed after an earlier one failed. The
    // parse keeps going once pinned, and every error is reported instead of the rest being
    // skipped.
    r = p && report_error_(b, update_dml_instruction_2(b, l + 1)) && r;
    r = p && report_error_(b, update_dml_instruction_3(b, l + 1)) && r;
    r = p && update_dml_instruction_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned partial match returns true, so callers don't backtrack over it. Its errors stay in
    // the tree.
    return r || p;
  }

  // from_clause?
  private static boolean update_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_2")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean update_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_3")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // preferring_clause?
  private static boolean update_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_4")) return false;
    preferring_clause(b, l + 1);
    return true;
  }

  // EXA_UPDATE set_clause where_clause?
  public static boolean update_merge_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_merge_dml_instruction")) return false;
    if (!nextTokenIs(b, EXA_UPDATE)) return false;
    // Uses the same element type as update_dml_instruction, but with no table or FROM, and this
    // rule consumes UPDATE itself.
    Marker m = enter_section_(b, l, _NONE_, EXA_UPDATE_DML_INSTRUCTION, null);
    boolean r = consumeToken(b, EXA_UPDATE);
    boolean p = r; // pin = 1
    r = r && report_error_(b, set_clause(b, l + 1));
    r = p && update_merge_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean update_merge_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_merge_dml_instruction_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // EXA_UPDATE update_dml_instruction
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, EXA_UPDATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_UPDATE_STATEMENT, null);
    // UPDATE is consumed here, so update_dml_instruction begins at the table.
    boolean r = consumeToken(b, EXA_UPDATE);
    boolean p = r; // pin = 1
    r = r && update_dml_instruction(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXA_USING column_list_as_ref_list
  public static boolean using_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_clause")) return false;
    if (!nextTokenIs(b, EXA_USING)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_USING_CLAUSE, null);
    boolean r = consumeToken(b, EXA_USING);
    boolean p = r; // pin = 1
    r = r && ExaGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXA_VALUES row_constructor_list
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression")) return false;
    if (!nextTokenIs(b, EXA_VALUES)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, EXA_VALUES);
    r = r && row_constructor_list(b, l + 1);
    exit_section_(b, m, EXA_VALUES_EXPRESSION, r);
    return r;
  }

  // EXA_PRIMARY EXA_KEY column_list_as_ref_list verify_from_clause
  //   | EXA_UNIQUE column_list_as_ref_list verify_from_clause
  //   | EXA_FOREIGN EXA_KEY column_list_as_ref_list verify_from_clause EXA_REFERENCING table_opt_column_list
  static boolean verification_types(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "verification_types")) return false;
    Marker m = enter_section_(b);
    boolean r = verification_types_0(b, l + 1);
    if (!r) r = verification_types_1(b, l + 1);
    if (!r) r = verification_types_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXA_PRIMARY EXA_KEY column_list_as_ref_list verify_from_clause
  private static boolean verification_types_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "verification_types_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 commits after PRIMARY alone. PRIMARY followed by anything other than KEY reports an
    // error here, and the UNIQUE and FOREIGN alternatives are never tried.
    boolean r = consumeTokens(b, 1, EXA_PRIMARY, EXA_KEY);
    boolean p = r; // pin = 1
    r = r && report_error_(b, ExaGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && verify_from_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXA_UNIQUE column_list_as_ref_list verify_from_clause
  private static boolean verification_types_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "verification_types_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, EXA_UNIQUE);
    boolean p = r; // pin = 1
    r = r && report_error_(b, ExaGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && verify_from_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXA_FOREIGN EXA_KEY column_list_as_ref_list verify_from_clause EXA_REFERENCING table_opt_column_list
  private static boolean verification_types_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "verification_types_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // As with PRIMARY, FOREIGN alone commits this alternative.
    boolean r = consumeTokens(b, 1, EXA_FOREIGN, EXA_KEY);
    boolean p = r; // pin = 1
    r = r && report_error_(b, ExaGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && report_error_(b, verify_from_clause(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, EXA_REFERENCING)) && r;
    r = p && ExaGeneratedParser.table_opt_column_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXA_FROM table_reference
  public static boolean verify_from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "verify_from_clause")) return false;
    if (!nextTokenIs(b, EXA_FROM)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_FROM_CLAUSE, null);
    boolean r = consumeToken(b, EXA_FROM);
    boolean p = r; // pin = 1
    r = r && table_reference(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXA_SELECT select_option? &EXA_INVALID
  public static boolean verify_select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "verify_select_clause")) return false;
    if (!nextTokenIs(b, EXA_SELECT)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, EXA_SELECT);
    r = r && verify_select_clause_1(b, l + 1);
    r = r && verify_select_clause_2(b, l + 1);
    exit_section_(b, m, EXA_SELECT_CLAUSE, r);
    return r;
  }

  // select_option?
  private static boolean verify_select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "verify_select_clause_1")) return false;
    select_option(b, l + 1);
    return true;
  }

  // &EXA_INVALID
  private static boolean verify_select_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "verify_select_clause_2")) return false;
    // _AND_ is a positive lookahead. EXA_INVALID must come next, but it is rolled back and is not
    // part of the SELECT clause.
    Marker m = enter_section_(b, l, _AND_);
    boolean r = consumeToken(b, EXA_INVALID);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // verification_types where_clause? group_by_clause? having_clause?
  public static boolean verify_table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "verify_table_expression")) return false;
    // Not pinned, so a failed verification_types rolls the whole section back. The three optional
    // clauses after it can't fail.
    Marker m = enter_section_(b, l, _NONE_, EXA_TABLE_EXPRESSION, "<verify table expression>");
    boolean r = verification_types(b, l + 1);
    r = r && verify_table_expression_1(b, l + 1);
    r = r && verify_table_expression_2(b, l + 1);
    r = r && verify_table_expression_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // where_clause?
  private static boolean verify_table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "verify_table_expression_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean verify_table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "verify_table_expression_2")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean verify_table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "verify_table_expression_3")) return false;
    having_clause(b, l + 1);
    return true;
  }

  // EXA_WHERE value_expression
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "where_clause")) return false;
    if (!nextTokenIs(b, EXA_WHERE)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_WHERE_CLAUSE, null);
    boolean r = consumeToken(b, EXA_WHERE);
    boolean p = r; // pin = 1
    r = r && ExaExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXA_WINDOW comma_list(window_definition)
  public static boolean window_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_clause")) return false;
    if (!nextTokenIs(b, EXA_WINDOW)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_WINDOW_CLAUSE, null);
    boolean r = consumeToken(b, EXA_WINDOW);
    boolean p = r; // pin = 1
    // Once WINDOW is consumed, the clause is pinned even if no definition parses.
    r = r && ExaGeneratedParser.comma_list(b, l + 1, window_definition_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // reference EXA_AS window_spec
  public static boolean window_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_definition")) return false;
    // Not pinned, so a missing AS or window_spec fails the whole definition and rolls it back.
    Marker m = enter_section_(b, l, _NONE_, EXA_WINDOW_DEFINITION, "<window definition>");
    // The name is parsed as a reference of type SQL_WINDOW_REFERENCE, not as a plain identifier.
    boolean r = parseReference(b, l + 1, SQL_WINDOW_REFERENCE);
    r = r && consumeToken(b, EXA_AS);
    r = r && ExaGeneratedParser.window_spec(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

}
