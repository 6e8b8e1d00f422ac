package com.intellij.swagger.model.specification

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiManager
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.CachedValueProvider
import com.intellij.swagger.getYamlJsonModificationTracker
import com.intellij.swagger.model.api.SwUrl

/** The project's specification files, cached until a YAML or JSON file changes. */
internal class SpecificationFilesCacheProvider(
  private val cacheHolder: Project,
  private val project: Project,
) : CachedValueProvider<List<SwSpecificationFile>> {
  override fun compute(): CachedValueProvider.Result<List<SwSpecificationFile>> =
    CachedValueProvider.Result.create(SwaggerFileHelper.collectSpecificationFiles(project).toList(),
                                      getYamlJsonModificationTracker(PsiManager.getInstance(cacheHolder)))
}

/** The URLs of the specification files in the scope, cached until a YAML or JSON file changes. */
internal class SpecificationUrlsCacheProvider(
  private val project: Project,
  private val scope: GlobalSearchScope,
) : CachedValueProvider<List<SwUrl>> {
  override fun compute(): CachedValueProvider.Result<List<SwUrl>> =
    CachedValueProvider.Result.create(SpecificationBasedModel.getBaseModelElements(scope).flatMap { it.urls },
                                      getYamlJsonModificationTracker(PsiManager.getInstance(project)))
}

/** The provider's values, cached until a YAML or JSON file changes. */
internal class YamlJsonTrackedCacheProvider<T : Any>(
  private val cachedValueProvider: () -> List<T>,
  private val project: Project,
) : CachedValueProvider<List<T>> {
  override fun compute(): CachedValueProvider.Result<List<T>> =
    CachedValueProvider.Result.create(cachedValueProvider(), getYamlJsonModificationTracker(PsiManager.getInstance(project)))
}
