// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.pointers;

import com.intellij.openapi.vfs.VirtualFile;

public interface VirtualFilePointer {
  VirtualFilePointer[] EMPTY_ARRAY = new VirtualFilePointer[0];
  default VirtualFile getFile() {
    return null;
  }

  default String getUrl() {
    return "";
  }
}
