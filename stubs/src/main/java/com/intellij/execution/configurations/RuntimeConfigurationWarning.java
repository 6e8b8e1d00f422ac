// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

/** A problem of a run configuration that does not keep it from running. */
public class RuntimeConfigurationWarning extends RuntimeConfigurationException {
  public RuntimeConfigurationWarning(String message) {
    super(message);
  }

  public RuntimeConfigurationWarning(String message, Runnable quickFix) {
    super(message);
    setQuickFix(quickFix);
  }
}
