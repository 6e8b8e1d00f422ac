// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class FileSelectInContext implements SelectInContext {
  private final Project myProject;
  private final VirtualFile myFile;

  /**
   * This stub drops the editor provider; the platform class keeps it and returns it as the
   * context's editor provider.
   */
  public FileSelectInContext(Project project, VirtualFile file, Object editorProvider) {
    myProject = project;
    myFile = file;
  }

  public Project getProject() {
    return myProject;
  }

  public VirtualFile getVirtualFile() {
    return myFile;
  }
}
