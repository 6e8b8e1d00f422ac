// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search.searches;

public class ReferencesSearch {

  public static class SearchParameters {
    public com.intellij.psi.PsiElement getElementToSearch() {
      return null;
    }

    public com.intellij.psi.search.SearchScope getEffectiveSearchScope() {
      return null;
    }

    public com.intellij.openapi.project.Project getProject() {
      return null;
    }

    public com.intellij.psi.search.SearchRequestCollector getOptimizer() {
      return new com.intellij.psi.search.SearchRequestCollector();
    }
  }

  public static com.intellij.util.Query<com.intellij.psi.PsiReference> search(com.intellij.psi.PsiElement element, com.intellij.psi.search.SearchScope searchScope) {
    return com.intellij.util.EmptyQuery.getEmptyQuery();
  }

  public static com.intellij.util.Query<com.intellij.psi.PsiReference> search(com.intellij.psi.PsiElement element, com.intellij.psi.search.SearchScope searchScope, boolean ignoreAccessScope) {
    return search(element, searchScope);
  }

  public static com.intellij.util.Query<com.intellij.psi.PsiReference> search(com.intellij.psi.PsiElement element) {
    return search(element, null);
  }
}
