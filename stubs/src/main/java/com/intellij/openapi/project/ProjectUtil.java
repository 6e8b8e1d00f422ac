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
}
