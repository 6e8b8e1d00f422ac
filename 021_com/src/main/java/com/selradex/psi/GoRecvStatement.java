/*
 * A receive statement modelled as a variable spec. Its left and right expression lists default to
 * empty, and its assign tokens and receive expression default to null.
 */
package com.selradex.psi;

public interface GoRecvStatement extends GoVarSpec {
  default com.intellij.psi.PsiElement getAssign() {
    return null;
  }

  default com.intellij.psi.PsiElement getVarAssign() {
    return null;
  }

  default java.util.List<GoExpression> getLeftExpressionsList() {
    return java.util.Collections.emptyList();
  }

  default java.util.List<GoExpression> getRightExpressionsList() {
    return java.util.Collections.emptyList();
  }

  default GoExpression getRecvExpression() {
    return null;
  }

  /**
   * Go visitors get visitRecvStatement, which falls through to visitCompositeElement; other
   * visitors get visitElement.
   */
  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitRecvStatement(this);
    else visitor.visitElement(this);
  }
}
