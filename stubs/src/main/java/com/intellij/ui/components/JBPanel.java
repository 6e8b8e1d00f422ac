// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components;

import javax.swing.JPanel;
import java.awt.LayoutManager;

@SuppressWarnings("rawtypes")
public class JBPanel<T extends JBPanel> extends JPanel {
  public JBPanel() {
  }

  public JBPanel(LayoutManager layout) {
    super(layout);
  }
}
