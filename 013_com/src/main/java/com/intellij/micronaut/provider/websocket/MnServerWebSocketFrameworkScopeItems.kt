package com.intellij.micronaut.provider.websocket

import com.intellij.micronaut.jam.websocket.MnServerWebSocket
import com.intellij.micronaut.jam.websocket.MnWebSocketModel
import com.intellij.microservices.ModuleScopeOption
import com.intellij.microservices.ProjectScopeOption

/** The endpoint groups of a project scope: the WebSocket servers of the project and its libraries. */
internal object MnProjectWebSocketServers : (ProjectScopeOption) -> List<MnServerWebSocket> {
  override fun invoke(option: ProjectScopeOption): List<MnServerWebSocket> = MnWebSocketModel.getServers(option.project)
}

/** The endpoint groups of a module scope: the WebSocket servers of the module, its dependencies and libraries. */
internal object MnModuleWebSocketServers : (ModuleScopeOption) -> List<MnServerWebSocket> {
  override fun invoke(option: ModuleScopeOption): List<MnServerWebSocket> = MnWebSocketModel.getServers(option.module)
}
