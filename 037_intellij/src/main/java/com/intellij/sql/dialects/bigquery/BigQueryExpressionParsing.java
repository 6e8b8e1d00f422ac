/*
 * Parses BigQuery value expressions into PSI nodes by precedence climbing. root_expr reads a
 * prefix NOT or sign, or else a primary, and then folds each following operator whose priority is
 * at least the requested floor into a node that wraps what came before. primary handles the leaves
 * and hands off to the call, CAST, CASE, array, row and subquery rules, which call back into
 * value_expression for nested values. Several of these rules return true whatever follows their
 * first token and report errors instead, so the tree keeps its shape on bad input.
 */
package com.intellij.sql.dialects.bigquery;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.bigquery.BigQueryGeneratedParserUtil.*;
import static com.intellij.sql.dialects.bigquery.BigQueryTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * BigQuery's value expressions, by priority: 0 OR, 1 AND, 2 NOT, 3 comparisons and predicates (IS, IN, BETWEEN, LIKE),
 * 4 {@code ||}, 5 {@code + -}, 6 {@code * / %}, 7 signs, over primaries (literals, {@code ?}, names, calls with OVER (),
 * CASE, CAST, EXISTS, subqueries and rows in parentheses, arrays in brackets).
 */
public class BigQueryExpressionParsing {
  /**
   * The tokens that priority() ranks 3 and that predicate() reads as a comparison, which may take
   * ALL, ANY or SOME after it.
   */
  private static final TokenSet COMPARISONS = TokenSet.create(BQ_OP_EQ, SqlTokens.SQL_OP_NEQ, SqlTokens.SQL_OP_NEQ2,
    SqlTokens.SQL_OP_LT, SqlTokens.SQL_OP_GT, SqlTokens.SQL_OP_LE, SqlTokens.SQL_OP_GE);
  private static final TokenSet SPECIALS = TokenSet.create(BQ_NULL, BQ_DEFAULT);
  /**
   * subquery() checks the token after an opening parenthesis against these.
   */
  static final TokenSet QUERY_STARTS = TokenSet.create(BQ_SELECT, BQ_VALUES);

  /**
   * A floor of -1 lets every operator (priorities 0 to 6) join, so lists, calls and CASE use this
   * for each whole nested value.
   */
  public static boolean value_expression(PsiBuilder b, int l) {
    return root_expr(b, l + 1, -1);
  }

  /** An expression whose operators bind at the priority or tighter. */
  public static boolean root_expr(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "root_expr")) return false;
    Marker m = b.mark();
    IElementType t = b.getTokenType();
    // A NOT prefix is taken only at a floor of 2 or less, so the right side of a comparison (floor
    // 4) cannot start with NOT. NOT's operand is read at floor 2, so it takes comparisons but not
    // AND or OR: NOT a = b AND c reads (NOT (a = b)) AND c. A sign's operand is read at 7, above
    // every operator, so -a * b reads (-a) * b.
    if (priority <= 2 && t == BQ_NOT || priority <= 7 && (t == SqlTokens.SQL_OP_PLUS || t == SqlTokens.SQL_OP_MINUS)) {
      b.advanceLexer();
      report_error_(b, root_expr(b, l + 1, t == BQ_NOT ? 2 : 7));
      m.done(BQ_UNARY_EXPRESSION);
      // precede opens a marker before the finished unary node, so the loop below can wrap it as a
      // left operand.
      m = m.precede();
    }
    else if (!primary(b, l + 1)) {
      m.drop();
      addVariant(b, "<expression>");
      return false;
    }
    // This loop makes operators left-associative. For a - b - c at floor -1, the first '-' (5)
    // reads its right side at floor 6, which stops at the second '-'. The result is a - b, which
    // the next pass wraps to give (a - b) - c. An operator below the floor ends the loop and is
    // left for the caller.
    for (int p; (p = priority(b)) >= 0 && p >= priority; m = m.precede()) {
      m.done(p == 3 ? predicate(b, l + 1) : binary(b, l + 1, p + 1));
    }
    // The last marker opened by precede wraps nothing, so it is dropped.
    m.drop();
    return true;
  }

  /** The priority of the operator next, -1 where none is. */
  private static int priority(PsiBuilder b) {
    IElementType t = b.getTokenType();
    if (t == BQ_OR) return 0;
    if (t == BQ_AND) return 1;
    if (COMPARISONS.contains(t) || t == BQ_IS || t == BQ_IN || t == BQ_BETWEEN || t == BQ_LIKE) return 3;
    // NOT counts as an infix operator only before IN, BETWEEN or LIKE. Anywhere else it yields -1,
    // which ends the loop in root_expr.
    if (t == BQ_NOT) return b.lookAhead(1) == BQ_IN || b.lookAhead(1) == BQ_BETWEEN || b.lookAhead(1) == BQ_LIKE ? 3 : -1;
    if (t == SqlTokens.SQL_OP_CONCAT) return 4;
    if (t == SqlTokens.SQL_OP_PLUS || t == SqlTokens.SQL_OP_MINUS) return 5;
    return t == SqlTokens.SQL_ASTERISK || t == SqlTokens.SQL_OP_DIV || t == SqlTokens.SQL_OP_MODULO ? 6 : -1;
  }

  /**
   * Consumes the operator token. The right side is read at one above the operator's priority,
   * which keeps equal operators out of it.
   */
  private static IElementType binary(PsiBuilder b, int l, int right) {
    b.advanceLexer();
    report_error_(b, root_expr(b, l + 1, right));
    return BQ_BINARY_EXPRESSION;
  }

  /** A comparison (with ALL, ANY or SOME before a subquery), {@code IS [NOT] NULL}, {@code [NOT] IN}, BETWEEN or LIKE. */
  private static IElementType predicate(PsiBuilder b, int l) {
    // Right sides are read at floor 4, so only || and tighter operators join them: a = b || c
    // reads a = (b || c), while AND and OR stay outside.
    if (COMPARISONS.contains(b.getTokenType())) {
      b.advanceLexer();
      if (!consumeToken(b, BQ_ALL) && !consumeToken(b, BQ_ANY)) consumeToken(b, BQ_SOME);
      report_error_(b, root_expr(b, l + 1, 4));
      return BQ_BINARY_EXPRESSION;
    }
    if (consumeToken(b, BQ_IS)) {
      consumeToken(b, BQ_NOT);
      report_error_(b, consumeToken(b, BQ_NULL));
      return BQ_BINARY_EXPRESSION;
    }
    // Once comparisons and IS are ruled out, priority() leaves only BETWEEN, LIKE or IN, each with
    // or without NOT.
    consumeToken(b, BQ_NOT);
    if (consumeToken(b, BQ_BETWEEN)) {
      // Reading bounds at floor 4 keeps the logical AND (1) out of them. In x BETWEEN 1 AND 5 AND
      // y, the first bound stops at AND, which is taken as BETWEEN's own. The second bound stops
      // at the next AND, which the outer loop then reads as a logical AND.
      report_error_(b, root_expr(b, l + 1, 4) && consumeToken(b, BQ_AND) && root_expr(b, l + 1, 4));
      return BQ_BETWEEN_EXPRESSION;
    }
    if (consumeToken(b, BQ_LIKE)) {
      if (report_error_(b, root_expr(b, l + 1, 4)) && consumeToken(b, BQ_ESCAPE)) report_error_(b, root_expr(b, l + 1, 4));
      return BQ_BINARY_EXPRESSION;
    }
    // Only IN is left here, and its list must open with '('.
    consumeToken(b, BQ_IN);
    report_error_(b, nextTokenIs(b, BQ_LEFT_PAREN) && (subquery(b, l + 1) || parenthesized_values_expr(b, l + 1)));
    return BQ_BINARY_EXPRESSION;
  }

  /** A row of values: {@code (a, b, ...)}. */
  private static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    // The caller has already checked that '(' is current, so it is consumed unchecked. Items stop
    // at the first failure, and the closing parenthesis is checked only if every item parsed. The
    // result is true either way, so (a) becomes a parenthesized expression with a one-item list.
    Marker m = b.mark();
    b.advanceLexer();
    Marker list = b.mark();
    boolean r = value_expression(b, l + 1);
    while (r && consumeToken(b, BQ_COMMA)) r = report_error_(b, value_expression(b, l + 1));
    list.done(BQ_EXPRESSION_LIST);
    if (r) report_error_(b, consumeToken(b, BQ_RIGHT_PAREN));
    m.done(BQ_PARENTHESIZED_EXPRESSION);
    return true;
  }

  /** A query in parentheses, where one starts after the parenthesis. */
  private static boolean subquery(PsiBuilder b, int l) {
    // lookAhead(1) is used because the current token is '('. Nothing is consumed on false, so the
    // caller can try a row instead. In ((SELECT 1)) the token after the first parenthesis is '(',
    // so the outer pair reads as a row whose one value is the subquery.
    if (!QUERY_STARTS.contains(b.lookAhead(1))) return false;
    return BigQueryDmlParsing.parenthesized_query_expression(b, l + 1);
  }

  private static boolean primary(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    if (t == SqlTokens.SQL_ASTERISK) return token(b, SQL_COLUMN_REFERENCE);
    if (t == SqlTokens.SQL_QUESTION_MARK) return token(b, SQL_PARAMETER_REFERENCE);
    if (t == SqlTokens.SQL_INTEGER_TOKEN || t == SqlTokens.SQL_FLOAT_TOKEN) return parseNumber(b, l + 1);
    if (SqlTokens.STRING_TOKENS.contains(t)) return parseString(b, l + 1);
    if (t == BQ_TRUE || t == BQ_FALSE || SPECIALS.contains(t)) return token(b, SPECIALS.contains(t) ? BQ_SPECIAL_LITERAL : BQ_BOOLEAN_LITERAL);
    // Only a plain string token right after the word makes a typed literal. Otherwise the word
    // falls through to the name and call paths below.
    if ((t == BQ_DATE || t == BQ_DATETIME || t == BQ_TIME || t == BQ_TIMESTAMP) && b.lookAhead(1) == SqlTokens.SQL_STRING_TOKEN) {
      Marker m = b.mark();
      b.advanceLexer();
      b.advanceLexer();
      // DATETIME gets the same timestamp literal type as TIMESTAMP.
      m.done(t == BQ_DATE ? BQ_DATE_LITERAL : t == BQ_TIME ? BQ_TIME_LITERAL : BQ_TIMESTAMP_LITERAL);
      return true;
    }
    // EXISTS yields a unary node even when no subquery follows, with an error reported instead.
    if (t == BQ_EXISTS) {
      Marker m = b.mark();
      b.advanceLexer();
      report_error_(b, nextTokenIs(b, BQ_LEFT_PAREN) && subquery(b, l + 1));
      m.done(BQ_UNARY_EXPRESSION);
      return true;
    }
    if (t == BQ_LEFT_PAREN) return subquery(b, l + 1) || parenthesized_values_expr(b, l + 1);
    if (t == BQ_CASE) return case_expression(b, l + 1);
    if (t == BQ_CAST) return cast_expression(b, l + 1);
    if (t == SqlTokens.SQL_LEFT_BRACKET) {
      // an array: [value, ...]
      Marker m = b.mark();
      b.advanceLexer();
      // An empty [] is accepted. Otherwise values are read until one fails or no comma follows,
      // and the closing bracket is checked only when the last value parsed.
      if (!consumeToken(b, SqlTokens.SQL_RIGHT_BRACKET)) {
        boolean r;
        do r = report_error_(b, value_expression(b, l + 1));
        while (r && consumeToken(b, BQ_COMMA));
        if (r) report_error_(b, consumeToken(b, SqlTokens.SQL_RIGHT_BRACKET));
      }
      m.done(BQ_ARRAY_LITERAL);
      return true;
    }
    // a built-in function named by a keyword: IF(...), LEFT(...), ARRAY(...), STRUCT(...)
    if (!isName(b, t)) return t instanceof SqlKeywordTokenType && b.lookAhead(1) == BQ_LEFT_PAREN && function_call(b, l + 1);
    // steps reaches the token after a dotted name. For a.b.c, a sits at 0, the dots at 1 and 3, b
    // at 2 and c at 4, so the loop ends with steps at 5.
    int steps = 1;
    while (b.lookAhead(steps) == SqlTokens.SQL_PERIOD && isName(b, b.lookAhead(steps + 1))) steps += 2;
    if (b.lookAhead(steps) == BQ_LEFT_PAREN) return function_call(b, l + 1);
    // For t.*, the qualifier is parsed as a table reference, the '.' and '*' are consumed, and the
    // whole is wrapped as a column reference.
    if (b.lookAhead(steps) == SqlTokens.SQL_PERIOD && b.lookAhead(steps + 1) == SqlTokens.SQL_ASTERISK) {
      Marker m = b.mark();
      parseReference(b, l + 1, SQL_TABLE_REFERENCE);
      consumeTokens(b, 0, SqlTokens.SQL_PERIOD, SqlTokens.SQL_ASTERISK);
      m.done(SQL_COLUMN_REFERENCE);
      return true;
    }
    return parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
  }

  /** {@code TRUE} or {@code FALSE}. */
  public static boolean boolean_literal(PsiBuilder b, int l) {
    return (nextTokenIs(b, BQ_TRUE) || nextTokenIs(b, BQ_FALSE)) && token(b, BQ_BOOLEAN_LITERAL);
  }

  /**
   * Wraps the current token without checking it and always returns true, so callers must test the
   * token first.
   */
  private static boolean token(PsiBuilder b, IElementType type) {
    Marker m = b.mark();
    b.advanceLexer();
    m.done(type);
    return true;
  }

  /** {@code name([DISTINCT|ALL] *|arguments) [OVER ()]}. */
  private static boolean function_call(PsiBuilder b, int l) {
    Marker m = b.mark();
    // A keyword that cannot serve as a name is wrapped as an identifier inside a function
    // reference, so it has the same shape as a named call.
    if (isName(b, b.getTokenType())) parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    else {
      Marker name = b.mark();
      token(b, SQL_IDENTIFIER);
      name.done(SQL_FUNCTION_REFERENCE);
    }
    // The results are ignored: this rule is reached only when '(' follows the name, and OVER is
    // optional.
    argument_list(b, l + 1);
    BigQueryGeneratedParser.analytic_clause(b, l + 1);
    m.done(BQ_FUNCTION_CALL);
    return true;
  }

  /** A call's arguments after its name: {@code ([DISTINCT|ALL] *|value, ...)}; false where no parenthesis is next. */
  public static boolean argument_list(PsiBuilder b, int l) {
    // BigQueryParserDefinition registers this method as ARGUMENT_LIST. It consumes nothing when no
    // parenthesis is next.
    if (!nextTokenIs(b, BQ_LEFT_PAREN)) return false;
    Marker arguments = b.mark();
    b.advanceLexer();
    if (!consumeToken(b, BQ_DISTINCT)) consumeToken(b, BQ_ALL);
    // r is true for '*', for an empty () without consuming the ')', or for a first value.
    boolean r = consumeToken(b, SqlTokens.SQL_ASTERISK) || nextTokenIs(b, BQ_RIGHT_PAREN) || value_expression(b, l + 1);
    while (r && consumeToken(b, BQ_COMMA)) r = value_expression(b, l + 1);
    if (report_error_(b, r)) report_error_(b, consumeToken(b, BQ_RIGHT_PAREN));
    arguments.done(SQL_PARAMETER_LIST);
    return true;
  }

  /** {@code CAST(value AS type)}. */
  private static boolean cast_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    consumeToken(b, BQ_CAST);
    Marker arguments = b.mark();
    // The chain stops at the first failed step, and one error covers it. The arguments are marked
    // as a parameter list, so CAST has the shape of an ordinary call.
    boolean r = consumeToken(b, BQ_LEFT_PAREN) && value_expression(b, l + 1) && consumeToken(b, BQ_AS);
    r = r && BigQueryDdlParsing.type_element(b, l + 1) && consumeToken(b, BQ_RIGHT_PAREN);
    report_error_(b, r);
    arguments.done(SQL_PARAMETER_LIST);
    m.done(BQ_FUNCTION_CALL);
    return true;
  }

  /** {@code CASE [value] WHEN x THEN y ... [ELSE z] END}. */
  private static boolean case_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    b.advanceLexer();
    // A searched CASE starts directly with WHEN; otherwise the first value is the operand. Zero
    // WHEN clauses are not rejected here.
    boolean r = nextTokenIs(b, BQ_WHEN) || value_expression(b, l + 1);
    while (r && nextTokenIs(b, BQ_WHEN)) {
      Marker when = b.mark();
      b.advanceLexer();
      r = report_error_(b, value_expression(b, l + 1) && consumeToken(b, BQ_THEN) && value_expression(b, l + 1));
      // Each clause is closed even when it fails. After a failure the loop stops, and ELSE and END
      // are skipped.
      when.done(SQL_CASE_WHEN_THEN_CLAUSE);
    }
    if (r && nextTokenIs(b, BQ_ELSE)) {
      Marker otherwise = b.mark();
      b.advanceLexer();
      r = report_error_(b, value_expression(b, l + 1));
      otherwise.done(SQL_ELSE_CLAUSE);
    }
    if (r) report_error_(b, consumeToken(b, BQ_END));
    m.done(BQ_CASE_EXPRESSION);
    return true;
  }
}
