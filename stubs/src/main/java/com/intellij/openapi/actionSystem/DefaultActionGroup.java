// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.List;

public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> actions = new ArrayList<>();

  public DefaultActionGroup() {
  }

  public DefaultActionGroup(List<? extends AnAction> actions) {
    this.actions.addAll(actions);
  }

  public void add(AnAction action) {
    actions.add(action);
  }

  public AnAction[] getChildActionsOrStubs() {
    return actions.toArray(new AnAction[0]);
  }

  public void addAction(AnAction action) {
    add(action);
  }
}
