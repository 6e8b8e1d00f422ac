/*
 * Adapter that folds all five ServersConfigManagerListener callbacks into one serverStateChanged
 * hook and drops the deployment model, for listeners that only need to know which server changed.
 */
package com.intellij.javaee.view;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.run.configuration.CommonStrategy;

import org.jetbrains.annotations.NotNull;

abstract class ServersStateListener implements ServersConfigManagerListener {

  @Override
  public void serverProcessStateChanged(final @NotNull CommonStrategy server) {
    serverStateChanged(server);
  }

  @Override
  public void serverConnectStateChanged(final @NotNull CommonStrategy server) {
    serverStateChanged(server);
  }

  @Override
  public void deploymentStatusChangeNotified(final @NotNull CommonStrategy server, DeploymentModel deploymentModel) {
    serverStateChanged(server);
  }

  @Override
  public void serverDeploymentSettingsChanged(final @NotNull CommonStrategy server) {
    serverStateChanged(server);
  }

  @Override
  public void serverDeploymentsUnsynced(final @NotNull CommonStrategy server) {
    serverStateChanged(server);
  }

  /**
   * Does nothing by default; subclasses override it, as ServersConfigManager does to refresh the
   * run dashboard.
   */
  public void serverStateChanged(final @NotNull CommonStrategy server) {
  }
}
