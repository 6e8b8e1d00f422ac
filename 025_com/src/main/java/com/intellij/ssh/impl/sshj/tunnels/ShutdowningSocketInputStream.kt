package com.intellij.ssh.impl.sshj.tunnels

import java.io.InputStream
import java.net.Socket

/**
 * Socket's input stream interceptor, which calls socket's shutdownInput() on close.
 */
internal class ShutdowningSocketInputStream(private val socket: Socket) : InputStream() {

  /**
   * Taken once from the socket; every read is passed straight to it.
   */
  private val inner = socket.getInputStream()

  override fun available(): Int {
    return inner.available()
  }

  override fun read() = inner.read()

  override fun read(b: ByteArray, off: Int, len: Int) = inner.read(b, off, len)

  /**
   * Closing this stream leaves the output side of the socket usable for sending.
   */
  override fun close() {
    // only the input side is shut down, the socket itself stays open
    socket.shutdownInput()
  }
}
