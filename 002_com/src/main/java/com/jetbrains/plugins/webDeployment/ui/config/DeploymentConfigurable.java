package com.jetbrains.plugins.webDeployment.ui.config;

import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import org.jetbrains.annotations.Nullable;

/** The deployment settings page, opened on a server. */
public final class DeploymentConfigurable {
  private DeploymentConfigurable() {
  }

  /**
   * Opens the deployment settings; a new server (from the add dialog) joins the project's servers first, so that the
   * page, and whoever looks it up by its id afterwards, finds it.
   */
  public static void show(@Nullable WebServerConfig server, boolean isNew, @Nullable Project project, int tab) {
    if (isNew && server != null) {
      GroupedServersConfigManager.getInstance(project).addServer(server);
    }
    ShowSettingsUtil.getInstance().showSettingsDialog(project, WDBundle.message("deployment.configurable.name"));
  }
}
