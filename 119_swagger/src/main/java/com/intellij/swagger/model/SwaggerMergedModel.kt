/*
 * Merges Swagger model data from two sources for a single project: the specification-based model
 * and the project's remote specification model. Each query asks every source with the same search
 * scope and joins their lists in source order. Nothing is cached, so each call reflects the
 * sources' current state.
 */
package com.intellij.swagger.model

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.swagger.model.api.SwAuthority
import com.intellij.swagger.model.api.SwEndpoint
import com.intellij.swagger.model.api.SwModel
import com.intellij.swagger.model.api.SwModelBase
import com.intellij.swagger.model.api.SwSchema
import com.intellij.swagger.model.api.SwUrl
import com.intellij.swagger.model.remote.RemoteSpecificationModel
import com.intellij.swagger.model.specification.SpecificationBasedModel

@Service
class SwaggerMergedModel(private val myProject: Project) : SwModel {
  /**
   * The getter builds a new set on every access, so each query looks up the project's remote model
   * afresh. setOf keeps insertion order, so specification results always come before remote ones.
   */
  private val myModels: Set<SwModel>
    get() = setOf(SpecificationBasedModel, RemoteSpecificationModel.getInstance(myProject))

  /**
   * Results are concatenated without removing duplicates. A source that finds nothing adds no
   * entries.
   */
  override fun getAvailableUrls(scope: GlobalSearchScope): List<SwUrl> =
    myModels.flatMap {
      it.getAvailableUrls(scope)
    }

  override fun getEndpoints(scope: GlobalSearchScope): List<SwEndpoint> =
    myModels.flatMap {
      it.getEndpoints(scope)
    }

  override fun getSchemes(scope: GlobalSearchScope): List<SwSchema> =
    myModels.flatMap {
      it.getSchemes(scope)
    }

  override fun getAuthorities(scope: GlobalSearchScope): List<SwAuthority> =
    myModels.flatMap {
      it.getAuthorities(scope)
    }

  override fun getBaseModelElements(scope: GlobalSearchScope): List<SwModelBase> =
    myModels.flatMap {
      it.getBaseModelElements(scope)
    }

  companion object {
    /**
     * Resolved through the project's service container, so all callers for one project share a
     * single instance.
     */
    fun getInstance(project: Project): SwaggerMergedModel = project.service()
  }
}
