// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui;

import javax.swing.JComponent;

public interface ConsoleView {
  default JComponent getComponent() {
    return null;
  }
}
