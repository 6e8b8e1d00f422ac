/*
 * Acts as a leaf for one deployment under an AppServerNode parent. It is built from a managed
 * deployment model, from a name the server reports, or from both. Each update merges the server's
 * started flag with the status from DeploymentManagerEx into myDeploymentStatus, and the undeploy
 * and isDeployed checks read that stored value, so they reflect the last refresh. Managed models
 * are deployed and undeployed through the server instance from ServersConfigManager, while
 * name-only nodes undeploy through the server extension on a pooled thread.
 */
package com.intellij.javaee.view.tool;

import com.intellij.icons.AllIcons;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.oss.server.JavaeeServerDeployExtension;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.javaee.view.ServersBundle;
import com.intellij.javaee.view.ServersConfigManager;
import com.intellij.javaee.view.tool.action.DeploymentWorker;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.impl.runtime.ui.tree.DeploymentNode;
import com.intellij.remoteServer.impl.runtime.ui.tree.ServerNode;
import com.intellij.ui.RowIcon;
import com.intellij.util.ui.UIUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Consumer;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class ArtifactNode extends AbstractTreeNode<Object> implements DeploymentNode {
  private final String myDeploymentName;
  private final DeploymentModel myDeploymentModel;
  /**
   * Stays null until the parent calls setStarted, meaning the server reported nothing; update then
   * treats it as NOT_DEPLOYED.
   */
  private Boolean myStarted;
  /**
   * Null until the first update, so until then isDeployed and isUndeployActionEnabled return
   * false.
   */
  private DeploymentStatus myDeploymentStatus;
  private final Project myProject;

  /**
   * A deployment found only on the server: the value is the name and there is no model, so deploy
   * does nothing and undeploy uses the extension by name.
   */
  public ArtifactNode(@NotNull Project project, @NotNull String deploymentName) {
    super(project, deploymentName);
    myProject = project;
    myDeploymentName = deploymentName;
    myDeploymentModel = null;
  }

  public ArtifactNode(@NotNull Project project, @NotNull String deploymentName, @NotNull DeploymentModel deploymentModel) {
    super(project, deploymentModel);
    myProject = project;
    myDeploymentName = deploymentName;
    myDeploymentModel = deploymentModel;
  }

  /**
   * Used when no server extension exists; the name stays null, which is harmless because undeploy
   * takes the model path for such nodes.
   */
  public ArtifactNode(@NotNull Project project, @NotNull DeploymentModel deploymentModel) {
    super(project, deploymentModel);
    myProject = project;
    myDeploymentName = null;
    myDeploymentModel = deploymentModel;
  }

  public void setStarted(boolean started) {
    myStarted = started;
  }

  public String getDeploymentName() {
    return myDeploymentName;
  }

  public DeploymentModel getDeploymentModel() {
    return myDeploymentModel;
  }

  @NotNull
  @Override
  public Collection<? extends AbstractTreeNode> getChildren() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  public ServerNode getServerNode() {
    return getServer();
  }

  @Override
  public boolean isDeployActionVisible() {
    return true;
  }

  @Override
  public boolean isDeployActionEnabled() {
    // Name-only nodes are never deployable, since they have no model.
    return getServer().isConnected() && myDeploymentModel != null && myDeploymentModel.isValid();
  }

  @Override
  public void deploy() {
    DeploymentWorker worker = new DeploymentWorker(myProject);
    // Without a model or a server instance this returns silently without compiling, unlike
    // AppServerNode.deployAll.
    if (myDeploymentModel != null) {
      AppServerNode serverNode = getServer();
      J2EEServerInstance serverInstance = getServerConfigManager().getServerInstance(serverNode.getCommonStrategy());
      if (serverInstance != null) {
        worker.addDeploymentItem(serverInstance, myDeploymentModel);
        worker.compileAndDeploy();
      }
    }
  }

  @Override
  public boolean isUndeployActionEnabled() {
    return getServer().isConnected() &&
           (getDeploymentStatus() == DeploymentStatus.DEPLOYED || getDeploymentStatus() == DeploymentStatus.PREPARED);
  }

  @Override
  public void undeploy() {
    ServersConfigManager configManager = getServerConfigManager();
    if (myDeploymentModel != null) {
      AppServerNode serverNode = getServer();
      J2EEServerInstance serverInstance = configManager.getServerInstance(serverNode.getCommonStrategy());
      if (serverInstance != null) {
        // Managed deployments are undeployed by the configuration's deployment provider, not by
        // the extension.
        serverNode.getCommonStrategy().getDeploymentProvider().startUndeploy(serverInstance, myDeploymentModel);
      }
    }
    else {
      performDeploymentAction(configManager, extension -> extension.undeploy(getDeploymentName()));
    }
  }

  public void performDeploymentAction(final ServersConfigManager configManager,
                                      final Consumer<? super JavaeeServerDeployExtension> runnable) {
    final CommonStrategy server = getServer().getCommonStrategy();
    final JavaeeServerDeployExtension extension = configManager.getServerExtension(server);
    if (extension != null) {
      // Runs the action off the UI thread, then queues the settings-changed notice with
      // invokeLater so it comes after the action returns; with no extension nothing runs at all.
      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        runnable.accept(extension);
        ApplicationManager.getApplication().invokeLater(() -> configManager.onDeploymentSettingsChanged(server));
      });
    }
  }

  @Override
  public boolean isDebugActionVisible() {
    return false;
  }

  @Override
  public void deployWithDebug() {
  }

  @Override
  public boolean isDeployed() {
    return myDeploymentStatus == DeploymentStatus.DEPLOYED;
  }

  private ServersConfigManager getServerConfigManager() {
    return ServersConfigManager.getInstance(myProject);
  }

  public AppServerNode getServer() {
    // Assumes the parent is an AppServerNode; a node placed elsewhere fails here with a
    // ClassCastException.
    return (AppServerNode)getParent();
  }

  public DeploymentStatus getDeploymentStatus() {
    return myDeploymentStatus;
  }

  @Override
  protected void update(@NotNull PresentationData presentation) {
    // Maps the server's flag: unset gives NOT_DEPLOYED, true gives DEPLOYED, and false gives
    // PREPARED.
    DeploymentStatus immediateDeploymentStatus =
      myStarted == null ? DeploymentStatus.NOT_DEPLOYED : (myStarted ? DeploymentStatus.DEPLOYED : DeploymentStatus.PREPARED);
    String text;
    Icon icon;
    TextAttributesKey key;
    if (myDeploymentModel == null) {
      myDeploymentStatus = immediateDeploymentStatus;
      text = ServersBundle.message("ServersTreeStructure.node.artifact", myDeploymentName);
      icon = AllIcons.Nodes.Artifact;
      key = ServersTreeTextAttributes.NON_IDEA_DEPLOYMENT;
    }
    else {
      final CommonStrategy server = getServer().getCommonStrategy();
      // Precedence: the manager's ACTIVATING or DISCONNECTED wins first, then a server-reported
      // DEPLOYED, then the manager's FAILED, then a server-reported PREPARED, and otherwise the
      // manager's status. For example, FAILED from the manager with a started flag yields
      // DEPLOYED, and NOT_DEPLOYED with a stopped flag yields PREPARED.
      DeploymentStatus deploymentStatus = DeploymentManagerEx.getInstanceEx(myProject).getDeploymentStatus(myDeploymentModel, server);
      // merge the managed status with the status reported by the server itself
      if (deploymentStatus == DeploymentStatus.ACTIVATING || deploymentStatus == DeploymentStatus.DISCONNECTED) {
        myDeploymentStatus = deploymentStatus;
      }
      else if (immediateDeploymentStatus == DeploymentStatus.DEPLOYED) {
        myDeploymentStatus = immediateDeploymentStatus;
      }
      else if (deploymentStatus == DeploymentStatus.FAILED) {
        myDeploymentStatus = deploymentStatus;
      }
      else if (immediateDeploymentStatus == DeploymentStatus.PREPARED) {
        myDeploymentStatus = immediateDeploymentStatus;
      }
      else {
        myDeploymentStatus = deploymentStatus;
      }

      // The status is stored before this check, so status checks stay current for an invalid
      // model, whose row shows only an error icon and text, with no attributes key or status icon.
      if (!myDeploymentModel.isValid()) {
        presentation.setIcon(UIUtil.getBalloonErrorIcon());
        presentation.setPresentableText(ServersBundle.message("ServersTreeStructure.node.artifact.invalid"));
        return;
      }
      final String name = myDeploymentModel.getDeploymentSource().getPresentableName();
      if (myDeploymentStatus == DeploymentStatus.DEPLOYED) {
        // Whether the artifact is synced is looked up only for deployed entries, and the text
        // changes with it.
        final boolean artifactSynced = getServerConfigManager().isArtifactSynced(server, myDeploymentModel.getArtifact());
        String status =
          ServersBundle.message(artifactSynced ? "ServersTreeStructure.node.artifact.synced" : "ServersTreeStructure.node.artifact.unsynced");
        text = ServersBundle.message("ServersTreeStructure.node.artifact.deployed", name, status);
      }
      else {
        text = ServersBundle.message("ServersTreeStructure.node.artifact", name);
      }
      icon = myDeploymentModel.getDeploymentSource().getIcon();
      key = ServersTreeTextAttributes.IDEA_DEPLOYMENT;
    }
    presentation.setPresentableText(text);
    presentation.setAttributesKey(key);

    // Slot 0 holds the source or artifact icon and slot 1 the status; PREPARED shows the paused
    // icon instead of the status's own icon.
    final RowIcon rowIcon = new RowIcon(2);
    rowIcon.setIcon(icon, 0);
    Icon statusIcon = myDeploymentStatus == DeploymentStatus.PREPARED ?
                      AllIcons.RunConfigurations.TestPaused :
                      myDeploymentStatus.getIcon(null);
    rowIcon.setIcon(statusIcon, 1);
    presentation.setIcon(rowIcon);
  }
}
