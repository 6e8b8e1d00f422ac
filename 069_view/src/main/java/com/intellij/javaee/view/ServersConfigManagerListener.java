/*
 * Callbacks through which ServersConfigManager reports process, connection and deployment changes;
 * it calls each of them from code queued on the event dispatch thread.
 */
package com.intellij.javaee.view;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.run.configuration.CommonStrategy;

public interface ServersConfigManagerListener {
  void serverProcessStateChanged(CommonStrategy server);

  void serverConnectStateChanged(CommonStrategy server);

  void serverDeploymentsQueued(CommonStrategy server);

  void deploymentStatusChangeNotified(CommonStrategy server, DeploymentModel model);

  /**
   * No-op implementation the manager holds until a real listener is set.
   */
  ServersConfigManagerListener NULL = new ServersConfigManagerListener() {
    public void serverProcessStateChanged(CommonStrategy server) {
    }

    public void serverConnectStateChanged(CommonStrategy server) {
    }

    public void serverDeploymentsQueued(CommonStrategy server) {
    }

    public void deploymentStatusChangeNotified(CommonStrategy server, DeploymentModel model) {
    }
  };
}
