// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.runtime.ui.tree;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.impl.runtime.ui.RemoteServersViewContribution;
import com.intellij.remoteServer.runtime.Deployment;
import com.intellij.remoteServer.runtime.ServerConnection;

import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

public class ServersTreeStructure {
  private final Project project;

  /**
   * The contribution and node selector are ignored here; the platform's structure builds its nodes
   * from them.
   */
  public ServersTreeStructure(Project project, RemoteServersViewContribution contribution, ServersTreeNodeSelector nodeSelector) {
    this.project = project;
  }

  /** A server node's icon: the server's icon with its state's beside it. */
  public static javax.swing.Icon getServerNodeIcon(javax.swing.Icon itemIcon, javax.swing.Icon statusIcon) {
    return new com.intellij.ui.RowIcon(itemIcon, statusIcon);
  }

  public Project doGetProject() {
    return project;
  }

  protected AbstractTreeNode createDeploymentNode(ServerConnection<?> connection, RemoteServerNode serverNode, Deployment deployment) {
    // Null here, unlike the platform's, which builds a deployment node.
    return null;
  }

  public class RemoteServerNode extends AbstractTreeNode<RemoteServer<?>> implements ServersTreeNode {
    public RemoteServerNode(RemoteServer<?> server) {
      super(project, server);
    }

    public RemoteServer<?> getServer() {
      return getValue();
    }

    /** Whether the server's connection is up. */
    public boolean isConnected() {
      com.intellij.remoteServer.runtime.ServerConnection<?> connection =
        com.intellij.remoteServer.runtime.ServerConnectionManager.getInstance().getConnection(getServer());
      return connection != null && connection.getStatus() == com.intellij.remoteServer.runtime.ConnectionStatus.CONNECTED;
    }
  }

  public class DeploymentNodeImpl extends AbstractTreeNode<Deployment> implements ServersTreeNode {
    private final RemoteServerNode serverNode;

    protected DeploymentNodeImpl(ServerConnection<?> connection, RemoteServerNode serverNode, Deployment value) {
      super(project, value);
      this.serverNode = serverNode;
    }

    public Deployment getDeployment() {
      return getValue();
    }

    public RemoteServerNode getServerNode() {
      return serverNode;
    }

    public JComponent getComponent() {
      return null;
    }

    @Override
    public Collection<? extends AbstractTreeNode> getChildren() {
      // Always empty here; the platform's node collects its children.
      return List.of();
    }

    protected void collectDeploymentChildren(List<AbstractTreeNode> children) {
    }

    @Override
    protected void update(PresentationData presentation) {
    }
  }
}
