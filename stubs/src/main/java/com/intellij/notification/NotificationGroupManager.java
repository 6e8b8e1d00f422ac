// Stand-in for the host platform: only what the parts call.
package com.intellij.notification;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The notification groups by their ids. */
public class NotificationGroupManager {
  private static final NotificationGroupManager ourInstance = new NotificationGroupManager();
  private final Map<String, NotificationGroup> myGroups = new ConcurrentHashMap<>();

  public static NotificationGroupManager getInstance() {
    return ourInstance;
  }

  public NotificationGroup getNotificationGroup(String groupId) {
    return myGroups.computeIfAbsent(groupId, NotificationGroup::new);
  }
}
