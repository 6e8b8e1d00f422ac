// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm.impl;

public class FocusManagerImpl {
  private static final FocusManagerImpl instance = new FocusManagerImpl();

  public static FocusManagerImpl getInstance() {
    return instance;
  }

  /** The stand-in has no focus to wait for: runs at once. */
  public void doWhenFocusSettlesDown(Runnable runnable) {
    runnable.run();
  }
}
