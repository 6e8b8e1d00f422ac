/*
 * Holds the domain prefix for a cloud server configuration and derives from it the name under
 * which its credentials are stored, or no name when the prefix is unset.
 */
package com.intellij.javaee.cloudbees.cloud;

import com.intellij.credentialStore.CredentialAttributesKt;
import com.intellij.javaee.cloudbees.agent.cloud.CBCloudAgentConfig;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.util.CloudConfigurationBase;

import org.jetbrains.annotations.Nullable;

public class CBServerConfiguration extends CloudConfigurationBase<CBServerConfiguration> implements CBCloudAgentConfig {
  private String myDomainPrefix;

  @Override
  public String getDomainPrefix() {
    return myDomainPrefix;
  }

  public void setDomainPrefix(String domainPrefix) {
    myDomainPrefix = domainPrefix;
  }

  @Nullable
  @Override
  protected String getServiceName() {
    String domainPrefix = getDomainPrefix();
    // StringUtil.isEmpty treats null and "" alike, so either gives a null service name.
    return StringUtil.isEmpty(domainPrefix) ? null : CredentialAttributesKt.generateServiceName("CloudBees", domainPrefix);
  }
}
