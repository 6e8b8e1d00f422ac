/*
 * A toggle action that shows and changes whether the deployments selected in an action event stay
 * deployed after the server disconnects. update shows the toggle only when the configuration's
 * deployment provider reports that it undeploys on disconnect. isSelected reads the flag for each
 * deployment model from the project's DeploymentManager, and setSelected writes it to each of
 * them. Every method does its work inside an anonymous adapter passed to processAction and carries
 * any result out through a Ref, because the callback has no way to return it.
 */
package com.intellij.javaee.deployment;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class KeepDeployedAfterDisconnectAction extends ToggleAction {

  public KeepDeployedAfterDisconnectAction() {
    super("Leave artifact deployed after disconnect", null, AllIcons.Actions.Forward);
  }

  @Override
  public void update(@NotNull final AnActionEvent e) {
    super.update(e);
    // Starts as false, so the action stays hidden unless doUpdate runs and sets it.
    final Ref<Boolean> visible = new Ref<Boolean>(false);
    new UpdateAdapter() {
      @Override
      protected boolean doUpdate(final AnActionEvent e, final J2EEServerInstance serverInstance, final CommonModel model, final Project project, final List<DeploymentModel> deploymentModels) {
        // The model is cast to CommonStrategy, so the adapter must supply one.
        visible.set(((CommonStrategy) model).getDeploymentProvider().isNeedUndeployOnDisconnect());
        // Visibility is recorded before delegating, and the default check's result goes back to
        // the adapter unchanged.
        return super.doUpdate(e, serverInstance, model, project, deploymentModels);
      }
    }.processAction(e);

    // Set after processAction, so this visibility wins over any value set earlier in update.
    e.getPresentation().setVisible(visible.get());
  }

  public boolean isSelected(@NotNull final AnActionEvent e) {
    final Ref<Boolean> result = new Ref<Boolean>(false);
    new DeploymentActionAdapter() {
      protected void doProcessAction(final AnActionEvent e, final J2EEServerInstance serverInstance, final CommonModel model, final Project project, final List<DeploymentModel> deploymentModels) {
        // An empty selection reads as unselected rather than vacuously true.
        if (deploymentModels.isEmpty()) return;
        DeploymentManager deploymentManager = DeploymentManager.getInstance(project);
        for (DeploymentModel deploymentModel : deploymentModels) {
          // A single model that is not kept deployed makes the whole selection unselected; for
          // example, two models with only one kept give false.
          if (!deploymentManager.isKeepDeployedAfterDisconnect(deploymentModel, model)) {
            return;
          }
        }
        result.set(true);
      }
    }.processAction(e);
    return result.get().booleanValue();
  }

  public void setSelected(@NotNull final AnActionEvent e, final boolean state) {
    new DeploymentActionAdapter() {
      protected void doProcessAction(final AnActionEvent e, final J2EEServerInstance serverInstance, final CommonModel model, final Project project, final List<DeploymentModel> deploymentModels) {
        DeploymentManager deploymentManager = DeploymentManager.getInstance(project);
        for (DeploymentModel deploymentModel : deploymentModels) {
          // Every model gets the same state, so a mixed selection becomes uniform.
          deploymentManager.setKeepDeployedAfterDisconnect(deploymentModel, model, state);
        }
      }
    }.processAction(e);
  }
}
