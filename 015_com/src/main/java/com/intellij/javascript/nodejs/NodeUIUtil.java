package com.intellij.javascript.nodejs;

import com.intellij.notification.Notification;
import com.intellij.notification.Notifications;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;

import java.awt.Point;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Small UI helpers of the Node.js support.
 */
public final class NodeUIUtil {
  private NodeUIUtil() {
  }

  /** Shows the message in a balloon of the message's type (at the point, where one is given). */
  public static void balloonInfo(@Nullable Project project, @NotNull @Nls String message, @Nullable Point point, @NotNull MessageType type) {
    Notifications.Bus.notify(new Notification("Node.js", "Node.js", message, type.toNotificationType()), project);
  }
}
