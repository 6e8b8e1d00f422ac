package com.intellij.lang.javascript.refactoring;

import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;

/** How JavaScript declarations are renamed with their references. */
public final class JSDefaultRenameProcessor {
  private JSDefaultRenameProcessor() {
  }

  /** Whether the reference surely names the declaration, so that a refactoring rewrites it: a soft one is only a guess. */
  public static boolean isStrictEnoughReference(@NotNull PsiReference reference) {
    return !reference.isSoft();
  }
}
