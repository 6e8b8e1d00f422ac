// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.actions;

import com.intellij.psi.PsiElement;
import com.intellij.util.Range;

/** A call that smart step into offers. */
public abstract class SmartStepTarget {
  private final String myLabel;
  private final PsiElement myHighlightElement;
  private final boolean myNeedBreakpointRequest;
  private final Range<Integer> myExpressionLines;

  protected SmartStepTarget(String label, PsiElement highlightElement, boolean needBreakpointRequest, Range<Integer> expressionLines) {
    myLabel = label;
    myHighlightElement = highlightElement;
    myNeedBreakpointRequest = needBreakpointRequest;
    myExpressionLines = expressionLines;
  }

  public String getLabel() {
    return myLabel;
  }

  public PsiElement getHighlightElement() {
    return myHighlightElement;
  }

  public boolean needsBreakpointRequest() {
    return myNeedBreakpointRequest;
  }

  public Range<Integer> getCallingExpressionLines() {
    return myExpressionLines;
  }
}
