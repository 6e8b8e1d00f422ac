/*
 * Lists preset cloud endpoints. Each has a display label that toString returns, an API URL, the
 * client API version used to talk to it, and an optional default domain.
 */
package com.intellij.javaee.cloudfoundry;

public enum CFProvider {
  /**
   * Six entries use V2 and two use V1, and the URLs mix http and https.
   */
  PIVOTAL("Pivotal (api.run.pivotal.io)", "http://api.run.pivotal.io", CFVersion.V2, "cfapps.io"),
  /**
   * A null domain means no default domain is set for the endpoint, so getDomain can return null.
   */
  APPFOG("AppFog (api.appfog.com)", "https://api.appfog.com", CFVersion.V1, null),
  IBM_BLUEMIX("IBM BlueMix (api.ng.bluemix.net)", "https://api.ng.bluemix.net", CFVersion.V2, "mybluemix.net"),
  UHURUCLOUD("Uhuru (api.uhurucloud.com)", "http://api.uhurucloud.com", CFVersion.V2, null),
  STATIC("Static (api.static.me)", "http://api.static.me", CFVersion.V2, null),
  IRONFOUNDRY("Tier 3 (api.ironfoundry.me)", "http://api.ironfoundry.me", CFVersion.V2, null),
  MOPAAS("MoPaaS (api.mopaas.com)", "http://api.mopaas.com", CFVersion.V1, "sturgeon.mopaas.com"),
  CLOUDNPAAS("Global ICT Partner (api.cloudnpaas.com)", "http://api.cloudnpaas.com", CFVersion.V2, null);

  private final String myName;
  private final String myApiUrl;
  private final String myDomain;
  private final CFVersion myVersion;

  /**
   * The parameters come in the order name, URL, version, domain, which differs from the order of
   * the fields.
   */
  CFProvider(String name, String apiUrl, CFVersion version, String domain) {
    myName = name;
    myApiUrl = apiUrl;
    myDomain = domain;
    myVersion = version;
  }

  public String toString() {
    return myName;
  }

  public String getDomain() {
    return myDomain;
  }

  public String getApiUrl() {
    return myApiUrl;
  }

  public CFVersion getVersion() {
    return myVersion;
  }
}
