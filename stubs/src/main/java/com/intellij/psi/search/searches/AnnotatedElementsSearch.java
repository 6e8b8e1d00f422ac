// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.EmptyQuery;
import com.intellij.util.Query;

public class AnnotatedElementsSearch {
  public static Query<PsiMethod> searchPsiMethods(PsiClass annotationClass, SearchScope scope) {
    return EmptyQuery.getEmptyQuery();
  }

  public static Query<com.intellij.psi.PsiParameter> searchPsiParameters(PsiClass annotationClass, SearchScope scope) {
    return EmptyQuery.getEmptyQuery();
  }

  public static Query<PsiClass> searchPsiClasses(PsiClass annotationClass, SearchScope scope) {
    return EmptyQuery.getEmptyQuery();
  }
}
