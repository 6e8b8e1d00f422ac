/*
 * Parses HSQLDB value expressions by precedence climbing. root_expr reads a prefix operator or a
 * primary, then keeps wrapping what it has in a binary or predicate node while the next operator
 * binds at least as tightly as its priority argument. Binary operators parse their right side one
 * level higher, which makes chains left-associative. Predicates parse their operands at 4, so a
 * following comparison, AND or OR is left to the caller. Primaries dispatch on the current token
 * and on lookahead, handing queries to HsqlDmlParsing and types and interval qualifiers to
 * HsqlDdlParsing.
 */
package com.intellij.sql.dialects.hsql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsql.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * HSQLDB's value expressions, by priority: 0 OR, 1 AND, 2 NOT, 3 comparisons and predicates (IS, IN, BETWEEN, LIKE),
 * 4 {@code ||}, 5 {@code + -}, 6 {@code * / %}, 7 signs, over primaries (literals, names, calls, CASE, CAST, NEXT VALUE
 * FOR, EXISTS, subqueries and rows in parentheses).
 */
public class HsqlExpressionParsing {
  private static final TokenSet COMPARISONS = TokenSet.create(HSQL_OP_EQ, SqlTokens.SQL_OP_NEQ, SqlTokens.SQL_OP_NEQ2,
    SqlTokens.SQL_OP_LT, SqlTokens.SQL_OP_GT, SqlTokens.SQL_OP_LE, SqlTokens.SQL_OP_GE);
  private static final TokenSet SPECIALS = TokenSet.create(HSQL_NULL, HSQL_DEFAULT, HSQL_CURRENT_DATE, HSQL_CURRENT_TIME,
    HSQL_CURRENT_TIMESTAMP, HSQL_LOCALTIME, HSQL_LOCALTIMESTAMP, HSQL_CURRENT_USER, HSQL_SESSION_USER, HSQL_CURRENT_SCHEMA);
  /**
   * Tokens that begin a query. subquery tests the token after '(' against them, and
   * HsqlParserDefinition uses them to choose between a query and a join in a FROM item.
   */
  static final TokenSet QUERY_STARTS = TokenSet.create(HSQL_SELECT, HSQL_WITH, HSQL_VALUES, HSQL_TABLE);

  public static boolean value_expression(PsiBuilder b, int l) {
    // Entry for a full expression: priority -1 lets every operator, OR included, join in.
    return root_expr(b, l + 1, -1);
  }

  /** An expression whose operators bind at the priority or tighter (15: a primary alone). */
  public static boolean root_expr(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "root_expr")) return false;
    Marker m = b.mark();
    IElementType t = b.getTokenType();
    // A prefix NOT or sign is taken only where the caller's priority allows it. NOT's operand is
    // read at 2 and a sign's at 7, so NOT a = b AND c gives (NOT (a = b)) AND c, and -a * b gives
    // (-a) * b. At a higher priority, such as a comparison's right side, the token goes to primary
    // instead.
    if (priority <= 2 && t == HSQL_NOT || priority <= 7 && (t == SqlTokens.SQL_OP_PLUS || t == SqlTokens.SQL_OP_MINUS)) {
      b.advanceLexer();
      report_error_(b, root_expr(b, l + 1, t == HSQL_NOT ? 2 : 7));
      m.done(HSQL_UNARY_EXPRESSION);
      // precede() opens a marker before the finished unary node, so the loop below can wrap it as
      // a left operand.
      m = m.precede();
    }
    else if (!primary(b, l + 1)) {
      m.drop();
      addVariant(b, "<expression>");
      return false;
    }
    // Each pass closes m around the left operand plus the operator and right side parsed by the
    // argument call, then opens a new marker before it. For a - b - c at -1: '-' has 5, and binary
    // reads b at 6 and stops at the second '-' (5 < 6), giving (a - b). The next pass wraps that
    // with - c.
    for (int p; (p = priority(b)) >= 0 && p >= priority; m = m.precede()) {
      m.done(p == 3 ? predicate(b, l + 1) : binary(b, l + 1, p + 1));
    }
    // The last preceded marker spans nothing new, so it is dropped.
    m.drop();
    return true;
  }

  /** The priority of the operator next, -1 where none is. */
  private static int priority(PsiBuilder b) {
    IElementType t = b.getTokenType();
    if (t == HSQL_OR) return 0;
    if (t == HSQL_AND) return 1;
    if (COMPARISONS.contains(t) || t == HSQL_IS || t == HSQL_IN || t == HSQL_BETWEEN || t == HSQL_LIKE) return 3;
    // NOT counts as an operator only when IN, BETWEEN or LIKE follows it; a NOT elsewhere ends the
    // expression.
    if (t == HSQL_NOT) return b.lookAhead(1) == HSQL_IN || b.lookAhead(1) == HSQL_BETWEEN || b.lookAhead(1) == HSQL_LIKE ? 3 : -1;
    if (t == SqlTokens.SQL_OP_CONCAT) return 4;
    if (t == SqlTokens.SQL_OP_PLUS || t == SqlTokens.SQL_OP_MINUS) return 5;
    return t == SqlTokens.SQL_ASTERISK || t == SqlTokens.SQL_OP_DIV || t == SqlTokens.SQL_OP_MODULO ? 6 : -1;
  }

  private static IElementType binary(PsiBuilder b, int l, int right) {
    // Consumes the operator and parses the right side at the given priority, one above the
    // operator's own. A missing operand is reported, but the node is still closed.
    b.advanceLexer();
    report_error_(b, root_expr(b, l + 1, right));
    return HSQL_BINARY_EXPRESSION;
  }

  /** A comparison, {@code IS [NOT] NULL|TRUE|FALSE|UNKNOWN|DISTINCT FROM x}, {@code [NOT] IN}, BETWEEN or LIKE. */
  private static IElementType predicate(PsiBuilder b, int l) {
    if (COMPARISONS.contains(b.getTokenType())) {
      b.advanceLexer();
      if (!consumeToken(b, HSQL_ALL) && !consumeToken(b, HSQL_ANY)) consumeToken(b, HSQL_SOME);
      // The right side at 4 lets || and arithmetic in but stops at another comparison, AND or OR,
      // so a = b || c compares a with b || c.
      report_error_(b, root_expr(b, l + 1, 4));
      return HSQL_BINARY_EXPRESSION;
    }
    if (consumeToken(b, HSQL_IS)) {
      consumeToken(b, HSQL_NOT);
      boolean r = consumeToken(b, HSQL_NULL) || consumeToken(b, HSQL_TRUE) || consumeToken(b, HSQL_FALSE) || consumeToken(b, HSQL_UNKNOWN);
      if (!r && consumeTokens(b, 1, HSQL_DISTINCT, HSQL_FROM)) r = root_expr(b, l + 1, 4);
      report_error_(b, r);
      return HSQL_BINARY_EXPRESSION;
    }
    // Only a NOT followed by IN, BETWEEN or LIKE reaches here (see priority), so one of those
    // three comes after the optional NOT.
    consumeToken(b, HSQL_NOT);
    if (consumeToken(b, HSQL_BETWEEN)) {
      if (!consumeToken(b, HSQL_SYMMETRIC)) consumeToken(b, HSQL_ASYMMETRIC);
      // The bounds are read at 4, so the AND between them is not taken as a logical AND (whose
      // priority is 1).
      report_error_(b, root_expr(b, l + 1, 4) && consumeToken(b, HSQL_AND) && root_expr(b, l + 1, 4));
      return HSQL_BETWEEN_EXPRESSION;
    }
    if (consumeToken(b, HSQL_LIKE)) {
      // ESCAPE is looked for only after a pattern was parsed.
      if (report_error_(b, root_expr(b, l + 1, 4)) && consumeToken(b, HSQL_ESCAPE)) report_error_(b, root_expr(b, l + 1, 4));
      return HSQL_BINARY_EXPRESSION;
    }
    // By elimination the token is IN. Its list is a parenthesized query, a row of values or a
    // single primary.
    consumeToken(b, HSQL_IN);
    report_error_(b, nextTokenIs(b, HSQL_LEFT_PAREN) && (subquery(b, l + 1) || parenthesized_values_expr(b, l + 1)) || primary(b, l + 1));
    return HSQL_BINARY_EXPRESSION;
  }

  /** A row of values: {@code (a, b, ...)}. */
  public static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_values_expr")) return false;
    if (!nextTokenIs(b, HSQL_LEFT_PAREN)) return false;
    Marker m = b.mark();
    b.advanceLexer();
    Marker list = b.mark();
    boolean r = value_expression(b, l + 1);
    while (r && consumeToken(b, HSQL_COMMA)) r = report_error_(b, value_expression(b, l + 1));
    list.done(HSQL_EXPRESSION_LIST);
    // The ')' is checked only when every element parsed, so a broken element gives one error, not
    // two. An empty row still closes the list and the node, with the missing expression reported.
    if (r) report_error_(b, consumeToken(b, HSQL_RIGHT_PAREN));
    m.done(HSQL_PARENTHESIZED_EXPRESSION);
    // Returns true whenever '(' was there, so the callers' alternatives stop here even after
    // errors inside.
    return true;
  }

  /** A query in parentheses, where one starts after the parenthesis. */
  private static boolean subquery(PsiBuilder b, int l) {
    // The current token is '(', so lookAhead(1) is the first token inside. Nothing is consumed
    // when it starts no query, which lets the caller fall back to a row.
    if (!QUERY_STARTS.contains(b.lookAhead(1))) return false;
    return HsqlDmlParsing.parenthesized_query_expression(b, l + 1);
  }

  private static boolean primary(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    if (t == SqlTokens.SQL_ASTERISK) return token(b, SQL_COLUMN_REFERENCE);
    if (t == SqlTokens.SQL_INTEGER_TOKEN || t == SqlTokens.SQL_FLOAT_TOKEN) return parseNumber(b, l + 1);
    if (SqlTokens.STRING_TOKENS.contains(t)) return parseString(b, l + 1);
    if (t == HSQL_TRUE || t == HSQL_FALSE || t == HSQL_UNKNOWN || SPECIALS.contains(t)) {
      return token(b, SPECIALS.contains(t) ? HSQL_SPECIAL_LITERAL : HSQL_BOOLEAN_LITERAL);
    }
    // A typed literal needs a string right after the keyword, as in DATE '...'. Otherwise the
    // keyword falls through to the name checks below.
    if ((t == HSQL_DATE || t == HSQL_TIME || t == HSQL_TIMESTAMP || t == HSQL_INTERVAL) && b.lookAhead(1) == SqlTokens.SQL_STRING_TOKEN) {
      Marker m = b.mark();
      b.advanceLexer();
      b.advanceLexer();
      if (t == HSQL_INTERVAL) report_error_(b, HsqlDdlParsing.interval_qualifier(b, l + 1));
      m.done(t == HSQL_DATE ? HSQL_DATE_LITERAL : t == HSQL_TIME ? HSQL_TIME_LITERAL : t == HSQL_TIMESTAMP ? HSQL_TIMESTAMP_LITERAL : HSQL_INTERVAL_LITERAL);
      return true;
    }
    if (t == HSQL_EXISTS) {
      Marker m = b.mark();
      b.advanceLexer();
      // EXISTS builds its node even when no parenthesized query follows, with the gap reported.
      report_error_(b, nextTokenIs(b, HSQL_LEFT_PAREN) && subquery(b, l + 1));
      m.done(HSQL_UNARY_EXPRESSION);
      return true;
    }
    if (t == HSQL_LEFT_PAREN) return subquery(b, l + 1) || parenthesized_values_expr(b, l + 1);
    if (t == HSQL_CASE) return case_expression(b, l + 1);
    if (t == HSQL_CAST) return cast_expression(b, l + 1);
    if (t == HSQL_NEXT && b.lookAhead(1) == HSQL_VALUE) {
      Marker m = b.mark();
      consumeTokens(b, 0, HSQL_NEXT, HSQL_VALUE);
      report_error_(b, consumeToken(b, HSQL_FOR) && parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE));
      m.done(HSQL_SEQUENCE_VALUE_EXPRESSION);
      return true;
    }
    if (!isName(b, t)) return false;
    int steps = 1;
    while (b.lookAhead(steps) == SqlTokens.SQL_PERIOD && isName(b, b.lookAhead(steps + 1))) steps += 2;
    if (b.lookAhead(steps) == HSQL_LEFT_PAREN) return function_call(b, l + 1);
    if (b.lookAhead(steps) == SqlTokens.SQL_PERIOD && b.lookAhead(steps + 1) == SqlTokens.SQL_ASTERISK) {
      Marker m = b.mark();
      parseReference(b, l + 1, SQL_TABLE_REFERENCE);
      consumeTokens(b, 0, SqlTokens.SQL_PERIOD, SqlTokens.SQL_ASTERISK);
      m.done(SQL_COLUMN_REFERENCE);
      return true;
    }
    // Anything else that starts with a name is a possibly qualified column reference.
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
    Marker arguments = b.mark();
    // primary's lookahead already found '(' here. The parameter list marker opens before it, so
    // the parentheses belong to the list.
    b.advanceLexer();
    if (!consumeToken(b, HSQL_DISTINCT)) consumeToken(b, HSQL_ALL);
    // Accepts '*', an empty list or a first expression; further expressions follow commas.
    boolean r = consumeToken(b, SqlTokens.SQL_ASTERISK) || nextTokenIs(b, HSQL_RIGHT_PAREN) || value_expression(b, l + 1);
    while (r && consumeToken(b, HSQL_COMMA)) r = value_expression(b, l + 1);
    if (report_error_(b, r)) report_error_(b, consumeToken(b, HSQL_RIGHT_PAREN));
    arguments.done(SQL_PARAMETER_LIST);
    m.done(SQL_FUNCTION_CALL);
    return true;
  }

  /** {@code CAST(value AS type)}. */
  private static boolean cast_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    consumeToken(b, HSQL_CAST);
    Marker arguments = b.mark();
    boolean r = consumeToken(b, HSQL_LEFT_PAREN) && value_expression(b, l + 1) && consumeToken(b, HSQL_AS);
    r = r && HsqlDdlParsing.type_element(b, l + 1) && consumeToken(b, HSQL_RIGHT_PAREN);
    report_error_(b, r);
    arguments.done(SQL_PARAMETER_LIST);
    // CAST becomes a function call node whose parameter list holds the value, AS and the type,
    // with no function reference inside.
    m.done(SQL_FUNCTION_CALL);
    return true;
  }

  /** {@code CASE [value] WHEN x THEN y ... [ELSE z] END}. */
  private static boolean case_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    b.advanceLexer();
    // When WHEN does not come right after CASE, the first expression is the simple form's operand.
    boolean r = nextTokenIs(b, HSQL_WHEN) || value_expression(b, l + 1);
    while (r && nextTokenIs(b, HSQL_WHEN)) {
      Marker when = b.mark();
      b.advanceLexer();
      r = report_error_(b, value_expression(b, l + 1) && consumeToken(b, HSQL_THEN) && value_expression(b, l + 1));
      when.done(SQL_CASE_WHEN_THEN_CLAUSE);
    }
    if (r && nextTokenIs(b, HSQL_ELSE)) {
      Marker otherwise = b.mark();
      b.advanceLexer();
      r = report_error_(b, value_expression(b, l + 1));
      otherwise.done(SQL_ELSE_CLAUSE);
    }
    // END is required only when every part before it parsed, so a broken WHEN or ELSE yields one
    // error.
    if (r) report_error_(b, consumeToken(b, HSQL_END));
    m.done(HSQL_CASE_EXPRESSION);
    return true;
  }
}
