package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

/** An element that declares names no text declares (such as a routine's implicit variables) for the elements inside it. */
public interface SqlImplicitDeclarationsProvider {
  /** Offers the implicit names to the processor; false stops the walk. */
  boolean processImplicitContextDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place);

  /** Whether a name found here stops the walk before the enclosing scopes. */
  default boolean stopProcessingIfFoundInImplicitContext() {
    return false;
  }
}
