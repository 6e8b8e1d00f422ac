/*
 * Gives each SSHJ connection a DisabledKeepAlive, passing the connection twice together with a
 * fixed label.
 */
package com.intellij.ssh.impl.sshj

import net.schmizz.keepalive.KeepAlive
import net.schmizz.keepalive.KeepAliveProvider
import net.schmizz.sshj.connection.ConnectionImpl

internal class DisabledKeepAliveProvider : KeepAliveProvider() {
  override fun provide(connection: ConnectionImpl): KeepAlive {
    return DisabledKeepAlive(connection, connection, "disabled keep-alive")
  }
}
