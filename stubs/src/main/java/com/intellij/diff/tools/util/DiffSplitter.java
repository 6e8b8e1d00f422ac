// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.tools.util;

import javax.swing.JComponent;
import java.awt.Graphics;

/** The divider between a two-side viewer's sides. */
public class DiffSplitter {
  /** Paints on the divider. */
  public interface Painter {
    default void paint(Graphics g, JComponent divider) {
    }
  }
}
