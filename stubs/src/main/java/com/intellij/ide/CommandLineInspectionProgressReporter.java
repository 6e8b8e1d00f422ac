// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

/** Where a command-line inspection run's messages go, each with the verbosity from which it shows. */
public interface CommandLineInspectionProgressReporter {
  void reportMessage(int minVerboseLevel, String message);
}
