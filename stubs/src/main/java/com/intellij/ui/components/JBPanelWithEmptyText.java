// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Unlike the platform panel, it never paints the empty text.
 */
public class JBPanelWithEmptyText extends JPanel {
  private String emptyText = "";
  private final com.intellij.util.ui.StatusText statusText = new com.intellij.util.ui.StatusText(this);

  public com.intellij.util.ui.StatusText getEmptyText() {
    return statusText;
  }

  public JBPanelWithEmptyText() {
  }

  public JBPanelWithEmptyText(LayoutManager layout) {
    super(layout);
  }

  public JBPanelWithEmptyText withEmptyText(String text) {
    emptyText = text;
    statusText.setText(text);
    return this;
  }
}
