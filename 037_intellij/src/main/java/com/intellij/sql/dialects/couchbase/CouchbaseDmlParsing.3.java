package com.intellij.sql.dialects.couchbase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.couchbase.CouchbaseTypes.*;

public class CouchbaseDmlParsing {

  /* ********************************************************** */
  // LValueExpr '=' ValueExpression
  public static boolean let_pair(PsiBuilder b, int l) {
    // l is the nesting depth; recursion_guard_ stops parsing when it gets too deep, and each
    // nested call passes l + 1.
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "let_pair")) return false;
    // The section name is the text used in error messages when no let pair is found here.
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_VARIABLE_DEFINITION, "<let pair>");
    // An l-value, '=' and a value expression must all match; any failure makes the whole pair
    // fail.
    boolean r = CouchGeneratedParserUtil.parseLValueExpression(b, l + 1);
    r = r && CouchGeneratedParserUtil.consumeToken(b, COUCH_OP_EQ);
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * This wrapper lets let_pair be handed to comma_list and adds one nesting level per call.
   */
  static final GeneratedParserUtilBase.Parser let_pair_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return let_pair(b, l + 1);
    }
  };

  /* ********************************************************** */
  // LETTING let_pair (',' let_pair)*
  public static boolean letting_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "letting_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_LETTING)) return false;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_LETTING_CLAUSE, null);
    boolean r = CouchGeneratedParserUtil.consumeToken(b, COUCH_LETTING);
    boolean p = r;
    // The pairs are comma separated, e.g. LETTING a = 1, b = 2 gives two let pairs.
    r = r && CouchbaseGeneratedParser.comma_list(b, l + 1, let_pair_parser_);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once LETTING is consumed the clause counts as matched even if the pairs fail, so the caller
    // does not backtrack past the keyword; the error stays inside this section.
    return r || p;
  }

  /* ********************************************************** */
  // LIMIT ValueExpression
  static boolean limit_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "limit_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_LIMIT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = CouchGeneratedParserUtil.consumeToken(b, COUCH_LIMIT);
    // After LIMIT, a missing expression becomes an error inside this section and the method still
    // returns true.
    p = r; // pin = 1
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static final GeneratedParserUtilBase.Parser limit_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return limit_clause(b, l + 1);
    }
  };

  /* ********************************************************** */
  // limit_clause? offset_clause?
  public static boolean limit_offset_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "limit_offset_clause")) return false;
    // Both parts are optional, so this lookahead keeps a LIMIT_OFFSET_CLAUSE node from being
    // opened unless LIMIT or OFFSET is next.
    if (!CouchGeneratedParserUtil.nextTokenIs(b, "<limit offset clause>", COUCH_LIMIT, COUCH_OFFSET)) return false;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_LIMIT_OFFSET_CLAUSE, "<limit offset clause>");
    // LIMIT and OFFSET are passed as separate parsers so either one alone is accepted.
    boolean r = CouchbaseGeneratedParser.opt_any(b, l + 1, limit_clause_parser_, offset_clause_parser_);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  final static GeneratedParserUtilBase.Parser offset_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return offset_clause(b, l+1);
    }
  };

  /* ********************************************************** */
  // ON PRIMARY? KEYS ValueExpression
  public static boolean lookup_join_condition_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "lookup_join_condition_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_ON)) return false;
    boolean r, p;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_LOOKUP_JOIN_CONDITION_CLAUSE, null);
    r = lookup_join_condition_clause_0(b, l + 1);
    // The pin is the whole ON PRIMARY? KEYS prefix. Once it matches, a bad or missing expression
    // is reported inside this clause instead of failing it.
    p = r; // pin = 1
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ON PRIMARY? KEYS
  private static boolean lookup_join_condition_clause_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "lookup_join_condition_clause_0")) return false;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r = CouchGeneratedParserUtil.consumeToken(b, COUCH_ON);
    // Unlike the merge ON clause, KEYS is required here; ON PRIMARY without KEYS fails the whole
    // prefix and rolls it back.
    r = r && lookup_join_condition_clause_0_1(b, l + 1);
    r = r && CouchGeneratedParserUtil.consumeToken(b, COUCH_KEYS);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Primary?
  private static boolean lookup_join_condition_clause_0_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "lookup_join_condition_clause_0_1")) return false;
    // PRIMARY is optional, so this returns true whether or not it was consumed.
    CouchGeneratedParserUtil.consumeToken(b, COUCH_PRIMARY);
    return true;
  }

  // MergeDeleteOp WHERE?
  public static boolean merge_delete_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_delete_clause")) return false;
    // Only a leading WHEN is checked here. Update and insert clauses start the same way, so the
    // real choice is made by merge_delete_op.
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_WHEN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_MERGE_DELETE_CLAUSE, null);
    r = merge_delete_op(b, l + 1);
    p = r; // pin = 1
    r = r && merge_delete_clause_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WHERE?
  private static boolean merge_delete_clause_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_delete_clause_1")) return false;
    // A WHERE is optional, so its result is ignored and this always returns true once the guard
    // passes.
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WHEN MATCHED THEN DELETE
  static boolean merge_delete_op(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_delete_op")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_WHEN)) return false;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // consumeTokens needs all four keywords in a row. On a partial match the plain section is
    // rolled back, so a sibling WHEN rule can retry from the same WHEN.
    boolean r = CouchGeneratedParserUtil.consumeTokens(b, 0, COUCH_WHEN, COUCH_MATCHED, COUCH_THEN, COUCH_DELETE);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MergeIntoClause LimitOffsetClause? ReturningClause?
  public static boolean merge_dml_instruction(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_dml_instruction")) return false;
    // A MERGE body must start with INTO, so the node is never opened on other tokens.
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_INTO)) return false;
    boolean r, p;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_MERGE_DML_INSTRUCTION, null);
    r = merge_into_clause(b, l + 1);
    p = r; // pin = 1
    // report_error_ records a failed optional LIMIT/OFFSET as an error here but does not stop the
    // sequence.
    r = r && CouchGeneratedParserUtil.report_error_(b, merge_dml_instruction_1(b, l + 1));
    // p is tested before the call and r after it, so RETURNING is still parsed after an earlier
    // part has failed, as long as INTO was matched. Putting r first would skip it.
    r = p && merge_dml_instruction_2(b, l + 1) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LimitOffsetClause?
  private static boolean merge_dml_instruction_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_dml_instruction_1")) return false;
    limit_offset_clause(b, l + 1);
    return true;
  }

  // ReturningClause?
  private static boolean merge_dml_instruction_2(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_dml_instruction_2")) return false;
    returning_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WHEN NOT MATCHED THEN INSERT (KeyValuePair | TableObjectLiteral) WHERE?
  public static boolean merge_insert_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_insert_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_WHEN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_MERGE_INSERT_CLAUSE, null);
    r = merge_insert_op(b, l + 1);
    p = r; // pin = 1
    r = r && CouchGeneratedParserUtil.report_error_(b, merge_insert_clause_1(b, l + 1));
    r = p && merge_insert_clause_2(b, l + 1) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KeyValuePair | TableObjectLiteral
  private static boolean merge_insert_clause_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_insert_clause_1")) return false;
    boolean r;
    r = insert_key_value_pair(b, l + 1);
    // The key/value form is tried first; the object literal is tried only when it fails.
    if (!r) r = CouchbaseExpressionParsing.table_object_literal(b, l + 1);
    return r;
  }

  // WHERE?
  private static boolean merge_insert_clause_2(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_insert_clause_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WHEN NOT MATCHED THEN INSERT
  static boolean merge_insert_op(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_insert_op")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_WHEN)) return false;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r = CouchGeneratedParserUtil.consumeTokens(b, 0, COUCH_WHEN, COUCH_NOT, COUCH_MATCHED, COUCH_THEN, COUCH_INSERT);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INTO TableOrTableAlias MergeUsingClause MergeOnClause MergeUpdateClause? MergeDeleteClause? MergeInsertClause?
  static boolean merge_into_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_into_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_INTO)) return false;
    boolean r, p;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = CouchGeneratedParserUtil.consumeToken(b, COUCH_INTO);
    p = r; // pin = 1
    r = r && CouchGeneratedParserUtil.report_error_(b, table_or_table_alias(b, l + 1));
    // Each part after INTO is still attempted after an earlier failure, so USING, ON and the WHEN
    // clauses keep their own nodes in broken input.
    r = p && CouchGeneratedParserUtil.report_error_(b, merge_using_clause(b, l + 1)) && r;
    r = p && CouchGeneratedParserUtil.report_error_(b, merge_on_clause(b, l + 1)) && r;
    // Update, delete and insert clauses all begin with WHEN and are tried in this fixed order.
    // Each op rule matches its full keyword run, so WHEN MATCHED THEN DELETE fails the update op
    // and falls to the delete clause. A clause written out of this order is left unparsed.
    r = p && CouchGeneratedParserUtil.report_error_(b, merge_into_clause_4(b, l + 1)) && r;
    r = p && CouchGeneratedParserUtil.report_error_(b, merge_into_clause_5(b, l + 1)) && r;
    // The last optional part has no report_error_ wrapper because nothing follows it in this rule.
    r = p && merge_into_clause_6(b, l + 1) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MergeUpdateClause?
  private static boolean merge_into_clause_4(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_into_clause_4")) return false;
    merge_update_clause(b, l + 1);
    return true;
  }

  // MergeDeleteClause?
  private static boolean merge_into_clause_5(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_into_clause_5")) return false;
    merge_delete_clause(b, l + 1);
    return true;
  }

  // MergeInsertClause?
  private static boolean merge_into_clause_6(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_into_clause_6")) return false;
    merge_insert_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ON (PRIMARY? KEY)? ValueExpression
  public static boolean merge_on_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_on_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_ON)) return false;
    boolean r, p;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_MERGE_ON_CLAUSE, null);
    r = CouchGeneratedParserUtil.consumeToken(b, COUCH_ON);
    p = r; // pin = 1
    r = r && CouchGeneratedParserUtil.report_error_(b, merge_on_clause_1(b, l + 1));
    r = p && CouchbaseExpressionParsing.value_expression(b, l + 1) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PRIMARY? KEY)?
  private static boolean merge_on_clause_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_on_clause_1")) return false;
    // The result is ignored, so ON with neither PRIMARY nor KEY goes straight to the value
    // expression.
    merge_on_clause_1_0(b, l + 1);
    return true;
  }

  // PRIMARY? KEY
  private static boolean merge_on_clause_1_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_on_clause_1_0")) return false;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // When PRIMARY is present but KEY is not, this section fails and rolls back, so PRIMARY is
    // left for the value expression that follows.
    boolean r = merge_on_clause_1_0_0(b, l + 1);
    r = r && CouchGeneratedParserUtil.consumeToken(b, COUCH_KEY);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PRIMARY?
  private static boolean merge_on_clause_1_0_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_on_clause_1_0_0")) return false;
    CouchGeneratedParserUtil.consumeToken(b, COUCH_PRIMARY);
    return true;
  }

  /* ********************************************************** */
  // 'MERGE' MergeDmlInstruction
  public static boolean merge_statement(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_statement")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_MERGE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_MERGE_STATEMENT, null);
    r = CouchGeneratedParserUtil.consumeToken(b, COUCH_MERGE);
    p = r; // pin = 1
    // A bad body is still kept under the MERGE_STATEMENT node, because MERGE alone pins the
    // statement.
    r = r && merge_dml_instruction(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MergeUpdateOp SETClause? WHERE?
  public static boolean merge_update_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_update_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_WHEN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_MERGE_UPDATE_CLAUSE, null);
    r = merge_update_op(b, l + 1);
    p = r; // pin = 1
    r = r && CouchGeneratedParserUtil.report_error_(b, merge_update_clause_1(b, l + 1));
    r = p && merge_update_clause_2(b, l + 1) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SETClause?
  private static boolean merge_update_clause_1(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_update_clause_1")) return false;
    set_clause(b, l + 1);
    return true;
  }

  // WHERE?
  private static boolean merge_update_clause_2(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_update_clause_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WHEN MATCHED THEN UPDATE
  static boolean merge_update_op(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_update_op")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_WHEN)) return false;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b);
    boolean r = CouchGeneratedParserUtil.consumeTokens(b, 0, COUCH_WHEN, COUCH_MATCHED, COUCH_THEN, COUCH_UPDATE);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // USING FromTable SimpleMergeHints?
  public static boolean merge_using_clause(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_using_clause")) return false;
    if (!CouchGeneratedParserUtil.nextTokenIs(b, COUCH_USING)) return false;
    boolean r, p;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b, l, _NONE_, COUCH_MERGE_USING_CLAUSE, null);
    r = CouchGeneratedParserUtil.consumeToken(b, COUCH_USING);
    p = r; // pin = 1
    // After USING, a bad source table is reported and the optional hints are still tried.
    r = r && CouchGeneratedParserUtil.report_error_(b, from_table(b, l + 1));
    r = p && merge_using_clause_2(b, l + 1) && r;
    CouchGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SimpleMergeHints?
  private static boolean merge_using_clause_2(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "merge_using_clause_2")) return false;
    simple_merge_hints(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (SimpleJoinHintTerms OtherHintsTerms) or the second alternative
  static boolean multiple_term(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "multiple_term")) return false;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // The second form is tried only when hint terms followed by other terms fail. The enclosing
    // section rolls back whatever the first form consumed.
    boolean r = multiple_term_0(b, l + 1);
    if (!r) r = multiple_term_1(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SimpleJoinHintTerms OtherHintsTerms
  private static boolean multiple_term_0(PsiBuilder b, int l) {
    if (!CouchGeneratedParserUtil.recursion_guard_(b, l, "multiple_term_0")) return false;
    PsiBuilder.Marker m = CouchGeneratedParserUtil.enter_section_(b);
    // Both term groups must match in order for this form to succeed.
    boolean r = simple_join_hint_terms(b, l + 1);
    r = r && other_hints_terms(b, l + 1);
    CouchGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
