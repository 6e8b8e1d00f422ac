// Stand-in for the host platform: only what the parts call.
package com.selradex;

import com.intellij.notification.NotificationGroup;

public class GoNotifications {
  private static final NotificationGroup GENERAL = new NotificationGroup();

  public static NotificationGroup getGeneralGroup() {
    return GENERAL;
  }
}
