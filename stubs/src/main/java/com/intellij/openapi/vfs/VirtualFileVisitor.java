// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

public class VirtualFileVisitor<T> {
  public boolean visitFile(VirtualFile file) {
    return true;
  }
}
