/*
 * Holds the shared update and run logic for actions on a run configuration selected in the
 * services view. update and actionPerformed both find the target settings the same way. Subclasses
 * decide through isEnabled whether the action may run, and supply the work in doActionPerformed.
 * The action is hidden when no application-server configuration is selected.
 */
package com.intellij.javaee.view.tool.action;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.dashboard.RunDashboardRunConfigurationNode;
import com.intellij.execution.services.ServiceViewActionUtils;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AppServerActionBase extends DumbAwareAction {
  protected AppServerActionBase() {
  }

  protected AppServerActionBase(String text, final String description, final Icon icon) {
    super(text, description, icon);
  }

  @Override
  public void update(@NotNull final AnActionEvent e) {
    final RunnerAndConfigurationSettings settings = getTargetSettings(e);
    // Visibility depends only on whether a matching configuration is selected; enabling also needs
    // the subclass check, which is only reached with non-null settings.
    final boolean visible = settings != null;
    e.getPresentation().setVisible(visible);
    e.getPresentation().setEnabled(visible && isEnabled(settings));
  }

  protected boolean isEnabled(@NotNull final RunnerAndConfigurationSettings settings) {
    return true;
  }

  @Override
  public void actionPerformed(@NotNull final AnActionEvent e) {
    final RunnerAndConfigurationSettings settings = getTargetSettings(e);
    // The settings are looked up again instead of reusing the result from update; when nothing
    // matches, the action does nothing.
    if (settings != null) {
      doActionPerformed(settings);
    }
  }

  protected abstract void doActionPerformed(@NotNull RunnerAndConfigurationSettings settings);

  @Nullable
  static RunnerAndConfigurationSettings getTargetSettings(@NotNull AnActionEvent e) {
    final RunDashboardRunConfigurationNode runConfigurationNode = ServiceViewActionUtils.getTarget(e, RunDashboardRunConfigurationNode.class);
    if (runConfigurationNode == null) return null;
    final RunnerAndConfigurationSettings settings = runConfigurationNode.getConfigurationSettings();
    // Only CommonStrategy configurations qualify, and subclasses rely on this when they cast
    // getConfiguration() without a check.
    return settings.getConfiguration() instanceof CommonStrategy
           ? settings
           : null;
  }
}
