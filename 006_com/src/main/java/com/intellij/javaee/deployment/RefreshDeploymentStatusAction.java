/*
 * An action that passes the server instance and run configuration resolved from the event to the
 * project's DeploymentManager, so it refreshes deployment status.
 */
package com.intellij.javaee.deployment;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RefreshDeploymentStatusAction extends AnAction {
  public RefreshDeploymentStatusAction() {
    super(J2EEBundle.message("action.name.refresh.deployment.status"), null, AllIcons.Actions.Refresh);
  }

  public void actionPerformed(@NotNull final AnActionEvent e) {
    new DeploymentActionAdapter() {
      protected void doProcessAction(final AnActionEvent event, final J2EEServerInstance serverInstance, final CommonModel model, final Project project, final List<DeploymentModel> deploymentModels) {
        // The deploymentModels list is not passed on; only the server instance and model reach the
        // manager.
        DeploymentManager.getInstance(project).updateAllDeploymentStatus(serverInstance, model);
      }
    }.processAction(e);
  }
}
