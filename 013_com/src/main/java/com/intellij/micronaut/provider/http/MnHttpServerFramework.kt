/*
 * Exposes Micronaut HTTP server controllers as server-type endpoint groups, with
 * MnHttpServerViewProvider handling display. Group discovery runs in two stages: a cheap check for
 * Controller-annotated classes, then collection of controllers according to the scope option
 * present. Library controllers are dropped unless library display is requested.
 */
package com.intellij.micronaut.provider.http

import com.intellij.micronaut.jam.http.MnController
import com.intellij.micronaut.jam.http.MnHttpMappingInfo
import com.intellij.micronaut.jam.http.MnHttpModel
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

class MnHttpServerFramework : EndpointsProvider<MnController, MnHttpMappingInfo> {

  override val id: String = "MicronautHttpServer"

  override fun isAvailable(project: Project): Boolean =
    MnHttpUtils.hasHttpServerLibrary(project)

  override val endpointType: EndpointType get() = EndpointType.SERVER

  override val viewProvider: EndpointsViewProvider<MnController, MnHttpMappingInfo> = MnHttpServerViewProvider()

  override fun hasEndpointGroups(project: Project, scope: VisibilityScope): Boolean =
    CachedSearchUtils.hasAnnotatedClasses(project, "io.micronaut.http.annotation.Controller", scope.get(GlobalSearchScopeOption::class)?.scope ?: return false)

  override fun getEndpointGroups(project: Project, scope: VisibilityScope): List<MnController> {
    // The project option is tried first and the module option second. When neither yields a list,
    // there are no groups.
    val items = scope.apply(ProjectScopeOption::class, MnProjectControllers)
                ?: scope.apply(ModuleScopeOption::class, MnModuleControllers)
                ?: listOf()

    // Controllers declared in libraries survive only when the scope holds
    // ShowFromLibrariesOption(true).
    return if (scope.contains(ShowFromLibrariesOption(true))) {
      items
    }
    else {
      CachedSearchUtils.removeLibraryElements(project, items)
    }
  }

  /**
   * Endpoints are read from the controller's PSI element, so the group needs a valid element here.
   */
  override fun getEndpoints(group: MnController): List<MnHttpMappingInfo> =
    MnHttpModel.getHttpMethods(group.psiElement)
}
