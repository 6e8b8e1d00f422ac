// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration.libraryEditor;

import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.vfs.VirtualFile;

public interface LibraryEditor {
  default VirtualFile[] getFiles(OrderRootType rootType) {
    return VirtualFile.EMPTY_ARRAY;
  }
}
