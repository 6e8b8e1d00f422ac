/*
 * An if statement with optional init statement and semicolon, a condition, a body block and an
 * else branch, all null by default; getStatement is only an alias of getInitStatement.
 */
package com.selradex.psi;

public interface GoIfStatement extends GoStatement {
  default GoExpression getCondition() {
    return null;
  }

  default GoStatement getInitStatement() {
    return null;
  }

  default GoExpression getExpression() {
    return null;
  }

  default GoStatement getStatement() {
    return getInitStatement();
  }

  default com.intellij.psi.PsiElement getSemicolon() {
    return null;
  }

  /** The "if" keyword. */
  default com.intellij.psi.PsiElement getIf() {
    // Takes the first child, so this holds only while the node's tree starts with the if keyword
    // and not with a comment or whitespace.
    return getFirstChild();
  }

  default GoBlock getBlock() {
    return null;
  }

  default GoElseStatement getElseStatement() {
    return null;
  }

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitIfStatement(this);
    else visitor.visitElement(this);
  }
}
