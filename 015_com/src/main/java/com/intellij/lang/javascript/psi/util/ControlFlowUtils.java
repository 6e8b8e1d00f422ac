package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import org.jetbrains.annotations.Nullable;

/** Constant conditions of the control flow. */
public final class ControlFlowUtils {
  private ControlFlowUtils() {
  }

  /** Whether the expression, within any parentheses, is the literal {@code false}. */
  public static boolean isFalse(@Nullable JSExpression expression) {
    JSExpression inner = JSUtils.unparenthesize(expression);
    return inner instanceof JSLiteralExpression && ((JSLiteralExpression)inner).isBooleanLiteral() && "false".equals(inner.getText());
  }
}
