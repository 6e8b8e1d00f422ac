// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.formatter;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;

public class FormatterUtil {
  /** True when a sibling before the node is of one of the types. */
  /** The node's previous sibling that is not white space, or null. */
  public static ASTNode getPreviousNonWhitespaceSibling(ASTNode node) {
    com.intellij.psi.PsiElement prev = node.getPsi() == null ? null : node.getPsi().getPrevSibling();
    while (prev instanceof com.intellij.psi.PsiWhiteSpace) prev = prev.getPrevSibling();
    return prev == null ? null : prev.getNode();
  }

  public static boolean hasPrecedingSiblingOfType(ASTNode node, IElementType expectedSiblingType, IElementType... skipTypes) {
    for (ASTNode prev = node.getTreePrev(); prev != null; prev = prev.getTreePrev()) {
      if (prev.getElementType() == expectedSiblingType) return true;
    }
    return false;
  }
}
