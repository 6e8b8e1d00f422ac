package com.selradex.psi;

public interface GoVarOrConstDefinition extends GoNamedElement {

  /** The expression that gives the definition its value. */
  default GoExpression findExpression() {
    return null;
  }

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitVarOrConstDefinition(this);
    else visitor.visitElement(this);
  }
}
