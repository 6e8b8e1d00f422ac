// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.VirtualFile;

public class NewVirtualFile extends VirtualFile {
  public void markDirtyRecursively() {
  }

  public void markDirty() {
  }

  public VirtualFile refreshAndFindChild(String name) {
    return findChild(name);
  }
}
