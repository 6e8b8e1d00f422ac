package com.intellij.database.model;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A scope of database objects: it offers the objects it declares to a resolve walk that passes through it. */
public interface DasScopeAware {
  /**
   * Offers its declarations to the processor; the walk came up from the last parent (a child of this scope) and
   * started at the place. False when the processor stopped the walk.
   */
  boolean processDeclarations(@NotNull DasScopeProcessor processor,
                              @NotNull ResolveState state,
                              @Nullable PsiElement lastParent,
                              @NotNull PsiElement place);
}
