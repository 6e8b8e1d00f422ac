// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs;

/** A file path on the local file system. */
public class LocalFilePath implements FilePath {
  private final String myPath;
  private final boolean myDirectory;

  public LocalFilePath(String path, boolean isDirectory) {
    myPath = path;
    myDirectory = isDirectory;
  }

  @Override
  public String getPath() {
    return myPath;
  }

  @Override
  public boolean isDirectory() {
    return myDirectory;
  }

  public com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(myPath);
  }
}
