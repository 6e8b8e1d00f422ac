// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.agent;

import java.io.File;
import java.util.List;

/** Makes the IDE's side of an agent: an object of the agent's interface whose calls reach the agent class loaded over the libraries. */
public interface RemoteAgentProxyFactory {
  <T> T createProxy(List<File> libraries, Class<T> agentInterface, String agentClassName) throws Exception;
}
