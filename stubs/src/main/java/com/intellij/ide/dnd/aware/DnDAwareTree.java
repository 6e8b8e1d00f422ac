// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.dnd.aware;

import com.intellij.ui.treeStructure.Tree;

/** A tree that takes part in drag and drop. */
public class DnDAwareTree extends Tree {
  public DnDAwareTree() {
  }

  public DnDAwareTree(javax.swing.tree.TreeModel model) {
    super(model);
  }

}
