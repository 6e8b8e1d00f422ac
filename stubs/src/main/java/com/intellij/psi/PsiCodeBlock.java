// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiCodeBlock extends PsiElement {
  /** The block's first element after its opening brace (its first, where it has none). */
  default PsiElement getFirstBodyElement() {
    PsiElement first = getFirstChild();
    return first != null && "{".equals(first.getText()) ? first.getNextSibling() : first;
  }

  default PsiJavaToken getLBrace() {
    PsiElement first = getFirstChild();
    return first instanceof PsiJavaToken && "{".equals(first.getText()) ? (PsiJavaToken)first : null;
  }
}
