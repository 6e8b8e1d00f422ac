// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.util;

import com.intellij.openapi.ui.MessageType;

/** Shows balloons for a cloud; the stand-in host shows none: it prints the cloud's name and the message. */
public class CloudNotifier {
  private final String myNotificationDisplayId;

  public CloudNotifier(String notificationDisplayId) {
    myNotificationDisplayId = notificationDisplayId;
  }

  public void showMessage(String message, MessageType messageType) {
    System.out.println(myNotificationDisplayId + ": " + message);
  }
}
