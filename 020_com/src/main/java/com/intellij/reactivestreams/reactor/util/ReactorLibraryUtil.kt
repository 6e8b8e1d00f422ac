/*
 * Answers whether Reactor is available to a project, search scope or element, and whether a type
 * or class is one of Reactor's root reactive types. The project-wide check is cached, while the
 * scope and element checks look the class up again on every call. Every availability check reports
 * false while indexes are being built (dumb mode).
 */
package com.intellij.reactivestreams.reactor.util

import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.psi.GenericsUtil
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiType
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.ProjectScope
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager

object ReactorLibraryUtil {
@JvmStatic
fun isReactorPublisher(type: PsiType?) = GenericsUtil.eliminateWildcards(type).let { psiType ->
    isReactorPublisher((psiType as? PsiClassType)?.resolve())
}

@JvmStatic
fun isReactorPublisher(psiClass: PsiClass?) = psiClass?.qualifiedName in ReactorConstants.ALL_REACTIVE_ROOT_TYPES

/**
 * The answer is cached per project. During dumb mode false is cached only until the dumb service's
 * tracker changes, so it is recomputed after indexing. Otherwise the presence of Flux in the
 * all-projects scope stays cached until project roots change.
 */
@JvmStatic
fun hasReactorLibrary(project: Project): Boolean = CachedValuesManager.getManager(project)
    .getCachedValue(project, object : CachedValueProvider<Boolean> {
        override fun compute(): CachedValueProvider.Result<Boolean> {
            val dumbService = DumbService.getInstance(project)

            return if (dumbService.isDumb) {
                CachedValueProvider.Result.create(false, dumbService.modificationTracker)
            } else {
                val foundMarkerClass = JavaPsiFacade.getInstance(project)
                    .findClass("reactor.core.publisher.Flux", ProjectScope.getAllScope(project)) != null

                CachedValueProvider.Result.createSingleDependency(foundMarkerClass, ProjectRootManager.getInstance(project))
            }
        }
    })

@JvmStatic
fun hasReactorLibrary(scope: GlobalSearchScope) = hasClassInScope(scope, "reactor.core.publisher.Flux")

/**
 * Uses the presence of reactor.core.CorePublisher in the scope as the marker.
 */
@JvmStatic
fun hasReactorLibraryAtLeast330(scope: GlobalSearchScope) = hasClassInScope(scope, "reactor.core.CorePublisher")

/**
 * Returns false when the scope has no project. The dumb check runs before findClass, so no lookup
 * happens during indexing.
 */
@Suppress("SameParameterValue")
@JvmStatic
fun hasClassInScope(scope: GlobalSearchScope, fqName: String): Boolean =
    DumbService.getInstance(scope.project ?: return false).isDumb.not()
            && JavaPsiFacade.getInstance(scope.project ?: return false).findClass(fqName, scope) != null

@JvmStatic
fun hasReactorTestLibraryInScope(element: PsiElement): Boolean {
    // Uses the element's resolve scope, so the answer can differ between modules of the same
    // project.
    return DumbService.getInstance(element.project).isDumb.not() &&
            JavaPsiFacade.getInstance(element.project).findClass("reactor.test.StepVerifier", element.resolveScope) != null
}
}
