// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

public interface ExecutionConsole extends Disposable {
  default JComponent getComponent() {
    return null;
  }

  default JComponent getPreferredFocusableComponent() {
    return getComponent();
  }

  @Override
  default void dispose() {
  }
}
