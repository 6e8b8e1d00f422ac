// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.runtime.ui;

import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.impl.runtime.ui.tree.ServersTreeStructure;
import com.intellij.remoteServer.runtime.ServerConnection;

public class ServersToolWindowContent extends javax.swing.JPanel {
  private final com.intellij.remoteServer.impl.runtime.ui.tree.TreeBuilderBase myBuilder =
    new com.intellij.remoteServer.impl.runtime.ui.tree.TreeBuilderBase();

  public com.intellij.remoteServer.impl.runtime.ui.tree.TreeBuilderBase getBuilder() {
    return myBuilder;
  }

  public Project getProject() {
    return null;
  }

  public static boolean isDeploymentNodeMatch(ServersTreeStructure.DeploymentNodeImpl node, ServerConnection<?> connection,
                                              String deploymentName) {
    // Always false here; the platform's check compares the node's connection and deployment name.
    return false;
  }
}
