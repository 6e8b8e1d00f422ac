// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

public class TreeElement implements com.intellij.lang.ASTNode {
  @Override
  public boolean textContains(char c) {
    String text = getText();
    return text != null && text.indexOf(c) >= 0;
  }

  /** Hands the tree from this node to the visitor. */
  public void acceptTree(RecursiveTreeElementWalkingVisitor visitor) {
    if (this instanceof LeafElement) {
      visitor.visitLeaf((LeafElement)this);
      return;
    }
    visitor.visitNode(this);
    visitor.elementFinished(this);
  }

  /** The manager of the node's element (the project's, where the node is its own element). */
  public com.intellij.psi.PsiManager getManager() {
    com.intellij.psi.PsiElement psi = getPsi();
    return psi == null ? null : psi == this ? com.intellij.psi.PsiManager.getInstance(psi.getProject()) : psi.getManager();
  }
}
