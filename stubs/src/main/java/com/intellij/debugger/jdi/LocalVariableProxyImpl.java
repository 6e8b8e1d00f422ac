// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.jdi;

import com.intellij.debugger.engine.evaluation.EvaluateException;
import com.sun.jdi.LocalVariable;

/** A local variable of a frame. */
public class LocalVariableProxyImpl {
  private final StackFrameProxyImpl myFrame;
  private final LocalVariable myVariable;

  public LocalVariableProxyImpl(StackFrameProxyImpl frame, LocalVariable variable) {
    myFrame = frame;
    myVariable = variable;
  }

  public String name() {
    return myVariable.name();
  }

  public StackFrameProxyImpl getFrame() {
    return myFrame;
  }

  public LocalVariable getVariable() throws EvaluateException {
    return myVariable;
  }
}
