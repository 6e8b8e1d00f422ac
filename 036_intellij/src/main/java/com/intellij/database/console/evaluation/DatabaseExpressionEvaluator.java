package com.intellij.database.console.evaluation;

import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import org.jetbrains.annotations.NotNull;

/** Evaluates SQL text on a data source; its result is shown as a value of the debugger's tree. */
public final class DatabaseExpressionEvaluator {
  private DatabaseExpressionEvaluator() {
  }

  /** The result of an evaluation: its text, and its node with its children. */
  public interface Result {
    @NotNull String representation();

    void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place);

    void computeChildren(@NotNull XCompositeNode node);
  }
}
