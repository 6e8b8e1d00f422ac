// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;

/** Counts the changes of the project's roots; the stand-in's roots do not change once opened. */
public class ProjectRootModificationTracker implements ModificationTracker {
  private static final ProjectRootModificationTracker INSTANCE = new ProjectRootModificationTracker();

  public static ProjectRootModificationTracker getInstance(Project project) {
    return INSTANCE;
  }

  @Override
  public long getModificationCount() {
    return 0;
  }
}
