// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;

public class GoExpressionUtil {
  /** The stand-in has no types, so it knows no expression to be boolean. */
  public static boolean isBoolExpression(com.intellij.psi.PsiElement element) {
    return false;
  }

  /** Expressions are identical when their text without white space is. */
  public static boolean identical(GoExpression left, GoExpression right) {
    return left != null && right != null && left.getText().replaceAll("\\s+", "").equals(right.getText().replaceAll("\\s+", ""));
  }

  public static boolean canTakeAddressOf(GoExpression expression) {
    return isAddressable(expression) || expression instanceof com.selradex.psi.GoCompositeLit;
  }

  /** Variables, pointer indirections, field selectors and index expressions can have their address taken. */
  public static boolean isAddressable(GoExpression expression) {
    GoExpression e = expression == null ? null : expression.unwrapParentheses();
    return e instanceof com.selradex.psi.GoReferenceExpression || e instanceof com.selradex.psi.GoIndexOrSliceExpr
           || e instanceof com.selradex.psi.GoUnaryExpr && ((com.selradex.psi.GoUnaryExpr)e).getMul() != null;
  }

  /** Passes each part of the expression that is no constant to the processor; the stand-in knows constants by their value. */
  public static boolean processNonConstantExpressions(GoExpression expression, com.intellij.util.Processor<? super GoExpression> processor) {
    return expression == null || expression.isConstant() || processor.process(expression);
  }

  public static boolean isNil(com.intellij.psi.PsiElement element) {
    return element instanceof com.selradex.psi.GoReferenceExpression && "nil".equals(element.getText());
  }

  public static boolean isBooleanLiteral(com.intellij.psi.PsiElement element) {
    return element instanceof com.selradex.psi.GoReferenceExpression && ("true".equals(element.getText()) || "false".equals(element.getText()));
  }

  /** Whether the replacement needs parentheses in the host's place: the stand-in puts binary expressions in them. */
  public static boolean needParentheses(com.intellij.psi.PsiElement host, GoExpression replacement) {
    return replacement instanceof com.selradex.psi.GoBinaryExpr;
  }

  /** A map index, type assertion or channel receive gives an optional second bool value ("v, ok := m[k]"). */
  public static boolean hasSecondBoolValueWhichCanBeOmitted(GoExpression expression) {
    GoExpression e = expression == null ? null : expression.unwrapParentheses();
    if (e instanceof com.selradex.psi.GoTypeAssertionExpr) return true;
    if (e instanceof com.selradex.psi.GoUnaryExpr) return ((com.selradex.psi.GoUnaryExpr)e).getArrow() != null;
    if (e instanceof com.selradex.psi.GoIndexOrSliceExpr) {
      GoExpression indexed = ((com.selradex.psi.GoIndexOrSliceExpr)e).getExpression();
      com.selradex.psi.GoType type = indexed == null ? null : indexed.getGoType(null);
      return type != null && type.getUnderlyingType(e) instanceof com.selradex.psi.GoMapType;
    }
    return false;
  }
}
