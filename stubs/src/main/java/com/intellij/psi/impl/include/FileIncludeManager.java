// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.include;

import com.intellij.openapi.vfs.VirtualFile;

public class FileIncludeManager {

  public static FileIncludeManager getManager(com.intellij.openapi.project.Project p0) {
    // Each call makes a new manager here; the platform gives the project's own service.
    return new FileIncludeManager();
  }

  public VirtualFile[] getIncludedFiles(com.intellij.openapi.vfs.VirtualFile p0, boolean p1) {
    // Always an empty array here, while the platform finds included files through its include
    // index.
    return new VirtualFile[0];
  }

  /** As the two-argument form. */
  public VirtualFile[] getIncludedFiles(com.intellij.openapi.vfs.VirtualFile file, boolean compileTimeOnly, boolean recursively) {
    return getIncludedFiles(file, compileTimeOnly);
  }

  public VirtualFile[] getIncludingFiles(com.intellij.openapi.vfs.VirtualFile file, boolean compileTimeOnly) {
    return new VirtualFile[0];
  }
}
