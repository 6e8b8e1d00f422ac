// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.EmptyQuery;
import com.intellij.util.Query;

/** Finds the members annotated with an annotation class. */
public class AnnotatedMembersSearch {
  public static Query<PsiMember> search(PsiClass annotationClass, SearchScope scope) {
    return EmptyQuery.getEmptyQuery();
  }
}
