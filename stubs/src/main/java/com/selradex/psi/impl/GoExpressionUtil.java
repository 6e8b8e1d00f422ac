// Stand-in for the host platform: only what the parts call.
package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;

public class GoExpressionUtil {
  /** Expressions are identical when their text without white space is. */
  public static boolean identical(GoExpression left, GoExpression right) {
    return left != null && right != null && left.getText().replaceAll("\\s+", "").equals(right.getText().replaceAll("\\s+", ""));
  }

  public static boolean isNil(com.intellij.psi.PsiElement element) {
    return element instanceof com.selradex.psi.GoReferenceExpression && "nil".equals(element.getText());
  }

  public static boolean isBooleanLiteral(com.intellij.psi.PsiElement element) {
    return element instanceof com.selradex.psi.GoReferenceExpression && ("true".equals(element.getText()) || "false".equals(element.getText()));
  }
}
