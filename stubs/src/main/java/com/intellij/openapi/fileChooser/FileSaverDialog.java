// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWrapper;

public interface FileSaverDialog {
  default VirtualFileWrapper save(VirtualFile baseDir, String filename) {
    return null;
  }
}
