package com.intellij.javaee.oss.server;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import org.jetbrains.annotations.Nullable;

/** The base folder of a set-up application server, or empty where the server keeps none. */
public class JavaeeServerBaseProvider {
  private final ApplicationServer myServer;

  public JavaeeServerBaseProvider(@Nullable ApplicationServer server) {
    myServer = server;
  }

  public String getValue() {
    ApplicationServerPersistentData data = myServer == null ? null : myServer.getPersistentData();
    return data instanceof JavaeePersistentDataWithBase ? ((JavaeePersistentDataWithBase)data).getBase() : "";
  }
}
