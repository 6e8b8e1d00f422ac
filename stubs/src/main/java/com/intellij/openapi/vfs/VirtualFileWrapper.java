// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

public class VirtualFileWrapper {
  public VirtualFile getVirtualFile(boolean createIfNotExist) {
    return null;
  }
}
