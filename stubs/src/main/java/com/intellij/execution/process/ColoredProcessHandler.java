// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process;

public class ColoredProcessHandler extends OSProcessHandler {
  public ColoredProcessHandler(Process process, String commandLine) {
    super(process, commandLine);
  }
}
