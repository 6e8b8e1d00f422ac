// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

/** A handler with no process behind it: it ends when it is destroyed or detached. */
public class NopProcessHandler extends ProcessHandler {
  @Override
  public void destroyProcess() {
    super.destroyProcess();
    if (!isProcessTerminated()) notifyProcessTerminated(0);
  }

  @Override
  public void detachProcess() {
    if (!isProcessTerminated()) notifyProcessTerminated(0);
  }
}
