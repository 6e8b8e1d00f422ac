/*
 * Builds PSI nodes for Hive value expressions by precedence climbing. root_expr reads a prefix
 * operator or a primary, then for each following operator whose priority is at least the one asked
 * for, it closes a node around what it has built and reopens a marker in front with precede.
 * Binary operators read their right side one level higher, so they group to the left, and
 * predicates read theirs at 4. Literals, signed numbers, rows and calls also have public entry
 * points of their own. A keyword followed by a parenthesis can be read as a call.
 */
package com.intellij.sql.dialects.hive;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.hive.HiveGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hive.HiveTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Hive's value expressions, by priority: 0 OR, 1 AND, 2 NOT, 3 comparisons and predicates (IS, IN, BETWEEN, LIKE, RLIKE,
 * REGEXP), 4 {@code & | ^}, 5 {@code + -}, 6 {@code * / % DIV}, 7 signs and {@code ~}, over primaries (literals, names,
 * calls with their OVER clause, CASE, CAST, EXISTS, subqueries and rows in parentheses).
 */
public class HiveExpressionParsing {
  /**
   * The comparison operators, null-safe equality among them; priority puts each of them at level
   * 3.
   */
  private static final TokenSet COMPARISONS = TokenSet.create(HIVE_OP_EQ, HIVE_OP_EQQ, HIVE_OP_NULLSAFE_EQ, HIVE_OP_NEQ,
    HIVE_OP_NEQ2, HIVE_OP_LT, HIVE_OP_GT, HIVE_OP_LE, HIVE_OP_GE);
  private static final TokenSet PATTERNS = TokenSet.create(HIVE_LIKE, HIVE_RLIKE, HIVE_REGEXP);
  /**
   * After an opening parenthesis, any of these tokens makes subquery read a query rather than a
   * row.
   */
  static final TokenSet QUERY_STARTS = TokenSet.create(HIVE_SELECT, HIVE_WITH, HIVE_FROM, HIVE_VALUES);

  public static boolean value_expression(PsiBuilder b, int l) {
    return root_expr(b, l + 1, -1);
  }

  /** An expression whose operators bind at the priority or tighter. */
  public static boolean root_expr(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "root_expr")) return false;
    Marker m = b.mark();
    IElementType t = b.getTokenType();
    // NOT and ! negate, reading their operand at 2. Signs and ~ read theirs at 7, so ~a & b is
    // (~a) & b.
    if (priority <= 2 && (t == HIVE_NOT || t == HIVE_OP_NOT) || priority <= 7 && (t == HIVE_OP_PLUS || t == HIVE_OP_MINUS || t == HIVE_OP_INVERT)) {
      b.advanceLexer();
      report_error_(b, root_expr(b, l + 1, t == HIVE_NOT || t == HIVE_OP_NOT ? 2 : 7));
      m.done(HIVE_UNARY_EXPRESSION);
      m = m.precede();
    }
    else if (!primary(b, l + 1)) {
      m.drop();
      addVariant(b, "<expression>");
      return false;
    }
    // For a & b + c: the & has 4, and its right side is read at 5. The + at 5 is taken there, so
    // the result is a & (b + c).
    for (int p; (p = priority(b)) >= 0 && p >= priority; m = m.precede()) {
      m.done(p == 3 ? predicate(b, l + 1) : binary(b, l + 1, p + 1));
    }
    m.drop();
    return true;
  }

  /** The priority of the operator next, -1 where none is. */
  private static int priority(PsiBuilder b) {
    IElementType t = b.getTokenType();
    if (t == HIVE_OR) return 0;
    if (t == HIVE_AND) return 1;
    if (COMPARISONS.contains(t) || t == HIVE_IS || t == HIVE_IN || t == HIVE_BETWEEN || PATTERNS.contains(t)) return 3;
    // NOT joins the loop only before IN, BETWEEN, LIKE, RLIKE or REGEXP.
    if (t == HIVE_NOT) return b.lookAhead(1) == HIVE_IN || b.lookAhead(1) == HIVE_BETWEEN || PATTERNS.contains(b.lookAhead(1)) ? 3 : -1;
    if (t == HIVE_OP_BITWISE_AND || t == HIVE_OP_BITWISE_OR || t == HIVE_OP_BITWISE_XOR) return 4;
    if (t == HIVE_OP_PLUS || t == HIVE_OP_MINUS) return 5;
    // The DIV keyword ranks with the / operator.
    return t == HIVE_OP_MUL || t == HIVE_OP_DIV || t == HIVE_OP_MODULO || t == HIVE_DIV ? 6 : -1;
  }

  private static IElementType binary(PsiBuilder b, int l, int right) {
    b.advanceLexer();
    report_error_(b, root_expr(b, l + 1, right));
    return HIVE_BINARY_EXPRESSION;
  }

  /** A comparison, {@code IS [NOT] NULL|TRUE|FALSE}, {@code [NOT] IN}, BETWEEN or LIKE, RLIKE and REGEXP. */
  private static IElementType predicate(PsiBuilder b, int l) {
    // A comparison's right side is read at 4, so a = b & c compares a with b & c, while AND or OR
    // ends it.
    if (comparison_op(b, l + 1)) {
      report_error_(b, root_expr(b, l + 1, 4));
      return HIVE_BINARY_EXPRESSION;
    }
    if (consumeToken(b, HIVE_IS)) {
      consumeToken(b, HIVE_NOT);
      // After IS and an optional NOT, one of NULL, TRUE or FALSE must come.
      report_error_(b, consumeToken(b, HIVE_NULL) || consumeToken(b, HIVE_TRUE) || consumeToken(b, HIVE_FALSE));
      return HIVE_BINARY_EXPRESSION;
    }
    consumeToken(b, HIVE_NOT);
    if (consumeToken(b, HIVE_BETWEEN)) {
      // Both bounds are read at 4, so the AND between them is not taken as logical AND.
      report_error_(b, root_expr(b, l + 1, 4) && consumeToken(b, HIVE_AND) && root_expr(b, l + 1, 4));
      return HIVE_BETWEEN_EXPRESSION;
    }
    if (PATTERNS.contains(b.getTokenType())) {
      b.advanceLexer();
      report_error_(b, root_expr(b, l + 1, 4));
      return HIVE_BINARY_EXPRESSION;
    }
    // Only IN is left by now. A parenthesis must follow, holding either a query or a row.
    consumeToken(b, HIVE_IN);
    report_error_(b, nextTokenIs(b, HIVE_LEFT_PAREN) && (subquery(b, l + 1) || parenthesized_values_expr(b, l + 1)));
    return HIVE_BINARY_EXPRESSION;
  }

  /** One of the comparison operators, taken. */
  public static boolean comparison_op(PsiBuilder b, int l) {
    // Takes the operator without a node of its own, so the caller's node holds it; otherwise it
    // returns false with nothing taken.
    if (!COMPARISONS.contains(b.getTokenType())) return false;
    b.advanceLexer();
    return true;
  }

  /** A row of values: {@code (a, b, ...)}. */
  public static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    // Checks for the opening parenthesis itself and returns false without consuming anything when
    // it is absent.
    if (!recursion_guard_(b, l, "parenthesized_values_expr")) return false;
    if (!nextTokenIs(b, HIVE_LEFT_PAREN)) return false;
    Marker m = b.mark();
    b.advanceLexer();
    Marker list = b.mark();
    // A failure of the first value is not reported here, only failures of later ones. A missing
    // closing parenthesis is reported only when the values parsed.
    boolean r = value_expression(b, l + 1);
    while (r && consumeToken(b, HIVE_COMMA)) r = report_error_(b, value_expression(b, l + 1));
    list.done(HIVE_EXPRESSION_LIST);
    if (r) report_error_(b, consumeToken(b, HIVE_RIGHT_PAREN));
    m.done(HIVE_PARENTHESIZED_EXPRESSION);
    return true;
  }

  /** A value, or a row of them in parentheses. */
  public static boolean value_paren_expression(PsiBuilder b, int l) {
    // The same as value_expression; a row in parentheses is reached through primary's parenthesis
    // case.
    return value_expression(b, l + 1);
  }

  /** A query in parentheses, where one starts after the parenthesis. */
  private static boolean subquery(PsiBuilder b, int l) {
    if (!QUERY_STARTS.contains(b.lookAhead(1))) return false;
    return HiveDmlParsing.parenthesized_query_expression(b, l + 1);
  }

  /** A literal: a string, a number with its sign, TRUE or FALSE, NULL, or a typed one ({@code DATE '...'}). */
  public static boolean literal_expr(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    // Strings, booleans, NULL and typed DATE or TIMESTAMP literals are tried in turn; any other
    // token goes to numeric_literal.
    if (SqlTokens.STRING_TOKENS.contains(t)) return parseString(b, l + 1);
    if (t == HIVE_TRUE || t == HIVE_FALSE) return boolean_literal(b, l + 1);
    if (t == HIVE_NULL) return token(b, HIVE_SPECIAL_LITERAL);
    if ((t == HIVE_DATE || t == HIVE_TIMESTAMP) && b.lookAhead(1) == SqlTokens.SQL_STRING_TOKEN) {
      Marker m = b.mark();
      b.advanceLexer();
      b.advanceLexer();
      m.done(t == HIVE_DATE ? HIVE_DATE_LITERAL : HIVE_TIMESTAMP_LITERAL);
      return true;
    }
    return numeric_literal(b, l + 1);
  }

  /** A number, with a sign where one is written. */
  public static boolean numeric_literal(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    // An unsigned number goes to parseNumber. A sign counts only before a number, so -5 becomes
    // one numeric literal node holding both tokens, while - x gives false with nothing consumed.
    // primary never arrives here with a sign, because root_expr takes signs as unary operators
    // first.
    if (t != HIVE_OP_MINUS && t != HIVE_OP_PLUS) return parseNumber(b, l + 1);
    IElementType next = b.lookAhead(1);
    if (next != SqlTokens.SQL_INTEGER_TOKEN && next != SqlTokens.SQL_FLOAT_TOKEN) return false;
    Marker m = b.mark();
    b.advanceLexer();
    b.advanceLexer();
    m.done(HIVE_NUMERIC_LITERAL);
    return true;
  }

  public static boolean boolean_literal(PsiBuilder b, int l) {
    // Checks the token itself, so any token may be next when this is called.
    return (nextTokenIs(b, HIVE_TRUE) || nextTokenIs(b, HIVE_FALSE)) && token(b, HIVE_BOOLEAN_LITERAL);
  }

  private static boolean primary(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    if (t == HIVE_OP_MUL) return token(b, SQL_COLUMN_REFERENCE);
    // DATE and TIMESTAMP start a literal only when a string follows; otherwise they go on to the
    // name checks.
    if (t == SqlTokens.SQL_INTEGER_TOKEN || t == SqlTokens.SQL_FLOAT_TOKEN || SqlTokens.STRING_TOKENS.contains(t) || t == HIVE_TRUE
        || t == HIVE_FALSE || t == HIVE_NULL || (t == HIVE_DATE || t == HIVE_TIMESTAMP) && b.lookAhead(1) == SqlTokens.SQL_STRING_TOKEN) {
      return literal_expr(b, l + 1);
    }
    if (t == HIVE_INTERVAL) {
      Marker m = b.mark();
      b.advanceLexer();
      // The amount is read at 7, which stops before any binary operator. The unit follows through
      // consumeIdentifier, as in INTERVAL 1 DAY.
      report_error_(b, root_expr(b, l + 1, 7) && consumeIdentifier(b, l + 1));
      m.done(HIVE_INTERVAL_LITERAL);
      return true;
    }
    if (t == HIVE_EXISTS) {
      Marker m = b.mark();
      b.advanceLexer();
      report_error_(b, nextTokenIs(b, HIVE_LEFT_PAREN) && subquery(b, l + 1));
      m.done(HIVE_UNARY_EXPRESSION);
      return true;
    }
    if (t == HIVE_LEFT_PAREN) return subquery(b, l + 1) || parenthesized_values_expr(b, l + 1);
    if (t == HIVE_CASE) return case_expression(b, l + 1);
    if (t == HIVE_CAST) return cast_expression(b, l + 1);
    // A keyword that is not a name is read as a call name when a parenthesis follows.
    // database_function rolls back when that fails, so primary returns false with nothing
    // consumed.
    if (!isName(b, t)) return t instanceof SqlKeywordTokenType && b.lookAhead(1) == HIVE_LEFT_PAREN && database_function(b, l + 1);
    int steps = 1;
    while (b.lookAhead(steps) == HIVE_DOT && isName(b, b.lookAhead(steps + 1))) steps += 2;
    if (b.lookAhead(steps) == HIVE_LEFT_PAREN) return database_function(b, l + 1);
    // a.* gives a table reference, then the period and the asterisk, all inside one column
    // reference node.
    if (b.lookAhead(steps) == HIVE_DOT && b.lookAhead(steps + 1) == HIVE_OP_MUL) {
      Marker m = b.mark();
      parseReference(b, l + 1, SQL_TABLE_REFERENCE);
      consumeTokens(b, 0, HIVE_DOT, HIVE_OP_MUL);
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

  /** A call: {@code name([DISTINCT|ALL] *|arguments) [OVER (...)]}. */
  public static boolean database_function(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_function")) return false;
    Marker m = b.mark();
    if (!function_name(b, l + 1) || !nextTokenIs(b, HIVE_LEFT_PAREN)) {
      // The rollback undoes whatever function_name took, so the caller can try another rule.
      m.rollbackTo();
      return false;
    }
    Marker arguments = b.mark();
    b.advanceLexer();
    if (!consumeToken(b, HIVE_DISTINCT)) consumeToken(b, HIVE_ALL);
    // The arguments may be an asterisk, empty, or values split by commas. The closing parenthesis
    // is required only when they parsed.
    boolean r = consumeToken(b, HIVE_OP_MUL) || nextTokenIs(b, HIVE_RIGHT_PAREN) || value_expression(b, l + 1);
    while (r && consumeToken(b, HIVE_COMMA)) r = value_expression(b, l + 1);
    if (report_error_(b, r)) report_error_(b, consumeToken(b, HIVE_RIGHT_PAREN));
    arguments.done(SQL_PARAMETER_LIST);
    // The result of analytic_clause is not checked, and the call node is closed either way.
    HiveGeneratedParser.analytic_clause(b, l + 1);
    m.done(SQL_FUNCTION_CALL);
    return true;
  }

  /** A call's name: a (qualified) name, or a keyword that names a built-in function ({@code if(...)}, {@code map(...)}). */
  private static boolean function_name(PsiBuilder b, int l) {
    // A keyword right before a parenthesis becomes an identifier node inside a function reference;
    // anything else is read as a reference.
    if (!(b.getTokenType() instanceof SqlKeywordTokenType) || b.lookAhead(1) != HIVE_LEFT_PAREN) return parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    Marker m = b.mark();
    token(b, SQL_IDENTIFIER);
    m.done(SQL_FUNCTION_REFERENCE);
    return true;
  }

  /** {@code CAST(value AS type)}. */
  private static boolean cast_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    // This is reached only with CAST next. The argument node spans from the parenthesis through
    // the type, inside a function call node.
    consumeToken(b, HIVE_CAST);
    Marker arguments = b.mark();
    boolean r = consumeToken(b, HIVE_LEFT_PAREN) && value_expression(b, l + 1) && consumeToken(b, HIVE_AS);
    r = r && HiveDdlParsing.type_element(b, l + 1) && consumeToken(b, HIVE_RIGHT_PAREN);
    report_error_(b, r);
    arguments.done(SQL_PARAMETER_LIST);
    m.done(SQL_FUNCTION_CALL);
    return true;
  }

  /** {@code CASE [value] WHEN x THEN y ... [ELSE z] END}. */
  private static boolean case_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    b.advanceLexer();
    // With WHEN next this is the searched form; otherwise an operand comes first. A failed branch
    // ends the loop, and END is required only when everything before it parsed.
    boolean r = nextTokenIs(b, HIVE_WHEN) || value_expression(b, l + 1);
    while (r && nextTokenIs(b, HIVE_WHEN)) {
      Marker when = b.mark();
      b.advanceLexer();
      r = report_error_(b, value_expression(b, l + 1) && consumeToken(b, HIVE_THEN) && value_expression(b, l + 1));
      when.done(SQL_CASE_WHEN_THEN_CLAUSE);
    }
    if (r && nextTokenIs(b, HIVE_ELSE)) {
      Marker otherwise = b.mark();
      b.advanceLexer();
      r = report_error_(b, value_expression(b, l + 1));
      otherwise.done(SQL_ELSE_CLAUSE);
    }
    if (r) report_error_(b, consumeToken(b, HIVE_END));
    m.done(HIVE_CASE_EXPRESSION);
    return true;
  }
}
