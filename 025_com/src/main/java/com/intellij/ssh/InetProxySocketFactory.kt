package com.intellij.ssh

import com.intellij.credentialStore.Credentials
import com.intellij.openapi.diagnostic.Logger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket
import javax.net.SocketFactory

/**
 * Shared by the proxy socket classes in this package.
 */
internal val PROXY_SOCKET_LOG = Logger.getInstance(HttpProxySocket::class.java)

/**
 * Makes the sockets of a connection that goes through an HTTP or SOCKS proxy to [endpoint], which the proxy resolves.
 * Whatever host and port the caller names, the socket leads to [endpoint].
 */
class InetProxySocketFactory(private val proxy: Proxy,
                             private val endpoint: InetSocketAddress,
                             private val authCredentials: Credentials?) : SocketFactory() {
  override fun createSocket(): Socket = ProxySocket(ProxySocketImpl(proxy, endpoint, authCredentials))

  override fun createSocket(host: String?, port: Int): Socket = connected()

  override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket = connected()

  override fun createSocket(host: InetAddress?, port: Int): Socket = connected()

  override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket = connected()

  private fun connected(): Socket = createSocket().also { it.connect(endpoint) }

  override fun toString(): String = "InetProxySocketFactory(proxy=$proxy, endpoint=$endpoint)"
}
