package com.intellij.javaee.run.execution;

/** Reads a server's console output for the server model (to see it started, for example) while the run lasts. */
public interface OutputProcessor {
  void registerPrintingToConsoleLogListener();

  void dispose();
}
