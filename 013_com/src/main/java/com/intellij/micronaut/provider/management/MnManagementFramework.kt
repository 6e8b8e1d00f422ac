/*
 * Registers Micronaut management endpoints as a server-side endpoint source for the endpoints
 * view. The provider is available only when the management library is present. Groups are
 * collected for the project or module scope and then stripped of library elements unless the scope
 * asks to show them. Each group's endpoints are read from the management model.
 */
package com.intellij.micronaut.provider.management

import com.intellij.micronaut.jam.management.MnManagementEndpoint
import com.intellij.micronaut.jam.management.MnManagementMethod
import com.intellij.micronaut.jam.management.MnManagementModel
import com.intellij.microservices.EndpointType
import com.intellij.microservices.EndpointsProvider
import com.intellij.microservices.EndpointsViewProvider
import com.intellij.microservices.GlobalSearchScopeOption
import com.intellij.microservices.ModuleScopeOption
import com.intellij.microservices.ProjectScopeOption
import com.intellij.microservices.ShowFromLibrariesOption
import com.intellij.microservices.VisibilityScope
import com.intellij.microservices.cache.CachedSearchUtils
import com.intellij.openapi.project.Project

class MnManagementFramework : EndpointsProvider<MnManagementEndpoint, MnManagementMethod> {
  override val id: String = "MicronautManagementServer"
  override val viewProvider: EndpointsViewProvider<MnManagementEndpoint, MnManagementMethod> = MnManagementViewProvider()
  override val endpointType: EndpointType
    get() = EndpointType.SERVER

  override fun isAvailable(project: Project): Boolean = MnManagementUtils.hasManagementLibrary(project)

  override fun hasEndpointGroups(project: Project, scope: VisibilityScope): Boolean {
    // Without a global search scope option there is nothing to search, so the answer is false.
    val searchScope = scope[GlobalSearchScopeOption::class]?.scope ?: return false
    // This is a cheap presence check for any class carrying the Endpoint annotation, and it builds
    // no groups.
    return CachedSearchUtils.hasAnnotatedClasses(project, "io.micronaut.management.endpoint.annotation.Endpoint", searchScope)
  }

  override fun getEndpointGroups(project: Project, scope: VisibilityScope): List<MnManagementEndpoint> {
    // The project-scope option wins. The module option is tried only when the project apply yields
    // null, and when both yield null the list is empty.
    val items = scope.apply(ProjectScopeOption::class, MnProjectManagementEndpoints)
                ?: scope.apply(ModuleScopeOption::class, MnModuleManagementEndpoints)
                ?: emptyList()

    // library elements are kept only when the scope asks for them
    return if (!scope.contains(ShowFromLibrariesOption(true))) {
      CachedSearchUtils.removeLibraryElements(project, items)
    } else items
  }

  /**
   * Endpoints are looked up from the group's PSI element on every call, not stored on the group.
   */
  override fun getEndpoints(group: MnManagementEndpoint): List<MnManagementMethod> = MnManagementModel.getManagementMethods(group.psiElement)
}
