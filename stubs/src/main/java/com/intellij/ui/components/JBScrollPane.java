// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components;

import javax.swing.JScrollPane;
import java.awt.Component;

public class JBScrollPane extends JScrollPane {
  public JBScrollPane() {
  }

  public JBScrollPane(Component view) {
    super(view);
  }

  /** The scroll pane that holds the component in its view, or null. */
  public static JScrollPane findScrollPane(Component component) {
    Component parent = component == null ? null : component.getParent();
    if (parent instanceof javax.swing.JViewport) parent = parent.getParent();
    return parent instanceof JScrollPane pane ? pane : null;
  }
}
