// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

/** A killable process handler whose output may hold colours (the stand-in hands the text on as it is). */
public class KillableColoredProcessHandler extends KillableProcessHandler {
  public KillableColoredProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
    super(commandLine);
  }

  public KillableColoredProcessHandler(Process process, String commandLine) {
    this(process, commandLine, java.nio.charset.StandardCharsets.UTF_8);
  }

  public KillableColoredProcessHandler(Process process, String commandLine, java.nio.charset.Charset charset) {
    super(process, commandLine, charset);
  }
}
