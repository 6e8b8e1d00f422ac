// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JTree;

/** Draws a tree node into the given component. */
public abstract class CustomizeColoredTreeCellRenderer {
  public void customizeCellRenderer(SimpleColoredComponent renderer, JTree tree, Object value, boolean selected, boolean expanded,
                                    boolean leaf, int row, boolean hasFocus) {
  }
}
