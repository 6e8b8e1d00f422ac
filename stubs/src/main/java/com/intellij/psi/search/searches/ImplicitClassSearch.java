// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search.searches;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.EmptyQuery;
import com.intellij.util.Query;

/** Implicit classes of compact source files; the stand-in has no Java index, so it finds none. */
public class ImplicitClassSearch {
  public static Query<PsiClass> search(String name, Project project, GlobalSearchScope scope) {
    return EmptyQuery.getEmptyQuery();
  }
}
