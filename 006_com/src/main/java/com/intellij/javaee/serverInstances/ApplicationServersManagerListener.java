package com.intellij.javaee.serverInstances;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;

import java.util.EventListener;

/** Told when an application server is added, renamed or removed. */
public interface ApplicationServersManagerListener extends EventListener {
  void serverAdded(ApplicationServer server);

  void serverRenamed(ApplicationServer server);

  void serverRemoved(ApplicationServer server);
}
