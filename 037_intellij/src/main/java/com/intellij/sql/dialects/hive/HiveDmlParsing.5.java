package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;

import static com.intellij.lang.parser.GeneratedParserUtilBase.*;
import static com.intellij.sql.dialects.hive.HiveTypes.*;

/**
 * Every rule takes the builder and a nesting depth l. Each nested call passes l + 1 so that
 * recursion_guard_ can stop parsing when the nesting gets too deep.
 */
public class HiveDmlParsing {

  /* ********************************************************** */
  // ORDER BY comma_list(order_by_item)
  public static boolean order_by_clause(PsiBuilder b, int l) {
    // The nextTokenIs check below fails fast, before any marker is opened, when the clause cannot
    // start here.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "order_by_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_ORDER)) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HIVE_ORDER_BY_CLAUSE, null);
    boolean r, p;
    // Pin index 1 means that once ORDER is consumed, a missing BY is reported as an error but the
    // call still succeeds.
    r = HiveGeneratedParserUtil.consumeTokens(b, 1, HIVE_ORDER, HIVE_BY);
    p = r;
    r = r && HiveGeneratedParser.comma_list(b, l + 1, order_by_item_parser_);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // The rule is pinned after ORDER BY. From that point it returns true even if the item list
    // fails, so callers keep the partial node instead of backtracking.
    return r || p;
  }

  /**
   * This is a shared, stateless adapter that lets comma_list call order_by_item with one more
   * level of depth.
   */
  static final Parser order_by_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_by_item(b, l + 1);
    }
  };

  /* ********************************************************** */
  // value_expression asc_desc_clause? (NULLS (FIRST | LAST))?
  static boolean order_by_item(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "order_by_item")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveExpressionParsing.value_expression(b, l + 1);
    r = r && order_by_item_1(b, l + 1);
    r = r && order_by_item_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // asc_desc_clause?
  private static boolean order_by_item_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "order_by_item_1")) return false;
    // The result is ignored, so an absent ASC or DESC never fails the item.
    HiveDdlParsing.asc_desc_clause(b, l + 1);
    return true;
  }

  // (NULLS (FIRST | LAST))?
  private static boolean order_by_item_2(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "order_by_item_2")) return false;
    order_by_item_2_0(b, l + 1);
    return true;
  }

  // NULLS (FIRST | LAST)
  private static boolean order_by_item_2_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "order_by_item_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    // NULLS without FIRST or LAST fails this group and rolls back to just before NULLS.
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_NULLS);
    r = r && order_by_item_2_0_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FIRST | LAST
  private static boolean order_by_item_2_0_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "order_by_item_2_0_1")) return false;
    boolean r;
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_FIRST);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HIVE_LAST);
    return r;
  }

  /* ********************************************************** */
  // OVERWRITE (TABLE  insert_into_target | (LOCAL? DIRECTORY STRING table_row_format_clause? table_file_format_clause?))
  static boolean overwrite_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "overwrite_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_OVERWRITE)) return false;
    boolean r, p;
    // The section is pinned on OVERWRITE, so anything after it that does not fit is an error
    // rather than a reason to try another rule.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_OVERWRITE);
    p = r; // pin = 1
    r = r && overwrite_clause_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLE  insert_into_target | (LOCAL? DIRECTORY STRING table_row_format_clause? table_file_format_clause?)
  private static boolean overwrite_clause_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "overwrite_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = overwrite_clause_1_0(b, l + 1);
    // The DIRECTORY branch must stay second. Its pin depends on LOCAL?, which always succeeds, so
    // that branch never returns false.
    if (!r) r = overwrite_clause_1_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TABLE  insert_into_target
  private static boolean overwrite_clause_1_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "overwrite_clause_1_0")) return false;
    boolean r, p;
    // The TABLE branch is pinned on TABLE. A bad target after TABLE is reported here and the
    // DIRECTORY branch is not tried.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_TABLE);
    p = r; // pin = 1
    r = r && insert_into_target(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LOCAL? DIRECTORY STRING table_row_format_clause? table_file_format_clause?
  private static boolean overwrite_clause_1_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "overwrite_clause_1_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = overwrite_clause_1_1_0(b, l + 1);
    p = r; // pin = 1
    // In this and the next lines, each later element comes before "&& r". That way it is still
    // parsed after an earlier element has failed, which keeps consuming tokens for recovery while
    // the errors add up.
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.consumeToken(b, HIVE_DIRECTORY));
    r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseString(b, l + 1)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, overwrite_clause_1_1_3(b, l + 1)) && r;
    // The last element is not wrapped in report_error_, because the enclosing exit_section_
    // reports the outcome of the final element.
    r = p && overwrite_clause_1_1_4(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LOCAL?
  private static boolean overwrite_clause_1_1_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "overwrite_clause_1_1_0")) return false;
    HiveGeneratedParserUtil.consumeToken(b, HIVE_LOCAL);
    return true;
  }

  // table_row_format_clause?
  private static boolean overwrite_clause_1_1_3(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "overwrite_clause_1_1_3")) return false;
    HiveDdlParsing.table_row_format_clause(b, l + 1);
    return true;
  }

  // table_file_format_clause?
  private static boolean overwrite_clause_1_1_4(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "overwrite_clause_1_1_4")) return false;
    HiveDdlParsing.table_file_format_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' p_item(<<parseParenContentQorJ>>) ')'
  public static boolean parenthesized_join_expression(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_join_expression")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_LEFT_PAREN)) return false;
    // The section is pinned on '(' so that an unbalanced or malformed parenthesis produces an
    // error inside this node rather than a backtrack.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HIVE_PARENTHESIZED_JOIN_EXPRESSION, null);
    boolean r, p;
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_LEFT_PAREN);
    p = r;
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParser.p_item(b, l + 1, parenthesized_join_expression_1_0_parser_));
    // ')' is still looked for after a failed inner item, so the closing parenthesis stays inside
    // this node.
    r = p && HiveGeneratedParserUtil.consumeToken(b, HIVE_RIGHT_PAREN) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static final Parser parenthesized_join_expression_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return HiveGeneratedParserUtil.parseParenContentQorJ(b, l + 1);
    }
  };

  /* ********************************************************** */
  // PARTITION BY comma_list(value_expression)
  public static boolean partition_by_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "partition_by_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_PARTITION)) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HIVE_PARTITION_BY_CLAUSE, null);
    boolean r, p;
    r = HiveGeneratedParserUtil.consumeTokens(b, 1, HIVE_PARTITION, HIVE_BY);
    p = r;
    r = r && HiveGeneratedParser.comma_list(b, l + 1, value_expression_parser_);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * This adapter is shared by partition_by_clause and rollup_old.
   */
  static final Parser value_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return HiveExpressionParsing.value_expression(b, l + 1);
    }
  };

  /* ********************************************************** */
  // from_alias_guard !(IDENTIFIER '(')
  static boolean partitioned_func_alias_guard(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "partitioned_func_alias_guard")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = from_alias_guard(b, l + 1);
    r = r && partitioned_func_alias_guard_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !(IDENTIFIER '(')
  private static boolean partitioned_func_alias_guard_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "partitioned_func_alias_guard_1")) return false;
    boolean r;
    // This is a _NOT_ section. The lookahead inside is rolled back whatever its outcome, so this
    // check never consumes tokens.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !partitioned_func_alias_guard_1_0(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // IDENTIFIER '('
  private static boolean partitioned_func_alias_guard_1_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "partitioned_func_alias_guard_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeIdentifier(b, l + 1);
    r = r && HiveGeneratedParserUtil.consumeToken(b, HIVE_LEFT_PAREN);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_atom_join_expression partitioned_func_from_alias_definition?
  public static boolean partitioned_func_aliased_table(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "partitioned_func_aliased_table")) return false;
    boolean r;
    // With _COLLAPSE_, no extra JOIN_EXPRESSION node is left when only the table atom was parsed.
    // "<table>" is the name used in error messages for this frame.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HIVE_JOIN_EXPRESSION, "<table>");
    r = table_atom_join_expression(b, l + 1);
    r = r && partitioned_func_aliased_table_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // partitioned_func_from_alias_definition?
  private static boolean partitioned_func_aliased_table_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "partitioned_func_aliased_table_1")) return false;
    partitioned_func_from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // AS? partitioned_func_alias_guard IDENTIFIER
  public static boolean partitioned_func_from_alias_definition(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "partitioned_func_from_alias_definition")) return false;
    boolean r;
    // With _LEFT_, the alias node wraps the node completed just before it, so the preceding table
    // expression becomes its child.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _LEFT_, HIVE_FROM_ALIAS_DEFINITION, "<partitioned func from alias definition>");
    r = partitioned_func_from_alias_definition_0(b, l + 1);
    r = r && partitioned_func_alias_guard(b, l + 1);
    // The alias name is read only after the guard has confirmed that it does not start a call-like
    // IDENTIFIER '(' sequence.
    r = r && HiveGeneratedParserUtil.parseIdentifier(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean partitioned_func_from_alias_definition_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "partitioned_func_from_alias_definition_0")) return false;
    HiveGeneratedParserUtil.consumeToken(b, HIVE_AS);
    return true;
  }

  /* ********************************************************** */
  // ON (aliased_function_join_expression | partitioned_func_aliased_table | parenthesized_aliased_join_expression)
  public static boolean partitioned_func_from_clause(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "partitioned_func_from_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_ON)) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HIVE_FROM_CLAUSE, null);
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_ON);
    // The rule is pinned on ON, so a source that fits none of the alternatives below is reported
    // as an error.
    p = r; // pin = 1
    r = r && partitioned_func_from_clause_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // aliased_function_join_expression | partitioned_func_aliased_table | parenthesized_aliased_join_expression
  private static boolean partitioned_func_from_clause_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "partitioned_func_from_clause_1")) return false;
    // The alternatives are tried in order and the first success wins. Reordering them changes
    // which node is built for input that fits more than one.
    boolean r;
    r = aliased_function_join_expression(b, l + 1);
    if (!r) r = partitioned_func_aliased_table(b, l + 1);
    if (!r) r = parenthesized_aliased_join_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // partition_by_clause order_by_clause?
  //                                | order_by_clause
  //                                | distribute_by_clause sort_by_clause?
  //                                | sort_by_clause
  //                                | cluster_by_clause
  static boolean partitioning_spec(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "partitioning_spec")) return false;
    boolean r;
    // The alternatives are tried in this order. PARTITION BY with an optional ORDER BY comes
    // before a bare ORDER BY, and DISTRIBUTE BY with an optional SORT BY comes before a bare SORT
    // BY.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = partitioning_spec_0(b, l + 1);
    if (!r) r = order_by_clause(b, l + 1);
    if (!r) r = partitioning_spec_2(b, l + 1);
    if (!r) r = sort_by_clause(b, l + 1);
    if (!r) r = cluster_by_clause(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_by_clause order_by_clause?
  private static boolean partitioning_spec_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "partitioning_spec_0")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = partition_by_clause(b, l + 1);
    r = r && partitioning_spec_0_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // order_by_clause?
  private static boolean partitioning_spec_0_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "partitioning_spec_0_1")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  // distribute_by_clause sort_by_clause?
  private static boolean partitioning_spec_2(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "partitioning_spec_2")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = distribute_by_clause(b, l + 1);
    r = r && partitioning_spec_2_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // sort_by_clause?
  private static boolean partitioning_spec_2_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "partitioning_spec_2_1")) return false;
    sort_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // RECORDREADER STRING
  static boolean record_reader(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "record_reader")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_RECORDREADER)) return false;
    boolean r, p;
    // The rule is pinned on RECORDREADER, so a missing STRING after it is reported and the rule
    // still returns true.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_RECORDREADER);
    p = r;
    r = r && HiveGeneratedParserUtil.parseString(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RECORDWRITER STRING
  static boolean record_writer(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "record_writer")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_RECORDWRITER)) return false;
    boolean r, p;
    // The rule is pinned on RECORDWRITER, so a missing STRING after it is reported and the rule
    // still returns true.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_RECORDWRITER);
    p = r;
    r = r && HiveGeneratedParserUtil.parseString(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RIGHT JOIN
  static boolean right_join(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "right_join")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_RIGHT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pin index 1 means RIGHT followed by something other than JOIN reports a missing JOIN instead
    // of failing.
    r = HiveGeneratedParserUtil.consumeTokens(b, 1, HIVE_RIGHT, HIVE_JOIN);
    p = r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // comma_list(value_expression) (WITH (ROLLUP | CUBE))? rollup_old_2
  static boolean rollup_old(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "rollup_old")) return false;
    boolean r, p;
    // This is pinned once the expression list parses. After that, problems in the WITH part or in
    // rollup_old_2 are reported without undoing the list.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = HiveGeneratedParser.comma_list(b, l + 1, value_expression_parser_);
    p = r;
    r = r && HiveGeneratedParserUtil.report_error_(b, rollup_old_1(b, l + 1));
    // rollup_old_2 is parsed whenever the list was pinned, even if the WITH part failed.
    r = p && rollup_old_2(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (WITH (ROLLUP | CUBE))?
  private static boolean rollup_old_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "rollup_old_1")) return false;
    rollup_old_1_0(b, l + 1);
    return true;
  }

  // WITH (ROLLUP | CUBE)
  private static boolean rollup_old_1_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "rollup_old_1_0")) return false;
    boolean r, p;
    // The section is pinned on WITH, so WITH followed by neither ROLLUP nor CUBE is an error
    // rather than a silent rollback.
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_WITH);
    p = r;
    r = r && rollup_old_1_0_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROLLUP | CUBE
  private static boolean rollup_old_1_0_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "rollup_old_1_0_1")) return false;
    boolean r;
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_ROLLUP);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HIVE_CUBE);
    return r;
  }

}
