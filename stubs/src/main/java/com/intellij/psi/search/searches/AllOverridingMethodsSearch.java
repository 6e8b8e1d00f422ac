// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiClass;

/** The search for the pairs of a class's methods and the methods that override them; its executors are registered by the parts. */
public class AllOverridingMethodsSearch {
  public static class SearchParameters {
    private final PsiClass myPsiClass;

    public SearchParameters(PsiClass psiClass) {
      myPsiClass = psiClass;
    }

    public PsiClass getPsiClass() {
      return myPsiClass;
    }
  }
}
