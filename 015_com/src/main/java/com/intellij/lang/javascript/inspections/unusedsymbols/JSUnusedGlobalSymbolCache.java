package com.intellij.lang.javascript.inspections.unusedsymbols;

import com.intellij.psi.PsiElement;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

/** Whether a declaration is used. */
public final class JSUnusedGlobalSymbolCache {
  private JSUnusedGlobalSymbolCache() {
  }

  /** True when nothing outside the declaration refers to it within its use scope. */
  public static boolean calcUnused(@NotNull PsiElement element) {
    return ReferencesSearch.search(element, element.getUseScope()).findAll().stream()
      .allMatch(reference -> PsiTreeUtil.isAncestor(element, reference.getElement(), false));
  }
}
