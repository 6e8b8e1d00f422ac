/*
 * An action that starts undeploying the selected deployments from a server instance. update
 * enables it only when the adapter's default check passes, the selection is not empty and every
 * selected deployment has status UNKNOWN or DEPLOYED. actionPerformed asks the configuration's
 * deployment provider to start undeploying each selected model. It reports any exception to the
 * server instance as a server error.
 */
package com.intellij.javaee.deployment;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class UndeployAction extends AnAction {

  public UndeployAction() {
    super(J2EEBundle.message("action.name.undeploy"), "", AllIcons.Nodes.Undeploy);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    new UpdateAdapter() {
      @Override
      protected boolean doUpdate(AnActionEvent e, final J2EEServerInstance serverInstance, final CommonModel model, final Project project, final List<DeploymentModel> deploymentModels) {
        // When the default check fails, the status checks below are skipped.
        if (!super.doUpdate(e, serverInstance, model, project, deploymentModels)) return false;
        // An empty selection disables the action.
        if (deploymentModels.isEmpty()) return false;
        DeploymentManager deploymentManager = DeploymentManager.getInstance(project);
        for (DeploymentModel deploymentModel : deploymentModels) {
          final DeploymentStatus status = deploymentManager.getDeploymentStatus(deploymentModel, model);
          // Any other status on a single model disables the action for the whole selection.
          if (!(status == DeploymentStatus.UNKNOWN || status == DeploymentStatus.DEPLOYED)) {
            return false;
          }
        }
        return true;
      }
    }.processAction(e);
  }

  public void actionPerformed(@NotNull final AnActionEvent e) {
    new PerformAdapter() {
      protected void doPerform(final AnActionEvent e,
                               final J2EEServerInstance serverInstance,
                               final CommonModel model,
                               final Project project,
                               final List<DeploymentModel> deploymentModels) {
        // One try wraps the whole loop, so an exception on one model stops the remaining
        // undeploys, and only that exception is registered.
        try {
          for (final DeploymentModel deploymentModel : deploymentModels) {
            ((CommonStrategy) model).getDeploymentProvider().startUndeploy(serverInstance, deploymentModel);
          }
        }
        catch (Exception ex) {
          serverInstance.registerServerError(ex);
        }
      }
    }.processAction(e);
  }
}
