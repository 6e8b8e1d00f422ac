// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

public class FileElement extends LazyParseableElement {

  private com.intellij.lang.ASTNode myFirstChild;

  public FileElement(com.intellij.psi.tree.IElementType type, CharSequence text) {
    super(type, text);
  }

  /** Holds the children of the tree that the stand-in's builder made. */
  public void setFirstChildNode(com.intellij.lang.ASTNode first) {
    myFirstChild = first;
  }

  public void rawAddChildren(TreeElement first) {
    if (myFirstChild == null) myFirstChild = first;
  }

  @Override
  public com.intellij.lang.ASTNode getFirstChildNode() {
    return myFirstChild;
  }
}
