// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

public class TreeUtil {

  public static com.intellij.lang.ASTNode findSiblingBackward(com.intellij.lang.ASTNode p0, com.intellij.psi.tree.IElementType p1) {
    return null;
  }

  /** The nearest parent of the node of the type. */
  public static com.intellij.lang.ASTNode findParent(com.intellij.lang.ASTNode node, com.intellij.psi.tree.IElementType type) {
    for (com.intellij.lang.ASTNode parent = node == null ? null : node.getTreeParent(); parent != null; parent = parent.getTreeParent()) {
      if (parent.getElementType() == type) return parent;
    }
    return null;
  }
}
