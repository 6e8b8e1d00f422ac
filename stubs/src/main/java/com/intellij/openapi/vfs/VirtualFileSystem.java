// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

public class VirtualFileSystem {
  public VirtualFile findFileByPath(String path) {
    // Always null in this stub; the platform leaves lookup to each file system.
    return null;
  }

  public String getProtocol() {
    return "";
  }

  public void refresh(boolean asynchronous) {
  }

  public VirtualFile refreshAndFindFileByPath(String path) {
    return findFileByPath(path);
  }

  public boolean isReadOnly() {
    return false;
  }

  protected void deleteFile(Object requestor, VirtualFile vFile) throws java.io.IOException {
  }

  protected void moveFile(Object requestor, VirtualFile vFile, VirtualFile newParent) throws java.io.IOException {
  }

  protected void renameFile(Object requestor, VirtualFile vFile, String newName) throws java.io.IOException {
  }

  public VirtualFile createChildFile(Object requestor, VirtualFile vDir, String fileName) throws java.io.IOException {
    return null;
  }

  public VirtualFile createChildDirectory(Object requestor, VirtualFile vDir, String dirName) throws java.io.IOException {
    return null;
  }

  public VirtualFile copyFile(Object requestor, VirtualFile virtualFile, VirtualFile newParent, String copyName)
    throws java.io.IOException {
    return null;
  }
}
