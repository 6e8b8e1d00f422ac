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

  private static final java.util.List<ExternalResourceListener> ourListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

  /** Kept, to be told of changes of the mappings (the stand-in's mappings never change). */
  public void addExternalResourceListener(ExternalResourceListener listener) {
    ourListeners.add(listener);
  }

  public void removeExternalResourceListener(ExternalResourceListener listener) {
    ourListeners.remove(listener);
  }

  /** The URLs mapped to files (of that file type, or all; with the standard ones where asked): the stand-in keeps none. */
  public String[] getResourceUrls(com.intellij.openapi.fileTypes.FileType fileType, boolean includeStandard) {
    return new String[0];
  }
}
