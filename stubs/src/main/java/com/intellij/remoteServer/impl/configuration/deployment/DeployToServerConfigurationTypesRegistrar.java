// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.configuration.deployment;

import com.intellij.remoteServer.ServerType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps one deployment run configuration type for each server type. */
public final class DeployToServerConfigurationTypesRegistrar {
  private static final Map<ServerType<?>, DeployToServerConfigurationType> types = new ConcurrentHashMap<>();

  private DeployToServerConfigurationTypesRegistrar() {
  }

  public static DeployToServerConfigurationType getDeployConfigurationType(ServerType<?> serverType) {
    return types.computeIfAbsent(serverType, DeployToServerConfigurationType::new);
  }
}
