/*
 * Folds JS expressions built from literals into Java values without running code. Number literals
 * become Double, and other literal values are kept as getValue returns them. The two-argument
 * computeConstantExpression does the recursive work and looks names up in a caller-supplied map;
 * the one-argument form passes an empty map, so every name is unknown.
 * computeIncrementDecrementAmount uses the folding to read the step of a compound assignment. A
 * null result means "unknown" at every level and spreads upward through the enclosing operators.
 */
package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.psi.tree.IElementType;
import java.util.Objects;
import org.jetbrains.annotations.Nullable;

/** The value of an expression made of literals, where it is known without running it. */
public final class ExpressionUtil {
  private ExpressionUtil() {
  }

  /**
   * The value (a Boolean, a Double, a String) of a literal, or of comparisons, {@code !}, {@code -}, {@code +},
   * {@code &&} and {@code ||} over such values; null where it is not known.
   */
  public static @Nullable Object computeConstantExpression(@Nullable JSExpression expression) {
    // The map is empty, so any reference in the expression yields null.
    return computeConstantExpression(expression, java.util.Map.of());
  }

  /** By how much {@code ++}, {@code --}, {@code += n} or {@code -= n} (n a number literal) changes its operand; 0 for anything else. */
  public static int computeIncrementDecrementAmount(@Nullable JSExpression expression) {
    // Unwrapping first makes (i++) count the same as i++.
    expression = JSUtils.unparenthesize(expression);
    IElementType sign = expression instanceof JSPrefixExpression ? ((JSPrefixExpression)expression).getOperationSign()
                      : expression instanceof com.intellij.lang.javascript.psi.JSPostfixExpression
                        ? ((com.intellij.lang.javascript.psi.JSPostfixExpression)expression).getOperationSign() : null;
    // Prefix and postfix ++ both give 1: the result is the step, not the value the expression
    // produces.
    if (sign == JSTokenTypes.PLUSPLUS) return 1;
    if (sign == JSTokenTypes.MINUSMINUS) return -1;
    // Compound assignments are binary expressions, which makes the cast below valid.
    if (!(expression instanceof com.intellij.lang.javascript.psi.JSAssignmentExpression)) return 0;
    JSBinaryExpression assignment = (JSBinaryExpression)expression;
    Object amount = computeConstantExpression(assignment.getROperand());
    // Rejects steps that are not whole numbers or not numbers at all. For example, i += 2.5 gives
    // 0, while i += 3 gives 3.
    if (!(amount instanceof Double) || (Double)amount != Math.rint((Double)amount)) return 0;
    // intValue truncates, and a step beyond the int range saturates at Integer.MAX_VALUE or
    // MIN_VALUE.
    int value = ((Double)amount).intValue();
    // A plain = or any other assignment operator gives 0, even with a number on the right. For
    // example, i -= 3 gives -3.
    return assignment.getOperationSign() == JSTokenTypes.PLUSEQ ? value : assignment.getOperationSign() == JSTokenTypes.MINUSEQ ? -value : 0;
  }

  /** The same, where a name (plain or after a qualifier, as an enum's earlier members are) stands for its value in the map. */
  public static @Nullable Object computeConstantExpression(@Nullable JSExpression expression, @org.jetbrains.annotations.NotNull java.util.Map<String, Object> values) {
    JSExpression unwrapped = JSUtils.unparenthesize(expression);
    if (unwrapped instanceof com.intellij.lang.javascript.psi.JSReferenceExpression) {
      String name = ((com.intellij.lang.javascript.psi.JSReferenceExpression)unwrapped).getReferenceName();
      // A name missing from the map gives null, as does every name under the one-argument
      // overload.
      return name == null ? null : values.get(name);
    }
    if (unwrapped instanceof JSLiteralExpression) {
      Object value = ((JSLiteralExpression)unwrapped).getValue();
      // Widening every number to Double makes 1 and 1.0 equal under the Objects.equals checks
      // below.
      return value instanceof Number ? (Object)((Number)value).doubleValue() : value;
    }
    if (unwrapped instanceof JSPrefixExpression) {
      JSPrefixExpression prefix = (JSPrefixExpression)unwrapped;
      Object operand = computeConstantExpression(prefix.getExpression(), values);
      IElementType sign = prefix.getOperationSign();
      // ! folds only a known Boolean, so !0 or !'' stays unknown. Unary - folds only a Double.
      if (sign == JSTokenTypes.EXCL && operand instanceof Boolean) return !(Boolean)operand;
      if (sign == JSTokenTypes.MINUS && operand instanceof Double) return -(Double)operand;
      return null;
    }
    if (!(unwrapped instanceof JSBinaryExpression)) return null;
    JSBinaryExpression binary = (JSBinaryExpression)unwrapped;
    IElementType sign = binary.getOperationSign();
    Object left = computeConstantExpression(binary.getLOperand(), values);
    // Short-circuits before the right side is looked at: false && x is false and true || x is
    // true, even when x is unknown.
    if (sign == JSTokenTypes.ANDAND && left instanceof Boolean && !(Boolean)left) return false;
    if (sign == JSTokenTypes.OROR && left instanceof Boolean && (Boolean)left) return true;
    Object right = computeConstantExpression(binary.getROperand(), values);
    // Past the short-circuit cases, an unknown side makes the whole result unknown.
    if (left == null || right == null) return null;
    // Folds only when both operands are Boolean. The left did not short-circuit, so the right
    // decides; for example, true && false gives false.
    if (sign == JSTokenTypes.ANDAND || sign == JSTokenTypes.OROR) return left instanceof Boolean && right instanceof Boolean ? right : null;
    // Loose and strict forms share one Java equality test, so values of different Java classes
    // never compare equal.
    if (sign == JSTokenTypes.EQEQEQ || sign == JSTokenTypes.EQEQ) return Objects.equals(left, right);
    if (sign == JSTokenTypes.NEQEQ || sign == JSTokenTypes.NE) return !Objects.equals(left, right);
    // Number-only operators. For example, 2 + 3 gives 5.0 and 1 < 2 gives true, while any other
    // operator on two numbers, such as *, gives null.
    if (left instanceof Double && right instanceof Double) {
      double l = (Double)left;
      double r = (Double)right;
      if (sign == JSTokenTypes.LT) return l < r;
      if (sign == JSTokenTypes.GT) return l > r;
      if (sign == JSTokenTypes.LE) return l <= r;
      if (sign == JSTokenTypes.GE) return l >= r;
      if (sign == JSTokenTypes.PLUS) return l + r;
      if (sign == JSTokenTypes.MINUS) return l - r;
      return null;
    }
    // Concatenates when either side is a String. For example, 'a' + 1 gives a1 and true + 'x'
    // gives truex.
    if (sign == JSTokenTypes.PLUS && (left instanceof String || right instanceof String)) return toJSString(left) + toJSString(right);
    return null;
  }

  private static String toJSString(Object value) {
    // A whole-number Double prints without a fraction, so 1.0 becomes 1. Any other value uses
    // String.valueOf, so 2.5 stays 2.5.
    if (value instanceof Double && (Double)value == (double)((Double)value).longValue()) return String.valueOf(((Double)value).longValue());
    return String.valueOf(value);
  }
}
