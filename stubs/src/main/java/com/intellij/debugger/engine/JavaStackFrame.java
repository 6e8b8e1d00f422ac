// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine;

import com.intellij.debugger.engine.evaluation.EvaluateException;
import com.intellij.debugger.impl.DebuggerContextImpl;
import com.intellij.debugger.jdi.LocalVariableProxyImpl;
import com.intellij.debugger.ui.impl.watch.StackFrameDescriptorImpl;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XValueChildrenList;

import java.util.List;

/** A Java frame in the debugger's frames view, shown through its descriptor. */
public class JavaStackFrame extends XStackFrame {
  private final StackFrameDescriptorImpl myDescriptor;

  public JavaStackFrame(StackFrameDescriptorImpl descriptor, boolean update) {
    myDescriptor = descriptor;
  }

  protected void buildVariablesThreadAction(DebuggerContextImpl debuggerContext, XValueChildrenList children, XCompositeNode node) {
  }

  protected List<LocalVariableProxyImpl> getVisibleVariables() throws EvaluateException {
    return myDescriptor.getFrameProxy().visibleVariables();
  }
}
