/*
 * Runs a deployment action only when its server instance is not stopped. The final doProcessAction
 * shows an error dialog and returns if the instance is stopped; otherwise it passes all its
 * arguments unchanged to the subclass's doPerform.
 */
package com.intellij.javaee.deployment;

import com.intellij.CommonBundle;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;

import java.util.List;

public abstract class PerformAdapter extends DeploymentActionAdapter {
  /**
   * Final, so subclasses cannot skip the stopped check; they add behaviour through doPerform.
   */
  protected final void doProcessAction(final AnActionEvent e,
                                       J2EEServerInstance instance,
                                       final CommonModel commonModel,
                                       Project project,
                                       List<DeploymentModel> models) {
    if (instance.isStopped()) {
       Messages.showErrorDialog(project, J2EEBundle.message("PerformAdapter.server.is.stopped"), CommonBundle.getErrorTitle());
       return;
    }
    doPerform(e, instance, commonModel, project, models);
  }

  /**
   * Called only once the instance has been found not stopped.
   */
  protected abstract void doPerform(final AnActionEvent e, final J2EEServerInstance instance, final CommonModel commonModel, Project project, List<DeploymentModel> models);
}
