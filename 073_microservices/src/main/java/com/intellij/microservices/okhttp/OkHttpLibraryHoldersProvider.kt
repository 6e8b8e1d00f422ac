/*
 * Finds OkHttp holders in the query's library scope and caches the list until project roots
 * change.
 */
package com.intellij.microservices.okhttp

import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.util.Computable
import com.intellij.psi.util.CachedValueProvider

internal class OkHttpLibraryHoldersProvider(private val query: OkHttpQuery) : CachedValueProvider<List<OkHttpHolder>> {
  override fun compute(): CachedValueProvider.Result<List<OkHttpHolder>> {
    // The search runs under OkHttpModel's progress indicator, so long searches report progress and
    // can be cancelled through it.
    val libsHolders = ProgressManager.getInstance().runProcess(Computable { OkHttpModel.findHolders(query, query.librarySearchScope) }, OkHttpModel.getProgressIndicator())
    return CachedValueProvider.Result.createSingleDependency(libsHolders, ProjectRootManager.getInstance(query.project))
  }
}
