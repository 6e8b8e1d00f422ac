// Stand-in for the host platform: only what the parts call.
package com.intellij.notification;

public class NotificationGroup {
  public static String createIdWithTitle(String displayId, String title) {
    return displayId;
  }

  public Notification createNotification(String title, String content, NotificationType type, NotificationListener listener) {
    return new Notification("", title, content, type, listener);
  }
}
