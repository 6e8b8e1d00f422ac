/*
 * A receiver as a named element whose type is null by default; Go visitors reach it through
 * visitReceiver.
 */
package com.selradex.psi;

public interface GoReceiver extends GoNamedElement {
  default GoType getType() {
    return null;
  }

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitReceiver(this);
    else visitor.visitElement(this);
  }
}
