// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Finds the files that ship with a plug-in. */
public class PluginPathManager {
  private static final Map<String, File> EXTRACTED = new ConcurrentHashMap<>();

  /**
   * The file or folder of that name among the class's resources; one inside a jar is copied out once to a temporary
   * folder (as the host's plug-ins lie unpacked on disk); null where there is none.
   */
  public static File getPluginResource(Class<?> pluginClass, String resourceName) {
    java.net.URL url = pluginClass.getResource("/" + resourceName);
    if (url != null && "jar".equals(url.getProtocol())) return EXTRACTED.computeIfAbsent(url.toString(), key -> extract(url, resourceName));
    if (url == null || !"file".equals(url.getProtocol())) return null;
    try {
      return new File(url.toURI());
    }
    catch (java.net.URISyntaxException e) {
      return null;
    }
  }

  private static File extract(java.net.URL url, String resourceName) {
    try {
      java.net.JarURLConnection connection = (java.net.JarURLConnection)url.openConnection();
      connection.setUseCaches(false);
      File root = java.nio.file.Files.createTempDirectory("plugin").toFile();
      try (java.util.jar.JarFile jar = connection.getJarFile()) {
        for (java.util.jar.JarEntry entry : java.util.Collections.list(jar.entries())) {
          String name = entry.getName();
          if (entry.isDirectory() || !(name.equals(resourceName) || name.startsWith(resourceName + "/"))) continue;
          File target = new File(root, name);
          target.getParentFile().mkdirs();
          try (java.io.InputStream in = jar.getInputStream(entry)) {
            java.nio.file.Files.copy(in, target.toPath());
          }
        }
      }
      return new File(root, resourceName);
    }
    catch (java.io.IOException e) {
      return null;
    }
  }
}
