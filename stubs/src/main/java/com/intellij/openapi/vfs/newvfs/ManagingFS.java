// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.VirtualFile;

/** The virtual file system's record of files by id; the stand-in's files have no ids. */
public class ManagingFS {
  public static ManagingFS getInstance() {
    return new ManagingFS();
  }

  public VirtualFile findFileById(int id) {
    return null;
  }
}
