// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.render;

import javax.swing.JComponent;

public class RenderingUtil {
  public static boolean isFocused(JComponent component) {
    return component != null && component.hasFocus();
  }
}
