/*
 * Holds four notification groups as constants, each fetched once by its id from the platform's
 * notification group manager when the class loads, so every caller posts through the same group
 * object for its kind.
 */
package com.intellij.database;

import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationGroupManager;

/** The notification groups of the database tools. */
public final class DatabaseNotifications {
  public static final NotificationGroup DATABASE_VIEW_GROUP = NotificationGroupManager.getInstance().getNotificationGroup("Database View");
  public static final NotificationGroup DATABASE_EXECUTION_GROUP = NotificationGroupManager.getInstance().getNotificationGroup("Database Execution");
  public static final NotificationGroup GENERAL_BALLOON_GROUP = NotificationGroupManager.getInstance().getNotificationGroup("Database General");
  public static final NotificationGroup REFACTORING_GROUP = NotificationGroupManager.getInstance().getNotificationGroup("Database Refactoring");

  /**
   * Only constants live here, so no instance is ever made.
   */
  private DatabaseNotifications() {
  }
}
