/*
 * Parses value expressions by precedence climbing: root_expr reads a prefix operator or a primary,
 * then keeps wrapping the node built so far in a binary, BETWEEN or other predicate node while the
 * next operator's priority is at least the one it was called with. priority() ranks the operators,
 * and right operands are parsed one level tighter so operators of equal priority group to the
 * left. primary reads the leaves and calls MsDmlParsing for subqueries and MsDdlParsing for CAST's
 * type. Callers use value_expression for a full expression and root_expr with 7 where only one
 * primary is wanted.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.mssql.MsGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MsTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * SQL Server's value expressions, by priority: 0 OR, 1 AND, 2 NOT, 3 comparisons and predicates (IS, IN, BETWEEN, LIKE),
 * 4 {@code + - & | ^}, 5 {@code * / %}, 6 signs and {@code ~}, over primaries (literals, variables, names, calls, CASE, CAST,
 * subqueries and rows in parentheses).
 */
public class MsExpressionParsing {
  /**
   * Comparison operators, all at priority 3 and handled by predicate.
   */
  private static final TokenSet COMPARISONS = TokenSet.create(SqlTokens.SQL_OP_EQ, SqlTokens.SQL_OP_NEQ, SqlTokens.SQL_OP_NEQ2,
    SqlTokens.SQL_OP_LT, SqlTokens.SQL_OP_GT, SqlTokens.SQL_OP_LE, SqlTokens.SQL_OP_GE, SqlTokens.SQL_OP_NOT_LT, SqlTokens.SQL_OP_NOT_GT);
  private static final TokenSet ADDITIVE = TokenSet.create(SqlTokens.SQL_OP_PLUS, SqlTokens.SQL_OP_MINUS, SqlTokens.SQL_OP_BITWISE_AND,
    SqlTokens.SQL_OP_BITWISE_OR, SqlTokens.SQL_OP_BITWISE_XOR);
  private static final TokenSet MULTIPLICATIVE = TokenSet.create(SqlTokens.SQL_ASTERISK, SqlTokens.SQL_OP_DIV, SqlTokens.SQL_OP_MODULO);
  /**
   * Tokens that mark a parenthesis as a subquery rather than a value list; MsDmlParsing uses them
   * too.
   */
  static final TokenSet QUERY_STARTS = TokenSet.create(MSSQL_SELECT, MSSQL_WITH);

  public static boolean value_expression(PsiBuilder b, int l) {
    // -1 is below every operator priority, so all operators bind.
    return root_expr(b, l + 1, -1);
  }

  /** An expression whose operators bind at the priority or tighter. */
  static boolean root_expr(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "root_expr")) return false;
    Marker m = b.mark();
    IElementType t = b.getTokenType();
    // NOT is a prefix only when the caller allows priority 2 or lower, and signs and ~ only up to
    // 6; at 7, as after TOP or OFFSET, neither applies.
    if (priority <= 2 && t == MSSQL_NOT
        || priority <= 6 && (t == SqlTokens.SQL_OP_PLUS || t == SqlTokens.SQL_OP_MINUS || t == SqlTokens.SQL_OP_BITWISE_NOT)) {
      b.advanceLexer();
      // The operand is parsed at the operator's own level: NOT a = b AND c gives (NOT (a = b)) AND
      // c, and -a * b gives (-a) * b because * at 5 is below 6.
      report_error_(b, root_expr(b, l + 1, t == MSSQL_NOT ? 2 : 6));
      m.done(MSSQL_UNARY_EXPRESSION);
      // precede lets the loop below use the unary node as a left operand.
      m = m.precede();
    }
    else if (!primary(b, l + 1)) {
      m.drop();
      // Records <expression> as the expected item for the error message.
      addVariant(b, "<expression>");
      return false;
    }
    // Each operator at or above the caller's priority wraps everything parsed so far: in a - b -
    // c, the first right operand is parsed at 5 and stops at the second -, so the loop builds (a -
    // b) - c. The p >= 0 test ends the loop when the caller passed -1.
    for (int p; (p = priority(b)) >= 0 && p >= priority; m = m.precede()) {
      m.done(p == 3 ? predicate(b, l + 1) : binary(b, l + 1, p + 1));
    }
    m.drop();
    return true;
  }

  /** The priority of the operator next, -1 where none is. */
  private static int priority(PsiBuilder b) {
    IElementType t = b.getTokenType();
    if (t == MSSQL_OR) return 0;
    if (t == MSSQL_AND) return 1;
    if (COMPARISONS.contains(t) || t == MSSQL_IS || t == MSSQL_IN || t == MSSQL_BETWEEN || t == MSSQL_LIKE) return 3;
    // NOT after an operand counts only before IN, BETWEEN or LIKE; otherwise the expression ends
    // there.
    if (t == MSSQL_NOT) return b.lookAhead(1) == MSSQL_IN || b.lookAhead(1) == MSSQL_BETWEEN || b.lookAhead(1) == MSSQL_LIKE ? 3 : -1;
    if (ADDITIVE.contains(t)) return 4;
    return MULTIPLICATIVE.contains(t) ? 5 : -1;
  }

  private static IElementType binary(PsiBuilder b, int l, int right) {
    b.advanceLexer();
    // The right operand is parsed one level tighter, which makes equal-priority operators group to
    // the left.
    report_error_(b, root_expr(b, l + 1, right));
    return MSSQL_BINARY_EXPRESSION;
  }

  /** A comparison (with ALL, ANY or SOME before a subquery), {@code IS [NOT] NULL}, {@code [NOT] IN}, BETWEEN or LIKE. */
  private static IElementType predicate(PsiBuilder b, int l) {
    if (COMPARISONS.contains(b.getTokenType())) {
      b.advanceLexer();
      if (!consumeToken(b, MSSQL_ALL) && !consumeToken(b, MSSQL_ANY)) consumeToken(b, MSSQL_SOME);
      // The right side is parsed at 4, so a = b + 1 AND c compares with b + 1 and stops at AND.
      report_error_(b, root_expr(b, l + 1, 4));
      return MSSQL_BINARY_EXPRESSION;
    }
    if (consumeToken(b, MSSQL_IS)) {
      consumeToken(b, MSSQL_NOT);
      report_error_(b, consumeToken(b, MSSQL_NULL));
      return MSSQL_BINARY_EXPRESSION;
    }
    // Reached for [NOT] BETWEEN, LIKE and IN, the only other tokens that priority() maps to 3.
    consumeToken(b, MSSQL_NOT);
    if (consumeToken(b, MSSQL_BETWEEN)) {
      // The bounds are parsed at 4 so the AND between them is not taken as a logical AND: in x
      // BETWEEN 1 AND 2 AND y, the second AND is left to the loop in root_expr.
      report_error_(b, root_expr(b, l + 1, 4) && consumeToken(b, MSSQL_AND) && root_expr(b, l + 1, 4));
      return MSSQL_BETWEEN_EXPRESSION;
    }
    if (consumeToken(b, MSSQL_LIKE)) {
      if (report_error_(b, root_expr(b, l + 1, 4)) && consumeToken(b, MSSQL_ESCAPE)) report_error_(b, root_expr(b, l + 1, 4));
      return MSSQL_BINARY_EXPRESSION;
    }
    consumeToken(b, MSSQL_IN);
    // IN needs a parenthesis: a subquery if SELECT or WITH follows it, else a value list.
    report_error_(b, nextTokenIs(b, MSSQL_LEFT_PAREN) && (subquery(b, l + 1) || parenthesized_values_expr(b, l + 1)));
    return MSSQL_BINARY_EXPRESSION;
  }

  /** A value or a row of values in parentheses: {@code (a, b, ...)}. */
  private static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    Marker m = b.mark();
    b.advanceLexer();
    // One value gives a plain parenthesized expression, several give a row; a failed value stops
    // the list and skips the ) check.
    boolean r = value_expression(b, l + 1);
    while (r && consumeToken(b, MSSQL_COMMA)) r = report_error_(b, value_expression(b, l + 1));
    if (report_error_(b, r)) report_error_(b, consumeToken(b, MSSQL_RIGHT_PAREN));
    m.done(MSSQL_PARENTHESIZED_EXPRESSION);
    return true;
  }

  /** A query in parentheses, where one starts after the parenthesis. */
  private static boolean subquery(PsiBuilder b, int l) {
    return QUERY_STARTS.contains(b.lookAhead(1)) && MsDmlParsing.parenthesized_query_expression(b, l + 1);
  }

  private static boolean primary(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    if (t == SqlTokens.SQL_ASTERISK) return token(b, SQL_COLUMN_REFERENCE);
    if (t == SqlTokens.SQL_INTEGER_TOKEN || t == SqlTokens.SQL_FLOAT_TOKEN) return parseNumber(b, l + 1);
    if (SqlTokens.STRING_TOKENS.contains(t)) return parseString(b, l + 1);
    // N directly followed by a string, with no whitespace (rawLookup), forms one string literal
    // node, as in N'abc'.
    if (t == SqlTokens.SQL_IDENT && "N".equalsIgnoreCase(b.getTokenText()) && SqlTokens.STRING_TOKENS.contains(b.rawLookup(1))) {
      Marker m = b.mark();
      b.advanceLexer();
      b.advanceLexer();
      m.done(SQL_STRING_LITERAL);
      return true;
    }
    if (t == MSSQL_NULL || t == MSSQL_DEFAULT) return token(b, MSSQL_SPECIAL_LITERAL);
    if (t == MSSQL_LEFT_PAREN) return subquery(b, l + 1) || parenthesized_values_expr(b, l + 1);
    if (t == MSSQL_EXISTS) {
      Marker m = b.mark();
      b.advanceLexer();
      report_error_(b, subquery(b, l + 1));
      m.done(MSSQL_UNARY_EXPRESSION);
      return true;
    }
    if (t == MSSQL_CASE) return case_expression(b, l + 1);
    if (t == MSSQL_CAST) return cast_expression(b, l + 1);
    if (t == SqlTokens.SQL_IDENT && String.valueOf(b.getTokenText()).startsWith("@")) return parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    // LEFT and RIGHT are let through because they can start a call such as LEFT(s, 2).
    if (!isName(b, t) && t != MSSQL_LEFT && t != MSSQL_RIGHT) return false;
    int steps = 1;
    while (b.lookAhead(steps) == SqlTokens.SQL_PERIOD && isName(b, b.lookAhead(steps + 1))) steps += 2;
    if (b.lookAhead(steps) == MSSQL_LEFT_PAREN) return function_call(b, l + 1);
    // name . * is a qualified star: the name becomes a table reference and .* is added, all
    // wrapped as a column reference.
    if (b.lookAhead(steps) == SqlTokens.SQL_PERIOD && b.lookAhead(steps + 1) == SqlTokens.SQL_ASTERISK) {
      Marker m = b.mark();
      parseReference(b, l + 1, SQL_TABLE_REFERENCE);
      consumeTokens(b, 0, SqlTokens.SQL_PERIOD, SqlTokens.SQL_ASTERISK);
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

  /** {@code name([DISTINCT|ALL] *|arguments)}; LEFT and RIGHT are calls here. */
  private static boolean function_call(PsiBuilder b, int l) {
    Marker m = b.mark();
    if (nextTokenIs(b, MSSQL_LEFT) || nextTokenIs(b, MSSQL_RIGHT)) {
      Marker name = b.mark();
      // For LEFT and RIGHT the function reference is built directly around the keyword token
      // rather than through parseReference.
      token(b, SQL_IDENTIFIER);
      name.done(SQL_FUNCTION_REFERENCE);
    }
    else parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    Marker arguments = b.mark();
    consumeToken(b, MSSQL_LEFT_PAREN);
    if (!consumeToken(b, MSSQL_DISTINCT)) consumeToken(b, MSSQL_ALL);
    // The arguments may be *, nothing, or values; a failed value ends the loop and the error is
    // reported once below.
    boolean r = consumeToken(b, SqlTokens.SQL_ASTERISK) || nextTokenIs(b, MSSQL_RIGHT_PAREN) || value_expression(b, l + 1);
    while (r && consumeToken(b, MSSQL_COMMA)) r = value_expression(b, l + 1);
    if (report_error_(b, r)) report_error_(b, consumeToken(b, MSSQL_RIGHT_PAREN));
    arguments.done(SQL_PARAMETER_LIST);
    m.done(MSSQL_FUNCTION_CALL);
    return true;
  }

  /** {@code CAST(value AS type)}. */
  private static boolean cast_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    consumeToken(b, MSSQL_CAST);
    Marker arguments = b.mark();
    // CAST is shaped as a function call whose parameter list holds the value, AS and the type.
    boolean r = consumeToken(b, MSSQL_LEFT_PAREN) && value_expression(b, l + 1) && consumeToken(b, MSSQL_AS);
    report_error_(b, r && MsDdlParsing.type_element(b, l + 1) && consumeToken(b, MSSQL_RIGHT_PAREN));
    arguments.done(SQL_PARAMETER_LIST);
    m.done(MSSQL_FUNCTION_CALL);
    return true;
  }

  /** {@code CASE [value] WHEN x THEN y ... [ELSE z] END}. */
  private static boolean case_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    b.advanceLexer();
    // When WHEN follows CASE directly there is no operand; otherwise an operand comes first.
    boolean r = nextTokenIs(b, MSSQL_WHEN) || value_expression(b, l + 1);
    while (r && nextTokenIs(b, MSSQL_WHEN)) {
      Marker when = b.mark();
      b.advanceLexer();
      r = report_error_(b, value_expression(b, l + 1) && consumeToken(b, MSSQL_THEN) && value_expression(b, l + 1));
      when.done(SQL_CASE_WHEN_THEN_CLAUSE);
    }
    if (r && nextTokenIs(b, MSSQL_ELSE)) {
      Marker otherwise = b.mark();
      b.advanceLexer();
      r = report_error_(b, value_expression(b, l + 1));
      otherwise.done(SQL_ELSE_CLAUSE);
    }
    // END is checked only if everything before it parsed; true is returned either way.
    if (r) report_error_(b, consumeToken(b, MSSQL_END));
    m.done(MSSQL_CASE_EXPRESSION);
    return true;
  }
}
