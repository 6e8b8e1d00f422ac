/*
 * Scopes an OkHttp query to the whole project and caches its results on the project. API classes
 * are searched everywhere, and library usages are searched in all project libraries.
 */
package com.intellij.microservices.okhttp

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.ProjectScope

data class OkHttpProjectQuery(override val project: Project) : OkHttpQuery() {
  override val cacheDataHolder: UserDataHolder get() = project

  override val apiSearchScope: GlobalSearchScope get() = GlobalSearchScope.allScope(project)

  override val librarySearchScope: GlobalSearchScope get() = ProjectScope.getLibrariesScope(project)

  override val sourceSearchScope: GlobalSearchScope
    get() {
      // Source usages are searched only in modules where OkHttpUtils reports the library as
      // available.
      val okHttpModules: List<Module> = ModuleManager.getInstance(project).modules.filter(OkHttpUtils::isAvailable)
      // When no module qualifies, the empty scope is returned directly rather than building a
      // union of nothing.
      return if (okHttpModules.isEmpty()) {
        GlobalSearchScope.EMPTY_SCOPE
      }
      else {
        // getModuleScope(true) includes each module's test sources as well as its production
        // sources.
        GlobalSearchScope.union(okHttpModules.map { it.getModuleScope(true) })
      }
    }
}
