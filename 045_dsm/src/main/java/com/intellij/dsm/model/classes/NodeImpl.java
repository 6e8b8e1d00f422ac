package com.intellij.dsm.model.classes;

import com.intellij.dsm.model.DsmTreeStructure;

import org.jetbrains.annotations.Nullable;

/**
 * A tree node that knows its parent; the parent changes when a node is moved under a cycle node.
 */
abstract class NodeImpl<N> implements DsmTreeStructure.TreeNode<N> {
  private DsmTreeStructure.TreeNode<N> myParent;

  NodeImpl(@Nullable DsmTreeStructure.TreeNode<N> parent) {
    myParent = parent;
  }

  @Override
  public DsmTreeStructure.TreeNode<N> getParent() {
    return myParent;
  }

  void setParent(@Nullable DsmTreeStructure.TreeNode<N> parent) {
    myParent = parent;
  }
}
