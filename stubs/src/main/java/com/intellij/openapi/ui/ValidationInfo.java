// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import javax.swing.JComponent;

public class ValidationInfo {
  public final String message;
  public final JComponent component;

  public ValidationInfo(String message, JComponent component) {
    this.message = message;
    this.component = component;
  }

  public ValidationInfo(String message) {
    this(message, null);
  }

  public boolean warning;

  /** The message is a warning: the dialog can still be closed with OK. */
  public ValidationInfo asWarning() {
    warning = true;
    return this;
  }
}
