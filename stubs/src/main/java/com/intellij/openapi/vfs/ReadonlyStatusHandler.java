// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

import com.intellij.openapi.project.Project;

/** Makes files writable before a change: here, whether each one is writable. */
public class ReadonlyStatusHandler {
  public static boolean ensureFilesWritable(Project project, VirtualFile... files) {
    for (VirtualFile file : files) {
      if (file != null && !new java.io.File(file.getPath()).canWrite()) return false;
    }
    return true;
  }

  public static ReadonlyStatusHandler getInstance(Project project) {
    return project.getService(ReadonlyStatusHandler.class);
  }

  /** Whether each file is writable: the files that are not are read-only (the stand-in changes no file's state). */
  public OperationStatus ensureFilesWritable(VirtualFile... files) {
    java.util.List<VirtualFile> readonly = new java.util.ArrayList<>();
    for (VirtualFile file : files) {
      if (file != null && !new java.io.File(file.getPath()).canWrite()) readonly.add(file);
    }
    return new OperationStatus(readonly);
  }

  /** The files of a request that stay read-only. */
  public static class OperationStatus {
    private final java.util.List<VirtualFile> myReadonlyFiles;

    public OperationStatus(java.util.List<VirtualFile> readonlyFiles) {
      myReadonlyFiles = readonlyFiles;
    }

    public boolean hasReadonlyFiles() {
      return !myReadonlyFiles.isEmpty();
    }

    public VirtualFile[] getReadonlyFiles() {
      return myReadonlyFiles.toArray(new VirtualFile[0]);
    }
  }
}
