package com.intellij.micronaut.provider.websocket

import com.intellij.micronaut.jam.websocket.MnClientWebSocket
import com.intellij.micronaut.jam.websocket.MnWebSocketModel
import com.intellij.microservices.ModuleScopeOption
import com.intellij.microservices.ProjectScopeOption

/** The endpoint groups of a project scope: the WebSocket clients of the project and its libraries. */
internal object MnProjectWebSocketClients : (ProjectScopeOption) -> List<MnClientWebSocket> {
  override fun invoke(option: ProjectScopeOption): List<MnClientWebSocket> = MnWebSocketModel.getClients(option.project)
}

/** The endpoint groups of a module scope: the WebSocket clients of the module, its dependencies and libraries. */
internal object MnModuleWebSocketClients : (ModuleScopeOption) -> List<MnClientWebSocket> {
  override fun invoke(option: ModuleScopeOption): List<MnClientWebSocket> = MnWebSocketModel.getClients(option.module)
}
