// Stand-in for the host platform: only what the parts call.
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public class NotificationAction extends AnAction {
  public NotificationAction(String text) {
    super(text);
  }

  public void actionPerformed(AnActionEvent e, Notification notification) {
  }

  /** An action that runs the given code and then expires its notification. */
  public static NotificationAction createSimpleExpiring(String text, Runnable action) {
    return new NotificationAction(text) {
      @Override
      public void actionPerformed(AnActionEvent e, Notification notification) {
        action.run();
        notification.expire();
      }
    };
  }

  /** An action that runs the given code. */
  public static NotificationAction createSimple(String text, Runnable action) {
    return new NotificationAction(text) {
      @Override
      public void actionPerformed(AnActionEvent e, Notification notification) {
        action.run();
      }
    };
  }
}
