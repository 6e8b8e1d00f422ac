// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.ex.temp;

import com.intellij.openapi.vfs.VirtualFile;

/** The in-memory file system; the stand-in holds no files. */
public class TempFileSystem extends com.intellij.openapi.vfs.VirtualFileSystem {
  private static final TempFileSystem instance = new TempFileSystem();

  public static TempFileSystem getInstance() {
    return instance;
  }

  @Override
  public VirtualFile refreshAndFindFileByPath(String path) {
    return null;
  }
}
