package com.intellij.sql.psi;

/** A RAISE (SIGNAL, THROW) statement. */
public interface SqlRaiseStatement extends SqlStatement {
  /** The condition it raises, as written; none for a bare RAISE. */
  @org.jetbrains.annotations.Nullable com.intellij.psi.PsiElement getErrorSpec();
}
