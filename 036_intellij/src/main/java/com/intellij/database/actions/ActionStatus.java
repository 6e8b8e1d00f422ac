package com.intellij.database.actions;

/** Whether an action is shown for the selection, and whether it can run on it. */
public enum ActionStatus {
  HIDDEN(false, false),
  DISABLED(true, false),
  ENABLED(true, true);

  public final boolean visible;
  public final boolean enabled;

  ActionStatus(boolean visible, boolean enabled) {
    this.visible = visible;
    this.enabled = enabled;
  }
}
