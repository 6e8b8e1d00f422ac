package com.intellij.jsf.yfilesGraph.renderer;

import com.intellij.ui.treeStructure.SimpleNode;

/** A node of a page's tree in the page graph (an include or a managed bean) that the tree's actions go from. */
public abstract class BasicPageTreeNode extends SimpleNode {
  public abstract boolean canGotoSource();

  public abstract boolean canGotoDeclaration();

  public abstract void gotoSource();

  public abstract void gotoDeclaration();
}
