package com.selradex.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/** Visits an element and everything below it. */
public class GoRecursiveVisitor extends GoVisitor {
  @Override
  public void visitElement(PsiElement element) {
    element.acceptChildren(this);
  }

  @Override
  public void visitFile(PsiFile file) {
    file.acceptChildren(this);
  }
}
