// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.tabs;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.border.Border;

public class JBTabsBorder implements Border {
  public JBTabsBorder(JComponent tabs) {
  }

  /**
   * Draws nothing in this stub, unlike the platform's tab border.
   */
  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
  }

  @Override
  public Insets getBorderInsets(Component c) {
    return new Insets(0, 0, 0, 0);
  }

  @Override
  public boolean isBorderOpaque() {
    return false;
  }
}
