package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.vertica.VertGeneratedParserUtil.*;
import static com.intellij.sql.dialects.vertica.VertTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Vertica DML parser rules: MERGE statements, named queries, joins,
 * ORDER BY and OFFSET clauses, and the parser adapter fields they use.
 */
public class VertDmlParsing {

  /**
   * Adapters that let the rules below be passed as arguments to meta rules such as comma_list,
   * opt_any, p_item and b_item. Each adds one nesting level before delegating.
   */
  static final GeneratedParserUtilBase.Parser match_pattern_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return match_pattern(b_, l_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser matched_merge_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return matched_merge_clause(b_, l_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser merge_set_assignment_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return merge_set_assignment(b_, l_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser named_query_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return named_query_definition(b_, l_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser not_matched_merge_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return not_matched_merge_clause(b_, l_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser oj_join_inner_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return oj_join_inner(b_, l_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser order_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return order_expression(b_, l_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return VertGeneratedParser.paren_semicolon_recover(b_, l_ + 1);
    }
  };
  // match_pattern_definition ::= KW_PATTERN identifier KW_AS '(' <<p_item match_pattern_parser_>> ')'
  public static boolean match_pattern_definition(PsiBuilder b_, int l_) {
    // recursion_guard_ returns false once the nesting level l_ gets too deep, so every rule bails
    // out before opening a marker; each nested call passes l_ + 1.
    if (!recursion_guard_(b_, l_, "match_pattern_definition")) return false;
    if (!nextTokenIs(b_, VERT_PATTERN)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_MATCH_PATTERN_DEFINITION, null);
    boolean r_;
    boolean p_;
    r_ = consumeToken(b_, VERT_PATTERN);
    // The section is pinned once PATTERN is consumed. From then on each later part is still tried
    // even after an earlier one failed, because every step tests p_ first. Errors are reported in
    // place, and the rule returns true so the caller does not backtrack.
    p_ = r_;
    r_ = r_ && report_error_(b_, parseIdentifier(b_, l_ + 1));
    r_ = p_ && report_error_(b_, consumeTokens(b_, -1, VERT_AS, VERT_LEFT_PAREN)) && r_;
    r_ = p_ && report_error_(b_, VertGeneratedParser.p_item(b_, l_ + 1, match_pattern_parser_)) && r_;
    r_ = p_ && consumeToken(b_, VERT_RIGHT_PAREN) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // matched_merge_clause ::= KW_WHEN KW_MATCHED [merge_where_clause] KW_THEN update_merge_dml_instruction
  public static boolean matched_merge_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "matched_merge_clause")) return false;
    // Both merge clauses start with WHEN. If NOT follows WHEN, consumeTokens fails here, p_ stays
    // false and the section rolls back. The tokens are then left for not_matched_merge_clause.
    if (!nextTokenIs(b_, VERT_WHEN)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_MATCHED_MERGE_CLAUSE, null);
    boolean r_;
    boolean p_;
    r_ = consumeTokens(b_, 2, VERT_WHEN, VERT_MATCHED);
    p_ = r_;
    r_ = r_ && report_error_(b_, matched_merge_clause_2(b_, l_ + 1));
    r_ = p_ && report_error_(b_, consumeToken(b_, VERT_THEN)) && r_;
    r_ = p_ && update_merge_dml_instruction(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // [merge_where_clause]
  private static boolean matched_merge_clause_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "matched_merge_clause_2")) return false;
    // Optional part: the result is ignored and true is returned. A partial AND condition is
    // handled by merge_where_clause's own section.
    merge_where_clause(b_, l_ + 1);
    return true;
  }

  // merge_dml_instruction ::= merge_into_clause merge_using_clause merge_on_clause <<opt_any matched_merge_clause not_matched_merge_clause>>
  public static boolean merge_dml_instruction(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "merge_dml_instruction")) return false;
    // merge_into_clause is the first element and needs INTO, so checking INTO here rejects other
    // input before a marker is opened.
    if (!nextTokenIs(b_, VERT_INTO)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_MERGE_DML_INSTRUCTION, null);
    boolean r_;
    boolean p_;
    r_ = merge_into_clause(b_, l_ + 1);
    p_ = r_;
    r_ = r_ && report_error_(b_, merge_using_clause(b_, l_ + 1));
    r_ = p_ && report_error_(b_, merge_on_clause(b_, l_ + 1)) && r_;
    r_ = p_ && VertGeneratedParser.opt_any(b_, l_ + 1, matched_merge_clause_parser_, not_matched_merge_clause_parser_) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // merge_into_clause ::= KW_INTO sql_table_reference from_alias_definition?
  static boolean merge_into_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "merge_into_clause")) return false;
    if (!nextTokenIs(b_, VERT_INTO)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_);
    boolean r_;
    boolean p_;
    r_ = consumeToken(b_, VERT_INTO);
    p_ = r_;
    r_ = r_ && report_error_(b_, parseReference(b_, l_ + 1, SQL_TABLE_REFERENCE));
    r_ = p_ && merge_into_clause_2(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // from_alias_definition?
  private static boolean merge_into_clause_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "merge_into_clause_2")) return false;
    from_alias_definition(b_, l_ + 1);
    return true;
  }

  // merge_on_clause ::= KW_ON value_expression
  public static boolean merge_on_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "merge_on_clause")) return false;
    if (!nextTokenIs(b_, VERT_ON)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_MERGE_ON_CLAUSE, null);
    boolean r_;
    boolean p_;
    r_ = consumeToken(b_, VERT_ON);
    p_ = r_;
    r_ = r_ && VertExpressionParsing.value_expression(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // merge_set_assignment ::= <<reference SQL_COLUMN_REFERENCE>> op_eq value_expression
  public static boolean merge_set_assignment(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "merge_set_assignment")) return false;
    // There is no leading token check, since a column reference can start with more than one kind
    // of token. The frame name is what error messages show when this rule is expected but missing.
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_SET_ASSIGNMENT, "<merge set assignment>");
    boolean r_;
    boolean p_;
    r_ = parseReference(b_, l_ + 1, SQL_COLUMN_REFERENCE);
    p_ = r_;
    r_ = r_ && report_error_(b_, consumeToken(b_, VERT_OP_EQ));
    r_ = p_ && VertExpressionParsing.value_expression(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // merge_set_clause ::= KW_SET comma_list(<<parser merge_set_assignment_parser_>>)
  public static boolean merge_set_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "merge_set_clause")) return false;
    if (!nextTokenIs(b_, VERT_SET)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_SET_CLAUSE, null);
    boolean r_;
    boolean p_;
    r_ = consumeToken(b_, VERT_SET);
    p_ = r_;
    r_ = r_ && VertGeneratedParser.comma_list(b_, l_ + 1, merge_set_assignment_parser_);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // merge_statement ::= KW_MERGE merge_dml_instruction
  public static boolean merge_statement(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "merge_statement")) return false;
    if (!nextTokenIs(b_, VERT_MERGE)) return false;
    // This section has no pin. If merge_dml_instruction fails, MERGE is rolled back too and the
    // rule returns false.
    PsiBuilder.Marker m_ = enter_section_(b_);
    boolean r_;
    r_ = consumeToken(b_, VERT_MERGE);
    r_ = r_ && merge_dml_instruction(b_, l_ + 1);
    exit_section_(b_, m_, VERT_MERGE_STATEMENT, r_);
    return r_;
  }

  // merge_using_clause ::= KW_USING atom_join_expression
  public static boolean merge_using_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "merge_using_clause")) return false;
    if (!nextTokenIs(b_, VERT_USING)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_USING_CLAUSE, null);
    boolean r_;
    boolean p_;
    r_ = consumeToken(b_, VERT_USING);
    p_ = r_;
    r_ = r_ && atom_join_expression(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // merge_where_clause ::= KW_AND value_expression
  public static boolean merge_where_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "merge_where_clause")) return false;
    if (!nextTokenIs(b_, VERT_AND)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_WHERE_CLAUSE, null);
    boolean r_;
    boolean p_;
    r_ = consumeToken(b_, VERT_AND);
    p_ = r_;
    r_ = r_ && VertExpressionParsing.value_expression(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // named_query_body ::= <<empty>> top_query_expression
  public static boolean named_query_body(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "named_query_body")) return false;
    boolean r_;
    boolean p_;
    // The empty leading element makes p_ always true, so this rule always pins and returns true,
    // even on an empty body. _COLLAPSE_ drops the QUERY_EXPRESSION wrapper when it would hold a
    // single child node.
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _COLLAPSE_, VERT_QUERY_EXPRESSION, "<named query body>");
    r_ = named_query_body_0(b_, l_ + 1);
    p_ = r_;
    r_ = r_ && top_query_expression(b_, l_ + 1);
    // On failure, paren_semicolon_recover decides how far tokens are skipped. This keeps a broken
    // body inside the named query.
    exit_section_(b_, l_, m_, r_, p_, paren_semicolon_recover_parser_);
    return r_ || p_;
  }

  // empty leading element, always matches
  private static boolean named_query_body_0(PsiBuilder b_, int l_) {
    return true;
  }

  // named_query_definition
  //   : identifier column_alias_list? KW_AS LPAR named_query_body RPAR
  public static boolean named_query_definition(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "named_query_definition")) return false;
    boolean r_;
    boolean p_;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_NAMED_QUERY_DEFINITION, "<named query definition>");
    r_ = parseIdentifier(b_, l_ + 1);
    // The identifier pins the definition. A missing column list, AS, '(' , body or ')' is reported
    // as an error rather than abandoning the definition.
    p_ = r_; // pin = 1
    r_ = r_ && report_error_(b_, named_query_definition_1(b_, l_ + 1));
    // AS and '(' are matched as one step. With pin -1, a failure on either token is reported.
    r_ = p_ && report_error_(b_, consumeTokens(b_, -1, VERT_AS, VERT_LEFT_PAREN)) && r_;
    r_ = p_ && report_error_(b_, named_query_body(b_, l_ + 1)) && r_;
    r_ = p_ && consumeToken(b_, VERT_RIGHT_PAREN) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // column_alias_list?
  private static boolean named_query_definition_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "named_query_definition_1")) return false;
    VertDdlParsing.column_alias_list(b_, l_ + 1);
    return true;
  }

  // named_query_definition (COMMA named_query_definition)*
  static boolean named_query_definition_list(PsiBuilder b_, int l_) {
    // There is no guard or section of its own; guarding and marking happen inside comma_list and
    // the definition rule.
    return VertGeneratedParser.comma_list(b_, l_ + 1, named_query_definition_parser_);
  }

  // KW_NATURAL join_op
  static boolean natural_join_op(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "natural_join_op")) return false;
    if (!nextTokenIs(b_, VERT_NATURAL)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_);
    boolean r_;
    boolean p_;
    r_ = consumeToken(b_, VERT_NATURAL);
    p_ = r_;
    r_ = r_ && join_op(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // not_matched_merge_clause ::= KW_WHEN KW_NOT KW_MATCHED [merge_where_clause] KW_THEN insert_merge_dml_instruction
  public static boolean not_matched_merge_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "not_matched_merge_clause")) return false;
    if (!nextTokenIs(b_, VERT_WHEN)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_NOT_MATCHED_MERGE_CLAUSE, null);
    boolean r_;
    boolean p_;
    // Three tokens with pin index 2 are passed here. Only a full WHEN NOT MATCHED lets p_ become
    // true through r_ and commits the clause.
    r_ = consumeTokens(b_, 2, VERT_WHEN, VERT_NOT, VERT_MATCHED);
    p_ = r_;
    r_ = r_ && report_error_(b_, not_matched_merge_clause_3(b_, l_ + 1));
    r_ = p_ && report_error_(b_, consumeToken(b_, VERT_THEN)) && r_;
    r_ = p_ && insert_merge_dml_instruction(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // [merge_where_clause]
  private static boolean not_matched_merge_clause_3(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "not_matched_merge_clause_3")) return false;
    merge_where_clause(b_, l_ + 1);
    return true;
  }

  // offset_clause ::= KW_OFFSET value_expression [row_rows]
  public static boolean offset_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "offset_clause")) return false;
    if (!nextTokenIs(b_, VERT_OFFSET)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_OFFSET_CLAUSE, null);
    boolean r_;
    boolean p_;
    r_ = consumeToken(b_, VERT_OFFSET);
    p_ = r_;
    r_ = r_ && report_error_(b_, VertExpressionParsing.value_expression(b_, l_ + 1));
    // The optional ROW/ROWS suffix is still tried after a bad offset expression, because the
    // clause is already pinned on OFFSET.
    r_ = p_ && offset_clause_2(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // [row_rows]
  private static boolean offset_clause_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "offset_clause_2")) return false;
    row_rows(b_, l_ + 1);
    return true;
  }

  // <<b_item oj_join_inner>>
  public static boolean oj_join_expression(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "oj_join_expression")) return false;
    // The leading '{' is checked before b_item is called, so input without a brace fails with no
    // marker opened.
    if (!nextTokenIs(b_, VERT_LEFT_BRACE)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_);
    boolean r_;
    r_ = b_item(b_, l_ + 1, oj_join_inner_parser_);
    exit_section_(b_, m_, VERT_JOIN_EXPRESSION, r_);
    return r_;
  }

  // <<empty>> KW_OJ oj_join_inner2
  static boolean oj_join_inner(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "oj_join_inner")) return false;
    boolean r_;
    boolean p_;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = oj_join_inner_0(b_, l_ + 1);
    // The empty leading element pins this section before OJ is checked. After that, a missing OJ
    // or table is reported inside the braces instead of rolling back.
    p_ = r_; // pin = 1
    r_ = r_ && report_error_(b_, consumeToken(b_, VERT_OJ));
    r_ = p_ && oj_join_inner2(b_, l_ + 1) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // empty leading element, always matches
  private static boolean oj_join_inner_0(PsiBuilder b_, int l_) {
    return true;
  }

  // <<empty>> from_table
  public static boolean oj_join_inner2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "oj_join_inner2")) return false;
    boolean r_;
    boolean p_;
    // This also always pins through an empty element. _COLLAPSE_ leaves only the table node when
    // it would be the single child.
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _COLLAPSE_, VERT_QUERY_EXPRESSION, "<oj join inner 2>");
    r_ = oj_join_inner2_0(b_, l_ + 1);
    p_ = r_;
    r_ = r_ && from_table(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // empty leading element, always matches
  private static boolean oj_join_inner2_0(PsiBuilder b_, int l_) {
    return true;
  }

  // order_by_clause ::= KW_ORDER KW_BY comma_list(<<parser order_expression_parser_>>)
  public static boolean order_by_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "order_by_clause")) return false;
    if (!nextTokenIs(b_, VERT_ORDER)) return false;
    PsiBuilder.Marker m_ = enter_section_(b_, l_, _NONE_, VERT_ORDER_BY_CLAUSE, null);
    boolean r_;
    boolean p_;
    // Pin 1 commits once ORDER is consumed. A missing BY is then reported instead of rolling back
    // the clause.
    r_ = consumeTokens(b_, 1, VERT_ORDER, VERT_BY);
    p_ = r_;
    r_ = r_ && VertGeneratedParser.comma_list(b_, l_ + 1, order_expression_parser_);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

}
