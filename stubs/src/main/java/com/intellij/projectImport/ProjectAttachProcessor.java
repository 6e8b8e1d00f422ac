// Stand-in for the host platform: only what the parts call.
package com.intellij.projectImport;

import com.intellij.openapi.project.Project;

import java.nio.file.Path;

/** Attaches a folder to an open project instead of opening it as a project of its own. */
public abstract class ProjectAttachProcessor {
  public boolean attachToProject(Project project, Path projectDir, ProjectOpenedCallback callback) {
    return false;
  }
}
