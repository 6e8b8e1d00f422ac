package com.intellij.javaee.deployment;

import com.intellij.javaee.run.configuration.view.JavaeeDeploymentActionContext;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;

import java.util.List;

/**
 * Runs a deployment action on what its event's context names (the server instance, its configuration, the selected
 * deployments); an event without that context, or without a project or instance, does nothing.
 */
public class DeploymentActionAdapter {
  public void processAction(AnActionEvent e) {
    JavaeeDeploymentActionContext context = e.getData(JavaeeDeploymentActionContext.KEY);
    Project project = e.getProject();
    if (context == null || project == null || context.getServerInstance() == null) {
      noContext(e);
      return;
    }
    doProcessAction(e, context.getServerInstance(), context.getCommonModel(), project, context.getSelectedModels());
  }

  protected void noContext(AnActionEvent e) {
  }

  protected void doProcessAction(AnActionEvent e, J2EEServerInstance serverInstance, CommonModel commonModel, Project project,
                                 List<DeploymentModel> models) {
  }
}
