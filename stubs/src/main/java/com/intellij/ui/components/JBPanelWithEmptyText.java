// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class JBPanelWithEmptyText extends JPanel {
  private String emptyText = "";

  public JBPanelWithEmptyText() {
  }

  public JBPanelWithEmptyText(LayoutManager layout) {
    super(layout);
  }

  public JBPanelWithEmptyText withEmptyText(String text) {
    emptyText = text;
    return this;
  }
}
