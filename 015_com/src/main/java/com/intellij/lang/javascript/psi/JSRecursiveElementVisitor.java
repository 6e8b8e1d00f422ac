package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

/** A visitor that goes on into the children of every element it visits. */
public class JSRecursiveElementVisitor extends JSElementVisitor {
  @Override
  public void visitElement(PsiElement element) {
    super.visitElement(element);
    element.acceptChildren(this);
  }

  @Override
  public void visitJSFunctionExpression(JSFunctionExpression node) {
    if (!visitAsFunction(node)) super.visitJSFunctionExpression(node);
  }

  @Override
  public void visitJSFunctionDeclaration(JSFunction node) {
    if (!visitAsFunction(node)) super.visitJSFunctionDeclaration(node);
  }

  /** Hears of each function met first; true when it has handled the function, which is then not visited (nor walked) further. */
  public boolean visitAsFunction(JSFunction function) {
    return false;
  }
}
