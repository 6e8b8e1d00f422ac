// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

public class MessageType {
  public static final MessageType ERROR = new MessageType();
  public static final MessageType WARNING = new MessageType();
  public static final MessageType INFO = new MessageType();

  /** The icon of the kind of message. */
  public javax.swing.Icon getDefaultIcon() {
    return this == ERROR ? com.intellij.icons.AllIcons.General.Error
                         : this == WARNING ? com.intellij.icons.AllIcons.General.BalloonWarning
                                           : com.intellij.icons.AllIcons.General.BalloonInformation;
  }

  public java.awt.Color getPopupBackground() {
    // Fixed AWT colors in this stub, unlike the platform, which gives theme-aware background
    // colors for each kind.
    return this == ERROR ? java.awt.Color.PINK : this == WARNING ? java.awt.Color.YELLOW : java.awt.Color.WHITE;
  }

  public com.intellij.notification.NotificationType toNotificationType() {
    return this == ERROR ? com.intellij.notification.NotificationType.ERROR
                         : this == WARNING ? com.intellij.notification.NotificationType.WARNING
                                           : com.intellij.notification.NotificationType.INFORMATION;
  }
}
