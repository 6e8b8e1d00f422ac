package com.intellij.javaee.web;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.LogicalRootType;

/** A web facet's web root as a logical root of its module: the folder and the path it stands at in the web application. */
public class WebLogicalRoot {
  public static final LogicalRootType<WebLogicalRoot> WEB_ROOT_TYPE = LogicalRootType.create("Web Root");

  private final WebRoot myWebRoot;

  public WebLogicalRoot(WebRoot webRoot) {
    myWebRoot = webRoot;
  }

  public VirtualFile getVirtualFile() {
    return myWebRoot.getFile();
  }

  public WebRoot getWebRoot() {
    return myWebRoot;
  }
}
