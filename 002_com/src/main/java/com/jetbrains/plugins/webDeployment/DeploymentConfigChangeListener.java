package com.jetbrains.plugins.webDeployment;

import org.jetbrains.annotations.NotNull;

/**
 * Told of changes to the deployment settings: the servers and groups, a server's path mappings, the excluded paths,
 * the deployment options. A listener overrides the ones it cares about.
 */
public interface DeploymentConfigChangeListener {
  default void deploymentConfigChanged() {
  }

  default void pathMappingsChanged(@NotNull String serverId) {
  }

  default void excludedPathsChanged() {
  }

  default void optionsChanged() {
  }
}
