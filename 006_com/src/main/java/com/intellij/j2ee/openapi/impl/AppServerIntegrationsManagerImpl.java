/*
 * Looks up application-server integrations registered on the AppServerIntegration extension point
 * and returns all of them, one by presentable name, or one by class. Each lookup reads the
 * extension list again at call time.
 */
package com.intellij.j2ee.openapi.impl;

import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.openapi.util.Comparing;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AppServerIntegrationsManagerImpl extends AppServerIntegrationsManager {

  @Override
  public List<AppServerIntegration> getAllIntegrations() {
    return AppServerIntegration.EXTENSION_POINT.getExtensionList();
  }

  @Override
  @Nullable
  public AppServerIntegration findIntegrationByName(final String name) {
    for (AppServerIntegration integration : getAllIntegrations()) {
      // Comparing.equal compares null-safely, so a null name matches an integration whose
      // presentable name is null. The first match in extension-list order wins, and null is
      // returned when nothing matches.
      if (Comparing.equal(integration.getPresentableName(), name)) return integration;
    }
    return null;
  }

  public <T extends AppServerIntegration> T getIntegration(@NotNull Class<T> aClass) {
    for (AppServerIntegration integration : getAllIntegrations()) {
      // The isInstance check is what makes the cast below hold. Subclasses of aClass also match.
      if (aClass.isInstance(integration)) {
        return (T)integration;
      }
    }
    return null;
  }

}
