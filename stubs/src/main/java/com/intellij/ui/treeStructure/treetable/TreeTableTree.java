// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.ui.treeStructure.Tree;

import javax.swing.tree.TreeModel;

public class TreeTableTree extends Tree {
  public TreeTableTree(TreeModel model) {
    super(model);
  }
}
