/*
 * Shows one run configuration as a server node in the servers tree. It maps the process state that
 * ServersConfigManager reports for the configuration's CommonStrategy onto ServerState, and the
 * start, stop, deploy-all and connection checks are all derived from that state. Child
 * ArtifactNodes come from the configured deployment models merged with the deployments the server
 * extension reports, or from the models alone when there is no extension. Start runs the settings
 * with the chosen executor, stop destroys the process handler the manager holds, and deploy-all
 * queues each model into a DeploymentWorker.
 */
package com.intellij.javaee.view.tool;

import com.intellij.execution.Executor;
import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.impl.RunDialog;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.oss.agent.DeploymentData;
import com.intellij.javaee.oss.server.JavaeeServerDeployExtension;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.javaee.view.ServerProcessState;
import com.intellij.javaee.view.ServersBundle;
import com.intellij.javaee.view.ServersConfigManager;
import com.intellij.javaee.view.tool.action.DeploymentWorker;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.impl.runtime.ui.tree.ServerNode;
import com.intellij.remoteServer.impl.runtime.ui.tree.ServersTreeStructure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class AppServerNode extends AbstractTreeNode<RunnerAndConfigurationSettings> implements ServerNode {
  private static final Logger LOG = Logger.getInstance(AppServerNode.class);
  private final Project myProject;

  public AppServerNode(Project project, @NotNull RunnerAndConfigurationSettings settings) {
    super(project, settings);
    myProject = project;
  }

  /**
   * Every other method reaches the server through this cast, so settings whose configuration is
   * not a CommonStrategy fail here with a ClassCastException.
   */
  public CommonStrategy getCommonStrategy() {
    return (CommonStrategy)getValue().getConfiguration();
  }

  @Override
  public boolean isConnected() {
    // The process being RUNNING is not enough; the manager must also confirm the connection, and
    // deploy-all depends on this check.
    return getState() == ServerState.RUNNING &&
           ServersConfigManager.getInstance(myProject).isConnectedAndRunning(getCommonStrategy());
  }

  @Override
  public boolean isStopActionEnabled() {
    return getState() == ServerState.RUNNING;
  }

  @Override
  public ServerState getState() {
    // Any process state other than the three matched below, null included, falls through to
    // STOPPED.
    ServerProcessState processState = ServersConfigManager.getInstance(myProject).getServerProcessState(getCommonStrategy());
    if (processState == ServerProcessState.RUNNING) {
      return ServerState.RUNNING;
    }
    else if (processState == ServerProcessState.STARTING) {
      return ServerState.STARTING;
    }
    else if (processState == ServerProcessState.TERMINATING) {
      return ServerState.STOPPING;
    }
    return ServerState.STOPPED;
  }

  @NotNull
  @Override
  public Collection<? extends AbstractTreeNode> getChildren() {
    CommonStrategy server = getCommonStrategy();
    JavaeeServerDeployExtension extension = ServersConfigManager.getInstance(myProject).getServerExtension(server);
    Collection<? extends DeploymentModel> models = server.getDeploymentModels();
    if (extension != null) {
      // The TreeMap keeps children sorted by deployment name, and a later model with the same name
      // replaces the earlier node.
      SortedMap<String, ArtifactNode> deploymentName2Node = new TreeMap<>();
      for (DeploymentModel model : models) {
        String deploymentName = extension.getDeploymentName(model);
        deploymentName2Node.put(deploymentName, new ArtifactNode(myProject, deploymentName, model));
      }
      DeploymentData[] deployments = extension.getDeployments();
      if (deployments != null) {
        for (DeploymentData deployment : deployments) {
          String deploymentName = deployment.getName();
          // For example, with models named a and b and a server report of b started and c stopped,
          // the result is a (flag never set), b (started), and c as a model-less node marked not
          // started.
          ArtifactNode node = deploymentName2Node.get(deploymentName);
          if (node == null) {
            node = new ArtifactNode(myProject, deploymentName);
            deploymentName2Node.put(deploymentName, node);
          }
          node.setStarted(deployment.isStarted());
        }
      }
      return new ArrayList<>(deploymentName2Node.values());
    }
    // With no extension there are no names or started flags, so each model gets a plain node in
    // the models' own order.
    Collection<AbstractTreeNode> children = new ArrayList<>();
    for (DeploymentModel model : models) {
      children.add(new ArtifactNode(myProject, model));
    }
    return children;
  }

  @Override
  protected void update(@NotNull PresentationData presentation) {
    ServerState state = getState();
    final boolean isLocal = getCommonStrategy().isLocal();
    presentation.setPresentableText(ServersBundle.message("ServersTreeStructure.node.server",
                                                         getCommonStrategy().getName(),
                                                         isLocal ? ServersBundle.message(
                                                           "ServersTreeStructure.node.server.place.local")
                                                                 : ServersBundle.message(
                                                           "ServersTreeStructure.node.server.place.remote")));
    final Icon itemIcon = getCommonStrategy().getIcon();
    // A missing icon is only logged with the server type; execution continues.
    LOG.assertTrue(itemIcon != null, getCommonStrategy().getType());
    final Icon statusIcon = state.getIcon();
    presentation.setIcon(ServersTreeStructure.getServerNodeIcon(itemIcon, statusIcon));
  }

  @Override
  public void stopServer() {
    ServersConfigManager configManager = ServersConfigManager.getInstance(myProject);
    final ProcessHandler processHandler = configManager.getServerProcessHandler(getCommonStrategy());
    // With no process handler there is nothing to stop, and the call silently does nothing.
    if (processHandler != null) {
      processHandler.destroyProcess();
    }
  }

  @Override
  public boolean isStartActionEnabled(@NotNull Executor executor) {
    // Start is offered only when fully stopped and when a runner exists for this executor id and
    // these settings.
    return (getState() == ServerState.STOPPED && ProgramRunnerUtil.getRunner(executor.getId(), getValue()) != null);
  }

  @Override
  public void startServer(@NotNull Executor executor) {
    ProgramRunnerUtil.executeConfiguration(getValue(), executor);
  }

  @Override
  public boolean isDeployAllActionEnabled() {
    return isConnected();
  }

  @Override
  public void deployAll() {
    DeploymentWorker worker = new DeploymentWorker(myProject);
    ServersConfigManager configManager = ServersConfigManager.getInstance(myProject);
    final CommonStrategy server = getCommonStrategy();
    J2EEServerInstance serverInstance = configManager.getServerInstance(server);
    // Without a server instance nothing is queued, yet compileAndDeploy below still runs on the
    // empty worker.
    if (serverInstance != null) {
      for (DeploymentModel model : server.getDeploymentModels()) {
        worker.addDeploymentItem(serverInstance, model);
      }
    }
    worker.compileAndDeploy();
  }

  @Override
  public void editConfiguration() {
    RunDialog.editConfiguration(getProject(), getValue(), ServersBundle.message("ServersToolWindowContent.action.edit.config.title"));
  }
}
