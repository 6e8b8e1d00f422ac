// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** Visits an element and, through visitElement, all elements inside it. */
public class PsiRecursiveElementVisitor extends PsiElementVisitor {
  @Override
  public void visitElement(PsiElement element) {
    for (PsiElement child : element.getChildren()) {
      child.accept(this);
    }
  }
}
