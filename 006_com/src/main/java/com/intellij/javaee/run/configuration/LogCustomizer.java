package com.intellij.javaee.run.configuration;

import com.intellij.diagnostic.logging.LogConsole;

/** A server model that sets up the run's log consoles. */
public interface LogCustomizer {
  void customizeLogConsole(LogConsole console);
}
