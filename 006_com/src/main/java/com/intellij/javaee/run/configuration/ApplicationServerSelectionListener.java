package com.intellij.javaee.run.configuration;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;

import java.util.EventListener;

/** A server editor told of the application server chosen in the common settings. */
public interface ApplicationServerSelectionListener extends EventListener {
  void serverSelected(ApplicationServer server);

  void serverProbablyEdited(ApplicationServer server);
}
