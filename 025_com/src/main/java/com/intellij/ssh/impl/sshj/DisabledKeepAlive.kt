package com.intellij.ssh.impl.sshj

import net.schmizz.keepalive.KeepAlive
import net.schmizz.sshj.connection.ConnectionImpl

/**
 * The keep-alive of [DisabledKeepAliveProvider]: it sends nothing.
 */
internal class DisabledKeepAlive(
  connection: ConnectionImpl,
  @Suppress("UNUSED_PARAMETER") owner: ConnectionImpl,
  name: String,
) : KeepAlive(connection, name) {
  override fun doKeepAlive() {}
}
