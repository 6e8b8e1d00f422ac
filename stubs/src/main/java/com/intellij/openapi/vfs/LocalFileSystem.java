// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

public class LocalFileSystem {
  public static LocalFileSystem getInstance() {
    return new LocalFileSystem();
  }

  public VirtualFile findFileByPath(String path) {
    return null;
  }

  public VirtualFile findFileByIoFile(java.io.File file) {
    return findFileByPath(file.getPath().replace('\\', '/'));
  }

  public void refreshIoFiles(Iterable<? extends java.io.File> files, boolean async, boolean recursive, Runnable onFinish) {
    if (onFinish != null) onFinish.run();
  }
}
