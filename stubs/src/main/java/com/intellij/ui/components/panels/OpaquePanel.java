// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components.panels;

import java.awt.LayoutManager;
import javax.swing.JPanel;

public class OpaquePanel extends JPanel {
  public OpaquePanel() {
    setOpaque(true);
  }

  public OpaquePanel(LayoutManager layout) {
    super(layout);
    setOpaque(true);
  }
}
