/*
 * Finds annotation names and JAM elements for a module or project, caching results split by scope.
 * computeWithLibsCache runs a caller's function twice, once over source code and once over
 * libraries, keeps each result under its own key of a CacheKeyPair, and joins them with library
 * results first. Source results are dropped after any PSI change or root change, library results
 * only after root changes, so edits to project code don't trigger a library rescan.
 * findJamElementsWithLibsCache plugs a JAM class-element query into that cache.
 */
package com.intellij.micronaut.jam.utils

import com.intellij.codeInsight.MetaAnnotationUtil
import com.intellij.jam.JamElement
import com.intellij.jam.JamService
import com.intellij.jam.model.common.CommonModelElement
import com.intellij.jam.reflect.JamMemberMeta
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.ProjectScope
import com.intellij.psi.search.searches.AnnotatedElementsSearch
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiModificationTracker
import com.intellij.util.NullableFunction
import com.intellij.util.containers.ContainerUtil

object JamUtils {

  /**
   * Classes without a qualified name map to null, and mapNotNull then drops them.
   */
  private val PSI_CLASS_FQN = NullableFunction { psiClass: PsiClass -> psiClass.qualifiedName }

  private fun getAnnotationTypesWithChildrenIncludingTests(module: Module, annotationName: String): Collection<PsiClass> {
    // A disposed module can't be queried, so no annotation types are returned.
    if (module.isDisposed) {
      return emptyList()
    }

    // The true flag makes the search include test sources.
    return MetaAnnotationUtil.getAnnotationTypesWithChildren(module, annotationName, true)
  }

  @JvmStatic
  fun getAnnotations(module: Module?, annotation: String): Collection<String> {
    // Without a usable module, falls back to just the given name, so callers still match that
    // annotation but none derived from it.
    if (module == null || module.isDisposed) {
      return setOf(annotation)
    }

    val classes = getAnnotationTypesWithChildrenIncludingTests(module, annotation)
    // The result holds qualified names of the annotation and of the annotation types found as its
    // children.
    return ContainerUtil.mapNotNull(classes, PSI_CLASS_FQN)
  }

  @JvmStatic
  fun <T> computeWithLibsCache(
    module: Module,
    cacheKey: CacheKeyPair<List<T>>,
    function: (Module, GlobalSearchScope) -> List<T>
  ): List<T> {
    val cacheManager = CachedValuesManager.getManager(module.project)

    // The false argument keeps the cached list itself from being tracked as a dependency.
    val sourcesData = cacheManager.getCachedValue(module, cacheKey.sourcesKey, {
      val scope = GlobalSearchScope.moduleWithDependenciesScope(module)
      // Source results depend on every PSI modification and on project roots.
      CachedValueProvider.Result.create(function(module, scope),
                                        PsiModificationTracker.MODIFICATION_COUNT,
                                        ProjectRootManager.getInstance(module.project))
    }, false)

    val libsData = cacheManager.getCachedValue(module, cacheKey.libsKey, {
      val scope = getLibrariesScope(module)
      // Library results depend only on project roots, so editing source files keeps this cached
      // list.
      CachedValueProvider.Result.create(function(module, scope),
                                        ProjectRootManager.getInstance(module.project))
    }, false)

    // Library results come first, then source results; duplicates across the two are not removed.
    return ContainerUtil.concat(libsData, sourcesData)
  }

  @JvmStatic
  fun <T> computeWithLibsCache(
    project: Project,
    cacheKey: CacheKeyPair<List<T>>,
    function: (Project, GlobalSearchScope) -> List<T>
  ): List<T> {
    val cacheManager = CachedValuesManager.getManager(project)

    val sourcesData = cacheManager.getCachedValue(project, cacheKey.sourcesKey, {
      // The project variant uses the project's own content for sources and the project's libraries
      // scope for libraries, with the same invalidation rules as the module variant.
      val scope = GlobalSearchScope.projectScope(project)
      CachedValueProvider.Result.create(function(project, scope),
                                        PsiModificationTracker.MODIFICATION_COUNT,
                                        ProjectRootManager.getInstance(project))
    }, false)

    val libsData = cacheManager.getCachedValue(project, cacheKey.libsKey, {
      val scope = ProjectScope.getLibrariesScope(project)
      CachedValueProvider.Result.create(function(project, scope),
                                        ProjectRootManager.getInstance(project))
    }, false)

    return ContainerUtil.concat(libsData, sourcesData)
  }

  @JvmStatic
  fun <T : JamElement> findJamElementsWithLibsCache(
    project: Project,
    cacheKey: CacheKeyPair<List<T>>,
    meta: JamMemberMeta<in PsiClass, out T?>,
    annotationName: String
  ): List<T> =
    computeWithLibsCache(project, cacheKey) { p: Project, scope: GlobalSearchScope ->
      JamService.getJamService(
        p).getJamClassElements(meta, annotationName, scope)
    }

  @JvmStatic
  fun <T : JamElement> findJamElementsWithLibsCache(
    module: Module,
    cacheKey: CacheKeyPair<List<T>>,
    meta: JamMemberMeta<in PsiClass, out T?>,
    annotationName: String
  ): List<T> =
    computeWithLibsCache(module, cacheKey) { m: Module, scope: GlobalSearchScope ->
      JamService.getJamService(
        m.project).getJamClassElements(meta, annotationName, scope)
    }

  // Libraries of the module, without its own sources and module dependencies
  private fun getLibrariesScope(module: Module): GlobalSearchScope {
    val sourcesScope = GlobalSearchScope.moduleWithDependenciesScope(module)
    val sourcesAndLibrariesScope = GlobalSearchScope.moduleWithLibrariesScope(module)
    // Intersecting with the complement removes any file reachable as module or dependency source,
    // leaving only library files.
    return sourcesAndLibrariesScope.intersectWith(GlobalSearchScope.notScope(sourcesScope))
  }

  @JvmStatic
  fun <T : CommonModelElement.PsiBase> removeLibraryElements(project: Project, list: List<T>): List<T> {
    // Uses the project-wide libraries scope, whatever module the element belongs to.
    val librariesScope = ProjectScope.getLibrariesScope(project)
    return list.filter { jamElement: T ->
      val containingFile = jamElement.containingFile
      // Elements with no containing file are kept; others are kept only when their file lies
      // outside the libraries.
      containingFile == null || !librariesScope.contains(containingFile.virtualFile)
    }
  }

  fun hasAnnotatedClasses(project: Project, annotationName: String, searchScope: GlobalSearchScope): Boolean {
    // Returns false when the annotation class can't be resolved anywhere, libraries included.
    val pc = JavaPsiFacade.getInstance(project).findClass(annotationName, GlobalSearchScope.allScope(project)) ?: return false
    // findFirst stops at the first match, so this only tests whether any annotated class exists in
    // searchScope.
    return AnnotatedElementsSearch.searchPsiClasses(pc, searchScope).findFirst() != null
  }
}
