package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

/**
 * Parsing rules for Sybase ASE DML fragments. The comment above each method gives the grammar it
 * matches. Every method takes the builder and a nesting depth l and passes l + 1 to the rules it
 * calls. recursion_guard_ returns false once that depth gets too deep, so very deeply nested input
 * fails the rule instead of overflowing the stack.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class AseDmlParsing {
  // Shared callback handed to p_list for each column entry of into_column_list.
  static final GeneratedParserUtilBase.Parser into_column_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return into_column_list_0_0(b, l + 1);
    }
  };

  // (column_list)?
  private static boolean insert_merge_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_merge_dml_instruction_1")) return false;
    AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ASE_INSERT insert_dml_instruction
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    // Fails fast, before any marker is made, when the next token is not INSERT. The frame name is
    // used for the expected-token message.
    if (!nextTokenIs(b, "<insert_statement>", ASE_INSERT)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ASE_INSERT_STATEMENT, "<insert_statement>");
    r = consumeToken(b, ASE_INSERT);
    r = r && insert_dml_instruction(b, l + 1);
    // Not pinned, so if the instruction after INSERT fails, the section is rolled back and no
    // insert statement node is left behind.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<p_list (column_short_reference column_limited_option*)>>
  public static boolean into_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_column_list")) return false;
    // p_list is only tried at a left parenthesis. Anything else means there is no column list at
    // all.
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = AseGeneratedParser.p_list(b, l + 1, into_column_list_0_0_parser_);
    // On success the whole list becomes a single reference-list node.
    exit_section_(b, m, ASE_REFERENCE_LIST, r);
    return r;
  }

  // column_short_reference column_limited_option*
  private static boolean into_column_list_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_column_list_0_0")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    p = r;
    r = r && into_column_list_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Once the column reference has matched, the entry counts as parsed even if its options fail.
    // Errors are then reported inside the entry, not by backtracking.
    return r || p;
  }

  // column_limited_option*
  private static boolean into_column_list_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_column_list_0_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!AseDdlParsing.column_limited_option(b, l + 1)) break;
      // Stops the loop when an option succeeded without consuming input. Without this the loop
      // would never end.
      if (!empty_element_parsed_guard_(b, "into_column_list_0_0_1", c)) break;
    }
    // Zero options is valid.
    return true;
  }

  /* ********************************************************** */
  // (ASE_MAX_ROWS_PER_PAGE ASE_OP_EQ number_string)|(ASE_EXP_ROW_SIZE ASE_OP_EQ number_string)|(ASE_RESERVEPAGEGAP ASE_OP_EQ number_string)|(ASE_IDENTITY_GAP ASE_OP_EQ number_string)|(ASE_COMPRESSION ASE_OP_EQ (ASE_NONE|ASE_PAGE|ASE_ROW))|(ASE_LOB_COMPRESSION ASE_OP_EQ (ASE_OFF | number))|dml_logging_option
  static boolean into_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_option")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = into_option_0(b, l + 1);
    // First match wins. Each keyword option pins after its keyword, so a keyword with a bad value
    // still returns true, ends this chain and reports the error inside that option.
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
    if (!recursion_guard_(b, l, "into_option_0")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: as soon as the keyword matches, the option is committed. A missing '=' or value is
    // reported as an error rather than tried as another option.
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
    if (!recursion_guard_(b, l, "into_option_4_2")) return false;
    boolean r;
    r = consumeToken(b, ASE_NONE);
    if (!r) r = consumeToken(b, ASE_PAGE);
    if (!r) r = consumeToken(b, ASE_ROW);
    return r;
  }

  // ASE_LOB_COMPRESSION ASE_OP_EQ (ASE_OFF | number)
  private static boolean into_option_5(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "into_option_5_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OFF);
    // The value may be OFF or any number. It is not restricted to number_string as the other
    // options are.
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_reference into_column_list?
  static boolean into_table_column_list(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "into_table_column_list_1")) return false;
    // Result is ignored: a table reference with no column list is valid.
    into_column_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ASE_AT ASE_ISOLATION isolation_value
  public static boolean isolation_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isolation_clause")) return false;
    if (!nextTokenIs(b, ASE_AT)) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ASE_ISOLATION_CLAUSE, null);
    // Pin 1: AT alone commits the clause, so AT followed by something other than ISOLATION is an
    // error, not a backtrack.
    r = consumeTokens(b, 1, ASE_AT, ASE_ISOLATION);
    p = r;
    r = r && isolation_value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '0' | '1' | '2' | '3' | (ASE_READ (ASE_UNCOMMITTED|ASE_COMMITTED) ) | (ASE_REPEATABLE ASE_READ ) | ASE_SERIALIZABLE
  static boolean isolation_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isolation_value")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Matches by token text, not by element type, so any token whose text is "0" is accepted.
    r = consumeToken(b, "0");
    if (!r) r = consumeToken(b, "1");
    if (!r) r = consumeToken(b, "2");
    if (!r) r = consumeToken(b, "3");
    if (!r) r = isolation_value_4(b, l + 1);
    // Pin 0 with parseTokens means all-or-nothing. REPEATABLE not followed by READ rewinds the
    // builder so SERIALIZABLE can still be tried.
    if (!r) r = parseTokens(b, 0, ASE_REPEATABLE, ASE_READ);
    if (!r) r = consumeToken(b, ASE_SERIALIZABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_READ (ASE_UNCOMMITTED|ASE_COMMITTED)
  private static boolean isolation_value_4(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "isolation_value_4_1")) return false;
    boolean r;
    r = consumeToken(b, ASE_UNCOMMITTED);
    if (!r) r = consumeToken(b, ASE_COMMITTED);
    return r;
  }

  /* ********************************************************** */
  // ASE_ON value_expression
  public static boolean join_condition_clause(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "join_op")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // All-or-nothing pair. INNER without JOIN rewinds the builder so the later alternatives see
    // the original position.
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
    if (!recursion_guard_(b, l, "left_inner_table_op_tail")) return false;
    boolean r;
    // _LEFT_INNER_ starts the section at the node completed just before this call, not at the
    // current token, so the tail attaches to what precedes it.
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_INNER_);
    r = inner_table_op_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ASE_LIMIT value_expression ((ASE_COMMA | ASE_OFFSET) value_expression)?
  public static boolean limit_offset_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_offset_clause")) return false;
    if (!nextTokenIs(b, ASE_LIMIT)) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ASE_LIMIT_OFFSET_CLAUSE, null);
    r = consumeToken(b, ASE_LIMIT);
    p = r;
    // A missing LIMIT expression is reported but does not stop parsing, because LIMIT has already
    // pinned the clause.
    r = r && report_error_(b, AseExpressionParsing.value_expression(b, l + 1));
    // p is tested first so the offset part is still parsed after a failed expression. Putting r
    // first would skip it and lose error recovery.
    r = p && limit_offset_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ((ASE_COMMA | ASE_OFFSET) value_expression)?
  private static boolean limit_offset_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_offset_clause_2")) return false;
    // Result is ignored: the offset part is optional.
    limit_offset_clause_2_0(b, l + 1);
    return true;
  }

  // (ASE_COMMA | ASE_OFFSET) value_expression
  private static boolean limit_offset_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_offset_clause_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = limit_offset_clause_2_0_0(b, l + 1);
    r = r && AseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_COMMA | ASE_OFFSET
  private static boolean limit_offset_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_offset_clause_2_0_0")) return false;
    boolean r;
    r = consumeToken(b, ASE_COMMA);
    if (!r) r = consumeToken(b, ASE_OFFSET);
    return r;
  }

  /* ********************************************************** */
  // ASE_WHEN ASE_MATCHED merge_filter_clause? ASE_THEN (update_merge_dml_instruction | delete_merge_dml_instruction)
  public static boolean matched_merge_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_clause")) return false;
    if (!nextTokenIs(b, ASE_WHEN)) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ASE_MATCHED_MERGE_CLAUSE, null);
    // Pin 2: the clause commits only after both WHEN and MATCHED. A WHEN followed by anything else
    // fails without consuming input, leaving not_matched_merge_clause a chance in
    // merge_dml_instruction_3_0.
    r = consumeTokens(b, 2, ASE_WHEN, ASE_MATCHED);
    p = r;
    r = r && report_error_(b, matched_merge_clause_2(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ASE_THEN)) && r;
    // Evaluated whenever pinned, even after THEN was missing, so the action after it is still
    // parsed.
    r = p && matched_merge_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // merge_filter_clause?
  private static boolean matched_merge_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_clause_2")) return false;
    merge_filter_clause(b, l + 1);
    return true;
  }

  // update_merge_dml_instruction | delete_merge_dml_instruction
  private static boolean matched_merge_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_clause_4")) return false;
    boolean r;
    r = update_merge_dml_instruction(b, l + 1);
    if (!r) r = delete_merge_dml_instruction(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // ASE_AS? identifier
  public static boolean merge_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_alias_definition")) return false;
    boolean r;
    // With _LEFT_ the node is opened in front of the last completed node, so that node ends up
    // inside the alias definition.
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_, ASE_MERGE_ALIAS_DEFINITION, "<merge alias definition>");
    r = merge_alias_definition_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ASE_AS?
  private static boolean merge_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_alias_definition_0")) return false;
    consumeToken(b, ASE_AS);
    return true;
  }

  /* ********************************************************** */
  // merge_into_clause merge_using_clause merge_on_clause (matched_merge_clause | not_matched_merge_clause)*
  public static boolean merge_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction")) return false;
    // Fast rejection when the next token is not INTO, the token merge_into_clause must start with.
    if (!nextTokenIs(b, ASE_INTO)) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, ASE_MERGE_DML_INSTRUCTION, null);
    r = merge_into_clause(b, l + 1);
    p = r;
    // Once the INTO clause has matched, USING, ON and the WHEN clauses are each still attempted
    // after an earlier one failed, with each failure reported.
    r = r && report_error_(b, merge_using_clause(b, l + 1));
    r = p && report_error_(b, merge_on_clause(b, l + 1)) && r;
    r = p && merge_dml_instruction_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (matched_merge_clause | not_matched_merge_clause)*
  private static boolean merge_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!merge_dml_instruction_3_0(b, l + 1)) break;
      // Ends the loop if a WHEN clause succeeded without consuming tokens.
      if (!empty_element_parsed_guard_(b, "merge_dml_instruction_3", c)) break;
    }
    // A merge with no WHEN clauses still succeeds here.
    return true;
  }

  // matched_merge_clause | not_matched_merge_clause
  private static boolean merge_dml_instruction_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_3_0")) return false;
    boolean r;
    r = matched_merge_clause(b, l + 1);
    if (!r) r = not_matched_merge_clause(b, l + 1);
    return r;
  }

}
