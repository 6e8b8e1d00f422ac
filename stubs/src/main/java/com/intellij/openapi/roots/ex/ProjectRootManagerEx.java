// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ex;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;

/** The project's roots, with the call that tells of their change. */
public class ProjectRootManagerEx extends ProjectRootManager {
  public static ProjectRootManagerEx getInstanceEx(Project project) {
    return new ProjectRootManagerEx();
  }

  /** Runs the change; the stand-in keeps no indexes to update. */
  public void makeRootsChange(Runnable runnable, boolean fileTypes, boolean fireEvents) {
    runnable.run();
  }
}
