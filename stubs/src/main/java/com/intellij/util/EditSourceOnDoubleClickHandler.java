// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import javax.swing.JTree;

/** Opens a tree node's source on a double click (the stand-in opens no editors). */
public class EditSourceOnDoubleClickHandler {
  /** Opens the source of the tree's selected node on a double click; the stand-in opens no editors. */
  public static class TreeMouseListener {
    public TreeMouseListener(JTree tree) {
    }

    public boolean onDoubleClick(java.awt.event.MouseEvent e) {
      return false;
    }
  }

  public static void install(JTree tree) {
  }
}
