/*
 * A struct field declaration with an anonymous field, named definitions, a type and a tag, null by
 * default; the definition list is an immutable List.of(), so callers must not add to it.
 */
package com.selradex.psi;

public interface GoFieldDeclaration extends GoCompositeElement {
  default GoAnonymousFieldDefinition getAnonymousFieldDefinition() {
    return null;
  }

  default java.util.List<GoFieldDefinition> getFieldDefinitionList() {
    return java.util.List.of();
  }

  default GoType getType() {
    return null;
  }

  default com.intellij.psi.PsiElement getTag() {
    return null;
  }

  default String getTagText() {
    return null;
  }
}
