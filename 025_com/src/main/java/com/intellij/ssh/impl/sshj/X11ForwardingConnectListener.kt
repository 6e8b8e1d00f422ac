/*
 * On each forwarded channel connect, passes the executor, the client's transport, the forwarding
 * settings and the channel to connectX11Display.
 */
package com.intellij.ssh.impl.sshj

import com.intellij.ssh.X11Forwarding
import net.schmizz.sshj.connection.channel.Channel
import net.schmizz.sshj.connection.channel.forwarded.ConnectListener
import java.util.concurrent.ExecutorService

internal class X11ForwardingConnectListener(
  private val forwarding: X11Forwarding, private val client: PlatformSSHClient,
  private val service: ExecutorService
) : ConnectListener {
  override fun gotConnect(channel: Channel.Forwarded) {
    connectX11Display(service, client.transport, forwarding, channel)
  }
}
