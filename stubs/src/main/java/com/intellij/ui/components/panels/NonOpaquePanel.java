// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components.panels;

import javax.swing.JPanel;
import java.awt.LayoutManager;

public class NonOpaquePanel extends JPanel {
  /** Makes the component draw no background of its own. */
  public static void setTransparent(javax.swing.JComponent component) {
    component.setOpaque(false);
  }

  public NonOpaquePanel() {
    setOpaque(false);
  }

  public NonOpaquePanel(java.awt.Component component) {
    this(new java.awt.BorderLayout(), component);
  }

  public NonOpaquePanel(LayoutManager layout, java.awt.Component component) {
    this(layout);
    add(component);
  }

  public NonOpaquePanel(LayoutManager layout) {
    super(layout);
    setOpaque(false);
  }
}
