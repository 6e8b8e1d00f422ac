/*
 * Reports whether any of the given API classes is referenced anywhere in the search scope.
 */
package com.intellij.microservices.okhttp

import com.intellij.openapi.util.Computable
import com.intellij.psi.PsiClass
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.searches.ReferencesSearch

class OkHttpApiClassUsageSearch(private val apiClasses: List<PsiClass>, private val searchScope: GlobalSearchScope) : Computable<Boolean> {
  override fun compute(): Boolean {
    // Each class is searched only where the scope overlaps its own resolve scope, and findFirst
    // stops at the first match.
    return apiClasses.any{ clazz -> ReferencesSearch.search(clazz, searchScope.intersectWith(clazz.resolveScope)).findFirst() != null  }
  }
}
