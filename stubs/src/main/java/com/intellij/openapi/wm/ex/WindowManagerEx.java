// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm.ex;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

public class WindowManagerEx {
  private static final WindowManagerEx INSTANCE = new WindowManagerEx();

  public static WindowManagerEx getInstanceEx() {
    return INSTANCE;
  }

  /** The window that has the focus, or null (the stand-in keeps no focus history). */
  public Window getMostRecentFocusedWindow() {
    return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
  }
}
