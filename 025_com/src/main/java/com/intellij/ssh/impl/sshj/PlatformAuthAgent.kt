/*
 * Agent-backed SSHJ public-key method that also exposes its agent identity as a public property.
 */
package com.intellij.ssh.impl.sshj

import com.jcraft.jsch.agentproxy.AgentProxy
import com.jcraft.jsch.agentproxy.Identity
import com.jcraft.jsch.agentproxy.sshj.AuthAgent

internal class PlatformAuthAgent(agentProxy: AgentProxy,
                                 val identity: Identity) : AuthAgent(agentProxy, identity) {
}
