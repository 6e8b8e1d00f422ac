/*
 * Derives Swagger endpoints from classes annotated with io.swagger.annotations.Api, found through
 * the JAM service within a search scope. getEndpoints calls getBaseModelElements, expands each
 * declaration's resource operations, and wraps each operation as an AnnotationEndpoint with its
 * path, HTTP method and navigation element. URLs, schemes and authorities are not derived from
 * annotations, so those queries always return empty lists.
 */
package com.intellij.swagger.model.annotation

import com.intellij.jam.JamService
import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.swagger.model.annotation.jam.SwApiResourceDeclaration
import com.intellij.swagger.model.api.SwAuthority
import com.intellij.swagger.model.api.SwModel
import com.intellij.swagger.model.api.SwSchema
import com.intellij.swagger.model.api.SwUrl

class AnnotationBasedModel(private val project: Project) : SwModel {
  /**
   * A declaration with no operations adds no endpoints. Output follows the JAM declaration order,
   * then operation order within each declaration.
   */
  override fun getEndpoints(scope: GlobalSearchScope): List<AnnotationEndpoint> =
    getBaseModelElements(scope)
      .flatMap {
        it.resourceOperations
      }
      .map {
        AnnotationEndpoint(it.operationPath, it.httpMethod, it.navigationElement)
      }

  override fun getAvailableUrls(scope: GlobalSearchScope): List<SwUrl> = emptyList()

  override fun getSchemes(scope: GlobalSearchScope): List<SwSchema> = emptyList()

  override fun getAuthorities(scope: GlobalSearchScope): List<SwAuthority> = emptyList()

  /**
   * The search covers the given scope, returning every class within it annotated with
   * ANNOTATION_FQN.
   */
  override fun getBaseModelElements(scope: GlobalSearchScope): List<SwApiResourceDeclaration> =
    JamService.getJamService(project)
      .getJamClassElements(
        SwApiResourceDeclaration.RESOURCE_DECLARATION_META,
        ANNOTATION_FQN,
        scope
      )

  private companion object {
    const val ANNOTATION_FQN = "io.swagger.annotations.Api"
  }
}
