// Stand-in for the host platform: only what the parts call.
package com.intellij.notification;

public class NotificationGroup {
  private final String myDisplayId;

  public NotificationGroup() {
    this("");
  }

  public NotificationGroup(String displayId) {
    myDisplayId = displayId;
  }

  /**
   * The display type and logging flag are dropped here, and the group is not registered for
   * findRegisteredGroup, unlike the platform's constructor.
   */
  public NotificationGroup(String displayId, NotificationDisplayType defaultDisplayType, boolean logByDefault) {
    this(displayId);
  }

  /**
   * The tool window id is dropped, so getToolWindowId gives null for this group too.
   */
  public NotificationGroup(String displayId, NotificationDisplayType defaultDisplayType, boolean logByDefault, String toolWindowId) {
    this(displayId);
  }

  /** A group whose notifications only go to the log. */
  public static NotificationGroup logOnlyGroup(String displayId, String title) {
    return new NotificationGroup(displayId, NotificationDisplayType.NONE, true);
  }

  public static NotificationGroup balloonGroup(String displayId, String title) {
    return new NotificationGroup(displayId);
  }

  /** A balloon group of that id, registered so that {@link #findRegisteredGroup} finds it. */
  public static NotificationGroup balloonGroup(String displayId) {
    NotificationGroup group = new NotificationGroup(displayId);
    host.Registry.addExtension("notificationGroups", group);
    return group;
  }

  /** The registered group of that id, else null. */
  public static NotificationGroup findRegisteredGroup(String displayId) {
    for (Object group : host.Registry.extensions("notificationGroups")) {
      if (group instanceof NotificationGroup g && g.getDisplayId().equals(displayId)) return g;
    }
    return null;
  }

  public static NotificationGroup toolWindowGroup(String displayId, String toolWindowId, boolean logByDefault) {
    return new NotificationGroup(displayId);
  }

  public static NotificationGroup toolWindowGroup(String displayId, String toolWindowId) {
    return new NotificationGroup(displayId);
  }

  public String getDisplayId() {
    return myDisplayId;
  }

  public static String createIdWithTitle(String displayId, String title) {
    return displayId;
  }

  public Notification createNotification(String title, String content, NotificationType type, NotificationListener listener) {
    return new Notification(myDisplayId, title, content, type, listener);
  }

  /**
   * The subtitle is dropped here.
   */
  public Notification createNotification(String title, String subtitle, String content, NotificationType type, NotificationListener listener) {
    return new Notification(myDisplayId, title, content, type, listener);
  }

  public Notification createNotification(String title, String subtitle, String content, NotificationType type) {
    return new Notification(myDisplayId, title, content, type);
  }

  public Notification createNotification(String title, String content, NotificationType type) {
    return createNotification(title, content, type, null);
  }

  private String myToolWindowId;

  /** The tool window whose group this is; null for others. */
  public String getToolWindowId() {
    return myToolWindowId;
  }

  public Notification createNotification(String content, NotificationType type) {
    return createNotification("", content, type, null);
  }

  public Notification createNotification(String content, com.intellij.openapi.ui.MessageType type) {
    return createNotification("", content, type == com.intellij.openapi.ui.MessageType.ERROR ? NotificationType.ERROR
                                           : type == com.intellij.openapi.ui.MessageType.WARNING ? NotificationType.WARNING
                                           : NotificationType.INFORMATION, null);
  }

  public static NotificationGroup logOnlyGroup(String displayId) {
    return logOnlyGroup(displayId, null);
  }
}
