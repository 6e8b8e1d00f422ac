// Stand-in for the host platform: only what the parts call.
package com.intellij.notification;

public class NotificationGroup {
  public static String createIdWithTitle(String displayId, String title) {
    return displayId;
  }
}
