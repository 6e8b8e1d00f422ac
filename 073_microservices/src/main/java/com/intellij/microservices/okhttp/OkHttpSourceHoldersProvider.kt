/*
 * Finds OkHttp holders in the query's source scope and caches the list until either the PSI or the
 * project roots change.
 */
package com.intellij.microservices.okhttp

import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.util.Computable
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.PsiModificationTracker

internal class OkHttpSourceHoldersProvider(private val query: OkHttpQuery) : CachedValueProvider<List<OkHttpHolder>> {

  override fun compute(): CachedValueProvider.Result<List<OkHttpHolder>> {
    // The search runs under OkHttpModel's progress indicator so it can report progress and be
    // cancelled.
    val sourceHolders = ProgressManager.getInstance().runProcess(Computable { OkHttpModel.findHolders(query, query.sourceSearchScope) }, OkHttpModel.getProgressIndicator())
    // Both dependencies are needed: source edits change what is found, and root changes can change
    // which modules and files the source scope covers.
    return CachedValueProvider.Result.create(sourceHolders,
                                             PsiModificationTracker.MODIFICATION_COUNT,
                                             ProjectRootManager.getInstance(query.project))
  }
}
