package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.hive.HiveGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hive.HiveTypes.*;

public class HiveDmlParsing {

  static boolean aliased_function_join_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "aliased_function_join_expression")) return false;
    Marker marker = enter_section_(builder);
    boolean result = HiveExpressionParsing.database_function(builder, level + 1);
    // Section without an element type. It only rolls back the function when the alias step fails,
    // and that step never fails.
    result = result && aliased_function_join_expression_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * Optional part: always returns true, whether or not an alias was parsed.
   */
  private static boolean aliased_function_join_expression_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "aliased_function_join_expression_1")) return false;
    from_alias_definition(builder, level + 1);
    return true;
  }

  // table_atom_join_expression from_alias_definition?
  public static boolean aliased_table_atom_join_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "aliased_table_atom_join_expression")) return false;
    boolean result = false;
    // _COLLAPSE_ lets the join node be dropped when a single child already covers the whole
    // section.
    Marker marker = enter_section_(builder, level, _COLLAPSE_, HIVE_JOIN_EXPRESSION, "<join>");
    result = table_atom_join_expression(builder, level + 1);
    result = result && aliased_table_atom_join_expression_1(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // from_alias_definition?
  private static boolean aliased_table_atom_join_expression_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "aliased_table_atom_join_expression_1")) return false;
    from_alias_definition(builder, level + 1);
    return true;
  }

  // virtual_table_join_expression from_alias_definition_with_columns
  public static boolean aliased_virtual_table_join_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "aliased_virtual_table_join_expression")) return false;
    // First-token check that fails before any marker is opened.
    if (!nextTokenIs(builder, HIVE_TABLE)) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, _COLLAPSE_, HIVE_JOIN_EXPRESSION, null);
    result = virtual_table_join_expression(builder, level + 1);
    // Pinned after the TABLE construct, so a missing alias with columns is reported as an error.
    // The join node is still kept and returned as matched.
    pinned = result;
    result = result && from_alias_definition_with_columns(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // HIVE_ALL | HIVE_DISTINCT
  static boolean all_distinct(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "all_distinct")) return false;
    // Returns false without consuming anything unless ALL or DISTINCT is next.
    if (!nextTokenIs(builder, "", HIVE_ALL, HIVE_DISTINCT)) return false;
    boolean result = false;
    result = consumeToken(builder, HIVE_ALL);
    if (!result) result = consumeToken(builder, HIVE_DISTINCT);
    return result;
  }

  // HIVE_AND value_expression
  public static boolean and_expression_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "and_expression_clause")) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_AND_EXPRESSION_CLAUSE, "<and expression clause>");
    result = consumeToken(builder, HIVE_AND);
    // Once AND is consumed the clause is committed. A bad expression after it is reported, and the
    // recovery parser skips past it instead of undoing the AND.
    pinned = result;
    result = result && HiveExpressionParsing.value_expression(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, and_expression_clause_recovery_parser_);
    return result || pinned;
  }

  /**
   * Wraps the recovery rule so exit_section_ can call it after a failed or pinned clause.
   */
  static final Parser and_expression_clause_recovery_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return and_expression_clause_recovery(builder_, level_ + 1);
    }
  };

  // statement_recover !(HIVE_WHEN | HIVE_THEN)
  static boolean and_expression_clause_recovery(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "and_expression_clause_recovery")) return false;
    Marker marker = enter_section_(builder);
    // This is a recovery predicate: tokens are skipped while statement_recover holds and the next
    // token is not WHEN or THEN. A broken AND clause therefore never swallows a following WHEN or
    // THEN.
    boolean result = HiveGeneratedParser.statement_recover(builder, level + 1);
    result = result && and_expression_clause_recovery_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // !(HIVE_WHEN | HIVE_THEN)
  private static boolean and_expression_clause_recovery_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "and_expression_clause_recovery_1")) return false;
    // _NOT_ makes this a negative lookahead. Whatever the inner parse matches is rolled back, and
    // only the inverted result is kept.
    Marker marker = enter_section_(builder, level, _NOT_);
    boolean result = !and_expression_clause_recovery_1_0(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // HIVE_WHEN | HIVE_THEN
  private static boolean and_expression_clause_recovery_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "and_expression_clause_recovery_1_0")) return false;
    boolean result = false;
    result = consumeToken(builder, HIVE_WHEN);
    if (!result) result = consumeToken(builder, HIVE_THEN);
    return result;
  }

  // HIVE_CLUSTER HIVE_BY expressions
  public static boolean cluster_by_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cluster_by_clause")) return false;
    // Returns false at once unless CLUSTER is next.
    if (!nextTokenIs(builder, HIVE_CLUSTER)) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_CLUSTER_BY_CLAUSE, null);
    // Pin index 1 means that once CLUSTER is consumed, a missing BY is reported as an error but
    // the call still returns true. The clause is pinned and expressions are parsed anyway.
    result = consumeTokens(builder, 1, HIVE_CLUSTER, HIVE_BY);
    pinned = result;
    result = result && expressions(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // p_list<<column_alias_with_optional_type>> | comma_list<<column_alias_with_optional_type>>
  public static boolean column_alias_list_with_optional_type(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_alias_list_with_optional_type")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_COLUMN_ALIAS_LIST, "<column alias list with optional type>");
    // Alternatives are tried in order. A failed p_list is rolled back by the unpinned section
    // before comma_list tries the same tokens.
    result = HiveGeneratedParser.p_list(builder, level + 1, column_alias_with_optional_type_parser_);
    if (!result) result = HiveGeneratedParser.comma_list(builder, level + 1, column_alias_with_optional_type_parser_);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  static final Parser column_alias_with_optional_type_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return column_alias_with_optional_type(builder_, level_ + 1);
    }
  };

  // SQL_IDENTIFIER type_element? comment_clause?
  public static boolean column_alias_with_optional_type(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_alias_with_optional_type")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder, level, _COLLAPSE_, HIVE_COLUMN_ALIAS_DEFINITION, "<column alias with optional type>");
    result = parseIdentifier(builder, level + 1);
    result = result && column_alias_with_optional_type_1(builder, level + 1);
    result = result && column_alias_with_optional_type_2(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // type_element?
  private static boolean column_alias_with_optional_type_1(PsiBuilder builder, int level) {
    // Optional part: the type may be absent and the alias still matches.
    if (!recursion_guard_(builder, level, "column_alias_with_optional_type_1")) return false;
    HiveDdlParsing.type_element(builder, level + 1);
    return true;
  }

  // comment_clause?
  private static boolean column_alias_with_optional_type_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_alias_with_optional_type_2")) return false;
    HiveDdlParsing.comment_clause(builder, level + 1);
    return true;
  }

  // comma_list<<column_alias_definition>>
  public static boolean comma_column_alias_list(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comma_column_alias_list")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_COLUMN_ALIAS_LIST, "<comma column alias list>");
    // No pin, so a failed list rolls back completely and this rule reports no match.
    result = HiveGeneratedParser.comma_list(builder, level + 1, HiveDdlParsing.column_alias_definition_parser_);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // from_table ((&HIVE_LATERAL | HIVE_COMMA) from_table)*
  public static boolean comma_join_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comma_join_expression")) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, _COLLAPSE_, HIVE_JOIN_EXPRESSION, "<comma join expression>");
    result = from_table(builder, level + 1);
    // After the first table is parsed the join expression is committed, even if a later item
    // fails.
    pinned = result;
    result = result && comma_join_expression_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ((&HIVE_LATERAL | HIVE_COMMA) from_table)*
  private static boolean comma_join_expression_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comma_join_expression_1")) return false;
    int pos;
    do {
      pos = current_position_(builder);
    } while (comma_join_expression_1_0(builder, level + 1)
      && empty_element_parsed_guard_(builder, "comma_join_expression_1", pos));
    return true;
  }

  // (&HIVE_LATERAL | HIVE_COMMA) from_table
  private static boolean comma_join_expression_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comma_join_expression_1_0")) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = comma_join_expression_1_0_0(builder, level + 1);
    pinned = result;
    result = result && report_error_(builder, clearVariants(builder, level + 1));
    // Because of the pin, from_table runs even when the step before it failed, and that earlier
    // result is combined afterwards. A missing table after a comma is reported without rolling
    // back the separator.
    result = pinned && from_table(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // &HIVE_LATERAL | HIVE_COMMA
  private static boolean comma_join_expression_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comma_join_expression_1_0_0")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = comma_join_expression_1_0_0_0(builder, level + 1);
    if (!result) result = consumeToken(builder, HIVE_COMMA);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // &HIVE_LATERAL
  private static boolean comma_join_expression_1_0_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comma_join_expression_1_0_0_0")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder, level, _AND_);
    result = consumeToken(builder, HIVE_LATERAL);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // (HIVE_COMMA | &HIVE_LEFT_PAREN HIVE_COMMA) comma_or_paren_tail
  static boolean comma_or_paren(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comma_or_paren")) return false;
    // Fails fast unless a comma or left parenthesis is next.
    if (!nextTokenIs(builder, "", HIVE_COMMA, HIVE_LEFT_PAREN)) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = comma_or_paren_0(builder, level + 1);
    result = result && comma_or_paren_tail(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // HIVE_COMMA | &HIVE_LEFT_PAREN HIVE_COMMA
  private static boolean comma_or_paren_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comma_or_paren_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, HIVE_COMMA);
    if (!result) result = comma_or_paren_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // &HIVE_LEFT_PAREN HIVE_COMMA
  private static boolean comma_or_paren_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comma_or_paren_0_1")) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // The lookahead consumes nothing, so when the next token is a left parenthesis this branch
    // pins and then looks for a comma at that same parenthesis. The error is reported there while
    // the rule still counts as matched.
    result = comma_or_paren_0_1_0(builder, level + 1);
    pinned = result;
    result = result && consumeToken(builder, HIVE_COMMA);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // &HIVE_LEFT_PAREN
  private static boolean comma_or_paren_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comma_or_paren_0_1_0")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder, level, _AND_);
    result = consumeToken(builder, HIVE_LEFT_PAREN);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // empty section that recovers with comma_or_paren_tail_recover
  static boolean comma_or_paren_tail(PsiBuilder builder, int level) {
    // Zero-width section that always succeeds. Its recovery parser then skips tokens until the
    // next one is a left parenthesis or commaParenSemicolonFast matches, so stray tokens after the
    // separator are absorbed here instead of failing the caller.
    Marker marker = enter_section_(builder, level, _NONE_);
    exit_section_(builder, level, marker, true, false, comma_or_paren_tail_recover_parser_);
    return true;
  }

  /**
   * Wraps the recovery rule used by the empty tail section.
   */
  static final Parser comma_or_paren_tail_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return comma_or_paren_tail_recover(builder_, level_ + 1);
    }
  };

  // !HIVE_LEFT_PAREN !commaParenSemicolonFast
  static boolean comma_or_paren_tail_recover(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comma_or_paren_tail_recover")) return false;
    Marker marker = enter_section_(builder);
    boolean result = comma_or_paren_tail_recover_0(builder, level + 1);
    result = result && comma_or_paren_tail_recover_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // !HIVE_LEFT_PAREN
  private static boolean comma_or_paren_tail_recover_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comma_or_paren_tail_recover_0")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder, level, _NOT_);
    result = !consumeTokenFast(builder, HIVE_LEFT_PAREN);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // !commaParenSemicolonFast
  private static boolean comma_or_paren_tail_recover_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comma_or_paren_tail_recover_1")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder, level, _NOT_);
    result = !commaParenSemicolonFast(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // delete_from_join_instruction | simple_delete_instruction
  public static boolean delete_dml_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "delete_dml_instruction")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_DELETE_DML_INSTRUCTION, "<delete dml instruction>");
    // Order matters: the join form commits only after its FROM clause, so it can safely be tried
    // first.
    result = delete_from_join_instruction(builder, level + 1);
    if (!result) result = simple_delete_instruction(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // SQL_TABLE_REFERENCE from_clause where_clause?
  static boolean delete_from_join_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "delete_from_join_instruction")) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // The table reference and the FROM clause must both parse before this form commits.
    result = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    result = result && from_clause(builder, level + 1);
    // The pin comes only after from_clause. A table reference with no FROM clause therefore rolls
    // back, and delete_dml_instruction falls through to simple_delete_instruction on the same
    // tokens.
    pinned = result;
    result = result && delete_from_join_instruction_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // where_clause?
  private static boolean delete_from_join_instruction_2(PsiBuilder builder, int level) {
    // Optional WHERE clause: its absence does not fail the delete.
    if (!recursion_guard_(builder, level, "delete_from_join_instruction_2")) return false;
    where_clause(builder, level + 1);
    return true;
  }

  // delete_statement::=HIVE_DELETE !file_type delete_dml_instruction
  public static boolean delete_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "delete_statement")) return false;
    // Returns false at once unless DELETE is next, so no marker is created for other statements.
    if (!nextTokenIs(builder, HIVE_DELETE)) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_DELETE_STATEMENT, null);
    result = delete_statement_0(builder, level + 1);
    pinned = result;
    result = result && delete_dml_instruction(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // HIVE_DELETE !file_type
  private static boolean delete_statement_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "delete_statement_0")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    // When file_type follows DELETE, this prefix fails before the statement pins. The whole
    // statement then rolls back and leaves the input untouched.
    result = consumeToken(builder, HIVE_DELETE);
    result = result && delete_statement_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // !file_type
  private static boolean delete_statement_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "delete_statement_0_1")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder, level, _NOT_);
    result = !HiveOtherParsing.file_type(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

}
