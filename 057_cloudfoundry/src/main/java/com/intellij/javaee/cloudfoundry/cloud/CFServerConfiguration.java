/*
 * Holds the persisted settings of one Cloud Foundry server and derives from them the version,
 * provider, location and URLs used elsewhere. The stored fields are plain strings, flags and a
 * port. The getters marked Transient are computed from those fields and are left out of XML
 * serialization. The version and provider are found by matching a stored id or API URL against
 * enum values, and the location then depends on the version. So setVersion and setApiUrl together
 * decide what getLocation, isAppFog and the URL getters return.
 */
package com.intellij.javaee.cloudfoundry.cloud;

import com.intellij.credentialStore.CredentialAttributesKt;
import com.intellij.javaee.cloudfoundry.CFProvider;
import com.intellij.javaee.cloudfoundry.CFVersion;
import com.intellij.javaee.cloudfoundry.agent.cloud.CFCloudAgentConfiguration;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.runtime.deployment.DeploymentTask;
import com.intellij.remoteServer.util.CloudConfigurationBase;
import com.intellij.util.xmlb.annotations.Transient;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class CFServerConfiguration extends CloudConfigurationBase<CFServerConfiguration> implements CFCloudAgentConfiguration {
  public static final int DEFAULT_PORT = 80;
  /**
   * Starts at the global location's id; getLocation ignores this field while the version is V2.
   */
  private String myLocationId = CFCloudLocation.GLOBAL.getId();
  private String myApiUrl;
  private String myOrganization;
  private String mySpace;
  /**
   * Stored as the version id string rather than the enum; getVersion maps it back.
   */
  private String myVersion;
  private String myDomain;
  private boolean myTrustSelfSignedCert;
  private int myPort = DEFAULT_PORT;

  /**
   * Any id with no matching CFVersion, including null when nothing was ever set, yields V2.
   */
  public CFVersion getVersion() {
    for (CFVersion version : CFVersion.values()) {
      if (version.getId().equals(myVersion)) {
        return version;
      }
    }
    return CFVersion.V2;
  }

  public void setVersion(CFVersion version) {
    myVersion = version.getId();
  }

  public String getLocationId() {
    return myLocationId;
  }

  public void setLocationId(String locationId) {
    myLocationId = locationId;
  }

  public String getApiUrl() {
    return myApiUrl;
  }

  public void setApiUrl(String url) {
    myApiUrl = url;
  }

  @Override
  public String getOrganization() {
    return myOrganization;
  }

  public void setOrganization(String organization) {
    myOrganization = organization;
  }

  @Override
  public String getSpace() {
    return mySpace;
  }

  public void setSpace(String space) {
    mySpace = space;
  }

  public void setDomain(String domain) {
    myDomain = domain;
  }

  public String getDomain() {
    return myDomain;
  }

  @Override
  public boolean isTrustSelfSignedCert() {
    return myTrustSelfSignedCert;
  }

  public void setTrustSelfSignedCert(boolean trustSelfSignedCert) {
    myTrustSelfSignedCert = trustSelfSignedCert;
  }

  public void setPort(int port) {
    myPort = port;
  }

  public Integer getPort() {
    return myPort;
  }

  /**
   * Returns null when the API URL matches no known provider, e.g. a custom or unset URL, so
   * getDefaultDomain is null too.
   */
  @Transient
  public CFProvider getProvider() {
    for (CFProvider provider : CFProvider.values()) {
      if (provider.getApiUrl().equals(myApiUrl)) {
        return provider;
      }
    }
    return null;
  }

  @Transient
  public String getDefaultDomain() {
    final CFProvider provider = getProvider();
    return provider == null ? null : provider.getDomain();

  }

  /**
   * V2 always resolves to the global location; only other versions look up the stored location id.
   */
  @Transient
  public CFCloudLocation getLocation() {
    return isV2() ? CFCloudLocation.GLOBAL : CFCloudLocation.get(myLocationId);
  }

  @Transient
  public boolean isV2() {
    return getVersion() == CFVersion.V2;
  }

  @Transient
  public boolean isAppFog() {
    return !isV2() && getLocation() == CFCloudLocation.GLOBAL && getProvider() == CFProvider.APPFOG;
  }

  @Override
  @Transient
  public String getLocationApiUrl() {
    return getLocation().getApiUrl(this);
  }

  @Transient
  public List<String> getLocationAppUrls(final DeploymentTask<CFDeploymentConfiguration> task) {
    return getLocation().getAppUrls(this, task);
  }

  /**
   * Credential store service name built from the API URL; null when the URL is null or empty.
   */
  @Nullable
  protected String getServiceName() {
    final String apiUrl = getApiUrl();
    return StringUtil.isEmpty(apiUrl) ? null : CredentialAttributesKt.generateServiceName("CloudFoundry", apiUrl);
  }
}
