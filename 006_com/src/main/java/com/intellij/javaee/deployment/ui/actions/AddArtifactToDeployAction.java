/*
 * Adds an artifact to the deployment panel by handing the work to a runnable built around that
 * panel. The action is enabled only while the runnable reports at least one available artifact.
 */
package com.intellij.javaee.deployment.ui.actions;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.deployment.ui.DeploymentSettingsPanel;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

public class AddArtifactToDeployAction extends AnAction {
  private final AddArtifactToDeployActionRunnable myRunnable;

  public AddArtifactToDeployAction(DeploymentSettingsPanel panel) {
    super("Artifact...", null, AllIcons.Nodes.Artifact);
    myRunnable = new AddArtifactToDeployActionRunnable(panel);
  }

  public void update(@NotNull AnActionEvent e) {
    // The availability check runs on every update call, so enablement follows the runnable's
    // current artifact list.
    e.getPresentation().setEnabled(!myRunnable.getAvailableArtifacts().isEmpty());
  }

  public void actionPerformed(@NotNull AnActionEvent e) {
    myRunnable.run();
  }
}
