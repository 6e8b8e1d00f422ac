/*
 * Tree action that removes the selected artifact from its server after a yes/no confirmation. It
 * undeploys the artifact, drops its deployment model from the server's deployment settings, then
 * queues a refresh of the servers tree. It is enabled only for artifact nodes that have a
 * deployment model.
 */
package com.intellij.javaee.view.tool.action;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.view.ServersBundle;
import com.intellij.javaee.view.tool.ArtifactNode;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.ui.Messages;
import com.intellij.remoteServer.impl.runtime.ui.ServersToolWindowContent;
import com.intellij.remoteServer.impl.runtime.ui.tree.actions.ServersTreeAction;

import org.jetbrains.annotations.NotNull;

public class RemoveArtifactAction extends ServersTreeAction<ArtifactNode> {
  public RemoveArtifactAction() {
    super(
        ServersBundle.message("ServersToolWindowContent.action.remove.name"),
        ServersBundle.message("ServersToolWindowContent.action.remove.description"),
        AllIcons.General.Remove);
  }

  @Override
  protected Class<ArtifactNode> getTargetNodeClass() {
    return ArtifactNode.class;
  }

  @Override
  protected boolean isEnabled4(ArtifactNode node) {
    return node.getDeploymentModel() != null;
  }

  @Override
  protected void doActionPerformed(@NotNull ServersToolWindowContent content, @NotNull AnActionEvent e, ArtifactNode node) {
    int result = Messages.showYesNoDialog(
            content,
            ServersBundle.message("ServersToolWindowContent.action.remove.confirmation.message"),
            ServersBundle.message("ServersToolWindowContent.action.remove.confirmation.title"),
            Messages.getWarningIcon());
    // Any answer other than Yes, including closing the dialog, leaves the server and its settings
    // untouched.
    if (result != Messages.YES) {
      return;
    }

    // Undeploy runs whether or not the settings update below can happen.
    node.undeploy();

    // The model is read again here rather than trusted from the enable check, and a null model or
    // missing settings just skips removal from the settings.
    DeploymentModel deploymentModel = node.getDeploymentModel();
    DeploymentSettings deploymentSettings = node.getServer().getCommonStrategy().getDeploymentSettings();
    if (deploymentModel != null && deploymentSettings != null) {
      deploymentSettings.removeModel(deploymentModel);
    }

    // The tree is refreshed even when the settings update was skipped, so the view reflects the
    // undeploy.
    content.getBuilder().queueUpdate();
  }
}
