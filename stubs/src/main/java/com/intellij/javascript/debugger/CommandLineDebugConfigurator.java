// Stand-in for the host platform: only what the parts call.
package com.intellij.javascript.debugger;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

import java.util.function.UnaryOperator;

/** Sets up a command line so that the program it starts can be debugged (its debug options and port). */
public abstract class CommandLineDebugConfigurator {
  /** Called before the run configuration sets up the command line. */
  public void beforeBaseConfiguring(GeneralCommandLine commandLine) throws ExecutionException {
  }

  /** Called after the run configuration has set up the command line. */
  public void afterBaseConfiguring(GeneralCommandLine commandLine) throws ExecutionException {
  }

  /** What the debugged program prints, with the debugger's own messages taken out; the plain configurator keeps it all. */
  public UnaryOperator<String> createMessagesFilter() {
    return UnaryOperator.identity();
  }
}
