// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JScrollPane;
import java.awt.Component;

public class ScrollPaneFactory {
  public static JScrollPane createScrollPane() {
    return new JScrollPane();
  }

  /**
   * withoutBorder is ignored here; IntelliJ's factory then removes the pane's border.
   */
  public static JScrollPane createScrollPane(Component view, boolean withoutBorder) {
    return new JScrollPane(view);
  }

  public static JScrollPane createScrollPane(Component view) {
    return new JScrollPane(view);
  }

  public static JScrollPane createScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
    return new JScrollPane(view, vsbPolicy, hsbPolicy);
  }
}
