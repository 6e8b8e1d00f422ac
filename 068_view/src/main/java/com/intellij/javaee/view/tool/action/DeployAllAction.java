/*
 * Deploys every deployment model of the selected configuration to its server instance. The action
 * is enabled only while the manager reports the configuration as connected and running. The models
 * are queued in a DeploymentWorker, which builds their artifacts before deploying.
 */
package com.intellij.javaee.view.tool.action;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.javaee.view.ServersConfigManager;

import org.jetbrains.annotations.NotNull;

public class DeployAllAction extends AppServerActionBase {
  @Override
  protected boolean isEnabled(@NotNull RunnerAndConfigurationSettings settings) {
    final CommonStrategy configuration = (CommonStrategy)settings.getConfiguration();
    return ServersConfigManager.getInstance(configuration.getProject()).isConnectedAndRunning(configuration);
  }

  @Override
  protected void doActionPerformed(@NotNull RunnerAndConfigurationSettings settings) {
    final CommonStrategy configuration = (CommonStrategy)settings.getConfiguration();
    final DeploymentWorker worker = new DeploymentWorker(configuration.getProject());
    final J2EEServerInstance serverInstance = ServersConfigManager.getInstance(configuration.getProject()).getServerInstance(configuration);
    // If the manager has no server instance for the configuration, nothing is queued or deployed.
    if (serverInstance != null) {
      for (DeploymentModel artifactDeploymentBase : configuration.getDeploymentModels()) {
        worker.addDeploymentItem(serverInstance, artifactDeploymentBase);
      }
      // This is called once, after all items are queued, so all their artifacts are built in one
      // batch.
      worker.compileAndDeploy();
    }
  }
}
