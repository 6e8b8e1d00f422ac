/*
 * Deployment settings that add a container type and a package type to the base cloud deployment
 * config.
 */
package com.intellij.javaee.cloudbees.agent.cloud;

import com.intellij.remoteServer.agent.util.CloudAgentDeploymentConfig;

public interface CBCloudAgentDeploymentConfig extends CloudAgentDeploymentConfig {
  String getContainerType();
  String getPackageType();
}
