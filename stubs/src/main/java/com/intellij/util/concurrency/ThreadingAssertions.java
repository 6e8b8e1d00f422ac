// Stand-in for the host platform: only what the parts call.
package com.intellij.util.concurrency;

public final class ThreadingAssertions {
  private ThreadingAssertions() {
  }

  public static void assertEventDispatchThread() {
    if (!javax.swing.SwingUtilities.isEventDispatchThread()) {
      throw new IllegalStateException("Access is allowed from the event dispatch thread only");
    }
  }
}
