package com.intellij.javaee.oss.jboss.config;

import com.intellij.openapi.util.io.FileUtil;

import java.io.File;

/** The configuration files of one server (a folder under the home's "server" folder) of a version before 7. */
public class JBossConfigFileProvider {
  private final String myHome;
  private final String myServer;

  public JBossConfigFileProvider(String home, String server) {
    myHome = home;
    myServer = server;
  }

  public String getHome() {
    return myHome;
  }

  /** The file at the path under the server's folder. */
  public File getConfigFile(String relativePath) {
    return new File(new File(new File(myHome, "server"), myServer == null ? "" : myServer), FileUtil.toSystemDependentName(relativePath));
  }
}
