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

  /**
   * In a local scope, the references in its elements that resolve to the element; in a global scope (all of the project
   * where none is given), those in the element's own file where the scope holds it and in the files of the scope under
   * the content roots of the project's modules; a string that holds the element's name (a getter's property name too, as
   * {@code #{station.altitude}} uses {@code getAltitude}) is searched in the files that the registered injectors inject into
   * it too, each injection once though several strings of a concatenation make it.
   */
  public static com.intellij.util.Query<com.intellij.psi.PsiReference> search(com.intellij.psi.PsiElement element, com.intellij.psi.search.SearchScope searchScope) {
    if (element == null) return com.intellij.util.EmptyQuery.getEmptyQuery();
    java.util.ArrayDeque<com.intellij.psi.PsiElement> todo = new java.util.ArrayDeque<>();
    String name = element instanceof com.intellij.psi.PsiNamedElement ? ((com.intellij.psi.PsiNamedElement)element).getName() : null;
    String property = element instanceof com.intellij.psi.PsiMethod m && com.intellij.psi.util.PropertyUtilBase.isSimplePropertyGetter(m)
                      ? com.intellij.psi.util.PropertyUtilBase.getPropertyNameByGetter(m) : null;
    java.util.function.Predicate<String> holdsName = text -> name == null || text.contains(name) || property != null && text.contains(property);
    if (searchScope instanceof com.intellij.psi.search.LocalSearchScope) {
      for (com.intellij.psi.PsiElement e : ((com.intellij.psi.search.LocalSearchScope)searchScope).getScope()) if (e != null) todo.add(e);
    }
    else if (searchScope == null || searchScope instanceof com.intellij.psi.search.GlobalSearchScope && searchScope != com.intellij.psi.search.GlobalSearchScope.EMPTY_SCOPE) {
      com.intellij.psi.search.GlobalSearchScope scope = (com.intellij.psi.search.GlobalSearchScope)searchScope;
      com.intellij.psi.PsiFile file = element.getContainingFile();
      com.intellij.openapi.vfs.VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
      if (file != null && (virtualFile == null || scope == null || scope.contains(virtualFile))) todo.add(file);
      com.intellij.openapi.project.Project project = scope != null && scope.getProject() != null ? scope.getProject() : file == null ? null : file.getProject();
      java.util.Set<com.intellij.openapi.vfs.VirtualFile> seen = new java.util.HashSet<>(java.util.Collections.singleton(virtualFile));
      for (com.intellij.openapi.module.Module module : project == null ? new com.intellij.openapi.module.Module[0] : com.intellij.openapi.module.ModuleManager.getInstance(project).getModules()) {
        com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getFileIndex().iterateContent(other -> {
          com.intellij.psi.PsiFile psi = com.intellij.psi.PsiManager.getInstance(project).findFile(other);
          String text = psi == null ? null : psi.getText();
          // the host's word index: only the files whose text holds the element's name
          if (text != null && holdsName.test(text)) todo.add(psi);
          return true;
        }, other -> !other.isDirectory() && (scope == null || scope.contains(other)) && seen.add(other));
      }
    }
    java.util.List<com.intellij.psi.PsiReference> found = new java.util.ArrayList<>();
    java.util.Set<java.util.List<Object>> injections = new java.util.HashSet<>();
    while (!todo.isEmpty()) {
      com.intellij.psi.PsiElement e = todo.pop();
      java.util.List<com.intellij.psi.PsiReference> refs = new java.util.ArrayList<>(java.util.Arrays.asList(e.getReferences()));
      if (e instanceof com.intellij.psi.PsiReference && !refs.contains(e)) refs.add((com.intellij.psi.PsiReference)e);
      for (com.intellij.psi.PsiReference ref : refs) if (ref.isReferenceTo(element)) found.add(ref);
      for (com.intellij.psi.PsiElement c = e.getFirstChild(); c != null; c = c.getNextSibling()) todo.add(c);
      if (e instanceof com.intellij.psi.PsiLanguageInjectionHost && holdsName.test(e.getText())) {
        com.intellij.lang.injection.InjectedLanguageManager.getInstance(null).enumerate(e, (injected, places) -> {
          if (injections.add(java.util.List.of(injected.getLanguage(), places))) todo.add(injected);
        });
      }
    }
    return new com.intellij.util.ArrayQuery<>(found.toArray(new com.intellij.psi.PsiReference[0]));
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
