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

  /** Whether the element holds a {@code return} of its own (not one of a function within it). */
  public static boolean elementContainsReturn(@NotNull PsiElement element) {
    for (JSReturnStatement statement : com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(element, JSReturnStatement.class)) {
      JSFunction owner = com.intellij.psi.util.PsiTreeUtil.getParentOfType(statement, JSFunction.class);
      if (owner == null || !com.intellij.psi.util.PsiTreeUtil.isAncestor(element, owner, true)) return true;
    }
    return false;
  }

  /**
   * Whether running the statement may go on past it: not where it returns or throws, where each branch of an {@code if}
   * with an {@code else} (each block of a {@code try}, or its {@code finally}) does not, where a block's statement does not,
   * nor for a {@code while (true)} or {@code for (;;)} loop without a {@code break}.
   */
  public static boolean statementMayCompleteNormally(@Nullable JSStatement statement) {
    if (statement instanceof JSReturnStatement || statement instanceof JSThrowStatement) return false;
    if (statement instanceof JSBlockStatement) {
      for (JSSourceElement item : ((JSBlockStatement)statement).getStatementListItems()) {
        if (item instanceof JSStatement && !statementMayCompleteNormally((JSStatement)item)) return false;
      }
      return true;
    }
    if (statement instanceof JSIfStatement) {
      JSStatement otherwise = ((JSIfStatement)statement).getElse();
      return otherwise == null || statementMayCompleteNormally(((JSIfStatement)statement).getThen()) || statementMayCompleteNormally(otherwise);
    }
    if (statement instanceof JSTryStatement) {
      JSTryStatement tryStatement = (JSTryStatement)statement;
      if (tryStatement.getFinallyStatement() != null && !statementMayCompleteNormally(tryStatement.getFinallyStatement())) return false;
      if (statementMayCompleteNormally(tryStatement.getStatement())) return true;
      for (JSCatchBlock block : tryStatement.getAllCatchBlocks()) {
        JSBlockStatement body = com.intellij.psi.util.PsiTreeUtil.getChildOfType(block, JSBlockStatement.class);
        if (body == null || statementMayCompleteNormally(body)) return true;
      }
      return false;
    }
    if (statement instanceof JSWhileStatement || statement instanceof JSForStatement) {
      JSExpression condition = ((JSConditionOwner)statement).getCondition();
      boolean endless = condition == null ? statement instanceof JSForStatement
                                          : JSUtils.unparenthesize(condition) instanceof JSLiteralExpression && "true".equals(JSUtils.unparenthesize(condition).getText());
      return !endless || com.intellij.psi.util.PsiTreeUtil.findChildOfType(statement, JSBreakStatement.class) != null;
    }
    return true;
  }
}
