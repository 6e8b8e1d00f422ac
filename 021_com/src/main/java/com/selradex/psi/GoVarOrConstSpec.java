package com.selradex.psi;

public interface GoVarOrConstSpec<Definition extends GoVarOrConstDefinition> extends GoCompositeElement {
  default java.util.List<Definition> getDefinitionList() {
    return java.util.Collections.emptyList();
  }

  default java.util.List<GoExpression> getExpressionList() {
    return java.util.Collections.emptyList();
  }

  /** Deletes the definition with its value; a spec left with no definition goes too, and so does a declaration left with no spec. */
  default void deleteDefinition(Definition definition) {
    int i = getDefinitionList().indexOf(definition);
    if (getDefinitionList().size() <= 1) {
      if (getParent() instanceof GoVarOrConstDeclaration<?> declaration && declaration.getSpecList().size() <= 1) declaration.delete();
      else delete();
      return;
    }
    if (i >= 0 && i < getExpressionList().size()) getExpressionList().get(i).delete();
    definition.delete();
  }

  /** The declared type, or null where the spec has none. */
  default GoType getType() {
    return null;
  }

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitVarOrConstSpec(this);
    else visitor.visitElement(this);
  }
}
