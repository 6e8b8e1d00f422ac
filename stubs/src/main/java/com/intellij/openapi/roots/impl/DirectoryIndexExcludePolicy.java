// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.impl;

import com.intellij.openapi.roots.ModuleRootModel;
import com.intellij.openapi.vfs.pointers.VirtualFilePointer;

public interface DirectoryIndexExcludePolicy {
  default VirtualFilePointer[] getExcludeRootsForModule(ModuleRootModel rootModel) {
    return VirtualFilePointer.EMPTY_ARRAY;
  }
}
