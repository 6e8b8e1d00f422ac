/*
 * A key of a literal element with a field name and a constant value, both null by default; visited
 * through visitKey.
 */
package com.selradex.psi;

public interface GoKey extends GoCompositeElement {
  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitKey(this);
    else visitor.visitElement(this);
  }

  default com.selradex.util.Value<?> getValue() {
    return null;
  }

  default GoFieldName getFieldName() {
    return null;
  }
}
