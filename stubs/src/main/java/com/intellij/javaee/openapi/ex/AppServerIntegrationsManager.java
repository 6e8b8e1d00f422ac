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

  public List<AppServerIntegration> getAllIntegrations() {
    return List.of();
  }

  public AppServerIntegration findIntegrationByName(String name) {
    return null;
  }

  public <T extends AppServerIntegration> T getIntegration(Class<T> aClass) {
    return null;
  }
}
