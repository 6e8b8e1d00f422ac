// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import javax.swing.SwingUtilities;

public class EdtInvocationManager {
  private static final EdtInvocationManager instance = new EdtInvocationManager();

  public static EdtInvocationManager getInstance() {
    return instance;
  }

  public boolean isEventDispatchThread() {
    return SwingUtilities.isEventDispatchThread();
  }
}
