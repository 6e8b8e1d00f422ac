/*
 * Caches the endpoints found for one PSI element, recomputing them after any PSI modification in
 * the project.
 */
package com.intellij.microservices.okhttp

import com.intellij.psi.PsiElement
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.PsiModificationTracker

internal class OkHttpSourceEndpointsProvider(private val psiElement: PsiElement) : CachedValueProvider<List<OkHttpUrl>> {
  override fun compute(): CachedValueProvider.Result<List<OkHttpUrl>> {
    // Unlike the library variant, this result depends on source edits, so the PSI modification
    // count is used.
    return CachedValueProvider.Result.createSingleDependency(OkHttpModel.findEndpoints(psiElement),
                                                             PsiModificationTracker.MODIFICATION_COUNT);
  }
}
