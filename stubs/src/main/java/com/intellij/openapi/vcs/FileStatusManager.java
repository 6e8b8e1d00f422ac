// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs;

import com.intellij.openapi.project.Project;

/** Keeps the files' statuses shown in the views; the stand-in host shows none. */
public class FileStatusManager {
  private static final FileStatusManager ourInstance = new FileStatusManager();

  public static FileStatusManager getInstance(Project project) {
    return ourInstance;
  }

  public void fileStatusesChanged() {
  }

  public FileStatus getStatus(com.intellij.openapi.vfs.VirtualFile file) {
    return FileStatus.NOT_CHANGED;
  }

  public void addFileStatusListener(FileStatusListener listener, com.intellij.openapi.Disposable parentDisposable) {
  }
}
