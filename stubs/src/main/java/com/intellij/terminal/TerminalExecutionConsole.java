// Stand-in for the host platform: only what the parts call.
package com.intellij.terminal;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;

/** A terminal console; the stand-in host has no terminal, so no process is acceptable. */
public class TerminalExecutionConsole implements ConsoleView {
  public TerminalExecutionConsole(Project project, ProcessHandler processHandler) {
  }

  public static boolean isAcceptable(ProcessHandler processHandler) {
    return false;
  }

  public TerminalExecutionConsole withEnterKeyDefaultCodeEnabled(boolean enabled) {
    return this;
  }
}
