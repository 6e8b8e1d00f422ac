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

  @SuppressWarnings("unchecked")
  public T withBorder(javax.swing.border.Border border) {
    setBorder(border);
    return (T)this;
  }

  @SuppressWarnings("unchecked")
  public T withBackground(java.awt.Color background) {
    setBackground(background);
    return (T)this;
  }
}
