// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm;

import java.awt.Component;

public class IdeFocusManager {
  private static final IdeFocusManager instance = new IdeFocusManager();

  public static IdeFocusManager getGlobalInstance() {
    return instance;
  }

  /**
   * Runs the runnable at once; the platform waits until pending focus changes settle.
   */
  public void doWhenFocusSettlesDown(Runnable runnable) {
    runnable.run();
  }

  public void requestFocus(Component component, boolean forced) {
    component.requestFocusInWindow();
  }

  public static IdeFocusManager findInstance() {
    return getGlobalInstance();
  }

  public static IdeFocusManager findInstanceByComponent(Component component) {
    return getGlobalInstance();
  }

  public static IdeFocusManager getInstance(com.intellij.openapi.project.Project project) {
    return getGlobalInstance();
  }
}
