// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ExecutionConsole;

public class DefaultExecutionResult implements ExecutionResult {
  private final ExecutionConsole console;
  private final ProcessHandler processHandler;

  public DefaultExecutionResult(ProcessHandler processHandler) {
    this(null, processHandler);
  }

  public DefaultExecutionResult(ExecutionConsole console, ProcessHandler processHandler) {
    this.console = console;
    this.processHandler = processHandler;
  }

  @Override
  public ExecutionConsole getExecutionConsole() {
    return console;
  }

  @Override
  public ProcessHandler getProcessHandler() {
    return processHandler;
  }

  private com.intellij.openapi.actionSystem.AnAction[] myActions = new com.intellij.openapi.actionSystem.AnAction[0];

  public DefaultExecutionResult(ExecutionConsole console, ProcessHandler processHandler, com.intellij.openapi.actionSystem.AnAction... actions) {
    this(console, processHandler);
    myActions = actions;
  }

  private com.intellij.openapi.actionSystem.AnAction[] myRestartActions = new com.intellij.openapi.actionSystem.AnAction[0];

  /**
   * Kept but never returned here: the platform's class also has getRestartActions, this stub has
   * no getter.
   */
  public void setRestartActions(com.intellij.openapi.actionSystem.AnAction... restartActions) {
    myRestartActions = restartActions;
  }

  public com.intellij.openapi.actionSystem.AnAction[] getActions() {
    return myActions;
  }
}
