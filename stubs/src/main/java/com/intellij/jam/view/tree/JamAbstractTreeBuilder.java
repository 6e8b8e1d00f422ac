// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.view.tree;

/** Builds a tree of model nodes from its structure. */
public class JamAbstractTreeBuilder extends com.intellij.ide.util.treeView.AbstractTreeBuilder {
  public JamAbstractTreeBuilder(javax.swing.JTree tree, com.intellij.ide.util.treeView.AbstractTreeStructure structure) {
    super(tree, new javax.swing.tree.DefaultTreeModel(new javax.swing.tree.DefaultMutableTreeNode()), structure, null);
  }

  public void init() {
    initRootNode();
  }
}
