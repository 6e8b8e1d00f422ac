// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.openapi.ex;

import com.intellij.javaee.appServerIntegrations.AppServerIntegration;

import java.util.List;

/** Finds the registered application server integrations (an application service). */
public class AppServerIntegrationsManager {
  public static AppServerIntegrationsManager getInstance() {
    AppServerIntegrationsManager manager = host.Registry.service(AppServerIntegrationsManager.class);
    return manager != null ? manager : new AppServerIntegrationsManager();
  }

  /** The integrations registered so far (asked before the part's manager service is registered, as at the start). */
  public List<AppServerIntegration> getAllIntegrations() {
    return AppServerIntegration.EXTENSION_POINT.getExtensionList();
  }

  public AppServerIntegration findIntegrationByName(String name) {
    for (AppServerIntegration integration : getAllIntegrations()) {
      if (java.util.Objects.equals(integration.getPresentableName(), name)) return integration;
    }
    return null;
  }

  public <T extends AppServerIntegration> T getIntegration(Class<T> aClass) {
    for (AppServerIntegration integration : getAllIntegrations()) {
      if (aClass.isInstance(integration)) return aClass.cast(integration);
    }
    return null;
  }
}
