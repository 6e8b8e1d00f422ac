package com.intellij.ssh.impl.sshj

import net.schmizz.keepalive.KeepAlive

/**
 * The last step of a disconnect: waits for the interrupted keep-alive thread to end.
 */
internal class KeepAliveJoin(private val keepAlive: KeepAlive) : () -> Unit {
  override fun invoke() {
    keepAlive.join()
  }
}
