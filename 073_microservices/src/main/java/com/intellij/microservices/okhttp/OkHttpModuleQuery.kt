/*
 * Scopes an OkHttp query to one module and stores its cached results on that module. Being a data
 * class, two queries for the same module are equal.
 */
package com.intellij.microservices.okhttp

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder
import com.intellij.psi.search.GlobalSearchScope

data class OkHttpModuleQuery(val module: Module) : OkHttpQuery() {
  override val project: Project get() = module.project

  override val cacheDataHolder: UserDataHolder get() = module

  /**
   * API classes are resolved against the module, its dependencies and their libraries.
   */
  override val apiSearchScope: GlobalSearchScope get() = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)

  // module libraries without the module's own sources and dependencies
  override val librarySearchScope: GlobalSearchScope
    get() = GlobalSearchScope.moduleWithLibrariesScope(module)
      .intersectWith(GlobalSearchScope.notScope(GlobalSearchScope.moduleWithDependenciesScope(module)))

  /**
   * Sources cover the module and its module dependencies without libraries, so this is disjoint
   * from librarySearchScope.
   */
  override val sourceSearchScope: GlobalSearchScope get() = GlobalSearchScope.moduleWithDependenciesScope(module)
}
