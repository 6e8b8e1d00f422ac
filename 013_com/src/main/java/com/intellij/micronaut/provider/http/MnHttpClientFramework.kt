/*
 * Exposes Micronaut declarative HTTP clients to the endpoints view as client-side endpoint groups,
 * each holding its mapped methods. It is available only when the HTTP client library is present.
 * Groups come from the project-wide or module-wide client sets chosen by the visibility scope, and
 * library classes are dropped unless the scope asks for them. Each group's endpoints are read from
 * the HTTP model of that group's PSI element.
 */
package com.intellij.micronaut.provider.http

import com.intellij.micronaut.jam.http.MnClient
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

class MnHttpClientFramework : EndpointsProvider<MnClient, MnHttpMappingInfo> {
  override val id: String = "MicronautHttpClient"
  override val viewProvider: EndpointsViewProvider<MnClient, MnHttpMappingInfo> = MnHttpClientViewProvider()
  override val endpointType: EndpointType get() = EndpointType.CLIENT

  override fun isAvailable(project: Project): Boolean = MnHttpUtils.hasHttpClientLibrary(project)

  override fun hasEndpointGroups(project: Project, scope: VisibilityScope): Boolean {
    // The existence check is answered from a cached annotation search and returns false when the
    // scope has no global search scope, or when that scope is null.
    val searchScopeOption = scope.get(GlobalSearchScopeOption::class) ?: return false
    val globalSearchScope = searchScopeOption.scope ?: return false
    return CachedSearchUtils.hasAnnotatedClasses(project, "io.micronaut.http.client.annotation.Client", globalSearchScope)
  }

  override fun getEndpointGroups(project: Project, scope: VisibilityScope): List<MnClient> {
    // The project option wins; the module set is used only when the project lookup gives null, and
    // an empty list results when neither option is in the scope.
    val mnControllers = scope.apply(ProjectScopeOption::class, MnProjectHttpClients)
                        ?: scope.apply(ModuleScopeOption::class, MnModuleHttpClients)
                        ?: emptyList()
    // Library elements stay only when the scope holds an option equal to
    // ShowFromLibrariesOption(true); any other case filters them out.
    return if (scope.contains(ShowFromLibrariesOption(true))) mnControllers
           else CachedSearchUtils.removeLibraryElements(project, mnControllers)
  }

  override fun getEndpoints(group: MnClient): List<MnHttpMappingInfo> = MnHttpModel.getHttpMethods(group.psiElement)
}
