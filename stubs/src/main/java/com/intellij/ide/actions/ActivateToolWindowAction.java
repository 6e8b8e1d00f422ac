// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions;

/** The action that brings a tool window forward. */
public class ActivateToolWindowAction {
  /** The id of the action that activates the tool window of that id. */
  public static String getActionIdForToolWindow(String toolWindowId) {
    return "Activate" + toolWindowId.replace(" ", "") + "ToolWindow";
  }
}
