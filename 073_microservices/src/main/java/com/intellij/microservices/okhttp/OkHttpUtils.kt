/*
 * Checks whether OkHttp is on the classpath and finds the OkHttp classes and URL-taking methods,
 * caching every result. Availability is cached per project or per module and reads false while
 * indexes are being built. The API lookups are cached through the query object. They search its
 * apiSearchScope for Request.Builder and HttpUrl by name and are recomputed after project roots
 * change.
 */
package com.intellij.microservices.okhttp

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.siyeh.ig.psiutils.TypeUtils

object OkHttpUtils {
  @JvmStatic
  fun isAvailable(project: Project): Boolean {
    // This value is cached on the project. A false stored during dumb mode is tied to the
    // dumb-mode tracker, so the real check runs once indexing ends.
    return CachedValuesManager.getManager(project).getCachedValue(project) {
      val dumbService = DumbService.getInstance(project)
      if (dumbService.isDumb) {
        CachedValueProvider.Result.createSingleDependency(false, dumbService.modificationTracker)
      }
      else {
        val javaPsiFacade = JavaPsiFacade.getInstance(project)
        // Finding OkHttpClient in the project or its libraries counts as OkHttp being present. The
        // result lasts until project roots change, for example when a library is added.
        val isAvailable = javaPsiFacade.findClass("okhttp3.OkHttpClient", GlobalSearchScope.allScope(project)) != null
        CachedValueProvider.Result.createSingleDependency(isAvailable, ProjectRootManager.getInstance(project))
      }
    }
  }

  @JvmStatic
  fun isAvailable(module: Module): Boolean {
    // The rules match the project variant, but the cache is held on the module. The search covers
    // only the module, its dependencies and its libraries.
    return CachedValuesManager.getManager(module.project).getCachedValue(module) {
      val dumbService = DumbService.getInstance(module.project)
      if (dumbService.isDumb) {
        CachedValueProvider.Result.createSingleDependency(false, dumbService.modificationTracker)
      }
      else {
        val javaPsiFacade = JavaPsiFacade.getInstance(module.project)
        val isAvailable = javaPsiFacade.findClass("okhttp3.OkHttpClient",
                                                  GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)) != null
        CachedValueProvider.Result.createSingleDependency(isAvailable, ProjectRootManager.getInstance(module.project))
      }
    }
  }

  fun getUrlApiMethods(query: OkHttpQuery): List<PsiMethod> {
    // The cache entry lives on the query and is dropped when project roots change.
    return query.getCachedValue {
      val methods = findUrlMethods(query.project, query.apiSearchScope)
      CachedValueProvider.Result.createSingleDependency(methods, ProjectRootManager.getInstance(query.project))
    }
  }

  fun getApiClasses(query: OkHttpQuery): List<PsiClass> {
    return query.getCachedValue {
      val classes = findApiClasses(query.project, query.apiSearchScope)
      CachedValueProvider.Result.createSingleDependency(classes, ProjectRootManager.getInstance(query.project))
    }
  }

  private fun findApiClasses(project: Project, okHttpSearchScope: GlobalSearchScope): List<PsiClass> {
    return buildList {
      val javaPsiFacade = JavaPsiFacade.getInstance(project)
      addAll(javaPsiFacade.findClasses("okhttp3.Request.Builder", okHttpSearchScope))
      addAll(javaPsiFacade.findClasses("okhttp3.HttpUrl", okHttpSearchScope))
    }
  }

  private fun findUrlMethods(project: Project, okHttpSearchScope: GlobalSearchScope): List<PsiMethod> {
    // This keeps only overloads whose first parameter is java.lang.String. The hasParameters check
    // runs first, so parameters[0] is never read on a method that has no parameters.
    fun isStringReceiverMethod(it: PsiMethod) =
      it.hasParameters() && TypeUtils.isJavaLangString(it.parameterList.parameters[0].type)

    val methods = mutableListOf<PsiMethod>()
    val javaPsiFacade = JavaPsiFacade.getInstance(project)
    // One name can yield several classes if the scope holds more than one copy, and each copy adds
    // its methods.
    val httpUrlClasses = javaPsiFacade.findClasses("okhttp3.HttpUrl", okHttpSearchScope)
    httpUrlClasses.forEach { httpUrlClass ->
      methods.addAll(httpUrlClass.findMethodsByName("get", true).filter(::isStringReceiverMethod))
      methods.addAll(httpUrlClass.findMethodsByName("newBuilder", true).filter(::isStringReceiverMethod))
      methods.addAll(httpUrlClass.findMethodsByName("parse", true).filter(::isStringReceiverMethod))
    }
    val builderClasses = javaPsiFacade.findClasses("okhttp3.Request.Builder", okHttpSearchScope)
    builderClasses.forEach { builderClass ->
      methods.addAll(builderClass.findMethodsByName("url", true).filter(::isStringReceiverMethod))
    }

    // The list holds the HttpUrl get, newBuilder and parse methods, then the Request.Builder url
    // methods, with no duplicates removed.
    return methods
  }
}
