// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.errorTreeView;

import com.intellij.openapi.vfs.VirtualFile;

/** A group of messages of a message view (a file's). */
public class GroupingElement extends ErrorTreeElement {
  private final String myName;
  private final Object myData;
  private final VirtualFile myFile;

  public GroupingElement(String name, Object data, VirtualFile file) {
    super(ErrorTreeElementKind.GENERIC, new String[]{name});
    myName = name;
    myData = data;
    myFile = file;
  }

  public String getName() {
    return myName;
  }

  public Object getData() {
    return myData;
  }

  public VirtualFile getFile() {
    return myFile;
  }
}
