/*
 * Caches the endpoints found for one PSI element and keeps them until the project roots change.
 * The project is passed in separately because it supplies the ProjectRootManager used as the cache
 * dependency.
 */
package com.intellij.microservices.okhttp

import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.psi.PsiElement
import com.intellij.psi.util.CachedValueProvider

internal class OkHttpLibraryEndpointsProvider(private val psiElement: PsiElement,
                                              private val project: Project) : CachedValueProvider<List<OkHttpUrl>> {
  override fun compute(): CachedValueProvider.Result<List<OkHttpUrl>> {
    // This provider suits elements in library code, where edits to the sources do not change the
    // result.
    return CachedValueProvider.Result.createSingleDependency(OkHttpModel.findEndpoints(psiElement),
                                                             ProjectRootManager.getInstance(project));
  }
}
