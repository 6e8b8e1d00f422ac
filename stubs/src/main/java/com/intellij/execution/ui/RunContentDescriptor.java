// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui;

import com.intellij.execution.process.ProcessHandler;

public class RunContentDescriptor {
  private final ProcessHandler myProcessHandler;

  public RunContentDescriptor(ProcessHandler processHandler) {
    myProcessHandler = processHandler;
  }

  public ProcessHandler getProcessHandler() {
    return myProcessHandler;
  }

  private ExecutionConsole myExecutionConsole;

  public RunContentDescriptor(ExecutionConsole executionConsole, ProcessHandler processHandler) {
    this(processHandler);
    myExecutionConsole = executionConsole;
  }

  public ExecutionConsole getExecutionConsole() {
    return myExecutionConsole;
  }
}
