/*
 * A session channel on the client's connection and remote charset that can also ask the server to
 * forward the local SSH agent.
 */
package com.intellij.ssh.impl.sshj.channels

import net.schmizz.sshj.SSHClient
import net.schmizz.sshj.common.Buffer
import net.schmizz.sshj.connection.channel.direct.SessionChannel

internal class PatchedShellChannel(sshClient: SSHClient) : SessionChannel(sshClient.connection, sshClient.remoteCharset) {

  fun sendAgentForwardingRequest() {
    // Requests agent forwarding without waiting for a reply.
    sendChannelRequest("auth-agent-req@openssh.com", false, Buffer.PlainBuffer())
  }
}
