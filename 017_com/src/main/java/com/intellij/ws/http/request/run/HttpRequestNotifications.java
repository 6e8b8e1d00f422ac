/*
 * Shows warning balloons for the HTTP client in a project, all under one notification group.
 */
package com.intellij.ws.http.request.run;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public final class HttpRequestNotifications {
  /**
   * All balloons share this group id.
   */
  private static final String GROUP_ID = "HTTP Client";

  private HttpRequestNotifications() {
  }

  public static void showWarningBalloon(@NotNull Project project, @NotNull String title, @NotNull String content) {
    new Notification(GROUP_ID, title, content, NotificationType.WARNING).notify(project);
  }
}
