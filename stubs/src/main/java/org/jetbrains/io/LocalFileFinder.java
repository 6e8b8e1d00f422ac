// Stand-in for the host platform: only what the parts call.
package org.jetbrains.io;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

public class LocalFileFinder {
  public static VirtualFile findFile(String path) {
    return LocalFileSystem.getInstance().findFileByPath(path);
  }
}
