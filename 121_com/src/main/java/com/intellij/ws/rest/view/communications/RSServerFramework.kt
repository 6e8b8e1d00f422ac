/*
 * Supplies server-side JAX-RS endpoints to an endpoints view. It is available only when the
 * project has a REST library, finds non-interface classes with path annotations in the search
 * scope taken from the visibility scope, and lists each group's HTTP mappings. Display goes
 * through an RSViewProvider that has its own title.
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

class RSServerFramework : EndpointsProvider<RSJamPsiClassPath, RSHttpMappingInfo> {

  override val id: String
    get() = "JaxRsServer"

  override val endpointType: EndpointType
    get() = EndpointType.SERVER

  override val viewProvider: EndpointsViewProvider<RSJamPsiClassPath, RSHttpMappingInfo> =
    RSViewProvider("JAX RESTful Web Services")

  override fun isAvailable(project: Project): Boolean {
    return RSUtils.hasRestLibrary(project)
  }

  override fun hasEndpointGroups(project: Project, scope: VisibilityScope): Boolean {
    // Unlike the client provider, the filter keeps only non-interface classes. A missing
    // GlobalSearchScopeOption, or a null scope inside it, makes the result false.
    scope.get(GlobalSearchScopeOption::class)?.scope?.let { searchScope: GlobalSearchScope ->
      return RSJamModel.hasPathAnnotatedClasses(project, searchScope, { psiClass -> !psiClass.isInterface })
    }
    return false
  }

  override fun getEndpointGroups(project: Project, scope: VisibilityScope): List<RSJamPsiClassPath> {
    // With no global search scope in the visibility scope, no server paths are collected and an
    // empty list is returned.
    scope.get(GlobalSearchScopeOption::class)?.scope?.let { searchScope ->
      return RSJamModel.getServerPaths(project, searchScope)
    }
    return emptyList()
  }

  /**
   * The mappings come from the group's class element.
   */
  override fun getEndpoints(group: RSJamPsiClassPath): List<RSHttpMappingInfo> {
    return RSJamModel.getHttpMappings(group.psiElement)
  }
}
