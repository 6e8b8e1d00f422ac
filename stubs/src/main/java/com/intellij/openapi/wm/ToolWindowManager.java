// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm;

public class ToolWindowManager {

  public static ToolWindowManager getInstance(com.intellij.openapi.project.Project p0) {
    return new ToolWindowManager();
  }

  public void registerToolWindow(java.lang.String p0, boolean p1, com.intellij.openapi.wm.ToolWindowAnchor p2) {
  }

  public void unregisterToolWindow(java.lang.String p0) {
  }
}
