// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.wm.ToolWindow;

public interface ToolWindowEx extends ToolWindow {
  default void setAdditionalGearActions(ActionGroup actions) {
  }

  /**
   * Ignored; the platform shows these in the title bar.
   */
  default void setTitleActions(com.intellij.openapi.actionSystem.AnAction... actions) {
  }

  default void setTitleActions(java.util.List<? extends com.intellij.openapi.actionSystem.AnAction> actions) {
    setTitleActions(actions.toArray(new com.intellij.openapi.actionSystem.AnAction[0]));
  }
}
