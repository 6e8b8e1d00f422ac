/*
 * Connection settings for the agent: the API endpoint, organization, space, and whether a
 * self-signed certificate is accepted.
 */
package com.intellij.javaee.cloudfoundry.agent.cloud;

import com.intellij.remoteServer.agent.util.CloudAgentConfigBase;

public interface CFCloudAgentConfiguration extends CloudAgentConfigBase {

  String getLocationApiUrl();

  String getOrganization();

  String getSpace();

  boolean isTrustSelfSignedCert();
}
