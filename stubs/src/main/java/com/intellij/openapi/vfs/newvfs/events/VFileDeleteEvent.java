// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileDeleteEvent extends VFileEvent {
  private final VirtualFile myFile;

  public VFileDeleteEvent(Object requestor, VirtualFile file, boolean isFromRefresh) {
    super(requestor, isFromRefresh);
    myFile = file;
  }

  @Override
  public VirtualFile getFile() {
    return myFile;
  }

  @Override
  public String getPath() {
    return myFile.getPath();
  }
}
