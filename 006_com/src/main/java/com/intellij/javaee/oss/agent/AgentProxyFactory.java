package com.intellij.javaee.oss.agent;

import com.intellij.remoteServer.agent.RemoteAgentProxyFactory;

/** How an application server's admin reaches its vendor agent: in a process of its own, or loaded in the IDE. */
public interface AgentProxyFactory extends RemoteAgentProxyFactory {
}
