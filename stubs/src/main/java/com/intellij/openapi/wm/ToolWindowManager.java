// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm;

public class ToolWindowManager {

  public static ToolWindowManager getInstance(com.intellij.openapi.project.Project p0) {
    return new ToolWindowManager();
  }

  public ToolWindow registerToolWindow(String id, boolean canCloseContent, ToolWindowAnchor anchor) {
    return null;
  }

  public void unregisterToolWindow(java.lang.String p0) {
  }

  public void invokeLater(Runnable runnable) {
    runnable.run();
  }

  public ToolWindow getToolWindow(String id) {
    return null;
  }
}
