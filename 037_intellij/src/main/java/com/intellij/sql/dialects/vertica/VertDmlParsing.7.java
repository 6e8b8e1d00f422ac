package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.vertica.VertGeneratedParserUtil.*;
import static com.intellij.sql.dialects.vertica.VertTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class VertDmlParsing {
  // These wrappers let comma_list and p_item call the rule while raising the nesting level by one,
  // so recursion_guard_ still sees the depth.
  static final Parser window_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return VertDmlParsing.window_definition(b, l + 1);
    }
  };
  static final Parser window_spec_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return VertDmlParsing.window_spec_1_0(b, l + 1);
    }
  };

  // top_query_expression_simple ::= query_expression left_inner_table_op_tail?
  static boolean top_query_expression_simple(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression_simple")) return false;
    // This is a cheap first-token check. Only '(' or SELECT can begin a query expression here, so
    // anything else fails without opening a section.
    if (!nextTokenIsSmart(b, VERT_LEFT_PAREN) && !nextTokenIs(b, "", VERT_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Priority -1 puts no lower bound on operator precedence, so the whole query expression is
    // taken, set operators included.
    r = query_expression(b, l + 1, -1);
    r = r && top_query_expression_simple_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // left_inner_table_op_tail?
  private static boolean top_query_expression_simple_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression_simple_1")) return false;
    // The optional tail may fail without consequence. The wrapper always returns true so the
    // enclosing sequence goes on.
    left_inner_table_op_tail(b, l + 1);
    return true;
  }

  // truncate_table_statement ::= TRUNCATE TABLE table_reference
  public static boolean truncate_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement")) return false;
    if (!nextTokenIs(b, VERT_TRUNCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_TRUNCATE_TABLE_STATEMENT, null);
    // With pin 1, TRUNCATE alone commits to this statement. A missing TABLE or table name becomes
    // an error inside the statement, not a failed match.
    r = consumeTokens(b, 1, VERT_TRUNCATE, VERT_TABLE); // pin = 1
    p = r;
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // union_op ::= UNION ALL | UNION DISTINCT | UNION | EXCEPT | MINUS
  static boolean union_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The two-word forms must come before bare UNION. Otherwise UNION would match alone and leave
    // ALL or DISTINCT unparsed.
    r = parseTokens(b, 2, VERT_UNION, VERT_ALL);
    if (!r) r = parseTokens(b, 2, VERT_UNION, VERT_DISTINCT);
    if (!r) r = consumeToken(b, VERT_UNION);
    if (!r) r = consumeToken(b, VERT_EXCEPT);
    if (!r) r = consumeToken(b, VERT_MINUS);
    exit_section_(b, m, null, r);
    return r;
  }

  // updatability_clause ::= FOR UPDATE (OF table_ref_list)?
  public static boolean updatability_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause")) return false;
    if (!nextTokenIs(b, VERT_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_UPDATABILITY_CLAUSE, null);
    // FOR alone commits the clause, so "FOR" not followed by UPDATE is reported here instead of
    // being retried elsewhere.
    r = consumeTokens(b, 1, VERT_FOR, VERT_UPDATE); // pin = 1
    p = r;
    r = r && updatability_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (OF table_ref_list)?
  private static boolean updatability_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_2")) return false;
    updatability_clause_2_0(b, l + 1);
    return true;
  }

  // OF table_ref_list
  private static boolean updatability_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_OF);
    // After OF the list is required. An empty or bad list is an error, not a reason to drop the
    // optional group.
    p = r; // pin = 1
    r = r && VertDdlParsing.table_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // update_dml_instruction ::= table_reference table_alias_definition? set_clause from_clause? where_clause?
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, VERT_UPDATE_DML_INSTRUCTION, "<update dml instruction>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && report_error_(b, update_dml_instruction_1(b, l + 1));
    // Once the table reference is parsed (pin), each later part is still attempted even if an
    // earlier one failed. The "p && ... && r" order calls the part before folding in r. Errors are
    // reported, but the statement still returns true so the caller does not backtrack.
    r = p && report_error_(b, set_clause(b, l + 1)) && r;
    r = p && report_error_(b, update_dml_instruction_3(b, l + 1)) && r;
    r = p && update_dml_instruction_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_alias_definition?
  private static boolean update_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_1")) return false;
    table_alias_definition(b, l + 1);
    return true;
  }

  // from_clause?
  private static boolean update_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_3")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean update_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_4")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // update_merge_dml_instruction ::= UPDATE merge_set_clause where_clause?
  public static boolean update_merge_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_merge_dml_instruction")) return false;
    if (!nextTokenIs(b, VERT_UPDATE)) return false;
    boolean r, p;
    // This uses the same element type as the UPDATE statement body, so merge updates and plain
    // updates produce the same node kind.
    Marker m = enter_section_(b, l, _NONE_, VERT_UPDATE_DML_INSTRUCTION, null);
    r = consumeToken(b, VERT_UPDATE);
    p = r; // pin = 1
    r = r && report_error_(b, merge_set_clause(b, l + 1));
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

  // update_statement ::= update_statement_inner
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    // The UPDATE token is checked again in update_statement_inner. This outer check only avoids
    // opening the wrapping section for other statements.
    if (!nextTokenIs(b, VERT_UPDATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_statement_inner(b, l + 1);
    exit_section_(b, m, VERT_UPDATE_STATEMENT, r);
    return r;
  }

  // UPDATE update_dml_instruction {pin = 1}
  static boolean update_statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement_inner")) return false;
    if (!nextTokenIs(b, VERT_UPDATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_UPDATE);
    p = r; // pin = 1
    r = r && update_dml_instruction(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // using_clause ::= USING column_list_as_ref_list
  public static boolean using_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_clause")) return false;
    if (!nextTokenIs(b, VERT_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_USING_CLAUSE, null);
    r = consumeToken(b, VERT_USING);
    p = r; // pin = 1
    r = r && VertGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // values_expression ::= VALUES row_constructor_list
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression")) return false;
    if (!nextTokenIs(b, VERT_VALUES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, VERT_VALUES);
    r = r && row_constructor_list(b, l + 1);
    exit_section_(b, m, VERT_VALUES_EXPRESSION, r);
    return r;
  }

  // where_clause ::= WHERE value_expression
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "where_clause")) return false;
    if (!nextTokenIs(b, VERT_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_WHERE_CLAUSE, null);
    r = consumeToken(b, VERT_WHERE);
    // After WHERE the condition is required. A missing expression is reported inside the clause,
    // not treated as no WHERE clause.
    p = r; // pin = 1
    r = r && VertExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // window_body ::= window_body_0 | window_body_1
  static boolean window_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The form without a leading window name is tried first. If it fails, the section rolls back
    // and the form that lets a window reference open the body is tried on the same tokens.
    r = window_body_0(b, l + 1);
    if (!r) r = window_body_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // window_body_inner non_empty
  private static boolean window_body_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = window_body_inner(b, l + 1);
    // Every part of window_body_inner is optional, so it succeeds even when it matched nothing.
    // The outcome of this alternative therefore rests on non_empty.
    r = r && VertGeneratedParser.non_empty(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (window_name_condition window_reference)? window_body_inner
  private static boolean window_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = window_body_1_0(b, l + 1);
    r = r && window_body_inner(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (window_name_condition window_reference)?
  private static boolean window_body_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_1_0")) return false;
    window_body_1_0_0(b, l + 1);
    return true;
  }

  // window_name_condition window_reference
  private static boolean window_body_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = window_name_condition(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_WINDOW_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // window_body_inner ::= window_body_inner_0 window_body_inner_1 window_body_inner_2
  static boolean window_body_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_inner")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = window_body_inner_0(b, l + 1);
    r = r && window_body_inner_1(b, l + 1);
    r = r && window_body_inner_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (PARTITION BEST | PARTITION NODES | partition_by_clause)?
  private static boolean window_body_inner_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_inner_0")) return false;
    window_body_inner_0_0(b, l + 1);
    return true;
  }

  // PARTITION BEST | PARTITION NODES | partition_by_clause
  private static boolean window_body_inner_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_inner_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PARTITION BEST and PARTITION NODES are tried before partition_by_clause, so these fixed
    // forms win over the general PARTITION clause.
    r = parseTokens(b, 0, VERT_PARTITION, VERT_BEST);
    if (!r) r = parseTokens(b, 0, VERT_PARTITION, VERT_NODES);
    if (!r) r = partition_by_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // order_by_clause?
  private static boolean window_body_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_inner_1")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  // frame_clause?
  private static boolean window_body_inner_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_inner_2")) return false;
    frame_clause(b, l + 1);
    return true;
  }

  // window_clause ::= WINDOW comma_list<window_definition>
  public static boolean window_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_clause")) return false;
    if (!nextTokenIs(b, VERT_WINDOW)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, VERT_WINDOW);
    r = r && VertGeneratedParser.comma_list(b, l + 1, window_definition_parser_);
    exit_section_(b, m, VERT_WINDOW_CLAUSE, r);
    return r;
  }

  // window_definition ::= window_reference AS window_spec
  public static boolean window_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, VERT_WINDOW_DEFINITION, "<window definition>");
    r = parseReference(b, l + 1, SQL_WINDOW_REFERENCE);
    r = r && consumeToken(b, VERT_AS);
    r = r && window_spec(b, l + 1);
    // There is no pin here. A definition that fails anywhere rolls back whole, which lets
    // comma_list stop cleanly at the last good item.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !(reserved_keyword
  //     | BETWEEN
  //     | CURRENT
  //     | ORDER
  //     | PARTITION
  //     | RANGE
  //     | ROWS
  //     | UNBOUNDED)
  static boolean window_name_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_name_condition")) return false;
    boolean r;
    // This is a negative lookahead. The section inverts the result, and the alternatives below are
    // only tested, not kept. This stops words such as PARTITION or ORDER at the start of a window
    // body from being read as a window name.
    Marker m = enter_section_(b, l, _NOT_);
    r = !window_name_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reserved_keyword
  //     | BETWEEN
  //     | CURRENT
  //     | ORDER
  //     | PARTITION
  //     | RANGE
  //     | ROWS
  //     | UNBOUNDED
  private static boolean window_name_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_name_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, VERT_BETWEEN);
    if (!r) r = consumeTokenFast(b, VERT_CURRENT);
    if (!r) r = consumeTokenFast(b, VERT_ORDER);
    if (!r) r = consumeTokenFast(b, VERT_PARTITION);
    if (!r) r = consumeTokenFast(b, VERT_RANGE);
    if (!r) r = consumeTokenFast(b, VERT_ROWS);
    if (!r) r = consumeTokenFast(b, VERT_UNBOUNDED);
    exit_section_(b, m, null, r);
    return r;
  }

  // window_spec ::= '(' p_item<window_spec_1_0_parser_> ')' {pin = 1}
  static boolean window_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_spec")) return false;
    if (!nextTokenIs(b, VERT_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, VertGeneratedParser.p_item(b, l + 1, window_spec_1_0_parser_));
    // The closing paren is consumed even when the window contents failed. Because of the pin on
    // '(', the spec counts as matched once '(' is seen.
    r = p && consumeToken(b, VERT_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
