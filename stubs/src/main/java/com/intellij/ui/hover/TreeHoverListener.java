// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.hover;

import com.intellij.util.ui.tree.TreeUtil;
import java.awt.Component;
import javax.swing.JTree;

/** Keeps the tree row under the mouse in the tree's client property, and repaints the tree when it changes. */
public abstract class TreeHoverListener extends HoverListener {
  private static final String HOVERED_ROW = "TreeHoverListener.row";

  public static final HoverListener DEFAULT = new TreeHoverListener() {};

  public static int getHoveredRow(JTree tree) {
    Object row = tree.getClientProperty(HOVERED_ROW);
    return row instanceof Integer ? (Integer)row : -1;
  }

  public void onHover(JTree tree, int row) {
    if (getHoveredRow(tree) == row) return;
    tree.putClientProperty(HOVERED_ROW, row);
    tree.repaint();
  }

  @Override
  public void mouseEntered(Component component, int x, int y) {
    mouseMoved(component, x, y);
  }

  @Override
  public void mouseMoved(Component component, int x, int y) {
    if (component instanceof JTree) onHover((JTree)component, TreeUtil.getRowForLocation((JTree)component, x, y));
  }

  @Override
  public void mouseExited(Component component) {
    if (component instanceof JTree) onHover((JTree)component, -1);
  }
}
