// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

public class SourceTreeToPsiMap {
  public static PsiElement treeElementToPsi(ASTNode element) {
    return element == null ? null : element.getPsi();
  }

  public static ASTNode psiElementToTree(PsiElement psiElement) {
    return psiElement == null ? null : psiElement.getNode();
  }
}
