// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices

import com.intellij.openapi.project.Project

interface EndpointsProvider<G : Any, E : Any> {
  val id: String
    get() = ""

  val endpointType: EndpointType

  val viewProvider: EndpointsViewProvider<G, E>

  fun isAvailable(project: Project): Boolean = false

  fun hasEndpointGroups(project: Project, scope: VisibilityScope): Boolean = false

  fun getEndpointGroups(project: Project, scope: VisibilityScope): List<G> = emptyList()

  fun getEndpoints(group: G): List<E> = emptyList()
}
