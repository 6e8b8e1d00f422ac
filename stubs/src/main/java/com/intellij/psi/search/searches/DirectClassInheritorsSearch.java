// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiClass;

/** The search for the classes that extend or implement a class directly; its executors are registered by the parts. */
public class DirectClassInheritorsSearch {
  public static class SearchParameters {
    private final PsiClass myClass;

    public SearchParameters(PsiClass aClass) {
      myClass = aClass;
    }

    public PsiClass getClassToProcess() {
      return myClass;
    }
  }
}
