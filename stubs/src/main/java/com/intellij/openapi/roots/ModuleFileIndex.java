// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFileFilter;

public interface ModuleFileIndex {
  default boolean iterateContent(ContentIterator processor, VirtualFileFilter filter) {
    return true;
  }

  default boolean isInContent(com.intellij.openapi.vfs.VirtualFile file) {
    return false;
  }

  default boolean isInTestSourceContent(com.intellij.openapi.vfs.VirtualFile file) {
    return false;
  }
}
