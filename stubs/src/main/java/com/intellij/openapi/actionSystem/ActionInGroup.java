// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

/** An action as it was added to a group: it can be marked secondary there. */
public class ActionInGroup {
  private final DefaultActionGroup myGroup;
  private final AnAction myAction;

  public ActionInGroup(DefaultActionGroup group, AnAction action) {
    myGroup = group;
    myAction = action;
  }

  public ActionInGroup setAsSecondary(boolean isSecondary) {
    myGroup.setAsPrimary(myAction, !isSecondary);
    return this;
  }
}
