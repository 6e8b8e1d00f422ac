// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiMethod;

/** The search for the methods that a method overrides; its executors are registered by the parts. */
public class SuperMethodsSearch {
  public static class SearchParameters {
    private final PsiMethod myMethod;

    public SearchParameters(PsiMethod method) {
      myMethod = method;
    }

    public PsiMethod getMethod() {
      return myMethod;
    }
  }
}
