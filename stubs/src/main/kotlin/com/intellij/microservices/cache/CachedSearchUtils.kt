// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.cache

import com.intellij.jam.JamService
import com.intellij.jam.reflect.JamMethodMeta
import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope

object CachedSearchUtils {
  /** The methods annotated with the given annotation, in the project and its libraries (not cached here). */
  fun <T> sequenceJamMethodsWithLibsCache(project: Project, key: CacheKeyPair<List<T>>, meta: JamMethodMeta<T>,
                                          annotationFqn: String): Sequence<T> =
    JamService.getJamService(project).getJamMethodElements(meta, annotationFqn, GlobalSearchScope.allScope(project)).asSequence()
}
