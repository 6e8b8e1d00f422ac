// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger;

import com.intellij.xdebugger.frame.XExecutionStack;

/** A stack of a suspended virtual machine. */
public class ExecutionStackView extends XExecutionStack {
  private final SuspendContext mySuspendContext;

  public ExecutionStackView(SuspendContext suspendContext, String displayName) {
    super(displayName);
    mySuspendContext = suspendContext;
  }

  public SuspendContext getSuspendContext() {
    return mySuspendContext;
  }
}
