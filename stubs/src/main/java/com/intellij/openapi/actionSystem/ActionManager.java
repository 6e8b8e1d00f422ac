// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

import host.Registry;

public class ActionManager {
  private static final ActionManager instance = new ActionManager();

  public static ActionManager getInstance() {
    return instance;
  }

  public AnAction getAction(String id) {
    return (AnAction)Registry.action(id);
  }

  public ActionToolbar createActionToolbar(String place, ActionGroup group, boolean horizontal) {
    return new ActionToolbar() {
    };
  }
}
