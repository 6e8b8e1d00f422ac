// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.impl.http;

import com.intellij.openapi.vfs.VirtualFile;

/** A remote file's download: its state and, once downloaded, its local copy. */
public class RemoteFileInfo {
  private final RemoteFileState myState;
  private final VirtualFile myLocalFile;

  public RemoteFileInfo(RemoteFileState state, VirtualFile localFile) {
    myState = state;
    myLocalFile = localFile;
  }

  public RemoteFileState getState() {
    return myState;
  }

  public VirtualFile getLocalFile() {
    return myLocalFile;
  }
}
