// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import com.intellij.util.ui.components.BorderLayoutPanel;

public class JBUI {

  public static java.awt.Insets insetsBottom(int p0) {
    return null;
  }

  public static java.awt.Insets insetsLeft(int p0) {
    return null;
  }

  public static class Borders {
    public static javax.swing.border.Border empty(int offsets) {
      return javax.swing.BorderFactory.createEmptyBorder(offsets, offsets, offsets, offsets);
    }
  }

  public static class Panels {
    public static BorderLayoutPanel simplePanel(java.awt.Component component) {
      return new BorderLayoutPanel().addToCenter(component);
    }
  }
}
