// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

import javax.swing.JTree;

/** Expands and collapses all rows of a Swing tree. */
public class DefaultTreeExpander implements TreeExpander {
  private final JTree myTree;

  public DefaultTreeExpander(JTree tree) {
    myTree = tree;
  }

  @Override
  public void expandAll() {
    expandAll(myTree);
  }

  protected void expandAll(JTree tree) {
    for (int row = 0; row < tree.getRowCount(); row++) tree.expandRow(row);
  }

  @Override
  public boolean canExpand() {
    return myTree.isShowing();
  }

  @Override
  public void collapseAll() {
    collapseAll(myTree, 1);
  }

  /** Collapses every row below the root; the stand-in keeps no selection open. */
  protected void collapseAll(JTree tree, int keepSelectionLevel) {
    for (int row = tree.getRowCount() - 1; row > 0; row--) tree.collapseRow(row);
  }

  @Override
  public boolean canCollapse() {
    return myTree.isShowing();
  }
}
