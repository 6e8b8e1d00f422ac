// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee;

public class ExternalResourceManagerEx {

  public static ExternalResourceManagerEx getInstanceEx() {
    return new ExternalResourceManagerEx();
  }

  public boolean isIgnoredResource(java.lang.String p0) {
    return false;
  }

  /** The location the user mapped the url to in the project; the stand-in keeps no mappings. */
  public String getUserResource(com.intellij.openapi.project.Project project, String url, String version) {
    return null;
  }

  /** The doctype the project's HTML files take where they name none; the stand-in keeps no such setting. */
  public String getDefaultHtmlDoctype(com.intellij.openapi.project.Project project) {
    return null;
  }
}
