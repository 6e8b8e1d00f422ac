package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._AND_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

/**
 * Every rule below shares one pattern: r is whether the rule matched, and p is set once the pinned
 * item has matched. After that the rule commits: it returns r || p, and later failures are
 * reported through report_error_ instead of rolling back.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class AseDmlParsing {

  public static boolean truncate_table_statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "truncate_table_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_TRUNCATE)) return false;
    PsiBuilder.Marker m;
    boolean r, p;
    m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_TRUNCATE_TABLE_STATEMENT, null);
    // TRUNCATE and TABLE must both match before the rule pins. A bare TRUNCATE fails and rolls
    // back, so another rule can try it.
    r = AseGeneratedParserUtil.consumeTokens(b, 2, ASE_TRUNCATE, ASE_TABLE);
    p = r; // pin = 2
    // report_error_ records a missing table reference without short-circuiting. The partition
    // clause below is still attempted because r is checked last there.
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // p comes first and r comes last. This keeps the optional partition clause parsing even after
    // an earlier error, while still carrying that error into the result.
    r = p && truncate_table_statement_3(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ partition_clause ]
  private static boolean truncate_table_statement_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "truncate_table_statement_3")) return false;
    AseOtherParsing.partition_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ASE_UNION [ ASE_ALL ]
  static boolean union_op(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "union_op")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_UNION)) return false;
    boolean r;
    PsiBuilder.Marker p;
    p = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_UNION);
    // UNION must match; the ALL part after it never fails, so "UNION" and "UNION ALL" are both
    // accepted.
    r = r && union_op_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, p, null, r);
    return r;
  }

  // [ ASE_ALL ]
  private static boolean union_op_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "union_op_1")) return false;
    AseGeneratedParserUtil.consumeToken(b, ASE_ALL);
    return true;
  }

  /* ********************************************************** */
  // <update dml instruction> ::= table_reference set_clause [ from_clause ] [ dml_where_clause ] [ plan_clause ]
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction")) return false;
    PsiBuilder.Marker m;
    boolean r, p;
    m = AseGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, ASE_UPDATE_DML_INSTRUCTION, "<update dml instruction>");
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, set_clause(b, l + 1));
    // Each optional clause is evaluated even when r is already false, so one bad clause does not
    // stop the parsing of the clauses after it.
    r = p && AseGeneratedParserUtil.report_error_(b, update_dml_instruction_2(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, update_dml_instruction_3(b, l + 1)) && r;
    r = p && update_dml_instruction_4(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ from_clause ]
  private static boolean update_dml_instruction_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_2")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // [ dml_where_clause ]
  private static boolean update_dml_instruction_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_3")) return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  // [ plan_clause ]
  private static boolean update_dml_instruction_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_4")) return false;
    plan_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ASE_UPDATE set_clause
  public static boolean update_merge_dml_instruction(PsiBuilder b, int l) {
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
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_UPDATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m;
    m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_UPDATE_STATEMENT, null);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_UPDATE);
    // The lookahead consumes nothing. It only rejects the input when a statistics form follows
    // UPDATE.
    r = r && update_statement_1(b, l + 1);
    p = r; // pin = 2
    r = r && AseGeneratedParserUtil.report_error_(b, update_statement_2(b, l + 1));
    r = p && update_dml_instruction(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !( [ ASE_ALL | ASE_TABLE | ASE_INDEX ] ASE_STATISTICS )
  private static boolean update_statement_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_statement_1")) return false;
    boolean r;
    // Under _NOT_, whatever update_statement_1_0 consumes is rolled back. Only the negated match
    // result is kept.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !update_statement_1_0(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [ ASE_ALL | ASE_TABLE | ASE_INDEX ] ASE_STATISTICS
  private static boolean update_statement_1_0(PsiBuilder b, int l) {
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
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_statement_2")) return false;
    top_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // parenthesized_values_expr | root_expr
  static boolean value_term(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "value_term")) return false;
    boolean r;
    r = AseExpressionParsing.parenthesized_values_expr(b, l + 1);
    if (!r) r = AseExpressionParsing.root_expr(b, l + 1, 14);
    return r;
  }

  /* ********************************************************** */
  // <values expression> ::= ASE_VALUES row_constructor
  public static boolean values_expression(PsiBuilder b, int l) {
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
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "where_predicate")) return false;
    boolean r;
    PsiBuilder.Marker m;
    m = AseGeneratedParserUtil.enter_section_(b);
    r = where_predicate_0(b, l + 1);
    r = r && AseExpressionParsing.value_expression(b, l + 1);
    // The CLEAR_ON hook for WHERE_CONDITION is registered whether or not the expression matched.
    AseGeneratedParserUtil.register_hook_(b, AseGeneratedParserUtil.CLEAR_ON, "WHERE_CONDITION");
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<setOn WHERE_CONDITION>>
  private static boolean where_predicate_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "where_predicate_0")) return false;
    boolean r;
    // _AND_ makes this a lookahead. setOn only changes state and consumes no tokens.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = AseGeneratedParserUtil.setOn(b, l + 1, "WHERE_CONDITION");
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ( atom_join_expression | parenthesized_aliased_join_expression ) join_expression_0
  public static boolean join_expression(PsiBuilder b, int l, int g) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "join_expression")) return false;
    // The "<join>" variant is recorded so that a failure here is reported as an expected join.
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
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r = true;
    PsiBuilder.Marker m;
    while (true) {
      m = AseGeneratedParserUtil.enter_section_(b, l, _LEFT_, null);
      if (g < 0 && join_op(b, l + 1)) {
        // The right operand is parsed with g = -1, so it may chain joins itself. "a JOIN b JOIN c
        // ON x ON y" nests as a JOIN (b JOIN c ON x) ON y.
        r = AseGeneratedParserUtil.report_error_(b, join_expression(b, l, -1));
        r = join_condition_clause(b, l + 1) && r;
        AseGeneratedParserUtil.exit_section_(b, l, m, ASE_JOIN_EXPRESSION, r, true, null);
      }
      else {
        // When no join operator follows, the _LEFT_ marker is dropped and the loop ends. r stays
        // true if no operator was seen at all.
        AseGeneratedParserUtil.exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  /* ********************************************************** */
  // table_reference [from_alias_definition] [from_alias_options]
  public static boolean atom_join_expression(PsiBuilder b, int l) {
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
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  // [from_alias_options]
  private static boolean atom_join_expression_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_2")) return false;
    from_alias_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // parenthesized_join_expression [from_alias_definition] [from_alias_options]
  public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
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
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_aliased_join_expression_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  // [from_alias_options]
  private static boolean parenthesized_aliased_join_expression_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_aliased_join_expression_2")) return false;
    from_alias_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ( atom_query_expression | parenthesized_query_expression ) query_expression_0
  public static boolean query_expression(PsiBuilder b, int l, int g) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "query_expression")) return false;
    AseGeneratedParserUtil.addVariant(b, "<query expression>");
    boolean r, p;
    PsiBuilder.Marker m;
    // Only "(" or SELECT can start a query expression. Any other token fails at once and records
    // "<query expression>" as expected.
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
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "query_expression_0")) return false;
    boolean r = true;
    PsiBuilder.Marker m;
    while (true) {
      m = AseGeneratedParserUtil.enter_section_(b, l, _LEFT_, null);
      if (g < 0 && union_op(b, l + 1)) {
        // "A UNION B UNION ALL C" becomes one ASE_UNION_EXPRESSION with three operands, not two
        // nested ones. r reflects only the last operand parsed.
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
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!AseGeneratedParserUtil.nextTokenIsSmart(b, ASE_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m;
    m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, ASE_PARENTHESIZED_QUERY_EXPRESSION, null);
    r = AseGeneratedParserUtil.consumeTokenSmart(b, ASE_LEFT_PAREN);
    // Once "(" matches, the rule commits. A missing inner query or closing ")" is reported, and
    // the node is still built.
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    r = p && AseGeneratedParserUtil.consumeToken(b, ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static final GeneratedParserUtilBase.Parser compute_clauses_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) {
    return compute_clauses(b, l + 1);
  }};
  static final GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) {
    return extra_value_expressions_0_1(b, l + 1);
  }};
  static final GeneratedParserUtilBase.Parser insert_into_column_list_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) {
    return insert_into_column_list_guard_0_0(b, l + 1);
  }};
  static final GeneratedParserUtilBase.Parser into_column_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) {
    return into_column_list_0_0(b, l + 1);
  }};
  static final GeneratedParserUtilBase.Parser into_option_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) {
    return into_option(b, l + 1);
  }};
  static final GeneratedParserUtilBase.Parser oj_join_recover_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) {
    return oj_join_recover(b, l + 1);
  }};
  static final GeneratedParserUtilBase.Parser order_by_clause_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) {
    return order_by_clause(b, l + 1);
  }};
  static final GeneratedParserUtilBase.Parser order_expression_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) {
    return order_expression(b, l + 1);
  }};
  static final GeneratedParserUtilBase.Parser parenthesized_join_expression_1_0_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) {
    return AseGeneratedParserUtil.parseParenContentQorJ(b, l + 1);
  }};
  static final GeneratedParserUtilBase.Parser row_agg_procedure_call_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) {
    return row_agg_procedure_call(b, l + 1);
  }};
  static final GeneratedParserUtilBase.Parser top_query_expression_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) {
    return top_query_expression(b, l + 1);
  }};
  static final GeneratedParserUtilBase.Parser transfer_option_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) {
    return transfer_option(b, l + 1);
  }};
  static final GeneratedParserUtilBase.Parser updatability_clause_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) {
    return AsePlParsing.updatability_clause(b, l + 1);
  }};
  static final GeneratedParserUtilBase.Parser value_expression_parser_ = new GeneratedParserUtilBase.Parser() { public boolean parse(PsiBuilder b, int l) {
    return AseExpressionParsing.value_expression(b, l + 1);
  }};
  // Combines the compute clauses and the updatability clause in that order. Swapping the arguments
  // changes the order in which they are accepted.
  private static final GeneratedParserUtilBase.Parser inner_table_op_tail_0_1_parser_ = AseGeneratedParser.opt_seq_$(compute_clauses_parser_, updatability_clause_parser_);
}
