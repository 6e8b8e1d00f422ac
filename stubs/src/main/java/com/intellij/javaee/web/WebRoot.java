// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.web;

import com.intellij.openapi.vfs.VirtualFile;

public class WebRoot {
  private final VirtualFile myFile;
  private final String myRelativePath;

  public WebRoot() {
    this(null, "/");
  }

  public WebRoot(VirtualFile file, String relativePath) {
    myFile = file;
    myRelativePath = relativePath;
  }

  /** The path in the web application that the folder is mapped to. */
  public String getURI() {
    return getRelativePath();
  }

  public VirtualFile getFile() {
    return myFile;
  }

  /** The path in the web application that the folder is mapped to. */
  public String getRelativePath() {
    return myRelativePath;
  }
}
