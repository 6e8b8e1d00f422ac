package com.intellij.sql.dialects.vertica;

import static com.intellij.sql.dialects.vertica.VertGeneratedParserUtil.*;
import static com.intellij.sql.dialects.vertica.VertTypes.*;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

public class VertDmlParsing {
  
  // INSERT column_list_as_ref_list? values_expression where_clause?
  public static boolean insert_merge_dml_instruction(PsiBuilder b, int l) {
    // Returning false here stops runaway recursion on deeply nested input before any marker is
    // opened.
    if (!recursion_guard_(b, l, "insert_merge_dml_instruction")) return false;
    // Checking the lookahead first rejects other statements cheaply, without opening a section.
    if (!nextTokenIs(b, VERT_INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_INSERT_DML_INSTRUCTION, null);
    r = consumeToken(b, VERT_INSERT);
    // Pinned on INSERT: once it is consumed the rule reports success even if later parts are
    // missing, so errors are flagged in place instead of backtracking.
    p = r; // pin = 1
    // report_error_ keeps the sequence going after a failure, so VALUES and WHERE are still parsed
    // after a broken column list.
    r = r && report_error_(b, insert_merge_dml_instruction_1(b, l + 1));
    r = p && report_error_(b, values_expression(b, l + 1)) && r;
    r = p && insert_merge_dml_instruction_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean insert_merge_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_merge_dml_instruction_1")) return false;
    // The result is ignored because the column list is optional.
    VertGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean insert_merge_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_merge_dml_instruction_3")) return false;
    where_clause(b, l + 1);
    return true;
  }
  
  // insert_statement ::= insert_statement_inner
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, "<insert_statement>", VERT_INSERT)) return false;
    boolean r;
    // Unpinned, so a failure rolls back to before INSERT; the frame name appears in "expected"
    // error messages.
    Marker m = enter_section_(b, l, _NONE_, VERT_INSERT_STATEMENT, "<insert_statement>");
    r = insert_statement_inner(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // INSERT insert_dml_instruction
  static boolean insert_statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_inner")) return false;
    if (!nextTokenIs(b, VERT_INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_INSERT);
    p = r; // pin = 1
    r = r && insert_dml_instruction(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'INTERSECT'
  static boolean intersect_op(PsiBuilder b, int l) {
    return consumeToken(b, VERT_INTERSECT);
  }
  
  // ON value_expression
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!nextTokenIs(b, VERT_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERT_JOIN_CONDITION_CLAUSE, null);
    r = consumeToken(b, VERT_ON);
    p = r; // pin = 1
    r = r && VertExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // join_op ::= ('INNER' JOIN) | ('LEFT' 'OUTER'? JOIN) | ('RIGHT' 'OUTER'? JOIN) | ('FULL' 'OUTER'? JOIN) | JOIN
  static boolean join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each alternative is tried as a whole; the optional OUTER is spelled out as a separate with
    // and without form for LEFT, RIGHT and FULL.
    r = parseTokens(b, 0, VERT_INNER, VERT_JOIN);
    if (!r) r = parseTokens(b, 0, VERT_LEFT, VERT_OUTER, VERT_JOIN);
    if (!r) r = parseTokens(b, 0, VERT_LEFT, VERT_JOIN);
    if (!r) r = parseTokens(b, 0, VERT_RIGHT, VERT_OUTER, VERT_JOIN);
    if (!r) r = parseTokens(b, 0, VERT_RIGHT, VERT_JOIN);
    if (!r) r = parseTokens(b, 0, VERT_FULL, VERT_OUTER, VERT_JOIN);
    if (!r) r = parseTokens(b, 0, VERT_FULL, VERT_JOIN);
    // A bare JOIN is tried last, after every prefixed form has failed.
    if (!r) r = consumeToken(b, VERT_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean left_inner_table_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "left_inner_table_op_tail")) {
      return false;
    }
    // The existing comment names 4 as the left-inner section, so the tail attaches to the element
    // parsed just before it rather than opening a new one.
    Marker m = enter_section_(b, l, 4); // left-inner section
    boolean r = table_op_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean limit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause")) {
      return false;
    }
    if (!nextTokenIs(b, VERT_LIMIT)) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b, l, 0, VERT_LIMIT_CLAUSE, null);
    r = consumeToken(b, VERT_LIMIT);
    boolean p = r;
    r = r && limit_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL | value_expression
  private static boolean limit_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_1")) {
      return false;
    }
    // ALL is tried before an expression, so "LIMIT ALL" never reaches expression parsing.
    boolean r = consumeToken(b, VERT_ALL);
    if (!r) {
      r = VertExpressionParsing.value_expression(b, l + 1);
    }
    return r;
  }

  static boolean limit_offset_clauses(PsiBuilder b, int l) {
    return VertGeneratedParser.opt_any(b, l + 1, offset_clause_parser_, limit_clause_parser_);
  }
  /**
   * These wrappers let rules be passed as values; each adds one to the depth so the recursion
   * guard still counts the call.
   */
  static final Parser offset_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return offset_clause(b, l + 1);
    }
  };
  static final Parser limit_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return limit_clause(b, l + 1);
    }
  };

  // MATCH '(' match_clause_2_0 ')'
  public static boolean match_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_clause")) {
      return false;
    }
    if (!nextTokenIs(b, VERT_MATCH)) {
      return false;
    }
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, 0, VERT_MATCH_CLAUSE, null);
    // Pin 1: after MATCH, a missing '(' is reported but the clause still counts as matched.
    r = consumeTokens(b, 1, VERT_MATCH, VERT_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, VertGeneratedParser.p_item(b, l + 1, match_clause_2_0_parser_));
    r = p && consumeToken(b, VERT_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // partition_by_clause? order_by_clause match_define_clause match_pattern_definition (ROWS MATCH ...)?
  private static boolean match_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_clause_2_0")) {
      return false;
    }
    Marker m = enter_section_(b, l, 0);
    boolean r = match_clause_2_0_0(b, l + 1);
    // The first item is optional and returns true unless the recursion guard trips, so this
    // section is effectively always pinned and later gaps are reported rather than rolled back.
    boolean p = r;
    r = r && report_error_(b, order_by_clause(b, l + 1));
    r = p && report_error_(b, match_define_clause(b, l + 1)) && r;
    r = p && report_error_(b, match_pattern_definition(b, l + 1)) && r;
    r = p && match_clause_2_0_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static final Parser match_clause_2_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return match_clause_2_0(b, l + 1);
    }
  };

  //partition by clause?
  private static boolean match_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_clause_2_0_0")) {
      return false;
    }
    partition_by_clause(b, l + 1);
    return true;
  }

  //(ROWS MATCH (ALL EVENTS | FIRST EVENT))?
  private static boolean match_clause_2_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_clause_2_0_4")) {
      return false;
    }
    match_clause_2_0_4_0(b, l + 1);
    return true;
  }

  //ROWS MATCH (ALL EVENTS | FIRST EVENT)
  private static boolean match_clause_2_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_clause_2_0_4_0")) {
      return false;
    }
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeTokens(b, 1, VERT_ROWS, VERT_MATCH);
    boolean p = r;
    r = r && match_clause_2_0_4_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  //ALL EVENTS | FIRST EVENT
  private static boolean match_clause_2_0_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_clause_2_0_4_0_2")) {
      return false;
    }
    Marker m = enter_section_(b);
    // Pin 1 on each form: "ALL" without EVENTS reports an error instead of falling through to
    // FIRST EVENT.
    boolean r = parseTokens(b, 1, VERT_ALL, VERT_EVENTS);
    if (!r) {
      r = parseTokens(b, 1, VERT_FIRST, VERT_EVENT);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  //DEFINE match_event_definition (',' match_event_definition)*
  public static boolean match_define_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_define_clause")) {
      return false;
    }
    if (!nextTokenIs(b, VERT_DEFINE)) {
      return false;
    }
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, 0, VERT_MATCH_DEFINE_CLAUSE, null);
    r = consumeToken(b, VERT_DEFINE);
    p = r;
    r = r && VertGeneratedParser.comma_list(b, l + 1, match_event_definition_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  static final Parser match_event_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return match_event_definition(b, l + 1);
    }
  };

  //match event reference AS value_expression
  public static boolean match_event_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_event_definition")) {
      return false;
    }
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, 0, VERT_MATCH_EVENT_DEFINITION, "<match event definition>");
    r = parseReference(b, l + 1, VertElementTypes.Extra.VERT_MATCH_EVENT_REFERENCE);
    // Pinned on the event name, so a missing AS is reported while the expression is still parsed.
    p = r;
    r = r && report_error_(b, consumeToken(b, VERT_AS));
    r = p && VertExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  static final Parser match_pattern_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return match_pattern(b, l + 1);
    }
  };

  /**
   * Pattern precedence runs from loosest to tightest: '|' alternation, then concatenation in
   * match_pattern2, then postfix quantifiers in match_pattern3, then a name or a parenthesised
   * group. For example "A B* | C" groups as (A (B*)) | C.
   */
  public static boolean match_pattern(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_pattern")) {
      return false;
    }
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, 1, VERT_GENERIC_ELEMENT, "<match pattern>");
    r = match_pattern2(b, l + 1);
    p = r;
    r = r && match_pattern_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  //('|' match_pattern2)*
  private static boolean match_pattern_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_pattern_1")) {
      return false;
    }
    int c;
    do {
      c = current_position_(b);
    }
    while (match_pattern_1_0(b, l + 1) && empty_element_parsed_guard_(b, "match_pattern_1", c));
    return true;
  }

  //'|' match_pattern2
  private static boolean match_pattern_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_pattern_1_0")) {
      return false;
    }
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, VERT_OP_BITWISE_OR);
    p = r;
    r = r && match_pattern2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean match_pattern2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_pattern2")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b, l, 1, VERT_GENERIC_ELEMENT, "<match pattern 2>");
    r = match_pattern3(b, l + 1);
    // Concatenation: one pattern3 is required, then any number follow; the loop stops at the first
    // that fails or consumes no input.
    while (r) {
      int c = current_position_(b);
      if (!match_pattern3(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "match_pattern2", c)) break;
    }
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean match_pattern3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_pattern3")) {
      return false;
    }
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, 1, VERT_GENERIC_ELEMENT, "<match pattern 3>");
    r = match_pattern4(b, l + 1);
    p = r;
    r = r && match_pattern3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  //('*' | '+' | '?')*
  private static boolean match_pattern3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_pattern3_1")) {
      return false;
    }
    int c;
    do {
      c = current_position_(b);
    }
    while (match_pattern3_1_0(b, l + 1) && empty_element_parsed_guard_(b, "match_pattern3_1", c));
    return true;
  }

  //'*' | '+' | '?'
  private static boolean match_pattern3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_pattern3_1_0")) {
      return false;
    }
    boolean r;
    r = consumeToken(b, VERT_OP_MUL);
    if (!r) {
      r = consumeToken(b, VERT_OP_PLUS);
    }
    if (!r) {
      r = consumeToken(b, VERT_OP_QUESTION);
    }
    return r;
  }

  public static boolean match_pattern4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_pattern4")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b, l, 0, VERT_GENERIC_ELEMENT, "<match pattern 4>");
    // A bare event name is tried before a parenthesised group; the two cannot both match, because
    // a group starts with '('.
    r = parseReference(b, l + 1, VertElementTypes.Extra.VERT_MATCH_EVENT_REFERENCE);
    if (!r) r = match_pattern4_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  //'(' match_pattern ')'
  private static boolean match_pattern4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_pattern4_1")) {
      return false;
    }
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, VERT_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, VertGeneratedParser.p_item(b, l + 1, match_pattern_parser_));
    // Once '(' is consumed, a missing ')' is reported but the group still counts as parsed.
    r = p && consumeToken(b, VERT_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
