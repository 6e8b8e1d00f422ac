// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger.frame;

import com.intellij.xdebugger.frame.XStackFrame;
import org.jetbrains.debugger.BasicDebuggerViewSupport;
import org.jetbrains.debugger.CallFrame;
import org.jetbrains.debugger.Script;
import org.jetbrains.debugger.SourceInfo;

/** A frame of the stopped program as the debugger shows it. */
public class CallFrameView extends XStackFrame {
  private final CallFrame myCallFrame;
  private final BasicDebuggerViewSupport myViewSupport;
  private final Script myScript;
  private final SourceInfo mySourceInfo;

  /**
   * This stub overrides neither getSourcePosition nor computeChildren, unlike the platform's view,
   * so frames show no position or variables.
   */
  public CallFrameView(CallFrame callFrame, BasicDebuggerViewSupport viewSupport, Script script, SourceInfo sourceInfo) {
    myCallFrame = callFrame;
    myViewSupport = viewSupport;
    myScript = script;
    mySourceInfo = sourceInfo;
  }

  public CallFrame getCallFrame() {
    return myCallFrame;
  }

  public BasicDebuggerViewSupport getViewSupport() {
    return myViewSupport;
  }

  public SourceInfo getSourceInfo() {
    return mySourceInfo;
  }

  @Override
  public com.intellij.xdebugger.evaluation.XDebuggerEvaluator getEvaluator() {
    return myViewSupport.createFrameEvaluator(this);
  }
}
