// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components;

import javax.swing.Box;
import javax.swing.BoxLayout;

/** A box panel. */
public class JBBox extends Box {
  public JBBox(int axis) {
    super(axis);
  }

  public static JBBox createVerticalBox() {
    return new JBBox(BoxLayout.Y_AXIS);
  }
}
