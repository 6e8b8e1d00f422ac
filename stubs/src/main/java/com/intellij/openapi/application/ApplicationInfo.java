// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

public class ApplicationInfo {
  public static ApplicationInfo getInstance() {
    return new ApplicationInfo();
  }

  public String getFullVersion() {
    return "";
  }

  /** The stand-in host's name. */
  public String getFullApplicationName() {
    return "host";
  }

  /** The stand-in host's build: a development snapshot. */
  public com.intellij.openapi.util.BuildNumber getBuild() {
    return new com.intellij.openapi.util.BuildNumber("0.SNAPSHOT");
  }
}
