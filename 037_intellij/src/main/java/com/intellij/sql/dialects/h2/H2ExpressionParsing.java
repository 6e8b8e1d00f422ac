/*
 * Builds PSI nodes for H2 value expressions by precedence climbing. root_expr reads a sign, a NOT
 * or a primary, then loops while the next operator's priority is at least the one asked for. In
 * each pass it closes a node around what it has built and opens a new marker in front of it with
 * precede, so every operator's node encloses its left operand. Binary operators read their right
 * side one level higher, so they group to the left, and predicates read theirs at 4. Errors go
 * through report_error_ and nothing is rolled back, so partial nodes stay in the tree.
 */
package com.intellij.sql.dialects.h2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.base.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.h2.H2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * H2's value expressions, by priority: 0 OR, 1 AND, 2 NOT, 3 comparisons and predicates (IS, IN, BETWEEN, LIKE),
 * 4 {@code ||}, 5 {@code + -}, 6 {@code * / %}, 7 signs, over primaries (literals, {@code ?}, names, calls with OVER ([PARTITION BY] [ORDER BY]),
 * CASE, CAST, NEXT VALUE FOR, EXISTS, subqueries and rows in parentheses).
 */
public class H2ExpressionParsing {
  /**
   * The tokens predicate treats as comparisons; priority puts each of them at level 3.
   */
  private static final TokenSet COMPARISONS = TokenSet.create(H2_OP_EQ, SqlTokens.SQL_OP_NEQ, SqlTokens.SQL_OP_NEQ2,
    SqlTokens.SQL_OP_LT, SqlTokens.SQL_OP_GT, SqlTokens.SQL_OP_LE, SqlTokens.SQL_OP_GE);
  private static final TokenSet SPECIALS = TokenSet.create(H2_NULL, H2_DEFAULT, H2_CURRENT_DATE, H2_CURRENT_TIME,
    H2_CURRENT_TIMESTAMP, H2_CURRENT_USER, H2_CURRENT_SCHEMA, H2_LOCALTIME, H2_LOCALTIMESTAMP);
  /**
   * Right after an opening parenthesis, either of these tokens makes subquery read a query instead
   * of a row.
   */
  static final TokenSet QUERY_STARTS = TokenSet.create(H2_SELECT, H2_VALUES);

  /**
   * Priority -1 lets every operator in, OR included, so this reads a whole expression.
   */
  public static boolean value_expression(PsiBuilder b, int l) {
    return root_expr(b, l + 1, -1);
  }

  /** An expression whose operators bind at the priority or tighter. */
  public static boolean root_expr(PsiBuilder b, int l, int priority) {
    if (!recursion_guard_(b, l, "root_expr")) return false;
    Marker m = b.mark();
    IElementType t = b.getTokenType();
    // NOT is a prefix only where level 2 is allowed, and its operand is read at 2. So NOT a = b
    // groups as NOT (a = b), while NOT a AND b is (NOT a) AND b, since AND's 1 is below 2. Signs
    // read their operand at 7, so -a * b is (-a) * b.
    if (priority <= 2 && t == H2_NOT || priority <= 7 && (t == SqlTokens.SQL_OP_PLUS || t == SqlTokens.SQL_OP_MINUS)) {
      b.advanceLexer();
      report_error_(b, root_expr(b, l + 1, t == H2_NOT ? 2 : 7));
      m.done(H2_UNARY_EXPRESSION);
      // A fresh marker in front of the unary node lets a following operator wrap it as its left
      // operand.
      m = m.precede();
    }
    else if (!primary(b, l + 1)) {
      // Nothing was consumed, so the marker is dropped and <expression> is recorded as what was
      // expected.
      m.drop();
      addVariant(b, "<expression>");
      return false;
    }
    // Take a - b - c at priority -1. After a, the first minus has 5, and binary reads its right
    // side at 6, which stops at the second minus, so a - b is closed. The second minus then wraps
    // that node, giving (a - b) - c.
    for (int p; (p = priority(b)) >= 0 && p >= priority; m = m.precede()) {
      // done runs only after the operator and its right side are consumed, so the node spans from
      // the left operand through the right one.
      m.done(p == 3 ? predicate(b, l + 1) : binary(b, l + 1, p + 1));
    }
    // The marker opened by the last precede has no operator left to close.
    m.drop();
    return true;
  }

  /** The priority of the operator next, -1 where none is. */
  private static int priority(PsiBuilder b) {
    IElementType t = b.getTokenType();
    if (t == H2_OR) return 0;
    if (t == H2_AND) return 1;
    if (COMPARISONS.contains(t) || t == H2_IS || t == H2_IN || t == H2_BETWEEN || t == H2_LIKE) return 3;
    // NOT counts as an operator only before IN, BETWEEN or LIKE; anywhere else -1 ends the loop in
    // root_expr.
    if (t == H2_NOT) return b.lookAhead(1) == H2_IN || b.lookAhead(1) == H2_BETWEEN || b.lookAhead(1) == H2_LIKE ? 3 : -1;
    if (t == SqlTokens.SQL_OP_CONCAT) return 4;
    if (t == SqlTokens.SQL_OP_PLUS || t == SqlTokens.SQL_OP_MINUS) return 5;
    return t == SqlTokens.SQL_ASTERISK || t == SqlTokens.SQL_OP_DIV || t == SqlTokens.SQL_OP_MODULO ? 6 : -1;
  }

  /**
   * Takes the operator token, then the right side at the given priority; a missing operand is
   * reported, but the binary node is still made.
   */
  private static IElementType binary(PsiBuilder b, int l, int right) {
    b.advanceLexer();
    report_error_(b, root_expr(b, l + 1, right));
    return H2_BINARY_EXPRESSION;
  }

  /** A comparison (with ALL, ANY or SOME before a subquery), {@code IS [NOT] NULL}, {@code IS [NOT] DISTINCT FROM}, {@code [NOT] IN}, BETWEEN or LIKE. */
  private static IElementType predicate(PsiBuilder b, int l) {
    if (COMPARISONS.contains(b.getTokenType())) {
      b.advanceLexer();
      // An optional ALL, ANY or SOME comes before the right side, which is read at 4. So a = b ||
      // c compares a with the concatenation, while a = b AND c stops before AND.
      if (!consumeToken(b, H2_ALL) && !consumeToken(b, H2_ANY)) consumeToken(b, H2_SOME);
      report_error_(b, root_expr(b, l + 1, 4));
      return H2_BINARY_EXPRESSION;
    }
    if (consumeToken(b, H2_IS)) {
      // NOT is optional after IS, and then either DISTINCT FROM with a value or NULL must follow.
      consumeToken(b, H2_NOT);
      // IS [NOT] DISTINCT FROM value
      if (consumeToken(b, H2_DISTINCT)) report_error_(b, consumeToken(b, H2_FROM) && root_expr(b, l + 1, 4));
      else report_error_(b, consumeToken(b, H2_NULL));
      return H2_BINARY_EXPRESSION;
    }
    // A NOT here stands before BETWEEN, LIKE or IN, because priority gives NOT level 3 only in
    // those cases.
    consumeToken(b, H2_NOT);
    if (consumeToken(b, H2_BETWEEN)) {
      // Both bounds are read at 4, so the AND between them is not taken as logical AND, whose
      // priority 1 is below 4.
      report_error_(b, root_expr(b, l + 1, 4) && consumeToken(b, H2_AND) && root_expr(b, l + 1, 4));
      return H2_BETWEEN_EXPRESSION;
    }
    if (consumeToken(b, H2_LIKE)) {
      // ESCAPE is looked for only when the pattern parsed.
      if (report_error_(b, root_expr(b, l + 1, 4)) && consumeToken(b, H2_ESCAPE)) report_error_(b, root_expr(b, l + 1, 4));
      return H2_BINARY_EXPRESSION;
    }
    // The comparison, IS, BETWEEN and LIKE cases have all returned above, so only IN is left.
    consumeToken(b, H2_IN);
    // An opening parenthesis must follow. A query start after it gives a subquery; otherwise it is
    // read as a row of values.
    report_error_(b, nextTokenIs(b, H2_LEFT_PAREN) && (subquery(b, l + 1) || parenthesized_values_expr(b, l + 1)));
    return H2_BINARY_EXPRESSION;
  }

  /** A row of values: {@code (a, b, ...)}. */
  private static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    // Callers come here only with an opening parenthesis next, and it is taken without a check;
    // the result is true even when the row has errors.
    Marker m = b.mark();
    b.advanceLexer();
    Marker list = b.mark();
    boolean r = report_error_(b, value_expression(b, l + 1));
    while (r && consumeToken(b, H2_COMMA)) r = report_error_(b, value_expression(b, l + 1));
    list.done(H2_EXPRESSION_LIST);
    // A missing closing parenthesis is reported only when the values parsed, so a failed value
    // does not also give a second error.
    if (!consumeToken(b, H2_RIGHT_PAREN) && r) report_error_(b, false);
    m.done(H2_PARENTHESIZED_EXPRESSION);
    return true;
  }

  /** A query in parentheses, where one starts after the parenthesis. */
  private static boolean subquery(PsiBuilder b, int l) {
    // The current token is the opening parenthesis, so the query start is one token ahead.
    if (!QUERY_STARTS.contains(b.lookAhead(1))) return false;
    return H2DmlParsing.parenthesized_query_expression(b, l + 1);
  }

  private static boolean primary(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    if (t == SqlTokens.SQL_ASTERISK) return token(b, SQL_COLUMN_REFERENCE);
    if (t == SqlTokens.SQL_QUESTION_MARK) return token(b, SQL_PARAMETER_REFERENCE);
    if (t == SqlTokens.SQL_INTEGER_TOKEN || t == SqlTokens.SQL_FLOAT_TOKEN) return parseNumber(b, l + 1);
    if (SqlTokens.STRING_TOKENS.contains(t)) return parseString(b, l + 1);
    if (t == H2_TRUE || t == H2_FALSE || SPECIALS.contains(t)) return token(b, SPECIALS.contains(t) ? H2_SPECIAL_LITERAL : H2_BOOLEAN_LITERAL);
    // DATE, TIME and TIMESTAMP form a typed literal only when a string follows; otherwise they
    // fall through to the name case below.
    if ((t == H2_DATE || t == H2_TIME || t == H2_TIMESTAMP) && b.lookAhead(1) == SqlTokens.SQL_STRING_TOKEN) {
      Marker m = b.mark();
      b.advanceLexer();
      b.advanceLexer();
      m.done(t == H2_DATE ? H2_DATE_LITERAL : t == H2_TIME ? H2_TIME_LITERAL : H2_TIMESTAMP_LITERAL);
      return true;
    }
    if (t == H2_EXISTS) {
      Marker m = b.mark();
      b.advanceLexer();
      // The EXISTS node is made even when the subquery is missing, and the error is reported.
      report_error_(b, nextTokenIs(b, H2_LEFT_PAREN) && subquery(b, l + 1));
      m.done(H2_UNARY_EXPRESSION);
      return true;
    }
    if (t == H2_LEFT_PAREN) return subquery(b, l + 1) || parenthesized_values_expr(b, l + 1);
    if (t == H2_CASE) return case_expression(b, l + 1);
    if (t == H2_CAST) return cast_expression(b, l + 1);
    // NEXT starts a sequence value only when VALUE follows; then FOR and a sequence reference must
    // come.
    if (t == H2_NEXT && b.lookAhead(1) == H2_VALUE) {
      Marker m = b.mark();
      consumeTokens(b, 0, H2_NEXT, H2_VALUE);
      report_error_(b, consumeToken(b, H2_FOR) && parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE));
      m.done(H2_SEQUENCE_VALUE_EXPRESSION);
      return true;
    }
    if (!isName(b, t)) return false;
    // steps ends up just past a dotted name. For s.t.f( it goes 1, 3, 5, and lookAhead(5) is the
    // parenthesis, so a call is parsed.
    int steps = 1;
    while (b.lookAhead(steps) == SqlTokens.SQL_PERIOD && isName(b, b.lookAhead(steps + 1))) steps += 2;
    if (b.lookAhead(steps) == H2_LEFT_PAREN) return function_call(b, l + 1);
    // t.* gives a table reference, then the period and the asterisk, all inside one column
    // reference node.
    if (b.lookAhead(steps) == SqlTokens.SQL_PERIOD && b.lookAhead(steps + 1) == SqlTokens.SQL_ASTERISK) {
      Marker m = b.mark();
      parseReference(b, l + 1, SQL_TABLE_REFERENCE);
      consumeTokens(b, 0, SqlTokens.SQL_PERIOD, SqlTokens.SQL_ASTERISK);
      m.done(SQL_COLUMN_REFERENCE);
      return true;
    }
    return parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
  }

  /**
   * Wraps the current token in a node of the given type and always succeeds, so callers check the
   * token first.
   */
  private static boolean token(PsiBuilder b, IElementType type) {
    Marker m = b.mark();
    b.advanceLexer();
    m.done(type);
    return true;
  }

  /** {@code name([DISTINCT|ALL] *|arguments) [OVER ([PARTITION BY ...] [ORDER BY ...])]}. */
  private static boolean function_call(PsiBuilder b, int l) {
    Marker m = b.mark();
    // primary calls this only with a parenthesis after the name. The results of argument_list and
    // analytic_clause are not checked, and the call node is closed either way.
    parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    argument_list(b, l + 1);
    H2GeneratedParser.analytic_clause(b, l + 1);
    m.done(H2_FUNCTION_CALL);
    return true;
  }

  /** A call's arguments after its name: {@code ([DISTINCT|ALL] *|value, ...)}; false where no parenthesis is next. */
  public static boolean argument_list(PsiBuilder b, int l) {
    // H2ParserDefinition also hands this method to the shared parser as ARGUMENT_LIST. Nothing is
    // consumed when no parenthesis is next.
    if (!nextTokenIs(b, H2_LEFT_PAREN)) return false;
    Marker arguments = b.mark();
    b.advanceLexer();
    if (!consumeToken(b, H2_DISTINCT)) consumeToken(b, H2_ALL);
    // The list may be an asterisk, empty as in f(), or values split by commas; a failed value ends
    // the loop, and then the closing parenthesis is not required.
    boolean r = consumeToken(b, SqlTokens.SQL_ASTERISK) || nextTokenIs(b, H2_RIGHT_PAREN) || value_expression(b, l + 1);
    while (r && consumeToken(b, H2_COMMA)) r = value_expression(b, l + 1);
    if (report_error_(b, r)) report_error_(b, consumeToken(b, H2_RIGHT_PAREN));
    arguments.done(SQL_PARAMETER_LIST);
    return true;
  }

  /** {@code CAST(value AS type)}. */
  private static boolean cast_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    // This is reached only with CAST next. The argument node spans from the parenthesis through
    // the type, inside a function call node.
    consumeToken(b, H2_CAST);
    Marker arguments = b.mark();
    boolean r = consumeToken(b, H2_LEFT_PAREN) && value_expression(b, l + 1) && consumeToken(b, H2_AS);
    r = r && H2DdlParsing.type_element(b, l + 1) && consumeToken(b, H2_RIGHT_PAREN);
    report_error_(b, r);
    arguments.done(SQL_PARAMETER_LIST);
    m.done(H2_FUNCTION_CALL);
    return true;
  }

  /** {@code CASE [value] WHEN x THEN y ... [ELSE z] END}. */
  private static boolean case_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    b.advanceLexer();
    // With WHEN next this is the searched form; otherwise an operand comes first, as in CASE x
    // WHEN 1 THEN ...
    boolean r = nextTokenIs(b, H2_WHEN) || value_expression(b, l + 1);
    while (r && nextTokenIs(b, H2_WHEN)) {
      Marker when = b.mark();
      b.advanceLexer();
      // A failed WHEN branch ends the loop, and then ELSE is not looked for.
      r = report_error_(b, value_expression(b, l + 1) && consumeToken(b, H2_THEN) && value_expression(b, l + 1));
      when.done(SQL_CASE_WHEN_THEN_CLAUSE);
    }
    if (r && nextTokenIs(b, H2_ELSE)) {
      Marker otherwise = b.mark();
      b.advanceLexer();
      r = report_error_(b, value_expression(b, l + 1));
      otherwise.done(SQL_ELSE_CLAUSE);
    }
    // END is required only when everything before it parsed.
    if (r) report_error_(b, consumeToken(b, H2_END));
    m.done(H2_CASE_EXPRESSION);
    return true;
  }
}
