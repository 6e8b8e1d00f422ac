// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

public interface SourceFolder {
  default VirtualFile getFile() {
    return null;
  }

  default boolean isTestSource() {
    return false;
  }

  default String getPackagePrefix() {
    return "";
  }
}
