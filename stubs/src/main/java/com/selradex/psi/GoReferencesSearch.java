// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.Query;

/** Finds the references to a Go element; the stand-in host has no reference index, so it finds none. */
public class GoReferencesSearch {
  public static Query<PsiReference> search(PsiElement element, SearchScope scope) {
    return com.intellij.util.EmptyQuery.getEmptyQuery();
  }

  public static Query<PsiReference> search(PsiElement element, SearchScope scope, boolean ignoreAccessScope) {
    return search(element, scope);
  }
}
