/*
 * Adapts a ProxyCommandImpl to the SocketImpl contract so a plain Socket can run over it. Every
 * connect form ends in impl.connect(host, port), and streams and close go straight to the wrapped
 * impl. Server-side calls, datagram creation and urgent data throw IOException. Options are
 * ignored, and reads return null. Error messages embed $this, which for this data class prints the
 * command.
 */
package com.intellij.ssh

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketAddress
import java.net.SocketImpl

internal data class ProxyCommandSocketImpl(private val command: String) : SocketImpl() {
  /**
   * Built once per socket impl, so two sockets never share a command process state through this
   * field.
   */
  private val impl = ProxyCommandImpl(command)

  override fun listen(backlog: Int): Unit = throw IOException("listen() is not supported by $this")

  override fun create(stream: Boolean) {
    if (!stream) throw IOException("create(false) is not supported by $this")
  }

  public override fun connect(host: String?, port: Int) = impl.connect(host, port)

  /**
   * A null address gives a null host string, which is passed on unchanged.
   */
  public override fun connect(address: InetAddress?, port: Int) = connect(address?.hostAddress, port)

  override fun connect(address: SocketAddress?, timeout: Int) {
    // hostString avoids a reverse lookup, keeping the name of an unresolved address. The timeout
    // argument is not passed on to impl.connect.
    if (address is InetSocketAddress) connect(address.hostString, address.port)
    else throw UnsupportedOperationException("connect($address, ...) is not supported by $this")
  }

  override fun getInputStream(): InputStream = impl.inputStream

  override fun close(): Unit = impl.close()

  override fun getOption(optID: Int): Any? = null

  override fun setOption(optID: Int, value: Any?) {}

  override fun bind(host: InetAddress?, port: Int) {
    throw IOException("bind() is not supported by $this")
  }

  override fun accept(s: SocketImpl?) {
    throw IOException("accept() is not supported by $this")
  }

  override fun getOutputStream(): OutputStream = impl.outputStream

  /**
   * This goes through getInputStream, so it reports what the wrapped impl's input stream says is
   * readable.
   */
  override fun available(): Int = inputStream.available()

  override fun sendUrgentData(data: Int) {
    throw IOException("sendUrgentData() is not supported by $this")
  }
}
