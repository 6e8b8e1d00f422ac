package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

/**
 * FROM, GROUP BY, HAVING and INSERT rules. Every rule returns false once recursion_guard_ refuses
 * the depth. Sections closed with r_ false and no pin roll back the tokens they consumed.
 */
public class AseDmlParsing {
  /**
   * Rule wrapped as a Parser object so it can be handed to otherBranchGuard; level_ + 1 keeps the
   * depth count consistent with direct calls.
   */
  static final GeneratedParserUtilBase.Parser insert_into_column_list_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return insert_into_column_list_guard_0_0(builder_, level_ + 1);
    }
  };
  /**
   * Passed to opt_seq in inner_table_op_tail.
   */
  static final GeneratedParserUtilBase.Parser order_by_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return order_by_clause(builder_, level_ + 1);
    }
  };
  /**
   * Passed to comma_list in group_by_clause.
   */
  static final GeneratedParserUtilBase.Parser value_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return AseExpressionParsing.value_expression(builder_, level_ + 1);
    }
  };
  /**
   * Built once at class load; groups the compute and updatability clauses as the second optional
   * step after order_by_clause.
   */
  private static final GeneratedParserUtilBase.Parser inner_table_op_tail_0_1_parser_ = AseGeneratedParser.opt_seq_$(compute_clauses_parser_,
      updatability_clause_parser_);

  /* ********************************************************** */
  // reservedKeywordCondition
  //   | ASE_AT
  //   | ASE_COMPUTE
  //   | ASE_ELSE
  //   | ASE_END
  //   | ASE_FOR
  //   | ASE_GROUP
  //   | ASE_HAVING
  //   | ASE_HOLDLOCK
  //   | ASE_INNER
  //   | ASE_LEFT
  //   | ASE_LIMIT
  //   | ASE_NOHOLDLOCK
  //   | ASE_ON
  //   | ASE_ORDER
  //   | ASE_PLAN
  //   | ASE_READPAST
  //   | ASE_RETURN
  //   | ASE_RIGHT
  //   | ASE_SHARED
  //   | ASE_UNION
  //   | ASE_WHERE
  //   | ASE_WITH
  private static boolean from_alias_condition_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_alias_condition_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    // Succeeds when reservedKeywordCondition holds or the next token is one of the listed
    // keywords. HOLDLOCK, NOHOLDLOCK, READPAST and SHARED also start from_alias_option, and GROUP
    // and HAVING start group_by_clause and having_clause. reservedKeywordCondition is tried first;
    // each keyword test consumes at most one token.
    r_ = reservedKeywordCondition(builder_, level_ + 1);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_AT);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_COMPUTE);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_ELSE);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_END);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_FOR);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_GROUP);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_HAVING);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_HOLDLOCK);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_INNER);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_LEFT);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_LIMIT);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_NOHOLDLOCK);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_ON);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_ORDER);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_PLAN);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_READPAST);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_RETURN);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_RIGHT);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_SHARED);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_UNION);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_WHERE);
    if (!r_) r_ = consumeTokenFast(builder_, ASE_WITH);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // ASE_AS? from_alias_condition identifier from_alias_definition_3
  public static boolean from_alias_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_alias_definition")) return false;
    boolean r_;
    // Modifier 2 makes this a left-binding section, so the alias node wraps the element parsed
    // just before it.
    Marker m_ = enter_section_(builder_, level_, 2, ASE_FROM_ALIAS_DEFINITION, "<from alias definition>");
    r_ = from_alias_definition_0(builder_, level_ + 1);
    r_ = r_ && from_alias_condition(builder_, level_ + 1);
    r_ = r_ && parseIdentifier(builder_, level_ + 1);
    r_ = r_ && from_alias_definition_3(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, false, null);
    return r_;
  }

  // ASE_AS?
  private static boolean from_alias_definition_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_alias_definition_0")) return false;
    // AS is optional: "t AS x" and "t x" both parse.
    consumeToken(builder_, ASE_AS);
    return true;
  }

  // (!(ASE_LEFT_PAREN from_index_option) column_alias_list)?
  private static boolean from_alias_definition_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_alias_definition_3")) return false;
    // Optional; its result is ignored, so the definition succeeds without a column alias list.
    from_alias_definition_3_0(builder_, level_ + 1);
    return true;
  }

  // !(ASE_LEFT_PAREN from_index_option) column_alias_list
  private static boolean from_alias_definition_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_alias_definition_3_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = from_alias_definition_3_0_0(builder_, level_ + 1);
    r_ = r_ && AseDdlParsing.column_alias_list(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // !(ASE_LEFT_PAREN from_index_option)
  private static boolean from_alias_definition_3_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_alias_definition_3_0_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_, level_, 16);
    // Negative lookahead: marker modifier 16 makes this section a NOT predicate. It succeeds only
    // when "(" is not followed by an index option, and it always rolls back the tokens it looked
    // at. So in "t (INDEX ix)" the parenthesis is left for from_alias_option, while in "t (a, b)"
    // it is read as a column alias list.
    r_ = !from_alias_definition_3_0_0_0(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, false, null);
    return r_;
  }

  // ASE_LEFT_PAREN from_index_option
  private static boolean from_alias_definition_3_0_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_alias_definition_3_0_0_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = consumeToken(builder_, ASE_LEFT_PAREN);
    r_ = r_ && from_index_option(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // ASE_LEFT_PAREN from_index_option* ASE_RIGHT_PAREN
  //     | ASE_HOLDLOCK
  //     | ASE_NOHOLDLOCK
  //     | ASE_READPAST
  //     | ASE_SHARED
  public static boolean from_alias_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_alias_option")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_, level_, 0, ASE_FROM_ALIAS_OPTION, "<from alias option>");
    r_ = from_alias_option_0(builder_, level_ + 1);
    if (!r_) r_ = consumeToken(builder_, ASE_HOLDLOCK);
    if (!r_) r_ = consumeToken(builder_, ASE_NOHOLDLOCK);
    if (!r_) r_ = consumeToken(builder_, ASE_READPAST);
    if (!r_) r_ = consumeToken(builder_, ASE_SHARED);
    exit_section_(builder_, level_, m_, r_, false, null);
    return r_;
  }

  // ASE_LEFT_PAREN from_index_option* ASE_RIGHT_PAREN
  private static boolean from_alias_option_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_alias_option_0")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0);
    r_ = consumeToken(builder_, ASE_LEFT_PAREN);
    // Once "(" is consumed the option is pinned. A missing ")" is reported but the rule still
    // returns true. report_error_ keeps a failed option list from skipping the attempt to read
    // ")".
    p_ = r_; // pin = 1
    r_ = r_ && report_error_(builder_, from_alias_option_0_1(builder_, level_ + 1));
    r_ = p_ && consumeToken(builder_, ASE_RIGHT_PAREN) && r_;
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // from_index_option*
  private static boolean from_alias_option_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_alias_option_0_1")) return false;
    int pos_;
    while (true) {
      pos_ = current_position_(builder_);
      if (!from_index_option(builder_, level_ + 1)) break;
      // Stops when an iteration consumed nothing, so a zero-width match cannot loop forever.
      if (!empty_element_parsed_guard_(builder_, "from_alias_option_0_1", pos_)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // from_alias_option*
  static boolean from_alias_options(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_alias_options")) return false;
    // Zero or more options; the section always closes as successful, so an alias with no options
    // is accepted.
    Marker m_ = enter_section_(builder_, level_, 4);
    int pos_;
    while (true) {
      pos_ = current_position_(builder_);
      if (!from_alias_option(builder_, level_ + 1)) break;
      // Same zero-progress check as in from_alias_option_0_1.
      if (!empty_element_parsed_guard_(builder_, "from_alias_options", pos_)) break;
    }
    exit_section_(builder_, level_, m_, true, false, null);
    return true;
  }

  /* ********************************************************** */
  // ASE_FROM comma_join_expression
  public static boolean from_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_clause")) return false;
    // nextTokenIs rejects cheaply before any marker is opened. After FROM is consumed the clause
    // is pinned, and a bad join list is reported inside a from-clause node.
    if (!nextTokenIs(builder_, ASE_FROM)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0, ASE_FROM_CLAUSE, null);
    r_ = consumeToken(builder_, ASE_FROM);
    p_ = r_; // pin = 1
    r_ = r_ && comma_join_expression(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // INDEX index_reference | PARALLEL (INTEGER_NUMBER)? | PREFETCH INTEGER_NUMBER | LRU | MRU
  static boolean from_index_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_index_option")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    // Alternatives are tried in order. INDEX, PARALLEL and PREFETCH each pin on their keyword, so
    // once one is consumed the later alternatives are not tried.
    r_ = from_index_option_0(builder_, level_ + 1);
    if (!r_) r_ = from_index_option_1(builder_, level_ + 1);
    if (!r_) r_ = from_index_option_2(builder_, level_ + 1);
    if (!r_) r_ = consumeToken(builder_, ASE_LRU);
    if (!r_) r_ = consumeToken(builder_, ASE_MRU);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // INDEX index_reference
  private static boolean from_index_option_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_index_option_0")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0);
    r_ = consumeToken(builder_, ASE_INDEX);
    p_ = r_; // pin = 1
    r_ = r_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // PARALLEL (INTEGER_NUMBER)?
  private static boolean from_index_option_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_index_option_1")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0);
    r_ = consumeToken(builder_, ASE_PARALLEL);
    p_ = r_; // pin = 1
    // The number is optional, so both "PARALLEL" and "PARALLEL 4" parse.
    r_ = r_ && from_index_option_1_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // (INTEGER_NUMBER)?
  private static boolean from_index_option_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_index_option_1_1")) return false;
    parseNumber(builder_, level_ + 1);
    return true;
  }

  // PREFETCH INTEGER_NUMBER
  private static boolean from_index_option_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_index_option_2")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0);
    r_ = consumeToken(builder_, ASE_PREFETCH);
    p_ = r_; // pin = 1
    // PREFETCH requires a number. After the pin, a missing number is reported as an error instead
    // of falling through to LRU or MRU.
    r_ = r_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // join_expression
  //   | oj_join_expression
  static boolean from_table(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "from_table")) return false;
    boolean r_;
    // -1 is the lowest priority, admitting join operators of every level. oj_join_expression is
    // tried only when this fails.
    r_ = join_expression(builder_, level_ + 1, -1);
    if (!r_) r_ = oj_join_expression(builder_, level_ + 1);
    return r_;
  }

  /* ********************************************************** */
  // ASE_GROUP ASE_BY ASE_ALL? value_expression (COMMA value_expression)*
  public static boolean group_by_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "group_by_clause")) return false;
    // Same fast reject as from_clause, on GROUP.
    if (!nextTokenIs(builder_, ASE_GROUP)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0, ASE_GROUP_BY_CLAUSE, null);
    // With pin 1, a matched GROUP alone pins the clause. "GROUP" without BY is reported inside a
    // group-by node rather than abandoning the clause.
    r_ = consumeTokens(builder_, 1, ASE_GROUP, ASE_BY);
    p_ = r_; // pin = 1
    r_ = r_ && report_error_(builder_, group_by_clause_2(builder_, level_ + 1));
    // Still attempted after the pin even when earlier parts failed; its result, combined with r_,
    // decides success.
    r_ = p_ && AseGeneratedParser.comma_list(builder_, level_ + 1, value_expression_parser_) && r_;
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // ASE_ALL?
  private static boolean group_by_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "group_by_clause_2")) return false;
    consumeToken(builder_, ASE_ALL);
    return true;
  }

  /* ********************************************************** */
  // HAVING value_expression
  public static boolean having_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "having_clause")) return false;
    // Same fast reject on HAVING. After the pin, a missing or broken condition is reported rather
    // than backtracked.
    if (!nextTokenIs(builder_, ASE_HAVING)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0, ASE_HAVING_CLAUSE, null);
    r_ = consumeToken(builder_, ASE_HAVING);
    p_ = r_; // pin = 1
    r_ = r_ && AseExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  /* ********************************************************** */
  // optional sequence: order_by_clause, then compute_clauses and updatability_clause
  static boolean inner_table_op_tail(PsiBuilder builder_, int level_) {
    return AseGeneratedParser.opt_seq(builder_, level_ + 1, order_by_clause_parser_, inner_table_op_tail_0_1_parser_);
  }

  /* ********************************************************** */
  // insert_into_clause ( values_expression
  //                            | top_query_expression plan_clause?
  //                            )
  public static boolean insert_dml_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_dml_instruction")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0, ASE_INSERT_DML_INSTRUCTION, "<insert dml instruction>");
    r_ = insert_into_clause(builder_, level_ + 1);
    p_ = r_; // pin = 1
    r_ = r_ && insert_dml_instruction_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // values_expression
  //                            | top_query_expression plan_clause?
  private static boolean insert_dml_instruction_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_dml_instruction_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    // The VALUES form is tried first. The query form runs only if it fails, and only the query
    // form may be followed by plan_clause.
    r_ = values_expression(builder_, level_ + 1);
    if (!r_) r_ = insert_dml_instruction_1_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // top_query_expression plan_clause?
  private static boolean insert_dml_instruction_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_dml_instruction_1_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    r_ = top_query_expression(builder_, level_ + 1);
    r_ = r_ && insert_dml_instruction_1_1_1(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // plan_clause?
  private static boolean insert_dml_instruction_1_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_dml_instruction_1_1_1")) return false;
    // Optional; its result is ignored, so a query without a plan still succeeds.
    plan_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // ASE_INTO? insert_into_target
  static boolean insert_into_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_into_clause")) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(builder_, level_, 0);
    // ASE_INTO? always returns true, so p_ is always set and this rule never fails once past the
    // recursion guard. A missing table reference becomes a reported error instead of backtracking.
    // insert_dml_instruction pins on this rule, so the same holds for it.
    r_ = insert_into_clause_0(builder_, level_ + 1);
    p_ = r_; // pin = 1
    r_ = r_ && insert_into_target(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // ASE_INTO?
  private static boolean insert_into_clause_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_into_clause_0")) return false;
    consumeToken(builder_, ASE_INTO);
    return true;
  }

  /* ********************************************************** */
  // guard against another branch starting with (ASE_LEFT_PAREN ASE_SELECT)
  static boolean insert_into_column_list_guard(PsiBuilder builder_, int level_) {
    return otherBranchGuard(builder_, level_ + 1, insert_into_column_list_guard_0_0_parser_);
  }

  // ASE_LEFT_PAREN ASE_SELECT
  private static boolean insert_into_column_list_guard_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_into_column_list_guard_0_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    // Pin 0, so both tokens must match; on failure the section rolls back whatever was consumed.
    r_ = consumeTokens(builder_, 0, ASE_LEFT_PAREN, ASE_SELECT);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // table_reference (insert_into_column_list_guard fake_column_list_as_ref_list)?
  public static boolean insert_into_target(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_into_target")) return false;
    boolean r_;
    // Modifier 1 collapses the node, so a table reference with no column list is not wrapped in an
    // extra table-column-list node.
    Marker m_ = enter_section_(builder_, level_, 1, ASE_TABLE_COLUMN_LIST, "<insert into target>");
    r_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r_ = r_ && insert_into_target_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m_, r_, false, null);
    return r_;
  }

  // (insert_into_column_list_guard fake_column_list_as_ref_list)?
  private static boolean insert_into_target_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_into_target_1")) return false;
    insert_into_target_1_0(builder_, level_ + 1);
    return true;
  }

  // insert_into_column_list_guard fake_column_list_as_ref_list
  private static boolean insert_into_target_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_into_target_1_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(builder_);
    // Keeps a parenthesised query from being taken as a column list. In "INSERT t (SELECT a FROM
    // s)" the "(" belongs to the query, while in "INSERT t (a, b) VALUES ..." it opens the column
    // list.
    r_ = insert_into_column_list_guard(builder_, level_ + 1);
    r_ = r_ && AseGeneratedParser.fake_column_list_as_ref_list(builder_, level_ + 1);
    exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // ASE_INSERT insert_merge_dml_instruction_1 values_expression
  public static boolean insert_merge_dml_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_merge_dml_instruction")) return false;
    // Fast reject on INSERT. After the pin, the remaining parts are reported as errors, not
    // backtracked.
    if (!nextTokenIs(builder_, ASE_INSERT)) return false;
    boolean r_, p_;
    // Uses the same element type as insert_dml_instruction, so both insert forms produce the same
    // node kind.
    Marker m_ = enter_section_(builder_, level_, 0, ASE_INSERT_DML_INSTRUCTION, null);
    r_ = consumeToken(builder_, ASE_INSERT);
    p_ = r_; // pin = 1
    r_ = r_ && report_error_(builder_, insert_merge_dml_instruction_1(builder_, level_ + 1));
    r_ = p_ && values_expression(builder_, level_ + 1) && r_;
    exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

}
