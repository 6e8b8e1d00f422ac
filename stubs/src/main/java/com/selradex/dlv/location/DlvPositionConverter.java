// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv.location;

import com.intellij.openapi.vfs.VirtualFile;

/** Maps the paths delve gives to local files and back. */
public interface DlvPositionConverter {
  default VirtualFile toLocalFile(String remotePath) {
    return null;
  }

  default String toRemotePath(VirtualFile localFile) {
    return null;
  }
}
