// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.configuration.deployment;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.remoteServer.ServerType;

/** The run configuration type that deploys to servers of one server type. */
public class DeployToServerConfigurationType implements ConfigurationType {
  private final ServerType<?> serverType;

  public DeployToServerConfigurationType(ServerType<?> serverType) {
    this.serverType = serverType;
  }

  public ServerType<?> getServerType() {
    return serverType;
  }
}
