/*
 * Exposes endpoints from Swagger specifications to the endpoints view, covering both local
 * specification files and remote specifications. The provider is always available. Groups come
 * from the merged specification model, limited to the global search scope from the visibility
 * options, and endpoints are read from each group.
 */
package com.intellij.swagger.providers

import com.intellij.microservices.EndpointType
import com.intellij.microservices.EndpointsProvider
import com.intellij.microservices.EndpointsViewProvider
import com.intellij.microservices.GlobalSearchScopeOption
import com.intellij.microservices.VisibilityScope
import com.intellij.openapi.project.Project
import com.intellij.swagger.model.SwaggerMergedModel
import com.intellij.swagger.model.api.SwEndpoint
import com.intellij.swagger.model.api.SwModelBase
import com.intellij.swagger.model.remote.RemoteSpecificationModel
import com.intellij.swagger.model.specification.SwaggerFileHelper

class SwEndpointsProvider : EndpointsProvider<SwModelBase, SwEndpoint> {

  override val id: String = "SwaggerApi"

  override val viewProvider: EndpointsViewProvider<SwModelBase, SwEndpoint> = SwEndpointsViewProvider()

  override val endpointType: EndpointType get() = EndpointType.API_DEFINITION

  override fun isAvailable(project: Project): Boolean = true

  override fun hasEndpointGroups(project: Project, scope: VisibilityScope): Boolean {
    val searchScope = scope.get(GlobalSearchScopeOption::class)?.scope ?: return false
    // Local specification files in scope are enough. Only when there are none are remote
    // specification models checked for at least one element.
    if (!SwaggerFileHelper.hasSpecificationFilesInScope(project, searchScope)) {
      val modelElements = RemoteSpecificationModel.getInstance(project).getBaseModelElements(searchScope)
      if (modelElements.isEmpty()) {
        return false
      }
    }
    return true
  }

  override fun getEndpointGroups(project: Project, scope: VisibilityScope): List<SwModelBase> {
    val searchScope = scope.get(GlobalSearchScopeOption::class)?.scope ?: return emptyList()
    // Each model element is passed through substitute with the project before it is returned as a
    // group.
    return SwaggerMergedModel.getInstance(project).getBaseModelElements(searchScope).map { it.substitute(project) }
  }

  override fun getEndpoints(group: SwModelBase): List<SwEndpoint> = group.endpoints
}
