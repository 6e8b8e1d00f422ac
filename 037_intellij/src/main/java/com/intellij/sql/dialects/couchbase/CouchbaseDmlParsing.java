package com.intellij.sql.dialects.couchbase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.couchbase.CouchGeneratedParserUtil.*;
import static com.intellij.sql.dialects.couchbase.CouchbaseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

// Parser rules for Couchbase DML statements (select, insert, update, delete, merge, get keys)
// and their clauses, such as FROM, GROUP BY, HAVING and index JOIN conditions.
@SuppressWarnings({"SpellCheckingInspection", "UnusedAssignment"})
public class CouchbaseDmlParsing {

  // comma_list takes a Parser object, so grouping_element is wrapped here. It is called one level
  // deeper so that the recursion guard keeps counting depth.
  static final GeneratedParserUtilBase.Parser grouping_element_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return CouchbaseDmlParsing.grouping_element(b, l + 1);
    }
  };

  public static boolean column_reference(PsiBuilder b, int l) {
    boolean r;
    // recursion_guard_ returns false when the nesting depth passes its limit, so deeply nested
    // input fails to parse instead of overflowing the stack.
    if (!recursion_guard_(b, l, "column_reference")) return false;
    // With _COLLAPSE_, this wrapper node is dropped when it would wrap only a single child
    // covering the same range.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, COUCH_COLUMN_REFERENCE, "<column reference>");
    r = parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean comma_join_expression(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "comma_join_expression")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, COUCH_JOIN_EXPRESSION, "<comma join expression>");
    r = from_table(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // COMMA VALUES? | &LEFT_PAREN COMMA VALUES?
  static boolean comma_or_paren(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "comma_or_paren")) return false;
    // This fast fail requires a comma as the next token before either alternative is attempted.
    if (!nextTokenIs(b, COUCH_COMMA)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    r = comma_or_paren_0(b, l + 1);
    if (!r) r = comma_or_paren_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMMA VALUES?
  private static boolean comma_or_paren_0(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "comma_or_paren_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, COUCH_COMMA);
    r = r && comma_or_paren_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VALUES?
  private static boolean comma_or_paren_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_or_paren_0_1")) return false;
    // VALUES is optional, so the result of consumeToken is ignored and this step always succeeds.
    consumeToken(b, COUCH_VALUES);
    return true;
  }

  // &LEFT_PAREN COMMA VALUES?
  private static boolean comma_or_paren_1(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "comma_or_paren_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    r = comma_or_paren_1_0(b, l + 1);
    r = r && consumeToken(b, COUCH_COMMA);
    r = r && comma_or_paren_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &LEFT_PAREN
  private static boolean comma_or_paren_1_0(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "comma_or_paren_1_0")) return false;
    // _AND_ makes this a positive lookahead: the left paren is checked and then rolled back, so it
    // is never consumed.
    PsiBuilder.Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, COUCH_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // VALUES?
  private static boolean comma_or_paren_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_or_paren_1_2")) return false;
    consumeToken(b, COUCH_VALUES);
    return true;
  }

  // delete_from_clause use_keys_clause? where_clause? limit_offset_clause? returning_clause?
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "delete_dml_instruction")) return false;
    // This quick check rejects the rule unless the next token is FROM, before any marker is
    // created.
    if (!nextTokenIs(b, COUCH_FROM)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, COUCH_DELETE_DML_INSTRUCTION, null);
    r = delete_from_clause(b, l + 1);
    boolean p;
    p = r;
    // Once FROM and the table have been consumed (p is true), every later clause is still tried
    // even if an earlier one failed, because each step tests p before the running result r. Errors
    // are reported in place and the DELETE is kept instead of rolled back.
    r = r && report_error_(b, delete_dml_instruction_1(b, l + 1));
    r = p && report_error_(b, delete_dml_instruction_2(b, l + 1)) && r;
    r = p && report_error_(b, delete_dml_instruction_3(b, l + 1)) && r;
    // The last clause is not wrapped in report_error_. The pinned exit_section_ call below handles
    // error reporting for the section.
    r = p && delete_dml_instruction_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned but broken statement count as matched, so the caller does
    // not go on to try other alternatives.
    return r || p;
  }

  // use_keys_clause?
  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    use_keys_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean delete_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // limit_offset_clause?
  private static boolean delete_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_3")) return false;
    limit_offset_clause(b, l + 1);
    return true;
  }

  // returning_clause?
  private static boolean delete_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_4")) return false;
    returning_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FROM table_or_table_alias
  public static boolean delete_from_clause(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "delete_from_clause")) return false;
    if (!nextTokenIs(b, COUCH_FROM)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, COUCH_DELETE_FROM_CLAUSE, null);
    r = consumeToken(b, COUCH_FROM);
    boolean p;
    p = r;
    // After FROM is consumed, a missing table is reported as an error, but the FROM clause still
    // counts as present.
    r = r && table_or_table_alias(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DELETE delete_dml_instruction
  public static boolean delete_statement(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    if (!nextTokenIs(b, COUCH_DELETE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, COUCH_DELETE_STATEMENT, null);
    r = consumeToken(b, COUCH_DELETE);
    boolean p;
    p = r;
    r = r && delete_dml_instruction(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // select_statement
  //   | insert_statement
  //   | update_statement
  //   | delete_statement
  //   | merge_statement
  //   | get_keys_statement
  public static boolean dml_statement(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    // Alternatives are tried in order, and the first one that succeeds wins. Each statement rule
    // pins on its leading keyword, so once that keyword matches, later alternatives are never
    // tried, even if the rest of the statement is malformed.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, COUCH_DML_STATEMENT, "<dml statement>");
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = merge_statement(b, l + 1);
    if (!r) r = get_keys_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (name_var COLON)? identifier (IN | WITHIN) value_expression
  static boolean for_pair(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "for_pair")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // The optional "name_var:" prefix always succeeds, so the identifier is tried next whether or
    // not a prefix was present.
    r = for_pair_0(b, l + 1);
    r = r && consumeIdentifier(b, l + 1);
    r = r && for_pair_2(b, l + 1);
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (name_var COLON)?
  private static boolean for_pair_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_pair_0")) return false;
    for_pair_0_0(b, l + 1);
    return true;
  }

  // name_var COLON
  private static boolean for_pair_0_0(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "for_pair_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    r = name_var(b, l + 1);
    r = r && consumeToken(b, COUCH_COLON);
    exit_section_(b, m, null, r);
    return r;
  }

  // IN|WITHIN
  private static boolean for_pair_2(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "for_pair_2")) return false;
    r = consumeToken(b, COUCH_IN);
    // IN is tried first, with WITHIN as the alternative. Neither can consume a token if the other
    // one matched.
    if (!r) r = consumeToken(b, COUCH_WITHIN);
    return r;
  }

  /* ********************************************************** */
  // FROM comma_join_expression
  public static boolean from_clause(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "from_clause")) return false;
    if (!nextTokenIs(b, COUCH_FROM)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, COUCH_FROM_CLAUSE, null);
    r = consumeToken(b, COUCH_FROM);
    boolean p;
    p = r;
    r = r && comma_join_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // from_clause let_clause? where_clause? group_by_clause?
  public static boolean from_select_clause(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "from_select_clause")) return false;
    if (!nextTokenIs(b, COUCH_FROM)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, COUCH_FROM_SELECT_CLAUSE, null);
    r = from_clause(b, l + 1);
    boolean p;
    p = r;
    // This uses the same pin pattern as delete_dml_instruction: after FROM, the LET, WHERE and
    // GROUP BY clauses are each attempted, whatever happened to the earlier ones.
    r = r && report_error_(b, from_select_clause_1(b, l + 1));
    r = p && report_error_(b, from_select_clause_2(b, l + 1)) && r;
    r = p && from_select_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // let_clause?
  private static boolean from_select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_select_clause_1")) return false;
    let_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean from_select_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_select_clause_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean from_select_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_select_clause_3")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // from_select_clause select_clause
  static boolean from_select_expression(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "from_select_expression")) return false;
    if (!nextTokenIs(b, COUCH_FROM)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    r = from_select_clause(b, l + 1);
    // This section is not pinned, so if select_clause fails, the whole FROM ... SELECT prefix is
    // rolled back.
    r = r && select_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // join_expression
  static boolean from_table(PsiBuilder b, int l) {
    // A priority of -1 lets join_expression accept operators of every priority level.
    return join_expression(b, l + 1, -1);
  }

  /* ********************************************************** */
  // GET KEYS FROM table_reference limit_clause? offset_clause?
  public static boolean get_keys_statement(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "get_keys_statement")) return false;
    if (!nextTokenIs(b, COUCH_GET)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, COUCH_GET_KEYS_STATEMENT, null);
    // The pin value 2 means that after GET and KEYS match, the call succeeds even if FROM is
    // missing. The missing FROM is reported as an error instead of failing the statement.
    r = consumeTokens(b, 2, COUCH_GET, COUCH_KEYS, COUCH_FROM);
    boolean p;
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && report_error_(b, get_keys_statement_4(b, l + 1)) && r;
    r = p && get_keys_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // limit_clause?
  private static boolean get_keys_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_keys_statement_4")) return false;
    limit_clause(b, l + 1);
    return true;
  }

  // offset_clause?
  private static boolean get_keys_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_keys_statement_5")) return false;
    offset_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (GROUP BY comma_list grouping_element letting_clause? having_clause?) | letting_clause
  public static boolean group_by_clause(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    // This is a fast rejection unless the next token is GROUP or LETTING. The frame name is used
    // in the expected-token message when neither is present.
    if (!nextTokenIs(b, "<group by clause>", COUCH_GROUP, COUCH_LETTING)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, COUCH_GROUP_BY_CLAUSE, "<group by clause>");
    r = group_by_clause_0(b, l + 1);
    // GROUP BY is tried first. A bare LETTING only matches when no GROUP BY is present.
    if (!r) r = letting_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // GROUP BY comma_list grouping_element letting_clause? having_clause?
  private static boolean group_by_clause_0(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "group_by_clause_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // A pin of 0 disables pinning, so GROUP and BY must both match. Otherwise the section rolls
    // back and letting_clause is tried.
    r = consumeTokens(b, 0, COUCH_GROUP, COUCH_BY);
    r = r && CouchbaseGeneratedParser.comma_list(b, l + 1, grouping_element_parser_);
    r = r && group_by_clause_0_3(b, l + 1);
    r = r && group_by_clause_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // letting_clause?
  private static boolean group_by_clause_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_0_3")) return false;
    letting_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean group_by_clause_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_0_4")) return false;
    having_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // remapToPositionalRef value_expression
  static boolean grouping_element(PsiBuilder b, int l) {
    return remapToPositionalRef(b, l + 1, CouchbaseDdlParsing.value_expression_parser_);
  }

  /* ********************************************************** */
  // HAVING value_expression
  public static boolean having_clause(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "having_clause")) return false;
    if (!nextTokenIs(b, COUCH_HAVING)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, COUCH_HAVING_CLAUSE, null);
    r = consumeToken(b, COUCH_HAVING);
    boolean p;
    p = r;
    r = r && CouchbaseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // index_join_key_clause index_join_for_clause
  public static boolean index_join_condition_clause(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "index_join_condition_clause")) return false;
    if (!nextTokenIs(b, COUCH_ON)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    r = index_join_key_clause(b, l + 1);
    r = r && index_join_for_clause(b, l + 1);
    // The node type is applied only on success. On failure, the marker is rolled back and nothing
    // is consumed.
    exit_section_(b, m, COUCH_INDEX_JOIN_CONDITION_CLAUSE, r);
    return r;
  }

  /* ********************************************************** */
  // FOR keyspace_ref_alias
  static boolean index_join_for_clause(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "index_join_for_clause")) return false;
    if (!nextTokenIs(b, COUCH_FOR)) return false;
    // This is pinned on FOR: once FOR is consumed, a missing keyspace alias is reported as an
    // error, but the clause still succeeds.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, COUCH_FOR);
    boolean p;
    p = r;
    r = r && CouchbaseGeneratedParser.keyspace_ref_alias(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
