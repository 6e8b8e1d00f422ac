// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class NonProjectFileWritingAccessProvider {
  /** The stand-in host does not guard files outside the project: writing them is allowed. */
  public static boolean isWriteAccessAllowed(VirtualFile file, Project project) {
    return true;
  }
}
