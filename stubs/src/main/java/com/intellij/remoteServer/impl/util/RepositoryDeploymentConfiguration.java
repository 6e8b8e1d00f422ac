// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.util;

public interface RepositoryDeploymentConfiguration {
  default String getRepositoryPath() {
    return null;
  }

  default void setRepositoryPath(String repositoryPath) {
  }
}
