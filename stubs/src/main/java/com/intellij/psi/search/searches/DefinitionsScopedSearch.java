// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search.searches;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.SearchScope;

/** The search for the definitions (implementations) of an element. */
public class DefinitionsScopedSearch {
  public static class SearchParameters {
    private final PsiElement myElement;
    private final SearchScope myScope;

    public SearchParameters(PsiElement element) {
      this(element, null);
    }

    public SearchParameters(PsiElement element, SearchScope scope) {
      myElement = element;
      myScope = scope;
    }

    public PsiElement getElement() {
      return myElement;
    }

    public SearchScope getScope() {
      return myScope;
    }

    /** Whether implementations of implementations are searched too. */
    public boolean isCheckDeep() {
      return true;
    }

    public Project getProject() {
      return myElement.getProject();
    }
  }
}
