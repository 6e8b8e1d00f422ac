// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class FileIndexFacade {
  private static final FileIndexFacade instance = new FileIndexFacade();

  public static FileIndexFacade getInstance(Project project) {
    return instance;
  }

  public boolean isUnderIgnored(VirtualFile file) {
    return false;
  }

  public boolean isExcludedFile(VirtualFile file) {
    return false;
  }

  /** Whether the file lies in the project's content; the stand-in's project holds every file it is given. */
  public boolean isInContent(com.intellij.openapi.vfs.VirtualFile file) {
    return file != null;
  }
}
