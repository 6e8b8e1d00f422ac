/*
 * Connection settings the agent reads: server address, client binary location, authentication mode
 * as an enum and as text, and the token obtained through getTokenSafe.
 */
package com.intellij.javaee.openshift.agent.cloud.os3;

import com.intellij.remoteServer.agent.util.CloudAgentConfigBase;

public interface OS3CloudAgentConfig extends CloudAgentConfigBase {
  String getLibraServer();

  String getOSBinaryLocation();

  OS3Authentication getAuthentication();
  String getAuthenticationAsString();

  String getTokenSafe();
}
