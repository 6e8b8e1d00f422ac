// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.ex.util;

import java.awt.event.MouseWheelEvent;

public class EditorUtil {
  public static boolean isChangeFontSize(MouseWheelEvent e) {
    return false;
  }
}
