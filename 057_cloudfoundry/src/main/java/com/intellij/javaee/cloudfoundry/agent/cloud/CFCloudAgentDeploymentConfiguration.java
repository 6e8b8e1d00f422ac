/*
 * Per-deployment settings read by the agent: application settings, bound services, URLs, type,
 * infra, buildpack, start command, stack and environment variables.
 */
package com.intellij.javaee.cloudfoundry.agent.cloud;

import com.intellij.javaee.cloudfoundry.agent.service.CFAppServices;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettings;
import com.intellij.javaee.cloudfoundry.agent.wrappers.CFEnvVar;
import com.intellij.remoteServer.agent.util.CloudAgentDeploymentConfig;

public interface CFCloudAgentDeploymentConfiguration extends CloudAgentDeploymentConfig {

  CFAppSettings getApplicationSettings();

  CFAppServices getApplicationServices();

  String[] getAppUrls();

  String getAppType();

  String getInfra();

  String getBuildPackUrl();

  String getCommand();

  /**
   * Boxed Integer, as is the timeout, so either value may be null when it is not given, which a
   * primitive could not express.
   */
  Integer getDiskQuota();

  String getStack();

  CFEnvVar[] getEnvs();

  Integer getTimeout();
}
