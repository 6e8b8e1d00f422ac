// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFilePropertyChangeEvent extends VFileEvent {
  private final VirtualFile myFile;
  private final String myPropertyName;
  private final Object myOldValue;
  private final Object myNewValue;

  public VFilePropertyChangeEvent(Object requestor, VirtualFile file, String propertyName, Object oldValue, Object newValue,
                                  boolean isFromRefresh) {
    // Property name and values go unchecked here; the platform's constructor rejects ill-formed
    // ones.
    super(requestor, isFromRefresh);
    myFile = file;
    myPropertyName = propertyName;
    myOldValue = oldValue;
    myNewValue = newValue;
  }

  @Override
  public VirtualFile getFile() {
    return myFile;
  }

  public String getPropertyName() {
    return myPropertyName;
  }

  public Object getOldValue() {
    return myOldValue;
  }

  public Object getNewValue() {
    return myNewValue;
  }

  public boolean isRename() {
    return "name".equals(myPropertyName);
  }
}
