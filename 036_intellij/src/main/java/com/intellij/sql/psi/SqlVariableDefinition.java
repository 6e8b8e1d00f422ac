package com.intellij.sql.psi;

/** The definition of a variable (of a routine, a block, a cursor). */
public interface SqlVariableDefinition extends SqlDefinition {
  /** Its initial value (DEFAULT or :=), if given. */
  default @org.jetbrains.annotations.Nullable SqlExpression getInitializer() {
    for (com.intellij.psi.PsiElement c = getLastChild(); c != null; c = c.getPrevSibling()) {
      if (c instanceof SqlExpression && c != getNameElement()) return (SqlExpression)c;
    }
    return null;
  }
}
