// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

import java.util.EventObject;

public class VirtualFileEvent extends EventObject {
  private final VirtualFile myFile;
  private final boolean myFromRefresh;

  /**
   * The parent and both modification stamps are dropped in this stub, unlike the platform's event,
   * which keeps them.
   */
  public VirtualFileEvent(Object requestor, VirtualFile file, VirtualFile parent, long oldModificationStamp, long newModificationStamp) {
    this(requestor, file, false);
  }

  public VirtualFileEvent(Object requestor, VirtualFile file, boolean fromRefresh) {
    super(requestor == null ? file : requestor);
    myFile = file;
    myFromRefresh = fromRefresh;
  }

  public VirtualFile getFile() {
    return myFile;
  }

  public boolean isFromRefresh() {
    return myFromRefresh;
  }

  public Object getRequestor() {
    return getSource();
  }
}
