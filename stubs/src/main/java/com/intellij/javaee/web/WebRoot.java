// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.web;

import com.intellij.openapi.vfs.VirtualFile;

public class WebRoot {
  public VirtualFile getFile() {
    return null;
  }
}
