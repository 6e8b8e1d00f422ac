// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui.layout;

/** The options of a run window's layout. */
public interface LayoutViewOptions {
  default LayoutViewOptions setMoveToGridActionEnabled(boolean enabled) {
    return this;
  }

  default LayoutViewOptions setMinimizeActionEnabled(boolean enabled) {
    return this;
  }

  default LayoutViewOptions setLeftToolbar(com.intellij.openapi.actionSystem.ActionGroup group, String place) {
    return this;
  }

  /** The actions that change the layout. */
  default com.intellij.openapi.actionSystem.AnAction getLayoutActions() {
    return new com.intellij.openapi.actionSystem.DefaultActionGroup();
  }
}
