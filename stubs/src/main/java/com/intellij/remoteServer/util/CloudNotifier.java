// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.util;

import com.intellij.openapi.ui.MessageType;

/** Shows balloons for a cloud; the stand-in host shows none. */
public class CloudNotifier {
  public CloudNotifier(String notificationDisplayId) {
  }

  public void showMessage(String message, MessageType messageType) {
  }
}
