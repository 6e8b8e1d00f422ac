package com.intellij.javaee.oss.server;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import org.jetbrains.annotations.Nullable;

/** The version of a set-up application server, as its settings keep it. */
public class JavaeeServerVersionProvider {
  private final ApplicationServer myServer;

  public JavaeeServerVersionProvider(@Nullable ApplicationServer server) {
    myServer = server;
  }

  /** The server's version, or empty where the server keeps none. */
  public String getValue() {
    ApplicationServerPersistentData data = myServer == null ? null : myServer.getPersistentData();
    return data instanceof JavaeePersistentData ? ((JavaeePersistentData)data).getVersion() : "";
  }
}
