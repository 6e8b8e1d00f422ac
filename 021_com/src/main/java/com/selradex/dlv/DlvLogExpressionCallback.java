/*
 * Receives the result of evaluating a breakpoint's log expression and, on success or failure,
 * reports the breakpoint hit to the debug process with either the evaluated text or a localized
 * error message.
 */
package com.selradex.dlv;

import com.selradex.i18n.GoBundle;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XValue;

import org.jetbrains.annotations.NotNull;

class DlvLogExpressionCallback implements XDebuggerEvaluator.XEvaluationCallback {
  private final XBreakpoint breakpoint;
  private final DlvSuspendContext context;
  private final String logExpression;
  private final DlvDebugProcess outer;

  DlvLogExpressionCallback(DlvDebugProcess outer, XBreakpoint breakpoint, DlvSuspendContext context, String logExpression) {
    this.outer = outer;
    this.breakpoint = breakpoint;
    this.context = context;
    this.logExpression = logExpression;
  }

  @Override
  public void evaluated(@NotNull XValue result) {
    String evaluatedExpression = null;
    // Results of other XValue types pass null text to breakpointReached.
    if (result instanceof DlvXValue) {
      evaluatedExpression = this.outer.getEvaluatedExpression((DlvXValue) result);
    }
    this.outer.breakpointReached(breakpoint, evaluatedExpression, context);
  }

  @Override
  public void errorOccurred(@NotNull String errorMessage) {
    // The message carries both the expression and the error, so the breakpoint is still reported
    // with an explanation of why nothing was logged.
    String message = GoBundle.message("go.debugger.cannot.evaluate.expression", logExpression, errorMessage);
    this.outer.breakpointReached(breakpoint, message, context);
  }
}
