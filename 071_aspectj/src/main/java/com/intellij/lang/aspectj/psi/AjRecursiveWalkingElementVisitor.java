package com.intellij.lang.aspectj.psi;

import com.intellij.psi.PsiElement;

/**
 * An AspectJ visitor that walks the whole tree below the element it is given: each element is visited, then its
 * children.
 */
public class AjRecursiveWalkingElementVisitor extends AjElementVisitor {
  @Override
  public void visitElement(PsiElement element) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      child.accept(this);
    }
  }
}
