// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine.events;

import com.intellij.debugger.engine.SuspendContextImpl;

public class SuspendContextCommandImpl extends DebuggerCommandImpl {
  private final SuspendContextImpl mySuspendContext;

  public SuspendContextCommandImpl(SuspendContextImpl suspendContext) {
    mySuspendContext = suspendContext;
  }

  public SuspendContextImpl getSuspendContext() {
    return mySuspendContext;
  }
}
