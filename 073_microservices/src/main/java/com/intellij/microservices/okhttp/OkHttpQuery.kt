/*
 * Base type of every OkHttp query, with one subclass for a module and one for a project. The
 * providers read these scopes to search, and getCachedValue stores their results on
 * cacheDataHolder.
 */
package com.intellij.microservices.okhttp

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager

sealed class OkHttpQuery {
  abstract val project: Project

  abstract val cacheDataHolder: UserDataHolder

  abstract val apiSearchScope: GlobalSearchScope

  abstract val librarySearchScope: GlobalSearchScope

  abstract val sourceSearchScope: GlobalSearchScope

  /**
   * Results are stored on cacheDataHolder, so module queries cache per module and project queries
   * cache per project.
   */
  fun <T> getCachedValue(provider: CachedValueProvider<T>): T {
    return CachedValuesManager.getManager(project).getCachedValue(cacheDataHolder, provider)
  }
}
