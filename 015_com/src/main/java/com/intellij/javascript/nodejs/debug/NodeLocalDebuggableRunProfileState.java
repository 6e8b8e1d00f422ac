package com.intellij.javascript.nodejs.debug;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.javascript.debugger.CommandLineDebugConfigurator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

/** The state of a local Node.js run that may start under the debugger (with a configurator) or plainly (without). */
public interface NodeLocalDebuggableRunProfileState {
  @NotNull Promise<ExecutionResult> execute(@Nullable CommandLineDebugConfigurator configurator);

  /** The console shows the run's command line in its short form. */
  default void foldCommandLine(@NotNull ConsoleView consoleView, @NotNull ProcessHandler processHandler) {
  }
}
