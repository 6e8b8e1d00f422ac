package com.intellij.sql.dialects.clickhouse;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.clickhouse.CHouseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.clickhouse.CHouseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * ClickHouse's value expressions, by priority: 0 OR, 1 AND, 2 NOT, 3 comparisons and predicates (IS, [GLOBAL] [NOT] IN,
 * BETWEEN, [NOT] LIKE), 4 {@code ||}, 5 {@code + -}, 6 {@code * / %}, 7 signs, over primaries (literals, {@code ?}, names,
 * calls with a parameter list before the arguments ({@code quantile(0.9)(x)}), CASE, CAST, INTERVAL, EXISTS, subqueries,
 * tuples in parentheses, arrays in brackets and lambdas {@code x -> body}).
 */
public class CHouseExpressionParsing {
  private static final TokenSet COMPARISONS = TokenSet.create(CH_OP_EQ, SqlTokens.SQL_OP_NEQ, SqlTokens.SQL_OP_NEQ2,
    SqlTokens.SQL_OP_LT, SqlTokens.SQL_OP_GT, SqlTokens.SQL_OP_LE, SqlTokens.SQL_OP_GE);
  private static final TokenSet PREDICATES = TokenSet.create(CH_IN, CH_BETWEEN, CH_LIKE, CH_GLOBAL);

  /** A value with no alias after it. */
  public static boolean value_expression_na(PsiBuilder b, int l) {
    return root_expr(b, l + 1, -1);
  }

  public static boolean value_expression(PsiBuilder b, int l) {
    return root_expr(b, l + 1, -1);
  }

  /** An expression whose operators bind at the priority or tighter. */
  public static boolean root_expr(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "root_expr")) return false;
    Marker m = b.mark();
    IElementType t = b.getTokenType();
    if (priority <= 2 && t == CH_NOT || priority <= 7 && (t == SqlTokens.SQL_OP_PLUS || t == SqlTokens.SQL_OP_MINUS)) {
      b.advanceLexer();
      report_error_(b, root_expr(b, l + 1, t == CH_NOT ? 2 : 7));
      m.done(CH_UNARY_EXPRESSION);
      m = m.precede();
    }
    else if (!primary(b, l + 1)) {
      m.drop();
      addVariant(b, "<expression>");
      return false;
    }
    for (int p; (p = priority(b)) >= 0 && p >= priority; m = m.precede()) {
      m.done(p == 3 ? predicate(b, l + 1) : binary(b, l + 1, p + 1));
    }
    m.drop();
    return true;
  }

  /** The priority of the operator next, -1 where none is. */
  private static int priority(PsiBuilder b) {
    IElementType t = b.getTokenType();
    if (t == CH_OR) return 0;
    if (t == CH_AND) return 1;
    if (COMPARISONS.contains(t) || t == CH_IS || PREDICATES.contains(t)) return 3;
    if (t == CH_NOT) return PREDICATES.contains(b.lookAhead(1)) ? 3 : -1;
    if (t == SqlTokens.SQL_OP_CONCAT) return 4;
    if (t == SqlTokens.SQL_OP_PLUS || t == SqlTokens.SQL_OP_MINUS) return 5;
    return t == SqlTokens.SQL_ASTERISK || t == SqlTokens.SQL_OP_DIV || t == SqlTokens.SQL_OP_MODULO ? 6 : -1;
  }

  private static IElementType binary(PsiBuilder b, int l, int right) {
    b.advanceLexer();
    report_error_(b, root_expr(b, l + 1, right));
    return CH_BINARY_EXPRESSION;
  }

  /** A comparison, {@code IS [NOT] NULL}, {@code [GLOBAL] [NOT] IN}, BETWEEN or LIKE. */
  private static IElementType predicate(PsiBuilder b, int l) {
    if (COMPARISONS.contains(b.getTokenType())) return binary(b, l, 4);
    if (consumeToken(b, CH_IS)) {
      consumeToken(b, CH_NOT);
      report_error_(b, consumeToken(b, CH_NULL));
      return CH_BINARY_EXPRESSION;
    }
    consumeToken(b, CH_GLOBAL);
    consumeToken(b, CH_NOT);
    if (consumeToken(b, CH_BETWEEN)) {
      report_error_(b, root_expr(b, l + 1, 4) && consumeToken(b, CH_AND) && root_expr(b, l + 1, 4));
      return CH_BETWEEN_EXPRESSION;
    }
    if (consumeToken(b, CH_LIKE)) {
      report_error_(b, root_expr(b, l + 1, 4));
      return CH_BINARY_EXPRESSION;
    }
    // IN (subquery) | IN (values) | IN table
    report_error_(b, consumeToken(b, CH_IN) && root_expr(b, l + 1, 4));
    return CH_BINARY_EXPRESSION;
  }

  /** Values between the brackets up to the closing one, as one expression list: {@code (a, b)}, {@code [a, b]}. */
  private static boolean values_list(PsiBuilder b, int l, IElementType close, IElementType type) {
    Marker m = b.mark();
    b.advanceLexer();
    Marker list = b.mark();
    boolean r = nextTokenIs(b, close) || value_expression(b, l + 1);
    while (r && consumeToken(b, CH_COMMA)) r = value_expression(b, l + 1);
    list.done(CH_EXPRESSION_LIST);
    if (report_error_(b, r)) report_error_(b, consumeToken(b, close));
    m.done(type);
    return true;
  }

  private static boolean primary(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    if (t == SqlTokens.SQL_ASTERISK) return token(b, CH_COLUMN_REFERENCE);
    if (t == SqlTokens.SQL_QUESTION_MARK) return token(b, SQL_PARAMETER_REFERENCE);
    if (t == SqlTokens.SQL_INTEGER_TOKEN || t == SqlTokens.SQL_FLOAT_TOKEN) return parseNumber(b, l + 1);
    if (SqlTokens.STRING_TOKENS.contains(t)) return parseString(b, l + 1);
    if (t == CH_TRUE || t == CH_FALSE) return token(b, CH_BOOLEAN_LITERAL);
    if (t == CH_NULL) return token(b, CH_SPECIAL_LITERAL);
    if ((t == CH_DATE || t == CH_TIMESTAMP) && b.lookAhead(1) == SqlTokens.SQL_STRING_TOKEN) {
      Marker m = b.mark();
      b.advanceLexer();
      b.advanceLexer();
      m.done(t == CH_DATE ? CH_DATE_LITERAL : CH_TIMESTAMP_LITERAL);
      return true;
    }
    if (t == CH_INTERVAL) {
      // INTERVAL value unit
      Marker m = b.mark();
      b.advanceLexer();
      report_error_(b, root_expr(b, l + 1, 7) && consumeIdentifier(b, l + 1));
      m.done(CH_INTERVAL_LITERAL);
      return true;
    }
    if (t == CH_EXISTS) {
      Marker m = b.mark();
      b.advanceLexer();
      report_error_(b, nextTokenIs(b, CH_LEFT_PAREN) && subquery(b, l + 1));
      m.done(CH_UNARY_EXPRESSION);
      return true;
    }
    if (lambda_arrow(b) > 0) return lambda(b, l + 1);
    if (t == CH_LEFT_PAREN) return subquery(b, l + 1) || values_list(b, l + 1, CH_RIGHT_PAREN, CH_PARENTHESIZED_EXPRESSION);
    if (t == CH_LEFT_BRACKET) return values_list(b, l + 1, CH_RIGHT_BRACKET, CH_ARRAY_LITERAL);
    if (t == CH_CASE) return case_expression(b, l + 1);
    if (t == CH_CAST && b.lookAhead(1) == CH_LEFT_PAREN) return cast_expression(b, l + 1);
    if (!isName(b, t)) return false;
    int steps = 1;
    while (b.lookAhead(steps) == CH_DOT && isName(b, b.lookAhead(steps + 1))) steps += 2;
    if (b.lookAhead(steps) == CH_LEFT_PAREN) return function_call(b, l + 1);
    if (b.lookAhead(steps) == CH_DOT && b.lookAhead(steps + 1) == SqlTokens.SQL_ASTERISK) {
      Marker m = b.mark();
      parseReference(b, l + 1, SQL_TABLE_REFERENCE);
      consumeTokens(b, 0, CH_DOT, SqlTokens.SQL_ASTERISK);
      m.done(CH_COLUMN_REFERENCE);
      return true;
    }
    return parseReference(b, l + 1, CH_COLUMN_REFERENCE);
  }

  /** Where a lambda starts here ({@code x ->}, {@code (x, y) ->}), the steps to its arrow; else 0. */
  private static int lambda_arrow(PsiBuilder b) {
    int steps = 0;
    if (b.getTokenType() == CH_LEFT_PAREN) {
      do steps++;
      while (isName(b, b.lookAhead(steps)) && b.lookAhead(++steps) == CH_COMMA);
      if (b.lookAhead(steps++) != CH_RIGHT_PAREN) return 0;
    }
    else if (isName(b, b.getTokenType())) steps = 1;
    return b.lookAhead(steps) == SqlTokens.SQL_OP_MINUS && b.lookAhead(steps + 1) == SqlTokens.SQL_OP_GT ? steps : 0;
  }

  /** {@code x -> body}, {@code (x, y) -> body}: the parameters' names, the arrow ({@code -} and {@code >}) and the body. */
  private static boolean lambda(PsiBuilder b, int l) {
    Marker m = b.mark();
    int arrow = lambda_arrow(b);
    for (int i = 0; i < arrow; i++) {
      if (isName(b, b.getTokenType())) parseIdentifier(b, l + 1);
      else b.advanceLexer();
    }
    b.advanceLexer();
    b.advanceLexer();
    report_error_(b, value_expression(b, l + 1));
    m.done(CH_LAMBDA_LITERAL);
    return true;
  }

  private static boolean token(PsiBuilder b, IElementType type) {
    Marker m = b.mark();
    b.advanceLexer();
    m.done(type);
    return true;
  }

  /** {@code name([DISTINCT|ALL] *|arguments)}, or {@code name(parameters)(arguments)}. */
  private static boolean function_call(PsiBuilder b, int l) {
    Marker m = b.mark();
    parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    argument_list(b, l + 1);
    if (nextTokenIs(b, CH_LEFT_PAREN)) argument_list(b, l + 1);
    m.done(CH_FUNCTION_CALL);
    return true;
  }

  /** A call's arguments after its name: {@code ([DISTINCT|ALL] *|value, ...)}; false where no parenthesis is next. */
  public static boolean argument_list(PsiBuilder b, int l) {
    if (!nextTokenIs(b, CH_LEFT_PAREN)) return false;
    Marker arguments = b.mark();
    b.advanceLexer();
    if (!consumeToken(b, CH_DISTINCT)) consumeToken(b, CH_ALL);
    boolean r = consumeToken(b, SqlTokens.SQL_ASTERISK) || nextTokenIs(b, CH_RIGHT_PAREN) || value_expression(b, l + 1);
    while (r && consumeToken(b, CH_COMMA)) r = value_expression(b, l + 1);
    if (report_error_(b, r)) report_error_(b, consumeToken(b, CH_RIGHT_PAREN));
    arguments.done(SQL_PARAMETER_LIST);
    return true;
  }

  /** A query in parentheses, where one starts after the parenthesis. */
  private static boolean subquery(PsiBuilder b, int l) {
    if (b.lookAhead(1) != CH_SELECT && b.lookAhead(1) != CH_WITH) return false;
    return CHouseDmlParsing.parenthesized_query_expression(b, l + 1);
  }

  /** {@code CAST(value AS type)}. */
  private static boolean cast_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    consumeToken(b, CH_CAST);
    Marker arguments = b.mark();
    boolean r = consumeToken(b, CH_LEFT_PAREN) && value_expression(b, l + 1) && consumeToken(b, CH_AS);
    r = r && CHouseDdlParsing.type_element(b, l + 1) && consumeToken(b, CH_RIGHT_PAREN);
    report_error_(b, r);
    arguments.done(SQL_PARAMETER_LIST);
    m.done(CH_FUNCTION_CALL);
    return true;
  }

  /** {@code CASE [value] WHEN x THEN y ... [ELSE z] END}. */
  private static boolean case_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    b.advanceLexer();
    boolean r = nextTokenIs(b, CH_WHEN) || value_expression(b, l + 1);
    while (r && nextTokenIs(b, CH_WHEN)) {
      Marker when = b.mark();
      b.advanceLexer();
      r = report_error_(b, value_expression(b, l + 1) && consumeToken(b, CH_THEN) && value_expression(b, l + 1));
      when.done(SQL_CASE_WHEN_THEN_CLAUSE);
    }
    if (r && nextTokenIs(b, CH_ELSE)) {
      Marker otherwise = b.mark();
      b.advanceLexer();
      r = report_error_(b, value_expression(b, l + 1));
      otherwise.done(SQL_ELSE_CLAUSE);
    }
    if (r) report_error_(b, consumeToken(b, CH_END));
    m.done(CH_CASE_EXPRESSION);
    return true;
  }
}
