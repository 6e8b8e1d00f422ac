/*
 * Persisted OpenShift 3 server settings that also act as the agent's config. The server address,
 * client binary path, authentication mode and token are plain bean properties. The token can also
 * be kept in the credential store through setTokenSafe and getTokenSafe, under a service name
 * built from the server address. Migration moves a plain token into the store after the base class
 * has migrated its own secrets.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.credentialStore.CredentialAttributes;
import com.intellij.credentialStore.CredentialAttributesKt;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Authentication;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3CloudAgentConfig;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.util.CloudConfigurationBase;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Transient;

import org.jetbrains.annotations.Nullable;

public class OS3CloudConfiguration extends CloudConfigurationBase<OS3CloudConfiguration> implements OS3CloudAgentConfig {

  private String myLibraServer;
  private String myOSBinaryLocation;
  /**
   * Defaults to Password, and setAuthentication maps null back to Password, so the setter never
   * leaves this null for getAuthenticationAsString.
   */
  private OS3Authentication myAuthentication = OS3Authentication.Password;
  private String myToken;

  /**
   * Transient keeps this constant version out of the serialized state.
   */
  @Transient
  public OSVersion getVersion() {
    return OSVersion.OS3;
  }

  @Attribute("libraServer")
  public String getLibraServer() {
    return myLibraServer;
  }

  public void setLibraServer(String libraServer) {
    myLibraServer = libraServer;
  }

  public String getOSBinaryLocation() {
    return myOSBinaryLocation;
  }

  public void setOSBinaryLocation(String OSBinaryLocation) {
    myOSBinaryLocation = OSBinaryLocation;
  }

  @Override
  public OS3Authentication getAuthentication() {
    return myAuthentication;
  }

  @Override
  @Transient
  public String getAuthenticationAsString() {
    return myAuthentication.name();
  }

  public void setAuthentication(OS3Authentication authentication) {
    myAuthentication = authentication != null ? authentication : OS3Authentication.Password;
  }

  public String getToken() {
    return myToken;
  }

  public void setToken(String token) {
    myToken = token;
  }

  @Transient
  public void setTokenSafe(String token) {
    // The credential entry is keyed by the server address, so changing the server makes the safe
    // token calls use a different stored entry.
    CredentialAttributes credentialAttributes = createTokenCredentialAttributes();
    doSetSafeValue(credentialAttributes, getTokenCredentialsUser(), token, this::setToken);
  }

  @Override
  public String getTokenSafe() {
    CredentialAttributes credentialAttributes = createTokenCredentialAttributes();
    return doGetSafeValue(credentialAttributes, this::getToken);
  }

  @Override
  public @Nullable String getCustomToolWindowId() {
    return "OpenShift Origin";
  }

  @Nullable
  @Override
  protected String getServiceName() {
    // Without an email there is no service name, and null is returned.
    String email = getEmail();
    return StringUtil.isEmpty(email) ? null : CredentialAttributesKt.generateServiceName("OpenShift", email);
  }

  private CredentialAttributes createTokenCredentialAttributes() {
    String tokenCredentialsUser = getTokenCredentialsUser();
    String tokenServiceName = CredentialAttributesKt.generateServiceName("OpenShift Token", tokenCredentialsUser);
    return createCredentialAttributes(tokenServiceName, tokenCredentialsUser);
  }

  private String getTokenCredentialsUser() {
    return getLibraServer();
  }

  @Override
  public boolean shouldMigrateToPasswordSafe() {
    // Migration is needed whenever a plain token is present, even if the base class has nothing of
    // its own to migrate.
    return !StringUtil.isEmpty(myToken) || super.shouldMigrateToPasswordSafe();
  }

  @Override
  public void migrateToPasswordSafe() {
    super.migrateToPasswordSafe();

    String unsafeToken = myToken;
    // A null or empty token is skipped, so only a real value is written to the credential store.
    if (!StringUtil.isEmpty(unsafeToken)) {
      setTokenSafe(unsafeToken);
    }
  }
}
