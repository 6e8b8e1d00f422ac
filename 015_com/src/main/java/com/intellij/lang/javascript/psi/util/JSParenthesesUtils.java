package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.*;
import com.intellij.psi.tree.IElementType;

/**
 * How tightly expressions bind: a higher precedence binds tighter.
 */
public final class JSParenthesesUtils {
  private JSParenthesesUtils() {
  }

  /** The precedence of the expression's outermost operator (an operand without one binds tightest). */
  public static int getPrecedence(JSExpression expression) {
    if (expression instanceof JSCommaExpression) return 0;
    if (expression instanceof JSAssignmentExpression || expression instanceof JSYieldExpression ||
        expression instanceof JSFunctionExpression && ((JSFunctionExpression)expression).isArrowFunction()) return 1;
    if (expression instanceof JSConditionalExpression) return 2;
    if (expression instanceof JSBinaryExpression) return 3 + binaryLevel(((JSBinaryExpression)expression).getOperationSign());
    if (expression instanceof JSPrefixExpression) return 14;
    if (expression instanceof JSPostfixExpression) return 15;
    if (expression instanceof JSCallExpression || expression instanceof JSNewExpression) return 16;
    return 17;
  }

  private static int binaryLevel(IElementType sign) {
    if (sign == JSTokenTypes.QUEST_QUEST || sign == JSTokenTypes.OROR) return 0;
    if (sign == JSTokenTypes.ANDAND) return 1;
    if (sign == JSTokenTypes.OR) return 2;
    if (sign == JSTokenTypes.XOR) return 3;
    if (sign == JSTokenTypes.AND) return 4;
    if (JSTokenTypes.EQUALITY_OPERATIONS.contains(sign)) return 5;
    if (JSTokenTypes.RELATIONAL_OPERATIONS.contains(sign)) return 6;
    if (JSTokenTypes.SHIFT_OPERATIONS.contains(sign)) return 7;
    if (JSTokenTypes.ADDITIVE_OPERATIONS.contains(sign)) return 8;
    if (sign == JSTokenTypes.MULTMULT) return 10;
    if (JSTokenTypes.MULTIPLICATIVE_OPERATIONS.contains(sign)) return 9;
    return 9;
  }

  /**
   * Whether the expression put where {@code place} stands must be parenthesized: its operator binds more loosely than the
   * parent's, or as tightly and it is not the parent's first operand ({@code strict}: as tightly anywhere).
   */
  public static boolean needsParenthesis(JSExpression place, JSExpression expression, boolean strict) {
    if (!(place.getParent() instanceof JSExpression) || place.getParent() instanceof JSParenthesizedExpression) return false;
    JSExpression parent = (JSExpression)place.getParent();
    int inner = getPrecedence(expression), outer = getPrecedence(parent);
    if (inner != outer) return inner < outer;
    return strict || !(parent instanceof JSBinaryExpression && ((JSBinaryExpression)parent).getLOperand() == place);
  }

  /** {@link #needsParenthesis(JSExpression, JSExpression, boolean)}, the first operand free of parentheses. */
  public static boolean needsParenthesis(JSExpression place, JSExpression expression) {
    return needsParenthesis(place, expression, false);
  }
}
