// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine.events;

import com.intellij.debugger.engine.SuspendContextImpl;
import com.intellij.debugger.impl.DebuggerContextImpl;

/** A command run in the debugger's current context, on its suspend context. */
public class DebuggerContextCommandImpl extends SuspendContextCommandImpl {
  private final DebuggerContextImpl myDebuggerContext;

  public DebuggerContextCommandImpl(DebuggerContextImpl debuggerContext) {
    super(debuggerContext.getSuspendContext());
    myDebuggerContext = debuggerContext;
  }

  public DebuggerContextImpl getDebuggerContext() {
    return myDebuggerContext;
  }

  public void threadAction(SuspendContextImpl suspendContext) {
  }

  @Override
  protected void action() throws Exception {
    threadAction(getSuspendContext());
  }
}
