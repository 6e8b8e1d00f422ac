/*
 * Takes SSHJ's default keep-alive runner for the connection, then sets its thread name and
 * interval in seconds; the maximum alive count is replaced only when serverAliveCountMax is
 * non-null.
 */
package com.intellij.ssh.impl.sshj

import net.schmizz.keepalive.KeepAlive
import net.schmizz.keepalive.KeepAliveProvider
import net.schmizz.keepalive.KeepAliveRunner
import net.schmizz.sshj.connection.ConnectionImpl

internal class ConfigurableKeepAliveProvider(private val threadName: String, private val serverAliveIntervalSeconds: Int, private val serverAliveCountMax: Int?) : KeepAliveProvider() {

  override fun provide(connection: ConnectionImpl): KeepAlive {
    val runner = KEEP_ALIVE.provide(connection) as KeepAliveRunner
    runner.setName(threadName)
    runner.keepAliveInterval = serverAliveIntervalSeconds
    runner.maxAliveCount = serverAliveCountMax ?: runner.maxAliveCount
    return runner
  }
}
