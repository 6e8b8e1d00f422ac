// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

public class MessageType {
  public static final MessageType ERROR = new MessageType();
  public static final MessageType WARNING = new MessageType();
  public static final MessageType INFO = new MessageType();

  public com.intellij.notification.NotificationType toNotificationType() {
    return this == ERROR ? com.intellij.notification.NotificationType.ERROR
                         : this == WARNING ? com.intellij.notification.NotificationType.WARNING
                                           : com.intellij.notification.NotificationType.INFORMATION;
  }
}
