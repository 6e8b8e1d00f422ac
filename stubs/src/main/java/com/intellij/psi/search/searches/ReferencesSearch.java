// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search.searches;

public class ReferencesSearch {

  public static class SearchParameters {
    private com.intellij.psi.PsiElement myElement;
    private com.intellij.psi.search.SearchScope myScope;
    private boolean myIgnoreAccessScope;

    public SearchParameters() {
    }

    public SearchParameters(com.intellij.psi.PsiElement elementToSearch, com.intellij.psi.search.SearchScope scope, boolean ignoreAccessScope) {
      myElement = elementToSearch;
      myScope = scope;
      myIgnoreAccessScope = ignoreAccessScope;
    }

    public com.intellij.psi.PsiElement getElementToSearch() {
      return myElement;
    }

    public com.intellij.psi.search.SearchScope getEffectiveSearchScope() {
      return myScope;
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

  public static com.intellij.util.Query<com.intellij.psi.PsiReference> search(SearchParameters parameters) {
    return search(parameters.getElementToSearch(), parameters.getEffectiveSearchScope(), parameters.myIgnoreAccessScope);
  }

  public static com.intellij.util.Query<com.intellij.psi.PsiReference> search(com.intellij.psi.PsiElement element) {
    return search(element, null);
  }
}
