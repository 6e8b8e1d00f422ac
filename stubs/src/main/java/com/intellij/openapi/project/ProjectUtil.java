// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.VirtualFile;

public class ProjectUtil {
  public static boolean isProjectOrWorkspaceFile(VirtualFile file) {
    return false;
  }

  /** The stand-in host's one project. */
  public static Project guessProjectForFile(VirtualFile file) {
    return host.Registry.project();
  }

  /** The project's folder. */
  public static VirtualFile guessProjectDir(com.intellij.openapi.project.Project project) {
    return project == null || project.getBasePath() == null ? null
           : com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(project.getBasePath());
  }
}
