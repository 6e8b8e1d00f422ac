/*
 * Deploys the deployment models of a server run configuration: all of them, or only the selected
 * ones. Each handler hands the event to an adapter's processAction, and the overridden hook
 * receives the server instance, common model, project and selected models. update changes only the
 * label and leaves the enabled state to the base doUpdate. actionPerformed reports to
 * deployModules whether the configuration has a compile step before run.
 */
package com.intellij.javaee.deployment;

import com.intellij.compiler.options.CompileStepBeforeRun;
import com.intellij.compiler.options.CompileStepBeforeRunNoErrorCheck;
import com.intellij.execution.RunManagerEx;
import com.intellij.icons.AllIcons;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DeployAction extends AnAction {
  public DeployAction() {
    // The description is empty and the label is corrected on each update.
    super(J2EEBundle.message("action.name.deploy.all"), "", AllIcons.Nodes.Deploy);
  }

  public void update(@NotNull final AnActionEvent e) {
    new UpdateAdapter() {
      @Override
      protected boolean doUpdate(AnActionEvent e,
                                 J2EEServerInstance serverInstance,
                                 CommonModel commonModel,
                                 Project project,
                                 List<DeploymentModel> selectedModels) {
        // An empty selection keeps the deploy-all label that the constructor sets; any selection
        // switches to the deploy-selected wording.
        e.getPresentation().setText((selectedModels.isEmpty() ? J2EEBundle.message("action.name.deploy.all")
                                                              : J2EEBundle.message("action.name.deploy.selected")));
        // Returning the base result keeps its enabling logic unchanged.
        return super.doUpdate(e, serverInstance, commonModel, project, selectedModels);
      }
    }.processAction(e);
  }

  public void actionPerformed(@NotNull final AnActionEvent e) {
    new PerformAdapter() {
      @Override
      protected void doPerform(AnActionEvent e, J2EEServerInstance serverInstance,
                               CommonModel commonModel, Project project,
                               List<DeploymentModel> selectedModels) {
        // Counts the configuration's before-run tasks with either compile step id; for example,
        // one plain compile step gives 1.
        final int i = RunManagerEx.getTasksCount(project, commonModel,
            CompileStepBeforeRun.ID,
            CompileStepBeforeRunNoErrorCheck.ID
        );
        final DeploymentManager deploymentManager = DeploymentManager.getInstance(project);
        // Passes true when at least one compile step was counted, together with the selected
        // models, which may be empty.
        deploymentManager.deployModules(serverInstance, commonModel, i > 0, null, selectedModels);
      }
    }.processAction(e);
  }
}
