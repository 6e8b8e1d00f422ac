/*
 * Handles each new connection on a remote port forward: it builds one text naming the local
 * target, the remote listening address and the remote originator, logs it, renames the current
 * thread to it, and passes it to singleTunnelBroker. The broker also gets the transport, the
 * forwarded channel wrapped in ConfirmForwardedChannel, and a lambda that opens a new local socket
 * to addr when it is invoked.
 */
package com.intellij.ssh.impl.sshj.tunnels

import com.intellij.ssh.impl.sshj.SSHJ_LOG
import net.schmizz.sshj.connection.channel.Channel
import net.schmizz.sshj.connection.channel.forwarded.ConnectListener
import net.schmizz.sshj.connection.channel.forwarded.RemotePortForwarder
import java.net.InetSocketAddress
import java.net.Socket
import net.schmizz.sshj.transport.Transport

// Connects every forwarded remote channel to the local address through `singleTunnelBroker`.
// `forward` is volatile because it may be replaced from another thread.
internal class ConnectListenerForRemoteTunnels(private val sshjTransport: Transport,
                                               private val addr: InetSocketAddress,
                                               forward: RemotePortForwarder.Forward) : ConnectListener {
  /**
   * Only the log and thread-name text reads this field, so replacing it changes what later
   * connections report, not where they connect, which is always addr.
   */
  @Volatile
  var forward: RemotePortForwarder.Forward = forward

  override fun gotConnect(channel: Channel.Forwarded) {
    val s = "SSHJ remote tunnel: Local server ${addr.address}:${addr.port}" +
            " <== Remote server: ${forward.address}:${forward.port}" +
            " <== Remote client: ${channel.originatorIP}:${channel.originatorPort}"
    SSHJ_LOG.debug("Got connection: $s")
    Thread.currentThread().name = s
    singleTunnelBroker(s,
                       sshjTransport,
                       {
                         Socket().also {
                           // Read timeout in milliseconds, set before connecting; the connect call
                           // itself gets no explicit timeout.
                           it.soTimeout = 20000
                           it.connect(addr)
                         }
                       },
                       ConfirmForwardedChannel(channel))
  }
}
