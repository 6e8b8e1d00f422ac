package com.intellij.j2ee.appServerIntegrations;

import com.intellij.javaee.serverInstances.ApplicationServersManager;

/** What gives a server's settings page the server list being edited. */
public interface ApplicationServersModelProvider {
  ApplicationServersManager.ApplicationServersManagerModifiableModel getApplicationServersModel();
}
