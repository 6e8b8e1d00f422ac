// Stand-in for the host platform: only what the parts call.
package com.selradex.tools;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;

import host.Registry;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A notification with a kind, found again by that kind among the project's shown notifications. */
public class GoNotification extends Notification {
  private final String myKind;
  private final List<Runnable> myWhenExpired = new ArrayList<>();
  private Project myProject;
  private boolean myExpired;

  public GoNotification(@NotNull String kind, @NotNull NotificationGroup group, @NotNull String title, @NotNull String content,
                        @NotNull NotificationType type) {
    super(group.getDisplayId(), title, content, type);
    myKind = kind;
  }

  @NotNull
  public String getKind() {
    return myKind;
  }

  @Override
  public GoNotification addAction(AnAction action) {
    super.addAction(action);
    return this;
  }

  public GoNotification whenExpired(@NotNull Runnable whenExpired) {
    myWhenExpired.add(whenExpired);
    return this;
  }

  @Override
  public void notify(Project project) {
    myProject = project;
    super.notify(project);
  }

  public boolean isExpired() {
    return myExpired;
  }

  @Override
  public void expire() {
    // Runs the runnables given to whenExpired once, in the order they were added; the inherited
    // Notification.expire is not called, so the platform's own expiry steps do not run here.
    if (myExpired) return;
    myExpired = true;
    myWhenExpired.forEach(Runnable::run);
  }

  /** The newest shown notification of that kind in the project. */
  @Nullable
  public static GoNotification find(@NotNull Project project, @NotNull String kind) {
    GoNotification found = null;
    for (Object n : Registry.<Object>extensions("notifications")) {
      if (n instanceof GoNotification g && g.myProject == project && g.myKind.equals(kind)) found = g;
    }
    return found;
  }
}
