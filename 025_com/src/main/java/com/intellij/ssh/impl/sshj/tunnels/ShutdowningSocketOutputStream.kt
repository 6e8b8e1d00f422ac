/*
 * Wraps a socket's output stream so that closing it only shuts down the socket's output direction,
 * leaving the socket itself and its input open.
 */
package com.intellij.ssh.impl.sshj.tunnels

import java.io.OutputStream
import java.net.Socket

internal class ShutdowningSocketOutputStream(private val socket: Socket) : OutputStream() {
  private val inner = socket.getOutputStream()
  override fun write(b: Int) {
    inner.write(b)
  }

  override fun write(b: ByteArray, off: Int, len: Int) {
    inner.write(b, off, len)
  }

  override fun flush() {
    inner.flush()
  }

  public override fun close() {
    socket.shutdownOutput()
  }
}
