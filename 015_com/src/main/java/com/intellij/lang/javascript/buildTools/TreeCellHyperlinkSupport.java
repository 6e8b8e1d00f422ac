package com.intellij.lang.javascript.buildTools;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The links of a tree's cells ({@link TreeCellHyperlink}): a hand cursor and the link's tooltip over a link, a click runs it. */
public final class TreeCellHyperlinkSupport {
  private final JTree myTree;
  private TreeCellHyperlink myHovered;

  private TreeCellHyperlinkSupport(@NotNull JTree tree) {
    myTree = tree;
  }

  public static @NotNull TreeCellHyperlinkSupport installOn(@NotNull JTree tree) {
    TreeCellHyperlinkSupport support = new TreeCellHyperlinkSupport(tree);
    MouseAdapter listener = new MouseAdapter() {
      @Override
      public void mouseMoved(MouseEvent e) {
        support.setHovered(support.findHyperlink(e));
      }

      @Override
      public void mouseExited(MouseEvent e) {
        support.setHovered(null);
      }

      @Override
      public void mouseClicked(MouseEvent e) {
        TreeCellHyperlink hyperlink = e.getButton() == MouseEvent.BUTTON1 ? support.findHyperlink(e) : null;
        if (hyperlink != null) hyperlink.getClickHandler().run();
      }
    };
    tree.addMouseListener(listener);
    tree.addMouseMotionListener(listener);
    return support;
  }

  /** Whether the mouse is over a link, which the renderer then underlines. */
  public boolean isMouseInsideHyperlink() {
    return myHovered != null;
  }

  /** The link under the mouse: its bounds are relative to the cell of the row. */
  private @Nullable TreeCellHyperlink findHyperlink(@NotNull MouseEvent e) {
    TreePath path = myTree.getPathForLocation(e.getX(), e.getY());
    Rectangle cell = path == null ? null : myTree.getPathBounds(path);
    Object node = path == null ? null : path.getLastPathComponent();
    if (cell == null || !(node instanceof DefaultMutableTreeNode) ||
        !(((DefaultMutableTreeNode)node).getUserObject() instanceof TreeCellHyperlink hyperlink)) {
      return null;
    }
    Rectangle bounds = hyperlink.getHyperlinkBounds();
    return bounds != null && bounds.contains(e.getX() - cell.x, e.getY() - cell.y) ? hyperlink : null;
  }

  private void setHovered(@Nullable TreeCellHyperlink hyperlink) {
    if (hyperlink == myHovered) return;
    myHovered = hyperlink;
    myTree.setCursor(hyperlink != null ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : null);
    myTree.setToolTipText(hyperlink != null ? hyperlink.getToolTipText() : null);
    myTree.repaint();
  }
}
