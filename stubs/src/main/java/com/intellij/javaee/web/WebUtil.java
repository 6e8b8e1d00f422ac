// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.web;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;
import host.Registry;

public class WebUtil {
  public static WebUtil getWebUtil() {
    return Registry.service(WebUtil.class);
  }

  public PsiFileSystemItem findWebDirectoryByFile(VirtualFile file, WebFacet webFacet) {
    return null;
  }

  public static boolean isInsideWebRoots(VirtualFile file, com.intellij.openapi.project.Project project) {
    return false;
  }

  public PsiFileSystemItem findWebDirectoryElement(String path, WebFacet webFacet) {
    return null;
  }
}
