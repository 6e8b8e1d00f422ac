// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.util.messages.Topic;

public interface ToolWindowManagerListener {
  Topic<ToolWindowManagerListener> TOPIC = new Topic<>("tool window events", ToolWindowManagerListener.class);

  default void stateChanged(ToolWindowManager toolWindowManager, ToolWindowManagerEventType changeType) {
  }

  enum ToolWindowManagerEventType {
    ActivateToolWindow, HideToolWindow, RegisterToolWindow, SetContentUiType, SetLayout, ShowToolWindow, UnregisterToolWindow
  }
}
