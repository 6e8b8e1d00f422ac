// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;

/** A run that starts a process of a command line. */
public abstract class CommandLineState implements RunProfileState {
  private final ExecutionEnvironment myEnvironment;

  protected CommandLineState(ExecutionEnvironment environment) {
    myEnvironment = environment;
  }

  public ExecutionEnvironment getEnvironment() {
    return myEnvironment;
  }

  protected abstract ProcessHandler startProcess() throws ExecutionException;

  /**
   * Starts the process but creates and attaches no console, unlike the platform, whose result also
   * carries the console.
   */
  @Override
  public ExecutionResult execute(Executor executor, ProgramRunner<?> runner) throws ExecutionException {
    return new DefaultExecutionResult(startProcess());
  }

  private com.intellij.execution.filters.TextConsoleBuilder myConsoleBuilder;

  public void setConsoleBuilder(com.intellij.execution.filters.TextConsoleBuilder consoleBuilder) {
    myConsoleBuilder = consoleBuilder;
  }

  public com.intellij.execution.filters.TextConsoleBuilder getConsoleBuilder() {
    return myConsoleBuilder;
  }

  /** The run's console, from the console builder where one is set. */
  protected com.intellij.execution.ui.ConsoleView createConsole(Executor executor) throws ExecutionException {
    return myConsoleBuilder == null ? null : myConsoleBuilder.getConsole();
  }

  public RunnerSettings getRunnerSettings() {
    return myEnvironment.getRunnerSettings();
  }
}
