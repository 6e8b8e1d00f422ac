/*
 * Returns the shared WebSphere integration, looked up by its class through the application-server
 * integrations manager, so callers reach one common object.
 */
package com.intellij.j2ee.webSphere.applicationServer;

import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.javaee.oss.server.JavaeeIntegration;

/**
 * <code>WebSphereIntegration</code> provides access to integrations with WebSphere application server.
 */
public abstract class WebSphereIntegration extends JavaeeIntegration {
  public static WebSphereIntegration getInstance() {
    return AppServerIntegrationsManager.getInstance().getIntegration(WebSphereIntegration.class);
  }
}
