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

  /** The classes annotated with the given annotation, in the project and its libraries (not cached here). */
  @JvmStatic
  fun <T> findJamClassesWithLibsCache(project: Project, key: CacheKeyPair<List<T>>, meta: com.intellij.jam.reflect.JamClassMeta<T>,
                                      annotationFqn: String): List<T> =
    JamService.getJamService(project).getJamClassElements(meta, annotationFqn, GlobalSearchScope.allScope(project))

  /** The classes annotated with the given annotation, in the module with its dependencies and libraries (not cached here). */
  @JvmStatic
  fun <T> findJamClassesWithLibsCache(module: com.intellij.openapi.module.Module, key: CacheKeyPair<List<T>>,
                                      meta: com.intellij.jam.reflect.JamClassMeta<T>, annotationFqn: String): List<T> =
    JamService.getJamService(module.project).getJamClassElements(meta, annotationFqn,
                                                                  GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module))

  /** The key's value for the project, over the project and its libraries (not cached here). */
  @JvmStatic
  fun <T> computeWithLibsCache(project: Project, key: FunctionCacheKeyPair<T, in Project>): T =
    key.provider(project, project, GlobalSearchScope.allScope(project))

  /** Whether a class in the scope carries the annotation. */
  @JvmStatic
  fun hasAnnotatedClasses(project: Project, annotationFqn: String, scope: GlobalSearchScope): Boolean {
    val annotation = com.intellij.psi.JavaPsiFacade.getInstance(project).findClass(annotationFqn, GlobalSearchScope.allScope(project))
                     ?: return false
    return com.intellij.psi.search.searches.AnnotatedElementsSearch.searchPsiClasses(annotation, scope).findFirst() != null
  }

  /** The items without those from libraries (the stand-in's projects have no libraries, so all stay). */
  @JvmStatic
  fun <T> removeLibraryElements(project: Project, items: List<T>): List<T> = items
}
