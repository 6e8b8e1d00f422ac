// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger;

import com.intellij.execution.process.ProcessHandler;

/** The handler of a debugged process that the debugger did not start. */
public class DefaultDebugProcessHandler extends ProcessHandler {
  public boolean isSilentlyDestroyOnClose() {
    return false;
  }

  @Override
  public void destroyProcess() {
    notifyProcessTerminated(0);
  }

  @Override
  public void detachProcess() {
    notifyProcessTerminated(0);
  }
}
