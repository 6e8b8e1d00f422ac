/*
 * Parses value expressions by precedence climbing. root_expr reads a prefix operator or a primary,
 * then loops over following operators whose priority is at least the one asked for. Each time it
 * closes a marker over the left side and opens a new one before it. Right operands are read one
 * level up, so equal levels nest to the left. Level-3 predicates go to predicate. Primaries call
 * Db2DmlParsing for subqueries, Db2OtherParsing for special registers and Db2DdlParsing for CAST's
 * type.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.db2.Db2GeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Db2's value expressions, by priority: 0 OR, 1 AND, 2 NOT, 3 comparisons and predicates (IS, IN, BETWEEN, LIKE),
 * 4 {@code ||}, 5 {@code + -}, 6 {@code * /}, 7 signs, over primaries (literals, {@code ?}, special registers ({@link Db2OtherParsing#special_register}), names, calls,
 * CASE, CAST, subqueries and rows in parentheses); a priority above 7 takes a primary alone.
 */
public class Db2ExpressionParsing {
  private static final TokenSet COMPARISONS = TokenSet.create(DB2_OP_EQ, DB2_OP_NE, DB2_OP_NE2, DB2_OP_LT, DB2_OP_GT, DB2_OP_LE, DB2_OP_GE);
  /**
   * Used here and in Db2DmlParsing to tell, from the token after an opening parenthesis, a
   * subquery from a list of values, columns or joins.
   */
  static final TokenSet QUERY_STARTS = TokenSet.create(DB2_SELECT, DB2_VALUES, DB2_WITH);

  /**
   * Priority -1 lets every operator, OR included, continue the expression.
   */
  public static boolean value_expression(PsiBuilder b, int l) {
    return root_expr(b, l + 1, -1);
  }

  /** An expression whose operators bind at the priority or tighter. */
  public static boolean root_expr(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "root_expr")) return false;
    Marker m = b.mark();
    IElementType t = b.getTokenType();
    // A prefix is taken only where the caller's priority allows it: NOT at 2 or below, a sign at 7
    // or below. The loop then goes on at the caller's priority. So NOT a = b AND c gives ((NOT (a
    // = b)) AND c), and -a * b gives ((-a) * b).
    if (priority <= 2 && t == DB2_NOT || priority <= 7 && (t == DB2_PLUS || t == DB2_MINUS)) {
      b.advanceLexer();
      report_error_(b, root_expr(b, l + 1, t == DB2_NOT ? 2 : 7));
      m.done(DB2_UNARY_EXPRESSION);
      m = m.precede();
    }
    else if (!primary(b, l + 1)) {
      m.drop();
      addVariant(b, "<expression>");
      return false;
    }
    // Right operands are read at p + 1. So a - b - c gives ((a - b) - c), while a + b * c gives (a
    // + (b * c)), because * at 6 still meets the right side's 6. predicate and binary run before
    // done is called, so the closed node covers the operator and its right operand.
    for (int p; (p = priority(b)) >= 0 && p >= priority; m = m.precede()) {
      m.done(p == 3 ? predicate(b, l + 1) : binary(b, l + 1, p + 1));
    }
    m.drop();
    return true;
  }

  /** The priority of the operator next, -1 where none is. */
  private static int priority(PsiBuilder b) {
    IElementType t = b.getTokenType();
    if (t == DB2_OR) return 0;
    if (t == DB2_AND) return 1;
    if (COMPARISONS.contains(t) || t == DB2_IS || t == DB2_IN || t == DB2_BETWEEN || t == DB2_LIKE) return 3;
    // NOT continues the expression only before IN, BETWEEN or LIKE; any other NOT after an operand
    // ends it.
    if (t == DB2_NOT) return b.lookAhead(1) == DB2_IN || b.lookAhead(1) == DB2_BETWEEN || b.lookAhead(1) == DB2_LIKE ? 3 : -1;
    if (t == DB2_CONCAT_BARS || t == DB2_CONCAT) return 4;
    if (t == DB2_PLUS || t == DB2_MINUS) return 5;
    return t == DB2_ASTERISK || t == DB2_DIVIDE ? 6 : -1;
  }

  private static IElementType binary(PsiBuilder b, int l, int right) {
    b.advanceLexer();
    report_error_(b, root_expr(b, l + 1, right));
    return DB2_BINARY_EXPRESSION;
  }

  /** A comparison (with ALL, ANY or SOME before a subquery), {@code IS [NOT] NULL}, {@code [NOT] IN}, BETWEEN or LIKE. */
  private static IElementType predicate(PsiBuilder b, int l) {
    if (COMPARISONS.contains(b.getTokenType())) {
      b.advanceLexer();
      if (!consumeToken(b, DB2_ALL) && !consumeToken(b, DB2_ANY)) consumeToken(b, DB2_SOME);
      // Read at 4, the right side stops before AND, OR and another comparison, which the caller's
      // loop then takes.
      report_error_(b, root_expr(b, l + 1, 4));
      return DB2_BINARY_EXPRESSION;
    }
    if (consumeToken(b, DB2_IS)) {
      consumeToken(b, DB2_NOT);
      report_error_(b, consumeToken(b, DB2_NULL));
      return DB2_BINARY_EXPRESSION;
    }
    consumeToken(b, DB2_NOT);
    if (consumeToken(b, DB2_BETWEEN)) {
      // Both bounds are read at 4, so the AND between them belongs to BETWEEN rather than being a
      // logical AND at priority 1.
      report_error_(b, root_expr(b, l + 1, 4) && consumeToken(b, DB2_AND) && root_expr(b, l + 1, 4));
      return DB2_BETWEEN_EXPRESSION;
    }
    if (consumeToken(b, DB2_LIKE)) {
      if (report_error_(b, root_expr(b, l + 1, 4)) && consumeToken(b, DB2_ESCAPE)) report_error_(b, root_expr(b, l + 1, 4));
      return DB2_BINARY_EXPRESSION;
    }
    // By this point priority has already seen IN, after an optional NOT, so IN is consumed
    // unchecked. The list must be a subquery or a parenthesized value list.
    consumeToken(b, DB2_IN);
    report_error_(b, nextTokenIs(b, DB2_LEFT_PAREN) && (subquery(b, l + 1) || parenthesized_values_expr(b, l + 1)));
    return DB2_BINARY_EXPRESSION;
  }

  /** A row of values: {@code (a, b, ...)}. */
  private static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    Marker m = b.mark();
    // Skips the opening parenthesis without checking it; callers test for it first. (a) and (a, b)
    // give the same node type.
    b.advanceLexer();
    boolean r = value_expression(b, l + 1);
    while (r && consumeToken(b, DB2_COMMA)) r = report_error_(b, value_expression(b, l + 1));
    if (r) report_error_(b, consumeToken(b, DB2_RIGHT_PAREN));
    m.done(DB2_PARENTHESIZED_EXPRESSION);
    return true;
  }

  /** A query in parentheses, where one starts after the parenthesis. */
  private static boolean subquery(PsiBuilder b, int l) {
    if (!QUERY_STARTS.contains(b.lookAhead(1))) return false;
    return Db2DmlParsing.parenthesized_query_expression(b, l + 1);
  }

  /** A literal: a number, a string, NULL, DEFAULT, a special register, or a date, time or timestamp literal. */
  public static boolean literal_expr(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    if (t == SqlTokens.SQL_INTEGER_TOKEN || t == SqlTokens.SQL_FLOAT_TOKEN) return parseNumber(b, l + 1);
    if (SqlTokens.STRING_TOKENS.contains(t)) return parseString(b, l + 1);
    if (t == DB2_NULL || t == DB2_DEFAULT) return token(b, DB2_SPECIAL_LITERAL);
    Marker m = b.mark();
    // DATE, TIME and TIMESTAMP become typed literals only before a plain string token. Otherwise
    // they fall through to special_register, and then to the names and calls in primary.
    if ((t == DB2_DATE || t == DB2_TIME || t == DB2_TIMESTAMP) && b.lookAhead(1) == SqlTokens.SQL_STRING_TOKEN) {
      b.advanceLexer();
      b.advanceLexer();
      m.done(t == DB2_DATE ? DB2_DATE_LITERAL : t == DB2_TIME ? DB2_TIME_LITERAL : DB2_TIMESTAMP_LITERAL);
      return true;
    }
    if (Db2OtherParsing.special_register(b, l + 1)) {
      m.done(DB2_SPECIAL_LITERAL);
      return true;
    }
    m.drop();
    return false;
  }

  private static boolean primary(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    if (t == DB2_ASTERISK) return token(b, SQL_COLUMN_REFERENCE);
    if (t == SqlTokens.SQL_QUESTION_MARK) return token(b, SQL_PARAMETER_REFERENCE);
    if (literal_expr(b, l + 1)) return true;
    if (t == DB2_LEFT_PAREN) return subquery(b, l + 1) || parenthesized_values_expr(b, l + 1);
    if (t == DB2_CASE) return case_expression(b, l + 1);
    if (t == DB2_CAST) return cast_expression(b, l + 1);
    if (!isName(b, t)) return false;
    // Counts the tokens of a dotted name by lookahead, consuming nothing. s.t.* stops at steps =
    // 3, where lookAhead(3) is the dot before *, giving a qualified star. s.f(x) also stops at 3
    // but sees a parenthesis, giving a call.
    int steps = 1;
    while (b.lookAhead(steps) == DB2_DOT && isName(b, b.lookAhead(steps + 1))) steps += 2;
    if (b.lookAhead(steps) == DB2_LEFT_PAREN) return function_call(b, l + 1);
    if (b.lookAhead(steps) == DB2_DOT && b.lookAhead(steps + 1) == DB2_ASTERISK) {
      Marker m = b.mark();
      parseReference(b, l + 1, SQL_TABLE_REFERENCE);
      consumeTokens(b, 0, DB2_DOT, DB2_ASTERISK);
      m.done(SQL_COLUMN_REFERENCE);
      return true;
    }
    return parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
  }

  private static boolean token(PsiBuilder b, IElementType type) {
    Marker m = b.mark();
    b.advanceLexer();
    m.done(type);
    return true;
  }

  /** {@code name([DISTINCT|ALL] *|arguments)}. */
  private static boolean function_call(PsiBuilder b, int l) {
    Marker m = b.mark();
    parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    argument_list(b, l + 1);
    m.done(DB2_FUNCTION_CALL);
    return true;
  }

  /** A call's arguments after its name: {@code ([DISTINCT|ALL] *|value, ...)}; false where no parenthesis is next. */
  public static boolean argument_list(PsiBuilder b, int l) {
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    Marker arguments = b.mark();
    b.advanceLexer();
    if (!consumeToken(b, DB2_DISTINCT)) consumeToken(b, DB2_ALL);
    // A closing parenthesis right after the opening one leaves r true without consuming it. So f()
    // parses with no arguments, and the parenthesis is consumed below.
    boolean r = consumeToken(b, DB2_ASTERISK) || nextTokenIs(b, DB2_RIGHT_PAREN) || value_expression(b, l + 1);
    while (r && consumeToken(b, DB2_COMMA)) r = value_expression(b, l + 1);
    if (report_error_(b, r)) report_error_(b, consumeToken(b, DB2_RIGHT_PAREN));
    arguments.done(SQL_PARAMETER_LIST);
    return true;
  }

  /** {@code CAST(value AS type)}. */
  private static boolean cast_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    consumeToken(b, DB2_CAST);
    Marker arguments = b.mark();
    boolean r = consumeToken(b, DB2_LEFT_PAREN) && value_expression(b, l + 1) && consumeToken(b, DB2_AS);
    r = r && Db2DdlParsing.type_element(b, l + 1) && consumeToken(b, DB2_RIGHT_PAREN);
    report_error_(b, r);
    arguments.done(SQL_PARAMETER_LIST);
    m.done(DB2_FUNCTION_CALL);
    return true;
  }

  /** {@code CASE [value] WHEN x THEN y ... [ELSE z] END}. */
  private static boolean case_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    b.advanceLexer();
    // If WHEN follows CASE directly, no operand is read. Otherwise one value comes first, as in
    // CASE x WHEN 1 THEN 'a' ELSE 'b' END.
    boolean r = nextTokenIs(b, DB2_WHEN) || value_expression(b, l + 1);
    while (r && nextTokenIs(b, DB2_WHEN)) {
      Marker when = b.mark();
      b.advanceLexer();
      r = report_error_(b, value_expression(b, l + 1) && consumeToken(b, DB2_THEN) && value_expression(b, l + 1));
      when.done(SQL_CASE_WHEN_THEN_CLAUSE);
    }
    if (r && nextTokenIs(b, DB2_ELSE)) {
      Marker otherwise = b.mark();
      b.advanceLexer();
      r = report_error_(b, value_expression(b, l + 1));
      otherwise.done(SQL_ELSE_CLAUSE);
    }
    if (r) report_error_(b, consumeToken(b, DB2_END));
    m.done(DB2_CASE_EXPRESSION);
    return true;
  }
}
