// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.impl;

import com.intellij.debugger.engine.evaluation.EvaluationContextImpl;
import com.sun.jdi.ObjectReference;

/** Where the debugger stands (suspend context, frame); the stand-in host suspends no program, so it has none to evaluate in. */
public class DebuggerContextImpl {
  private com.intellij.debugger.engine.SuspendContextImpl mySuspendContext;

  /** Where the process last stopped; null before it has. */
  public com.intellij.debugger.engine.SuspendContextImpl getSuspendContext() {
    return mySuspendContext;
  }

  public void setSuspendContext(com.intellij.debugger.engine.SuspendContextImpl suspendContext) {
    mySuspendContext = suspendContext;
  }

  public EvaluationContextImpl createEvaluationContext() {
    return null;
  }

  public EvaluationContextImpl createEvaluationContext(ObjectReference thisObject) {
    return null;
  }

  /** The session of the debugger's current process; the stand-in host runs none. */
  public DebuggerSession getDebuggerSession() {
    return null;
  }
}
