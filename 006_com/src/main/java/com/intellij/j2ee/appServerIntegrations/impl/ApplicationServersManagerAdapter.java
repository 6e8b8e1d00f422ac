/*
 * Maps adding, renaming and removing a server onto one call, serversListChanged, which does
 * nothing here; a subclass overrides only that method to react to all three.
 */
package com.intellij.j2ee.appServerIntegrations.impl;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.serverInstances.ApplicationServersManagerListener;

/** A servers listener that hears one thing: the list changed. */
public class ApplicationServersManagerAdapter implements ApplicationServersManagerListener {
  @Override
  public void serverAdded(ApplicationServer server) {
    serversListChanged();
  }

  @Override
  public void serverRenamed(ApplicationServer server) {
    serversListChanged();
  }

  @Override
  public void serverRemoved(ApplicationServer server) {
    serversListChanged();
  }

  protected void serversListChanged() {
  }
}
