// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import javax.swing.JComponent;
import java.awt.Rectangle;

public class ScrollUtil {
  public static void center(JComponent component, Rectangle r) {
    component.scrollRectToVisible(r);
  }
}
