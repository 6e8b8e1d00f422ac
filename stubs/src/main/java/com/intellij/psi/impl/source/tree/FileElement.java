// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

public class FileElement extends LazyParseableElement {

  private com.intellij.lang.ASTNode myFirstChild;

  public FileElement(com.intellij.psi.tree.IElementType type, CharSequence text) {
    super(type, text);
  }

  public void rawAddChildren(TreeElement first) {
    if (myFirstChild == null) myFirstChild = first;
  }

  @Override
  public com.intellij.lang.ASTNode getFirstChildNode() {
    return myFirstChild;
  }
}
