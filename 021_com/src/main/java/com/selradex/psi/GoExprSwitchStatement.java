/*
 * An expression switch with optional init statement and semicolon, a condition or tag expression,
 * and its case clauses; every accessor returns null or an empty list by default.
 */
package com.selradex.psi;

public interface GoExprSwitchStatement extends GoSwitchStatement {
  default GoExpression getCondition() {
    return null;
  }

  default GoStatement getInitStatement() {
    return null;
  }

  default java.util.List<GoExprCaseClause> getExprCaseClauseList() {
    return java.util.Collections.emptyList();
  }

  /**
   * GoVisitor receives the specific visitExprSwitchStatement callback; any other visitor falls
   * back to visitElement.
   */
  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitExprSwitchStatement(this);
    else visitor.visitElement(this);
  }

  default GoExpression getExpression() {
    return null;
  }

  default com.intellij.psi.PsiElement getSemicolon() {
    return null;
  }
}
