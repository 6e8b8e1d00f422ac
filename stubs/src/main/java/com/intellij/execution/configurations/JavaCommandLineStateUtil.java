// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.OSProcessHandler;

public final class JavaCommandLineStateUtil {
  private JavaCommandLineStateUtil() {
  }

  /** Starts the command line's process. */
  public static OSProcessHandler startProcess(GeneralCommandLine commandLine, boolean ansiColoring) throws ExecutionException {
    return new OSProcessHandler(commandLine);
  }
}
