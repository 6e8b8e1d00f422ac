/*
 * Lists Micronaut client WebSocket classes for the endpoints view. Each client class forms its own
 * group and is that group's single endpoint. hasEndpointGroups gives a quick annotation check over
 * the global search scope. getEndpointGroups collects the classes from the project or module scope
 * and drops library classes unless the scope asks to show them.
 */
package com.intellij.micronaut.provider.websocket

import com.intellij.micronaut.MicronautBundle
import com.intellij.micronaut.jam.websocket.MnClientWebSocket
import com.intellij.microservices.EndpointType
import com.intellij.microservices.GlobalSearchScopeOption
import com.intellij.microservices.ModuleScopeOption
import com.intellij.microservices.ProjectScopeOption
import com.intellij.microservices.ShowFromLibrariesOption
import com.intellij.microservices.VisibilityScope
import com.intellij.microservices.cache.CachedSearchUtils
import com.intellij.openapi.project.Project

class MnClientWebSocketFramework : MnWebSocketFramework<MnClientWebSocket>(MicronautBundle.message("micronaut.websocket.client.framework.title")) {
  override val id: String = "MicronautWebSocketClient"

  override val endpointType get() = EndpointType.CLIENT

  override fun hasEndpointGroups(project: Project, scope: VisibilityScope): Boolean {
    // If the visibility scope carries no global search scope, the result is false.
    return scope[GlobalSearchScopeOption::class]?.scope?.let {
      CachedSearchUtils.hasAnnotatedClasses(project, "io.micronaut.websocket.annotation.ClientWebSocket", it)
    } == true
  }

  override fun getEndpointGroups(project: Project, scope: VisibilityScope): List<MnClientWebSocket> {
    // A project scope option is used before a module scope option; if the scope has neither, the
    // list is empty.
    val items = (scope.apply(ProjectScopeOption::class, MnProjectWebSocketClients)
                 ?: scope.apply(ModuleScopeOption::class, MnModuleWebSocketClients)
                 ?: emptyList())
    // Library classes are kept only when the scope explicitly holds the show-from-libraries option
    // set to true.
    if (scope.contains(ShowFromLibrariesOption(true))) {
      return items
    }

    return CachedSearchUtils.removeLibraryElements(project, items)
  }

  override fun getEndpoints(group: MnClientWebSocket) = listOf(group)
}
