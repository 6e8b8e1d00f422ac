// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.ui;

import javax.swing.JPanel;

/** The choice of what becomes of the doc comments of moved members: as is (0), moved (1) or copied (2). */
public class DocCommentPanel extends JPanel {
  private final int myPolicy = 2;

  public DocCommentPanel(String title) {
  }

  public int getPolicy() {
    return myPolicy;
  }
}
