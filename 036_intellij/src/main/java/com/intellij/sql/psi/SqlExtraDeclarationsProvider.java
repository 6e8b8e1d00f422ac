package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

/** An element that offers names beyond those its children declare (such as the target table of ON ...). */
public interface SqlExtraDeclarationsProvider {
  /** Offers the extra names to the processor; false stops the walk. */
  boolean processExtraDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place);
}
