// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;

public class ModuleRootManager {
  public static ModuleRootManager getInstance(Module module) {
    return new ModuleRootManager();
  }

  public ModuleFileIndex getFileIndex() {
    return new ModuleFileIndex() { };
  }

  public OrderEntry[] getOrderEntries() {
    return new OrderEntry[0];
  }

  public ContentEntry[] getContentEntries() {
    return new ContentEntry[0];
  }

  public com.intellij.openapi.vfs.VirtualFile[] getContentRoots() {
    return new com.intellij.openapi.vfs.VirtualFile[0];
  }
}
