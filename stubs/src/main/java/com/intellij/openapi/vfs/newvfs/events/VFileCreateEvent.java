// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

/** A file or folder made in a parent folder. */
public class VFileCreateEvent extends VFileEvent {
  private final VirtualFile myParent;
  private final String myChildName;
  private final boolean myDirectory;

  public VFileCreateEvent(Object requestor, VirtualFile parent, String childName, boolean isDirectory, boolean isFromRefresh) {
    super(requestor, isFromRefresh);
    myParent = parent;
    myChildName = childName;
    myDirectory = isDirectory;
  }

  public VirtualFile getParent() {
    return myParent;
  }

  public String getChildName() {
    return myChildName;
  }

  /** The file made, once it is there. */
  @Override
  public VirtualFile getFile() {
    return myParent.findChild(myChildName);
  }

  @Override
  public String getPath() {
    return myParent.getPath() + "/" + myChildName;
  }

  public boolean isDirectory() {
    return myDirectory;
  }
}
