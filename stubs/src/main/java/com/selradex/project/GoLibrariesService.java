// Stand-in for the host platform: only what the parts call.
package com.selradex.project;

import com.intellij.openapi.project.Project;

/** The library folders kept for a project or module. */
public class GoLibrariesService<T extends GoLibrariesState> {
  protected Project[] getProjectsToNotify() {
    return new Project[0];
  }
}
