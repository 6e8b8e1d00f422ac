// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JPanel;

public class CellRendererPanel extends JPanel {
  public CellRendererPanel() {
  }

  private boolean mySelected;

  public void setSelected(boolean selected) {
    mySelected = selected;
  }

  public boolean isSelected() {
    return mySelected;
  }

  public CellRendererPanel(java.awt.LayoutManager layout) {
    super(layout);
  }
}
