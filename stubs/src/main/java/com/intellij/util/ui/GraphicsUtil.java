// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import java.awt.Font;

import javax.swing.JLabel;

public class GraphicsUtil {
  public static int stringWidth(String text, Font font) {
    return new JLabel().getFontMetrics(font).stringWidth(text);
  }
}
