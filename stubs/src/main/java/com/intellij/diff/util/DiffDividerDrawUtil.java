// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.util;

import javax.swing.JComponent;
import java.awt.Graphics;
import java.awt.Graphics2D;

public final class DiffDividerDrawUtil {
  private DiffDividerDrawUtil() {
  }

  /** A copy of the divider's graphics to paint on. */
  public static Graphics2D getDividerGraphics(Graphics g, JComponent divider, JComponent editorComponent) {
    return (Graphics2D)g.create();
  }
}
