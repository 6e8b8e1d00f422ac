// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

public interface CompileScope {
  default VirtualFile[] getFiles(FileType fileType, boolean inSourceOnly) {
    return new VirtualFile[0];
  }

  default com.intellij.openapi.module.Module[] getAffectedModules() {
    return new com.intellij.openapi.module.Module[0];
  }
}
