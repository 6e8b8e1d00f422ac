package com.intellij.ssh.impl.sshj.tunnels

import net.schmizz.sshj.connection.channel.Channel

/**
 * Accepts the forwarded channel once the local socket is connected, and hands it to the tunnel.
 */
internal class ConfirmForwardedChannel(private val channel: Channel.Forwarded) : () -> Channel {
  override fun invoke(): Channel {
    channel.confirm()
    return channel
  }
}
