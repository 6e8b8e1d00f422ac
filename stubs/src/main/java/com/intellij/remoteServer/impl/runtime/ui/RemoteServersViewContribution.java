// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.runtime.ui;

import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.impl.runtime.ui.tree.ServersTreeNodeSelector;
import com.intellij.remoteServer.impl.runtime.ui.tree.ServersTreeStructure;
import com.intellij.remoteServer.impl.runtime.ui.tree.TreeBuilderBase;
import com.intellij.remoteServer.runtime.ServerConnection;
import com.intellij.ui.treeStructure.Tree;

import java.util.List;

/**
 * A class of fixed empty lists and nulls here; the platform declares an interface that each view
 * implements.
 */
public class RemoteServersViewContribution {
  public List<RemoteServer<?>> getRemoteServers() {
    return List.of();
  }

  public static List<RemoteServer<?>> getRemoteServersByToolWindowId(String toolWindowId) {
    return List.of();
  }

  public void setupAvailabilityListener(Project project, Runnable checkAvailability) {
  }

  public void setupTree(Project project, Tree tree, TreeBuilderBase builder) {
  }

  public List<AbstractTreeNode<?>> createServerNodes(Project project) {
    return List.of();
  }

  public Object getData(String dataId, ServersToolWindowContent content) {
    return null;
  }

  public ServersTreeStructure createTreeStructure(Project project, ServersTreeNodeSelector nodeSelector) {
    return null;
  }

  public TreeNodeSelector createLogNodeSelector(ServerConnection<?> connection, String deploymentName, String logName) {
    return null;
  }
}
