/*
 * Opens a dialog for choosing the artifacts of the selected application-server configuration. The
 * action is shown only for such a configuration, and is enabled only when that configuration has
 * deployment settings.
 */
package com.intellij.javaee.view.tool.action;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.view.ServerArtifactsDialog;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class ChooseArtifactsAction extends DumbAwareAction {

  @Override
  public void update(@NotNull final AnActionEvent e) {
    final RunnerAndConfigurationSettings settings = AppServerActionBase.getTargetSettings(e);
    final boolean visible = settings != null;
    e.getPresentation().setVisible(visible);
    // The cast is reached only when settings is non-null, because && short-circuits, and
    // getTargetSettings then guarantees a CommonStrategy configuration.
    e.getPresentation().setEnabled(visible && ((CommonStrategy)settings.getConfiguration()).getDeploymentSettings() != null);
  }

  @Override
  public void actionPerformed(@NotNull final AnActionEvent e) {
    final Project project = e.getProject();
    // Without a project the dialog cannot be built, so the action does nothing.
    if (project == null) return;

    final RunnerAndConfigurationSettings settings = AppServerActionBase.getTargetSettings(e);
    if (settings == null) return;

    final CommonStrategy configuration = (CommonStrategy)settings.getConfiguration();
    final ServerArtifactsDialog dialog = new ServerArtifactsDialog(project, configuration);
    dialog.show();
  }
}
