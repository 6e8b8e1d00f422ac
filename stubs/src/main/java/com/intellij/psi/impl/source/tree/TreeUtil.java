// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

public class TreeUtil {

  public static com.intellij.lang.ASTNode findSiblingBackward(com.intellij.lang.ASTNode p0, com.intellij.psi.tree.IElementType p1) {
    return null;
  }
}
