/*
 * A SocketImpl that tunnels through an inner java.net.Socket constructed with the given Proxy.
 * Only connect(SocketAddress, timeout), the two streams, available and close reach that inner
 * socket. The other connect overloads, bind, listen, accept, urgent data and getInetAddress all
 * throw UnsupportedOperationException. The endpoint field, not the inner socket, supplies the port
 * and the host name shown by getPort and toString, so callers see the target host instead of the
 * proxy.
 */
package com.intellij.ssh

import com.intellij.credentialStore.Credentials

import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket
import java.net.SocketAddress
import java.net.SocketImpl

/** Wrapping the real [java.net.Socket] existing in a proxy and forwarding all the stream operations to this proxy */
internal class ProxySocketImpl(val proxy: Proxy, val endpoint: InetSocketAddress, val authCredentials: Credentials?) : SocketImpl() {
  /**
   * Created unconnected at construction; it stays unusable for streams until
   * connect(SocketAddress, timeout) runs.
   */
  private val impl = Socket(proxy)

  override fun setOption(optID: Int, value: Any?) {}

  override fun getOption(optID: Int): Any? = null

  override fun getPort(): Int = endpoint.port

  override fun getInetAddress(): InetAddress = throw UnsupportedOperationException(
    "getInetAdress() in $this is not supposed to be called as the remote host can be unresolvable locally"
  )

  override fun create(stream: Boolean) {
    if (!stream) throw UnsupportedOperationException("create(false) is not supported by $this")
  }

  /**
   * Only the SocketAddress form is accepted, so the address object reaches the proxy-backed socket
   * exactly as the caller built it.
   */
  public override fun connect(host: String?, port: Int): Unit = throw UnsupportedOperationException("This type of connect() is not supported by $this")

  public override fun connect(address: InetAddress?, port: Int): Unit = throw UnsupportedOperationException("This type of connect() is not supported by $this")

  override fun connect(address: SocketAddress?, timeout: Int) {
    // Both the address and the timeout are handed over unchanged, leaving the inner proxy socket
    // to decide how the target is reached.
    impl.connect(address, timeout)
  }

  override fun bind(host: InetAddress?, port: Int): Unit = throw UnsupportedOperationException("bind() is not supported by $this")

  override fun listen(backlog: Int): Unit = throw UnsupportedOperationException("listen() is not supported by $this")

  override fun accept(s: SocketImpl?): Unit = throw UnsupportedOperationException("accept() is not supported by $this")

  override fun getInputStream(): InputStream {
    return impl.getInputStream()
  }

  override fun getOutputStream(): OutputStream {
    return impl.getOutputStream()
  }

  /**
   * This is answered by the inner socket's input stream.
   */
  override fun available(): Int = inputStream.available()

  override fun close() = impl.close()

  override fun sendUrgentData(data: Int): Unit = throw UnsupportedOperationException("sendUrgentData() is not supported by $this")

  /**
   * The proxy type and address are added so a log line separates the target host from the proxy
   * used to reach it.
   */
  override fun toString(): String = "Socket[addr=${endpoint.hostName},port=${endpoint.port},proxyType=${proxy.type()},proxyAddress=${proxy.address()}]"
}
