// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.VirtualFile;

/** The virtual file system's record of files by id; the stand-in's files have no ids. */
public class ManagingFS {
  public static ManagingFS getInstance() {
    return new ManagingFS();
  }

  /** The local file system's roots. */
  public VirtualFile[] getLocalRoots() {
    java.util.List<VirtualFile> roots = new java.util.ArrayList<>();
    for (java.io.File root : java.io.File.listRoots()) {
      VirtualFile file = com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByIoFile(root);
      if (file != null) roots.add(file);
    }
    return roots.toArray(new VirtualFile[0]);
  }

  public VirtualFile findFileById(int id) {
    return null;
  }
}
