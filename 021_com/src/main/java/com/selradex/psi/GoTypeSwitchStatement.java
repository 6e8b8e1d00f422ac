/*
 * A type switch whose case clauses are empty by default; its accept sends Go visitors to
 * visitTypeSwitchStatement instead of GoStatement's visitStatement.
 */
package com.selradex.psi;

public interface GoTypeSwitchStatement extends GoSwitchStatement {
  default java.util.List<GoTypeCaseClause> getTypeCaseClauseList() {
    return java.util.Collections.emptyList();
  }

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitTypeSwitchStatement(this);
    else visitor.visitElement(this);
  }
}
