package com.selradex.psi;

public interface GoReferenceExpression extends GoExpression, GoReferenceExpressionBase, GoQualifier, GoQualifierOwner {
  default GoExpression getExpressionQualifier() {
    return null;
  }


  @Override
  default GoQualifier getQualifier() {
    return null;
  }

  default GoExpression getRawQualifier() {
    return null;
  }

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitReferenceExpression(this);
    else visitor.visitElement(this);
  }

  /** Whether the expression reads its target, writes it (left of an assignment, or declared by :=), or both (op=, ++, --). */
  default com.intellij.codeInsight.highlighting.ReadWriteAccessDetector.Access getReadWriteAccess() {
    return com.intellij.codeInsight.highlighting.ReadWriteAccessDetector.Access.Read;
  }
}
