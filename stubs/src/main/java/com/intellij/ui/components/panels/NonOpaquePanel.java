// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components.panels;

import javax.swing.JPanel;
import java.awt.LayoutManager;

public class NonOpaquePanel extends JPanel {
  public NonOpaquePanel() {
    setOpaque(false);
  }

  public NonOpaquePanel(LayoutManager layout) {
    super(layout);
    setOpaque(false);
  }
}
