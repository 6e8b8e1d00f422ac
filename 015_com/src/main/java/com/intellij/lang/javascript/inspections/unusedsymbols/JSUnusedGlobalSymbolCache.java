package com.intellij.lang.javascript.inspections.unusedsymbols;

import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ThreeState;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Whether a declaration is used. */
public final class JSUnusedGlobalSymbolCache {
  /** Whether a reference was found, and the modification count it was found at. */
  private static final Key<Pair<Long, Boolean>> USED_KEY = Key.create("js.unused.global.symbol.used");

  private JSUnusedGlobalSymbolCache() {
  }

  /** True when nothing outside the declaration refers to it within its use scope. */
  public static boolean calcUnused(@NotNull PsiElement element) {
    return ReferencesSearch.search(element, element.getUseScope()).findAll().stream()
      .allMatch(reference -> !isOutside(element, reference));
  }

  private static boolean isOutside(@NotNull PsiElement element, @NotNull PsiReference reference) {
    return !PsiTreeUtil.isAncestor(element, reference.getElement(), false);
  }

  /** YES where a registered provider uses it implicitly or a reference was found since the last change, NO where none was, else UNSURE. */
  public static @NotNull ThreeState isUsedImplicitlyOrFromCache(@NotNull PsiElement element) {
    for (ImplicitUsageProvider provider : ImplicitUsageProvider.EP_NAME.getExtensionList()) {
      if (provider.isImplicitUsage(element)) return ThreeState.YES;
    }
    Pair<Long, Boolean> cached = element.getUserData(USED_KEY);
    if (cached == null || cached.first != modificationCount(element)) return ThreeState.UNSURE;
    return cached.second ? ThreeState.YES : ThreeState.NO;
  }

  /** A reference to the element from outside it, within the scope. */
  public static @Nullable PsiReference findAnyReference(@NotNull PsiElement element, @NotNull GlobalSearchScope scope) {
    return ReferencesSearch.search(element, scope).findAll().stream().filter(reference -> isOutside(element, reference)).findFirst().orElse(null);
  }

  /** Keeps whether a reference was found (null: none) until the code changes. */
  public static void saveFoundReference(@Nullable PsiReference reference, @NotNull PsiElement element) {
    element.putUserData(USED_KEY, Pair.create(modificationCount(element), reference != null));
  }

  private static long modificationCount(@NotNull PsiElement element) {
    return PsiModificationTracker.SERVICE.getInstance(element.getProject()).getModificationCount();
  }
}
