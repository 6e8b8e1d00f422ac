/*
 * Supplies client-side REST endpoints to an endpoints view. It is available only when the project
 * has the MicroProfile client library, finds interface classes with path annotations in the search
 * scope carried by the visibility scope, and lists each group's HTTP mappings. All display work
 * goes to an RSViewProvider that has a fixed title.
 */
package com.intellij.ws.rest.view.communications

import com.intellij.microservices.EndpointType
import com.intellij.microservices.EndpointsProvider
import com.intellij.microservices.EndpointsViewProvider
import com.intellij.microservices.GlobalSearchScopeOption
import com.intellij.microservices.VisibilityScope
import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.ws.rest.model.jam.RSHttpMappingInfo
import com.intellij.ws.rest.model.jam.RSJamModel
import com.intellij.ws.rest.model.jam.RSJamPsiClassPath
import com.intellij.ws.rest.utils.RSUtils

class RSClientFramework : EndpointsProvider<RSJamPsiClassPath, RSHttpMappingInfo> {
  override val id: String
    get() = "MicroProfileRestClient"

  override val endpointType: EndpointType
    get() = EndpointType.CLIENT

  override val viewProvider: EndpointsViewProvider<RSJamPsiClassPath, RSHttpMappingInfo> =
    RSViewProvider("MicroProfile REST Client")

  override fun isAvailable(project: Project): Boolean {
    return RSUtils.hasMicroProfileClientLibrary(project)
  }

  override fun hasEndpointGroups(project: Project, scope: VisibilityScope): Boolean {
    // A search runs only when the visibility scope holds a GlobalSearchScopeOption with a non-null
    // scope, and the filter keeps interfaces only. Without that option the method returns false.
    scope.get(GlobalSearchScopeOption::class)?.scope?.let { searchScope: GlobalSearchScope ->
      return RSJamModel.hasPathAnnotatedClasses(project, searchScope, { psiClass -> psiClass.isInterface })
    }
    return false
  }

  override fun getEndpointGroups(project: Project, scope: VisibilityScope): List<RSJamPsiClassPath> {
    // Uses the same scope lookup as hasEndpointGroups, so a visibility scope with no global search
    // scope yields an empty list.
    scope.get(GlobalSearchScopeOption::class)?.scope?.let { searchScope: GlobalSearchScope ->
      return RSJamModel.getClientPaths(project, searchScope)
    }
    return emptyList()
  }

  /**
   * The group's class element is the source of its HTTP mappings.
   */
  override fun getEndpoints(group: RSJamPsiClassPath): List<RSHttpMappingInfo> {
    return RSJamModel.getHttpMappings(group.psiElement)
  }
}
