/*
 * A channel send whose channel and sent expressions default to null; Go visitors go to
 * visitSendStatement, then visitStatement.
 */
package com.selradex.psi;

public interface GoSendStatement extends GoStatement {
  default GoExpression getChannelExpression() {
    return null;
  }

  default GoExpression getSendExpression() {
    return null;
  }

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitSendStatement(this);
    else visitor.visitElement(this);
  }
}
