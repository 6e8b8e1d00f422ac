/*
 * Agent connection settings that add a domain prefix to the base cloud config.
 */
package com.intellij.javaee.cloudbees.agent.cloud;

import com.intellij.remoteServer.agent.util.CloudAgentConfigBase;

public interface CBCloudAgentConfig extends CloudAgentConfigBase {
  String getDomainPrefix();
}
