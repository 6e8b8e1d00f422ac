package com.intellij.ssh.channels

import com.google.common.net.HostAndPort
import com.intellij.ssh.SshSession
import java.io.InputStream
import java.io.OutputStream

/**
 * A channel of an SSH session: its streams, its state and its end.
 */
interface SshChannel {
  val inputStream: InputStream
  val outputStream: OutputStream
  val isClosed: Boolean
  val isConnected: Boolean
  val exitStatus: Int
  val sshSession: SshSession

  /** The local end of a tunnel to [remotePort] of the session, if one is open. */
  fun getLocalTunnel(remotePort: Int): HostAndPort?

  fun close()
}
