// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.jdi;

import com.intellij.debugger.engine.evaluation.EvaluateException;
import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StackFrame;

import java.util.ArrayList;
import java.util.List;

/** A frame of a suspended thread of the debugged program, over its JDI frame. */
public class StackFrameProxyImpl {
  private final ThreadReferenceProxyImpl myThreadProxy;
  private final StackFrame myFrame;
  private final int myFromBottomIndex;

  public StackFrameProxyImpl(ThreadReferenceProxyImpl threadProxy, StackFrame frame, int fromBottomIndex) {
    myThreadProxy = threadProxy;
    myFrame = frame;
    myFromBottomIndex = fromBottomIndex;
  }

  public ThreadReferenceProxyImpl threadProxy() {
    return myThreadProxy;
  }

  /**
   * Gives the frame it was built with and never fetches it again, whereas the platform's proxy
   * fetches the frame anew once its thread has resumed, since JDI frames become invalid then.
   */
  public StackFrame getStackFrame() throws EvaluateException {
    return myFrame;
  }

  public int getIndexFromBottom() throws EvaluateException {
    return myFromBottomIndex;
  }

  public ObjectReference thisObject() throws EvaluateException {
    return myFrame.thisObject();
  }

  public List<LocalVariableProxyImpl> visibleVariables() throws EvaluateException {
    List<LocalVariableProxyImpl> variables = new ArrayList<>();
    try {
      for (LocalVariable variable : myFrame.visibleVariables()) {
        variables.add(new LocalVariableProxyImpl(this, variable));
      }
    }
    catch (AbsentInformationException e) {
      throw new EvaluateException(e.getMessage());
    }
    return variables;
  }

  /** The visible local of the name, or null. */
  public LocalVariableProxyImpl visibleVariableByName(String name) throws EvaluateException {
    LocalVariable variable = visibleVariableByNameInt(name);
    return variable == null ? null : new LocalVariableProxyImpl(this, variable);
  }

  public com.sun.jdi.Value getValue(LocalVariableProxyImpl variable) throws EvaluateException {
    return myFrame.getValue(variable.getVariable());
  }

  /** The value of the visible local of the name, or null where there is none. */
  public com.sun.jdi.Value visibleValueByName(String name) throws EvaluateException {
    LocalVariable variable = visibleVariableByNameInt(name);
    return variable == null ? null : myFrame.getValue(variable);
  }

  protected LocalVariable visibleVariableByNameInt(String name) throws EvaluateException {
    try {
      return myFrame.visibleVariableByName(name);
    }
    catch (AbsentInformationException e) {
      throw new EvaluateException(e.getMessage());
    }
  }
}
