// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.wm.ToolWindow;

public interface ToolWindowEx extends ToolWindow {
  default void setAdditionalGearActions(ActionGroup actions) {
  }
}
