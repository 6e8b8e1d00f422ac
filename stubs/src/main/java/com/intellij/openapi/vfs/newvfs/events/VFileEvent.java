// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileEvent {
  private final Object myRequestor;
  private final boolean myFromRefresh;

  public VFileEvent(Object requestor, boolean isFromRefresh) {
    myRequestor = requestor;
    myFromRefresh = isFromRefresh;
  }

  /**
   * Null here unless overridden; in the platform this is abstract.
   */
  public VirtualFile getFile() {
    return null;
  }

  public com.intellij.openapi.vfs.VirtualFileSystem getFileSystem() {
    VirtualFile file = getFile();
    return file == null ? null : file.getFileSystem();
  }

  public String getPath() {
    return "";
  }

  public boolean isFromRefresh() {
    return myFromRefresh;
  }

  public Object getRequestor() {
    return myRequestor;
  }
}
