package com.intellij.javascript.debugger.nashorn.smartstep;

import com.intellij.debugger.actions.SmartStepTarget;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.util.Range;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A call on the current line that smart step into offers, with the function it calls (null when the call resolves to none).
 */
public class JSSmartStepTarget extends SmartStepTarget {
  @Nullable private final JSFunction myFunction;

  public JSSmartStepTarget(@NotNull String label, @NotNull JSCallExpression callExpression, @Nullable JSFunction function,
                           boolean needBreakpointRequest, @NotNull Range<Integer> expressionLines) {
    super(label, callExpression, needBreakpointRequest, expressionLines);
    myFunction = function;
  }

  @Nullable
  public JSFunction getFunction() {
    return myFunction;
  }
}
