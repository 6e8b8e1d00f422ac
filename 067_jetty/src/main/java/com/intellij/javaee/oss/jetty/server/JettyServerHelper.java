package com.intellij.javaee.oss.jetty.server;

import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.oss.server.JavaeeServerHelper;

/** The server helper: the server's settings are Jetty's (with base and configuration files). */
public class JettyServerHelper extends JavaeeServerHelper {
  @Override
  public ApplicationServerPersistentData createPersistentDataEmptyInstance() {
    return new JettyPersistentData();
  }
}
