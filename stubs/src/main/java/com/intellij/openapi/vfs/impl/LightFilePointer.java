// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.impl;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.pointers.VirtualFilePointer;

/**
 * Each call looks the URL up again, and only "file" and "jar" URLs resolve here, unlike the host.
 */
public class LightFilePointer implements VirtualFilePointer {
  private final String myUrl;

  public LightFilePointer(String url) {
    myUrl = url;
  }

  @Override
  public VirtualFile getFile() {
    return VirtualFileManager.getInstance().findFileByUrl(myUrl);
  }

  @Override
  public String getUrl() {
    return myUrl;
  }
}
