// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

import com.intellij.openapi.project.Project;

/** The recent projects manager the host runs (the instance that {@link RecentProjectsManager#getInstance()} gives). */
public class RecentProjectsManagerBase extends RecentProjectsManager {
  /** The path the project is known by among the recent ones: its folder. */
  public String getProjectPath(Project project) {
    return project.getBasePath();
  }

  /** Takes the stored state; a new state holds no recent projects. */
  public void loadState(RecentProjectManagerState state) {
  }
}
