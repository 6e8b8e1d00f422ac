// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee;

public class ExternalResourceManager {

  public static ExternalResourceManager getInstance() {
    return new ExternalResourceManager();
  }

  /** The location registered for the URL (the stand-in registers none: the URL itself). */
  public String getResourceLocation(String url) {
    return url;
  }

  public String getResourceLocation(java.lang.String p0, com.intellij.openapi.project.Project p1) {
    return "";
  }

  public String[] getResourceUrls(Object p0, boolean p1) {
    return new String[0];
  }
}
