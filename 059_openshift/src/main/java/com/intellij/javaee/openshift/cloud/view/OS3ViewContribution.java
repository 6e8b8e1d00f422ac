/*
 * Supplies the OpenShift-specific parts of the servers tool window: the servers registered for its
 * window id, and a tree structure whose deployment nodes carry the tabbed detail panels.
 * Availability listening and tree setup do nothing here, no extra server nodes are created, and no
 * data is provided. The log node selector locates a deployment node for a given connection and
 * deployment name.
 */
package com.intellij.javaee.openshift.cloud.view;

import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.impl.runtime.ui.RemoteServersViewContribution;
import com.intellij.remoteServer.impl.runtime.ui.ServersToolWindowContent;
import com.intellij.remoteServer.impl.runtime.ui.TreeNodeSelector;
import com.intellij.remoteServer.impl.runtime.ui.tree.ServersTreeNodeSelector;
import com.intellij.remoteServer.impl.runtime.ui.tree.ServersTreeStructure;
import com.intellij.remoteServer.impl.runtime.ui.tree.TreeBuilderBase;
import com.intellij.remoteServer.runtime.ServerConnection;
import com.intellij.ui.treeStructure.Tree;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OS3ViewContribution extends RemoteServersViewContribution {

  @Override
  public List<RemoteServer<?>> getRemoteServers() {
    // Filters the remote servers by the window id that OS3ToolWindowManager registers.
    return getRemoteServersByToolWindowId(OS3ToolWindowManager.WINDOW_ID);
  }

  @Override
  public void setupAvailabilityListener(@NotNull Project project, @NotNull Runnable checkAvailability) {
  }

  @Override
  public void setupTree(Project project, Tree tree, TreeBuilderBase treeBuilder) {
  }

  @NotNull
  @Override
  public List<AbstractTreeNode<?>> createServerNodes(Project project) {
    //noinspection unchecked
    return Collections.emptyList();
  }

  @Nullable
  @Override
  public Object getData(@NotNull String dataId, @NotNull ServersToolWindowContent toolWindow) {
    return null;
  }

  @Override
  public ServersTreeStructure createTreeStructure(@NotNull Project project, @NotNull ServersTreeNodeSelector treeNodeSelector) {
    // Deployment nodes in this structure are OS3DeploymentNode instances, which is the class the
    // log selector below expects.
    return new OS3TreeStructure(project, this, treeNodeSelector);
  }

  @Override
  public TreeNodeSelector createLogNodeSelector(ServerConnection<?> connection, String deploymentName, String logName) {
    // The returned selector visits only OS3DeploymentNode instances. It accepts a node whose
    // connection and deployment name match; the log name plays no part in the match.
    return new TreeNodeSelector<OS3TreeStructure.OS3DeploymentNode>() {
      @Override
      public boolean visit(@NotNull OS3TreeStructure.OS3DeploymentNode node) {
        return ServersToolWindowContent.isDeploymentNodeMatch(node, connection, deploymentName);
      }

      public Class<OS3TreeStructure.OS3DeploymentNode> getNodeClass() {
        return OS3TreeStructure.OS3DeploymentNode.class;
      }
    };
  }
}
