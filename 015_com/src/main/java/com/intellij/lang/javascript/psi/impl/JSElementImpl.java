package com.intellij.lang.javascript.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

/**
 * An element of JavaScript code over its node.
 */
public class JSElementImpl extends ASTWrapperPsiElement implements JSElement {
  public JSElementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSElement(this);
    else visitor.visitElement(this);
  }

  @Override
  public PsiElement replace(PsiElement newElement) {
    return replaceInParent(this, newElement);
  }

  /** Puts a copy of the new element in the element's place in its parent, and gives the copy. */
  public static PsiElement replaceInParent(PsiElement element, PsiElement newElement) {
    ASTNode copy = newElement.getNode().copyElement();
    element.getParent().getNode().replaceChild(element.getNode(), copy);
    return copy.getPsi();
  }
}
