// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.popup.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.MessageType;

import java.awt.Component;

public final class PopupUtil {
  private PopupUtil() {
  }

  /** A balloon by the component; the stand-in host prints its message. */
  public static void showBalloonForComponent(Component component, String message, MessageType type, boolean atTop, Disposable disposable) {
    System.out.println("Balloon: " + message);
  }
}
