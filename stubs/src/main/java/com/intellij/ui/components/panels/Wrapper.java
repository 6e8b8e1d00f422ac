// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components.panels;

import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** A panel that holds one component. */
public class Wrapper extends JPanel {
  public Wrapper(java.awt.LayoutManager layout) {
    super(layout);
  }

  public Wrapper(JComponent content) {
    super(new BorderLayout());
    setContent(content);
  }

  public void setContent(JComponent content) {
    removeAll();
    if (content != null) add(content, BorderLayout.CENTER);
    revalidate();
    repaint();
  }
}
