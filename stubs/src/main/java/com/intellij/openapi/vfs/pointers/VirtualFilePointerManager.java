// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.pointers;

import com.intellij.openapi.vfs.VirtualFile;

public class VirtualFilePointerManager {
  public static VirtualFilePointerManager getInstance() {
    return new VirtualFilePointerManager();
  }

  /** A pointer by URL: its file is looked up each time, so it is found once it exists. */
  public VirtualFilePointer create(String url, Object parent, Object listener) {
    return new VirtualFilePointer() {
      @Override
      public VirtualFile getFile() {
        return com.intellij.openapi.vfs.VirtualFileManager.getInstance().findFileByUrl(url);
      }

      @Override
      public String getUrl() {
        return url;
      }
    };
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
