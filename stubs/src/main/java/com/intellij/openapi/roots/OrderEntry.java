// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

public interface OrderEntry {

  default String getPresentableName() {
    return "";
  }

  default com.intellij.openapi.vfs.VirtualFile[] getFiles(OrderRootType type) {
    return new com.intellij.openapi.vfs.VirtualFile[0];
  }
}
