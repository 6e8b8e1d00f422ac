// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

public final class ScriptRunnerUtil {
  private ScriptRunnerUtil() {
  }

  /** Stops the process and waits for its end at most the given time. */
  public static void terminateProcessHandler(ProcessHandler handler, long millisTimeout, String commandLine) {
    if (handler.isProcessTerminated()) return;
    handler.destroyProcess();
    handler.waitFor(millisTimeout);
  }

  /** Runs the command to its end and gives its standard output. */
  public static String getProcessOutput(GeneralCommandLine commandLine) throws ExecutionException {
    return new CapturingProcessHandler(commandLine).runProcess().getStdout();
  }
}
