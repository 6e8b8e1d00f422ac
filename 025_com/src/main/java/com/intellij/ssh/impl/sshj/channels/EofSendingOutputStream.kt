/*
 * Flushes buffered data, sends one EOF packet on the channel, then closes the wrapped stream, all
 * under a private lock so concurrent close calls run one at a time.
 */
package com.intellij.ssh.impl.sshj.channels

import com.intellij.ssh.impl.sshj.writeEofPacket
import java.io.FilterOutputStream
import java.io.OutputStream
import net.schmizz.sshj.connection.ConnectionException
import net.schmizz.sshj.connection.channel.Channel
import net.schmizz.sshj.transport.Transport

/**
 * Wraps an [OutputStream] such that it sends EOF when it's closed
 */
internal class EofSendingOutputStream(
  private val sshjTransport: Transport,
  private val channel: Channel,
  stream: OutputStream
) : FilterOutputStream(stream) {
  private val closeMonitor = Object()

  private var eofSent = false

  override fun close() {
    synchronized(closeMonitor) {
      // A ConnectionException from flushing, writing EOF or closing is swallowed, and any later
      // steps in this block are skipped.
      try {
        super.flush()
        // The EOF packet is sent at most once and only while the channel is still open.
        if (channel.isOpen && !eofSent) {
          sshjTransport.writeEofPacket(channel)
          eofSent = true
        }
        super.close()
      } catch (e: ConnectionException) {
        // probably the connection was closed
      }
    }
  }
}
