// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiBlockStatement extends PsiStatement {
  default PsiCodeBlock getCodeBlock() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof PsiCodeBlock) return (PsiCodeBlock)child;
    }
    return null;
  }
}
