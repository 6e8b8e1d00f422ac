// Stand-in for the host platform: only what the parts call.
package com.selradex;

import com.intellij.notification.NotificationGroup;

public class GoNotifications {
  private static final NotificationGroup GENERAL = new NotificationGroup();

  public static NotificationGroup getGeneralGroup() {
    return GENERAL;
  }

  private static final NotificationGroup BUILD = new NotificationGroup("Go Build");
  private static final NotificationGroup DEBUG = new NotificationGroup("Go Debug");
  private static final NotificationGroup EXECUTION = new NotificationGroup("Go Execution");

  public static NotificationGroup getBuildGroup() {
    return BUILD;
  }

  public static NotificationGroup getDebugGroup() {
    return DEBUG;
  }

  public static NotificationGroup getExecutionGroup() {
    return EXECUTION;
  }

  private static final NotificationGroup TOOLS_INTEGRATION = new NotificationGroup("Go Tools Integration");
  private static final NotificationGroup TOOLS_INTEGRATION_STICKY = new NotificationGroup("Go Tools Integration (sticky)");

  public static NotificationGroup getToolsIntegrationGroup() {
    return TOOLS_INTEGRATION;
  }

  public static NotificationGroup getToolsIntegrationStickyGroup() {
    return TOOLS_INTEGRATION_STICKY;
  }
}
