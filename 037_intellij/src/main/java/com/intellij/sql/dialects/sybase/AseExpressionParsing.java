/*
 * Parses Sybase ASE value expressions into PSI nodes by precedence climbing. value_expression
 * starts root_expr at priority 0, and root_expr reads a prefix (a unary operator or a primary).
 * While the next operator's priority is at least the requested one, root_expr wraps everything
 * read so far in a binary, BETWEEN or other predicate node. Each right operand goes through
 * operand at a higher priority, so tighter operators nest inside looser ones. primary picks
 * literals, references, calls, CASE, conversions, parenthesized values or subqueries by the
 * current token and its lookahead, and these recurse back through operand. The depth l grows on
 * nested calls and is checked by recursion_guard_.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.util.SqlTokenRegistry;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

/**
 * Sybase ASE's values: operators by priority (0 OR, 1 AND, 2 NOT, 3 comparisons, IS, LIKE, IN, BETWEEN, 4 bitwise
 * {@code & | ^}, 5 {@code + - ||}, 6 {@code * / %}, 7 unary {@code - + ~}; a higher priority asks for a plain value),
 * literals, variables, names, calls, CASE, CONVERT and CAST, subqueries, EXISTS and parenthesized values.
 */
public class AseExpressionParsing {
  /**
   * Node for a parenthesized row; value_paren_expression makes it only once a comma has been seen.
   */
  static final IElementType ASE_EXPRESSION_LIST = SqlTokenRegistry.getCompositeType("SQL_EXPRESSION_LIST");
  /**
   * These three priorities must match the numbers operatorPriority returns for the same operators.
   */
  private static final int NOT_PRIORITY = 2;
  private static final int PREDICATE_PRIORITY = 3;
  private static final int UNARY_PRIORITY = 7;
  private static final TokenSet COMPARISONS = TokenSet.create(SqlTokens.SQL_OP_EQ, SqlTokens.SQL_OP_NEQ, SqlTokens.SQL_OP_NEQ2,
    SqlTokens.SQL_OP_LT, SqlTokens.SQL_OP_GT, SqlTokens.SQL_OP_LE, SqlTokens.SQL_OP_GE);
  private static final TokenSet BITWISE = TokenSet.create(SqlTokens.SQL_OP_BITWISE_AND, SqlTokens.SQL_OP_BITWISE_OR, SqlTokens.SQL_OP_BITWISE_XOR);
  private static final TokenSet ADDITIVE = TokenSet.create(SqlTokens.SQL_OP_PLUS, SqlTokens.SQL_OP_MINUS, SqlTokens.SQL_OP_CONCAT);
  private static final TokenSet MULTIPLICATIVE = TokenSet.create(SqlTokens.SQL_ASTERISK, SqlTokens.SQL_OP_DIV, SqlTokens.SQL_OP_MODULO);
  private static final TokenSet UNARY = TokenSet.create(SqlTokens.SQL_OP_MINUS, SqlTokens.SQL_OP_PLUS, SqlTokens.SQL_OP_BITWISE_NOT);
  /**
   * Used both to spot a predicate operator and to decide whether a NOT begins NOT LIKE, NOT IN or
   * NOT BETWEEN.
   */
  private static final TokenSet PREDICATES = TokenSet.create(ASE_LIKE, ASE_IN, ASE_BETWEEN);

  public static boolean value_expression(PsiBuilder b, int l) {
    // Priority 0 accepts every operator, OR included.
    return root_expr(b, l + 1, 0);
  }

  /** A value whose operators have at least the priority. */
  public static boolean root_expr(PsiBuilder b, int l, int priority) {
    // Where the guard fails, nothing is taken and false comes back.
    if (!recursion_guard_(b, l, "root_expr")) return false;
    PsiBuilder.Marker m = b.mark();
    if (!prefix(b, l, priority)) {
      m.drop();
      return false;
    }
    // Worked example for a - b * c: prefix takes a, and '-' (5) is at least 0. operand(6) takes b,
    // then '*' (6) is at least 6, so operand(7) takes c. Back at the outer level the node a - (b *
    // c) is closed.
    while (true) {
      int op = operatorPriority(b);
      if (op < priority) break;
      IElementType type = op == PREDICATE_PRIORITY ? predicate(b, l) : binary(b, l, op);
      // done closes the node over the left side and its operand, and precede opens a new marker
      // before it. The next operator therefore wraps the finished node, giving (a - b) - c for
      // repeated equal-priority operators.
      m.done(type);
      m = m.precede();
    }
    // The last marker opened by precede never gets an operator, so it is dropped.
    m.drop();
    return true;
  }

  private static boolean prefix(PsiBuilder b, int l, int priority) {
    IElementType t = b.getTokenType();
    // NOT is a prefix only where priority is at most 2. Inside a comparison's operand (priority
    // 4), NOT falls through to primary instead. NOT's operand is read at priority 2, so in NOT a
    // AND b it covers only a. A unary minus reads at 7, so -a * b is (-a) * b.
    if (priority <= NOT_PRIORITY && t == ASE_NOT || priority <= UNARY_PRIORITY && UNARY.contains(t)) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      operand(b, l, t == ASE_NOT ? NOT_PRIORITY : UNARY_PRIORITY);
      m.done(ASE_UNARY_EXPRESSION);
      return true;
    }
    return primary(b, l + 1);
  }

  /** The priority of the operator here, -1 where none is. */
  private static int operatorPriority(PsiBuilder b) {
    IElementType t = b.getTokenType();
    if (t == ASE_OR) return 0;
    if (t == ASE_AND) return 1;
    // A NOT counts as an operator only when LIKE, IN or BETWEEN follows it. Any other NOT after a
    // value ends the expression.
    if (COMPARISONS.contains(t) || t == ASE_IS || PREDICATES.contains(t) || t == ASE_NOT && PREDICATES.contains(b.lookAhead(1))) {
      return PREDICATE_PRIORITY;
    }
    if (BITWISE.contains(t)) return 4;
    if (ADDITIVE.contains(t)) return 5;
    if (MULTIPLICATIVE.contains(t)) return 6;
    return -1;
  }

  private static IElementType binary(PsiBuilder b, int l, int op) {
    b.advanceLexer();
    operand(b, l, op + 1);
    return ASE_BINARY_EXPRESSION;
  }

  /** {@code = <> != < > <= >=}, {@code IS [NOT] NULL}, {@code [NOT] LIKE x [ESCAPE y]}, {@code [NOT] IN (...)}, {@code [NOT] BETWEEN x AND y}. */
  private static IElementType predicate(PsiBuilder b, int l) {
    // IS [NOT] NULL takes no operand expression; a missing NULL is reported and the node is still
    // built.
    if (consumeToken(b, ASE_IS)) {
      consumeToken(b, ASE_NOT);
      if (!consumeToken(b, ASE_NULL)) report_error_(b, false);
      return ASE_BINARY_EXPRESSION;
    }
    // A comparison is tried only when no NOT was taken, because NOT may only precede LIKE, IN or
    // BETWEEN here.
    if (!consumeToken(b, ASE_NOT) && COMPARISONS.contains(b.getTokenType())) return binary(b, l, PREDICATE_PRIORITY);
    if (consumeToken(b, ASE_BETWEEN)) {
      // Both bounds are read at priority 4, so the AND separating them (priority 1) is not
      // swallowed by the lower bound.
      if (operand(b, l, PREDICATE_PRIORITY + 1) && consumeToken(b, ASE_AND) || report_error_(b, false)) operand(b, l, PREDICATE_PRIORITY + 1);
      return ASE_BETWEEN_EXPRESSION;
    }
    if (consumeToken(b, ASE_LIKE)) {
      if (operand(b, l, PREDICATE_PRIORITY + 1) && consumeToken(b, ASE_ESCAPE)) operand(b, l, PREDICATE_PRIORITY + 1);
      return ASE_BINARY_EXPRESSION;
    }
    // operatorPriority has already ensured that IN is the only case left here.
    consumeToken(b, ASE_IN);
    if (!parenthesized(b, l)) report_error_(b, false);
    return ASE_BINARY_EXPRESSION;
  }

  /** The value after an operator, an error where it is missing. */
  private static boolean operand(PsiBuilder b, int l, int priority) {
    return report_error_(b, root_expr(b, l + 1, priority));
  }

  static boolean primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary")) return false;
    IElementType t = b.getTokenType();
    // The branch order matters: EXISTS, CONVERT and CAST are tested before the general
    // keyword-call branch, which would otherwise take them.
    if (t == SqlTokens.SQL_INTEGER_TOKEN || t == SqlTokens.SQL_FLOAT_TOKEN) return parseNumber(b, l + 1);
    if (SqlTokens.STRING_TOKENS.contains(t)) return parseString(b, l + 1);
    if (t == ASE_NULL) return token(b, ASE_SPECIAL_LITERAL);
    if (t == SqlTokens.SQL_ASTERISK) return token(b, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    if (t == SqlTokens.SQL_LEFT_PAREN) return parenthesized(b, l);
    if (t == ASE_CASE) return case_expression(b, l + 1);
    if (t == ASE_EXISTS) {
      PsiBuilder.Marker m = b.mark();
      b.advanceLexer();
      if (!AseDmlParsing.parenthesized_query_expression(b, l + 1)) report_error_(b, false);
      m.done(ASE_UNARY_EXPRESSION);
      return true;
    }
    // CONVERT and CAST count as conversions only when '(' follows. Without it, they go on to the
    // later branches.
    if ((t == ASE_CONVERT || t == ASE_CAST) && b.lookAhead(1) == SqlTokens.SQL_LEFT_PAREN) return conversion(b, l + 1);
    if (b.lookAhead(1) == SqlTokens.SQL_LEFT_PAREN && (RESERVED.contains(t) || OPTIONAL.contains(t))) {
      // a built-in function spelt as a keyword: count(*), max(x), user_name()
      PsiBuilder.Marker call = b.mark();
      PsiBuilder.Marker ref = b.mark();
      token(b, SqlCompositeElementTypes.SQL_IDENTIFIER);
      ref.done(SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
      argument_list(b, l + 1);
      call.done(ASE_FUNCTION_CALL);
      return true;
    }
    // Nothing is taken. addVariant records "<expression>" as what was expected here.
    if (!isName(t)) {
      addVariant(b, "<expression>");
      return false;
    }
    // steps skips a qualified name in lookahead without taking it. For db..f( it goes 1 → 2 (for
    // "..") → 4 (for ".f"), and lookAhead(4) is '(' so a call is made. The walk stops before ".*".
    int steps = 1;
    while (b.lookAhead(steps) == SqlTokens.SQL_PERIOD && b.lookAhead(steps + 1) != SqlTokens.SQL_ASTERISK) steps += b.lookAhead(steps + 1) == SqlTokens.SQL_PERIOD ? 1 : 2;
    if (b.lookAhead(steps) == SqlTokens.SQL_LEFT_PAREN) {
      PsiBuilder.Marker call = b.mark();
      if (!parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) {
        call.drop();
        return false;
      }
      argument_list(b, l + 1);
      call.done(ASE_FUNCTION_CALL);
      return true;
    }
    // Handles t.* : the name becomes a table reference, the two advances take '.' and '*', and the
    // whole becomes a column reference.
    if (b.lookAhead(steps) == SqlTokens.SQL_PERIOD && b.lookAhead(steps + 1) == SqlTokens.SQL_ASTERISK) {
      PsiBuilder.Marker m = b.mark();
      if (!parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) {
        m.drop();
        return false;
      }
      b.advanceLexer();
      b.advanceLexer();
      m.done(SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
      return true;
    }
    return parseReference(b, l + 1, isVariable(b) ? SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE : SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
  }

  /** The current token made a node of the type. */
  private static boolean token(PsiBuilder b, IElementType type) {
    // Always takes exactly one token; each caller has already checked its type.
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    m.done(type);
    return true;
  }

  /** A subquery {@code (SELECT ...)}, or values in parentheses: {@code (a)}, {@code (a, b)}. */
  private static boolean parenthesized(PsiBuilder b, int l) {
    if (!nextTokenIs(b, SqlTokens.SQL_LEFT_PAREN)) return false;
    // A subquery is recognised by SELECT right after '(' or after '(('; anything else is read as
    // values.
    if (b.lookAhead(1) == ASE_SELECT || b.lookAhead(1) == SqlTokens.SQL_LEFT_PAREN && b.lookAhead(2) == ASE_SELECT) {
      return AseDmlParsing.parenthesized_query_expression(b, l + 1);
    }
    return value_paren_expression(b, l);
  }

  /** Values in parentheses: {@code (a)} or a row {@code (a, b, ...)}. */
  public static boolean value_paren_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_paren_expression")) return false;
    if (!nextTokenIs(b, SqlTokens.SQL_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    PsiBuilder.Marker list = b.mark();
    boolean many = false;
    // Items are read at priority 0, so each may be a full boolean expression.
    if (operand(b, l, 0)) {
      while (consumeToken(b, SqlTokens.SQL_COMMA)) {
        many = true;
        if (!operand(b, l, 0)) break;
      }
    }
    if (many) list.done(ASE_EXPRESSION_LIST);
    else list.drop();
    if (!consumeToken(b, SqlTokens.SQL_RIGHT_PAREN)) report_error_(b, false);
    m.done(ASE_PARENTHESIZED_EXPRESSION);
    return true;
  }

  /** A parenthesized value or row (a subquery included). */
  public static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_values_expr")) return false;
    return parenthesized(b, l + 1);
  }

  /** {@code ([DISTINCT|ALL] *|value, ...)} after a call's name. */
  public static boolean argument_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "argument_list")) return false;
    if (!nextTokenIs(b, SqlTokens.SQL_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    // At most one of DISTINCT and ALL is taken.
    if (!consumeToken(b, ASE_DISTINCT)) consumeToken(b, ASE_ALL);
    // '*' is tried first, and an immediate ')' means an empty list, so count(*) and f() read no
    // operand.
    if (!consumeToken(b, SqlTokens.SQL_ASTERISK) && b.getTokenType() != SqlTokens.SQL_RIGHT_PAREN && operand(b, l, 0)) {
      while (consumeToken(b, SqlTokens.SQL_COMMA)) {
        if (!operand(b, l, 0)) break;
      }
    }
    if (!consumeToken(b, SqlTokens.SQL_RIGHT_PAREN)) report_error_(b, false);
    m.done(SqlCompositeElementTypes.SQL_PARAMETER_LIST);
    return true;
  }

  /** {@code CONVERT(type, value [, style])} and {@code CAST(value AS type)}. */
  private static boolean conversion(PsiBuilder b, int l) {
    boolean cast = b.getTokenType() == ASE_CAST;
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    // Takes the keyword and '('; primary has already checked that '(' follows.
    b.advanceLexer();
    boolean r = cast ? operand(b, l, 0) && (consumeToken(b, ASE_AS) || report_error_(b, false)) && AseDdlParsing.type_element(b, l + 1)
                     : AseDdlParsing.type_element(b, l + 1) && (consumeToken(b, SqlTokens.SQL_COMMA) || report_error_(b, false)) && operand(b, l, 0);
    // Only CONVERT has the optional third style argument.
    if (r && !cast && consumeToken(b, SqlTokens.SQL_COMMA)) r = operand(b, l, 0);
    // The ')' is checked only when every part parsed, so a failure earlier does not add a second
    // error.
    if (r && !consumeToken(b, SqlTokens.SQL_RIGHT_PAREN)) report_error_(b, false);
    m.done(ASE_FUNCTION_CALL);
    return true;
  }

  /** {@code CASE [value] WHEN x THEN y ... [ELSE z] END}. */
  public static boolean case_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression")) return false;
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    // A WHEN straight after CASE means a searched CASE with no value to compare. Otherwise the
    // value is read first.
    boolean r = b.getTokenType() == ASE_WHEN || operand(b, l, 0);
    // The loop stops at the first branch that fails to parse; the branch's node is closed anyway.
    while (r && b.getTokenType() == ASE_WHEN) {
      PsiBuilder.Marker when = b.mark();
      b.advanceLexer();
      r = operand(b, l, 0) && (consumeToken(b, ASE_THEN) || report_error_(b, false)) && operand(b, l, 0);
      when.done(SqlCompositeElementTypes.SQL_CASE_WHEN_THEN_CLAUSE);
    }
    if (r && b.getTokenType() == ASE_ELSE) {
      PsiBuilder.Marker otherwise = b.mark();
      b.advanceLexer();
      r = operand(b, l, 0);
      otherwise.done(SqlCompositeElementTypes.SQL_ELSE_CLAUSE);
    }
    if (r && !consumeToken(b, ASE_END)) report_error_(b, false);
    m.done(ASE_CASE_EXPRESSION);
    return true;
  }
}
