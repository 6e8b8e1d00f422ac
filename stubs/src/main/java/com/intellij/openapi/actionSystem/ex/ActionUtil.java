// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;

public final class ActionUtil {
  private ActionUtil() {
  }

  /** The action that a chain of delegating actions ends in; the stand-in's actions delegate to none. */
  public static AnAction getDelegateChainRootAction(AnAction action) {
    return action;
  }
}
