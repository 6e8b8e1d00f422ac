package com.intellij.database.console.evaluation;

import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.frame.presentation.XRegularValuePresentation;
import org.jetbrains.annotations.NotNull;

/** The evaluator's results that its requests give. */
public final class OwnerBasedExpressionEvaluator {
  private OwnerBasedExpressionEvaluator() {
  }

  /** The result of a statement that gives no columns and no rows. */
  public static class EmptyResult implements DatabaseExpressionEvaluator.Result {
    @Override
    public @NotNull String representation() {
      return "";
    }

    @Override
    public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
      node.setPresentation(null, new XRegularValuePresentation("", null), false);
    }

    @Override
    public void computeChildren(@NotNull XCompositeNode node) {
    }
  }
}
