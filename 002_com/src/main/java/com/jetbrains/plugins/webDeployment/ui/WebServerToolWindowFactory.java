package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.jetbrains.plugins.webDeployment.WDBundle;

import org.jetbrains.annotations.NotNull;

/**
 * The remote host (server browser) tool window.
 */
public class WebServerToolWindowFactory {
  public static final DeploymentNotifier.ToolWindowIdProvider SERVER_BROWSER_TOOLWINDOW_ID_PROVIDER =
    new DeploymentNotifier.ToolWindowIdProvider("Remote Host", WDBundle.messagePointer("toolwindow.stripe.Remote_Host"));

  /** The project's server browser tool window. */
  public static ToolWindow getWebServerToolWindow(@NotNull Project project) {
    return ToolWindowManager.getInstance(project).getToolWindow(SERVER_BROWSER_TOOLWINDOW_ID_PROVIDER.getId());
  }
}
