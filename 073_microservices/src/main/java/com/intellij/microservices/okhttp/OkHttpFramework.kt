/*
 * Supplies client endpoints for OkHttp. Availability comes from OkHttpUtils, while groups and
 * endpoints come from OkHttpModel. The group calls wrap the scope's module or project in a query
 * object and pass along whether library usages are shown.
 */
package com.intellij.microservices.okhttp

import com.intellij.microservices.EndpointType
import com.intellij.microservices.EndpointsProvider
import com.intellij.microservices.EndpointsViewProvider
import com.intellij.microservices.ModuleScopeOption
import com.intellij.microservices.ProjectScopeOption
import com.intellij.microservices.ShowFromLibrariesOption
import com.intellij.microservices.VisibilityScope
import com.intellij.openapi.project.Project

class OkHttpFramework : EndpointsProvider<OkHttpHolder, OkHttpUrl> {
  override val endpointType: EndpointType get() = EndpointType.CLIENT
  override val viewProvider: EndpointsViewProvider<OkHttpHolder, OkHttpUrl> = OkHttpViewProvider()

  override fun isAvailable(project: Project): Boolean = OkHttpUtils.isAvailable(project)

  override fun hasEndpointGroups(project: Project, scope: VisibilityScope): Boolean {
    // Library usages are included only when scope.contains reports ShowFromLibrariesOption(true).
    val showFromLibraries = scope.contains(ShowFromLibrariesOption(true))

    // The module option takes precedence, and the project branch runs only when the module branch
    // yields null. If both yield null, the answer is false.
    return scope.apply(ModuleScopeOption::class.java) { OkHttpModel.hasUsages(OkHttpModuleQuery(it.module), showFromLibraries) }
           ?: scope.apply(ProjectScopeOption::class.java) { OkHttpModel.hasUsages(OkHttpProjectQuery(it.project), showFromLibraries) }
           ?: false

  }
  
  override fun getEndpointGroups(project: Project, scope: VisibilityScope): List<OkHttpHolder> {
    val showFromLibraries = scope.contains(ShowFromLibrariesOption(true))

    // Same precedence as hasEndpointGroups, falling back to an empty list.
    return scope.apply(ModuleScopeOption::class.java) { OkHttpModel.getHolders(OkHttpModuleQuery(it.module), showFromLibraries) }
           ?: scope.apply(ProjectScopeOption::class.java) { OkHttpModel.getHolders(OkHttpProjectQuery(it.project), showFromLibraries) }
           ?: emptyList()
  }
  
  override fun getEndpoints(group: OkHttpHolder): List<OkHttpUrl> = OkHttpModel.getEndpoints(group)
}
