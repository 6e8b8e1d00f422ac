// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JPanel;

public class CellRendererPanel extends JPanel {
  public CellRendererPanel() {
  }

  public CellRendererPanel(java.awt.LayoutManager layout) {
    super(layout);
  }
}
