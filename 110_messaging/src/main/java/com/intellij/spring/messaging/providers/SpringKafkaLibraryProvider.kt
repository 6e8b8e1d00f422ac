/*
 * Computes a cached flag telling whether the Spring KafkaListener annotation class exists in the
 * project scope, libraries included.
 */
package com.intellij.spring.messaging.providers

import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.CachedValueProvider

internal class SpringKafkaLibraryProvider(private val project: Project) : CachedValueProvider<Boolean> {
  override fun compute(): CachedValueProvider.Result<Boolean> {
    val dumbService = DumbService.getInstance(project)
    // While indexing runs no class search is possible, so false is returned with the dumb-mode
    // tracker as its dependency, which forces a recompute afterwards.
    if (dumbService.isDumb) return CachedValueProvider.Result.createSingleDependency(false, dumbService.modificationTracker)

    // The found-or-not result is dropped only when project roots change, for example when Kafka is
    // added as a dependency.
    return CachedValueProvider.Result.createSingleDependency(
      JavaPsiFacade.getInstance(project).findClass("org.springframework.kafka.annotation.KafkaListener", GlobalSearchScope.allScope(project)) != null,
      ProjectRootManager.getInstance(project)
    )
  }
}
