// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** How a file is named to the user. */
public final class VfsPresentationUtil {
  private VfsPresentationUtil() {
  }

  public static String getPresentableNameForUI(Project project, VirtualFile file) {
    return file.getName();
  }
}
