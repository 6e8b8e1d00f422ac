package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

/** A visitor that goes on into the children of every element it visits. */
public class JSRecursiveWalkingElementVisitor extends JSElementVisitor {
  @Override
  public void visitElement(PsiElement element) {
    super.visitElement(element);
    element.acceptChildren(this);
  }
}
