/*
 * A brace-delimited statement block that also reports the names declared inside it.
 */
package com.selradex.psi;

public interface GoBlock extends GoCompositeElement, GoStatementsHolder {

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitBlock(this);
    else visitor.visitElement(this);
  }

  /** The names declared in the block. */
  default java.util.Set<String> getNamedElements() {
    // Walks every descendant named element, not only direct children, so names declared in nested
    // blocks are included; null names are skipped and duplicates collapse in the set.
    java.util.Set<String> names = new java.util.HashSet<>();
    for (GoNamedElement e : com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(this, GoNamedElement.class)) {
      if (e.getName() != null) names.add(e.getName());
    }
    return names;
  }

  default java.util.List<GoStatement> getStatementList() {
    return java.util.Collections.emptyList();
  }
}
