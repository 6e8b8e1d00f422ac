/*
 * Runs a command line as its parent class does, but each started process is wrapped in a
 * KillableColoredProcessHandler; the constructor passes its parameters through unchanged.
 */
package com.intellij.javaee.run.localRun;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.OSProcessHandler;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ColoredCommandLineExecutableObject extends CommandLineExecutableObject {

  public ColoredCommandLineExecutableObject(@NonNls String[] parameters, @NonNls String programParameters) {
    super(parameters, programParameters);
  }

  @NotNull
  protected OSProcessHandler createProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
    // A new handler is built for every command line. This override is the only place where the
    // colored, killable handler is chosen over the parent's handler.
    return new KillableColoredProcessHandler(commandLine);
  }
}
