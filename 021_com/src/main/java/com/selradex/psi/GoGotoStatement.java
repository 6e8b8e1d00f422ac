/*
 * A goto statement naming a label through getLabelRef, null by default; GoVisitor receives
 * visitGotoStatement, other visitors visitElement.
 */
package com.selradex.psi;

public interface GoGotoStatement extends GoStatement {

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitGotoStatement(this);
    else visitor.visitElement(this);
  }

  /** The label the statement names. */
  default GoLabelRef getLabelRef() {
    return null;
  }
}
