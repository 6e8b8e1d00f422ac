// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

/** A file copied into a new parent under a new name. */
public class VFileCopyEvent extends VFileEvent {
  private final VirtualFile myFile;
  private final VirtualFile myNewParent;
  private final String myNewChildName;

  public VFileCopyEvent(Object requestor, VirtualFile original, VirtualFile newParent, String newChildName) {
    super(requestor, false);
    myFile = original;
    myNewParent = newParent;
    myNewChildName = newChildName;
  }

  @Override
  public VirtualFile getFile() {
    return myFile;
  }

  public VirtualFile getNewParent() {
    return myNewParent;
  }

  public String getNewChildName() {
    return myNewChildName;
  }

  /** The copy, once it is made under the new parent; null before that. */
  public VirtualFile findCreatedFile() {
    return myNewParent == null ? null : myNewParent.findChild(myNewChildName);
  }
}
