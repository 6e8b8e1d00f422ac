/*
 * One type spec. By default its spec type and qualified name are null, its method list is empty
 * and it is not an alias. Go visitors get visitTypeSpec, which continues to visitNamedElement.
 */
package com.selradex.psi;

public interface GoTypeSpec extends GoNamedElement {
  default GoSpecType getSpecType() {
    return null;
  }

  default java.util.List<GoNamedSignatureOwner> getAllMethods() {
    return java.util.List.of();
  }

  default boolean isTypeAlias() {
    return false;
  }

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitTypeSpec(this);
    else visitor.visitElement(this);
  }

  default String getQualifiedName() {
    return null;
  }
}
