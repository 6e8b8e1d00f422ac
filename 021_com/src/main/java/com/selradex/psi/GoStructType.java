/*
 * A struct type whose field declarations and field definitions are empty lists by default; Go
 * visitors are routed to visitStructType, then visitCompositeElement.
 */
package com.selradex.psi;

public interface GoStructType extends GoType {
  default java.util.List<GoFieldDeclaration> getFieldDeclarationList() {
    return java.util.Collections.emptyList();
  }

  default java.util.List<GoNamedElement> getFieldDefinitions() {
    return java.util.Collections.emptyList();
  }

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitStructType(this);
    else visitor.visitElement(this);
  }
}
