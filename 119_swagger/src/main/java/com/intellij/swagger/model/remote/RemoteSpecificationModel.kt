/*
 * Project service holding the most recently downloaded remote specifications and serving URLs,
 * schemes and authorities from that list. A refresh is handed to the manager, and the manager's
 * callback replaces the whole cached list.
 */
package com.intellij.swagger.model.remote

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.swagger.model.api.SwAuthority
import com.intellij.swagger.model.api.SwEndpoint
import com.intellij.swagger.model.api.SwModel
import com.intellij.swagger.model.api.SwSchema
import com.intellij.swagger.model.api.SwUrl
import com.intellij.swagger.model.specification.SwSpecificationFile
import com.intellij.swagger.remote.RemoteSpecificationManager

@Service
class RemoteSpecificationModel(private val myProject: Project) : SwModel {
  /**
   * Replaced wholesale by the update callback and never mutated in place. Before the first
   * callback has run it is empty.
   */
  private var myCachedRemoteSpecifications = emptyList<SwSpecificationFile>()

  /**
   * The returned list is whatever the cache holds when this returns. If the queued callback has
   * not run yet, that is the earlier list, so the first call yields an empty list.
   */
  fun updateCachedRemoteSpecifications(force: Boolean, notify: Boolean = true): List<SwSpecificationFile> {
    RemoteSpecificationManager.queueUpdateRemoteSpecifications(force, notify, myProject) { remoteSpecifications ->
      myCachedRemoteSpecifications = remoteSpecifications
    }
    return myCachedRemoteSpecifications
  }

  /**
   * The scope is ignored, so every query sees the full cached list.
   */
  override fun getBaseModelElements(scope: GlobalSearchScope): List<SwSpecificationFile> {
    return myCachedRemoteSpecifications
  }

  override fun getAvailableUrls(scope: GlobalSearchScope): List<SwUrl> = getBaseModelElements(scope).flatMap { it.urls }

  /**
   * Remote specifications contribute no endpoints here.
   */
  override fun getEndpoints(scope: GlobalSearchScope): List<SwEndpoint> = emptyList()

  override fun getSchemes(scope: GlobalSearchScope): List<SwSchema> = getBaseModelElements(scope).flatMap { it.schemes }

  override fun getAuthorities(scope: GlobalSearchScope): List<SwAuthority> = getBaseModelElements(scope).flatMap { it.authorities }

  companion object {
    /**
     * One instance per project, obtained from the project's service container.
     */
    fun getInstance(project: Project): RemoteSpecificationModel {
      return project.getService(RemoteSpecificationModel::class.java)
    }
  }
}
