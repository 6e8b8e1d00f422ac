// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.web.validation;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.jsp.BaseJspFile;

public class WebJspFileIndexFacade {
  public static WebJspFileIndexFacade getInstance(com.intellij.openapi.project.Project project) {
    return project.getService(WebJspFileIndexFacade.class);
  }

  /**
   * Both lookups here give fixed answers (no includes, never included), unlike the host's JSP
   * include index.
   */
  public BaseJspFile[] getIncludedFiles(BaseJspFile file) {
    return new BaseJspFile[0];
  }

  public boolean isIncluded(VirtualFile file) {
    return false;
  }
}
