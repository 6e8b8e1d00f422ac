package com.intellij.ssh.impl.sshj.channels

import net.schmizz.sshj.connection.Connection
import net.schmizz.sshj.connection.channel.forwarded.AbstractForwardedChannel
import net.schmizz.sshj.connection.channel.forwarded.ForwardedChannelOpener

/**
 * The channel the server opens to reach this side's SSH agent.
 */
internal class AgentForwardingChannel(
  @Suppress("UNUSED_PARAMETER") opener: ForwardedChannelOpener,
  @Suppress("UNUSED_PARAMETER") remoteId: Int,
  @Suppress("UNUSED_PARAMETER") windowSize: Long,
  @Suppress("UNUSED_PARAMETER") packetSize: Long,
  connection: Connection,
  type: String,
  recipient: Int,
  remoteWinSize: Long,
  remoteMaxPacketSize: Long,
  origIP: String,
  origPort: Int,
) : AbstractForwardedChannel(connection, type, recipient, remoteWinSize, remoteMaxPacketSize, origIP, origPort)
