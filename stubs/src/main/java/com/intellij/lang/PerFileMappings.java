// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.openapi.vfs.VirtualFile;

/** Values set per file or folder (a folder's value holds for what it contains). */
public interface PerFileMappings<T> {
  java.util.Map<VirtualFile, T> getMappings();

  default void setMappings(java.util.Map<VirtualFile, T> mappings) {
  }

  default void setMapping(VirtualFile file, T value) {
  }

  default T getDefaultMapping(VirtualFile file) {
    return null;
  }

  default T getMapping(VirtualFile file) {
    return getMappings().get(file);
  }
}
