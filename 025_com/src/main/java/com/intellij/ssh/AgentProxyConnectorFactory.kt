package com.intellij.ssh

import com.jcraft.jsch.agentproxy.Connector
import org.jetbrains.annotations.Nls

/**
 * Gives the connector to an SSH authentication agent and its name: the default agent, or the one at a socket path.
 * Null where there is none.
 */
interface AgentProxyConnectorFactory {
  fun get(path: String? = null): Pair<Connector?, @Nls(capitalization = Nls.Capitalization.Sentence) String?>?
}
