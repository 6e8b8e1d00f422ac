package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;

/** A handler of error conditions: a WHEN branch of an EXCEPTION clause, a DECLARE ... HANDLER statement. */
public interface SqlExceptionHandler extends SqlControlFlowHolder {
  /** The conditions it handles, as written. */
  @NotNull JBIterable<PsiElement> getErrorSpecs();

  /** Its statements. */
  @NotNull JBIterable<SqlElement> getBody();
}
