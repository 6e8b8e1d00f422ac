// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

import com.intellij.openapi.options.ConfigurationException;

public class RuntimeConfigurationError extends RuntimeConfigurationException {
  public RuntimeConfigurationError(String message) {
    super(message);
  }

  /** An error with its quick fix. */
  public RuntimeConfigurationError(String message, Runnable quickFix) {
    super(message);
    this.quickFix = quickFix;
  }

  private Runnable quickFix;

  public Runnable getQuickFix() {
    return quickFix;
  }
}
