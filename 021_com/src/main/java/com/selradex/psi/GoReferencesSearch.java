package com.selradex.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.Query;

/** Finds the references to a Go element; the stand-in host has no reference index, so it looks in the element's file. */
public class GoReferencesSearch {
  /** The references to the element in its own file: the stand-in host has no index, so it walks the file's tree. */
  public static Query<PsiReference> search(PsiElement element) {
    return consumer -> {
      for (PsiElement e : com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(element.getContainingFile(), PsiElement.class)) {
        java.util.Set<PsiReference> references = new java.util.LinkedHashSet<>(java.util.Arrays.asList(e.getReferences()));
        if (e.getReference() != null) references.add(e.getReference());
        for (PsiReference reference : references) {
          if (reference.resolve() == element && !consumer.process(reference)) return false;
        }
      }
      return true;
    };
  }

  /** The references in the scope: the stand-in host has no index, so it finds those in the element's own file. */
  public static Query<PsiReference> search(PsiElement element, SearchScope scope) {
    return search(element);
  }

  public static Query<PsiReference> search(PsiElement element, SearchScope scope, boolean ignoreAccessScope) {
    return search(element, scope);
  }
}
