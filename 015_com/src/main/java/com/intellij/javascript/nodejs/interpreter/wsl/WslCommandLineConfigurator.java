package com.intellij.javascript.nodejs.interpreter.wsl;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.util.Key;

import org.jetbrains.annotations.NotNull;

/**
 * Sets up a Node.js command line to run inside the Windows Subsystem for Linux.
 */
public class WslCommandLineConfigurator {
  private static final Key<Boolean> WSL_CONFIGURED = Key.create("nodejs.wsl.command.line");

  /** True where the command line was set up to run inside WSL. */
  public static boolean isWslConfigured(@NotNull GeneralCommandLine commandLine) {
    return Boolean.TRUE.equals(commandLine.getUserData(WSL_CONFIGURED));
  }
}
