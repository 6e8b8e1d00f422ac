// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

public class Executor {
  public String getId() {
    return "";
  }

  public String getActionName() {
    return getId();
  }

  public javax.swing.Icon getIcon() {
    return null;
  }

  public String getContextActionId() {
    return getId();
  }

  public boolean isApplicable(com.intellij.openapi.project.Project project) {
    return true;
  }
}
