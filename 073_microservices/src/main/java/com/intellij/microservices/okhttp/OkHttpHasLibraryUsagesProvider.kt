/*
 * Caches whether the API classes are used in the query's library scope, recomputing only when the
 * project root model changes.
 */
package com.intellij.microservices.okhttp

import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.psi.util.CachedValueProvider

internal class OkHttpHasLibraryUsagesProvider(private val query: OkHttpQuery) : CachedValueProvider<Boolean> {
  override fun compute(): CachedValueProvider.Result<Boolean> {
    // Ordinary PSI edits do not invalidate this value; only root changes do.
    return CachedValueProvider.Result.createSingleDependency (OkHttpModel.hasApiClassUsages(query, query.librarySearchScope),
                                                              ProjectRootManager.getInstance(query.project))
  }
}
