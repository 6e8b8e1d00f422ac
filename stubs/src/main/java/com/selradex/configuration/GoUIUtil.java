// Stand-in for the host platform: only what the parts call.
package com.selradex.configuration;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.ui.AsyncProcessIcon;

public class GoUIUtil {
  /** A progress icon disposed with its parent; the stand-in has no animation to repaint. */
  public static AsyncProcessIcon createProcessIcon(String name, Disposable parent, Runnable repaint) {
    AsyncProcessIcon icon = new AsyncProcessIcon(name);
    Disposer.register(parent, icon);
    return icon;
  }
}
