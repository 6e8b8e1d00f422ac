// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

public class IdeEventQueue {
  private static final IdeEventQueue instance = new IdeEventQueue();

  public static IdeEventQueue getInstance() {
    return instance;
  }

  /** The input event being handled; the stand-in handles none. */
  public java.awt.AWTEvent getTrueCurrentEvent() {
    return null;
  }

  public void flushQueue() {
  }
}
