/*
 * Computes a cached flag telling whether the Spring AMQP RabbitListener annotation class is
 * visible anywhere in the project or its libraries.
 */
package com.intellij.spring.messaging.providers

import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.CachedValueProvider

internal class SpringAmqpLibraryProvider(private val project: Project) : CachedValueProvider<Boolean> {
  override fun compute(): CachedValueProvider.Result<Boolean> {
    val dumbService = DumbService.getInstance(project)
    // Class lookup needs indexes, so during indexing the result is false and depends on the
    // dumb-mode tracker, which forces a recompute once indexing ends.
    if (dumbService.isDumb) return CachedValueProvider.Result.createSingleDependency(false, dumbService.modificationTracker)

    // A real answer stays cached until project roots change, such as a library being added or
    // removed.
    return CachedValueProvider.Result.createSingleDependency(
      JavaPsiFacade.getInstance(project).findClass("org.springframework.amqp.rabbit.annotation.RabbitListener", GlobalSearchScope.allScope(project)) != null,
      ProjectRootManager.getInstance(project)
    )

  }

}
