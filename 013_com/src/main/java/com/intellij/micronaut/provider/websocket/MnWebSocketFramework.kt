/*
 * Base for Micronaut WebSocket endpoint providers that shows endpoints under the given title and
 * is available only when the project has the WebSocket library.
 */
package com.intellij.micronaut.provider.websocket

import com.intellij.micronaut.jam.websocket.MnWebSocket
import com.intellij.microservices.EndpointsProvider
import com.intellij.microservices.EndpointsViewProvider
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.Nls

abstract class MnWebSocketFramework<T : MnWebSocket>(
  frameworkTitle: @Nls String
) : EndpointsProvider<T, T> {

  /**
   * Built once, when the provider is constructed.
   */
  override val viewProvider: EndpointsViewProvider<T, T> = MnWebSocketViewProvider<T>(frameworkTitle)

  override fun isAvailable(project: Project): Boolean {
    return MnWebSocketUtils.hasWebSocketLibrary(project)
  }
}
