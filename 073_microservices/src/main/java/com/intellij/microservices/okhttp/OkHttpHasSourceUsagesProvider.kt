/*
 * Caches whether the API classes are referenced from the query's source scope, recomputing after
 * any PSI modification in the project.
 */
package com.intellij.microservices.okhttp

import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.PsiModificationTracker

internal class OkHttpHasSourceUsagesProvider(private val query: OkHttpQuery) : CachedValueProvider<Boolean> {
  override fun compute(): CachedValueProvider.Result<Boolean> {
    return CachedValueProvider.Result.createSingleDependency (OkHttpModel.hasApiClassUsages(query, query.sourceSearchScope), PsiModificationTracker.MODIFICATION_COUNT)
  }
}
