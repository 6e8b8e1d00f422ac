// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.pointers;

import com.intellij.openapi.vfs.VirtualFile;

public class VirtualFilePointerManager {
  public static VirtualFilePointerManager getInstance() {
    return new VirtualFilePointerManager();
  }

  public VirtualFilePointer create(VirtualFile file, Object parent, Object listener) {
    return new VirtualFilePointer() {
      @Override
      public VirtualFile getFile() {
        return file;
      }

      @Override
      public String getUrl() {
        return file.getUrl();
      }
    };
  }
}
