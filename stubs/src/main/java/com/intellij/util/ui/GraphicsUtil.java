// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import java.awt.Font;

import javax.swing.JLabel;

public class GraphicsUtil {
  public static int stringWidth(String text, Font font) {
    return new JLabel().getFontMetrics(font).stringWidth(text);
  }

  /** Turns on antialiasing of shapes and text. */
  public static void setupAAPainting(java.awt.Graphics g) {
    java.awt.Graphics2D g2 = (java.awt.Graphics2D)g;
    g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
  }
}
