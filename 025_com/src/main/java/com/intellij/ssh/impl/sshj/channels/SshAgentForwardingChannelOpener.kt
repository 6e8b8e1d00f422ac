/*
 * Serves agent channels that the server opens. Each channel is confirmed only when an agent
 * connector exists at that moment. It is then served on the executor by a loop that reads
 * length-prefixed requests, passes them to the connector and writes the replies back until the
 * channel closes or fails.
 */
package com.intellij.ssh.impl.sshj.channels

import com.intellij.ssh.SshConnectionService
import com.intellij.ssh.impl.sshj.SSHJ_LOG
import com.intellij.ssh.impl.sshj.tunnels.causedByConnectionLoss
import com.jcraft.jsch.agentproxy.Connector
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicReference
import net.schmizz.sshj.SSHClient
import net.schmizz.sshj.common.SSHPacket
import net.schmizz.sshj.connection.channel.OpenFailException
import net.schmizz.sshj.connection.channel.forwarded.AbstractForwardedChannel
import net.schmizz.sshj.connection.channel.forwarded.ForwardedChannelOpener

/**
 * Opens forwarded SSH agent channels and relays them to the agent provided by
 * [SshConnectionService]'s agent proxy connector factory.
 */
internal class SshAgentForwardingChannelOpener(
  private val sshClient: SSHClient,
  private val threadPoolExecutor: ExecutorService,
  private val label: String
) : ForwardedChannelOpener {
  override fun getChannelType(): String = "auth-agent@openssh.com"

  override fun handleOpen(buf: SSHPacket) {
    // The open packet fields are read in wire order: the sender's channel id, the initial window
    // size and the maximum packet size.
    val remoteID = buf.readUInt32AsInt()
    val ws = buf.readUInt32()
    val ps = buf.readUInt32()
    val channel = AgentForwardingChannel(
      this,
      remoteID,
      ws, ps,
      sshClient.connection,
      getChannelType(),
      remoteID,
      ws, ps,
      "", 0)

    // The connector state is looked up on every open, so whether an agent is available is decided
    // separately for each channel.
    val agentConnectorState = SshConnectionService.instance.agentProxyConnectorFactory.get()

    if (agentConnectorState != null) {
      val (connector, description) = agentConnectorState

      SSHJ_LOG.debug("Confirming SSH agent forwarding for $label to $description")
      channel.confirm()
      // Relaying runs on the executor, so handleOpen returns without blocking on agent traffic.
      threadPoolExecutor.execute { relayAgentQueries(connector!!, channel) }
    } else {
      SSHJ_LOG.debug("Rejecting SSH agent forwarding for $label: No SSH agent is available")
      // With no agent, the open is refused with an administrative reason and no relay is started.
      channel.reject(OpenFailException.Reason.ADMINISTRATIVELY_PROHIBITED, "open failed")
    }
  }

  private fun relayAgentQueries(agent: Connector, channel: AbstractForwardedChannel) {
    try {
      // use closes the channel whether the loop ends normally or throws.
      channel.use {
        val inp = DataInputStream(channel.inputStream)
        val out = DataOutputStream(channel.outputStream)
        while (channel.isOpen) {
          // Each request is a 4-byte big-endian length followed by that many bytes.
          val len = inp.readInt()
          // The upper bound keeps len + 4 from overflowing. At len = Int.MAX_VALUE - 4, the buffer
          // capacity is exactly Int.MAX_VALUE.
          if (len < 0 || len > Int.MAX_VALUE - 4) {
            throw IOException("Invalid SSH agent message length: $len")
          }
          val msg = ByteArray(len)
          inp.readFully(msg)
          val status = AtomicReference<Int?>(0)
          val buffer = AgentReplyBuffer(status, len, len + 4) // +4 for preserving the msg size.
          buffer.putInt(len)
          buffer.putByte(msg)
          agent.query(buffer)
          // After the query, status holds the reply length. It is written as the length prefix and
          // then used as the byte count copied from the start of the buffer.
          out.writeInt(status.get()!!)
          out.write(buffer.buffer, 0, status.get()!!)
          out.flush()
        }
      }

      SSHJ_LOG.debug("SSH agent forwarding for $label has been successfully closed")
    } catch (ignored: Throwable) {
      // A closed channel or a lost connection counts as an abrupt but expected end and is logged
      // at info level. Anything else is logged as an error.
      if (!channel.isOpen || ignored is IOException && ignored.causedByConnectionLoss) {
        SSHJ_LOG.info("SSH agent forwarding for $label has been suddenly closed: $ignored")
      } else {
        SSHJ_LOG.error("Unexpected error in SSH agent forwarding for $label", ignored)
      }
    }
  }
}
