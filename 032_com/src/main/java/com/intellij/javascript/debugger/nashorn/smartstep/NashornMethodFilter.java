/*
 * Step filter for smart step into a JavaScript function: it takes the first statement of the
 * function body as the breakpoint position, accepts every location, and reports the calling
 * expression lines it was given.
 */
package com.intellij.javascript.debugger.nashorn.smartstep;

import com.intellij.debugger.SourcePosition;
import com.intellij.debugger.engine.BreakpointStepMethodFilter;
import com.intellij.debugger.engine.DebugProcessImpl;
import com.intellij.debugger.engine.evaluation.EvaluateException;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Range;
import com.sun.jdi.Location;

import org.jetbrains.annotations.Nullable;

public class NashornMethodFilter implements BreakpointStepMethodFilter {
  private final SourcePosition myBreakpointPosition;
  private final Range<Integer> myCallingExpressionLines;

  public NashornMethodFilter(JSFunction function, Range<Integer> callingExpressionLines) {
    this.myCallingExpressionLines = callingExpressionLines;
    SourcePosition breakpointPosition = null;
    JSSourceElement[] functionBody = function.getBody();
    // Only a body made of exactly one block yields a position; an empty block gives no child
    // statement, so the position stays null.
    if (functionBody.length == 1 && functionBody[0] instanceof JSBlockStatement) {
      JSStatement firstStatement = PsiTreeUtil.getChildOfType(functionBody[0], JSStatement.class);
      breakpointPosition = firstStatement != null ? SourcePosition.createFromElement(firstStatement) : null;
    }

    this.myBreakpointPosition = breakpointPosition;
  }

  @Override
  public boolean locationMatches(DebugProcessImpl debugProcess, Location location) throws EvaluateException {
    // Accepts any location without checking the process or the location.
    return true;
  }

  @Nullable
  @Override
  public Range<Integer> getCallingExpressionLines() {
    return this.myCallingExpressionLines;
  }

  @Nullable
  @Override
  public SourcePosition getBreakpointPosition() {
    return this.myBreakpointPosition;
  }

  @Override
  public int getLastStatementLine() {
    return -1;
  }
}
