package com.intellij.lang.javascript.psi.util;

import org.jetbrains.annotations.NotNull;
import com.intellij.psi.PsiElement;
import com.intellij.lang.javascript.psi.*;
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

  /**
   * Whether running the containing statement ends with the statement: each statement on the way up is the last of
   * its block, a branch of an {@code if} or a labelled statement's body.
   */
  public static boolean statementCompletesWithStatement(@NotNull JSStatement containing, @NotNull JSStatement statement) {
    for (PsiElement element = statement; element != containing; element = element.getParent()) {
      PsiElement parent = element.getParent();
      if (parent instanceof JSBlockStatement) {
        JSSourceElement[] items = ((JSBlockStatement)parent).getStatementListItems();
        if (items.length == 0 || items[items.length - 1] != element) return false;
      }
      else if (!(parent instanceof JSIfStatement || parent instanceof JSLabeledStatement)) return false;
    }
    return true;
  }
}
