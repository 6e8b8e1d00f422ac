/*
 * A return statement whose expression list is empty by default; Go visitors reach it through
 * visitReturnStatement and then visitStatement.
 */
package com.selradex.psi;

public interface GoReturnStatement extends GoStatement {
  default com.intellij.psi.PsiElement getReturn() {
    // Takes the first child as the return keyword.
    return getFirstChild();
  }

  default java.util.List<GoExpression> getExpressionList() {
    return java.util.Collections.emptyList();
  }

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitReturnStatement(this);
    else visitor.visitElement(this);
  }
}
