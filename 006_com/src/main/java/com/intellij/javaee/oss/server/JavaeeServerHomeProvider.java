package com.intellij.javaee.oss.server;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

/** The home folder of a set-up application server (or of a run configuration's server), and the files under it. */
public class JavaeeServerHomeProvider {
  private final ApplicationServer myServer;
  private final JavaeeServerModel myModel;

  public JavaeeServerHomeProvider(@Nullable ApplicationServer server) {
    myServer = server;
    myModel = null;
  }

  public JavaeeServerHomeProvider(@NotNull JavaeeServerModel model) {
    myServer = null;
    myModel = model;
  }

  /** The server's home folder, or empty where the server keeps none. */
  public String getValue() {
    if (myModel != null) return myModel.getHome();
    ApplicationServerPersistentData data = myServer == null ? null : myServer.getPersistentData();
    return data instanceof JavaeePersistentData ? ((JavaeePersistentData)data).getHome() : "";
  }

  public File getPathUnderHome(@NotNull String path) {
    return new File(getValue(), path);
  }
}
