// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

import java.io.File;

/** Finds the files that ship with a plug-in. */
public class PluginPathManager {
  /** The file or folder of that name among the class's resources; null where it is not a file of this machine. */
  public static File getPluginResource(Class<?> pluginClass, String resourceName) {
    java.net.URL url = pluginClass.getResource("/" + resourceName);
    if (url == null || !"file".equals(url.getProtocol())) return null;
    try {
      return new File(url.toURI());
    }
    catch (java.net.URISyntaxException e) {
      return null;
    }
  }
}
