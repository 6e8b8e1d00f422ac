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

  /** The block's statements, in order. */
  default PsiStatement[] getStatements() {
    java.util.List<PsiStatement> statements = new java.util.ArrayList<>();
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof PsiStatement) statements.add((PsiStatement)child);
    }
    return statements.toArray(new PsiStatement[0]);
  }
}
