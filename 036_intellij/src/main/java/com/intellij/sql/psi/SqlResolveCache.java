package com.intellij.sql.psi;

import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A file's store of resolve results, so that equal references in one context resolve once. */
public interface SqlResolveCache {
  /** The results kept for the reference, if any. */
  ResolveResult @Nullable [] getResult(@NotNull PsiReference ref);

  void cacheResult(@NotNull PsiReference ref, ResolveResult @NotNull [] computed);
}
