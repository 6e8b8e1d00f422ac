package com.intellij.javaee.deployment;

import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.WebDirectoryElement;

/** Where a page of a web facet lands in the deployed web application. */
public class JspDeploymentManager {
  public static JspDeploymentManager getInstance() {
    return ApplicationManager.getApplication().getService(JspDeploymentManager.class);
  }

  /** The file's path in the facet's web application ("/pages/index.jsp"), or null where none of its web roots holds it. */
  public String computeRelativeTargetPath(PsiFile file, WebFacet facet) {
    if (file == null || file.getVirtualFile() == null) return null;
    WebDirectoryElement element = WebUtil.getWebUtil().findWebDirectoryByFile(file.getVirtualFile(), facet);
    return element == null ? null : element.getPath();
  }
}
