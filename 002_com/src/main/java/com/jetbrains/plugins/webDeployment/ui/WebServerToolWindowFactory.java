package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.ContentFactory;
import com.jetbrains.plugins.webDeployment.WDBundle;

import org.jetbrains.annotations.NotNull;

/**
 * The remote host (server browser) tool window: its content is the server browser's view, which shows a server's tree
 * when a file is selected in it.
 */
public class WebServerToolWindowFactory implements ToolWindowFactory {
  public static final DeploymentNotifier.ToolWindowIdProvider SERVER_BROWSER_TOOLWINDOW_ID_PROVIDER =
    new DeploymentNotifier.ToolWindowIdProvider("Remote Host", WDBundle.messagePointer("toolwindow.stripe.Remote_Host"));

  /** The project's server browser tool window. */
  public static ToolWindow getWebServerToolWindow(@NotNull Project project) {
    return ToolWindowManager.getInstance(project).getToolWindow(SERVER_BROWSER_TOOLWINDOW_ID_PROVIDER.getId());
  }

  @Override
  public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
    toolWindow.getContentManager().addContent(ContentFactory.SERVICE.getInstance().createContent(new WebServerToolWindowPanel(), "", false));
  }
}
