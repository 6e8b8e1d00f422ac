// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

/** Helpers of tree changes; the stand-in's trees keep no references to encode. */
public class ChangeUtil {
  public static void encodeInformation(TreeElement element) {
  }

  public static TreeElement decodeInformation(TreeElement element) {
    return element;
  }

  /** A copy of the element's node, where it is one the stand-in can copy; else null. */
  public static TreeElement copyToElement(PsiElement original) {
    ASTNode node = original.getNode();
    ASTNode copy = node == null ? null : node.copyElement();
    return copy instanceof TreeElement ? (TreeElement)copy : null;
  }
}
