package com.intellij.jsf.flows.beans;

import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.util.IncorrectOperationException;

/**
 * A flow or flow node named by a string literal in code: its name is the literal's value, and renaming it rewrites
 * the literal.
 */
public abstract class FlowRenameableFakePsiElement extends RenameableFakePsiElement {
  private final PsiLiteralExpression myExpression;

  protected FlowRenameableFakePsiElement(PsiLiteralExpression expression) {
    super(expression);
    myExpression = expression;
  }

  @Override
  public String getName() {
    Object value = myExpression.getValue();
    return value instanceof String ? (String)value : null;
  }

  @Override
  public PsiElement getParent() {
    return myExpression;
  }

  @Override
  public PsiElement getNavigationElement() {
    return myExpression;
  }

  @Override
  public PsiElement setName(String name) throws IncorrectOperationException {
    ElementManipulators.handleContentChange(myExpression, name);
    return this;
  }
}
