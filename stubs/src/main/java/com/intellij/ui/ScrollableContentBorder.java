// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JScrollPane;

/** The border a scroll pane shows on a side once its content is scrolled; the stand-in draws none. */
public class ScrollableContentBorder {
  public static void setup(JScrollPane scrollPane, Side side) {
  }
}
