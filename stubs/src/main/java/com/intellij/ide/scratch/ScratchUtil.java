// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.scratch;

import com.intellij.openapi.vfs.VirtualFile;

public class ScratchUtil {
  public static boolean isScratch(VirtualFile file) {
    return false;
  }

  /** The scratch file's path as shown; its full path here. */
  public static String getRelativePath(com.intellij.openapi.project.Project project, VirtualFile file) {
    return file.getPath();
  }
}
