package com.intellij.ssh.impl.sshj

import net.schmizz.sshj.Config
import net.schmizz.sshj.SSHClient

/**
 * Modified version of the client that keeps track of keep-alive thread created by this client
 */
internal class PlatformSSHClient(config: Config) : SSHClient(config) {
  /**
   * Interrupts the keep-alive thread, disconnects even if interrupting fails, then waits up to one
   * second for it to end.
   */
  override fun disconnect() {
    val keepAlive = connection.keepAlive
    try {
      keepAlive.interrupt()
    } finally {
      super.disconnect()
      keepAlive.join(1000L)
    }
  }
}
