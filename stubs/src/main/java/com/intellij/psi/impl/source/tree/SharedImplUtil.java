// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.util.CharTable;

public class SharedImplUtil {
  /** The file at the top of the node's tree. */
  public static com.intellij.psi.PsiFile getContainingFile(ASTNode node) {
    ASTNode root = node;
    while (root.getTreeParent() != null) root = root.getTreeParent();
    return root.getPsi() instanceof com.intellij.psi.PsiFile ? (com.intellij.psi.PsiFile)root.getPsi() : null;
  }

  /** Adds copies of the siblings from first to last to the parent, before the anchor (or after it, for false); gives the first copy. */
  public static com.intellij.psi.PsiElement addRange(com.intellij.psi.PsiElement parent, com.intellij.psi.PsiElement first, com.intellij.psi.PsiElement last,
                              ASTNode anchor, Boolean before) {
    ASTNode place = anchor == null ? null : Boolean.FALSE.equals(before) ? anchor.getTreeNext() : anchor;
    ASTNode firstCopy = null;
    for (com.intellij.psi.PsiElement e = first; e != null; e = e.getNextSibling()) {
      ASTNode copy = e.getNode().copyElement();
      parent.getNode().addChild(copy, place);
      if (firstCopy == null) firstCopy = copy;
      if (e == last) break;
    }
    return firstCopy == null ? null : firstCopy.getPsi();
  }

  public static CharTable findCharTableByTree(ASTNode tree) {
    return new CharTable() {
    };
  }
}
