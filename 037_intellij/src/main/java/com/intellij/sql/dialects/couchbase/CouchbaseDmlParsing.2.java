package com.intellij.sql.dialects.couchbase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.couchbase.CouchGeneratedParserUtil.*;
import static com.intellij.sql.dialects.couchbase.CouchbaseTypes.*;

/**
 * Hand-maintained parse functions in the generated-parser style. Each rule takes the builder and
 * the current nesting depth l, and passes l + 1 to each sub-rule.
 */
public class CouchbaseDmlParsing {

  // COUCH_ON COUCH_PRIMARY? COUCH_KEY value_expression
  static boolean index_join_key_clause(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the depth l exceeds the builder's limit, which stops
    // runaway recursion on deeply nested input.
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "index_join_key_clause")) return false;
    // This cheap token check rejects early, before a marker is created, when the clause cannot
    // start here.
    if (!CouchGeneratedParserUtil.nextTokenIs(b, CouchbaseTypes.COUCH_ON)) return false;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = index_join_key_clause_0(b, l + 1);
    // Pinned after "ON [PRIMARY] KEY". A missing key expression is reported as an error, yet the
    // rule still succeeds. A plain "ON expr" fails before the pin point and is rolled back, so
    // callers can try their other alternatives.
    boolean p = r; // pin = 1
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // When pinned, the rule returns true even if the trailing expression failed, so callers treat
    // the clause as present.
    return r || p;
  }

  // COUCH_ON COUCH_PRIMARY? COUCH_KEY
  private static boolean index_join_key_clause_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "index_join_key_clause_0")) return false;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r = CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_ON);
    r = r && index_join_key_clause_0_1(b, l + 1);
    r = r && CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_KEY);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COUCH_PRIMARY?
  private static boolean index_join_key_clause_0_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "index_join_key_clause_0_1")) return false;
    // Whether the token matched is ignored, because PRIMARY is optional here.
    CouchGeneratedParserUtil.consumeToken(b, CouchbaseTypes.COUCH_PRIMARY);
    return true;
  }

  /* ********************************************************** */
  // INNER_TABLE_OP_TAIL ::= order_by_clause? limit_offset_clause?
  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    return CouchbaseGeneratedParser.opt_any(b, l + 1, order_by_clause_parser_, limit_offset_clause_parser_);
  }

  /* ********************************************************** */
  // insert_dml_instruction ::= insert_into_clause (insert_value_block|insert_values_block ) returning_clause?
  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction")) return false;
    if (!nextTokenIs(b, CouchbaseTypes.COUCH_INTO)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, CouchbaseTypes.COUCH_INSERT_DML_INSTRUCTION, null);
    boolean r = insert_into_clause(b, l + 1);
    boolean p = r; // pin = 1
    // report_error_ records a missing block at this point but hands back the result unchanged, so
    // the error is reported without stopping the rule.
    r = r && report_error_(b, insert_dml_instruction_1(b, l + 1));
    // The RETURNING attempt is placed before "&& r" so it still runs after a bad VALUE/VALUES
    // block. Because p is true, the statement stays pinned and parsing goes on past the error.
    r = p && insert_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // insert_value_block|insert_values_block
  private static boolean insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
    boolean r;
    // The order of the alternatives matters, because both can start with '('. The value block
    // needs a following select_from_expression. If that is missing, its section is rolled back and
    // the same '(' is parsed again as the optional key prefix of the values block.
    r = insert_value_block(b, l + 1);
    if (!r) r = insert_values_block(b, l + 1);
    return r;
  }

  // returning_clause?
  private static boolean insert_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_2")) return false;
    // The result is ignored, because RETURNING is optional and the rule always succeeds.
    returning_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // COUCH_INTO insert_into_target
  static boolean insert_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause")) return false;
    if (!nextTokenIs(b, CouchbaseTypes.COUCH_INTO)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, CouchbaseTypes.COUCH_INTO);
    boolean p = r; // pin = 1
    r = r && insert_into_target(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // insert_into_target ::= table_or_table_alias
  public static boolean insert_into_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target")) return false;
    // The frame name "<insert into target>" is what error messages show in place of a token list
    // when this rule fails.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, CouchbaseTypes.COUCH_TABLE_COLUMN_LIST, "<insert into target>");
    boolean r = table_or_table_alias(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // insert_key_value_pair ::= '(' (PRIMARY)? COUCH_KEY value_expression (COUCH_COMMA (COUCH_VALUE) value_expression)? (COUCH_COMMA (COUCH_OPTIONS) value_expression)? ')'
  static boolean insert_key_value_pair(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_key_value_pair")) return false;
    if (!nextTokenIs(b, CouchbaseTypes.COUCH_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, CouchbaseTypes.COUCH_LEFT_PAREN);
    r = r && insert_key_value_pair_1(b, l + 1);
    r = r && consumeToken(b, CouchbaseTypes.COUCH_KEY);
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    r = r && insert_key_value_pair_4(b, l + 1);
    r = r && insert_key_value_pair_5(b, l + 1);
    r = r && consumeToken(b, CouchbaseTypes.COUCH_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (PRIMARY)?
  private static boolean insert_key_value_pair_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_key_value_pair_1")) return false;
    consumeToken(b, CouchbaseTypes.COUCH_PRIMARY);
    return true;
  }

  // (COUCH_COMMA (COUCH_VALUE) value_expression)?
  private static boolean insert_key_value_pair_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_key_value_pair_4")) return false;
    insert_key_value_pair_4_0(b, l + 1);
    return true;
  }

  // COUCH_COMMA (COUCH_VALUE) value_expression
  private static boolean insert_key_value_pair_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_key_value_pair_4_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // consumeTokens does not roll back by itself. The enclosing section is rolled back by
    // exit_section_ when r is false, so a ", VALUE" without an expression leaves the input
    // untouched.
    r = consumeTokens(b, 0, COUCH_COMMA, COUCH_VALUE);
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COUCH_COMMA (COUCH_OPTIONS) value_expression)?
  private static boolean insert_key_value_pair_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_key_value_pair_5")) return false;
    insert_key_value_pair_5_0(b, l + 1);
    return true;
  }

  // COUCH_COMMA (COUCH_OPTIONS) value_expression
  private static boolean insert_key_value_pair_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_key_value_pair_5_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeTokens(b, 0, COUCH_COMMA, COUCH_OPTIONS);
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COUCH_INSERT | COUCH_UPSERT) insert_dml_instruction
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    // Passing the frame name means a failed check reports "<insert statement>" as expected. INSERT
    // and UPSERT both build the same COUCH_INSERT_STATEMENT node.
    if (!nextTokenIs(b, "<insert statement>", COUCH_INSERT, COUCH_UPSERT)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, CouchbaseTypes.COUCH_INSERT_STATEMENT, "<insert statement>");
    boolean r = insert_statement_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && insert_dml_instruction(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COUCH_INSERT | COUCH_UPSERT
  private static boolean insert_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_0")) return false;
    boolean r;
    r = consumeToken(b, CouchbaseTypes.COUCH_INSERT);
    if (!r) r = consumeToken(b, CouchbaseTypes.COUCH_UPSERT);
    return r;
  }

  /* ********************************************************** */
  // insert_value_block ::= insert_key_value_pair select_from_expression limit_offset_clause?
  public static boolean insert_value_block(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_value_block")) return false;
    if (!nextTokenIs(b, CouchbaseTypes.COUCH_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = insert_key_value_pair(b, l + 1);
    r = r && select_from_expression(b, l + 1);
    r = r && insert_value_block_2(b, l + 1);
    // The node type is applied only on success. The values block below builds the same
    // COUCH_INSERT_VALUE_BLOCK type, so callers see one type for both forms.
    exit_section_(b, m, COUCH_INSERT_VALUE_BLOCK, r);
    return r;
  }

  // limit_offset_clause?
  private static boolean insert_value_block_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_value_block_2")) return false;
    limit_offset_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // insert_values_block ::= ((COUCH_LEFT_PAREN (PRIMARY)? COUCH_KEY COUCH_COMMA COUCH_VALUE [COUCH_COMMA COUCH_OPTIONS] COUCH_RIGHT_PAREN)? values_expression)
  public static boolean insert_values_block(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_values_block")) return false;
    // The key prefix is optional, so this block can also begin directly with VALUES.
    if (!nextTokenIs(b, "<insert values block>", COUCH_LEFT_PAREN, COUCH_VALUES)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, CouchbaseTypes.COUCH_INSERT_VALUE_BLOCK, "<insert values block>");
    boolean r = insert_values_block_0(b, l + 1);
    r = r && values_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (COUCH_LEFT_PAREN (PRIMARY)? COUCH_KEY COUCH_COMMA COUCH_VALUE [COUCH_COMMA COUCH_OPTIONS] COUCH_RIGHT_PAREN)?
  private static boolean insert_values_block_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_values_block_0")) return false;
    insert_values_block_0_0(b, l + 1);
    return true;
  }

  // COUCH_LEFT_PAREN (PRIMARY)? COUCH_KEY COUCH_COMMA COUCH_VALUE [COUCH_COMMA COUCH_OPTIONS] COUCH_RIGHT_PAREN
  private static boolean insert_values_block_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_values_block_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, COUCH_LEFT_PAREN);
    r = r && insert_values_block_0_0_1(b, l + 1);
    // The key prefix here names KEY and VALUE without expressions, unlike insert_key_value_pair.
    // The expressions come from values_expression.
    r = r && consumeTokens(b, 0, COUCH_KEY, COUCH_COMMA, COUCH_VALUE);
    r = r && insert_values_block_0_0_5(b, l + 1);
    r = r && consumeToken(b, COUCH_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (PRIMARY)?
  private static boolean insert_values_block_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_values_block_0_0_1")) return false;
    consumeToken(b, CouchbaseTypes.COUCH_PRIMARY);
    return true;
  }

  // [COUCH_COMMA COUCH_OPTIONS]
  private static boolean insert_values_block_0_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_values_block_0_0_5")) return false;
    // parseTokens undoes a lone comma that has no OPTIONS after it, so a partial match leaves
    // nothing consumed. The result is ignored because this part is optional.
    parseTokens(b, 0, COUCH_COMMA, CouchbaseTypes.COUCH_OPTIONS);
    return true;
  }

  /* ********************************************************** */
  // COUCH_INTERSECT COUCH_ALL?
  static boolean intersect_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "intersect_op")) return false;
    if (!nextTokenIs(b, COUCH_INTERSECT)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, COUCH_INTERSECT);
    r = r && intersect_op_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COUCH_ALL?
  private static boolean intersect_op_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "intersect_op_1")) return false;
    consumeToken(b, COUCH_ALL);
    return true;
  }

  /* ********************************************************** */
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!nextTokenIs(b, CouchbaseTypes.COUCH_ON)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, CouchbaseTypes.COUCH_JOIN_CONDITION_CLAUSE, null);
    boolean r = consumeToken(b, CouchbaseTypes.COUCH_ON);
    boolean p = r; // pin = 1
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  public static boolean join_hints_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_hints_clause")) return false;
    if (!nextTokenIs(b, COUCH_USE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, CouchbaseTypes.COUCH_JOIN_HINTS_CLAUSE, null);
    boolean r = consumeToken(b, COUCH_USE);
    boolean p = r; // pin = 1
    r = r && join_hints_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // use_hash_term | use_nl_term | multiple_term
  private static boolean join_hints_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_hints_clause_1")) return false;
    boolean r;
    r = use_hash_term(b, l + 1);
    if (!r) r = use_nl_term(b, l + 1);
    if (!r) r = multiple_term(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // keys_join_condition_clause ::= lookup_join_condition_clause
  //                              | index_join_condition_clause
  //                              | join_condition_clause
  public static boolean keys_join_condition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keys_join_condition_clause")) return false;
    // All three alternatives begin with ON. join_condition_clause must come last, because it is
    // pinned on ON and returns true as soon as ON is consumed, even when no expression follows.
    // Placed earlier, it would hide the lookup and index forms.
    if (!nextTokenIs(b, CouchbaseTypes.COUCH_ON)) return false;
    // _COLLAPSE_ drops this wrapper when it would hold only a single child node of the same type,
    // such as the one join_condition_clause builds. That avoids a JOIN_CONDITION_CLAUSE nested
    // inside another.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, CouchbaseTypes.COUCH_JOIN_CONDITION_CLAUSE, null);
    boolean r = lookup_join_condition_clause(b, l + 1);
    if (!r) r = index_join_condition_clause(b, l + 1);
    if (!r) r = join_condition_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // join_op over (COUCH_INNER | COUCH_LEFT COUCH_OUTER?)? COUCH_JOIN
  static boolean left_inner_join_op(PsiBuilder b, int l) {
    return CouchbaseGeneratedParser.join_op(b, l + 1, left_inner_join_op_0_0_parser_);
  }

  // COUCH_INNER COUCH_JOIN | COUCH_LEFT COUCH_OUTER COUCH_JOIN | COUCH_LEFT COUCH_JOIN | COUCH_JOIN
  private static boolean left_inner_join_op_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "left_inner_join_op_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // parseTokens rolls back whatever it consumed when the whole sequence fails. That way "LEFT
    // JOIN" can still match after "LEFT OUTER JOIN" has failed on OUTER. Longer forms are tried
    // first, and a bare JOIN comes last.
    r = parseTokens(b, 0, COUCH_INNER, COUCH_JOIN);
    if (!r) r = parseTokens(b, 0, COUCH_LEFT, COUCH_OUTER, COUCH_JOIN);
    if (!r) r = parseTokens(b, 0, COUCH_LEFT, COUCH_JOIN);
    if (!r) r = consumeToken(b, COUCH_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LEFT_INNER_TABLE_OP_TAIL ::= inner_table_op_tail
  static boolean left_inner_table_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "left_inner_table_op_tail")) return false;
    // _LEFT_INNER_ enters the section in left mode, so the ORDER BY/LIMIT tail is attached to the
    // node completed just before it.
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_INNER_);
    boolean r = inner_table_op_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  public static boolean let_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "let_clause")) return false;
    if (!nextTokenIs(b, CouchbaseTypes.COUCH_LET)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, CouchbaseTypes.COUCH_LET_CLAUSE, null);
    boolean r = consumeToken(b, CouchbaseTypes.COUCH_LET);
    // Pinned on LET, so a malformed pair list is reported as an error while the LET_CLAUSE node is
    // still built.
    boolean p = r; // pin = 1
    r = r && CouchbaseGeneratedParser.comma_list(b, l + 1, let_pair_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * These parser objects let shared helpers such as join_op, opt_any and comma_list call the rules
   * here, and each adds one level of depth.
   */
  static final GeneratedParserUtilBase.Parser left_inner_join_op_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return left_inner_join_op_0_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser let_pair_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return let_pair(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser limit_offset_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return limit_offset_clause(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser order_by_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return order_by_clause(b, l + 1);
    }
  };
}
