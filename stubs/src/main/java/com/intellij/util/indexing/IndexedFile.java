// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing;

import com.intellij.openapi.fileTypes.FileType;

public interface IndexedFile {
  default FileType getFileType() {
    return null;
  }

  default com.intellij.openapi.vfs.VirtualFile getFile() {
    return null;
  }

  default com.intellij.openapi.project.Project getProject() {
    return null;
  }
}
