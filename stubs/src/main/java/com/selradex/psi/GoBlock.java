// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoBlock extends GoCompositeElement, GoStatementsHolder {

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitBlock(this);
    else visitor.visitElement(this);
  }

  default java.util.List<GoStatement> getStatementList() {
    return java.util.Collections.emptyList();
  }
}
