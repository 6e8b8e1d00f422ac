// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.tools.util;

import javax.swing.JPanel;

/** A viewer's status line: busy or not. */
public class StatusPanel extends JPanel {
  private boolean myBusy;

  public void setBusy(boolean busy) {
    myBusy = busy;
  }
}
