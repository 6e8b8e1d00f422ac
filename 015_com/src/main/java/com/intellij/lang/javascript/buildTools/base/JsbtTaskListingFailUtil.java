/*
 * Keeps one error notification per build file in a static map keyed by the failure. A new failure
 * for the same file expires the earlier notification, and hideError expires the notification for
 * an exception's failure.
 */
package com.intellij.lang.javascript.buildTools.base;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

/** Shows a failed task listing's details as a notification, until the build file's tasks are listed again. */
public final class JsbtTaskListingFailUtil {
  private static final Map<JsbtTaskListFetchFail, Notification> ourShown = new ConcurrentHashMap<>();

  private JsbtTaskListingFailUtil() {
  }

  public static void showError(@NotNull Project project, @NotNull JsbtTaskListFetchFail fetchFail) {
    Notification notification = new Notification("Build tools", "Failed to list " + fetchFail.getToolName() + " tasks of " +
                                                                 fetchFail.getBuildfile().getName(),
                                                 fetchFail.getDescription(), NotificationType.ERROR);
    // Expires and removes every entry for the same build file before the new one is added, so
    // repeated failures don't pile up notifications.
    ourShown.entrySet().removeIf(entry -> {
      if (!entry.getKey().getBuildfile().equals(fetchFail.getBuildfile())) return false;
      entry.getValue().expire();
      return true;
    });
    Notification old = ourShown.put(fetchFail, notification);
    if (old != null) old.expire();
    notification.notify(project);
  }

  public static void hideError(@NotNull Project project, @NotNull JsbtTaskFetchException e) {
    // Exceptions without a fetch failure, such as invalid settings, never had a notification here,
    // so nothing is expired.
    Notification shown = e.getFetchFail() != null ? ourShown.remove(e.getFetchFail()) : null;
    if (shown != null) shown.expire();
  }
}
