// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.evaluation;

public abstract class XDebuggerEvaluator {

  public void evaluate(String expression, XEvaluationCallback callback, com.intellij.xdebugger.XSourcePosition expressionPosition) {
  }

  public com.intellij.openapi.util.TextRange getExpressionRangeAtOffset(com.intellij.openapi.project.Project project,
                                                                        com.intellij.openapi.editor.Document document, int offset,
                                                                        boolean sideEffectsAllowed) {
    return null;
  }

  /** Hears the result of an evaluation. */
  public interface XEvaluationCallback {
    void evaluated(com.intellij.xdebugger.frame.XValue result);

    default void errorOccurred(String errorMessage) {
    }
  }
}
