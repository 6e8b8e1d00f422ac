/*
 * Creates sockets whose transport is a ProxyCommandSocketImpl built from the stored command, so
 * each socket gets its own impl. The host and port overloads create a socket and connect it at
 * once. They ignore any local address or port and forward to the two-argument forms.
 */
package com.intellij.ssh

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

import javax.net.SocketFactory

class ProxyCommandSocketFactory(private val command: String) : SocketFactory() {
  private class ProxyCommandSocket(impl: ProxyCommandSocketImpl) : Socket(impl)

  private fun createSocketImpl() = ProxyCommandSocketImpl(command)

  override fun createSocket(): Socket = ProxyCommandSocket(createSocketImpl())

  /**
   * The socket is connected through its impl before being returned, so the returned socket is already connected.
   */
  override fun createSocket(host: String?, port: Int): Socket = createSocket()
    .apply { connect(InetSocketAddress.createUnresolved(host, port)) }

  override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket = createSocket(host, port)

  override fun createSocket(host: InetAddress?, port: Int): Socket = createSocket()
    .apply { connect(InetSocketAddress(host, port)) }

  override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket = createSocket(address, port)
}
