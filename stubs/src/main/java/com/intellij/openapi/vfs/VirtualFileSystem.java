// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

public class VirtualFileSystem {
  public VirtualFile findFileByPath(String path) {
    return null;
  }
}
