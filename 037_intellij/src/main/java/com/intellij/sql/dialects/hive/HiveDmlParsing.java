package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.hive.HiveGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hive.HiveTypes.*;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.lang.parser.GeneratedParserUtilBase.*;
import com.intellij.psi.tree.IElementType;
import static com.intellij.lang.parser.GeneratedParserUtilBase._AND_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.hive.HiveGeneratedParser.comma_list;
import static com.intellij.sql.dialects.hive.HiveGeneratedParser.p_list;

/**
 * Holds only static rules and Parser adapters with no instance state; everything a rule reads or
 * changes lives in the PsiBuilder passed in, so rules can call one another freely as long as they
 * are called in parsing order.
 */
public class HiveDmlParsing {

  /**
   * Parses a function call used as a FROM source, such as a table-generating call followed by an
   * alias, by running HiveExpressionParsing.database_function and then an optional alias; only a
   * failed function call can make it return false.
   */
  static boolean aliased_function_join_expression(PsiBuilder builder, int level) {
    // recursion_guard_ makes the rule fail when the level handed down through the calls grows too
    // deep, which bounds the mutual recursion between the join, query and expression rules.
    if (!recursion_guard_(builder, level, "aliased_function_join_expression")) return false;
    // A plain section: exit_section_ keeps the consumed tokens when the result is true and rolls
    // them back when it is false, so a failed attempt leaves the builder where it started and
    // atom_join_expression can try its next alternative.
    Marker marker = enter_section_(builder);
    boolean result = HiveExpressionParsing.database_function(builder, level + 1);
    result = result && aliased_function_join_expression_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * Optional alias; the result of from_alias_definition is ignored and true is returned, so a
   * missing alias never fails the function source.
   */
  private static boolean aliased_function_join_expression_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "aliased_function_join_expression_1")) return false;
    from_alias_definition(builder, level + 1);
    return true;
  }

  // table_atom_join_expression from_alias_definition?
  public static boolean aliased_table_atom_join_expression(PsiBuilder builder, int level) {
    // A table atom (reference, optional property list, optional TABLESAMPLE) plus an optional
    // alias. The section is typed HIVE_JOIN_EXPRESSION with the _COLLAPSE_ modifier and the frame
    // name "<join>", which is what expected-token errors report here; since the alias part always
    // succeeds, the outcome depends only on table_atom_join_expression.
    if (!recursion_guard_(builder, level, "aliased_table_atom_join_expression")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder, level, _COLLAPSE_, HIVE_JOIN_EXPRESSION, "<join>");
    result = table_atom_join_expression(builder, level + 1);
    result = result && aliased_table_atom_join_expression_1(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // from_alias_definition?
  private static boolean aliased_table_atom_join_expression_1(PsiBuilder builder, int level) {
    // Same optional-alias wrapper as for function sources: any alias is taken if present and the
    // method returns true either way.
    if (!recursion_guard_(builder, level, "aliased_table_atom_join_expression_1")) return false;
    from_alias_definition(builder, level + 1);
    return true;
  }

  // virtual_table_join_expression from_alias_definition_with_columns
  public static boolean aliased_virtual_table_join_expression(PsiBuilder builder, int level) {
    // Parses TABLE ( VALUES ... ) followed by an alias that may name columns. The nextTokenIs
    // check rejects anything not starting with TABLE before any marker is created, which keeps
    // this first alternative of atom_join_expression cheap for ordinary table names.
    if (!recursion_guard_(builder, level, "aliased_virtual_table_join_expression")) return false;
    if (!nextTokenIs(builder, HIVE_TABLE)) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, _COLLAPSE_, HIVE_JOIN_EXPRESSION, null);
    result = virtual_table_join_expression(builder, level + 1);
    // Pinned once the virtual table has parsed: a missing or bad alias is then reported as an
    // error while the method still returns true and keeps the node, instead of rolling back the
    // whole TABLE ( ... ) group.
    pinned = result;
    result = result && from_alias_definition_with_columns(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // HIVE_ALL | HIVE_DISTINCT
  static boolean all_distinct(PsiBuilder builder, int level) {
    // Optional quantifier after a set operator in union_op; tries ALL before DISTINCT and returns
    // false with nothing consumed when neither is next, which union_op_1 ignores.
    if (!recursion_guard_(builder, level, "all_distinct")) return false;
    if (!nextTokenIs(builder, "", HIVE_ALL, HIVE_DISTINCT)) return false;
    boolean result = false;
    result = consumeToken(builder, HIVE_ALL);
    if (!result) result = consumeToken(builder, HIVE_DISTINCT);
    return result;
  }

  // HIVE_AND value_expression
  public static boolean and_expression_clause(PsiBuilder builder, int level) {
    // Parses the AND condition of a MERGE WHEN clause, as in WHEN MATCHED AND s.flag = 1 THEN
    // DELETE. AND is the pin, so once it is seen the HIVE_AND_EXPRESSION_CLAUSE node is kept even
    // if no expression follows; without AND the method returns false and consumes nothing.
    if (!recursion_guard_(builder, level, "and_expression_clause")) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_AND_EXPRESSION_CLAUSE, "<and expression clause>");
    result = consumeToken(builder, HIVE_AND);
    pinned = result;
    result = result && HiveExpressionParsing.value_expression(builder, level + 1);
    // The recovery parser is handed to exit_section_, which after closing the section skips tokens
    // as an error for as long as and_expression_clause_recovery keeps returning true, so junk
    // after the condition is swallowed up to the next WHEN or THEN and the enclosing WHEN clause
    // can resume at THEN.
    exit_section_(builder, level, marker, result, pinned, and_expression_clause_recovery_parser_);
    return result || pinned;
  }

  /**
   * Adapter so exit_section_ can call the recovery predicate; recovery rules are passed as Parser
   * objects instead of being called directly, and the wrapper adds one level like a direct call
   * would.
   */
  static final Parser and_expression_clause_recovery_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return and_expression_clause_recovery(builder_, level_ + 1);
    }
  };

  // statement_recover !(HIVE_WHEN | HIVE_THEN)
  static boolean and_expression_clause_recovery(PsiBuilder builder, int level) {
    // Recovery predicate: true, meaning keep skipping, only while
    // HiveGeneratedParser.statement_recover succeeds and the next token is neither WHEN nor THEN.
    if (!recursion_guard_(builder, level, "and_expression_clause_recovery")) return false;
    Marker marker = enter_section_(builder);
    boolean result = HiveGeneratedParser.statement_recover(builder, level + 1);
    result = result && and_expression_clause_recovery_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // !(HIVE_WHEN | HIVE_THEN)
  private static boolean and_expression_clause_recovery_1(PsiBuilder builder, int level) {
    // Negative lookahead: the _NOT_ section rolls back whatever and_expression_clause_recovery_1_0
    // consumed, so the check inverts its result without moving the builder.
    if (!recursion_guard_(builder, level, "and_expression_clause_recovery_1")) return false;
    Marker marker = enter_section_(builder, level, _NOT_);
    boolean result = !and_expression_clause_recovery_1_0(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // HIVE_WHEN | HIVE_THEN
  private static boolean and_expression_clause_recovery_1_0(PsiBuilder builder, int level) {
    // Consumes WHEN or THEN; it is only reached inside the _NOT_ predicate above, so the
    // consumption never survives.
    if (!recursion_guard_(builder, level, "and_expression_clause_recovery_1_0")) return false;
    boolean result = false;
    result = consumeToken(builder, HIVE_WHEN);
    if (!result) result = consumeToken(builder, HIVE_THEN);
    return result;
  }

  // HIVE_CLUSTER HIVE_BY expressions
  public static boolean cluster_by_clause(PsiBuilder builder, int level) {
    // CLUSTER BY followed by expressions, used both as a query tail clause and as a window
    // partitioning spec. consumeTokens with pin 1 pins as soon as CLUSTER matches: for CLUSTER x
    // the missing BY is reported, x is still parsed as the expression list and the clause node is
    // kept.
    if (!recursion_guard_(builder, level, "cluster_by_clause")) return false;
    if (!nextTokenIs(builder, HIVE_CLUSTER)) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_CLUSTER_BY_CLAUSE, null);
    result = consumeTokens(builder, 1, HIVE_CLUSTER, HIVE_BY);
    pinned = result;
    result = result && expressions(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // p_list<<column_alias_with_optional_type>> | comma_list<<column_alias_with_optional_type>>
  public static boolean column_alias_list_with_optional_type(PsiBuilder builder, int level) {
    // Output column list used after AS in MAP/REDUCE selects and in TRANSFORM. p_list is tried
    // before comma_list, each list helper receives column_alias_with_optional_type_parser_ for its
    // items, and the result is typed HIVE_COLUMN_ALIAS_LIST.
    if (!recursion_guard_(builder, level, "column_alias_list_with_optional_type")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_COLUMN_ALIAS_LIST, "<column alias list with optional type>");
    result = HiveGeneratedParser.p_list(builder, level + 1, column_alias_with_optional_type_parser_);
    if (!result) result = HiveGeneratedParser.comma_list(builder, level + 1, column_alias_with_optional_type_parser_);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /**
   * Item parser for the two list helpers above; it adds one nesting level like a direct call.
   */
  static final Parser column_alias_with_optional_type_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return column_alias_with_optional_type(builder_, level_ + 1);
    }
  };

  // SQL_IDENTIFIER type_element? comment_clause?
  public static boolean column_alias_with_optional_type(PsiBuilder builder, int level) {
    // One output column: an identifier with an optional type_element and an optional
    // comment_clause from HiveDdlParsing. Both optional parts always return true, so only a
    // missing identifier fails the item, and the _COLLAPSE_ section is typed
    // HIVE_COLUMN_ALIAS_DEFINITION.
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
    // Optional type; its result is ignored so an untyped alias is accepted.
    if (!recursion_guard_(builder, level, "column_alias_with_optional_type_1")) return false;
    HiveDdlParsing.type_element(builder, level + 1);
    return true;
  }

  // comment_clause?
  private static boolean column_alias_with_optional_type_2(PsiBuilder builder, int level) {
    // Optional comment; its result is ignored.
    if (!recursion_guard_(builder, level, "column_alias_with_optional_type_2")) return false;
    HiveDdlParsing.comment_clause(builder, level + 1);
    return true;
  }

  // comma_list<<column_alias_definition>>
  public static boolean comma_column_alias_list(PsiBuilder builder, int level) {
    // Builds a HIVE_COLUMN_ALIAS_LIST from comma_list items parsed by
    // HiveDdlParsing.column_alias_definition_parser_; table_alias_definition uses it for the names
    // after AS in a LATERAL VIEW alias.
    if (!recursion_guard_(builder, level, "comma_column_alias_list")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_COLUMN_ALIAS_LIST, "<comma column alias list>");
    result = HiveGeneratedParser.comma_list(builder, level + 1, HiveDdlParsing.column_alias_definition_parser_);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // from_table ((&HIVE_LATERAL | HIVE_COMMA) from_table)*
  public static boolean comma_join_expression(PsiBuilder builder, int level) {
    // Body of an ordinary FROM clause: a first join chain followed by further sources, each
    // introduced either by a comma or by a LATERAL keyword that starts the next source. The node
    // is pinned on the first from_table, so once one source parses the clause is kept even if a
    // later separator is followed by something unparsable.
    if (!recursion_guard_(builder, level, "comma_join_expression")) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, _COLLAPSE_, HIVE_JOIN_EXPRESSION, "<comma join expression>");
    result = from_table(builder, level + 1);
    pinned = result;
    result = result && comma_join_expression_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ((&HIVE_LATERAL | HIVE_COMMA) from_table)*
  private static boolean comma_join_expression_1(PsiBuilder builder, int level) {
    // Zero-or-more loop: each round records the position first, and empty_element_parsed_guard_
    // ends the loop with a reported error when a round succeeded without consuming anything, which
    // would otherwise spin forever. The method itself always returns true.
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
    // One separator plus source. Once the separator matches the section is pinned, so a trailing
    // comma followed by garbage keeps the comma and reports the missing source rather than rolling
    // back.
    if (!recursion_guard_(builder, level, "comma_join_expression_1_0")) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = comma_join_expression_1_0_0(builder, level + 1);
    pinned = result;
    // clearVariants drops the expected-token variants collected before this point, so an error
    // right after the comma lists only what from_table expects.
    result = result && report_error_(builder, clearVariants(builder, level + 1));
    result = pinned && from_table(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // &HIVE_LATERAL | HIVE_COMMA
  private static boolean comma_join_expression_1_0_0(PsiBuilder builder, int level) {
    // The LATERAL lookahead is tried before the comma so that t1 LATERAL VIEW explode(c) v AS x
    // continues without a comma; the lookahead leaves LATERAL in place for from_table, which
    // reaches lateral_join_expression through atom_join_expression.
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
    // _AND_ makes this a positive lookahead: LATERAL is matched, then rolled back, and only the
    // boolean result remains.
    if (!recursion_guard_(builder, level, "comma_join_expression_1_0_0_0")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder, level, _AND_);
    result = consumeToken(builder, HIVE_LATERAL);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // (HIVE_COMMA | &HIVE_LEFT_PAREN HIVE_COMMA) comma_or_paren_tail
  static boolean comma_or_paren(PsiBuilder builder, int level) {
    // Separator between rows of a VALUES row list (row_constructor_list). A real comma is accepted
    // first; if a '(' comes instead, the fallback branch reports the missing comma but still
    // succeeds, so VALUES (1) (2) produces one error and both rows still parse.
    // comma_or_paren_tail then deals with stray tokens after the separator.
    if (!recursion_guard_(builder, level, "comma_or_paren")) return false;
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
    // Comma first; the '(' branch is only the error-tolerant fallback for a missing comma.
    if (!recursion_guard_(builder, level, "comma_or_paren_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, HIVE_COMMA);
    if (!result) result = comma_or_paren_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // &HIVE_LEFT_PAREN HIVE_COMMA
  private static boolean comma_or_paren_0_1(PsiBuilder builder, int level) {
    // Pinned on the '(' lookahead: since the lookahead consumes nothing, the following COMMA check
    // fails at the '(' itself, the pinned section reports a missing comma there and the method
    // still returns true.
    if (!recursion_guard_(builder, level, "comma_or_paren_0_1")) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = comma_or_paren_0_1_0(builder, level + 1);
    pinned = result;
    result = result && consumeToken(builder, HIVE_COMMA);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // &HIVE_LEFT_PAREN
  private static boolean comma_or_paren_0_1_0(PsiBuilder builder, int level) {
    // Positive lookahead on '('; the token is rolled back so the next row can consume it.
    if (!recursion_guard_(builder, level, "comma_or_paren_0_1_0")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder, level, _AND_);
    result = consumeToken(builder, HIVE_LEFT_PAREN);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // empty section that recovers with comma_or_paren_tail_recover
  static boolean comma_or_paren_tail(PsiBuilder builder, int level) {
    // Empty section that consumes nothing and always succeeds; it exists so exit_section_ can run
    // comma_or_paren_tail_recover after it, skipping any tokens after the separator as an error
    // until a '(' is next or commaParenSemicolonFast matches.
    Marker marker = enter_section_(builder, level, _NONE_);
    exit_section_(builder, level, marker, true, false, comma_or_paren_tail_recover_parser_);
    return true;
  }

  /**
   * Recovery adapter for comma_or_paren_tail; it adds one nesting level.
   */
  static final Parser comma_or_paren_tail_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return comma_or_paren_tail_recover(builder_, level_ + 1);
    }
  };

  // !HIVE_LEFT_PAREN !commaParenSemicolonFast
  static boolean comma_or_paren_tail_recover(PsiBuilder builder, int level) {
    // Recovery predicate for the row separator: true, so skipping goes on, while the next token is
    // not '(' and commaParenSemicolonFast does not match.
    if (!recursion_guard_(builder, level, "comma_or_paren_tail_recover")) return false;
    Marker marker = enter_section_(builder);
    boolean result = comma_or_paren_tail_recover_0(builder, level + 1);
    result = result && comma_or_paren_tail_recover_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // !HIVE_LEFT_PAREN
  private static boolean comma_or_paren_tail_recover_0(PsiBuilder builder, int level) {
    // consumeTokenFast is used because this check runs once per skipped token; inside the _NOT_
    // section the token is rolled back either way.
    if (!recursion_guard_(builder, level, "comma_or_paren_tail_recover_0")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder, level, _NOT_);
    result = !consumeTokenFast(builder, HIVE_LEFT_PAREN);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // !commaParenSemicolonFast
  private static boolean comma_or_paren_tail_recover_1(PsiBuilder builder, int level) {
    // Second half of the stop condition; the _NOT_ section inverts commaParenSemicolonFast and
    // restores the position.
    if (!recursion_guard_(builder, level, "comma_or_paren_tail_recover_1")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder, level, _NOT_);
    result = !commaParenSemicolonFast(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // delete_from_join_instruction | simple_delete_instruction
  public static boolean delete_dml_instruction(PsiBuilder builder, int level) {
    // Body after DELETE: the join form, a target table followed by its own FROM clause and
    // optional WHERE, is tried before the simple form [FROM] table [WHERE]. Whichever matches is
    // wrapped as HIVE_DELETE_DML_INSTRUCTION; if both fail nothing is consumed.
    if (!recursion_guard_(builder, level, "delete_dml_instruction")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder, level, _NONE_, HIVE_DELETE_DML_INSTRUCTION, "<delete dml instruction>");
    result = delete_from_join_instruction(builder, level + 1);
    if (!result) result = simple_delete_instruction(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // SQL_TABLE_REFERENCE from_clause where_clause?
  static boolean delete_from_join_instruction(PsiBuilder builder, int level) {
    // The pin is set only after both the table reference and the FROM clause have matched. For
    // DELETE t WHERE x the table matches but from_clause does not, nothing is pinned, the section
    // rolls t back and simple_delete_instruction reparses it.
    if (!recursion_guard_(builder, level, "delete_from_join_instruction")) return false;
    boolean result = false;
    boolean pinned = false;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    result = result && from_clause(builder, level + 1);
    pinned = result;
    result = result && delete_from_join_instruction_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // where_clause?
  private static boolean delete_from_join_instruction_2(PsiBuilder builder, int level) {
    // Optional WHERE for the join form; its result is ignored.
    if (!recursion_guard_(builder, level, "delete_from_join_instruction_2")) return false;
    where_clause(builder, level + 1);
    return true;
  }

  // delete_statement::=HIVE_DELETE !file_type delete_dml_instruction
  public static boolean delete_statement(PsiBuilder builder, int level) {
    // DELETE statement: DELETE with a negative lookahead, then the delete instruction. Pinned
    // after that first pair, so a malformed body still produces a HIVE_DELETE_STATEMENT node with
    // errors.
    if (!recursion_guard_(builder, level, "delete_statement")) return false;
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
    // Consumes DELETE and then requires that what follows is not accepted by
    // HiveOtherParsing.file_type; if it is, the plain section rolls DELETE back and
    // delete_statement returns false with nothing consumed.
    if (!recursion_guard_(builder, level, "delete_statement_0")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, HIVE_DELETE);
    result = result && delete_statement_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // !file_type
  private static boolean delete_statement_0_1(PsiBuilder builder, int level) {
    // _NOT_ predicate around file_type: its consumption is undone and only the inverted result is
    // kept.
    if (!recursion_guard_(builder, level, "delete_statement_0_1")) return false;
    boolean result = false;
    Marker marker = enter_section_(builder, level, _NOT_);
    result = !HiveOtherParsing.file_type(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }


  /**
   * Adapter that lets list helpers such as comma_list, p_list and p_opt_list parse value
   * expressions as their items; it adds one level like a direct call.
   */
  static final GeneratedParserUtilBase.Parser value_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return HiveExpressionParsing.value_expression(b, l + 1);
    }
  };
/* ********************************************************** */
  // KW_DISTRIBUTE KW_BY expressions
  public static boolean distribute_by_clause(PsiBuilder b, int l) {
    // Same shape as cluster_by_clause: with pin 1, DISTRIBUTE alone pins the clause, a missing BY
    // is reported and the expressions are still parsed.
    if (!recursion_guard_(b, l, "distribute_by_clause")) return false;
    if (!nextTokenIs(b, HIVE_DISTRIBUTE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HIVE_DISTRIBUTE_BY_CLAUSE, null);
    boolean r, p;
    r = consumeTokens(b, 1, HIVE_DISTRIBUTE, HIVE_BY);
    p = r;
    r = r && expressions(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

/* ********************************************************** */
  // with_dml_statement
  //                     | insert_statement
  //                     | truncate_table_statement
  //                     | load_statement
  //                     | select_statement
  //                     | dml_statement_5
  public static boolean dml_statement(PsiBuilder b, int l) {
    // Statement-level choice: alternatives run in order and the first success wins, each failed
    // one rolling back its own tokens. A WITH-prefixed statement is tried first, and the group of
    // update, delete, merge, export, lock and unlock comes last and only when is_hive succeeds.
    // The _COLLAPSE_ section is typed HIVE_DML_STATEMENT.
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, HIVE_DML_STATEMENT, "<dml statement>");
    boolean r;
    r = with_dml_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = truncate_table_statement(b, l + 1);
    if (!r) r = load_statement(b, l + 1);
    if (!r) r = select_statement(b, l + 1);
    if (!r) r = dml_statement_5(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<is_hive>> dml_statement_5_1
  private static boolean dml_statement_5(PsiBuilder b, int l) {
    // is_hive is evaluated before any grouped statement; if it returns false the whole group is
    // skipped and the plain section leaves the builder untouched.
    if (!recursion_guard_(b, l, "dml_statement_5")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = HiveGeneratedParser.is_hive(b, l + 1);
    r = r && dml_statement_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // update_statement
  //                          | delete_statement
  //                          | merge_statement
  //                          | export_statement
  //                          | lock_statement
  //                          | unlock_statement
  private static boolean dml_statement_5_1(PsiBuilder b, int l) {
    // Each grouped rule starts with its own keyword check (UPDATE, DELETE, MERGE, EXPORT, LOCK,
    // UNLOCK), so a miss costs one token test and at most one of them can match a given start.
    if (!recursion_guard_(b, l, "dml_statement_5_1")) return false;
    boolean r;
    r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = merge_statement(b, l + 1);
    if (!r) r = export_statement(b, l + 1);
    if (!r) r = lock_statement(b, l + 1);
    if (!r) r = unlock_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // KW_EXPORT KW_TABLE sql_table_reference partition_clause? to_path_clause for_replication_clause?
  public static boolean export_statement(PsiBuilder b, int l) {
    // EXPORT TABLE t [PARTITION ...] TO 'path' [FOR REPLICATION ...]. Pin 2 on a two-token
    // sequence is never reached inside consumeTokens, so EXPORT must be followed by TABLE before
    // anything is consumed or pinned.
    if (!recursion_guard_(b, l, "export_statement")) return false;
    if (!nextTokenIs(b, HIVE_EXPORT)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HIVE_EXPORT_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, HIVE_EXPORT, HIVE_TABLE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // report_error_ returns true after reporting a failure, so r = p && report_error_(...) && r
    // leaves r unchanged: a missing part is reported at its position but the later parts are still
    // tried. Only the last, optional part is used without report_error_.
    r = p && report_error_(b, export_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, to_path_clause(b, l + 1)) && r;
    r = p && export_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // partition_clause?
  private static boolean export_statement_3(PsiBuilder b, int l) {
    // Optional partition; its result is ignored.
    if (!recursion_guard_(b, l, "export_statement_3")) return false;
    HiveDdlParsing.partition_clause(b, l + 1);
    return true;
  }

  // for_replication_clause?
  private static boolean export_statement_5(PsiBuilder b, int l) {
    // Optional replication clause; its result is ignored, so the export statement ends cleanly
    // without it.
    if (!recursion_guard_(b, l, "export_statement_5")) return false;
    for_replication_clause(b, l + 1);
    return true;
  }

/* ********************************************************** */
  // p_list[value_expression] | comma_list[value_expression]
  static boolean expressions(PsiBuilder b, int l) {
    // Expression list for CLUSTER BY and DISTRIBUTE BY: the p_list form is tried first, then the
    // comma_list form, inside a plain section that rolls back if neither matches.
    if (!recursion_guard_(b, l, "expressions")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = HiveGeneratedParser.p_list(b, l + 1, value_expression_parser_);
    if (!r) r = HiveGeneratedParser.comma_list(b, l + 1, value_expression_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

/* ********************************************************** */
  // <<parseAndMarkError "value" extra_value_expressions_0_1>>
  static boolean extra_value_expressions(PsiBuilder b, int l) {
    // Extra expressions after a select target and its alias (see select_target), handed to
    // parseAndMarkError with the label "value"; this method has no recursion guard of its own
    // because the delegate rule checks it.
    return parseAndMarkError(b, l + 1, "value", extra_value_expressions_0_1_parser_);
  }

  /**
   * Adapter for parseAndMarkError; it adds one nesting level.
   */
  static final GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, int l) {
      return extra_value_expressions_0_1(b, l + 1);
    }
  }
  ;

  // extra_value_expressions_0_1_0+
  private static boolean extra_value_expressions_0_1(PsiBuilder b, int l) {
    // One-or-more loop: the first item must match, later items repeat until one fails or
    // empty_element_parsed_guard_ sees a round that consumed nothing. The returned result reflects
    // only the first item.
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = extra_value_expressions_0_1_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!extra_value_expressions_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "extra_value_expressions_0_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_AS? select_and_from_alias_guard value_expression
  private static boolean extra_value_expressions_0_1_0(PsiBuilder b, int l) {
    // Each item is an optional AS, the combined alias guard, then an expression; at a clause
    // keyword such as FROM or WHERE the guard fails, the plain section rolls back any AS already
    // consumed, and the loop ends.
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = extra_value_expressions_0_1_0_0(b, l + 1);
    r = r && select_and_from_alias_guard(b, l + 1);
    r = r && HiveExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_AS?
  private static boolean extra_value_expressions_0_1_0_0(PsiBuilder b, int l) {
    // Optional AS; its result is ignored.
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0_0")) return false;
    consumeToken(b, HIVE_AS);
    return true;
  }

  /* ********************************************************** */
  // KW_FOR KW_METADATA? KW_REPLICATION LEFT_PAREN string_literal RIGHT_PAREN
  public static boolean for_replication_clause(PsiBuilder b, int l) {
    // FOR [METADATA] REPLICATION ( 'name' ). FOR pins; METADATA is optional, the REPLICATION '('
    // pair uses pin -1 so each missing token is reported on its own, and the string and ')' are
    // still looked for after an earlier miss.
    if (!recursion_guard_(b, l, "for_replication_clause")) return false;
    if (!nextTokenIs(b, HIVE_FOR)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HIVE_FOR_REPLICATION_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HIVE_FOR);
    p = r;
    r = r && report_error_(b, for_replication_clause_1(b, l + 1));
    r = p && report_error_(b, consumeTokens(b, -1, HIVE_REPLICATION, HIVE_LEFT_PAREN)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && consumeToken(b, HIVE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_METADATA?
  private static boolean for_replication_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_replication_clause_1")) return false;
    consumeToken(b, HIVE_METADATA);
    return true;
  }

  /* ********************************************************** */
  // (KW_ROWS | KW_RANGE) (KW_BETWEEN window_frame_boundary KW_AND window_frame_boundary | window_frame_start_boundary)
  public static boolean frame_clause(PsiBuilder b, int l) {
    // Window frame: ROWS or RANGE pins, then either a BETWEEN range with two boundaries or a
    // single start boundary, as in ROWS BETWEEN 2 PRECEDING AND CURRENT ROW or RANGE UNBOUNDED
    // PRECEDING. The nextTokenIs check makes the rule fail without a marker when neither keyword
    // is next.
    if (!recursion_guard_(b, l, "frame_clause")) return false;
    if (!nextTokenIs(b, "<frame clause>", HIVE_RANGE, HIVE_ROWS)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HIVE_FRAME_CLAUSE, "<frame clause>");
    boolean r, p;
    r = frame_clause_0(b, l + 1);
    p = r;
    r = r && frame_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_ROWS | KW_RANGE
  private static boolean frame_clause_0(PsiBuilder b, int l) {
    // ROWS is tried before RANGE; both are single tokens so the order does not change what
    // matches.
    if (!recursion_guard_(b, l, "frame_clause_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_ROWS);
    if (!r) r = consumeToken(b, HIVE_RANGE);
    return r;
  }

  // KW_BETWEEN window_frame_boundary KW_AND window_frame_boundary | window_frame_start_boundary
  private static boolean frame_clause_1(PsiBuilder b, int l) {
    // The BETWEEN form is tried first; its plain section rolls BETWEEN back if the range is
    // incomplete, so the start-boundary form starts again from the same position.
    if (!recursion_guard_(b, l, "frame_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = frame_clause_1_0(b, l + 1);
    if (!r) r = window_frame_start_boundary(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_BETWEEN window_frame_boundary KW_AND window_frame_boundary
  private static boolean frame_clause_1_0(PsiBuilder b, int l) {
    // All four parts are required; a failure anywhere rolls back to before BETWEEN.
    if (!recursion_guard_(b, l, "frame_clause_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_BETWEEN);
    r = r && window_frame_boundary(b, l + 1);
    r = r && consumeToken(b, HIVE_AND);
    r = r && window_frame_boundary(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // KW_AS? select_and_from_alias_guard identifier_token
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    // Alias for a FROM source or MERGE target: optional AS, the combined select/from alias guard,
    // then an identifier, typed HIVE_FROM_ALIAS_DEFINITION. For t AS WHERE the AS is consumed, the
    // guard fails at WHERE, and the section rolls the AS back too.
    if (!recursion_guard_(b, l, "from_alias_definition")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_, HIVE_FROM_ALIAS_DEFINITION, "<from alias definition>");
    r = from_alias_definition_0(b, l + 1);
    r = r && select_and_from_alias_guard(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // KW_AS?
  private static boolean from_alias_definition_0(PsiBuilder b, int l) {
    // Optional AS; its result is ignored so the guard and identifier decide the outcome.
    if (!recursion_guard_(b, l, "from_alias_definition_0")) return false;
    consumeToken(b, HIVE_AS);
    return true;
  }

  /* ********************************************************** */
  // KW_AS? select_and_from_alias_guard identifier_token column_alias_list?
  public static boolean from_alias_definition_with_columns(PsiBuilder b, int l) {
    // Like from_alias_definition but also accepts an optional column alias list after the name;
    // used for TABLE ( VALUES ... ) sources so the value columns can be named.
    if (!recursion_guard_(b, l, "from_alias_definition_with_columns")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_, HIVE_FROM_ALIAS_DEFINITION, "<from alias definition with columns>");
    r = from_alias_definition_with_columns_0(b, l + 1);
    r = r && select_and_from_alias_guard(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    r = r && from_alias_definition_with_columns_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // KW_AS?
  private static boolean from_alias_definition_with_columns_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_with_columns_0")) return false;
    consumeToken(b, HIVE_AS);
    return true;
  }

  // column_alias_list?
  private static boolean from_alias_definition_with_columns_3(PsiBuilder b, int l) {
    // Optional column list; its result is ignored.
    if (!recursion_guard_(b, l, "from_alias_definition_with_columns_3")) return false;
    HiveDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !(reserved_keyword_condition
  //                       | KW_SORT
  //                       | KW_EXCEPT
  //                       | KW_GROUP KW_BY
  //                       | join_op
  //                       | KW_INTERSECT
  //                       | KW_LIMIT
  //                       | KW_ON
  //                       | KW_ORDER KW_BY
  //                       | KW_UNION
  //                       | KW_USING
  //                       | KW_WHERE
  //                       | KW_WINDOW
  //                       | KW_DISTRIBUTE
  //                       | KW_SELECT
  //                       | KW_CLUSTER)
  static boolean from_alias_guard(PsiBuilder b, int l) {
    // Negative lookahead used before FROM-side aliases: it fails when the next tokens begin a
    // clause, a set operator, a join operator or a reserved keyword, so in FROM t JOIN u no alias
    // is parsed at JOIN and join_expression_0 gets to see it. Nothing is consumed either way.
    if (!recursion_guard_(b, l, "from_alias_guard")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_);
    r = !from_alias_guard_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reserved_keyword_condition
  //                       | KW_SORT
  //                       | KW_EXCEPT
  //                       | KW_GROUP KW_BY
  //                       | join_op
  //                       | KW_INTERSECT
  //                       | KW_LIMIT
  //                       | KW_ON
  //                       | KW_ORDER KW_BY
  //                       | KW_UNION
  //                       | KW_USING
  //                       | KW_WHERE
  //                       | KW_WINDOW
  //                       | KW_DISTRIBUTE
  //                       | KW_SELECT
  //                       | KW_CLUSTER
  private static boolean from_alias_guard_0(PsiBuilder b, int l) {
    // Alternatives checked inside the _NOT_ section; single keywords use consumeTokenSmart, the
    // GROUP BY and ORDER BY pairs and join_op are whole sequences, and everything consumed is
    // rolled back by the caller's section.
    if (!recursion_guard_(b, l, "from_alias_guard_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenSmart(b, HIVE_SORT);
    if (!r) r = consumeTokenSmart(b, HIVE_EXCEPT);
    if (!r) r = from_alias_guard_0_3(b, l + 1);
    if (!r) r = join_op(b, l + 1);
    if (!r) r = consumeTokenSmart(b, HIVE_INTERSECT);
    if (!r) r = consumeTokenSmart(b, HIVE_LIMIT);
    if (!r) r = consumeTokenSmart(b, HIVE_ON);
    if (!r) r = from_alias_guard_0_8(b, l + 1);
    if (!r) r = consumeTokenSmart(b, HIVE_UNION);
    if (!r) r = consumeTokenSmart(b, HIVE_USING);
    if (!r) r = consumeTokenSmart(b, HIVE_WHERE);
    if (!r) r = consumeTokenSmart(b, HIVE_WINDOW);
    if (!r) r = consumeTokenSmart(b, HIVE_DISTRIBUTE);
    if (!r) r = consumeTokenSmart(b, HIVE_SELECT);
    if (!r) r = consumeTokenSmart(b, HIVE_CLUSTER);
    exit_section_(b, m, null, r);
    return r;
  }

  // KW_GROUP KW_BY
  private static boolean from_alias_guard_0_3(PsiBuilder b, int l) {
    // GROUP BY with pin 1: GROUP on its own is enough for this alternative to succeed, so a lone
    // GROUP already makes from_alias_guard refuse the alias.
    if (!recursion_guard_(b, l, "from_alias_guard_0_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokensSmart(b, 1, HIVE_GROUP, HIVE_BY);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // KW_ORDER KW_BY
  private static boolean from_alias_guard_0_8(PsiBuilder b, int l) {
    // Same as the GROUP BY pair: with pin 1, ORDER alone makes the alternative succeed.
    if (!recursion_guard_(b, l, "from_alias_guard_0_8")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokensSmart(b, 1, HIVE_ORDER, HIVE_BY);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // KW_FROM (uniquejoin_expression | comma_join_expression)
  public static boolean from_clause(PsiBuilder b, int l) {
    // FROM pins, then either UNIQUEJOIN syntax or the ordinary source chain; if nothing usable
    // follows FROM, the HIVE_FROM_CLAUSE node is still kept and the error reported at the next
    // token.
    if (!recursion_guard_(b, l, "from_clause")) return false;
    if (!nextTokenIs(b, HIVE_FROM)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HIVE_FROM_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, HIVE_FROM);
    p = r;
    r = r && from_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // uniquejoin_expression | comma_join_expression
  private static boolean from_clause_1(PsiBuilder b, int l) {
    // uniquejoin_expression checks for UNIQUEJOIN without consuming, so ordinary sources fall
    // straight through to comma_join_expression.
    if (!recursion_guard_(b, l, "from_clause_1")) return false;
    boolean r;
    r = uniquejoin_expression(b, l + 1);
    if (!r) r = comma_join_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // join_expression
  static boolean from_table(PsiBuilder b, int l) {
    // Passes -1 as the priority so join_expression_0 may chain join operators; merge_statement
    // passes 0 instead and so gets a single source with no join operators after it.
    return join_expression(b, l + 1, -1);
  }

  /* ********************************************************** */
  // KW_FULL KW_JOIN
  static boolean full_join(PsiBuilder b, int l) {
    // FULL JOIN with pin 1: FULL alone succeeds with the missing JOIN reported, which is why
    // join_op_tail tries FULL OUTER JOIN first so that OUTER is not left unparsed.
    if (!recursion_guard_(b, l, "full_join")) return false;
    if (!nextTokenIs(b, HIVE_FULL)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, HIVE_FULL, HIVE_JOIN);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // KW_GROUP KW_BY group_by_clause_2
  public static boolean group_by_clause(PsiBuilder b, int l) {
    // GROUP BY clause; pin 1 pins on GROUP alone and reports a missing BY, then the grouping body
    // is parsed.
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    if (!nextTokenIs(b, HIVE_GROUP)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, HIVE_GROUP_BY_CLAUSE, null);
    boolean r, p;
    r = consumeTokens(b, 1, HIVE_GROUP, HIVE_BY);
    p = r;
    r = r && group_by_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // rollup_standard | '(' ')' | rollup_old
  private static boolean group_by_clause_2(PsiBuilder b, int l) {
    // Order matters: rollup_standard only starts at ROLLUP or CUBE, the empty '()' grouping uses
    // parseTokens with pin 0 so a lone '(' is rolled back rather than half-consumed, and only then
    // is the expression-list form tried.
    if (!recursion_guard_(b, l, "group_by_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rollup_standard(b, l + 1);
    if (!r) r = parseTokens(b, 0, HIVE_LEFT_PAREN, HIVE_RIGHT_PAREN);
    if (!r) r = rollup_old(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // HAVING value_expression
  public static boolean having_clause(PsiBuilder b, int l) {
    // HAVING pins: HAVING with no condition keeps the clause node and reports the missing
    // expression.
    if (!recursion_guard_(b, l, "having_clause")) return false;
    if (!nextTokenIs(b, HIVE_HAVING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_HAVING_CLAUSE, null);
    r = consumeToken(b, HIVE_HAVING);
    p = r; // pin = 1
    r = r && HiveExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // window_clause? order_by_clause? cluster_by_clause? distribute_by_clause? sort_by_clause? limit_offset_clause?
  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    // Trailing query clauses in a fixed order: WINDOW, ORDER BY, CLUSTER BY, DISTRIBUTE BY, SORT
    // BY, LIMIT. Each part is optional and returns true, so the method consumes whatever in-order
    // subset is present; for LIMIT 5 ORDER BY x it consumes only LIMIT 5 and leaves ORDER BY x.
    if (!recursion_guard_(b, l, "inner_table_op_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = inner_table_op_tail_0(b, l + 1);
    r = r && inner_table_op_tail_1(b, l + 1);
    r = r && inner_table_op_tail_2(b, l + 1);
    r = r && inner_table_op_tail_3(b, l + 1);
    r = r && inner_table_op_tail_4(b, l + 1);
    r = r && inner_table_op_tail_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // window_clause?
  private static boolean inner_table_op_tail_0(PsiBuilder b, int l) {
    // Optional WINDOW clause; like the five wrappers after it, it ignores the clause's result and
    // returns true.
    if (!recursion_guard_(b, l, "inner_table_op_tail_0")) return false;
    window_clause(b, l + 1);
    return true;
  }

  // order_by_clause?
  private static boolean inner_table_op_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail_1")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  // cluster_by_clause?
  private static boolean inner_table_op_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail_2")) return false;
    cluster_by_clause(b, l + 1);
    return true;
  }

  // distribute_by_clause?
  private static boolean inner_table_op_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail_3")) return false;
    distribute_by_clause(b, l + 1);
    return true;
  }

  // sort_by_clause?
  private static boolean inner_table_op_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail_4")) return false;
    sort_by_clause(b, l + 1);
    return true;
  }

  // limit_offset_clause?
  private static boolean inner_table_op_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail_5")) return false;
    limit_offset_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // insert_into_clause top_query_expression
  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    // Instruction after INSERT: the INTO or OVERWRITE clause pins, then the source query follows.
    // If the query is missing, the HIVE_INSERT_DML_INSTRUCTION node is still built with an error;
    // the nextTokenIs check fails fast without INTO or OVERWRITE.
    if (!recursion_guard_(b, l, "insert_dml_instruction")) return false;
    if (!nextTokenIs(b, "<insert dml instruction>", HIVE_INTO, HIVE_OVERWRITE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, HiveTypes.HIVE_INSERT_DML_INSTRUCTION, "<insert dml instruction>");
    r = insert_into_clause(b, l + 1);
    p = r; // pin = insert_into_clause
    r = r && top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // insert_into_table_clause | (overwrite_clause if_not_exists?)
  static boolean insert_into_clause(PsiBuilder b, int l) {
    // INTO form first, otherwise OVERWRITE with an optional IF NOT EXISTS, as in INSERT OVERWRITE
    // TABLE t PARTITION (p = 1) IF NOT EXISTS SELECT ....
    if (!recursion_guard_(b, l, "insert_into_clause")) return false;
    if (!nextTokenIs(b, "", HIVE_INTO, HIVE_OVERWRITE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = insert_into_table_clause(b, l + 1);
    if (!r) r = insert_into_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // overwrite_clause if_not_exists?
  private static boolean insert_into_clause_1(PsiBuilder b, int l) {
    // OVERWRITE clause then the optional IF NOT EXISTS; a failed overwrite_clause rolls back
    // through this plain section.
    if (!recursion_guard_(b, l, "insert_into_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = overwrite_clause(b, l + 1);
    r = r && insert_into_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // if_not_exists?
  private static boolean insert_into_clause_1_1(PsiBuilder b, int l) {
    // Optional IF NOT EXISTS; its result is ignored.
    if (!recursion_guard_(b, l, "insert_into_clause_1_1")) return false;
    HiveDdlParsing.if_not_exists(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // other-branch guard over '(' (SELECT | VALUES)
  static boolean insert_into_column_list_guard(PsiBuilder b, int l) {
    // Hands otherBranchGuard a parser for '(' followed by SELECT or VALUES, the way a
    // parenthesized query body begins; insert_into_target_2_0 parses a column list only after this
    // guard succeeds.
    return otherBranchGuard(b, l + 1, insert_into_column_list_guard_0_0_parser_);
  }

  /**
   * Adapter for otherBranchGuard over the '(' SELECT/VALUES pattern.
   */
  final static Parser insert_into_column_list_guard_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return insert_into_column_list_guard_0_0(b, l + 1);
    }
  };

  // '(' (SELECT | VALUES)
  private static boolean insert_into_column_list_guard_0_0(PsiBuilder b, int l) {
    // '(' then SELECT or VALUES, with consumeTokenSmart for both steps; a partial match is rolled
    // back by the plain section.
    if (!recursion_guard_(b, l, "insert_into_column_list_guard_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, HIVE_LEFT_PAREN);
    r = r && insert_into_column_list_guard_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SELECT | VALUES
  private static boolean insert_into_column_list_guard_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_guard_0_0_1")) return false;
    boolean r;
    r = consumeTokenSmart(b, HIVE_SELECT);
    if (!r) r = consumeTokenSmart(b, HIVE_VALUES);
    return r;
  }

  /* ********************************************************** */
  // INTO TABLE? insert_into_target
  static boolean insert_into_table_clause(PsiBuilder b, int l) {
    // INTO pins and TABLE is optional, so both INSERT INTO t and INSERT INTO TABLE t parse; a
    // missing TABLE is never reported because its wrapper always returns true.
    if (!recursion_guard_(b, l, "insert_into_table_clause")) return false;
    if (!nextTokenIs(b, HIVE_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_INTO);
    p = r; // pin = 1
    r = r && report_error_(b, insert_into_table_clause_1(b, l + 1));
    r = p && insert_into_target(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLE?
  private static boolean insert_into_table_clause_1(PsiBuilder b, int l) {
    // Optional TABLE keyword; its result is ignored.
    if (!recursion_guard_(b, l, "insert_into_table_clause_1")) return false;
    consumeToken(b, HIVE_TABLE);
    return true;
  }

  /* ********************************************************** */
  // table reference partition_clause? (insert_into_column_list_guard column_list_as_ref_list)?
  public static boolean insert_into_target(PsiBuilder b, int l) {
    // Target of INSERT INTO or OVERWRITE TABLE: table reference, optional partition clause,
    // optional column list, in a _COLLAPSE_ section typed HIVE_TABLE_COLUMN_LIST. Only a missing
    // table reference fails it, since both later parts always return true.
    if (!recursion_guard_(b, l, "insert_into_target")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, HiveTypes.HIVE_TABLE_COLUMN_LIST, "<insert into target>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && insert_into_target_1(b, l + 1);
    r = r && insert_into_target_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // partition_clause?
  private static boolean insert_into_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1")) return false;
    HiveDdlParsing.partition_clause(b, l + 1);
    return true;
  }

  // (insert_into_column_list_guard column_list_as_ref_list)?
  private static boolean insert_into_target_2(PsiBuilder b, int l) {
    // The column list is optional as a whole: a failed guard or list leaves the position unchanged
    // and the query that follows intact.
    if (!recursion_guard_(b, l, "insert_into_target_2")) return false;
    insert_into_target_2_0(b, l + 1);
    return true;
  }

  // insert_into_column_list_guard column_list_as_ref_list
  private static boolean insert_into_target_2_0(PsiBuilder b, int l) {
    // Guard then list; the plain section rolls back a partial match so nothing of a half-read list
    // remains.
    if (!recursion_guard_(b, l, "insert_into_target_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = insert_into_column_list_guard(b, l + 1);
    r = r && HiveGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // single_multiple_insert_statements | multiple_insert_statement
  public static boolean insert_statement(PsiBuilder b, int l) {
    // Both insert forms are typed HIVE_INSERT_STATEMENT: INSERT ... for the single-target form, or
    // FROM src INSERT ... INSERT ... for the multi-insert form. The single form is tried first,
    // and the nextTokenIs check limits entry to FROM or INSERT.
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, "<insert_statement>", HIVE_FROM, HIVE_INSERT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_INSERT_STATEMENT, "<insert_statement>");
    r = single_multiple_insert_statements(b, l + 1);
    if (!r) r = multiple_insert_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // INTO TABLE table reference
  public static boolean into_table_clause(PsiBuilder b, int l) {
    // INTO TABLE t as used by LOAD DATA; pin 1 means INTO alone pins, so INTO t reports the
    // missing TABLE and still parses t as the reference.
    if (!recursion_guard_(b, l, "into_table_clause")) return false;
    if (!nextTokenIs(b, HIVE_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_INTO_TABLE_CLAUSE, null);
    r = consumeTokens(b, 1, HIVE_INTO, HIVE_TABLE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ON value_expression
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    // ON condition after a join operator in join_expression_0; ON pins, so a missing condition
    // keeps the HIVE_JOIN_CONDITION_CLAUSE node with an error.
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!nextTokenIs(b, HIVE_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_JOIN_CONDITION_CLAUSE, null);
    r = consumeToken(b, HIVE_ON);
    p = r; // pin = 1
    r = r && HiveExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (NATURAL join_op_tail) | join_op_tail
  static boolean join_op(PsiBuilder b, int l) {
    // The NATURAL prefix is tried first; once NATURAL matches it pins, so NATURAL followed by a
    // non-join reports an error instead of falling back, and otherwise the plain operator list is
    // tried.
    if (!recursion_guard_(b, l, "join_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_op_0(b, l + 1);
    if (!r) r = join_op_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NATURAL join_op_tail
  private static boolean join_op_0(PsiBuilder b, int l) {
    // NATURAL pins, then the same operator list as without it.
    if (!recursion_guard_(b, l, "join_op_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_NATURAL);
    p = r; // pin = 1
    r = r && join_op_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INNER JOIN
  //   | LEFT OUTER JOIN
  //   | LEFT SEMI JOIN
  //   | left_join
  //   | RIGHT OUTER JOIN
  //   | right_join
  //   | FULL OUTER JOIN
  //   | full_join
  //   | JOIN
  //   | CROSS JOIN
  //   | UNIQUEJOIN PRESERVE?
  static boolean join_op_tail(PsiBuilder b, int l) {
    // Alternatives are ordered longest-first per leading keyword. For LEFT SEMI JOIN the LEFT
    // OUTER JOIN attempt consumes LEFT, fails at OUTER before its pin index 2 is reached, and
    // parseTokens rolls LEFT back; LEFT SEMI JOIN then matches. left_join, pinned at 1, must stay
    // after both, since LEFT alone already pins it and would leave OUTER or SEMI unparsed.
    if (!recursion_guard_(b, l, "join_op_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 1, HIVE_INNER, HIVE_JOIN);
    if (!r) r = parseTokens(b, 2, HIVE_LEFT, HIVE_OUTER, HIVE_JOIN);
    if (!r) r = parseTokens(b, 2, HIVE_LEFT, HIVE_SEMI, HIVE_JOIN);
    if (!r) r = left_join(b, l + 1);
    if (!r) r = parseTokens(b, 2, HIVE_RIGHT, HIVE_OUTER, HIVE_JOIN);
    if (!r) r = right_join(b, l + 1);
    if (!r) r = parseTokens(b, 2, HIVE_FULL, HIVE_OUTER, HIVE_JOIN);
    if (!r) r = full_join(b, l + 1);
    if (!r) r = consumeToken(b, HIVE_JOIN);
    if (!r) r = parseTokens(b, 1, HIVE_CROSS, HIVE_JOIN);
    if (!r) r = join_op_tail_10(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNIQUEJOIN PRESERVE?
  private static boolean join_op_tail_10(PsiBuilder b, int l) {
    // UNIQUEJOIN pins and PRESERVE is optional, so UNIQUEJOIN alone counts as a join operator
    // here, including for from_alias_guard.
    if (!recursion_guard_(b, l, "join_op_tail_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_UNIQUEJOIN);
    p = r; // pin = 1
    r = r && join_op_tail_10_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PRESERVE?
  private static boolean join_op_tail_10_1(PsiBuilder b, int l) {
    // Optional PRESERVE; its result is ignored.
    if (!recursion_guard_(b, l, "join_op_tail_10_1")) return false;
    consumeToken(b, HIVE_PRESERVE);
    return true;
  }

  /* ********************************************************** */
  // lateral_view_join_expression table_alias_definition
  //   | lateral_table_join_expression virtual_table_alias_definition
  static boolean lateral_join_expression(PsiBuilder b, int l) {
    // Two LATERAL forms: LATERAL VIEW [OUTER] func(...) alias [AS cols], and LATERAL TABLE (
    // VALUES ... ) alias. The VIEW form is tried first; lateral_view_join_expression needs both
    // LATERAL and VIEW before it pins, so LATERAL TABLE rolls back there and reaches the second
    // form.
    if (!recursion_guard_(b, l, "lateral_join_expression")) return false;
    if (!nextTokenIs(b, HIVE_LATERAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = lateral_join_expression_0(b, l + 1);
    if (!r) r = lateral_join_expression_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // lateral_view_join_expression table_alias_definition
  private static boolean lateral_join_expression_0(PsiBuilder b, int l) {
    // Pinned once the LATERAL VIEW call parses, so a missing alias is an error inside this form
    // rather than a reason to try the TABLE form.
    if (!recursion_guard_(b, l, "lateral_join_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = lateral_view_join_expression(b, l + 1);
    p = r; // pin = 1
    r = r && table_alias_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lateral_table_join_expression virtual_table_alias_definition
  private static boolean lateral_join_expression_1(PsiBuilder b, int l) {
    // Pinned once the LATERAL TABLE part parses; a missing alias is reported here.
    if (!recursion_guard_(b, l, "lateral_join_expression_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = lateral_table_join_expression(b, l + 1);
    p = r; // pin = 1
    r = r && virtual_table_alias_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LATERAL virtual_table_join_expression
  public static boolean lateral_table_join_expression(PsiBuilder b, int l) {
    // LATERAL pins and the virtual table follows; the node is typed
    // HIVE_EXPLICIT_TABLE_EXPRESSION.
    if (!recursion_guard_(b, l, "lateral_table_join_expression")) return false;
    if (!nextTokenIs(b, HIVE_LATERAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_EXPLICIT_TABLE_EXPRESSION, null);
    r = consumeToken(b, HIVE_LATERAL);
    p = r; // pin = 1
    r = r && virtual_table_join_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LATERAL VIEW lateral_view_join_expression_2 database_function
  public static boolean lateral_view_join_expression(PsiBuilder b, int l) {
    // Pin 2 equals the number of tokens, so both LATERAL and VIEW must match before anything is
    // pinned; after that OUTER is optional and the function call is required, with an error
    // reported if it is missing. The node is typed HIVE_TABLE_PROCEDURE_CALL_EXPRESSION.
    if (!recursion_guard_(b, l, "lateral_view_join_expression")) return false;
    if (!nextTokenIs(b, HIVE_LATERAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HiveTypes.HIVE_TABLE_PROCEDURE_CALL_EXPRESSION, null);
    r = consumeTokens(b, 2, HIVE_LATERAL, HIVE_VIEW);
    p = r; // pin = 2
    r = r && report_error_(b, lateral_view_join_expression_2(b, l + 1));
    r = p && HiveExpressionParsing.database_function(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

    /**
     * Item parser handed to comma_list for the CTE list of with_clause.
     */
    static final GeneratedParserUtilBase.Parser named_query_definition_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder builder_, int level_) {
            return HiveDmlParsing.named_query_definition(builder_, level_ + 1);
        }
    };
    /**
     * Recovery hook for named_query_body: after the body, tokens are skipped as an error while
     * HiveGeneratedParser.paren_semicolon_recover keeps matching.
     */
    static final GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder builder_, int level_) {
            return HiveGeneratedParser.paren_semicolon_recover(builder_, level_ + 1);
        }
    };

    /**
     * ( HiveTypes.HIVE_OUTER )?
     */
    private static boolean lateral_view_join_expression_2(PsiBuilder builder_, int level_) {
        // The OUTER keyword is consumed if present and the wrapper always returns true.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "lateral_view_join_expression_2")) return false;
        HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_OUTER);
        return true;
    }

    /**
     * inner_table_op_tail
     */
    static boolean left_inner_table_op_tail(PsiBuilder builder_, int level_) {
        // Wraps inner_table_op_tail in a section opened with a numeric modifier and no element
        // type; top_query_expression_simple calls it after the whole set-operator chain, so the
        // trailing clauses are parsed once for the entire query expression.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "left_inner_table_op_tail")) return false;
        boolean r_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 4);
        r_ = inner_table_op_tail(builder_, level_ + 1);
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, false, null);
        return r_;
    }

    /**
     * HiveTypes.HIVE_LEFT HiveTypes.HIVE_JOIN
     */
    static boolean left_join(PsiBuilder builder_, int level_) {
        // LEFT JOIN with pin 1; LEFT alone succeeds with a reported error, which is why
        // join_op_tail tries it only after LEFT OUTER JOIN and LEFT SEMI JOIN.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "left_join")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(builder_, HiveTypes.HIVE_LEFT)) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 0);
        r_ = HiveGeneratedParserUtil.consumeTokens(builder_, 1, HiveTypes.HIVE_LEFT, HiveTypes.HIVE_JOIN);
        p_ = r_; // pin = 1
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * HiveTypes.HIVE_LIMIT NUMBER ( limit_offset_clause_2_0 )?
     */
    public static boolean limit_offset_clause(PsiBuilder builder_, int level_) {
        // LIMIT n with an optional second number, in the LIMIT 5, 10 or LIMIT 10 OFFSET 5 form.
        // LIMIT pins, a missing first number is reported, and the optional tail is still tried.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "limit_offset_clause")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(builder_, HiveTypes.HIVE_LIMIT)) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 0, HiveTypes.HIVE_LIMIT_OFFSET_CLAUSE, null);
        r_ = HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_LIMIT);
        p_ = r_; // pin = 1
        r_ = r_ && HiveGeneratedParserUtil.report_error_(builder_, HiveGeneratedParserUtil.parseNumber(builder_, level_ + 1));
        r_ = p_ && limit_offset_clause_2(builder_, level_ + 1) && r_;
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * ( limit_offset_clause_2_0 )?
     */
    private static boolean limit_offset_clause_2(PsiBuilder builder_, int level_) {
        // Optional second number; its result is ignored.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "limit_offset_clause_2")) return false;
        limit_offset_clause_2_0(builder_, level_ + 1);
        return true;
    }

    /**
     * limit_offset_clause_2_0_0 | limit_offset_clause_2_0_1
     */
    private static boolean limit_offset_clause_2_0(PsiBuilder builder_, int level_) {
        // The comma form is tried first; both forms pin on their leading token, so LIMIT 5, with
        // nothing after the comma reports the missing number there.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "limit_offset_clause_2_0")) return false;
        boolean r_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_);
        r_ = limit_offset_clause_2_0_0(builder_, level_ + 1);
        if (!r_) r_ = limit_offset_clause_2_0_1(builder_, level_ + 1);
        HiveGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
        return r_;
    }

    /**
     * HiveTypes.HIVE_COMMA NUMBER
     */
    private static boolean limit_offset_clause_2_0_0(PsiBuilder builder_, int level_) {
        // Comma pins, then a number is required.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "limit_offset_clause_2_0_0")) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 0);
        r_ = HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_COMMA);
        p_ = r_; // pin = HiveTypes.HIVE_COMMA
        r_ = r_ && HiveGeneratedParserUtil.parseNumber(builder_, level_ + 1);
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * HiveTypes.HIVE_OFFSET NUMBER
     */
    private static boolean limit_offset_clause_2_0_1(PsiBuilder builder_, int level_) {
        // OFFSET pins, then a number is required.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "limit_offset_clause_2_0_1")) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 0);
        r_ = HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_OFFSET);
        p_ = r_; // pin = 1
        r_ = r_ && HiveGeneratedParserUtil.parseNumber(builder_, level_ + 1);
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * HiveTypes.HIVE_LOAD HiveTypes.HIVE_DATA ( HiveTypes.HIVE_LOCAL )? HiveTypes.HIVE_INPATH string ( HiveTypes.HIVE_OVERWRITE )? into_table_clause ( partition_clause )? ( inputformat_clause serde_clause )?
     */
    public static boolean load_statement(PsiBuilder builder_, int level_) {
        // LOAD DATA [LOCAL] INPATH 'path' [OVERWRITE] INTO TABLE t [PARTITION ...] [INPUTFORMAT
        // ... SERDE ...]. With pin 1, LOAD alone pins; every later part is tried in order even
        // after an earlier one is missing, and each miss is reported where it occurs.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "load_statement")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(builder_, HiveTypes.HIVE_LOAD)) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 0, HiveTypes.HIVE_LOAD_STATEMENT, null);
        r_ = HiveGeneratedParserUtil.consumeTokens(builder_, 1, HiveTypes.HIVE_LOAD, HiveTypes.HIVE_DATA);
        p_ = r_; // pin = 1
        r_ = r_ && HiveGeneratedParserUtil.report_error_(builder_, load_statement_2(builder_, level_ + 1));
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_INPATH)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, HiveGeneratedParserUtil.parseString(builder_, level_ + 1)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, load_statement_5(builder_, level_ + 1)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, into_table_clause(builder_, level_ + 1)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, load_statement_7(builder_, level_ + 1)) && r_;
        r_ = p_ && load_statement_8(builder_, level_ + 1) && r_;
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * ( HiveTypes.HIVE_LOCAL )?
     */
    private static boolean load_statement_2(PsiBuilder builder_, int level_) {
        // Optional LOCAL keyword; its result is ignored.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "load_statement_2")) return false;
        HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_LOCAL);
        return true;
    }

    /**
     * ( HiveTypes.HIVE_OVERWRITE )?
     */
    private static boolean load_statement_5(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "load_statement_5")) return false;
        HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_OVERWRITE);
        return true;
    }

    /**
     * ( partition_clause )?
     */
    private static boolean load_statement_7(PsiBuilder builder_, int level_) {
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "load_statement_7")) return false;
        HiveDdlParsing.partition_clause(builder_, level_ + 1);
        return true;
    }

    /**
     * ( load_statement_8_0 )?
     */
    private static boolean load_statement_8(PsiBuilder builder_, int level_) {
        // The input-format and serde pair is optional as a whole; the wrapper returns true either
        // way.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "load_statement_8")) return false;
        load_statement_8_0(builder_, level_ + 1);
        return true;
    }

    /**
     * inputformat_clause serde_clause
     */
    private static boolean load_statement_8_0(PsiBuilder builder_, int level_) {
        // Input format and serde come as a pair: if inputformat_clause matches but serde_clause
        // does not, the plain section rolls back both and the optional wrapper still succeeds.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "load_statement_8_0")) return false;
        boolean r_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_);
        r_ = HiveDdlParsing.inputformat_clause(builder_, level_ + 1);
        r_ = r_ && HiveDdlParsing.serde_clause(builder_, level_ + 1);
        HiveGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
        return r_;
    }

    /**
     * HiveTypes.HIVE_SHARED | HiveTypes.HIVE_EXCLUSIVE
     */
    static boolean lock_mode(PsiBuilder builder_, int level_) {
        // SHARED or EXCLUSIVE; the nextTokenIs check with an empty frame name fails fast when
        // neither is next.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_mode")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(builder_, "", HiveTypes.HIVE_EXCLUSIVE, HiveTypes.HIVE_SHARED)) return false;
        boolean r_;
        r_ = HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_SHARED);
        if (!r_) r_ = HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_EXCLUSIVE);
        return r_;
    }

    /**
     * HiveTypes.HIVE_LOCK ( lock_statement_1 ) lock_mode
     */
    public static boolean lock_statement(PsiBuilder builder_, int level_) {
        // LOCK pins, then a TABLE or SCHEMA/DATABASE target, then the lock mode, as in LOCK TABLE
        // t PARTITION (d = '1') SHARED. A malformed target is reported, but the mode is still
        // looked for afterwards.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_statement")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(builder_, HiveTypes.HIVE_LOCK)) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 0, HiveTypes.HIVE_LOCK_STATEMENT, null);
        r_ = HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_LOCK);
        p_ = r_; // pin = 1
        r_ = r_ && HiveGeneratedParserUtil.report_error_(builder_, lock_statement_1(builder_, level_ + 1));
        r_ = p_ && lock_mode(builder_, level_ + 1) && r_;
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * lock_statement_1_0 | lock_statement_1_1
     */
    private static boolean lock_statement_1(PsiBuilder builder_, int level_) {
        // TABLE target first, then the SCHEMA/DATABASE target; each is pinned on its keyword.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_statement_1")) return false;
        boolean r_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_);
        r_ = lock_statement_1_0(builder_, level_ + 1);
        if (!r_) r_ = lock_statement_1_1(builder_, level_ + 1);
        HiveGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
        return r_;
    }

    /**
     * HiveTypes.HIVE_TABLE table_reference ( partition_clause )?
     */
    private static boolean lock_statement_1_0(PsiBuilder builder_, int level_) {
        // TABLE pins, then the table reference and an optional partition clause.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_statement_1_0")) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 0);
        r_ = HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_TABLE);
        p_ = r_; // pin = 1
        r_ = r_ &&
            HiveGeneratedParserUtil.report_error_(builder_,
            HiveGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
        r_ = p_ && lock_statement_1_0_2(builder_, level_ + 1) && r_;
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * ( partition_clause )?
     */
    private static boolean lock_statement_1_0_2(PsiBuilder builder_, int level_) {
        // Optional partition; its result is ignored.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_statement_1_0_2")) return false;
        HiveDdlParsing.partition_clause(builder_, level_ + 1);
        return true;
    }

    /**
     * ( HiveTypes.HIVE_SCHEMA | HiveTypes.HIVE_DATABASE ) schema_reference
     */
    private static boolean lock_statement_1_1(PsiBuilder builder_, int level_) {
        // SCHEMA or DATABASE pins, then a schema reference is required.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_statement_1_1")) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 0);
        r_ = lock_statement_1_1_0(builder_, level_ + 1);
        p_ = r_; // pin = 1
        r_ = r_ && HiveGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * HiveTypes.HIVE_SCHEMA | HiveTypes.HIVE_DATABASE
     */
    private static boolean lock_statement_1_1_0(PsiBuilder builder_, int level_) {
        // Either keyword starts the schema target; they are treated alike.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "lock_statement_1_1_0")) return false;
        boolean r_;
        r_ = HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_SCHEMA);
        if (!r_) r_ = HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_DATABASE);
        return r_;
    }

    /**
     * HiveTypes.HIVE_MERGE HiveTypes.HIVE_INTO table_reference ( from_alias_definition )? HiveTypes.HIVE_USING join_expression ( from_alias_definition )? HiveTypes.HIVE_ON value_expression ( when_matched_clause )* ( when_not_matched_clause )?
     */
    public static boolean merge_statement(PsiBuilder builder_, int level_) {
        // MERGE INTO target [alias] USING source [alias] ON condition, then any number of WHEN
        // MATCHED clauses and at most one WHEN NOT MATCHED clause. The section is opened with a
        // numeric modifier and typed HIVE_MERGE_STATEMENT; pin 1 pins on MERGE alone, and every
        // later part is tried even after a miss.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "merge_statement")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(builder_, HiveTypes.HIVE_MERGE)) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 1, HiveTypes.HIVE_MERGE_STATEMENT, null);
        r_ = HiveGeneratedParserUtil.consumeTokens(builder_, 1, HiveTypes.HIVE_MERGE, HiveTypes.HIVE_INTO);
        p_ = r_; // pin = 1
        r_ = r_ &&
            HiveGeneratedParserUtil.report_error_(builder_,
            HiveGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, merge_statement_3(builder_, level_ + 1)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_USING)) && r_;
        // The source is a join_expression with priority 0, so join_expression_0 consumes no join
        // operators after it and the source is a single atom or parenthesized join.
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, join_expression(builder_, level_ + 1, 0)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, merge_statement_6(builder_, level_ + 1)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_ON)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, HiveExpressionParsing.value_expression(builder_, level_ + 1)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, merge_statement_9(builder_, level_ + 1)) && r_;
        r_ = p_ && merge_statement_10(builder_, level_ + 1) && r_;
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * ( from_alias_definition )?
     */
    private static boolean merge_statement_3(PsiBuilder builder_, int level_) {
        // Optional alias of the target table; its result is ignored.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "merge_statement_3")) return false;
        from_alias_definition(builder_, level_ + 1);
        return true;
    }

    /**
     * ( from_alias_definition )?
     */
    private static boolean merge_statement_6(PsiBuilder builder_, int level_) {
        // Optional alias of the source; its result is ignored.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "merge_statement_6")) return false;
        from_alias_definition(builder_, level_ + 1);
        return true;
    }

    /**
     * ( when_matched_clause )*
     */
    private static boolean merge_statement_9(PsiBuilder builder_, int level_) {
        // Zero or more WHEN MATCHED clauses. when_matched_clause needs both WHEN and MATCHED
        // before it pins, so at WHEN NOT MATCHED it returns false with nothing consumed, the loop
        // ends, and merge_statement_10 takes that clause.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "merge_statement_9")) return false;
        while (true) {
            int pos_ = HiveGeneratedParserUtil.current_position_(builder_);
            if (!when_matched_clause(builder_, level_ + 1)) break;
            if (!HiveGeneratedParserUtil.empty_element_parsed_guard_(builder_, "merge_statement_9", pos_)) break;
        }
        return true;
    }

    /**
     * ( when_not_matched_clause )?
     */
    private static boolean merge_statement_10(PsiBuilder builder_, int level_) {
        // At most one WHEN NOT MATCHED clause; its result is ignored.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "merge_statement_10")) return false;
        when_not_matched_clause(builder_, level_ + 1);
        return true;
    }

    /**
     * HiveTypes.HIVE_INSERT insert_into_clause select_clause ( lateral_join_expression )? table_expression_tail inner_table_op_tail
     */
    public static boolean multiple_insert_dml_instruction(PsiBuilder builder_, int level_) {
        // One branch of a multi-insert: INSERT, target clause, select clause, optional lateral
        // view, WHERE/GROUP BY/HAVING tail and trailing clauses, all after the shared FROM parsed
        // by multiple_insert_statement. INSERT pins, so a branch with a bad target still yields a
        // HIVE_INSERT_DML_INSTRUCTION node.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "multiple_insert_dml_instruction")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(builder_, HiveTypes.HIVE_INSERT)) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 0,
            HiveTypes.HIVE_INSERT_DML_INSTRUCTION, null);
        r_ = HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_INSERT);
        p_ = r_; // pin = 1
        r_ = r_ && HiveGeneratedParserUtil.report_error_(builder_, insert_into_clause(builder_, level_ + 1));
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, select_clause(builder_, level_ + 1)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, multiple_insert_dml_instruction_3(builder_, level_ + 1)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, table_expression_tail(builder_, level_ + 1)) && r_;
        r_ = p_ && inner_table_op_tail(builder_, level_ + 1) && r_;
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * ( lateral_join_expression )?
     */
    private static boolean multiple_insert_dml_instruction_3(PsiBuilder builder_, int level_) {
        // Optional lateral view between the select list and the tail; its result is ignored.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "multiple_insert_dml_instruction_3")) return false;
        lateral_join_expression(builder_, level_ + 1);
        return true;
    }

    /**
     * from_clause multiple_insert_statement_1
     */
    static boolean multiple_insert_statement(PsiBuilder builder_, int level_) {
        // FROM src followed by one or more insert branches, as in FROM src INSERT OVERWRITE TABLE
        // a SELECT x INSERT INTO TABLE b SELECT y. If no INSERT follows, the plain section rolls
        // the FROM clause back, insert_statement fails, and dml_statement can still read a
        // FROM-first select.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "multiple_insert_statement")) return false;
        if (!HiveGeneratedParserUtil.nextTokenIs(builder_, HiveTypes.HIVE_FROM)) return false;
        boolean r_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_);
        r_ = from_clause(builder_, level_ + 1);
        r_ = r_ && multiple_insert_statement_1(builder_, level_ + 1);
        HiveGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
        return r_;
    }

    /**
     * ( multiple_insert_dml_instruction )+
     */
    private static boolean multiple_insert_statement_1(PsiBuilder builder_, int level_) {
        // One-or-more loop: the first branch is required, further branches repeat until one fails
        // or empty_element_parsed_guard_ sees no progress.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "multiple_insert_statement_1")) return false;
        boolean r_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_);
        r_ = multiple_insert_dml_instruction(builder_, level_ + 1);
        while (r_) {
            int pos_ = HiveGeneratedParserUtil.current_position_(builder_);
            if (!multiple_insert_dml_instruction(builder_, level_ + 1)) break;
            if (!HiveGeneratedParserUtil.empty_element_parsed_guard_(builder_, "multiple_insert_statement_1", pos_))
                break;
        }
        HiveGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
        return r_;
    }

    /**
     * named_query_body_0 top_query_expression, recovering up to a parenthesis or semicolon
     */
    public static boolean named_query_body(PsiBuilder builder_, int level_) {
        // Body of a CTE between its parentheses. The leading empty rule makes the section pinned
        // from the start, so a HIVE_QUERY_EXPRESSION node is produced even when the query is
        // missing, and paren_semicolon_recover_parser_ then skips leftover tokens as an error.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "named_query_body")) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 1, HiveTypes.HIVE_QUERY_EXPRESSION,
            "<named query body>");
        r_ = named_query_body_0(builder_, level_ + 1);
        p_ = r_; // pin = 1
        r_ = r_ && top_query_expression(builder_, level_ + 1);
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, paren_semicolon_recover_parser_);
        return r_ || p_;
    }

    /**
     * Empty rule, always matches.
     */
    private static boolean named_query_body_0(PsiBuilder builder_, int level_) {
        return true;
    }

    /**
     * identifier ( column_alias_list )? HiveTypes.HIVE_AS HiveTypes.HIVE_LEFT_PAREN named_query_body HiveTypes.HIVE_RIGHT_PAREN
     */
    public static boolean named_query_definition(PsiBuilder builder_, int level_) {
        // name [column aliases] AS ( body ), as in q (a, b) AS (SELECT 1, 2). The name pins; AS
        // and '(' use pin -1 so each missing token is reported on its own, and the body and ')'
        // are still tried afterwards.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "named_query_definition")) return false;
        boolean r_, p_;
        PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(builder_, level_, 0, HiveTypes.HIVE_NAMED_QUERY_DEFINITION,
            "<named query definition>");
        r_ = HiveGeneratedParserUtil.parseIdentifier(builder_, level_ + 1);
        p_ = r_; // pin = 1
        r_ = r_ && HiveGeneratedParserUtil.report_error_(builder_, named_query_definition_1(builder_, level_ + 1));
        r_ = p_ &&
            HiveGeneratedParserUtil.report_error_(builder_,
            HiveGeneratedParserUtil.consumeTokens(builder_, -1, HiveTypes.HIVE_AS, HiveTypes.HIVE_LEFT_PAREN)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.report_error_(builder_, named_query_body(builder_, level_ + 1)) && r_;
        r_ = p_ && HiveGeneratedParserUtil.consumeToken(builder_, HiveTypes.HIVE_RIGHT_PAREN) && r_;
        HiveGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
        return r_ || p_;
    }

    /**
     * column_alias_list?
     */
    private static boolean named_query_definition_1(PsiBuilder builder_, int level_) {
        // Optional column alias list; its result is ignored.
        if (!HiveGeneratedParserUtil.recursion_guard_(builder_, level_, "named_query_definition_1")) return false;
        HiveDdlParsing.column_alias_list(builder_, level_ + 1);
        return true;
    }

    /**
     * named_query_definition (COMMA named_query_definition)*
     */
    static boolean named_query_definition_list(PsiBuilder builder_, int level_) {
        // Comma-separated CTE definitions for with_clause, each parsed through
        // named_query_definition_parser_.
        return HiveGeneratedParser.comma_list(builder_, level_ + 1, named_query_definition_parser_);
    }


  /* ********************************************************** */
  // ORDER BY comma_list(order_by_item)
  public static boolean order_by_clause(PsiBuilder b, int l) {
    // ORDER pins with a missing BY reported; the entries are then parsed by comma_list with
    // order_by_item_parser_.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "order_by_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_ORDER)) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HIVE_ORDER_BY_CLAUSE, null);
    boolean r, p;
    r = HiveGeneratedParserUtil.consumeTokens(b, 1, HIVE_ORDER, HIVE_BY);
    p = r;
    r = r && HiveGeneratedParser.comma_list(b, l + 1, order_by_item_parser_);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Item parser for the ORDER BY list.
   */
  final static Parser order_by_item_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return order_by_item(b, l + 1);
    }
  };

  /* ********************************************************** */
  // value_expression asc_desc_clause? (NULLS (FIRST | LAST))?
  static boolean order_by_item(PsiBuilder b, int l) {
    // Expression, optional ASC or DESC, optional NULLS FIRST or NULLS LAST, as in x DESC NULLS
    // LAST; both optional parts always succeed, so only the expression can fail the item.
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
    // Optional ASC/DESC from HiveDdlParsing; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "order_by_item_1")) return false;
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
    // NULLS must be followed by FIRST or LAST; otherwise the section rolls the NULLS token back
    // and the optional wrapper leaves it for the caller.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "order_by_item_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_NULLS);
    r = r && order_by_item_2_0_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FIRST | LAST
  private static boolean order_by_item_2_0_1(PsiBuilder b, int l) {
    // FIRST is tried before LAST; both are single tokens.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "order_by_item_2_0_1")) return false;
    boolean r;
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_FIRST);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HIVE_LAST);
    return r;
  }

  /* ********************************************************** */
  // OVERWRITE (TABLE  insert_into_target | (LOCAL? DIRECTORY STRING table_row_format_clause? table_file_format_clause?))
  static boolean overwrite_clause(PsiBuilder b, int l) {
    // OVERWRITE pins, then either TABLE with an insert target or a directory target, as in INSERT
    // OVERWRITE LOCAL DIRECTORY 'out' ROW FORMAT ... SELECT ....
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "overwrite_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_OVERWRITE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_OVERWRITE);
    p = r; // pin = 1
    r = r && overwrite_clause_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLE  insert_into_target | (LOCAL? DIRECTORY STRING table_row_format_clause? table_file_format_clause?)
  private static boolean overwrite_clause_1(PsiBuilder b, int l) {
    // The TABLE branch comes first; the directory branch pins on its optional LOCAL, which always
    // succeeds, so anything after OVERWRITE that is not TABLE ends up there, and for OVERWRITE x
    // the missing DIRECTORY is reported at x.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "overwrite_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = overwrite_clause_1_0(b, l + 1);
    if (!r) r = overwrite_clause_1_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TABLE  insert_into_target
  private static boolean overwrite_clause_1_0(PsiBuilder b, int l) {
    // TABLE pins, so OVERWRITE TABLE with a bad target reports the error inside this branch
    // instead of trying the directory branch.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "overwrite_clause_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_TABLE);
    p = r; // pin = 1
    r = r && insert_into_target(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LOCAL? DIRECTORY STRING table_row_format_clause? table_file_format_clause?
  private static boolean overwrite_clause_1_1(PsiBuilder b, int l) {
    // Because LOCAL is optional, p is always true here; DIRECTORY, the string and the row format
    // are each reported if missing, and the file format clause is optional.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "overwrite_clause_1_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = overwrite_clause_1_1_0(b, l + 1);
    p = r; // pin = 1
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.consumeToken(b, HIVE_DIRECTORY));
    r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseString(b, l + 1)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, overwrite_clause_1_1_3(b, l + 1)) && r;
    r = p && overwrite_clause_1_1_4(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LOCAL?
  private static boolean overwrite_clause_1_1_0(PsiBuilder b, int l) {
    // Optional LOCAL keyword; its result is ignored.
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
    // '(' pins, the content is parsed by p_item with parseParenContentQorJ, and ')' is required;
    // when ')' is missing the HIVE_PARENTHESIZED_JOIN_EXPRESSION node is still kept with an error.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_join_expression")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HIVE_PARENTHESIZED_JOIN_EXPRESSION, null);
    boolean r, p;
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_LEFT_PAREN);
    p = r;
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParser.p_item(b, l + 1, parenthesized_join_expression_1_0_parser_));
    r = p && HiveGeneratedParserUtil.consumeToken(b, HIVE_RIGHT_PAREN) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Adapter around parseParenContentQorJ for p_item.
   */
  final static Parser parenthesized_join_expression_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return HiveGeneratedParserUtil.parseParenContentQorJ(b, l + 1);
    }
  };

  /* ********************************************************** */
  // PARTITION BY comma_list(value_expression)
  public static boolean partition_by_clause(PsiBuilder b, int l) {
    // PARTITION pins and a missing BY is reported; the partition keys are a comma_list of value
    // expressions.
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

  /* ********************************************************** */
  // from_alias_guard !(IDENTIFIER '(')
  static boolean partitioned_func_alias_guard(PsiBuilder b, int l) {
    // Alias guard for the ON source of a table function: besides the usual from_alias_guard it
    // rejects an identifier followed directly by '('. For ON t arg1(5) the guard sees arg1( and
    // declines, so t gets no alias and arg1(5) is left for table_function_target_impl_2.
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
    // _NOT_ section: identifier plus '(' is matched, rolled back, and the result inverted.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "partitioned_func_alias_guard_1")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !partitioned_func_alias_guard_1_0(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // IDENTIFIER '('
  private static boolean partitioned_func_alias_guard_1_0(PsiBuilder b, int l) {
    // consumeIdentifier then '('; a lone identifier fails here, so the guard allows it as an
    // alias.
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
    // Table atom with the guarded alias, in a _COLLAPSE_ section typed HIVE_JOIN_EXPRESSION and
    // named "<table>" for expected-token messages; the alias part never fails it.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "partitioned_func_aliased_table")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HIVE_JOIN_EXPRESSION, "<table>");
    r = table_atom_join_expression(b, l + 1);
    r = r && partitioned_func_aliased_table_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // partitioned_func_from_alias_definition?
  private static boolean partitioned_func_aliased_table_1(PsiBuilder b, int l) {
    // Optional guarded alias; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "partitioned_func_aliased_table_1")) return false;
    partitioned_func_from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // AS? partitioned_func_alias_guard IDENTIFIER
  public static boolean partitioned_func_from_alias_definition(PsiBuilder b, int l) {
    // Same shape as from_alias_definition but with partitioned_func_alias_guard; if AS was
    // consumed and the guard then fails, the section rolls the AS back as well.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "partitioned_func_from_alias_definition")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _LEFT_, HIVE_FROM_ALIAS_DEFINITION, "<partitioned func from alias definition>");
    r = partitioned_func_from_alias_definition_0(b, l + 1);
    r = r && partitioned_func_alias_guard(b, l + 1);
    r = r && HiveGeneratedParserUtil.parseIdentifier(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean partitioned_func_from_alias_definition_0(PsiBuilder b, int l) {
    // Optional AS; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "partitioned_func_from_alias_definition_0")) return false;
    HiveGeneratedParserUtil.consumeToken(b, HIVE_AS);
    return true;
  }

  /* ********************************************************** */
  // ON (aliased_function_join_expression | partitioned_func_aliased_table | parenthesized_aliased_join_expression)
  public static boolean partitioned_func_from_clause(PsiBuilder b, int l) {
    // ON source of a table function, typed HIVE_FROM_CLAUSE; ON pins so a missing source is
    // reported inside the clause rather than failing the whole target.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "partitioned_func_from_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_ON)) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HIVE_FROM_CLAUSE, null);
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_ON);
    p = r; // pin = 1
    r = r && partitioned_func_from_clause_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // aliased_function_join_expression | partitioned_func_aliased_table | parenthesized_aliased_join_expression
  private static boolean partitioned_func_from_clause_1(PsiBuilder b, int l) {
    // A function-call source is tried first, then a table with the guarded alias, then a
    // parenthesized join with optional alias.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "partitioned_func_from_clause_1")) return false;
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
    // Partitioning part of a window or table function: PARTITION BY with optional ORDER BY, a bare
    // ORDER BY, DISTRIBUTE BY with optional SORT BY, a bare SORT BY, or CLUSTER BY. Each
    // alternative checks a different first keyword, so at most one of them can match at a given
    // position.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "partitioning_spec")) return false;
    boolean r;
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
    // PARTITION BY then an optional ORDER BY; a failed partition clause rolls back through the
    // plain section.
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
    // DISTRIBUTE BY then an optional SORT BY.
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
    // RECORDREADER 'class' inside TRANSFORM; the keyword pins so a missing string is reported.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "record_reader")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_RECORDREADER)) return false;
    boolean r, p;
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
    // RECORDWRITER 'class' inside TRANSFORM; same pinning as record_reader.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "record_writer")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_RECORDWRITER)) return false;
    boolean r, p;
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
    // RIGHT JOIN with pin 1; like left_join it is tried after the RIGHT OUTER JOIN form so that
    // OUTER is not left behind.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "right_join")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_RIGHT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = HiveGeneratedParserUtil.consumeTokens(b, 1, HIVE_RIGHT, HIVE_JOIN);
    p = r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // comma_list(value_expression) (WITH (ROLLUP | CUBE))? rollup_old_2
  static boolean rollup_old(PsiBuilder b, int l) {
    // Classic grouping form: a comma_list of expressions, optional WITH ROLLUP or WITH CUBE,
    // optional GROUPING SETS, as in GROUP BY a, b WITH ROLLUP or GROUP BY a, b GROUPING SETS ((a,
    // b), a). Pinned once the expression list parses.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "rollup_old")) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = HiveGeneratedParser.comma_list(b, l + 1, value_expression_parser_);
    p = r;
    r = r && HiveGeneratedParserUtil.report_error_(b, rollup_old_1(b, l + 1));
    r = p && rollup_old_2(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (WITH (ROLLUP | CUBE))?
  private static boolean rollup_old_1(PsiBuilder b, int l) {
    // Optional WITH ROLLUP/CUBE; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "rollup_old_1")) return false;
    rollup_old_1_0(b, l + 1);
    return true;
  }

  // WITH (ROLLUP | CUBE)
  private static boolean rollup_old_1_0(PsiBuilder b, int l) {
    // WITH pins, so WITH followed by anything but ROLLUP or CUBE is reported at that token.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "rollup_old_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_WITH);
    p = r;
    r = r && rollup_old_1_0_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROLLUP | CUBE
  private static boolean rollup_old_1_0_1(PsiBuilder b, int l) {
    // ROLLUP is tried before CUBE; both are single tokens.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "rollup_old_1_0_1")) return false;
    boolean r;
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_ROLLUP);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HIVE_CUBE);
    return r;
  }

  /**
   * Separator adapter for row_constructor_list, used by parseListAsTree between rows.
   */
  static final GeneratedParserUtilBase.Parser comma_or_paren_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b_, int l_) {
      return HiveDmlParsing.comma_or_paren(b_, l_ + 1);
    }
  };
  /**
   * Item adapter for the parenthesized destination list of set_assignment_dest.
   */
  static final GeneratedParserUtilBase.Parser lvalue_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b_, int l_) {
      return HiveGeneratedParserUtil.parseLValueExpression(b_, l_ + 1);
    }
  };
  /**
   * Item adapter for the GROUPING SETS list.
   */
  static final GeneratedParserUtilBase.Parser rollup_old_2_0_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b_, int l_) {
      return HiveDmlParsing.rollup_old_2_0_2_0(b_, l_ + 1);
    }
  };
  /**
   * Item adapter for set_assignment_list.
   */
  static final GeneratedParserUtilBase.Parser set_assignment_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b_, int l_) {
      return HiveDmlParsing.set_assignment(b_, l_ + 1);
    }
  };
  /**
   * Item adapter for the rows of row_constructor_list.
   */
  static final GeneratedParserUtilBase.Parser value_paren_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b_, int l_) {
      return HiveExpressionParsing.value_paren_expression(b_, l_ + 1);
    }
  };

  // (HIVE_GROUPING HIVE_SETS p_list<rollup_old_2_0_2_0>)?
  private static boolean rollup_old_2(PsiBuilder b, int l) {
    // Optional GROUPING SETS; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "rollup_old_2")) return false;
    rollup_old_2_0(b, l + 1);
    return true;
  }

  // HIVE_GROUPING HIVE_SETS p_list<rollup_old_2_0_2_0>
  private static boolean rollup_old_2_0(PsiBuilder b, int l) {
    // GROUPING pins with a missing SETS reported; p_list receives rollup_old_2_0_2_0_parser_ for
    // each grouping set.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "rollup_old_2_0")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r_, p_;
    r_ = HiveGeneratedParserUtil.consumeTokens(b, 1, HiveTypes.HIVE_GROUPING, HiveTypes.HIVE_SETS);
    p_ = r_; // pin = 1
    r_ = r_ && HiveGeneratedParser.p_list(b, l + 1, rollup_old_2_0_2_0_parser_);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // p_opt_list<value_expression>|value_expression
  private static boolean rollup_old_2_0_2_0(PsiBuilder b, int l) {
    // A grouping set is either a p_opt_list of expressions or a single expression; the list form
    // is tried first.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "rollup_old_2_0_2_0")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b);
    boolean r_;
    r_ = HiveGeneratedParser.p_opt_list(b, l + 1, value_expression_parser_);
    if (!r_) r_ = HiveExpressionParsing.value_expression(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m_, null, r_);
    return r_;
  }

  // (HIVE_ROLLUP|HIVE_CUBE) p_list<value_expression>
  static boolean rollup_standard(PsiBuilder b, int l) {
    // ROLLUP(a, b) or CUBE(a, b); the keyword pins and a p_list of expressions must follow.
    // group_by_clause_2 tries this before the other grouping forms.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "rollup_standard")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{HiveTypes.HIVE_CUBE, HiveTypes.HIVE_ROLLUP})) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r_, p_;
    r_ = rollup_standard_0(b, l + 1);
    p_ = r_; // pin = 1
    r_ = r_ && HiveGeneratedParser.p_list(b, l + 1, value_expression_parser_);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // HIVE_ROLLUP|HIVE_CUBE
  private static boolean rollup_standard_0(PsiBuilder b, int l) {
    // ROLLUP is tried before CUBE; either keyword pins the caller.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "rollup_standard_0")) return false;
    boolean r_;
    r_ = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_ROLLUP);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_CUBE);
    return r_;
  }

  // value_paren_expression (comma_or_paren value_paren_expression)*
  static boolean row_constructor_list(PsiBuilder b, int l) {
    // Delegates to parseListAsTree with value_paren_expression_parser_ for the rows and
    // comma_or_paren_parser_ as the separator, so the missing-comma tolerance of comma_or_paren
    // applies between rows.
    return HiveGeneratedParserUtil.parseListAsTree(b, l + 1, value_paren_expression_parser_, comma_or_paren_parser_);
  }

  // HIVE_AS (column_alias_list|identifier) | select_and_from_alias_guard identifier
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    // Alias after a select target. The AS form is tried first and pins on AS, so AS followed by
    // neither a column alias list nor an identifier keeps an error here; without AS a bare
    // identifier is accepted only when the combined select/from alias guard allows it.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _LEFT_, HiveTypes.HIVE_SELECT_ALIAS_DEFINITION, "<select alias definition>");
    boolean r_;
    r_ = select_alias_definition_0(b, l + 1);
    if (!r_) r_ = select_alias_definition_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, false, null);
    return r_;
  }

  // HIVE_AS (column_alias_list|identifier)
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    // AS pins, then a column alias list or a single identifier.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition_0")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r_, p_;
    r_ = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_AS);
    p_ = r_; // pin = 1
    r_ = r_ && select_alias_definition_0_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // column_alias_list|identifier
  private static boolean select_alias_definition_0_1(PsiBuilder b, int l) {
    // The column alias list is tried before the single identifier.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition_0_1")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b);
    boolean r_;
    r_ = HiveDdlParsing.column_alias_list(b, l + 1);
    if (!r_) r_ = HiveGeneratedParserUtil.parseIdentifier(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m_, null, r_);
    return r_;
  }

  // select_and_from_alias_guard identifier
  private static boolean select_alias_definition_1(PsiBuilder b, int l) {
    // Guard first, then the identifier; a failed guard consumes nothing.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition_1")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b);
    boolean r_;
    r_ = select_and_from_alias_guard(b, l + 1);
    r_ = r_ && HiveGeneratedParserUtil.parseIdentifier(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m_, null, r_);
    return r_;
  }

  // !select_alias_guard_0
  static boolean select_alias_guard(PsiBuilder b, int l) {
    // Negative lookahead for select-list aliases: it fails when the next token is a reserved
    // keyword or one of the listed clause or set-operator keywords, so in SELECT a FROM t no alias
    // is parsed at FROM.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_alias_guard")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r_;
    r_ = !select_alias_guard_0(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, false, null);
    return r_;
  }

  // reservedKeywordCondition | HIVE_EXCEPT | HIVE_FROM | HIVE_GROUP | HIVE_INTERSECT | HIVE_LIMIT | HIVE_ORDER | HIVE_UNION | HIVE_MINUS | HIVE_WHERE
  private static boolean select_alias_guard_0(PsiBuilder b, int l) {
    // Alternatives inside the _NOT_ section; unlike from_alias_guard, GROUP and ORDER are single
    // keywords here, so GROUP alone blocks a select alias.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_alias_guard_0")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b);
    boolean r_;
    r_ = HiveGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeTokenSmart(b, HiveTypes.HIVE_EXCEPT);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeTokenSmart(b, HiveTypes.HIVE_FROM);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeTokenSmart(b, HiveTypes.HIVE_GROUP);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeTokenSmart(b, HiveTypes.HIVE_INTERSECT);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeTokenSmart(b, HiveTypes.HIVE_LIMIT);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeTokenSmart(b, HiveTypes.HIVE_ORDER);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeTokenSmart(b, HiveTypes.HIVE_UNION);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeTokenSmart(b, HiveTypes.HIVE_MINUS);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeTokenSmart(b, HiveTypes.HIVE_WHERE);
    HiveGeneratedParserUtil.exit_section_(b, m_, null, r_);
    return r_;
  }

  // select_alias_guard from_alias_guard
  static boolean select_and_from_alias_guard(PsiBuilder b, int l) {
    // Both guards must pass, so an alias is refused when either keyword list matches; select
    // aliases, FROM aliases and extra value expressions all use this combination.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_and_from_alias_guard")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b);
    boolean r_;
    r_ = select_alias_guard(b, l + 1);
    r_ = r_ && from_alias_guard(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m_, null, r_);
    return r_;
  }

  // HIVE_SELECT (transform|select_option? select_target_list) | (HIVE_MAP|HIVE_REDUCE) select_target_list HIVE_USING string (HIVE_AS column_alias_list_with_optional_type)?
  public static boolean select_clause(PsiBuilder b, int l) {
    // Either SELECT followed by a TRANSFORM call or by [ALL|DISTINCT] targets, or the MAP/REDUCE
    // form with its USING script string and optional AS column list; the result is typed
    // HIVE_SELECT_CLAUSE.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_clause")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HiveTypes.HIVE_SELECT_CLAUSE, "<select clause>");
    boolean r_;
    r_ = select_clause_0(b, l + 1);
    if (!r_) r_ = select_clause_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, false, null);
    return r_;
  }

  // HIVE_SELECT (transform|select_option? select_target_list)
  private static boolean select_clause_0(PsiBuilder b, int l) {
    // SELECT pins, so what follows it is always parsed as part of this clause.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_clause_0")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r_, p_;
    r_ = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_SELECT);
    p_ = r_; // pin = 1
    r_ = r_ && select_clause_0_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // transform|select_option? select_target_list
  private static boolean select_clause_0_1(PsiBuilder b, int l) {
    // transform is tried first; it needs is_hive and TRANSFORM, so for ordinary targets it
    // consumes nothing and the option-plus-targets branch runs.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_clause_0_1")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b);
    boolean r_;
    r_ = transform(b, l + 1);
    if (!r_) r_ = select_clause_0_1_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m_, null, r_);
    return r_;
  }

  // select_option? select_target_list
  private static boolean select_clause_0_1_1(PsiBuilder b, int l) {
    // The optional select_option always succeeds, so this section is pinned from the start: SELECT
    // with no targets still yields a select clause node, with the error where the first target was
    // expected.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_clause_0_1_1")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r_, p_;
    r_ = select_clause_0_1_1_0(b, l + 1);
    p_ = r_; // pin = 1
    r_ = r_ && select_target_list(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // select_option?
  private static boolean select_clause_0_1_1_0(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_clause_0_1_1_0")) return false;
    select_option(b, l + 1);
    return true;
  }

  // (HIVE_MAP|HIVE_REDUCE) select_target_list HIVE_USING string (HIVE_AS column_alias_list_with_optional_type)?
  private static boolean select_clause_1(PsiBuilder b, int l) {
    // MAP or REDUCE pins; the target list, USING, the script string and the optional AS list are
    // each tried in order with misses reported, as in MAP a, b USING 'script' AS x, y.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_clause_1")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r_, p_;
    r_ = select_clause_1_0(b, l + 1);
    p_ = r_; // pin = 1
    r_ = r_ && HiveGeneratedParserUtil.report_error_(b, select_target_list(b, l + 1));
    r_ = p_ && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_USING)) && r_;
    r_ = p_ && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseString(b, l + 1)) && r_;
    r_ = p_ && select_clause_1_4(b, l + 1) && r_;
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // HIVE_MAP|HIVE_REDUCE
  private static boolean select_clause_1_0(PsiBuilder b, int l) {
    // MAP is tried before REDUCE; either pins the caller.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_clause_1_0")) return false;
    boolean r_;
    r_ = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_MAP);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_REDUCE);
    return r_;
  }

  // (HIVE_AS column_alias_list_with_optional_type)?
  private static boolean select_clause_1_4(PsiBuilder b, int l) {
    // Optional AS list; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_clause_1_4")) return false;
    select_clause_1_4_0(b, l + 1);
    return true;
  }

  // HIVE_AS column_alias_list_with_optional_type
  private static boolean select_clause_1_4_0(PsiBuilder b, int l) {
    // AS pins, then the typed column alias list.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_clause_1_4_0")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r_, p_;
    r_ = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_AS);
    p_ = r_; // pin = 1
    r_ = r_ && column_alias_list_with_optional_type(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // HIVE_ALL|HIVE_DISTINCT
  public static boolean select_option(PsiBuilder b, int l) {
    // ALL or DISTINCT, done as a HIVE_SELECT_OPTION node only when one was consumed; the
    // nextTokenIs check skips the marker otherwise.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_option")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{HiveTypes.HIVE_ALL, HiveTypes.HIVE_DISTINCT})) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b);
    boolean r_;
    r_ = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_ALL);
    if (!r_) r_ = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_DISTINCT);
    HiveGeneratedParserUtil.exit_section_(b, m_, HiveTypes.HIVE_SELECT_OPTION, r_);
    return r_;
  }

  // top_query_expression
  public static boolean select_statement(PsiBuilder b, int l) {
    // Wraps a full query, including a leading WITH clause via top_query_expression, as a
    // HIVE_SELECT_STATEMENT.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_statement")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HiveTypes.HIVE_SELECT_STATEMENT, "<select statement>");
    boolean r_;
    r_ = top_query_expression(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, false, null);
    return r_;
  }

  // value_expression select_alias_definition? extra_value_expressions?
  static boolean select_target(PsiBuilder b, int l) {
    // One select item: expression, optional alias, optional extra expressions. The expression
    // pins; both later parts are wrappers that return true, so once the expression parses the
    // target succeeds.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_target")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r_, p_;
    r_ = HiveExpressionParsing.value_expression(b, l + 1);
    p_ = r_; // pin = 1
    r_ = r_ && HiveGeneratedParserUtil.report_error_(b, select_target_1(b, l + 1));
    r_ = p_ && select_target_2(b, l + 1) && r_;
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // select_alias_definition?
  private static boolean select_target_1(PsiBuilder b, int l) {
    // Optional alias; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_target_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  // extra_value_expressions?
  private static boolean select_target_2(PsiBuilder b, int l) {
    // Optional extra expressions; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_target_2")) return false;
    extra_value_expressions(b, l + 1);
    return true;
  }

  // select_target (comma select_target)*
  static boolean select_target_list(PsiBuilder b, int l) {
    // The first target pins, so SELECT followed by a valid first target keeps the list even if a
    // later item is broken.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_target_list")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r_, p_;
    r_ = select_target(b, l + 1);
    p_ = r_; // pin = 1
    r_ = r_ && select_target_list_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // (comma select_target)*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    // Zero-or-more loop over further targets, stopped by a failed item or by
    // empty_element_parsed_guard_ when a round consumed nothing.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_target_list_1")) return false;
    while (true) {
      int c = HiveGeneratedParserUtil.current_position_(b);
      if (!select_target_list_1_0(b, l + 1)) break;
      if (!HiveGeneratedParserUtil.empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
    }
    return true;
  }

  // comma select_target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    // Comma pins, so a trailing comma reports the missing target instead of rolling back.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "select_target_list_1_0")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r_, p_;
    r_ = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_COMMA);
    p_ = r_; // pin = 1
    // clearVariants drops expected tokens collected before the comma, so an error after it names
    // only what a select target can start with.
    r_ = r_ && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.clearVariants(b, l + 1));
    r_ = p_ && select_target(b, l + 1) && r_;
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // set_assignment_dest HIVE_OP_EQ value_expression
  public static boolean set_assignment(PsiBuilder b, int l) {
    // dest = value, typed HIVE_SET_ASSIGNMENT with _COLLAPSE_. The destination pins; a missing '='
    // is reported and the value is still parsed, so for a 1 the error is reported at 1 and 1 is
    // read as the value.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "set_assignment")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HiveTypes.HIVE_SET_ASSIGNMENT, "<set assignment>");
    boolean r_, p_;
    r_ = set_assignment_dest(b, l + 1);
    p_ = r_; // pin = 1
    // report_error_ returns true, so a missing '=' does not stop the value from being parsed.
    r_ = r_ && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_OP_EQ));
    r_ = p_ && HiveExpressionParsing.value_expression(b, l + 1) && r_;
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, p_, null);
    return r_ || p_;
  }

  // (&HIVE_LEFT_PAREN p_list<lvalue_expression>)|lvalue_expression
  static boolean set_assignment_dest(PsiBuilder b, int l) {
    // A parenthesized destination list such as (a, b) = ... is tried first, but only when '(' is
    // next; otherwise a single lvalue through parseLValueExpression.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_dest")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b);
    boolean r_;
    r_ = set_assignment_dest_0(b, l + 1);
    if (!r_) r_ = HiveGeneratedParserUtil.parseLValueExpression(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m_, null, r_);
    return r_;
  }

  // &HIVE_LEFT_PAREN p_list<lvalue_expression>
  private static boolean set_assignment_dest_0(PsiBuilder b, int l) {
    // Lookahead then list; if the list fails, the plain section rolls back so the single-lvalue
    // form starts from '('.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_dest_0")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b);
    boolean r_;
    r_ = set_assignment_dest_0_0(b, l + 1);
    r_ = r_ && HiveGeneratedParser.p_list(b, l + 1, lvalue_expression_parser_);
    HiveGeneratedParserUtil.exit_section_(b, m_, null, r_);
    return r_;
  }

  // &HIVE_LEFT_PAREN
  private static boolean set_assignment_dest_0_0(PsiBuilder b, int l) {
    // _AND_ lookahead on '('; the token stays for p_list to consume.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_dest_0_0")) return false;
    PsiBuilder.Marker m_ = HiveGeneratedParserUtil.enter_section_(b, l, _AND_);
    boolean r_;
    r_ = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_LEFT_PAREN);
    HiveGeneratedParserUtil.exit_section_(b, l, m_, r_, false, null);
    return r_;
  }

  // comma_list<set_assignment>
  static boolean set_assignment_list(PsiBuilder b, int l) {
    // Comma-separated assignments, each parsed through set_assignment_parser_.
    return HiveGeneratedParser.comma_list(b, l + 1, set_assignment_parser_);
  }

  /**
   * Item adapter for the SORT BY number list.
   */
  final static Parser number_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return HiveGeneratedParserUtil.parseNumber(b, l + 1);
    }
  };
  /**
   * Item adapter for sort_by_columns.
   */
  final static Parser sorting_column_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return sorting_column(b, l + 1);
    }
  };
  /**
   * Item adapter for the name(expr) list after a table function's ON source.
   */
  final static Parser table_function_target_impl_2_0_0_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return table_function_target_impl_2_0_0(b, l + 1);
    }
  };
  /* ********************************************************** */
  /* SET set_assignment_list */
  public static boolean set_clause(final PsiBuilder b, final int l) {
    // SET pins, then the assignment list, as in SET a = 1, b = b + 1 for UPDATE and for THEN
    // UPDATE in MERGE.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "set_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_SET)) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HIVE_SET_CLAUSE, null);
    boolean r = false;
    boolean p = false;
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_SET);
    p = r; // pin = 1
    r = r && set_assignment_list(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /* ********************************************************** */
  /* [ FROM ] table_reference [ where_clause ] */
  static boolean simple_delete_instruction(final PsiBuilder b, final int l) {
    // [FROM] table [WHERE]. The optional FROM always succeeds, so only a missing table fails this
    // rule; once the table is read the section is pinned and a malformed WHERE keeps the node
    // instead of rolling back.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_delete_instruction")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = false;
    boolean p = false;
    r = simple_delete_instruction_0(b, l + 1);
    // The pin is taken from this result, so it covers the optional FROM and the table together.
    r = r && HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE); // pin = 2
    p = r;
    r = r && simple_delete_instruction_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // [ FROM ]
  private static boolean simple_delete_instruction_0(final PsiBuilder b, final int l) {
    // Optional FROM; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_delete_instruction_0")) return false;
    HiveGeneratedParserUtil.consumeToken(b, HIVE_FROM);
    return true;
  }
  
  // [ where_clause ]
  private static boolean simple_delete_instruction_2(final PsiBuilder b, final int l) {
    // Optional WHERE; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_delete_instruction_2")) return false;
    where_clause(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  /* select_clause [ [ table_expression ] table_expression_tail ] | table_expression select_clause [ table_expression_tail ] */
  public static boolean simple_query_expression(final PsiBuilder b, final int l) {
    // Two orders of the same parts: SELECT-first, as in SELECT a FROM t WHERE x, and FROM-first,
    // as in FROM t SELECT a WHERE x. The SELECT-first form is tried first, and the result is typed
    // HIVE_SIMPLE_QUERY_EXPRESSION with _COLLAPSE_.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HIVE_SIMPLE_QUERY_EXPRESSION, "<simple query expression>");
    boolean r = false;
    r = simple_query_expression_0(b, l + 1);
    if (!r) r = simple_query_expression_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  // select_clause [ [ table_expression ] table_expression_tail ]
  private static boolean simple_query_expression_0(final PsiBuilder b, final int l) {
    // After SELECT the table expression and the tail are optional, so SELECT 1 alone is a complete
    // query.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression_0")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = select_clause(b, l + 1);
    r = r && simple_query_expression_0_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // [ [ table_expression ] table_expression_tail ]
  private static boolean simple_query_expression_0_1(final PsiBuilder b, final int l) {
    // Optional group; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression_0_1")) return false;
    simple_query_expression_0_1_0(b, l + 1);
    return true;
  }
  
  // [ table_expression ] table_expression_tail
  private static boolean simple_query_expression_0_1_0(final PsiBuilder b, final int l) {
    // Both parts are optional and return true, so this sequence always succeeds and may consume
    // nothing.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression_0_1_0")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = simple_query_expression_0_1_0_0(b, l + 1);
    r = r && table_expression_tail(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // [ table_expression ]
  private static boolean simple_query_expression_0_1_0_0(final PsiBuilder b, final int l) {
    // Optional FROM clause; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression_0_1_0_0")) return false;
    table_expression(b, l + 1);
    return true;
  }
  
  // table_expression select_clause [ table_expression_tail ]
  private static boolean simple_query_expression_1(final PsiBuilder b, final int l) {
    // FROM-first form, pinned on the table expression: a missing SELECT after FROM t is reported,
    // and the tail is still tried.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression_1")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = false;
    boolean p = false;
    r = table_expression(b, l + 1);
    p = r; // pin = 1
    r = r && HiveGeneratedParserUtil.report_error_(b, select_clause(b, l + 1));
    r = p && simple_query_expression_1_2(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // [ table_expression_tail ]
  private static boolean simple_query_expression_1_2(final PsiBuilder b, final int l) {
    // Optional tail; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression_1_2")) return false;
    table_expression_tail(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  /* INSERT insert_dml_instruction */
  static boolean single_multiple_insert_statements(final PsiBuilder b, final int l) {
    // INSERT followed by one insert_dml_instruction. It is not pinned, so if the instruction fails
    // INSERT is rolled back and insert_statement moves on to multiple_insert_statement, which
    // needs FROM.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "single_multiple_insert_statements")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_INSERT)) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_INSERT);
    r = r && insert_dml_instruction(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  /* SORT BY { sort_by_columns | comma_number_list } */
  public static boolean sort_by_clause(final PsiBuilder b, final int l) {
    // SORT pins and a missing BY is reported; then either column references with optional ASC/DESC
    // or a list of numbers.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "sort_by_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_SORT)) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HIVE_SORT_BY_CLAUSE, null);
    boolean r = false;
    boolean p = false;
    r = HiveGeneratedParserUtil.consumeTokens(b, 1, HIVE_SORT, HIVE_BY);
    p = r; // pin = 1
    r = r && sort_by_clause_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // sort_by_columns | comma_number_list
  private static boolean sort_by_clause_2(final PsiBuilder b, final int l) {
    // sort_by_columns is tried first; if it fails its section rolls back and the number list is
    // tried from the same position.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "sort_by_clause_2")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = sort_by_columns(b, l + 1);
    if (!r) r = comma_list(b, l + 1, number_parser_);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  /* p_list<sorting_column> | comma_list<sorting_column> */
  public static boolean sort_by_columns(final PsiBuilder b, final int l) {
    // Sorting columns typed HIVE_REFERENCE_LIST; the p_list form is tried before the comma_list
    // form.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "sort_by_columns")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HIVE_REFERENCE_LIST, "<sort by columns>");
    boolean r = false;
    r = p_list(b, l + 1, sorting_column_parser_);
    if (!r) r = comma_list(b, l + 1, sorting_column_parser_);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  /* ********************************************************** */
  /* column [ asc_desc_clause  ] */
  static boolean sorting_column(final PsiBuilder b, final int l) {
    // A column reference with optional ASC/DESC; the reference must parse.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "sorting_column")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    r = r && sorting_column_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // [ asc_desc_clause  ]
  private static boolean sorting_column_1(final PsiBuilder b, final int l) {
    // Optional ASC/DESC; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "sorting_column_1")) return false;
    HiveDdlParsing.asc_desc_clause(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  /* identifier [ AS comma_column_alias_list ] */
  public static boolean table_alias_definition(final PsiBuilder b, final int l) {
    // Alias after LATERAL VIEW: identifier, optionally AS with a comma-separated column list, as
    // in LATERAL VIEW explode(m) t AS k, v. The result is typed HIVE_TABLE_ALIAS_DEFINITION.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_alias_definition")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _LEFT_, HIVE_TABLE_ALIAS_DEFINITION, "<table alias definition>");
    boolean r = false;
    r = HiveGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && table_alias_definition_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  // [ AS comma_column_alias_list ]
  private static boolean table_alias_definition_1(final PsiBuilder b, final int l) {
    // Optional AS-list; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_alias_definition_1")) return false;
    table_alias_definition_1_0(b, l + 1);
    return true;
  }
  
  // AS comma_column_alias_list
  private static boolean table_alias_definition_1_0(final PsiBuilder b, final int l) {
    // AS and the list must both match; AS alone is rolled back by the plain section.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_alias_definition_1_0")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_AS);
    r = r && comma_column_alias_list(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  /* table_reference [table_property_list] [table_sample] */
  public static boolean table_atom_join_expression(final PsiBuilder b, final int l) {
    // Table reference, optional property list (p_list over HiveDdlParsing.property_parser_),
    // optional TABLESAMPLE; both optional parts ignore their results, so only the reference can
    // fail it.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_atom_join_expression")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HIVE_JOIN_EXPRESSION, "<join>");
    boolean r = false;
    r = table_reference(b, l + 1);
    r = r && table_atom_join_expression_1(b, l + 1);
    r = r && table_atom_join_expression_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  // [table_property_list]
  private static boolean table_atom_join_expression_1(final PsiBuilder b, final int l) {
    // Optional property list; the p_list result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_atom_join_expression_1")) return false;
    p_list(b, l + 1, HiveDdlParsing.property_parser_);
    return true;
  }
  
  // [table_sample]
  private static boolean table_atom_join_expression_2(final PsiBuilder b, final int l) {
    // Optional TABLESAMPLE; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_atom_join_expression_2")) return false;
    table_sample(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  /* from_clause */
  public static boolean table_expression(final PsiBuilder b, final int l) {
    // FROM clause wrapped as HIVE_TABLE_EXPRESSION; the marker is done with that type only on
    // success and rolled back otherwise.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_expression")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_FROM)) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = from_clause(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, HIVE_TABLE_EXPRESSION, r);
    return r;
  }
  
  /* ********************************************************** */
  /* [ where_clause ] [ group_by_clause ] [ having_clause ] */
  static boolean table_expression_tail(final PsiBuilder b, final int l) {
    // Optional WHERE, GROUP BY and HAVING in that order; always succeeds, so callers chain it
    // without a check. Since the parts are tried in order, HAVING x GROUP BY a consumes only
    // HAVING x.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_expression_tail")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = table_expression_tail_0(b, l + 1);
    r = r && table_expression_tail_1(b, l + 1);
    r = r && table_expression_tail_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // [ where_clause ]
  private static boolean table_expression_tail_0(final PsiBuilder b, final int l) {
    // Optional WHERE; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_expression_tail_0")) return false;
    where_clause(b, l + 1);
    return true;
  }
  
  // [ group_by_clause ]
  private static boolean table_expression_tail_1(final PsiBuilder b, final int l) {
    // Optional GROUP BY; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_expression_tail_1")) return false;
    group_by_clause(b, l + 1);
    return true;
  }
  
  // [ having_clause ]
  private static boolean table_expression_tail_2(final PsiBuilder b, final int l) {
    // Optional HAVING; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_expression_tail_2")) return false;
    having_clause(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  /* table_function_target_impl */
  public static boolean table_function_target(final PsiBuilder b, final int l) {
    // Entry for a table function target starting at ON; the implementation's result is wrapped in
    // a _COLLAPSE_ section typed HIVE_TABLE_FUNCTION_TARGET.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_function_target")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_ON)) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HIVE_TABLE_FUNCTION_TARGET, null);
    boolean r = false;
    r = table_function_target_impl(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  /* ********************************************************** */
  /* partitioned_func_from_clause [partitioning_spec] [ comma_list<identifier '(' value_expression ')'> ] */
  public static boolean table_function_target_impl(final PsiBuilder b, final int l) {
    // partitioned_func_from_clause must match; the partitioning spec and the trailing name(expr)
    // list are optional. The finished range is done as HIVE_TABLE_EXPRESSION on success and rolled
    // back on failure.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_function_target_impl")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_ON)) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = partitioned_func_from_clause(b, l + 1);
    r = r && table_function_target_impl_1(b, l + 1);
    r = r && table_function_target_impl_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, HIVE_TABLE_EXPRESSION, r);
    return r;
  }
  
  // [partitioning_spec]
  private static boolean table_function_target_impl_1(final PsiBuilder b, final int l) {
    // Optional partitioning spec; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_function_target_impl_1")) return false;
    partitioning_spec(b, l + 1);
    return true;
  }
  
  // [ comma_list<identifier '(' value_expression ')'> ]
  private static boolean table_function_target_impl_2(final PsiBuilder b, final int l) {
    // Optional list of name(expr) arguments; the comma_list result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_function_target_impl_2")) return false;
    comma_list(b, l + 1, table_function_target_impl_2_0_0_parser_);
    return true;
  }
  
  // identifier '(' value_expression ')'
  private static boolean table_function_target_impl_2_0_0(final PsiBuilder b, final int l) {
    // identifier '(' expression ')' with all four required; a partial match rolls back so
    // comma_list sees a clean failure.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_function_target_impl_2_0_0")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = HiveGeneratedParserUtil.consumeIdentifier(b, l + 1);
    r = r && HiveGeneratedParserUtil.consumeToken(b, HIVE_LEFT_PAREN);
    r = r && HiveExpressionParsing.value_expression(b, l + 1);
    r = r && HiveGeneratedParserUtil.consumeToken(b, HIVE_RIGHT_PAREN);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  /* reference to a table */
  public static boolean table_reference(final PsiBuilder b, final int l) {
    // SQL_TABLE_REFERENCE wrapped in a _COLLAPSE_ section typed HIVE_TABLE_REFERENCE.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_reference")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HIVE_TABLE_REFERENCE, "<table reference>");
    boolean r = false;
    r = HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
  
  /* ********************************************************** */
  /* TABLESAMPLE '(' table_sample_2 ')' */
  static boolean table_sample(final PsiBuilder b, final int l) {
    // TABLESAMPLE ( ... ) with pin 1, so TABLESAMPLE alone pins and a missing '(' is reported. The
    // body is the bucket form, as in BUCKET 3 OUT OF 32 ON rand(), or the numeric form, as in 10
    // PERCENT or 100 ROWS.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_sample")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HIVE_TABLESAMPLE)) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = false;
    boolean p = false;
    r = HiveGeneratedParserUtil.consumeTokens(b, 1, HIVE_TABLESAMPLE, HIVE_LEFT_PAREN);
    p = r; // pin = 1
    r = r && HiveGeneratedParserUtil.report_error_(b, table_sample_2(b, l + 1));
    r = p && HiveGeneratedParserUtil.consumeToken(b, HIVE_RIGHT_PAREN) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  /* ********************************************************** */
  /* bucket_sample | table_sample_2_1 */
  private static boolean table_sample_2(final PsiBuilder b, final int l) {
    // The bucket form is tried first; it pins on BUCKET, so the numeric form is only reached when
    // BUCKET is absent.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_sample_2")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = table_sample_2_0(b, l + 1);
    if (!r) r = table_sample_2_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  
  // BUCKET number OUT OF number [ table_sample_2_0_5_0 ]
  private static boolean table_sample_2_0(final PsiBuilder b, final int l) {
    // BUCKET pins; the first number, the OUT OF pair and the second number are each reported if
    // missing, and the ON list is optional.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_sample_2_0")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = false;
    boolean p = false;
    r = HiveGeneratedParserUtil.consumeToken(b, HIVE_BUCKET);
    p = r; // pin = 1
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseNumber(b, l + 1));
    // Pin -1 reports OUT and OF separately when either is missing.
    r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.consumeTokens(b, -1, HIVE_OUT, HIVE_OF)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.parseNumber(b, l + 1)) && r;
    r = p && table_sample_2_0_5(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // [ table_sample_2_0_5_0 ]
  private static boolean table_sample_2_0_5(final PsiBuilder b, final int l) {
    // Optional ON list; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "table_sample_2_0_5")) return false;
    table_sample_2_0_5_0(b, l + 1);
    return true;
  }


  /**
   * Item adapter for the comma_list in uniquejoin_expression.
   */
  static final GeneratedParserUtilBase.Parser unique_join_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return unique_join_item(b, l + 1);
    }
  };

  /**
   * ON pins, then a comma_list of value expressions.
   */
  private static boolean table_sample_2_0_5_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_sample_2_0_5_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, HIVE_ON);
    boolean p = r;
    r = r && HiveGeneratedParser.comma_list(b, l + 1, value_expression_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * A numeric literal pins, then an optional PERCENT or ROWS.
   */
  private static boolean table_sample_2_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_sample_2_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = HiveExpressionParsing.numeric_literal(b, l + 1);
    p = r;
    r = r && table_sample_2_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Optional unit; its result is ignored.
   */
  private static boolean table_sample_2_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_sample_2_1_1")) return false;
    table_sample_2_1_1_0(b, l + 1);
    return true;
  }

  // PERCENT | ROWS
  private static boolean table_sample_2_1_1_0(final PsiBuilder b, final int l) {
    // PERCENT is tried before ROWS; both are single tokens.
    if (!recursion_guard_(b, l, "table_sample_2_1_1_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_PERCENT);
    if (!r) r = consumeToken(b, HIVE_ROWS);
    return r;
  }

  /**
   * to_path_clause ::= TO string
   */
  public static boolean to_path_clause(final PsiBuilder b, final int l) {
    // TO pins and a string is required, so TO without a path keeps the HIVE_TO_PATH_CLAUSE node
    // with an error.
    if (!recursion_guard_(b, l, "to_path_clause")) return false;
    if (!nextTokenIs(b, HIVE_TO)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HIVE_TO_PATH_CLAUSE, null);
    r = consumeToken(b, HIVE_TO);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Query with an optional leading WITH: with_query_expression is tried first and returns false at
   * once unless WITH is next, then the plain form. The section has no element type, only the
   * "<query expression>" frame name used in expected-token messages.
   */
  static boolean top_query_expression(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "top_query_expression")) return false;
    Marker m = enter_section_(b, l, _NONE_, null, "<query expression>");
    boolean r;
    r = with_query_expression(b, l + 1);
    if (!r) r = top_query_expression_simple(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * query_expression with priority -1 so set operators chain, then the trailing clause block, as
   * in SELECT a FROM t UNION ALL SELECT b FROM u ORDER BY 1 LIMIT 10, where ORDER BY and LIMIT
   * follow the whole union.
   */
  static boolean top_query_expression_simple(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "top_query_expression_simple")) return false;
    Marker m = enter_section_(b, l, _NONE_, null, "<query expression>");
    boolean r;
    r = query_expression(b, l + 1, -1);
    r = r && top_query_expression_simple_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Optional trailing clauses; the result is ignored.
   */
  private static boolean top_query_expression_simple_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "top_query_expression_simple_1")) return false;
    left_inner_table_op_tail(b, l + 1);
    return true;
  }

  /**
   * transform ::= is_hive TRANSFORM leftPar select_target_list rightPar (table_row_format_clause)? (record_writer)? USING string (AS column_alias_list_with_optional_type)? (table_row_format_clause)? (record_reader)?
   */
  static boolean transform(final PsiBuilder b, final int l) {
    // TRANSFORM (cols) [ROW FORMAT] [RECORDWRITER 's'] USING 'script' [AS cols] [ROW FORMAT]
    // [RECORDREADER 's'], reached only when is_hive succeeds. The pin is set after is_hive and
    // TRANSFORM, with pin 1 reporting a missing '('; every later part is tried in order with
    // misses reported.
    if (!recursion_guard_(b, l, "transform")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = HiveGeneratedParser.is_hive(b, l + 1);
    r = r && consumeTokens(b, 1, HIVE_TRANSFORM, HIVE_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, select_target_list(b, l + 1));
    r = p && report_error_(b, consumeToken(b, HIVE_RIGHT_PAREN)) && r;
    r = p && report_error_(b, transform_5(b, l + 1)) && r;
    r = p && report_error_(b, transform_6(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, HIVE_USING)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, transform_9(b, l + 1)) && r;
    r = p && report_error_(b, transform_10(b, l + 1)) && r;
    r = p && transform_11(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (table_row_format_clause)?
  private static boolean transform_5(final PsiBuilder b, final int l) {
    // Optional input row format; its result is ignored.
    if (!recursion_guard_(b, l, "transform_5")) return false;
    HiveDdlParsing.table_row_format_clause(b, l + 1);
    return true;
  }

  /**
   * Optional RECORDWRITER; its result is ignored.
   */
  private static boolean transform_6(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "transform_6")) return false;
    record_writer(b, l + 1);
    return true;
  }

  /**
   * Optional AS list; its result is ignored.
   */
  private static boolean transform_9(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "transform_9")) return false;
    transform_9_0(b, l + 1);
    return true;
  }

  // AS column_alias_list_with_optional_type
  private static boolean transform_9_0(final PsiBuilder b, final int l) {
    // AS pins, then the typed column list.
    if (!recursion_guard_(b, l, "transform_9_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, HIVE_AS);
    p = r;
    r = r && column_alias_list_with_optional_type(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Optional output row format after the alias list; its result is ignored.
   */
  private static boolean transform_10(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "transform_10")) return false;
    HiveDdlParsing.table_row_format_clause(b, l + 1);
    return true;
  }

  /**
   * Optional RECORDREADER; its result is ignored.
   */
  private static boolean transform_11(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "transform_11")) return false;
    record_reader(b, l + 1);
    return true;
  }

  /**
   * truncate_table_statement ::= TRUNCATE TABLE (if_exists_clause)? table_reference (partition_clause)? (COLUMNS column_list_as_ref_list)? (FORCE)?
   */
  public static boolean truncate_table_statement(final PsiBuilder b, final int l) {
    // TRUNCATE TABLE [IF EXISTS] t [PARTITION ...] [COLUMNS ...] [FORCE]; pin 1 pins on TRUNCATE
    // alone and reports a missing TABLE, and every later part is still tried.
    if (!recursion_guard_(b, l, "truncate_table_statement")) return false;
    if (!nextTokenIs(b, HIVE_TRUNCATE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HIVE_TRUNCATE_TABLE_STATEMENT, null);
    r = consumeTokens(b, 1, HIVE_TRUNCATE, HIVE_TABLE);
    boolean p = r;
    r = r && report_error_(b, truncate_table_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, truncate_table_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, truncate_table_statement_5(b, l + 1)) && r;
    r = p && truncate_table_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause
  private static boolean truncate_table_statement_2(final PsiBuilder b, final int l) {
    // Optional IF EXISTS; its result is ignored.
    if (!recursion_guard_(b, l, "truncate_table_statement_2")) return false;
    HiveDdlParsing.if_exists_clause(b, l + 1);
    return true;
  }

  // partition_clause
  private static boolean truncate_table_statement_4(final PsiBuilder b, final int l) {
    // Optional partition; its result is ignored.
    if (!recursion_guard_(b, l, "truncate_table_statement_4")) return false;
    HiveDdlParsing.partition_clause(b, l + 1);
    return true;
  }

  // (COLUMNS column_list_as_ref_list)?
  private static boolean truncate_table_statement_5(final PsiBuilder b, final int l) {
    // Optional COLUMNS list; its result is ignored.
    if (!recursion_guard_(b, l, "truncate_table_statement_5")) return false;
    truncate_table_statement_5_0(b, l + 1);
    return true;
  }

  // COLUMNS column_list_as_ref_list
  private static boolean truncate_table_statement_5_0(final PsiBuilder b, final int l) {
    // COLUMNS must be followed by a column list; otherwise COLUMNS is rolled back and left in
    // place.
    if (!recursion_guard_(b, l, "truncate_table_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HIVE_COLUMNS);
    r = r && HiveGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional FORCE; its result is ignored.
   */
  private static boolean truncate_table_statement_6(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_6")) return false;
    consumeToken(b, HIVE_FORCE);
    return true;
  }

  /**
   * union_op ::= (UNION | MINUS | EXCEPT | INTERSECT) (all_distinct)?
   */
  static boolean union_op(final PsiBuilder b, final int l) {
    // Set operator plus optional ALL or DISTINCT, as in UNION ALL or EXCEPT DISTINCT;
    // query_expression_0 uses it as the binary operator of its chain.
    if (!recursion_guard_(b, l, "union_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = union_op_0(b, l + 1);
    r = r && union_op_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * UNION, MINUS, EXCEPT and INTERSECT are tried in that order; each is a single token.
   */
  private static boolean union_op_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "union_op_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_UNION);
    if (!r) r = consumeToken(b, HIVE_MINUS);
    if (!r) r = consumeToken(b, HIVE_EXCEPT);
    if (!r) r = consumeToken(b, HIVE_INTERSECT);
    return r;
  }

  /**
   * Optional quantifier; its result is ignored.
   */
  private static boolean union_op_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "union_op_1")) return false;
    all_distinct(b, l + 1);
    return true;
  }

  /**
   * unique_join_item ::= (PRESERVE)? table_reference (table_sample)? from_alias_definition parenthesized_values_expr
   */
  static boolean unique_join_item(final PsiBuilder b, final int l) {
    // [PRESERVE] table [TABLESAMPLE] alias and a parenthesized value list. The pin comes after the
    // table reference; the alias and the value list are then required and reported if missing.
    if (!recursion_guard_(b, l, "unique_join_item")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = unique_join_item_0(b, l + 1);
    r = r && table_reference(b, l + 1);
    p = r;
    r = r && report_error_(b, unique_join_item_2(b, l + 1));
    r = p && report_error_(b, from_alias_definition(b, l + 1)) && r;
    r = p && HiveExpressionParsing.parenthesized_values_expr(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PRESERVE)?
  private static boolean unique_join_item_0(final PsiBuilder b, final int l) {
    // Optional PRESERVE; its result is ignored.
    if (!recursion_guard_(b, l, "unique_join_item_0")) return false;
    consumeToken(b, HIVE_PRESERVE);
    return true;
  }

  // (table_sample)?
  private static boolean unique_join_item_2(final PsiBuilder b, final int l) {
    // Optional TABLESAMPLE; its result is ignored.
    if (!recursion_guard_(b, l, "unique_join_item_2")) return false;
    table_sample(b, l + 1);
    return true;
  }

  /**
   * uniquejoin_expression ::= UNIQUEJOIN unique_join_item ',' ...
   */
  public static boolean uniquejoin_expression(final PsiBuilder b, final int l) {
    // UNIQUEJOIN pins, then a comma_list of unique_join_item, as the body of a FROM clause typed
    // HIVE_JOIN_EXPRESSION.
    if (!recursion_guard_(b, l, "uniquejoin_expression")) return false;
    if (!nextTokenIs(b, HIVE_UNIQUEJOIN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HIVE_JOIN_EXPRESSION, null);
    r = consumeToken(b, HIVE_UNIQUEJOIN);
    boolean p = r;
    r = r && HiveGeneratedParser.comma_list(b, l + 1, unique_join_item_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * unlock_statement ::= UNLOCK unlock_statement_1
   *   unlock_statement_1 ::= unlock_statement_1_0 | unlock_statement_1_1
   *     unlock_statement_1_0 ::= TABLE table_reference (partition_clause)?
   *     unlock_statement_1_1 ::= (SCHEMA | DATABASE) schema_reference
   */
  public static boolean unlock_statement(final PsiBuilder b, final int l) {
    // UNLOCK pins, then the same TABLE or SCHEMA/DATABASE target as LOCK but with no lock mode.
    if (!recursion_guard_(b, l, "unlock_statement")) return false;
    if (!nextTokenIs(b, HIVE_UNLOCK)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HIVE_UNLOCK_STATEMENT, null);
    r = consumeToken(b, HIVE_UNLOCK);
    boolean p = r;
    r = r && unlock_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // unlock_statement_1_0 | unlock_statement_1_1
  private static boolean unlock_statement_1(final PsiBuilder b, final int l) {
    // TABLE target first, then the SCHEMA/DATABASE target.
    if (!recursion_guard_(b, l, "unlock_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = unlock_statement_1_0(b, l + 1);
    if (!r) r = unlock_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE table_reference (partition_clause)?
  private static boolean unlock_statement_1_0(final PsiBuilder b, final int l) {
    // TABLE pins, then the table reference and an optional partition clause.
    if (!recursion_guard_(b, l, "unlock_statement_1_0")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, HIVE_TABLE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && unlock_statement_1_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (partition_clause)?
  private static boolean unlock_statement_1_0_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "unlock_statement_1_0_2")) return false;
    HiveDdlParsing.partition_clause(b, l + 1);
    return true;
  }

  // (SCHEMA | DATABASE) schema_reference
  private static boolean unlock_statement_1_1(final PsiBuilder b, final int l) {
    // SCHEMA or DATABASE pins, then a schema reference is required.
    if (!recursion_guard_(b, l, "unlock_statement_1_1")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = unlock_statement_1_1_0(b, l + 1);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Either keyword starts the schema target; they are treated alike.
   */
  private static boolean unlock_statement_1_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "unlock_statement_1_1_0")) return false;
    boolean r;
    r = consumeToken(b, HIVE_SCHEMA);
    if (!r) r = consumeToken(b, HIVE_DATABASE);
    return r;
  }

  /**
   * update_dml_instruction ::= table_reference set_clause (where_clause | from_clause table_expression_tail inner_table_op_tail)?
   */
  public static boolean update_dml_instruction(final PsiBuilder b, final int l) {
    // table SET assignments, then optionally WHERE, or a FROM clause with its tail and trailing
    // clauses, as in UPDATE t SET a = 1 WHERE id = 2. The table reference pins; a missing SET is
    // reported and the optional part is still tried.
    if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, HIVE_UPDATE_DML_INSTRUCTION, "<update dml instruction>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    r = r && report_error_(b, set_clause(b, l + 1));
    r = p && update_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (where_clause | from_clause table_expression_tail inner_table_op_tail)?
  private static boolean update_dml_instruction_2(final PsiBuilder b, final int l) {
    // Optional WHERE-or-FROM part; its result is ignored.
    if (!recursion_guard_(b, l, "update_dml_instruction_2")) return false;
    update_dml_instruction_2_0(b, l + 1);
    return true;
  }

  // where_clause | from_clause table_expression_tail inner_table_op_tail
  private static boolean update_dml_instruction_2_0(final PsiBuilder b, final int l) {
    // WHERE is tried first; the FROM form is only reached when no WHERE is next.
    if (!recursion_guard_(b, l, "update_dml_instruction_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = where_clause(b, l + 1);
    if (!r) r = update_dml_instruction_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * FROM pins, then the WHERE/GROUP BY/HAVING tail and the trailing clauses, both of which always
   * succeed.
   */
  private static boolean update_dml_instruction_2_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_2_0_1")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = from_clause(b, l + 1);
    p = r;
    r = r && report_error_(b, table_expression_tail(b, l + 1));
    r = p && inner_table_op_tail(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  // (UPDATE set_clause) | DELETE
  static boolean update_or_delete(PsiBuilder b, int l) {
    // Action after THEN in a WHEN MATCHED clause: UPDATE SET ... or DELETE. UPDATE pins in
    // update_or_delete_0, so UPDATE without SET is reported as an error instead of falling back to
    // DELETE.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "update_or_delete")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, "", HiveTypes.HIVE_DELETE, HiveTypes.HIVE_UPDATE)) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = update_or_delete_0(b, l + 1);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_DELETE);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE set_clause
  private static boolean update_or_delete_0(PsiBuilder b, int l) {
    // UPDATE pins, then the SET clause.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "update_or_delete_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_UPDATE);
    p = r;
    r = r && set_clause(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // UPDATE (update_dml_instruction)
  public static boolean update_statement(PsiBuilder b, int l) {
    // UPDATE pins, so a broken body still yields a HIVE_UPDATE_STATEMENT node.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "update_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_UPDATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_UPDATE_STATEMENT, null);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_UPDATE);
    p = r;
    r = r && update_dml_instruction(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // USING column_list_as_ref_list
  public static boolean using_clause(PsiBuilder b, int l) {
    // USING pins, then a column list, as the alternative to an ON condition after a join operator.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "using_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_USING)) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_USING_CLAUSE, null);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_USING);
    p = r;
    r = r && HiveGeneratedParser.column_list_as_ref_list(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // VALUES (row_constructor_list | value_expression)
  public static boolean values_expression(PsiBuilder b, int l) {
    // VALUES followed by a row list or a single expression, done as HIVE_VALUES_EXPRESSION. It is
    // not pinned, so VALUES followed by neither is rolled back entirely.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "values_expression")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_VALUES)) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_VALUES);
    r = r && values_expression_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, HiveTypes.HIVE_VALUES_EXPRESSION, r);
    return r;
  }

  // row_constructor_list | value_expression
  private static boolean values_expression_1(PsiBuilder b, int l) {
    // The row list is tried before the single expression.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "values_expression_1")) return false;
    boolean r;
    r = row_constructor_list(b, l + 1);
    if (!r) r = HiveExpressionParsing.value_expression(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // [AS] Identifier [column_alias_list]
  public static boolean virtual_table_alias_definition(PsiBuilder b, int l) {
    // [AS] name [column aliases] after LATERAL TABLE ( ... ), opened with a numeric modifier and
    // typed HIVE_TABLE_ALIAS_DEFINITION; only a missing identifier fails it.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "virtual_table_alias_definition")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 2, HiveTypes.HIVE_TABLE_ALIAS_DEFINITION, "<virtual table alias definition>");
    r = virtual_table_alias_definition_0(b, l + 1);
    r = r && HiveGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && virtual_table_alias_definition_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [AS]
  private static boolean virtual_table_alias_definition_0(PsiBuilder b, int l) {
    // Optional AS; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "virtual_table_alias_definition_0")) return false;
    HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_AS);
    return true;
  }

  // [column_alias_list]
  private static boolean virtual_table_alias_definition_2(PsiBuilder b, int l) {
    // Optional column alias list; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "virtual_table_alias_definition_2")) return false;
    HiveDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // TABLE '(' values_expression ')'
  public static boolean virtual_table_join_expression(PsiBuilder b, int l) {
    // TABLE ( VALUES ... ): TABLE and '(' use pin 0, so both must match. The pin is set only after
    // values_expression succeeds, so TABLE ( followed by anything but valid VALUES is rolled back
    // completely, while a missing ')' after valid values is reported.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "virtual_table_join_expression")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_TABLE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_JOIN_EXPRESSION, null);
    r = HiveGeneratedParserUtil.consumeTokens(b, 0, HiveTypes.HIVE_TABLE, HiveTypes.HIVE_LEFT_PAREN);
    r = r && values_expression(b, l + 1);
    p = r;
    r = r && HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_RIGHT_PAREN);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // statement_recover !WHEN
  static boolean when_clause_recovery(PsiBuilder b, int l) {
    // Recovery predicate for WHEN clauses: skipping continues while statement_recover agrees and
    // the next token is not WHEN, so an error inside one WHEN clause stops at the next WHEN.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "when_clause_recovery")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParser.statement_recover(b, l + 1);
    r = r && when_clause_recovery_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !WHEN
  private static boolean when_clause_recovery_1(PsiBuilder b, int l) {
    // Returns true when the next token is not WHEN; the section is opened with a numeric modifier
    // and the consume result is inverted.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "when_clause_recovery_1")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 16);
    r = !HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_WHEN);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // WHEN MATCHED when_matched_tail
  public static boolean when_matched_clause(PsiBuilder b, int l) {
    // WHEN MATCHED [AND cond] THEN UPDATE SET ... or DELETE. Pin 2 on the two tokens requires both
    // WHEN and MATCHED before anything is pinned, which keeps WHEN NOT MATCHED out of this rule.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "when_matched_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_WHEN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_WHEN_MATCHED_CLAUSE, null);
    r = HiveGeneratedParserUtil.consumeTokens(b, 2, HiveTypes.HIVE_WHEN, HiveTypes.HIVE_MATCHED);
    p = r;
    r = r && when_matched_tail(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // [and_expression_clause] THEN update_or_delete {recoverWhile=when_clause_recovery}
  static boolean when_matched_tail(PsiBuilder b, int l) {
    // Optional AND condition, THEN, and the action. The section is closed with
    // when_clause_recovery_parser_ as its recovery rule, so stray tokens after a broken action are
    // skipped up to the next WHEN instead of being read as a new clause.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "when_matched_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0);
    r = when_matched_tail_0(b, l + 1);
    r = r && HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_THEN);
    r = r && update_or_delete(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, when_clause_recovery_parser_);
    return r;
  }

  // [and_expression_clause]
  private static boolean when_matched_tail_0(PsiBuilder b, int l) {
    // Optional AND condition; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "when_matched_tail_0")) return false;
    and_expression_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WHEN NOT MATCHED [and_expression_clause] THEN INSERT [column_list_as_ref_list] values_expression
  public static boolean when_not_matched_clause(PsiBuilder b, int l) {
    // WHEN NOT MATCHED [AND cond] THEN INSERT [cols] VALUES ...; pin 2 of three tokens, so WHEN
    // NOT pins and a missing MATCHED is reported. THEN INSERT uses pin -1, reporting each missing
    // token separately, and the VALUES expression closes the clause.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "when_not_matched_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_WHEN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_WHEN_NOT_MATCHED_CLAUSE, null);
    r = HiveGeneratedParserUtil.consumeTokens(b, 2, HiveTypes.HIVE_WHEN, HiveTypes.HIVE_NOT, HiveTypes.HIVE_MATCHED);
    p = r;
    r = r && HiveGeneratedParserUtil.report_error_(b, when_not_matched_clause_3(b, l + 1));
    r = p && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParserUtil.consumeTokens(b, -1, HiveTypes.HIVE_THEN, HiveTypes.HIVE_INSERT)) && r;
    r = p && HiveGeneratedParserUtil.report_error_(b, when_not_matched_clause_6(b, l + 1)) && r;
    r = p && values_expression(b, l + 1) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [and_expression_clause]
  private static boolean when_not_matched_clause_3(PsiBuilder b, int l) {
    // Optional AND condition; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "when_not_matched_clause_3")) return false;
    and_expression_clause(b, l + 1);
    return true;
  }

  // [column_list_as_ref_list]
  private static boolean when_not_matched_clause_6(PsiBuilder b, int l) {
    // Optional column list before VALUES; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "when_not_matched_clause_6")) return false;
    HiveGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WHERE value_expression
  public static boolean where_clause(PsiBuilder b, int l) {
    // WHERE pins, so WHERE with no condition keeps the HIVE_WHERE_CLAUSE node with an error.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "where_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_WHERE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_WHERE_CLAUSE, null);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_WHERE);
    p = r;
    r = r && HiveExpressionParsing.value_expression(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // window_body_inner non_empty |
  // [window_name_condition window_reference] window_body_inner
  static boolean window_body(PsiBuilder b, int l) {
    // Content of a window spec's parentheses. The first alternative is window_body_inner followed
    // by HiveGeneratedParser.non_empty; if that fails, the body may start with a window reference
    // that window_name_condition allows, followed by the same inner parts, which covers forms such
    // as (w ORDER BY x).
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_body")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = window_body_0(b, l + 1);
    if (!r) r = window_body_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // window_body_inner non_empty
  private static boolean window_body_0(PsiBuilder b, int l) {
    // Inner parts then non_empty; the plain section rolls back if non_empty fails.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_body_0")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = window_body_inner(b, l + 1);
    r = r && HiveGeneratedParser.non_empty(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [window_name_condition window_reference] window_body_inner
  private static boolean window_body_1(PsiBuilder b, int l) {
    // Optional reference then the inner parts.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_body_1")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = window_body_1_0(b, l + 1);
    r = r && window_body_inner(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [window_name_condition window_reference]
  private static boolean window_body_1_0(PsiBuilder b, int l) {
    // Optional reference; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_body_1_0")) return false;
    window_body_1_0_0(b, l + 1);
    return true;
  }

  // window_name_condition reference
  private static boolean window_body_1_0_0(PsiBuilder b, int l) {
    // window_name_condition is checked before the reference, so PARTITION, ORDER, DISTRIBUTE,
    // CLUSTER, ROWS, RANGE or a reserved keyword is never taken as a window name.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_body_1_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = window_name_condition(b, l + 1);
    r = r && HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_WINDOW_REFERENCE);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // partitioning_spec? frame_clause?
  static boolean window_body_inner(PsiBuilder b, int l) {
    // Optional partitioning spec then optional frame; always succeeds and may consume nothing.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_body_inner")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = window_body_inner_0(b, l + 1);
    r = r && window_body_inner_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partitioning_spec?
  private static boolean window_body_inner_0(PsiBuilder b, int l) {
    // Optional partitioning spec; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_body_inner_0")) return false;
    partitioning_spec(b, l + 1);
    return true;
  }

  // frame_clause?
  private static boolean window_body_inner_1(PsiBuilder b, int l) {
    // Optional frame clause; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_body_inner_1")) return false;
    frame_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WINDOW window_definition (',' window_definition)*
  public static boolean window_clause(PsiBuilder b, int l) {
    // WINDOW followed by a comma_list of definitions, as in WINDOW w1 AS (PARTITION BY a), w2 AS
    // w1. It is not pinned, so WINDOW with no valid definition is rolled back; on success it is
    // done as HIVE_WINDOW_CLAUSE.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_WINDOW)) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_WINDOW);
    r = r && HiveGeneratedParser.comma_list(b, l + 1, window_definition_parser_);
    HiveGeneratedParserUtil.exit_section_(b, m, HiveTypes.HIVE_WINDOW_CLAUSE, r);
    return r;
  }

  /* ********************************************************** */
  // window_name AS (window_spec | window_reference)
  public static boolean window_definition(PsiBuilder b, int l) {
    // name AS spec-or-reference. The pin comes after AS, so a name without AS rolls back, while
    // name AS with a bad body keeps the HIVE_WINDOW_DEFINITION node with an error.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_definition")) return false;
    boolean r, p;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b, l, 0, HiveTypes.HIVE_WINDOW_DEFINITION, "<window definition>");
    r = HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_WINDOW_REFERENCE);
    r = r && HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_AS);
    p = r;
    r = r && window_definition_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // window_spec | window_reference
  private static boolean window_definition_2(PsiBuilder b, int l) {
    // The parenthesized spec is tried first (it needs '('), otherwise the definition refers to
    // another window by name.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_definition_2")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = window_spec(b, l + 1);
    if (!r) r = HiveGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_WINDOW_REFERENCE);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // UNBOUNDED (PRECEDING | FOLLOWING) |
  // CURRENT ROW |
  // number (PRECEDING | FOLLOWING)
  static boolean window_frame_boundary(PsiBuilder b, int l) {
    // Boundary inside BETWEEN ... AND ...: UNBOUNDED PRECEDING or FOLLOWING, CURRENT ROW
    // (parseTokens with pin 0, so both tokens or nothing), or n PRECEDING or FOLLOWING.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_frame_boundary")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = window_frame_boundary_0(b, l + 1);
    if (!r) r = HiveGeneratedParserUtil.parseTokens(b, 0, HiveTypes.HIVE_CURRENT, HiveTypes.HIVE_ROW);
    if (!r) r = window_frame_boundary_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UNBOUNDED (PRECEDING | FOLLOWING)
  private static boolean window_frame_boundary_0(PsiBuilder b, int l) {
    // UNBOUNDED must be followed by PRECEDING or FOLLOWING, or the section rolls UNBOUNDED back.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_frame_boundary_0")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_UNBOUNDED);
    r = r && window_frame_boundary_0_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PRECEDING | FOLLOWING
  private static boolean window_frame_boundary_0_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_frame_boundary_0_1")) return false;
    boolean r;
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_PRECEDING);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_FOLLOWING);
    return r;
  }

  // number (PRECEDING | FOLLOWING)
  private static boolean window_frame_boundary_2(PsiBuilder b, int l) {
    // A number must be followed by PRECEDING or FOLLOWING, or the number is rolled back.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_frame_boundary_2")) return false;
    boolean r;
    PsiBuilder.Marker m = HiveGeneratedParserUtil.enter_section_(b);
    r = HiveGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && window_frame_boundary_2_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PRECEDING | FOLLOWING
  private static boolean window_frame_boundary_2_1(PsiBuilder b, int l) {
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_frame_boundary_2_1")) return false;
    boolean r;
    r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_PRECEDING);
    if (!r) r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_FOLLOWING);
    return r;
  }

  /**
   * Recovery adapter for when_matched_tail.
   */
  static final GeneratedParserUtilBase.Parser when_clause_recovery_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return when_clause_recovery(b, l + 1);
    }
  };

  /**
   * Item adapter for the comma_list in window_clause.
   */
  static final GeneratedParserUtilBase.Parser window_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return window_definition(b, l + 1);
    }
  };


  // window_frame_start_boundary
  // 	: UNBOUNDED PRECEDING
  // 	| CURRENT ROW
  // 	| NUMBER PRECEDING
  // 	;
  static boolean window_frame_start_boundary(PsiBuilder b, int l) {
    // Single-boundary frame start: only PRECEDING forms and CURRENT ROW. For ROWS 2 FOLLOWING the
    // number is read, PRECEDING fails, the section rolls back, and frame_clause reports an error
    // after its pinned ROWS. Each pair uses parseTokens with pin 0, rolling back a lone UNBOUNDED
    // or CURRENT.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_frame_start_boundary")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = HiveGeneratedParserUtil.parseTokens(b, 0, HiveTypes.HIVE_UNBOUNDED, HiveTypes.HIVE_PRECEDING);
    if (!r) r = HiveGeneratedParserUtil.parseTokens(b, 0, HiveTypes.HIVE_CURRENT, HiveTypes.HIVE_ROW);
    if (!r) r = window_frame_start_boundary_2(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NUMBER PRECEDING
  private static boolean window_frame_start_boundary_2(PsiBuilder b, int l) {
    // Number then PRECEDING; both are required.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_frame_start_boundary_2")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = HiveGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_PRECEDING);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !window_name
  static boolean window_name_condition(PsiBuilder b, int l) {
    // Negative lookahead guarding window references; nothing is consumed either way.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_name_condition")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r = !window_name_condition_0(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reserved_keyword
  //   | PARTITION
  //   | ORDER
  //   | DISTRIBUTE
  //   | CLUSTER
  //   | ROWS
  //   | RANGE
  //   ;
  private static boolean window_name_condition_0(PsiBuilder b, int l) {
    // consumeTokenFast is used for the keyword checks; the _NOT_ section of the caller rolls back
    // whatever matched.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_name_condition_0")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b);
    boolean r = HiveGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = HiveGeneratedParserUtil.consumeTokenFast(b, HiveTypes.HIVE_PARTITION);
    if (!r) r = HiveGeneratedParserUtil.consumeTokenFast(b, HiveTypes.HIVE_ORDER);
    if (!r) r = HiveGeneratedParserUtil.consumeTokenFast(b, HiveTypes.HIVE_DISTRIBUTE);
    if (!r) r = HiveGeneratedParserUtil.consumeTokenFast(b, HiveTypes.HIVE_CLUSTER);
    if (!r) r = HiveGeneratedParserUtil.consumeTokenFast(b, HiveTypes.HIVE_ROWS);
    if (!r) r = HiveGeneratedParserUtil.consumeTokenFast(b, HiveTypes.HIVE_RANGE);
    HiveGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &LEFT_PAREN parenthesized<window_body> {pin=1}
  static boolean window_spec(PsiBuilder b, int l) {
    // '(' pins, the window body is parsed through p_item, and ')' is required; a missing ')' keeps
    // the node with an error.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "window_spec")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_LEFT_PAREN)) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParser.p_item(b, l + 1, window_body_parser_));
    r = p && HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_RIGHT_PAREN) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // with<named_query_definition_list> {
  //   pin=1
  // }
  public static boolean with_clause(PsiBuilder b, int l) {
    // WITH pins, then the CTE list; WITH with no valid definition keeps the HIVE_WITH_CLAUSE node
    // with an error.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "with_clause")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_WITH)) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HiveTypes.HIVE_WITH_CLAUSE, null);
    boolean r = HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_WITH);
    boolean p = r; // pin = 1
    r = r && named_query_definition_list(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // with_clause (insert_statement | select_statement | update_statement | delete_statement)
  public static boolean with_dml_statement(PsiBuilder b, int l) {
    // WITH clause followed by INSERT, SELECT, UPDATE or DELETE, pinned on the WITH clause.
    // register_hook_ attaches UNWRAP_WITH_STMT to the builder before the section closes, whatever
    // the result.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "with_dml_statement")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_WITH)) return false;
    boolean r, p;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HiveTypes.HIVE_WITH_DML_STATEMENT, null);
    r = with_clause(b, l + 1);
    p = r;
    r = r && with_dml_statement_1(b, l + 1);
    HiveGeneratedParserUtil.register_hook_(b, HiveGeneratedParserUtil.UNWRAP_WITH_STMT, null);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // insert_statement | select_statement | update_statement | delete_statement
  private static boolean with_dml_statement_1(PsiBuilder b, int l) {
    // insert_statement is tried before select_statement, so a FROM-first body after WITH is first
    // tried as a multi-insert and then as a FROM-first select.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "with_dml_statement_1")) return false;
    boolean r;
    r = insert_statement(b, l + 1);
    if (!r) r = select_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // with_clause top_query_expression_simple {
  //   pin=1
  // }
  public static boolean with_query_expression(PsiBuilder b, int l) {
    // WITH list then a query with its trailing clauses, pinned on the WITH clause.
    // top_query_expression tries it first, so a WITH can also begin a parenthesized query or a CTE
    // body.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "with_query_expression")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIs(b, HiveTypes.HIVE_WITH)) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HiveTypes.HIVE_WITH_QUERY_EXPRESSION, null);
    boolean r = with_clause(b, l + 1);
    boolean p = r; // pin = 1
    r = r && top_query_expression_simple(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (
  //   atom_join_expression |
  //   parenthesized_aliased_join_expression
  // )
  // simple_join_expression*
  public static boolean join_expression(PsiBuilder b, int l, int g) {
    // Join chain with priority g: a first source (atom or parenthesized) then, only when g is
    // negative, any number of join operators. The first source pins, so after a valid first table
    // a broken join tail keeps the node and reports errors.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "join_expression")) return false;
    // addVariant records "<join>" as the expected item at this position, so an error here names a
    // join source.
    HiveGeneratedParserUtil.addVariant(b, "<join>");
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, "<join>");
    boolean r;
    r = atom_join_expression(b, l + 1);
    if (!r) r = parenthesized_aliased_join_expression(b, l + 1);
    boolean p = r;
    r = r && join_expression_0(b, l + 1, g);
    HiveGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // simple_join_expression*
  public static boolean join_expression_0(PsiBuilder b, int l, int g) {
    // Left-associative join loop. Each round opens a _LEFT_ section; if g is negative and a join
    // operator follows, the right operand is parsed with priority 0 so it takes one source and no
    // further joins, then an optional ON or USING, and the section is done as HIVE_JOIN_EXPRESSION
    // around the previous result. For a JOIN b ON x JOIN c this yields ((a JOIN b ON x) JOIN c);
    // without an operator the section is dropped and the loop ends.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r = true;
    while (true) {
      Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _LEFT_, null);
      if (g < 0 && join_op(b, l + 1)) {
        // report_error_ returns true, so a missing right operand is reported while r stays true
        // and the join node is still closed with the operator and whatever followed.
        r = HiveGeneratedParserUtil.report_error_(b, join_expression(b, l, 0));
        r = simple_join_expression_1(b, l + 1) && r;
        HiveGeneratedParserUtil.exit_section_(b, l, m, HiveTypes.HIVE_JOIN_EXPRESSION, r, true, null);
      }
      else {
        HiveGeneratedParserUtil.exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // (join_condition_clause | using_clause)?
  private static boolean simple_join_expression_1(PsiBuilder b, int l) {
    // Optional ON or USING; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_join_expression_1")) return false;
    simple_join_expression_1_0(b, l + 1);
    return true;
  }

  // join_condition_clause | using_clause
  private static boolean simple_join_expression_1_0(PsiBuilder b, int l) {
    // ON is tried before USING; each checks its own keyword first.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "simple_join_expression_1_0")) return false;
    boolean r;
    r = join_condition_clause(b, l + 1);
    if (!r) r = using_clause(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // aliased_virtual_table_join_expression |
  // lateral_join_expression |
  // aliased_function_join_expression |
  // aliased_table_atom_join_expression
  public static boolean atom_join_expression(PsiBuilder b, int l) {
    // Single FROM source: the TABLE ( VALUES ... ) form is tried first, then the LATERAL forms,
    // then a function call with alias, then a plain table, in a _COLLAPSE_ section typed
    // HIVE_JOIN_EXPRESSION.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HiveTypes.HIVE_JOIN_EXPRESSION, "<atom join expression>");
    boolean r;
    r = aliased_virtual_table_join_expression(b, l + 1);
    if (!r) r = lateral_join_expression(b, l + 1);
    if (!r) r = aliased_function_join_expression(b, l + 1);
    if (!r) r = aliased_table_atom_join_expression(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &LEFT_PAREN parenthesized_join_expression from_alias_definition?
  public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
    // A parenthesized join with an optional alias, as in (a JOIN b ON x) j; the '(' check uses
    // nextTokenIsSmart before any marker is opened.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_aliased_join_expression")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIsSmart(b, HiveTypes.HIVE_LEFT_PAREN)) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HiveTypes.HIVE_JOIN_EXPRESSION, null);
    boolean r = parenthesized_join_expression(b, l + 1);
    r = r && parenthesized_aliased_join_expression_1(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // from_alias_definition?
  private static boolean parenthesized_aliased_join_expression_1(PsiBuilder b, int l) {
    // Optional alias; its result is ignored.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_aliased_join_expression_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (
  //   atom_query_expression |
  //   parenthesized_query_expression
  // )
  // union_expression*
  public static boolean query_expression(PsiBuilder b, int l, int g) {
    // Set-operator chain with priority g, built like join_expression: a first query (atom or
    // parenthesized) pins, then, when g is negative, union_op chains follow. addVariant records
    // "<query expression>" for expected-token messages.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "query_expression")) return false;
    HiveGeneratedParserUtil.addVariant(b, "<query expression>");
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, "<query expression>");
    boolean r;
    r = atom_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    boolean p;
    p = r;
    r = r && query_expression_0(b, l + 1, g);
    HiveGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // union_expression*
  public static boolean query_expression_0(PsiBuilder b, int l, int g) {
    // Unlike the join loop, operands after further set operators are collected into the same
    // HIVE_UNION_EXPRESSION: for a UNION b EXCEPT c the inner loop parses b, reads EXCEPT, checks
    // progress with empty_element_parsed_guard_, parses c, and closes one node with three
    // operands. Without an operator the _LEFT_ section is dropped and the loop ends.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "query_expression_0")) return false;
    boolean r = true;
    while (true) {
      Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _LEFT_, null);
      if (g < 0 && union_op(b, l + 1)) {
        int c = HiveGeneratedParserUtil.current_position_(b);
        while (true) {
          // Right operands use priority 0 so they stop at the next set operator instead of
          // nesting; report_error_ keeps r true when an operand is missing.
          r = HiveGeneratedParserUtil.report_error_(b, query_expression(b, l, 0));
          if (!union_op(b, l + 1) || !HiveGeneratedParserUtil.empty_element_parsed_guard_(b, "union_expression", c)) break;
          c = HiveGeneratedParserUtil.current_position_(b);
        }
        HiveGeneratedParserUtil.exit_section_(b, l, m, HiveTypes.HIVE_UNION_EXPRESSION, r, true, null);
      }
      else {
        HiveGeneratedParserUtil.exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  /* ********************************************************** */
  // values_expression |
  // simple_query_expression
  public static boolean atom_query_expression(PsiBuilder b, int l) {
    // VALUES first, then a SELECT-first or FROM-first query, in a _COLLAPSE_ section typed
    // HIVE_QUERY_EXPRESSION.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "atom_query_expression")) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, HiveTypes.HIVE_QUERY_EXPRESSION, "<query expression>");
    boolean r;
    r = values_expression(b, l + 1);
    if (!r) r = simple_query_expression(b, l + 1);
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &LEFT_PAREN parenthesized<top_query_expression>
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    // '(' pins, a full query including WITH and trailing clauses is parsed through p_item with
    // top_query_expression_parser_, then ')' is required; a missing ')' keeps the
    // HIVE_PARENTHESIZED_QUERY_EXPRESSION node with an error.
    if (!HiveGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!HiveGeneratedParserUtil.nextTokenIsSmart(b, HiveTypes.HIVE_LEFT_PAREN)) return false;
    Marker m = HiveGeneratedParserUtil.enter_section_(b, l, _NONE_, HiveTypes.HIVE_PARENTHESIZED_QUERY_EXPRESSION, null);
    boolean r = HiveGeneratedParserUtil.consumeTokenSmart(b, HiveTypes.HIVE_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && HiveGeneratedParserUtil.report_error_(b, HiveGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    r = p && HiveGeneratedParserUtil.consumeToken(b, HiveTypes.HIVE_RIGHT_PAREN) && r;
    HiveGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /**
   * Adapter for p_item in parenthesized_query_expression; it adds one nesting level.
   */
  final static Parser top_query_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return top_query_expression(b, l + 1);
    }
  };
  /**
   * Adapter for p_item in window_spec; it adds one nesting level.
   */
  final static Parser window_body_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return window_body(b, l + 1);
    }
  };
}
