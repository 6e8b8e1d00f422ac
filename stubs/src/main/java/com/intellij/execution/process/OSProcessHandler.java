// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

public class OSProcessHandler extends BaseOSProcessHandler {
  public OSProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
    super(commandLine.createProcess(), commandLine.getCommandLineString());
  }

  public OSProcessHandler(Process process, String commandLine) {
    super(process, commandLine);
  }
}
