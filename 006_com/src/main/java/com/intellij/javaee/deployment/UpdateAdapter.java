/*
 * Turns the adapter's action path into an update step: processAction from the base class sets the
 * presentation's enabled flag instead of acting.
 */
package com.intellij.javaee.deployment;

import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;

import java.util.List;

/** Enables a deployment action where {@link #doUpdate} agrees: by default while its server instance is connected. */
public class UpdateAdapter extends DeploymentActionAdapter {
  @Override
  protected void noContext(AnActionEvent e) {
    // Missing context, project or server instance disables the action.
    e.getPresentation().setEnabled(false);
  }

  @Override
  protected final void doProcessAction(AnActionEvent e, J2EEServerInstance serverInstance, CommonModel commonModel, Project project,
                                       List<DeploymentModel> models) {
    // Being final, this leaves doUpdate as the only place for subclasses to change the rule.
    e.getPresentation().setEnabled(doUpdate(e, serverInstance, commonModel, project, models));
  }

  protected boolean doUpdate(AnActionEvent e, J2EEServerInstance serverInstance, CommonModel commonModel, Project project,
                             List<DeploymentModel> selectedModels) {
    // The selected models are ignored by default; overrides can use them.
    return serverInstance.isConnected();
  }
}
