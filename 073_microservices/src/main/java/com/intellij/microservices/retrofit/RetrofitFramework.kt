/*
 * Registers Retrofit as a client-side endpoint provider, with RetrofitModel doing the searching
 * and RetrofitViewProvider the display. Groups are Retrofit clients and endpoints are their
 * methods. Checking and listing groups both need a search scope taken from the visibility scope.
 * Both narrow by a module option first, then by a project option.
 */
package com.intellij.microservices.retrofit

import com.intellij.microservices.EndpointType
import com.intellij.microservices.EndpointsProvider
import com.intellij.microservices.EndpointsViewProvider
import com.intellij.microservices.GlobalSearchScopeOption
import com.intellij.microservices.ModuleScopeOption
import com.intellij.microservices.ProjectScopeOption
import com.intellij.microservices.VisibilityScope
import com.intellij.microservices.retrofit.jam.RetrofitClient
import com.intellij.microservices.retrofit.jam.RetrofitMethod
import com.intellij.openapi.project.Project

class RetrofitFramework : EndpointsProvider<RetrofitClient, RetrofitMethod> {
  override val endpointType: EndpointType get() = EndpointType.CLIENT

  override val viewProvider: EndpointsViewProvider<RetrofitClient, RetrofitMethod> = RetrofitViewProvider()

  override fun isAvailable(project: Project): Boolean {
    return RetrofitModel.isAvailable(project)
  }

  override fun hasEndpointGroups(project: Project, scope: VisibilityScope): Boolean {
    // Without a global search scope option there is nothing to search, so no groups are reported.
    val searchScope = scope.get(GlobalSearchScopeOption::class)?.scope ?: return false

    // The project branch runs only when the module branch yields null; false covers the case where
    // neither yields a result.
    return scope.apply(ModuleScopeOption::class.java) { RetrofitModel.hasClients(it.module, searchScope) }
           ?: scope.apply(ProjectScopeOption::class.java) { RetrofitModel.hasClients(it.project, searchScope) }
           ?: false
  }

  override fun getEndpointGroups(project: Project, scope: VisibilityScope): List<RetrofitClient> {
    val searchScope = scope.get(GlobalSearchScopeOption::class)?.scope ?: return emptyList()

    // Same precedence as hasEndpointGroups, with an empty list when neither option yields a
    // result.
    return scope.apply(ModuleScopeOption::class.java) { RetrofitModel.getClients(it.module, searchScope) }
           ?: scope.apply(ProjectScopeOption::class.java) { RetrofitModel.getClients(it.project, searchScope) }
           ?: emptyList()
  }

  /**
   * Needs no scope, since the client was already found within one.
   */
  override fun getEndpoints(group: RetrofitClient): List<RetrofitMethod> {
    return RetrofitModel.getEndpoints(group)
  }
}
