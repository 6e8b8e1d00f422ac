/*
 * Collects the fully qualified Micronaut WebSocket annotation names: the server and client class
 * annotations are grouped as bean annotations, and the four handler-method annotations are grouped
 * as mapping annotations.
 */
package com.intellij.micronaut.jam.websocket

import org.jetbrains.annotations.NonNls

/**
 * NonNls marks these string literals as code identifiers rather than user-visible text to
 * localize.
 */
@NonNls
object MnWebSocketConstants {
  const val SERVER_WEB_SOCKET: String = "io.micronaut.websocket.annotation.ServerWebSocket"
  const val CLIENT_WEB_SOCKET: String = "io.micronaut.websocket.annotation.ClientWebSocket"

  val BEANS_ANNOTATIONS: List<String> = listOf(SERVER_WEB_SOCKET, CLIENT_WEB_SOCKET)

  val MAPPING_ANNOTATIONS: List<String> = listOf("io.micronaut.websocket.annotation.OnOpen",
                                                 "io.micronaut.websocket.annotation.OnMessage",
                                                 "io.micronaut.websocket.annotation.OnError",
                                                 "io.micronaut.websocket.annotation.OnClose")
}
