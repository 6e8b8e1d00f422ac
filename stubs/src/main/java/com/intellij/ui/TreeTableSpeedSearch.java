// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

/** Speed search over a tree table's rows (the stand-in searches nothing). */
public class TreeTableSpeedSearch {
  private SpeedSearchComparator myComparator;

  public TreeTableSpeedSearch(com.intellij.ui.treeStructure.treetable.TreeTable table) {
  }

  public void setComparator(SpeedSearchComparator comparator) {
    myComparator = comparator;
  }
}
