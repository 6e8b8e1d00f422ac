// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing;

import com.intellij.openapi.project.Project;

/** The files indexed beyond the project's own (libraries' and plug-ins' extra roots); the stand-in has none. */
public class AdditionalIndexableFileSet {
  private final Project myProject;

  public AdditionalIndexableFileSet(Project project) {
    myProject = project;
  }

  public boolean isInSet(com.intellij.openapi.vfs.VirtualFile file) {
    return false;
  }
}
