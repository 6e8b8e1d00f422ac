package com.intellij.javaee.oss.jetty.server;

import com.intellij.openapi.util.io.FileUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A configuration file (or module) of the server, by its path under the home, and whether the start uses it. */
public class JettyConfigFile {
  private final String myPath;
  private boolean myActive;

  public JettyConfigFile(String path, boolean active) {
    myPath = path;
    myActive = active;
  }

  public String getPath() {
    return myPath;
  }

  public boolean isActive() {
    return myActive;
  }

  public void setActive(boolean active) {
    myActive = active;
  }

  /** The paths (system-independent) of the active files, in order. */
  public static Set<String> getActivePaths(List<JettyConfigFile> configFiles) {
    Set<String> result = new LinkedHashSet<>();
    for (JettyConfigFile file : configFiles) {
      if (file.isActive()) result.add(FileUtil.toSystemIndependentName(file.getPath()));
    }
    return result;
  }
}
