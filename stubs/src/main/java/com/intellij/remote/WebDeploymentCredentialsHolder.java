// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

/** Credentials that name a web deployment server. */
public class WebDeploymentCredentialsHolder {
  private String myWebServerConfigId;
  private String myWebServerConfigName;

  public String getWebServerConfigId() {
    return myWebServerConfigId;
  }

  public void setWebServerConfigId(String id) {
    myWebServerConfigId = id;
  }

  public String getWebServerConfigName() {
    return myWebServerConfigName;
  }

  public void setWebServerConfigName(String name) {
    myWebServerConfigName = name;
  }
}
