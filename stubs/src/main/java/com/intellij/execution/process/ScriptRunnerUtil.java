// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

public final class ScriptRunnerUtil {
  private ScriptRunnerUtil() {
  }

  /** Runs the command to its end and gives its standard output. */
  public static String getProcessOutput(GeneralCommandLine commandLine) throws ExecutionException {
    return new CapturingProcessHandler(commandLine).runProcess().getStdout();
  }
}
