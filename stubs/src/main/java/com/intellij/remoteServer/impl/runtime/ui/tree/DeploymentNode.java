// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.runtime.ui.tree;

/** A deployment's node in the servers tree, with what its actions ask and do. */
public interface DeploymentNode extends ServersTreeNode {
  ServerNode getServerNode();

  /** What the node deploys (a Java EE deployment's model). */
  default Object getDeploymentModel() {
    return null;
  }

  boolean isDeployActionVisible();

  boolean isDeployActionEnabled();

  void deploy();

  boolean isUndeployActionEnabled();

  void undeploy();

  boolean isDebugActionVisible();

  void deployWithDebug();

  boolean isDeployed();

  String getDeploymentName();

  default Runnable getRemover() {
    return null;
  }
}
