/*
 * Provides a common base for SSHJ-backed channels, exposing the channel's input stream and an
 * EofSendingOutputStream-wrapped output stream. Closing happens at most once and runs on the
 * application's executor. A three-step state keeps isConnected true while that background close is
 * still pending.
 */
package com.intellij.ssh.impl.sshj.channels

import com.google.common.net.HostAndPort
import com.intellij.ssh.SshSession
import com.intellij.ssh.channels.SshChannel
import com.intellij.ssh.impl.sshj.SSHJ_LOG
import com.intellij.ssh.impl.sshj.SshjSshConnection
import com.intellij.ssh.impl.sshj.hexId
import com.intellij.ssh.impl.sshj.tunnels.causedByConnectionLoss
import com.intellij.util.ExceptionUtil
import com.intellij.util.concurrency.AppExecutorUtil
import net.schmizz.sshj.connection.channel.Channel
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger

abstract class SshjSshChannel(private val sshConnection: SshjSshConnection, private val channel: Channel) : SshChannel {
  /**
   * Value 0 means open, 1 means a close has been scheduled and 2 means it has finished; the value
   * only ever moves forward.
   */
  private val disconnectionState = AtomicInteger(0)// 0 -> 1 -> 2

  override val inputStream: InputStream = channel.inputStream

  override val outputStream: OutputStream = EofSendingOutputStream(sshConnection.sshjBackend.transport, channel, channel.outputStream)

  override val sshSession: SshSession = sshConnection

  override fun close() {
    // compareAndSet lets only the first caller schedule the close, so repeated or concurrent calls
    // return at once.
    if (!disconnectionState.compareAndSet(0, 1)) return
    // Runs on the shared pool so the caller does not wait for channel.close().
    AppExecutorUtil.getAppExecutorService().execute {
      try {
        channel.close()
      }
      catch (ex: IOException) {
        // Connection loss and timeouts are expected while closing, so they log at info; any other
        // failure logs as an error.
        if (ex.causedByConnectionLoss || ExceptionUtil.causedBy(ex, TimeoutException::class.java)) {
          SSHJ_LOG.info("Error while closing $channel", ex)
        }
        else {
          SSHJ_LOG.error("Error while closing $channel", ex)
        }
      }
      finally {
        // Set even when closing fails, so isConnected falls back to the channel's own open flag.
        disconnectionState.set(2)
      }
    }
  }

  override val isClosed: Boolean
    get() = !channel.isOpen

  override val isConnected: Boolean
    get() = channel.isOpen || disconnectionState.get() == 1

  override fun getLocalTunnel(remotePort: Int): HostAndPort? {
    return sshConnection.getLocalTunnel(remotePort)
  }

  override val exitStatus: Int
    get() = error("Called exitStatus() of non-exec channel")

  override fun toString() = "Channel@${hexId()} id ${channel.id}, remote id ${channel.recipient} for $sshConnection"
}
