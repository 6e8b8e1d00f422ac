// Stand-in for the host platform: only what the parts call.
package com.intellij.notification;

/** How each notification group is shown, as the user set it; the stand-in host shows no balloons. */
public class NotificationsConfiguration {
  public static NotificationsConfiguration getNotificationsConfiguration() {
    return host.Registry.service(NotificationsConfiguration.class);
  }

  public void changeSettings(String groupDisplayId, NotificationDisplayType displayType, boolean shouldLog, boolean shouldReadAloud) {
  }
}
