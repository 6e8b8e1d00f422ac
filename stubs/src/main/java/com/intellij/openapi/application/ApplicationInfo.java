// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

public class ApplicationInfo {
  public static ApplicationInfo getInstance() {
    return new ApplicationInfo();
  }

  public String getFullVersion() {
    return "";
  }
}
