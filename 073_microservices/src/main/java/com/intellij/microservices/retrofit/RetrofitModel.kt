/*
 * Finds Retrofit HTTP client interfaces and their endpoint methods, either across a whole project
 * or for one module. Two scopes are in play: a library scope (all of the project, or the module
 * with its dependencies and libraries) is used to resolve `retrofit2.Retrofit` and the HTTP
 * annotation classes, while the caller's scope limits which annotated methods are searched.
 * `isAvailable` caches the project-level check for the Retrofit class. `hasClients` stops at the
 * first annotated method. `getClients` collects every interface that declares such a method and
 * turns each one into a `RetrofitClient` JAM element, and `getEndpoints` then lists that client's
 * annotated members.
 */
package com.intellij.microservices.retrofit

import com.intellij.jam.JamService
import com.intellij.microservices.retrofit.jam.RetrofitClient
import com.intellij.microservices.retrofit.jam.RetrofitMethod
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.ProjectScope
import com.intellij.psi.search.searches.AnnotatedElementsSearch
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import kotlin.jvm.JvmStatic

object RetrofitModel {
    @JvmStatic
    fun isAvailable(project: Project): Boolean {
        // The result is cached on the project. In dumb mode it is `false`, tied to the dumb
        // service's tracker so it is recomputed once indexing ends. Otherwise it is tied to
        // project root changes, so adding or removing the library refreshes it.
        return CachedValuesManager.getManager(project).getCachedValue(project) { ->
            val service = DumbService.getInstance(project)
            // Index-based class lookup cannot run while indexes are being built, so no search is
            // tried here.
            if (service.isDumb) {
                CachedValueProvider.Result.createSingleDependency(false, service.modificationTracker)
            }
            else {
                val found = JavaPsiFacade.getInstance(project).findClass("retrofit2.Retrofit", ProjectScope.getAllScope(project)) != null
                CachedValueProvider.Result.createSingleDependency(found, ProjectRootManager.getInstance(project))
            }
        }
    }

    /**
     * Unlike the module overload, this one does not look up `retrofit2.Retrofit` first. If no
     * annotation class resolves, the loops do nothing and the result is `false`.
     */
    fun hasClients(project: Project, scope: GlobalSearchScope): Boolean {
        val facade = JavaPsiFacade.getInstance(project)
        val retrofitSearchScope = GlobalSearchScope.allScope(project)
        for (annotation in RetrofitConstants.HTTP_METHOD_ANNOTATIONS) {
            // `findClasses` can return several classes with the same qualified name, for example
            // from different library jars, and each one is searched.
            for (httpMethodAnnotation in facade.findClasses(annotation, retrofitSearchScope)) {
                // `findFirst` ends the search at the first match, so only existence is checked and
                // no full list is built.
                if (AnnotatedElementsSearch.searchPsiMethods(httpMethodAnnotation, scope).findFirst() != null) {
                    return true
                }
            }
        }

        return false
    }

    fun hasClients(module: Module, scope: GlobalSearchScope): Boolean {
        val facade = JavaPsiFacade.getInstance(module.project)
        val retrofitSearchScope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)
        // A module that cannot see Retrofit at all returns `false` without running any annotation
        // search.
        facade.findClass("retrofit2.Retrofit", retrofitSearchScope)
                                         ?: return false

        for (annotation in RetrofitConstants.HTTP_METHOD_ANNOTATIONS) {
            for (httpMethodAnnotation in facade.findClasses(annotation, retrofitSearchScope)) {
                if (AnnotatedElementsSearch.searchPsiMethods(httpMethodAnnotation, scope).findFirst() != null) {
                    return true
                }
            }
        }

        return false
    }

    fun getClients(project: Project, scope: GlobalSearchScope): List<RetrofitClient> {
        val retrofitSearchScope = GlobalSearchScope.allScope(project)
        return getClients(project, retrofitSearchScope, scope)
    }

    fun getClients(module: Module, scope: GlobalSearchScope): List<RetrofitClient> {
        val retrofitSearchScope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)
        return getClients(module.project, retrofitSearchScope, scope)
    }

    fun getEndpoints(group: RetrofitClient): List<RetrofitMethod> {
        val jamService = JamService.getJamService(group.psiElement.project)
        // Collects the members of the client's class that carry a `RetrofitMethod` JAM element.
        return jamService.getAnnotatedMembersList(group.psiElement, RetrofitMethod.METHOD_JAM_KEY, 10)
    }

    private fun getClients(project: Project, retrofitSearchScope: GlobalSearchScope, searchScope: GlobalSearchScope): List<RetrofitClient> {
        val facade = JavaPsiFacade.getInstance(project)
        facade.findClass("retrofit2.Retrofit", retrofitSearchScope)
                                         ?: return emptyList()

        // A set, so an interface with several annotated methods, say one `@GET` and one `@POST`,
        // is added only once.
        val clients = hashSetOf<PsiClass>()
        for (annotation in RetrofitConstants.HTTP_METHOD_ANNOTATIONS) {
            for (httpMethodAnnotation in facade.findClasses(annotation, retrofitSearchScope)) {
                val methods = AnnotatedElementsSearch.searchPsiMethods(httpMethodAnnotation, searchScope)
                for (method in methods) {
                    // Annotated methods with no containing class are skipped.
                    val client = method.containingClass ?: continue;
                    // Annotated methods in ordinary classes are ignored; only interfaces count as
                    // clients.
                    if (client.isInterface) {
                        clients.add(client)
                    }
                }
            }
        }

        // `mapNotNull` drops classes for which the JAM metadata yields no element. The list order
        // follows the hash set's iteration order.
        return clients.asSequence().mapNotNull { RetrofitClient.META.getJamElement(it) }.toList()
    }
}
