// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.vfs.pointers.VirtualFilePointer;

/** A folder under a content root that is kept outside the module's model. */
public class ExternalContentFolderRef implements ContentFolderRef {
  private final VirtualFilePointer myPointer;

  public ExternalContentFolderRef(VirtualFilePointer pointer) {
    myPointer = pointer;
  }

  @Override
  public String getUrl() {
    return myPointer.getUrl();
  }
}
