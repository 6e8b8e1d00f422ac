/*
 * Exposes the endpoints described by Swagger annotations in Java code to the endpoints view. It is
 * available only when the annotations library is present. Group lookups need a global search scope
 * from the visibility options, and each group's endpoints are read straight from the models that
 * AnnotationBasedModel returns.
 */
package com.intellij.swagger.providers

import com.intellij.microservices.EndpointType
import com.intellij.microservices.EndpointsProvider
import com.intellij.microservices.EndpointsViewProvider
import com.intellij.microservices.VisibilityScope
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.searches.AnnotatedElementsSearch
import com.intellij.swagger.hasAnnotationsLibrary
import com.intellij.swagger.model.annotation.AnnotationBasedModel
import com.intellij.swagger.model.api.SwEndpoint
import com.intellij.microservices.GlobalSearchScopeOption
import com.intellij.swagger.model.api.SwModelBase

class SwAnnotationEndpointsProvider : EndpointsProvider<SwModelBase, SwEndpoint> {

  override val id: String = "SwaggerAnnotationsApi"

  override val viewProvider: EndpointsViewProvider<SwModelBase, SwEndpoint> = SwAnnotationEndpointsViewProvider()

  override val endpointType: EndpointType get() = EndpointType.API_DEFINITION

  override fun hasEndpointGroups(project: Project, scope: VisibilityScope): Boolean {
    // Without a global search scope in the visibility options there is nothing to search, so no
    // groups are reported.
    val searchScope = scope.get(GlobalSearchScopeOption::class)?.scope ?: return false
    // Stops at the first class annotated with io.swagger.annotations.Api, and returns false when
    // that annotation class cannot be found anywhere in the project.
    return AnnotatedElementsSearch.searchPsiClasses(
      JavaPsiFacade.getInstance(project).findClass(
        "io.swagger.annotations.Api",
        GlobalSearchScope.allScope(project)
      ) ?: return false,
      searchScope
    ).findFirst() != null
  }

  override fun getEndpointGroups(project: Project, scope: VisibilityScope): List<SwModelBase> {
    val searchScope = scope.get(GlobalSearchScopeOption::class)?.scope ?: return emptyList()
    return AnnotationBasedModel(project).getBaseModelElements(searchScope)
  }

  override fun getEndpoints(group: SwModelBase): List<SwEndpoint> = group.endpoints

  override fun isAvailable(project: Project): Boolean = hasAnnotationsLibrary(project)
}
