// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

public class LocalFileSystem extends VirtualFileSystem {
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

  public VirtualFile refreshAndFindFileByIoFile(java.io.File file) {
    return null;
  }

  public VirtualFile findFileByNioFile(java.nio.file.Path path) {
    return findFileByPath(path.toString().replace('\\', '/'));
  }
}
