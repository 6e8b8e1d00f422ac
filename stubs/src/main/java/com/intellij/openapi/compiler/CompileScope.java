// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

public interface CompileScope extends com.intellij.openapi.util.UserDataHolder {
  /**
   * Defaults give nothing and ignore arguments; platform scopes report their files and modules.
   */
  default VirtualFile[] getFiles(FileType fileType, boolean inSourceOnly) {
    return new VirtualFile[0];
  }

  default com.intellij.openapi.module.Module[] getAffectedModules() {
    return new com.intellij.openapi.module.Module[0];
  }

  default boolean belongs(String url) {
    return false;
  }

  default java.util.Collection<String> getAffectedUnloadedModules() {
    return java.util.Collections.emptyList();
  }

  default <T> T getUserData(com.intellij.openapi.util.Key<T> key) {
    return null;
  }
}
