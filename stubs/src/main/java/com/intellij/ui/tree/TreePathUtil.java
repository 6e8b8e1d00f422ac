// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.tree;

import javax.swing.tree.TreePath;

public class TreePathUtil {
  /** The path of the components, first to last; null for none. */
  public static TreePath convertArrayToTreePath(Object... array) {
    return array.length == 0 ? null : new TreePath(array);
  }
}
