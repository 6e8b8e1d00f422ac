package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.exasol.ExaGeneratedParserUtil.*;
import static com.intellij.sql.dialects.exasol.ExaTypes.*;

public class ExaDmlParsing {

  public static boolean import_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_statement")) return false;
    if (!nextTokenIs(b, EXA_IMPORT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_IMPORT_STATEMENT, null);
    // Pin 1: once IMPORT is consumed the node is kept even if INTO or later parts are missing.
    // Errors are reported, and report_error_ lets the remaining parts still be tried.
    r = consumeTokens(b, 1, EXA_IMPORT, EXA_INTO);
    p = r; // pin = 1
    r = r && report_error_(b, ExaGeneratedParser.table_opt_column_list(b, l + 1));
    r = p && report_error_(b, consumeToken(b, EXA_FROM)) && r;
    r = p && report_error_(b, import_src(b, l + 1)) && r;
    r = p && import_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean import_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_statement_5")) return false;
    // The error clause is optional, so this step always succeeds.
    error_clause(b, l + 1);
    return true;
  }

  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    return ExaGeneratedParser.opt_seq(b, l + 1, order_by_clause_parser_, limit_offset_clause_parser_);
  }

  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction")) return false;
    if (!nextTokenIs(b, EXA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_INSERT_DML_INSTRUCTION, null);
    r = insert_into_clause(b, l + 1);
    p = r; // pin = 1
    r = r && insert_dml_instruction_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Alternatives are tried in order, and the first one that matches wins.
   */
  private static boolean insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
    boolean r;
    r = default_values_clause(b, l + 1);
    if (!r) r = values_expression(b, l + 1);
    if (!r) r = top_query_expression(b, l + 1);
    return r;
  }

  static boolean insert_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause")) return false;
    if (!nextTokenIs(b, EXA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, EXA_INTO);
    p = r; // pin = 1
    r = r && insert_into_target(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &(
  //     LEFT_PAREN
  //       (
  //           SELECT
  //           | TABLE
  //           | VALUES
  //           | WITH
  //       )
  //   )
  static boolean insert_into_column_list_guard(PsiBuilder b, int l) {
    // The guard's result decides whether a parenthesis after the target is read as a column list.
    return otherBranchGuard(b, l + 1, insert_into_column_list_guard_0_0_parser_);
  }

  // LEFT_PAREN
  //       (
  //           SELECT
  //           | TABLE
  //           | VALUES
  //           | WITH
  //       )
  private static boolean insert_into_column_list_guard_0_0(PsiBuilder b, int l) {
    // Wrapped in a section so a lone "(" without one of the four keywords is not left consumed.
    if (!recursion_guard_(b, l, "insert_into_column_list_guard_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_LEFT_PAREN);
    r = r && insert_into_column_list_guard_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SELECT
  //           | TABLE
  //           | VALUES
  //           | WITH
  private static boolean insert_into_column_list_guard_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_guard_0_0_1")) return false;
    boolean r;
    r = consumeToken(b, EXA_SELECT);
    if (!r) r = consumeToken(b, EXA_TABLE);
    if (!r) r = consumeToken(b, EXA_VALUES);
    if (!r) r = consumeToken(b, EXA_WITH);
    return r;
  }

  public static boolean insert_into_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target")) return false;
    boolean r;
    // _COLLAPSE_ lets the builder drop the EXA_TABLE_COLUMN_LIST wrapper when it would hold a
    // single child, such as a bare table name with no column list.
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_TABLE_COLUMN_LIST, "<insert into target>");
    r = table_or_table_alias(b, l + 1);
    r = r && insert_into_target_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean insert_into_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1")) return false;
    insert_into_target_1_0(b, l + 1);
    return true;
  }

  /**
   * The optional column list is attempted only when the guard passes. The section rolls back any
   * partial match, and insert_into_target_1 always succeeds, so the target stays valid without it.
   */
  private static boolean insert_into_target_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = insert_into_column_list_guard(b, l + 1);
    r = r && ExaGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean insert_merge_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_merge_dml_instruction")) return false;
    if (!nextTokenIs(b, EXA_INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_INSERT_DML_INSTRUCTION, null);
    r = consumeToken(b, EXA_INSERT);
    p = r; // pin = 1
    // The column list is optional. VALUES is reported if absent, and the trailing WHERE is
    // optional.
    r = r && report_error_(b, insert_merge_dml_instruction_1(b, l + 1));
    r = p && report_error_(b, values_expression(b, l + 1)) && r;
    r = p && insert_merge_dml_instruction_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean insert_merge_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_merge_dml_instruction_1")) return false;
    ExaGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  private static boolean insert_merge_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_merge_dml_instruction_3")) return false;
    where_clause(b, l + 1);
    return true;
  }

  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    // No pin here, so a failure anywhere rolls back the whole statement, INSERT included;
    // insert_dml_instruction itself requires INTO next.
    if (!nextTokenIs(b, "<insert_statement>", EXA_INSERT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, EXA_INSERT_STATEMENT, "<insert_statement>");
    r = consumeToken(b, EXA_INSERT);
    r = r && insert_dml_instruction(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean intersect_op(PsiBuilder b, int l) {
    return consumeToken(b, EXA_INTERSECT);
  }

  public static boolean join_condition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!nextTokenIs(b, EXA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_JOIN_CONDITION_CLAUSE, null);
    r = consumeToken(b, EXA_ON);
    p = r; // pin = 1
    r = r && ExaExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Two-token forms come before bare JOIN. The section rolls back a LEFT or RIGHT not followed
    // by JOIN before the next alternative runs.
    r = parseTokens(b, 0, EXA_INNER, EXA_JOIN);
    if (!r) r = outer_join_op(b, l + 1);
    if (!r) r = parseTokens(b, 0, EXA_LEFT, EXA_JOIN);
    if (!r) r = parseTokens(b, 0, EXA_RIGHT, EXA_JOIN);
    if (!r) r = consumeToken(b, EXA_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean left_inner_table_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "left_inner_table_op_tail")) return false;
    // Fast-fail on tokens other than LIMIT and ORDER before opening a marker.
    if (!nextTokenIs(b, "", EXA_LIMIT, EXA_ORDER)) return false;
    boolean r;
    // _LEFT_INNER_ makes the new node wrap the node completed just before it, so the ORDER BY and
    // LIMIT tail attaches to the preceding query expression.
    Marker m = enter_section_(b, l, _LEFT_INNER_);
    r = inner_table_op_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean limit_offset_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_offset_clause")) return false;
    if (!nextTokenIs(b, EXA_LIMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_LIMIT_OFFSET_CLAUSE, null);
    r = consumeToken(b, EXA_LIMIT);
    p = r; // pin = 1
    // Accepts LIMIT 10, LIMIT 10, 5 and LIMIT 10 OFFSET 5. A missing first number is reported but
    // the clause is kept.
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && limit_offset_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean limit_offset_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_offset_clause_2")) return false;
    limit_offset_clause_2_0(b, l + 1);
    return true;
  }

  private static boolean limit_offset_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_offset_clause_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = limit_offset_clause_2_0_0(b, l + 1);
    // Pinned on the comma or OFFSET, so "LIMIT 10 OFFSET" yields an error for the missing number
    // instead of dropping the suffix.
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean limit_offset_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_offset_clause_2_0_0")) return false;
    boolean r;
    r = consumeToken(b, EXA_COMMA);
    if (!r) r = consumeToken(b, EXA_OFFSET);
    return r;
  }

  public static boolean matched_merge_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_clause")) return false;
    if (!nextTokenIs(b, EXA_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_MATCHED_MERGE_CLAUSE, null);
    // Pin 2 means WHEN MATCHED alone commits the clause. A WHEN followed by anything else fails
    // and rolls back, so merge_operation_clause can still try not_matched_merge_clause on the same
    // tokens.
    r = consumeTokens(b, 2, EXA_WHEN, EXA_MATCHED, EXA_THEN);
    p = r; // pin = 2
    r = r && matched_merge_clause_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean matched_merge_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = matched_merge_clause_3_0(b, l + 1);
    // One-or-more loop. The position check stops the loop when an iteration succeeds without
    // consuming tokens, which would otherwise repeat forever.
    while (r) {
      int c = current_position_(b);
      if (!matched_merge_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "matched_merge_clause_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean matched_merge_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_clause_3_0")) return false;
    boolean r;
    r = update_merge_dml_instruction(b, l + 1);
    if (!r) r = delete_merge_dml_instruction(b, l + 1);
    return r;
  }

  public static boolean merge_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction")) return false;
    if (!nextTokenIs(b, EXA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_MERGE_DML_INSTRUCTION, null);
    // Pin 1 on INTO: USING and ON are reported if missing, but the node is still built.
    r = merge_into_clause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, merge_using_clause(b, l + 1));
    r = p && report_error_(b, merge_on_clause(b, l + 1)) && r;
    r = p && merge_dml_instruction_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean merge_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = merge_operation_clause(b, l + 1);
    // At least one WHEN clause is required, and the loop ends at the first token that starts none.
    while (r) {
      int c = current_position_(b);
      if (!merge_operation_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "merge_dml_instruction_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean merge_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_clause")) return false;
    if (!nextTokenIs(b, EXA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, EXA_INTO);
    p = r; // pin = 1
    r = r && table_or_table_alias(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean merge_on_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_on_clause")) return false;
    if (!nextTokenIs(b, EXA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_MERGE_ON_CLAUSE, null);
    r = consumeToken(b, EXA_ON);
    p = r; // pin = 1
    r = r && ExaExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean merge_operation_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_operation_clause")) return false;
    if (!nextTokenIs(b, EXA_WHEN)) return false;
    boolean r;
    // Order matters: the matched branch must run first and fail cleanly on WHEN NOT MATCHED for
    // the fallback to see the input unchanged.
    r = matched_merge_clause(b, l + 1);
    if (!r) r = not_matched_merge_clause(b, l + 1);
    return r;
  }

  /**
   * Parser objects that let the helpers opt_seq and otherBranchGuard call these rules, each one
   * level deeper in the recursion count.
   */
  final static GeneratedParserUtilBase.Parser insert_into_column_list_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return insert_into_column_list_guard_0_0(b, l + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser limit_offset_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return limit_offset_clause(b, l + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser order_by_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return order_by_clause(b, l + 1);
    }
  };
}
