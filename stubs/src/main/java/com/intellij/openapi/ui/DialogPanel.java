// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import javax.swing.JPanel;

public class DialogPanel extends JPanel {
  public void reset() {
  }

  public boolean isModified() {
    return false;
  }

  public void apply() {
  }
}
