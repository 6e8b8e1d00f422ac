/*
 * Callbacks that ServersConfigManager sends for a server when its process, connection,
 * deployments, deployment settings or artifact sync state change.
 */
package com.intellij.javaee.view;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.run.configuration.CommonStrategy;

import org.jetbrains.annotations.NotNull;

interface ServersConfigManagerListener {
  void serverProcessStateChanged(final @NotNull CommonStrategy server);
  void serverConnectStateChanged(final @NotNull CommonStrategy server);
  /**
   * deploymentModel is the deployment whose status changed; it carries no nullness annotation.
   */
  void deploymentStatusChangeNotified(final @NotNull CommonStrategy server, final DeploymentModel deploymentModel);
  void serverDeploymentSettingsChanged(final @NotNull CommonStrategy server);
  void serverDeploymentsUnsynced(final @NotNull CommonStrategy server);
}
