// Stand-in for the host platform: only what the parts call.
package com.selradex.execution.application;

import com.intellij.execution.process.ProcessHandler;

/** A handler of no process: it ends with the given exit code once started. */
public class GoNopProcessHandler extends ProcessHandler {
  private final int myExitCode;

  public GoNopProcessHandler(int exitCode) {
    myExitCode = exitCode;
  }

  @Override
  public void startNotify() {
    super.startNotify();
    notifyProcessTerminated(myExitCode);
  }
}
