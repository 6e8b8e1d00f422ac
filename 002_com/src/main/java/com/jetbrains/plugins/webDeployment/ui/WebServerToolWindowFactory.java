package com.jetbrains.plugins.webDeployment.ui;

import com.jetbrains.plugins.webDeployment.WDBundle;

/**
 * The remote host (server browser) tool window.
 */
public class WebServerToolWindowFactory {
  public static final DeploymentNotifier.ToolWindowIdProvider SERVER_BROWSER_TOOLWINDOW_ID_PROVIDER =
    new DeploymentNotifier.ToolWindowIdProvider("Remote Host", WDBundle.messagePointer("toolwindow.stripe.Remote_Host"));
}
