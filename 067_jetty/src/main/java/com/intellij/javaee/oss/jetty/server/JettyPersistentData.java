package com.intellij.javaee.oss.jetty.server;

import com.intellij.javaee.oss.server.JavaeePersistentDataWithBase;

import java.util.ArrayList;
import java.util.List;

/** The server's settings: home, base and version, and the configuration files (paths under the home) it starts with. */
public class JettyPersistentData extends JavaeePersistentDataWithBase {
  /** The paths, separated by ';' (kept as one field, as the settings are saved by their public fields). */
  public String CONFIG_FILE_PATHS = "";

  public List<String> getConfigFilePaths() {
    List<String> result = new ArrayList<>();
    for (String path : CONFIG_FILE_PATHS.split(";")) {
      if (!path.isEmpty()) result.add(path);
    }
    return result;
  }

  public void setConfigFilePaths(List<String> paths) {
    CONFIG_FILE_PATHS = String.join(";", paths);
  }
}
