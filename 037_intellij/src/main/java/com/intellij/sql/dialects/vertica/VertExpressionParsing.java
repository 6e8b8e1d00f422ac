/*
 * Parses Vertica value expressions by precedence climbing. root_expr reads one prefix operator or
 * primary, then keeps folding each following operator whose priority is at least the one it was
 * called with, reading each right operand one level tighter. Predicates, casts and calls branch
 * off that loop, and primary chooses by the current token among literals, names, calls, CASE,
 * CAST, EXISTS, and parenthesized rows or queries. Each finished marker is preceded so it becomes
 * the left operand of the next node.
 */
package com.intellij.sql.dialects.vertica;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.vertica.VertGeneratedParserUtil.*;
import static com.intellij.sql.dialects.vertica.VertTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Vertica's value expressions, by priority: 0 OR, 1 AND, 2 NOT, 3 comparisons and predicates (IS, IN, BETWEEN,
 * [I]LIKE), 4 {@code ||}, 5 {@code + -}, 6 {@code * / %}, 7 signs, 8 {@code ::type}, over primaries (literals, names,
 * calls with OVER, CASE, CAST, EXISTS, subqueries and rows in parentheses, {@code ?}).
 */
public class VertExpressionParsing {
  /**
   * Operators that make a comparison at priority 3; predicate lets ALL, ANY or SOME follow them.
   */
  private static final TokenSet COMPARISONS = TokenSet.create(VERT_OP_EQ, SqlTokens.SQL_OP_NEQ, SqlTokens.SQL_OP_NEQ2,
    SqlTokens.SQL_OP_LT, SqlTokens.SQL_OP_GT, SqlTokens.SQL_OP_LE, SqlTokens.SQL_OP_GE);
  private static final TokenSet LIKES = TokenSet.create(VERT_LIKE, VERT_ILIKE, VERT_LIKEB, VERT_ILIKEB);
  /**
   * Keywords read as special literals when no '(' follows, and otherwise as function names.
   */
  private static final TokenSet SPECIALS = TokenSet.create(VERT_NULL, VERT_DEFAULT, VERT_CURRENT_DATE, VERT_CURRENT_TIME,
    VERT_CURRENT_TIMESTAMP, VERT_LOCALTIME, VERT_LOCALTIMESTAMP, VERT_SYSDATE, VERT_CURRENT_USER, VERT_SESSION_USER, VERT_USER,
    VERT_CURRENT_DATABASE, VERT_CURRENT_SCHEMA);
  /**
   * A '(' followed by one of these starts a subquery rather than a row of values.
   */
  static final TokenSet QUERY_STARTS = TokenSet.create(VERT_SELECT, VERT_WITH, VERT_VALUES, VERT_TABLE);

  /**
   * Priority -1 accepts every operator, so the whole expression is read.
   */
  public static boolean value_expression(PsiBuilder b, int l) {
    return root_expr(b, l + 1, -1);
  }

  /** The target of a SET assignment: a (qualified) column name. */
  static boolean set_lvalue_expression(PsiBuilder b, int l) {
    return parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
  }

  /** An expression whose operators bind at the priority or tighter. */
  static boolean root_expr(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "root_expr")) return false;
    Marker m = b.mark();
    IElementType t = b.getTokenType();
    // A prefix NOT is taken only when the caller allows priority 2 or looser, and its operand is
    // read at 2, so NOT a = b becomes NOT (a = b); a sign or ~ reads its operand at 7, so -a::int
    // becomes -(a::int).
    if (priority <= 2 && t == VERT_NOT || priority <= 7 && (t == VERT_OP_PLUS || t == VERT_OP_MINUS || t == SqlTokens.SQL_OP_BITWISE_NOT)) {
      b.advanceLexer();
      report_error_(b, root_expr(b, l + 1, t == VERT_NOT ? 2 : 7));
      m.done(SQL_UNARY_EXPRESSION);
      m = m.precede();
    }
    else if (!primary(b, l + 1)) {
      m.drop();
      addVariant(b, "<expression>");
      return false;
    }
    // Traced for a - b * c at priority -1: a is read, '-' has priority 5, so binary reads its
    // right side at 6, where '*' (6) folds b * c before the subtraction closes. For a - b - c, the
    // second '-' (5) stops the inner call at 6, giving (a - b) - c.
    for (int p; (p = priority(b)) >= 0 && p >= priority; m = m.precede()) {
      if (p == 8) {
        // The cast suffix ::type is built as a function-call node around the operand.
        consumeTokens(b, 0, SqlTokens.SQL_COLON, SqlTokens.SQL_COLON);
        report_error_(b, VertDdlParsing.type_element(b, l + 1));
        m.done(SQL_FUNCTION_CALL);
      }
      else m.done(p == 3 ? predicate(b, l + 1) : binary(b, l + 1, p + 1));
    }
    m.drop();
    return true;
  }

  /** The priority of the operator next, -1 where none is. */
  private static int priority(PsiBuilder b) {
    IElementType t = b.getTokenType();
    if (t == VERT_OR) return 0;
    if (t == VERT_AND) return 1;
    if (COMPARISONS.contains(t) || t == VERT_IS || t == VERT_IN || t == VERT_BETWEEN || LIKES.contains(t)) return 3;
    // NOT counts as an operator only before IN, BETWEEN or a LIKE; otherwise -1 ends the
    // expression and leaves the NOT to the caller.
    if (t == VERT_NOT) return b.lookAhead(1) == VERT_IN || b.lookAhead(1) == VERT_BETWEEN || LIKES.contains(b.lookAhead(1)) ? 3 : -1;
    if (t == SqlTokens.SQL_OP_CONCAT) return 4;
    if (t == VERT_OP_PLUS || t == VERT_OP_MINUS) return 5;
    if (t == VERT_OP_MUL || t == SqlTokens.SQL_OP_DIV || t == SqlTokens.SQL_OP_MODULO) return 6;
    return t == SqlTokens.SQL_COLON && b.lookAhead(1) == SqlTokens.SQL_COLON ? 8 : -1;
  }

  /**
   * Consumes the operator token, then reads the right operand at the given priority; a missing
   * operand is reported, but the binary node type is still returned.
   */
  private static IElementType binary(PsiBuilder b, int l, int right) {
    b.advanceLexer();
    report_error_(b, root_expr(b, l + 1, right));
    return SQL_BINARY_EXPRESSION;
  }

  /** A comparison, {@code IS [NOT] NULL|TRUE|FALSE|UNKNOWN}, {@code [NOT] IN}, BETWEEN or [I]LIKE. */
  private static IElementType predicate(PsiBuilder b, int l) {
    // Right sides here are read at 4, so concatenation and arithmetic bind inside them while AND
    // and OR do not.
    if (COMPARISONS.contains(b.getTokenType())) {
      b.advanceLexer();
      if (!consumeToken(b, VERT_ALL) && !consumeToken(b, VERT_ANY)) consumeToken(b, VERT_SOME);
      report_error_(b, root_expr(b, l + 1, 4));
      return SQL_BINARY_EXPRESSION;
    }
    if (consumeToken(b, VERT_IS)) {
      consumeToken(b, VERT_NOT);
      report_error_(b, consumeToken(b, VERT_NULL) || consumeToken(b, VERT_TRUE) || consumeToken(b, VERT_FALSE) || consumeToken(b, VERT_UNKNOWN));
      return SQL_BINARY_EXPRESSION;
    }
    // Only NOT IN, NOT BETWEEN or NOT LIKE reach here, since priority answers 3 for NOT only
    // before those words.
    consumeToken(b, VERT_NOT);
    if (consumeToken(b, VERT_BETWEEN)) {
      // Reading the bounds at 4 keeps the BETWEEN's AND from becoming a logical AND: for x BETWEEN
      // 1 AND 2 AND y, each bound stops at an AND, and root_expr folds the second AND.
      report_error_(b, root_expr(b, l + 1, 4) && consumeToken(b, VERT_AND) && root_expr(b, l + 1, 4));
      return VERT_BETWEEN_EXPRESSION;
    }
    if (LIKES.contains(b.getTokenType())) {
      b.advanceLexer();
      if (report_error_(b, root_expr(b, l + 1, 4)) && consumeToken(b, VERT_ESCAPE)) report_error_(b, root_expr(b, l + 1, 4));
      return SQL_BINARY_EXPRESSION;
    }
    // What remains is IN; its list is a parenthesized query, a row of values, or a single primary.
    consumeToken(b, VERT_IN);
    report_error_(b, nextTokenIs(b, VERT_LEFT_PAREN) && (subquery(b, l + 1) || value_paren_expression(b, l + 1)) || primary(b, l + 1));
    return SQL_BINARY_EXPRESSION;
  }

  /** A row of values: {@code (a, b, ...)}; one value alone is a parenthesized expression. */
  static boolean value_paren_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_paren_expression")) return false;
    if (!nextTokenIs(b, VERT_LEFT_PAREN)) return false;
    Marker m = b.mark();
    b.advanceLexer();
    Marker list = b.mark();
    boolean r = value_expression(b, l + 1);
    while (r && consumeToken(b, VERT_COMMA)) r = report_error_(b, value_expression(b, l + 1));
    // The list node is made even for one value, and it is closed before ')' so the parenthesis
    // stays outside it.
    list.done(VERT_EXPRESSION_LIST);
    if (r) report_error_(b, consumeToken(b, VERT_RIGHT_PAREN));
    m.done(SQL_PARENTHESIZED_EXPRESSION);
    return true;
  }

  /** A query in parentheses, where one starts after the parenthesis. */
  private static boolean subquery(PsiBuilder b, int l) {
    if (!QUERY_STARTS.contains(b.lookAhead(1))) return false;
    return VertDmlParsing.parenthesized_query_expression(b, l + 1);
  }

  private static boolean primary(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    if (t == VERT_OP_MUL) return token(b, SQL_COLUMN_REFERENCE);
    if (t == VERT_OP_QUESTION) return token(b, SQL_PARAMETER_REFERENCE);
    if (t == SqlTokens.SQL_INTEGER_TOKEN || t == SqlTokens.SQL_FLOAT_TOKEN) return parseNumber(b, l + 1);
    if (SqlTokens.STRING_TOKENS.contains(t)) return parseString(b, l + 1);
    if (t == VERT_TRUE || t == VERT_FALSE) return token(b, SQL_BOOLEAN_LITERAL);
    if (SPECIALS.contains(t) && b.lookAhead(1) != VERT_LEFT_PAREN) return token(b, SQL_SPECIAL_LITERAL);
    // A typed literal is the keyword followed directly by a string token; INTERVAL may take its
    // fields after the string.
    if ((t == VERT_DATE || t == VERT_TIME || t == VERT_TIMESTAMP || t == VERT_INTERVAL) && b.lookAhead(1) == SqlTokens.SQL_STRING_TOKEN) {
      Marker m = b.mark();
      b.advanceLexer();
      b.advanceLexer();
      if (t == VERT_INTERVAL) VertDdlParsing.interval_fields(b, l + 1);
      m.done(t == VERT_DATE ? SQL_DATE_LITERAL : t == VERT_TIME ? SQL_TIME_LITERAL : t == VERT_TIMESTAMP ? SQL_TIMESTAMP_LITERAL : VERT_INTERVAL_LITERAL);
      return true;
    }
    if (t == VERT_EXISTS) {
      Marker m = b.mark();
      b.advanceLexer();
      // EXISTS needs a parenthesized query; without one, an error is reported and the unary node
      // still closes.
      report_error_(b, nextTokenIs(b, VERT_LEFT_PAREN) && subquery(b, l + 1));
      m.done(SQL_UNARY_EXPRESSION);
      return true;
    }
    if (t == VERT_LEFT_PAREN) return subquery(b, l + 1) || value_paren_expression(b, l + 1);
    if (t == VERT_CASE) return case_expression(b, l + 1);
    if (t == VERT_CAST) return cast_expression(b, l + 1);
    // a keyword that names a function where a call follows: CURRENT_DATABASE(), LEFT(s, 2)
    if (!isName(b, t)) return (SPECIALS.contains(t) || t == VERT_LEFT || t == VERT_RIGHT) && function_call(b, l + 1);
    // steps counts the tokens of a dotted name: for s.t.f( it goes 1, 3, 5 and lands on '(', so
    // the whole name is a call.
    int steps = 1;
    while (b.lookAhead(steps) == SqlTokens.SQL_PERIOD && isName(b, b.lookAhead(steps + 1))) steps += 2;
    if (b.lookAhead(steps) == VERT_LEFT_PAREN) return function_call(b, l + 1);
    // For t.* the loop stops at steps 1 because '*' is not a name; the table part becomes a table
    // reference inside a column reference.
    if (b.lookAhead(steps) == SqlTokens.SQL_PERIOD && b.lookAhead(steps + 1) == VERT_OP_MUL) {
      Marker m = b.mark();
      parseReference(b, l + 1, SQL_TABLE_REFERENCE);
      consumeTokens(b, 0, SqlTokens.SQL_PERIOD, VERT_OP_MUL);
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

  /** {@code name([DISTINCT|ALL] *|arguments) [OVER (window) | OVER window_name]}. */
  static boolean function_call(PsiBuilder b, int l) {
    Marker m = b.mark();
    // A keyword function name such as LEFT is a single token, not a dotted reference.
    if (isName(b, b.getTokenType())) parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    else token(b, SQL_FUNCTION_REFERENCE);
    Marker arguments = b.mark();
    boolean r = consumeToken(b, VERT_LEFT_PAREN);
    if (!consumeToken(b, VERT_DISTINCT)) consumeToken(b, VERT_ALL);
    r = r && (consumeToken(b, VERT_OP_MUL) || nextTokenIs(b, VERT_RIGHT_PAREN) || value_expression(b, l + 1));
    while (r && consumeToken(b, VERT_COMMA)) r = value_expression(b, l + 1);
    if (report_error_(b, r)) report_error_(b, consumeToken(b, VERT_RIGHT_PAREN));
    arguments.done(SQL_PARAMETER_LIST);
    // OVER is read only after a complete argument list, as a window spec or else a window name.
    if (r && consumeToken(b, VERT_OVER)) {
      report_error_(b, VertDmlParsing.window_spec(b, l + 1) || parseReference(b, l + 1, SQL_WINDOW_REFERENCE));
    }
    m.done(SQL_FUNCTION_CALL);
    return true;
  }

  /** {@code CAST(value AS type)}. */
  private static boolean cast_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    consumeToken(b, VERT_CAST);
    Marker arguments = b.mark();
    boolean r = consumeToken(b, VERT_LEFT_PAREN) && value_expression(b, l + 1) && consumeToken(b, VERT_AS);
    r = r && VertDdlParsing.type_element(b, l + 1) && consumeToken(b, VERT_RIGHT_PAREN);
    report_error_(b, r);
    arguments.done(SQL_PARAMETER_LIST);
    m.done(SQL_FUNCTION_CALL);
    return true;
  }

  /** {@code CASE [value] WHEN x THEN y ... [ELSE z] END}. */
  private static boolean case_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    b.advanceLexer();
    boolean r = nextTokenIs(b, VERT_WHEN) || value_expression(b, l + 1);
    // Once any part fails, r stays false, and the remaining WHEN, ELSE and END are not tried.
    while (r && nextTokenIs(b, VERT_WHEN)) {
      Marker when = b.mark();
      b.advanceLexer();
      r = report_error_(b, value_expression(b, l + 1) && consumeToken(b, VERT_THEN) && value_expression(b, l + 1));
      when.done(SQL_CASE_WHEN_THEN_CLAUSE);
    }
    if (r && nextTokenIs(b, VERT_ELSE)) {
      Marker otherwise = b.mark();
      b.advanceLexer();
      r = report_error_(b, value_expression(b, l + 1));
      otherwise.done(SQL_ELSE_CLAUSE);
    }
    if (r) report_error_(b, consumeToken(b, VERT_END));
    m.done(SQL_CASE_EXPRESSION);
    return true;
  }
}
