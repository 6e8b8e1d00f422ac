// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiClass;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.EmptyQuery;
import com.intellij.util.Query;

/** The inheritors of a class; the stand-in host has no class index and finds none. */
public class ClassInheritorsSearch {
  public static Query<PsiClass> search(PsiClass aClass, SearchScope scope, boolean checkDeep) {
    return EmptyQuery.getEmptyQuery();
  }

  public static Query<PsiClass> search(PsiClass aClass, boolean checkDeep) {
    return search(aClass, null, checkDeep);
  }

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
