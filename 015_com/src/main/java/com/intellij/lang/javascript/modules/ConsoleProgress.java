package com.intellij.lang.javascript.modules;

import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;

import org.jetbrains.annotations.NotNull;

/** The progress of a package manager's run in its console: a line when it ends, with its exit code. */
public final class ConsoleProgress {
  private ConsoleProgress() {
  }

  public static void install(@NotNull ConsoleView console, @NotNull ProcessHandler processHandler) {
    processHandler.addProcessListener(new ProcessAdapter() {
      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        console.print("Done, exit code " + event.getExitCode() + "\n", com.intellij.execution.ui.ConsoleViewContentType.SYSTEM_OUTPUT);
      }
    });
  }
}
