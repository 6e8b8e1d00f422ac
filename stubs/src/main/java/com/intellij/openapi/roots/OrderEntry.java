// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

public interface OrderEntry {

  default String getPresentableName() {
    return "";
  }

  /** Entries compare by their names (0: the same entry of another copy of the model). */
  default int compareTo(OrderEntry other) {
    return getPresentableName().compareTo(other.getPresentableName());
  }

  default com.intellij.openapi.vfs.VirtualFile[] getFiles(OrderRootType type) {
    return new com.intellij.openapi.vfs.VirtualFile[0];
  }
}
