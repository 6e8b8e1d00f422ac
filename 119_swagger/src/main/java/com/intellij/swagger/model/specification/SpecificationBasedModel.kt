/*
 * Answers project-wide Swagger model queries from a cached list of specification files.
 * getBaseModelElements reads the project's cached list and filters it to the scope. Schemes,
 * authorities and endpoints are then flattened from that filtered list. Available URLs come from a
 * separate cache held on the scope. A scope without a project gives empty lists.
 */
package com.intellij.swagger.model.specification

import com.intellij.psi.PsiElement
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.CachedValuesManager
import com.intellij.swagger.isLocatedInScope
import com.intellij.swagger.model.api.SwAuthority
import com.intellij.swagger.model.api.SwEndpoint
import com.intellij.swagger.model.api.SwModel
import com.intellij.swagger.model.api.SwSchema
import com.intellij.swagger.model.api.SwUrl

object SpecificationBasedModel : SwModel {
  /**
   * Resolves through the element's containing file, and returns null when there is no virtual file
   * or no specification for it.
   */
  fun getSpecificationForPsiElement(psiElement: PsiElement): SwSpecificationFile? {
    return psiElement.containingFile?.virtualFile?.let {
      SwaggerFileHelper.getSpecificationFileFor(it, psiElement.project)
    }
  }

  /**
   * distinct drops repeats across files and keeps the first occurrence order, so a scheme listed
   * by two files appears once.
   */
  override fun getSchemes(scope: GlobalSearchScope): List<SwSchema> {
    return getBaseModelElements(scope)
      .asSequence()
      .flatMap { it.schemes.asSequence() }
      .distinct()
      .toList()
  }

  /**
   * Unlike getSchemes, this keeps duplicates, so a host shared by two files appears twice.
   */
  override fun getAuthorities(scope: GlobalSearchScope): List<SwAuthority> {
    return getBaseModelElements(scope)
      .asSequence()
      .flatMap { it.authorities.asSequence() }
      .toList()
  }

  override fun getBaseModelElements(scope: GlobalSearchScope): List<SwSpecificationFile> {
    val project = scope.project ?: return emptyList()
    // The list is cached on the project as a whole, and scope filtering runs again on every call.
    val baseModelElementsProvider = SpecificationFilesCacheProvider(project, project)
    return CachedValuesManager.getManager(project)
      .getCachedValue(project, baseModelElementsProvider)
      .filter { it.isLocatedInScope(scope) }
  }

  override fun getAvailableUrls(scope: GlobalSearchScope): List<SwUrl> {
    val project = scope.project ?: return emptyList()
    // Keying the cache on the scope object gives each distinct scope its own URL list.
    return CachedValuesManager.getManager(project)
      .getCachedValue(scope, SpecificationUrlsCacheProvider(project, scope))
  }

  override fun getEndpoints(scope: GlobalSearchScope): List<SwEndpoint> {
    return getBaseModelElements(scope).flatMap { it.endpoints }
  }

  private fun <T : Any> cacheOnFileTypeTracker(
    scope: GlobalSearchScope,
    cachedValueProvider: () -> List<T>
  ): List<T> {
    return scope.project?.let {
      val cacheOnFileTypeTrackerProvider = YamlJsonTrackedCacheProvider(cachedValueProvider, it)
      CachedValuesManager.getManager(it).getCachedValue(it, cacheOnFileTypeTrackerProvider)
    }.orEmpty()
  }
}
