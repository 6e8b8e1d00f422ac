// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;

/** Walks a tree, each node before its children; told when a node's children are done. */
public abstract class RecursiveTreeElementWalkingVisitor {
  public void visitLeaf(LeafElement leaf) {
  }

  /** Visits the node's children; an override that does not call it skips them. */
  protected void visitNode(TreeElement element) {
    for (ASTNode child = element.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child instanceof LeafElement) visitLeaf((LeafElement)child);
      else if (child instanceof TreeElement) ((TreeElement)child).acceptTree(this);
    }
  }

  protected void elementFinished(ASTNode element) {
  }
}
