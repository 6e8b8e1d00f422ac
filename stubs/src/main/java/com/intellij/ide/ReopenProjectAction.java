// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.AnAction;

/** The action of the recent projects list that opens a project again. */
public class ReopenProjectAction extends AnAction {
  private final String myProjectPath;
  private final String myProjectName;

  public ReopenProjectAction(String projectPath, String projectName, String displayName) {
    super(displayName);
    myProjectPath = projectPath;
    myProjectName = projectName;
  }

  public String getProjectPath() {
    return myProjectPath;
  }

  public String getProjectName() {
    return myProjectName;
  }
}
