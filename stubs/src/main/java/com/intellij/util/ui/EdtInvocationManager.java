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

  /** Runs the task on the event thread and waits for it (at once where this is that thread). */
  public void invokeAndWait(Runnable task) throws InterruptedException, java.lang.reflect.InvocationTargetException {
    if (isEventDispatchThread()) task.run();
    else SwingUtilities.invokeAndWait(task);
  }
}
