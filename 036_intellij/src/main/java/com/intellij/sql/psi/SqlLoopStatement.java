package com.intellij.sql.psi;

/** A loop statement. */
public interface SqlLoopStatement extends SqlStatement {
  /** The statements of its body. */
  @org.jetbrains.annotations.NotNull com.intellij.util.containers.JBIterable<SqlStatement> getStatements();

  /** The labels it is named by. */
  @org.jetbrains.annotations.NotNull com.intellij.util.containers.JBIterable<com.intellij.psi.PsiElement> getLabels();
}
