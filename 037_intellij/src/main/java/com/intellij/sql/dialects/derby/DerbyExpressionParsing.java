/*
 * Parses Derby value expressions by precedence climbing. value_expression starts root_expr at the
 * lowest level. root_expr reads a prefix or a primary, then folds in each following operator whose
 * level from priority() is at least the one asked for, handing the right side to binary or
 * predicate, which call root_expr again at a higher level. primary dispatches on the current token
 * to literals, references, calls, CASE, CAST, sequence values and parenthesized forms, and calls
 * back into value_expression for nested operands. Every method passes the depth l on to the
 * recursion guard and builds markers on the shared builder as it advances.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.derby.DerbyTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Derby's value expressions, by priority: 0 OR, 1 AND, 2 NOT, 3 comparisons and predicates (IS, IN, BETWEEN, LIKE),
 * 4 {@code ||}, 5 {@code + -}, 6 {@code * /}, 7 signs, over primaries (literals, {@code ?}, names, calls with OVER (),
 * CASE, CAST, NEXT VALUE FOR, EXISTS, subqueries and rows in parentheses).
 */
public class DerbyExpressionParsing {
  /**
   * The operators predicate() reads as comparisons; priority() gives each of them level 3, the
   * same level as IS, IN, BETWEEN and LIKE.
   */
  private static final TokenSet COMPARISONS = TokenSet.create(DERBY_OP_EQ, SqlTokens.SQL_OP_NEQ, SqlTokens.SQL_OP_NEQ2,
    SqlTokens.SQL_OP_LT, SqlTokens.SQL_OP_GT, SqlTokens.SQL_OP_LE, SqlTokens.SQL_OP_GE);
  /**
   * Single words that primary() turns into a special literal node; they are checked before names,
   * so NULL or USER is not read as a column reference.
   */
  private static final TokenSet SPECIALS = TokenSet.create(DERBY_NULL, DERBY_DEFAULT, DERBY_CURRENT_DATE, DERBY_CURRENT_TIME,
    DERBY_CURRENT_TIMESTAMP, DERBY_CURRENT_USER, DERBY_CURRENT_ROLE, DERBY_SESSION_USER, DERBY_USER);
  /**
   * The words that must follow an opening parenthesis for subquery() to read a query there instead
   * of a row of values.
   */
  static final TokenSet QUERY_STARTS = TokenSet.create(DERBY_SELECT, DERBY_VALUES);

  public static boolean value_expression(PsiBuilder b, int l) {
    // -1 is below every level priority() returns, so the whole expression, OR included, is read.
    return root_expr(b, l + 1, -1);
  }

  /** An expression whose operators bind at the priority or tighter. */
  public static boolean root_expr(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "root_expr")) return false;
    Marker m = b.mark();
    IElementType t = b.getTokenType();
    // A prefix is taken only where the caller's level allows it. NOT's operand is read at level 2,
    // so in NOT a = b AND c the NOT covers a = b and stops before AND. A sign's operand is read at
    // level 7, where no operator qualifies, so -a * b becomes (-a) * b.
    if (priority <= 2 && t == DERBY_NOT || priority <= 7 && (t == SqlTokens.SQL_OP_PLUS || t == SqlTokens.SQL_OP_MINUS)) {
      b.advanceLexer();
      report_error_(b, root_expr(b, l + 1, t == DERBY_NOT ? 2 : 7));
      m.done(DERBY_UNARY_EXPRESSION);
      // precede() opens a marker before the finished unary node, so the operator loop below can
      // wrap it as a left operand.
      m = m.precede();
    }
    else if (!primary(b, l + 1)) {
      // Nothing was consumed here, so the marker is dropped and '<expression>' is recorded as what
      // was expected.
      m.drop();
      addVariant(b, "<expression>");
      return false;
    }
    // Each pass closes the marker around the left side, the operator and its right side, then
    // reopens a marker before that node. The right side is read one level higher, which makes
    // equal operators associate to the left: a - b - c becomes (a - b) - c, because the inner call
    // at level 6 stops at the second minus.
    for (int p; (p = priority(b)) >= 0 && p >= priority; m = m.precede()) {
      m.done(p == 3 ? predicate(b, l + 1) : binary(b, l + 1, p + 1));
    }
    // The last marker opened by precede() never received an operator, so it is dropped.
    m.drop();
    return true;
  }

  /** The priority of the operator next, -1 where none is. */
  private static int priority(PsiBuilder b) {
    IElementType t = b.getTokenType();
    if (t == DERBY_OR) return 0;
    if (t == DERBY_AND) return 1;
    if (COMPARISONS.contains(t) || t == DERBY_IS || t == DERBY_IN || t == DERBY_BETWEEN || t == DERBY_LIKE) return 3;
    // NOT counts as an infix operator only before IN, BETWEEN or LIKE; anywhere else it ends the
    // expression.
    if (t == DERBY_NOT) return b.lookAhead(1) == DERBY_IN || b.lookAhead(1) == DERBY_BETWEEN || b.lookAhead(1) == DERBY_LIKE ? 3 : -1;
    if (t == SqlTokens.SQL_OP_CONCAT) return 4;
    if (t == SqlTokens.SQL_OP_PLUS || t == SqlTokens.SQL_OP_MINUS) return 5;
    return t == SqlTokens.SQL_ASTERISK || t == SqlTokens.SQL_OP_DIV ? 6 : -1;
  }

  /**
   * Consumes the operator token and reads its right side with operators of level right and above.
   */
  private static IElementType binary(PsiBuilder b, int l, int right) {
    b.advanceLexer();
    report_error_(b, root_expr(b, l + 1, right));
    return DERBY_BINARY_EXPRESSION;
  }

  /** A comparison (with ALL, ANY or SOME before a subquery), {@code IS [NOT] NULL}, {@code [NOT] IN}, BETWEEN or LIKE. */
  private static IElementType predicate(PsiBuilder b, int l) {
    // The right side is read at level 4, so a further comparison or AND is left to the caller's
    // loop. An optional ALL, ANY or SOME is consumed first, and the subquery after it is then read
    // as a primary.
    if (COMPARISONS.contains(b.getTokenType())) {
      b.advanceLexer();
      if (!consumeToken(b, DERBY_ALL) && !consumeToken(b, DERBY_ANY)) consumeToken(b, DERBY_SOME);
      report_error_(b, root_expr(b, l + 1, 4));
      return DERBY_BINARY_EXPRESSION;
    }
    if (consumeToken(b, DERBY_IS)) {
      consumeToken(b, DERBY_NOT);
      report_error_(b, consumeToken(b, DERBY_NULL));
      return DERBY_BINARY_EXPRESSION;
    }
    consumeToken(b, DERBY_NOT);
    if (consumeToken(b, DERBY_BETWEEN)) {
      // The bounds are read at level 4 so that the AND between them is not taken as a logical AND:
      // in a BETWEEN 1 AND 2 OR b, the OR stays outside.
      report_error_(b, root_expr(b, l + 1, 4) && consumeToken(b, DERBY_AND) && root_expr(b, l + 1, 4));
      return DERBY_BETWEEN_EXPRESSION;
    }
    if (consumeToken(b, DERBY_LIKE)) {
      if (report_error_(b, root_expr(b, l + 1, 4)) && consumeToken(b, DERBY_ESCAPE)) report_error_(b, root_expr(b, l + 1, 4));
      return DERBY_BINARY_EXPRESSION;
    }
    // Only IN can be left at this point, because priority() returns 3 for no other remaining
    // token. The list must start with a parenthesis; it is read as a subquery when SELECT or
    // VALUES follows and as a row otherwise.
    consumeToken(b, DERBY_IN);
    report_error_(b, nextTokenIs(b, DERBY_LEFT_PAREN) && (subquery(b, l + 1) || parenthesized_values_expr(b, l + 1)));
    return DERBY_BINARY_EXPRESSION;
  }

  /** A row of values: {@code (a, b, ...)}. */
  private static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    // Both callers enter only at an opening parenthesis, which advanceLexer consumes. The node is
    // built and true is returned even when an item fails; in that case the closing parenthesis is
    // not asked for.
    Marker m = b.mark();
    b.advanceLexer();
    Marker list = b.mark();
    boolean r = value_expression(b, l + 1);
    while (r && consumeToken(b, DERBY_COMMA)) r = report_error_(b, value_expression(b, l + 1));
    list.done(DERBY_EXPRESSION_LIST);
    if (r) report_error_(b, consumeToken(b, DERBY_RIGHT_PAREN));
    m.done(DERBY_PARENTHESIZED_EXPRESSION);
    return true;
  }

  /** A query in parentheses, where one starts after the parenthesis. */
  private static boolean subquery(PsiBuilder b, int l) {
    // lookAhead(1) is the token after the parenthesis, so ((SELECT 1)) is not a subquery at its
    // outer parenthesis but a row holding one.
    if (!QUERY_STARTS.contains(b.lookAhead(1))) return false;
    return DerbyDmlParsing.parenthesized_query_expression(b, l + 1);
  }

  private static boolean primary(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    if (t == SqlTokens.SQL_ASTERISK) return token(b, SQL_COLUMN_REFERENCE);
    if (t == SqlTokens.SQL_QUESTION_MARK) return token(b, SQL_PARAMETER_REFERENCE);
    if (t == SqlTokens.SQL_INTEGER_TOKEN || t == SqlTokens.SQL_FLOAT_TOKEN) return parseNumber(b, l + 1);
    if (SqlTokens.STRING_TOKENS.contains(t)) return parseString(b, l + 1);
    if (t == DERBY_TRUE || t == DERBY_FALSE || SPECIALS.contains(t)) return token(b, SPECIALS.contains(t) ? DERBY_SPECIAL_LITERAL : DERBY_BOOLEAN_LITERAL);
    if (t == DERBY_CURRENT) {
      Marker m = b.mark();
      // After CURRENT, the generated special_literals rule decides which words may follow; if it
      // fails, the marker is dropped and primary fails.
      if (DerbyGeneratedParser.special_literals(b, l + 1)) {
        m.done(DERBY_SPECIAL_LITERAL);
        return true;
      }
      m.drop();
      return false;
    }
    // A typed literal needs a plain string token right after the type word; otherwise DATE, TIME
    // or TIMESTAMP falls through to the name handling below.
    if ((t == DERBY_DATE || t == DERBY_TIME || t == DERBY_TIMESTAMP) && b.lookAhead(1) == SqlTokens.SQL_STRING_TOKEN) {
      Marker m = b.mark();
      b.advanceLexer();
      b.advanceLexer();
      m.done(t == DERBY_DATE ? DERBY_DATE_LITERAL : t == DERBY_TIME ? DERBY_TIME_LITERAL : DERBY_TIMESTAMP_LITERAL);
      return true;
    }
    if (t == DERBY_EXISTS) {
      Marker m = b.mark();
      b.advanceLexer();
      // EXISTS always yields a node and returns true, with an error reported where no
      // parenthesized query follows.
      report_error_(b, nextTokenIs(b, DERBY_LEFT_PAREN) && subquery(b, l + 1));
      m.done(DERBY_UNARY_EXPRESSION);
      return true;
    }
    if (t == DERBY_LEFT_PAREN) return subquery(b, l + 1) || parenthesized_values_expr(b, l + 1);
    if (t == DERBY_CASE) return case_expression(b, l + 1);
    if (t == DERBY_CAST) return cast_expression(b, l + 1);
    // Both NEXT and VALUE must be present before this branch commits; NEXT without VALUE falls
    // through to the name checks.
    if (t == DERBY_NEXT && b.lookAhead(1) == DERBY_VALUE) {
      Marker m = b.mark();
      consumeTokens(b, 0, DERBY_NEXT, DERBY_VALUE);
      report_error_(b, consumeToken(b, DERBY_FOR) && parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE));
      m.done(DERBY_SEQUENCE_VALUE_EXPRESSION);
      return true;
    }
    if (!isName(b, t)) return false;
    int steps = 1;
    while (b.lookAhead(steps) == SqlTokens.SQL_PERIOD && isName(b, b.lookAhead(steps + 1))) steps += 2;
    if (b.lookAhead(steps) == DERBY_LEFT_PAREN) return function_call(b, l + 1);
    // For t.* the loop stopped at 1 because the asterisk is not a name; the qualifier becomes a
    // table reference inside a column reference.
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

  /** {@code name([DISTINCT|ALL] *|arguments) [OVER ()]}. */
  private static boolean function_call(PsiBuilder b, int l) {
    Marker m = b.mark();
    parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    argument_list(b, l + 1);
    // The OVER part is left to the generated analytic_clause, and its result is ignored.
    DerbyGeneratedParser.analytic_clause(b, l + 1);
    m.done(DERBY_FUNCTION_CALL);
    return true;
  }

  /** A call's arguments after its name: {@code ([DISTINCT|ALL] *|value, ...)}; false where no parenthesis is next. */
  public static boolean argument_list(PsiBuilder b, int l) {
    // The parser definition installs this method as the builder's ARGUMENT_LIST. It returns false
    // without consuming anything when no parenthesis is next.
    if (!nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
    Marker arguments = b.mark();
    b.advanceLexer();
    if (!consumeToken(b, DERBY_DISTINCT)) consumeToken(b, DERBY_ALL);
    // An asterisk, an empty list or a first value is accepted; count(DISTINCT x) consumes DISTINCT
    // above and then reads x here.
    boolean r = consumeToken(b, SqlTokens.SQL_ASTERISK) || nextTokenIs(b, DERBY_RIGHT_PAREN) || value_expression(b, l + 1);
    while (r && consumeToken(b, DERBY_COMMA)) r = value_expression(b, l + 1);
    // The closing parenthesis is asked for only when the items parsed, so a single failure gives a
    // single error.
    if (report_error_(b, r)) report_error_(b, consumeToken(b, DERBY_RIGHT_PAREN));
    arguments.done(SQL_PARAMETER_LIST);
    return true;
  }

  /** {@code CAST(value AS type)}. */
  private static boolean cast_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    consumeToken(b, DERBY_CAST);
    Marker arguments = b.mark();
    // The chain stops at the first missing piece and report_error_ reports it once; the CAST node
    // is finished and true is returned in either case.
    boolean r = consumeToken(b, DERBY_LEFT_PAREN) && value_expression(b, l + 1) && consumeToken(b, DERBY_AS);
    r = r && DerbyDdlParsing.type_element(b, l + 1) && consumeToken(b, DERBY_RIGHT_PAREN);
    report_error_(b, r);
    arguments.done(SQL_PARAMETER_LIST);
    m.done(DERBY_FUNCTION_CALL);
    return true;
  }

  /** {@code CASE [value] WHEN x THEN y ... [ELSE z] END}. */
  private static boolean case_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    b.advanceLexer();
    // With WHEN right after CASE, the form is searched and no operand is read; otherwise the
    // operand is read first, as in CASE x WHEN 1 THEN ...
    boolean r = nextTokenIs(b, DERBY_WHEN) || value_expression(b, l + 1);
    while (r && nextTokenIs(b, DERBY_WHEN)) {
      Marker when = b.mark();
      b.advanceLexer();
      r = report_error_(b, value_expression(b, l + 1) && consumeToken(b, DERBY_THEN) && value_expression(b, l + 1));
      when.done(SQL_CASE_WHEN_THEN_CLAUSE);
    }
    if (r && nextTokenIs(b, DERBY_ELSE)) {
      Marker otherwise = b.mark();
      b.advanceLexer();
      r = report_error_(b, value_expression(b, l + 1));
      otherwise.done(SQL_ELSE_CLAUSE);
    }
    // END is asked for only when nothing failed before it.
    if (r) report_error_(b, consumeToken(b, DERBY_END));
    m.done(DERBY_CASE_EXPRESSION);
    return true;
  }
}
