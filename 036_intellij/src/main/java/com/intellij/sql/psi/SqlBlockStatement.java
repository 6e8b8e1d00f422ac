package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A block of statements (BEGIN ... END). */
public interface SqlBlockStatement extends SqlStatement {
  /** The block's statements and declarations, in order. */
  @NotNull JBIterable<PsiElement> getBlockElements();

  /** The block's exception handler, if any. */
  @Nullable SqlExceptionClause getExceptionClause();
}
