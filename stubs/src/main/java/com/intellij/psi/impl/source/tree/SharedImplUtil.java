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

  public static CharTable findCharTableByTree(ASTNode tree) {
    return new CharTable() {
    };
  }
}
