// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.configuration.deployment;

import com.intellij.openapi.options.SettingsEditor;
import com.intellij.remoteServer.configuration.RemoteServer;

import java.util.List;

public class DeploymentConfigurator<D, S> {
  /**
   * Fixed empty list here; abstract in the platform's class.
   */
  public List<DeploymentSource> getAvailableDeploymentSources() {
    return List.of();
  }

  public D createDefaultConfiguration(DeploymentSource source) {
    return null;
  }

  public SettingsEditor<D> createEditor(DeploymentSource source, RemoteServer<S> server) {
    return null;
  }
}
