package com.intellij.database.actions;

/** Whether an action is shown for its context, and enabled. */
public enum ActionAvailability {
  ACTION_HIDDEN, ACTION_DISABLED, ACTION_ENABLED
}
