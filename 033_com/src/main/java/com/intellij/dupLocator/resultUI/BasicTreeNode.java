package com.intellij.dupLocator.resultUI;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the duplicates tree: the root keeps the model that it belongs to.
 */
public class BasicTreeNode extends DefaultMutableTreeNode {
  private final DuplicatesModel myModel;

  public BasicTreeNode() {
    this(null, null);
  }

  BasicTreeNode(DuplicatesModel model, Object userObject) {
    super(userObject);
    myModel = model;
  }

  /** The model of the tree that this node is in, or null while it is in none. */
  public DuplicatesModel getModel() {
    return ((BasicTreeNode)getRoot()).myModel;
  }
}
