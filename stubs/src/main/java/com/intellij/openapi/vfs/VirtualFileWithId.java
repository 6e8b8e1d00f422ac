// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

public interface VirtualFileWithId {
  default int getId() {
    return 0;
  }
}
