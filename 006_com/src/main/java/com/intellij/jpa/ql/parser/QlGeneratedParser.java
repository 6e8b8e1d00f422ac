package com.intellij.jpa.ql.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class QlGeneratedParser implements PsiParser, LightPsiParser {

  // ESCAPE pattern_or_trim
  private static boolean like_expression_2_1_0(PsiBuilder builder, int level) {
    // Every rule starts with recursion_guard_, which fails the rule once nesting depth gets too
    // deep instead of overflowing the stack.
    if (!recursion_guard_(builder, level, "like_expression_2_1_0")) return false;
    Marker marker = enter_section_(builder);
    // The escape clause is all-or-nothing: without ESCAPE nothing is consumed and the section
    // rolls back.
    boolean result = consumeToken(builder, QL_ESCAPE);
    result = result && pattern_or_trim(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * NOT? MEMBER OF? qualified_reference
   */
  public static boolean member_of_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "member_of_expression")) return false;
    // Quick exit when the next token is neither MEMBER nor NOT, so no marker is opened for the
    // common case of no membership test.
    if (!nextTokenIs(builder, "<expression>", QL_MEMBER, QL_NOT)) return false;
    boolean result;
    boolean pinned;
    // _LEFT_ makes this node wrap the expression already parsed to its left, so the NOT? MEMBER OF
    // part is only the tail of a binary form and never starts an expression on its own.
    Marker marker = enter_section_(builder, level, _LEFT_, QL_MEMBER_OF_EXPRESSION, "<expression>");
    result = member_of_expression_0(builder, level + 1);
    result = result && consumeToken(builder, QL_MEMBER);
    pinned = result;
    // OF is optional, so an error reported here does not undo the pin; "x MEMBER items" and "x
    // MEMBER OF items" both parse.
    result = result && report_error_(builder, member_of_expression_2(builder, level + 1));
    // The left operand must be consumed even if the trailing reference fails, since pinned becomes
    // true once MEMBER is seen; the result is still reported as success so recovery continues from
    // here.
    result = pinned && qualified_reference(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    // Returning true when pinned tells the caller that this rule owns the tokens consumed, even if
    // a later part was missing and an error was recorded instead.
    return result || pinned;
  }

  // NOT?
  private static boolean member_of_expression_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "member_of_expression_0")) return false;
    consumeToken(builder, QL_NOT);
    return true;
  }

  // OF?
  private static boolean member_of_expression_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "member_of_expression_2")) return false;
    consumeToken(builder, QL_OF);
    return true;
  }

  /* ********************************************************** */
  // (op_mul|op_div) arithmetic_primary
  public static boolean mul_div_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mul_div_expression")) return false;
    if (!nextTokenIs(builder, "<operator>", QL_OP_DIV, QL_OP_MUL)) return false;
    boolean result;
    boolean pinned;
    // _LEFT_ attaches the preceding operand, so chained operators such as a * b / c nest to the
    // left one node at a time.
    Marker marker = enter_section_(builder, level, _LEFT_, QL_MUL_DIV_EXPRESSION, "<operator>");
    result = mul_div_expression_0(builder, level + 1);
    // Pinned after the operator: once '*' or '/' is eaten, a missing operand becomes an error
    // inside this node instead of a rollback.
    pinned = result; // pin = 1
    result = result && arithmetic_primary(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // op_mul|op_div
  private static boolean mul_div_expression_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "mul_div_expression_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, QL_OP_MUL);
    if (!result) result = consumeToken(builder, QL_OP_DIV);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // NEW (list | map) '(' select_start_guard value_expression alias_definition? (',' value_expression alias_definition?)* ')'
  public static boolean new_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "new_expression")) return false;
    if (!nextTokenIs(builder, "<expression>", QL_NEW)) return false;
    boolean result;
    boolean pinned;
    // _COLLAPSE_ lets the node be dropped in favour of its single child when it wraps nothing
    // else.
    Marker marker = enter_section_(builder, level, _COLLAPSE_, QL_NEW_EXPRESSION, "<expression>");
    result = consumeToken(builder, QL_NEW);
    result = result && new_expression_1(builder, level + 1);
    // Pin on the second element, so NEW alone does not commit; only NEW followed by list or map is
    // taken as this expression.
    pinned = result; // pin = 2
    result = result && report_error_(builder, consumeToken(builder, QL_LEFT_PAREN));
    // select_start_guard runs before the first value so the constructor arguments are parsed under
    // the same restrictions as a select list.
    result = pinned && report_error_(builder, select_start_guard(builder, level + 1)) && result;
    result = pinned && report_error_(builder, value_expression(builder, level + 1)) && result;
    result = pinned && report_error_(builder, new_expression_5(builder, level + 1)) && result;
    result = pinned && report_error_(builder, new_expression_6(builder, level + 1)) && result;
    // The closing parenthesis is checked without report_error_, so its absence fails the result
    // while pinned still keeps the node.
    result = pinned && consumeToken(builder, QL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // list | map
  private static boolean new_expression_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "new_expression_1")) return false;
    boolean result = consumeToken(builder, QL_LIST);
    if (!result) result = consumeToken(builder, QL_MAP);
    return result;
  }

  // alias_definition?
  private static boolean new_expression_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "new_expression_5")) return false;
    // Result ignored: the alias is optional and this wrapper always succeeds.
    alias_definition(builder, level + 1);
    return true;
  }

  // (',' value_expression alias_definition?)*
  private static boolean new_expression_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "new_expression_6")) return false;
    while (true) {
      // Position is taken before each iteration so empty_element_parsed_guard_ can tell whether
      // any input was consumed.
      int position = current_position_(builder);
      if (!new_expression_6_0(builder, level + 1)) break;
      // Stops the loop if an iteration consumed no tokens, which would otherwise spin forever on
      // the same position.
      if (!empty_element_parsed_guard_(builder, "new_expression_6", position)) break;
    }
    return true;
  }

  // ',' value_expression alias_definition?
  private static boolean new_expression_6_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "new_expression_6_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, QL_COMMA);
    result = result && value_expression(builder, level + 1);
    result = result && new_expression_6_0_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // alias_definition?
  private static boolean new_expression_6_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "new_expression_6_0_2")) return false;
    alias_definition(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // null_expression | value_expression
  static boolean new_value(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "new_value")) return false;
    boolean result;
    // NULL is tried first, since value_expression would not accept a bare NULL literal here; the
    // order of the two alternatives matters.
    result = null_expression(builder, level + 1);
    if (!result) result = value_expression(builder, level + 1);
    return result;
  }

  /* ********************************************************** */
  // NOT conditional_primary
  public static boolean not_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "not_expression")) return false;
    if (!nextTokenIs(builder, "<expression>", QL_NOT)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, QL_NOT_EXPRESSION, "<expression>");
    result = consumeToken(builder, QL_NOT);
    result = result && conditional_primary(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // NULL
  public static boolean null_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "null_expression")) return false;
    if (!nextTokenIs(builder, "<expression>", QL_NULL)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, QL_NULL_EXPRESSION, "<expression>");
    result = consumeToken(builder, QL_NULL);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // is_hql null_expression | value_expression
  static boolean nullable_value_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "nullable_value_expression")) return false;
    boolean result;
    // An unnamed section groups both alternatives under one "<expression>" error label without
    // creating a node of its own.
    Marker marker = enter_section_(builder, level, _NONE_, null, "<expression>");
    result = nullable_value_expression_0(builder, level + 1);
    if (!result) result = value_expression(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // is_hql null_expression
  private static boolean nullable_value_expression_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "nullable_value_expression_0")) return false;
    Marker marker = enter_section_(builder);
    // NULL as a value is accepted only when is_hql holds; otherwise the input falls through to
    // value_expression.
    boolean result = is_hql(builder, level + 1);
    result = result && null_expression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // NULLIF '(' value_expression ',' value_expression ')'
  public static boolean nullif_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "nullif_expression")) return false;
    if (!nextTokenIs(builder, "<expression>", QL_NULLIF)) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_, QL_NULLIF_EXPRESSION, "<expression>");
    // consumeTokens with pin 1 commits as soon as NULLIF is read, so a missing '(' is reported
    // rather than rolling back.
    result = consumeTokens(builder, 1, QL_NULLIF, QL_LEFT_PAREN);
    pinned = result; // pin = 1
    result = result && report_error_(builder, value_expression(builder, level + 1));
    result = pinned && report_error_(builder, consumeToken(builder, QL_COMMA)) && result;
    result = pinned && report_error_(builder, value_expression(builder, level + 1)) && result;
    result = pinned && consumeToken(builder, QL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // LENGTH '(' string_expression ')' |
  //                                                         LOCATE '(' string_expression ',' string_expression (',' arithmetic_expression)? ')' |
  //                                                         ABS '(' arithmetic_expression ')' |
  //                                                         SQRT '(' arithmetic_expression ')' |
  //                                                         MOD '(' arithmetic_expression ',' arithmetic_expression ')' |
  //                                                         !is_ejb jpa_numeric_functions
  public static boolean numeric_function_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "numeric_function_expression")) return false;
    boolean result;
    // Alternatives are tried in order; the dialect-specific functions come last so the standard
    // names always match first.
    Marker marker = enter_section_(builder, level, _COLLAPSE_, QL_NUMERIC_FUNCTION_EXPRESSION, "<expression>");
    result = numeric_function_expression_0(builder, level + 1);
    if (!result) result = numeric_function_expression_1(builder, level + 1);
    if (!result) result = numeric_function_expression_2(builder, level + 1);
    if (!result) result = numeric_function_expression_3(builder, level + 1);
    if (!result) result = numeric_function_expression_4(builder, level + 1);
    if (!result) result = numeric_function_expression_5(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // LENGTH '(' string_expression ')'
  private static boolean numeric_function_expression_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "numeric_function_expression_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeTokens(builder, 1, QL_LENGTH, QL_LEFT_PAREN);
    boolean pinned = result; // pin = 1
    result = result && report_error_(builder, string_expression(builder, level + 1));
    result = pinned && consumeToken(builder, QL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // LOCATE '(' string_expression ',' string_expression (',' arithmetic_expression)? ')'
  private static boolean numeric_function_expression_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "numeric_function_expression_1")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeTokens(builder, 1, QL_LOCATE, QL_LEFT_PAREN);
    boolean pinned = result; // pin = 1
    result = result && report_error_(builder, string_expression(builder, level + 1));
    result = pinned && report_error_(builder, consumeToken(builder, QL_COMMA)) && result;
    result = pinned && report_error_(builder, string_expression(builder, level + 1)) && result;
    result = pinned && report_error_(builder, numeric_function_expression_1_5(builder, level + 1)) && result;
    result = pinned && consumeToken(builder, QL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (',' arithmetic_expression)?
  private static boolean numeric_function_expression_1_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "numeric_function_expression_1_5")) return false;
    // Result ignored: the third LOCATE argument is optional, so "LOCATE(a, b)" and "LOCATE(a, b,
    // 3)" both succeed.
    numeric_function_expression_1_5_0(builder, level + 1);
    return true;
  }

  // ',' arithmetic_expression
  private static boolean numeric_function_expression_1_5_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "numeric_function_expression_1_5_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, QL_COMMA);
    result = result && arithmetic_expression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ABS '(' arithmetic_expression ')'
  private static boolean numeric_function_expression_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "numeric_function_expression_2")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeTokens(builder, 1, QL_ABS, QL_LEFT_PAREN);
    boolean pinned = result; // pin = 1
    result = result && report_error_(builder, arithmetic_expression(builder, level + 1));
    result = pinned && consumeToken(builder, QL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // SQRT '(' arithmetic_expression ')'
  private static boolean numeric_function_expression_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "numeric_function_expression_3")) return false;
    Marker marker = enter_section_(builder);
    // Unlike its siblings this branch uses pin 0 and a plain section, so any missing part rolls
    // back the whole SQRT attempt and lets the next alternative or caller try the tokens.
    boolean result = consumeTokens(builder, 0, QL_SQRT, QL_LEFT_PAREN);
    result = result && arithmetic_expression(builder, level + 1);
    result = result && consumeToken(builder, QL_RIGHT_PAREN);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // MOD '(' arithmetic_expression ',' arithmetic_expression ')'
  private static boolean numeric_function_expression_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "numeric_function_expression_4")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeTokens(builder, 1, QL_MOD, QL_LEFT_PAREN);
    boolean pinned = result; // pin = 1
    result = result && report_error_(builder, arithmetic_expression(builder, level + 1));
    result = pinned && report_error_(builder, consumeToken(builder, QL_COMMA)) && result;
    result = pinned && report_error_(builder, arithmetic_expression(builder, level + 1)) && result;
    result = pinned && consumeToken(builder, QL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // !is_ejb jpa_numeric_functions
  private static boolean numeric_function_expression_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "numeric_function_expression_5")) return false;
    Marker marker = enter_section_(builder);
    boolean result = numeric_function_expression_5_0(builder, level + 1);
    result = result && jpa_numeric_functions(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // !(is_ejb)
  private static boolean numeric_function_expression_5_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "numeric_function_expression_5_0")) return false;
    boolean result;
    // _NOT_ makes this a negative lookahead: is_ejb is evaluated and then all its consumed input
    // is rolled back, leaving the position unchanged.
    Marker marker = enter_section_(builder, level, _NOT_);
    // jpa_numeric_functions are accepted only outside EJB mode.
    result = !is_ejb(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // NUMBER
  public static boolean numeric_literal(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "numeric_literal")) return false;
    if (!nextTokenIs(builder, "<expression>", QL_NUMBER)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, QL_NUMERIC_LITERAL, "<expression>");
    result = consumeToken(builder, QL_NUMBER);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // OBJECT '(' (is_ejb reference_expression | qualified_reference_strict) ')'
  public static boolean object_select_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_select_expression")) return false;
    if (!nextTokenIs(builder, "<expression>", QL_OBJECT)) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_, QL_OBJECT_SELECT_EXPRESSION, "<expression>");
    result = consumeTokens(builder, 1, QL_OBJECT, QL_LEFT_PAREN);
    pinned = result; // pin = 1
    // Inside OBJECT(...), a plain reference_expression is allowed only in EJB mode; otherwise the
    // argument must be a strict qualified reference.
    result = result && report_error_(builder, object_select_expression_2(builder, level + 1));
    result = pinned && consumeToken(builder, QL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // is_ejb reference_expression | qualified_reference_strict
  private static boolean object_select_expression_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_select_expression_2")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = object_select_expression_2_0(builder, level + 1);
    // Tried when the EJB branch fails, including when is_ejb is false and nothing was consumed.
    if (!result) result = qualified_reference_strict(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // is_ejb reference_expression
  private static boolean object_select_expression_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_select_expression_2_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = is_ejb(builder, level + 1);
    result = result && reference_expression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // OPERATOR '(' STRING (',' value_expression)* ')'
  public static boolean operator_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "operator_expression")) return false;
    if (!nextTokenIs(builder, "<expression>", QL_OPERATOR)) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_, QL_OPERATOR_EXPRESSION, "<expression>");
    // OPERATOR, '(' and the string name are consumed as one sequence pinned at the first token, so
    // "OPERATOR(" without a string is an error inside this node.
    result = consumeTokens(builder, 1, QL_OPERATOR, QL_LEFT_PAREN, QL_STRING);
    pinned = result; // pin = 1
    // Zero or more extra arguments follow the name; "OPERATOR('f')" with no values is valid.
    result = result && report_error_(builder, operator_expression_3(builder, level + 1));
    result = pinned && consumeToken(builder, QL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (',' value_expression)*
  private static boolean operator_expression_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "operator_expression_3")) return false;
    while (true) {
      int position = current_position_(builder);
      if (!operator_expression_3_0(builder, level + 1)) break;
      // Ends the argument loop if an iteration made no progress, preventing an endless loop on
      // malformed input.
      if (!empty_element_parsed_guard_(builder, "operator_expression_3", position)) break;
    }
    return true;
  }

  // ',' value_expression
  private static boolean operator_expression_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "operator_expression_3_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, QL_COMMA);
    result = result && value_expression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

}
